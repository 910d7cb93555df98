/*
 * Modal dialog that shows a title, a span-styled body with tappable links, a fixed notice and
 * confirm/cancel buttons, sized to 80% of screen width. The constructor only stores the texts; the
 * views are inflated and filled in onCreate. Callers register a ClickInterface with
 * setClickListener. Confirm reaches doCofirm only after the check_look radio button has been
 * toggled on, and otherwise shows a toast. Cancel forwards to doCancel. Both act only when a
 * callback is registered.
 */
package com.raltetix.news.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;

public class PrivacyDialog extends Dialog {
    Context context;
    private TextView tvTltle;
    private TextView tvContent;
    private TextView btnNo;

    String title;
    SpannableStringBuilder content;
    String confirmBtnText;
    SpannableStringBuilder cancelBtnText;
    private Button btnYes;
    private ClickInterface clickInterface;
    private RadioButton radioButton;
    private WordAlignTextView textTs;

    /**
     * Stores the texts for initView and applies the MyDialog style.
     */
    public PrivacyDialog(Context context, String title, SpannableStringBuilder content, String confirmBtnText, SpannableStringBuilder cancelBtnText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmBtnText = confirmBtnText;
        this.cancelBtnText = cancelBtnText;
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.privacy_layout, null);
        setContentView(view);

        btnNo = view.findViewById(R.id.privacy_no);
        tvTltle = view.findViewById(R.id.privacy_title);
        tvContent = view.findViewById(R.id.privacy_content);
        btnYes = view.findViewById(R.id.btn_ok);
        radioButton = view.findViewById(R.id.check_look);
        textTs = view.findViewById(R.id.textTs);
        textTs.setText("在使用本软件前，您需要仔细阅读并决定接受或不接受《隐私政策》和《用户协议》的条款，除非或直至您接受《隐私政策》和《用户协议》的全部条款，否则您不得使用本“软件”。您的使用行为即视为您已阅读并同意本政策和协议的全部条款的约束。");
        tvTltle.setText(title);
        // LinkMovementMethod makes clickable spans inside the body text respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(content);
        btnYes.setText(confirmBtnText);
        btnNo.setText(cancelBtnText);
        btnNo.setOnClickListener(new ClickListener());
        btnYes.setOnClickListener(new ClickListener());
        radioButton.setOnClickListener(new ClickListener());

        // The window is resized after setContentView so the width set here applies to the inflated
        // layout.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics display = context.getResources().getDisplayMetrics();//获取分辨率的高和宽
        // Example: a 1080-pixel-wide screen gives a dialog 864 pixels wide.
        double row = display.widthPixels * 0.8;//设置为屏幕宽度的0.8
        lp.width = (int) row;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Mirrors the radio button's state. Each tap flips it by hand, because a RadioButton's own
     * click only ever checks it.
     */
    private boolean isChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * One listener class serves all three views by switching on the clicked view's id.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_ok:
                    //sdk回调
                    if (clickInterface != null) {
                        // Without a registered callback, confirm does nothing at all, not even the
                        // toast.
                        if (isChecked) {
                            clickInterface.doCofirm();
                        } else {
                            ToastUtils.showShort(getContext(), "请您查看用户协议！");
                        }
                    }
                    break;
                case R.id.privacy_no:
                    //sdk回调
                    if (clickInterface != null) {
                        clickInterface.doCancel();
                    }
                    break;
                case R.id.check_look:
                    // After toggling, this case falls into default, which only breaks.
                    if (isChecked) {
                        radioButton.setChecked(false);
                        isChecked = false;
                    } else {
                        radioButton.setChecked(true);
                        isChecked = true;
                    }
                default:
                    break;
            }
        }
    }

    public void setClickListener(ClickInterface callback) {
        clickInterface = callback;
    }

    /**
     * Callbacks for the confirm and cancel buttons, set through setClickListener.
     */
    public interface ClickInterface {
        void doCofirm();

        void doCancel();
    }


}
