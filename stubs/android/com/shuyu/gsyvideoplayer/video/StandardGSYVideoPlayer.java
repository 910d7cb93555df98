// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer: the standard controls (back, full screen, top bar, title) are
// looked up in the player's layout by the library's id names.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    protected View mBackButton;
    protected View mFullscreenButton;
    protected View mTopContainer;
    protected TextView mTitleTextView;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mBackButton = findByName("back", new ImageView(context));
        mFullscreenButton = findByName("fullscreen", new ImageView(context));
        mTopContainer = findByName("layout_top", new View(context));
        mTitleTextView = (TextView) findByName("title", new TextView(context));
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getTopContainer() {
        return mTopContainer;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /** A tap shows or hides the top bar. */
    protected void onClickUiToggle(MotionEvent e) {
        mTopContainer.setVisibility(mTopContainer.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }
}
