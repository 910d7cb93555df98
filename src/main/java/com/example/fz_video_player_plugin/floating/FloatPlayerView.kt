/*
 * Small player for the floating window that resumes a video at a given position on the manager
 * keyed "float", so it plays apart from the in-app views. Construction sets the mute flag, the
 * source, the start position and an end-of-play callback, then starts playback at once. Taps on
 * the video and on the close mark are passed to whichever listener is set later.
 */
package com.example.fz_video_player_plugin.floating

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.example.fz_video_player_plugin.custom.CustomManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge

/**
 * 悬浮窗里的小播放器：从 position 继续播放 url，用 "float" 管理器；点画面回到应用，点 × 关闭
 */
class FloatPlayerView(
    activity: Activity,
    url: String,
    position: Long,
    isMute: Boolean,
    playWithCache: Boolean
) : FrameLayout(activity) {

    private var onFloatWindowListener: OnFloatWindowListener? = null

    private val player = object : StandardGSYVideoPlayer(activity) {
        // Overriding the manager getter routes all of this player's calls to the "float" manager,
        // which is initialised with the application context each time it is fetched.
        override fun getGSYVideoManager(): GSYVideoViewBridge {
            CustomManager.getCustomManager("float").initContext(context.applicationContext)
            return CustomManager.getCustomManager("float")
        }
    }

    init {
        addView(player, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val close = TextView(activity).apply {
            text = "×"
            textSize = 18f
            setTextColor(Color.WHITE)
            setPadding(12, 0, 12, 0)
            // The listener is read at click time, so it can be set after construction; until then,
            // taps do nothing.
            setOnClickListener { onFloatWindowListener?.onTapClose() }
        }
        addView(close, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        player.setOnClickListener { onFloatWindowListener?.onTapBackToApp() }
        CustomManager.getCustomManager("float").isNeedMute = isMute
        player.setUp(url, playWithCache, null, "")
        player.setSeekOnStart(position)
        player.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                // Reports the player's duration when playback runs to the end.
                onFloatWindowListener?.onPlayEnd(player.duration)
            }
        })
        player.startPlayLogic()
    }

    fun setOnFloatWindowPlayEndListener(onFloatWindowListener: OnFloatWindowListener) {
        this.onFloatWindowListener = onFloatWindowListener
    }

    fun release() {
        player.release()
    }
}
