/*
 * Reads the cached hot-word JSON through SPUtils, unwraps its object field and returns only the
 * word names.
 */
package com.raltetix.news.yangjiangrb.search;

import android.content.Context;

import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.utils.SPUtils;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存的搜索热词（Commrequest.getHotWords 以 "hotWords" 保存的内容）
 */
public class HotSearchWords {

    /**
     * 热词名称列表；还没有缓存时返回null
     */
    public static List<String> getHotWordsList(Context context) {
        String hotWords = (String) SPUtils.get(context, "hotWords", "");
        // The empty default means nothing has been cached yet.
        if (hotWords == null || hotWords.equals("")) {
            return null;
        }
        BaseJsonBean baseJsonBean = JSON.parseObject(hotWords, BaseJsonBean.class);
        // The wrapper's object field holds a JSON array, and each element is parsed as a
        // HotWordBean.
        List<HotWordBean> beans = JSON.parseArray(baseJsonBean.object, HotWordBean.class);
        if (beans == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (HotWordBean bean : beans) {
            // Names are copied in order; a missing name is added as null.
            list.add(bean.name);
        }
        return list;
    }
}
