/*
 * Receives the bottom bar's new visibility each time ControlVideoPlayer toggles it.
 */
package com.example.fz_video_player_plugin.player

/**
 * 底部控制栏显示/隐藏回调
 */
interface OnBottomBarVisibleListener {
    fun onVisible(visible: Boolean)
}
