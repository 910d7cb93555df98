/*
 * Called by ControlVideoPlayer after the player reports that it is prepared.
 */
package com.example.fz_video_player_plugin.custom

/**
 * 开始播放回调
 */
interface OnVideoPlayListener {
    fun onVideoPlay()
}
