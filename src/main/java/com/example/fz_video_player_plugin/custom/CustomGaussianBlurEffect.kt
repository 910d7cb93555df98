/*
 * Builds a fragment shader that averages a square of (2*blurSteps+1) by (2*blurSteps+1) texture
 * samples around each pixel, weighting each sample by a Gaussian of its step distance.
 */
package com.example.fz_video_player_plugin.custom

import android.opengl.GLSurfaceView
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView

/**
 * 高斯模糊特效：blurRadius 为采样间隔（像素），blurSteps 为每个方向的采样数
 */
class CustomGaussianBlurEffect(private val blurRadius: Float, private val blurSteps: Int) :
    GSYVideoGLView.ShaderInterface {

    override fun getShader(glSurfaceView: GLSurfaceView): String {
        // Converts the pixel spacing into texture coordinates, and coerceAtLeast(1) avoids
        // dividing by zero before the view has a size; for example, blurRadius 2 on a 1080-wide
        // view gives dx of about 0.00185.
        val dx = blurRadius / glSurfaceView.width.coerceAtLeast(1)
        val dy = blurRadius / glSurfaceView.height.coerceAtLeast(1)
        // The summed colour is divided by the summed weights, so brightness stays the same
        // whatever the step count.
        return """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform samplerExternalOES sTexture;
            void main() {
                vec4 sum = vec4(0.0);
                float weight = 0.0;
                for (int x = -$blurSteps; x <= $blurSteps; x++) {
                    for (int y = -$blurSteps; y <= $blurSteps; y++) {
                        float w = exp(-float(x * x + y * y) / ${2 * blurSteps * blurSteps}.0);
                        sum += texture2D(sTexture, vTextureCoord + vec2(float(x) * $dx, float(y) * $dy)) * w;
                        weight += w;
                    }
                }
                gl_FragColor = sum / weight;
            }
        """.trimIndent()
    }
}
