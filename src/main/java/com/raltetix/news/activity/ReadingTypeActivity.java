/*
 * Lets the user pick one of three reading modes. The choice is stored under the preference key
 * "readType" as "1", "2" or "3", and the chosen row is marked with a check image. onCreate styles
 * the system bars, inflates the layout and then calls initView, which wires the rows and shows the
 * mark for the stored value. A row click saves its value, moves the mark and fires the static
 * listener set through readingRefreshListen, then clears it. A caller must register before this
 * screen is used and gets at most one callback.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;

/**
 * @ClassName ReadingTypeActivity
 * @Description 阅读模式设置
 */
public class ReadingTypeActivity extends BaseAppActivity implements View.OnClickListener {

    private RelativeLayout txt_image;
    private RelativeLayout txt;
    private RelativeLayout wifi;
    private ImageView nav_back;
    private ImageView txt_image_chose, txt_chose, wifi_chose;
    /**
     * Static, so every instance shares it; it holds whatever the caller registered until a row
     * click nulls it.
     */
    public static ReadingTypeRefreshListen readingTypeRefreshListen;

    /**
     * Call before starting this screen; a second call simply replaces the previous listener.
     */
    public static void readingRefreshListen(ReadingTypeRefreshListen readingRefreshListen) {
        ReadingTypeActivity.readingTypeRefreshListen = readingRefreshListen;
    }

    private void initView() {
        txt_image = (RelativeLayout) findViewById(R.id.txt_image);
        txt = (RelativeLayout) findViewById(R.id.txt);
        wifi = (RelativeLayout) findViewById(R.id.wifi);
        nav_back = (ImageView) findViewById(R.id.nav_back);
        txt_image_chose = (ImageView) findViewById(R.id.txt_image_chose);
        txt_chose = (ImageView) findViewById(R.id.txt_chose);
        wifi_chose = (ImageView) findViewById(R.id.wifi_chose);
        txt_image.setOnClickListener(this);
        txt.setOnClickListener(this);
        wifi.setOnClickListener(this);
        nav_back.setOnClickListener(this);
        // All three marks start hidden, so that exactly one is shown below for "1", "2" or "3".
        txt_image_chose.setVisibility(View.INVISIBLE);
        txt_chose.setVisibility(View.INVISIBLE);
        wifi_chose.setVisibility(View.INVISIBLE);

        // The default "1" applies when nothing is stored yet. The null/empty branch below writes
        // "1" back so that later reads agree.
        String readType = (String) SPUtils.get(this, "readType", "1");
        if (readType != null && !readType.equals("")) {
            // A non-empty value other than "1", "2" or "3" leaves every mark hidden and is not
            // rewritten.
            if (readType.equals("1")) {
                txt_image_chose.setVisibility(View.VISIBLE);

            } else if (readType.equals("2")) {
                txt_chose.setVisibility(View.VISIBLE);

            } else if (readType.equals("3")) {
                wifi_chose.setVisibility(View.VISIBLE);

            }
        }
        else {
            SPUtils.put(this, "readType", "1");
            txt_image_chose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.txt_image:
                SPUtils.put(this, "readType", "1");
                txt_image_chose.setVisibility(View.VISIBLE);
                txt_chose.setVisibility(View.INVISIBLE);
                wifi_chose.setVisibility(View.INVISIBLE);
                // The listener fires once and is then cleared, so tapping a second row in the same
                // visit saves the value without notifying again.
                if (readingTypeRefreshListen != null) {
                    readingTypeRefreshListen.reFresh();
                    readingTypeRefreshListen = null;
                }
                break;
            case R.id.txt:
                SPUtils.put(this, "readType", "2");
                txt_image_chose.setVisibility(View.INVISIBLE);
                txt_chose.setVisibility(View.VISIBLE);
                wifi_chose.setVisibility(View.INVISIBLE);
                if (readingTypeRefreshListen != null) {
                    readingTypeRefreshListen.reFresh();
                    readingTypeRefreshListen = null;
                }
                break;
            case R.id.wifi:
                SPUtils.put(this, "readType", "3");
                txt_image_chose.setVisibility(View.INVISIBLE);
                txt_chose.setVisibility(View.INVISIBLE);
                wifi_chose.setVisibility(View.VISIBLE);
                if (readingTypeRefreshListen != null) {
                    readingTypeRefreshListen.reFresh();
                    readingTypeRefreshListen = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 21 and 22: drop the translucent bars and paint the status bar background
        // with a fixed color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // Runs on every version and replaces the whole visibility flag set; the light status bar
        // flag has effect only from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.reading_type_layout);
		// Child 0 of the content frame is the root of the layout just set, so this must run after
		// setContentView.
		ViewGroup contentFrameLayout = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
		View parentView = contentFrameLayout.getChildAt(0);
		InitSystemBar.initSystemBar(this, parentView);


        initView();
    }

    /**
     * No value is passed, so the receiver has to read "readType" itself to learn the new choice.
     */
    public interface ReadingTypeRefreshListen {
        void reFresh();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics library can time this screen's
        // sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
