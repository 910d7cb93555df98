/*
 * Keeps the user's subscribed codes as a JSON array of ZWHSubscribeBean objects stored through
 * SPUtils under the key "userZWHList", and offers lookup, add, remove, read-out and clear
 * operations on it. Each read parses the whole stored string and each write re-serialises the full
 * list, so that one string is the state every method shares. getSubscribeListState replaces the
 * stored array with the server's list and then broadcasts "com.zbyj.zwh.subscription.refresh" so
 * other screens can redraw.
 */
package com.raltetix.news.yangjiangrb.zwh.commonUtil;

import android.content.Context;
import android.content.Intent;

import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubscribeBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZWHSubscribeUtil {
    //获取订阅状态
    public static boolean ZWHSubscribestatus(Context context, String code) {
        List<ZWHSubscribeBean> albumList = new ArrayList<>();
        // A missing key yields the "" default, so a user with nothing stored is reported as not
        // subscribed.
        String userZWHList = (String) SPUtils.get(context, "userZWHList", "");
        if (userZWHList != null && !userZWHList.equals("")) {
            JSONArray array = JSON.parseArray(userZWHList);
            JSONArray json = JSON.parseArray(userZWHList);
            if (array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    ZWHSubscribeBean zwhSubscribeBean = JSON.parseObject(array.get(i).toString(), ZWHSubscribeBean.class);
                    // Linear scan by code; e.g. stored [{"code":"a"},{"code":"b"}] with code "b"
                    // returns true at the second entry, and an unmatched code falls through to
                    // false.
                    if (zwhSubscribeBean.code.equals(code)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    //增加zwh订阅到本地List
    public static void addZWHSubscribe(final Context context, String code) {
        List<ZWHSubscribeBean> albumList = new ArrayList<>();
        String userZWHList = (String) SPUtils.get(context, "userZWHList", "");
        if (userZWHList != null && !userZWHList.equals("")) {
            JSONArray array = JSON.parseArray(userZWHList);
            JSONArray json = JSON.parseArray(userZWHList);
            if (array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    albumList.add(JSON.parseObject(array.get(i).toString(), ZWHSubscribeBean.class));
                }
            }
        }
        ZWHSubscribeBean zwhSubscribeBean = new ZWHSubscribeBean();
        zwhSubscribeBean.code = code;
        // New entries always carry status "1".
        zwhSubscribeBean.status = "1";
        // A code that is already stored is not added again, so repeated calls keep one entry per
        // code and just rewrite the same list.
        if (albumList.size() > 0) {
            boolean alreadySubscribed = false;
            for (int i = 0; i < albumList.size(); i++) {
                if (code.equals(albumList.get(i).code)) {
                    alreadySubscribed = true;
                    break;
                }
            }
            if (!alreadySubscribed) {
                albumList.add(zwhSubscribeBean);
            }
        } else {
            albumList.add(zwhSubscribeBean);
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < albumList.size(); i++) {
            // Each bean goes through a JSON string round trip so the array holds JSONObjects built
            // from the bean's serialised fields.
            JSONObject jsonObj = JSON.parseObject(JSON.toJSONString(albumList.get(i)));
            jsonArray.add(jsonObj);
        }
        // The full list is written back, replacing the previous string.
        SPUtils.put(context, "userZWHList", jsonArray.toJSONString());
    }

    /**
     * Returns the stored entries as their JSON text with the given code appended, without a
     * duplicate check and without writing anything back to storage.
     */
    public static List<String> addZWHSubscribe1(final Context context, String code) {
        String userZWHList = (String) SPUtils.get(context, "userZWHList", "");
        List<String> albumList = new ArrayList<>();
        if (userZWHList != null && !userZWHList.equals("")) {
            JSONArray array = JSON.parseArray(userZWHList);
            if (array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    albumList.add(array.get(i).toString());
                }
            }
        }
        albumList.add(code);
        for (int i = 0; i < albumList.size(); i++) {
            JSONObject jsonObj = new JSONObject();
        }
        return albumList;
    }

    public static void clearUserZWHList(Context context) {
        // Removing the key makes every later read see the "" default, so all lookups report not
        // subscribed.
        SPUtils.remove(context, "userZWHList");
    }

    //删除zwh本地订阅
    public static void delZWHSubscribe(final Context context, String code) {
        List<ZWHSubscribeBean> albumList = new ArrayList<>();
        String userZWHList = (String) SPUtils.get(context, "userZWHList", "");
        if (userZWHList != null && !userZWHList.equals("")) {
            JSONArray array = JSON.parseArray(userZWHList);
            JSONArray json = JSON.parseArray(userZWHList);
            if (array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    ZWHSubscribeBean subscribeBean = JSON.parseObject(array.get(i).toString(), ZWHSubscribeBean.class);
                    // Every entry with a different code is kept, so all copies of the code are
                    // dropped; an absent code leaves the list unchanged.
                    if (!subscribeBean.code.equals(code)) {
                        albumList.add(subscribeBean);
                    }
                }
            }
        }
        // When nothing remains this stores "[]" rather than removing the key; later reads parse it
        // as an empty array.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < albumList.size(); i++) {
            JSONObject jsonObj = JSON.parseObject(JSON.toJSONString(albumList.get(i)));
            jsonArray.add(jsonObj);
        }
        SPUtils.put(context, "userZWHList", jsonArray.toJSONString());
    }

    public static List<ZWHSubscribeBean> getSubList(Context context) {
        // A fresh list parsed from storage, empty when nothing is stored.
        List<ZWHSubscribeBean> albumList = new ArrayList<>();
        String userZWHList = (String) SPUtils.get(context, "userZWHList", "");
        if (userZWHList != null && !userZWHList.equals("")) {
            JSONArray array = JSON.parseArray(userZWHList);
            JSONArray json = JSON.parseArray(userZWHList);
            if (array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    albumList.add(JSON.parseObject(array.get(i).toString(), ZWHSubscribeBean.class));
                }
            }
        }
        return albumList;
    }

    //查询zwh订阅状态
    public static List<ZWHSubscribeBean> getSubscribeListState(final Context context) {
        // The list is filled only inside the response callback, so it holds entries only once the
        // server has answered.
        final List<ZWHSubscribeBean> list = new ArrayList<>();
        Commrequest.querySubscribe(context, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean response, int status) {
                // A null or empty object clears the stored list to "" in the else branch.
                if (response.object != null && !response.object.equals("")) {
                    // A non-empty object that is not a JSON array returns early, leaving storage
                    // untouched and sending no refresh broadcast.
                    if (!response.object.startsWith("[")) {
                        return;
                    }
                    //有数据
                    JSONArray jsonArray = JSON.parseArray(response.object.toString());
                    // Each element is taken as a code; e.g. ["a","b"] becomes
                    // {code:"a",status:"1"} and {code:"b",status:"1"}, replacing whatever was
                    // stored before.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        ZWHSubscribeBean subscribeBean = new ZWHSubscribeBean();
                        subscribeBean.code = jsonArray.get(i).toString();
                        subscribeBean.status = "1";
                        list.add(subscribeBean);
                    }
                    JSONArray jsonArray2 = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject jsonObj = JSON.parseObject(JSON.toJSONString(list.get(i)));
                        jsonArray2.add(jsonObj);
                    }
                    SPUtils.put(context, "userZWHList", jsonArray2.toJSONString());
                } else {
                    SPUtils.put(context, "userZWHList", "");
                }
                // Sent after both the replace and the clear branches so listening screens re-read
                // the local list.
                Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
                context.sendBroadcast(intent);

            }

            // On failure storage keeps its previous value and no broadcast is sent.
            @Override
            public void onFailure(BaseJsonBean response, String Msg) {

            }

        });
        return list;
    }

    /**
     * Sends the same refresh action as the query callback.
     */
    private void sendZWHStatuBroadcast(Context context) {
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        context.sendBroadcast(intent);
    }
}
