/*
 * Runs a splash screen that shows every cached ad in a swiping banner, or a single random one when
 * the stored config's start.flagMode is 1. The ads come from the "advertisement" JSON array in
 * SPUtils, and only those whose local image file exists are kept. imgPathList and currentAdvList
 * stay index-aligned, so the banner adapter and the click delegate both use the banner position as
 * an index into them. A timer sized from the ad count starts MainActivity. Tapping an ad that has
 * a link opens AdvertisementDetailActivity and cancels that timer.
 */
package com.raltetix.news.activity.adver;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.xutilsmodel.BannerModel;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.AdvertisementBitmapBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动广告轮播页，定时跳转主界面
 */
public class NewAdvertisingActivity extends BaseAppActivity implements View.OnClickListener {

    private ImageView advertisingview;
    private TextView jumpview;
    /**
     * Runs the task on a background thread. onDestroy cancels both the timer and the task.
     */
    Timer timer = new Timer();  //这个timer类主要用于调度另一个线程去执行程序，与java同理


    TimerTask task = new TimerTask()//这个类主要来包装要执行的代码
    {

        @Override
        public void run() {
            Intent intent = new Intent(NewAdvertisingActivity.this, MainActivity.class);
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
            getWindow().setEnterTransition(new Fade().setDuration(2000));
            getWindow().setExitTransition(new Fade().setDuration(2000));
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_advertising_new_layout);
        advertisingview = findViewById(R.id.advertisingview);
        jumpview = findViewById(R.id.jumpbutton_id);
        jumpview.setOnClickListener(this);
        mBanner = findViewById(R.id.banner);

        initBanner();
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
        timer.cancel();
        task.cancel();
    }

    private void gotomain() {
        Intent intent = new Intent(NewAdvertisingActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back ends the whole process instead of going to an earlier screen.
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

    /**
     * Local file paths of the shown ads, index-aligned with currentAdvList.
     */
    private ArrayList<String> imgPathList = new ArrayList<>();
    private List<AdvertisementBitmapBean> currentAdvList = new ArrayList<>();

    private BGABanner mBanner;
    private BannerModel bannerModel;

    private void initBanner() {
        ArrayList<String> imgUrList = new ArrayList<>();
        ArrayList<String> tips = new ArrayList<>();
        ArrayList<String> linkUrl = new ArrayList<>();


        String advertisementListStr = (String) SPUtils.get(this, "advertisement", "");
        JSONArray result = JSON.parseArray(advertisementListStr);
        if (result != null && result.size() > 0) {
            final List<AdvertisementBitmapBean> adList = JSON.parseArray(result.toJSONString(), AdvertisementBitmapBean.class);

            // Entries whose image file is missing are dropped from all four lists at once, which
            // keeps them the same length.
            for (int i = 0; i < adList.size(); i++) {
                String jsonResult = adList.get(i).getLocalPath();
                File file = new File(jsonResult);
                if (file.exists()) {
                    imgPathList.add(jsonResult);
                    AdvertisementBitmapBean bitmapBean = adList.get(i);
                    linkUrl.add(bitmapBean.getLinkUrl());
                    imgUrList.add(bitmapBean.getImgUrl());
                    tips.add("");
                    currentAdvList.add(bitmapBean);
                }
            }
        }
//        定时消耗时间长跳转
        if (imgPathList.size() > 0) {
            // Allows about 3 s per image, minus 0.5 s, e.g. 3 ads give 3 * 3000 - 500 = 8500 ms.
            // This uses the count before any flagMode trimming below, so a single picked ad still
            // waits the full time. With no ads the task fires after 500 ms.
            timer.schedule(task, imgPathList.size() * 3000 - 500);
        } else {
            timer.schedule(task, 500);
        }

        bannerModel = new BannerModel();
        bannerModel.imgs = imgUrList;

        String configStr = (String) SPUtils.get(this, "config", "");
        // A non-empty config must contain a "start" object, or getIntValue is called on null. A
        // missing flagMode reads as 0, which leaves the full ad list.
        if (!configStr.equals("")) {
            JSONObject configBean = JSON.parseObject(configStr);
            JSONObject startObj = configBean.getJSONObject("start");
            int flagMode = startObj.getIntValue("flagMode");
            if (flagMode == 1 && !imgUrList.isEmpty()) {
                List<String> imgUrLis = new ArrayList<>();
                // Math.random() is below 1, so the index stays within 0..size-1, e.g. size 3 and
                // 0.7 give 2.
                int index = (int) (Math.random() * (bannerModel.imgs.size()));
                imgUrLis.add(imgUrList.get(index));
                bannerModel.imgs = imgUrLis;
                String pickedPath = imgPathList.get(index);
                AdvertisementBitmapBean pickedAdv = currentAdvList.get(index);
                // Both aligned lists are cut down to the picked ad, so banner position 0 maps to
                // it in the adapter and in the delegate.
                imgPathList.clear();
                imgPathList.add(pickedPath);
                currentAdvList.clear();
                currentAdvList.add(pickedAdv);
            }
            Log.i("bug", "广告显示执行flagMode=" + flagMode);
        }

        bannerModel.tips = tips;


        mBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String bean, int position) {

                // The banner's own model string is ignored; the image comes from the local path at
                // the same position.
                final String jsonResult = imgPathList.get(position);
                Uri uri = Uri.fromFile(new File(jsonResult));
                // GIF files go through Glide so they animate, without memory or disk caching since
                // the file is already local. Other files are set directly by URI. The suffix test
                // is case-sensitive.
                if (jsonResult.endsWith("gif")) {
                    File file = new File(imgPathList.get(position));
                    GlideApp.with(NewAdvertisingActivity.this)
                            .load(file)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(itemView);

                } else {
                    itemView.setImageURI(uri);
                }
            }
        });

        mBanner.setData(bannerModel.imgs, bannerModel.tips);
        mBanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {

            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position2) {
                AdvertisementBitmapBean advertisementBitmapBean = currentAdvList.get(position2);
                // Ads without a link do nothing when tapped. Those with one open the detail screen
                // and cancel the timer, so MainActivity is not started as well.
                if(advertisementBitmapBean.getLinkUrl()!=null && !advertisementBitmapBean.getLinkUrl().equals("")){
                    Intent intent = new Intent(NewAdvertisingActivity.this, AdvertisementDetailActivity.class);
                    Serializable datas = advertisementBitmapBean;
                    intent.putExtra("advBean", datas);
                    startActivity(intent);
                    task.cancel();
                    finish();
                }
            }
        });

    }
}
