/*
 * On-demand player built on ControlVideoPlayer. It adds a speed button that cycles through fixed
 * steps, and it shows the title bar only for the FULLSCREEN_VIDEO type, where the fullscreen
 * button is hidden.
 */
package com.example.fz_video_player_plugin.player

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.example.fz_video_player_plugin.FzPlayerType
import com.example.fz_video_player_plugin.R
import com.example.fz_video_player_plugin.bean.ResolutionUrl

/**
 * 点播播放器：ControlVideoPlayer 的控制之外，倍速与全屏类型的标题栏
 */
class VideoPlayer(
    activity: Activity,
    private var videoPlayerType: FzPlayerType,
    primaryColor: String,
    userDanmakuColor: String,
    danmakuOpen: Boolean,
    speedOpen: Boolean,
    speed: Double,
    danmakuCycle: Boolean,
    resolutionUrls: List<ResolutionUrl>?,
    // 关键帧（进度条上的打点），原样保存
    val keyFrames: List<*>?,
    mute: Boolean,
    isShowCast: Boolean,
    onScreenCastCallback: (Int) -> Unit,
    onMuteChangedCallback: (Boolean) -> Unit,
    private val onSpeedChangedCallback: (Double) -> Unit
) : ControlVideoPlayer(activity, videoPlayerType.name, primaryColor, userDanmakuColor, danmakuOpen, danmakuCycle,
    resolutionUrls, mute, isShowCast, onScreenCastCallback, onMuteChangedCallback) {

    private val speeds = listOf(0.5, 0.75, 1.0, 1.25, 1.5, 2.0)
    private val speedButton: TextView = findViewById<TextView>(R.id.speed)!!

    override var danmakuOn: Boolean
        get() = super.danmakuOn
        set(value) = showDanmaku(value)

    var title: String
        get() = mTitle ?: ""
        set(value) {
            mTitle = value
            mTitleTextView.text = value
        }

    init {
        setSpeed(speed.toFloat())
        speedButton.visibility = if (speedOpen) View.VISIBLE else View.GONE
        // The label uses the Double's own text, so speed 1.0 shows "1.0X".
        speedButton.text = "${speed}X"
        speedButton.setOnClickListener {
            // Finds the current speed in the list and takes the next one, wrapping so that 2.0
            // goes to 0.5; a speed missing from the list gives index -1, so 0.5 follows.
            switchSpeed("${speeds[(speeds.indexOf(getSpeed().toDouble()) + 1) % speeds.size]}X")
        }
        switchViewType(videoPlayerType)
    }

    // speed 形如 "1.5X"
    fun switchSpeed(speed: String) {
        val value = speed.removeSuffix("X").toDouble()
        setSpeed(value.toFloat())
        speedButton.text = speed
        onSpeedChangedCallback(value)
    }

    // 全屏类型不显示全屏按钮，并显示标题栏
    fun switchViewType(type: FzPlayerType) {
        videoPlayerType = type
        val full = type == FzPlayerType.FULLSCREEN_VIDEO
        mFullscreenButton.visibility = if (full) View.GONE else View.VISIBLE
        mTopContainer.visibility = if (full) View.VISIBLE else View.INVISIBLE
    }

    fun switchTitle(title: String) {
        this.title = title
    }
}
