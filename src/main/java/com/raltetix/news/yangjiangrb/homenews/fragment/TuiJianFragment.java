/*
 * Drives a recommended-news feed screen: a banner, a scrolling announcement line and a paged news
 * list. On activity creation it resolves three URLs through SubjectCodeQueryUtil (feed, banner
 * focus list, announcement list) and starts a pull-to-refresh, which issues all three requests.
 * Each network callback stores its parsed bean in a field and posts a numbered message to the
 * main-thread handler: 2 builds the banner, 3 stores announcement titles and starts a ticker
 * thread, 4 hands the feed to the adapter, and 11 advances the announcement text. Feed entries
 * whose ids also appear in the banner or hot list are removed, and later pages are appended to the
 * first page using its saved sid. Taps record an action through startNews and open a detail screen
 * chosen by listType.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.AutoVerticalScrollTextView;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.JsonListActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.YangJiangHaoListAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZTChildListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZTDetailBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.homenews.model.tuijian.hotList.HotListBean;
import com.raltetix.news.yangjiangrb.homenews.model.tuijian.tuijianFocus.TuiJianFocusBean;
import com.raltetix.news.yangjiangrb.homenews.model.tuijian.tujianList.TuiJianListBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.target.Target;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the element type the adapter sees; dataList is really a fastjson JSONArray cast to List<T>,
 * so elements are JSONObjects at runtime.
 */
public class TuiJianFragment<T> extends BaseAppFragment {

    /**
     * Argument keys written by newInstance and read back in onCreateView into title and
     * subjectCode.
     */
    private static final String KEY = "key";
    private static final String CODE = "code";
    private JZVideoPlayerStandard jzVideoPlayer;
    private BannerView mBanner;
    TextView hotIcon;
    private LinearLayout gonggaoLy;
    AutoVerticalScrollTextView verticalScrollTextView;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    /**
     * Set by initView so that the first onResume after view creation skips the stale-data check;
     * onResume clears it.
     */
    boolean isInit;
    TextView news_title;
    private TextView refresh;
    /**
     * Latest banner response; used by message 2 and to drop banner items from feed pages.
     */
    TuiJianFocusBean tuiJianFocusBean;
    private RecyclerView recyclerview;
    private SmartRefreshLayout refreshLayout;
    String jsonUrl;
    String focusUrl;
    String gonggaoUrl;
    /**
     * Paging token taken from the first page's response and appended as "&sid=" to every
     * later-page request.
     */
    String sid;
    /**
     * Accumulated feed: replaced when a first page arrives, extended in place by later pages.
     */
    TuiJianListBean tuiJianListBean;
    /**
     * The feed list filled in onCreateView; its adapter carries the banner and announcement header
     * view.
     */
    RecyclerView recyclerView;
    YangJiangHaoListAdapter adapter;
    HotListBean hotListBean;
    /**
     * Created and started on the first message 3 only; later announcement loads reuse the running
     * thread because this stays non-null.
     */
    Thread thread;
    LinearLayout image_container_id;
    /**
     * Volatile because onResume and onPause write it on the main thread while the ticker thread
     * reads it; it gates whether ticks are posted.
     */
    private volatile boolean haveGonggao=false;
    /**
     * Loop condition of the ticker thread; onDestroy clears it and the thread ends after its
     * current sleep, at most 6 s later.
     */
    private volatile boolean isRunning = true;
    /**
     * Announcement items replaced by message 3 and read both by message 11 and by the tap on the
     * scrolling text.
     */
    private ArrayList<ToutiaoFocusBean> hotList = new ArrayList<>();
    /**
     * Ticker loop: while the page is visible it posts message 11 every 6 s; otherwise it polls the
     * flag every 200 ms, so a resume restarts ticking within about 200 ms. Example: resumed at
     * t=0, ticks arrive at 0, 6 and 12 s.
     */
    Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRunning) {
                if (haveGonggao) {
                    handler.sendEmptyMessage(11);
                    SystemClock.sleep(6 * 1000);
                } else {
                    SystemClock.sleep(200);
                }
            }
        }
    };
    /**
     * Must stay a JSONArray, because zhixing casts it back to JSONArray to edit an element in
     * place.
     */
    List<T> dataList;
    /**
     * Count of announcement ticks; the shown item and the tapped item are both number %
     * hotList.size().
     */
    private int number;
    private String title = "";
    private String subjectCode="";
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * network callbacks and the ticker thread post here before touching views.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Round-trips the focus pictures through JSON to turn them into
                    // ToutiaoFocusBean objects; tuiJianFocusBean has just been set by
                    // getFoucusList before this message is sent.
                    List<ToutiaoFocusBean> dmList = JSON.parseArray(JSON.toJSON(tuiJianFocusBean.getFocusPic()).toString(), ToutiaoFocusBean.class);
                    setBanner(dmList);
                    break;
                case 3:
                    // Replaces hotList with a fresh list, so the ticker picks up new titles on its
                    // next tick without restarting.
                    String json2 = JSON.toJSON(hotListBean.getPage_data()).toString();
                    hotList = (ArrayList<ToutiaoFocusBean>) JSON.parseArray(json2, ToutiaoFocusBean.class);
                    if (thread == null) {
                        thread = new Thread(mBackgroundRunnable);
                        thread.start();
                    }
                    break;
                case 4:
                    // Gives the adapter the current dataList and redraws all rows, since messages
                    // from both getJsonList and zhixing end here.
                    adapter.setDataList(dataList);
                    adapter.notifyDataSetChanged();
                    break;
                case 11:
                    // With an empty list nothing changes and the announcement bar stays hidden.
                    if(hotList.size()>0) {
                        gonggaoLy.setVisibility(View.VISIBLE);
                        // The scroll animation is skipped on the very first tick, when number is
                        // still 0.
                        if (number != 0) {
                            verticalScrollTextView.next();
                        }
                        number++;
                        // Example with three items: first tick makes number 1 and shows item 1,
                        // second shows item 2, third wraps to item 0; with one item, item 0 is
                        // always shown.
                        verticalScrollTextView.setText(hotList.get(number % hotList.size()).getTitle());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Has to run before reLoad, which only issues requests when focusUrl is non-empty;
     * onActivityCreated calls it before autoRefresh.
     */
    private void getJsonData() {
        SubjectCodeQueryUtil.getSubjectBean(getActivity(),subjectCode);
        // Feed URL comes from the home-page lookup, the banner list from the home data, and the
        // announcement list from the subject with code "gonggao".
        jsonUrl = SubjectCodeQueryUtil.getShouYeUrl(getContext());
        focusUrl = SubjectCodeQueryUtil.getHomeData(getActivity()).focusList;
        gonggaoUrl = SubjectCodeQueryUtil.getSubjectBean(getActivity(),"gonggao").jsonUrl;
        Log.d("bug","jsonUrl:"+jsonUrl);
        Log.d("bug","focusUrl:"+focusUrl);
        Log.d("bug","gonggaoUrl:"+gonggaoUrl);
    }

    /**
     * Keeps title and subject code in the arguments Bundle so they are read back in onCreateView,
     * before getJsonData uses subjectCode.
     */
    public static TuiJianFragment newInstance(String title,String code) {
        TuiJianFragment fragment1 = new TuiJianFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, title);
        bundle.putString(CODE, code);
        fragment1.setArguments(bundle);
        return fragment1;
    }

    /**
     * Resets the no-more-data footer, then fires the banner, announcement and first-page feed
     * requests; the refresh spinner is closed by the banner callback on success or failure, and
     * closed at once when no banner URL is known.
     */
    private void reLoad() {
        refreshLayout.setNoMoreData(false);
        if(focusUrl!=null && !focusUrl.equals("")){
            getFoucusList();
            getHotList();
            getJsonList(1);
        }else{
            refreshLayout.finishRefresh();
        }
    }

    /**
     * For each feed item of listType "5" it starts getCode with that item's index; zhixing later
     * writes into dataList at the same index, which matches this list's order when dataList was
     * last rebuilt from it.
     */
    void DataPretreatment() {
        for (int i = 0; i < tuiJianListBean.getData().getResult().getPage_data().size(); i++) {
            if (tuiJianListBean.getData().getResult().getPage_data().get(i).getListType().equals("5")) {
                getCode(i, tuiJianListBean.getData().getResult().getPage_data().get(i).getTitle(), tuiJianListBean.getData().getResult().getPage_data().get(i).getUrl());
            }
        }
    }

    /**
     * Copies each focus bean into a BannerItem, installs a fresh view factory, then replaces the
     * banner data and starts it.
     */
    private void setBanner(List<ToutiaoFocusBean> dmList) {
        List<BannerItem> dataList = new ArrayList<BannerItem>();
        for (int i = 0; i < dmList.size(); i++) {
            ToutiaoFocusBean bean = dmList.get(i);
            BannerItem item = new BannerItem();
            item.image = bean.getImage();
            item.title = bean.getTitle();
            item.shortTitle=bean.getShortTitle();
            item.id=bean.getId();;
            item.sourceId=bean.getSourceId();;
            item.listType=bean.getListType();
            item.url=bean.getUrl();
            item.imageList=bean.getImageList();
            item.imageCount=bean.getImageCount();
            item.videoType=bean.getVideoType();
            item.videoUrl=bean.getVideoUrl();
            dataList.add(item);
        }
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(dataList);
        mBanner.start();
    }
    /**
     * Builds one ImageView per banner item and wires its tap to a destination chosen by the item's
     * listType.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(final BannerItem item, final int position, ViewGroup container) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);

            String address =item.url;
            String staticUrl = UrlUtil.getResStaticUrl(getActivity());
            // endJsonUrl is the item URL passed through StringUrlUtil.checkSeparator; most news
            // types prefix it with the resource static base.
            final String endJsonUrl = StringUrlUtil.checkSeparator(address);
            final String type=item.listType;
            final String id=item.id;
            final String title;
            String tempShortTitle = item.shortTitle;
            String tempTitle = item.title;

            // A non-empty short title is preferred over the full title.
            if(tempShortTitle!=null && !tempShortTitle.equals("")){
                title=tempShortTitle;
            }else if(tempTitle!=null && !tempTitle.equals("")){
                title=tempTitle;
            }
            String tempImage = item.image;
            // Relative images are prefixed with the static base, e.g. "/a.jpg" becomes staticUrl +
            // "/a.jpg"; anything starting with "http" is used as is. item.image must be non-null.
            String image = tempImage.startsWith("http") ? tempImage : staticUrl + item.image;

            // In no-picture mode only the default image is shown; otherwise Glide loads at the
            // original size, with the default image as placeholder and error image.
            if(ReadNoPicMode.isReadNoPicMode(getActivity())){
                view.setImageResource(R.mipmap.banner_default);
            }else {
                GlideApp.with(getActivity())
                        .load(image)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(view);
                Log.i("bug","执行3");
                if(getActivity()==null){
                    Log.i("bug","图片没加载出来是因为context=null");
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 to 4 share one path: record "open_story" and open the news detail
                    // with both the full URL and the relative endJsonUrl. Type 5 records
                    // "open_special" and opens the topic screen with the relative URL only; 6
                    // opens the detail without the endJsonUrl extra; 7 opens the photo viewer
                    // under "imgs"; 8 opens video screens; 9 a web page; 10 the ZWH detail under
                    // "code". Any other type does nothing, and type must be non-null.
                    if(type.equals("1")){
                        startNews("open_story",id);
                        Goto("jsonUrl", staticUrl + endJsonUrl,endJsonUrl, id,YJNewsDetailActivity.class);
                    }else if(type.equals("2")){
                        startNews("open_story",id);
                        Goto("jsonUrl", staticUrl + endJsonUrl,endJsonUrl, id,YJNewsDetailActivity.class);

                    }else if(type.equals("3")){
                        startNews("open_story",id);
                        Goto("jsonUrl", staticUrl + endJsonUrl,endJsonUrl, id,YJNewsDetailActivity.class);

                    }else if(type.equals("4")){
                        startNews("open_story",id);
                        Goto("jsonUrl", staticUrl + endJsonUrl,endJsonUrl, id,YJNewsDetailActivity.class);

                    }else if(type.equals("5")){
                        startNews("open_special",id);
                        Goto("jsonUrl", endJsonUrl, id, ZhuanTiActivity.class);
                    }else if(type.equals("6")){
                        startNews("open_story",id);
                        Goto("jsonUrl", staticUrl+endJsonUrl, id, YJNewsDetailActivity.class);
                    }else if(type.equals("7")){
                        startNews("open_story",id);
                        Goto("imgs", staticUrl+endJsonUrl, id, NewsPhotoDetailActivity.class);
                    }else if(type.equals("8")){
                        // Video fields are copied into a ZhiBoBean passed as "video"; videoType 0
                        // and 1 both open the live/review screen, 2 opens the player and also
                        // passes the URL as "videoJson", 3 opens the image-text player, and other
                        // values do nothing.
                        ZhiBoBean zhiBoBean = new ZhiBoBean();
                        zhiBoBean.id = item.id;
                        zhiBoBean.sourceId = item.sourceId;
                        zhiBoBean.image = item.image;
                        zhiBoBean.videoType = item.videoType;
                        zhiBoBean.videoUrl = item.videoUrl;
                        zhiBoBean.url = item.url;
                        String videoType=zhiBoBean.videoType;
                        if (videoType.equals("0")){
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            getActivity().startActivity(intent);
                        }else if (item.videoType.equals("1")){
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            getActivity().startActivity(intent);
                        }else if (item.videoType.equals("2")){
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            intent.putExtra("videoJson", zhiBoBean.url);
                            getActivity().startActivity(intent);
                        }else if (item.videoType.equals("3")){
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            getActivity().startActivity(intent);
                        }
                    }else if(type.equals("9")){
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", endJsonUrl);
                        getActivity().startActivity(intent);
                    }else if(type.equals("10")){
                        Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
                        intent.putExtra("code", endJsonUrl);
                        getActivity().startActivity(intent);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Starts activity s with three extras: the URL under the caller-chosen KEY, the relative URL
     * under "endJsonUrl", and "id".
     */
    private void Goto(String KEY, String jsonUrl, String endJosnUrl, String id,Class s) {
        Intent intent = new Intent(getContext(), s);
        intent.putExtra(KEY, jsonUrl);
        intent.putExtra("endJsonUrl",endJosnUrl);
        intent.putExtra("id", id);
        getContext().startActivity(intent);
    }

    /**
     * Same as the other Goto but without the "endJsonUrl" extra.
     */
    private void Goto(String KEY, String jsonUrl,String id, Class s) {
        Intent intent = new Intent(getContext(), s);
        intent.putExtra(KEY, jsonUrl);
        intent.putExtra("id", id);
        getContext().startActivity(intent);
    }

    /**
     * The loading overlay shown here is hidden by the first feed response that gets past the
     * success check, or by a feed failure.
     */
    void initView(View view) {
        isInit = true;
        loading = view.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        loading_progress = view.findViewById(R.id.loading_progress);
        refresh = view.findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Pull-down reloads everything through reLoad; pull-up asks for a later page, and any page
        // number other than 1 behaves the same.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getJsonList(2);
            }
        });
    }
    /**
     * Binds the header view that onCreateView attaches to the adapter, so the banner and
     * announcement bar scroll with the list.
     */
    void initViewH(View view) {
        news_title=view.findViewById(R.id.news_title);
        mBanner = (BannerView)view. findViewById(R.id.bannerView);
        verticalScrollTextView = view.findViewById(R.id.verticalText);
        // Opens the announcement now on screen, using the same number % size index as message 11;
        // this path uses getStaticUrl, not the resource base the banner uses.
        verticalScrollTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hotList.size()>0) {
                    String staticUrl = UrlUtil.getStaticUrl(getActivity());
                    startNews("gonggao", hotList.get(number % hotList.size()).getId());
                    Goto("jsonUrl", staticUrl + hotList.get(number % hotList.size()).getUrl(), hotList.get(number % hotList.size()).getUrl(), hotList.get(number % hotList.size()).getId(), YJNewsDetailActivity.class);
                }
            }
        });
        gonggaoLy=view.findViewById(R.id.bannerTextView_layout);
        //公告栏默认隐藏
        gonggaoLy.setVisibility(View.GONE);
        hotIcon=view.findViewById(R.id.hot_icon);
        // Shows the full hot list in JsonListActivity as serialized JSON; taps before the list has
        // loaded are ignored.
        hotIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hotListBean != null) {
                    Intent intent = new Intent(getContext(), JsonListActivity.class);
                    intent.putExtra("list", JSON.toJSON(hotListBean.getPage_data()).toString());
                    intent.putExtra("title", "热门资讯");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Runs after onCreateView has read subjectCode from the arguments, so the URL lookup sees it;
     * autoRefresh then fires onRefresh, which calls reLoad.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getJsonData();
        refreshLayout.autoRefresh();
    }

    /**
     * Both layouts are inflated without a parent; the header goes to the adapter, not into the
     * fragment layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tuijian, null);
        View headView = inflater.inflate(R.layout.header_advertisement_view2, null);
        initView(view);
        initViewH(headView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(KEY);
            subjectCode = bundle.getString(CODE);
        }
        recyclerView = view.findViewById(R.id.recycle_view);
        adapter = new YangJiangHaoListAdapter<T>(getContext());
        adapter.setHeaderView(headView);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * The refresh spinner is closed on both outcomes; the banner is built on the handler thread
     * through message 2.
     */
    void getFoucusList() {
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
                Log.d("json=", msg);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int code) {
                Log.d("json=", baseJsonBean.object);
                tuiJianFocusBean = JSON.parseObject(baseJsonBean.object, TuiJianFocusBean.class);
                refreshLayout.finishRefresh();
                handler.sendEmptyMessage(2);
            }
        }, focusUrl);
    }

    /**
     * Leaves the refresh spinner alone; message 3 copies the items into hotList and starts the
     * ticker if needed.
     */
    void getHotList() {
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
                Log.d("json=", msg);
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int code) {
                Log.d("json=", baseJsonBean.object);
                hotListBean = JSON.parseObject(baseJsonBean.object, HotListBean.class);
                handler.sendEmptyMessage(3);
            }
        }, gonggaoUrl);
    }

    void getJsonList(final int page) {
        String url;
        // The first page is requested without sid. Later pages append "&sid=" with the value saved
        // from the last first-page response, so any page other than 1 behaves the same. If no
        // first page is held yet, the request is made as a first page.
        final boolean firstPage = page == 1 || tuiJianListBean == null;
        if (firstPage) {
            url = "";
        } else {
            url ="&sid="+sid;
        }
        // The combined URL is stored back into jsonUrl, so each later call passes the already
        // combined value to ResUrl again.
        String apiUrl=UrlUtil.getStaticUrl(getContext());
        jsonUrl = StringUrlUtil.ResUrl(apiUrl, jsonUrl);
        Commrequest.getJsonData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
                Log.d("json=", msg);
                // Only a load-more spinner is closed here; a first-page refresh is closed by the
                // banner callback instead.
                if (page != 1) {
                    refreshLayout.finishLoadMore();
                }
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int code) {
                Log.d("json=", baseJsonBean.object);
                // Time of the last feed response, written before the result code is checked;
                // onResume compares against it to decide on a 30-minute auto-refresh.
                SPUtils.put(getContext(),"tuijianshijian",System.currentTimeMillis());
                TuiJianListBean thistuiJianListBean = JSON.parseObject(baseJsonBean.object, TuiJianListBean.class);
                // Fewer than 10 items on any page marks the end, e.g. a later page with 7 items
                // closes load-more with no more data. The count is taken before duplicates are
                // removed below.
                if (thistuiJianListBean.getCode().equals("success")) {
                    if (page == 1) {
                            if (thistuiJianListBean.getData().getResult().getPage_data().size() < 10) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                    } else {
                        if (thistuiJianListBean.getData().getResult().getPage_data().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }else {
                    ToastUtils.show(getContext(),"网络请求失败",1000);
                    if (page != 1) {
                        refreshLayout.finishLoadMore();
                    }
                    return ;
                }
                // For each banner id the first feed item with the same id is removed; the break
                // right after remove keeps the inner index valid. Example: banner ids {A, B} and
                // page [A, C, B] leave [C].
                if(tuiJianFocusBean!=null) {
                    for (int i = 0; i < tuiJianFocusBean.getFocusPic().size(); i++) {
                        for (int j = 0; j < thistuiJianListBean.getData().getResult().getPage_data().size(); j++) {
                            if (tuiJianFocusBean.getFocusPic().get(i).getId().equals(thistuiJianListBean.getData().getResult().getPage_data().get(j).getId())) {
                                thistuiJianListBean.getData().getResult().getPage_data().remove(j);
                                break;
                            }
                        }
                    }
                }
                // The same removal for the hot list, applied to what the banner pass left.
                if(hotListBean!=null) {
                    for (int i = 0; i < hotListBean.getPage_data().size(); i++) {
                        for (int j = 0; j < thistuiJianListBean.getData().getResult().getPage_data().size(); j++) {
                            if (hotListBean.getPage_data().get(i).getId().equals(thistuiJianListBean.getData().getResult().getPage_data().get(j).getId())) {
                                thistuiJianListBean.getData().getResult().getPage_data().remove(j);
                                break;
                            }
                        }
                    }
                }
                // A first page replaces the list and saves its sid; later pages are appended to
                // it, so every later request reuses the first page's sid.
                if (firstPage) {
                    tuiJianListBean = thistuiJianListBean;
                    sid = thistuiJianListBean.getData().getSid();
                } else {
                    tuiJianListBean.getData().getResult().getPage_data().addAll(thistuiJianListBean.getData().getResult().getPage_data());
                }
                // The whole accumulated list is serialized again so dataList becomes a fresh
                // JSONArray of JSONObjects that zhixing can edit in place.
                JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(tuiJianListBean.getData().getResult().getPage_data()));
                dataList=(List<T>) jsonArray;
                handler.sendEmptyMessage(4);
                loading.setVisibility(View.GONE);
            }
        }, jsonUrl+url);
    }

    /**
     * Loads the topic detail at url and passes its first child's code and jsonUrl on to zhixing; a
     * topic with no children stops here.
     */
    void getCode(final int position, final String title, final String url) {
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
                Log.d("json=", msg);
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int code) {
                Log.d("json=", baseJsonBean.object);
                ZTDetailBean bean = JSON.parseObject(baseJsonBean.object, ZTDetailBean.class);
                List<ZTChildListBean> child = bean.children;
                if (child != null && child.size() > 0) {
                    zhixing(position, title, bean.children.get(0).code, bean.children.get(0).jsonUrl);
                }
            }
        }, url);
    }

    /**
     * Fetches the child list's page_data and stores it under "ztList" on the dataList element at
     * position, then reposts message 4; position must still be inside dataList.
     */
    void zhixing(final int position, final String title, String code, String url) {
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
                Log.d("json=", msg);
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int code) {
                Log.d("json=", baseJsonBean.object);
                JSONObject  jsonObject = JSON.parseObject(baseJsonBean.object);
                JSONArray childList = jsonObject.getJSONArray("page_data");
                JSONArray array = (JSONArray) dataList;
                JSONObject object = (JSONObject) array.get(position);
                object.put("ztList",childList);
                dataList = (List<T>) array;
                handler.sendEmptyMessage(4);
            }
        }, url);
    }

    /**
     * Ends the ticker loop; the thread exits after its current sleep.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    /**
     * Stops analytics page timing and pauses announcement ticks while the page is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
        haveGonggao=false;
    }

    /**
     * The first resume after view creation only clears isInit, since onActivityCreated already
     * refreshes. Later resumes refresh when the last feed response is older than 30 minutes
     * (1,800,000 ms), e.g. saved at T and resumed at T+31 min; a stored 0 means no feed has loaded
     * yet and skips the refresh.
     */
    @Override
    public void onResume() {
        Log.d("bug", "deviceId=" + ExampleUtil.getDeviceId(getContext()));
        if(isInit){
            isInit = false;
        }else{
            long shijian=(long)SPUtils.get(getContext(),"tuijianshijian",0l);
            if(shijian!=0l){
                if(System.currentTimeMillis()-shijian>30*60000){
                    refreshLayout.autoRefresh();
                }
            }
        }
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getClass().getName());
        // Lets the ticker thread start posting message 11 again.
        haveGonggao=true;
    }

    /**
     * Plain holder for one banner entry; toString returns the title.
     */
    public static class BannerItem {
        public String id,image,listType,url;
        public String title;
        public String shortTitle;
        public ArrayList<String> imageList;
        public String imageCount;
        public String sourceId;
        public String videoUrl,videoType;
        @Override
        public String toString() {
            return this.title;
        }
    }
    /**
     * Builds an action record with the device id: logged-in users send their token, others the
     * stored user_id or an empty string. The data id is sent with count "1", and the server reply
     * is ignored.
     */
    private void startNews(String actionCode, String id) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = actionCode;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(getContext());//设备唯一标识
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getContext(), "user_id", "");
            com.umeng.socialize.utils.Log.v("ShareP_user_id2", user_id);
            if (user_id == null || user_id.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = user_id;
            }
        }
        collectAppActionModel.data_id = id;
        collectAppActionModel.count = "1";
        Commrequest.collectAction(getContext(), collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int code) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {

            }
        });

    }

    /**
     * Same record as the other startNews, but the data id is taken from a TouTiaoListBean.
     */
    private void startNews(String actionCode, TouTiaoListBean item) {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = actionCode;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(getContext());//设备唯一标识
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getContext(), "user_id", "");
            com.umeng.socialize.utils.Log.v("ShareP_user_id1", user_id);
            if (user_id == null || user_id.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = user_id;
            }
        }
        collectAppActionModel.data_id = item.getId();
        collectAppActionModel.count = "1";
        Commrequest.collectAction(getContext(), collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int code) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {

            }
        });

    }
}
