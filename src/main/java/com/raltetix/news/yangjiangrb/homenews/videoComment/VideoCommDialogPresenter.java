/*
 * Drives a comment-entry dialog for one video. The dialog is built on the first show, and its
 * confirm callback checks connectivity before submitting the text with the current token, the
 * video id and, when set, a comment id. A failure whose message is the exact token-rejection text
 * is posted to a Handler and submitted a second time, with the token read again; that retry only
 * shows a toast. The lifecycle hooks hide the keyboard on pause, dismiss the dialog on stop and
 * drop the view reference on destroy. A separate method builds the same request by hand as JSON
 * and posts it through xUtils.
 */
package com.raltetix.news.yangjiangrb.homenews.videoComment;

import org.xutils.http.RequestParams;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import common.logging.core.Logger;
import common.logging.core.LoggerFactory;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.VideoCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.CommentDialog;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.alibaba.fastjson.JSON;

import org.xutils.x;

import java.util.List;

public class VideoCommDialogPresenter {
    private static final int ONCE_COMM_NUM = 10;
    private Logger log = LoggerFactory.getLogger();
    private Context mContext = null;
    private ICommDialogView mView = null;
    /**
     * Builder and dialog are created together and reused across shows; the builder is kept because
     * the keyboard calls go through it rather than the dialog.
     */
    private CommentDialog.Builder commentDialogBuilder = null;
    private CommentDialog commentDialog = null;
    private String video_id = null;
    private String comment_id = null;
    private int mAllCommPage = 1;
    private SubmitListener submitListener;

    public interface SubmitListener {
        void submitOk(String str);
    }

    public VideoCommDialogPresenter(Context context, ICommDialogView commDialogView, String thread_id, String comment_id) {
        this.mContext = context;
        this.mView = commDialogView;
        this.video_id = thread_id;
        this.comment_id = comment_id;
    }

    public VideoCommDialogPresenter(Context context, ICommDialogView commDialogView, String thread_id) {
        this.mContext = context;
        this.mView = commDialogView;
        this.video_id = thread_id;
    }

    /**
     * Fluent setter that returns this for chaining; the listener is called only from the first
     * submission's success path.
     */
    public VideoCommDialogPresenter SubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    public void showCommDialog() {
        // Both are rebuilt if either is missing, so the confirm callback is bound once and the
        // same dialog is reused on later calls.
        if (this.commentDialogBuilder == null || this.commentDialog == null) {
            this.commentDialogBuilder = new CommentDialog.Builder(this.mContext, new CommentDialog.Builder.OnSureListener() {
                @Override
                public void onSure(String content) {
                    // Connectivity is checked when the user confirms, not when the dialog opens;
                    // offline input only shows a toast and nothing is sent.
                    if (NetWorkUtil.isNetworkAvailable(VideoCommDialogPresenter.this.mContext)) {
                        VideoCommDialogPresenter.this.submitComment(content);
                    } else {
                        ToastUtils.showShort(VideoCommDialogPresenter.this.mContext, "网络不给力");
                    }
                }
            });
            this.commentDialog = this.commentDialogBuilder.create();
        }
        // The keyboard is requested through the builder before show on every call, including when
        // the dialog is reused.
        this.commentDialogBuilder.showKeyBoard();
        this.commentDialog.show();
    }

    public void dissmissCommDialog() {
        Dialog dialog = this.commentDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void onDestroy() {
        if (this.mView != null) {
            this.mView = null;
        }
    }

    public void onPause() {
        if (this.commentDialogBuilder != null) {
            this.commentDialogBuilder.hideBoard();
        }
    }

    public void onStop() {
        dissmissCommDialog();
    }

    private void submitComment(final String content) {
        VideoCommentModel sVideoComment = new VideoCommentModel();
        // A null or empty token is sent as an empty string, so the model's token field is never
        // null.
        if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
            sVideoComment.token = "";
        } else {
            sVideoComment.token = BaseApp.getToken();
        }
        sVideoComment.content = content;
        // Only the four-argument constructor sets comment_id; when it is null or empty the model
        // field is left unset.
        if (!(this.comment_id == null || this.comment_id.equals(""))) {
            sVideoComment.comment_id = this.comment_id;
        }
        sVideoComment.video_id = this.video_id;
        Commrequest.submitVideoComment(this.mContext, sVideoComment, new ResponseListener() {
            // The toast uses the application context from x.app(), then the original text is
            // handed to the listener if one was set.
            public void onResponse(BaseJsonBean bean, int statusCode) {
                Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
                if (VideoCommDialogPresenter.this.submitListener != null) {
                    VideoCommDialogPresenter.this.submitListener.submitOk(content);
                }
            }

            public void onFailure(BaseJsonBean bean, String codeMsg) {
                // Any other failure, including a null message, ends with a failure toast and no
                // retry.
                if (codeMsg == null || !codeMsg.equals("令牌不正确")) {
                    Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // Retry once through the handler when the token was rejected
                Message message = new Message();
                // The text travels in msg.obj; no what code is set because the handler treats
                // every message as a retry.
                message.obj = content;
                VideoCommDialogPresenter.this.mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message posted here triggers a
     * retry; the no-argument constructor binds it to the looper of the thread that builds the
     * presenter.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            VideoCommDialogPresenter.this.submitCommentAgain((String) msg.obj);
        }
    };

    /**
     * Builds the same request as submitComment, but its callbacks only show toasts: a second token
     * rejection is not retried, and submitListener is not notified on success.
     */
    private void submitCommentAgain(final String content) {
        VideoCommentModel sVideoComment = new VideoCommentModel();
        if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
            sVideoComment.token = "";
        } else {
            sVideoComment.token = BaseApp.getToken();
        }
        sVideoComment.content = content;
        if (!(this.comment_id == null || this.comment_id.equals(""))) {
            sVideoComment.comment_id = this.comment_id;
        }
        sVideoComment.video_id = this.video_id;
        Commrequest.submitVideoComment(this.mContext, sVideoComment, new ResponseListener() {
            public void onResponse(BaseJsonBean bean, int type) {
                Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
            }

            public void onFailure(BaseJsonBean bean, String codeMsg) {
                Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts to the API base from UrlUtil plus the save_video_comment path, with the same token,
     * video_id, content and optional comment_id fields as the model-based path.
     */
    private void submit(String content) {
        RequestParams httpRequest = new RequestParams(UrlUtil.getApiUrl(this.mContext) + "mobile/api/user/save_video_comment");
        if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
            httpRequest.addBodyParameter("token", "");
        } else {
            httpRequest.addBodyParameter("token", BaseApp.getToken());
        }
        httpRequest.addBodyParameter("video_id", this.video_id);
        httpRequest.addBodyParameter("content", content);
        if (!(this.comment_id == null || this.comment_id.equals(""))) {
            httpRequest.addBodyParameter("comment_id", this.comment_id);
        }

        // Sends the body parameters as one JSON object instead of form fields.
        httpRequest.setAsJsonContent(true);
        x.http().post(httpRequest, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first list element is inspected; its toString output is parsed again as
                // JSON and read for a code field.
                if (result.get(0) != null) {
                    String temp = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + temp);
                    // Only a code of exactly success counts; any other value shows the failure
                    // toast.
                    if (JSON.parseObject(temp.toString()).getString("code").equals("success")) {
                        Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
                // A failure toast is shown for every error; errors that are not HttpException add
                // a second, differently worded failure toast.
                if (ex instanceof HttpException) {
                    HttpException apiException = (HttpException) ex;
                    apiException.getCode();
                    apiException.getMessage();
                    apiException.getResult();
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {

            }

        });

    }

}
