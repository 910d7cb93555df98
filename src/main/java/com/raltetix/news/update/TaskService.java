/*
 * Downloads a file from a URL passed in the start intent, shows its progress in a custom
 * notification, and on success opens the package installer for it. onStartCommand registers a
 * receiver for the notification's button and then calls download. download builds the notification
 * and starts an xUtils GET whose callbacks drive updateNotification, downloadSuccess or
 * downloadFail. The status field, the request handle and the notification objects are shared
 * between those callbacks and the receiver, which uses status to decide whether a tap pauses,
 * resumes or dismisses. showNotificationProgress must run before anything edits mRemoteViews or
 * calls notify, because it creates them.
 */
package com.raltetix.news.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.raltetix.news.yangjiangrb.R;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

public class TaskService extends Service {

    private final int REQUEST_CODE_BROADCAST = 1;
    /**
     * The button's PendingIntent and the receiver's IntentFilter both use this action, so they
     * must change together.
     */
    private final String BROADCAST_ACTION_CLICK = "servicetask";
    /**
     * One id is used for every notify and cancel, so each update replaces the same notification.
     */
    private final int NOTIFICATION_ID = 1;
    /**
     * Only overwritten when a start intent arrives, so a null intent keeps the previous URL.
     */
    private String download_url;
    private String filePath = Environment.getExternalStorageDirectory() + "/ZBYJ/";
    /**
     * Null before the first download and left cancelled after a pause or failure, which is what
     * lets download start again.
     */
    private Callback.Cancelable cancelable;
    /**
     * Starts as DOWNLOADING because the first download begins as soon as the service starts.
     */
    private Status status = Status.DOWNLOADING;

    private MyBroadcastReceiver myBroadcastReceiver;

    private enum Status {
        DOWNLOADING, PAUSE, FAIL, SUCCESS
    }

    /**
     * bytes / 1024 is long division, so the fraction is dropped before rounding: 1536 bytes gives
     * 1, not 2.
     */
    private int byteToKB(long bytes) {
        return Math.round(bytes / 1024);
    }

    /**
     * Rounds to two decimals: 1,234,567 bytes is 1.1774 MB, times 100 is 117.74, which rounds to
     * 118, and 118 / 100 gives 1.18.
     */
    private float byteToMB(long bytes) {
        return Math.round((float) bytes / (1024 * 1024) * 100) / 100f;
    }

    /**
     * Picks the unit by threshold: 512 gives "512b", 2048 gives "2k", and 3,145,728 gives "3.0M".
     */
    private String formatSize(long bytes) {
        String formatSize = "";
        if (bytes >= 1024 * 1024) {
            formatSize = byteToMB(bytes) + "M";
        } else if (bytes >= 1024) {
            formatSize = byteToKB(bytes) + "k";
        } else {
            formatSize = bytes + "b";
        }
        return formatSize;
    }

    private File file;

    private void download() {
        // Ignores calls while a request is live; once the handle is cancelled by a pause or
        // failure, a new request may start.
        if (cancelable != null && !cancelable.isCancelled()) {
            return;
        }
        RequestParams request = new RequestParams(download_url);
        // The name is the text after the last slash, so "a/b/app.apk" is saved as app.apk.
        String fileName = download_url.substring(download_url.lastIndexOf("/") + 1);
        file = new File(filePath, fileName);
        // Rebuilds the notification and a fresh mRemoteViews on every call, including a resume
        // after pause or failure.
        showNotificationProgress(this);
        showFileName(fileName);
        request.setSaveFilePath(file.getPath());
        // Auto-resume lets xUtils continue a partial file instead of starting over.
        request.setAutoResume(true);
        request.setAutoRename(true);

        cancelable = x.http().get(request, new Callback.ProgressCallback<File>() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                updateNotification(total, current);
            }

            @Override
            public void onSuccess(File result) {
                downloadSuccess();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                downloadFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void downloadFail() {
        status = Status.FAIL;
        // The cancelled handle is the condition download checks before it allows a retry.
        if (!cancelable.isCancelled()) {
            cancelable.cancel();
        }
        // A tap now reaches the FAIL case of the receiver, which calls download again.
        mRemoteViews.setTextViewText(R.id.bt, "重试");
        mRemoteViews.setTextViewText(R.id.tv_message, "下载失败");
        // On Android 8.0+ this may rebuild notification, so it must come before notify.
        updateChannel(getApplicationContext());
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Builds an ACTION_VIEW intent for the APK, using a URI form chosen by API level, starts the
     * installer, stops the service and removes the notification.
     */
    private void downloadSuccess() {
        status = Status.SUCCESS;
        mRemoteViews.setTextViewText(R.id.bt, "完成");
        mRemoteViews.setTextViewText(R.id.tv_message, "下载完成");
        Intent install = new Intent(Intent.ACTION_VIEW);
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= 26) {
            //兼容Android 8.0
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is needed to start an activity from a Service; the read grant lets the
            // installer open the content URI.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // getUriForFile only works if the authority names a FileProvider whose configured
            // paths include this file.
            Uri contentUri = FileProvider.getUriForFile(this, "com.raltetix.news.yangjiangrb.fileprovider", file);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            startActivity(install);
            stopSelf();
            //通知安装完成后，更新通知栏
            notificationManager.cancel(NOTIFICATION_ID);
        } else if (currentapiVersion >= 24) {
            //兼容Android 7.0
            Uri contentUri = FileProvider.getUriForFile(this, "com.raltetix.news.yangjiangrb.fileprovider", file);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            stopSelf();
            startActivity(install);
            //通知安装完成后，更新通知栏
            notificationManager.cancel(NOTIFICATION_ID);
        } else {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            stopSelf();
            startActivity(install);
            //通知安装完成后，更新通知栏
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Receives taps on the notification button, which arrive as broadcasts from the PendingIntent
     * built in showNotificationProgress.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(BROADCAST_ACTION_CLICK)) {
                return;
            }
            switch (status) {
                case DOWNLOADING:
                    // Pausing is a cancel; the next tap calls download to issue a new request.
                    cancelable.cancel();
                    mRemoteViews.setTextViewText(R.id.bt, "下载");
                    mRemoteViews.setTextViewText(R.id.tv_message, "暂停中...");
                    status = Status.PAUSE;
                    updateChannel(getApplicationContext());
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    break;
                case FAIL:
                case PAUSE:
                    // download replaces mRemoteViews, so the labels are set afterwards, on the new
                    // views.
                    download();
                    mRemoteViews.setTextViewText(R.id.bt, "暂停");
                    mRemoteViews.setTextViewText(R.id.tv_message, "下载中...");
                    status = Status.DOWNLOADING;
                    updateChannel(getApplicationContext());
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    break;
                case SUCCESS:
                    // After success a tap only dismisses the notification.
                    notificationManager.cancel(NOTIFICATION_ID);
                    break;
            }
        }
    }


    /**
     * Built by showNotificationProgress, edited by the download callbacks and the receiver, and
     * rebuilt by updateChannel.
     */
    private RemoteViews mRemoteViews;
    private Notification notification;
    private NotificationManager notificationManager;
    NotificationCompat.Builder builderProgress;


    /**
     * True only on Android 8.0+ between showNotificationProgress and the next updateChannel, while
     * the default-importance channel is still in use.
     */
    boolean isConstructCN;

    /**
     * 显示Notification
     *
     * @param context
     */
    public void showNotificationProgress(Context context) {

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "default";
            String CHANNEL_NAME = "Primary Channel";
            // The first channel has default importance; updateChannel later replaces it with a
            // low-importance one.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);

            builderProgress = new NotificationCompat.Builder(context, CHANNEL_ID);
            isConstructCN = true;
        } else {
            builderProgress = new NotificationCompat.Builder(context);
        }


        builderProgress.setOngoing(true);

        builderProgress.setSmallIcon(com.jph.takephoto.R.mipmap.ic_launcher);
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(com.jph.takephoto.R.mipmap.ic_launcher)).getBitmap();
        builderProgress.setLargeIcon(bitmap);

        mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        mRemoteViews.setProgressBar(R.id.pb, 100, 0, false);
        mRemoteViews.setTextViewText(R.id.tv_message, "下载中...");
        mRemoteViews.setTextViewText(R.id.bt, "暂停");
        mRemoteViews.setImageViewResource(R.id.iv, com.jph.takephoto.R.mipmap.ic_launcher);
        Intent intentPause = new Intent(BROADCAST_ACTION_CLICK);
        // With flags 0 and a fixed request code, repeat calls get back the existing PendingIntent
        // for this action.
        PendingIntent pendingIntentPause = PendingIntent.getBroadcast(context, REQUEST_CODE_BROADCAST, intentPause, 0);
        mRemoteViews.setOnClickPendingIntent(R.id.bt, pendingIntentPause);

        builderProgress.setContent(mRemoteViews);
        builderProgress.setTicker(null);

        notification = builderProgress.build();

        //兼容Android 4.1版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On 4.1+ the same views also serve as the expanded layout.
            notification = builderProgress.build();
            notification.bigContentView = mRemoteViews;
        }
        // Assignment replaces every flag the builder set, including the ongoing flag from
        // setOngoing, leaving only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * On Android 8.0+, its first run after showNotificationProgress deletes the default channel
     * and rebuilds the builder and notification on a low-importance channel with no sound or
     * vibration, so progress updates stay quiet. On older versions, or once the switch is made, it
     * does nothing.
     */
    public void updateChannel(Context context) {
        if (isConstructCN) {
            isConstructCN = false;//保证只创建一次NotificationChannel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.deleteNotificationChannel("default");
                String CHANNEL_ID = "default1";
                String CHANNEL_NAME = "Primary Channel";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                channel.setLightColor(Color.GREEN);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.setSound(null, null);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
                builderProgress = new NotificationCompat.Builder(context, CHANNEL_ID);

                builderProgress.setOngoing(true);

                builderProgress.setSmallIcon(com.jph.takephoto.R.mipmap.ic_launcher);
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(com.jph.takephoto.R.mipmap.ic_launcher)).getBitmap();
                builderProgress.setLargeIcon(bitmap);
                // Reuses the current mRemoteViews, so labels set before this call carry over.
                builderProgress.setContent(mRemoteViews);
                builderProgress.setTicker(null);
                notification = builderProgress.build();

                //兼容Android 4.1版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification = builderProgress.build();
                    notification.bigContentView = mRemoteViews;
                }
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }
        }
    }

    private void showFileName(String fileName) {
        mRemoteViews.setTextViewText(R.id.tv_name, fileName.substring(fileName.lastIndexOf("/") + 1));
        updateChannel(getApplicationContext());
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void updateNotification(long total, long current) {
        mRemoteViews.setTextViewText(R.id.tv_size, formatSize(current) + "/" + formatSize(total));
        // For example, 3,000,000 of 12,000,000 bytes gives 0.25 * 100 = 25. With total 0 the float
        // division yields NaN or Infinity, which Math.round turns into 0 or Integer.MAX_VALUE.
        int progress = Math.round(current / (float) total * 100);//当前进度
        mRemoteViews.setTextViewText(R.id.tv_progress, progress + "%");
        mRemoteViews.setProgressBar(R.id.pb, 100, progress, false);
        updateChannel(getApplicationContext());
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public static void startDownloadTask(Context context, String download_url) {
        Intent intent = new Intent(context, TaskService.class);
        // Uses the extra key that onStartCommand reads.
        intent.putExtra("download_url", download_url);
        context.startService(intent);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancels a request still running, and unregisters the receiver only if one was
        // registered.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, leaves download_url unchanged; on a fresh
        // instance that value is null, so the service stops.
        if (intent != null) {
            download_url = intent.getStringExtra("download_url");
        }
        if (download_url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The receiver is registered before download shows the notification, so the first tap is
        // handled.
        registerBroadCast();
        download();

        return super.onStartCommand(intent, flags, startId);
    }

    private void registerBroadCast() {
        // Prevents a second registration on repeated starts, which would handle each tap twice.
        if (myBroadcastReceiver != null) {
            return;
        }
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_CLICK);
        registerReceiver(myBroadcastReceiver, intentFilter);
    }
}
