/*
 * Shows the comment dialog for a photo or web item identified by id and submits the typed text, or
 * a reply when comment_id is non-empty. The dialog is built lazily through CommentDialog.Builder.
 * Its confirm callback checks connectivity and calls submitComment, which fills a PWebCommentModel
 * and sends it with Commrequest.submitCommentPhotoWeb. Success broadcasts a comment refresh and
 * shows a pending-review toast. A failure carrying the token-error text is posted to mHandler,
 * which resends the content once through submitCommentAgain. onPause, onStop and onDestroy hide
 * the keyboard, dismiss the dialog and clear the view reference, in that order of the host's
 * lifecycle.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.PWebCommentModel;
import com.raltetix.news.httpModel.StoryCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.xutils.x;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import common.logging.core.Logger;
import common.logging.core.LoggerFactory;

import java.util.List;

public class CommDialogPresenterP {

    private Context mContext = null;
    private ICommDialogView mView = null;
    /**
     * Kept as a pair: the dialog is what gets shown and dismissed, and the builder owns the
     * EditText that hideBoard and showKeyBoard use.
     */
    private CommentDialog.Builder commentDialogBuilder = null;
    private CommentDialog commentDialog = null;
    // 当前稿件id
    private String id = null;
    // 当前评论id;  该参数非空则是回复评论
    private String comment_id = null;
    private int mAllCommPage = 1;
    // 每次刷新获取的评论条数
    private final static int ONCE_COMM_NUM = 10;
    private Logger log = LoggerFactory.getLogger();

    /**
     * Without comment_id every submission is a new comment on id.
     */
    public CommDialogPresenterP(Context context, ICommDialogView view, String id) {
        this.mContext = context;
        this.mView = view;
        this.id = id;
    }

    /**
     * With a non-empty comment_id, each request carries it and the submission becomes a reply; an
     * empty string is treated like no id.
     */
    public CommDialogPresenterP(Context context, ICommDialogView view, String id,
                                String comment_id) {
        this.mContext = context;
        this.mView = view;
        this.id = id;
        this.comment_id = comment_id;
    }

    /**
     * 展示评论
     */
    public void showCommDialog() {
        // The dialog is created on the first call only; later calls reuse it, so its text watcher
        // and click listeners are never stacked.
        if (commentDialogBuilder == null || commentDialog == null) {
            commentDialogBuilder = new CommentDialog.Builder(mContext, new CommentDialog.Builder.OnSureListener() {
                public void onSure(String content) {
                    // Offline, only a short toast appears. The dialog empties its input after this
                    // returns, so the user has to type the comment again.
                    if (NetWorkUtil.isNetworkAvailable(mContext)) {
                        submitComment(content);
                    } else {
                        ToastUtils.showShort(mContext, "网络不给力");
                    }
                }
            });
            commentDialog = commentDialogBuilder.create();
        }

        commentDialogBuilder.showKeyBoard();
        commentDialog.show();
    }

    public void dissmissCommDialog() {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }

    /**
     * Nulls the view but leaves the handler and context in place; pending Commrequest callbacks
     * can still fire afterwards.
     */
    public void onDestroy() {
        if (mView != null) {
            mView = null;
        }
    }

    /**
     * Keyboard only; the dialog itself is dismissed later in onStop.
     */
    public void onPause() {
        if (commentDialogBuilder != null) {
            commentDialogBuilder.hideBoard();
        }
    }

    public void onStop() {
        dissmissCommDialog();
    }

    /**
     * 提交 评论
     */
    private void submitComment(final String content) {

        PWebCommentModel pwcm = new PWebCommentModel();
        // The token is always set, falling back to an empty string when none is stored.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            pwcm.token = BaseApp.getToken();
        } else {
            pwcm.token = "";
        }
        pwcm.content = content;
        // A blank comment_id is skipped so the server receives a plain comment rather than a
        // reply.
        if (comment_id != null && !comment_id.equals("")) {
            pwcm.comment_id = comment_id;
        }

        pwcm.id = id;
        // Writes id, content and comment_id to logcat under the tag "bug" before the request
        // leaves.
        Log.d("bug","id="+pwcm.id+",content="+pwcm.content+",comment_id="+comment_id);
        Commrequest.submitCommentPhotoWeb(mContext, pwcm, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean bjb, int code) {
                // 发送刷新评论广播
                sendCommentRefresh();
                Toast.makeText(x.app(),
                        "评论成功，待审核", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {
                // A null message, or any text other than this exact token error, ends in the
                // failure toast. Only the exact match hands the content to mHandler for one more
                // attempt.
                if (errorMsg != null && errorMsg.equals("令牌不正确")) {
                    Message message = new Message();
                    message.obj = content;
                    mHandler.sendMessage(message);
                } else {
                    Toast.makeText(x.app(),
                            "评论失败", Toast.LENGTH_LONG).show();

                }
            }
        });

    }

    /**
     * Bound to the Looper of the constructing thread. Overriding dispatchMessage means every
     * message, whatever its what field, triggers submitCommentAgain with msg.obj cast to String.
     */
    private Handler mHandler = new Handler() {

        public void dispatchMessage(Message msg) {
            String content = (String) msg.obj;
            submitCommentAgain(content);
        }
    };

    /**
     * Funtion： 提交 评论
     */
    private void submitCommentAgain(String content) {
        PWebCommentModel scm = new PWebCommentModel();
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            scm.token = BaseApp.getToken();
        } else {
            scm.token = "";
        }
        scm.content = content;
        if (comment_id != null && !comment_id.equals("")) {
            scm.comment_id = comment_id;
        }
        scm.id = id;
        Commrequest.submitCommentPhotoWeb(mContext, scm, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean bjb, int code) {
                // 发送刷新评论广播
                sendCommentRefresh();
                Toast.makeText(x.app(),
                        "评论成功，待审核", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {
                Toast.makeText(x.app(),
                        "评论失败", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Funtion：发送刷新评论广播
     */
    private void sendCommentRefresh() {
        // Carries no extras, only the action string; called on each success path in this class.
        Intent intent = new Intent("com.tb.commentbroad.refresh");
        mContext.sendBroadcast(intent);
    }

    //new 评论
    private void submit(String content) {

        // Direct xUtils post of token, id, content and optional comment_id to
        // web/guest/save_comment, parsing the reply here rather than through Commrequest.
        String url = UrlUtil.getApiUrl(mContext) + "/web/guest/save_comment";
        RequestParams httpRequest = new RequestParams(url);
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            httpRequest.addParameter("token", BaseApp.getToken());
        } else {
            httpRequest.addParameter("token", "");
        }
        httpRequest.addParameter("id", id);
        httpRequest.addParameter("content", content);
        if (comment_id != null && !comment_id.equals("")) {
            httpRequest.addParameter("comment_id", comment_id);
        }

        // Parameters go out as a JSON request body.
        httpRequest.setAsJsonContent(true);
        x.http().post(httpRequest,
                new Callback.CommonCallback<List<BaiduResponse>>() {
                    @Override
                    public void onError(Throwable t, boolean b) {
                        // Error details from an HttpException are fetched but not used, so a
                        // failed post gives the user no message.
                        if (t instanceof HttpException) {
                            HttpException ee = (HttpException) t;
                            ee.getCode();
                            ee.getMessage();
                            ee.getResult();
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onSuccess(List<BaiduResponse> result) {
                        // Uses result.get(0) only, so an empty list cannot be handled here; the
                        // element's toString text is parsed with fastjson.
                        if (result.get(0) != null) {
                            String string = result.get(0).toString();
                            System.out.println("获取返回来的数据......" + string);
                            JSONObject object = JSON.parseObject(string.toString());
                            // Example: a reply whose code is "success" sends the refresh broadcast
                            // and the pending-review toast; "fail" or any other string gives the
                            // failure toast.
                            if (object.getString("code").equals("success")) {
                                sendCommentRefresh();
                                Toast.makeText(x.app(),
                                        "评论成功，待审核", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(x.app(),
                                        "评论失败", Toast.LENGTH_LONG).show();
                            }
                        }

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }
}
