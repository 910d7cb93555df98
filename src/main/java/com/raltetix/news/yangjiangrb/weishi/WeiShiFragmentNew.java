/*
 * Shows one subject's feed in a RecyclerView. The list's header holds a focus-picture banner and a
 * rotating one-line notice. Loading starts in getFoucusList, which fetches the focus data into
 * weiShiBean, queues handler message 3 to fill the header and then calls getJsonList(1);
 * onLoadMore asks for later pages with getJsonList(0). Page counts and an id deletion list are
 * fetched alongside, and getJsonList uses them to name page files, trim and filter pages and tell
 * the refresh layout whether more remain. Handler messages 3, 4 and 11 update the views, and
 * message 4 copies dataList into the adapter.
 */
package com.raltetix.news.yangjiangrb.weishi;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayerManager;

import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.LoadAndRefreshFragment;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.AutoVerticalScrollTextView;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.BroadcastInstance;
import com.raltetix.news.yangjiangrb.apputils.GetPageInfoUtil;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.JsonListActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.WeiShiListAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZTChildListBean;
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
import com.bumptech.glide.request.target.Target;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * T is only the type dataList is cast to; the list really holds fastjson JSONObject items, and
 * zhixing depends on that.
 */
public class WeiShiFragmentNew<T> extends LoadAndRefreshFragment {
    public RecyclerView recyclerView;
    WeiShiListAdapter adapter;
    /**
     * Address of the first page file; later page files are named inside the folder that
     * getFilePath returns for it.
     */
    String jsonUrl;
    String subjectCode;
    TextView news_title;
    LinearLayout image_container_id;
    LinearLayout tushuo;

    WeiShiListBean weiShiListBean;
    private JZVideoPlayerStandard jzVideoPlayer;
    TextView hotIcon;

    /**
     * Rebuilt after every kept page from the whole accumulated weiShiListBean, so it is a
     * JSONArray of JSONObjects, not a list of T beans.
     */
    List<T> dataList;

    private BannerView mBanner;
    private LinearLayout gonggaoLy;

    /**
     * Count of regular numbered pages, from temp_page_count in page_info.json; pages past it are
     * read from the countdown files that getJsonList names.
     */
    int pageTotal;

    /**
     * Number of extra pages after pageTotal, ceil((last_position - 1) / 16); for example
     * last_position 35 gives ceil(34 / 16) = 3, and last_position 1 gives 0.
     */
    int blockPage;

    /**
     * last_position from page_info.json; it sets blockPage and, modulo 16, how many items page
     * pageTotal + 1 keeps.
     */
    int int_last_position;
    /**
     * Ids to remove from extra pages; it starts empty so the filter in getJsonList runs even
     * before del_id_list.json answers.
     */
    List<Integer> delList=new ArrayList<>();

    private static final String KEY = "key";
    private static final String CODE = "code";

    /**
     * Cleared in onDestroy to end the ticker thread's loop.
     */
    private boolean isRunning = true;
    /**
     * Address of the banner and notice data, taken from the subject's stored entry.
     */
    String focusUrl;
    BroadcastInstance broadcastInstance;


    /**
     * Fetches focusUrl into weiShiBean, then loads the first page whether or not that succeeds, so
     * the list still appears without focus data.
     */
    void getFoucusList(){
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int responseCode) {
                Log.d("json=",response.object);
                weiShiBean =JSON.parseObject(response.object,WeiShiBean.class);
                // Header work is queued as message 3; the first-page request goes out right after
                // and filters its items against the same weiShiBean.
                handler.sendEmptyMessage(3);
                getJsonList(1);
            }

            @Override
            public void onFailure(BaseJsonBean error, String message) {
                // On failure weiShiBean keeps its earlier value (an empty bean at first), so the
                // first page is filtered with whatever focus data was last read.
                getJsonList(1);
                Log.d("json=",message);

            }
        }, focusUrl);
    }

    /**
     * True between onResume and onPause; the ticker only posts notice steps while it holds.
     */
    private boolean haveGonggao=false;
    private ArrayList<ToutiaoFocusBean> hotList = new ArrayList<>();
    /**
     * Ticker loop: posts message 11 every 6 seconds while the fragment is resumed, otherwise
     * checks again every 200 ms. It exits once isRunning turns false, which can take up to one
     * 6-second sleep.
     */
    Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRunning) {
                if (haveGonggao) {
                    handler.sendEmptyMessage(11);
                    SystemClock.sleep(6000);
                } else {
                    SystemClock.sleep(200);
                }
            }
        }
    };
    WeiShiBean weiShiBean = new WeiShiBean();
    Thread thread;
    AutoVerticalScrollTextView verticalScrollTextView;
    /**
     * Count of notice ticks; number % hotList.size() is the index of the title on screen, and the
     * notice click handler reads the same index.
     */
    private int number;
    /**
     * Created as a field, so it is bound to the Looper of the thread that builds the fragment; it
     * overrides dispatchMessage, so every message goes through this switch.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // The banner is shown only when focus pictures exist; with none it keeps its
                    // earlier state, which is hidden at first.
                    if(weiShiBean.getFocusPic()!=null&&weiShiBean.getFocusPic().size()>0){
                        mBanner.setVisibility(View.VISIBLE);
                        // Round-trips focusPic through JSON to turn its entries into
                        // ToutiaoFocusBean objects for setBanner.
                        List<ToutiaoFocusBean> list= JSON.parseArray(JSON.toJSON(weiShiBean.getFocusPic()).toString(), ToutiaoFocusBean.class);
                        setBanner(list);
                    }
                    if (weiShiBean.getNotice() != null) {
                        String json= JSON.toJSON(weiShiBean.getNotice()).toString();
                        // hotList is replaced on every message 3, so a refresh changes the
                        // rotating titles without starting a new thread.
                        hotList= (ArrayList<ToutiaoFocusBean>) JSON.parseArray(json, ToutiaoFocusBean.class);
                        //热点消息
                        if(thread==null){
                            // thread is set once and never cleared, so a single ticker thread
                            // serves every later refresh.
                            thread = new Thread(mBackgroundRunnable);
                            thread.start();
                        }
                    }
                    break;
                case 4:
                    // Hands the adapter the current dataList and redraws all rows.
                    adapter.setRecyclerView(recyclerView);
                    adapter.setDataList(dataList);
                    adapter.notifyDataSetChanged();
                    break;
                case 11: {
                    // With no notices the tick does nothing and the notice row stays hidden.
                    if (hotList.size() > 0) {
                        gonggaoLy.setVisibility(View.VISIBLE);
                        // The first tick shows a title without scrolling, and each later tick
                        // scrolls first. Because number is raised before the modulo, three titles
                        // show index 1, 2, 0, 1 and so on.
                        if (number != 0) {
                            verticalScrollTextView.next();
                        }
                        number++;//上滚
                        verticalScrollTextView.setText(hotList.get(number % hotList.size()).getTitle());
                    }
                    break;
                }
            }
        }
    };
    /**
     * Page number last requested; getJsonList sets it to 1 for a refresh and adds one for each
     * next page.
     */
    int currentPage=1;
    // Counts first-page loads, so a next page answered after a refresh began is dropped.
    int refreshCount=0;
    @Override
    public int initLayoutId() {
        return R.layout.fragment_weishi;
    }



    @Override
    public void CreateView(View inflate) {
        // The header is inflated without a parent and given to the adapter as its header row;
        // initViewH must bind it before getFoucusList, since message 3 uses mBanner.
        View viewH=getLayoutInflater().inflate(R.layout.weishi_header,null);
        initViewH(viewH);
        if (getArguments() != null) {
            subjectCode = getArguments().getString(CODE);
            // Both URLs come from the subject's stored entry; without arguments they stay null.
            jsonUrl= SubjectCodeQueryUtil.getSubjectBean(getContext(),subjectCode).jsonUrl;
            focusUrl=SubjectCodeQueryUtil.getSubjectBean(getContext(),subjectCode).focusUrl;
        }
        recyclerView=(RecyclerView)inflate.findViewById(R.id.recycle_view);
        adapter=new WeiShiListAdapter(getContext());
        adapter.setHeaderView(viewH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        getFoucusList();
        // Fills the three paging fields that getJsonList relies on; until it answers they hold 0.
        GetPageInfoUtil.pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", getContext(), subjectCode, new GetPageInfoUtil.ResponseListenter() {
            @Override
            public void PageInfo(PageInfoBean pageInfoBean) {
                if(pageInfoBean!=null){
                    int_last_position=pageInfoBean.getLast_position();
                    blockPage=(int)Math.ceil((int_last_position-1)*1.0/16);
                    pageTotal=pageInfoBean.getTemp_page_count();
                }
            }
        });
        // The deletion list is read from a path that getUpFilePath builds from the page folder and
        // the subject code.
        GetPageInfoUtil.delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl), subjectCode) + "/del_id_list.json", getContext(), subjectCode, new GetPageInfoUtil.DelResponseListenter() {
            @Override
            public void ResultDelList(List<Integer> list) {
                if (list != null) delList = list; // null: no list yet; the empty one stays
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Log.d("bug","划出列表1");
                // Passes each attached row to the player library, which looks for a player under
                // R.id.videoplayer.
                JZVideoPlayer.onChildViewAttachedToWindow(view, R.id.videoplayer);

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Log.d("bug","划出列表2");
                JZVideoPlayerStandard jzvd1 = view.findViewById(R.id.videoplayer);
                // When a row holding a player is detached while some player is current, and the
                // current one is not in screen mode 2 or 3, that row's player moves to the tiny
                // window.
                if (jzvd1 != null && JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentScreen != 3
                        && JZVideoPlayerManager.getCurrentJzvd().currentScreen != 2) {
                    jzvd1.startWindowTiny();
                    Log.d("bug", "弹出窗口");
                }
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is checked only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    //自动播放广告
                    bofangguanggao();
                }

            }
        });
        // Any broadcast received turns adapter autoplay back on; the receiver stays registered
        // until onDestroy.
        broadcastInstance=new BroadcastInstance(getContext(), new BroadcastInstance.BroadCastInterface() {
            @Override
            public void broadcast() {
                Log.d("bug","接收广播");
                adapter.isAutoPlay=true;
            }
        });
        broadcastInstance.register();
    }

    /**
     * Loads one page and merges it into weiShiListBean. Mode 1 restarts from jsonUrl; any other
     * mode moves on to the next page file. Each answer is filtered, then either replaces the list
     * or is appended to it, then sets the refresh layout's state. When too little of a page
     * survives the filtering, the answer asks for the following page.
     */
    void getJsonList(final int mode) {
        String url;
        if(mode==1){
            currentPage=1;
            refreshCount++;
            url=jsonUrl;
        }
        else {
            currentPage += 1;
            String page;
            // Adding before the string conversion keeps a fixed width: page 2 gives 100000002, and
            // cutting the first digit below leaves 00000002.json.
            page = currentPage + 100000000 + "";
            if (currentPage > pageTotal) {
                // Past pageTotal the file number counts down from blockPage and has one more
                // digit. With pageTotal 5 and blockPage 3, page 6 gives 000000003, page 7 gives
                // 000000002 and page 8 gives 000000001.
                String string_page_value = (blockPage-(currentPage - pageTotal-1)) + 1000000000 + "";
                page = string_page_value;
            }
            String str_page = page.substring(1, page.length());
            url = StringUrlUtil.getFilePath(jsonUrl) + "/" + str_page + ".json";
        }
        // Snapshot of refreshCount for this request; only next-page answers are checked against
        // it.
        final int requestRefresh = refreshCount;

        Commrequest.getLanMuData(getContext(), new ResponseListener() {


            @Override
            public void onResponse(BaseJsonBean response, int responseCode) {
                Log.d("json=",response.object);
                // A first-page answer is always kept, even if another refresh began meanwhile.
                if (mode != 1 && requestRefresh != refreshCount) {
                    return;
                }
                WeiShiListBean model = JSON.parseObject(response.object, WeiShiListBean.class);

                // An empty page shows the failure toast and returns before any change to the list
                // or to the refresh layout.
                if(model.getPage_data().size()==0){
                    ToastUtils.show(getContext(), "网络请求失败", 1000);
                    return;
                }
                // position picks the refresh-layout call below and is judged on the page size
                // before filtering: 0 makes no call, 1 ends this load, 2 reopens loading and 3
                // ends it with no more data. A first page of fewer than 10 items gets 0 and a
                // longer one gets 2. Page pageTotal with last_position 1, or page pageTotal +
                // blockPage with last_position above 1, gets 3; any other page gets 1.
                int position=0;
                if(currentPage==1){
                    if(model.getPage_data().size()<10){
                        Log.d("bug","position=1");
                        position=0;
                    }
                    else {
                        Log.d("bug","position=2");
                        position=2;
                    }
                }
                else if(currentPage==pageTotal&&int_last_position==1){
                    Log.d("bug","position=3");
                    position=3;
                }
                else if(int_last_position>1&&currentPage==pageTotal+blockPage){
                    Log.d("bug","position=3");
                    position=3;
                } else {
                    if(model.getPage_data().size()<10){
                        Log.d("bug","position=4");
                    }
                    else {
                        Log.d("bug","position=5");
                    }
                    position=1;
                }
                // Items already shown as focus pictures are dropped from the page; each focus id
                // removes at most its first match.
                if(weiShiBean.getFocusPic()!=null){
                    for(int i=0;i<weiShiBean.getFocusPic().size();i++){
                        for (int j=0;j<model.getPage_data().size();j++) {
                            if(weiShiBean.getFocusPic().get(i).getId().equals(model.getPage_data().get(j).getId())){
                                model.getPage_data().remove(j);
                                break;
                            }
                        }
                    }
                }
                // Each notice id likewise removes its first match, so items in the rotating notice
                // are not repeated in the list.
                if (weiShiBean.getNotice() != null) {
                    for (int i = 0; i < weiShiBean.getNotice().size(); i++) {
                        for (int j = 0; j < model.getPage_data().size(); j++) {
                            if (weiShiBean.getNotice().get(i).getId().equals(model.getPage_data().get(j).getId())) {
                                model.getPage_data().remove(j);
                                break;
                            }
                        }
                    }
                }
                // A first page replaces the accumulated list; later pages are appended to it.
                if(currentPage==1){
                    weiShiListBean=model;
                }
                else {
                    try {
                        // Page pageTotal + 1 keeps only its first (last_position % 16) - 1 items:
                        // last_position 35 gives 35 % 16 = 3, so two items stay. A remainder of 0
                        // keeps the page whole. A page shorter than the cut makes subList throw,
                        // and the catch keeps that page whole.
                        if(currentPage==pageTotal+1){
                            int modulo=int_last_position%16;
                            if(modulo>=1){
                                model.setPage_data(model.getPage_data().subList(0,modulo-1));
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    // Extra pages have the deletion list applied, lose ids already in the
                    // accumulated list, and are reversed before they are appended.
                    if(currentPage>pageTotal){

                        // Each deleted id removes its first match; delList holds Integers, so they
                        // are compared with the item ids as strings.
                        for (int i = 0; i < delList.size(); i++) {
                            for (int j = 0; j < model.getPage_data().size(); j++) {
                                if(String.valueOf(delList.get(i)).equals(model.getPage_data().get(j).getId())){
                                    model.getPage_data().remove(j);
                                    break;
                                }
                            }

                        }
                        //删除重复的
                        for (int i = 0; i < weiShiListBean.getPage_data().size(); i++) {
                            for (int j = 0; j < model.getPage_data().size(); j++) {
                                if(model.getPage_data().get(j).getId().equals(weiShiListBean.getPage_data().get(i).getId())){
                                    model.getPage_data().remove(j);
                                }
                            }

                        }
                        Collections.reverse(model.getPage_data());
                    }
                    weiShiListBean.getPage_data().addAll(model.getPage_data());
                }

                // dataList is rebuilt from the whole accumulated list as a fastjson JSONArray,
                // which zhixing later casts back to JSONArray.
                dataList =(List<T>) JSON.parseArray(JSON.toJSONString(weiShiListBean.getPage_data()));

                handler.sendEmptyMessage(4);
                switch (position){
                    case 1:
                        refreshLayout.finishLoadMore();
                        break;
                    case 2:
                        refreshLayout.setNoMoreData(false);
                        break;
                    case 3:
                        refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // When fewer than three items survive the filtering, the next page is requested at
                // once; after a first page this moves on to page 2.
                if(model.getPage_data().size()<3)
                    getJsonList(0);
            }

            @Override
            public void onFailure(BaseJsonBean error, String message) {
                Log.d("json=",message);
                // While extra pages are still left (the countdown above is positive), a failed
                // page is skipped by asking for the next one. Otherwise a non-first page ends
                // loading through refreshLayout.finishLoadMoreWithNoMoreData().
                if(int_last_position>1&&currentPage>pageTotal&&blockPage - (currentPage - pageTotal-1)>0){
                    getJsonList(0);
                }
                else {
                    if(currentPage!=1){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }, url);
    }

    /**
     * Pull-up loading asks for the page after currentPage.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getJsonList(0);
    }

    /**
     * Opens cls with the code under the given key, plus the endJsonUrl and id extras.
     */
    private void Goto(String key, String code, String endJsonUrl, String id, Class<?> cls) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra(key, code);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        getContext().startActivity(intent);
    }

    /**
     * Same as the other Goto, without the endJsonUrl extra.
     */
    private void Goto(String key, String code, String id, Class<?> cls) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra(key, code);
        intent.putExtra("id", id);
        getContext().startActivity(intent);
    }

    /**
     * Stores both values in the arguments bundle; CreateView reads only CODE.
     */
    public static WeiShiFragmentNew newInstance(String code_key, String code) {
        WeiShiFragmentNew<?>my = new WeiShiFragmentNew<>();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, code_key);
        bundle.putString(CODE, code);
        my.setArguments(bundle);
        return my;
    }

    /**
     * Flat copy of one focus entry, which BannerViewFactory turns into a banner page; toString
     * gives the title.
     */
    public static class BannerItem {
        public String id;
        public String sourceId;
        public String title;
        public String shortTitle;
        public String url;
        public String image;
        public String listType;
        public String videoType;
        public String videoUrl;
        public ArrayList<String> imageList;
        public String imageCount;
        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Builds one banner page per item: an image loaded from the item's image path and a click
     * handler chosen by listType.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        @Override
        public View create(BannerItem item, int position, ViewGroup container) {

            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            final String url = item.url;
            final String resStaticUrl = UrlUtil.getResStaticUrl(getActivity());
            final String code = StringUrlUtil.checkSeparator(url);
            final String type = item.listType;
            final String id = item.id;

            final String title;
            if (item.shortTitle == null || item.shortTitle.equals("")) {
                if (item.title == null || item.title.equals("")) {
                } else {
                    title = item.title;
                }
            } else {
                title = item.shortTitle;
            }

            // Image paths that start with http are used as they are; others are joined to the
            // static resource base URL.
            String imgUrl;
            if (item.image.startsWith("http")) {
                imgUrl = item.image;
            } else {
                imgUrl = resStaticUrl + item.image;

            }
            // No-picture reading mode shows only the default banner image and loads nothing.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())){
                image.setImageResource(R.mipmap.banner_default);

            }else {
                // Glide loads at original size and shows the default banner image as placeholder
                // and on error.
                GlideApp.with(getActivity()).load(imgUrl).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(image);
                Log.i("bug", "执行3");
                if (getActivity() == null) {
                    Log.i("bug", "图片没加载出来是因为context=null");

                }
            }

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listType 1 to 7 do nothing on click. 8 opens a video screen chosen by
                    // videoType, 9 opens code in the web screen and 10 opens the detail screen
                    // with code. Any other type does nothing.
                    if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4") || type.equals("5") || type.equals("6") || type.equals("7")) {

                    } else if (type.equals("8")) {
                        ZhiBoBean zhiBoBean = new ZhiBoBean();
                        zhiBoBean.id = item.id;
                        zhiBoBean.sourceId = item.sourceId;
                        zhiBoBean.image = item.image;
                        zhiBoBean.videoType = item.videoType;
                        zhiBoBean.videoUrl = item.videoUrl;
                        zhiBoBean.url = item.url;

                        // videoType 0 and 1 open the same live-and-review screen, 2 passes only
                        // the url as videoJson to the player, and 3 opens the image-text player;
                        // any other value opens nothing.
                        if (item.videoType.equals("0")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("1")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class); // 一样的
                            intent.putExtra("video", zhiBoBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("2")) {
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("videoJson", zhiBoBean.url);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("3")) {
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            getActivity().startActivity(intent);
                        }
                    } else if (type.equals("9")) {
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", code);
                        getActivity().startActivity(intent);

                    } else if (type.equals("10")) {
                        Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
                        intent.putExtra("code", code);
                        getActivity().startActivity(intent);
                    }
                }
            });
            return image;
        }
    }

    /**
     * 初始化Banner
     */
    private void setBanner(List<ToutiaoFocusBean> list) {

        // Copies each focus bean into a BannerItem, one banner page per bean, then installs a new
        // factory and the list and starts the banner.
        List<BannerItem> tempList = new ArrayList<BannerItem>();

        for (int i = 0; i < list.size(); i++) {
            ToutiaoFocusBean fousBean = list.get(i);

            BannerItem item = new BannerItem();
            item.image = fousBean.getImage();
            item.title = fousBean.getTitle();
            item.shortTitle = fousBean.getShortTitle();
            item.id = fousBean.getId();
            item.sourceId = fousBean.getSourceId();
            item.listType = fousBean.getListType();
            item.url = fousBean.getUrl();

            item.imageList = fousBean.getImageList();
            item.imageCount = fousBean.getImageCount();

            item.videoType = fousBean.getVideoType();
            item.videoUrl = fousBean.getVideoUrl();

            tempList.add(item);

        }

        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(tempList);
        mBanner.start();

    }
/**
 * Binds the header views. The banner and the notice row start hidden, and handler messages 3 and
 * 11 show them once there is content.
 */
void  initViewH(View viewH){
    mBanner=(BannerView) viewH.findViewById(R.id.bannerView);
    mBanner.setVisibility(View.GONE);
    verticalScrollTextView =(AutoVerticalScrollTextView)viewH.findViewById(R.id.verticalText);
    verticalScrollTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Opens the notice whose title is on screen, using the same number % size index as
            // message 11.
            if (hotList.size() > 0) {
                ToutiaoFocusBean hotBean = hotList.get(number % hotList.size());
                ZhiBoBean zhiBoBean = new ZhiBoBean();
                zhiBoBean.id = hotBean.getId();
                zhiBoBean.sourceId = hotBean.getSourceId();
                zhiBoBean.image = hotBean.getImage();
                zhiBoBean.videoType = hotBean.getVideoType();
                zhiBoBean.videoUrl = hotBean.getVideoUrl();

                // Routes by videoType as the banner does for listType 8, except that type 2 passes
                // the whole bean under video.
                if (hotBean.getVideoType().equals("0")) {
                    Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                    intent.putExtra("video", zhiBoBean);
                    getActivity().startActivity(intent);
                } else if (hotBean.getVideoType().equals("1")) {
                    Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class); // 一样的
                    intent.putExtra("video", zhiBoBean);
                    getActivity().startActivity(intent);
                } else if (hotBean.getVideoType().equals("2")) {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("video", zhiBoBean);
                    getActivity().startActivity(intent);
                } else if (hotBean.getVideoType().equals("3")) {
                    Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                    intent.putExtra("video", zhiBoBean);
                    getActivity().startActivity(intent);
                }
            }
        }
    });
    gonggaoLy=(LinearLayout)viewH.findViewById(R.id.bannerTextView_layout);
    gonggaoLy.setVisibility(View.GONE);

    tushuo=viewH.findViewById(R.id.fragment_recommend_listview_content);

    tushuo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("bug","有点击");

        }
    });
    hotIcon = viewH.findViewById(R.id.hot_icon);
    hotIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the list screen with the full notice list as JSON and a fixed title.
            if (weiShiBean != null) {
                //点击了查看更多跳转到热门视频列表
                Intent intent = new Intent(getContext(), JsonListActivity.class);
                intent.putExtra("list", JSON.toJSON(weiShiBean.getNotice()).toString());
                intent.putExtra("title", "热门视频");
                startActivity(intent);
            }

        }
    });
}

    /**
     * Reports one action on the given id with the device id and a count of 1. It sends the token
     * when logged in, otherwise the stored user_id or an empty string; the answer and any failure
     * are ignored.
     */
    private void startNews(String action, String id) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        String device_id = ExampleUtil.getDeviceId(getContext());
        model.device_id = device_id;
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            //没登录时
            String userId;
            userId = (String) SPUtils.get(getContext(), "user_id", "");
            com.umeng.socialize.utils.Log.v("ShareP_user_id2", userId);
            if (userId != null && !userId.equals("")) {

                model.user_id = userId;
            } else {
                model.user_id ="";
            }
        }
        model.data_id = id;
        model.count = "1";
        Commrequest.collectAction(getContext(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int responseCode) {


            }

            @Override
            public void onFailure(BaseJsonBean error, String message) {

            }
        });
    }

    /**
     * Pausing stops the ticker from posting notice steps and ends the analytics page named after
     * the host activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        haveGonggao=false;
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }

    /**
     * Resuming restarts the notice ticker, turns autoplay back on and checks the visible rows at
     * once instead of waiting for a scroll.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getClass().getName());
        haveGonggao=true;
        adapter.isAutoPlay=true;
        bofangguanggao();

    }
    /**
     * Passes the first and last visible positions from the layout manager to the adapter, which
     * decides what to autoplay.
     */
    void bofangguanggao() {
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
        int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findLastVisibleItemPosition();
        //广告自动播放
        adapter.zidongbofang(firstVisibleItem, lastVisibleItem);
    }

    /**
     * Ends the ticker loop and unregisters the receiver registered in CreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        broadcastInstance.unregister();
    }

    /**
     * Stops all videos, then repeats the loading done in CreateView: focus data with the first
     * page, page info and the deletion list.
     */
    @Override
    public void onRefresh() {
        JZVideoPlayer.releaseAllVideos();
        getFoucusList();
        GetPageInfoUtil.pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", getContext(), subjectCode, new GetPageInfoUtil.ResponseListenter() {
            @Override
            public void PageInfo(PageInfoBean pageInfoBean) {
                if(pageInfoBean!=null){
                    int_last_position=pageInfoBean.getLast_position();
                    blockPage=(int)Math.ceil((int_last_position-1)*1.0/16);
                    pageTotal=pageInfoBean.getTemp_page_count();
                }
            }
        });
        GetPageInfoUtil.delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl), subjectCode) + "/del_id_list.json", getContext(), subjectCode, new GetPageInfoUtil.DelResponseListenter() {
            @Override
            public void ResultDelList(List<Integer> list) {
                if (list != null) delList = list; // null: no list yet; the empty one stays
            }
        });
    }

   /**
    * Fetches jsonUrl and stores its page_data array under ztList in the dataList entry at
    * position, then redraws. It relies on dataList being the JSONArray built in getJsonList and on
    * position still pointing at the same item.
    */
   void zhixing(final int position, final String title, String code, String jsonUrl){
       Commrequest.getLanMuData(getContext(), new ResponseListener() {
           @Override
           public void onResponse(BaseJsonBean response, int responseCode) {
               Log.d("json=",response.object);
               JSONObject json=JSON.parseObject(response.object);
               JSONArray pageData= json.getJSONArray("page_data");
                  JSONArray newlist=(JSONArray)dataList;


               ((JSONObject) newlist.get(position)).put("ztList", pageData);
               dataList=(List<T>)newlist;
               handler.sendEmptyMessage(4);
           }

           @Override
           public void onFailure(BaseJsonBean error, String message) {
               Log.d("json=",message);
           }
       },jsonUrl);
    }
    /**
     * Reads the detail at code; when it has children it loads the first child's list into the same
     * position through zhixing, and with no children nothing changes.
     */
    void getCode(final int position, final String title, String code){
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int responseCode) {
                Log.d("json=",response.object);
                ZTDetailBean zTDetailBean = JSON.parseObject(response.object, ZTDetailBean.class);

                List<ZTChildListBean> zsList = zTDetailBean.children;
                if (zsList != null && zsList.size() > 0) {
                    zhixing(position, title, zTDetailBean.children.get(0).code, zTDetailBean.children.get(0).jsonUrl);
                }
            }

            @Override
            public void onFailure(BaseJsonBean error, String message) {
                Log.d("json=",message);
            }
        },code);
    }
    /**
     * Starts a getCode chain for each item whose listType is 5 and whose articleType is speical,
     * passing its index, title and url; the results come back through zhixing and message 4.
     */
    void DataPretreatment() {
        for (int i = 0; i < weiShiListBean.getPage_data().size(); i++) {

            if (weiShiListBean.getPage_data().get(i).getListType().equals("5")
                    && weiShiListBean.getPage_data().get(i).getArticleType().equals("speical"))
                getCode(i, weiShiListBean.getPage_data().get(i).getTitle(), weiShiListBean.getPage_data().get(i).getUrl());
        }
    }
}
