/*
 * Called by ControlVideoPlayer right after startPlayLogic begins loading.
 */
package com.example.fz_video_player_plugin.custom

/**
 * 开始缓冲回调
 */
interface OnVideoStartBufferListener {
    fun onVideoStartBuffer()
}
