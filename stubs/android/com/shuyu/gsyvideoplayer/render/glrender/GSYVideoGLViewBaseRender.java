// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender (a custom GL renderer; nothing is drawn here).
package com.shuyu.gsyvideoplayer.render.glrender;

public abstract class GSYVideoGLViewBaseRender {
}
