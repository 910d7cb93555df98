/*
 * Reads the debug flag saved by init; it is false until init has stored it.
 */
package com.qualerio.keepappalive.utils;

public class ContantsUtils {

    public static boolean isDebug(){
        return SharePrefs.getInstance().getBoolean(Contants.SharePrefs.isDebugKey);
    }
}
