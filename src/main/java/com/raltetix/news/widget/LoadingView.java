/*
 * Draws a bitmap spinning about the view's center as a loading indicator. A worker thread started
 * in setBitMap adds 10 degrees to Angle every 100 ms and asks for a redraw. onDraw rotates the
 * matrix by Angle and shifts it so the rotated bitmap's bounding-box center lands on the view
 * center. Left and right D-pad keys nudge Angle by one degree. Detaching interrupts the thread and
 * clears it, so the next attach starts a new one.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.raltetix.news.yangjiangrb.R;

public class LoadingView extends View implements Runnable {
    Bitmap mBitQQ = null;
    int BitQQwidth = 0;
    int BitQQheight = 0;
    /**
     * Rotation in degrees, written by the worker thread and key handlers and read in onDraw. Key
     * presses can push it below 0, and Java's % keeps the sign, so -1 becomes 9 on the next tick.
     */
    float Angle = 0;
    Matrix mMatrix = new Matrix();
    RectF rectF;
    private Thread mThread;


    public LoadingView(Context context) {
        super(context);
        setBitMap();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBitMap();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBitMap();
    }


    public static void drawImage(Canvas canvas, Bitmap bitmap, int x, int y){
        canvas.drawBitmap(bitmap, x, y, null);
    }

    /**
     * Maps rectF through the matrix in place and returns the center of the resulting axis-aligned
     * bounds. The argument is overwritten, which is why onDraw passes a fresh RectF every frame.
     */
    public Float[] getCenter(Matrix matrix,RectF rectF){
        matrix.mapRect(rectF);
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        return new Float[]{centerX,centerY};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // setRotate replaces the whole matrix, so the previous frame's translation does not pile
        // up. Example: a 100x100 bitmap at 90 degrees spans x -100..0 and y 0..100, so its center
        // is (-50,50). In a 300x300 view the shift is (200,100), which puts the center at
        // (150,150).
        mMatrix.setRotate(Angle); //旋转一定的角度
        Float[] center = getCenter(mMatrix,new RectF(0,0,BitQQwidth,BitQQheight));  //获取旋转后的中心点
        Log.d("bug",center[0]+":"+center[1]);
        //将图片处对称轴自身移动一定得距离，让这个去的 中心点 刚好位于move让他移动到的位置
        int centerX = this.getWidth()/2;
        int centerY = this.getHeight()/2;
        // Applied after the rotation, so it moves the already rotated image.
        mMatrix.postTranslate(centerX-center[0],centerY-center[1]);
        canvas.drawBitmap(mBitQQ, mMatrix, null);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as handled, including keys that leave Angle unchanged.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            Angle -= 1f;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Angle += 1f;
        }


        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mThread == null) {
            mThread = new Thread(this);
            mThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Interrupting ends the run loop, and nulling the field lets onAttachedToWindow create a
        // fresh thread later.
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // Sleeping gives one 10-degree step per 100 ms, about 3.6 seconds per full turn.
                Thread.sleep(100);
            } catch (Exception e) {
                // The exception clears the interrupt flag, so it is set again here to end the
                // while loop. Angle still advances one last step before the loop exits.
                Thread.currentThread().interrupt();
            }
            // Keeps the value within 0..359 for normal input, e.g. 355 + 10 gives 5.
            Angle = (Angle + 10 )%360;
            // Keeps rectF holding the unrotated image bounds.
            rectF = new RectF(0,0,BitQQwidth,BitQQheight);
            // postInvalidate is used because this loop runs off the UI thread.
            postInvalidate();
            // 刷新画面
        }
    }


    /**
     * Called from every constructor. It decodes the drawable and halves both sides with integer
     * truncation, so 101x61 becomes 50x30. It then caches the size for onDraw and starts the
     * spinning thread.
     */
    void setBitMap(){
        mBitQQ= BitmapFactory.decodeResource(getResources(), R.drawable.loading2);
        mBitQQ = Bitmap.createScaledBitmap(mBitQQ,(int)(mBitQQ.getWidth()*0.5),(int)(mBitQQ.getHeight()*0.5),false);
        BitQQwidth = mBitQQ.getWidth();
        BitQQheight = mBitQQ.getHeight();
        rectF = new RectF(0,0,BitQQwidth,BitQQheight);
        mThread = new Thread(this);
        mThread.start();
    }
}
