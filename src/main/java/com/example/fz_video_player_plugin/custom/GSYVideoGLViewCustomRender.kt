package com.example.fz_video_player_plugin.custom

import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender

/**
 * 开启高斯模糊时使用的 GL 渲染器（按特效的着色器绘制）
 */
class GSYVideoGLViewCustomRender : GSYVideoGLViewBaseRender()
