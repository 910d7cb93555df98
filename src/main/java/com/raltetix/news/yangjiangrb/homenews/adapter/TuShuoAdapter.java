/*
 * Shows a list of picture-story items as a RecyclerView. Each item is a fastjson JSONObject, and
 * an optional header view sits at position 0 and shifts every data index by one. setDataList
 * copies the list through a JSON round trip and calls setImageList, which adds a "urlList" string
 * that binding later reads for the picture count. onCreateViewHolder picks a layout per view type.
 * onBindViewHolder fills the title, the image and the author line (shezhi), then setToolKit wires
 * like, comment and share and loads the counts. Sharing runs showShareDialog, then setWeb,
 * sharePlatform and shareStory in that order.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.GoodPhotoWebModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.interfaces.ReWriteClickEvent;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.WindowUtil;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.TuShuoDetailsActivityNew;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenterP;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicviewControl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * T is only nominal: getItemViewType, setImageList and the bind paths cast or re-parse elements as
 * JSONObject. They rely on setDataList having turned the caller's objects into fastjson
 * JSONObjects.
 */
public class TuShuoAdapter<T> extends RecyclerView.Adapter<TuShuoAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * getItemViewType only ever returns these two values. onCreateViewHolder also handles 3 and
     * any other value.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * When non-null, this view is adapter position 0, and data index = adapter position - 1
     * everywhere.
     */
    private View mHeaderView;
    /**
     * When set, a row click calls clickEvent with the item's sourceId instead of opening the
     * detail activity.
     */
    ReWriteClickEvent reWriteInterface;

    /**
     * Both are replaced on each comment-icon click by a logged-in user. CommDialogClass reads
     * mCommPresenter at call time, so it always uses the latest one.
     */
    private ICommDialogView mCommDialogView = null;
    private CommDialogPresenterP mCommPresenter = null;

    /**
     * Does not call notifyDataSetChanged itself, so the list on screen only changes when an update
     * is signalled.
     */
    public void setDataList(List<T> dataList) {
        // Serialising then parsing yields a fastjson JSONArray whose object elements are
        // JSONObjects, detached from the caller's list. setImageList can then put keys into them
        // without touching the caller's data.
        this.dataList = (List<T>) JSON.parseArray(JSON.toJSONString(dataList));
        setImageList();
    }

    /**
     * Assigning this field directly skips setImageList, so those items get no "urlList" key.
     */
    public List<T> dataList;
    public int totolCount;

    private LayoutInflater layoutInflater;

    /**
     * Starts with an empty list and no header, so getItemCount is 0 until data or a header is set.
     */
    public TuShuoAdapter(Context context) {
        this.dataList = new ArrayList<T>();
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.isHideReDu=false;

    }

    /**
     * Puts value under key, and id under the key "id".
     */
    private void Goto(String key, String value, String id, Class pathClass) {
        Intent intentInfo = new Intent(mContext, pathClass);
        intentInfo.putExtra(key, value);
        intentInfo.putExtra("id", id);
        mContext.startActivity(intentInfo);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * getItemCount grows by one once mHeaderView is non-null, and notifyItemInserted(0) tells the
     * RecyclerView a row appeared at the top.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        // Turns the adapter position into a data index, e.g. with a header, position 3 reads
        // dataList index 2. Without the decrement, the last row would read one past the end of
        // dataList.
        if (mHeaderView != null) {
            // 需要处理偏移的情况
            position--;
        }
        // The casts require the element at this index to be a JSONObject.
        if (((JSONObject) dataList.get(position)).get("imageList") instanceof JSONArray && ((JSONObject) dataList.get(position)).getJSONArray("imageList").size() == 3) {
            // three-image items also use the normal layout
        }

        return type;
    }

    class HeadHolder1 extends MyViewHolder {
        HeadHolder1(View itemView) {
            super(itemView);

        }
    }

    /**
     * Looks up header widgets by id. findViewById yields null for ids the given view does not
     * contain.
     */
    class HeadHolder extends MyViewHolder {
        TextView title;
        ImageView image;
        LinearLayout more;


        HeadHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.title_head);
            image = (ImageView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.image_head);
            more = (LinearLayout) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.more_head);
        }
    }

    /**
     * Base holder for every row type, so onCreateViewHolder can return a single type. Ids are
     * those of the lyitem_tushuo layout. In other layouts, fields whose id is absent stay null.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView image;
        private TextView tag;
        private ImageView touxiang;
        private ImageView dianzhan;
        private ImageView pinglun;
        private ImageView fenxiang;
        private TextView dianzhanshu;
        private TextView pinglunshu;
        private LinearLayout dianzanLy;
        private ImageView state;
        private TextView picture_count;
        private TextView redu;
        private ImageView reduImage;

        /**
         * Also built around the header view. Any fields left null there are never used, because
         * onBindViewHolder's switch does nothing for TYPE_HEADER.
         */
        MyViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.news_title);
            image = (ImageView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.news_image);
            tag = (TextView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.news_tag1);
            touxiang = (ImageView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.image);
            dianzhan = (ImageView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.xing);
            pinglun = (ImageView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.message);
            fenxiang = (ImageView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.fenxiang);
            dianzhanshu = (TextView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.like_count);
            pinglunshu = (TextView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.comment_count);
            dianzanLy = (LinearLayout) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.xing1);
            picture_count = (TextView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.picture_count);
            redu = (TextView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.redu);
            reduImage = (ImageView) itemView.findViewById(com.raltetix.news.yangjiangrb.R.id.reduImage);

        }
    }

    /**
     * Created by onCreateViewHolder's final branch on the lyitem_tushuo layout. Its title and
     * image hide the base fields and are looked up by other ids. Such rows fall into the bind
     * switch's default case and are not filled.
     */
    class VideoHolder1 extends MyViewHolder {
        private ImageView image;
        LinearLayout head_yiShu_Ly;
        TextView head_yiShu_tx,title;
        VideoHolder1(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.zhibo_title);
            image = (ImageView) itemView.findViewById(R.id.zhibo_image);

        }
    }


    /**
     * Wraps mHeaderView as it is, without inflating anything. The banner is looked up inside the
     * caller's header view.
     */
    class CircleViewHolder extends MyViewHolder {
        BannerView mBanner;

        CircleViewHolder(View itemView) {
            super(itemView);
            mBanner = (BannerView) itemView.findViewById(R.id.bannerView);
        }
    }

    /**
     * Position in the data list, without the header offset
     *
     * @param holder
     * @return
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? dataList.size() : dataList.size() + 1;
    }

    /**
     * Builds the share payload. The link is the photo-web static base plus the item's htmlUrl. The
     * thumbnail is headImage under the static base, or the launcher icon when headImage is null or
     * empty.
     */
    private UMWeb setWeb(JSONObject string) {
        String weburl = UrlUtil.getPhotoWebStaticUrl(mContext);
        UMWeb web = new UMWeb(weburl + string.getString("htmlUrl"));

        UMImage thumb=null;
        if(string.getString("headImage")!=null&&!string.getString("headImage").equals("")){
            String icon = UrlUtil.getStaticUrl(mContext) + StringUrlUtil.checkSeparator(string.getString("headImage"));
            thumb = new UMImage(mContext,  icon);
        }else{
            thumb = new UMImage(mContext, R.mipmap.ic_launcher);
        }

        web.setThumb(thumb);
        // Null or empty description leaves the payload without one. Longer text is cut to its
        // first 50 chars: an 80-char text keeps chars 0–49, and a 50-char text is kept whole.
        String disc = string.getString("description");
        if (disc != null&&!disc.equals("")) {
            if (disc.length() >= 50) {
                web.setDescription(disc.substring(0, 50));
            } else {
                web.setDescription(disc);
            }
        }
        web.setTitle(string.getString("title"));
        return web;
    }

    /**
     * Type codes 1–4 map to SHARE_MEDIA.WEIXIN, WEIXIN_CIRCLE, SINA and QQ, in the order
     * showShareDialog passes them. Any other code starts no share. Each ShareAction is built on
     * the activity resolved from mContext.
     */
    private void sharePlatform(UMWeb web, int type) {
        com.umeng.socialize.shareboard.ShareBoardConfig shareconfig = new com.umeng.socialize.shareboard.ShareBoardConfig();
        shareconfig.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        shareconfig.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        shareconfig.setCancelButtonVisibility(true);
        shareconfig.setIndicatorVisibility(false);
        if (type == 1) {//微信
            new ShareAction(WindowUtil.findActivity(mContext))
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share();
        } else if (type == 2) {//朋友圈
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener).share();
        } else if (type == 3) {//微博
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                    .share();
        } else if (type == 4) {//qq
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener).share();
        }
    }

    /**
     * One listener is shared by every share started here. A finished share and a failed one both
     * log the same "Forward" analytics event. Start and cancel record nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + share_media);
            MobclickAgent.onEvent(mContext, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            MobclickAgent.onEvent(mContext, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Reports one "share" action for this item's id to the server. The sender is identified by
     * token when logged in. Otherwise it uses the user_id stored in SPUtils, or an empty string
     * when none is stored. The response and any failure are ignored, so the share flow does not
     * wait on this call.
     */
    private void shareStory(JSONObject string) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(mContext);
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String id = (String) SPUtils.get(mContext, "user_id", "");
            if (id != null && !id.equals("")) {
                model.user_id = id;
            } else {
                model.user_id = "";
            }
        }
        model.share_type = "0";
        model.data_id = string.getString("id");

        model.count = "1";
        Commrequest.collectAction(mContext, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {

            }
        });


    }

    /**
     * Holder for view type 3 (public_list_19item3). image_container_id receives the view built by
     * ThreePicviewControl. The base-class title is found by the same news_title id, so
     * onBindViewHolder's holder.title points at the same view.
     */
    static class MyViewHolder1 extends MyViewHolder {
        private TextView title;
        private ImageView image;
        LinearLayout image_container_id;
        private ImageView state;

        MyViewHolder1(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.news_title);
            image = (ImageView) itemView.findViewById(R.id.news_image);
            image_container_id = (LinearLayout) itemView.findViewById(R.id.image_container_id);

        }
    }


    /**
     * Same lookups as MyViewHolder1, plus the news_more text view.
     */
    static class MyViewHolder5 extends MyViewHolder {
        private TextView title;
        private ImageView image;
        LinearLayout image_container_id;
        private ImageView state;
        private TextView more;

        MyViewHolder5(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.news_title);
            image = (ImageView) itemView.findViewById(R.id.news_image);
            image_container_id = (LinearLayout) itemView.findViewById(R.id.image_container_id);
            more = (TextView) itemView.findViewById(R.id.news_more);
        }
    }


    /**
     * 分享面板
     * 底部弹出
     */
    private void showShareDialog(JSONObject string) {
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.share_bottom_sheet, null);

        ImageView share_wxcircle = (ImageView) view
                .findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);


        // Each platform button dismisses the sheet first, then builds the payload, starts the
        // share with the matching code, and records the action. shareStory runs right after
        // share() is started, whatever the share's later outcome.
        share_wx.setOnClickListener(new View.OnClickListener() {//微信朋友
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(string), 1);
                shareStory(string);
            }
        });
        share_wxcircle.setOnClickListener(new View.OnClickListener() {//微信朋友圈
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(string), 2);
                shareStory(string);
            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {//微博
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(string), 3);
                shareStory(string);
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {//qq
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(string), 4);
                shareStory(string);
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }

    public void setReWriteInterface(ReWriteClickEvent clickEvent1) {
        reWriteInterface = clickEvent1;
    }

    /**
     * Read only in onCreateViewHolder for TYPE_NORMAL, so a change affects only holders created
     * afterwards. onBindViewHolder still sets reduImage to GONE on every normal row.
     */
    boolean isHideReDu;


    /**
     * Wires one bound row's comment, like and share controls to its item and then loads its
     * counts. It runs on every bind, so a recycled holder's listeners are replaced and act on the
     * new item. readCount is null from both call sites, so no heat text is written.
     */
    void setToolKit(JSONObject jsonObject, ImageView dianzhan, TextView dianzhanshu, ImageView fenxiang, TextView pinglunshu, ImageView pinglun, LinearLayout dianzanLy, TextView readCount) {
        if (pinglun != null) {
            pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged in: a new presenter is bound to this item's id and the comment dialog
                    // opens. Logged out: the login activity opens instead.
                    if (BaseApp.isLogin()) {
                        mCommDialogView = new CommDialogClass();
                        mCommPresenter = new CommDialogPresenterP(mContext,
                                mCommDialogView, jsonObject.getString("id"));
                        if (null != mCommDialogView) {
                            mCommDialogView.showCommDialog();
                        }
                    } else {
                        int2Activity(mContext, UserLoginActivity.class);
                    }


                }
            });
        }


        // Each bind starts the like icon unselected. After that, the icon toggles only when an add
        // or cancel request succeeds.
        dianzhan.setSelected(false);
        dianzanLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires network and shows a toast without it. In both login branches, a
                // selected icon cancels the like and an unselected one adds it.
                if (NetWorkUtil.isNetworkAvailable(mContext)) {
                    if (BaseApp.isLogin()) {

                        if (dianzhan.isSelected()) {
                            cancelGoodNews(jsonObject, dianzhan, dianzhanshu);
                        } else {
                            addGoodNews(jsonObject, dianzhan, dianzhanshu);
                        }
                    } else {
                        if (dianzhan.isSelected()) {
                            cancelGoodNews(jsonObject, dianzhan, dianzhanshu);
                        } else {
                            addGoodNews(jsonObject, dianzhan, dianzhanshu);
                        }
                    }
                } else {
                    ToastUtils.showShort(mContext, mContext.getResources().getString(R.string.no_net));
                }
            }
        });
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline: shows a toast and returns before any dialog is built.
                if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                    ToastUtils.showShort(mContext, "网络不给力");
                    return;
                }
                showShareDialog(jsonObject);
            }
        });
        getNewsInfoCountData(jsonObject.getString("sourceId"), jsonObject.getString("id"), pinglunshu, dianzhanshu, null, readCount);
    }


    /**
     * Does nothing unless the item has a non-empty id. The token from BaseApp.getToken() is sent
     * as is.
     */
    private void addGoodNews(JSONObject string, ImageView like_good, TextView like_count) {
        final GoodPhotoWebModel gmodel = new GoodPhotoWebModel();
        gmodel.token = BaseApp.getToken();
        if (string != null && string.getString("id") != null && !string.getString("id").equals("")) {
            gmodel.id = string.getString("id");
            Log.d("bug", "success1" + gmodel.token + "id=" + gmodel.id);
            Commrequest.addGoodPhotoWeb(mContext, gmodel, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean response, int id) {

                    Log.d("bug", "success=" + response.object);



                    // Toggles the icon only after the server accepts. Integer.parseInt throws
                    // NumberFormatException if the shown count is not numeric text.
                    like_good.setSelected(!like_good.isSelected());
                    String count = like_count.getText().toString();
                    // Blank text means zero, so it becomes "1". Otherwise it goes up by one, e.g.
                    // "5" becomes "6".
                    if (count != null && !count.equals("")) {
                        int countInt = Integer.parseInt(count);
                        like_count.setText(String.valueOf(countInt + 1));
                    } else {
                        like_count.setText("1");
                    }

                    Log.d("bug", "有执行");
                    // Keeps a per-item local like counter under "photoWebgood_like" + id. Both
                    // branches add one, e.g. 0 becomes 1 and 3 becomes 4.
                    int goodCount = (int) SPUtils.get(mContext, "photoWebgood_like" + gmodel.id, 0);
                    if (goodCount > 0) {
                        goodCount++;
                        SPUtils.put(mContext, "photoWebgood_like" + gmodel.id, goodCount);
                    } else {
                        goodCount++;
                        SPUtils.put(mContext, "photoWebgood_like" + gmodel.id, goodCount);
                    }


                }

                @Override
                public void onFailure(BaseJsonBean response, String errorMsg) {
                    ToastUtils.showShort(mContext, "失败" + errorMsg);
                }
            });
        }
    }

    /**
     * Same id guard as addGoodNews. On success it lowers the shown count but leaves the local
     * SPUtils counter unchanged.
     */
    private void cancelGoodNews(JSONObject string, ImageView like_good, TextView like_count) {
        final GoodPhotoWebModel gmodel = new GoodPhotoWebModel();
        gmodel.token = BaseApp.getToken();
        if (string != null && string.getString("id") != null && !string.getString("id").equals("")) {
            gmodel.id = string.getString("id");
            Commrequest.cancelGoodPhotoWeb(mContext, gmodel, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean response, int id) {

                    like_good.setSelected(!like_good.isSelected());
                    String count = like_count.getText().toString();
                    // Zero is shown as blank: "3" becomes "2", "1" becomes "", "0" stays "0", and
                    // blank stays blank.
                    if (count != null && !count.equals("")) {
                        int countInt = Integer.parseInt(count);
                        if (countInt >= 1) {
                            countInt = countInt - 1;
                            if (countInt == 0) {
                                like_count.setText("");
                            } else {
                                like_count.setText(String.valueOf(countInt));
                            }
                        }
                    } else {
                        like_count.setText("");
                    }
                }

                @Override
                public void onFailure(BaseJsonBean response, String errorMsg) {
                    ToastUtils.showShort(mContext, errorMsg);
                }
            });
        }
    }


    /**
     * Adds a "urlList" JSON string to each item, listing its pictures as entries with a "url" key.
     * onBindViewHolder uses the entry count for the "1/N" label.
     */
    void setImageList() {
        for (int i = 0; i < dataList.size(); i++) {

            // Reads from a re-parsed copy, but writes "urlList" into the JSONObject held in
            // dataList, so the change persists in the adapter's data.
            JSONObject dataItem = JSON.parseObject(JSON.toJSONString(dataList.get(i)));
            String imageList = dataItem.getString("imageList");
            // imageList is present but not JSON-array text, as judged by ParseIsJsonUtil.isJsonA:
            // the list falls back to one entry built from titleImage.
            if (imageList != null && !ParseIsJsonUtil.isJsonA(imageList)) {
                ((JSONObject) dataList.get(i)).put("urlList", "[{\"url\":\"" + dataItem.getString("titleImage") + "\"}]");

                Log.d("bug", "imageList" + dataItem.getString("imageList"));
            } else {
                // A missing or empty array also falls back to titleImage, so every item ends with
                // at least one entry.
                JSONArray imageLists = dataItem.getJSONArray("imageList");
                if (imageLists != null && imageLists.size() != 0) {
                    JSONArray array = new JSONArray();
                    for (int j = 0; j < imageLists.size(); j++) {
                        Log.d("bug", "imageList.get(j)=" + imageLists.get(j));
                        // Plain-string elements are added as ready-made JSON text (a string
                        // element). JSON elements are added as parsed objects. Either way each
                        // counts as one entry, e.g. three strings give "1/3".
                        if (!ParseIsJsonUtil.isJson(imageLists.get(j).toString())) {
                            array.add("{\"url\":\"" + (String) imageLists.get(j) + "\"}");
                            Log.d("bug", "isJson=" + imageLists.get(j));
                        } else {
                            array.add(JSON.parseObject(imageLists.get(j).toString()));
                            Log.d("bug", "isJson1=" + imageLists.get(j));
                        }
                    }
                    ((JSONObject) dataList.get(i)).put("urlList", array.toJSONString());

                } else {
                    ((JSONObject) dataList.get(i)).put("urlList", "[{\"url\":\"" + dataItem.getString("titleImage") + "\"}]");
                    Log.d("bug", "[{\"url\":\"" + dataItem.getString("titleImage") + "\"}]");
                }
            }
        }

    }

    /**
     * 用来设置名字   头像
     *
     * @param jsonObject
     */
    void shezhi(JSONObject jsonObject, TextView tag, ImageView touxiang) {
        String name;
        if (jsonObject.getString("author") != null && !jsonObject.getString("author").equals("")) {
            Log.d("bug", "author=" + jsonObject.getString("author"));
            name = jsonObject.getString("author");
        } else if (jsonObject.getString("authorSubjectCode") != null && !jsonObject.getString("authorSubjectCode").equals("")) {
            name = jsonObject.getString("authorSubjectCode");
        } else {
            name = "";
        }
        Log.d("bug", "name=" + name);
        if (!name.equals("")) {

            Log.d("bug", "name1=" + name);
            tag.setText(name);
            // Converts 40dp to whole pixels for the avatar request. E.g. at density 2.75, 40 ×
            // 2.75 = 110px; the int cast drops any fraction.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
            String headUrl = jsonObject.getString("icon");
            String weburl = UrlUtil.getPhotoWebStaticUrl(mContext);
            // A null icon skips the load, leaving the ImageView as it was. Values starting with
            // "http" are used as they are; others are prefixed with the photo-web static base.
            if (headUrl != null) {
                String icon = StringUrlUtil.checkSeparator(headUrl);
                if (headUrl.startsWith("http")) {
                    icon = headUrl;
                } else {
                    icon = weburl + icon;
                }
                GlideApp.with(mContext).load(icon).centerCrop()
                        .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(width, height))
                        .placeholder(R.mipmap.zwh_default)
                        .error(R.mipmap.full_logo).into(touxiang);
            }
        }
        else {
            String name1 = "";
            Log.d("bug", "name2=" + name);

            // The no-name branch colours the text with app_main_page. The named branch sets no
            // colour.
            name1 = jsonObject.getString("source");

            if (name1 != null && !name1.equals("")) {
                tag.setTextColor(mContext.getResources().getColor(R.color.app_main_page));
                tag.setText(name1);
            } else {
                // Shows the time relative to now with a "时间：" prefix.
                if (jsonObject.getString("publishTime") != null && !jsonObject.getString("publishTime").equals("")) {
                    tag.setTextColor(mContext.getResources().getColor(R.color.app_main_page));
                    tag.setText("时间：" + TimeUtil.getTimeDifference(jsonObject.getString("publishTime")));
                } else {
                    tag.setText("");
                }
            }
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
            // Loads a fixed path under the static base, with zwh_default as both placeholder and
            // error image.
            String weburl = UrlUtil.getStaticUrl(mContext);
            String icon = StringUrlUtil.checkSeparator("djddjdo");

            GlideApp.with(mContext).load(weburl + icon).centerCrop()
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(width, height))
                    .placeholder(R.mipmap.zwh_default)
                    .error(R.mipmap.zwh_default).into(touxiang);
        }

    }


    @Override
    public TuShuoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new CircleViewHolder(mHeaderView);
        } else if (viewType == TYPE_NORMAL) {
            View view = layoutInflater.inflate(R.layout.lyitem_tushuo, parent, false);
            MyViewHolder holder2 = new MyViewHolder(view);
                // INVISIBLE hides the heat views but keeps their space in the layout.
                if (isHideReDu){
                if (holder2.redu!=null){
                    holder2.redu.setVisibility(View.INVISIBLE);
                }
                if (holder2.reduImage!=null){
                    holder2.reduImage.setVisibility(View.INVISIBLE);
                }
            }
            return holder2;
        } else if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.public_list_19item3, parent, false);
            return new MyViewHolder1(view);
        } else{
            View view = layoutInflater.inflate(R.layout.lyitem_tushuo, parent, false);
            MyViewHolder holder3 = new VideoHolder1(view);
            return holder3;
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos) {
        int position = getRealPosition(holder);

        switch (holder.getItemViewType()) {
            case TYPE_NORMAL:
                // Works on a re-parsed copy, so reading fields here never changes dataList.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(position)).toString());
                holder.title.setText(jsonObject.getString("title"));
                String afacts = jsonObject.getString("titleImage");
                // Image precedence: titleImage, then the first element of images, then image but
                // only when images is absent. E.g. titleImage "" with images ["x.jpg","y.jpg"]
                // gives "x.jpg". An empty images array gives "" even when image is set.
                if (afacts == null || afacts.equals("")) {
                    JSONArray images = jsonObject.getJSONArray("images");
                    if (images != null && images.size() > 0) {
                        afacts = (String) images.get(0);
                    } else {
                        if (images == null) {
                            if (jsonObject.getString("image") == null) {
                                afacts = "";
                            } else {
                                afacts = jsonObject.getString("image");
                            }
                        } else {
                            afacts = "";
                        }
                    }

                }

                String image = "";
                // The prefix test covers both http and https URLs. Relative paths get the
                // photo-web static base with separator handling.
                if (afacts.startsWith("http")) {
                    image = afacts;
                } else {
                    image = UrlUtil.getPhotoWebStaticUrl(mContext) + StringUrlUtil.checkSeparator(afacts);
                }
                // In no-picture mode the placeholder is set directly and Glide is not called.
                if (ReadNoPicMode.isReadNoPicMode(mContext)) {
                    holder.image.setImageResource(R.mipmap.default_small_image);
                } else {
                    GlideApp.with(mContext).load(image).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).centerCrop().dontAnimate().into(holder.image);
                }


                // The listener captures the data index at bind time. The detail activity receives
                // the whole list as JSON text and the index as a string.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reWriteInterface == null) {
                            Intent intent = new Intent(mContext, TuShuoDetailsActivityNew.class);
                            intent.putExtra("dataListStr", JSON.toJSONString(dataList));
                            intent.putExtra("index", String.valueOf(position));
                            mContext.startActivity(intent);
                        } else {
                            JSONObject s = JSON.parseObject(JSON.toJSON(dataList.get(position)).toString());
                            String sourceId = s.getString("sourceId");
                            // Integer.valueOf throws NumberFormatException for a null or
                            // non-numeric sourceId, so this path requires numeric sourceId text.
                            reWriteInterface.clickEvent(Integer.valueOf(sourceId));
                        }

                    }
                });
                // The label always starts at 1, e.g. a three-entry urlList shows "1/3".
                JSONArray array = JSON.parseArray(jsonObject.getString("urlList"));
                if(array!=null){
                    holder.picture_count.setText("1/" + array.size());
                }

                String time = "";
                if (jsonObject.getString("fullPublishTime") != null && !jsonObject.getString("fullPublishTime").isEmpty()) {
                    time = time + TimeUtil.datetimeMDFormat(jsonObject.getString("fullPublishTime"));
                }
                // Every normal row starts with an empty heat text and a hidden heat icon.
                holder.redu.setText("");
                holder.reduImage.setVisibility(View.GONE);

                shezhi(jsonObject, holder.tag, holder.touxiang);

                setToolKit(jsonObject, holder.dianzhan, holder.dianzhanshu, holder.fenxiang, holder.pinglunshu, holder.pinglun, holder.dianzanLy, null);


                break;
            case 3:
                JSONObject jsonObject1 = JSON.parseObject(JSON.toJSON(dataList.get(position)).toString());
                // Prefers shortTitle when it is non-empty, else title.
                holder.title.setText(jsonObject1.getString("shortTitle") != null && !jsonObject1.getString("shortTitle").equals("") ? jsonObject1.getString("shortTitle") : jsonObject1.getString("title"));
                List images = JSON.parseObject(jsonObject1.toJSONString(), ToutiaoFocusBean.class).getImageList();

                if (images != null && images.size() > 0) {
                    // replace each image entry by its url
                    for (int i1 = 0; i1 < images.size(); i1++) {
                        // Replaces each image entry in place with its "url" string, so
                        // ThreePicviewControl receives a list of URL strings.
                        images.set(i1, JSON.parseObject(JSON.toJSON(images.get(i1)).toString()).getString("url"));
                        Log.d("bug", "bugjson1=" + images.get(i1));
                    }
                    Log.d("bug", "bugjson=" + JSON.toJSONString(images));
                    ((MyViewHolder1) holder).image_container_id.removeAllViews();
                    ThreePicviewControl threePicviewControl = new ThreePicviewControl(mContext);
                    ((MyViewHolder1) holder).image_container_id.addView(threePicviewControl.setView(images,true));
                }


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reWriteInterface == null) {
                            Intent intent = new Intent(mContext, TuShuoDetailsActivityNew.class);
                            intent.putExtra("dataListStr", JSON.toJSONString(dataList));
                            intent.putExtra("index", String.valueOf(position));
                            mContext.startActivity(intent);
                        } else {
                            JSONObject s = JSON.parseObject(JSON.toJSON(dataList.get(position)).toString());
                            String sourceId = s.getString("sourceId");
                            reWriteInterface.clickEvent(Integer.valueOf(sourceId));
                        }

                    }
                });

                String time1 = "";
                if (jsonObject1.getString("publishTime") != null && !jsonObject1.getString("publishTime").isEmpty()) {
                    time1 = time1 + TimeUtil.datetimeMDFormat(jsonObject1.getString("publishTime"));
                }
                holder.redu.setText("");

                shezhi(jsonObject1, holder.tag, holder.touxiang);
                setToolKit(jsonObject1, holder.dianzhan, holder.dianzhanshu, holder.fenxiang, holder.pinglunshu, holder.pinglun, holder.dianzanLy, null);

                break;

            default:
                break;
        }

    }


    /**
     * Opens the given activity from the given context with no extras.
     */
    private void int2Activity(Context context, Class<? extends Activity> class1) {
        Intent intent = new Intent(context, class1);
        context.startActivity(intent);
    }

    /**
     * Forwards show and hide calls to the current presenter. The null checks cover calls made
     * before a presenter is assigned.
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
     * Does nothing with an empty sourceId beyond tagging the view. Offline, it fills the counts
     * from a response text cached in SPUtils under the key nid. Online, it asks the server. A
     * count of "0" shows as blank, and heat shows as "N 热度".
     */
    private void getNewsInfoCountData(String sourceId, String nid, TextView pinglunshu, TextView dianzhanshu, TextView shoucangshu, TextView readCount) {
        // The tag marks which item the view currently shows. A late response for a row the user
        // has scrolled past is discarded below.
        pinglunshu.setTag(nid);
        if (sourceId != null && !sourceId.equals("")) {
            if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                // With nothing cached, the counts are left as they are and the method returns
                // without a request.
                String result = (String) SPUtils.get(mContext, nid, "");
                if (result != null && !result.equals("")) {
                    BaseJsonBean response1 = JSON.parseObject(result, BaseJsonBean.class);
                    JSONObject jsonObject1 = JSON.parseObject(response1.object);

                    if (jsonObject1.getString("commentCount").equals("0") ) {
                        pinglunshu.setText("");
                    } else {
                        pinglunshu.setText(jsonObject1.getString("commentCount"));
                    }
                    if (jsonObject1.getString("goodCount").equals("0") ) {
                        dianzhanshu.setText("");
                    } else {
                        dianzhanshu.setText(jsonObject1.getString("goodCount"));
                    }
                    if (shoucangshu != null) {
                        if (jsonObject1.getString("collectionCount").equals("0") ) {
                            shoucangshu.setText("");
                        } else {
                            shoucangshu.setText(jsonObject1.getString("collectionCount"));
                        }
                    }
                    if (readCount != null) {
                        if (jsonObject1.getString("readCount") == null || jsonObject1.getString("readCount").equals("0") ) {
                            readCount.setText("0 热度");
                        } else {
                            readCount.setText(jsonObject1.getString("readCount") + " 热度");
                        }
                    }

                }


                return;
            }

            Commrequest.getGOOdCommentCountP(mContext, sourceId, nid, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean response, int id) {
                    System.out.println(response.object);
                    // Identity comparison: the tag holds this call's nid object, and a later bind
                    // of the same view sets a different one, so this response is stale and is
                    // dropped.
                    if (pinglunshu.getTag() != nid) {
                        return;
                    }
                    if (response.object != null && !response.object.equals("")) {
                        JSONObject jsonObject = JSON.parseObject(response.object);
                        Log.d("bug", "bug=" + jsonObject.toJSONString());
                        if (jsonObject.getString("commentCount").equals("0") ) {
                            pinglunshu.setText("");
                        } else {
                            pinglunshu.setText(jsonObject.getString("commentCount"));
                        }
                        if (jsonObject.getString("goodCount").equals("0") ) {
                            dianzhanshu.setText("");
                        } else {
                            dianzhanshu.setText(jsonObject.getString("goodCount"));
                        }
                        if (shoucangshu != null) {
                            if (jsonObject.getString("collectionCount").equals("0") ) {
                                shoucangshu.setText("");
                            } else {
                                shoucangshu.setText(jsonObject.getString("collectionCount"));
                            }
                        }
                        if (readCount != null) {
                            if (jsonObject.getString("readCount") == null || jsonObject.getString("readCount").equals("0") ) {
                                readCount.setText("0 热度");
                            } else {
                                readCount.setText(jsonObject.getString("readCount") + " 热度");
                            }
                        }


                    }

                }

                @Override
                public void onFailure(BaseJsonBean response, String errorMsg) {

                    // On failure only the heat text is reset to "0 热度". The comment and like
                    // counts keep their earlier text.
                    if (readCount != null) {
                        readCount.setText("0 热度");
                    }
                }
            });
        }
    }

}
