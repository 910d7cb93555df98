/*
 * Renders a mixed news feed in a RecyclerView. Each item in dataList is serialized to JSON and
 * read by key, so items of any class work. "listType" and "noArticleListType" choose the view
 * type, layout and holder. Binding fills titles, images, time tags and like/comment/share widgets,
 * and row clicks go through setClickEvent, which opens an activity chosen by listType. An optional
 * header view shifts every adapter position by one. setDataList bumps dataVersion and, for
 * listType "5" items, chains two requests whose result is stored as "ztList" on the item. Video
 * rows work with VideoPlayView callbacks through currentPos and the attached recyclerView to
 * auto-start and advance playback.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.GoodNewsModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.interfaces.ReWriteClickEvent;
import com.raltetix.news.interfaces.ReWriteListener;
import com.raltetix.news.utils.AssertFileController;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.WindowUtil;
import com.raltetix.news.widget.TextViewWithImage;
import com.raltetix.news.widget.VideoPlayView;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommSetWidget;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.JiaoHuUtils;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.apputils.ZengJiaReDu;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZTDetailBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicListControl;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicviewControl;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.weishi.ZhuanTiActivityNew;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ReWriteListener and ReWriteClickEvent so that each bound video player can report
 * playback events and clicks back to the adapter. T is never inspected directly: every read goes
 * through JSON.toJSON or JSON.toJSONString and field lookup by name.
 */
public class YangJiangHaoListAdapter<T> extends RecyclerView.Adapter<YangJiangHaoListAdapter.MyViewHolder> implements ReWriteListener, ReWriteClickEvent {
    /**
     * Gates zidongbofang. clickEvent clears it, and nothing in this class sets it back to true.
     */
    public boolean isAutoPlay = true;

    public int totolCount;
    protected LayoutInflater layoutInflater;
    /**
     * Public and replaced wholesale by setDataList. zhixing may swap an element for a JSONObject
     * carrying "ztList", so elements are not guaranteed to stay of their original class.
     */
    public List<T> dataList;
    /**
     * Recreated on every comment-icon click in setToolKit. CommDialogClass forwards to whichever
     * presenter was created last.
     */
    private ICommDialogView mCommDialogView = null;
    private CommDialogPresenter mCommPresenter = null;
    //头部View
    protected View mHeaderView;
    /**
     * Only set through setRecyclerView. listener skips its work while this is null, but
     * zidongbofang dereferences it directly, so it must be set before auto-play is requested.
     */
    RecyclerView recyclerView;
    /**
     * When true, onBindViewHolder uses the raw adapter position instead of subtracting one for the
     * header.
     */
    public boolean isShouCang;
    /**
     * A dataList index, not an adapter position. It is written by the start-button touch handler
     * and by zidongbofang, and advanced by listener. listener adds one for the header before
     * looking up views.
     */
    int currentPos;
    /**
     * The context is kept for inflation, Glide loads, network calls and starting activities. The
     * adapter starts with an empty list and no header, and holders show the redu widgets by
     * default.
     */
    public YangJiangHaoListAdapter(Context context) {
        this.totolCount = totolCount;
        dataList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        isHideReDu = false;
    }

    /**
     * The value 0 is also compared against the adapter position in getItemViewType, so the header
     * can only sit at position 0.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;

    /**
     * Versions the current list. Async callbacks capture it when they start and drop their result
     * if setDataList ran in the meantime. This way a late response never writes into a new list at
     * an index taken from the old one.
     */
    private int dataVersion;


    /**
     * A null argument keeps the current list but still bumps the version and re-runs pretreatment.
     * No notify is sent here. The RecyclerView is refreshed only when a zhixing callback
     * completes.
     */
    public void setDataList(List<T> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
        }
        // The increment happens before pretreatment so the requests started below capture the new
        // version, not the old one.
        dataVersion++;
        DataPretreatment();
    }

    /**
     * Starts a getCode chain for each item whose listType is "5", passing its index, title and
     * url. Any exception, such as from an item that does not serialize, ends the scan for the
     * remaining items. The exception is printed instead of reaching the caller.
     */
    void DataPretreatment() {
        try {
            List<T> dataList = this.dataList;
            for (int i = 0; i < dataList.size(); i++) {
                // Each item is serialized and re-parsed to read fields regardless of T's class.
                // Items with no listType are skipped.
                if (JSON.parseObject(JSON.toJSONString(dataList.get(i))).getString("listType") != null)
                    if (JSON.parseObject(JSON.toJSONString(dataList.get(i))).getString("listType").equals("5")) {
                        String json = (String) JSON.parseObject(JSON.toJSONString(dataList.get(i))).getString("title");
                        getCode(i, json, JSON.parseObject(JSON.toJSONString(dataList.get(i))).getString("url"));
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the two-request chain. It loads the column data at url, takes the first
     * child's code and jsonUrl, and hands them to zhixing along with the item index. If the
     * response has no children, the chain stops and the item keeps no "ztList".
     */
    void getCode(int pos, String title, String url) {
        // Captured so the callback can tell whether the list it was started for is still current.
        final int version = dataVersion;
        Commrequest.getLanMuData(mContext, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {
                Log.d("json=", errorMsg);
            }

            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {
                Log.d("json=", response.object);
                // A stale response is dropped here, before pos is used against a possibly
                // different list.
                if (version != dataVersion) return;
                ZTDetailBean ztDetailBean = JSON.parseObject(response.object, ZTDetailBean.class);
                // Only children.get(0) is followed, and any further children are ignored.
                if (ztDetailBean.children != null && ztDetailBean.children.size() > 0) {
                    zhixing(pos, title, ztDetailBean.children.get(0).code, ztDetailBean.children.get(0).jsonUrl);
                }
            }
        }, url);
    }

    /**
     * Second step of the chain. It fetches the child's JSON, takes its "page_data" array and
     * writes it into the item at pos under "ztList". It then refreshes the whole list. On bind,
     * such an item with noArticleListType "5" (view type 105) reads "ztList" to fill its inner
     * list.
     */
    void zhixing(int pos, String title, String code, String json) {
        final int version = dataVersion;
        Commrequest.getLanMuData(mContext, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {
                Log.d("json=", errorMsg);
            }

            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {
                Log.d("json=", response.object);
                // Because every setDataList call bumps the version, passing this check means pos
                // still indexes the list the chain was started for.
                if (version != dataVersion) return;
                JSONObject ztDetailBean = JSON.parseObject(response.object);
                JSONArray jsonArray=ztDetailBean.getJSONArray("page_data");
                // The item is rebuilt as a JSONObject copy, because T cannot be extended with a
                // new key in place.
                JSONObject object=JSON.parseObject(JSON.toJSONString(dataList.get(pos)));
                object.put("ztList",jsonArray);
                // The unchecked cast is allowed because generics are erased at runtime. From here
                // on this element is a JSONObject, which the JSON-based readers handle like any
                // other item.
                dataList.set(pos,(T)object);
                setDataListNotify(dataList);
            }
        }, json);
    }

    /**
     * Refreshes every row. The row count may stay the same, but this rebind lets the updated item
     * show its "ztList".
     */
    private void setDataListNotify(List<T> apps) {
        if (apps != null) {
            this.dataList = apps;
        }
        this.notifyDataSetChanged();
    }

    protected Context mContext;

    /**
     * * 带有header的ViewHolder
     */
    class CircleViewHolder extends YangJiangHaoListAdapter.MyViewHolder {

        /**
         * The header holder wraps the caller-supplied mHeaderView. onBindViewHolder does nothing
         * for it, so the banner is driven by whoever owns the header.
         */
        BannerView mBanner;

        CircleViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null if the header view has no bannerView child.
            mBanner = (BannerView) itemView.findViewById(R.id.bannerView);


        }
    }


    /**
     * Returns null when no header is set, and that null is what every position calculation tests
     * for.
     */
    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Reports one inserted row at position 0. From then on getItemCount adds one, and data rows
     * are mapped back by subtracting one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * * ViewHolder覆写 *
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Never assigned in this class.
         */
        private ImageView state;
        protected TextView title;
        protected ImageView image;
        protected TextView tag;

        protected ImageView touxiang;
        protected ImageView dianzhan;
        protected ImageView pinglun;
        protected ImageView fenxiang;
        protected TextView dianzhanshu;
        protected TextView pinglunshu;
        protected LinearLayout dianzanLy;
        protected TextView redu;  //热度
        protected ImageView reduImage;   //热度

        protected TextView fenxiang_text;


        /**
         * Every lookup tolerates a missing id by leaving the field null, since several layouts
         * share this holder. That is why onCreateViewHolder null-checks redu and reduImage before
         * hiding them.
         */
        MyViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.news_title);
            image = (ImageView) view.findViewById(R.id.news_image);
            tag = (TextView) view.findViewById(R.id.news_tag1);
            touxiang = (ImageView) view.findViewById(R.id.image);
            dianzhan = (ImageView) view.findViewById(R.id.xing);
            pinglun = (ImageView) view.findViewById(R.id.message);
            fenxiang = (ImageView) view.findViewById(R.id.fenxiang);
            dianzhanshu = (TextView) view.findViewById(R.id.like_count);
            pinglunshu = (TextView) view.findViewById(R.id.comment_count);
            dianzanLy = (LinearLayout) view.findViewById(R.id.xing1);
            redu = (TextView) view.findViewById(R.id.redu);
            reduImage = (ImageView) view.findViewById(R.id.reduImage);
            fenxiang_text = (TextView) view.findViewById(R.id.fenxiang_text);
        }
    }


    /**
     * Used for view type 5. Its private title and image hide the inherited fields of the same
     * names. Bind code reaches them through a MyViewHolder reference and so uses the parent's
     * fields. Both sets are looked up by the same ids, so they point at the same views.
     */
    static class MyViewHolder5 extends MyViewHolder {
        private ImageView state;
        private TextView title;
        private ImageView image;
        LinearLayout image_container_id;
        private TextView more;


        /**
         * more is looked up but not bound in onBindViewHolder.
         */
        MyViewHolder5(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.news_title);
            image = (ImageView) view.findViewById(R.id.news_image);
            image_container_id = (LinearLayout) view.findViewById(R.id.image_container_id);
            more = (TextView) view.findViewById(R.id.news_more);
        }

    }

    /**
     * Used for view types 3 and 7. onBindViewHolder casts to this class to reach
     * image_container_id, which receives a generated picture row on each bind.
     */
    static class MyViewHolder1 extends MyViewHolder {
        private ImageView state;
        private TextView title;
        private ImageView image;
        LinearLayout image_container_id;

        MyViewHolder1(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.news_title);
            image = (ImageView) view.findViewById(R.id.news_image);
            // The container is emptied on every bind before a new row is added, so a recycled
            // holder does not keep the previous item's pictures.
            image_container_id = (LinearLayout) view.findViewById(R.id.image_container_id);
        }
    }


    /**
     * Used for view type 8. onBindViewHolder casts videoplayer to VideoPlayView, so the weishi
     * layout must host that subclass, or binding fails with a ClassCastException.
     */
    static class MyViewHolder8 extends MyViewHolder {
        private ImageView state;
        protected TextView title;
        protected ImageView image;
        LinearLayout image_container_id;
        protected TextView more;
        protected ImageView bofangImage;
        JZVideoPlayerStandard videoplayer;
        TextView tag;

        /**
         * Switches between a still cover with a play overlay (image plus bofangImage) and the
         * inline videoplayer, depending on videoType at bind time.
         */
        MyViewHolder8(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.news_title);
            image = (ImageView) view.findViewById(R.id.news_image);
            image_container_id = (LinearLayout) view.findViewById(R.id.image_container_id);
            more = (TextView) view.findViewById(R.id.news_more);
            bofangImage = (ImageView) view.findViewById(R.id.bofang_image);
            videoplayer = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
            tag = (TextView) view.findViewById(R.id.news_tag);


        }

        MyViewHolder8(View view, Activity activity) {
            super(view);
            title = (TextView) view.findViewById(R.id.news_title);
            image = (ImageView) view.findViewById(R.id.news_image);
            image_container_id = (LinearLayout) view.findViewById(R.id.image_container_id);
            more = (TextView) view.findViewById(R.id.news_more);
            bofangImage = (ImageView) view.findViewById(R.id.bofang_image);
            videoplayer = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
            tag = (TextView) view.findViewById(R.id.news_tag);


        }

    }

    /**
     * Used for view type 105. Only title, header_zhuanti and recyclerView are looked up, so the
     * other declared fields stay null.
     */
    static class MyViewHolder105 extends MyViewHolder {
        protected ImageView image;
        protected LinearLayout scrollLy;
        protected TextView more;
        protected TextView title;
        JZVideoPlayerStandard videoplayer;
        TextView tag;
        protected ImageView bofangImage;
        protected RecyclerView recyclerView;
        protected LinearLayout header_zhuanti;

        MyViewHolder105(View view) {
            super(view);

            // Unlike the parent, title here comes from title_head, so the parent's news_title
            // lookup may have left the inherited field null.
            title = (TextView) view.findViewById(R.id.title_head);
            header_zhuanti = (LinearLayout) view.findViewById(R.id.header_zhuanti);
            // The inner list is filled by a WeiShiZTAdapter built on each bind.
            recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        }
    }

    /**
     * * 头部-----ViewHolder *
     */

    class HeadHolder extends MyViewHolder {
        TextView title;
        ImageView image;
        LinearLayout more;

        /**
         * Used for view type 100. more is a whole clickable row that opens ZWHDetailActivity with
         * the item's code.
         */
        HeadHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title_head);
            image = (ImageView) view.findViewById(R.id.image_head);
            more = (LinearLayout) view.findViewById(R.id.more_head);
        }
    }

    /**
     * Used for view types 101 and 102, whose layouts get no binding at all.
     */
    class HeadHolder1 extends MyViewHolder {
        HeadHolder1(View view) {
            super(view);
        }
    }

    /**
     * * 页面---ViewHolder
     */

    class VideoHolder extends MyViewHolder {
        TextView title;
        LinearLayout head_yiShu_Ly;
        TextView head_yiShu_tx;
        private JZVideoPlayerStandard jzVideoPlayer;

        VideoHolder(View view) {
            super(view);
            jzVideoPlayer = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
            title = (TextView) view.findViewById(R.id.zhibo_title);
        }
    }

    /**
     * Holder for any view type that onCreateViewHolder does not recognise. The default branch of
     * onBindViewHolder binds nothing into it.
     */
    class VideoHolder1 extends MyViewHolder {
        TextView title;
        LinearLayout head_yiShu_Ly;
        TextView head_yiShu_tx;
        private ImageView image;

        VideoHolder1(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.zhibo_title);
            image = (ImageView) view.findViewById(R.id.zhibo_image);
        }
    }

    /**
     * Adapts ICommDialogView calls to the current mCommPresenter. Both calls do nothing while no
     * presenter has been created.
     */
    private class CommDialogClass implements ICommDialogView {
        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.dissmissCommDialog();
            }
        }

        @Override
        public void showCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }
        }
    }

    /**
     * Maps each item's listType and noArticleListType to a view type number. For example, listType
     * "10" with noArticleListType "2" gives 22. listType "5" with noArticleListType "5" gives 105.
     * A missing or unrecognised listType, including "", gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 equals the TYPE_HEADER constant, so this test matches only the first row, and
        // only while a header is set.
        if (position == TYPE_HEADER && mHeaderView != null)
            return TYPE_HEADER;
        // Converts the adapter position to a dataList index by removing the header's slot.
        int rpos = mHeaderView == null ? position : position - 1;
        // JSON.toJSON turns a bean, map or JSONObject into a JSON tree. It is then reparsed so the
        // fields can be read by name.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(rpos)).toString());
        if (jsonObject.getString("listType") == null) return 1;
        switch (jsonObject.getString("listType")) {
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
            case "4":
                return 4;
            case "5":
                // Any other noArticleListType, including none, keeps the plain type 5.
                if (jsonObject.getString("noArticleListType") != null) {
                    switch (jsonObject.getString("noArticleListType")) {
                        case "5":
                            return  105;
                    }
                }
                return 5;
            case "6":
                return 6;
            case "7":
                return 7;
            case "8":
                return 8;
            case "9": {
                // listType "9" with no noArticleListType shows as type 2. A value outside "1" to
                // "4" exits the inner switch and falls through into case "10".
                if (jsonObject.getString("noArticleListType") == null) return 2;
                switch (jsonObject.getString("noArticleListType")) {
                    case "1":
                        return 1;
                    case "2":
                        return 2;
                    case "3":
                        return 3;
                    case "4":
                        return 4;
                }
            }
            // 其他noArticleListType继续按"10"的规则处理
            case "10": {
                // Reached directly for listType "10" or by fall-through from "9". For example,
                // listType "9" with noArticleListType "7" misses every test here and returns 100.
                if (jsonObject.getString("noArticleListType") == null) return 2;
                if (jsonObject.getString("noArticleListType").equals("1")) return 1;
                else if (jsonObject.getString("noArticleListType").equals("2")) return 22;
                else if (jsonObject.getString("noArticleListType").equals("3")) return 3;
                else if (jsonObject.getString("noArticleListType").equals("4")) return 4;
                // 100 renders the item as a HeadHolder row with a circular icon and a link to
                // ZWHDetailActivity.
                return 100;
            }

            case "100":
                return 100;
            case "101":
                return 101;
            case "102":
                return 102;
            // The explicit "" case only breaks, landing on the default 1 below.
            case "": {
                break;
            }
        }
        return 1;
    }

    /**
     * 创建ViewHolder
     */

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //头部类型直接用headerView创建ViewHolder，否则就正常加载
        if (viewType == TYPE_HEADER) {
            // The header is not inflated: the same mHeaderView instance is wrapped, so only one
            // header row can exist.
            return new CircleViewHolder(mHeaderView);
        }
        // Each branch inflates with attachToRoot false, so the RecyclerView attaches the view
        // itself and layout params come from the parent.
        if (viewType == 1) {

            View view = layoutInflater.inflate(R.layout.public_list_19item1, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            // INVISIBLE keeps the widgets' space in the layout, so rows stay the same height
            // whether or not they are shown. isHideReDu starts false and has no setter here.
            if (isHideReDu) {
                if (myViewHolder.redu != null) myViewHolder.redu.setVisibility(View.INVISIBLE);
                if (myViewHolder.reduImage != null)
                    myViewHolder.reduImage.setVisibility(View.INVISIBLE);
            }
            return myViewHolder;

        } else if (viewType == 2) {

            // Types 2 and 4 share this layout and the plain holder. They differ only in how much
            // of the toolkit is wired on bind.
            View view = layoutInflater.inflate(R.layout.public_list_19item222, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            if (isHideReDu) {
                if (myViewHolder.redu != null) myViewHolder.redu.setVisibility(View.INVISIBLE);
                if (myViewHolder.reduImage != null)
                    myViewHolder.reduImage.setVisibility(View.INVISIBLE);
            }
            return myViewHolder;

        } else if (viewType == 3) {

            View view = layoutInflater.inflate(R.layout.public_list_19item3, parent, false);
            // Types 3 and 7 get MyViewHolder1 because their bind casts the holder to reach
            // image_container_id.
            MyViewHolder myViewHolder = new MyViewHolder1(view);
            if (isHideReDu) {
                if (myViewHolder.redu != null) myViewHolder.redu.setVisibility(View.INVISIBLE);
                if (myViewHolder.reduImage != null)
                    myViewHolder.reduImage.setVisibility(View.INVISIBLE);
            }
            return myViewHolder;
        } else if (viewType == 4) {
            View view = layoutInflater.inflate(R.layout.public_list_19item222, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            if (isHideReDu) {
                if (myViewHolder.redu != null) myViewHolder.redu.setVisibility(View.INVISIBLE);
                if (myViewHolder.reduImage != null)
                    myViewHolder.reduImage.setVisibility(View.INVISIBLE);
            }
            return myViewHolder;
        }
        else if (viewType == 5) {

            View view = layoutInflater.inflate(R.layout.public_list_19item5, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder5(view);
            if (isHideReDu) {
                if (myViewHolder.redu != null) myViewHolder.redu.setVisibility(View.INVISIBLE);
                if (myViewHolder.reduImage != null)
                    myViewHolder.reduImage.setVisibility(View.INVISIBLE);
            }
            return myViewHolder;
        } else if (viewType == 6) {

            View view = layoutInflater.inflate(R.layout.item_recycleview_type6, parent, false);
            // Type 6 uses the plain holder. Its bind resizes holder.image to a 16:9 box across the
            // screen width.
            MyViewHolder myViewHolder = new MyViewHolder(view);


            if (isHideReDu) {
                if (myViewHolder.redu != null) myViewHolder.redu.setVisibility(View.INVISIBLE);
                if (myViewHolder.reduImage != null)
                    myViewHolder.reduImage.setVisibility(View.INVISIBLE);
            }
            return myViewHolder;
        } else if (viewType == 7) {

            View view = layoutInflater.inflate(R.layout.public_list_19item3, parent, false);

            MyViewHolder myViewHolder = new MyViewHolder1(view);
            if (isHideReDu) {
                if (myViewHolder.redu != null) myViewHolder.redu.setVisibility(View.INVISIBLE);
                if (myViewHolder.reduImage != null)
                    myViewHolder.reduImage.setVisibility(View.INVISIBLE);
            }
            return myViewHolder;
        } else if (viewType == 8) {

            View view = layoutInflater.inflate(R.layout.public_19item_weishi, parent, false);
            // The bind for type 8 casts to MyViewHolder8 and then to VideoPlayView.
            MyViewHolder myViewHolder = new MyViewHolder8(view);
            if (isHideReDu) {
                if (myViewHolder.redu != null) myViewHolder.redu.setVisibility(View.INVISIBLE);
                if (myViewHolder.reduImage != null)
                    myViewHolder.reduImage.setVisibility(View.INVISIBLE);
            }
            return myViewHolder;

        } else if (viewType == 100) {
            // Header-style rows are not subject to isHideReDu.
            View headview = layoutInflater.inflate(R.layout.ly_header, parent, false);
            return new HeadHolder(headview);
        } else if (viewType == 101) {
            View headview = layoutInflater.inflate(R.layout.ly_header_jzh, parent, false);
            return new HeadHolder1(headview);
        }
        else if (viewType == 105) {

            // 105 gets no redu hiding. Its layout is looked up by a different set of ids.
            View view = layoutInflater.inflate(R.layout.zhuanti_weishi, parent, false);
            return new MyViewHolder105(view);
        } else if (viewType == 22) {


            // Type 22 comes from listType "9" or "10" with noArticleListType "2". It has its own
            // layout but the same binding fields as type 2.
            View view = layoutInflater.inflate(R.layout.public_list_19item2222, parent, false);

            MyViewHolder myViewHolder = new MyViewHolder(view);
            if (isHideReDu) {
                if (myViewHolder.redu != null) myViewHolder.redu.setVisibility(View.INVISIBLE);
                if (myViewHolder.reduImage != null)
                    myViewHolder.reduImage.setVisibility(View.INVISIBLE);
            }
            return myViewHolder;
        } else if (viewType == 102) {
            View v = layoutInflater.inflate(R.layout.ly_header_line, parent, false);
            // 102 reuses the empty HeadHolder1 with a divider-line layout.
            return new HeadHolder1(v);
        } else {
            // Catch-all for any other number returned by getItemViewType.
            View view = layoutInflater.inflate(R.layout.public_list_19item4, parent, false);
            return new VideoHolder1(view);

        }
    }


    /**
     * 绑定ViewHolder
     */

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Uses the holder's layout position, not the position argument, and subtracts one when a
        // header is present.
        int pos = getRealPosition(holder);
        // In this mode the header offset is ignored and the adapter position is taken as the
        // dataList index.
        if (isShouCang) pos = position;

        // Dispatches on the holder's own view type. Because this is the same number
        // getItemViewType produced, the casts below match the class onCreateViewHolder built.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                break;
            case 1: {
                // Reparsed into a JSONObject snapshot, so every field read below sees the item as
                // it is at bind time.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString());
                String flag = "";
                // The flag mark is built here but appended only when shortTitle is used. For
                // example, shortTitle "A" with flag "2" shows "A[火]", while an empty shortTitle
                // shows title with no mark.
                if (jsonObject.getString("flag") != null)
                    if (jsonObject.getString("flag").equals("1"))
                        flag = "[热]";
                    else if (jsonObject.getString("flag").equals("2"))
                        flag = "[火]";
                    else if (jsonObject.getString("flag").equals("3"))
                        flag = "[荐]";
                String title_text = jsonObject.getString("shortTitle") == null || jsonObject.getString("shortTitle").equals("") ? jsonObject.getString("title") : jsonObject.getString("shortTitle") + flag;

                ((TextViewWithImage) holder.title).setText(title_text, jsonObject.getString("isAd") != null && jsonObject.getString("isAd").equals("1"));
                // An images array with entries gives its first entry. An empty array leaves url as
                // "" without falling back. Only an absent "images" key falls back to "image".
                JSONArray arr = jsonObject.getJSONArray("images");
                String url = "";
                if (arr != null && arr.size() > 0)
                    url = (String) arr.get(0);
                else if (arr == null)
                    if (jsonObject.getString("image") != null)
                        url = jsonObject.getString("image");
                // Any URL that does not start with "http" is treated as relative: it goes through
                // checkSeparator and is appended to the static resource base.
                if (!url.startsWith("http")) url = UrlUtil.getResStaticUrl(mContext) + StringUrlUtil.checkSeparator(url);

                // In no-picture mode the default image is shown and no load is started.
                if (ReadNoPicMode.isReadNoPicMode(mContext))
                    holder.image.setImageResource(R.mipmap.default_small_image);
                else {
                    // The placeholder and error image are both the default small image.
                    // SIZE_ORIGINAL asks Glide to decode at the source size and leave scaling to
                    // the ImageView.
                    GlideApp.with(mContext).load(url).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.image);
                }
                // The index is captured because the click happens later. The handler re-reads
                // dataList at click time, so an item replaced by zhixing is routed with its
                // current content.
                int finalPos1 = pos;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("bug", "json=" + JSON.toJSON(dataList.get(finalPos1)).toString());
                        setClickEvent(JSON.parseObject(JSON.toJSON(dataList.get(finalPos1)).toString(), TouTiaoListBean.class));
                    }
                });

                String tagText1 = "";
                // Only a non-empty publishTime is formatted. Otherwise redu is cleared to "", so a
                // recycled holder does not keep the previous row's time.
                if (jsonObject.getString("publishTime") != null && !jsonObject.getString("publishTime").isEmpty())
                    tagText1 += TimeUtil.datetimeMDFormat(jsonObject.getString("publishTime"));
                holder.redu.setText(tagText1);


                CommSetWidget.shezhiSourceOrAuthorOrTime(jsonObject, holder.tag, holder.touxiang, mContext);
                // Type 1 hands the like, count, share, comment and like-row views to JiaoHuUtils,
                // so its toolkit is fully interactive.
                new JiaoHuUtils(mContext).setToolKit(jsonObject, holder.dianzhan, holder.dianzhanshu, holder.fenxiang, holder.pinglunshu, holder.pinglun, holder.dianzanLy, null);

            }
            break;
            case 2: {
                JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString());
                String flag1 = "";
                if (jsonObject.getString("flag") != null)
                    if (jsonObject.getString("flag").equals("1"))
                        flag1 = "[热]";
                    else if (jsonObject.getString("flag").equals("2"))
                        flag1 = "[火]";
                    else if (jsonObject.getString("flag").equals("3"))
                        flag1 = "[荐]";
                String title = jsonObject.getString("shortTitle") == null || jsonObject.getString("shortTitle").equals("") ? jsonObject.getString("title") : jsonObject.getString("shortTitle") + flag1;
                ((TextViewWithImage) holder.title).setText(title, jsonObject.getString("isAd") != null && jsonObject.getString("isAd").equals("1"));

                JSONArray arr1 = jsonObject.getJSONArray("images");
                String url1 = "";
                if (arr1 != null && arr1.size() > 0)
                    url1 = (String) arr1.get(0);
                else if (arr1 == null) if (jsonObject.getString("image") != null)
                    url1 = jsonObject.getString("image");
                if (!url1.startsWith("http")) {
                    url1 = UrlUtil.getResStaticUrl(mContext) + StringUrlUtil.checkSeparator(url1);
                }


                if (ReadNoPicMode.isReadNoPicMode(mContext))
                    holder.image.setImageResource(R.mipmap.default_small_image);
                else {
                    GlideApp.with(mContext).load(url1).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.image);
                }

                int finalPos = pos;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickEvent(JSON.parseObject(JSON.toJSON(dataList.get(finalPos)).toString(), TouTiaoListBean.class));
                    }
                });

                String tagText2 = "";
                if (jsonObject.getString("publishTime") != null && !jsonObject.getString("publishTime").isEmpty())
                    tagText2 += TimeUtil.datetimeMDFormat(jsonObject.getString("publishTime"));
                holder.redu.setText(tagText2);


                CommSetWidget.shezhiSourceOrAuthorOrTime(jsonObject, holder.tag, holder.touxiang, mContext);
                // Type 2 wires only the share icon. The like and comment views get no handlers or
                // counts.
                new JiaoHuUtils(mContext).setToolKit(jsonObject, null, null, holder.fenxiang, null, null, null, null);
            }
            break;

            case 3: {
                JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString());
                MyViewHolder1 myViewHolder1 = (MyViewHolder1) holder;
                String flag3 = "";
                if (jsonObject.getString("flag") != null)
                    if (jsonObject.getString("flag").equals("1"))
                        flag3 = "[热]";
                    else if (jsonObject.getString("flag").equals("2"))
                        flag3 = "[火]";
                    else if (jsonObject.getString("flag").equals("3"))
                        flag3 = "[荐]";
                String title3 = jsonObject.getString("shortTitle") == null || jsonObject.getString("shortTitle").equals("") ? jsonObject.getString("title") : jsonObject.getString("shortTitle") + flag3;

                ((TextViewWithImage) holder.title).setText(title3, jsonObject.getString("isAd") != null && jsonObject.getString("isAd").equals("1"));


                // ToutiaoFocusBean is used only to read the image list as List<String>.
                ToutiaoFocusBean toutiaoFocusBean = JSON.parseObject(jsonObject.toJSONString(), ToutiaoFocusBean.class);
                List<String> list = toutiaoFocusBean.getImages();
                // The container is cleared first, so rebinding a recycled holder does not stack
                // picture rows from earlier items.
                myViewHolder1.image_container_id.removeAllViews();
                if (list.size() > 0) {
                    myViewHolder1.image_container_id.addView(new ThreePicviewControl(mContext).setView(list));
                }

                int finalPos3 = pos;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickEvent(JSON.parseObject(JSON.toJSON(dataList.get(finalPos3)).toString(), TouTiaoListBean.class));
                    }
                });
                String tagText3 = "";
                if (jsonObject.getString("publishTime") != null && !jsonObject.getString("publishTime").isEmpty())
                    tagText3 += TimeUtil.datetimeMDFormat(jsonObject.getString("publishTime"));
                holder.redu.setText(tagText3);


                CommSetWidget.shezhiSourceOrAuthorOrTime(jsonObject, holder.tag, holder.touxiang, mContext);
                new JiaoHuUtils(mContext).setToolKit(jsonObject, holder.dianzhan, holder.dianzhanshu, holder.fenxiang, holder.pinglunshu, holder.pinglun, holder.dianzanLy, null);

            }
            break;
            case 4: {

                JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString());
                String flag4 = "";
                if (jsonObject.getString("flag") != null)
                    if (jsonObject.getString("flag").equals("1"))
                        flag4 = "[热]";
                    else if (jsonObject.getString("flag").equals("2"))
                        flag4 = "[火]";
                    else if (jsonObject.getString("flag").equals("3"))
                        flag4 = "[荐]";
                String title4 = jsonObject.getString("shortTitle") == null || jsonObject.getString("shortTitle").equals("") ? jsonObject.getString("title") : jsonObject.getString("shortTitle") + flag4;

                ((TextViewWithImage) holder.title).setText(title4, jsonObject.getString("isAd") != null && jsonObject.getString("isAd").equals("1"));
                JSONArray arr4 = jsonObject.getJSONArray("images");
                String url4 = "";
                if (arr4 != null && arr4.size() > 0)
                    url4 = (String) arr4.get(0);
                else if (arr4 == null)
                    if (jsonObject.getString("image") != null)
                        url4 = jsonObject.getString("image");

                if (!url4.startsWith("http")) url4 = UrlUtil.getResStaticUrl(mContext) + StringUrlUtil.checkSeparator(url4);

                if (ReadNoPicMode.isReadNoPicMode(mContext))
                    holder.image.setImageResource(R.mipmap.default_small_image);
                else {
                    GlideApp.with(mContext).load(url4).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.image);
                }


                // Unlike type 1, this handler routes with the bind-time snapshot, not a fresh read
                // from dataList.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("bug", "json=" + jsonObject.toJSONString());
                        setClickEvent(JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class));
                    }
                });

                String tagText0 = "";
                if (jsonObject.getString("publishTime") != null && !jsonObject.getString("publishTime").isEmpty())
                    tagText0 += TimeUtil.datetimeMDFormat(jsonObject.getString("publishTime"));
                holder.redu.setText(tagText0);
                CommSetWidget.shezhiSourceOrAuthorOrTime(jsonObject, holder.tag, holder.touxiang, mContext);
                new JiaoHuUtils(mContext).setToolKit(jsonObject, holder.dianzhan, holder.dianzhanshu, holder.fenxiang, holder.pinglunshu, holder.pinglun, holder.dianzanLy, null);
            }
            break;

            case 5: {
                JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString());

                String flag5 = "";
                if (jsonObject.getString("flag") != null)
                    if (jsonObject.getString("flag").equals("1"))
                        flag5 = "[热]";
                    else if (jsonObject.getString("flag").equals("2"))
                        flag5 = "[火]";
                    else if (jsonObject.getString("flag").equals("3"))
                        flag5 = "[荐]";
                String title5 = jsonObject.getString("shortTitle") == null || jsonObject.getString("shortTitle").equals("") ? jsonObject.getString("title") : jsonObject.getString("shortTitle") + flag5;

                // Type 5 uses a plain setText with no ad marker, and binds no time tag or toolkit.
                holder.title.setText(title5);

                JSONArray arr5 = jsonObject.getJSONArray("images");
                String url5 = "";
                if (arr5 != null && arr5.size() > 0)
                    url5 = (String) arr5.get(0);
                else if (arr5 == null)
                    if (jsonObject.getString("image") != null)
                        url5 = jsonObject.getString("image");

                if (!url5.startsWith("http")) url5 = UrlUtil.getResStaticUrl(mContext) + StringUrlUtil.checkSeparator(url5);

                if (ReadNoPicMode.isReadNoPicMode(mContext))
                    holder.image.setImageResource(R.mipmap.default_small_image);
                else {
                    GlideApp.with(mContext).load(url5).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.image);
                }


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The route uses the bind-time snapshot. setClickEvent then sends listType
                        // "5" to ZhuanTiActivityNew.
                        setClickEvent(JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class));
                    }
                });
            }
            break;
            case 6: {
                JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString());
                int finalPos6 = pos;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickEvent(JSON.parseObject(JSON.toJSON(dataList.get(finalPos6)).toString(), TouTiaoListBean.class));
                    }
                });
                String flag6 = "";
                if (jsonObject.getString("flag") != null)
                    if (jsonObject.getString("flag").equals("1"))
                        flag6 = "[热]";
                    else if (jsonObject.getString("flag").equals("2"))
                        flag6 = "[火]";
                    else if (jsonObject.getString("flag").equals("3"))
                        flag6 = "[荐]";
                String title6 = jsonObject.getString("shortTitle") == null || jsonObject.getString("shortTitle").equals("") ? jsonObject.getString("title") : jsonObject.getString("shortTitle") + flag6;

                holder.title.setText(title6);

                // The first image decides the picture, and an empty list falls to the else branch.
                List<String> list6 = JSON.parseObject(jsonObject.toJSONString(), ToutiaoFocusBean.class).getImages();
                ImageView image6 = holder.image;
                if (list6.size() > 0) {
                    // The screen size is re-read on each bind so the width follows rotation or
                    // window changes.
                    DeviceConfig.reinstallScreenSize(mContext);
                    // The width is the device width minus padding on both sides.
                    int width = DeviceConfig.getDeviceWidth() - (int) mContext.getResources().getDimension(R.dimen.padding_medium) * 2;
                    mContext.getResources().getDimension(R.dimen.height_all_img);
                    // 图片按 16:9 铺满可用宽度
                    ViewGroup.LayoutParams params = image6.getLayoutParams();
                    // For example, a device width of 1080 with a padding_medium of 16 px gives a
                    // width of 1048 and a height of 1048 × 9 / 16 = 589 in integer division.
                    params.height = width * 9 / 16;
                    params.width = width;
                    image6.setLayoutParams(params);
                    String url6 = list6.get(0);
                    if (!url6.startsWith("http")) url6 = UrlUtil.getResStaticUrl(mContext) + StringUrlUtil.checkSeparator(url6);

                    if (ReadNoPicMode.isReadNoPicMode(mContext))
                        image6.setImageResource(R.mipmap.default_small_image);
                    else {
                        GlideApp.with(mContext).load(url6).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(image6);
                    }
                } else {
                    // Clearing cancels any pending Glide load for the recycled view, so an earlier
                    // item's image cannot arrive after the default is set.
                    GlideApp.with(mContext).clear(image6);
                    image6.setImageResource(R.mipmap.default_small_image);
                }

                String tagText6 = "";
                if (jsonObject.getString("publishTime") != null && !jsonObject.getString("publishTime").isEmpty())
                    tagText6 += TimeUtil.datetimeMDFormat(jsonObject.getString("publishTime"));
                holder.redu.setText(tagText6);
                CommSetWidget.shezhiSourceOrAuthorOrTime(jsonObject, holder.tag, holder.touxiang, mContext);
                new JiaoHuUtils(mContext).setToolKit(jsonObject, holder.dianzhan, holder.dianzhanshu, holder.fenxiang, holder.pinglunshu, holder.pinglun, holder.dianzanLy, null);
            }
            break;
            case 7: {
                JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString());
                MyViewHolder1 myViewHolder7 = (MyViewHolder1) holder;
                String flag7 = "";
                if (jsonObject.getString("flag") != null)
                    if (jsonObject.getString("flag").equals("1"))
                        flag7 = "[热]";
                    else if (jsonObject.getString("flag").equals("2"))
                        flag7 = "[火]";
                    else if (jsonObject.getString("flag").equals("3"))
                        flag7 = "[荐]";
                String title7 = jsonObject.getString("shortTitle") == null || jsonObject.getString("shortTitle").equals("") ? jsonObject.getString("title") : jsonObject.getString("shortTitle") + flag7;

                holder.title.setText(title7);

                int finalPos6 = pos;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickEvent(JSON.parseObject(JSON.toJSON(dataList.get(finalPos6)).toString(), TouTiaoListBean.class));
                    }
                });

                ToutiaoFocusBean bean7 = JSON.parseObject(jsonObject.toJSONString(), ToutiaoFocusBean.class);
                List<String> listb7 = bean7.getImages();
                // Same clear-then-add rule as type 3. ThreePicListControl also receives the
                // declared image count, which can differ from the number of URLs.
                myViewHolder7.image_container_id.removeAllViews();
                if (listb7.size() > 0) {
                    myViewHolder7.image_container_id.addView(new ThreePicListControl(mContext).setView(listb7, bean7.getImageCount()));
                }


                String tagText7 = "";
                if (jsonObject.getString("publishTime") != null && !jsonObject.getString("publishTime").isEmpty())
                    tagText7 += TimeUtil.datetimeMDFormat(jsonObject.getString("publishTime"));
                holder.redu.setText(tagText7);
                CommSetWidget.shezhiSourceOrAuthorOrTime(jsonObject, holder.tag, holder.touxiang, mContext);
                new JiaoHuUtils(mContext).setToolKit(jsonObject, holder.dianzhan, holder.dianzhanshu, holder.fenxiang, holder.pinglunshu, holder.pinglun, holder.dianzanLy, null);
            }
            break;
            case 8: {
                JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString());
                String flag8 = "";
                if (jsonObject.getString("flag") != null)
                    if (jsonObject.getString("flag").equals("1"))
                        flag8 = "[热]";
                    else if (jsonObject.getString("flag").equals("2"))
                        flag8 = "[火]";
                    else if (jsonObject.getString("flag").equals("3"))
                        flag8 = "[荐]";
                String title8 = jsonObject.getString("shortTitle") == null || jsonObject.getString("shortTitle").equals("") ? jsonObject.getString("title") : jsonObject.getString("shortTitle") + flag8;

                ((TextViewWithImage) holder.title).setText(title8, jsonObject.getString("isAd") != null && jsonObject.getString("isAd").equals("1"));


                // Also cast to VideoPlayView below, which is where the adapter registers itself as
                // listener and click interface.
                final MyViewHolder8 myViewHolder8 = (MyViewHolder8) holder;

                ((VideoPlayView) myViewHolder8.videoplayer).setReWriteListener(this);
                ((VideoPlayView) myViewHolder8.videoplayer).setReWriteInterface(this);
                // The cover is chosen like the other image types: the first of "images", or
                // "image" only when that key is absent.
                JSONArray arr8 = jsonObject.getJSONArray("images");
                String url8 = "";
                if (arr8 != null && arr8.size() > 0)
                    url8 = (String) arr8.get(0);
                else if (arr8 == null)
                    if (jsonObject.getString("image") != null)
                        url8 = jsonObject.getString("image");

                // ResUrl combines the static base with the cover path.
                String coverUrl8 = StringUrlUtil.ResUrl(UrlUtil.getResStaticUrl(mContext), url8);
                String videUrl = jsonObject.getString("videoUrl");
                Log.d("bug", "videoUrl=" + videUrl);
                try {
                    // videoList is a JSON string, not an array field. Its first entry can supply
                    // the cover, but only when url8 is blank. A non-empty "url" in that entry
                    // always replaces videoUrl. Parse errors are printed and the values picked so
                    // far are kept.
                    String videoList = jsonObject.getString("videoList");
                    if (videoList != null && !videoList.isEmpty()) {
                        JSONArray a = JSON.parseArray(videoList);
                        if (a.size() > 0) {

                            JSONObject b = (JSONObject) a.get(0);
                            if (url8.trim().equals("")) {
                                if (b.getString("cover_image") != null && !b.getString("cover_image").isEmpty())
                                    coverUrl8 = StringUrlUtil.ResUrl(UrlUtil.getResStaticUrl(mContext), b.getString("cover_image"));
                            }
                            if (b.getString("url") != null && !b.getString("url").isEmpty())
                                videUrl = b.getString("url");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // No-picture mode only swaps the still image. The visibility block further down
                // still runs and may set up the player.
                if (ReadNoPicMode.isReadNoPicMode(mContext)) {
                    holder.image.setImageResource(R.mipmap.default_small_image);
                } else {
                    // videoType "0" and "3" show a still cover with a play overlay, and any other
                    // value shows the inline player with the cover as its thumbnail. setUp is
                    // skipped when the URL is null or empty.
                    if ("0".equals(jsonObject.getString("videoType"))) {
                        myViewHolder8.videoplayer.setVisibility(View.GONE);
                        myViewHolder8.image.setVisibility(View.VISIBLE);
                        myViewHolder8.bofangImage.setVisibility(View.VISIBLE);

                        GlideApp.with(mContext).load(coverUrl8).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myViewHolder8.image);
                    } else if ("3".equals(jsonObject.getString("videoType")))  //图文直播
                    {
                        myViewHolder8.videoplayer.setVisibility(View.GONE);
                        myViewHolder8.image.setVisibility(View.VISIBLE);
                        myViewHolder8.bofangImage.setVisibility(View.VISIBLE);

                        GlideApp.with(mContext).load(coverUrl8).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myViewHolder8.image);

                    } else {
                        myViewHolder8.videoplayer.setVisibility(View.VISIBLE);
                        myViewHolder8.image.setVisibility(View.GONE);
                        myViewHolder8.bofangImage.setVisibility(View.GONE);
                        GlideApp.with(mContext).load(coverUrl8).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myViewHolder8.videoplayer.thumbImageView);
                        if (videUrl != null && !videUrl.equals(""))
                            myViewHolder8.videoplayer.setUp(
                                    videUrl, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL
                                    , "");
                    }
                }




                // Repeats the visibility choice outside the no-picture test, so it also applies in
                // no-picture mode. For "0" and "3", tapping the overlay routes like a row click
                // instead of playing inline.
                if (jsonObject.getString("videoType") != null && (jsonObject.getString("videoType").equals("0") || jsonObject.getString("videoType").equals("3")))
                {
                    myViewHolder8.videoplayer.setVisibility(View.GONE);
                    myViewHolder8.image.setVisibility(View.VISIBLE);
                    myViewHolder8.bofangImage.setVisibility(View.VISIBLE);

                    int finalPos1 = pos;
                    myViewHolder8.bofangImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setClickEvent(JSON.parseObject(JSON.toJSON(dataList.get(finalPos1)).toString(), TouTiaoListBean.class));
                        }
                    });

                } else {
                    myViewHolder8.videoplayer.setVisibility(View.VISIBLE);
                    myViewHolder8.image.setVisibility(View.GONE);
                    myViewHolder8.bofangImage.setVisibility(View.GONE);
                    // setUp runs again with the same URL here, so the player is prepared even when
                    // the earlier block was skipped by no-picture mode.
                    if (videUrl != null && !videUrl.equals(""))
                        myViewHolder8.videoplayer.setUp(
                                videUrl, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL
                                , "");
                }
                String isAd = jsonObject.getString("isAd");

                // setAdVolume receives true for advertisement rows and false otherwise, so a
                // recycled player does not keep the previous row's setting.
                if(isAd!=null&&isAd.equals("1"))
                {
                    ((VideoPlayView) myViewHolder8.videoplayer).setAdVolume(true);
                }else
                {
                    ((VideoPlayView) myViewHolder8.videoplayer).setAdVolume(false);
                }

                int finalPos = pos;
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For an advertisement with a non-blank linkUrl, addRedu is called with
                        // the item id before setClickEvent opens the link.
                        if (jsonObject.getString("isAd") != null && jsonObject.getString("isAd").equals("1")) {
                            String isLink = jsonObject.getString("linkUrl");
                            if (isLink != null && !isLink.equals("") && !isLink.trim().equals(""))
                                ZengJiaReDu.addRedu(mContext, jsonObject.getString("id"));
                        }

                        setClickEvent(JSON.parseObject(JSON.toJSON(dataList.get(finalPos)).toString(), TouTiaoListBean.class));
                        Log.d("bug", "json=" + JSON.toJSON(dataList.get(finalPos)).toString());
                    }
                });

                CommSetWidget.shezhiSourceOrAuthorOrTime(jsonObject, holder.tag, holder.touxiang, mContext);
                // Type 8 passes redu as the last argument, and the redu widgets are hidden right
                // after.
                new JiaoHuUtils(mContext).setToolKit(jsonObject, null, null, holder.fenxiang, null, null, null, holder.redu);

                holder.redu.setVisibility(View.GONE);
                holder.reduImage.setVisibility(View.GONE);
                // An externally supplied ReWriteClickEvent replaces the adapter, which was
                // registered as the click interface a few lines above. After that, this adapter's
                // clickEvent is not reached through this player.
                if (reWriteInterface != null)
                    ((VideoPlayView) myViewHolder8.videoplayer).setReWriteInterface(reWriteInterface);

                // Touching the start button records this row as currentPos, the index listener
                // uses when playback ends. Returning false lets the touch continue to the normal
                // click handling.
                myViewHolder8.videoplayer.startButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        Log.d("bug", "触摸");
                        currentPos = finalPos;
                        return false;
                    }
                });


                ((VideoPlayView) myViewHolder8.videoplayer).addClickStartButtonListener(new VideoPlayView.ClickStartButtonListener() {
                    @Override
                    public void onClick() {

                        // addRedu is called for this item's id on each start-button click.
                        ZengJiaReDu.addRedu(mContext, jsonObject.getString("id"));
                    }
                });

                // setOnClickListener replaces any listener already on the thumbnail with one that
                // only logs.
                myViewHolder8.videoplayer.thumbImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("bug", "触摸");
                    }
                });


                // The share label forwards to the share icon, so both trigger whatever handler
                // JiaoHuUtils attached to fenxiang.
                holder.fenxiang_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.fenxiang.performClick();

                    }
                });


            }

            break;
            case 100: {
                JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString());
                HeadHolder headHolder = (HeadHolder) holder;
                // A HeadHolder row shows only the title, an optional circular icon and a "more"
                // link.
                headHolder.title.setText(jsonObject.getString("title"));
                String url = jsonObject.getString("image");
                // A missing image leaves the ImageView with whatever a recycled holder last
                // showed.
                if (url != null) {
                    if (!url.startsWith("http"))
                        url = UrlUtil.getResStaticUrl(mContext) + StringUrlUtil.checkSeparator(url);

                    GlideImageUtils.LoadCircleImage(mContext, url, headHolder.image);
                }


                (headHolder.more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The item's "code" is passed as the extra that ZWHDetailActivity
                        // receives.
                        Intent intent = new Intent(mContext, ZWHDetailActivity.class);
                        intent.putExtra("code", jsonObject.getString("code"));
                        mContext.startActivity(intent);

                    }
                });


            }
            break;
            case 101: {
                // Types 101 and 102 are static rows with nothing to bind.
                break;
            }
            case 102: {
                break;
            }

            case 105: {
                JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString());

                MyViewHolder105 myViewHolder105 = (MyViewHolder105) holder;
                myViewHolder105.title.setText(jsonObject.getString("title"));


                // Starts empty, so an item whose chain has not finished still gets an inner
                // adapter, with no entries.
                List ztItems = new ArrayList<>();
                Log.d("bug", "json=" + JSON.toJSONString(jsonObject));
                Log.d("bug", "json=" + jsonObject.getJSONArray("ztList"));
                // The header click is wired only when "ztList" has entries. It opens the
                // special-topic screen with the item's url and id.
                if (jsonObject.getJSONArray("ztList") != null && !jsonObject.getJSONArray("ztList").isEmpty())
                {
                    ztItems = jsonObject.getJSONArray("ztList");
                    (myViewHolder105.header_zhuanti).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ZhuanTiActivityNew.class);
                            intent.putExtra("jsonUrl", jsonObject.getString("url"));
                            intent.putExtra("id", jsonObject.getString("id"));
                            mContext.startActivity(intent);
                        }
                    });

                }

                // The inner list is capped at five entries. For example, a ztList of 8 shows
                // entries 0 to 4. subList returns a view backed by the JSONArray, not a copy.
                if (ztItems.size() > 5) {
                    List list = ztItems.subList(0, 5);
                    ztItems = list;
                }

                // A new WeiShiZTAdapter is built on every bind with the holder's inner
                // RecyclerView and the item. The instance is not kept by this adapter.
                new WeiShiZTAdapter(mContext, ztItems, myViewHolder105.recyclerView, jsonObject);


            }
            break;
            case 22: {
                // Type 22 binds like type 2 but also wires the full like, comment and count
                // toolkit.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString());
                String flag2 = "";
                if (jsonObject.getString("flag") != null)
                    if (jsonObject.getString("flag").equals("1"))
                        flag2 = "[热]";
                    else if (jsonObject.getString("flag").equals("2"))
                        flag2 = "[火]";
                    else if (jsonObject.getString("flag").equals("3"))
                        flag2 = "[荐]";
                String title2 = jsonObject.getString("shortTitle") == null || jsonObject.getString("shortTitle").equals("") ? jsonObject.getString("title") : jsonObject.getString("shortTitle") + flag2;

                ((TextViewWithImage) holder.title).setText(title2, jsonObject.getString("isAd") != null && jsonObject.getString("isAd").equals("1"));

                JSONArray arr2 = jsonObject.getJSONArray("images");
                String url2 = "";
                if (arr2 != null && arr2.size() > 0)
                    url2 = (String) arr2.get(0);
                else if (arr2 == null)
                    if (jsonObject.getString("image") != null)
                        url2 = jsonObject.getString("image");

                if (!url2.startsWith("http")) url2 = UrlUtil.getResStaticUrl(mContext) + StringUrlUtil.checkSeparator(url2);

                if (ReadNoPicMode.isReadNoPicMode(mContext))
                    holder.image.setImageResource(R.mipmap.default_small_image);
                else {
                    GlideApp.with(mContext).load(url2).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.image);
                }

                int finalPos2 = pos;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickEvent(JSON.parseObject(JSON.toJSON(dataList.get(finalPos2)).toString(), TouTiaoListBean.class));
                    }
                });

                String tagText2 = "";
                if (jsonObject.getString("publishTime") != null && !jsonObject.getString("publishTime").isEmpty())
                    tagText2 += TimeUtil.datetimeMDFormat(jsonObject.getString("publishTime"));
                holder.redu.setText(tagText2);


                CommSetWidget.shezhiSourceOrAuthorOrTime(jsonObject, holder.tag, holder.touxiang, mContext);
                new JiaoHuUtils(mContext).setToolKit(jsonObject, holder.dianzhan, holder.dianzhanshu, holder.fenxiang, holder.pinglunshu, holder.pinglun, holder.dianzanLy, null);

            }
            break;

            default:

        }
    }

    /**
     * Uses getLayoutPosition, the position in the current layout pass. Subtracting one for the
     * header gives a dataList index.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * 获取总条数
     */

    @Override
    public int getItemCount() {
        // getItemCount and getRealPosition must stay in step: one extra row when a header exists,
        // none otherwise.
        if (mHeaderView == null)  //没有头部时 返回实际条数
            return dataList.size();
        else //有头部的情况下，返回的条数要加1
            return dataList.size() + 1;
    }


    /**
     * Any click reported by a video player turns auto-play off for the rest of this adapter's
     * life. The position argument is ignored.
     */
    @Override
    public void clickEvent(int pos) {
        isAutoPlay = false;
    }


    /**
     * Called by a VideoPlayView registered in onBindViewHolder. An advertisement at currentPos is
     * restarted in place. Any other item scrolls the list down by its own row height and starts
     * the player in the next row. Example: with a header and currentPos 3, the finished row is
     * adapter position 4 and the next is 5, and currentPos becomes 4 once row 5 is found.
     */
    @Override
    public void listener(int a) {
        //列表自动播放
        Log.d("bug", "播放结束");

        // Adds one to currentPos when a header exists, turning the dataList index back into an
        // adapter position.
        int finalpos = mHeaderView == null ? currentPos : currentPos + 1;


        if (recyclerView != null) {

            String isAd = JSON.parseObject(JSON.toJSONString(dataList.get(currentPos))).getString("isAd");
            if (isAd != null && isAd.equals("1")) {
                // findViewByPosition returns null for rows not currently laid out, in which case
                // nothing is restarted.
                View v = recyclerView.getLayoutManager().findViewByPosition(finalpos);
                if (v != null) {
                    ((JZVideoPlayerStandard) v.findViewById(R.id.videoplayer)).startButton.performClick();
                }

            } else {
                View v = recyclerView.getLayoutManager().findViewByPosition(finalpos);

                if (v != null) {
                    int distance = v.getHeight();
                    recyclerView.scrollBy(0, distance);
                    // Bounds the advance so currentPos never moves past the last dataList index.
                    if (currentPos < dataList.size() - 1) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // Looked up after scrollBy, so the next row is more likely to be laid out.
                        // If it is still not found, currentPos stays where it was.
                        View view2 = layoutManager.findViewByPosition(finalpos + 1);
                        if (view2 != null) {
                            // A next row with a non-video layout has no videoplayer. currentPos
                            // still advances past it, but nothing starts.
                            JZVideoPlayerStandard jz = ((JZVideoPlayerStandard) view2.findViewById(R.id.videoplayer));
                            if (jz != null) {
                                jz.startButton.performClick();
                            }
                            currentPos++;
                        }
                    }
                }
            }

        }
    }

    @Override
    public void listener1(int a) {

        Log.d("bug", "currentpos=" + currentPos);

    }


    /**
     * first and last are dataList indices, with last exclusive. Only advertisement items are
     * started. The loop stops at the first advertisement whether or not its row or player is
     * found. Example: with a header, first 0, last 4 and item 2 an advertisement, adapter position
     * 3 is started and currentPos becomes 2.
     */
    public void zidongbofang(int first, int last) {
        if(isAutoPlay) {
            for (int i = first; i < last; i++) {
                String isAd = JSON.parseObject(JSON.toJSONString(dataList.get(i))).getString("isAd");

                int finalPos = mHeaderView == null ? i : i + 1;

                if (isAd != null && isAd.equals("1")) {
                    View v = recyclerView.getLayoutManager().findViewByPosition(finalPos);

                    if (v != null) {
                        JZVideoPlayerStandard cc = ((JZVideoPlayerStandard) v.findViewById(R.id.videoplayer));

                        if (cc != null) {
                            currentPos = i;
                            ((JZVideoPlayerStandard) v.findViewById(R.id.videoplayer)).startButton.performClick();
                        }
                    }

                    break;
                }
            }
        }}





    /**
     * Stored for the next bind of a type-8 row. Players already bound keep their previous
     * interface until they are rebound.
     */
    public void setReWriteInterface(ReWriteClickEvent reWriteInterface) {
        this.reWriteInterface = reWriteInterface;
    }

    protected ReWriteClickEvent reWriteInterface;
    /**
     * Read only in onCreateViewHolder, so changing it affects only holders created afterwards.
     */
    boolean isHideReDu;



    /**
     * Needed by listener and zidongbofang to find row views by adapter position and to scroll.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    /**
     * Wires comment, like and share clicks for one item, then fetches its counts. Comment and like
     * views may be null and are then skipped. fenxiang is used without a null check.
     */
    void setToolKit(JSONObject jsonObject, ImageView dianzhan, TextView dianzhanshu, ImageView fenxiang, TextView pinglunshu, ImageView pinglun, LinearLayout dianzanLy) {
        if (pinglun != null) {
            pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users get a fresh presenter for this item's id and the dialog is
                    // shown. Others are sent to the login screen.
                    if (BaseApp.isLogin()) {
                        mCommDialogView = new CommDialogClass();
                        mCommPresenter = new CommDialogPresenter(mContext, mCommDialogView, jsonObject.getString("id"));
                        if (mCommDialogView != null) {
                            mCommDialogView.showCommDialog();
                        }
                    } else {
                        int2Activity(mContext, UserLoginActivity.class);
                    }
                }
            });
        }
        if (dianzanLy != null) {
            dianzanLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network only a toast is shown. With one, the like icon's selected
                    // state picks cancel or add, and the logged-in and logged-out branches take
                    // the same path.
                    if (NetWorkUtil.isNetworkAvailable(mContext)) {
                        if (BaseApp.isLogin()) {
                            if (dianzhan.isSelected()) {
                                cancelGoodNews(jsonObject, dianzhan, dianzhanshu);
                            } else {
                                addGoodNews(jsonObject, dianzhan, dianzhanshu);
                            }
                        } else {
                            int good_like = (int) SPUtils.get(mContext, "good_like" + jsonObject.getString("id"), 0);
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
        }
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share sheet only opens when a network is available.
                if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                    ToastUtils.showShort(mContext, "网络不给力");
                    return;
                }
                showShareDialog(jsonObject);
            }
        });
        // The count request runs when either count view is present. The item's sourceId is passed
        // as the request type, and an empty sourceId skips the fetch.
        if (pinglunshu != null || dianzhanshu != null) {
            getNewsInfoCountData(jsonObject.getString("sourceId"), jsonObject.getString("id"), pinglunshu, dianzhanshu, null);
        }
    }

    private void int2Activity(Context context, Class<? extends Activity> activity) {
        context.startActivity(new Intent(context, activity));
    }


    /**
     * Routes a row click by listType. Advertisements take priority: they open linkUrl in a web
     * window when it is non-blank and otherwise do nothing. Other items record an action through
     * startNews and start an activity. A listType outside the handled values starts nothing.
     */
    protected void setClickEvent(TouTiaoListBean touTiaoListBean) {
        String listType = touTiaoListBean.getListType();
        String storyId = touTiaoListBean.getId();

        String shortTitle = touTiaoListBean.getShortTitle() == null || touTiaoListBean.getShortTitle().equals("") ? touTiaoListBean.getTitle() : touTiaoListBean.getShortTitle();
        // The static base, to which the item's relative url is appended for the detail screens.
        String jsonUrl = UrlUtil.getStaticUrl(mContext);
        String jsonUrl1 = touTiaoListBean.getUrl();
        // Normalised through checkSeparator before being appended to the static base or passed on
        // as endJsonUrl.
        jsonUrl1 = StringUrlUtil.checkSeparator(jsonUrl1);

        if(touTiaoListBean.getIsAd()!=null&&touTiaoListBean.getIsAd().equals("1"))
        {
            String url=touTiaoListBean.getLinkUrl();
            if(url!=null&&!url.equals("")&&!url.trim().equals(""))
            {
                url= StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(mContext),url);
                WebActivity.openWebUrlWindow(mContext,url);
            }
            // An advertisement never falls through to listType routing, even when linkUrl is
            // blank.
            return ;
        }






        // Types "1" to "4" open the same detail screen with the full URL, the relative URL as
        // endJsonUrl, and the id.
        if (listType.equals("1")) {   // 文章

            startNews("open_story", touTiaoListBean);
            Goto("jsonUrl", jsonUrl + jsonUrl1, jsonUrl1, storyId, YJNewsDetailActivity.class);

        } else if (listType.equals("2")) {
            startNews("open_story", touTiaoListBean);
            Goto("jsonUrl", jsonUrl + jsonUrl1, jsonUrl1, storyId, YJNewsDetailActivity.class);
        } else if (listType.equals("3")) {
            startNews("open_story", touTiaoListBean);
            Goto("jsonUrl", jsonUrl + jsonUrl1, jsonUrl1, storyId, YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {
            startNews("open_story", touTiaoListBean);
            Goto("jsonUrl", jsonUrl + jsonUrl1, jsonUrl1, storyId, YJNewsDetailActivity.class);
        } else if (listType.equals("5")) {
            // Special topics record "open_special" and pass the relative URL without the static
            // base.
            startNews("open_special", touTiaoListBean);
            Goto("jsonUrl", jsonUrl1, storyId, ZhuanTiActivityNew.class);
        } else if (listType.equals("6")) {
            startNews("open_story", touTiaoListBean);
            Goto("jsonUrl", jsonUrl + jsonUrl1, storyId, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {
            startNews("open_story", touTiaoListBean);
            // Photo items pass the full URL under "imgs".
            Goto("imgs", jsonUrl + jsonUrl1, storyId, NewsPhotoDetailActivity.class);

        } else if (listType.equals("8")) {    //直播
            // Copies the fields the video screens read into a ZhiBoBean. The image is the "image"
            // field if non-empty, else the first of "images", else the original (null or empty)
            // "image".
            ZhiBoBean bean = new ZhiBoBean();
            bean.id = touTiaoListBean.getId();
            bean.sourceId = touTiaoListBean.getSourceId();
            if (touTiaoListBean.getImage() != null && !touTiaoListBean.getImage().equals(""))
                bean.image = touTiaoListBean.getImage();
            else if (touTiaoListBean.getImages().size() > 0)
                bean.image = (String) touTiaoListBean.getImages().get(0);
            else
                bean.image = touTiaoListBean.getImage();
            bean.description = touTiaoListBean.getDescription();
            bean.title = touTiaoListBean.getTitle();
            bean.shortTitle = touTiaoListBean.getShortTitle();
            bean.videoType = touTiaoListBean.getVideoType();
            bean.videoUrl = touTiaoListBean.getVideoUrl();
            bean.cameramans = touTiaoListBean.getCameramans();
            bean.source = touTiaoListBean.getSource();
            bean.url = touTiaoListBean.getUrl();

            // videoType "0" and "1" open the live-and-review screen with the bean. "2" opens the
            // player with only the url. "3" opens the image-text screen. Any other value, or null,
            // records nothing and opens nothing.
            if (touTiaoListBean.getVideoType() != null) {
                if (touTiaoListBean.getVideoType().equals("0")) {
                    Intent intent = new Intent(mContext, VideoLiveAndReviewActivity.class);
                    intent.putExtra("video", bean);
                    startNews("open_story", touTiaoListBean);
                    mContext.startActivity(intent);

                } else if (touTiaoListBean.getVideoType().equals("1")) {
                    Intent intent = new Intent(mContext, VideoLiveAndReviewActivity.class);
                    intent.putExtra("video", bean);
                    startNews("open_story", touTiaoListBean);
                    mContext.startActivity(intent);

                } else if (touTiaoListBean.getVideoType().equals("2")) {
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    intent.putExtra("videoJson", bean.url);
                    startNews("open_story", touTiaoListBean);
                    mContext.startActivity(intent);

                } else if (touTiaoListBean.getVideoType().equals("3")) {
                    Intent intent = new Intent(mContext, ImageTextPlayerActivity.class);
                    intent.putExtra("video", bean);
                    startNews("open_story", touTiaoListBean);
                    mContext.startActivity(intent);

                }
            }

        } else if (listType.equals("9")) {   //外链
            startNews("open_story", touTiaoListBean);
            Intent intent = new Intent(mContext, WebUrlActivity.class);
            // External links pass the relative url unchanged. No static base is added for web
            // pages.
            intent.putExtra("web", jsonUrl1);
            mContext.startActivity(intent);
        } else if (listType.equals("10")) {
            startNews("open_story", touTiaoListBean);
            Intent intent = new Intent(mContext, ZWHDetailActivity.class);
            // For listType "10" the item's url is passed as the "code" extra.
            intent.putExtra("code", jsonUrl1);
            mContext.startActivity(intent);

        } else if (listType.equals("")) {

            // An empty listType opens the article detail without recording an open action. Failure
            // to start it is shown as a toast.
            try {
                Goto("jsonUrl", jsonUrl + jsonUrl1, jsonUrl1, storyId, YJNewsDetailActivity.class);
            } catch (Exception e) {
                ToastUtils.showShort(mContext, "listType=\"\"");
            }
        }

    }

    /**
     * Puts json under the given key and the id under "id".
     */
    private void Goto(String type, String json, String id, Class activity) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtra(type, json);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    /**
     * Same as the three-argument form, plus the relative URL under "endJsonUrl".
     */
    private void Goto(String type, String json, String endJsonurl, String Id, Class activity) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtra(type, json);
        intent.putExtra("endJsonUrl", endJsonurl);
        intent.putExtra("id", Id);
        mContext.startActivity(intent);
    }


    /**
     * 显示分享面板
     */
    private void showShareDialog(JSONObject jsonObject) {
        // Each platform icon dismisses the sheet, starts the share with codes 1 to 4 through
        // sharePlatform, and reports the share through shareStory. The report is sent when the
        // share starts, not after it succeeds.
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.share_bottom_sheet, null);
        ImageView wxCircleIV = (ImageView) mDialogView.findViewById(R.id.share_wxcircle);
        ImageView wxIV = (ImageView) mDialogView.findViewById(R.id.share_wx);
        ImageView sinaIV = (ImageView) mDialogView.findViewById(R.id.share_sina);
        ImageView qqIV = (ImageView) mDialogView.findViewById(R.id.share_qq);
        TextView cancelTV = (TextView) mDialogView.findViewById(R.id.share_cancel);
        wxIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                sharePlatform(setWeb(jsonObject), 1);
                shareStory(jsonObject);
            }
        });

        wxCircleIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                sharePlatform(setWeb(jsonObject), 2);
                shareStory(jsonObject);
            }
        });
        sinaIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                sharePlatform(setWeb(jsonObject), 3);
                shareStory(jsonObject);
            }
        });
        qqIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                sharePlatform(setWeb(jsonObject), 4);
                shareStory(jsonObject);

            }
        });


        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();

            }
        });

        mBottomSheetDialog.setContentView(mDialogView);
        mBottomSheetDialog.show();
    }

    /**
     * Builds the shared link from the API base and the item id.
     */
    private UMWeb setWeb(JSONObject jsonObject) {
        String url1 = UrlUtil.getApiUrl(mContext);
        UMWeb web = new UMWeb(url1 + "mobile/view/share_show?source_type=news_detail&source_id=" + jsonObject.getString("id"));

        //缩略图
        UMImage image;
        // The thumbnail is the item's headImage on the static base, or the app launcher icon when
        // headImage is missing.
        if (jsonObject.getString("headImage") != null && !jsonObject.getString("headImage").equals("")) {
            String imageUrl = UrlUtil.getStaticUrl(mContext) + StringUrlUtil.checkSeparator(jsonObject.getString("headImage"));
            image = new UMImage(mContext, imageUrl);
        } else {
            image = new UMImage(mContext, R.mipmap.ic_launcher);

        }


        web.setThumb(image);


        String summary = jsonObject.getString("description");
        if (summary != null && !summary.equals("")) {
            // The description is cut to 50 characters. For example, an 80-character summary keeps
            // its first 50, and a 50-character one is kept whole. A missing description leaves the
            // UMWeb without one.
            if (summary.length() >= 50) {
                summary = summary.substring(0, 50);
                web.setDescription(summary);
            } else
                web.setDescription(summary);
        }
        web.setTitle(jsonObject.getString("title"));
        return web;
    }


    /**
     * Type codes 1 to 4 map to SHARE_MEDIA.WEIXIN, WEIXIN_CIRCLE, SINA and QQ, in the order the
     * sheet passes them. Any other code shares nothing. The Activity comes from
     * WindowUtil.findActivity so ShareAction gets one even when mContext is a wrapper.
     */
    private void sharePlatform(UMWeb web, int type) {
        ShareBoardConfig shareConfig = new ShareBoardConfig();
        shareConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        shareConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareConfig.setCancelButtonVisibility(true);
        shareConfig.setIndicatorVisibility(false);

        if (type == 1) {
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        } else if (type == 2) {
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        } else if (type == 3) {
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        } else if (type == 4) {
            new ShareAction(WindowUtil.findActivity(mContext)).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }

    /**
     * Shared by every share action. Both a result and an error report the same "Forward" analytics
     * event, while start and cancel are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            com.umeng.socialize.utils.Log.d("plat","platform"+share_media);

            MobclickAgent.onEvent(mContext,"Forward");




        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            MobclickAgent.onEvent(mContext,"Forward");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Reports a share to the backend. Logged-in users are identified by token, others by the
     * stored user_id or "". The response is ignored either way.
     */
    private void shareStory(JSONObject jsonObject) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(mContext);
        // Reads the BaseApp.isLogin field, while setToolKit calls BaseApp.isLogin().
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(mContext, "user_id", "");
            if (user_id != null && !user_id.equals(""))
                model.user_id = user_id;
            else model.user_id = "";
        }
        model.share_type = "0";
        model.data_id = jsonObject.getString("id");
        model.count = "1";

        Commrequest.collectAction(mContext, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {

            }

            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {

            }
        });
    }

    /**
     * Records an action, such as "open_story", for a list item using the same identity rule as
     * shareStory. It sends no share_type, and the response is ignored.
     */
    private void startNews(String action, TouTiaoListBean touTiaoListBean) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(mContext);
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(mContext, "user_id", "");
            Log.i("ShareP_user_id1", user_id);
            if (user_id != null && !user_id.equals(""))
                model.user_id = user_id;
            else model.user_id = "";
        }
        model.data_id = touTiaoListBean.getId();
        model.count = "1";

        Commrequest.collectAction(mContext, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {

            }

            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {

            }
        });
    }

    /**
     * Same report as the bean overload, keyed by a plain id.
     */
    private void startNews(String action, String id) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(mContext);
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(mContext, "user_id", "");
            Log.i("ShareP_user_id2", user_id);
            if (user_id != null && !user_id.equals(""))
                model.user_id = user_id;
            else model.user_id = "";
        }

        model.data_id = id;
        model.count = "1";

        Commrequest.collectAction(mContext, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {

            }

            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {

            }
        });
    }







    /**
     * Sends a cancel-like request only when the item has a non-empty id. On success it flips the
     * icon's selected state and lowers the shown count by one, showing zero as blank. For example,
     * "5" becomes "4" and "1" becomes "". A failure only shows its message as a toast.
     */
    private void cancelGoodNews(final JSONObject jsonObject, final ImageView like_good, final TextView like_count) {
        final GoodNewsModel model = new GoodNewsModel();
        model.token = BaseApp.getToken();
        if (jsonObject != null && jsonObject.getString("id") != null && !jsonObject.getString("id").equals("")) {
            model.story_id = jsonObject.getString("id");
            Commrequest.cancelGoodNews(mContext, model, new ResponseListener() {
                @Override
                public void onFailure(BaseJsonBean response, String errorMsg) {
                    com.raltetix.news.utils.ToastUtils.showShort(mContext, errorMsg);
                }

                @Override
                public void onResponse(BaseJsonBean response, int statusCode) {
                    like_good.setSelected(!like_good.isSelected());
                    String text = like_count.getText().toString();
                    if (text != null && !text.equals("")) {
                        int count = Integer.parseInt(text);
                        if (count >= 1) {
                            count -= 1;
                            if (count == 0) {
                                like_count.setText("");
                            } else {
                                like_count.setText(String.valueOf(count));
                            }
                        }
                    } else {
                        like_count.setText("");
                    }
                }
            });
        }
    }


    /**
     * Sends a like request only when the item has a non-empty id. On success it flips the icon and
     * adds one to the shown count, with blank counting as zero, so blank becomes "1". It also
     * bumps a per-story counter stored under "good_like" plus the id, for example 0 to 1.
     */
    private void addGoodNews(final JSONObject jsonObject, final ImageView like_good, final TextView like_count) {
        final GoodNewsModel model = new GoodNewsModel();
        model.token = BaseApp.getToken();
        if (jsonObject != null && jsonObject.getString("id") != null && !jsonObject.getString("id").equals("")) {
            model.story_id = jsonObject.getString("id");
            Commrequest.addGoodNews(mContext, model, new ResponseListener() {
                @Override
                public void onFailure(BaseJsonBean response, String errorMsg) {
                    // This specific server message is treated as "already liked": the icon is set
                    // selected and the count is raised as on success, but the stored counter is
                    // not touched.
                    if (errorMsg.equals("不能重复点赞!")) {
                        like_good.setSelected(true);
                        String text = like_count.getText().toString();
                        if (text != null && !text.equals("")) {
                            int count = Integer.parseInt(text);
                            like_count.setText(String.valueOf(count + 1));
                        } else {
                            like_count.setText("1");
                        }
                    }
                }

                @Override
                public void onResponse(BaseJsonBean response, int statusCode) {

                    like_good.setSelected(!like_good.isSelected());
                    String text = like_count.getText().toString();
                    if (text != null && !text.equals("")) {
                        int count = Integer.parseInt(text);
                        like_count.setText(String.valueOf(count + 1));
                    } else {
                        like_count.setText("1");
                    }

                    int good_like = (int) SPUtils.get(mContext, "good_like" + model.story_id, 0);
                    if (good_like > 0) {
                        good_like = good_like + 1;
                        SPUtils.put(mContext, "good_like" + model.story_id, good_like);
                    } else {
                        good_like = good_like + 1;
                        SPUtils.put(mContext, "good_like" + model.story_id, good_like);
                    }
                }
            });
        }
    }


    /**
     * Fills comment, like and optional collection counts, showing "0" as blank. An empty type
     * skips everything. Offline, it reads a cached response stored under storyId and does nothing
     * if none exists. Online, it requests fresh counts. This method never writes the cache it
     * reads.
     */
    private void getNewsInfoCountData(final String type, final String storyId, final TextView comment_count, final TextView like_count, final TextView collectionCount) {
        if (type != null && !type.equals("")) {
            if (!NetWorkUtil.isNetworkAvailable(mContext)) {
                String json = (String) SPUtils.get(mContext, storyId, "");
                if (json != null && !json.equals("")) {
                    BaseJsonBean baseJsonBean = JSON.parseObject(json, BaseJsonBean.class);
                    // The cached value is a whole serialized BaseJsonBean, so its object string is
                    // parsed a second time to reach the counts.
                    JSONObject jsonObject = JSON.parseObject(baseJsonBean.object);
                    if (jsonObject.getString("commentCount").equals("0")) {
                        comment_count.setText("");
                    } else {
                        comment_count.setText(jsonObject.getString("commentCount"));
                    }
                    if (jsonObject.getString("goodCount").equals("0")) {
                        like_count.setText("");
                    } else {
                        like_count.setText(jsonObject.getString("goodCount"));
                    }
                    if (collectionCount != null) {
                        if (jsonObject.getString("collectionCount").equals("0")) {
                            collectionCount.setText("");
                        } else {
                            collectionCount.setText(jsonObject.getString("collectionCount"));
                        }
                    }
                }
                return;
            }
            Commrequest.getGOOdCommentCount(mContext, type, storyId, new ResponseListener() {
                @Override
                public void onFailure(BaseJsonBean response, String errorMsg) {

                }

                @Override
                public void onResponse(BaseJsonBean response, int statusCode) {
                    System.out.println(response.object);
                    // An empty response body leaves the views unchanged.
                    if (response.object != null && !response.object.equals("")) {
                        JSONObject jsonObject = JSON.parseObject(response.object);
                        if (jsonObject.getString("commentCount").equals("0")) {
                            comment_count.setText("");
                        } else {
                            comment_count.setText(jsonObject.getString("commentCount"));
                        }
                        if (jsonObject.getString("goodCount").equals("0")) {
                            like_count.setText("");
                        } else {
                            like_count.setText(jsonObject.getString("goodCount"));
                        }
                        if (collectionCount != null) {
                            if (jsonObject.getString("collectionCount").equals("0")) {
                                collectionCount.setText("");
                            } else {
                                collectionCount.setText(jsonObject.getString("collectionCount"));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * With no cameramans, the tag shows source or else "时间：" plus publishTime, or is hidden when
     * both are missing. The icon then comes from a source-to-name map. With cameramans, the tag
     * lists the first one or two names after "作者：" and the first person's avatar is loaded. Both
     * images are requested at 40 dp.
     */
    void shezhi(JSONObject jsonObject, TextView tag, ImageView imageView) {
        if (jsonObject.getJSONArray("cameramans") == null || jsonObject.getJSONArray("cameramans").size() == 0) {
            String source = jsonObject.getString("source");
            if (source != null && !source.equals("")) {
                tag.setTextColor(mContext.getResources().getColor(R.color.black));
                tag.setText(source);
            } else if (jsonObject.getString("publishTime") != null && !jsonObject.getString("publishTime").equals("")) {
                tag.setTextColor(mContext.getResources().getColor(R.color.black));
                tag.setText("时间：" + jsonObject.getString("publishTime"));
            } else tag.setVisibility(View.GONE);
            // 40 dp converted to pixels, for example 120 px at a density of 3.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());


            // A map stored under "sourceIconConfig" takes precedence. The bundled asset file of
            // the same name is the default.
            String configJson = (String) SPUtils.get(mContext, "sourceIconConfig", AssertFileController.getAssetsData("sourceIconConfig.json", mContext));

            JSONObject configObj = JSON.parseObject(configJson);
            String imgUrl = "";
            // Sources without an entry use the icon mapped under "其它".
            if (configObj.containsKey(source)) {
                imgUrl = configObj.getString(source);
            } else imgUrl = configObj.getString("其它");

            String sourceUrl = "/public_resource/source/icon/" + imgUrl + ".png";
            sourceUrl = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(mContext), sourceUrl);
            Log.d("bug", "urlicon=" + sourceUrl);
            GlideApp.with(mContext).load(sourceUrl).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(width, height)).placeholder(R.mipmap.zwh_default).error(R.mipmap.full_logo).into(imageView);
        } else {

            JSONArray authors_json = jsonObject.getJSONArray("cameramans");
            tag.setTextColor(mContext.getResources().getColor(R.color.black));
            // Two or more cameramans show the first two names separated by a space. Exactly one
            // shows that single name.
            tag.setText(authors_json.size() > 1 ? "作者：" + JSON.parseObject(authors_json.get(0).toString()).getString("name") + " " + JSON.parseObject(authors_json.get(1).toString()).getString("name") : "作者：" + JSON.parseObject(authors_json.get(0).toString()).getString("name"));

            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
            // The avatar path is built from the first person's id, with a directory part that
            // CommentPathUtil derives from that id.
            String address = "asset/user/" + CommentPathUtil.getPath(JSON.parseObject(authors_json.get(0).toString()).getString("id")) + "/" + JSON.parseObject(authors_json.get(0).toString()).getString("id") + "/avter.jpg";
            Log.d("bug", "path=" + address);
            String url = UrlUtil.getStaticUrl(mContext);

            if (address != null) {
                String imgUrl = StringUrlUtil.checkSeparator(address);
                // The path is relative, so it is put through checkSeparator and appended to the
                // static base.
                String strUrl = address.startsWith("http") ? address : (url + imgUrl);

                GlideApp.with(mContext).load(strUrl).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(width, height)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(imageView);
            }
        }
    }



}
