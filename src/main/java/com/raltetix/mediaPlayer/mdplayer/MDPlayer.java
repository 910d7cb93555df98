/*
 * A video view that drives one android.media.MediaPlayer at a time. play(url, pos) releases any
 * previous player, builds a new one, wires its callbacks and prepares it asynchronously; the
 * prepared callback then sets the seek range, applies the pending seek and starts playback if that
 * is still wanted. The flags preparing, prepared and playOnPrepared carry state between play,
 * start, pause, stop and those callbacks, so calling start before preparation finishes only defers
 * the start. The surface holder arrives through SurfaceHolder.Callback and is attached whenever a
 * player exists. A main-looper handler drives the one-second progress refresh and the timed
 * removal of danmaku lines.
 */
package com.raltetix.mediaPlayer.mdplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.interfaces.ReWriteClickEvent1;
import com.raltetix.news.yangjiangrb.R;

/**
 * The app's own video player view: android.media.MediaPlayer drawing on a SurfaceView, with a top
 * bar (back, title, share, comment), a control bar (play/pause, position, seek bar, danmaku switch,
 * full screen), a live mode (no seeking, a 直播 badge), network-change prompts and a danmaku layer.
 * Setters return the player so the host can chain them.
 */
public class MDPlayer extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback {

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnCommentListener {
        void editorComment();
    }

    public interface OnCommentClickListener extends OnCommentListener {
    }

    public interface OnShareListener {
        void showSharePlatform();
    }

    public interface OnShareClickListener extends OnShareListener {
    }

    /** A danmaku line stays this long on the screen. */
    private static final int DANMAKU_TIME = 8000;
    /**
     * At most this many lines are shown; adding one more first drops the oldest, which is child 0.
     */
    private static final int DANMAKU_LINES = 5;

    /**
     * Bound to the main looper so that posted UI work (the progress refresh and danmaku removal)
     * runs on the UI thread; onDestroy clears every message still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null before the first play and after release; every play call replaces it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; play attaches it to a new player
     * only when it is set.
     */
    private SurfaceHolder surfaceHolder;
    private String url;
    /**
     * Position in ms to seek to once the player is prepared; 0 or less starts from the beginning,
     * and live streams ignore it.
     */
    private int seekOnPrepared;
    /**
     * True from a successful prepareAsync until the prepared callback, an error or release.
     */
    private boolean preparing;
    private boolean prepared;
    /**
     * Tells the prepared callback whether to start playback; pause and stop clear it, so a
     * preparation still in progress does not start playing on its own.
     */
    private boolean playOnPrepared;
    /**
     * Set by onPause only when it actually paused playback or cancelled a pending start, so
     * onResume resumes only in that case.
     */
    private boolean pausedByHost;
    private boolean live;
    private boolean fullScreen;
    private boolean danmakuOn = true;
    /**
     * Any value other than "fitXY" makes fitVideo keep the video's aspect ratio inside the view.
     */
    private String scaleType = "fitXY";

    private View topBar, bottomBar, loading, backIcon, liveLabel;
    private TextView title, status, currentTime, endTime, playButton, fullScreenButton, danmakuButton;
    private SeekBar seekBar;
    private SurfaceView surfaceView;
    private LinearLayout danmakuLayer;

    private OnNetChangeListener netChangeListener;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private OnCommentListener commentListener;
    private OnShareListener shareListener;
    private Runnable completeRunnable;
    private ReWriteClickEvent1 reWriteInterface;
    private BroadcastReceiver netReceiver;

    public MDPlayer(Context context) {
        this(context, null);
    }

    public MDPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself (attachToRoot true), so the layout's views become
        // children of this FrameLayout and findViewById finds them.
        LayoutInflater.from(context).inflate(R.layout.md_player, this, true);
        surfaceView = (SurfaceView) findViewById(R.id.app_video_surface);
        topBar = findViewById(R.id.app_video_top_box);
        bottomBar = findViewById(R.id.app_video_bottom_box);
        loading = findViewById(R.id.app_video_loading);
        backIcon = findViewById(R.id.app_video_finish);
        liveLabel = findViewById(R.id.app_video_live);
        title = (TextView) findViewById(R.id.app_video_title);
        status = (TextView) findViewById(R.id.app_video_status);
        currentTime = (TextView) findViewById(R.id.app_video_currentTime);
        endTime = (TextView) findViewById(R.id.app_video_endTime);
        playButton = (TextView) findViewById(R.id.app_video_play);
        fullScreenButton = (TextView) findViewById(R.id.app_video_fullscreen);
        danmakuButton = (TextView) findViewById(R.id.app_video_danmaku);
        seekBar = (SeekBar) findViewById(R.id.app_video_seekBar);
        danmakuLayer = (LinearLayout) findViewById(R.id.app_video_danmaku_layer);

        // surfaceCreated may come before or after play; both paths attach the display, so either
        // order works.
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        danmakuButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        findViewById(R.id.app_video_share).setOnClickListener(this);
        findViewById(R.id.app_video_comment).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only when the user releases the thumb, and only on a prepared, non-live
                // stream; progress is in ms because the bar's max is the duration.
                if (prepared && !live) {
                    mediaPlayer.seekTo(bar.getProgress());
                }
            }
        });
    }

    // ---- playback ----

    public MDPlayer play(String url) {
        return play(url, 0);
    }

    /** Opens url and starts it once prepared, at position pos (ms) when pos is above 0. */
    public MDPlayer play(String url, int pos) {
        // The url is kept so that start and restartLive can reopen it after stop or an error.
        this.url = url;
        seekOnPrepared = pos;
        playOnPrepared = true;
        // release resets preparing and prepared and stops the progress refresh, but it leaves the
        // seekOnPrepared and playOnPrepared values just set here.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                prepared = true;
                loading.setVisibility(View.GONE);
                // The duration in ms becomes the seek bar max, so bar progress and player
                // positions share one unit; for example, 125000 ms shows as 02:05.
                seekBar.setMax(mp.getDuration());
                endTime.setText(time(mp.getDuration()));
                // Seeking before start makes playback begin at pos; live streams skip the seek.
                if (seekOnPrepared > 0 && !live) {
                    mp.seekTo(seekOnPrepared);
                }
                // pause or stop may have cleared this flag during preparation; in that case the
                // source stays prepared but idle.
                if (playOnPrepared) {
                    start();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At completion isPlaying is false, so this shows the play label and stops the
                // progress refresh before the host's completion runnable runs.
                updatePlayButton();
                if (completeRunnable != null) {
                    completeRunnable.run();
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start and end toggle the spinner; the host listener receives these and
                // every other info code.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loading.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    loading.setVisibility(View.GONE);
                }
                if (infoListener != null) {
                    infoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showError(what, extra);
                // Returning true tells MediaPlayer the error was handled, so it does not go on to
                // call the completion listener.
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                fitVideo(width, height);
            }
        });
        // If the surface does not exist yet, surfaceCreated attaches it later.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        status.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // preparing is set only after both calls succeed. A failure in setDataSource or
            // prepareAsync goes to showError, which reports MEDIA_ERROR_UNKNOWN with extra 0.
            preparing = true;
        } catch (Exception e) {
            showError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        return this;
    }

    public MDPlayer playAt(String url, int pos) {
        return play(url, pos);
    }

    /** Plays another stream of the same video, from the current position unless live. */
    public MDPlayer switchStream(String url) {
        // For example, at 42000 ms on an on-demand stream, the new url is prepared and then sought
        // to 42000; when nothing is prepared the position is 0, so the new stream starts from the
        // beginning.
        return play(url, live ? 0 : getCurrentPosition());
    }

    public MDPlayer playSwitch(String url) {
        return switchStream(url);
    }

    public void restartLive() {
        // Reopens the last url from the beginning, replacing the current player.
        play(url);
    }

    /** Starts (or resumes) playback; before the source is prepared it starts once prepared. */
    public void start() {
        // There are three cases. If prepared, playback starts now and the host is notified. If
        // preparing, start is only flagged for the prepared callback. Otherwise (after stop or an
        // error) the last url is reopened from 0. With no url, nothing happens.
        if (prepared) {
            mediaPlayer.start();
            status.setVisibility(View.GONE);
            updatePlayButton();
            if (reWriteInterface != null) {
                // Passes 0 to the host's clickEvent1 each time playback actually starts.
                reWriteInterface.clickEvent1(0);
            }
        } else if (preparing) {
            playOnPrepared = true;
        } else if (url != null) {
            play(url);
        }
    }

    public void pause() {
        playOnPrepared = false;
        // Only a prepared, playing player is paused; the label and the progress refresh are
        // updated in every case.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        updatePlayButton();
    }

    public void stop() {
        playOnPrepared = false;
        if (prepared) {
            mediaPlayer.stop();
            // A stopped MediaPlayer must be prepared again before it can play, so prepared is
            // cleared and a later start goes through play(url), which reopens from 0.
            prepared = false;
        }
        loading.setVisibility(View.GONE);
        updatePlayButton();
    }

    public boolean isPlaying() {
        // The prepared guard returns false whenever mediaPlayer is null or not yet prepared,
        // because release clears prepared when it nulls the player.
        return prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        preparing = false;
        prepared = false;
    }

    /**
     * The failed player stays in place; the next start finds neither flag set and reopens url
     * through play.
     */
    private void showError(int what, int extra) {
        preparing = false;
        prepared = false;
        loading.setVisibility(View.GONE);
        status.setText("视频播放出错");
        status.setVisibility(View.VISIBLE);
        updatePlayButton();
        if (errorListener != null) {
            errorListener.onError(what, extra);
        }
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself every 1000 ms only while playing, so it stops on its own at pause
            // or completion; updatePlayButton starts it again.
            if (prepared) {
                int pos = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(pos);
                currentTime.setText(time(pos));
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    private void updatePlayButton() {
        boolean playing = isPlaying();
        playButton.setText(playing ? "暂停" : "播放");
        // Removing the task before posting it leaves at most one refresh pending, however often
        // this is called.
        handler.removeCallbacks(progressTask);
        if (playing) {
            handler.post(progressTask);
        }
    }

    private static String time(int ms) {
        int s = ms / 1000;
        // Minutes do not roll over into hours: 3725000 ms gives s = 3725 and shows 62:05.
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    /** "fitXY" fills the view; any other scale type keeps the video's aspect ratio inside it. */
    private void fitVideo(int width, int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        // Falls back to filling the view while any size is unknown; this also keeps the divisions
        // below from dividing by zero.
        if ("fitXY".equals(scaleType) || width == 0 || height == 0 || getWidth() == 0) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        } else if (getWidth() * height > getHeight() * width) {
            lp.height = getHeight();
            lp.width = getHeight() * width / height;
        } else {
            // Otherwise the width is kept and the height follows: a 1080x1920 view with a
            // 1920x1080 video gets height 1080*1080/1920 = 607.
            lp.width = getWidth();
            lp.height = getWidth() * height / width;
        }
        surfaceView.setLayoutParams(lp);
    }

    // ---- host lifecycle ----

    public void onPause() {
        // Also covers a start still waiting on preparation; pause clears playOnPrepared, and
        // onResume's start sets it again or starts the now-prepared player.
        if (isPlaying() || (preparing && playOnPrepared)) {
            pause();
            pausedByHost = true;
        }
    }

    public void onResume() {
        if (pausedByHost) {
            pausedByHost = false;
            start();
        }
    }

    public void onDestroy() {
        release();
        // Drops every pending post on the handler, including danmaku removals not yet due.
        handler.removeCallbacksAndMessages(null);
        if (netReceiver != null) {
            getContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    /** In full screen, back returns to portrait and is consumed. */
    public boolean onBackPressed() {
        // fullScreen is set only in onConfigurationChanged, from the landscape orientation.
        if (fullScreen) {
            Activity activity = activity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full screen is derived from orientation alone: landscape counts as full screen, whatever
        // caused the rotation.
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        fullScreenButton.setText(fullScreen ? "退出全屏" : "全屏");
    }

    private Activity activity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it finds an Activity, and returns null for any chain
        // that has none.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---- views ----

    public View findView(int id) {
        return findViewById(id);
    }

    public MDPlayer setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public MDPlayer setScaleType(String scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public MDPlayer setLive(boolean live) {
        this.live = live;
        // Only the views and the flag change here; the current player is untouched, and the flag
        // takes effect in the next prepared callback, in switchStream and in seek handling.
        seekBar.setVisibility(live ? View.GONE : View.VISIBLE);
        currentTime.setVisibility(live ? View.GONE : View.VISIBLE);
        endTime.setVisibility(live ? View.GONE : View.VISIBLE);
        liveLabel.setVisibility(live ? View.VISIBLE : View.GONE);
        return this;
    }

    public void showLiveViews() {
        liveLabel.setVisibility(View.VISIBLE);
    }

    public void hideLiveViews() {
        liveLabel.setVisibility(View.GONE);
    }

    public void showControls() {
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    public void hideControls() {
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    public MDPlayer setShowNavigation(boolean show) {
        backIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public MDPlayer setShowNavIcon(boolean show) {
        return setShowNavigation(show);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.app_video_play) {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        } else if (id == R.id.app_video_surface) {
            // Tapping the video toggles both bars, based on the bottom bar's visibility.
            if (bottomBar.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
        } else if (id == R.id.app_video_fullscreen) {
            Activity activity = activity();
            if (activity != null) {
                // This only requests an orientation; fullScreen and the button label change once
                // onConfigurationChanged reports the new orientation.
                activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (id == R.id.app_video_danmaku) {
            // Turning danmaku off hides the layer but keeps its lines, and addDanmu still adds new
            // lines while the layer is hidden.
            danmakuOn = !danmakuOn;
            danmakuLayer.setVisibility(danmakuOn ? View.VISIBLE : View.GONE);
            danmakuButton.setText(danmakuOn ? "弹幕开" : "弹幕关");
        } else if (id == R.id.app_video_finish) {
            Activity activity = activity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (id == R.id.app_video_share) {
            if (shareListener != null) {
                shareListener.showSharePlatform();
            }
        } else if (id == R.id.app_video_comment) {
            if (commentListener != null) {
                commentListener.editorComment();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept so that a player created later by play gets it too.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display from the player; playback itself is not paused.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    // ---- danmaku ----

    /**
     * Shows text (with the sender's picture at imageUrl) as a danmaku line; the user's own lines are yellow.
     * Nothing once the player's activity is destroyed (a barrage list that came after the room was left).
     */
    public void addDanmu(boolean isSelf, String text, String imageUrl) {
        Activity activity = activity();
        // A null activity (a context chain without one) still lets the line be added.
        if (activity != null && activity.isDestroyed()) return;
        final LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        // 20 dp converted to pixels, for example 60 px at density 3.0.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(getContext());
        line.addView(image, new LinearLayout.LayoutParams(size, size));
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(getContext()).load(imageUrl).into(image);
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(14);
        textView.setTextColor(isSelf ? Color.YELLOW : Color.WHITE);
        textView.setShadowLayer(2, 1, 1, Color.BLACK);
        line.addView(textView);
        // With 5 lines shown, adding a sixth removes the oldest first.
        if (danmakuLayer.getChildCount() >= DANMAKU_LINES) {
            danmakuLayer.removeViewAt(0);
        }
        danmakuLayer.addView(line);
        // Each line removes itself after DANMAKU_TIME ms; if the cap has already dropped it,
        // removeView finds no such child and does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                danmakuLayer.removeView(line);
            }
        }, DANMAKU_TIME);
    }

    public void addDanmaku(boolean isSelf, String text, String imageUrl) {
        addDanmu(isSelf, text, imageUrl);
    }

    // ---- network prompts ----

    /** When enabled, connectivity changes show a prompt on the player and reach the OnNetChangeListener. */
    public MDPlayer setNetChangeEnabled(boolean enabled) {
        // Registers the receiver at most once and unregisters only a receiver that exists;
        // onDestroy also unregisters it.
        if (enabled && netReceiver == null) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetChange();
                }
            };
            getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!enabled && netReceiver != null) {
            getContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        return this;
    }

    /**
     * Shares a name with the listener setter but takes a boolean, and turns the network receiver
     * on or off.
     */
    public MDPlayer setNetChangeListener(boolean enabled) {
        return setNetChangeEnabled(enabled);
    }

    private void onNetChange() {
        // There are four outcomes: no active network, a network that is not connected, Wi-Fi with
        // no prompt, and any other connected type, treated as mobile with a warning.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String prompt = null;
        if (info == null) {
            prompt = "无网络连接";
            if (netChangeListener != null) netChangeListener.onNoAvailable();
        } else if (!info.isConnected()) {
            prompt = "网络连接已断开";
            if (netChangeListener != null) netChangeListener.onDisConnect();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            if (netChangeListener != null) netChangeListener.onWifi();
        } else {
            prompt = "正在使用移动网络播放";
            if (netChangeListener != null) netChangeListener.onMobile();
        }
        // The prompt shares the status view with the playback error text, so switching to Wi-Fi
        // also hides an error that is showing.
        if (prompt != null) {
            status.setText(prompt);
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
    }

    // ---- listeners ----

    public MDPlayer setNetChangeListener(OnNetChangeListener listener) {
        netChangeListener = listener;
        return this;
    }

    public MDPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        return setNetChangeListener(listener);
    }

    public MDPlayer setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    public MDPlayer setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
        return this;
    }

    public MDPlayer setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public MDPlayer setOnCommentListener(OnCommentListener listener) {
        commentListener = listener;
        return this;
    }

    /**
     * OnCommentClickListener declares nothing of its own, so both setters fill the same field.
     */
    public MDPlayer setOnCommentClickListener(OnCommentClickListener listener) {
        return setOnCommentListener(listener);
    }

    public MDPlayer setOnShareListener(OnShareListener listener) {
        shareListener = listener;
        return this;
    }

    public MDPlayer setOnShareClickListener(OnShareClickListener listener) {
        return setOnShareListener(listener);
    }

    /**
     * There is a single completion slot; setOnCompleteRunnable and onComplete overwrite the same
     * runnable.
     */
    public MDPlayer setOnCompleteListener(Runnable runnable) {
        completeRunnable = runnable;
        return this;
    }

    public MDPlayer setOnCompleteRunnable(Runnable runnable) {
        return setOnCompleteListener(runnable);
    }

    public MDPlayer onComplete(Runnable runnable) {
        return setOnCompleteListener(runnable);
    }

    /** Told (clickEvent1) whenever this player starts, so the host can stop its other players. */
    public MDPlayer setReWriteInterface(ReWriteClickEvent1 reWriteInterface) {
        this.reWriteInterface = reWriteInterface;
        return this;
    }
}
