package com.example.fz_video_player_plugin

/**
 * 播放器类型，Flutter 端以序号传入
 */
enum class FzPlayerType {
    VIDEO, LIST_VIDEO, FLOAT, LIVE, LIVE_PLAYBACK, TV, FULLSCREEN_VIDEO, NORMAL;

    companion object {
        // An unknown index gives NORMAL.
        fun getFzPlayerType(type: Int): FzPlayerType = values().getOrElse(type) { NORMAL }
    }
}
