/*
 * Shows a comment dialog for the item named by bl_id and posts the typed text to the server, as a
 * reply under comment_id when one is set. showCommDialog builds a CommentDialog once; its confirm
 * callback checks the network and then calls submitComment, which sends a BaoliaoCommentModel
 * through Commrequest. A failure reported as "令牌不正确" is wrapped in a Message for mHandler, which
 * resubmits the same text through submitCommentAgain. Each accepted submission sends a refresh
 * broadcast and shows a toast. The owner forwards onPause, onStop and onDestroy to hide the
 * keyboard, dismiss the dialog and drop the view.
 */
package com.raltetix.news.yangjiangrb.baoliao.comment;

import common.logging.core.Logger;
import common.logging.core.LoggerFactory;

import android.app.Dialog;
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

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

public class MineBaoliaoCommDialogPresenter{
	private Logger log = LoggerFactory.getLogger();

    private Context mContext = null;
    private ICommDialogView mView = null;

    private CommentDialog.Builder commentDialogBuilder = null;
    private CommentDialog commentDialog = null;
    private String bl_id = null;//爆料ID
    private String comment_id = null;//评论母ID
    private int mAllCommPage = 1;//评论总页数

    private static final int ONCE_COMM_NUM = 10;


    /**
     * Top-level comment: comment_id stays null, so every submit path leaves the comment_id field
     * out.
     */
    public MineBaoliaoCommDialogPresenter(Context context, ICommDialogView view,String bl_id) {
        this.mContext = context;
        this.mView = view;
        this.bl_id = bl_id;
    }


    /**
     * Reply constructor. A null or empty comment_id behaves like the three-argument form, because
     * every submit path checks it before adding it.
     */
    public MineBaoliaoCommDialogPresenter(Context context, ICommDialogView view,String bl_id, String comment_id) {
        this.mContext = context;
        this.mView = view;
        this.bl_id = bl_id;
        this.comment_id = comment_id;
    }


    /**
     * Only the view reference is cleared; the dialog and any message already queued on mHandler
     * are left as they are.
     */
    public void onDestroy() {
        if (mView != null) {
            mView = null;
        }
    }

    /**
     * Does nothing before the first showCommDialog, because the builder is still null then.
     */
    public void onPause() {
        if (commentDialogBuilder != null) {
            commentDialogBuilder.hideBoard();
        }
    }


    /**
     * Builder and dialog are kept, so the next showCommDialog reuses them instead of building new
     * ones.
     */
    public void onStop() {
        dissmissCommDialog();
    }

    public void showCommDialog() {
        // Both are built on the first call, or rebuilt together if either is missing. Later calls
        // go straight to the keyboard and show steps.
        if (commentDialogBuilder == null || commentDialog == null) {
            commentDialogBuilder = new CommentDialog.Builder(mContext, new CommentDialog.Builder.OnSureListener() {
                @Override
                public void onSure(String content) {

                    // With no network, only a toast is shown and no request is made.
                    if (NetWorkUtil.isNetworkAvailable(mContext)) {

                        submitComment(content);

                    } else {
                        ToastUtils.showShort(mContext,"网络不给力");

                    }
                }
            });
            commentDialog = commentDialogBuilder.create();
        }
        // The keyboard is requested on every show, not only on the first.
        commentDialogBuilder.showKeyBoard();
        commentDialog.show();
    }

    public void dissmissCommDialog() {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }

    /**
     * 发送更新评论的广播
     */
    private void sendCommentRefresh() {
        // This action string is the only link to whatever listens for new comments; a receiver
        // filtering on a different action never gets the signal.
        Intent intent = new Intent("com.tb.commentbroad.refresh");
        mContext.sendBroadcast(intent);
    }


    /**
     * Posts a multipart form straight through xUtils to save_bl_comment, carrying the same fields
     * as submitComment.
     */
    private void submit(final String content){

        String url = UrlUtil.getApiUrl(mContext);

        RequestParams request = new RequestParams(url + "mobile/api/user/save_bl_comment");


        // A null or empty token is sent as an empty string, so the token field is always present.
        if (BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")){

            request.addBodyParameter("token", BaseApp.getToken());

        }else {

            request.addBodyParameter("token","");
        }
        request.addBodyParameter("bl_id", bl_id);
        request.addBodyParameter("content", content);

        // comment_id is added only when it is non-empty, which turns the post into a reply.
        if (comment_id!=null&&!comment_id.equals("")){

            request.addBodyParameter("comment_id", comment_id);
        }

        request.setMultipart(true);


		x.http().post(request, new Callback.CommonCallback<List<BaiduResponse>>() {
			@Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();

                // Every error shows "评论失败". Errors that are not HttpException show a second toast
                // as well.
                if (ex instanceof HttpException) {
                    HttpException error = (HttpException) ex;
                    error.getCode();
                    error.getMessage();
                    error.getResult();

                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

			@Override
			public void onSuccess(List<BaiduResponse> result) {
                // 成功后
                if (result.get(0) != null) {

                    final String json = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + json);
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(json.toString());
                    if (object.getString("code").equals("success")){
                        sendCommentRefresh();
                        Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();

                    }else {

                        Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();

                    }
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

    /**
     * Normal submit path. A failure with text "令牌不正确" triggers exactly one resend through
     * mHandler. The token is read again from BaseApp at resend time.
     */
    private void submitComment(final String content){
        BaoliaoCommentModel model = new BaoliaoCommentModel();
        // Same token rule as in submit: null or empty becomes "".
        if (BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")){
            model.token = BaseApp.getToken();
        }else {
            model.token = "";
        }

        model.content = content;
        if (comment_id!=null&&!comment_id.equals("")){
            model.comment_id = comment_id;
        }
        model.bl_id = bl_id;

        // Commrequest decides between onFailure and onResponse. onResponse is treated as accepted,
        // and the toast tells the user the comment awaits review.
        Commrequest.submitBaoliaoComment(mContext, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {
                // A null message or any other message only shows a toast.
                if (errorMsg!=null&&errorMsg.equals("令牌不正确")){
                    // The message carries the original text, so the resend posts the same content
                    // while reading the token again.
                    Message msg = new Message();
                    msg.obj = content;
                    mHandler.sendMessage(msg);
                }else {
                    Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onResponse(BaseJsonBean bean, int statusCode) {
                // 用户发布评论 刷新列表
                sendCommentRefresh();
                Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Created with the no-argument constructor when the presenter is built, so it runs on that
     * thread's Looper. Overriding dispatchMessage means every message sent here triggers a resend,
     * whatever its what field.
     */
    private Handler mHandler =new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            String content = (String) msg.obj;
            submitCommentAgain(content);
        }
    };

    /**
     * Builds the same model as submitComment, but its onFailure only shows a toast. That stops the
     * retry chain after one resend.
     */
    private void submitCommentAgain(final String content){
        BaoliaoCommentModel model = new BaoliaoCommentModel();
        if (BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")){
            model.token = BaseApp.getToken();
        }else {
            model.token = "";
        }

        model.content = content;
        if (comment_id!=null&&!comment_id.equals("")){
            model.comment_id = comment_id;
        }
        model.bl_id = bl_id;

        Commrequest.submitBaoliaoComment(mContext, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {
                Toast.makeText(x.app(), "评论失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(BaseJsonBean bean, int statusCode) {
                // 用户发布评论 刷新列表
                sendCommentRefresh();
                Toast.makeText(x.app(), "评论成功，待审核", Toast.LENGTH_LONG).show();
            }
        });
    }
}
