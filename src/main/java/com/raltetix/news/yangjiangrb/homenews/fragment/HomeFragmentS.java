/*
 * Shows one channel's news feed as a pull-to-refresh list headed by a focus-image banner and an
 * announcement ticker. A refresh is a chain of handler messages: the focus fetch posts 4, page
 * info posts 3, the deleted-position list posts 5, and the first list page posts 6, which copies
 * tbList into the adapter's list; a load with no usable data posts 10. Each fetch is a conditional
 * GET stamped with the Last-Modified value cached in SPUtils. That cached copy is reused on 304
 * and, except for announcements, on failure or a bad body. Pull-up walks numbered pages, then
 * numbered block files counting down.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.AutoVerticalScrollTextView;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.MainHotFocusAdapter;
import com.raltetix.news.yangjiangrb.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.yangjiangrb.homenews.itemdecoration.MyItemDecoration;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Expects to be built by newInstance, because onCreateView reads the title and subject code from
 * its arguments and subjectCode prefixes every cache key. onActivityCreated then needs the views
 * from initView and the URLs from getJsonData before it triggers the first automatic refresh.
 */
public class HomeFragmentS extends BaseAppFragment {


    /**
     * Argument keys shared by newInstance, which writes them, and onCreateView, which reads the
     * title and subject code back.
     */
    private static final String KEY = "key";
    private static final String CODE = "code";
    /**
     * Adapter over shownList with adview as its header; item clicks resolve the position against
     * shownList and go on to setClickEvent.
     */
    private MultipleItemQuickAdapter adapter;
    private RecyclerView recyclerview;
    private SmartRefreshLayout refreshLayout;
    /**
     * Header view inflated once in initView, holding both the banner and the announcement row.
     * initBanner adds it back only when it has no parent, so the same view is not attached twice.
     */
    private View adview;
    private View view;
    private BannerView mBanner;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private LinearLayout gonggaoLy;
    /**
     * Last parsed page_info.json; only its last_position is read, to derive int_last_position and
     * blockPage.
     */
    private PageInfoBean pageInfoBean;//页码信息
    /**
     * JSON copy of tbList rebuilt after each fresh 200 list response. When page is 2 it is stored
     * under the bare subjectCode key, which onActivityCreated reads to show a list before the
     * network answers.
     */
    private JSONArray total;
    /**
     * Article positions read from del_list.json or its cached copy. Block loads drop any item
     * whose computed position appears here; regular pages do not consult it.
     */
    private ArrayList<Integer> delList = new ArrayList<>();//已删除文章的位置
    /**
     * Countdown of block files still to read. pageInfoData sets it to ceil((last_position - 1) /
     * 16): last_position 50 gives ceil(49 / 16) = 4, 17 gives 1, and 1 gives 0, which is then
     * replaced by -1. A short regular page forces it to 0, each block load decrements it, and
     * loadMore stops at 0 or, in block mode, at -1.
     */
    private int blockPage = 0;//总页面的第多少页
    /**
     * last_position from page info, kept only as the input of the blockPage calculation.
     */
    private int int_last_position;//总页面的第多少文章
    /**
     * Number of the next regular page to request. reLoad resets it to 1, the first list load moves
     * it to 2, and each further regular page adds one. Message 6 therefore reads page 2 as the end
     * of a refresh and anything higher as the end of a load-more; block loads leave it unchanged.
     */
    private int page = 1;//每页页码
    /**
     * Tick counter for the announcement ticker; it only grows, and both the shown and the clicked
     * announcement are number modulo hotList.size().
     */
    private int number;
    /**
     * temp_page_count from page info. A value of 1 disables load-more, and when page reaches it
     * the full last page switches later loads to block files.
     */
    private int pageTotal = 0;//总页码
    /**
     * Relative URLs filled by getJsonData. jsonUrl's folder also locates page_info.json,
     * del_list.json and the numbered page and block files.
     */
    private String jsonUrl = "";//list的json列表数据
    private String focusUrl = "";//焦点图json列表数据
    private String gonggaoUrl = "";//公告json列表数据
    /**
     * Working list that the fetch callbacks rebuild. It is edited on OkHttp's callback threads and
     * reaches the adapter only when message 6 copies it into shownList.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();//列表数据
    /**
     * The adapter's backing list. It changes only in message 6 and in onActivityCreated, never
     * inside a network callback, so the RecyclerView never reads tbList while a callback is
     * editing it.
     */
    private ArrayList<TouTiaoListBean> shownList = new ArrayList<>();
    /**
     * Focus-banner items from the focus feed or its cache. removeFocusListSame also uses them to
     * drop list entries that the banner already shows.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();//焦点图列表数据
    /**
     * Ticker thread running mBackgroundRunnable, started at most once per fragment instance by
     * onCreateView.
     */
    Thread thread;
    /**
     * Loop flag for the ticker thread; onDestroy clears it, and the thread exits after its current
     * sleep.
     */
    private boolean isRunning = true;
    /**
     * Gate for the ticker: set when announcements are loaded or restored and on every resume,
     * cleared on pause, so ticks stop while the fragment is paused.
     */
    private boolean haveGonggao = false; //是否显示公告
    /**
     * Announcements shown in the ticker; message 9 replaces them only when it receives a non-null
     * list.
     */
    private ArrayList<ToutiaoFocusBean> hotList = new ArrayList<>();//公告数据
    /**
     * Shared client from Okhttp3Utils.getInstance(). All five feed fetches enqueue on it, so their
     * callbacks run off the main thread and hand UI work to the handler.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Ticker text view inside adview; tapping it opens the announcement at number modulo the list
     * size.
     */
    AutoVerticalScrollTextView verticalScrollTextView;//跑马灯公告

    private String title = "";
    /**
     * Channel code from the arguments. It prefixes every key this fragment writes to SPUtils, so
     * each channel keeps its own cached feeds and Last-Modified stamps.
     */
    private String subjectCode = "";

    /**
     * Ticker loop: while announcements are enabled it posts message 11 every three seconds;
     * otherwise it only re-checks the flag every 200 ms, so ticks resume within a fifth of a
     * second after a resume. The sleeps run on this thread, which is why the UI step goes through
     * the handler.
     */
    Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRunning) {
                if (haveGonggao) {
                    //while循环阻塞了UI线程，所以要重新开个线程进行sendEmptyMessage
                    handler.sendEmptyMessage(11);
                    SystemClock.sleep(3000);
                } else {
                    SystemClock.sleep(200);
                }
            }
        }
    };


    //公告滚动点击事件
    MainHotFocusAdapter.OnItemClickListener mainItemClickListener = new MainHotFocusAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            // Opens the tapped announcement. Types 1 to 4 send the full and the relative URL to
            // the news detail screen, 5 opens a topic with only the relative URL, 6 the detail
            // screen without the relative URL, 7 the photo gallery and 9 a web page. Types 8, 10
            // and unknown types do nothing. Each handled type first reports an open action through
            // startNews.
            ToutiaoFocusBean dataInfo = hotList.get(position);
            String listType = dataInfo.getListType();
            String id = dataInfo.getId();
            String title = "";
            if (dataInfo.getShortTitle() != null && !dataInfo.getShortTitle().equals("")) {
                title = dataInfo.getShortTitle();
            } else {
                title = dataInfo.getTitle();
            }
            String staticUrl = UrlUtil.getStaticUrl(getActivity());
            // The item URL goes through checkSeparator before it is appended to staticUrl; the
            // same result is also passed on unjoined as the relative URL.
            String endUrl = StringUrlUtil.checkSeparator(dataInfo.getUrl());
            String image = "";
            if (dataInfo.getImage() != null && !dataInfo.getImage().equals("")) {
                image = staticUrl + StringUrlUtil.checkSeparator(dataInfo.getImage());
            }
            if (listType.equals("1")) {
                startNews("open_story", dataInfo.getId());
                Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);

            } else if (listType.equals("2")) {
                startNews("open_story", dataInfo.getId());
                Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);

            } else if (listType.equals("3")) {
                startNews("open_story", dataInfo.getId());
                Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);

            } else if (listType.equals("4")) {
                startNews("open_story", dataInfo.getId());
                Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);

            } else if (listType.equals("5")) {
                startNews("open_special", dataInfo.getId());
                Goto("jsonUrl", endUrl, id, ZhuanTiActivity.class);

            } else if (listType.equals("6")) {
                startNews("open_story", dataInfo.getId());
                //跳转方式
                Goto("jsonUrl", staticUrl + endUrl, id, YJNewsDetailActivity.class);

            } else if (listType.equals("7")) {
                startNews("open_story", dataInfo.getId());
                Goto("imgs", staticUrl + endUrl, id, NewsPhotoDetailActivity.class);

            } else if (listType.equals("8")) {

            } else if (listType.equals("9")) {
                startNews("open_story", dataInfo.getId());
                Goto("web", endUrl, id, WebUrlActivity.class);


            } else if (listType.equals("10")) {
                //组问会


            }


        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };


    private boolean isAtBlock = false;

    private boolean isPullDown = false;//是否为下拉刷新

    /**
     * Drives the feed. Messages 4, 3 and 5 advance the refresh chain (page info, deleted
     * positions, first list page), 6 publishes tbList, 9 stores announcements, 10 reports a failed
     * load and 11 advances the ticker. Because dispatchMessage itself is overridden, every
     * message, even one carrying its own callback, lands in this switch, and unknown codes are
     * ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                //获取页码信息数据
                case 4:
                    // Page info sits beside the list file: for jsonUrl's folder F the request is
                    // F/page_info.json, cached on disk under F. Without a list URL the chain
                    // cannot go on, so the retry view is shown instead.
                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        String fileUrl = StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json";
                        String filePath = StringUrlUtil.getFilePath(jsonUrl);
                        String fileName = "page_info.json";
                        pageInfoData(fileUrl, filePath, fileName);
                    } else {
                        setLoadingStatus();
                    }

                    break;

                //获取List列表数据
                case 5:
                    // First list page: jsonUrl itself, loaded with isDown true so tbList is
                    // cleared first, not as a block and without the switch to block mode.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;

                //获取已删除文章的json数据
                case 3:
                    // The deleted-position list is fetched from the folder that getUpFilePath
                    // returns for jsonUrl's folder.
                    String DelJsonUrl = StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/" + "del_list.json";
                    String DelFilePath = StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl));
                    String DelFileName = "del_list.json";
                    delListData(DelJsonUrl, DelFilePath, DelFileName);
                    break;


                case 6:
                    // page is 2 only right after the first regular page of a refresh has been
                    // merged. That is when the loading cover goes away and the banner is rebuilt
                    // from focusList; later pages only end the load-more animation.
                    if (page == 2) {
                        loading.setVisibility(View.GONE);//将加载图隐藏掉
                        if (focusList.size() > 0) {
                            initBanner(focusList);
                            Log.i("bug", "执行1");
                        } else {
                            // With no focus items the whole header, announcement row included, is
                            // detached.
                            adapter.removeHeaderView(adview);
                        }
                        refreshLayout.finishRefresh();
                        Log.i("bug", "执行2");
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    // The working list is copied wholesale into the adapter's list and everything
                    // is redrawn.
                    shownList.clear();
                    shownList.addAll(tbList);
                    adapter.notifyDataSetChanged();
                    break;

                //加载公告
                case 9:
                    // getHotList sends null when the feed array was empty or the status was
                    // unexpected, and then the old announcements stay. A non-empty list switches
                    // the ticker on.
                    if (msg.obj != null) {
                        hotList.clear();
                        hotList.addAll((List<ToutiaoFocusBean>) msg.obj);
                    }
                    if (hotList.size() > 0) {
                        haveGonggao = true;
                    }
                    break;

                //没有找到加载的数据
                case 10:
                    // Ends both spinners so neither stays stuck, shows the retry view, and tells a
                    // missing network apart from a failed load.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;

                //公告滚动
                case 11:
                    // Ticker step. The first tick skips the scroll animation because number is
                    // still 0, then number becomes 1, so the first title shown is index 1 modulo
                    // the size. With three items the ticks show 1, 2, 0, 1 and so on; with one
                    // item it is always index 0.
                    if (hotList.size() > 0) {
                        gonggaoLy.setVisibility(View.VISIBLE);
                        if (number != 0) {
                            verticalScrollTextView.next();
                        }
                        number++;
                        verticalScrollTextView.setText(hotList.get(number % hotList.size()).getTitle());
                    }
                    break;
            }
        }
    };


    //点击跳转到详情页
    private void Goto(String key, String value, String id, Class JumpActivity) {
        // Starts the target screen with the value under the given key plus the id. It calls
        // getActivity() directly, so the fragment must be attached.
        Intent intent = new Intent(getActivity(),
                JumpActivity);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    //点击跳转到详情页
    private void Goto(String key, String value, String endJsonurl, String id, Class JumpActivity) {
        Intent intent = new Intent(getActivity(),
                JumpActivity);
        // Same as the overload above, but it also passes the relative URL as endJsonUrl, which the
        // news detail routes use.
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonurl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    //点击跳转到详情页
    private void Goto(String key, String value, String endJsonurl, String id, String sourceId, Class JumpActivity) {
        Intent intent = new Intent(getActivity(),
                JumpActivity);
        // Like the endJsonUrl overload, plus a sourceId extra.
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonurl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        getActivity().startActivity(intent);
    }

    /**
     * 已删除的页码的Json数据
     *
     * @param url
     */
    private void delListData(final String url, final String filePath, final String fileName) {

        // Fetches the deleted-position list with a conditional GET. If-Modified-Since carries the
        // time cached with the previous copy under subjectCode_dellist, or the fixed default when
        // nothing is cached. Every branch ends by posting message 5, so a missing deletion list
        // never blocks the first page. The only difference is whether delList is refilled from
        // fresh data, from the cache, or left as it was.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());

        String time = "1234567";

        // The cached entry is the wrapper {timestemp, del_list} written on a 200, not the raw
        // server array.
        String tureJson = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
        Log.i("ShareP_subC_dellist1",tureJson);
        if(!TextUtils.isEmpty(tureJson)){
            JSONObject jsonObject = JSON.parseObject(tureJson);
            time = jsonObject.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(staticUrl + url)
                .addHeader("If-Modified-Since", time)
                .build();

        //带上缓存的时间做条件请求，304时使用缓存数据
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Falls back to the cached array; with no cache, delList keeps whatever it held
                // before.
                call.cancel();

                String ShareDellist = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
                Log.i("ShareP_subC_dellist2",ShareDellist);

                if(!TextUtils.isEmpty(ShareDellist)){
                    JSONObject jsonObject = JSON.parseObject(ShareDellist);
                    JSONArray jsonArray = jsonObject.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                    }

                    handler.sendEmptyMessage(5);
                }else {

                    handler.sendEmptyMessage(5);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 200 body is a bare JSON array of positions. It is stored wrapped with its
                // Last-Modified value, on disk and in SPUtils, so the next request can be
                // conditional.
                if (response.code() == 200) {
                    String time = response.header("Last-Modified", "");
                    String str = response.body().string();

                    if (ParseIsJsonUtil.isJson(str)) {
                        //如果返回的是正常的json数据
                        JSONArray jsonArray = JSON.parseArray(str);
                        delList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("timestemp", time);
                        jsonObject.put("del_list", jsonArray);

                        FileHelper.writeConfigToSDCard(filePath, fileName,
                                jsonObject.toJSONString());

                        SPUtils.put(getActivity(), subjectCode + "_dellist", jsonObject.toJSONString());

                        handler.sendEmptyMessage(5);


                    } else {
                        //json数据不正确
                        String ShareDellist = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");//拿出保存的已删除文章数据
                        Log.i("ShareP_subC_dellist3",ShareDellist);
                        if (!TextUtils.isEmpty(ShareDellist)) {
                            //如果sp不为空的话表示之前有保存数据
                            JSONObject jsonObject = JSON.parseObject(ShareDellist);
                            JSONArray jsonArray = jsonObject.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                            }
                            handler.sendEmptyMessage(5);
                        }else {
                            //如果json数据异常，而且缓存是为空的情况下
                            handler.sendEmptyMessage(5);
                        }

                    }


                } else if (response.code() == 304) {
                    // 304 means the cached copy is still current, so delList is reloaded from it.
                    String ShareDellist = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
                    Log.i("ShareP_subC_dellist4",ShareDellist);
                    if (!TextUtils.isEmpty(ShareDellist)) {
                        JSONObject jsonObject = JSON.parseObject(ShareDellist);
                        JSONArray jsonArray = jsonObject.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                        }

                        handler.sendEmptyMessage(5);

                    } else {
                        handler.sendEmptyMessage(5);
                    }


                } else {
                    // Any other status closes the body and still lets the chain continue.
                    response.close();
                    handler.sendEmptyMessage(5);
                }

            }
        });

    }

    /**
     * 获取公告数据
     *
     * @param url
     */
    private void getHotList(final String url) {
        // Fetches the announcement feed alongside the focus fetch, outside the message chain; only
        // its message 9 touches shared state. A network failure sends nothing, and a body that
        // fails to parse or lacks page_data is dropped silently. An empty feed sends a null list.
        // In all three cases the announcements already shown stay.
        String staticUrl = UrlUtil.getStaticUrl(
                getActivity());
        String endUrl = StringUrlUtil.checkSeparator(url);
        String fileName = StringUrlUtil.getFileName(url);
        String filePath = StringUrlUtil.getFilePath(url);

        String time = "1234567";
        String hotJson = (String) SPUtils.get(getActivity(), subjectCode + "_hotmsg", "");

        if (!TextUtils.isEmpty(hotJson)) {
            JSONObject jsonObject = JSON.parseObject(hotJson);
            Log.d("bug", jsonObject.toJSONString());
            time = jsonObject.getString("timestemp");
        }

        // An empty announcement URL skips the request, leaving any restored announcements in
        // place.
        if (endUrl != null && !endUrl.equals("")) {

            Request request = new Request.Builder()
                    .url(staticUrl + endUrl)
                    .addHeader("If-Modified-Since", time)
                    .build();

            //带上缓存的时间做条件请求，304时使用缓存数据
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.code() == 200) {
                        System.out.print(String.valueOf(response.code()));

                        String time = response.header("Last-Modified", "");
                        System.out.print(time);
                        JSONArray jsonArray;
                        // Parse errors are caught here and end the callback without touching the
                        // cache.
                        try {
                            JSONObject hotJson = JSON.parseObject(response.body().string());
                            jsonArray = hotJson.getJSONArray("page_data");
                        } catch (RuntimeException e) {
                            return;
                        }
                        if (jsonArray == null) {
                            return;
                        }

                        // Stored as {timestemp, hotmsg}; setGongGaoData and the 304 branch read
                        // the hotmsg array back.
                        JSONObject hotObj = new JSONObject();
                        hotObj.put("timestemp", time);
                        hotObj.put("hotmsg", jsonArray);

                        ArrayList<ToutiaoFocusBean> items = null;
                        if (jsonArray.size() > 0) {
                            items = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                ToutiaoFocusBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                items.add(item);
                            }

                        }
                        FileHelper.writeConfigToSDCard(filePath, fileName,
                                hotObj.toJSONString());
                        SPUtils.put(getActivity(), subjectCode + "_hotmsg", hotObj.toJSONString());

                        handler.obtainMessage(9, items).sendToTarget();

                    } else if (response.code() == 304) {
                        // 304: the items are rebuilt from the cache. With nothing cached, no
                        // message is sent.
                        String shareHotmsg = (String) SPUtils.get(getActivity(), subjectCode + "_hotmsg", "");

                        if (!TextUtils.isEmpty(shareHotmsg)) {
                            JSONObject jsonObject = JSON.parseObject(shareHotmsg);
                            JSONArray jsonArray = jsonObject.getJSONArray("hotmsg");
                            ArrayList<ToutiaoFocusBean> items = null;
                            if (jsonArray.size() > 0) {
                                items = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    ToutiaoFocusBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                    items.add(item);
                                }

                            }

                            handler.obtainMessage(9, items).sendToTarget();
                        }


                    } else {
                        response.close();
                        // Unexpected status: message 9 without a list, which leaves hotList
                        // unchanged.
                        handler.sendEmptyMessage(9);
                    }

                }
            });
        }


    }

    //设置不同栏目的url
    private void getJsonData() {
        // Looks up this channel's list URL by subjectCode, the focus URL from the home data and
        // the announcement URL from the fixed gonggao subject. reLoad and message 4 read these
        // fields, so this has to run before the first refresh.
        jsonUrl = SubjectCodeQueryUtil.getSubjectBean(getActivity(), subjectCode).jsonUrl;
        focusUrl = SubjectCodeQueryUtil.getHomeData(getActivity()).focusList;
        gonggaoUrl = SubjectCodeQueryUtil.getSubjectBean(getActivity(), "gonggao").jsonUrl;
    }

    /**
     * 获得焦点图的Json数据
     *
     * @param url
     */
    private void getTouTiaoFocus(final String url) {
        // First link of the refresh chain. It fetches the focus-banner feed conditionally and
        // refills focusList from the fresh body or from the subjectCode_express cache, then posts
        // message 4 to fetch page info. A failed request or a non-JSON body still continues the
        // chain, so the list loads even without a banner.
        String staticUrl = UrlUtil.getStaticUrl(
                getActivity());
        String endUrl = StringUrlUtil.checkSeparator(url);
        String fileName = StringUrlUtil.getFileName(url);
        String filePath = StringUrlUtil.getFilePath(url);

        String tureJson = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
        Log.i("ShareP_subC_express2",tureJson);
        String time = "1234567";
        if(!TextUtils.isEmpty(tureJson)){
            JSONObject jsonObject = JSON.parseObject(tureJson);
            time = jsonObject.getString("timestemp");
        }

        if (endUrl != null && !endUrl.equals("")) {

            Request request = new Request.Builder()
                    .url(staticUrl + endUrl)
                    .addHeader("If-Modified-Since", time)
                    .build();
            //带上缓存的时间做条件请求，304时使用缓存数据
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();

                    String shareFocusPic = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");//拿出保存的焦点图数据
                    Log.i("ShareP_subC_express3",shareFocusPic);
                    if(!TextUtils.isEmpty(shareFocusPic)){
                        //如果sp不为空的话表示之前有保存数据
                        JSONObject jsonObject = JSON.parseObject(shareFocusPic);
                        JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                        focusList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            ToutiaoFocusBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(item);
                        }

                        // Message 4 is posted whether or not the cache held a focus list.
                        handler.sendEmptyMessage(4);

                    }else {

                        handler.sendEmptyMessage(4);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // On a 200 the whole response object, with the Last-Modified value added as
                    // timestemp, is cached. onActivityCreated and the fallbacks later read its
                    // focusPic array from there.
                    if (response.code() == 200) {
                        String time = response.header("Last-Modified", "");

                        String str = response.body().string();
                        if (ParseIsJsonUtil.isJson(str)) {
                            JSONObject jsonObject = JSON.parseObject(str);
                            jsonObject.put("timestemp", time);
                            JSONArray jsonArray = jsonObject.getJSONArray("focusPic");

                            focusList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                ToutiaoFocusBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(item);

                            }


                            FileHelper.writeConfigToSDCard(filePath, fileName,
                                    jsonObject.toJSONString());
                            SPUtils.put(getActivity(), subjectCode + "_express", jsonObject.toJSONString());

                            handler.sendEmptyMessage(4);

                        }else {

                            String shareFocusPic = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");//拿出保存的焦点图数据
                            Log.i("ShareP_subCode_express4",shareFocusPic);
                            if(!TextUtils.isEmpty(shareFocusPic)){
                                //如果sp不为空的话表示之前有保存数据
                                JSONObject jsonObject2 = JSON.parseObject(shareFocusPic);
                                JSONArray jsonArray2 = jsonObject2.getJSONArray("focusPic");
                                focusList.clear();
                                for (int i = 0; i < jsonArray2.size(); i++) {
                                    ToutiaoFocusBean item = JSON.parseObject(jsonArray2.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                    focusList.add(item);
                                }

                                handler.sendEmptyMessage(4);
                            }else {
                                handler.sendEmptyMessage(4);
                            }

                        }

                    } else if (response.code() == 304) {
                        String shareFocusPic = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");//拿出保存的焦点图数据
                        Log.i("ShareP_subC_express5",shareFocusPic);
                        if (!TextUtils.isEmpty(shareFocusPic)) {
                            //如果sp不为空的话表示之前有保存数据
                            JSONObject jsonObject = JSON.parseObject(shareFocusPic);
                            JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                            focusList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                ToutiaoFocusBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(item);
                            }

                            handler.sendEmptyMessage(4);

                        }

                    } else {
                        response.close();
                        handler.sendEmptyMessage(4);

                    }

                }
            });
        }

    }

    /**
     * 设置广告栏的数据
     *
     * @param list
     */
    private void initBanner(List<ToutiaoFocusBean> list) {
        // Shows the banner for a non-empty list and makes sure the header is attached; the
        // getParent check keeps addHeaderView from adding the same view twice. An empty list
        // detaches the header instead.
        if (list.size() > 0) {
            setBanner(list);
            if (adview.getParent() == null) {
                adapter.addHeaderView(adview);
            }
            mBanner.setVisibility(View.VISIBLE);
        } else {
            adapter.removeHeaderView(adview);
        }

    }


    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view, LayoutInflater inflater,  ViewGroup container) {
        // Builds the list, the header and the refresh wiring. Auto load-more is turned off, so
        // more pages load only when the user pulls up, which runs loadMore; pulling down runs
        // reLoad.
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Inflated against container without attaching, so its layout params come from the
        // container while the adapter adds it as a header.
        adview = inflater.inflate(R.layout.header_advertisement_view1, container,false); //添加广告栏
        mBanner = (BannerView) adview.findViewById(R.id.bannerView); //添加广告栏
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        MyItemDecoration divider = new MyItemDecoration(getActivity(), layoutManager.getOrientation());
        verticalScrollTextView = (AutoVerticalScrollTextView) adview.findViewById(R.id.verticalText);
        gonggaoLy = (LinearLayout) adview.findViewById(R.id.bannerTextView_layout);
        // The announcement row stays hidden until the first ticker step finds announcements.
        gonggaoLy.setVisibility(View.GONE);
        verticalScrollTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the announcement currently in view, using the same number modulo size
                // index as message 11. Its URL is appended to the static base without
                // checkSeparator.
                if (hotList.size() > 0) {
                    String staticUrl = UrlUtil.getStaticUrl(getActivity());
                    startNews("gonggao", hotList.get(number % hotList.size()).getId());
                    Goto("jsonUrl", staticUrl + hotList.get(number % hotList.size()).getUrl(), hotList.get(number % hotList.size()).getUrl(), hotList.get(number % hotList.size()).getId(), YJNewsDetailActivity.class);
                }
            }
        });

        loading = (FrameLayout) view.findViewById(R.id.loading); //转动加载

        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress); //转动圆圈

        refresh = (TextView) view.findViewById(R.id.refresh); //失败重试

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter holds shownList itself, so message 6 refills that same list instance rather
        // than replacing it.
        adapter = new MultipleItemQuickAdapter(getActivity(), shownList);

        adapter.addHeaderView(adview);//添加广告栏

        recyclerview.setAdapter(adapter);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TouTiaoListBean dataInfo = shownList.get(position);
                setClickEvent(dataInfo);

            }
        });

        refreshLayout.setEnableAutoLoadMore(false);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reLoad();
            }


        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });

    }

    /**
     * Chooses the next file on pull-up, stopping with no-more-data when there is one page or
     * blockPage is 0. In block mode it reads block blockPage, zero-padded to nine digits:
     * blockPage 42 gives 000000042.json. Otherwise it reads regular page page, padded to eight
     * digits below 100: page 3 gives 00000003.json, page 12 gives 00000012.json. When page equals
     * pageTotal, isGoToBlock lets a full last page switch later loads to blocks.
     */
    private void loadMore() {

        //总页数为1时没有更多数据
        if (pageTotal == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        //blockPage为0说明已经加载完毕了
        if (blockPage == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        if (isAtBlock) {

            // Each prefix plus the digits of blockPage makes nine characters: 5+4, 6+3, 7+2 and
            // 8+1.
            if (blockPage >= 1000) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "00000" + String.valueOf(blockPage) + ".json",
                        StringUrlUtil.getFilePath(jsonUrl),
                        "00000" + String.valueOf(blockPage) + ".json",
                        true, false, false);
            } else if (blockPage >= 100) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(blockPage) + ".json",
                        StringUrlUtil.getFilePath(jsonUrl),
                        "000000" + String.valueOf(blockPage) + ".json",
                        true, false, false);
            } else if (blockPage >= 10) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(blockPage) + ".json",
                        StringUrlUtil.getFilePath(jsonUrl),
                        "0000000" + String.valueOf(blockPage) + ".json",
                        true, false, false);
            } else {

                // -1 comes from a last_position of 1 in pageInfoData and means there is no block
                // file to read.
                if (blockPage == -1) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "00000000" + String.valueOf(blockPage) + ".json",
                        StringUrlUtil.getFilePath(jsonUrl),
                        "00000000" + String.valueOf(blockPage) + ".json",
                        true, false, false);
            }

        } else {


            // Every branch builds the same eight-digit name for pages 1 to 99; they differ only in
            // whether isGoToBlock is set on the last regular page.
            if (pageTotal >= 10) {
                if (page >= 10) {

                    if (pageTotal == page) {
                        //获得页码的json数据
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl),
                                "000000" + String.valueOf(page) + ".json",
                                false, false, true);
                    } else {
                        //获得页码的json数据
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl),
                                "000000" + String.valueOf(page) + ".json",
                                false, false, false);

                    }

                } else {
                    if (pageTotal == page) {
                        //获得页码的json数据
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl),
                                "0000000" + String.valueOf(page) + ".json",
                                false, false, true);
                    } else {
                        //获得页码的json数据
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl),
                                "0000000" + String.valueOf(page) + ".json",
                                false, false, false);

                    }

                }
            } else {
                if (pageTotal == page) {
                    //获得页码的json数据
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json",
                            StringUrlUtil.getFilePath(jsonUrl),
                            "0000000" + String.valueOf(page) + ".json",
                            false, false, true);
                } else {
                    //获得页码的json数据
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json",
                            StringUrlUtil.getFilePath(jsonUrl),
                            "0000000" + String.valueOf(page) + ".json",
                            false, false, false);

                }
            }
        }
    }


    /**
     * 获取页码信息的Json数据
     *
     * @param url
     */
    private void pageInfoData(final String url, final String filePath, final String fileName) {
        // Second link of the chain. It fetches page_info.json conditionally, derives
        // int_last_position, blockPage and pageTotal from the fresh body or the
        // subjectCode_pageinfo cache, and posts message 3. A failure or a bad body with an empty
        // cache, or an unexpected status, posts message 10 instead, which ends the refresh on the
        // retry view.
        String staticUrl = UrlUtil.getStaticUrl(
                getActivity());
        String time = "1234567";
        String tureJson = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
        Log.i("ShareP_subC_pageinfo1",tureJson);

        if(!TextUtils.isEmpty(tureJson)){
            JSONObject jsonObject = JSON.parseObject(tureJson);

            time = jsonObject.getString("timestemp");

        }

        Request request = new Request.Builder()
                .url(staticUrl + url)
                .addHeader("If-Modified-Since", time)
                .build();
        //带上缓存的时间做条件请求，304时使用缓存数据
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

                String dellist_pageinfo = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
                Log.i("ShareP_subC_pageinfo2",dellist_pageinfo);
                if(!TextUtils.isEmpty(dellist_pageinfo)){
                    JSONObject jsonObject = JSON.parseObject(dellist_pageinfo);
                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // The four copies of this derivation have to stay identical. For example,
                    // last_position 33 gives ceil(32 / 16) = 2, so blocks 2 and then 1 are read.
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);

                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    // pageTotal is read from the raw JSON's temp_page_count, not from the bean.
                    pageTotal = jsonObject.getInteger("temp_page_count");
                    handler.sendEmptyMessage(3);


                }else {
                    handler.sendEmptyMessage(10);
                }


            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    String time = response.header("Last-Modified", "");
                    String str = response.body().string();
                    if (ParseIsJsonUtil.isJson(str)) {

                        JSONObject jsonObject = JSON.parseObject(str);
                        // The Last-Modified value is stored inside the cached object as timestemp;
                        // that spelling is the key every reader of the cache uses.
                        jsonObject.put("timestemp", time);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);

                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObject.getInteger("temp_page_count");

                        FileHelper.writeConfigToSDCard(filePath, fileName,
                                jsonObject.toJSONString());
                        SPUtils.put(getActivity(), subjectCode + "_pageinfo", jsonObject.toJSONString());
                        handler.sendEmptyMessage(3);


                    } else {
                        String dellist_pageinfo = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
                        Log.i("ShareP_subC_pageinfo3",dellist_pageinfo);

                        //如果返回的Json数据不合法
                        if(!TextUtils.isEmpty(dellist_pageinfo)){
                            JSONObject jsonObject = JSON.parseObject(dellist_pageinfo);
                            pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);

                            if (int_last_position == 1) {
                                blockPage = -1;
                            }
                            pageTotal = jsonObject.getInteger("temp_page_count");
                            handler.sendEmptyMessage(3);


                        }else {
                            handler.sendEmptyMessage(10);
                        }

                    }

                } else if (response.code() == 304) {
                    String shareContent = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
                    Log.i("ShareP_subC_pageinfo4",shareContent);
                    if (!TextUtils.isEmpty(shareContent)) {
                        JSONObject jsonObject = JSON.parseObject(shareContent);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);

                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObject.getInteger("temp_page_count");
                        handler.sendEmptyMessage(3);


                    }


                } else {
                    response.close();
                    handler.sendEmptyMessage(10);
                }


            }


        });


    }


    /**
     * 获得列表数据
     *
     * @param url
     * @param isBlock 是否是需要查找被阻断的文章
     * @param isDown  是否是下拉刷新
     */
    private void listIndexData(final String url, final String filePath, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        // Fetches one regular page or block file conditionally and merges its page_data into
        // tbList, then posts message 6, or 10 when neither a body nor a cache entry is usable. The
        // cache key is subjectCode plus the file name, so each file keeps its own entry and
        // Last-Modified stamp. isDown clears tbList first, and isBlock selects the block merge.
        // The same merge is repeated for the failure, bad-body and 304 paths, each reading the
        // cached copy.
        String staticUrl = UrlUtil.getStaticUrl(
                getActivity());
        String time = "1234567";

        String tureJson = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
        Log.i("ShareP_subC_express6", tureJson);
        if(!TextUtils.isEmpty(tureJson)){
            JSONObject jsonObject = JSON.parseObject(tureJson);
            time = jsonObject.getString("timestemp");

        }

        Request request = new Request.Builder()
                .url(staticUrl + url)
                .addHeader("If-Modified-Since", time)
                .build();
        //带上缓存的时间做条件请求，304时使用缓存数据


        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

                String shareFetchList = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");//拿出保存的列表数据
                Log.i("ShareP_subC_express7",shareFetchList);
                if(!TextUtils.isEmpty(shareFetchList)){
                    //如果sp不为空的话表示之前有保存数据
                    JSONObject jsonObject = JSON.parseObject(shareFetchList);
                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");

                    // A refresh replaces the list instead of appending to it.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }

                    // blockPage is captured before the decrement below, so positions are computed
                    // for the block file being merged, not the next one.
                    int fileBlockPage = blockPage;
                    // A regular page with fewer than ten items sets blockPage to 0, which makes
                    // later loadMore calls stop; a block file, whose highest block may be short,
                    // only counts blockPage down. A full page fetched with isGoToBlock set turns
                    // isAtBlock on, so the next loadMore reads block files.
                    if (!isBlock && jsonArray.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }

                    }

                    if (isBlock) {

                        List<TouTiaoListBean> tbList_0 = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            TouTiaoListBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            tbList_0.add(item);
                        }

                        // Reversed so that index 0 holds the highest position in the block,
                        // matching the countdown used for deletions.
                        Collections.reverse(tbList_0);

                        List<TouTiaoListBean> tbList_1 = new ArrayList<>();
                        //找出在del_list内被删除的文章
                        for (int i = 0; i < tbList_0.size(); i++) {
                            // After the reverse, index i is matched against position fileBlockPage*16
                            // - i, so one block covers sixteen positions counting down. For
                            // fileBlockPage 3, index 0 is position 48 and index 15 is position 33. Any
                            // item whose position is in delList is dropped.
                            int result = (fileBlockPage * 16) - (i);
                            for (int j = 0; j < delList.size(); j++) {
                                if (result == delList.get(j)) {
                                    tbList_1.add(tbList_0.get(i));
                                    break;
                                }
                            }
                        }

                        tbList_0.removeAll(tbList_1);

                        //去除相同的id
                        int totalNum = tbList_0.size();
                        // Pairwise id check inside the block. A later duplicate is removed, and j
                        // and totalNum step back so the element that shifted into slot j is
                        // checked too. With ids A, B, A, the second A goes and B stays.
                        for (int i = 0; i < totalNum - 1; i++) {
                            TouTiaoListBean jb = tbList_0.get(i);
                            for (int j = i + 1; j < totalNum; j++) {
                                TouTiaoListBean jbNext = tbList_0.get(j);
                                if (jbNext.getId().equals(jb.getId())) {
                                    tbList_0.remove(j);
                                    j--;
                                    totalNum--;
                                }
                            }
                        }

                        // Moves to the next lower block for the following loadMore.
                        blockPage--;

                        // Collects existing tbList entries whose id reappears in the new block.
                        // They are removed with removeAll, which matches by equals, after the new
                        // items are appended.
                        List<TouTiaoListBean> tbList_2 = new ArrayList<>();
                        //找出tbList中与新加载数据重复的文章
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean jsonbean = tbList.get(i);
                            for (int j = 0; j < tbList_0.size(); j++) {

                                TouTiaoListBean jsonbeanNew = tbList_0.get(j);
                                if (jsonbeanNew.getId().equals(jsonbean.getId())) {
                                    tbList_2.add(jsonbean);
                                }

                            }

                        }

                        tbList.addAll(tbList_0);
                        tbList.removeAll(tbList_2);

                        // Banner items are stripped after every merge, because a new page or block
                        // can bring them back.
                        removeFocusListSame();

                    } else {

                        List<TouTiaoListBean> tbList_0 = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            TouTiaoListBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            tbList_0.add(item);
                        }

                        List<TouTiaoListBean> tbList_1 = new ArrayList<>();
                        //找出tbList中与新加载数据重复的文章
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean jsonbean = tbList.get(i);
                            for (int j = 0; j < tbList_0.size(); j++) {

                                TouTiaoListBean jsonbeanNew = tbList_0.get(j);
                                if (jsonbeanNew.getId().equals(jsonbean.getId())) {
                                    tbList_1.add(jsonbean);
                                }

                            }

                        }
                        tbList.addAll(tbList_0);
                        tbList.removeAll(tbList_1);

                        // Only regular pages advance page; block loads leave it alone.
                        page++;

                        removeFocusListSame();
                    }



                    handler.sendEmptyMessage(6);
                }else {
                    // Nothing cached to fall back on, so message 10 ends the spinners and shows
                    // the retry view.
                    if (isDown) {
                        isPullDown = true;
                    }

                    handler.sendEmptyMessage(10);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Fresh body: the merge below matches the failure branch, but the body is also
                // written to disk and to SPUtils.
                if (response.code() == 200) {

                    System.out.print(String.valueOf(response.code()));

                    String time = response.header("Last-Modified", "");
                    System.out.print(time);

                    //处理返回200的回调方法
                    String str = response.body().string();

                    if (ParseIsJsonUtil.isJson(str)) {
                        JSONObject jsonObject = JSON.parseObject(str);
                        jsonObject.put("timestemp", time);
                        JSONArray jsonArray = jsonObject.getJSONArray("page_data");


                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }

                        int fileBlockPage = blockPage;
                        if (!isBlock && jsonArray.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }

                        }


                        if (isBlock) {

                            List<TouTiaoListBean> tbList_0 = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                TouTiaoListBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                tbList_0.add(item);
                            }

                            Collections.reverse(tbList_0);

                            List<TouTiaoListBean> tbList_1 = new ArrayList<>();
                            //找出在del_list内被删除的文章
                            for (int i = 0; i < tbList_0.size(); i++) {
                                // Same position mapping as the other block branches: with
                                // fileBlockPage 3 the indices map to positions 48 down to 33.
                                int result = (fileBlockPage * 16) - (i);
                                for (int j = 0; j < delList.size(); j++) {
                                    if (result == delList.get(j)) {
                                        tbList_1.add(tbList_0.get(i));
                                        break;
                                    }
                                }
                            }

                            tbList_0.removeAll(tbList_1);

                            //去除相同的id
                            int totalNum = tbList_0.size();
                            // Same in-block duplicate removal as in the failure branch; the four
                            // copies must keep the same index stepping.
                            for (int i = 0; i < totalNum - 1; i++) {
                                TouTiaoListBean jb = tbList_0.get(i);
                                for (int j = i + 1; j < totalNum; j++) {
                                    TouTiaoListBean jbNext = tbList_0.get(j);
                                    if (jbNext.getId().equals(jb.getId())) {
                                        tbList_0.remove(j);
                                        j--;
                                        totalNum--;
                                    }
                                }
                            }

                            blockPage--;

                            List<TouTiaoListBean> tbList_2 = new ArrayList<>();
                            //找出tbList中与新加载数据重复的文章
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean jsonbean = tbList.get(i);
                                for (int j = 0; j < tbList_0.size(); j++) {

                                    TouTiaoListBean jsonbeanNew = tbList_0.get(j);
                                    if (jsonbeanNew.getId().equals(jsonbean.getId())) {
                                        tbList_2.add(jsonbean);
                                    }

                                }

                            }

                            tbList.addAll(tbList_0);
                            tbList.removeAll(tbList_2);

                            removeFocusListSame();

                        } else {

                            List<TouTiaoListBean> tbList_0 = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                TouTiaoListBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                tbList_0.add(item);
                            }

                            List<TouTiaoListBean> tbList_1 = new ArrayList<>();
                            //找出tbList中与新加载数据重复的文章
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean jsonbean = tbList.get(i);
                                for (int j = 0; j < tbList_0.size(); j++) {

                                    TouTiaoListBean jsonbeanNew = tbList_0.get(j);
                                    if (jsonbeanNew.getId().equals(jsonbean.getId())) {
                                        tbList_1.add(jsonbean);
                                    }

                                }

                            }

                            tbList.addAll(tbList_0);
                            tbList.removeAll(tbList_1);

                            page++;

                            removeFocusListSame();

                        }





                        // Only a valid 200 body is written to the caches; the fallback paths never
                        // rewrite them.
                        FileHelper.writeConfigToSDCard(filePath, fileName,
                                jsonObject.toJSONString());
                        SPUtils.put(getActivity(), subjectCode + fileName, jsonObject.toJSONString());


                        // total mirrors the whole merged list. It is saved under the bare
                        // subjectCode key only when page is 2, right after a refresh's first page,
                        // and so becomes the list restored on the next start.
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            JSONObject tbListObj = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(tbListObj);
                        }
                        if (page == 2) {
                            SPUtils.put(getActivity(), subjectCode, total.toJSONString());
                        }
                        handler.sendEmptyMessage(6);


                    }else {
                        //json数据不正确时使用保存的列表数据
                        String shareFetchList = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");//拿出保存的列表数据
                        // A non-JSON body falls back to this file's cached copy, runs the same
                        // merge, and leaves the caches untouched.
                        Log.i("ShareP_subC_express8",shareFetchList);
                        if(!TextUtils.isEmpty(shareFetchList)){
                            //如果sp不为空的话表示之前有保存数据
                            JSONObject jsonObject = JSON.parseObject(shareFetchList);
                            JSONArray jsonArray = jsonObject.getJSONArray("page_data");

                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }

                            int fileBlockPage = blockPage;
                            if (!isBlock && jsonArray.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }

                            }

                            if (isBlock) {

                                List<TouTiaoListBean> tbList_0 = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    TouTiaoListBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    tbList_0.add(item);
                                }

                                Collections.reverse(tbList_0);

                                List<TouTiaoListBean> tbList_1 = new ArrayList<>();
                                //找出在del_list内被删除的文章
                                for (int i = 0; i < tbList_0.size(); i++) {
                                    // Same position mapping as the other block branches: with
                                    // fileBlockPage 3 the indices map to positions 48 down to 33.
                                    int result = (fileBlockPage * 16) - (i);
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (result == delList.get(j)) {
                                            tbList_1.add(tbList_0.get(i));
                                            break;
                                        }
                                    }
                                }

                                tbList_0.removeAll(tbList_1);

                                //去除相同的id
                                int totalNum = tbList_0.size();
                                for (int i = 0; i < totalNum - 1; i++) {
                                    TouTiaoListBean jb = tbList_0.get(i);
                                    for (int j = i + 1; j < totalNum; j++) {
                                        TouTiaoListBean jbNext = tbList_0.get(j);
                                        if (jbNext.getId().equals(jb.getId())) {
                                            tbList_0.remove(j);
                                            j--;
                                            totalNum--;
                                        }
                                    }
                                }

                                blockPage--;

                                List<TouTiaoListBean> tbList_2 = new ArrayList<>();
                                //找出tbList中与新加载数据重复的文章
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean jsonbean = tbList.get(i);
                                    for (int j = 0; j < tbList_0.size(); j++) {

                                        TouTiaoListBean jsonbeanNew = tbList_0.get(j);
                                        if (jsonbeanNew.getId().equals(jsonbean.getId())) {
                                            tbList_2.add(jsonbean);
                                        }

                                    }

                                }

                                tbList.addAll(tbList_0);
                                tbList.removeAll(tbList_2);

                                removeFocusListSame();

                            } else {

                                List<TouTiaoListBean> tbList_0 = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    TouTiaoListBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                    tbList_0.add(item);
                                }

                                List<TouTiaoListBean> tbList_1 = new ArrayList<>();
                                //找出tbList中与新加载数据重复的文章
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean jsonbean = tbList.get(i);
                                    for (int j = 0; j < tbList_0.size(); j++) {

                                        TouTiaoListBean jsonbeanNew = tbList_0.get(j);
                                        if (jsonbeanNew.getId().equals(jsonbean.getId())) {
                                            tbList_1.add(jsonbean);
                                        }

                                    }

                                }
                                tbList.addAll(tbList_0);
                                tbList.removeAll(tbList_1);

                                page++;

                                removeFocusListSame();
                            }

                            handler.sendEmptyMessage(6);
                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }

                            handler.sendEmptyMessage(10);
                        }

                    }

                }
                else if (response.code() == 304) {
                    // 304 means this file's cached copy is current, and it is merged exactly as
                    // above. With no cache entry, no message is sent.
                    String shareFetchList = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");//拿出保存的列表数据
                    Log.i("ShareP_subC_express9",shareFetchList);
                    if(!TextUtils.isEmpty(shareFetchList)){
                        //如果sp不为空的话表示之前有保存数据
                        JSONObject jsonObject = JSON.parseObject(shareFetchList);
                        JSONArray jsonArray = jsonObject.getJSONArray("page_data");

                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }

                        int fileBlockPage = blockPage;
                        if (!isBlock && jsonArray.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }

                        }

                        if (isBlock) {

                            List<TouTiaoListBean> tbList_0 = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                TouTiaoListBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                tbList_0.add(item);
                            }

                            Collections.reverse(tbList_0);

                            List<TouTiaoListBean> tbList_1 = new ArrayList<>();
                            //找出在del_list内被删除的文章
                            for (int i = 0; i < tbList_0.size(); i++) {
                                // Same position mapping as the other block branches: with
                                // fileBlockPage 3 the indices map to positions 48 down to 33.
                                int result = (fileBlockPage * 16) - (i);
                                for (int j = 0; j < delList.size(); j++) {
                                    if (result == delList.get(j)) {
                                        tbList_1.add(tbList_0.get(i));
                                        break;
                                    }
                                }
                            }

                            tbList_0.removeAll(tbList_1);

                            //去除相同的id
                            int totalNum = tbList_0.size();
                            for (int i = 0; i < totalNum - 1; i++) {
                                TouTiaoListBean jb = tbList_0.get(i);
                                for (int j = i + 1; j < totalNum; j++) {
                                    TouTiaoListBean jbNext = tbList_0.get(j);
                                    if (jbNext.getId().equals(jb.getId())) {
                                        tbList_0.remove(j);
                                        j--;
                                        totalNum--;
                                    }
                                }
                            }

                            blockPage--;

                            List<TouTiaoListBean> tbList_2 = new ArrayList<>();
                            //找出tbList中与新加载数据重复的文章
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean jsonbean = tbList.get(i);
                                for (int j = 0; j < tbList_0.size(); j++) {

                                    TouTiaoListBean jsonbeanNew = tbList_0.get(j);
                                    if (jsonbeanNew.getId().equals(jsonbean.getId())) {
                                        tbList_2.add(jsonbean);
                                    }

                                }

                            }

                            tbList.addAll(tbList_0);
                            tbList.removeAll(tbList_2);

                            removeFocusListSame();

                        } else {

                            List<TouTiaoListBean> tbList_0 = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                TouTiaoListBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                tbList_0.add(item);
                            }

                            List<TouTiaoListBean> tbList_1 = new ArrayList<>();
                            //找出tbList中与新加载数据重复的文章
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean jsonbean = tbList.get(i);
                                for (int j = 0; j < tbList_0.size(); j++) {

                                    TouTiaoListBean jsonbeanNew = tbList_0.get(j);
                                    if (jsonbeanNew.getId().equals(jsonbean.getId())) {
                                        tbList_1.add(jsonbean);
                                    }

                                }

                            }
                            tbList.addAll(tbList_0);
                            tbList.removeAll(tbList_1);

                            page++;

                            removeFocusListSame();
                        }



                        handler.sendEmptyMessage(6);
                    }


                } else {
                    // Unexpected status: message 10 ends both spinners and shows the retry view.
                    response.close();
                    handler.sendEmptyMessage(10);
                }


            }
        });


    }


    //重新加载
    private void reLoad() {

        // Restarts the chain from the focus fetch, with the announcement fetch started alongside.
        // isAtBlock and page are reset here. tbList, blockPage and pageTotal are replaced later in
        // the chain, through the first page's isDown flag and pageInfoData.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                isAtBlock = false;
                page = 1;

                // Re-enables load-more after an earlier end-of-data state.
                refreshLayout.setNoMoreData(false);
                if (focusUrl != null && !focusUrl.equals("")) {
                    getTouTiaoFocus(focusUrl);
                    getHotList(gonggaoUrl);

                } else {
                    // Without a focus URL no feed is fetched, so the pull-down animation is ended
                    // at once.
                    refreshLayout.finishRefresh();
                }
            }
        }, 1);


    }

    /**
     * Stores the title and channel code as arguments so that they survive the framework recreating
     * the fragment.
     */
    public static HomeFragmentS newInstance(String title, String code) {
        HomeFragmentS homeFragment = new HomeFragmentS();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, title);
        bundle.putString(CODE, code);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    //删除列表中与焦点图重复的数据
    private void removeFocusListSame() {
        // Drops every tbList entry whose id equals a focus item's id, so an article already in the
        // banner is not listed again; with no focus items the list is left untouched.
        List<TouTiaoListBean> tbList_0 = new ArrayList<>();
        //找出tbList中与焦点图重复的文章
        if (focusList.size() > 0) {
            for (int i = 0; i < tbList.size(); i++) {
                TouTiaoListBean jsonbean = tbList.get(i);
                for (int j = 0; j < focusList.size(); j++) {

                    ToutiaoFocusBean jsonbeanNew = focusList.get(j);
                    if (jsonbeanNew.getId().equals(jsonbean.getId())) {
                        tbList_0.add(jsonbean);
                    }

                }

            }
            tbList.removeAll(tbList_0);
        }

    }

    //设置轮播图数据
    private void setBanner(List<ToutiaoFocusBean> list) {
        // Copies each focus item into a BannerItem, installs a fresh view factory and restarts the
        // banner; every call replaces the whole data set.
        List<BannerItem> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ToutiaoFocusBean focusBean = list.get(i);
            BannerItem banner = new BannerItem();
            banner.image = focusBean.getImage();
            banner.title = focusBean.getTitle();
            banner.shortTitle = focusBean.getShortTitle();
            banner.id = focusBean.getId();
            banner.sourceId = focusBean.getSourceId();
            banner.listType = focusBean.getListType();
            banner.url = focusBean.getUrl();
            banner.imageList = focusBean.getImageList();
            banner.imageCount = focusBean.getImageCount();
            banner.videoType = focusBean.getVideoType();
            banner.videoUrl = focusBean.getVideoUrl();
            items.add(banner);
        }
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(items);
        mBanner.start();


    }


    //列表条目的点击事件
    private void setClickEvent(TouTiaoListBean dataInfo) {
        // Routes a list tap by listType, reporting the open action through startNews first. Types
        // 1 to 4 open the news detail screen with the full and relative URL, 5 a topic screen with
        // only the relative URL, 6 the detail screen without it, 7 the photo gallery, 8 a video
        // screen chosen by videoType, 9 a web page, and 10 the ZWH detail screen keyed by code.
        // Other types do nothing.
        String listType = dataInfo.getListType();
        String id = dataInfo.getId();
        String title = "";
        if (dataInfo.getShortTitle() != null && !dataInfo.getShortTitle().equals("")) {
            title = dataInfo.getShortTitle();
        } else {
            title = dataInfo.getTitle();
        }
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String endUrl = StringUrlUtil.checkSeparator(dataInfo.getUrl());
        String itemImg = "";
        if (dataInfo.getImages().size() > 0) {
            itemImg = staticUrl + StringUrlUtil.checkSeparator(dataInfo.getImages().get(0));
        }

        if (listType.equals("1")) {
            startNews("open_story", dataInfo);
            Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("2")) {
            startNews("open_story", dataInfo);
            Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("3")) {
            startNews("open_story", dataInfo);
            Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {
            startNews("open_story", dataInfo);
            Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("5")) {
            startNews("open_special", dataInfo);
            Goto("jsonUrl", endUrl, id, ZhuanTiActivity.class);
        } else if (listType.equals("6")) {
            startNews("open_story", dataInfo);
            Goto("jsonUrl", staticUrl + endUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {
            startNews("open_story", dataInfo);
            Goto("imgs", staticUrl + endUrl, id, NewsPhotoDetailActivity.class);

        } else if (listType.equals("8")) {
            // Type 8 packs the item into a ZhiBoBean. videoType 0 or 1 opens the live-and-replay
            // screen, 2 the video player and 3 the image-text player; any other videoType opens
            // nothing and records nothing.
            ZhiBoBean zhiBoBean = new ZhiBoBean();
            zhiBoBean.id = dataInfo.getId();
            zhiBoBean.sourceId = dataInfo.getSourceId();


            // The cover is the item's image if set, else the first of its images. When both are
            // absent it keeps the image value as it is.
            if (dataInfo.getImage() != null && !dataInfo.getImage().equals("")) {
                zhiBoBean.image = dataInfo.getImage();
            } else if (dataInfo.getImages().size() > 0) {
                zhiBoBean.image = dataInfo.getImages().get(0);
            } else {
                zhiBoBean.image = dataInfo.getImage();
            }

            zhiBoBean.description = dataInfo.getShortTitle();
            zhiBoBean.title = dataInfo.getTitle();
            zhiBoBean.shortTitle = dataInfo.getShortTitle();
            zhiBoBean.videoType = dataInfo.getVideoType();
            zhiBoBean.videoUrl = dataInfo.getVideoUrl();

            if (dataInfo.getVideoType().equals("0")) {
                Intent intent = new Intent(getActivity(),
                        VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", dataInfo);
                getActivity().startActivity(intent);
            } else if (dataInfo.getVideoType().equals("1")) {
                Intent intent = new Intent(getActivity(),
                        VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", dataInfo);
                getActivity().startActivity(intent);
            } else if (dataInfo.getVideoType().equals("2")) {
                Intent intent = new Intent(getActivity(),
                        VideoPlayerActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", dataInfo);
                getActivity().startActivity(intent);
            } else if (dataInfo.getVideoType().equals("3")) {
                Intent intent = new Intent(getActivity(),
                        ImageTextPlayerActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", dataInfo);
                getActivity().startActivity(intent);
            }


        } else if (listType.equals("9")) {
            startNews("open_story", dataInfo);

            Intent intent = new Intent(getActivity(),
                    WebUrlActivity.class);
            intent.putExtra("web", endUrl);
            getActivity().startActivity(intent);

        } else if (listType.equals("10")) {
            //组问会
            startNews("open_story", dataInfo);
            Intent intent = new Intent(getActivity(),
                    ZWHDetailActivity.class);
            // For type 10 the relative URL is passed under the key code.
            intent.putExtra("code", endUrl);
            getActivity().startActivity(intent);

        }

    }

    //解析保存的焦点图数据
    private void setExpressData(String expressJsonData) {
        // Refills focusList from a cached focus object. The list is cleared only when the cached
        // array has items, so an empty array keeps the current focus items.
        JSONObject jsonObject = JSON.parseObject(expressJsonData);
        JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
        if (jsonArray.size() > 0) {
            focusList.clear();
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            ToutiaoFocusBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
            focusList.add(item);
        }

    }

    //解析保存的公告数据
    private void setGongGaoData(String hotMsgJsonData) {
        // Refills hotList from the cached {timestemp, hotmsg} object. As with the focus cache, an
        // empty array leaves the current announcements in place.
        Log.i("ShareP_gonggao",hotMsgJsonData);
        JSONObject jsonObject = JSON.parseObject(hotMsgJsonData);
        JSONArray jsonArray = jsonObject.getJSONArray("hotmsg");
        if (jsonArray.size() > 0) {
            hotList.clear();
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            ToutiaoFocusBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
            hotList.add(item);
        }

    }

    /**
     * Turns the loading cover into a retry button. A tap shows the spinner again and runs reLoad
     * when a network is available; otherwise it reverts to the retry text and shows the no-network
     * message. Each call sets a new listener, replacing the previous one.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);

                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.no_net));

                }
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restores the last cached first page before any network call. The banner and
        // announcements are restored only when a cached list exists. List entries are rebuilt from
        // the bare subjectCode key that listIndexData writes. Whatever was restored, autoRefresh
        // then fires the refresh listener, which runs reLoad.
        super.onActivityCreated(savedInstanceState);
        getJsonData(); //获得各个json数据的地址

        String shareSubjectCode = (String) SPUtils.get(getActivity(), subjectCode, "");
        Log.i("ShareP_subjectCode1",shareSubjectCode);

        String shareFetchList = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");//拿出保存的焦点图数据
        String shareGonggao = (String) SPUtils.get(getActivity(), subjectCode + "_hotmsg", "");//拿出保存的公告数据

        Log.i("ShareP_subC_express1",shareFetchList);
        if (!TextUtils.isEmpty(shareSubjectCode)) {
            //如果焦点图不为空的情况下，加载焦点图数据
            if (!TextUtils.isEmpty(shareFetchList)) {
                setExpressData(shareFetchList); //缓存焦点图的数据
                initBanner(focusList); //加载轮播图

            }

            //如果公告不为空的情况下，加载公告图数据
            Log.i("ShareP_gonggao1","33333333");
            // A restored announcement list switches the ticker on at once, before the network
            // answers.
            if (!TextUtils.isEmpty(shareGonggao)) {
                setGongGaoData(shareGonggao);
                haveGonggao = true;
            }

            // The cached value is the JSON array saved from total; each element becomes a
            // TouTiaoListBean in tbList.
            JSONArray jsonArray = JSON.parseArray(shareSubjectCode);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonbean = (JSONObject) jsonArray.get(i);
                TouTiaoListBean item = JSON.parseObject(jsonbean.toJSONString(), TouTiaoListBean.class);

                tbList.add(item);
            }
            shownList.clear();
            shownList.addAll(tbList);


            if (tbList.size() > 0) {
                // With cached entries the loading cover is removed at once and the adapter is
                // notified through recyclerview.post, while the automatic refresh still fetches
                // fresh data.
                loading.setVisibility(View.GONE);//将加载图隐藏掉

                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }

        } else {

            refreshLayout.autoRefresh();

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, so any layout params on the layout's root are dropped.
        view = (View) inflater.inflate(R.layout.smart_fragment_hot_news, null);
        Bundle bundle = getArguments();
        // Without arguments, title and subjectCode stay empty strings, and the cache keys lose
        // their channel prefix.
        if (bundle != null) {
            this.title = bundle.getString(KEY);
            this.subjectCode = bundle.getString(CODE);
        }
        initView(view, inflater, container);
        // Only the first call to onCreateView starts the ticker thread. It stops once onDestroy
        // sets isRunning to false.
        if (thread == null) {
            thread = new Thread(mBackgroundRunnable);
            thread.start();
        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page named after the host activity class and pauses the ticker.
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
        haveGonggao = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page and re-enables the ticker; message 11 itself checks that
        // announcements exist.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
        haveGonggao = true;
    }

    //轮播图条目数据
    public static class BannerItem {

        /**
         * Filled from ToutiaoFocusBean by setBanner. BannerViewFactory reads id, image, title,
         * shortTitle, sourceId, listType, url, videoType and videoUrl; imageList and imageCount
         * are only copied.
         */
        public String id;
        public String image;
        public String title;
        public String shortTitle;
        public String sourceId;
        public String listType;
        public String url;
        public ArrayList<String> imageList;
        public String videoType;
        public String videoUrl;
        public String imageCount;// 内容多图数

        @Override
        public String toString() {
            return title;
        }
    }


    /**
     * Builds one image view per banner item and wires its tap to the same listType routing as list
     * taps, with two differences. URLs are joined to the resource base from getResStaticUrl, and
     * type 8 opens its video screen without calling startNews.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        @Override
        public View create(final BannerItem item, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            // FIT_XY stretches the picture to the view's bounds regardless of its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String endUrl = item.url;
            String staticUrl = UrlUtil.getResStaticUrl(
                    getActivity());
            final String endUrl_ = StringUrlUtil.checkSeparator(endUrl);
            final String listType = item.listType;
            final String id = item.id;
            String title;
            String shortTitle = item.shortTitle;
            if (shortTitle != null && !shortTitle.equals("")) {
                title = shortTitle;
            } else {
                title = item.title;
            }
            String image = item.image;
            // Image paths already starting with http are used as they are; all others are appended
            // to the resource base.
            if (!image.startsWith("http")) {
                image = staticUrl + item.image;
            }
            // In no-picture reading mode only the built-in default image is shown and nothing is
            // downloaded.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                //加载图片
                GlideApp.with(getActivity())
                        .load(image)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .into(imageView);
                Log.i("bug", "执行3");
                if (getActivity() == null) {
                    Log.i("bug", "图片没加载出来是因为context=null");
                }
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listType.equals("1")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endUrl_, endUrl_, id, YJNewsDetailActivity.class);

                    } else if (listType.equals("2")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endUrl_, endUrl_, id, YJNewsDetailActivity.class);

                    } else if (listType.equals("3")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endUrl_, endUrl_, id, YJNewsDetailActivity.class);

                    } else if (listType.equals("4")) {
                        startNews("open_story", id);
                        //跳转方式
                        Goto("jsonUrl", staticUrl + endUrl_, endUrl_, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("5")) {
                        startNews("open_special", id);
                        Goto("jsonUrl", endUrl_, id, ZhuanTiActivity.class);
                    } else if (listType.equals("6")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endUrl_, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("7")) {
                        startNews("open_story", id);
                        Goto("imgs", staticUrl + endUrl_, id, NewsPhotoDetailActivity.class);
                    } else if (listType.equals("8")) {
                        ZhiBoBean zhiBoBean = new ZhiBoBean();
                        zhiBoBean.id = item.id;
                        zhiBoBean.sourceId = item.sourceId;
                        zhiBoBean.image = item.image;
                        zhiBoBean.videoType = item.videoType;
                        zhiBoBean.videoUrl = item.videoUrl;
                        if (item.videoType.equals("0")) {
                            Intent intent = new Intent(getActivity(),
                                    VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("1")) {
                            Intent intent = new Intent(getActivity(),
                                    VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("2")) {
                            Intent intent = new Intent(getActivity(),
                                    VideoPlayerActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("3")) {
                            Intent intent = new Intent(getActivity(),
                                    ImageTextPlayerActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            getActivity().startActivity(intent);
                        }

                    } else if (listType.equals("9")) {
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(),
                                WebUrlActivity.class);
                        intent.putExtra("web", endUrl_);
                        getActivity().startActivity(intent);
                    } else if (listType.equals("10")) {
                        //组问会
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(),
                                ZWHDetailActivity.class);
                        intent.putExtra("code", endUrl_);
                        getActivity().startActivity(intent);

                    }
                }
            });
            return imageView;
        }
    }


    //点击埋点
    private void startNews(String action, TouTiaoListBean dataInfo) {
        // Reports one user action on an article through Commrequest.collectAction with count 1.
        // Logged-in users are identified by token; otherwise the stored user_id is sent, or an
        // empty string when none is stored. Both the response and any failure are ignored.
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {

            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            Log.i("ShareP_user_id1",user_id);
            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = dataInfo.getId();
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean bean, int statusCode) {

            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {
            }
        });
    }

    /**
     * Same report as the overload above, but it takes the article id directly; the banner and
     * announcement taps use this form.
     */
    private void startNews(String action, String id) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());

        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            Log.i("ShareP_user_id2",user_id);

            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = id;
        model.count = "1";

        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int statusCode) {

            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {
            }
        });
    }

}
