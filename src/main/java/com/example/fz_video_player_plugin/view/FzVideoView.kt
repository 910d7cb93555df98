/*
 * Hosts a GSYVideoPlayer-based VideoPlayer as a Flutter platform view and connects it to Dart over
 * a single MethodChannel. The init block parses the creation map, builds the player and calls
 * initVideo. initVideo applies playback options, sets the player callbacks and installs the
 * channel handler. Flutter calls reach the player through that handler, and player events go back
 * to Dart through the same channel. The isPlay and isPause flags are updated by the callbacks, the
 * handler and the listener methods, and shouldResumeAfterInterruption reads them. getView starts
 * playback on its first call, and dispose tears everything down once.
 */
package com.example.fz_video_player_plugin.view

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import com.example.fz_video_player_plugin.FzPlayerType
import com.example.fz_video_player_plugin.bean.ResolutionUrl
import com.example.fz_video_player_plugin.custom.CustomGaussianBlurEffect
import com.example.fz_video_player_plugin.custom.CustomManager
import com.example.fz_video_player_plugin.custom.GSYVideoGLViewCustomRender
import com.example.fz_video_player_plugin.custom.OnVideoPlayListener
import com.example.fz_video_player_plugin.custom.OnVideoStartBufferListener
import com.example.fz_video_player_plugin.player.OnBottomBarVisibleListener
import com.example.fz_video_player_plugin.player.VideoPlayer
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

/**
 * Serves as the view returned to Flutter and as the listener for bottom-bar visibility, buffer
 * start and play start; initVideo registers it for these three on mVideo.
 */
class FzVideoView(
    // 原生视图的唯一标识
    private val id: Int,
    private val viewArgs: Any?,
    // 与flutter通道通信
    private val channel: MethodChannel,
    // 宿主页面
    private val activity: Activity,
    // 播放器类型，默认：视频播放器
    private var videoPlayerType: FzPlayerType = FzPlayerType.VIDEO
) : PlatformView,
    DefaultLifecycleObserver,
    OnBottomBarVisibleListener,
    OnVideoStartBufferListener,
    OnVideoPlayListener,
    IVideoView {
    /**
     * Read twice: in init, to switch the render type before VideoPlayer is built, and in
     * initVideo, to attach the blur effect, so it must be set before both.
     */
    private var blurEnable = false  //是否开启高斯模糊

    // 视频标题
    private var videoTitle = ""

    /**
     * Stays true only when no argument map is given. With a map, anything other than a literal
     * true gives false, so a missing key also gives false.
     */
    private var lockLand = true  //全屏时是否锁定横屏

    /**
     * Assigned exactly once at the end of argument parsing, because the VideoPlayer constructor
     * needs the parsed values.
     */
    private val mVideo: VideoPlayer

    init {
        // A non-map or null viewArgs skips all parsing, so the player starts with the defaults
        // below and an empty URL.
        val args = viewArgs as? Map<*, *>
        var videoUrl = ""
        var primaryColor = ""
        var userDanmakuColor = ""
        var looping = false
        var isShowCast = false
        var isMute = false
        var danmakuOpen = false //弹幕开关
        var speedOpen = false
        var danmakuCycle = false
        var resolutionUrls: List<ResolutionUrl>? = null
        var keyFrames: List<*>? = null
        var requestHeader: HashMap<String, String>? = null
        var seekTime: Int? = 0
        var speed = 1.0
        if (args != null) {
            primaryColor = args["primaryColor"]?.toString() ?: ""
            userDanmakuColor = args["userDanmakuColor"]?.toString() ?: ""
            (args["title"] as? String)?.let { videoTitle = it }
            args["filePath"]?.let { videoUrl = it.toString() }
            // A local filePath takes priority, and the url key is used only when filePath is
            // missing or empty.
            if (videoUrl.isEmpty()) {
                videoUrl = args["url"].toString()
            }
            danmakuOpen = (args["danmakuEnable"] as? Boolean) == true
            speedOpen = (args["speedEnable"] as? Boolean) == true
            danmakuCycle = (args["isDanmakuCycle"] as? Boolean) == true

            // Compared with true instead of cast, so a non-Boolean value counts as false.
            lockLand = args["lockLand"] == true
            (args["looping"] as? Boolean)?.let { looping = it }
            (args["mute"] as? Boolean)?.let { isMute = it }
            (args["showScreenCast"] as? Boolean)?.let { isShowCast = it }
            // A null entry gives null headers, and setMapHeadData then receives null.
            @Suppress("UNCHECKED_CAST")
            requestHeader = args["requestHeader"] as HashMap<String, String>?   //前置请求头

            (args["resolutionUrls"] as? List<Map<String, Any>>)?.let {
                // 优先使用默认分辨率的地址，否则使用第一个
                val firstUrl = it.firstOrNull()?.get("url")?.toString() ?: videoUrl
                // Example: for [{url:a},{url:b,isDefault:true}], b is chosen. With no default, a
                // is chosen. An empty list keeps the earlier videoUrl.
                val defaultItem = it.firstOrNull { item -> item["isDefault"] == true }
                videoUrl = if (defaultItem != null) defaultItem["url"].toString() else firstUrl
                resolutionUrls = it.map { item ->
                    ResolutionUrl(
                        item["url"].toString(), item["resolution"].toString(),
                        item["isDefault"] == true
                    )
                }
            }
            // Passed through unchanged to VideoPlayer, which decides how to use the entries.
            keyFrames = args["keyFrames"] as? List<*>
            // Given in seconds and converted to milliseconds in initVideo. Non-Int, zero or
            // negative values become 0.
            seekTime = (args["seekTime"] as? Int)?.takeIf { it > 0 } ?: 0
            // Any Number is accepted here, so an Int 2 becomes 2.0 and passes the allowed-speed
            // check below.
            speed = (args["speed"] as? Number)?.toDouble()  // 将 Number 转为 Double
                ?.takeIf { it > 0 } ?: 1.0
            // Only these six rates are kept. For example, 3.0 or 0.3 falls back to 1.0.
            if (!listOf(0.5, 0.75, 1.0, 1.25, 1.5, 2.0).contains(speed)) {
                speed = 1.0
                println("倍速格式错误-> speed")
            }
            blurEnable = (args["blurEnable"] as? Boolean) == true
        }
        // Changed before the player is constructed and before the GL effect is attached in
        // initVideo.
        if(blurEnable){
            GSYVideoType.setRenderType(GSYVideoType.GLSURFACE)
        }
        // The three callbacks forward screen-cast, mute and speed changes to Dart under their own
        // method names.
        mVideo = VideoPlayer(
            activity,videoPlayerType, primaryColor, userDanmakuColor, danmakuOpen, speedOpen,
            speed, danmakuCycle, resolutionUrls, keyFrames, isMute, isShowCast,
            onScreenCastCallback = {
                channel.invokeMethod("onScreenCast", it)
            },
            onMuteChangedCallback = {
                channel.invokeMethod("onMuteChanged", it)
            },
            onSpeedChangedCallback = {
                channel.invokeMethod("onSpeedChanged", it)
            }
        )
        // Has to run after mVideo is assigned, because it configures and builds that instance.
        initVideo(
            videoUrl,
            "",
            lockLand,
            looping,
            requestHeader,
            seekTime,
            speed
        )
    }

    /**
     * These properties are declared after the init block, so their initializers run after it. A
     * value assigned to them directly during init would be reset here.
     */
    private lateinit var mVideoOptions: GSYVideoOptionBuilder
    private var isDisposed = false
    private var isPause = false
    private var isPlay = false

    // 销毁回调
    private var onDisposed: () -> Unit = {}

    /**
     * Flutter may call getView more than once, so hasCreate limits startPlayLogic to the first
     * call.
     */
    override fun getView(): View = mVideo.also {
        if (!hasCreate) {
            it.startPlayLogic()
            isPlay = true
            isPause = false
            hasCreate = true
        }
    }


    /**
     * Read when the full-screen button is clicked, through the listener that
     * applyInterceptFullScreen installs.
     */
    private var interceptFullScreen = false

    private fun initVideo(
        videoUrl: String,
        cover: String,
        lockLand: Boolean,
        looping: Boolean,
        requestHeader: HashMap<String, String>?,
        seekDuration: Int?,
        speed: Double,
    ) {
        // Replaces the shared manager's option list with this single seek-at-start option, which
        // affects every player using that manager.
        GSYVideoManager.instance().optionModelList = listOf(
            VideoOptionModel(4, "seek-at-start", 1)
        )
        mVideo.id = id
        mVideo.backButton.visibility = View.GONE
        mVideoOptions = GSYVideoOptionBuilder()
        // Converts seconds to milliseconds, so 5 becomes 5000. A seekTime of 0 still sets a start
        // offset of 0.
        seekDuration?.let {
            mVideoOptions.setSeekOnStart((it * 1000).toLong())
        }
        // When lockLand is true, auto full-screen by video size is off; when lockLand is false, it
        // is on.
        mVideoOptions
            .setIsTouchWiget(true)
            .setRotateViewAuto(true)
            .setLockLand(lockLand)
            .setAutoFullWithSize(!lockLand)
            .setNeedLockFull(true)
            .setShowFullAnimation(false)
            .setReleaseWhenLossAudio(false)
            .setUrl(videoUrl)
            .setMapHeadData(requestHeader)
            .setCacheWithPlay(true)
            .setSpeed(speed.toFloat())
            .setLooping(looping)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                // Each callback below keeps isPlay and isPause in step with the player, and most
                // of them report the change to Dart.
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    isPlay = true
                    isPause = false
                }

                // Clears isPlay but leaves isPause as it was before reporting the error.
                override fun onPlayError(url: String?, vararg objects: Any?) {
                    super.onPlayError(url, *objects)
                    isPlay = false
                    channel.invokeMethod("error", null)
                }

                // 播放完成
                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    isPlay = false
                    isPause = false
                    channel.invokeMethod("playDidEnd", null)
                }

                // Both stop callbacks, in normal and full-screen mode, are reported to Dart as
                // pause.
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

                // 暂停后恢复播放
                override fun onClickResume(url: String?, vararg objects: Any?) {
                    // In normal mode, the danmaku on mVideo itself is resumed.
                    super.onClickResume(url, *objects)
                    isPlay = true
                    isPause = false
                    mVideo.danmakuOnResume()
                }

                // 全屏暂停后恢复播放
                override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
                    // In full screen, playback runs on currentPlayer, so its danmaku is resumed
                    // instead of mVideo's.
                    super.onClickResumeFullscreen(url, *objects)
                    isPlay = true
                    isPause = false
                    (mVideo.currentPlayer as VideoPlayer).danmakuOnResume()
                }

                // Hides the top bar and title that the full-screen button shows, toggles the
                // controls, then calls onTap after 400 ms.
                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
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
            .build(mVideo)
        // 处理全屏按钮点击事件
        mVideo.fullscreenButton.setOnClickListener {
            //开始横屏播放
            mVideo.startWindowFullscreen(activity, true, true)
            // The title and top bar are shown only for full screen; onQuitFullscreen hides them
            // again.
            mVideo.topContainer.visibility = View.VISIBLE
            mVideo.titleTextView.visibility = View.VISIBLE
        }
        // Uses the title parsed in init, because init assigns videoTitle before calling initVideo.
        mVideo.title = videoTitle
        // 开启高斯模糊特效
        if(blurEnable){
            // The effect, the custom renderer and continuous redraw are set together, and only
            // when blur is enabled.
            mVideo.setEffectFilter(CustomGaussianBlurEffect(6f, 3))
            mVideo.setCustomGLRenderer(GSYVideoGLViewCustomRender())
            mVideo.glRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        }
        // Every branch answers result exactly once. Unknown methods get notImplemented.
        channel.setMethodCallHandler { call, result ->
            when (call.method) {
                "replay" -> {
                    // Restarts from the start and rebuilds the danmaku list.
                    isPlay = true
                    isPause = false
                    mVideo.startPlayLogic()
                    mVideo.reSetDanMakus()
                    result.success(true)
                }
                "exitFullScreen" -> {
                    // Returns the boolean from backFromWindowFull, reporting whether full screen
                    // was actually left.
                    result.success(GSYVideoManager.backFromWindowFull(activity))
                }
                "getSize" -> {
                    // Returns a single string, for example "1920,1080", rather than a list.
                    result.success(
                        "${mVideo.currentVideoWidth},${mVideo.currentVideoHeight}"
                    )
                }
                "doubleTap" -> {
                    mVideo.onDoubleTap()
                    result.success(true)
                }
                "tap" -> {
                    mVideo.onTap()
                    result.success(true)
                }
                "mute" -> {
                    (mVideo.gsyVideoManager as CustomManager).isNeedMute = true
                    result.success(true)
                }
                "getProgress" -> {
                    // Dart receives the value divided by 1000, converting milliseconds to seconds.
                    result.success(mVideo.currentPosition / 1000)
                }
                "setDanmakuOn" -> {
                    // Any argument other than exactly true turns danmaku off. The reply reads back
                    // the resulting state.
                    mVideo.danmakuOn = call.arguments == true
                    result.success(mVideo.danmakuOn)
                }
                "toggleDanmaku" -> {
                    mVideo.toggleDanmaku()
                    result.success(mVideo.danmakuOn)
                }
                "getDanmakuOn" -> {
                    result.success(mVideo.danmakuOn)
                }
                "setDanmakus" -> {
                    val value = call.arguments
                    // The argument is cast straight to a list of strings.
                    mVideo.setUpDanMakus(value as List<String>)
                    result.success(true)
                }
                "addDanmaku" -> {
                    mVideo.insertDanmaku(call.arguments.toString())
                    result.success(true)
                }
                "getTotal" -> {
                    result.success(mVideo.duration / 1000)
                }
                "play" -> {
                    // Checks the pause state before clearing it. After a pause, playback resumes
                    // in place; otherwise startPlayLogic starts it from the beginning.
                    val isReSetMethod = isPause
                    isPlay = true
                    isPause = false
                    if (isReSetMethod) {
                        mVideo.currentPlayer.onVideoResume(false)
                    } else {
                        mVideo.startPlayLogic()
                    }

                    result.success("video start")
                }
                "resume" -> {
                    // Resumes on currentPlayer, so it also works while full screen is active.
                    mVideo.currentPlayer.onVideoResume(false)
                    isPlay = true
                    isPause = false
                    result.success("video stop")
                }
                "seek" -> {
                    val value = call.arguments
                    //单位秒
                    if (value is Int) {
                        // The Int seconds become Long milliseconds, so 12 becomes 12000. Non-Int
                        // values are ignored, but the call still replies true.
                        mVideo.seekTo(value * 1000.toLong())
                    }
                    result.success(true)
                }
                "pause" -> {
                    // Unlike stop, pause also echoes pause back to Dart.
                    mVideo.currentPlayer.onVideoPause()
                    isPlay = false
                    isPause = true
                    channel.invokeMethod("pause", null)
                    result.success("video stop")
                }
                "stop" -> {
                    mVideo.currentPlayer.onVideoPause()
                    isPlay = false
                    isPause = true
                    result.success("video stop")
                }
                // 重新加载播放
                "reloadPlayer" -> {
                    isPlay = true
                    isPause = false
                    mVideo.startPlayLogic()
                    result.success("video reloadPlayer")
                }
                "getSpeed" -> {
                    // Prefers the full-screen player's speed when that window exists.
                    val fullWindowPlayer = mVideo.fullWindowPlayer
                    result.success(fullWindowPlayer?.speed ?: mVideo.speed)
                }
                "switchResolutionUrls" -> {
                    isPlay = true
                    isPause = false
                    val value = call.arguments
                    var resUrls: List<ResolutionUrl> = listOf()
                    if (value is List<*>) {
                        @Suppress("UNCHECKED_CAST")
                        resUrls = (value as List<Map<String, Any>>).map {
                            ResolutionUrl(
                                it["url"].toString(),
                                it["resolution"].toString(),
                                it["isDefault"] == true
                            )
                        }
                    }

                    mVideo.switchResolutionUrls(resUrls)
                    result.success(true)
                }
                "switchUrl" -> {
                    // A null argument returns false and leaves the state flags unchanged.
                    val video_url = call.arguments?.toString()
                    if (video_url == null) {
                        result.success(false)
                    } else {
                        isPlay = true
                        isPause = false
                        mVideo.switchUrl(video_url)
                        result.success(true)
                    }
                }
                "switchSpeed" -> {
                    val value = call.arguments
                    // Only a Double is accepted here, unlike in init. For example, 1.5 becomes
                    // "1.5X", but an Int 2 replies false.
                    if (value is Double && listOf(
                            0.5, 0.75, 1.0, 1.25, 1.5, 2.0
                        ).contains(value)
                    ) {
                        mVideo.switchSpeed(value.toString() + "X")
                        result.success(true)
                    } else {
                        result.success(false)
                    }
                }
                "switchPlayerType" -> {
                    val value = call.arguments
                    if (value is Int) {
                        // The Int is mapped through FzPlayerType.getFzPlayerType.
                        mVideo.switchViewType(FzPlayerType.getFzPlayerType(value))
                        result.success(true)
                    } else {
                        result.success(false)

                    }
                }
                // 设置标题
                "setTitle" -> {
                    val value = call.arguments
                    // An empty or non-string title is rejected with false.
                    if (value is String && value.isNotEmpty()) {
                        mVideo.switchTitle(value)
                        result.success(true)
                    } else {
                        result.success(false)
                    }
                }
                // 获取标题
                "getTitle" -> {
                    result.success(mVideo.title)
                }
                "release" -> {
                    // Shares dispose, so calling release and then having Flutter dispose the view
                    // tears down only once.
                    dispose()
                    result.success(true)
                }
                // 设置是否隐藏原生控制按钮
                "setHideControlView" -> {
                    mVideo.setHideNativeControlUi(call.arguments == true)
                    result.success(true)
                }
                "setInterceptFullScreen" -> {
                    // Only a literal true enables interception.
                    applyInterceptFullScreen(call.arguments == true)
                    result.success(true)
                }
                "fullScreen" -> {
                    //开始横屏播放
                    mVideo.startWindowFullscreen(activity, true, true)
                    result.success(true)
                }

                else -> {
                    result.notImplemented()
                }
            }
        }
        mVideo.setMOnBottomBarVisibleListener(this)
        mVideo.setOnVideoStartBufferListener(this)
        mVideo.setOnVideoPlayListener(this)
    }

    override fun dispose() {
        // The isDisposed guard lets dispose run several times safely, because later calls return
        // at once.
        if (isDisposed) {
            return
        }
        isDisposed = true
        isPlay = false
        isPause = true
        // The handler is detached before release, so Dart calls no longer reach a player that is
        // being released.
        channel.setMethodCallHandler(null)
        try {
            // Any exception from release is swallowed. The finally block still runs onDisposed.
            mVideo.currentPlayer.release()
        } catch (e: Exception) {
        } finally {
            onDisposed()
        }
    }

    /**
     * Tells Dart that the bottom control bar was shown or hidden.
     */
    override fun onVisible(visible: Boolean) {
        //底部进度条的显示隐藏
        channel.invokeMethod("controlViewAppeared", visible)
    }

    /**
     * Tells Dart each time the player reports that buffering has started.
     */
    override fun onVideoStartBuffer() {
        channel.invokeMethod("buffered", null)
    }

    /**
     * Playback start also corrects the flags, in case playback began outside the channel handler.
     */
    override fun onVideoPlay() {
        isPlay = true
        isPause = false
        channel.invokeMethod("playing", null)
    }

    override val player: GSYVideoPlayer
        get() = mVideo

    override val playerArgs: Map<*, *>?
        get() = viewArgs as? Map<*, *>

    override val isMute: Boolean
        get() = (mVideo.gsyVideoManager as CustomManager).isNeedMute


    /**
     * True only when the view is alive and was last marked as playing. A user pause makes it
     * false.
     */
    override fun shouldResumeAfterInterruption(): Boolean {
        return !isDisposed && isPlay && !isPause
    }


    override fun setOnDisposedListener(listener: () -> Unit) {
        onDisposed = listener
    }

    /**
     * The default behaviour runs first, then Dart is told that playback paused.
     */
    override fun onActivityAndVideoPause() {
        super.onActivityAndVideoPause()
        channel.invokeMethod("pause", null)

    }

    /**
     * The default resume runs first, then Dart is told that playback is running.
     */
    override fun onActivityAndVideoResume() {

        super.onActivityAndVideoResume()
        channel.invokeMethod("playing", null)

    }

    //播放缓存
    override fun playWithCache(): Boolean  {
        // Always reports that caching while playing is enabled, matching setCacheWithPlay(true).
        return true
    }

    /**
     * Declared after init, so it is false by the time Flutter first calls getView.
     */
    private var hasCreate = false

    /**
     * Re-reads filePath, then url, from the creation arguments. The default resolution chosen in
     * init is not considered here.
     */
    override fun replay() {
        super.replay()
        val args = playerArgs
        if (args != null) {
            var videoUrl = ""
            args["filePath"]?.let { videoUrl = it.toString() }
            if (videoUrl.isEmpty()) {
                videoUrl = args["url"].toString()
            }
            mVideo.switchUrl(videoUrl)
        }
    }

    /**
     * Example: with intercept false and lockLand true, auto rotation turns on but size-based auto
     * full-screen stays off. With intercept true, both are off.
     */
    private fun applyInterceptFullScreen(intercept: Boolean) {
        interceptFullScreen = intercept
        mVideo.setRotateViewAuto(!intercept)
        mVideo.setAutoFullWithSize(!intercept && !lockLand)
        // Replaces the listener set in initVideo. While interception is on, a click only asks Dart
        // to enter full screen.
        mVideo.fullscreenButton.setOnClickListener {
            if (interceptFullScreen) {
                channel.invokeMethod("enterFullScreen", null)
            } else {
                mVideo.startWindowFullscreen(activity, true, true)
                mVideo.topContainer.visibility = View.VISIBLE
                mVideo.titleTextView.visibility = View.VISIBLE
            }
        }
    }

}
