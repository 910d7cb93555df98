// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView (only its effect interface is used).
package com.shuyu.gsyvideoplayer.render.view;

import android.opengl.GLSurfaceView;

public class GSYVideoGLView {
    public interface ShaderInterface {
        String getShader(GLSurfaceView glSurfaceView);
    }
}
