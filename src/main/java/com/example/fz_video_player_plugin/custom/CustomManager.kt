/*
 * Keeps one GSY video manager per string key in a static map, created on first request, so each
 * view and the floating window drive their own player instead of a shared one.
 */
package com.example.fz_video_player_plugin.custom

import android.content.Context
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

/**
 * 按 key 区分的视频管理器：每个画布（和悬浮窗）各用一个，互不影响
 */
class CustomManager : GSYVideoBaseManager() {

    companion object {
        const val TAG = "FzCustomManager"

        val FULLSCREEN_ID: Int = com.example.fz_video_player_plugin.R.id.fz_full_id

        private val sMap = HashMap<String, CustomManager>()

        @Synchronized
        fun getCustomManager(key: String): CustomManager {
            // getOrPut returns the existing manager for a known key, so repeated calls with
            // "float" reach the same instance.
            return sMap.getOrPut(key) { CustomManager() }
        }

        fun removeManager(key: String) {
            sMap.remove(key)
        }

        /**
         * 退出全屏，返回是否处于全屏
         */
        fun backFromWindowFull(context: Context, key: String): Boolean {
            return GSYVideoPlayer.quitFullscreen()
        }

        fun releaseAllVideos(key: String) {
            sMap[key]?.releaseMediaPlayer()
        }
    }
}
