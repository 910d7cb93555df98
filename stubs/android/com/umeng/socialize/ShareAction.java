// Stand-in for Umeng U-Share 6.9 com.umeng.socialize.ShareAction: no platform app is reached; a share reports onStart, then onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public UMWeb getMedia() {
        return media;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener l = callback;
        // With no callback nothing happens at all, since this stub never reaches a platform app.
        if (l == null) {
            return;
        }
        l.onStart(p);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onResult(p);
            }
        });
    }

    /** Shows the share board: the user picks one of the display list's platforms, which is then shared to. */
    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].getShowWord();
        }
        // A plain AlertDialog list of platform names replaces Umeng's icon share board, and
        // menuBgShape and indicatorVisible are ignored.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPlatform(displayList[which]);
                        share();
                    }
                });
        if (config == null || config.cancelButtonVisible) {
            builder.setNegativeButton("取消", null);
        }
        AlertDialog dialog = builder.show();
        int position = config == null ? ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM : config.position;
        dialog.getWindow().setGravity(position == ShareBoardConfig.SHAREBOARD_POSITION_CENTER ? Gravity.CENTER
                : position == ShareBoardConfig.SHAREBOARD_POSITION_TOP ? Gravity.TOP : Gravity.BOTTOM);
    }
}
