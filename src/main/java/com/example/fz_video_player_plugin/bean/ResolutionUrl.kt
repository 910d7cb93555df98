package com.example.fz_video_player_plugin.bean

/**
 * 清晰度地址
 */
data class ResolutionUrl(val url: String, val resolution: String, val isDefault: Boolean)
