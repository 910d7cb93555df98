package com.example.fz_video_player_plugin.player

import android.app.Activity
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.example.fz_video_player_plugin.FzPlayerType
import com.example.fz_video_player_plugin.R
import com.example.fz_video_player_plugin.bean.ResolutionUrl
import com.example.fz_video_player_plugin.custom.CustomManager
import com.example.fz_video_player_plugin.custom.OnVideoPlayListener
import com.example.fz_video_player_plugin.custom.OnVideoStartBufferListener

/**
 * 直播播放器：直播状态文字、弹幕、清晰度、静音、投屏按钮，以及 Flutter 端控制的点击/双击
 */
class LivingVideoPlayer(
    activity: Activity,
    private val videoPlayerType: FzPlayerType,
    barColor: String,
    defaultDanmakuColor: String,
    isDanmakuOn: Boolean,
    private val isDanmakuCycle: Boolean,
    resolutionUrls: List<ResolutionUrl>?,
    private var isNeedMute: Boolean,
    // 0 不显示直播状态
    liveStatusMode: Int,
    private val onMuteChanged: (Boolean) -> Unit,
    showScreenCast: Boolean,
    private val onScreenCast: (Int) -> Unit,
    // 边播边缓存（由 FzLivingVideoView 交给播放设置）
    val playWithCache: Boolean
) : NormalVideoPlayer(activity) {

    private val bottomContainer: View = findViewById<View>(R.id.layout_bottom)!!
    private val danmakuView: TextView = findViewById<TextView>(R.id.danmaku)!!
    private val liveStateView: TextView = findViewById<TextView>(R.id.live_state)!!
    private val resolutionButton: TextView = findViewById<TextView>(R.id.resolution)!!
    private val muteButton: TextView = findViewById<TextView>(R.id.mute)!!
    private val castButton: View = findViewById<View>(R.id.cast)!!

    private val danmakus = ArrayList<String>()
    private var danmakuIndex = 0
    private val danmakuRunnable = Runnable { nextDanmaku() }
    private var resolutionList: List<ResolutionUrl> = resolutionUrls ?: emptyList()
    private var resolutionIndex = 0
    private var hideNativeControlUi = false
    private var bottomBarVisibleListener: OnBottomBarVisibleListener? = null
    private var startBufferListener: OnVideoStartBufferListener? = null
    private var playListener: OnVideoPlayListener? = null

    val danmakuOn: Boolean
        get() = danmakuView.visibility == View.VISIBLE

    init {
        mPlayTag = videoPlayerType.name
        setDanmakuOn(isDanmakuOn)
        if (defaultDanmakuColor.isNotEmpty()) parseColor(defaultDanmakuColor)?.let { danmakuView.setTextColor(it) }
        if (barColor.isNotEmpty()) parseColor(barColor)?.let { bottomContainer.setBackgroundColor(it) }
        liveStateView.visibility = if (liveStatusMode == 0) View.GONE else View.VISIBLE
        findViewById<View>(R.id.speed)!!.visibility = View.GONE
        resolutionList.indexOfFirst { it.isDefault }.takeIf { it >= 0 }?.let { resolutionIndex = it }
        showResolution()
        resolutionButton.setOnClickListener {
            resolutionIndex = (resolutionIndex + 1) % resolutionList.size
            showResolution()
            switchUrl(resolutionList[resolutionIndex].url)
        }
        castButton.visibility = if (showScreenCast) View.VISIBLE else View.GONE
        castButton.setOnClickListener { onScreenCast(0) }
        muteButton.text = if (isNeedMute) "取消静音" else "静音"
        muteButton.setOnClickListener {
            isNeedMute = !isNeedMute
            (gsyVideoManager as CustomManager).isNeedMute = isNeedMute
            muteButton.text = if (isNeedMute) "取消静音" else "静音"
            onMuteChanged(isNeedMute)
        }
        mTopContainer.visibility = View.INVISIBLE
    }

    // 每个画布用自己的管理器：key 取画布 id
    override fun setId(id: Int) {
        super.setId(id)
        mPlayPosition = id
    }

    private fun parseColor(color: String): Int? =
        color.toLongOrNull()?.toInt() ?: runCatching { Color.parseColor(color) }.getOrNull()

    private fun showResolution() {
        resolutionButton.visibility = if (resolutionList.size > 1) View.VISIBLE else View.GONE
        resolutionList.getOrNull(resolutionIndex)?.let { resolutionButton.text = it.resolution }
    }

    override fun startPlayLogic() {
        (gsyVideoManager as CustomManager).isNeedMute = isNeedMute
        super.startPlayLogic()
        startBufferListener?.onVideoStartBuffer()
    }

    override fun onPrepared() {
        super.onPrepared()
        playListener?.onVideoPlay()
    }

    fun setTitle(title: String) {
        mTitle = title
        mTitleTextView.text = title
    }

    // 直播状态文字（如“直播中”“回放”）
    fun updateLiveStateText(text: String?) {
        liveStateView.text = text
        liveStateView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setDanmakuOn(on: Boolean) {
        danmakuView.visibility = if (on) View.VISIBLE else View.GONE
    }

    fun toggleDanmaku() {
        setDanmakuOn(!danmakuOn)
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
        danmakus.add(danmakuIndex, text)
        danmakuOnResume()
    }

    fun danmakuOnResume() {
        removeCallbacks(danmakuRunnable)
        post(danmakuRunnable)
    }

    // 每 2 秒显示下一条；循环弹幕在末尾回到第一条
    private fun nextDanmaku() {
        if (danmakuIndex >= danmakus.size) {
            if (!isDanmakuCycle || danmakus.isEmpty()) return
            danmakuIndex = 0
        }
        danmakuView.text = danmakus[danmakuIndex++]
        postDelayed(danmakuRunnable, 2000)
    }

    fun switchResolutionUrls(list: List<ResolutionUrl>) {
        resolutionList = list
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
        bottomContainer.visibility = if (bottomContainer.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        bottomBarVisibleListener?.onVisible(bottomContainer.visibility == View.VISIBLE)
    }

    // 单击：显示/隐藏控制栏
    fun onTap() {
        if (!hideNativeControlUi) onClickUiToggle(null)
    }

    // 双击：暂停/继续
    fun onDoubleTap() {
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
