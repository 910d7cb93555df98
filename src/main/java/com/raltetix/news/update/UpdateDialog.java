/*
 * Shows an update prompt built from dialog_update: a description text plus left and right buttons
 * that the caller labels and wires up. The left button can be hidden, and the right one can get a
 * different background.
 */
package com.raltetix.news.update;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;

/**
 * The update prompt: the new version's description and two buttons (the same button API as
 * dialog/YinShiDialog). It cannot be closed by tapping outside or by back.
 */
public class UpdateDialog extends Dialog {
    private final TextView content;
    private final Button leftBtn;
    private final Button rightBtn;

    public UpdateDialog(Context context) {
        super(context, R.style.DialogWithDim);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null);
        content = view.findViewById(R.id.update_content);
        leftBtn = view.findViewById(R.id.update_left_btn);
        rightBtn = view.findViewById(R.id.update_right_btn);
        // Tapping outside and pressing back are both blocked. The buttons do not dismiss the
        // dialog themselves, so the caller's listeners must call dismiss to close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        super.setContentView(view);
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The dialog is 85% of the screen width; on a 1080px-wide screen that is 918px.
        p.width = (int) (d.widthPixels * 0.85);
        getWindow().setAttributes(p);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    /**
     * Only swaps the right button's background drawable; its text and listener stay as they were.
     */
    public void setRightBtnForceBg() {
        rightBtn.setBackgroundResource(R.drawable.update_force_selector);
    }

    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    public void setLeftBtnText(String text) {
        leftBtn.setText(text);
    }

    /**
     * With the left button GONE, the right button is the only way out of the dialog.
     */
    public void setLeftBtnGone() {
        leftBtn.setVisibility(View.GONE);
    }

    public void setOnLeftListener(View.OnClickListener onLeftListener) {
        leftBtn.setOnClickListener(onLeftListener);
    }

    public void setOnRightListener(View.OnClickListener onRightListener) {
        rightBtn.setOnClickListener(onRightListener);
    }
}
