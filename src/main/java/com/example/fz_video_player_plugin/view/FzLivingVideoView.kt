/*
 * Wraps a LivingVideoPlayer as a Flutter platform view and connects it to Dart over a
 * MethodChannel. The init block reads the creation-arguments map, builds the player, and then
 * calls initVideo. initVideo applies the GSY options, installs the playback callback and registers
 * the channel handler, which dispatches Dart commands by method name. Playback starts lazily on
 * the first getView call. The isPlay/isPause pair is updated by player callbacks, channel commands
 * and listener hooks so that shouldResumeAfterInterruption can tell whether playback was active.
 * Native events go back to Dart as invokeMethod calls such as "playing", "pause", "error" and
 * "playDidEnd".
 */
package com.example.fz_video_player_plugin.view

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import com.example.fz_video_player_plugin.FzPlayerType
import com.example.fz_video_player_plugin.bean.ResolutionUrl
import com.example.fz_video_player_plugin.custom.CustomManager
import com.example.fz_video_player_plugin.custom.OnVideoPlayListener
import com.example.fz_video_player_plugin.custom.OnVideoStartBufferListener
import com.example.fz_video_player_plugin.player.LivingVideoPlayer
import com.example.fz_video_player_plugin.player.OnBottomBarVisibleListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

/**
 * One instance per platform view: id is stamped onto the player view, viewArgs is the creation map
 * from Dart, and the channel carries commands in both directions.
 */
class FzLivingVideoView(
    private val id: Int,
    private val viewArgs: Any?,
    private val channel: MethodChannel,
    private val activity: Activity,
    private val videoPlayerType: FzPlayerType = FzPlayerType.LIVE
) : PlatformView, DefaultLifecycleObserver,
    OnBottomBarVisibleListener,
    OnVideoStartBufferListener,
    OnVideoPlayListener, IVideoView {

    /**
     * isPause and isPlay are not simple opposites: both are false after completion, before start,
     * or after an error with no earlier pause, and "play" uses isPause alone to choose resume over
     * restart.
     */
    private var isPause = false

    private var isPlay = false

    /**
     * Set on the first getView so later getView calls return the same view without calling
     * startPlayLogic again.
     */
    private var hasCreate = false
    /**
     * Makes dispose run its teardown only once and makes shouldResumeAfterInterruption report
     * false afterwards.
     */
    private var isDisposed = false

    /**
     * Defaults to a no-op until setOnDisposedListener replaces it; dispose invokes it even if
     * releasing the player throws.
     */
    private var onDisposed: () -> Unit = {}

    private val mVideo: LivingVideoPlayer
    private var mVideoOptions: GSYVideoOptionBuilder? = null
    private var videoTitle = ""
    /**
     * The initial true only survives when viewArgs is not a map; otherwise init overwrites it with
     * the "lockLand" argument, which defaults to false.
     */
    private var lockLand = true
    /**
     * Read by the fullscreen button listener at click time, so a later "setInterceptFullScreen"
     * call takes effect without rebuilding the listener.
     */
    private var interceptFullScreen = false
    /**
     * Filled from "playWithCache" in init before the player is built, then passed to both the
     * player and the option builder.
     */
    private var playWithCache = false

    override fun getView(): View {
        if (!hasCreate) {
            mVideo.startPlayLogic()
            isPlay = true
            isPause = false
            hasCreate = true
        }
        return mVideo
    }

    /**
     * The handler is detached first so no Dart command reaches a released player. Release errors
     * are swallowed, and the finally block still notifies the owner.
     */
    override fun dispose() {
        if (isDisposed) return
        isDisposed = true
        isPlay = false
        isPause = true

        channel.setMethodCallHandler(null)
        try {
            // Order is releaseAllVideos for this player's key, then release of the view, then
            // removal of the key's manager entry.
            CustomManager.releaseAllVideos(mVideo.key)
            mVideo.release()
            CustomManager.removeManager(mVideo.key)
        } catch (e: Exception) {
        } finally {
            onDisposed.invoke()
        }
    }

    /**
     * Bottom-bar visibility changes from the player are forwarded to Dart as a boolean.
     */
    override fun onVisible(visible: Boolean) {
        channel.invokeMethod("controlViewAppeared", visible)
    }

    override fun onVideoStartBuffer() {
        channel.invokeMethod("buffered", null)
    }

    override fun onVideoPlay() {
        isPlay = true
        isPause = false
        channel.invokeMethod("playing", null)
    }

    override val player: GSYVideoPlayer
        get() = mVideo

    /**
     * Null when the creation arguments were not a map.
     */
    override val playerArgs: Map<*, *>?
        get() = viewArgs as? Map<*, *>

    /**
     * Casts the player's manager to CustomManager, so the mute flag is read from that manager
     * rather than from this class.
     */
    override val isMute: Boolean
        get() = (mVideo.gsyVideoManager as CustomManager).isNeedMute()

    override fun playWithCache(): Boolean {
        return playWithCache
    }

    /**
     * Example: after "playDidEnd" both flags are false, so this returns false; after "pause"
     * isPause is true, so it also returns false.
     */
    override fun shouldResumeAfterInterruption(): Boolean {
        return !isDisposed && isPlay && !isPause
    }

    override fun setOnDisposedListener(listener: () -> Unit) {
        onDisposed = listener
    }

    /**
     * Runs the IVideoView default behaviour first, then tells Dart playback paused.
     */
    override fun onActivityAndVideoPause() {
        super.onActivityAndVideoPause()
        channel.invokeMethod("pause", null)
    }

    override fun onActivityAndVideoResume() {
        super.onActivityAndVideoResume()
        channel.invokeMethod("playing", null)
    }

    /**
     * A non-empty "filePath" wins over "url", matching the source choice made in init.
     */
    override fun replay() {
        super.replay()
        val args = viewArgs
        if (args is Map<*, *>) {
            @Suppress("UNCHECKED_CAST")
            val map = args as Map<String, Any>
            val filePath = map["filePath"]?.toString() ?: ""
            mVideo.switchUrl(filePath.ifEmpty { map["url"].toString() })
        }
    }

    /**
     * Local variables hold the defaults that are used when viewArgs is not a map; mVideo must be
     * assigned here because it is a val with no initializer.
     */
    init {
        var originVideoUrl = ""
        var primaryColor = ""
        var danmakuColor = ""
        var danmakuEnable = false
        var isDanmakuCycle = false
        var mute = false
        var showScreenCast = false
        var looping = false
        var liveStatusMode = 0
        var requestHeader: HashMap<String, String>? = null
        var resolutionUrls: List<ResolutionUrl>? = null

        if (viewArgs is Map<*, *>) {
            @Suppress("UNCHECKED_CAST")
            val args = viewArgs as Map<String, Any>
            // A local file path takes priority; "url" is read only when "filePath" is absent or
            // empty.
            originVideoUrl = args["filePath"]?.toString() ?: ""
            if (originVideoUrl.isEmpty()) {
                originVideoUrl = args["url"].toString()
            }
            primaryColor = args["primaryColor"]?.toString() ?: ""
            danmakuColor = args["userDanmakuColor"]?.toString() ?: ""
            // 标题
            args["title"].let {
                if (it is String) {
                    videoTitle = it
                }
            }
            // The safe cast means a missing value, or one that is not a Boolean, becomes false.
            danmakuEnable = args["danmakuEnable"] as? Boolean ?: false
            playWithCache = args["playWithCache"] as? Boolean ?: false
            isDanmakuCycle = args["isDanmakuCycle"] as? Boolean ?: false
            lockLand = args["lockLand"] as? Boolean ?: false
            mute = args["mute"] as? Boolean ?: false
            showScreenCast = args["showScreenCast"] as? Boolean ?: false
            looping = args["looping"] as? Boolean ?: false
            // Accepts an Int or a numeric string: 2 and "2" both give 2, while 2.0 becomes "2.0",
            // fails toIntOrNull and falls back to 0.
            liveStatusMode = args["liveStatusMode"].toString().toIntOrNull() ?: 0
            // A plain cast rather than a safe cast; a null or absent value passes through as no
            // headers.
            @Suppress("UNCHECKED_CAST")
            requestHeader = args["requestHeader"] as HashMap<String, String>?
            val rawUrls = args["resolutionUrls"]
            // When a resolution list is given, it overrides the URL chosen above.
            if (rawUrls is List<*>) {
                @Suppress("UNCHECKED_CAST")
                val urlList = rawUrls as List<Map<String, Any>>
                // Example: [{url:a},{url:b,isDefault:true}] plays b; with no entry flagged, a
                // plays; an empty list keeps the filePath or url value.
                val defaultUrl = if (urlList.isEmpty()) originVideoUrl else urlList[0]["url"].toString()
                originVideoUrl = urlList.firstOrNull { it["isDefault"] as? Boolean == true }
                    ?.get("url")?.toString() ?: defaultUrl
                // Every entry becomes a ResolutionUrl, including the flagged default, so the
                // player receives the full list.
                resolutionUrls = urlList.map {
                    ResolutionUrl(
                        url = it["url"].toString(),
                        resolution = it["resolution"].toString(),
                        isDefault = it["isDefault"] as? Boolean == true
                    )
                }
            }
        }

        // The mute and screen-cast callbacks forward their values to Dart as "onMuteChanged" and
        // "onScreenCast".
        mVideo = LivingVideoPlayer(
            activity = activity,
            videoPlayerType = videoPlayerType,
            barColor = primaryColor,
            defaultDanmakuColor = danmakuColor,
            isDanmakuOn = danmakuEnable,
            isDanmakuCycle = isDanmakuCycle,
            resolutionUrls = resolutionUrls,
            isNeedMute = mute,
            liveStatusMode = liveStatusMode,
            onMuteChanged = { isMute: Boolean -> channel.invokeMethod("onMuteChanged", isMute) },
            showScreenCast = showScreenCast,
            onScreenCast = { index -> channel.invokeMethod("onScreenCast", index) },
            playWithCache = playWithCache,
        )

        initVideo(
            videoUrl = originVideoUrl,
            cover = "",
            lockLand = lockLand,
            looping = looping,
            mapHeadData = requestHeader
        )
    }


    /**
     * Runs once from init; the options, the fullscreen button and the channel handler all close
     * over this instance's state.
     */
    private fun initVideo(
        videoUrl: String,
        cover: String,
        lockLand: Boolean,
        looping: Boolean,
        mapHeadData: HashMap<String, String>?
    ) {
        mVideo.setId(id)
        mVideo.backButton.visibility = View.GONE
        // The builder is kept in mVideoOptions but applied to the player only once, at build
        // below.
        mVideoOptions = GSYVideoOptionBuilder()

        mVideoOptions?.apply {
            // With lockLand true, automatic full screen by video size is disabled; with false it
            // is enabled.
            setIsTouchWiget(true)
                .setRotateViewAuto(true)
                .setLockLand(lockLand)
                .setAutoFullWithSize(!lockLand)
                .setNeedLockFull(true)
                .setLooping(looping)
                .setShowFullAnimation(false)
                .setReleaseWhenLossAudio(false)
                .setUrl(videoUrl)
                .setMapHeadData(mapHeadData)
                .setCacheWithPlay(playWithCache)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onAutoComplete(url: String?, vararg objects: Any?) {
                        super.onAutoComplete(url, *objects)
                        // Completion marks the video as not playing and not paused, so play restarts it.
                        isPlay = false
                        isPause = false
                        channel.invokeMethod("playDidEnd", null)
                    }

                    // Preparation counts as playing, so shouldResumeAfterInterruption becomes true
                    // once the stream is ready.
                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        isPlay = true
                        isPause = false
                    }

                    override fun onPlayError(url: String?, vararg objects: Any?) {
                        super.onPlayError(url, *objects)
                        // isPause is left as it was, so a following "play" resumes only if the
                        // video had been paused before the error.
                        isPlay = false
                        channel.invokeMethod("error", null)
                    }

                    override fun onClickResume(url: String?, vararg objects: Any?) {
                        super.onClickResume(url, *objects)
                        isPlay = true
                        isPause = false
                        // Danmaku are resumed together with the video after a user resume.
                        mVideo.danmakuOnResume()
                    }

                    // In full screen the danmaku resume goes to currentPlayer, the player in use
                    // at that moment, not to mVideo.
                    override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
                        super.onClickResumeFullscreen(url, *objects)
                        isPlay = true
                        isPause = false
                        (mVideo.currentPlayer as LivingVideoPlayer).danmakuOnResume()
                    }

                    override fun onClickStop(url: String?, vararg objects: Any?) {
                        super.onClickStop(url, *objects)
                        isPlay = false
                        isPause = true
                        channel.invokeMethod("pause", null)
                    }

                    override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
                        super.onClickStopFullscreen(url, *objects)
                        isPlay = false
                        isPause = true
                        channel.invokeMethod("pause", null)
                    }

                    // Hides the top bar and title that the fullscreen button made visible, toggles
                    // the control UI, then simulates a tap 400 ms later.
                    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)
                        Log.e("exitFullScreen", " --- >>> onQuitFullscreen")
                        channel.invokeMethod("exitFullScreen", null)
                        mVideo.topContainer.visibility = View.INVISIBLE
                        mVideo.titleTextView.visibility = View.INVISIBLE
                        mVideo.onClickUiToggle(null)
                        mVideo.postDelayed({
                            mVideo.onTap()
                        }, 400)
                    }

                    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                        super.onEnterFullscreen(url, *objects)
                        channel.invokeMethod("enterFullScreen", null)
                    }
                })
        }

        mVideoOptions?.build(mVideo)

        // Default fullscreen behaviour; "setInterceptFullScreen" replaces this listener.
        mVideo.fullscreenButton.setOnClickListener {
            mVideo.startWindowFullscreen(activity, true, true)
            mVideo.topContainer.visibility = View.VISIBLE
            mVideo.titleTextView.visibility = View.VISIBLE
        }

        mVideo.setTitle(videoTitle)

        // Every branch answers result exactly once; unknown method names get notImplemented.
        channel.setMethodCallHandler { call, result ->
            when (call.method) {
                "setInterceptFullScreen" -> {
                    // Example: true turns off auto-rotate and size-based full screen and sends
                    // "enterFullScreen" to Dart on button taps; false with lockLand false turns
                    // both back on.
                    val isIntercept = call.arguments as? Boolean ?: false
                    interceptFullScreen = isIntercept
                    mVideo.setRotateViewAuto(!isIntercept)
                    mVideo.setAutoFullWithSize(!isIntercept && !lockLand)
                    mVideo.fullscreenButton.setOnClickListener {
                        if (interceptFullScreen) {
                            channel.invokeMethod("enterFullScreen", null)
                        } else {
                            mVideo.startWindowFullscreen(activity, true, true)
                            mVideo.topContainer.visibility = View.VISIBLE
                            mVideo.titleTextView.visibility = View.VISIBLE
                        }
                    }
                    result.success(true)
                }

                "updateLiveStateText" -> {
                    mVideo.updateLiveStateText(call.arguments?.toString())
                    result.success(true)
                }

                "addDanmaku" -> {
                    mVideo.insertDanmaku(call.arguments.toString())
                    result.success(true)
                }

                "replay" -> {
                    // Restarts from the beginning through startPlayLogic and reloads the danmaku,
                    // unlike "play", which may only resume.
                    isPlay = true
                    isPause = false
                    mVideo.startPlayLogic()
                    mVideo.reSetDanMakus()
                    result.success(true)
                }

                "seek" -> {
                    // Takes whole seconds: 5 seeks to 5000 ms. Non-Int arguments are ignored but
                    // still answered with true.
                    if (call.arguments is Int) {
                        mVideo.seekTo((call.arguments as Int) * 1000L)
                    }
                    result.success(true)
                }

                "resume" -> {
                    // Targets currentPlayer so a full-screen player is resumed, not the embedded
                    // one.
                    mVideo.currentPlayer.onVideoResume(false)
                    isPlay = true
                    isPause = false
                    result.success("video resume")
                }

                "stop", "pause" -> {
                    // Both "stop" and "pause" only pause; neither releases the player.
                    mVideo.currentPlayer.onVideoPause()
                    isPlay = false
                    isPause = true
                    result.success("video stop")
                }

                "reloadPlayer" -> {
                    isPlay = true
                    isPause = false
                    mVideo.startPlayLogic()
                    result.success("video reloadPlayer")
                }

                "play" -> {
                    // The pause state is captured before the flags are overwritten: a paused video
                    // resumes in place, while a fresh, ended or failed one restarts through
                    // startPlayLogic.
                    val startFromPause = isPause
                    isPlay = true
                    isPause = false
                    if (startFromPause) {
                        mVideo.currentPlayer.onVideoResume(false)
                    } else {
                        mVideo.startPlayLogic()
                    }
                    result.success("video start")
                }

                "fullScreen" -> {
                    mVideo.startWindowFullscreen(activity, true, true)
                    result.success(true)
                    return@setMethodCallHandler
                }

                "exitFullScreen" -> {
                    // Replies with the boolean returned by backFromWindowFull for this player's
                    // key.
                    val isFullScreen = CustomManager.backFromWindowFull(activity, mVideo.key)
                    result.success(isFullScreen)
                    return@setMethodCallHandler
                }

                "tap" -> {
                    mVideo.onTap()
                    result.success(true)
                    return@setMethodCallHandler
                }

                "mute" -> {
                    (mVideo.gsyVideoManager as CustomManager).setNeedMute(true)
                    result.success(true)
                }

                "doubleTap" -> {
                    mVideo.onDoubleTap()
                    result.success(true)
                    return@setMethodCallHandler
                }

                "setDanmakuOn" -> {
                    // A non-Boolean argument turns danmaku off; the reply is the player's state
                    // after the change.
                    mVideo.setDanmakuOn(call.arguments as? Boolean ?: false)
                    result.success(
                        mVideo.danmakuOn
                    )
                }

                "getDanmakuOn" -> {
                    result.success(
                        mVideo.danmakuOn
                    )
                }


                "setDanmakus" -> {
                    @Suppress("UNCHECKED_CAST")
                    mVideo.setUpDanMakus(call.arguments as List<String>)
                    result.success(true)
                    return@setMethodCallHandler
                }

                "toggleDanmaku" -> {
                    mVideo.toggleDanmaku()
                    result.success(
                        mVideo.danmakuOn
                    )
                    return@setMethodCallHandler
                }

                "getProgress" -> {
                    // Integer division to whole seconds: 65432 ms gives 65.
                    result.success(mVideo.currentPosition / 1000)
                    return@setMethodCallHandler
                }

                "getTotal" -> {
                    result.success(mVideo.duration / 1000)
                    return@setMethodCallHandler
                }

                "release" -> {
                    // dispose also clears this handler, so no further channel commands arrive
                    // after the reply.
                    dispose()
                    result.success(true)
                }

                "switchUrl" -> {
                    // A null argument answers false and leaves the play flags unchanged.
                    val url = call.arguments?.toString()
                    if (url == null) {
                        result.success(false)
                        return@setMethodCallHandler
                    }
                    isPlay = true
                    isPause = false
                    mVideo.switchUrl(url)
                    result.success(true)
                    return@setMethodCallHandler
                }

                "switchResolutionUrls" -> {
                    isPlay = true
                    isPause = false
                    val rawList = call.arguments
                    // Anything other than a list is sent to the player as an empty list.
                    val resolutionList = if (rawList is List<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val mapList = rawList as List<Map<String, Any>>
                        mapList.map {
                            ResolutionUrl(
                                url = it["url"].toString(),
                                resolution = it["resolution"].toString(),
                                isDefault = it["isDefault"] as? Boolean == true
                            )
                        }
                    } else {
                        emptyList()
                    }
                    mVideo.switchResolutionUrls(resolutionList)
                    result.success(true)
                    return@setMethodCallHandler
                }

                "setHideControlView" -> {
                    val shouldHide = call.arguments as? Boolean ?: false
                    mVideo.setHideNativeControlUi(shouldHide)
                    result.success(true)
                    return@setMethodCallHandler
                }

                else -> result.notImplemented()
            }
        }

        // These registrations route the player's visibility, buffering and play events to
        // onVisible, onVideoStartBuffer and onVideoPlay above.
        mVideo.setMOnBottomBarVisibleListener(this)
        mVideo.setOnVideoStartBufferListener(this)
        mVideo.setOnVideoPlayListener(this)
        mVideo.currentPlayer
    }
}
