/*
 * Key names for the SharePrefs store, grouped in a nested interface so each field is implicitly
 * public static final.
 */
package com.qualerio.keepappalive.utils;

public class Contants {

    public interface SharePrefs {
        String restartActivityListKey = "key_restart_activity_list";

        String packageNameKey = "key_package_name";

        String isDebugKey = "key_is_debug";

        String isRunningKeepAliveKey = "key_is_runing_keep_alive";
    }
}
