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
 * 点播播放器：弹幕、倍速、清晰度、静音、投屏按钮，以及 Flutter 端控制的点击/双击
 */
class VideoPlayer(
    activity: Activity,
    private var videoPlayerType: FzPlayerType,
    primaryColor: String,
    userDanmakuColor: String,
    danmakuOpen: Boolean,
    speedOpen: Boolean,
    speed: Double,
    private val danmakuCycle: Boolean,
    resolutionUrls: List<ResolutionUrl>?,
    // 关键帧（进度条上的打点），原样保存
    val keyFrames: List<*>?,
    private var mute: Boolean,
    isShowCast: Boolean,
    private val onScreenCastCallback: (Int) -> Unit,
    private val onMuteChangedCallback: (Boolean) -> Unit,
    private val onSpeedChangedCallback: (Double) -> Unit
) : NormalVideoPlayer(activity) {

    private val speeds = listOf(0.5, 0.75, 1.0, 1.25, 1.5, 2.0)
    private val bottomContainer: View = findViewById<View>(R.id.layout_bottom)!!
    private val danmakuView: TextView = findViewById<TextView>(R.id.danmaku)!!
    private val speedButton: TextView = findViewById<TextView>(R.id.speed)!!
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

    var danmakuOn: Boolean = danmakuOpen
        set(value) {
            field = value
            danmakuView.visibility = if (value) View.VISIBLE else View.GONE
        }

    var title: String
        get() = mTitle ?: ""
        set(value) {
            mTitle = value
            mTitleTextView.text = value
        }

    init {
        mPlayTag = videoPlayerType.name
        danmakuOn = danmakuOpen
        if (userDanmakuColor.isNotEmpty()) parseColor(userDanmakuColor)?.let { danmakuView.setTextColor(it) }
        if (primaryColor.isNotEmpty()) parseColor(primaryColor)?.let { bottomContainer.setBackgroundColor(it) }
        setSpeed(speed.toFloat())
        speedButton.visibility = if (speedOpen) View.VISIBLE else View.GONE
        speedButton.text = "${speed}X"
        speedButton.setOnClickListener {
            switchSpeed("${speeds[(speeds.indexOf(getSpeed().toDouble()) + 1) % speeds.size]}X")
        }
        resolutionList.indexOfFirst { it.isDefault }.takeIf { it >= 0 }?.let { resolutionIndex = it }
        showResolution()
        resolutionButton.setOnClickListener {
            resolutionIndex = (resolutionIndex + 1) % resolutionList.size
            showResolution()
            switchUrl(resolutionList[resolutionIndex].url)
        }
        castButton.visibility = if (isShowCast) View.VISIBLE else View.GONE
        castButton.setOnClickListener { onScreenCastCallback(0) }
        muteButton.text = if (mute) "取消静音" else "静音"
        muteButton.setOnClickListener {
            mute = !mute
            (gsyVideoManager as CustomManager).isNeedMute = mute
            muteButton.text = if (mute) "取消静音" else "静音"
            onMuteChangedCallback(mute)
        }
        switchViewType(videoPlayerType)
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
        (gsyVideoManager as CustomManager).isNeedMute = mute
        super.startPlayLogic()
        startBufferListener?.onVideoStartBuffer()
    }

    override fun onPrepared() {
        super.onPrepared()
        playListener?.onVideoPlay()
    }

    fun toggleDanmaku() {
        danmakuOn = !danmakuOn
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
            if (!danmakuCycle || danmakus.isEmpty()) return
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
