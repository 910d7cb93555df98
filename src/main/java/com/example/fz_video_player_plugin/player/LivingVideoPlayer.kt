/*
 * Live player built on ControlVideoPlayer that passes the player type's name as its play tag. It
 * hides the speed button and the title bar, and it shows a live state label unless liveStatusMode
 * is 0.
 */
package com.example.fz_video_player_plugin.player

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.example.fz_video_player_plugin.FzPlayerType
import com.example.fz_video_player_plugin.R
import com.example.fz_video_player_plugin.bean.ResolutionUrl

/**
 * 直播播放器：ControlVideoPlayer 的控制之外，直播状态文字；没有倍速，不显示标题栏
 */
class LivingVideoPlayer(
    activity: Activity,
    videoPlayerType: FzPlayerType,
    barColor: String,
    defaultDanmakuColor: String,
    isDanmakuOn: Boolean,
    isDanmakuCycle: Boolean,
    resolutionUrls: List<ResolutionUrl>?,
    isNeedMute: Boolean,
    // 0 不显示直播状态
    private val liveStatusMode: Int,
    onMuteChanged: (Boolean) -> Unit,
    showScreenCast: Boolean,
    onScreenCast: (Int) -> Unit,
    // 边播边缓存（由 FzLivingVideoView 交给播放设置）
    val playWithCache: Boolean
) : ControlVideoPlayer(activity, videoPlayerType.name, barColor, defaultDanmakuColor, isDanmakuOn, isDanmakuCycle,
    resolutionUrls, isNeedMute, showScreenCast, onScreenCast, onMuteChanged) {

    private val liveStateView: TextView = findViewById<TextView>(R.id.live_state)!!

    init {
        // Any non-zero mode makes the label visible from the start, even before any text is set.
        liveStateView.visibility = if (liveStatusMode == 0) View.GONE else View.VISIBLE
        findViewById<View>(R.id.speed)!!.visibility = View.GONE
        mTopContainer.visibility = View.INVISIBLE
    }

    fun setTitle(title: String) {
        // The title is stored even though init sets the top bar invisible.
        mTitle = title
        mTitleTextView.text = title
    }

    // 直播状态文字（如“直播中”“回放”）
    fun updateLiveStateText(text: String?) {
        liveStateView.text = text
        // Null or empty text hides the label, so clearing the text also hides it.
        liveStateView.visibility = if (liveStatusMode == 0 || text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setDanmakuOn(on: Boolean) {
        showDanmaku(on)
    }
}
