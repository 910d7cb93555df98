/*
 * Bottom-anchored dialog for typing a comment, built through a nested Builder. create inflates the
 * layout and keeps the input, counter and two buttons. It also wires a text watcher that counts
 * and caps characters, and a submit handler that checks the text, dismisses the dialog and passes
 * the text to OnSureListener. hideBoard and showKeyBoard act on the EditText found in create, so
 * create must run before either is called.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;

/**
 * Description：  自定义稿件评论对话框
 */
public class CommentDialog extends Dialog {

    public CommentDialog(Context context) {
        super(context);
    }

    public CommentDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context mContext = null;
        private OnSureListener onSureListener;
        private EditText et;//评论输入框
        private TextView cancle;
        private TextView submit;

        private final int CHAR_MAX_NUM = 500;// 字符限制总数
        private final int CHAR_MAX_NUM_LOGIN = 500;// 字符限制总数
        private TextView textCount;
        /**
         * Active character cap; create sets it to CHAR_MAX_NUM, so input is limited to 500
         * characters.
         */
        private int mLimitCount = 0;

        public Builder(Context context, OnSureListener onSureListener) {
            this.mContext = context;
            this.onSureListener = onSureListener;
        }

        public CommentDialog create() {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Built with the detail_more_setting_dialog style, then given the inflated layout.
            final CommentDialog dialog = new CommentDialog(mContext, R.style.detail_more_setting_dialog);
            final View layout = inflater.inflate(R.layout.dialog_comment_main, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(true);
            // Every dismissal, including a tap outside, hides the soft input for the comment
            // field to close the keyboard.
            dialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface d) {
                    // Reads et, which is assigned just below, before the dialog can be shown or
                    // dismissed.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                }
            });
            et = (EditText) layout.findViewById(R.id.comment_edit);
            cancle = (TextView) layout.findViewById(R.id.comment_dialog_cancle);
            submit = (TextView) layout.findViewById(R.id.comment_dialog_submit);
            textCount = (TextView) layout.findViewById(R.id.comment_count_text);
            // 设置字数上限
            {
                textCount.setText("0/" + CHAR_MAX_NUM);
                mLimitCount = CHAR_MAX_NUM;
            }
            //取消评论
            cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The keyboard is closed before the dialog is dismissed.
                    hideBoard();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            //输入框监听输入文字数量
            et.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    int length = s.length();
                    // The submit button takes the active color from 2 characters up, e.g. "a"
                    // stays disabled-colored and "ab" turns active. This mirrors the 2-character
                    // minimum on submit, though that check uses the trimmed, processed text.
                    if (length > 1) {
                        submit.setTextColor(mContext.getResources().getColor(R.color.news_detail_text));
                    } else {
                        submit.setTextColor(mContext.getResources().getColor(R.color.text_disable_color));
                    }

                    // Example: pasting to 520 characters shows the limit toast, cuts the text to
                    // its first 500 and sets it back. That setText fires onTextChanged again with
                    // 500, which updates the counter to "500/500". setSelection keeps the cursor
                    // at the end.
                    if (length > mLimitCount) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.size_beyond_limit), Toast.LENGTH_SHORT);
                        s = s.subSequence(0, mLimitCount);
                        et.setText(s);
                        et.setSelection(s.length());
                    } else {
                        textCount.setText(s.length() + "/" + mLimitCount);
                    }

                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            //提交评论内容
            submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Leading and trailing spaces are trimmed, then the text goes through
                    // StringUtils.getUpDataRules; every check and the listener use that result.
                    String content = et.getText().toString().trim();
                    String str = StringUtils.getUpDataRules(content);

                    if (StringUtils.isEmpty(str)) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.comm_no_input));
                        return;
                    }
                    // Text shorter than 2 characters shows a toast and keeps the dialog open with
                    // the text intact.
                    if (str.length() < 2) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.news_detail_comment_num_limit));
                        return;
                    }
                    // On valid input the keyboard closes, the dialog is dismissed and onSure
                    // receives the text. The field is cleared only after onSure returns, so the
                    // reused dialog opens empty next time.
                    hideBoard();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    onSureListener.onSure(str);
                    et.setText("");
                }
            });

            // The window is pinned to the bottom, full width, with its height wrapping the
            // content.
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            return dialog;
        }

        /**
         * Receives the checked comment text once the user taps submit.
         */
        public interface OnSureListener {
            public void onSure(String content);
        }

        /**
         * 软键盘隐藏
         */
        public void hideBoard() {
            KeyBoardUtils.closeKeybord(et, mContext);
        }

        /**
         * 软键盘展示
         */
        public void showKeyBoard() {
            KeyBoardUtils.openKeybord(et, mContext);
        }
    }
}
