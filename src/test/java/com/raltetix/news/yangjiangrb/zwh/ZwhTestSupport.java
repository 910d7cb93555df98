/*
 * Prepares the stored state the 政务号 tests need before they run. It fetches the config over HTTP
 * and stores it under "config", then fetches the subject index from the URL named in that config
 * and stores it under "subject_config". It then asks Commrequest for the zwh index and the search
 * type list, and idles the main thread until both keys hold values. The subject index URL is read
 * from the config's "commonUrl" object, so the config must be fetched first.
 */
package com.raltetix.news.yangjiangrb.zwh;

import com.alibaba.fastjson.JSON;
import com.raltetix.news.AppHost;
import com.raltetix.news.TestSupport;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test setup for the 政务号 jobs: what the start chain (WelcomeActivity) leaves on the device. */
final class ZwhTestSupport {
    private ZwhTestSupport() {
    }

    /** Stores config and subject index as WelcomeActivity does, then loads zwhIndex / zwhSearchTypeList through its calls. */
    static void boot(AppHost host) throws Exception {
        String config = get(host.serverUrl + "config/index.json");
        SPUtils.put(host.app, "config", config);
        SPUtils.put(host.app, "subject_config", get(JSON.parseObject(config).getJSONObject("commonUrl").getString("subjectIndexUrl")));
        // Both callbacks ignore their results; the wait below watches the stored keys instead.
        ResponseListener none = new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int taskFlag) {
            }

            @Override
            public void onFailure(BaseJsonBean result, String info) {
            }
        };
        Commrequest.getZWHIndex(host.app, "zwhIndex", none);
        Commrequest.getMoreZWWHMenu(host.app, "zwhSearchTypeList", none);
        // Each key is read with an empty default, so a key that has not been written yet keeps the
        // loop waiting. The limit of 10 000 is handed to TestSupport.idleMainUntil.
        TestSupport.idleMainUntil(() -> !"".equals(SPUtils.get(host.app, "zwhIndex", ""))
                && !"".equals(SPUtils.get(host.app, "zwhSearchTypeList", "")), 10_000);
    }

    static String get(String url) throws Exception {
        // try-with-resources closes the response. body().string() returns the whole body whatever
        // the status code, so an error page comes back as text.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }
}
