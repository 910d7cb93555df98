// Stand-in for the page-statistics agent the code names under many packages; it hands each call on to Umeng analytics (MobclickAgent).
package analytics.page.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class PageStatistics {
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** Called from an activity's onResume: the activity's session starts. */
    public static void onPageStart(Context context) {
        MobclickAgent.onResume(context);
    }

    /** Called from an activity's onPause: the activity's session ends. */
    public static void onPageEnd(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void pageStart(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void pageEnd(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void pageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void pageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onPageResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPagePause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageResumed(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPagePaused(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void recordEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
