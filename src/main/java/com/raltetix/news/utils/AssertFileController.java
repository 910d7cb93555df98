/*
 * Reads text files from the app's assets. getAssetsData first returns a value cached in shared
 * preferences under "sourceIconConfig" and reads the asset only when that value is empty.
 * getAssetsDataFromJson always reads the asset and returns its raw text. Both log an IOException
 * and return an empty string.
 */
package com.raltetix.news.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;

public class AssertFileController {

    // File Asset/*的文件读取，返回一个文件的字符串
    public static String getAssetsData(String filename, Context context) {
        // This cached key is checked whatever filename is passed, so a stored non-empty value
        // always wins over the asset.
        String List_file = (String) SPUtils.get(context, "sourceIconConfig", "");
        if (!List_file.isEmpty())
            return List_file;

        try {
            InputStream assetsdata = context.getAssets().open(filename);
            // The buffer is sized from available() and filled by a single read; the bytes are
            // decoded with the platform default charset.
            byte[] buffer = new byte[assetsdata.available()];
            assetsdata.read(buffer);
            assetsdata.close();
            String result = new String(buffer);
            return JSON.toJSON(result).toString();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("bugfuck", "error");
        }
        // Only reached after an IOException, and List_file is empty here, so the caller gets "".
        return List_file;
    }

    /**
     * Unlike getAssetsData, no preference cache is consulted and no JSON conversion is applied.
     */
    public static String getAssetsDataFromJson(String filename, Context context) {
        try {
            InputStream assetsdata = context.getAssets().open(filename);
            byte[] buffer = new byte[assetsdata.available()];
            assetsdata.read(buffer);
            assetsdata.close();
            String result = new String(buffer);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("bugfuck", "error");
        }
        return "";
    }
}
