/*
 * Runs the splash screen. On first launch it shows a privacy consent dialog, and once the user
 * agrees it checks storage write permission before starting setup in initAppConfig. Setup reads
 * the locally saved configuration and then sends conditional HTTP requests for several JSON
 * configuration files. Each request sends the stored Last-Modified value as If-Modified-Since, and
 * each 200 response is saved both to SharedPreferences and to external storage. The config
 * response supplies the splash advertisement images and the face file lists, which two AsyncTasks
 * download and then record through main-thread Handlers. Two seconds after setup starts, a delayed
 * message opens either the advertisement screen or the main screen.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.adver.NewAdvertisingActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.AppRegisterModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.FileUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.PrivacyDialog;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.AppConfigUtil;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.AdvertisementBitmapBean;
import com.raltetix.news.yangjiangrb.video.face.VideoFaceBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Most fields here are shared between OkHttp callback threads, the AsyncTask worker threads and
 * the main-thread Handlers.
 */
public class WelcomeActivity extends BaseAppActivity {
    /**
     * The two codes are the `what` values that init posts to myHandler and that its switch
     * handles.
     */
    private static final int GO_ADVERTISEMENT = 1000;
    private static final int GO_GUIDE = 1001;
    /**
     * The splash delay, in milliseconds, before myHandler receives its navigation message.
     */
    private static final int TIME = 2000;
    /**
     * Face images go directly into this folder under the external storage root, named only by the
     * last part of their URL.
     */
    private final String FACEPATH = "/ZBYJDownload/face/";
    /**
     * Holds the "privacyData" preferences, where "ispri" becomes 1 once the user accepts the
     * privacy dialog.
     */
    private SharedPreferences Preference;
    private int versionCode = 0;

    /**
     * This request code links toCheckPermission to the RP_WRITE case in
     * onRequestPermissionsResult.
     */
    private static final int RP_WRITE = 2;


    /**
     * True only when the stored "versionCode" equals the installed one, and init uses it to choose
     * between the two navigation messages.
     */
    private boolean equals = false;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, and the fullscreen flags
        // hide the status bar while the splash is showing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        try {
            // Reads the installed app's versionCode from its own package info.
            versionCode = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionCode;


            //之判断当前版本号是否变了
            int localVersionCode=(int)SPUtils.get(WelcomeActivity.this, "versionCode", 0);
            // If nothing is stored, SPUtils returns the default 0. For an installed versionCode of
            // 5, the comparison 0 != 5 sets equals to false, so init sends GO_GUIDE.
            equals = localVersionCode != versionCode ? false : true;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, equals stays false and the guide path is taken.
            e.printStackTrace();
        }

        Preference = getSharedPreferences("privacyData", Activity.MODE_PRIVATE);
        // Any nonzero "ispri" value counts as consent. The dialog's confirm button writes 1.
        boolean oKpri =Preference.getInt("ispri", 0) == 0 ? false : true;

        if (!oKpri){
            // Setup does not start here. It waits until the dialog's confirm callback runs.
            showPrivacyDialog(this);
        }
        else{
            // If permission is missing, the system prompt is shown and setup continues later from
            // onRequestPermissionsResult instead.
            if(toCheckPermission()){
                UMShareAPI.get(this);
                initAppConfig();
            }
            // A non-empty "code" extra from the launching intent is stored as "gotoTab". This only
            // happens when consent was already given before this launch.
            String mpush = getIntent().getStringExtra("code");
            if (null != mpush){
                if (!mpush.isEmpty()){
                    SPUtils.put(this,"gotoTab",mpush);
                }
            }

        }


    }

    /**
     * The order matters here. setBasicConfig loads the previously saved settings first. Then
     * getConfig sets configRequested, so the index methods that follow do not start a second
     * config request when no config is cached yet. init is called last and starts the two-second
     * navigation timer, while the network work is still running.
     */
    private void initAppConfig(){
        AppConfigUtil appConfigUtil = new AppConfigUtil(this);

        //读取本地以前的配置内容
        appConfigUtil.setBasicConfig(this);


        //检测配置文件更新
        getConfig();

        //专题列表配置文件检测更新
        getSubjectIndex();

        //首页栏目分类更新
        getHomeIndex();

        //表情值文件更新
        getFaceIndex();

        //获取政务互动主类
        getMoreZWHTypeMenu();
        getZWHIndex();

        //初始化应用对象
        registerApp();

        //延迟跳转到广告页或首页
        init();



    }

    /**
     * 注册应用
     */

    private  void registerApp(){
        // Collects device and app details and sends them to the registration endpoint.
        AppRegisterModel appRegisterModel=new AppRegisterModel();
        appRegisterModel.platform="android";
        appRegisterModel.app_version= ExampleUtil.getAppVersion(this);
        appRegisterModel.model= Build.MODEL;
        // This second assignment replaces the value set on the line above, so the model field
        // carries Build.BRAND.
        appRegisterModel.model=Build.BRAND;
        appRegisterModel.os_version=Build.VERSION.RELEASE;
        // Both callbacks are empty, so whether registration succeeds or fails has no effect on
        // this screen.
        Commrequest.appRegister(this,appRegisterModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int resultcode) {}
            @Override
            public void onFailure(BaseJsonBean result, String reason) {}
        });
    }

    private  void getZWHIndex(){
        // Delegates to Commrequest with the name "zwhIndex" and does nothing with the result.
        Commrequest.getZWHIndex(this,"zwhIndex", new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int resultcode) {

            }
            @Override
            public void onFailure(BaseJsonBean result, String reason) {
            }
        });
    }
    private void getMoreZWHTypeMenu(){
        // Same pattern as getZWHIndex: the request goes through Commrequest under
        // "zwhSearchTypeList" and the callbacks are empty.
        Commrequest.getMoreZWWHMenu(this,"zwhSearchTypeList", new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int resultcode) {

            }
            @Override
            public void onFailure(BaseJsonBean result, String reason) {
            }
        });
    }
    /**
     * The content string must be JSON with a "commonUrl" object that holds
     * "photowebSubjectIndexUrl", or parsing fails here. The timestamp comes from "subject_config",
     * but the response is stored under "photowebSubjectIndex".
     */
    void SetTPSubjectIndex(final String content){
        final String publicIconSetTPSubjectIndexurl = JSON.parseObject(content).getJSONObject("commonUrl").getString("photowebSubjectIndexUrl");

        String subject = (String) SPUtils.get(WelcomeActivity.this, "subject_config", "");

        // This fixed fallback is sent as If-Modified-Since whenever nothing has been cached yet.
        String timestemp ="1234567";

        if (!TextUtils.isEmpty(subject)) {
            timestemp = JSON.parseObject(subject).getString("timestemp");
        }

        final Request rqst = new Request.Builder()
                .url(publicIconSetTPSubjectIndexurl)
                .addHeader("If-Modified-Since", timestemp)
                .build();
        // enqueue runs both callbacks on an OkHttp worker thread, not on the main thread.
        client.newCall(rqst).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure it only reads back the copy that an earlier 200 response
                // wrote to storage.
                String json = FileHelper.readStringFromSDCard("3273", "index.json");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("bug", "state=" + response.code());
                if (response.code() == 200) {

                    // The Last-Modified header is saved as "timestemp" so the next launch can send
                    // it back as If-Modified-Since. It is an empty string if the server omits the
                    // header.
                    String lastModified = response.header("Last-Modified", "");
                    String stateJson = response.body().string();
                    // Non-JSON bodies are dropped without caching. The body has already been read
                    // out by string(), which closes it.
                    if (!ParseIsJsonUtil.isJson(stateJson)) {
                        return;
                    }

                    JSONObject tomcatJson = JSON.parseObject(stateJson);
                    tomcatJson.put("timestemp", lastModified);
                    SPUtils.put(WelcomeActivity.this, "photowebSubjectIndex", tomcatJson.toJSONString());
                    FileHelper.writeConfigToSDCard("3273", "index.json",tomcatJson.toJSONString());

                } else if (response.code() == 304) {
                    // 304：未修改，保留本地缓存
                }
                // Releases the response on the 200 and 304 paths. The early return above skips
                // this line.
                response.close();
            }
        });

    }

    //============================================================获取配置信息===============================================================================//
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Set at the start of getConfig. The index methods check it so that an empty cache triggers at
     * most one config request per launch.
     */
    private boolean configRequested = false;

    /**
     * 更新软件配置信息
     */
    public void getConfig() {
        configRequested = true;
        // The cached config is the JSON saved by an earlier 200 response, including the
        // "timestemp" field added at that time.
        String config = (String) SPUtils.get(WelcomeActivity.this, "config", "");
        String timestemp ="1234567";
        if (!TextUtils.isEmpty(config)) {
            ConfigBean configBean = JSON.parseObject(config, ConfigBean.class);
            timestemp = configBean.getTimestemp();
        }
        boolean isDebug = BaseApp.isDebug;
        String  URL="https://app.news-portal.example/config/index.json";

        final Request rqst = new Request.Builder()
                .url(URL)
                .addHeader("If-Modified-Since", timestemp)
                .build();


        // A successful config response also supplies the flash image list that downloadImage
        // fetches.
        client.newCall(rqst).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure nothing is stored or downloaded, and the cached config
                // stays as it was.
                call.cancel();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastModified = response.header("Last-Modified", "");
                    String stateJson = response.body().string();

                    if (!ParseIsJsonUtil.isJson(stateJson)) {
                        return;
                    }
                    // The body is checked with isValid before anything is saved, so an incomplete
                    // config never replaces the cached one.
                    ConfigBean configBean = JSON.parseObject(stateJson, ConfigBean.class);
                    if (!isValid(configBean)) {
                        Log.d("bug", "未验证");
                    } else {
                        Log.d("bug", "已验证");
                        // Parsing into a generic JSONObject keeps every field from the server
                        // while "timestemp" is added.
                        JSONObject tomcatJson = JSON.parseObject(stateJson);
                        tomcatJson.put("timestemp", lastModified);
                        SPUtils.put(WelcomeActivity.this, "config", tomcatJson.toJSONString());
                        FileHelper.writeConfigToSDCard("config", "index.json",tomcatJson.toJSONString());
                        // A fresh bean is parsed and given the same timestamp, then published
                        // through BaseApp for the rest of the app to read.
                        ConfigBean bean = JSON.parseObject(stateJson, ConfigBean.class);
                        bean.setTimestemp(lastModified);
                        BaseApp.getInstance().setConfigBean(bean);

                        // Replaces the advertisement list. Task later pairs its i-th URL with
                        // addata.get(i), so the order here must match the order of the URLs built
                        // in downloadImage.
                        addata = bean.getStart().getFlashImage();

                        downloadImage();
                    }


                } else if (response.code() == 304) {
                    // With a 304, images are only downloaded again when no "advertisement" list
                    // was saved, and the flash list is rebuilt from the cached config.
                    Object object =SPUtils.get(WelcomeActivity.this,"advertisement", "");
                    if (null==object || object.equals("")){
                        String config = (String) SPUtils.get(WelcomeActivity.this, "config", "");
                        // This depends on a cached config with a "start" section. Without one,
                        // JSON.parseObject and getStart would not yield the flash list.
                        ConfigBean bean = JSON.parseObject(config, ConfigBean.class);
                        addata = bean.getStart().getFlashImage();
                        downloadImage();
                    }
                }
                // Releases the response on both the 200 and 304 paths. The early return for a
                // non-JSON body skips this line.
                response.close();
            }
        });

    }


    /**
     * 配置文件格式验证
     */
    public boolean isValid(ConfigBean bean) {
        // Checks the required fields in order and returns false at the first one that is null or,
        // for strings, empty. Only a bean that passes every check returns true.
        if (bean.getCommonUrl() == null) {
            return false;
        }

        if (bean.getCommonUrl().getConfigUrl() == null || bean.getCommonUrl().getConfigUrl().equals("")) {
            return false;
        }

        if (bean.getCommonUrl().getStaticUrl() == null || bean.getCommonUrl().getStaticUrl().equals("")) {
            return false;
        }

        if (bean.getCommonUrl().getNewsStaticUrl() == null || bean.getCommonUrl().getNewsStaticUrl().equals("")) {
            return false;
        }

        if (bean.getCommonUrl().getResStaticUrl() == null || bean.getCommonUrl().getResStaticUrl().equals("")) {
            return false;
        }

        if (bean.getCommonUrl().getApiUrl() == null || bean.getCommonUrl().getApiUrl().equals("")) {
            return false;
        }

        if (bean.getCommonUrl().getSubjectIndexUrl() == null || bean.getCommonUrl().getSubjectIndexUrl().equals("")) {
            return false;
        }

        if (bean.getApp_update() == null) {
            return false;
        }

        // `android` is read as a public field of the app_update object, not through a getter.
        if (bean.getApp_update().android == null) {
            return false;
        }

        if (bean.getContentHtmlHead() == null) {
            return false;
        }

        if (bean.getSzb() == null || bean.getSzb().equals("")) {
            return false;
        }
        return true;
    }

    /**
     * 初始化Subject配置检测及更新
     */
    public void getSubjectIndex() {
        String config = (String) SPUtils.get(WelcomeActivity.this, "config", "");
        // With no cached config, a getConfig request starts instead unless one was already made.
        // This index is then fetched on a later launch, once config is saved.
        if (config.isEmpty()) {
            if (!configRequested) getConfig();
        } else {
            // Reads the subject index URL from the "commonUrl" object of the cached config.
            final String subjectIndexUrl = JSON.parseObject(config).getJSONObject("commonUrl").getString("subjectIndexUrl");

            String subject = (String) SPUtils.get(WelcomeActivity.this, "subject_config", "");

            String timestemp ="1234567";

            if (!TextUtils.isEmpty(subject)) {
                timestemp = JSON.parseObject(subject).getString("timestemp");
            }

            final Request rqst = new Request.Builder()
                    .url(subjectIndexUrl)
                    .addHeader("If-Modified-Since", timestemp)

                    .build();

            // The response is stored under "subject_config", and that key's "timestemp" value
            // becomes the If-Modified-Since value on the next launch.
            client.newCall(rqst).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // On a network failure it reads the storage copy, which is not used
                    // afterwards.
                    final String s = FileHelper.readStringFromSDCard("1273", "index.json");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {

                        String lastModified = response.header("Last-Modified", "");
                        String stateJson = response.body().string();
                        if (!ParseIsJsonUtil.isJson(stateJson)) {
                            return;
                        }
                        JSONObject tomcatJson = JSON.parseObject(stateJson);
                        tomcatJson.put("timestemp", lastModified);
                        SPUtils.put(WelcomeActivity.this, "subject_config", tomcatJson.toJSONString());
                        // Writes a storage copy of the same JSON, with the "timestemp" field, that
                        // was just saved to preferences.
                        FileHelper.writeConfigToSDCard("1273", "index.json",tomcatJson.toJSONString());


                    } else if (response.code() == 304) {
                        // 304：未修改，保留本地缓存
                    }
                    response.close();
                }
            });
        }
    }

    /**
     * 表情值图片更新
     */
    public void getFaceIndex() {
        // Fetches the face index. It then turns every group's face names into beans and download
        // URLs for TaskFace.
        String config = (String) SPUtils.get(WelcomeActivity.this, "config", "");
        if (config.isEmpty()) {
            if (!configRequested) getConfig();
        } else {
            JSONObject jsonObject=JSON.parseObject(config);
            // The face index URL is the static base URL joined directly to the relative path in
            // the config's face.json. The cached config must contain a "face" object.
            String staticUrl = UrlUtil.getStaticUrl(this);
            String json = jsonObject.getJSONObject("face").getString("json");
            final String faceUrl=staticUrl+json;
            String subject = (String) SPUtils.get(WelcomeActivity.this, "face_config", "");
            String timestemp ="1234567";
            if (!TextUtils.isEmpty(subject)) {
                timestemp = JSON.parseObject(subject).getString("timestemp");
            }

            final Request rqst = new Request.Builder()
                    .url(faceUrl)
                    .addHeader("If-Modified-Since", timestemp)
                    .build();

            client.newCall(rqst).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a network failure nothing is stored and no face images are downloaded.
                    call.cancel();

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        String lastModified = response.header("Last-Modified", "");
                        String stateJson = response.body().string();

                        if (!ParseIsJsonUtil.isJson(stateJson)) {
                            return;
                        }
                        JSONObject tomcatJson = JSON.parseObject(stateJson);
                        tomcatJson.put("timestemp", lastModified);
                        // The JSON is stored first and then read back, so the parsing below works
                        // on exactly what was saved.
                        SPUtils.put(WelcomeActivity.this, "face_config", tomcatJson.toJSONString());
                        FileHelper.writeConfigToSDCard("face", "face_index.json",tomcatJson.toJSONString());

                        //获取所有分组类型key
                        String faceConfig = (String) SPUtils.get(WelcomeActivity.this, "face_config", "");
                        JSONObject jsonObject=JSON.parseObject(faceConfig);
                        // Every top-level key except "timestemp" is a group name, and its value
                        // must be a JSON array of face file names.
                        Set<String>  key = jsonObject.keySet( );
                        List<String> list = new ArrayList();
                        JSONArray arrayKey=new JSONArray();
                        for(String strKey :key){
                            // Prints each top-level key, including "timestemp", to standard
                            // output.
                            System.out.println(strKey);
                            if (!strKey.equals("timestemp")){
                                list.add(strKey);
                                arrayKey.add(strKey);
                            }
                        }

                        //获取后台所有表情key
                        if (arrayKey.size()>0)
                            SPUtils.put(WelcomeActivity.this, "faceKey",arrayKey.toJSONString());


                        //获取每一个分组下的表情列表
                        for (int i = 0; i <list.size() ; i++) {
                            // Each name is added to faceList and downFaceList at the same
                            // position. TaskFace depends on this when it pairs URL i with
                            // faceList.get(i).
                            JSONArray faceMore=jsonObject.getJSONArray(list.get(i));
                            if(faceMore.size()>0){
                                for (int j = 0; j <faceMore.size() ; j++) {
                                    String faceValue=faceMore.getString(j);
                                    VideoFaceBean videoFaceBean=new VideoFaceBean();
                                    videoFaceBean.setFaceName(faceValue);
                                    videoFaceBean.setKey(list.get(i));
                                    faceList.add(videoFaceBean);
                                    downFaceList.add(faceValue);

                                }
                            }
                        }

                        // Starts the download for every collected face name.
                        downloadFaceValueImage();

                    } else if (response.code() == 304) {
                        //判断表情值图片是否下载
                        String videoFace = (String) SPUtils.get(WelcomeActivity.this,"videoface", "");
                        if (null==videoFace || videoFace.equals("")){
                            String faceConfig = (String) SPUtils.get(WelcomeActivity.this, "face_config", "");
                            JSONObject jsonObject=JSON.parseObject(faceConfig);
                            Set<String>  key = jsonObject.keySet( );
                            List<String> list = new ArrayList();
                            JSONArray arrayKey=new JSONArray();
                            for(String strKey :key){
                                System.out.println(strKey);
                                if (!strKey.equals("timestemp")){
                                    list.add(strKey);
                                    arrayKey.add(strKey);
                                }
                            }
                            //获取后台所有表情key
                            if (arrayKey.size()>0)
                                SPUtils.put(WelcomeActivity.this, "faceKey",arrayKey.toJSONString());


                            //获取每一个分组下的表情列表
                            for (int i = 0; i <list.size() ; i++) {
                                JSONArray faceMore=jsonObject.getJSONArray(list.get(i));
                                if(faceMore.size()>0){
                                    for (int j = 0; j <faceMore.size() ; j++) {
                                        String faceValue=faceMore.getString(j);
                                        VideoFaceBean videoFaceBean=new VideoFaceBean();
                                        videoFaceBean.setFaceName(faceValue);
                                        videoFaceBean.setKey(list.get(i));
                                        faceList.add(videoFaceBean);
                                        downFaceList.add(faceValue);

                                    }
                                }
                            }
                            // Same download start as on the 200 path, using the cached face
                            // config.
                            downloadFaceValueImage();
                        }

                    }
                    response.close();
                }
            });

        }


    }

    /**
     * 首页标题配置
     */
    public void getHomeIndex() {
        // Keeps the home page column config up to date, using the same conditional request pattern
        // as the other index methods.
        String config = (String) SPUtils.get(WelcomeActivity.this, "config", "");
        if (config.isEmpty()) {
            if (!configRequested) getConfig();
        } else {

            // The request goes to a fixed path under the config's staticUrl.
            String staticUrl = JSON.parseObject(config).getJSONObject("commonUrl").getString("staticUrl");

            String subject = (String) SPUtils.get(WelcomeActivity.this, "home_index_config", "");
            String timestemp ="1234567";
            if (!TextUtils.isEmpty(subject)) {
                timestemp = JSON.parseObject(subject).getString("timestemp");
            }

            final Request rqst = new Request.Builder()
                    .url(staticUrl+"asset/home/index2.json")
                    .addHeader("If-Modified-Since", timestemp)
                    .build();

            client.newCall(rqst).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        String lastModified = response.header("Last-Modified", "");
                        String stateJson = response.body().string();

                        if (!ParseIsJsonUtil.isJson(stateJson)) {
                            return;
                        }
                        JSONObject tomcatJson = JSON.parseObject(stateJson);
                        tomcatJson.put("timestemp", lastModified);

                        // The old entry is removed before the new one is written.
                        SPUtils.remove(WelcomeActivity.this,"home_index_config");
                        SPUtils.put(WelcomeActivity.this, "home_index_config", tomcatJson.toJSONString());
                        FileHelper.writeConfigToSDCard("asset/home", "index2.json",tomcatJson.toJSONString());

                    } else if (response.code() == 304) {
                        // On a 304 it reads the existing storage copy, which is not used
                        // afterwards.
                        final String s = FileHelper.readStringFromSDCard("asset/home", "index2.json");
                    }
                    // Releases the response on the 200 and 304 paths. The early return for a
                    // non-JSON body skips this line.
                    response.close();
                }
            });

        }




    }


    /**
     * The flash image beans taken from the config. Task gives each one a local path after its
     * download succeeds.
     */
    private List<AdvertisementBitmapBean> addata = new ArrayList<AdvertisementBitmapBean>();
    /**
     * Filled by Task with the beans whose images were saved. Handler message 1 then stores this
     * list as "advertisement".
     */
    private List<AdvertisementBitmapBean> spData = new ArrayList<AdvertisementBitmapBean>();
    /**
     * Created with no looper argument while the activity is being constructed, so it runs on the
     * main thread. It receives message 1 from Task.onPostExecute.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                JSONArray jsonArray = (JSONArray) JSON.toJSON(spData);
                SPUtils.put(WelcomeActivity.this, "advertisement", jsonArray);
            }
        }

    };

    /**
     * Receives the delayed message from init and opens the next screen. GO_ADVERTISEMENT checks
     * the saved advertisement list against the files on disk.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_ADVERTISEMENT:
                    //判断广告图片是否存在

                    Object object =SPUtils.get(WelcomeActivity.this,"advertisement", "");
                    // With no saved list, any leftover flash folder is deleted and the main screen
                    // opens.
                    if (null==object || object.equals("")){
                        String flash = Environment.getExternalStorageDirectory().getPath() + "/ZBYJ/" + "asset" + "/flash";
                        File flashfilename = new File(flash);
                        if (flashfilename.exists()) {
                            deleteDir(flash);
                        }
                        goHome();
                    }else {
                        // The value is cast to String here, so the "advertisement" entry must have
                        // been stored in string form.
                        JSONArray jsonArray = JSON.parseArray((String)object);
                        if (jsonArray.size()>0){
                            List<AdvertisementBitmapBean> reList=JSON.parseArray(jsonArray.toJSONString(),AdvertisementBitmapBean.class);
                            if (reList.size()>0){
                                // Only the first entry is checked. Its parent folder is created if
                                // it is missing, and then the image file itself must exist.
                                String filePath =StringUrlUtil.getFilePath(reList.get(0).getLocalPath());
                                File filename = new File(filePath);
                                if (!filename.exists()) {
                                    filename.mkdir();
                                }
                                File file=new File(reList.get(0).getLocalPath());
                                // If the file exists the advertisement screen opens. Otherwise the
                                // saved list is removed so it is not checked again, and the main
                                // screen opens.
                                if (file.exists()){
                                    goAdvertising();
                                }else {
                                    SPUtils.remove(WelcomeActivity.this,"advertisement");
                                    goHome();
                                }

                            }else {

                                // An empty parsed list is treated like having no list: the flash
                                // folder is deleted and the main screen opens.
                                String flash = Environment.getExternalStorageDirectory().getPath() + "/ZBYJ/" + "asset"+ "/flash";
                                File flashfilename = new File(flash);
                                if (flashfilename.exists()) {
                                    deleteDir(flash);
                                }
                                goHome();
                            }
                        }else {

                            // An empty stored array is handled the same way: the flash folder is
                            // cleared and the main screen opens.
                            String flash = Environment.getExternalStorageDirectory().getPath() + "/ZBYJ/" + "asset" +  "/flash";
                            File flashfilename = new File(flash);
                            if (flashfilename.exists()) {
                                deleteDir(flash);
                            }
                            goHome();
                        }

                    }

                    break;
                case GO_GUIDE:
                    // goGuide opens MainActivity, the same target as goHome.
                    goGuide();
                    break;
            }
        }
    };

    /**
     * The message fires after TIME milliseconds even if the config requests or image downloads are
     * still running. Those downloads only affect the next launch.
     */
    private void init() {
        //延迟跳转
        if (equals) {
            myHandler.sendEmptyMessageDelayed(GO_ADVERTISEMENT, TIME);
        } else {
            myHandler.sendEmptyMessageDelayed(GO_GUIDE, TIME);
        }
    }

    /**
     * 跳转到首页
     */
    private void goHome() {
        // Finishes the splash so that Back from the main screen does not return to it.
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        WelcomeActivity.this.finish();
    }

    /**
     * 跳转到广告页
     */

    private void goAdvertising() {
        Intent intent = new Intent(WelcomeActivity.this, NewAdvertisingActivity.class);
        startActivity(intent);
        // The fade and hold animations replace the default transition into the advertisement
        // screen.
        overridePendingTransition(R.anim.fade, R.anim.hold);
        WelcomeActivity.this.finish();
    }

    /**
     * 跳转到引导页
     */
    private void goGuide() {
        // Opens the main screen and finishes the splash, just as goHome does.
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        WelcomeActivity.this.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 动态获取权限
     */
    private boolean toCheckPermission() {
        // Returns true when storage write permission is already granted. Otherwise it opens the
        // system prompt and returns false, and the result arrives in onRequestPermissionsResult
        // with RP_WRITE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RP_WRITE);
            return false;
        } else//已经有权限了
            return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case RP_WRITE://有关WRITE权限的申请

                // An empty result array, which can come from an interrupted request, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Once permission is granted, setup starts the same way as on the
                    // already-granted path.
                    initAppConfig();
                } else {
                    // The rationale check returns true after a plain denial and false once the
                    // user has chosen not to be asked again. That value decides whether the dialog
                    // offers a retry button.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showDialog(true);
                    } else {
                        showDialog(false);
                    }
                }
                break;

            default:
                // Other request codes are passed to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Explains that the phone state permission is missing. "退出应用" closes the screen, and when b is
     * true a "重新授权" button asks for storage write permission again through toCheckPermission.
     */
    private void showDialog1(boolean b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("获取电话状态权限缺少")
                .setMessage("应用使用时，需要电话状态权限，否则将无法正常使用本应用。\n 可通过'设置' -> '应用程序'->'权限设置'，重新设置应用权限。")
                .setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WelcomeActivity.this.finish();
                    }
                });

        if (b) {
            builder.setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    toCheckPermission();
                }
            });
        }
        builder.create().show();
    }

    /**
     * Explains that storage write permission is missing. Its negative button, "进入应用", starts setup
     * anyway without the permission.
     */
    private void showDialog(boolean b) {
        //b为true时显示重新授权按钮
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("SD卡读写权限缺少")
                .setMessage("应用的基础数据本地初始化时，需要SD卡的读写权限，否则将无法正常使用本应用。\n 可通过'设置' -> '应用程序'->'权限设置'，重新设置应用权限。")
                .setNegativeButton("进入应用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        initAppConfig();
                    }
                });
        if (b) {
            builder.setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Asks again through toCheckPermission, so the flow comes back to
                    // onRequestPermissionsResult.
                    toCheckPermission();
                }
            });
        }
        builder.create().show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent's onResume here and onPause below are called as a pair, so session
        // time is tracked for this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        /*按下的如果是BACK*/
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // System.exit ends the whole process, which stops pending downloads and the delayed
            // navigation message.
            finish();
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //下载网络图片
    class Task extends AsyncTask<String, Integer, String> {
        /**
         * Downloads the advertisement URLs one after another on a worker thread. It returns "ok"
         * only when every image is written, and returns "no" at the first failure, which skips the
         * remaining URLs.
         */
        @Override
        protected String doInBackground(String... params) {

            if(params.length>0){
                for(int i=0;i<params.length;i++){
                    HttpURLConnection connection = null;
                    try {
                        URL url = new URL(params[i]);
                        connection = (HttpURLConnection) url.openConnection();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // For error statuses HttpURLConnection throws an IOException from
                        // getInputStream, which is caught below and produces "no".
                        InputStream is = connection.getInputStream();
                        if (connection.getResponseCode() == 200) {
                            byte[] buffer = new byte[1024];
                            int len = -1;
                            // Copies the whole body into memory before anything is written to
                            // disk.
                            while ((len = is.read(buffer)) > 0) {
                                baos.write(buffer, 0, len);
                            }
                            byte[] imgDatas = baos.toByteArray();

                            FileOutputStream outputStream = null;
                            try {
                                File file;
                                int size = params[i].lastIndexOf("/");
                                String folder = params[i].substring(params[i].indexOf("/"), size);
                                // Mirrors the URL's last three folders under /ZBYJ/. For example,
                                // a URL ending in b/c/d/img.jpg is saved to the folder
                                // /ZBYJ/b/c/d.
                                String path = Environment.getExternalStorageDirectory().getPath() + "/ZBYJ/" + getMiddlePath(params[i]);
                                file=new File(path);
                                // Creates the missing parent folders first, then the folder
                                // itself.
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                //直接使用url截取文件得名
                                 file = new File(path,StringUrlUtil.getFileName(params[i]));
                                Log.v("下载图片",file.getAbsolutePath());
                                // The file is named from the URL by StringUrlUtil.getFileName, and
                                // any existing file with that name is overwritten.
                                outputStream = new FileOutputStream(file);
                                outputStream.write(imgDatas);

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                return "no";
                            } catch (IOException e) {
                                e.printStackTrace();
                                return "no";
                            } finally {
                                if (null != outputStream) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // A failed close also ends the task with "no".
                                        return "no";
                                    }
                                }

                            }

                        } else {
                            Log.i("下载图片", "连接不成功");
                            return "no";
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return "no";
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "no";
                    } finally {
                        // Runs on both success and failure before the next URL is tried.
                        connection.disconnect();
                    }
                    // Pairs URL i with addata.get(i) and records the same folder plus file name as
                    // its local path. For the example above, the path is /ZBYJ/b/c/d/ followed by
                    // the file name.
                    AdvertisementBitmapBean advertisementBitmapBean=addata.get(i);
                    String path = Environment.getExternalStorageDirectory().getPath() + "/ZBYJ/" + getMiddlePath(params[i])+File.separator;
                    String name=StringUrlUtil.getFileName(params[i]);
                    advertisementBitmapBean.setLocalPath(path+name);
                   spData.add(advertisementBitmapBean);
                }
            }
            return "ok";
        }

        /**
         * 取得中间的路径：文件名前的最后三级目录
         */
        private String getMiddlePath(String path) {
            // The URL must have at least four "/"-separated parts, or an index below throws. For a
            // URL ending in b/c/d/img.jpg the result is "b/c/d".
            String[] patharr = path.split("/");
            String a1 = patharr[patharr.length - 2];
            String a2 = patharr[patharr.length - 3];
            String a3 = patharr[patharr.length - 4];
            String aa = a3 + "/" + a2 + "/" + a1;
            return aa;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread. Only a full success sends message 1, which saves spData.
            if(s.equals("ok")){
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Face beans in the same order as downFaceList. TaskFace reads them by download index.
     */
    private List<VideoFaceBean> faceList=new ArrayList<>();
    /**
     * Builds each face URL as the static base URL plus "asset/face/" plus the name. The array
     * passed to TaskFace comes from unList, which holds every URL. Because the face folder is
     * deleted first, every face is downloaded again.
     */
    private void downloadFaceValueImage(){
        ArrayList<String> haveList = new ArrayList<String>();
        ArrayList<String> unList = new ArrayList<String>();
        for(int i =0;i<downFaceList.size();i++){
            String urlPath = UrlUtil.getStaticUrl(this)+"asset/face/"+downFaceList.get(i);
            String fileName=StringUrlUtil.getFileName(urlPath);
            int size = urlPath.indexOf("/");
            int sizeLast = urlPath.lastIndexOf("/");
            String folder = urlPath.substring(size, sizeLast);
            String path = Environment.getExternalStorageDirectory().getPath() + FACEPATH+fileName;
            File file = new File(path);
            if (!file.exists()) {
                haveList.add(urlPath);
            }
            unList.add(urlPath);
        }
        String functionPath = Environment.getExternalStorageDirectory().getPath() + FACEPATH;
        File filename = new File(functionPath);
        if (filename.exists()) {
            FileUtil.deleteDirectory(functionPath);
        }
        int AIindex = unList.size();
        String[] k = new String[AIindex];
        for (int w = 0; w < unList.size(); w++) {
            k[w] = unList.get(w);
        }
        if(k.length>0){
            new TaskFace().execute(k);
        }
    }

    /**
     * Face file names in download order, filled by getFaceIndex.
     */
    private List<String> downFaceList=new ArrayList<>();
    private List<VideoFaceBean> faceData = new ArrayList<VideoFaceBean>();
    /**
     * Runs on the main thread. Message 1 from TaskFace stores faceData under "videoface", and
     * getFaceIndex checks that key on a 304.
     */
    Handler handlerFace = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                JSONArray jsonArray = (JSONArray) JSON.toJSON(faceData);
                SPUtils.put(WelcomeActivity.this, "videoface", jsonArray);
            }
        }

    };
    //下载网络图片
    class TaskFace extends AsyncTask<String, Integer, String> {
        /**
         * Works like Task, but every file goes into the single face folder. Faces with the same
         * file name in different groups end up at the same path.
         */
        @Override
        protected String doInBackground(String... strings) {
            if(strings.length>0){
                for(int i=0;i<strings.length;i++){
                    HttpURLConnection connection = null;
                    try {
                        URL url = new URL(strings[i]);
                        connection = (HttpURLConnection) url.openConnection();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        InputStream is = connection.getInputStream();
                        if (connection.getResponseCode() == 200) {
                            byte[] buffer = new byte[1024];
                            int len = -1;
                            while ((len = is.read(buffer)) > 0) {
                                baos.write(buffer, 0, len);
                            }
                            byte[] imgDatas = baos.toByteArray();
                            FileOutputStream outputStream = null;
                            try {
                                File file;
                                int size = strings[i].lastIndexOf("/");
                                String folder = strings[i].substring(strings[i].indexOf("/"), size);
                                // All face files share this one flat folder.
                                String path = Environment.getExternalStorageDirectory().getPath() + FACEPATH;
                                file=new File(path);
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                //直接使用url截取文件得名
                                file = new File(path,StringUrlUtil.getFileName(strings[i]));
                                Log.v("下载图片",file.getAbsolutePath());
                                outputStream = new FileOutputStream(file);
                                outputStream.write(imgDatas);

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                return "no";
                            } catch (IOException e) {
                                e.printStackTrace();
                                return "no";
                            } finally {
                                if (null != outputStream) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        // Unlike Task, a failed close here is only logged and does
                                        // not change the result.
                                        e.printStackTrace();
                                    }
                                }

                            }

                        } else {
                            Log.i("下载图片", "连接不成功");
                            return "no";
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return "no";
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "no";
                    } finally {
                        connection.disconnect();
                    }
                    // Pairs URL i with faceList.get(i), which relies on getFaceIndex having filled
                    // both lists in the same order.
                    VideoFaceBean videoFaceBean=faceList.get(i);
                    String path = Environment.getExternalStorageDirectory().getPath() + FACEPATH;
                    String name=StringUrlUtil.getFileName(strings[i]);
                    videoFaceBean.setLocalPath(path+name);
                    faceData.add(videoFaceBean);
                }
            }
            return "ok";
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only an "ok" result sends message 1 to handlerFace, which saves faceData. A "no"
            // leaves "videoface" unset.
            if(s.equals("ok")){
                Message message = new Message();
                message.what = 1;
                handlerFace.sendMessage(message);
            }
        }
    }

    private List<AdvertisementBitmapBean> adList;
    /**
     * Builds one URL for each flash bean. For example, imgUrl "asset/flash/x/" with format "jpg"
     * gives the static base URL plus "asset/flash/x/1080x1920.jpg".
     */
    private void downloadImage() {
        adList = new ArrayList<AdvertisementBitmapBean>();
        ArrayList<String> haveList = new ArrayList<String>();
        ArrayList<String> unList = new ArrayList<String>();
        for (int i = 0; i < addata.size(); i++) {
            String urlPath = UrlUtil.getStaticUrl(this)+addata.get(i).getImgUrl()+"1080x1920."+addata.get(i).getFormat();
            String imgUrl=addata.get(i).getImgUrl();
            String fileName=StringUrlUtil.getFileName(urlPath);
            int size = urlPath.indexOf("/");
            int sizeLast = urlPath.lastIndexOf("/");
            String folder = urlPath.substring(size, sizeLast);
            String path = Environment.getExternalStorageDirectory().getPath() + "/ZBYJ/"+imgUrl+fileName;
            File file = new File(path);
            if (!file.exists()) {
                haveList.add(urlPath);
            }
            unList.add(urlPath);
        }
        // The whole flash folder is cleared before the new images are downloaded.
        String functionPath = Environment.getExternalStorageDirectory().getPath() + "/ZBYJ/" + "asset" + "/flash";
        File filename = new File(functionPath);
        if (filename.exists()) {
            FileUtil.deleteDirectory(functionPath);
        }
        int AIindex = unList.size();
        String[] k = new String[AIindex];
        // The array keeps addata's order, which Task depends on when it pairs index i with
        // addata.get(i).
        for (int w = 0; w < unList.size(); w++) {
            k[w] = unList.get(w);
        }
        //开始下载图片

        if (k.length > 0) {
            new Task().execute(k);
        }
    }

    /**
     * Reads until read returns -1 and closes the input stream. The caller gets the complete body
     * as a byte array.
     */
    private byte[] getByte(InputStream is) throws Exception {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        baos.close();
        is.close();
        return baos.toByteArray();
    }

    /**
     * Sends a GET with a six-second connect timeout. It writes the file only on status 200 and
     * returns without writing anything for any other status.
     */
    private void getImage(String urlPath, String filePath) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlPath).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(6000);
        if (connection.getResponseCode() == 200) {
            byte[] imgDatas = getByte(connection.getInputStream());
            File file = new File(filePath);
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(imgDatas);
            outputStream.close();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void showPrivacyDialog(Context context) {
        // The span offsets are worked out on the same literal text. The first "《" is at index 7,
        // so the privacy policy link covers [7, 13), which is six characters.
        int start = "我已阅读并同意《隐私政策》和《用户协议》的条款".indexOf("《", 0);
        SpannableStringBuilder spannableName = new SpannableStringBuilder("我已阅读并同意《隐私政策》和《用户协议》的条款");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#62839A"));
        spannableName.setSpan(span, start, start + "《隐私政策》".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        spannableName.setSpan(new textClick("隐私政策"), start, start + "《隐私政策》".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The second link starts at the length of the text up to "和", which is 14, and ends at 7 +
        // 13 = 20, covering "《用户协议》".
        spannableName.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), "我已阅读并同意《隐私政策》和".length(), start + "《隐私政策》和《用户协议》".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableName.setSpan(new textClick("用户协议"), "我已阅读并同意《隐私政策》和".length(), start + "《隐私政策》和《用户协议》".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        SpannableStringBuilder cancenText = new SpannableStringBuilder("不同意");


        final PrivacyDialog dialog1 = new PrivacyDialog(this, "隐私政策和用户协议提示", spannableName, "同意", cancenText);
        dialog1.show();
        // Back and taps outside cannot dismiss the dialog, so the user has to choose one of its
        // two buttons.
        dialog1.setCancelable(false);
        dialog1.setClickListener(new PrivacyDialog.ClickInterface() {
            @Override
            public void doCancel() {


                // Declining shows a closing toast on each tick, about once a second, and finishes
                // the activity when the three seconds are up.
                new CountDownTimer(3000, 990) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        ToastUtils.showShort(WelcomeActivity.this, "本应用即将关闭");


                    }

                    @Override
                    public void onFinish() {
                        WelcomeActivity.this.finish();


                    }
                }.start();

            }

            @Override
            public void doCofirm() {
                // commit writes the flag synchronously, so the dialog is skipped on the next
                // launch.
                SharedPreferences.Editor editor = Preference.edit();
                editor.putInt("ispri", 1);
                editor.commit();
                dialog1.dismiss();
                // Continues the same way as onCreate's consent path: a permission check, then
                // setup once permission is granted.
                if(toCheckPermission()){
                    UMShareAPI.get(WelcomeActivity.this);
                    initAppConfig();
                }


            }
        });

    }


    /**
     * A clickable link inside the consent text. Its title decides which page opens in
     * HelpDocumentActivity.
     */
    private class textClick extends ClickableSpan {

        public textClick(String title) {
            this.title = title;
        }

        /**
         * Field initializers run before the constructor body, so the title passed in replaces this
         * empty default.
         */
        private String title = "";


        @Override
        public void onClick(@NonNull View widget) {
            // The local title hides the field, and the field is read as this.title. Any title
            // other than "隐私政策" opens the user agreement.
            String url = "https://app.news-portal.example/asset/readme/protocol.html";
            String title = "隐私政策";

            if (this.title.equals("隐私政策")) {
                url = "https://app.news-portal.example/asset/readme/protocol.html";
                title = "隐私政策";
            } else {
                url = "https://app.news-portal.example/asset/readme/useragreement.html";
                title = "用户协议";
            }
            //跳转到网页显示

            Intent intent = new Intent(WelcomeActivity.this, HelpDocumentActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Removes the default link underline and keeps the same color as the foreground spans.
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#62839A"));
        }

    }

    /**
     * Wraps the path in a File and deletes that folder and everything inside it.
     */
    public static void deleteDir(String dir) {
        File jarDir = new File(dir);
        deleteDirWihtFile(jarDir);
    }

    /**
     * 递归删除文件
     */

    public static void deleteDirWihtFile(File dir) {
        // Returns without doing anything for a null path, a missing path or a plain file.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // Deletes the files, recurses into subfolders, and then removes the folder itself once it
        // is empty.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file);
            }

        }

        dir.delete();
    }
}
