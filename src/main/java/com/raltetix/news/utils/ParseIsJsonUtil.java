/*
 * Two checks of whether a string holds a JSON array or object, using fastjson.
 */
package com.raltetix.news.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

/**
 * 判断字符串是否为Json数组或Json对象
 */
public class ParseIsJsonUtil {
    /**
     * Any string wrapped in [ and ] counts as JSON without being parsed, so "[abc]" returns true;
     * other strings are true only when parseObject does not throw.
     */
    public static boolean isJson(String s){
        if(s.startsWith("[") && s.endsWith("]")){
            return true;
        }else{
            try {
                JSON.parseObject(s);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }


    /**
     * Bracketed strings are parsed with parseArray here, and only JSONException maps to false.
     */
    public static boolean isJsonA(String checkJson) {
        if (checkJson.startsWith("[") && checkJson.endsWith("]")) {
            try {
                JSON.parseArray(checkJson);
            } catch (JSONException ex) {
                return false;
            }
        } else {
            try {
                JSON.parseObject(checkJson);
            } catch (JSONException ex) {
                return false;
            }
        }
        return true;
    }
}
