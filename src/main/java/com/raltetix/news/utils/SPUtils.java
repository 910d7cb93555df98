package com.raltetix.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and cached documents in one SharedPreferences file; the type of a value is
 * taken from the value put or from the default asked for. Without a context (a fragment's
 * getActivity() after it left) nothing is stored and nothing is written.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        if (context == null) return;
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        if (context == null) return defaultObject;
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        if (context == null) return;
        sp(context).edit().remove(key).apply();
    }
}
