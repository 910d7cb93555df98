/*
 * Activity that shrinks its window to one pixel at the top-left corner and registers itself with
 * ScreenManager when it is created.
 */
package com.qualerio.keepappalive.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.qualerio.keepappalive.utils.ScreenManager;

/**
 * 锁屏时显示的1像素Activity，亮屏时由ScreenManager结束
 */
public class SinglePixelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Top-left gravity with zero offsets pins the one-by-one window to the screen corner.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        ScreenManager.getInstance(this).setActivity(this);
    }
}
