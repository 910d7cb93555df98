/*
 * Drives the comment dialog for one submission identified by bl_id, optionally as a reply to
 * comment_id. showCommDialog builds the CommentDialog once and, on confirm, checks the network and
 * calls submitComment, which sends the comment through Commrequest. If that fails with the
 * token-error message, the text goes through mHandler to submitCommentAgain, which sends it once
 * more, reading the token again, and only toasts on a second failure. Success toasts and
 * broadcasts a refresh action. The host calls onPause, onStop and onDestroy from its own lifecycle
 * to hide the keyboard, dismiss the dialog and drop the view.
 */
package com.raltetix.news.yangjiangrb.baoliao.comment;

import org.xutils.http.RequestParams;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import common.logging.core.Logger;
import common.logging.core.LoggerFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.BaoliaoCommentModel;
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

public class BaoliaoCommDialogPresenter {

    private Logger log = LoggerFactory.getLogger();

    private Context mContext = null;
    private ICommDialogView mView = null;

    private CommentDialog.Builder commentDialogBuilder = null;
    private CommentDialog commentDialog = null;
    private String bl_id = null;//爆料id

    private String comment_id = null;//评论id

    private static final int ONCE_COMM_NUM = 10;
    private int mAllCommPage = 1;

    /**
     * Bound to the constructing thread's looper; dispatchMessage is overridden, so every message,
     * whatever its what value, is treated as a retry with the comment text in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            String content =  (String)msg.obj;
            submitCommentAgain(content);
        }
    };

    public BaoliaoCommDialogPresenter(Context context, ICommDialogView view, String bl_id) {
        mContext = context;
        mView = view;
        this.bl_id = bl_id;
    }

    public BaoliaoCommDialogPresenter(Context context, ICommDialogView view, String bl_id, String comment_id) {
        mContext = context;
        mView = view;
        this.bl_id = bl_id;
        this.comment_id = comment_id;
    }

    /**
     * Broadcasts a fixed action so any receiver registered for it can reload comments.
     */
    private void sendCommentRefresh(){
        Intent intent=new Intent("com.tb.commentbroad.refresh");
        mContext.sendBroadcast(intent);
    }

    private void submit(String content){

        // Posts the comment as JSON straight through xUtils to the save_bl_comment endpoint and
        // reads a code field from the first element of the response list.
        String apiUrl = UrlUtil.getApiUrl(mContext);
        String url = apiUrl + "mobile/api/user/save_bl_comment";
        RequestParams httpReq = new RequestParams(url);
        // A missing or empty token is sent as an empty string, so the token field is always
        // present.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            httpReq.addBodyParameter("token", BaseApp.getToken());
        } else {
            httpReq.addBodyParameter("token", "");
        }

        httpReq.addBodyParameter("bl_id",bl_id);
        httpReq.addBodyParameter("content",content);
        // comment_id is added only when non-empty, so one request shape serves both top-level
        // comments and replies.
        if(comment_id != null && !comment_id.equals("")){
            httpReq.addBodyParameter("comment_id",comment_id);
        }

        httpReq.setAsJsonContent(true);
        x.http().post(httpReq, new Callback.CommonCallback<List<BaiduResponse>>() {


            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first response element is inspected; a code of exactly "success" counts
                // as accepted and any other code as failure.
                if (result.get(0) != null) {
                    String strBL = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + strBL);

                    String code = JSON.parseObject(strBL).getString("code");

                    if(code.equals("success")){
                        sendCommentRefresh();
                        Toast.makeText(x.app(), "评论成功，待审核",Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(x.app(), "评论失败",Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "评论失败",Toast.LENGTH_LONG).show();
                // Any error shows the failure toast; a non-HTTP error shows a second one.
                if (ex instanceof HttpException) {
                    // 请求异常，可以根据code提示不同的错误信息以及额外的操作。
                    HttpException requestException = (HttpException) ex;
                    requestException.getCode();
                    requestException.getMessage();
                    requestException.getResult();
                } else {
                    // 其他异常
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void submitComment(String content) {

        // Builds the model with the same token and comment_id rules as the direct request path.
        BaoliaoCommentModel bocommentModel=new BaoliaoCommentModel();
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            bocommentModel.token=BaseApp.getToken();
        } else {
            bocommentModel.token="";
        }
        bocommentModel.content=content;
        if(comment_id != null && !comment_id.equals("")){
            bocommentModel.comment_id = comment_id;
        }
        bocommentModel.bl_id=bl_id;

        Commrequest.submitBaoliaoComment(mContext, bocommentModel, new ResponseListener() {

            @Override
            public void onFailure(BaseJsonBean rst, String errorMsg) {
                // The error text must match exactly; null or any other text goes straight to the
                // failure toast without a retry.
                if (errorMsg!=null&&errorMsg.equals("令牌不正确")){
                    Message msg=new Message();
                    // content is the enclosing parameter, used inside the anonymous class, so it
                    // must be effectively final.
                    msg.obj=content;
                    // Posting rather than calling submitCommentAgain directly runs the retry on
                    // the handler's thread after this callback returns.
                    mHandler.sendMessage(msg);
                }else {
                    Toast.makeText(x.app(), "评论失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(BaseJsonBean rst, int statusCode) {
                sendCommentRefresh();
                Toast.makeText(x.app(), "评论成功，待审核",Toast.LENGTH_LONG).show();
            }
        });
    }

    private void submitCommentAgain(String content) {

        // Rebuilds the model so the token is read again; its failure handler has no retry branch,
        // so each submitComment failure leads to at most one resubmission.
        BaoliaoCommentModel bocommentModel=new BaoliaoCommentModel();
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            bocommentModel.token=BaseApp.getToken();
        } else {
            bocommentModel.token="";
        }
        bocommentModel.content=content;
        if(comment_id != null && !comment_id.equals("")){
            bocommentModel.comment_id = comment_id;
        }
        bocommentModel.bl_id=bl_id;
        Commrequest.submitBaoliaoComment(mContext, bocommentModel, new ResponseListener() {

            @Override
            public void onFailure(BaseJsonBean rst, String errorMsg) {
                Toast.makeText(x.app(), "评论失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(BaseJsonBean rst, int statusCode) {
                sendCommentRefresh();
                Toast.makeText(x.app(), "评论成功，待审核",Toast.LENGTH_LONG).show();
            }
        });
    }

    public void dissmissCommDialog() {
        // Does nothing when the dialog was never shown.
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }

    public void onDestroy() {
        if (mView != null) {
            mView = null;
        }
    }

    public void onPause() {
        if (commentDialogBuilder != null) {
            commentDialogBuilder.hideBoard();
        }
    }

    public void onStop() {
        dissmissCommDialog();
    }

    public void showCommDialog() {
        // Builder and dialog are created together on first show and reused afterward, keeping the
        // same confirm listener.
        if (commentDialogBuilder == null || commentDialog == null) {
            commentDialogBuilder = new CommentDialog.Builder(mContext, new CommentDialog.Builder.OnSureListener() {
                @Override
                public void onSure(String content) {
                    // Network state is checked at confirm time; when offline nothing is sent and
                    // only a toast appears.
                    if(NetWorkUtil.isNetworkAvailable(mContext))
                    {
                        // The qualified this refers to the presenter, not the anonymous listener.
                        BaoliaoCommDialogPresenter.this.submitComment(content);

                    }else {
                        ToastUtils.showShort(mContext,"网络不给力");
                    }


                }
            });
            commentDialog = commentDialogBuilder.create();
        }
        // Called on every show, including reuse after onPause has hidden the keyboard.
        commentDialogBuilder.showKeyBoard();
        commentDialog.show();
    }
}
