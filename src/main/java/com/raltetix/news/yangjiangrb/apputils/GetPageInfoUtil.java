/*
 * Fetches static JSON pages with HTTP conditional requests and caches each result in SPUtils per
 * item id. Each call sends If-Modified-Since with the Last-Modified value saved from the previous
 * 200 response, uses the fresh body on 200, and falls back to the cached copy on 304 and, in the
 * cases each method handles, on failure. pageInfoData yields a PageInfoBean and delListData a list
 * of integers, each through its own one-method listener, which runs on OkHttp's callback thread
 * rather than the main thread; null means nothing usable was available.
 */
package com.raltetix.news.yangjiangrb.apputils;

import android.content.Context;
import android.text.TextUtils;

import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetPageInfoUtil {
    /**
     * The cache key is "zwhDetail" plus item_id, holding the page JSON with an added timestemp
     * field. Without a cached copy the header carries the fixed default string instead.
     */
    public static void pageInfoData(String pagePath, final Context mActivity, final String item_id, final ResponseListenter listenter) {
        final OkHttpClient okHttpClient = Okhttp3Utils.getInstance().getHttpClient();
        String url = UrlUtil.getStaticUrl(mActivity);
        String obj = (String) SPUtils.get(mActivity, "zwhDetail" + item_id, "");
        String timestemp = "1234567";
        if (!TextUtils.isEmpty(obj)) {
            JSONObject jsonObject = JSON.parseObject(obj);
            timestemp = jsonObject.getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(url + pagePath)
                .addHeader("If-Modified-Since", timestemp)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call uses the cache only when the device reports no network; with
                // network available the listener gets null even if a cached copy exists.
                call.cancel();
                if (!NetWorkUtil.isNetworkAvailable(mActivity)) {
                    String obj = (String) SPUtils.get(mActivity, "zwhDetail" + item_id, "");
                    if (!TextUtils.isEmpty(obj)) {
                        JSONObject jsonObject = JSON.parseObject(obj);
                        PageInfoBean pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        listenter.PageInfo(pageInfoBean);
                    } else {
                        listenter.PageInfo(null);
                    }
                } else {
                    listenter.PageInfo(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // A missing Last-Modified is stored as an empty string, which then becomes the
                    // If-Modified-Since value on the next call.
                    String timestemp = response.header("Last-Modified", "");
                    // string() reads and closes the body, which is why only the other branches
                    // close the response themselves.
                    String result = response.body().string();
                    if (ParseIsJsonUtil.isJson(result)) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The timestamp goes into the JSON before it is converted and saved, so
                        // the cached copy carries it for the next request; the listener is called
                        // before the save.
                        jsonObject.put("timestemp", timestemp);
                        PageInfoBean pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        listenter.PageInfo(pageInfoBean);
                        SPUtils.put(mActivity, "zwhDetail" + item_id, jsonObject.toJSONString());
                    } else {
                        // A 200 body that is not JSON gives null and leaves the earlier cached
                        // copy in place.
                        listenter.PageInfo(null);
                    }
                } else if (response.code() == 304) {
                    response.close();
                    String obj = (String) SPUtils.get(mActivity, "zwhDetail" + item_id, "");
                    if (!TextUtils.isEmpty(obj)) {
                        JSONObject jsonObject = JSON.parseObject(obj);
                        PageInfoBean pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        listenter.PageInfo(pageInfoBean);
                    } else {
                        listenter.PageInfo(null);
                    }
                } else {
                    response.close();
                    listenter.PageInfo(null);
                }
            }
        });
    }

    /**
     * Same conditional-request scheme as pageInfoData for a JSON array of integers, cached under
     * "zwhDetailDelist" plus item_id as an object with timestemp and del_list. Unlike
     * pageInfoData, a failure falls back to the cached list whatever the network state.
     */
    public static void delListData(String pagePath, final Context mActivity, final String item_id, final DelResponseListenter listenter) {
        final OkHttpClient okHttpClient = Okhttp3Utils.getInstance().getHttpClient();
        String url = UrlUtil.getStaticUrl(mActivity);
        String obj = (String) SPUtils.get(mActivity, "zwhDetailDelist" + item_id, "");
        String timestemp = "1234567";
        if (!TextUtils.isEmpty(obj)) {
            JSONObject jsonObject = JSON.parseObject(obj);
            timestemp = jsonObject.getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(url + pagePath)
                .addHeader("If-Modified-Since", timestemp)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {

            // One list per request, shared by both callbacks and cleared before each refill; the
            // listener receives this same instance.
            List<Integer> delList = new ArrayList<>();

            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String obj = (String) SPUtils.get(mActivity, "zwhDetailDelist" + item_id, "");
                if (!TextUtils.isEmpty(obj)) {
                    JSONObject jsonObject = JSON.parseObject(obj);
                    JSONArray jsonArray = jsonObject.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Object data = jsonArray.get(i);
                        // Elements are converted through their string form, so both 3 and "3"
                        // become the integer 3.
                        int dataInt = Integer.parseInt(data.toString());
                        delList.add(dataInt);
                    }
                    listenter.ResultDelList(delList);
                } else {
                    listenter.ResultDelList(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String result = response.body().string();
                    if (ParseIsJsonUtil.isJson(result)) {
                        JSONArray jsonArray = JSON.parseArray(result);
                        delList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            Object data = jsonArray.get(i);
                            int dataInt = Integer.parseInt(data.toString());
                            delList.add(dataInt);
                        }
                        // Only the raw array and the header timestamp are cached, in the same
                        // shape that onFailure and the 304 branch read back.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("timestemp", timestemp);
                        jsonObject.put("del_list", jsonArray);
                        listenter.ResultDelList(delList);
                        SPUtils.put(mActivity, "zwhDetailDelist" + item_id, jsonObject.toJSONString());
                    } else {
                        listenter.ResultDelList(null);
                    }

                } else if (response.code() == 304) {
                    response.close();
                    String obj = (String) SPUtils.get(mActivity, "zwhDetailDelist" + item_id, "");
                    if (!TextUtils.isEmpty(obj)) {
                        JSONObject jsonObject = JSON.parseObject(obj);
                        JSONArray jsonArray = jsonObject.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            Object data = jsonArray.get(i);
                            int dataInt = Integer.parseInt(data.toString());
                            delList.add(dataInt);
                        }
                        listenter.ResultDelList(delList);
                    } else {
                        listenter.ResultDelList(null);
                    }
                } else {
                    // Any other status is a failed call: the saved list, or null without one.
                    response.close();
                    onFailure(call, null);
                }
            }
        });
    }

    /**
     * Receives the page bean, or null when neither the server nor the cache supplied one.
     */
    public interface ResponseListenter {
        void PageInfo(PageInfoBean pageInfoBean);
    }

    /**
     * Receives the parsed integers, or null when neither the server nor the cache supplied a list.
     */
    public interface DelResponseListenter {
        void ResultDelList(List<Integer> delList);
    }
}
