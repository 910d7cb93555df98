/*
 * Builds a comment-entry dialog pinned to the bottom of the screen, with a live character counter.
 * Builder.create inflates the layout and sets up three behaviours: cancel, a text watcher and
 * submit. The text watcher cuts input at mLimitCount, updates the counter and greys or colours the
 * submit label. Submit checks the trimmed, filtered text, hides the keyboard, dismisses the
 * dialog, passes the text to OnSureListener and clears the field. hideBoard and showKeyBoard act
 * on the EditText made by create, so create must run before them.
 */
package com.raltetix.news.yangjiangrb.baoliao.comment;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;

/**
 * 爆料的评论Dialog
 */
public class RecallEditorDialog extends Dialog {
    public RecallEditorDialog(Context context) {
        super(context);
    }

    public RecallEditorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * The view fields point at the views from the latest create call; calling create again rebinds
     * them to the new dialog.
     */
    public static class Builder{
        private final int CHAR_MAX_NUM = 140;
        private final int CHAR_MAX_NUM_LOGIN = 500;
        private Context mContext = null;
        /**
         * Stays 0 until create sets it to CHAR_MAX_NUM. The watcher only exists after create, so
         * it never sees the 0.
         */
        private int mLimitCount = 0;
        private EditText et;
        private TextView cancle;
        private TextView textCount;
        private TextView submit;

        private OnSureListener onSureListener;

        /**
         * The listener is called on submit without a null check, so it must not be null.
         */
        public Builder(Context context, OnSureListener listener){
            this.mContext = context;
            this.onSureListener = listener;
        }

        public RecallEditorDialog create(){

            LayoutInflater inflater = LayoutInflater.from(mContext);

            final RecallEditorDialog dialog = new RecallEditorDialog(mContext, R.style.detail_more_setting_dialog);

            View layout = inflater.inflate(R.layout.dialog_comment_main, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(false);//防止点击周围退出

            et = (EditText) layout.findViewById(R.id.comment_edit);
            cancle = (TextView) layout.findViewById(R.id.comment_dialog_cancle);
            submit = (TextView) layout.findViewById(R.id.comment_dialog_submit);
            textCount = (TextView) layout.findViewById(R.id.comment_count_text);

            //设置默认字数
            textCount.setText("0/" + CHAR_MAX_NUM);
            mLimitCount = CHAR_MAX_NUM;


            // Cancel hides the keyboard before dismissing, while the EditText is still attached.
            // Unlike submit, it leaves the typed text in place.
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideBoard();
                    if (dialog!=null) {
                        dialog.dismiss();
                    }
                }
            });

            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    int strLen = s.length();
                    // A length above 1 means two or more characters, which matches the submit
                    // minimum. The raw text is measured here, so " a" colours the label yet fails
                    // the trimmed check on submit.
                    if (strLen > 1) {
                        submit.setTextColor(mContext.getResources()
                                .getColor(R.color.news_detail_comment));
                    } else {
                        submit.setTextColor(mContext.getResources()
                                .getColor(R.color.text_disable_color));
                    }

                    // Example: pasting to 150 characters shows the toast and cuts the text to 140.
                    // setText runs this watcher again with length 140, which writes "140/140", and
                    // the cursor moves to the end.
                    if (strLen > mLimitCount) {
                        ToastUtils.show(mContext, mContext.getResources().getString(
                                R.string.size_beyond_limit), Toast.LENGTH_SHORT);
                        CharSequence newCharSequence = s.subSequence(0, mLimitCount);
                        et.setText(newCharSequence);
                        et.setSelection(newCharSequence.length());
                    } else {

                        textCount.setText(s.length() + "/" + mLimitCount);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimming and filtering happen before the length checks, so the checks apply
                    // to the text that is actually sent.
                    String content = et.getText().toString().trim();

                    content = StringUtils.getUpDataRules(content);//提交前数据过滤

                    if (StringUtils.isEmpty(content)){
                        ToastUtils.showShort(mContext, mContext.getString(R.string.comm_no_input));

                        return;
                    }else if(content.length() < 2){// 评论的最少字长
                        ToastUtils.showShort(mContext,mContext.getString(R.string.news_detail_comment_num_limit));

                        return;
                    }

                    // The keyboard is hidden first, then the dialog is dismissed, then the
                    // listener runs. Clearing afterwards fires the watcher, which resets the
                    // counter to "0/140" and greys the submit label.
                    hideBoard();

                    if (dialog!=null) {
                        dialog.dismiss();
                    }
                    onSureListener.onSure(content);
                    et.setText("");
                }
            });

            // Sets the same layout again as the content view after the listeners are attached.
            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            // The dialog is anchored at the bottom with full width and content height.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        /**
         * et is null until create runs.
         */
        public void hideBoard(){
            KeyBoardUtils.closeKeybord(et, mContext);
        }

        /**
         * et is null until create runs.
         */
        public void showKeyBoard(){
            KeyBoardUtils.openKeybord(et, mContext);
        }

        /**
         * Receives the text only after it has passed the empty and minimum-length checks.
         */
        public interface OnSureListener{
            void onSure(String content);
        }
    }
}
