/*
 * Builds a video-news list screen. A focus request fills a banner and a rotating notice ticker,
 * and then a list request fills a RecyclerView whose header holds those widgets. Network callbacks
 * store parsed beans in fields and post message codes to a Handler: 3 for banner and notices, 4
 * for a list refresh. A background thread posts message 11 about every two seconds while the
 * screen is resumed, which advances the ticker. Rows with listType "5" and articleType "speical"
 * trigger two more requests that attach a "ztList" array to that row, and autoplay of visible
 * videos is requested on resume and whenever scrolling stops.
 */
package com.raltetix.news.yangjiangrb.weishi;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.widget.AutoVerticalScrollTextView;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.BroadcastInstance;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.JsonListActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.WeiShiListAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZTDetailBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.weishi.ListBean.WeiShiListBean;
import com.raltetix.news.yangjiangrb.weishi.model.WeiShiBean;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * T is used only in casts of the parsed list; at runtime dataList holds the fastjson JSONObject
 * rows returned by JSON.parseArray.
 */
public class WeiShiFragment<T> extends BaseAppFragment {
    public RecyclerView recyclerView;
    TextView hotIcon;
    TextView news_title;
    LinearLayout image_container_id, tushuo;

    /**
     * Bundle keys under which newInstance stores its two arguments.
     */
    private static final String KEY = "key";
    private static final String CODE = "code";
    private BannerView mBanner;
    AutoVerticalScrollTextView verticalScrollTextView;
    Thread thread;
    private LinearLayout gonggaoLy;
    private JZVideoPlayerStandard jzVideoPlayer;
    /**
     * Volatile because the ticker thread reads both flags while the main thread writes them:
     * isRunning in onDestroy, haveGonggao in onPause and onResume.
     */
    private volatile boolean isRunning = true;
    private volatile boolean haveGonggao = false;
    /**
     * Counts ticker ticks; the shown notice is always hotList at number % hotList.size(), in both
     * the handler and the click listener.
     */
    private int number;

    WeiShiBean weiShiBean;
    WeiShiListBean weiShiListBean;
    List<T> dataList;
    WeiShiListAdapter adapter;


    /**
     * Starts empty so the size checks in the handler and click listener hold before the focus
     * response arrives.
     */
    private ArrayList<ToutiaoFocusBean> hotList = new ArrayList<>();
    /**
     * While haveGonggao is set, the loop posts one tick, then sleeps 2000 ms; otherwise it polls
     * every 200 ms, so a resume is noticed within about 200 ms. The loop ends only after onDestroy
     * clears isRunning.
     */
    Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is read fresh on each pass, so the thread exits after its current sleep, at
            // most about two seconds later.
            while (isRunning) {
                if (haveGonggao) {
                    handler.sendEmptyMessage(11);
                    SystemClock.sleep(2000);
                } else {
                    SystemClock.sleep(200);
                }
            }
        }

    };

    BroadcastInstance broadcastInstance;
    /**
     * A Handler built with no Looper binds to the thread that creates the fragment, so the view
     * updates below run there, not on the ticker or network threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Trace with three notices: the first tick skips next() because number is 0, then
                // number becomes 1 and index 1 shows. Later ticks show 2, 0, 1 and so on, and with
                // one notice index 0 always shows.
                case 11:
                    if (hotList.size() > 0) {
                        gonggaoLy.setVisibility(View.VISIBLE);
                        if (number != 0) {
                            verticalScrollTextView.next();
                        }
                        number++;
                        verticalScrollTextView.setText(hotList.get(number % hotList.size()).getTitle());
                    }
                    break;
                // focusPic is converted to JSON and parsed back so the banner gets
                // ToutiaoFocusBean objects, whatever element type the bean declares.
                case 3:
                    if (weiShiBean.getFocusPic() != null) {
                        mBanner.setVisibility(View.VISIBLE);
                        String json = JSON.toJSON(weiShiBean.getFocusPic()).toString();
                        List<ToutiaoFocusBean> list = JSON.parseArray(json, ToutiaoFocusBean.class);
                        setBanner(list);
                    }
                    if (weiShiBean.getNotice() != null) {
                        String json = JSON.toJSON(weiShiBean.getNotice()).toString();
                        // Replaces the notice list and starts the ticker thread unless one is
                        // already running.
                        hotList = (ArrayList<ToutiaoFocusBean>) JSON.parseArray(json, ToutiaoFocusBean.class);
                        // Message 3 can arrive again, and this check keeps a single ticker thread
                        // alive instead of starting one per response.
                        if (thread == null || !thread.isAlive()) {
                            thread = new Thread(mBackgroundRunnable);
                            thread.start();
                        }
                    }
                    break;
                // Rebinds the whole list; it is posted after the list response and again after
                // each special's response in zhixing.
                case 4:
                    adapter.setRecyclerView(recyclerView);
                    adapter.setDataList(dataList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Starts cls with one caller-chosen extra plus the item id under "id"; the overload below also
     * passes endJsonUrl.
     */
    private void Goto(String key, String value, String id, Class<?> cls) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        getContext().startActivity(intent);
    }

    private void Goto(String key, String value, String endJsonUrl, String id, Class<?> cls) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        getContext().startActivity(intent);
    }

    /**
     * Stores key under KEY and type under CODE in the fragment's arguments Bundle.
     */
    public static WeiShiFragment newInstance(String key, String type) {
        WeiShiFragment fragment = new WeiShiFragment();
        Bundle args = new Bundle();
        args.putString(KEY, key);
        args.putString(CODE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies each bean's fields into a BannerItem. It sets the view factory before handing over
     * data and starting, so create can build a page for every item.
     */
    private void setBanner(List<ToutiaoFocusBean> list) {
        List<BannerItem> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ToutiaoFocusBean entity = list.get(i);
            BannerItem item = new BannerItem();
            item.image = entity.getImage();
            item.title = entity.getTitle();
            item.shortTitle = entity.getShortTitle();
            item.id = entity.getId();
            item.sourceId = entity.getSourceId();
            item.listType = entity.getListType();
            item.url = entity.getUrl();
            item.imageList = entity.getImageList();
            item.imageCount = entity.getImageCount();
            item.videoType = entity.getVideoType();
            item.videoUrl = entity.getVideoUrl();
            items.add(item);
        }
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(items);
        mBanner.start();
    }

    /**
     * Reports one action, with count always "1", for news_id. A logged-in user is identified by
     * token; otherwise the stored user_id is sent, or "" when none is stored. Both response
     * callbacks are empty.
     */
    private void startNews(String str, String news_id) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = str;
        model.device_id = ExampleUtil.getDeviceId(getContext());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getContext(), "user_id", "");
            com.umeng.socialize.utils.Log.v("ShareP_user_id2", user_id);
            if (user_id == null || user_id.equals("")) {
                model.user_id = "";
            } else {
                model.user_id = user_id;
            }
        }
        model.data_id = news_id;
        model.count = "1";
        Commrequest.collectAction(getContext(), model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {

            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int flag) {

            }
        });
    }

    /**
     * Starts one special request per row whose listType is "5" and articleType is "speical",
     * passing the row index. That index matches dataList because both come from the same page_data
     * after the banner duplicates are removed.
     */
    void DataPretreatment() {
        for (int i = 0; i < weiShiListBean.getPage_data().size(); i++) {
            //获取专题列表数据
            if (weiShiListBean.getPage_data().get(i).getListType().equals("5") && weiShiListBean.getPage_data().get(i).getArticleType().equals("speical")) {
                getCode(i, weiShiListBean.getPage_data().get(i).getTitle(), weiShiListBean.getPage_data().get(i).getUrl());
            }
        }
    }

    /**
     * Hands the adapter the range of rows the LinearLayoutManager currently shows; zidongbofang
     * decides what to play within it.
     */
    void bofangguanggao() {
        int startPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int endPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        adapter.zidongbofang(startPosition, endPosition);
    }

    /**
     * Loads the special at url and forwards the code of its first child, with the row index and
     * title, to zhixing. If there are no children, that row gets no ztList.
     */
    void getCode(int code, String title, String url) {
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {
                Log.d("json=", s);
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int i) {
                Log.d("json=", baseJsonBean.object);
                ZTDetailBean ztDetailBean = JSON.parseObject(baseJsonBean.object, ZTDetailBean.class);
                if (ztDetailBean.children != null && ztDetailBean.children.size() > 0) {
                    zhixing(code, title, ztDetailBean.children.get(0).code);
                }

            }
        }, url);
    }

    /**
     * Requests are chained: the list is fetched only from inside this response, so getJsonList can
     * read weiShiBean after it has been assigned.
     */
    void getFoucusList() {
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {
                Log.d("json=", s);
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int i) {
                Log.d("json=", baseJsonBean.object);
                weiShiBean = JSON.parseObject(baseJsonBean.object, WeiShiBean.class);
                // The message goes through the handler so the banner and ticker are updated on the
                // handler's looper rather than in the network callback.
                handler.sendEmptyMessage(3);
                getJsonList();
            }
        }, SubjectCodeQueryUtil.getSubjectBean(getContext(), "weishi").focusUrl);
    }

    /**
     * Parses the list, drops rows already shown in the banner, converts the rest to JSON rows and
     * posts message 4.
     */
    void getJsonList() {
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {
                Log.d("json=", s);
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int i) {
                Log.d("json=", baseJsonBean.object);
                weiShiListBean = JSON.parseObject(baseJsonBean.object, WeiShiListBean.class);
                if (weiShiBean.getFocusPic() != null) {
                    // Each focus item removes at most one matching row, because the break ends the
                    // inner loop. With focus ids A,B and rows A,C,B,A, the result is C,A. The
                    // break also stops the scan before the shifted indices after remove are used.
                    for (int j = 0; j < weiShiBean.getFocusPic().size(); j++) {
                        for (int k = 0; k < weiShiListBean.getPage_data().size(); k++) {
                            if (weiShiBean.getFocusPic().get(j).getId().equals(weiShiListBean.getPage_data().get(k).getId())) {
                                weiShiListBean.getPage_data().remove(k);
                                break;
                            }
                        }
                    }
                }
                // Round-tripping through a JSON string turns rows into JSONObjects, which zhixing
                // later edits with put.
                dataList = (List<T>) JSON.parseArray(JSON.toJSONString(weiShiListBean.getPage_data()));
                // DataPretreatment only starts asynchronous requests, so message 4 shows the list
                // at once and each special refreshes it again later.
                DataPretreatment();
                handler.sendEmptyMessage(4);

            }
        }, SubjectCodeQueryUtil.getSubjectBean(getContext(), "weishi").jsonUrl);
    }

    /**
     * Binds the header widgets. The banner and notice bar start hidden; message 3 and the first
     * tick make them visible.
     */
    void initView(View view) {
        mBanner = (BannerView) view.findViewById(R.id.bannerView);
        mBanner.setVisibility(View.GONE);
        verticalScrollTextView = (AutoVerticalScrollTextView) view.findViewById(R.id.verticalText);
        verticalScrollTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the notice currently shown. videoType "0" and "1" open the live-and-review
                // screen, "2" the player and "3" the image-text player; any other value opens
                // nothing.
                if (hotList.size() > 0) {
                    ToutiaoFocusBean entity = hotList.get(number % hotList.size());
                    ZhiBoBean bean = new ZhiBoBean();
                    bean.id = entity.getId();
                    bean.sourceId = entity.getSourceId();
                    bean.image = entity.getImage();
                    bean.videoType = entity.getVideoType();
                    bean.videoUrl = entity.getVideoUrl();
                    if (entity.getVideoType().equals("0")) {
                        Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                        intent.putExtra("video", bean);
                        getActivity().startActivity(intent);

                    } else if (entity.getVideoType().equals("1")) {
                        Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                        intent.putExtra("video", bean);
                        getActivity().startActivity(intent);

                    } else if (entity.getVideoType().equals("2")) {
                        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                        intent.putExtra("video", bean);
                        getActivity().startActivity(intent);

                    } else if (entity.getVideoType().equals("3")) {
                        Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                        intent.putExtra("video", bean);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        gonggaoLy = (LinearLayout) view.findViewById(R.id.bannerTextView_layout);
        gonggaoLy.setVisibility(View.GONE);
        tushuo = (LinearLayout) view.findViewById(R.id.fragment_recommend_listview_content);
        tushuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("bug", "有点击");
            }
        });
        hotIcon = (TextView) view.findViewById(R.id.hot_icon);
        // Sends the whole notice list as a JSON string under "list"; nothing happens until the
        // focus response has set a notice list.
        hotIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weiShiBean != null && weiShiBean.getNotice() != null) {
                    Intent intent = new Intent(getContext(), JsonListActivity.class);
                    intent.putExtra("list", JSON.toJSON(weiShiBean.getNotice()).toString());
                    intent.putExtra("title", "热门视频");
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header is inflated on its own and given to the adapter as its header view, so the
        // banner and ticker scroll with the rows.
        View view = inflater.inflate(R.layout.fragment_weishi, null);
        View header = inflater.inflate(R.layout.weishi_header, null);
        initView(header);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        adapter = new WeiShiListAdapter(getContext());
        adapter.setHeaderView(header);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Starts the focus-then-list chain; the results reach the views only through handler
        // messages 3 and 4.
        getFoucusList();
        // Rows re-entering the window are passed to the player library by the videoplayer view id.
        // A row leaving the window that holds a player switches it to the tiny floating window.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Log.d("bug", "划出列表1");
                JZVideoPlayer.onChildViewAttachedToWindow(view, R.id.videoplayer);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Log.d("bug", "划出列表2");
                JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
                if (jzVideoPlayerStandard != null) {

                    // Keep the video playing in a small window once its item leaves the list
                    jzVideoPlayerStandard.startWindowTiny();
                    Log.d("bug", "弹出窗口");
                }
            }
        });

        // Autoplay is checked only when scrolling stops, not on every scroll frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is checked only once scrolling stops, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    bofangguanggao();
                }
            }
        });
        // If onCreateView runs again on the same instance, the earlier receiver is unregistered so
        // only one stays registered.
        if (broadcastInstance != null) {
            broadcastInstance.unregister();
        }
        // The broadcast only sets adapter.isAutoPlay; playback is attempted at the next idle
        // scroll or resume through bofangguanggao.
        broadcastInstance = new BroadcastInstance(getContext(), new BroadcastInstance.BroadCastInterface() {
            @Override
            public void broadcast() {
                Log.d("bug","接收广播");
                adapter.isAutoPlay = true;
            }
        });
        broadcastInstance.register();
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing isRunning ends the ticker loop after its current sleep; the thread is not
        // interrupted.
        isRunning = false;
        broadcastInstance.unregister();
    }

    /**
     * Builds one ImageView per banner item and routes its click by listType. "8" opens a video
     * screen chosen by videoType, "9" opens jumpUrl in a web view, "10" opens a detail screen with
     * jumpUrl as "code", and other values open nothing.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        @Override
        public View create(BannerItem item, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = item.url;
            String baseImgUrl = UrlUtil.getResStaticUrl(WeiShiFragment.this.getActivity());
            url = StringUrlUtil.checkSeparator(url);
            final String jumpUrl = url;
            final String type = item.listType;
            final String newsId = item.id;
            String news_summary;
            if (item.shortTitle != null && !item.shortTitle.equals("")) {
                news_summary = item.shortTitle;
            } else if (item.title != null && !item.title.equals("")) {
                news_summary = item.title;
            }
            String imageUrl = item.image;
            // Relative paths are joined to the static resource base: an image of "img/a.jpg" loads
            // from base + "img/a.jpg", while values starting with "http" are used unchanged.
            if (!imageUrl.startsWith("http"))
                imageUrl = baseImgUrl + item.image;

            // In no-picture mode the default banner image is set directly and no network load
            // starts.
            if (ReadNoPicMode.isReadNoPicMode(WeiShiFragment.this.getActivity())) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(WeiShiFragment.this.getActivity())
                        .load(imageUrl)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .into(imageView);
                Log.i("bug", "执行3");
                if (WeiShiFragment.this.getActivity() == null) {
                    Log.i("bug", "图片没加载出来是因为context=null");
                }
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4") || type.equals("5") || type.equals("6") || type.equals("7")) {

                    } else if (type.equals("8")) {

                        ZhiBoBean bean = new ZhiBoBean();
                        bean.id = item.id;
                        bean.sourceId = item.sourceId;
                        bean.image = item.image;
                        bean.videoType = item.videoType;
                        bean.videoUrl = item.videoUrl;
                        bean.url = item.url;
                        // "0" and "1" share a screen. "2" sends only the URL under "videoJson"
                        // instead of the bean, unlike the ticker's "2" branch, which sends the
                        // bean under "video".
                        if (item.videoType.equals("0")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);

                        } else if (item.videoType.equals("1")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);

                        } else if (item.videoType.equals("2")) {
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("videoJson", bean.url);
                            getActivity().startActivity(intent);

                        } else if (item.videoType.equals("3")) {
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);
                        }
                    } else if (type.equals("9")) {

                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", jumpUrl);
                        getActivity().startActivity(intent);


                    } else if (type.equals("10")) {


                        Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
                        intent.putExtra("code", jumpUrl);
                        getActivity().startActivity(intent);
                    }
                }
            });


            return imageView;
        }
    }

    /**
     * Plain holder for one banner page, filled by setBanner from a ToutiaoFocusBean; toString
     * returns the title.
     */
    public static class BannerItem {

        public String image;
        public String title;
        public String shortTitle;
        public String id;
        public String sourceId;
        public String listType;
        public String url;
        public ArrayList<String> imageList;
        public String imageCount;
        public String videoType;
        public String videoUrl;


        @Override
        public String toString() {
            return title;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
        // Clearing the flag pauses the ticker; the thread keeps polling every 200 ms until
        // onResume sets it again.
        haveGonggao = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getClass().getName());
        // Autoplay is enabled and the visible range is checked right away, since no scroll event
        // will fire when the screen returns.
        haveGonggao = true;
        adapter.isAutoPlay = true;
        bofangguanggao();
    }

    /**
     * Attaches the special's page_data as "ztList" to the row at index code, on a fresh JSON copy
     * of the current list data. It then refreshes the adapter through message 4.
     */
    void zhixing(int code, String title, String otherCode) {
        String zhuantifocusUrl = SubjectCodeQueryUtil.getSubjectBeanByName(getContext(), title).focusUrl;
        // otherCode is the first child code found by getCode, and it selects the list URL for the
        // special's rows.
        String zhuantijsonUrl = SubjectCodeQueryUtil.getSubjectBean(getContext(), otherCode).jsonUrl;
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {
                Log.d("json=", s);
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int i) {
                Log.d("json=", baseJsonBean.object);
                JSONObject jsonObject = JSON.parseObject(baseJsonBean.object);
                JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                // Copies dataList as it is when the response arrives, so earlier additions
                // survive. If rows 2 and 5 are specials, the first response adds ztList at 2, and
                // the second copies that list and adds ztList at 5.
                JSONArray dataList2 = JSON.parseArray(JSON.toJSONString(dataList));
                ((JSONObject) dataList2.get(code)).put("ztList", jsonArray);
                dataList = (List<T>) dataList2;
                handler.sendEmptyMessage(4);
            }
        }, zhuantijsonUrl);
    }
}
