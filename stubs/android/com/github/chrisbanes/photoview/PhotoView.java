// Stand-in for PhotoView 2.x (not served): an ImageView showing its image fitted, reporting taps to its OnPhotoTapListener (no zoom).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnPhotoTapListener photoTapListener;
    private float tapX = -1;
    private float tapY = -1;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        setClickable(true);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tapX = event.getX();
            tapY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** A tap (or a click without a touch, taken as the middle) goes to the listener. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (photoTapListener != null) {
            float x = tapX < 0 || getWidth() == 0 ? 0.5f : tapX / getWidth();
            float y = tapY < 0 || getHeight() == 0 ? 0.5f : tapY / getHeight();
            tapX = -1;
            tapY = -1;
            photoTapListener.onPhotoTap(this, x, y);
            return true;
        }
        return handled;
    }
}
