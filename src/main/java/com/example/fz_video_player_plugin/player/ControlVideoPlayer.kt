/*
 * Shared base for the on-demand and live players. It adds danmaku text, a resolution cycle, mute,
 * a cast button and bottom bar toggling on top of NormalVideoPlayer. Danmaku strings are shown one
 * at a time by a runnable posted on the view every two seconds. Mute is pushed into the
 * CustomManager before each start and on every toggle, and each toggle is reported through
 * onMuteChanged. Flutter-side gestures arrive through onTap and onDoubleTap.
 */
package com.example.fz_video_player_plugin.player

import android.app.Activity
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.example.fz_video_player_plugin.R
import com.example.fz_video_player_plugin.bean.ResolutionUrl
import com.example.fz_video_player_plugin.custom.CustomManager
import com.example.fz_video_player_plugin.custom.OnVideoPlayListener
import com.example.fz_video_player_plugin.custom.OnVideoStartBufferListener

/**
 * 点播与直播播放器共用的控制：弹幕、清晰度、静音、投屏按钮、控制栏，以及 Flutter 端控制的点击/双击
 */
abstract class ControlVideoPlayer(
    activity: Activity,
    playTag: String,
    barColor: String,
    danmakuColor: String,
    danmakuOpen: Boolean,
    private val danmakuCycle: Boolean,
    resolutionUrls: List<ResolutionUrl>?,
    private var mute: Boolean,
    showCast: Boolean,
    private val onScreenCast: (Int) -> Unit,
    private val onMuteChanged: (Boolean) -> Unit
) : NormalVideoPlayer(activity) {

    /**
     * If the layout lacks any of these ids, the !! makes construction throw.
     */
    private val bottomContainer: View = findViewById<View>(R.id.layout_bottom)!!
    private val danmakuView: TextView = findViewById<TextView>(R.id.danmaku)!!
    private val resolutionButton: TextView = findViewById<TextView>(R.id.resolution)!!
    private val muteButton: TextView = findViewById<TextView>(R.id.mute)!!
    private val castButton: View = findViewById<View>(R.id.cast)!!

    private val danmakus = ArrayList<String>()
    /**
     * Index of the next string to show; it can equal danmakus.size once the end is reached.
     */
    private var danmakuIndex = 0
    private val danmakuRunnable = Runnable { nextDanmaku() }
    private var resolutionList: List<ResolutionUrl> = resolutionUrls ?: emptyList()
    private var resolutionIndex = 0
    private var hideNativeControlUi = false
    private var bottomBarVisibleListener: OnBottomBarVisibleListener? = null
    private var startBufferListener: OnVideoStartBufferListener? = null
    private var playListener: OnVideoPlayListener? = null

    open val danmakuOn: Boolean
        get() = danmakuView.visibility == View.VISIBLE

    init {
        mPlayTag = playTag
        showDanmaku(danmakuOpen)
        if (danmakuColor.isNotEmpty()) parseColor(danmakuColor)?.let { danmakuView.setTextColor(it) }
        if (barColor.isNotEmpty()) parseColor(barColor)?.let { bottomContainer.setBackgroundColor(it) }
        // Starts on the first entry marked default; if none is marked, index 0 is kept.
        resolutionList.indexOfFirst { it.isDefault }.takeIf { it >= 0 }?.let { resolutionIndex = it }
        showResolution()
        resolutionButton.setOnClickListener {
            // Wraps around the list, so with three entries, index 2 goes back to 0.
            resolutionIndex = (resolutionIndex + 1) % resolutionList.size
            showResolution()
            switchUrl(resolutionList[resolutionIndex].url)
        }
        castButton.visibility = if (showCast) View.VISIBLE else View.GONE
        castButton.setOnClickListener { onScreenCast(0) }
        muteButton.text = if (mute) "取消静音" else "静音"
        muteButton.setOnClickListener {
            mute = !mute
            (gsyVideoManager as CustomManager).isNeedMute = mute
            muteButton.text = if (mute) "取消静音" else "静音"
            onMuteChanged(mute)
        }
    }

    // 每个画布用自己的管理器：key 取画布 id
    override fun setId(id: Int) {
        super.setId(id)
        mPlayPosition = id
    }

    /**
     * A decimal string is taken as an ARGB value, so "4294901760" becomes 0xFFFF0000, opaque red,
     * once truncated to Int. Otherwise Color.parseColor is tried, and a string it cannot parse
     * yields null, which leaves the colour unchanged.
     */
    private fun parseColor(color: String): Int? =
        color.toLongOrNull()?.toInt() ?: runCatching { Color.parseColor(color) }.getOrNull()

    private fun showResolution() {
        // The button shows only when there is a choice, that is, two or more entries.
        resolutionButton.visibility = if (resolutionList.size > 1) View.VISIBLE else View.GONE
        resolutionList.getOrNull(resolutionIndex)?.let { resolutionButton.text = it.resolution }
    }

    override fun startPlayLogic() {
        (gsyVideoManager as CustomManager).isNeedMute = mute
        super.startPlayLogic()
        startBufferListener?.onVideoStartBuffer()
    }

    override fun onPrepared() {
        super.onPrepared()
        playListener?.onVideoPlay()
    }

    protected fun showDanmaku(on: Boolean) {
        danmakuView.visibility = if (on) View.VISIBLE else View.GONE
    }

    fun toggleDanmaku() {
        showDanmaku(!danmakuOn)
    }

    fun setUpDanMakus(list: List<String>) {
        danmakus.clear()
        danmakus.addAll(list)
        reSetDanMakus()
    }

    // 从第一条重新显示弹幕
    fun reSetDanMakus() {
        danmakuIndex = 0
        danmakuOnResume()
    }

    fun insertDanmaku(text: String) {
        // Inserts at the next index, so the new text is the next one shown, and the restart below
        // shows it at once.
        danmakus.add(danmakuIndex, text)
        danmakuOnResume()
    }

    fun danmakuOnResume() {
        // Removing pending callbacks first keeps only one two-second cycle running.
        removeCallbacks(danmakuRunnable)
        post(danmakuRunnable)
    }

    // 每 2 秒显示下一条；循环弹幕在末尾回到第一条
    private fun nextDanmaku() {
        if (danmakuIndex >= danmakus.size) {
            // Without cycling, or with an empty list, the runnable stops and is not posted again
            // until reSetDanMakus, insertDanmaku or danmakuOnResume runs.
            if (!danmakuCycle || danmakus.isEmpty()) return
            danmakuIndex = 0
        }
        danmakuView.text = danmakus[danmakuIndex++]
        postDelayed(danmakuRunnable, 2000)
    }

    fun switchResolutionUrls(list: List<ResolutionUrl>) {
        resolutionList = list
        // Picks the default entry or 0, as the constructor does, then switches to it; an empty
        // list only hides the button.
        resolutionIndex = list.indexOfFirst { it.isDefault }.coerceAtLeast(0)
        showResolution()
        list.getOrNull(resolutionIndex)?.let { switchUrl(it.url) }
    }

    fun setHideNativeControlUi(hide: Boolean) {
        hideNativeControlUi = hide
        bottomContainer.visibility = if (hide) View.GONE else View.VISIBLE
        if (hide) mTopContainer.visibility = View.INVISIBLE
    }

    public override fun onClickUiToggle(e: MotionEvent?) {
        super.onClickUiToggle(e)
        // Flips the bottom bar on its own after the base toggle, then reports the new visibility.
        bottomContainer.visibility = if (bottomContainer.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        bottomBarVisibleListener?.onVisible(bottomContainer.visibility == View.VISIBLE)
    }

    // 单击：显示/隐藏控制栏
    fun onTap() {
        // Does nothing while the native controls are hidden by setHideNativeControlUi.
        if (!hideNativeControlUi) onClickUiToggle(null)
    }

    // 双击：暂停/继续
    fun onDoubleTap() {
        // Any state other than playing leads to a resume call.
        if (currentState == CURRENT_STATE_PLAYING) onVideoPause() else onVideoResume(false)
    }

    fun setMOnBottomBarVisibleListener(listener: OnBottomBarVisibleListener) {
        bottomBarVisibleListener = listener
    }

    fun setOnVideoStartBufferListener(listener: OnVideoStartBufferListener) {
        startBufferListener = listener
    }

    fun setOnVideoPlayListener(listener: OnVideoPlayListener) {
        playListener = listener
    }
}
