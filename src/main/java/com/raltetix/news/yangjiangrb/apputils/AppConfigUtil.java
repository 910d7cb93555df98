/*
 * Keeps three remote JSON documents, the app config, the home index and the subject index,
 * mirrored in SharedPreferences through SPUtils and in files through FileHelper. setBasicConfig
 * fills any empty keys from bundled assets. Each fetch sends an If-Modified-Since GET using the
 * timestemp saved in its cached file. On 200 with a JSON body it stores that body, with the
 * response's Last-Modified as its new timestemp, in both places; on 304, a non-JSON body or a
 * network failure it copies the cached file back into SharedPreferences. getHomeIndex and
 * getSubjectIndex take their URLs from the config key, so that key must be filled first. Requests
 * are enqueued on OkHttp, so the stores happen later on its callback threads.
 */
package com.raltetix.news.yangjiangrb.apputils;

import android.content.Context;
import android.text.TextUtils;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppConfigUtil {
    /**
     * Used by every SPUtils read and write, including those in the asynchronous callbacks, so it
     * has to outlive the requests.
     */
    private Context context;
    private OkHttpClient client;


    public AppConfigUtil(Context context) {
        this.context = context;
        // One client from Okhttp3Utils serves all three fetches.
        client = Okhttp3Utils.getInstance().getHttpClient();
    }

    /**
     * Refreshes the config key, the cached config/index.json file and the app-wide ConfigBean held
     * by BaseApp.
     */
    public void getConfig() {
        // The cached file supplies the timestemp for the conditional request. With no file, the
        // header carries 1234567, the same fixed value the asset loaders below store as timestemp.
        String indexdatas = FileHelper.readStringFromSDCard("config", "index.json");
        String lastTime = "1234567";
        if (!TextUtils.isEmpty(indexdatas)) {
            ConfigBean resultResponseInfo = JSON.parseObject(indexdatas, ConfigBean.class);

            // A file written by the 200 branch holds the server's earlier Last-Modified here,
            // which is sent back so the server can answer 304.
            lastTime = resultResponseInfo.getTimestemp();

        }
        boolean isProduction=BaseApp.isDebug;
        // The config URL is fixed, while the home and subject fetches read theirs from the stored
        // config.
        String url1 = "https://app.news.example/config/index.json";
        final Request build = new Request.Builder()
                .url(url1)
                .addHeader("If-Modified-Since", lastTime)
                .build();
        Call call = client.newCall(build);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the cached file, if present, replaces the config key and
                // the ConfigBean; with no file nothing changes, and whatever config was stored
                // before stays.
                call.cancel();
                String indexdatas = FileHelper.readStringFromSDCard("config", "index.json");
                if (!TextUtils.isEmpty(indexdatas)) {
                    JSONObject configJson = JSON.parseObject(indexdatas);
                    SPUtils.remove(context, "config");
                    SPUtils.put(context, "config", configJson.toJSONString());
                    ConfigBean resultResponseInfo = JSON.parseObject(indexdatas, ConfigBean.class);
                    BaseApp.getInstance().setConfigBean(resultResponseInfo);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 200 and 304 are handled; any other status leaves preferences, the file and
                // the ConfigBean untouched and just closes the response.
                if (response.code() == 200) {
                    System.out.print("" + response.code());
                    // An absent header gives an empty string, which then becomes the stored
                    // timestemp and the next If-Modified-Since value.
                    String LastModified = response.header("Last-Modified", "");
                    System.out.print("" + LastModified);

                    // Reads the whole body into memory as one string.
                    String result = response.body().string();
                    boolean is = ParseIsJsonUtil.isJson(result);
                    // A 200 whose body is not JSON is ignored, and the cached file is used as on
                    // failure.
                    if (!is) {
                        String indexdatas = FileHelper.readStringFromSDCard("config", "index.json");
                        if (!TextUtils.isEmpty(indexdatas)) {
                            JSONObject configJson = JSON.parseObject(indexdatas);
                            SPUtils.remove(context, "config");
                            SPUtils.put(context, "config", configJson.toJSONString());
                            ConfigBean resultResponseInfo = JSON.parseObject(indexdatas, ConfigBean.class);
                            BaseApp.getInstance().setConfigBean(resultResponseInfo);
                        }
                        return;
                    }
                    JSONObject configJson = JSON.parseObject(result);
                    // Storing Last-Modified inside the JSON is what lets the next call resend it.
                    configJson.put("timestemp", LastModified);
                    SPUtils.remove(context, "config");
                    SPUtils.put(context, "config", configJson.toJSONString());
                    // The file written here is what the 304 and failure branches read back later.
                    FileHelper.writeConfigToSDCard("config", "index.json", configJson.toJSONString());
                    // The bean is parsed from the raw body, which has no timestemp, so it is set
                    // separately to match the stored JSON.
                    ConfigBean resultResponseInfo = JSON.parseObject(result, ConfigBean.class);
                    resultResponseInfo.setTimestemp(LastModified);
                    BaseApp.getInstance().setConfigBean(resultResponseInfo);

                } else if (response.code() == 304) {
                    String indexdatas = FileHelper.readStringFromSDCard("config", "index.json");
                    if (!TextUtils.isEmpty(indexdatas)) {
                        JSONObject configJson = JSON.parseObject(indexdatas);
                        SPUtils.remove(context, "config");
                        SPUtils.put(context, "config", configJson.toJSONString());
                        ConfigBean resultResponseInfo = JSON.parseObject(indexdatas, ConfigBean.class);
                        BaseApp.getInstance().setConfigBean(resultResponseInfo);
                    }
                }
                response.close();
            }
        });
    }

    /**
     * Refreshes the home_index_config key and the cached asset/home/index2.json file; unlike
     * getConfig it sets no ConfigBean.
     */
    public void getHomeIndex() {
        String config = (String) SPUtils.get(context, "config", "");
        // With no stored config there is no base URL, so this call only starts getConfig and
        // fetches no home index; a later call is needed.
        if (config.isEmpty()) {
            getConfig();
        } else {
            JSONObject configJson = JSON.parseObject(config);
            // The config must hold commonUrl.staticUrl, or getJSONObject yields null and the
            // chained call throws.
            String url = configJson.getJSONObject("commonUrl").getString("staticUrl");
            String indexdatas = FileHelper.readStringFromSDCard("asset/home", "index2.json");
            String lastTime = "1234567";
            if (!TextUtils.isEmpty(indexdatas)) {
                // The cached home file is parsed as a ConfigBean only to read its timestemp.
                ConfigBean resultResponseInfo = JSON.parseObject(indexdatas, ConfigBean.class);
                lastTime = resultResponseInfo.getTimestemp();
            }
            // The base is joined with no separator, so it must end in a slash: a staticUrl ending
            // in /static/ gives /static/asset/home/index2.json.
            url = url + "asset/home/index2.json";
            final Request build = new Request.Builder()
                    .url(url)
                    .addHeader("If-Modified-Since", lastTime)
                    .build();
            Call call = client.newCall(build);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On failure the cached home file, if present, replaces home_index_config;
                    // with no file the key keeps its earlier value.
                    call.cancel();
                    String indexdatas = FileHelper.readStringFromSDCard("asset/home", "index2.json");
                    if (!TextUtils.isEmpty(indexdatas)) {
                        JSONObject configJson = JSON.parseObject(indexdatas);
                        SPUtils.remove(context, "home_index_config");
                        SPUtils.put(context, "home_index_config", configJson.toJSONString());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Same 200, non-JSON and 304 handling as getConfig, but limited to
                    // home_index_config and the asset/home/index2.json file.
                    if (response.code() == 200) {
                        System.out.print("" + response.code());
                        String LastModified = response.header("Last-Modified", "");
                        System.out.print("" + LastModified);

                        String result = response.body().string();
                        boolean is = ParseIsJsonUtil.isJson(result);
                        if (!is) {
                            String indexdatas = FileHelper.readStringFromSDCard("asset/home", "index2.json");
                            if (!TextUtils.isEmpty(indexdatas)) {
                                JSONObject configJson = JSON.parseObject(indexdatas);
                                SPUtils.remove(context, "home_index_config");
                                SPUtils.put(context, "home_index_config", configJson.toJSONString());
                            }
                            return;
                        }
                        JSONObject configJson = JSON.parseObject(result);
                        configJson.put("timestemp", LastModified);
                        SPUtils.remove(context, "home_index_config");
                        SPUtils.put(context, "home_index_config", configJson.toJSONString());
                        FileHelper.writeConfigToSDCard("asset/home", "index2.json", configJson.toJSONString());

                    } else if (response.code() == 304) {
                        String indexdatas = FileHelper.readStringFromSDCard("asset/home", "index2.json");
                        if (!TextUtils.isEmpty(indexdatas)) {
                            JSONObject configJson = JSON.parseObject(indexdatas);
                            SPUtils.remove(context, "home_index_config");
                            SPUtils.put(context, "home_index_config", configJson.toJSONString());
                        }
                    }
                    response.close();
                }
            });
        }
    }

    /**
     * Refreshes the subject_config key and the cached file 1273/index.json from
     * commonUrl.subjectIndexUrl, with the same empty-config rule as getHomeIndex.
     */
    public void getSubjectIndex() {
        final String config = (String) SPUtils.get(context, "config", "");
        if (config.isEmpty()) {
            getConfig();
        } else {
            JSONObject configJson = JSON.parseObject(config);
            // Unlike staticUrl, this URL is used as it stands, with nothing appended.
            String url = configJson.getJSONObject("commonUrl").getString("subjectIndexUrl");
            // Name and directory are final so the anonymous callback below can read them.
            final String fileName = "index.json";
            final String filePath = "1273";
            String indexdatas = FileHelper.readStringFromSDCard(filePath, fileName);
            String lastTime = "1234567";
            if (!TextUtils.isEmpty(indexdatas)) {
                ConfigBean resultResponseInfo = JSON.parseObject(indexdatas, ConfigBean.class);
                lastTime = resultResponseInfo.getTimestemp();

            }
            final Request build = new Request.Builder()
                    .url(url)
                    .addHeader("If-Modified-Since", lastTime)
                    .build();
            Call call = client.newCall(build);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On failure the cached subject file, if present, replaces subject_config.
                    call.cancel();
                    String indexdatas = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(indexdatas)) {
                        JSONObject configJson = JSON.parseObject(indexdatas);
                        SPUtils.remove(context, "subject_config");
                        SPUtils.put(context, "subject_config", configJson.toJSONString());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Same status handling as the other fetches, writing only subject_config and
                    // the 1273/index.json file.
                    if (response.code() == 200) {
                        System.out.print("" + response.code());
                        String LastModified = response.header("Last-Modified", "");
                        System.out.print("" + LastModified);

                        String result = response.body().string();
                        boolean is = ParseIsJsonUtil.isJson(result);
                        if (!is) {
                            String indexdatas = FileHelper.readStringFromSDCard(filePath, fileName);
                            if (!TextUtils.isEmpty(indexdatas)) {
                                JSONObject configJson = JSON.parseObject(indexdatas);
                                SPUtils.remove(context, "subject_config");
                                SPUtils.put(context, "subject_config", configJson.toJSONString());
                            }
                            return;
                        }
                        JSONObject configJson = JSON.parseObject(result);
                        configJson.put("timestemp", LastModified);
                        SPUtils.remove(context, "subject_config");
                        SPUtils.put(context, "subject_config", configJson.toJSONString());
                        FileHelper.writeConfigToSDCard(filePath, fileName, configJson.toJSONString());

                    } else if (response.code() == 304) {
                        String indexdatas = FileHelper.readStringFromSDCard(filePath, fileName);
                        if (!TextUtils.isEmpty(indexdatas)) {
                            JSONObject configJson = JSON.parseObject(indexdatas);
                            SPUtils.remove(context, "subject_config");
                            SPUtils.put(context, "subject_config", configJson.toJSONString());
                        }
                    }
                    response.close();
                }
            });
        }

    }

    /**
     * Seeds each of five preference keys from its bundled asset only when the key is missing or
     * empty, so values fetched earlier are never overwritten. The checks read through the
     * parameter, while the writers store through the constructor's context field.
     */
    public void setBasicConfig(Context context) {
        String config = (String) SPUtils.get(context, "config", "");
        String subject_config = (String) SPUtils.get(context, "subject_config", "");
        String home_index_config = (String) SPUtils.get(context, "home_index_config", "");
        String zwhIndex = (String) SPUtils.get(context, "zwhIndex", "");
        String zwhSearchTypeList = (String) SPUtils.get(context, "zwhSearchTypeList", "");
        if (config == null || config.equals("")) {
            writeConfigToShareP();
        }
        if (subject_config == null || subject_config.equals("")) {
            writeSubjectConfigToShareP();
        }
        if (home_index_config == null || home_index_config.equals("")) {
            writeHomeSubjectConfigToShareP();
        }
        if (zwhIndex == null || zwhIndex.equals("")) {
            writeZwhIndexToShareP();
        }
        if (zwhSearchTypeList == null || zwhSearchTypeList.equals("")) {
            writeZwhSearchTypeListSharep();
        }

    }

    /**
     * Reads assets/config.json from the class loader's resources and joins its lines with no
     * separators. It re-serialises the result through fastjson and stores it under config.
     */
    public void writeConfigToShareP() {
        try {
            // If the resource is missing, getResourceAsStream yields null and the reader
            // constructor throws NullPointerException. The catch below swallows it, so nothing is
            // stored.
            InputStreamReader inputReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("assets/config.json"));
            BufferedReader bufferReader = new BufferedReader(inputReader);
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferReader.close();
            inputReader.close();
            JSONObject configJson = JSON.parseObject(stringBuilder.toString());
            // Unlike the home and subject loaders, no timestemp is added; getConfig takes its
            // timestemp from the cached file, not from this key.
            SPUtils.put(context, "config", configJson.toJSONString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as writeConfigToShareP for assets/homeSubjectList.json, stored under
     * home_index_config.
     */
    public void writeHomeSubjectConfigToShareP() {
        try {
            InputStreamReader inputReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("assets/homeSubjectList.json"));
            BufferedReader bufferReader = new BufferedReader(inputReader);
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferReader.close();
            inputReader.close();
            JSONObject configJson = JSON.parseObject(stringBuilder.toString());
            // Adds the same fixed timestemp 1234567 that the fetch methods fall back to when they
            // have no cached file.
            configJson.put("timestemp", "1234567");
            SPUtils.put(context, "home_index_config", configJson.toJSONString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for assets/subjectIndex.json, stored under subject_config with the fixed
     * timestemp.
     */
    public void writeSubjectConfigToShareP() {
        try {
            InputStreamReader inputReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("assets/subjectIndex.json"));
            BufferedReader bufferReader = new BufferedReader(inputReader);
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferReader.close();
            inputReader.close();
            JSONObject configJson = JSON.parseObject(stringBuilder.toString());
            configJson.put("timestemp", "1234567");
            SPUtils.put(context, "subject_config", configJson.toJSONString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores assets/zwhIndex.json under zwhIndex in a different shape from the loaders above.
     */
    public void writeZwhIndexToShareP() {
        try {
            InputStreamReader inputReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("assets/zwhIndex.json"));
            BufferedReader bufferReader = new BufferedReader(inputReader);
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferReader.close();
            inputReader.close();
            // The asset text is not parsed: it goes in as a plain string under object, next to the
            // timestemp, so any reader of zwhIndex must parse object again.
            JSONObject configJson = new JSONObject();
            configJson.put("timestemp", "1234567");
            configJson.put("object", stringBuilder.toString());
            SPUtils.put(context, "zwhIndex", configJson.toJSONString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same wrapping as writeZwhIndexToShareP for assets/zwhSearchTypeIndex.json, stored under
     * zwhSearchTypeList.
     */
    public void writeZwhSearchTypeListSharep() {
        try {
            InputStreamReader inputReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("assets/zwhSearchTypeIndex.json"));
            BufferedReader bufferReader = new BufferedReader(inputReader);
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferReader.close();
            inputReader.close();
            JSONObject configJson = new JSONObject();
            configJson.put("timestemp", "1234567");
            configJson.put("object", stringBuilder.toString());
            SPUtils.put(context, "zwhSearchTypeList", configJson.toJSONString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
