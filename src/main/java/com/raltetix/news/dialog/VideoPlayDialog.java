/*
 * Plays one video file in a full-screen dialog with the platform's media controls. Everything is
 * wired in the constructor. The video starts as soon as the dialog is built, a tap on the video
 * toggles pause and play, and the dialog closes itself when playback completes or the back arrow
 * is pressed. The back key also cancels it; a touch outside does not.
 */
package com.raltetix.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.PaiKeMediaPlayer;
import com.umeng.socialize.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayDialog extends Dialog {


    View mView;
    ImageView jiantou;

    private ViewPager mViewPager;
    LinearLayout linearLayout;//小圆点的容器
    private int pageNum = 3;
    private int positionNow = 0;//正在展示页面
    private int oldPosition = 0;//上一次选中的页面
    private int[] imgIds = {R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3};
    VideoView videoView;
    JZVideoPlayerStandard jzVideoPlayerStandard;


    PaiKeMediaPlayer paiKeMediaPlayer;
    /**
     * Path handed to VideoView.setVideoPath.
     */
    String filePath;

    public VideoPlayDialog(Context context,String filePath) {
        super(context, R.style.theme_transparent);
          // Stored before setDialog runs, because setDialog reads it to start playback.
          this.filePath=filePath;
        setDialog();
    }



    private void findView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_main);
    }

    private void initDot() {
        linearLayout.removeAllViews();
        for (int i = 0; i < pageNum; i++) {
            if (pageNum > 1) {
                ImageView imageView = new ImageView(getContext());
                if (i == 0) {
                    imageView.setImageResource(R.drawable.dot_selected);
                    imageView.setPadding(5, 0, 5, 0);
                } else {
                    imageView.setImageResource(R.drawable.dot_normal);
                    imageView.setPadding(5, 0, 5, 0);
                }
                imageView.setId(i);
                linearLayout.addView(imageView);
            }
        }
    }

    private void setDialog() {
        mView = LayoutInflater.from(this.getContext()).inflate(
                R.layout.dialog_video, null);
        jiantou = (ImageView) mView.findViewById(R.id.back_iv);

        jiantou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        videoView = (VideoView) mView.findViewById(R.id.videoview_view);
        videoView.setMediaController(new MediaController(getContext()));
        videoView.setVideoPath(filePath);
        // Playback begins here, during construction, not when show is called.
        videoView.start();
        // Completion closes the dialog, so the video plays once and is not replayed.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                dismiss();
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses by current state: a tap while playing pauses, and any other tap resumes.
                if(videoView.isPlaying()){
                    videoView.pause();
                }else{
                    videoView.start();
                }
            }
        });


        this.setCanceledOnTouchOutside(false);// 点击外侧触发事件
        // Unlike the other dialogs here, this one can be closed with the back key.
        this.setCancelable(true);// 返回键响应事件
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();
        // Sizes the content to the default display's full width and height in pixels.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        super.setContentView(mView, lp);

    }





    private void startLoop() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int item = mViewPager.getCurrentItem();
                mViewPager.setCurrentItem(item + 1);
            }
        };
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 5000, 5000);//5秒之后开始轮播，每隔5秒轮播一次

    }


    /**
     * Looks up the system dimension named navigation_bar_height in the android package, converts
     * it to pixels for this device, logs it at error level and returns it.
     */
    public int getNavigationBarHeight() {
        Resources resources = getContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.e("navigation bar>>>", "height:" + height);
        return height;
    }
}
