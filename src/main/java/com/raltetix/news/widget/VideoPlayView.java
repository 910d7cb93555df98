/*
 * Extends the jzvd standard player with a custom layout, two mirrored mute icons, callbacks for
 * clicks, start and completion, and its own fullscreen and tiny-window switching. The icons volume
 * and volume1 share one meaning: selected means the shared JZMediaManager player is at volume 1,
 * and unselected means 0. isAd, set by setAdVolume, picks which icon is shown and whether
 * preparation leaves the sound off. Fullscreen and tiny mode each build another instance of this
 * class by reflection, then move the shared texture view and current state into it. Most other
 * overrides only log, then delegate.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;

import com.raltetix.news.interfaces.ReWriteClickEvent;
import com.raltetix.news.interfaces.ReWriteListener;
import com.raltetix.news.utils.DensityUtils;
import com.raltetix.news.yangjiangrb.R;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;

public class VideoPlayView extends JZVideoPlayerStandard {
    /**
     * Row holding volume1; it is shown for non-ad videos and hidden for ads, the opposite of
     * volume.
     */
    LinearLayout ly_volume;
    ImageView volume1, volume;
    int UrlIndex = 0;
    /**
     * False until the first onPrepared after init; in tiny mode only that first preparation mutes
     * the sound.
     */
    boolean isPrepare = false;
    ReWriteListener reWriteListener;
    ReWriteClickEvent reWriteInterface;
    /**
     * Single slot, replaced by addClickStartButtonListener; it is called when the start button is
     * pressed while the player is still in its normal state.
     */
    ClickStartButtonListener clickStartButtonListener;
    boolean isStart;
    //广告默认静音
    boolean isAd;


    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayView(Context context) {
        super(context);
    }

    /**
     * Replaces the library's layout. It must contain the volume, volume1 and ly_volume1 views that
     * init looks up, or init throws on the null results.
     */
    public int getLayoutId() {
        return R.layout.define_jz_layout;
    }

    @Override
    public void init(Context context) {
        // The library setup runs first, before the icons are looked up; both icons send their
        // clicks to this view's onClick.
        super.init(context);
        volume = (ImageView) findViewById(R.id.volume);
        volume.setOnClickListener(this);
        volume1 = (ImageView) findViewById(R.id.volume1);
        volume1.setOnClickListener(this);
        ly_volume = (LinearLayout) findViewById(R.id.ly_volume1);

        isPrepare = false;

    }

    /**
     * Gets listener(0) after the library handles auto-completion and listener1(0) after each
     * startVideo.
     */
    public void setReWriteListener(ReWriteListener reWriteListener) {
        this.reWriteListener = reWriteListener;
    }

    /**
     * Gets clickEvent(0) at the start of every onClick, before any button-specific handling.
     */
    public void setReWriteInterface(ReWriteClickEvent reWriteInterface) {
        this.reWriteInterface = reWriteInterface;
    }

    @Override
    public void onAutoCompletion() {
        Log.d("bug", "onAutoCompletion");
        super.onAutoCompletion();
        if (reWriteListener != null) {
            reWriteListener.listener(0);
        }
    }

    /**
     * Like many overrides here, this only logs and delegates, adding no behavior of its own.
     */
    @Override
    public void cancelDismissControlViewTimer() {
        Log.d("bug", "cancelDismissControlViewTimer");
        super.cancelDismissControlViewTimer();
    }

    @Override
    public void changeUiToComplete() {
        Log.d("bug", "changeUiToComplete");
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        Log.d("bug", "changeUiToError");
        super.changeUiToError();
    }

    @Override
    public void changeUiToNormal() {
        Log.d("bug", "changeUiToNormal");
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPauseClear() {
        Log.d("bug", "changeUiToPauseClear");
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToPauseShow() {
        Log.d("bug", "changeUiToPauseShow");
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        Log.d("bug", "changeUiToPlayingClear");
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPlayingShow() {
        Log.d("bug", "changeUiToPlayingShow");
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPreparing() {
        Log.d("bug", "changeUiToPreparing");
        super.changeUiToPreparing();
    }

    @Override
    public void dismissBrightnessDialog() {
        Log.d("bug", "dismissBrightnessDialog");
        super.dismissBrightnessDialog();
    }

    @Override
    public void dismissProgressDialog() {
        Log.d("bug", "dismissProgressDialog");
        super.dismissProgressDialog();
    }

    @Override
    public void dismissVolumeDialog() {
        Log.d("bug", "dismissVolumeDialog");
        super.dismissVolumeDialog();
    }

    @Override
    public void dissmissControlView() {
        Log.d("bug", "dissmissControlView");
        super.dissmissControlView();
        if (currentState != CURRENT_STATE_NORMAL
                && currentState != CURRENT_STATE_ERROR
                && currentState != CURRENT_STATE_AUTO_COMPLETE) {

            post(new Runnable() {
                @Override
                public void run() {
                }
            });

        }
    }

    @Override
    public void onCLickUiToggleToClear() {
        Log.d("bug", "onCLickUiToggleToClear");
        super.onCLickUiToggleToClear();
    }

    /**
     * Order matters here. The outside callback sees every click first, and the start listener
     * fires before the library begins playback in super.onClick. A back_tiny click returns before
     * the library sees it.
     */
    @Override
    public void onClick(View v) {
        Log.d("bug", "onClick");
        if (reWriteInterface != null) {
            reWriteInterface.clickEvent(0);
        }

        if (v.getId() == R.id.start) {
            // This fires only in the normal state, so pausing or resuming does not trigger the
            // listener.
            if (currentState == CURRENT_STATE_NORMAL) {
                if (clickStartButtonListener != null) {
                    clickStartButtonListener.onClick();
                }

            }
        } else if (v.getId() == R.id.back_tiny) {
            Log.d("bug", "有点击");
            JZVideoPlayer.quitFullscreenOrTinyWindow();
            return;
        }
        Log.d("bug", "v=" + v.getId());
        super.onClick(v);
        // Runs after super.onClick. The volume is changed first and the icons only if that call
        // succeeds; any exception is caught and printed, leaving both icons unchanged.
        if (v.getId() == R.id.volume) {
            if (volume.isSelected()) {
                try {
                    JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
                    volume.setSelected(false);
                    volume1.setSelected(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
                    volume.setSelected(true);
                    volume1.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (v.getId() == R.id.volume1) {
            // Same toggle for the other icon, but here the icons flip before the volume call and
            // no exception is caught.
            if (volume1.isSelected()) {
                volume1.setSelected(false);
                volume.setSelected(false);
                JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
            } else {
                volume1.setSelected(true);
                volume.setSelected(true);
                JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
            }

        } else if (v.getId() == R.id.back_tiny) {
            Log.d("bug", "有点击");
            backPress();
        }
    }


    @Override
    public void onClickUiToggle() {
        Log.d("bug", "onClickUiToggle");
        super.onClickUiToggle();
    }


    @Override
    public void onCompletion() {
        Log.d("bug", "onCompletion");
        super.onCompletion();
    }

    /**
     * Sets the starting volume once the media is ready. Outside tiny mode, a normal video gets
     * sound and selected icons. An ad gets volume 0, with its icons left unselected as startVideo
     * set them. In tiny mode only the first preparation after init mutes; later ones keep whatever
     * volume was set.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        Log.d("bug", "onPrepared");
        if (currentScreen != SCREEN_WINDOW_TINY) {
            if (!isAd) {
                //非广告
                volume1.setSelected(true);
                volume.setSelected(true);
                JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
            } else {
                //广告

                JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
            }


            Log.i("bug", "currentScreen != SCREEN_WINDOW_TINY");

        } else if (currentScreen == SCREEN_WINDOW_TINY && !isPrepare) {
            Log.i("bug", "currentScreen == SCREEN_WINDOW_TINY && !isPrepare");
            JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
        }
        Log.i("bug", "currentScreen");
        // Set after the checks so that the tiny-mode branch above can see whether an earlier
        // preparation happened.
        isPrepare = true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("bug", "onStartTrackingTouch");
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStateAutoComplete() {
        Log.d("bug", "onStateAutoComplete");
        super.onStateAutoComplete();
    }

    @Override
    public void onStateError() {
        Log.d("bug", "onStateError");
        super.onStateError();
    }

    @Override
    public void onStateNormal() {
        Log.d("bug", "onStateNormal");
        super.onStateNormal();
    }

    @Override
    public void onStatePause() {
        Log.d("bug", "onStatePause");
        super.onStatePause();
    }

    @Override
    public void onStatePlaying() {
        Log.d("bug", "onStatePlaying");
        super.onStatePlaying();
    }

    @Override
    public void onStatePreparing() {
        Log.d("bug", "onStatePreparing");
        super.onStatePreparing();
    }

    @Override
    public void onStatePreparingChangingUrl(int urlMapIndex, long seekToInAdvance) {
        Log.d("bug", "onStatePreparingChangingUrl");
        super.onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("bug", "onStopTrackingTouch");
        super.onStopTrackingTouch(seekBar);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("bug", "onTouch");
        return super.onTouch(v, event);
    }

    @Override
    public void resetProgressAndTime() {
        Log.d("bug", "resetProgressAndTime");
        super.resetProgressAndTime();
    }

    /**
     * Must run after init, since it uses the looked-up icons, and before preparation, since
     * onPrepared and the fullscreen methods read isAd. An ad shows the single volume icon; a
     * normal video shows the ly_volume1 row instead.
     */
    public void setAdVolume(boolean isAd) {
        this.isAd = isAd;
        if (isAd) {
            volume.setVisibility(View.VISIBLE);
            ly_volume.setVisibility(View.GONE);
        } else {
            volume.setVisibility(View.GONE);
            ly_volume.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int coverImg, int bottomPro) {
        Log.d("bug", "setAllControlsVisiblity");
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, bottomPro);
    }

    @Override
    public void setBatteryLevel() {
        Log.d("bug", "setBatteryLevel");
        super.setBatteryLevel();
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        Log.d("bug", "setBufferProgress");
        super.setBufferProgress(bufferProgress);
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);

    }

    @Override
    public void setSystemTimeAndBattery() {
        Log.d("bug", "setSystemTimeAndBattery");
        super.setSystemTimeAndBattery();
    }

    @Override
    public void showBrightnessDialog(int brightnessPercent) {
        Log.d("bug", "showBrightnessDialog");
        super.showBrightnessDialog(brightnessPercent);
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
        Log.d("bug", "showProgressDialog");

        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
    }

    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
        Log.d("bug", "showVolumeDialog");

        super.showVolumeDialog(deltaY, volumePercent);
    }

    @Override
    public void showWifiDialog() {
        Log.d("bug", "showWifiDialog");

        super.showWifiDialog();
    }

    @Override
    public void startDismissControlViewTimer() {
        Log.d("bug", "startDismissControlViewTimer");

        super.startDismissControlViewTimer();
    }

    @Override
    public void startVideo() {
        Log.d("bug", "startVideo");
        // After the library starts playback, both icons show as muted and volume is raised above
        // its siblings; then the outside listener gets listener1(0).
        super.startVideo();
        volume.setSelected(false);
        volume1.setSelected(false);
        volume.bringToFront();
        if (reWriteListener != null) {
            reWriteListener.listener1(0);
        }
    }

    /**
     * Replaces any earlier listener rather than adding to a list.
     */
    public void addClickStartButtonListener(ClickStartButtonListener clickListener) {
        clickStartButtonListener = clickListener;
    }

    /**
     * Follows the library's fullscreen switch, but uses this class's own constructor and adds
     * volume handling. Any player already under jz_fullscreen_id in the activity content view is
     * removed first, so only one fullscreen copy exists.
     */
    @Override
    public void startWindowFullscreen() {
        Log.i(TAG, "startWindowFullscreen  [" + this.hashCode() + "] ");
        JZVideoPlayer.hideSupportActionBar(getContext());
        ViewGroup vp = (ViewGroup) (JZUtils.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
        final View old = vp.findViewById(R.id.jz_fullscreen_id);
        if (old != null) {
            vp.removeView(old);
        }
        // A view can have only one parent, so the shared texture view is detached here before the
        // new player's addTextureView attaches it again.
        textureViewContainer.removeView(JZMediaManager.textureView);
        try {
            // Needs a public constructor on the runtime class that takes only a Context, which
            // this class provides; a subclass without one fails here and the exception is logged
            // below.
            Constructor<JZVideoPlayer> constructor = (Constructor<JZVideoPlayer>) (Constructor) getClass().getConstructor(Context.class);
            JZVideoPlayer jzVideoPlayer = constructor.newInstance(getContext());
            jzVideoPlayer.setId(R.id.jz_fullscreen_id);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            vp.addView(jzVideoPlayer, lp);

            jzVideoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // The new player gets the same sources, URL index and state, so it shows the same
            // media and state as this one.
            jzVideoPlayer.setUp(dataSourceObjects, currentUrlMapIndex, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, objects);
            jzVideoPlayer.setState(currentState);
            jzVideoPlayer.addTextureView();
            JZVideoPlayerManager.setSecondFloor(jzVideoPlayer);
            JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
            // Resets this inline player's own UI to idle while the fullscreen copy takes over.
            onStateNormal();
            // Carries the buffered amount over to the new seek bar.
            jzVideoPlayer.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
            jzVideoPlayer.startProgressTimer();
            JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            // Muting first and then unmuting only for non-ads leaves an ad at volume 0 and a
            // normal video audible, with the new player's icons selected; the icons of this inline
            // player are not touched.
            JZMediaManager.instance().jzMediaInterface.setVolume(
                    0,
                    0
            );

            if (!isAd) {
                ((ImageView) jzVideoPlayer.findViewById(R.id.volume1)).setSelected(true);
                ((ImageView) jzVideoPlayer.findViewById(R.id.volume)).setSelected(true);
                JZMediaManager.instance().jzMediaInterface.setVolume(
                        1,
                        1
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("bug","全屏失败"+e.getMessage());
            Log.d("bug","全屏失败"+e.getLocalizedMessage());
        }
        Log.d("bug", "开始全屏");
    }

    /**
     * Variant used when leaving the tiny window: the new player is set up from a single URL
     * instead of this player's source map, and it can be sent to a given position. Otherwise it
     * follows the steps of the no-argument version.
     */
    public void startWindowFullscreen(String succesUrl,long seekToInAdvance) {
        Log.i(TAG, "startWindowFullscreen  [" + this.hashCode() + "] ");
        JZVideoPlayer.hideSupportActionBar(getContext());
        ViewGroup vp = (ViewGroup) (JZUtils.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
        final View old = vp.findViewById(R.id.jz_fullscreen_id);
        if (old != null) {
            vp.removeView(old);
        }
        textureViewContainer.removeView(JZMediaManager.textureView);
        try {
            Constructor<JZVideoPlayer> constructor = (Constructor<JZVideoPlayer>) (Constructor) getClass().getConstructor(Context.class);
            JZVideoPlayer jzVideoPlayer = constructor.newInstance(getContext());
            jzVideoPlayer.setId(R.id.jz_fullscreen_id);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            vp.addView(jzVideoPlayer, lp);

            jzVideoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // Only the URL and the fullscreen mode are passed, so other entries in this player's
            // source map are not carried over.
            jzVideoPlayer.setUp(succesUrl, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, objects);
            jzVideoPlayer.setState(currentState);
            // When JZMediaManager.textureView is null, the new player starts through its start button and the position
            // goes to seekToInAdvance and JZMediaManager.seekTo; otherwise the position argument is not used.
            if (JZMediaManager.textureView == null) {
                jzVideoPlayer.startButton.performClick();
                jzVideoPlayer.seekToInAdvance = seekToInAdvance;
                JZMediaManager.seekTo(seekToInAdvance);
            }
            jzVideoPlayer.addTextureView();
            JZVideoPlayerManager.setSecondFloor(jzVideoPlayer);
            JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
            onStateNormal();
            jzVideoPlayer.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
            jzVideoPlayer.startProgressTimer();
            JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            JZMediaManager.instance().jzMediaInterface.setVolume(
                    0,
                    0
            );

            if (!isAd) {
                ((ImageView) jzVideoPlayer.findViewById(R.id.volume1)).setSelected(true);
                ((ImageView) jzVideoPlayer.findViewById(R.id.volume)).setSelected(true);
                JZMediaManager.instance().jzMediaInterface.setVolume(
                        1,
                        1
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("bug","全屏失败"+e.getMessage());
            Log.d("bug","全屏失败"+e.getLocalizedMessage());
        }
        Log.d("bug", "开始全屏");
    }


    /**
     * Moves playback into a small floating copy at the bottom right of the activity content view.
     * It returns at once in the normal, error or auto-complete state, and any earlier tiny player
     * under jz_tiny_id is removed first.
     */
    @Override
    public void startWindowTiny() {
        Log.i(TAG, "startWindowTiny  [" + this.hashCode() + "] ");
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR || currentState == CURRENT_STATE_AUTO_COMPLETE)
            return;
        // 进入小窗事件
        onEvent(9);
        ViewGroup vp = (ViewGroup) (JZUtils.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
        final View old = vp.findViewById(R.id.jz_tiny_id);
        if (old != null) {
            vp.removeView(old);
        }
        textureViewContainer.removeView(JZMediaManager.textureView);
        try {
            Constructor<JZVideoPlayer> constructor = (Constructor<JZVideoPlayer>) (Constructor) getClass().getConstructor(Context.class);
            final JZVideoPlayer jzVideoPlayer = constructor.newInstance(getContext());
            jzVideoPlayer.setId(R.id.jz_tiny_id);
            // A fixed 400 by 225 px box, which is 16:9, anchored at the bottom right with a 43 dp
            // bottom margin converted to pixels.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(400, 225);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.setMargins(0, 0, 0, DensityUtils.dp2px(getContext(), 43));
            vp.addView(jzVideoPlayer, lp);

            // Same hand-over as fullscreen: the new player takes the source map, URL index, state
            // and shared texture view, and this player returns to idle.
            jzVideoPlayer.setUp(dataSourceObjects, currentUrlMapIndex, JZVideoPlayer.SCREEN_WINDOW_TINY, objects);
            jzVideoPlayer.setState(currentState);
            jzVideoPlayer.addTextureView();
            JZVideoPlayerManager.setSecondFloor(jzVideoPlayer);
            onStateNormal();
            // The current source entry must be a LinkedHashMap holding URL_KEY_DEFAULT; otherwise
            // the cast or lookup throws inside the try, and the tiny player stays without its
            // click handler.
            final String url = ((LinkedHashMap) dataSourceObjects[currentUrlMapIndex]).get("URL_KEY_DEFAULT").toString();
            jzVideoPlayer.findViewById(R.id.surface_container).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("bug", "小窗全屏");
                    // The position is read from the tiny player before backPress closes it; then
                    // this inline player opens fullscreen on the saved URL at that position.
                    long seekToInAdvance = jzVideoPlayer.getCurrentPositionWhenPlaying();
                    JZVideoPlayer.backPress();
                    startWindowFullscreen(url,seekToInAdvance);
                }
            });

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("bug", "isPrepare=" + isPrepare);


    }

    /**
     * Callback for a start-button press made while the player is still in its normal state.
     */
    public interface ClickStartButtonListener {
        void onClick();
    }

    @Override
    public void updateStartImage() {
        Log.d("bug", "updateStartImage");
        super.updateStartImage();
    }
}
