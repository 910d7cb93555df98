/*
 * Wraps an FzVideoView created with the FULLSCREEN_VIDEO type and delegates every PlatformView and
 * IVideoView member to it.
 */
package com.example.fz_video_player_plugin.view

import android.app.Activity
import com.example.fz_video_player_plugin.FzPlayerType
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

/**
 * 全屏视频画布：与 FzVideoView 相同，播放器类型为 FULLSCREEN_VIDEO
 */
class FzFullVideoView private constructor(video: FzVideoView) : PlatformView by video, IVideoView by video {
    constructor(id: Int, args: Any?, channel: MethodChannel, activity: Activity) :
            this(FzVideoView(id, args, channel, activity, FzPlayerType.FULLSCREEN_VIDEO))
}
