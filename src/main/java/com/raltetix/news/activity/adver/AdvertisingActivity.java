/*
 * Runs a splash screen that shows one cached ad image, chosen at random, and moves to the main
 * screen after a number of seconds taken from the stored config. Ads come from the "advertisement"
 * JSON array in SPUtils. Only entries whose local image file exists are kept. Tapping the image
 * opens AdvertisementDetailActivity with that ad, while the skip button and the timer both lead to
 * MainActivity. The timer's task is cancelled whenever the screen leaves by another path, so the
 * main screen is not started twice.
 */
package com.raltetix.news.activity.adver;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.AdvertisementBitmapBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动广告页，定时跳转主界面
 */
public class AdvertisingActivity extends BaseAppActivity implements View.OnClickListener {

    private ImageView advertisingview;
    private TextView jumpview;
    private long overduetime;
    private String url;
    /**
     * Runs the task on its own background thread after the delay set in init(). onDestroy cancels
     * it.
     */
    Timer timer = new Timer();  //这个timer类主要用于调度另一个线程去执行程序，与java同理


    TimerTask task = new TimerTask()//这个类主要来包装要执行的代码
    {

        @Override
        public void run() {
            // Same exit as gotomain(), but fired by the timer.
            Intent intent = new Intent(AdvertisingActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ the window fades in and out over 2000 ms.
            getWindow().setEnterTransition(new Fade().setDuration(2000));
            getWindow().setExitTransition(new Fade().setDuration(2000));
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_advertising_new);
        advertisingview = findViewById(R.id.advertisingview);
        jumpview = findViewById(R.id.jumpbutton_id);

        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jumpbutton_id:
                gotomain();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread and the pending task, so a screen that is already closed never
        // starts the main screen.
        timer.cancel();
        task.cancel();
    }

    private void gotomain() {
        Intent intent = new Intent(AdvertisingActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back does not return anywhere: it ends the whole process.
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private ArrayList<String> imgPathList = new ArrayList<>();

    private void init() {
//          适配手机屏幕
        DeviceConfig.reinstallScreenSize(this);

        int with = DeviceConfig.getDeviceWidth();//获取手机屏幕宽度
        ViewGroup.LayoutParams layoutParams = advertisingview.getLayoutParams();
        // The image keeps a 7:10 width-to-height ratio, e.g. width 1080 gives height 10800 / 7 =
        // 1542.
        layoutParams.height = with * 10 / 7;
        layoutParams.width = with;
        advertisingview.setLayoutParams(layoutParams);
        String advertisementListStr = (String) SPUtils.get(this, "advertisement", "");
        JSONArray result = JSON.parseArray(advertisementListStr);
        // A missing key yields "", and an empty or absent array skips the ad setup entirely,
        // leaving the image view as laid out.
        if (result != null && result.size() > 0) {
            final List<AdvertisementBitmapBean> adList = JSON.parseArray(result.toJSONString(), AdvertisementBitmapBean.class);
            // 与 imgPathList 一一对应的广告
            final List<AdvertisementBitmapBean> shownAdList = new ArrayList<>();

            for (int i = 0; i < adList.size(); i++) {
                String jsonResult = adList.get(i).getLocalPath();
                File file = new File(jsonResult);
                if (file.exists()) {
                    // Both lists grow only together, so an index into imgPathList picks the same
                    // ad in shownAdList.
                    imgPathList.add(jsonResult);
                    shownAdList.add(adList.get(i));
                }
            }

            if (!imgPathList.isEmpty()) {
                Random random = new Random();
                // The index falls in 0..size-1, e.g. with 3 usable images it is 0, 1 or 2. The
                // click handler reuses it.
                final int randomIndex = random.nextInt(imgPathList.size());
                advertisingview.setImageURI(Uri.fromFile(new File(imgPathList.get(randomIndex))));

                advertisingview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no network the tap is ignored and the timer keeps running.
                        if(!NetWorkUtil.isNetworkAvailable(AdvertisingActivity.this)){
                            return;
                        }
                        Intent intent = new Intent(AdvertisingActivity.this, AdvertisementDetailActivity.class);
                        Serializable datas = shownAdList.get(randomIndex);
                        intent.putExtra("advBean", datas);
                        startActivity(intent);

                        // Cancelling the task stops the timer from also starting MainActivity
                        // after the detail screen opens.
                        task.cancel();
                        finish();
                    }
                });
            }

        }


        jumpview.setOnClickListener(this);

        String configStr = (String) SPUtils.get(this, "config", "");
        ConfigBean configBean = JSON.parseObject(configStr, ConfigBean.class);
        // With no stored config nothing is scheduled; a stored config must have a "start" object.
        String showFlashInterval = configBean != null ? configBean.getStart().getShowFlashInterval() : null;

        if(showFlashInterval!=null && !showFlashInterval.equals("")){
            // The interval is in seconds, e.g. "3" schedules the task at 3000 ms. A value that is
            // not an integer makes parseInt throw.
            timer.schedule(task, Integer.parseInt(showFlashInterval) * 1000);
        }
    }


}
