/*
 * Singleton over one private SharedPreferences file opened with KeepAliveManager's init context,
 * so using it before init fails in the constructor. Primitive values are stored natively, and
 * other Serializable values are stored as Java serialization encoded to a Base64 string. Getters
 * return 0, false or "" for missing keys, and getObject returns null for missing or undecodable
 * data. put writes synchronously.
 */
package com.qualerio.keepappalive.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.qualerio.keepappalive.KeepAliveManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对SharedPreferences的Object类型的再次扩展
 */
public final class SharePrefs {

    private static final String LOG_TAG = "SharePrefs";

    /**
     * 保存在手机里面的文件名
     */
    private static final String PREFS_NAME = "KeepAppAlive_share_prefs";

    /**
     * Created lazily by getInstance on first use.
     */
    public static SharePrefs instance;
    private SharedPreferences preferences = null;

    private SharePrefs() {
        preferences = KeepAliveManager.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Log.e(LOG_TAG, " KeepAliveManager.getContext() 会不会因为Context不同，而导致SharedPreferences保存到不同的包下?");
    }

    public static SharePrefs getInstance() {
        if (instance == null) {
            instance = new SharePrefs();
        }
        return instance;
    }

    public float getFloat(String key) {
        return preferences.getFloat(key, 0);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public Long getLong(String key) {
        return preferences.getLong(key, 0l);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * A missing key reads as "", which decodeObject maps to null.
     */
    public Serializable getObject(String key) {
        return this.decodeObject(this.getString(key));
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }


    /**
     * Reverses encodeObject; any decode or deserialization failure is logged, and null is
     * returned.
     */
    private Serializable decodeObject(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        Serializable readObject = null;
        try {
            bis = new ByteArrayInputStream(Base64.decode(value.getBytes(), Base64.DEFAULT));
            ois = new ObjectInputStream(bis);
            readObject = (Serializable) ois.readObject();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return readObject;
    }

    /**
     * The type checks run in order, so a String never reaches the Serializable branch; null
     * matches no branch and throws "not support the Type:null".
     */
    public SharePrefs put(String key, Object type) {
        SharedPreferences.Editor editor = preferences.edit();

        if (type instanceof String) {
            editor.putString(key, String.valueOf(type));

        } else if (type instanceof Boolean) {
            editor.putBoolean(key, Boolean.parseBoolean(type + ""));

        } else if (type instanceof Float) {
            editor.putFloat(key, Float.parseFloat(type + ""));

        } else if (type instanceof Long) {
            editor.putLong(key, Long.parseLong(type + ""));

        } else if (type instanceof Integer) {
            editor.putInt(key, Integer.parseInt(type + ""));

        } else if (type instanceof Serializable) {
            // Any other Serializable, such as an ArrayList of names, is stored as a Base64 string.
            editor.putString(key, encodeObject((Serializable) type));

        } else {
            throw new IllegalArgumentException("not support the Type:" + type);
        }
        // commit blocks until the write finishes, so a following read sees the value.
        editor.commit();
        return this;
    }


    /**
     * Returns "" on any failure, which decodeObject later treats as absent.
     */
    private String encodeObject(Serializable serializable) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        String serStr = "";
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(serializable);
            oos.flush();
            // Closing flushes all data; toByteArray still works because closing a
            // ByteArrayOutputStream has no effect.
            oos.close();

            // 将字节流转换为字符串
            serStr = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return serStr;
    }
}
