/*
 * Events from FloatPlayerView: playback finished along with its duration, the close mark tapped,
 * and the video tapped.
 */
package com.example.fz_video_player_plugin.floating

/**
 * 悬浮窗播放回调
 */
interface OnFloatWindowListener {
    fun onPlayEnd(duration: Long)
    fun onTapClose()
    fun onTapBackToApp()
}
