/*
 * Lets the user pick a body text size of 14, 17 or 20. The size is stored as an int under the
 * preference key "textSize", and the chosen row is marked with a check image. onCreate styles the
 * system bars, inflates the layout and calls initView, which wires the rows and shows the mark for
 * the stored size. A row click saves its size, moves the mark and fires the static listener
 * registered through basicInfoRefreshListen once before clearing it.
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
 * @ClassName SetTextSizeActivity
 * @Description 正文字号设置
 */
public class SetTextSizeActivity extends BaseAppActivity implements View.OnClickListener {

    private RelativeLayout small_size;
    private RelativeLayout middle_size;
    private RelativeLayout big_size;
    private ImageView nav_back;
    private ImageView small_chose, middle_chose, big_chose;
    /**
     * Static, so one registration is shared across instances and stays until a size row is tapped.
     */
    public static BasicInfoRefreshListen basicInfoRefreshListen;

    public static void basicInfoRefreshListen(BasicInfoRefreshListen basicInfoRefreshListen) {
        SetTextSizeActivity.basicInfoRefreshListen = basicInfoRefreshListen;
    }

    private void initView() {
        small_size = (RelativeLayout) findViewById(R.id.small_size);
        middle_size = (RelativeLayout) findViewById(R.id.middle_size);
        big_size = (RelativeLayout) findViewById(R.id.big_size);
        nav_back = (ImageView) findViewById(R.id.nav_back);
        small_chose = (ImageView) findViewById(R.id.small_chose);
        middle_chose = (ImageView) findViewById(R.id.middle_chose);
        big_chose = (ImageView) findViewById(R.id.big_chose);
        small_size.setOnClickListener(this);
        middle_size.setOnClickListener(this);
        big_size.setOnClickListener(this);
        nav_back.setOnClickListener(this);

        // Marks start hidden; a stored size other than 14, 17 or 20 leaves all three hidden and is
        // not rewritten.
        small_chose.setVisibility(View.INVISIBLE);
        middle_chose.setVisibility(View.INVISIBLE);
        big_chose.setVisibility(View.INVISIBLE);
        // With nothing stored the default 17 is returned, so the middle row is marked without
        // anything being written.
        int textSize = (int) SPUtils.get(this, "textSize", 17);
        if (textSize == 14) {
            small_chose.setVisibility(View.VISIBLE);
        } else if (textSize == 17) {
            middle_chose.setVisibility(View.VISIBLE);

        } else if (textSize == 20) {
            big_chose.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the four wired in initView fall through with no effect.
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.small_size:
                SPUtils.put(this, "textSize", 14);
                small_chose.setVisibility(View.VISIBLE);
                middle_chose.setVisibility(View.INVISIBLE);
                big_chose.setVisibility(View.INVISIBLE);
                // Notify once and clear, so a second tap in the same visit saves the size
                // silently.
                if (basicInfoRefreshListen != null) {
                    basicInfoRefreshListen.reFresh();
                    basicInfoRefreshListen = null;
                }
                break;

            case R.id.middle_size:
                SPUtils.put(this, "textSize", 17);
                small_chose.setVisibility(View.INVISIBLE);
                middle_chose.setVisibility(View.VISIBLE);
                big_chose.setVisibility(View.INVISIBLE);
                if (basicInfoRefreshListen != null) {
                    basicInfoRefreshListen.reFresh();
                    basicInfoRefreshListen = null;
                }
                break;

            case R.id.big_size:
                SPUtils.put(this, "textSize", 20);
                small_chose.setVisibility(View.INVISIBLE);
                middle_chose.setVisibility(View.INVISIBLE);
                big_chose.setVisibility(View.VISIBLE);
                if (basicInfoRefreshListen != null) {
                    basicInfoRefreshListen.reFresh();
                    basicInfoRefreshListen = null;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 21 and 22 only: clear the translucent bars and draw the status bar with a fixed
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // Replaces the full visibility flag set on every version; the light status bar flag has
        // effect only from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.change_text_size_layout);

		// Child 0 of the content frame is the inflated layout's root, which exists only after
		// setContentView.
		ViewGroup contentFrameLayout = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
		View parentView = contentFrameLayout.getChildAt(0);
		InitSystemBar.initSystemBar(this, parentView);

        initView();

    }

    /**
     * Carries no size, so a receiver reads "textSize" to apply the new value.
     */
    public interface BasicInfoRefreshListen {
        void reFresh();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics session that onResume began for this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
