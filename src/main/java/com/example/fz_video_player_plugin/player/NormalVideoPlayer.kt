/*
 * A GSYVideoPlayer view that plays through a CustomManager instance chosen by its key, and that
 * resumes playback after a brief loss of audio focus. onLossTransientAudio records whether the
 * player was playing. onGankAudio then resumes at once if the window has focus, or starts the
 * runnable to wait for focus. onLossAudio cancels any pending resume. The key is built from
 * CustomManager.TAG, the play position and the play tag, and it is shared by getGSYVideoManager,
 * backFromFull and releaseVideos.
 */
package com.example.fz_video_player_plugin.player

import android.content.Context
import android.text.TextUtils
import com.example.fz_video_player_plugin.R
import com.example.fz_video_player_plugin.custom.CustomManager
import com.example.fz_video_player_plugin.custom.CustomRenderView
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
import java.util.Locale

open class NormalVideoPlayer : StandardGSYVideoPlayer {

    // 音频焦点恢复后等待窗口焦点的重试次数
    private var resumeAfterAudioLossAttempts = 0

    // 短暂失去音频焦点前是否处于播放状态，用于焦点恢复后继续播放
    private var resumeAfterTransientAudioLoss = false

    // 每 300ms 检查一次窗口焦点，有焦点时恢复播放，最多重试 5 次后放弃
    private val resumeAfterAudioLossRunnable = object : Runnable {
        override fun run() {
            // This exits early when onLossAudio or a successful resume has already cleared the
            // flag.
            if (!resumeAfterTransientAudioLoss) {
                return
            }

            if (hasWindowFocus()) {
                resumeAfterTransientAudioLoss = false
                resumeAfterAudioLossAttempts = 0
                resumePlaybackAfterInterruption()
                return
            }

            // Counting from the first post by onGankAudio, the window is checked six times, about
            // 1.8 seconds in total, before the runnable gives up.
            if (resumeAfterAudioLossAttempts >= 5) {
                resumeAfterTransientAudioLoss = false
                resumeAfterAudioLossAttempts = 0
                return
            }

            resumeAfterAudioLossAttempts++
            postDelayed(this, 300)
        }
    }

    constructor(context: Context) : super(context)

    init {
        // 关闭 Ijk 日志输出（silent）
        IjkPlayerManager.setLogLevel(8)
    }

    /**
     * 短暂失去音频焦点时，记录当前是否在播放，以便焦点恢复后继续播放。
     */
    override fun onLossTransientAudio() {
        // Cancels any retry chain still waiting and resets the counter, so each new loss starts
        // fresh.
        removeCallbacks(resumeAfterAudioLossRunnable)
        resumeAfterAudioLossAttempts = 0
        // A player that is buffering counts as playing, so it will also be resumed.
        resumeAfterTransientAudioLoss = currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PLAYING_BUFFERING_START
        super.onLossTransientAudio()
    }

    override fun onGankAudio() {
        // The superclass handler runs first, then the resume check.
        super.onGankAudio()
        if (!resumeAfterTransientAudioLoss) {
            return
        }
        // Removing the callback first makes sure only one retry chain is ever pending.
        removeCallbacks(resumeAfterAudioLossRunnable)
        if (hasWindowFocus()) {
            resumeAfterTransientAudioLoss = false
            resumeAfterAudioLossAttempts = 0
            resumePlaybackAfterInterruption()
        } else {
            resumeAfterAudioLossAttempts = 0
            postDelayed(resumeAfterAudioLossRunnable, 300)
        }
    }

    override fun onLossAudio() {
        removeCallbacks(resumeAfterAudioLossRunnable)
        // A permanent loss never resumes playback on its own.
        resumeAfterTransientAudioLoss = false
        resumeAfterAudioLossAttempts = 0
        super.onLossAudio()
    }

    private fun isLiveStreamUrl(): Boolean {
        // mOriginUrl is preferred over mUrl. If both are null, the URL is empty and is not treated
        // as live.
        val url = mOriginUrl ?: mUrl ?: ""
        val normalizedUrl = url.lowercase(Locale.ROOT)
        return normalizedUrl.contains(".m3u8") ||
            normalizedUrl.contains(".rtmp") ||
            normalizedUrl.contains(".flv")
    }

    private fun resumePlaybackAfterInterruption() {
        if (isLiveStreamUrl()) {
            // live streams are restarted instead of resumed
            startPlayLogic()
        } else {
            onVideoResume(false)
        }
    }


    /**
     * Values outside 0 to 3 leave the show type unchanged. setShowType is a static call, so it
     * affects every player, not just this one.
     */
    fun setScaleMode(scaleMode: Int) {
        when (scaleMode) {
            0 -> { // original
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
            }
            1 -> { // 16:9
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9)
            }
            2 -> { // crop
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
            }
            3 -> { // fit
                GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.nomal_video_layout_standard
    }

    override fun init(context: Context) {
        super.init(context)
    }

    override fun addTextureView() {
        mTextureView = CustomRenderView()
        mTextureView.addView(
            context,
            mTextureViewContainer,
            mRotate,
            this,
            this,
            mEffectFilter,
            mMatrixGL,
            mRenderer,
            mMode
        )
    }

    override fun getGSYVideoManager(): GSYVideoViewBridge {
        // The application context is passed in on every call before the manager is returned.
        CustomManager.getCustomManager(key).initContext(context.applicationContext)
        return CustomManager.getCustomManager(key)
    }

    override fun backFromFull(context: Context): Boolean {
        return CustomManager.backFromWindowFull(context, key)
    }

    override fun releaseVideos() {
        CustomManager.releaseAllVideos(key)
    }

    override fun getFullId(): Int {
        return CustomManager.FULLSCREEN_ID
    }

    val key: String
        get() {
            // Both checks only log an error; the key is still built from whatever values are
            // present.
            if (mPlayPosition == -22) {
                Debuger.printfError(this.javaClass.simpleName + " used getKey() ******* PlayPosition never set. ********")
            }
            if (TextUtils.isEmpty(mPlayTag)) {
                Debuger.printfError(this.javaClass.simpleName + " used getKey() ******* PlayTag never set. ********")
            }
            // For example, position 3 and tag "list" give TAG + "3list", so players with different
            // positions or tags use separate managers.
            return CustomManager.TAG + mPlayPosition + mPlayTag
        }

    /**
     * 获取当前的进度值
     */
    val currentPosition: Int get() {
        return try {
            val currentPosition = getGSYVideoManager()?.currentPosition?.toInt() ?: 0
            // If the manager reports 0 but a cached position exists, the cached value is returned
            // instead.
            return if (currentPosition == 0 && mCurrentPosition > 0) {
                mCurrentPosition.toInt()
            } else {
                currentPosition
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    fun switchUrl(url: String) {
        // Both an empty string and the literal text "null" are treated as no URL.
        if (url.isEmpty() || url == "null") {
            return
        }
        getGSYVideoManager()?.pause()
        // The old media player is released before setUp, and the call reuses the current cache
        // path and title.
        getGSYVideoManager()?.releaseMediaPlayer()
        setUp(url, true, mCachePath, mTitle)
        startPlayLogic()
    }
}
