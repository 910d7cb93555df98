/*
 * Reports an "open_story" action for a content id to the server through Commrequest. addRedu and
 * addReduP wrap the caller's context in a WeakReference and pass it to startNews or startNewsP.
 * These build a CollectAppActionModel holding the device id, the content id, a count of "1" and
 * either a login token or a stored user id. startNews sends the model with collectAction and
 * startNewsP with collectActionP. Responses and failures are both ignored, so callers receive no
 * result.
 */
package com.raltetix.news.yangjiangrb.apputils;

import android.content.Context;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.obsalor.ExampleUtil;

import java.lang.ref.WeakReference;

public class ZengJiaReDu {
    public static void addRedu(Context content, String id) {
        // The reference is created and dereferenced within this call, while the content parameter
        // still holds the context.
        startNews("open_story", id, new WeakReference(content));
    }

    public static void addReduP(Context content, String id) {
        startNewsP("open_story", id, new WeakReference(content));
    }

    public static void startNews(String actionTitle, String dataId, WeakReference<Context> context) {
        String user_id;
        // A caller of the public startNews that passes a cleared reference gets a null mContext,
        // which is then handed to getDeviceId, SPUtils and the request.
        Context mContext = context.get();
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = actionTitle;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(mContext);
        // Logged-in users are identified by token and user_id is left unset; otherwise the stored
        // user_id is sent, with a null value normalized to "".
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            user_id = (String) SPUtils.get(mContext, "user_id", "");
            if (user_id == null || user_id.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = user_id;
            }
        }
        collectAppActionModel.data_id = dataId;
        // Each call reports a single occurrence.
        collectAppActionModel.count = "1";
        // Both callbacks are empty, so the request is fire-and-forget and any error is dropped.
        Commrequest.collectAction(mContext, collectAppActionModel, new ResponseListener() {
            public void onResponse(BaseJsonBean response, int id) {
            }

            public void onFailure(BaseJsonBean response, String errorMsg) {
            }
        });
    }

    private static void startNewsP(String actionTitle, String dataId, WeakReference<Context> context) {
        String user_id;
        Context mContext = context.get();
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = actionTitle;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(mContext);
        // Both branches read the stored user_id the same way, so this variant never sends a token,
        // whatever the login state.
        if (BaseApp.isLogin) {
            user_id = (String) SPUtils.get(mContext, "user_id", "");
            if (user_id == null || user_id.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = user_id;
            }
        } else {
            user_id = (String) SPUtils.get(mContext, "user_id", "");
            if (user_id == null || user_id.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = user_id;
            }
        }
        collectAppActionModel.data_id = dataId;
        collectAppActionModel.count = "1";
        // The payload matches what startNews builds for a logged-out user; only the request method
        // differs.
        Commrequest.collectActionP(mContext, collectAppActionModel, new ResponseListener() {
            public void onResponse(BaseJsonBean response, int id) {
            }

            public void onFailure(BaseJsonBean response, String errorMsg) {
            }
        });
    }
}
