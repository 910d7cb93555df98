/*
 * Lets the user close an activity by dragging it to the right. dispatchTouchEvent watches each
 * gesture first. Once a move is mostly horizontal, it sets isDrop and sends later events to
 * onTouchEvent instead of the child views. onTouchEvent moves the decor view along with the
 * finger. On release it either finishes the activity or slides the window back to 0. Both methods
 * share the down point and the isDrop/isStartMove flags, so a gesture's state lives in the fields.
 */
package com.raltetix.news.Base.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.raltetix.news.utils.DensityUtils;

public class BaseSwipeActivity extends BaseAppActivity {
	/**
	 * 滑动最小距离
	 */
	private static final int XDISTANCE_MIN = 150;
	/**
	 * 记录按下时的X坐标
	 */
	private float xDown;
	/**
	 * 记录移动时的X坐标
	 */
	private float xMove;
	/**
	 * 用于计算手指滑动的速度。
	 */
	private VelocityTracker mVelocityTracker = null;
	/**
	 * 滑动最小速度
	 */
	private static final int XSPEED_MIN = 200;
	View decorView;
	float downX;
	float downY;
	float screenWidth;
	float screenHeight;
	boolean isDrop;
	boolean isStartMove;

	/**
	 * 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中
	 *
	 * @param event
	 */
	private void createVelocityTracker(MotionEvent event) {
		// Keeps one tracker per gesture. recycleVelocityTracker nulls the field, so the next call
		// obtains a new one.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 获取手指在content界面滑动的速度。
	 *
	 * @return 滑动速度，以每秒钟移动了多少像素值为单位。
	 */
	private int getScrollVelocity() {
		// 1000 gives pixels per second. The sign is dropped, so left and right flings compare the
		// same.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	/**
	 * 回收VelocityTracker对象。
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The decor view holds the whole window, so moving its X slides the entire screen.
		decorView = getWindow().getDecorView();
		DisplayMetrics dm = new DisplayMetrics();
		//取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//窗口的宽度
		screenWidth = dm.widthPixels;
		// screenWidth sets the release threshold in onTouchEvent.
		screenHeight = dm.heightPixels;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every new touch clears the drag flag and records the start point again.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isDrop = false;
			isStartMove = true;
			downX = event.getX();
			downY = event.getY();

		}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float moveXDistance = Math.abs(event.getX() - downX);
			// Example: 30 px across and 8 px down gives 30 > 24, so this is a horizontal drag. 30
			// across and 12 down gives 30 < 36, so it is not.
			if (moveXDistance > 10 && isStartMove)
			{
				if (moveXDistance > Math.abs(event.getY() - downY)*3)
				{
					isDrop = true;
					Log.d("bug", "1111");
				}
				Log.d("bug","2222："+moveXDistance +":"+Math.abs(event.getY() - downY) );

			}
			// After a drag is detected, moves skip super.dispatchTouchEvent, so child views such
			// as lists stop getting them.
			if (isDrop){
				onTouchEvent(event);

				return true;
			}

		}else if (event.getAction() == MotionEvent.ACTION_UP && isDrop) {
			// onTouchEvent decides on release whether to finish or snap back.
			onTouchEvent(event);
			// The views that got the down see the gesture cancelled, not a tap.
			event.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(event);
			return true;
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			isDrop = false;
			isStartMove = true;
			downX = ev.getX();
			downY = ev.getY();

		}else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Kept signed, so only rightward drags move the window.
			float moveXDistance = ev.getX() - downX;
			if (Math.abs(moveXDistance) > 10 && isStartMove) {

				if (Math.abs(moveXDistance) > Math.abs(ev.getY() - downY) * 3) {
					isDrop = true;
					Log.d("bug", "1111");
				}
				Log.d("bug", "1222：" + moveXDistance + ":" + Math.abs(ev.getY() - downY));
				// Clearing isStartMove stops both methods from judging the direction again for the
				// rest of the gesture.
				isStartMove = false;
			}
			if (isDrop && moveXDistance > 0) {
				Log.d("bug", "dropping：" + moveXDistance + ":" + Math.abs(ev.getY() - downY));
				decorView.setX(moveXDistance);
			}
		}else if(ev.getAction() == MotionEvent.ACTION_UP){
			Log.d("bug", "ACTION_UP:" + Math.abs(ev.getY() - downY));
			if (isDrop)
			{
				float moveXDistance = ev.getX() - downX;
				// Example: on a 1080 px wide screen, a release more than 360 px right of the down
				// point finishes the activity. A shorter drag puts the window back at 0.
				if (moveXDistance > screenWidth/3) {
					this.finish();
				} else {
					decorView.setX(0);
				}
			}
		}else {

			Log.d("bug", "otherACTION:" + Math.abs(ev.getY() - downY));
		}
		return true;

	}

}
