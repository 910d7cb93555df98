/*
 * Creates Flutter platform views for video playback, choosing the view class from the creation
 * arguments and keeping each live view in an insertion-ordered map keyed by view id. When the host
 * goes to the background, onPause picks the latest view in the map that is playing, or else one
 * that asks to resume after an interruption. It records that view as the paused video, pauses its
 * manager, and may hand playback to a floating overlay window. onResume closes any overlay, takes
 * the position the overlay reached, and restarts the recorded view, seeking or replaying depending
 * on its url. The paused-video fields are shared by these calls and are cleared by removeVideoView
 * when that view is disposed.
 */
package com.example.fz_video_player_plugin

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.animation.BounceInterpolator
import com.example.fz_video_player_plugin.custom.CustomManager
import com.example.fz_video_player_plugin.floating.FloatPlayerView
import com.example.fz_video_player_plugin.floating.OnFloatWindowListener
import com.example.fz_video_player_plugin.floating.floatUtil.FloatWindow
import com.example.fz_video_player_plugin.view.FzFullVideoView
import com.example.fz_video_player_plugin.view.FzLivingVideoView
import com.example.fz_video_player_plugin.view.FzNormalVideoView
import com.example.fz_video_player_plugin.view.FzVideoView
import com.example.fz_video_player_plugin.view.IVideoView
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

/**
 * 负责创建FzVideoView
 */
class FzVideoPlayerFactory(
    private val messenger: BinaryMessenger,
    private val activity: Activity
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * Non-null only while an overlay is shown; onPause skips notifying the view of the pause when
     * it is set.
     */
    private var floatPlayerView: FloatPlayerView? = null
    /**
     * Reports overlay start, end and missing overlay permission to Flutter, separately from the
     * per-view channels.
     */
    private var floatVideoChannel = MethodChannel(messenger, "fz_float_video_manger")
    /**
     * Insertion order matters: onPause walks the entries in reverse so the latest-added view is
     * examined first.
     */
    private val videoViewMap = linkedMapOf<Int, IVideoView>()
    /**
     * Gates onResume, which does nothing unless onPause recorded a video since the last resume or
     * disposal.
     */
    private var hasPaused: Boolean = false
    private var currentPauseVideoId: Int? = null
    private var currentPauseVideo: IVideoView? = null
    private var currentPauseVideoManager: GSYVideoViewBridge? = null
    /**
     * Holds the overlay's playback position for onResume; -1 means none, and only values above 0
     * cause a seek or replay.
     */
    private var currentPositionFromFloat: Long = -1

    @Suppress("UNCHECKED_CAST")
    override fun create(context: Context?, id: Int, args: Any?): PlatformView {
        // Stays VIDEO when args is not a map or playerType is not an Int.
        var initPlayerType: FzPlayerType = FzPlayerType.VIDEO
        if (args is Map<*, *>) {
            val playerTypeOption = args["playerType"]
            if (playerTypeOption is Int) {
                initPlayerType = FzPlayerType.getFzPlayerType(args["playerType"] as Int)
            }
            // A value of 1 selects the Exo manager and any other Int selects Ijk; a non-Int value
            // leaves PlayerFactory's current setting unchanged.
            val playManager = args["playManager"]
            if (playManager is Int) {
                if (playManager == 1) {
                    PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
                } else {
                    PlayerFactory.setPlayManager(IjkPlayerManager::class.java)
                }
            }
        }
        // Every branch gives the view its own channel named after the view id, so Dart addresses
        // each view separately.
        val fzVideoView: IVideoView = when (initPlayerType) {
            FzPlayerType.VIDEO, FzPlayerType.LIST_VIDEO, FzPlayerType.FLOAT -> {
                FzVideoView(
                    id,
                    args,
                    MethodChannel(messenger, "plugins/fz_video_player_$id"),
                    activity,
                    initPlayerType
                )
            }
            FzPlayerType.LIVE, FzPlayerType.LIVE_PLAYBACK, FzPlayerType.TV -> {
                FzLivingVideoView(
                    id,
                    args,
                    MethodChannel(messenger, "plugins/fz_video_player_$id"),
                    activity,
                    initPlayerType
                )
            }
            FzPlayerType.FULLSCREEN_VIDEO -> {
                FzFullVideoView(
                    id,
                    args,
                    MethodChannel(messenger, "plugins/fz_video_player_$id"),
                    activity
                )
            }
            else -> {
                FzNormalVideoView(id, args, MethodChannel(messenger, "plugins/fz_video_player_$id"), activity)
            }
        }
        // The listener keeps the map and the paused-video fields from referring to a disposed
        // view.
        fzVideoView.setOnDisposedListener {
            removeVideoView(id)
        }
        videoViewMap[id] = fzVideoView
        // The cast assumes every IVideoView built above is also a PlatformView.
        return fzVideoView as PlatformView
    }

    /**
     * 应用进入后台调用
     */
    fun onPause() {
        //获取当前画布，只处理当前在最前面的画布视频
        videoViewMap.entries.reversed().find {
            // Only the first match is handled, so with several playing views only the latest one
            // is paused.
            it.value.player.gsyVideoManager.isPlaying
        }?.run {
            currentPauseVideoId = this.key
            currentPauseVideo = this.value
            currentPauseVideoManager = this.value.player.gsyVideoManager
            hasPaused = true
            //如果允许小窗口播放
            (currentPauseVideo?.playerArgs?.get("floatingWindowPlayEnable") == true).let {
                if (it && !isScreenLocked()) {
                    this@FzVideoPlayerFactory.currentPauseVideoManager?.let { videoManger ->
                        //判断用户是否不允许显示小窗口
                        showFloating(
                            videoManger,
                            currentPauseVideo!!.isMute,
                            currentPauseVideo!!.playWithCache()
                        )
                    }
                }
            }
        } ?: run {
            // Fallback for when nothing is playing: a view that wants to resume after an
            // interruption is still recorded, so onResume can restart it.
            videoViewMap.entries.reversed().find {
                it.value.shouldResumeAfterInterruption()
            }?.run {
                currentPauseVideoId = this.key
                currentPauseVideo = this.value
                currentPauseVideoManager = this.value.player.gsyVideoManager
                hasPaused = true
                this@FzVideoPlayerFactory.currentPauseVideoManager?.let { videoManger ->
                    if (currentPauseVideo!!.playerArgs?.get(
                            "floatingWindowPlayEnable"
                        ) == true && !isScreenLocked()
                    ) {
                        showFloating(
                            videoManger,
                            currentPauseVideo!!.isMute,
                            currentPauseVideo!!.playWithCache()
                        )
                    }
                }
            } ?: run {
                // With no candidate, onPause leaves all recorded state untouched and pauses
                // nothing.
                return
            }
        }
        // Pausing comes after showFloating, so the overlay reads the player's position before it
        // is paused.
        currentPauseVideoManager?.let {
            //暂停
            it.pause()
            // If showFloating returned early (no permission, finishing activity, no url),
            // floatPlayerView is still null and the view is told of the pause itself.
            if (floatPlayerView == null) {
                currentPauseVideo?.onActivityAndVideoPause()
            }
        }
    }

    /**
     * 活动回到前台调用
     */
    fun onResume() {
        //没有进行过暂停  直接返回
        if (!hasPaused) return
        hasPaused = false
        // Runs first so currentPositionFromFloat holds the overlay's final position before it is
        // used below.
        hideFloating()
        // Looks the view up again by id, so a view disposed while in the background gives null
        // here.
        var currentVideo = currentPauseVideoId?.run { videoViewMap[this] }
        currentPauseVideo = currentVideo
        currentPauseVideoManager = currentVideo?.player?.gsyVideoManager
        currentPauseVideoId = null
        //只有需要在中断后恢复的画面才自主恢复播放
        if (currentVideo == null || !currentVideo.shouldResumeAfterInterruption()) {
            currentPauseVideo = null
            currentPauseVideoManager = null
            currentPositionFromFloat = -1
            return
        }
        try {
            if (currentPositionFromFloat > 0L) {
                val url = currentVideo.playerArgs?.get("url").toString().lowercase()
                if (url.contains(".m3u8") || url.contains(".rtmp")) {
                    currentVideo.replay()
                    //播放已经中断的资源，恢复播放器状态控制的回调
                    currentPauseVideoManager?.listener()?.onVideoResume()
                    currentVideo.onActivityAndVideoResume()
                    return
                } else {
                    currentPauseVideoManager?.seekTo(currentPositionFromFloat)
                }
            }
            //继续播放
            currentPauseVideoManager?.start()
            //播放已经中断的资源，恢复播放器状态控制的回调
            currentPauseVideoManager?.listener()?.onVideoResume()
            currentVideo.onActivityAndVideoResume()
        } catch (e: Exception) {
        } finally {
            currentPauseVideo = null
            currentPauseVideoManager = null
            currentPositionFromFloat = -1
        }
    }

    fun onStop() {
    }

    /**
     * Clears the paused state whether the view matches by id or by the recorded object, so
     * onResume never restarts a removed view.
     */
    private fun removeVideoView(id: Int) {
        val removeView = videoViewMap.remove(id)
        if ((currentPauseVideoId != null && currentPauseVideoId == id) ||
            (currentPauseVideo == removeView)
        ) {
            currentPauseVideoId = null
            currentPauseVideo = null
            currentPauseVideoManager = null
            hasPaused = false
        }
    }

    /**
     * 是否有悬浮窗权限
     */
    fun hasPermission(context: Context): Boolean {
        return Settings.canDrawOverlays(context)
    }

    /**
     * 判断是否锁屏
     */
    private fun isScreenLocked(): Boolean {
        // A missing keyguard service counts as unlocked.
        val keyguardManager: KeyguardManager? =
            activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        return keyguardManager?.inKeyguardRestrictedInputMode() ?: false
    }

    /**
     * 显示悬浮视频播放
     */
    private fun showFloating(
        videoManger: GSYVideoViewBridge,
        isMute: Boolean,
        playWithCache: Boolean
    ) {
        // Without overlay permission, Flutter is notified and no overlay is created, leaving
        // floatPlayerView null.
        if (!hasPermission(activity)) {
            floatVideoChannel.invokeMethod("noFloatVideoPermission", null)
            return
        }
        if (activity.isFinishing || isScreenLocked()) {
            return
        }
        var ratio = 1.0f
        var currentPosition: Long
        var playUrl: String? = null
        // Zero dimensions keep the ratio at 1; e.g. 1920x1080 gives 1.78, so the height factor
        // below becomes 0.4 / 1.78 ≈ 0.225.
        if (videoManger.videoWidth > 0 && videoManger.videoHeight > 0) {
            ratio = videoManger.videoWidth.toFloat() / videoManger.videoHeight
        }
        try {
            // Reading from the underlying media player may throw; the position then falls back to
            // 0 while any url already read is kept.
            playUrl = videoManger.player?.mediaPlayer?.dataSource
            currentPosition = videoManger.player?.mediaPlayer?.currentPosition ?: 0L
        } catch (e: Exception) {
            currentPosition = 0L
        }
        //取不到地址，直接从 currentPauseVideo 中获取
        if (playUrl.isNullOrEmpty()) {
            playUrl = currentPauseVideo?.playerArgs?.get("url")?.toString()
        }
        // Also rejects the literal string "null", so no overlay is built without a playable url.
        if (playUrl.isNullOrEmpty() || playUrl == "null") {
            return
        }
        floatPlayerView = FloatPlayerView(
            activity,
            playUrl,
            currentPosition ?: 0L,
            isMute,
            playWithCache
        ).apply {
            //小窗口播放完毕后的处理
            this.setOnFloatWindowPlayEndListener(onFloatWindowListener = object :
                OnFloatWindowListener {
                // The stored duration is overwritten by hideFloating, which reads the float
                // manager's position.
                override fun onPlayEnd(duration: Long) {
                    //播放完成监听
                    currentPositionFromFloat = duration
                    hideFloating()
                }

                override fun onTapClose() {
                    //点击悬浮窗关闭按钮逻辑
                    hideFloating()
                }

                // Closing the overlay this way also brings the activity back to the front.
                override fun onTapBackToApp() {
                    //点击悬浮窗回到应用逻辑
                    hideFloating(true)
                }
            })
        }
        floatPlayerView?.apply {
            // The height factor is the width factor divided by the video ratio, so the window
            // follows the video's aspect.
            FloatWindow.with(activity.applicationContext)
                .setView(this)
                .setWidth(0, 0.4f)
                .setHeight(0, 0.4f / ratio)
                .setX(0, 0.8f)
                .setY(1, 0.008f)
                .setMoveType(3)
                .setFilter(false)
                .setMoveStyle(500, BounceInterpolator())
                .build()
        }
        //显示小窗口
        FloatWindow.get().show()
        // Sent only after the window is shown; every early return above skips this notification.
        floatVideoChannel?.invokeMethod("startFloatVideo", null)
    }

    /**
     * 隐藏悬浮窗口
     * @param needStartActivity 是否需要重新启动界面
     */
    private fun hideFloating(needStartActivity: Boolean = false) {
        // A no-op without an overlay, so onResume can call it unconditionally.
        if (floatPlayerView == null) return
        floatPlayerView?.release()
        // The position is read from the float manager after its player is released and kept for
        // onResume to seek to.
        CustomManager.getCustomManager("float").releaseMediaPlayer()
        currentPositionFromFloat =
            CustomManager.getCustomManager("float").currentPosition
        FloatWindow.get().hide()
        FloatWindow.destroy()

        floatPlayerView = null
        if (needStartActivity) {
            // Starts the activity's own class to bring the app forward from the overlay.
            val flutterView = activity::class.java
            activity.startActivity(Intent(activity, flutterView))
        }
        // Flutter is told the overlay ended on every path that actually had one.
        floatVideoChannel?.invokeMethod("endFloatVideo", null)
    }
}
