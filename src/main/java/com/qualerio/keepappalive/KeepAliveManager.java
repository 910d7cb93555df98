/*
 * Keeps the app's process alive by combining several mechanisms behind static shared state. init
 * saves the process name and debug flag to SharePrefs, hooks a screen-state listener, and prepares
 * the JobScheduler and Huawei push helpers. start then persists a running flag and launches a
 * foreground daemon service, a music service, a periodic job and a push token request; stop
 * reverses each. While running, screen-off opens a single-pixel activity and screen-on finishes
 * it. init must come before getInstance, because creating the instance writes to SharePrefs, whose
 * constructor reads the context init saved.
 */
package com.qualerio.keepappalive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.qualerio.keepappalive.receiver.ScreenReceiverUtil;
import com.qualerio.keepappalive.service.DaemonService;
import com.qualerio.keepappalive.service.PlayerMusicService;
import com.qualerio.keepappalive.utils.Contants;
import com.qualerio.keepappalive.utils.HwPushManager;
import com.qualerio.keepappalive.utils.JobSchedulerManager;
import com.qualerio.keepappalive.utils.ScreenManager;
import com.qualerio.keepappalive.utils.SharePrefs;
import com.qualerio.keepappalive.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 保活管理者，负责启动相关的进程保活
 */

public class KeepAliveManager {

    private static final String LOG_TAG = "KeepAliveManager";

    /**
     * Callback raised when the screen receiver reports the user unlocking the device.
     */
    public interface KeepAliveManagerStatusListener {
        void onUserPresent();
    }

    /**
     * Static, so only one listener exists for the process; setStatusListener replaces any previous
     * one.
     */
    private static KeepAliveManagerStatusListener statusListener;

    /**
     * Overwritten on every getInstance call, even when the instance already exists; the service
     * and restart helpers silently do nothing while it is null.
     */
    private static Context appContext;

    /**
     * Set by init and returned by getContext, which SharePrefs uses to open its file; when
     * non-null together with initialized, a second init throws.
     */
    private static Context initContext;//防止重复初始化

    private static ScreenReceiverUtil screenReceiver;

    private static ScreenManager screenManager;

    private static JobSchedulerManager jobSchedulerManager;

    private static HwPushManager hwPushManager;

    /**
     * The no-arg Handler binds to the looper of the thread that first loads this class, so that
     * thread must have a looper.
     */
    private static Handler handler = new Handler();

    /**
     * 私有构造方法，保证类不被实例化,
     */
    private KeepAliveManager() {
    }

    /**
     * volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private volatile static KeepAliveManager instance = null;

    public static KeepAliveManager getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) {
                    // Only the first creation resets the persisted running flag to false; later
                    // calls leave it alone.
                    SharePrefs.getInstance().put(Contants.SharePrefs.isRunningKeepAliveKey, false);
                    instance = new KeepAliveManager();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return initContext;
    }

    private void startDaemonService() {
        if (appContext != null) {
            Intent intent = new Intent(appContext, DaemonService.class);
            // ContextCompat picks startForegroundService on Android 8 and above and startService
            // below, so the same call works on all versions.
            ContextCompat.startForegroundService(appContext, intent);
        }
    }

    private void enableHwPush() {
        // jobSchedulerManager is only assigned in init on Lollipop and above, so the same version
        // check guards its use here.
        if (!JobSchedulerManager.isBelowLollipop()) {
            jobSchedulerManager.scheduleJob();
        }
        if (hwPushManager == null) {
            // disableHwPush clears this field, so a start after a stop fetches the helper again.
            hwPushManager = HwPushManager.getInstance(initContext);
        }

        hwPushManager.enablePush();
        hwPushManager.setPushEnabled(true);
        hwPushManager.setSecondaryPushEnabled(true);
    }

    private void startMusicService() {
        if (appContext != null) {
            Intent intent = new Intent(appContext, PlayerMusicService.class);
            try {
                // A refusal is swallowed, so start still goes on to enableHwPush even when the
                // music service did not start.
                appContext.startService(intent);
            } catch (IllegalStateException e) {
                // 后台启动服务被系统拒绝（Android 8及以上）
            }
        }
    }

    private void stopDaemonService() {
        if (appContext != null) {
            Intent intent = new Intent(appContext, DaemonService.class);
            appContext.stopService(intent);
        }
    }

    private void disableHwPush() {
        if (!JobSchedulerManager.isBelowLollipop()) {
            // cancelAll removes every job this app has scheduled, not only the one scheduleJob
            // added.
            jobSchedulerManager.cancelJobs();
        }
        if (hwPushManager != null) {
            hwPushManager.setPushEnabled(false);
            hwPushManager.setSecondaryPushEnabled(false);
        }
        // Cleared after disabling so enableHwPush re-fetches the helper next time.
        hwPushManager = null;
    }

    private void stopMusicService() {
        if (appContext != null) {
            Intent intent = new Intent(appContext, PlayerMusicService.class);
            appContext.stopService(intent);
        }
    }

    /**
     * Together with initContext this makes init one-shot; the other public methods throw while it
     * is false.
     */
    private static boolean initialized = false;

    /**
     * 初始化：保存进程名和调试标志，监听屏幕状态，并准备JobScheduler和华为推送
     */
    public static void init(Context context, boolean isDebug) {
        if (initialized && initContext != null) {
            Log.e(LOG_TAG, "KeepAliveManager.init() can be invoked only once !");
            throw new RuntimeException("KeepAliveManager.init() can be invoked only once !");
        }
        initialized = true;
        initContext = context;

        // The current process name, not the package, is stored under packageNameKey, so a
        // secondary process would store its own suffixed name.
        String packageName = SystemUtils.getCurrentProcessName(context);
        SharePrefs.getInstance().put(Contants.SharePrefs.packageNameKey, packageName);
        SharePrefs.getInstance().put(Contants.SharePrefs.isDebugKey, isDebug);

        screenReceiver = new ScreenReceiverUtil(initContext);
        screenManager = ScreenManager.getInstance(initContext);
        screenReceiver.setScreenReceiverListener(screenStateListener);

        if (!JobSchedulerManager.isBelowLollipop()) {
            jobSchedulerManager = JobSchedulerManager.getInstance(initContext);
        }

        // A push token is requested at init time, before start is ever called.
        hwPushManager = HwPushManager.getInstance(context);

        hwPushManager.enablePush();
    }


    /**
     * Static and initialized at class load, so it exists before init hands it to the receiver.
     */
    private static ScreenReceiverUtil.SreenStateListener screenStateListener = new ScreenReceiverUtil.SreenStateListener() {
        @Override
        public void onScreenOff() {
            // The single-pixel activity opens only between start and stop.
            if (running) {
                screenManager.startSinglePixelActivity();
            }
        }

        @Override
        public void onScreenOn() {
            // Runs regardless of the running flag; it does nothing if no activity was registered
            // with ScreenManager.
            screenManager.finishSinglePixelActivity();
        }

        @Override
        public void onUserPresent() {
            if (statusListener != null) {
                statusListener.onUserPresent();
            }
        }
    };


    public void setStatusListener(KeepAliveManagerStatusListener statusListener) {
        KeepAliveManager.statusListener = statusListener;
    }

    public void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            screenReceiver.stopScreenReceiverListener();
        }
    }

    /**
     * 需要重启的Activity集合
     */
    List<Class<? extends Activity>> activityClasses = new ArrayList<>();

    /**
     * Both lists are scratch buffers reused by their getters, which clear them, so a later call
     * empties lists returned earlier.
     */
    List<String> activityClassNames = new ArrayList<>();

    public List<String> getActivityClassNames() {
        if (activityClassNames != null) {
            activityClassNames.clear();
        } else {
            activityClassNames = new ArrayList<>();
        }
        return activityClassNames;
    }

    public List<Class<? extends Activity>> getActivityClasses() {
        if (activityClasses != null) {
            activityClasses.clear();
        } else {
            activityClasses = new ArrayList<>();
        }
        return activityClasses;
    }

    public Handler getHandler() {
        return handler == null ? new Handler() : handler;
    }

    /**
     * 添加一个需要重启的Activity
     */
    public void addRestartActivity(Class<? extends Activity> activity) {
        // Merges the persisted list with the new class and saves it; for example, with stored [A,
        // B], adding B saves [A, B] and adding C saves [A, B, C].
        if (!initialized) {
            throw new RuntimeException("KeepAliveManager.init() should be invoked once firstly");
        }
        if (activity == null) {
            return;
        }
        List<String> classNames = getActivityClassNames();
        // Entries that failed to load come back as null and are dropped here, so saving also
        // prunes them.
        List<Class<? extends Activity>> activityList = loadRestartActivities();
        for (Class<? extends Activity> activityClass : activityList) {
            if (activityClass == null) {
                continue;
            }
            String className = activityClass.getCanonicalName();
            if (!classNames.contains(className)) {
                classNames.add(className);
            }
        }
        String activityName = activity.getCanonicalName();
        if (!classNames.contains(activityName)) {
            classNames.add(activityName);
        }
        // An ArrayList falls into put's Serializable branch and is stored as a Base64 string.
        SharePrefs.getInstance().put(Contants.SharePrefs.restartActivityListKey, classNames);
    }

    public void removeRestartActivity(Class<? extends Activity> activity) {
        if (!initialized) {
            throw new RuntimeException("KeepAliveManager.init() should be invoked once firstly");
        }
        if (activity == null) {
            return;
        }
        String className = activity.getCanonicalName();
        // Reassigns the shared field to its own cleared contents, reusing the same buffer.
        activityClassNames = getActivityClassNames();
        // For example, with stored [A, B, A], removing A saves [B].
        List<Class<? extends Activity>> activityList = loadRestartActivities();

        // Removes every unloadable entry and every entry with the same canonical name, then
        // rebuilds a name list without duplicates and saves it.
        Iterator iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Class<? extends Activity> activityInList = (Class<? extends Activity>) iterator.next();
            if (activityInList == null) {
                iterator.remove();
                continue;
            }
            String classNameNext = activityInList.getCanonicalName();
            // 移除集合中所有的该Activity
            if (className.equals(classNameNext)) {
                iterator.remove();
            }
        }
        // 转为className集合
        iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Class<? extends Activity> activityInList = (Class<? extends Activity>) iterator.next();
            String classNameNext = activityInList.getCanonicalName();
            if (!activityClassNames.contains(classNameNext)) {
                activityClassNames.add(classNameNext);
            }
        }
        SharePrefs.getInstance().put(Contants.SharePrefs.restartActivityListKey, activityClassNames);
    }

    /**
     * 获取需要重启的Activity
     */
    public List<Class<? extends Activity>> loadRestartActivities() {
        // Returns the shared activityClasses field, so the next call clears this result.
        if (!initialized) {
            throw new RuntimeException("KeepAliveManager.init() should be invoked once firstly");
        }
        activityClasses = getActivityClasses();
        // getObject yields null when the key is absent or decoding fails, giving an empty list.
        List<String> objList = (List<String>) SharePrefs.getInstance().getObject(Contants.SharePrefs.restartActivityListKey);
        if (objList == null) {
            return activityClasses;
        }
        for (String className : objList) {
            Class clazz = null;
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // An unloadable name adds null, so callers must expect null entries.
            activityClasses.add(clazz);

        }
        return activityClasses;
    }

    public void restartActivities() {
        List<Class<? extends Activity>> activityClasses = loadRestartActivities();
        // Nothing is restarted when the first entry failed to load.
        if (activityClasses == null || activityClasses.size() == 0 || activityClasses.get(0) == null) {
            return;
        }
        for (Class<? extends Activity> activityClass : activityClasses) {
            if (activityClass == null) {
                // The loop stops at the first null class or when appContext is null, so later
                // entries are not started.
                return;
            }
            if (activityClass != null) {
                if (appContext != null) {
                    Intent intent = new Intent(appContext, activityClass);
                    // NEW_TASK is needed because appContext is not an Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                    Log.e(LOG_TAG, "正在重启 CanonicalName = " + activityClass.getCanonicalName());
                    continue;
                }
            }
            return;
        }
    }

    /**
     * Static, set by start and stop and read by the screen-off callback.
     */
    private static boolean running;

    public void start() {
        if (!initialized) {
            throw new RuntimeException("KeepAliveManager.init() should be invoked once firstly");
        }
        SharePrefs.getInstance().put(Contants.SharePrefs.isRunningKeepAliveKey, true);

        running = true;
        startDaemonService();
        startMusicService();
        enableHwPush();
    }

    public void stop() {
        if (!initialized) {
            throw new RuntimeException("KeepAliveManager.init() should be invoked once firstly");
        }
        SharePrefs.getInstance().put(Contants.SharePrefs.isRunningKeepAliveKey, false);
        Log.e("KeepAliveManager","111111111111111111");

        running = false;
        stopDaemonService();
        stopMusicService();
        disableHwPush();
    }
}
