/*
 * Shows a full-screen guide of three images in a ViewPager, with page dots and a start button that
 * appears only on the last image. The layout is inflated in the constructor, but the pager,
 * adapter and dots are bound in show, each time show is called. Page selection then moves the
 * highlighted dot and toggles the start button. The back key and outside touches cannot close the
 * dialog.
 */
package com.raltetix.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;

import java.util.Timer;
import java.util.TimerTask;

public class YinDaoDialog extends Dialog {


    View mView;
    TextView start_btn;

    private TextView iknow;
    private Button leftBtn;
    private Button rightBtn;
    private ImageView nav_back;// 返回
    private TextView nav_title;// 标题
    private ViewPager mViewPager;
    private FoundWebView webView;
    private String url = "";
    private String title = "";
    LinearLayout linearLayout;//小圆点的容器
    private int pageNum = 3;
    private int positionNow = 0;//正在展示页面
    private int oldPosition = 0;//上一次选中的页面
    private int[] imgIds = {R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3};


    public YinDaoDialog(Context context) {
        super(context, R.style.theme_transparent);
        this.url = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(getContext()), UrlUtil.getHelperUrl(getContext()));
        this.title = "帮助说明";
        setDialog();
    }



    private void findView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_main);


    }

    private void initDot() {
        // Clears old dots first, so repeated show calls do not stack a second row. Dot i gets view
        // id i, and only dot 0 starts highlighted, matching the first image set in setView.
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
                R.layout.dialog_viewpager, null);
        linearLayout = (LinearLayout) mView.findViewById(R.id.ll_dots);
        start_btn = (TextView) mView.findViewById(R.id.start_btn);
        // Hidden until the page listener selects the last image.
        start_btn.setVisibility(View.GONE);

        this.setCanceledOnTouchOutside(false);// 点击外侧触发事件
        this.setCancelable(false);// 返回键响应事件
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        super.setContentView(mView, lp);



    }
    private void setView() {

        // Removing before adding keeps a single registration across repeated show calls. The
        // listener is added only after the start page is set, so that jump does not reach
        // onPageSelected.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        // Reset so the first selection clears dot 0 % 3 = 0, the first dot.
        oldPosition = 0;
        BannerAdapter pagerAdapter=new BannerAdapter(getContext(),imgIds);
        mViewPager.setAdapter(pagerAdapter);
        // Starts far from page 0 so the user can also swipe backward. 3 * 1000 = 3000, and 3000 %
        // 3 = 0, so the first image shows.
        mViewPager.setCurrentItem(imgIds.length * 1000);
        mViewPager.addOnPageChangeListener(pageChangeListener);

    }
    private ViewPager.OnPageChangeListener pageChangeListener =new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            positionNow = position;
            if (pageNum > 1) {
                // Dots map to positions modulo pageNum. Moving from 3000 to 3001 highlights dot 1,
                // and oldPosition then clears dot 0.
                ImageView cur_imageView1 = (ImageView) linearLayout.getChildAt(position % pageNum);
                if (cur_imageView1 != null) {
                    cur_imageView1.setImageResource(R.drawable.dot_selected);
                }
                ImageView last_imageView1 = (ImageView) linearLayout.getChildAt(oldPosition % pageNum);
                if (last_imageView1 != null) {
                    last_imageView1.setImageResource(R.drawable.dot_normal);
                }
                // 最后一页显示开始按钮
                if(position%pageNum==2){
                    // Remainder 2 is the third image when pageNum is 3. Swiping back from 3000 to
                    // 2999 also lands here, since 2999 % 3 = 2.
                    start_btn.setVisibility(View.VISIBLE);
                }else{
                    start_btn.setVisibility(View.GONE);
                }
                oldPosition = position;

            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    @Override
    public void show() {
        // Order matters. findView binds the pager before setView gives it an adapter, and initDot
        // then rebuilds the dots to match the reset start page before the window appears.
        findView();
        setView();
        initDot();
        super.show();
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


    public void setOnSureListener(View.OnClickListener onSureListener) {

        // Only sets the action; visibility stays under the page listener's control.
        start_btn.setOnClickListener(onSureListener);
    }


}
