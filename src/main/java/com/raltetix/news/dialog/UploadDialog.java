/*
 * Shows a full-screen progress dialog from the dialog_upload layout, which cannot be closed by an
 * outside touch or the back key. Callers push progress through setPrecent and can reveal the start
 * button by giving it a click listener. The views are bound once in the constructor, so both calls
 * work before or after show.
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

public class UploadDialog extends Dialog {


    View mView;
    TextView start_btn;

    private TextView iknow;
    private Button leftBtn;
    private Button rightBtn;
    private ImageView nav_back;// 返回
    private TextView nav_title;// 标题
    private ViewPager mViewPager;
    private TextView precent;


    private String url = "";
    private String title = "";
    LinearLayout linearLayout;//小圆点的容器
    private int pageNum = 3;
    private int positionNow = 0;//正在展示页面
    private int oldPosition = 0;//上一次选中的页面



    public UploadDialog(Context context) {
        super(context, R.style.theme_transparent);
        this.url = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(getContext()), UrlUtil.getHelperUrl(getContext()));
        this.title = "帮助说明";
        setDialog();
    }

    /**
     * Sizes the content to the default display's width and height in pixels, so the dialog covers
     * the whole screen. The progress text and start button are looked up here, and the public
     * setters depend on this having run in the constructor.
     */
    private void setDialog() {
        mView = LayoutInflater.from(this.getContext()).inflate(
                R.layout.dialog_upload, null);

        this.setCanceledOnTouchOutside(false);// 点击外侧触发事件
        this.setCancelable(false);// 返回键响应事件

        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        super.setContentView(mView, lp);
        precent = (TextView) mView.findViewById(R.id.precent);
        start_btn = (TextView) mView.findViewById(R.id.start_btn);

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


    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Attaching a listener is also what makes the start button visible. Until a caller supplies an
     * action, the button keeps its layout state.
     */
    public void setOnSureListener(View.OnClickListener onSureListener) {

        start_btn.setOnClickListener(onSureListener);
        start_btn.setVisibility(View.VISIBLE);
    }



    /**
     * Appends a percent sign to the value, so 42 shows as "42%". No range is enforced.
     */
    public void setPrecent(int percent) {
        precent.setText(percent+"%");
    }

    @Override
    public void show() {
        super.show();
    }
}
