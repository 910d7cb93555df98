/*
 * Wires the comment, like and share controls of one news item, described by a fastjson JSONObject,
 * to their actions. setToolKit installs the click listeners and at once loads the comment and like
 * counts, from the server when online or from the SPUtils cache when offline. Like taps go to
 * addGoodNews or cancelGoodNews depending on the like icon's selected state, and only a successful
 * response flips that state and adjusts the shown count. Share taps open a bottom sheet whose
 * buttons build a UMWeb link with setWeb, start the share with sharePlatform and report it with
 * shareStory. The comment dialog is reached through CommDialogClass, which forwards to the
 * mCommPresenter field created on each comment tap.
 */
package com.raltetix.news.yangjiangrb.apputils;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.GoodPhotoWebModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.WindowUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenterP;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * Only code in this package can create instances, since the constructor has package access.
 */
public class DianZhanInstanceP {
    /**
     * Both fields are replaced on every comment tap; the presenter is kept in a field because
     * CommDialogClass reads it when showing or hiding the dialog.
     */
    private ICommDialogView mCommDialogView = null;
    private CommDialogPresenterP mCommPresenter = null;
    /**
     * Read by umShareListener to log analytics events; getNewsInfoCountData's own context
     * parameter hides it inside that method.
     */
    Context context;

    DianZhanInstanceP(Context conF) {
        this.context = conF;
    }

    //评论点赞分享一键处理工具
    void setToolKit(final JSONObject jsonObject, final ImageView dianzhan,
                    final TextView dianzhanshu, final ImageView share, final TextView commentCount,
                    View comment, LinearLayout layout, final Context mContext) {
        // Comment taps need a logged-in user, otherwise the login screen opens. The presenter is
        // built with the item id before showCommDialog runs, because CommDialogClass forwards to
        // mCommPresenter and does nothing while it is null.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseApp.isLogin()) {

                    mCommDialogView =new CommDialogClass();
                    mCommPresenter = new CommDialogPresenterP(mContext, mCommDialogView, jsonObject.getString("id"));

                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();

                    }
                } else {
                    int2Activity(mContext, UserLoginActivity.class);
                }
            }

        });

        // With network, the like icon's selected state alone decides the action: selected means
        // the item is liked, so a tap cancels, and unselected adds. Both login branches make the
        // same calls, so a logged-out tap also sends a request with whatever BaseApp.getToken
        // returns.
        dianzhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetWorkUtil.isNetworkAvailable(mContext)) {
                    if (BaseApp.isLogin()) {
                        if (dianzhan.isSelected()) {
                            cancelGoodNews(jsonObject, dianzhan, dianzhanshu, mContext);
                        } else {
                            addGoodNews(jsonObject, dianzhan, dianzhanshu, mContext);
                        }
                    } else {
                        if (dianzhan.isSelected()) {
                            cancelGoodNews(jsonObject, dianzhan, dianzhanshu, mContext);
                        } else {
                            addGoodNews(jsonObject, dianzhan, dianzhanshu, mContext);
                        }
                    }
                } else {
                    ToastUtils.showShort(mContext, mContext.getResources().getString(R.string.no_net));
                }

            }
        });

        // Sharing is offered only with network, and the dialog is built anew on each tap.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetWorkUtil.isNetworkAvailable(mContext)) {
                    showShareDialog(jsonObject, mContext);
                } else {
                    ToastUtils.showShort(mContext, "网络不给力");
                }

            }
        });
        // Counts load as soon as the listeners are set. The item's sourceId goes in as the first
        // argument, which must be non-empty for anything to load, and its id as the second, which
        // is the cache key for offline counts; passing null for the collect view skips the
        // collection count.
        getNewsInfoCountData(jsonObject.getString("sourceId"), jsonObject.getString("id"), commentCount, dianzhanshu, null, mContext);

    }


    /**
     * Fills the count views from a counts object holding commentCount, goodCount and
     * collectionCount as strings, where "0" is shown as empty text: goodCount "0" clears
     * like_count while "12" shows 12. Offline it reads the cached value under sourceId; online it
     * asks Commrequest.getGOOdCommentCountP. Nothing happens when url is null or empty, and the
     * views keep their text when the cache is empty or the request fails.
     */
    private void getNewsInfoCountData(String url, String sourceId, final TextView comment_count, final TextView like_count, final TextView collect_count, final Context context) {
        if (url != null && !url.equals("")) {
            if (!NetWorkUtil.isNetworkAvailable(context)) {
                String str_countInfo = (String) SPUtils.get(context, sourceId, "");
                if (str_countInfo != null && !str_countInfo.equals("")) {
                    BaseJsonBean baseJsonBean = JSON.parseObject(str_countInfo, BaseJsonBean.class);
                    // The cached value wraps the counts: the outer JSON is a BaseJsonBean whose
                    // object field is itself a JSON string that is parsed a second time.
                    JSONObject jsonCountObj = JSON.parseObject(baseJsonBean.object);
                    if (jsonCountObj.getString("commentCount").equals("0")) {
                        comment_count.setText("");
                    } else {
                        comment_count.setText(jsonCountObj.getString("commentCount"));
                    }
                    if (jsonCountObj.getString("goodCount").equals("0")) {
                        like_count.setText("");
                    } else {
                        like_count.setText(jsonCountObj.getString("goodCount"));
                    }
                    if (collect_count != null) {
                        if (jsonCountObj.getString("collectionCount").equals("0")) {
                            collect_count.setText("");
                        } else {
                            collect_count.setText(jsonCountObj.getString("collectionCount"));
                        }
                    }
                }


            } else {
                Commrequest.getGOOdCommentCountP(context, url, sourceId,
                        new ResponseListener() {
                            @Override
                            public void onFailure(BaseJsonBean jsonBean, String jsonResult) {
                            }

                            @Override
                            public void onResponse(BaseJsonBean jsonBean, int statusCode) {
                                System.out.println(jsonBean.object);
                                String str_countInfo = jsonBean.object;
                                if (str_countInfo != null && !str_countInfo.equals("")) {
                                    JSONObject jsonCountObj = JSON.parseObject(jsonBean.object);
                                    if (jsonCountObj.getString("commentCount").equals("0")) {
                                        comment_count.setText("");
                                    } else {
                                        comment_count.setText(jsonCountObj.getString("commentCount"));
                                    }
                                    if (jsonCountObj.getString("goodCount").equals("0")) {
                                        like_count.setText("");
                                    } else {
                                        like_count.setText(jsonCountObj.getString("goodCount"));
                                    }
                                    if (collect_count != null) {
                                        if (jsonCountObj.getString("collectionCount").equals("0")) {
                                            collect_count.setText("");
                                        } else {
                                            collect_count.setText(jsonCountObj.getString("collectionCount"));
                                        }
                                    }

                                }
                            }
                        });
            }
        }

    }

    //分享弹窗
    private void showShareDialog(final JSONObject jsonObject, final Context mContext) {
        // A new bottom sheet per call, inflated from share_bottom_sheet. Each platform button
        // dismisses it first, passes its code (1 WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA, 4 QQ) to
        // sharePlatform, and then calls shareStory right after starting the share, without waiting
        // for umShareListener.
        final BottomSheetDialog mCameraDialog = new BottomSheetDialog(mContext);
        View v = LayoutInflater.from(mContext).inflate(R.layout.share_bottom_sheet, null);
        ImageView share_wxcircle, share_wx, share_sina, share_qq;
        TextView share_cancel;
        share_wxcircle = (ImageView) v.findViewById(R.id.share_wxcircle);
        share_wx = (ImageView) v.findViewById(R.id.share_wx);
        share_sina = (ImageView) v.findViewById(R.id.share_sina);
        share_qq = (ImageView) v.findViewById(R.id.share_qq);
        share_cancel = (TextView) v.findViewById(R.id.share_cancel);
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCameraDialog.dismiss();
                sharePlatform(setWeb(jsonObject, mContext), 1, mContext);
                shareStory(jsonObject, mContext);
            }
        });
        share_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCameraDialog.dismiss();
                sharePlatform(setWeb(jsonObject, mContext), 2, mContext);
                shareStory(jsonObject, mContext);
            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCameraDialog.dismiss();
                sharePlatform(setWeb(jsonObject, mContext), 3, mContext);
                shareStory(jsonObject, mContext);
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCameraDialog.dismiss();
                sharePlatform(setWeb(jsonObject, mContext), 4, mContext);
                shareStory(jsonObject, mContext);
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCameraDialog.dismiss();
            }
        });

        mCameraDialog.setContentView(v);
        mCameraDialog.show();
    }

    /**
     * Reports one share of this item through Commrequest.collectAction, with share_type "0", count
     * "1" and data_id set to the item id. A logged-in user is identified by token; otherwise by
     * the user_id saved in SPUtils, or an empty user_id when none is saved. Both callbacks are
     * empty, so the result is ignored.
     */
    private void shareStory(JSONObject jsonObject, Context mContext) {
        CollectAppActionModel shareModel = new CollectAppActionModel();
        shareModel.action = "share";
        shareModel.device_id = ExampleUtil.getDeviceId(mContext);
        if (BaseApp.isLogin) {
            shareModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(mContext, "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                shareModel.user_id = user_id;
            } else {
                shareModel.user_id = "";
            }
        }
        shareModel.share_type = "0";
        shareModel.data_id = jsonObject.getString("id");
        shareModel.count = "1";
        Commrequest.collectAction(mContext, shareModel,
                new ResponseListener() {
                    @Override
                    public void onFailure(BaseJsonBean jsonBean, String jsonResult) {

                    }

                    @Override
                    public void onResponse(BaseJsonBean jsonBean, int statusCode) {

                    }
                });
    }


    /**
     * Builds the shared link: the photo-web static base URL followed by the item's htmlUrl. The
     * thumbnail is the static base URL plus headImage after StringUrlUtil.checkSeparator, or the
     * launcher icon when headImage is null or empty. The description keeps at most 50 characters,
     * so an 80-character summary is cut to its first 50 while one of exactly 50 stays whole; a
     * null or empty summary becomes a single space.
     */
    private UMWeb setWeb(JSONObject jsonObject, Context mContext) {
        String url = UrlUtil.getPhotoWebStaticUrl(mContext);
        UMWeb web = new UMWeb(url + jsonObject.getString("htmlUrl"));
        UMImage image;
        if (jsonObject.getString("headImage") != null && !jsonObject.getString("headImage").equals("")) {
            String imgurl = UrlUtil.getStaticUrl(mContext) + StringUrlUtil.checkSeparator(jsonObject.getString("headImage"));
            image = new UMImage(mContext, imgurl);
        } else {
            image = new UMImage(mContext, R.mipmap.ic_launcher);
        }
        web.setThumb(image);
        String summary = jsonObject.getString("description");
        if (summary != null && !summary.equals("")) {
            if (summary.length() >= 50) {
                web.setDescription(summary.substring(0, 50));
            } else {
                web.setDescription(summary);
            }
        } else {
            web.setDescription(" ");
        }
        web.setTitle(jsonObject.getString("title"));
        return web;
    }


    /**
     * Starts a share of the web link on the platform picked by the code from showShareDialog;
     * codes other than 1 to 4 start nothing. WindowUtil.findActivity supplies the Activity that
     * ShareAction needs from the given context, and each of the four branches reports back to
     * umShareListener.
     */
    private void sharePlatform(UMWeb web, int i, Context mContext) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        if (i == 1) {//微信
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 2) {//微信朋友圈
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 3) {//新浪微博
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 4) {//qq
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                    .share();
        }


    }

    /**
     * Success and error both log the same "Forward" analytics event through MobclickAgent, using
     * the context field from the constructor; start and cancel record nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(context, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            MobclickAgent.onEvent(context, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * ICommDialogView that forwards show and hide to the presenter in the outer mCommPresenter
     * field, skipping the call while no presenter has been created.
     */
    private class CommDialogClass implements ICommDialogView {

        @Override
        public void showCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }
        }

        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.dissmissCommDialog();
            }
        }
    }

    /**
     * Starts the given activity class from the given context with a plain Intent carrying no
     * extras.
     */
    private void int2Activity(Context context, Class<? extends Activity> classIntern) {
        Intent intent = new Intent(context, classIntern);
        context.startActivity(intent);
    }

    /**
     * Sends a like for the item, returning before any request when the item or its id is null or
     * empty. Only on success does it toggle the icon to selected and add one to the shown count,
     * so "7" becomes "8" and empty text becomes "1"; the count text is parsed as an int, so it
     * must hold digits or be empty. A failure shows a toast with the raw response text.
     */
    private void addGoodNews(final JSONObject jsonObject, final ImageView like_good, final TextView like_count, final Context mContext) {
        final GoodPhotoWebModel goodWebp = new GoodPhotoWebModel();
        goodWebp.token = BaseApp.getToken();
        if (jsonObject != null && jsonObject.getString("id") != null && !jsonObject.getString("id").equals("")) {
            goodWebp.id = jsonObject.getString("id");
        } else {
            return;
        }
        Log.d("bug", "success1" + goodWebp.token + "id=" + goodWebp.id);
        Commrequest.addGoodPhotoWeb(mContext, goodWebp, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean jsonBean, String jsonResult) {
                ToastUtils.showShort(mContext, "失败" + jsonResult);
            }

            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {
                Log.d("bug", "success=" + jsonBean.object);

                like_good.setSelected(!like_good.isSelected());
                String like_count_str = like_count.getText().toString();
                if (like_count_str != null && !like_count_str.equals("")) {
                    int like_count_int = Integer.parseInt(like_count_str);
                    like_count.setText(String.valueOf(like_count_int + 1));
                } else {
                    like_count.setText("1");
                }

                Log.d("bug", "有执行");
                // Also keeps a per-item local counter under "photoWebgood_like" plus the id; both
                // branches add one, so a missing value read as 0 becomes 1 and 3 becomes 4.
                int like_num = (int) SPUtils.get(mContext, "photoWebgood_like" + goodWebp.id, 0);
                if (like_num > 0) {
                    like_num = like_num + 1;
                    SPUtils.put(mContext, "photoWebgood_like" + goodWebp.id, like_num);
                } else {
                    like_num = like_num + 1;
                    SPUtils.put(mContext, "photoWebgood_like" + goodWebp.id, like_num);
                }
            }

        });
    }
    /**
     * Removes the item's like, with the same id check as addGoodNews. On success it toggles the
     * icon and lowers the shown count by one, showing empty text instead of 0: "5" becomes "4",
     * "1" becomes empty and empty stays empty, while a shown value below 1 is left as it is. The
     * local counter kept by addGoodNews is not touched, and a failure toasts the raw response
     * text.
     */
    private void cancelGoodNews(final JSONObject jsonObject, final ImageView like_good, final TextView like_count, Context mContext) {
        GoodPhotoWebModel goodWebp = new GoodPhotoWebModel();
        goodWebp.token = BaseApp.getToken();
        if (jsonObject != null && jsonObject.getString("id") != null && !jsonObject.getString("id").equals("")) {
            goodWebp.id = jsonObject.getString("id");
        } else {
            return;
        }
        Commrequest.cancelGoodPhotoWeb(mContext, goodWebp, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean jsonBean, String jsonResult) {
                ToastUtils.showShort(mContext, jsonResult);
            }

            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {
                like_good.setSelected(!like_good.isSelected());
                String like_count_str = like_count.getText().toString();
                if (like_count_str != null && !like_count_str.equals("")) {
                    int like_count_int = Integer.parseInt(like_count_str);
                    if (like_count_int >= 1) {
                        like_count_int = like_count_int - 1;
                        if (like_count_int == 0) {
                            like_count.setText("");
                        } else {
                            like_count.setText(String.valueOf(like_count_int));
                        }
                    }
                } else {
                    like_count.setText("");
                }
            }

        });
    }

}
