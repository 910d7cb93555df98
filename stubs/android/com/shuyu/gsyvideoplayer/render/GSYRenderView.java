// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.render.GSYRenderView: the video surface is a plain TextureView added to the player's container.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYRenderView {
    protected TextureView mShowView;

    public void addView(Context context, ViewGroup textureViewContainer, int rotate, GSYVideoPlayer surfaceListener,
                        GSYVideoPlayer videoParamsListener, GSYVideoGLView.ShaderInterface effect, float[] transform,
                        GSYVideoGLViewBaseRender customRender, int renderMode) {
        // This stub always makes a TextureView; the library picks a texture, surface or GL view by
        // render type.
        mShowView = new TextureView(context);
        mShowView.setRotation(rotate);
        textureViewContainer.addView(mShowView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TextureView getShowView() {
        return mShowView;
    }
}
