/*
 * Parses the JSON held in the "subject_config" preference and pulls pieces out of it: the "index"
 * object as a bean or as single string fields, and entries of the "list" array matched by code or
 * by name. A separate getter reads "focusUrl" from the "photowebSubjectIndex" preference instead.
 * Every method reparses the stored string on each call, and the class keeps no state. Only
 * getPhotoWebFocusUrl checks for a null document or index object; the others assume that both
 * exist.
 */
package com.raltetix.news.yangjiangrb.apputils;

import android.content.Context;

import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.homenews.model.HomeJsonUrlBean;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectMainListBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SubjectCodeQueryUtil {
    public static HomeJsonUrlBean getHomeData(Context context) {
        // Precondition: subject_config must hold a JSON object with an "index" object.
        JSONObject jsonObject = JSON.parseObject((String) SPUtils.get(context, "subject_config", ""));
        JSONObject indexObject = jsonObject.getJSONObject("index");
        // Reserializes the index object and binds it to HomeJsonUrlBean by field name.
        HomeJsonUrlBean bean = JSON.parseObject(indexObject.toJSONString(), HomeJsonUrlBean.class);
        return bean;
    }

    public static SubjectMainListBean getSubjectBean(Context context, String code) {
        JSONObject jsonObject = JSON.parseObject((String) SPUtils.get(context, "subject_config", ""));
        // Precondition: the document has a "list" array; every entry is converted to a bean before
        // the search, so the whole list is parsed even when the first entry matches.
        JSONArray array = jsonObject.getJSONArray("list");
        List<SubjectMainListBean> subjectMainListBeans = new ArrayList();
        for (int i = 0; i < array.size(); i++) {
            SubjectMainListBean bean = JSON.parseObject(array.getJSONObject(i).toJSONString(), SubjectMainListBean.class);
            subjectMainListBeans.add(bean);
        }
        // First match wins: with duplicate codes the earliest entry is returned, and no match or
        // an empty list returns null.
        if (subjectMainListBeans.size() > 0) {
            for (int j = 0; j < subjectMainListBeans.size(); j++) {
                SubjectMainListBean subjectMainListBean = subjectMainListBeans.get(j);
                // equals is called on the entry's code, so an entry without a code throws; a null
                // code argument simply matches nothing.
                if (subjectMainListBean.code.equals(code)) {
                    return subjectMainListBean;
                }
            }
        }
        return null;
    }

    public static SubjectMainListBean getSubjectBeanByName(Context context, String name) {
        JSONObject jsonObject = JSON.parseObject((String) SPUtils.get(context, "subject_config", ""));
        JSONArray array = jsonObject.getJSONArray("list");
        List<SubjectMainListBean> subjectMainListBeans = new ArrayList();
        for (int i = 0; i < array.size(); i++) {
            SubjectMainListBean bean = JSON.parseObject(array.getJSONObject(i).toJSONString(), SubjectMainListBean.class);
            subjectMainListBeans.add(bean);
        }
        if (subjectMainListBeans.size() > 0) {
            for (int j = 0; j < subjectMainListBeans.size(); j++) {
                SubjectMainListBean subjectMainListBean = subjectMainListBeans.get(j);
                // Same first-match search as getSubjectBean, comparing name instead of code, with
                // the same rule for entries that lack a name.
                if (subjectMainListBean.name.equals(name)) {
                    return subjectMainListBean;
                }
            }
        }
        return null;
    }

    public static String getYangJiangHaoUrl(Context context) {
        JSONObject jsonObject = JSON.parseObject((String) SPUtils.get(context, "subject_config", ""));
        JSONObject indexObject = jsonObject.getJSONObject("index");
        // Returns null when the index lacks the key; the four search-parameter getters differ only
        // in the key they read.
        return indexObject.getString("search_params_app_zwh");
    }

    public static String getTuPianUrl(Context context) {
        JSONObject jsonObject = JSON.parseObject((String) SPUtils.get(context, "subject_config", ""));
        JSONObject indexObject = jsonObject.getJSONObject("index");
        return indexObject.getString("search_params_yjpic_image");
    }

    public static String getShouYeUrl(Context context) {
        JSONObject jsonObject = JSON.parseObject((String) SPUtils.get(context, "subject_config", ""));
        JSONObject indexObject = jsonObject.getJSONObject("index");
        return indexObject.getString("search_params_app_shouye");
    }

    public static String getPaiKeUrl(Context context) {
        JSONObject jsonObject = JSON.parseObject((String) SPUtils.get(context, "subject_config", ""));
        JSONObject indexObject = jsonObject.getJSONObject("index");
        return indexObject.getString("search_params_app_paike");
    }

    public static String getPhotoWebFocusUrl(Context context) {
        JSONObject jsonObject = JSON.parseObject((String) SPUtils.get(context, "photowebSubjectIndex", ""));
        // Unlike the other getters, this one returns null when the parsed document or its index
        // object is null.
        if (jsonObject == null) {
            return null;
        }
        JSONObject indexObject = jsonObject.getJSONObject("index");
        if (indexObject == null) {
            return null;
        }
        return indexObject.getString("focusUrl");
    }
}
