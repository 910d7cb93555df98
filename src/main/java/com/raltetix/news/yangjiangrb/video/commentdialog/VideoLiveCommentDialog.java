/*
 * Collects comment text for a live video in a dialog pinned to the bottom of the screen at full
 * width, and posts it with Commrequest.submitLiveComment. Each request is tagged with both a video
 * id and zhibo_id. After construction the caller may attach a SubmitListener and has to call
 * sendComment so the send button validates and submits the text. A successful first request
 * notifies the listener and closes the dialog. A failure carrying the token-error text closes the
 * dialog and posts the text to mHandler, which makes one second request whose result is shown only
 * as a toast.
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
import com.raltetix.news.httpModel.LiveVideoCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;

import org.xutils.x;

public class VideoLiveCommentDialog extends Dialog {
    private String video_id = null;
    /**
     * Copied into every request unconditionally, unlike comment_id, so a null here is sent as
     * null.
     */
    private String zhibo_id = null;
    private String comment_id = null;
    private Context mContext = null;
    private TextInputEditText video_edit;
    private TextView video_comment_send;
    private SubmitListener submitListener;
    private final int CHAR_MAX_NUM = 500;
    private int mLimitCount = 0;



    /**
     * Leaves video_id, zhibo_id and comment_id all null.
     */
    public VideoLiveCommentDialog(Context context) {
        super(context, R.style.DialogWithDim);
        this.mContext = context;
        setDialog();
    }

    /**
     * Argument order is (video_id, zhibo_id). The four-argument form inserts comment_id before
     * zhibo_id, so zhibo_id is the last parameter in both forms.
     */
    public VideoLiveCommentDialog(Context context, String video_id,String zhibo_id) {
        super(context, R.style.DialogWithDim);
        this.mContext = context;
        this.video_id = video_id;
        this.zhibo_id = zhibo_id;
        this.comment_id = comment_id;
        setDialog();
    }

    public VideoLiveCommentDialog(Context context, String video_id, String comment_id,String zhibo_id) {
        super(context, R.style.DialogWithDim);
        this.mContext = context;
        this.video_id = video_id;
        this.zhibo_id = zhibo_id;
        this.comment_id = comment_id;
        setDialog();
    }


    /**
     * Builds the view hierarchy at construction time. video_edit and video_comment_send are set
     * here and used later by sendComment.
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
        // Pins the window to the bottom edge; with the full-width setting below, horizontal
        // centering leaves no side gap.
        mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        WindowManager wm = (WindowManager)
                getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The width becomes the display width in pixels, e.g. a 720-px-wide display gives a 720-px
        // dialog. The height is left as the window already had it.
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
     * Fills a LiveVideoCommentModel from the stored ids and the text and posts it. The reply goes
     * to success handling, a single retry, or a failure toast.
     */
    private void submitComment(final String content) {
        LiveVideoCommentModel videoCommentModel = new LiveVideoCommentModel();
        // A null or empty token yields an empty token string.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            videoCommentModel.token = BaseApp.getToken();
        } else {
            videoCommentModel.token = "";
        }
        videoCommentModel.zhibo_id=zhibo_id;
        videoCommentModel.content = content;
        // comment_id is written only when non-null and non-empty; otherwise the model field keeps
        // the value the model starts with.
        if (comment_id != null && !comment_id.equals("")) {
            videoCommentModel.comment_id = comment_id;
        }
        videoCommentModel.video_id = video_id;
        Commrequest.submitLiveComment(mContext, videoCommentModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean e, String errorString) {
                // Dismissed before the error text is inspected, so the dialog closes on both the
                // retry path and the plain failure path.
                VideoLiveCommentDialog.this.dismiss();
                // Exact match on the token-error text. The content travels in msg.obj because the
                // retry runs later from the handler.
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
                Toast.makeText(x.app(),"评论成功，待审核",Toast.LENGTH_LONG).show();
                // The listener hears only about success on the first attempt; a success on the
                // retry path shows a toast but does not call it.
                if(submitListener!=null){
                    submitListener.submitOk(content);
                }

                // dismiss comes after the listener call, so the listener runs before the dialog is
                // closed by this path.
                VideoLiveCommentDialog.this.dismiss();
            }
        });
    }

    /**
     * Bound to the constructing thread's looper since no Looper is passed. dispatchMessage is
     * overridden, so every message goes to submitCommentAgain regardless of its what or callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            String content = (String) msg.obj;
            submitCommentAgain(content);
        }
    };

    /**
     * Rebuilds the request with a freshly read token. Both callbacks only toast, so a second
     * failure ends the attempt.
     */
    private void submitCommentAgain(String content) {
        LiveVideoCommentModel videoCommentModel = new LiveVideoCommentModel();
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            videoCommentModel.token = BaseApp.getToken();
        } else {
            videoCommentModel.token = "";
        }
        videoCommentModel.zhibo_id=zhibo_id;
        videoCommentModel.content = content;
        if (comment_id != null && !comment_id.equals("")) {
            videoCommentModel.comment_id = comment_id;
        }
        videoCommentModel.video_id = video_id;
        Commrequest.submitLiveComment(mContext, videoCommentModel, new ResponseListener() {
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
     * Chainable setter; the last listener set wins.
     */
    public VideoLiveCommentDialog SubmitListener(SubmitListener SubmitListener) {
        this.submitListener = SubmitListener;
        return this;
    }
    /**
     * Installs the click handler; calling it again replaces the previous handler rather than
     * adding another.
     */
    public void sendComment() {
        video_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = video_edit.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort(mContext,
                            mContext.getString(R.string.comm_no_input));
                    return;
                }
                // Rejects one-character input, e.g. "a". Two or more characters go to
                // submitComment with no upper length check.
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
