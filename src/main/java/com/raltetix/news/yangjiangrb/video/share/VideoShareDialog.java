/*
 * Builds a share dialog pinned to the bottom of the screen, stretched to the full screen width,
 * with four share icons and a cancel text from the share_bottom_video layout. The constructor
 * inflates the layout and looks up every view, so each chose method can attach its click listener
 * straight away. A tap on an icon does nothing until the caller sets a listener for it. Closing
 * the dialog after a choice is left to that listener.
 */
package com.raltetix.news.yangjiangrb.video.share;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;

public class VideoShareDialog extends Dialog {

    private ImageView share_wxcircle;
    private ImageView share_wx;
    private ImageView share_sina;
    private ImageView share_qq;
    private TextView share_cancel;


    public VideoShareDialog(Context context) {
        super(context, R.style.DialogWithDim);
        setDialog();
    }

    /**
     * Fills the view fields that every chose method dereferences, so it must run in the
     * constructor before any listener is set.
     */
    private void setDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_bottom_video, null);
        share_wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        share_wx = (ImageView) view.findViewById(R.id.share_wx);
        share_sina = (ImageView) view.findViewById(R.id.share_sina);
        share_qq = (ImageView) view.findViewById(R.id.share_qq);
        share_cancel = (TextView) view.findViewById(R.id.share_cancel);

        // Touching outside the dialog or pressing back dismisses it without any listener being
        // set.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        super.setContentView(view);

        // 获得window对象及布局参数
        Window dialogWindow = this.getWindow();
        // 获得屏幕宽度
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // The factor of 1 makes the dialog exactly the screen width, for example 1080 px on a
        // 1080-pixel-wide display.
        lp.width = (int) (dm.widthPixels * 1);
        dialogWindow.setAttributes(lp);
    }

    public void choseCancel(View.OnClickListener onClickListener) {
        share_cancel.setOnClickListener(onClickListener);
    }

    public void choseQQ(View.OnClickListener onClickListener) {
        share_qq.setOnClickListener(onClickListener);
    }

    public void choseSina(View.OnClickListener onClickListener) {
        share_sina.setOnClickListener(onClickListener);
    }

    public void choseWX(View.OnClickListener onClickListener) {
        share_wx.setOnClickListener(onClickListener);
    }

    public void choseWXMoment(View.OnClickListener onClickListener) {
        share_wxcircle.setOnClickListener(onClickListener);
    }
}
