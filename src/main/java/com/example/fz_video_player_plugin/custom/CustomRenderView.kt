/*
 * Render layer that records the shader effect and custom GL renderer it was last given, then hands
 * all arguments to GSYRenderView.addView unchanged.
 */
package com.example.fz_video_player_plugin.custom

import android.content.Context
import android.view.ViewGroup
import com.shuyu.gsyvideoplayer.render.GSYRenderView
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

/**
 * 渲染层：记下高斯模糊特效和自定义 GL 渲染器，画面仍加在播放器的 surface_container 中
 */
class CustomRenderView : GSYRenderView() {
    var effect: GSYVideoGLView.ShaderInterface? = null
    var customRender: GSYVideoGLViewBaseRender? = null

    override fun addView(
        context: Context, textureViewContainer: ViewGroup, rotate: Int,
        surfaceListener: GSYVideoPlayer, videoParamsListener: GSYVideoPlayer,
        effect: GSYVideoGLView.ShaderInterface?, transform: FloatArray?,
        customRender: GSYVideoGLViewBaseRender?, renderMode: Int
    ) {
        // Both values are stored before the super call, so effect and customRender can be read
        // back after the view is built.
        this.effect = effect
        this.customRender = customRender
        super.addView(context, textureViewContainer, rotate, surfaceListener, videoParamsListener, effect, transform, customRender, renderMode)
    }
}
