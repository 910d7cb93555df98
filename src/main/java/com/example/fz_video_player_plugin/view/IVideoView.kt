/*
 * Common interface of the native video views; the members with empty default bodies do nothing
 * unless a view overrides them.
 */
package com.example.fz_video_player_plugin.view

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

/**
 * 各原生视频画布的公共接口，FzVideoPlayerFactory 以此暂停、恢复和悬浮播放
 */
interface IVideoView {
    val player: GSYVideoPlayer

    // 创建画布时 Flutter 传入的参数
    val playerArgs: Map<*, *>?

    val isMute: Boolean

    fun shouldResumeAfterInterruption(): Boolean

    fun setOnDisposedListener(listener: () -> Unit)

    // 应用进入后台、视频已暂停
    fun onActivityAndVideoPause() {}

    // 应用回到前台、视频已继续
    fun onActivityAndVideoResume() {}

    fun playWithCache(): Boolean

    // 重新播放（直播流从头拉取）
    fun replay() {}
}
