/*
 * Reads face-resource records stored as JSON text in shared preferences and turns them into plain
 * string lists. The two path methods share one pipeline: they load the "videoface" array, bind
 * each element to VideoFaceBean, and keep only local paths whose file still exists on disk. One of
 * them also filters by key. A separate key list comes from "faceKey". A missing or empty
 * preference yields an empty list, not null.
 */
package com.raltetix.news.yangjiangrb.video.face.utils;

import android.content.Context;

import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.video.face.VideoFaceBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MakeVideoFaceDataUtil {
    public static List<String> getFaceData(Context context) {
        List<String> listData = new ArrayList<>();
        String jsonStr = (String) SPUtils.get(context, "videoface", "");
        if (jsonStr != null && !jsonStr.equals("")) {
            JSONArray array = JSON.parseArray(jsonStr);
            if (array.size() > 0) {
                String arrayStr = array.toJSONString();
                // The parsed array is written back to text so fastjson can bind every element to a
                // VideoFaceBean in one call.
                List<VideoFaceBean> faceBeans = JSON.parseArray(arrayStr, VideoFaceBean.class);
                for (int i = 0; i < faceBeans.size(); i++) {
                    String filePath = faceBeans.get(i).getLocalPath();
                    File file = new File(filePath);
                    // Records whose file was deleted are dropped without notice, so the result can
                    // be shorter than the stored array.
                    if (file.exists()) {
                        listData.add(filePath);
                    }
                }
            }
        }
        return listData;
    }

    public static List<String> getFaceDataByKey(Context context, String key) {
        List<String> listData = new ArrayList<>();
        String jsonStr = (String) SPUtils.get(context, "videoface", "");
        if (jsonStr != null && !jsonStr.equals("")) {
            JSONArray array = JSON.parseArray(jsonStr);
            if (array.size() > 0) {
                String arrayStr = array.toJSONString();
                List<VideoFaceBean> faceBeans = JSON.parseArray(arrayStr, VideoFaceBean.class);
                for (int i = 0; i < faceBeans.size(); i++) {
                    String filePath = faceBeans.get(i).getLocalPath();
                    // Each stored record must have a non-null key, or this comparison throws; a
                    // null argument simply matches nothing.
                    if (faceBeans.get(i).getKey().equals(key)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            listData.add(filePath);
                        }
                    }
                }
            }
        }
        return listData;
    }

    public static List<String> getKeyList(Context context) {
        List<String> listData = new ArrayList<>();
        String jsonStr = (String) SPUtils.get(context, "faceKey", "");
        if (jsonStr != null && !jsonStr.equals("")) {
            JSONArray array = JSON.parseArray(jsonStr);
            if (array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    // Each element is kept in its toString form, so a stored number comes back as
                    // its text.
                    listData.add(array.get(i).toString());
                }
            }
        }
        return listData;
    }
}
