/*
 * Shows a comment box for a video, pinned to the bottom of the screen at full width, and posts its
 * text through Commrequest.submitVideoComment. A caller builds the dialog with a video id and
 * optionally a comment id, may register a SubmitListener, and must call sendComment to wire the
 * send button. A click validates the text, then submitComment sends it; on success the listener
 * gets the text and the dialog closes. If the server answers with the token-error text, the dialog
 * closes and mHandler queues one follow-up request through submitCommentAgain, which reports its
 * outcome only by toast.
 */
package com.raltetix.news.yangjiangrb.video.commentdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.VideoCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;

import org.xutils.x;

public class VideoCommentDialog extends Dialog {
    private String video_id = null;
    /**
     * Sent with a request only when non-null and non-empty; otherwise the model's comment_id is
     * left untouched.
     */
    private String comment_id = null;
    private Context mContext = null;
    private TextInputEditText video_edit;
    private TextView video_comment_send;
    private SubmitListener submitListener;
    private final int CHAR_MAX_NUM = 500;
    private int mLimitCount = 0;



    /**
     * The single-argument form leaves video_id and comment_id null, so a request built from it
     * carries a null video id.
     */
    public VideoCommentDialog(Context context) {
        super(context, R.style.DialogWithDim);
        this.mContext = context;
        setDialog();
    }

    public VideoCommentDialog(Context context, String video_id) {
        super(context, R.style.DialogWithDim);
        this.mContext = context;
        this.video_id = video_id;
        this.comment_id = comment_id;
        setDialog();
    }

    /**
     * Every constructor stores its fields before calling setDialog, so the views exist as soon as
     * the dialog is constructed.
     */
    public VideoCommentDialog(Context context, String video_id, String comment_id) {
        super(context, R.style.DialogWithDim);
        this.mContext = context;
        this.video_id = video_id;
        this.comment_id = comment_id;
        setDialog();
    }


    /**
     * Inflates the layout and keeps the input and send views for sendComment. It then sets cancel
     * behaviour and sizes the window.
     */
    private void setDialog() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.video_fullscreen_comment, null);
        video_edit = (TextInputEditText) view.findViewById(R.id.video_edit);
        video_comment_send = (TextView) view.findViewById(R.id.video_comment_send);

        //点击非直接区域可消失
        setCanceledOnTouchOutside(true);
        //点击后退键可取消对话框
        setCancelable(true);

        super.setContentView(view);
        //设置dialog位于屏幕底部
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        WindowManager wm = (WindowManager)
                getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Reading the window attributes and writing them back with setAttributes applies the
        // width. widthPixels * 1 makes the dialog as wide as the display, e.g. 1080 px on a
        // 1080-px-wide screen.
        WindowManager.LayoutParams wmLp = mWindow.getAttributes();
        wmLp.width = metrics.widthPixels * 1;
        mWindow.setAttributes(wmLp);


        video_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a request from the given text and the stored ids and posts it. The reply then decides
     * between closing with success, retrying once, or showing a failure toast.
     */
    private void submitComment(final String content) {
        VideoCommentModel videoCommentModel = new VideoCommentModel();
        // A null or empty token is sent as an empty string, so the token field is never null.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            videoCommentModel.token = BaseApp.getToken();
        } else {
            videoCommentModel.token = "";
        }
        videoCommentModel.content = content;
        if (comment_id != null && !comment_id.equals("")) {
            videoCommentModel.comment_id = comment_id;
        }
        videoCommentModel.video_id = video_id;
        Commrequest.submitVideoComment(mContext, videoCommentModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean e, String errorString) {
                // The dialog closes on every failure, before the code decides whether to retry.
                VideoCommentDialog.this.dismiss();
                // Only this exact error text triggers the retry; null or any other text gives a
                // generic failure toast. The final parameter lets the retry send the same content.
                if (errorString!=null &&errorString.equals("令牌不正确")){
                    Message message =new Message();
                    message.obj=content;
                    mHandler.sendMessage(message);
                }else {
                    Toast.makeText(x.app(),"评论失败",Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
                // Success shows a pending-review toast, passes the text just sent to the listener,
                // and then closes the dialog.
                Toast.makeText(x.app(),"评论成功，待审核",Toast.LENGTH_LONG).show();
                 if(submitListener!=null){
                     submitListener.submitOk(content);
                 }

                VideoCommentDialog.this.dismiss();
            }
        });
    }

    /**
     * Created with no Looper, so it delivers on the looper of the thread that built the dialog.
     * Overriding dispatchMessage sends every message, whatever its what, straight to a retry with
     * msg.obj as the text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            String content = (String) msg.obj;
            submitCommentAgain(content);
        }
    };

    /**
     * Sends the same request as submitComment but reads the token again at send time. Its
     * callbacks only toast, so it never retries again or calls the listener; one submitComment
     * call leads to at most one follow-up.
     */
    private void submitCommentAgain(String content) {
        VideoCommentModel videoCommentModel = new VideoCommentModel();
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            videoCommentModel.token = BaseApp.getToken();
        } else {
            videoCommentModel.token = "";
        }
        videoCommentModel.content = content;
        if (comment_id != null && !comment_id.equals("")) {
            videoCommentModel.comment_id = comment_id;
        }
        videoCommentModel.video_id = video_id;
        Commrequest.submitVideoComment(mContext, videoCommentModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean e, String errorString) {
                Toast.makeText(x.app(),"评论失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
                Toast.makeText(x.app(),"评论成功，待审核",Toast.LENGTH_LONG).show();
            }
        });
    }



    public interface SubmitListener {
        public void submitOk(String msg);
    }
    /**
     * Stores the listener and returns the dialog so the call can be chained after construction.
     * Passing null turns success notification off.
     */
    public VideoCommentDialog SubmitListener(SubmitListener SubmitListener) {
        this.submitListener = SubmitListener;
        return this;
    }
    /**
     * Must be called after construction; until then the send button has no click handler.
     */
    public void sendComment() {
        video_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, not when sendComment runs.
                String content = video_edit.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort(mContext,
                            mContext.getString(R.string.comm_no_input));
                    return;
                }
                // Non-empty text shorter than two characters is rejected, e.g. "a" fails and "ab"
                // is sent; no upper limit is checked here.
                if (content.length() < 2) {
                    ToastUtils.showShort(mContext,
                            mContext.getString(R.string.news_detail_comment_num_limit));
                    return;
                }
                submitComment(content);
            }
        });
    }
}
