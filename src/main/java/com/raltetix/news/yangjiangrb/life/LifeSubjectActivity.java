/*
 * Loads one subject's news list into a pull-to-refresh RecyclerView, with an optional banner
 * header, through a chain of conditional HTTP requests. A refresh first fetches the banner file,
 * then page_info.json, then del_list.json, then the first list file. Each OkHttp callback stores
 * its result in shared fields (focusList, blockPage, pageTotal, delList) and posts the next step
 * to the main-thread handler as message 4, 3, 5 and finally 6, or 10 on failure. Load-more walks
 * the numbered list files and then counts down through block files. Every response is cached with
 * its Last-Modified value, which is sent back as If-Modified-Since, so a 304 or a failed request
 * falls back to the cached copy. Item and banner clicks open a screen chosen by listType and
 * report the action.
 */
package com.raltetix.news.yangjiangrb.life;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import com.raltetix.news.Base.activity.BaseAppActivity;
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
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.yangjiangrb.homenews.adapter.NewsRecycleAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectMainListBean;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//活动的专题页面

public class LifeSubjectActivity extends BaseAppActivity {

    /**
     * Adapter that is handed tbList itself as its data and adview as its header. Every in-place
     * change to tbList must therefore be followed by a notify call, which message 6 and loadMore
     * make.
     */
    private MultipleItemQuickAdapter newsAdapter;

    private RecyclerView recyclerview;
    /**
     * Block positions to leave out, filled from del_list.json or its cached copy. listIndexData
     * compares each block entry's computed position with these values and drops the matches.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Number of the next block file to read. pageInfoData derives it from last_position, and each
     * block load lowers it by one. At 0 loadMore reports no more data; -1 marks a subject whose
     * last_position is 1, which has no block files at all.
     */
    private int blockPage = 0;
    /**
     * Number of the next numbered list file. reLoad resets it to 1, and each applied numbered page
     * adds one, so right after the first file it is 2. Message 6 uses that value to tell the end
     * of a refresh from the end of a load-more.
     */
    private int page = 1;
    /**
     * Count of numbered list files, read from temp_page_count. A value of 1 makes loadMore stop at
     * once, and the page equal to it is requested with goBlockTail set.
     */
    private int pageTotal = 0;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Path of the first list file, taken from the subject lookup. The other numbered pages, the
     * block files, page_info.json and del_list.json are all derived from its directory.
     */
    private String jsonUrl = "";
    /**
     * Path of the banner JSON; when it is empty a refresh ends without any request.
     */
    private String focusUrl = "";
    private SmartRefreshLayout refreshLayout;

    /**
     * Last parsed page_info content; only its last_position is read from it here.
     */
    private PageInfoBean pageInfoBean;
    /**
     * Items shown in the list. Merges add new items at the end and take out older copies with the
     * same id, so a refresh clears it before adding.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<TouTiaoListBean>();
    /**
     * Banner entries from the focusPic array. Besides feeding the banner, they are used by
     * removeFocusListSame to keep banner stories out of the list.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<ToutiaoFocusBean>();
    /**
     * JSON snapshot of the whole of tbList, rebuilt after a fresh list file has been parsed and
     * merged.
     */
    private JSONArray total;

    /**
     * last_position from page_info, the input from which blockPage is computed.
     */
    private int int_last_position;

    /**
     * Header view holding the banner. It is inflated once and then added to or removed from the
     * adapter depending on whether focusList has entries.
     */
    private View adview;


    /**
     * Banner widget inside adview, filled by setBanner.
     */
    private BannerView mBanner;

    /**
     * Shared OkHttp client. Its enqueue callbacks run off the main thread, which is why results go
     * through handler messages or runOnUiThread before the views or tbList are touched.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private TextView life_channel_title;
    private ImageView nav_back;
    /**
     * Subject code from the intent. It selects the data paths and prefixes every cache key, e.g.
     * code abc gives abc_express, abc_pageinfo, abc_dellist and lifeabc plus the list file name,
     * so different subjects never share cached data.
     */
    private String subjectCode = "";
    /**
     * Display name from the intent, shown as the page title.
     */
    private String subjectName = "";

    /**
     * False while numbered pages are loaded. It becomes true when the last numbered page comes
     * back full, and from then on loadMore reads block files; reLoad sets it back to false.
     */
    private boolean isAtBlock = false;
    /**
     * Set to true whenever the result or the failure of a refresh request is handled.
     */
    private boolean isPullDown = false;


    /**
     * Main-thread handler that links the request steps: 4 follows the banner data, 3 follows page
     * info, 5 follows the delete list, 6 follows a merged list file, and 10 reports that nothing
     * could be loaded.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // The delete list is fetched from the directory that getUpFilePath derives
                    // from the list file's directory, and its local copy is written there under
                    // the name del_list.json.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    break;
                case 4:
                    // Without a list path only the retry view is shown, and the chain stops before
                    // any list request.
                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    } else {
                        setLoadingStatus();
                    }
                    break;
                case 5:
                    // The first file is jsonUrl itself, requested as a refresh of a numbered page:
                    // tbList is cleared first, and goBlockTail stays off.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 6:

                    // page is 2 only right after the first file has been merged, so this branch
                    // ends a refresh: the loading overlay is hidden and the banner header is set
                    // up or removed. Larger values mean a load-more has finished.
                    if (page == 2) {
                        loading.setVisibility(View.GONE);
                        if (focusList.size() > 0) {
                            initBanner(focusList);
                        } else {
                            newsAdapter.removeHeaderView(adview);
                        }
                        refreshLayout.finishRefresh();
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    // Needed in both branches because tbList was changed in place.
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 10:
                    // A failed refresh ends here too, so both the refresh and the load-more state
                    // are finished.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                    // Turns the loading overlay into a retry button; the toast tells a load
                    // failure apart from having no network at all.
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(LifeSubjectActivity.this)) {
                        Toast.makeText(LifeSubjectActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LifeSubjectActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    };

    /**
     * Listener in NewsRecycleAdapter's interface, dispatching on listType like setClickEvent. For
     * type 8 it passes the list bean itself as the video extra, and it has no case for type 10.
     */
    NewsRecycleAdapter.OnItemClickListener itemClickListener = new NewsRecycleAdapter.OnItemClickListener() {

        @Override
        public void OnItemClick(View view, int position) {
            // position is used directly as an index into tbList.
            TouTiaoListBean newsBean = tbList.get(position);
            String listType = newsBean.getListType();
            String id = newsBean.getId();
            String title = "";
            if (newsBean.getShortTitle() == null || newsBean.getShortTitle().equals("")) {
                title = newsBean.getTitle();
            } else {
                title = newsBean.getShortTitle();
            }
            String staticUrl = UrlUtil.getStaticUrl(LifeSubjectActivity.this);
            // The item's path goes through checkSeparator before it is used or prefixed with the
            // static base URL.
            String url = StringUrlUtil.checkSeparator(newsBean.getUrl());
            String pic_url = "";
            if (newsBean.getImages().size() > 0) {
                pic_url = staticUrl + StringUrlUtil.checkSeparator(newsBean.getImages().get(0));
            }
            // Types 1 to 4 all open the article screen, with the full URL as jsonUrl and the
            // relative path as endJsonUrl.
            if (listType.equals("1")) {
                startNews("open_story", newsBean);
                Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
            } else if (listType.equals("2")) {
                startNews("open_story", newsBean);
                Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
            } else if (listType.equals("3")) {
                startNews("open_story", newsBean);
                Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
            } else if (listType.equals("4")) {
                startNews("open_story", newsBean);
                Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
            } else if (listType.equals("5")) {
                //新专题
                startNews("open_special", newsBean);
                // A topic gets the relative path only, without the static base.
                Goto("jsonUrl", url, id, ZhuanTiActivity.class);
            } else if (listType.equals("6")) {
                startNews("open_story", newsBean);
                // Type 6 uses the overload without endJsonUrl.
                Goto("jsonUrl", staticUrl + url, id, YJNewsDetailActivity.class);
            } else if (listType.equals("7")) {
                //新图集
                startNews("open_story", newsBean);
                // Photo sets are passed under the imgs key.
                Goto("imgs", staticUrl + url, id, NewsPhotoDetailActivity.class);
            } else if (listType.equals("8")) {
                // For video items the screen depends on videoType: 2 plays a clip, 0 and 1 open
                // the live and replay screen, and 3 opens the image-text player. Any other value
                // opens nothing and reports nothing.
                ZhiBoBean zhibo = new ZhiBoBean();
                zhibo.id = newsBean.getId();
                zhibo.sourceId = newsBean.getSourceId();
                zhibo.videoUrl = newsBean.getVideoUrl();
                zhibo.videoType = newsBean.getVideoType();
                zhibo.image = newsBean.getImage();
                zhibo.title = newsBean.getShortTitle();
                if (newsBean.getVideoType().equals("2")) {
                    Intent intent = new Intent(LifeSubjectActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("video", newsBean);
                    startNews("open_story", newsBean);
                    startActivity(intent);
                }
                // 直播
                else if (newsBean.getVideoType().equals("0")) {
                    Intent intent = new Intent(LifeSubjectActivity.this, VideoLiveAndReviewActivity.class);
                    intent.putExtra("video", newsBean);
                    startNews("open_story", newsBean);
                    startActivity(intent);
                }
                // 直播回顾
                else if (newsBean.getVideoType().equals("1")) {
                    Intent intent = new Intent(LifeSubjectActivity.this, VideoLiveAndReviewActivity.class);
                    intent.putExtra("video", newsBean);
                    startNews("open_story", newsBean);
                    startActivity(intent);
                } else if (newsBean.getVideoType().equals("3")) {
                    Intent intent = new Intent(LifeSubjectActivity.this, ImageTextPlayerActivity.class);
                    intent.putExtra("video", newsBean);
                    startNews("open_story", newsBean);
                    startActivity(intent);
                }


            } else if (listType.equals("9")) {
                //新链接
                startNews("open_story", newsBean);
                // Links go to the web screen with the relative path, not prefixed.
                Goto("web", url, id, WebUrlActivity.class);
            }

        }


        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    /**
     * Starts the given screen with the URL under the caller's key and the id under id. The key
     * differs by target, e.g. jsonUrl for articles, imgs for photo sets and web for links.
     */
    private void Goto(String json, String jsonUrl, String id, Class activity) {
        Intent intent = new Intent(LifeSubjectActivity.this, activity);

        intent.putExtra(json, jsonUrl);
        intent.putExtra("id", id);
        startActivity(intent);

    }

    /**
     * Like the shorter overload, but also passes the relative path as endJsonUrl.
     */
    private void Goto(String json, String jsonUrl, String endJsonUrl, String id, Class activity) {
        Intent intent = new Intent(LifeSubjectActivity.this, activity);

        intent.putExtra(json, jsonUrl);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        startActivity(intent);

    }

    /**
     * Like the endJsonUrl overload, plus the source id under sourceId.
     */
    private void Goto(String json, String jsonUrl, String endJsonUrl, String id, String source_id, Class activity) {
        Intent intent = new Intent(LifeSubjectActivity.this, activity);

        intent.putExtra(json, jsonUrl);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", source_id);
        startActivity(intent);

    }

    /**
     * Third step: fetches the list of deleted block positions with a conditional GET and fills
     * delList. Every handled outcome sends message 5, so a missing or unchanged delete list never
     * holds up the first list request. The cached entry has the form {timestemp, del_list}.
     */
    private void delListData(String url, final String filePath, final String fileName) {
        String urlJson = "";
        String staticUrl = UrlUtil.getStaticUrl(LifeSubjectActivity.this);
        urlJson = url;
        // The Last-Modified value saved with the cached copy is sent back as If-Modified-Since;
        // with no cached copy the fixed default string is sent.
        String express = (String) SPUtils.get(LifeSubjectActivity.this, subjectCode + "_dellist", "");
        String time = "1234567";
        if (!TextUtils.isEmpty(express)) {
            JSONObject jsonObject1 = JSON.parseObject(express);
            time = jsonObject1.getString("timestemp");

        }
        Request request = new Request.Builder()
                .url(staticUrl + urlJson)
                .addHeader("If-Modified-Since", time)
                .build();
        //新建一个Call对象
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // On failure the cached list is used if there is one. Each entry goes through
                // Integer.parseInt, so a non-numeric entry throws here.
                call.cancel();

                String express = (String) SPUtils.get(LifeSubjectActivity.this, subjectCode + "_dellist", "");

                if (!TextUtils.isEmpty(express)) {
                    JSONObject jsonObject1 = JSON.parseObject(express);
                    JSONArray jsonArray = jsonObject1.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));

                    }
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(5);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    // This header becomes the next If-Modified-Since value; when it is absent an
                    // empty string is stored.
                    String timestemp = response.header("Last-Modified", "");
                    String json = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(json);
                    // A 200 answer whose body is not JSON is handled like a failure, from the
                    // cache.
                    if (!isJson) {
                        String express = (String) SPUtils.get(LifeSubjectActivity.this, subjectCode + "_dellist", "");

                        if (!TextUtils.isEmpty(express)) {
                            JSONObject jsonObject = JSON.parseObject(express);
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

                        // A fresh delete list is a bare JSON array of positions. It is wrapped
                        // together with the Last-Modified value so that the next request can send
                        // it back, and is stored both as a file and in SharedPreferences.
                        JSONArray jsonArray = JSON.parseArray(json);
                        delList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                        }

                        JSONObject obj = new JSONObject();
                        obj.put("timestemp", timestemp);
                        obj.put("del_list", jsonArray);

                        FileHelper.writeConfigToSDCard(filePath, fileName, obj.toJSONString());
                        SPUtils.put(LifeSubjectActivity.this, subjectCode + "_dellist", obj.toJSONString());
                        handler.sendEmptyMessage(5);

                    }


                } else if (response.code() == 304) {

                    // 304 means the cached copy is still current. It is read again here because
                    // delList may not have been filled yet in this session.
                    String express = (String) SPUtils.get(LifeSubjectActivity.this, subjectCode + "_dellist", "");

                    if (!TextUtils.isEmpty(express)) {
                        JSONObject jsonObject = JSON.parseObject(express);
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

                    // Any other status keeps delList as it is and moves on to the list request.
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }


    /**
     * Looks up the subject's list and banner paths by subjectCode. onCreate calls it before
     * initView and the first refresh, because reLoad and the handler read both fields.
     */
    private void getJsonData() {

        SubjectMainListBean listBean = SubjectCodeQueryUtil.getSubjectBean(LifeSubjectActivity.this, subjectCode);
        jsonUrl = listBean.jsonUrl;
        focusUrl = listBean.focusUrl;
    }

    /**
     * First step of a refresh: fetches the banner JSON conditionally and rebuilds focusList from
     * its focusPic array, then sends message 4 to request page info. A fresh body is cached whole,
     * with timestemp added, in a file and under subjectCode_express.
     */
    private void getTouTiaoFocus(String url) {

        String staticUrl = UrlUtil.getStaticUrl(LifeSubjectActivity.this);
        String jsonUrl = StringUrlUtil.checkSeparator(url);
        final String fileName = StringUrlUtil.getFileName(url);
        final String fileDir = StringUrlUtil.getFilePath(url);

        String express = (String) SPUtils.get(LifeSubjectActivity.this, subjectCode + "_express", "");
        String time = "1234567";


        if (!TextUtils.isEmpty(express)) {
            JSONObject jsonObject = JSON.parseObject(express);
            time = jsonObject.getString("timestemp");

        }

        // When the checked path is null or empty, no request is made and no message follows, so
        // the chain stops here.
        if (jsonUrl == null || jsonUrl.equals("")) {

        } else {
            Request request = new Request.Builder()
                    .url(staticUrl + jsonUrl)
                    .addHeader("If-Modified-Since", time)
                    .build();
            //新建一个Call对象
            Call call = client.newCall(request);
            //请求加入调度
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();

                    String express = (String) SPUtils.get(LifeSubjectActivity.this, subjectCode + "_express", "");

                    if (!TextUtils.isEmpty(express)) {
                        JSONObject jsonObject = JSON.parseObject(express);
                        JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                        // focusList is rebuilt from scratch each time, so entries from an earlier
                        // refresh do not pile up.
                        focusList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {


                            ToutiaoFocusBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(item);
                        }
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(4);
                    }


                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.code() == 200) {
                        String timestemp = response.header("Last-Modified", "");
                        String json = response.body().string();
                        boolean isJson = ParseIsJsonUtil.isJson(json);
                        if (!isJson) {
                            String express = (String) SPUtils.get(LifeSubjectActivity.this, subjectCode + "_express", "");

                            if (!TextUtils.isEmpty(express)) {
                                JSONObject jsonObject = JSON.parseObject(express);
                                JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                                focusList.clear();
                                for (int i = 0; i < jsonArray.size(); i++) {

                                    ToutiaoFocusBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                    focusList.add(item);
                                }

                                handler.sendEmptyMessage(4);
                            } else {
                                handler.sendEmptyMessage(4);
                            }
                        } else {

                            // The Last-Modified header is written into the object before caching;
                            // the next call reads its If-Modified-Since value from there.
                            JSONObject jsonObject = JSON.parseObject(json);
                            jsonObject.put("timestemp", timestemp);
                            JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                            focusList.clear();

                            // A body without focusPic leaves focusList empty and is not cached, so
                            // message 6 later removes the banner header.
                            if (jsonArray == null) {
                                handler.sendEmptyMessage(4);
                            } else {
                                for (int i = 0; i < jsonArray.size(); i++) {

                                    ToutiaoFocusBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                    focusList.add(item);
                                }
                                FileHelper.writeConfigToSDCard(fileDir, fileName, jsonObject.toJSONString());
                                SPUtils.put(LifeSubjectActivity.this, subjectCode + "_express", jsonObject.toJSONString());
                                handler.sendEmptyMessage(4);
                            }
                        }


                    } else if (response.code() == 304) {

                        String express = (String) SPUtils.get(LifeSubjectActivity.this, subjectCode + "_express", "");

                        // Message 4 is sent from this branch only when a cached copy exists.
                        if (!TextUtils.isEmpty(express)) {
                            JSONObject jsonObject = JSON.parseObject(express);
                            JSONArray jsonArray = jsonObject.getJSONArray("focusPic");
                            focusList.clear();

                            if (jsonArray == null) {
                                handler.sendEmptyMessage(4);
                            } else {
                                for (int i = 0; i < jsonArray.size(); i++) {

                                    ToutiaoFocusBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                    focusList.add(item);
                                }
                                handler.sendEmptyMessage(4);
                            }
                        }
                    } else {

                        // Other status codes keep focusList as it is and move on to page info.
                        handler.sendEmptyMessage(4);
                    }


                }
            });
        }

    }

    /**
     * Runs when message 6 ends a refresh. A header with no parent has been removed before, for
     * example by an earlier refresh without banner data; it is added back only in that case, so
     * the adapter never holds it twice.
     */
    private void initBanner(List<ToutiaoFocusBean> newsBeanItems) {

        if (newsBeanItems.size() > 0) {
            if (adview.getParent() == null) {
                newsAdapter.addHeaderView(adview);
            }
            setBanner(newsBeanItems);
            mBanner.setVisibility(View.VISIBLE);
        } else {
            newsAdapter.removeHeaderView(adview);
        }
    }

    /**
     * Binds the views, attaches the adapter with the banner header and wires back, item click,
     * refresh and load-more. It must run before the first refresh, because the handler and the
     * callbacks use these views.
     */
    private void initView() {
        life_channel_title = (TextView) findViewById(R.id.life_channel_title);
        life_channel_title.setText(subjectName);
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);


        // Inflated against the content view for its layout parameters but not attached; the
        // adapter attaches it as a header.
        adview = LayoutInflater.from(this)
                .inflate(R.layout.header_public_view, (ViewGroup) this.findViewById(android.R.id.content), false);
        mBanner = (BannerView) adview.findViewById(R.id.bannerView);

        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // The adapter shares tbList, so the merges in listIndexData change what it shows as soon
        // as it is notified.
        newsAdapter = new MultipleItemQuickAdapter(LifeSubjectActivity.this, tbList);
        // The header is added up front; message 6 and initBanner later keep it or remove it.
        newsAdapter.addHeaderView(adview);

        recyclerview.setAdapter(newsAdapter);


        // Item clicks index tbList by position and dispatch through setClickEvent.
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TouTiaoListBean item = tbList.get(position);
                setClickEvent(item);
            }
        });
        // Load-more starts only when the user pulls up, not when the list end scrolls into view.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull-down, and the autoRefresh call in onCreate, restart the whole request
                // chain.
                reLoad();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                loadMore();

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and 22 the app draws the status bar background itself and paints it a fixed
        // blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));

        }
        // Requests dark status bar icons, which take effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        setContentView(R.layout.fragment_life_channel_layout);

        // Applies the system bar setup to the root view of the inflated layout.
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));

        if (getIntent() != null) {
            // code selects the data paths and the cache keys, and name is shown as the title, so
            // both are read before initView and the first refresh.
            subjectCode = getIntent().getStringExtra("code");
            subjectName = getIntent().getStringExtra("name");

            getJsonData();
        }

        initView();

        // Starts the first load by firing the refresh listener, that is, reLoad.
        refreshLayout.autoRefresh();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Page statistics end here and start again in onResume, keyed by the class name, so each
        // visible period is counted once.
        MobclickAgent.onPageEnd(LifeSubjectActivity.class.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(LifeSubjectActivity.class.getName());
    }


    /**
     * Fetches one list file, either a numbered page (seekDown false) or a block file (seekDown
     * true), and merges its page_data array into tbList on the main thread. isRefresh clears
     * tbList first, and goBlockTail marks the last numbered page. Each handled path ends with
     * message 6, or with message 10 when nothing could be read. A fresh file is cached with
     * timestemp added, in a file and under "life" plus subjectCode plus fileName.
     */
    private void listIndexData(String url, final String filePath, final String fileName, boolean seekDown, boolean isRefresh, boolean goBlockTail) {

        String json = "";
        String staticUrl = UrlUtil.getStaticUrl(LifeSubjectActivity.this);

        json = url;


        // Each list file has its own cache entry, so a page or a block can be reused after a 304
        // or a failed request.
        String articles = (String) SPUtils.get(LifeSubjectActivity.this, "life" + subjectCode + fileName, "");
        String time = "1234567";


        if (!TextUtils.isEmpty(articles)) {
            JSONObject jsonObjectArt = JSON.parseObject(articles);
            time = jsonObjectArt.getString("timestemp");

        }


        Request request = new Request.Builder()
                .url(staticUrl + json)
                .addHeader("If-Modified-Since", time)
                .build();

        //新建一个Call对象
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            //请求失败时回调
            @Override
            public void onFailure(Call call, IOException e) {

                call.cancel();
                // tbList backs the adapter and loadMore reads the paging counters, so the merge
                // runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                String articles = (String) SPUtils.get(LifeSubjectActivity.this, "life" + subjectCode + fileName, "");


                if (!TextUtils.isEmpty(articles)) {
                    JSONObject jsonObject1Art = JSON.parseObject(articles);
                    JSONArray jsonArrayAr1t = jsonObject1Art.getJSONArray("page_data");
                    List<TouTiaoListBean> jsonlistBean = new ArrayList<TouTiaoListBean>();
                    // A refresh replaces the list instead of adding to it.
                    if (isRefresh) {
                        tbList.clear();
                        isPullDown = true;

                    }

                    // A numbered page with fewer than 10 entries is taken as the end of the list,
                    // and blockPage 0 makes loadMore stop; a block file, whose highest block may be
                    // short, only counts blockPage down. A full file that was requested as the last
                    // numbered page (goBlockTail) switches loadMore over to block files.
                    if (!seekDown && jsonArrayAr1t.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (goBlockTail) {
                            isAtBlock = true;
                        }
                    }

                    if (seekDown) {
                        //区块数据：倒序，去掉已删除和重复的条目

                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < jsonArrayAr1t.size(); i++) {


                            TouTiaoListBean item = JSON.parseObject(jsonArrayAr1t.getJSONObject(i).toJSONString(), TouTiaoListBean.class);

                            list.add(item);


                        }
                        // After reversing, list index i stands for position blockPage*16 - i. With
                        // blockPage 3, index 0 is position 48, index 1 is 47, and so on down.
                        Collections.reverse(list);

                        List<TouTiaoListBean> delTempList = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < list.size(); i++) {
                            // Worked case: with blockPage 3 and delList containing 47, the entry
                            // at index 1 is dropped.
                            int pos = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (pos == delList.get(j)) {
                                    delTempList.add(list.get(i));

                                    // One match is enough to drop the entry.
                                    break;
                                }
                            }

                        }
                        // Removal waits until the scan is done, so each index still maps to its
                        // position while it is being checked.
                        list.removeAll(delTempList);

                        int tempSize = list.size();

                        // Duplicates by id within the block are dropped, keeping the first. After
                        // remove(i) the index steps back and tempSize shrinks, so the element that
                        // moved into slot i is checked too. With ids A, B, A, A, the pass for m=0
                        // removes index 2, re-checks the new index 2 and removes it as well,
                        // leaving A, B.
                        for (int m = 0; m < tempSize - 1; m++) {
                            TouTiaoListBean ttnews = list.get(m);
                            for (int i = m + 1; i < tempSize; i++) {

                                TouTiaoListBean temp = list.get(i);
                                if (temp.getId().equals(ttnews.getId())) {
                                    list.remove(i);
                                    tempSize--;
                                    i = i - 1;

                                }
                            }

                        }


                        // One block is used up; when blockPage reaches 0, loadMore reports no more
                        // data.
                        blockPage = blockPage - 1;

                        // Items already shown whose id appears in the new block are collected,
                        // then taken out after the block is appended, so a repeated story is
                        // listed only once.
                        List<TouTiaoListBean> tempList = new ArrayList<TouTiaoListBean>();

                        for (int j = 0; j < tbList.size(); j++) {
                            TouTiaoListBean tb = tbList.get(j);
                            for (int k = 0; k < list.size(); k++) {
                                if (list.get(k).getId().equals(tb.getId())) {
                                    tempList.add(tb);
                                }
                            }

                        }

                        tbList.addAll(list);
                        tbList.removeAll(tempList);

                        // Stories shown in the banner are kept out of the list as well.
                        removeFocusListSame();

                    } else {
                        for (int i = 0; i < jsonArrayAr1t.size(); i++) {


                            TouTiaoListBean item = JSON.parseObject(jsonArrayAr1t.getJSONObject(i).toJSONString(), TouTiaoListBean.class);

                            jsonlistBean.add(item);


                        }

                        List<TouTiaoListBean> tempList = new ArrayList<TouTiaoListBean>();

                        for (int j = 0; j < tbList.size(); j++) {
                            TouTiaoListBean tbBean = tbList.get(j);
                            for (int k = 0; k < jsonlistBean.size(); k++) {
                                if (jsonlistBean.get(k).getId().equals(tbBean.getId())) {
                                    tempList.add(tbBean);
                                }
                            }

                        }

                        // Same merge for a numbered page: the new items are appended and the older
                        // copies sharing their ids are taken out.
                        tbList.addAll(jsonlistBean);
                        tbList.removeAll(tempList);
                        // Only numbered pages advance page; block loads leave it unchanged.
                        page = page + 1;
                        removeFocusListSame();


                    }

                    // Message 6 notifies the adapter and finishes the refresh or the load-more.
                    handler.sendEmptyMessage(6);
                } else {

                    // With no cache to fall back on, message 10 ends the refresh or load-more and
                    // shows the retry view.
                    if (isRefresh) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(10);
                }
                    }
                });


            }

            //请求成功时回调
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read off the main thread; the merge runs on it as in onFailure.
                final String body = response.code() == 200 ? response.body().string() : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                // 200 carries a new body; 304 means the cached copy of this same file is still
                // current.
                if (response.code() == 200) {

                    System.out.print(String.valueOf(response.code()));


                    String timestemp = response.header("Last-Modified", "");

                    System.out.print(timestemp);
                    String json = body;


                    // A 200 answer whose body is not JSON is handled like a failure, using the
                    // cached copy of this file.
                    boolean isJson = ParseIsJsonUtil.isJson(json);
                    if (!isJson) {
                        String articles = (String) SPUtils.get(LifeSubjectActivity.this, "life" + subjectCode + fileName, "");


                        // Same merge as in onFailure, applied to the cached copy.
                        if (!TextUtils.isEmpty(articles)) {
                            JSONObject jsonObject1Art = JSON.parseObject(articles);
                            JSONArray jsonArrayAr1t = jsonObject1Art.getJSONArray("page_data");
                            List<TouTiaoListBean> jsonlistBean = new ArrayList<TouTiaoListBean>();
                            if (isRefresh) {
                                tbList.clear();
                                isPullDown = true;

                            }

                            if (!seekDown && jsonArrayAr1t.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (goBlockTail) {
                                    isAtBlock = true;
                                }
                            }

                            // Block merge: reverse, drop deleted positions and repeated ids, count
                            // blockPage down, then replace older copies in tbList.
                            if (seekDown) {
                                //区块数据：倒序，去掉已删除和重复的条目

                                List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < jsonArrayAr1t.size(); i++) {


                                    TouTiaoListBean item = JSON.parseObject(jsonArrayAr1t.getJSONObject(i).toJSONString(), TouTiaoListBean.class);

                                    list.add(item);


                                }
                                Collections.reverse(list);

                                List<TouTiaoListBean> delTempList = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < list.size(); i++) {
                                    int pos = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (pos == delList.get(j)) {
                                            delTempList.add(list.get(i));

                                            break;
                                        }
                                    }

                                }
                                list.removeAll(delTempList);

                                int tempSize = list.size();

                                for (int m = 0; m < tempSize - 1; m++) {
                                    TouTiaoListBean ttnews = list.get(m);
                                    for (int i = m + 1; i < tempSize; i++) {

                                        TouTiaoListBean temp = list.get(i);
                                        if (temp.getId().equals(ttnews.getId())) {
                                            list.remove(i);
                                            tempSize--;
                                            i = i - 1;

                                        }
                                    }

                                }


                                blockPage = blockPage - 1;

                                List<TouTiaoListBean> tempList = new ArrayList<TouTiaoListBean>();

                                for (int j = 0; j < tbList.size(); j++) {
                                    TouTiaoListBean tb = tbList.get(j);
                                    for (int k = 0; k < list.size(); k++) {
                                        if (list.get(k).getId().equals(tb.getId())) {
                                            tempList.add(tb);
                                        }
                                    }

                                }

                                tbList.addAll(list);
                                tbList.removeAll(tempList);

                                removeFocusListSame();

                            } else {
                                for (int i = 0; i < jsonArrayAr1t.size(); i++) {


                                    TouTiaoListBean item = JSON.parseObject(jsonArrayAr1t.getJSONObject(i).toJSONString(), TouTiaoListBean.class);

                                    jsonlistBean.add(item);


                                }

                                List<TouTiaoListBean> tempList = new ArrayList<TouTiaoListBean>();

                                for (int j = 0; j < tbList.size(); j++) {
                                    TouTiaoListBean tbBean = tbList.get(j);
                                    for (int k = 0; k < jsonlistBean.size(); k++) {
                                        if (jsonlistBean.get(k).getId().equals(tbBean.getId())) {
                                            tempList.add(tbBean);
                                        }
                                    }

                                }

                                tbList.addAll(jsonlistBean);
                                tbList.removeAll(tempList);
                                page = page + 1;
                                removeFocusListSame();


                            }

                            handler.sendEmptyMessage(6);
                        } else {

                            if (isRefresh) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(10);
                        }


                    } else {
                        // Fresh data: the Last-Modified value is stored inside the object, which
                        // is cached after the merge.
                        JSONObject jsonObject1 = JSON.parseObject(json);
                        jsonObject1.put("timestemp", timestemp);
                        JSONArray jsonArray = jsonObject1.getJSONArray("page_data");

                        List<TouTiaoListBean> jsonlistBean = new ArrayList<TouTiaoListBean>();

                        // From here the merge matches the cached paths, with the fresh array as
                        // input.
                        if (isRefresh) {
                            tbList.clear();
                            isPullDown = true;

                        }

                        if (!seekDown && jsonArray.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (goBlockTail) {
                                isAtBlock = true;
                            }
                        }


                        // Block merge, the same steps as in the cached paths.
                        if (seekDown) {
                            //区块数据：倒序，去掉已删除和重复的条目

                            List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < jsonArray.size(); i++) {


                                TouTiaoListBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);

                                list.add(item);


                            }
                            Collections.reverse(list);

                            List<TouTiaoListBean> delTempList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < list.size(); i++) {
                                int pos = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (pos == delList.get(j)) {
                                        delTempList.add(list.get(i));

                                        break;
                                    }
                                }

                            }
                            list.removeAll(delTempList);

                            int tempSize = list.size();

                            for (int m = 0; m < tempSize - 1; m++) {
                                TouTiaoListBean ttnews = list.get(m);
                                for (int i = m + 1; i < tempSize; i++) {

                                    TouTiaoListBean temp = list.get(i);
                                    if (temp.getId().equals(ttnews.getId())) {
                                        list.remove(i);
                                        tempSize--;
                                        i = i - 1;

                                    }
                                }

                            }


                            blockPage = blockPage - 1;

                            List<TouTiaoListBean> tempList = new ArrayList<TouTiaoListBean>();

                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getId().equals(tb.getId())) {
                                        tempList.add(tb);
                                    }
                                }

                            }

                            tbList.addAll(list);
                            tbList.removeAll(tempList);

                            removeFocusListSame();

                        } else {
                            for (int i = 0; i < jsonArray.size(); i++) {


                                TouTiaoListBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);

                                jsonlistBean.add(item);


                            }

                            List<TouTiaoListBean> tempList = new ArrayList<TouTiaoListBean>();

                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tbBean = tbList.get(i);
                                for (int j = 0; j < jsonlistBean.size(); j++) {
                                    if (jsonlistBean.get(j).getId().equals(tbBean.getId())) {
                                        tempList.add(tbBean);
                                    }
                                }

                            }

                            tbList.addAll(jsonlistBean);
                            tbList.removeAll(tempList);
                            page = page + 1;
                            removeFocusListSame();
                        }


                        // Only this branch writes the cache. The file and the SharedPreferences
                        // copy are both keyed by fileName, so each page and each block keeps its
                        // own entry.
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject1.toJSONString());
                        SPUtils.put(LifeSubjectActivity.this, "life" + subjectCode + fileName, jsonObject1.toJSONString());

                        // total is rebuilt from all of tbList, not only from the new file.
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            JSONObject item = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(item);
                        }
                        // page 2 means the first file was just applied, so the list as it stands
                        // after a refresh is also stored under "life" plus subjectCode.
                        if (page == 2) {
                            SPUtils.put(LifeSubjectActivity.this, "life" + subjectCode, total.toJSONString());

                        }
                        handler.sendEmptyMessage(6);
                    }


                } else if (response.code() == 304) {
                    // The cached copy of this exact file is merged as if it were fresh.
                    String articles = (String) SPUtils.get(LifeSubjectActivity.this, "life" + subjectCode + fileName, "");


                    if (!TextUtils.isEmpty(articles)) {
                        JSONObject jsonObject1Art = JSON.parseObject(articles);
                        JSONArray jsonArrayAr1t = jsonObject1Art.getJSONArray("page_data");
                        List<TouTiaoListBean> jsonlistBean = new ArrayList<TouTiaoListBean>();
                        if (isRefresh) {
                            tbList.clear();
                            isPullDown = true;

                        }

                        if (!seekDown && jsonArrayAr1t.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (goBlockTail) {
                                isAtBlock = true;
                            }
                        }

                        // Block merge on the cached copy, the same steps as above.
                        if (seekDown) {
                            //区块数据：倒序，去掉已删除和重复的条目

                            List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < jsonArrayAr1t.size(); i++) {


                                TouTiaoListBean item = JSON.parseObject(jsonArrayAr1t.getJSONObject(i).toJSONString(), TouTiaoListBean.class);

                                list.add(item);


                            }
                            Collections.reverse(list);

                            List<TouTiaoListBean> delTempList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < list.size(); i++) {
                                int pos = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (pos == delList.get(j)) {
                                        delTempList.add(list.get(i));

                                        break;
                                    }
                                }

                            }
                            list.removeAll(delTempList);

                            int tempSize = list.size();

                            for (int m = 0; m < tempSize - 1; m++) {
                                TouTiaoListBean ttnews = list.get(m);
                                for (int i = m + 1; i < tempSize; i++) {

                                    TouTiaoListBean temp = list.get(i);
                                    if (temp.getId().equals(ttnews.getId())) {
                                        list.remove(i);
                                        tempSize--;
                                        i = i - 1;

                                    }
                                }

                            }


                            blockPage = blockPage - 1;

                            List<TouTiaoListBean> tempList = new ArrayList<TouTiaoListBean>();

                            for (int j = 0; j < tbList.size(); j++) {
                                TouTiaoListBean tb = tbList.get(j);
                                for (int k = 0; k < list.size(); k++) {
                                    if (list.get(k).getId().equals(tb.getId())) {
                                        tempList.add(tb);
                                    }
                                }

                            }

                            tbList.addAll(list);
                            tbList.removeAll(tempList);

                            removeFocusListSame();

                        } else {
                            for (int i = 0; i < jsonArrayAr1t.size(); i++) {


                                TouTiaoListBean item = JSON.parseObject(jsonArrayAr1t.getJSONObject(i).toJSONString(), TouTiaoListBean.class);

                                jsonlistBean.add(item);


                            }

                            List<TouTiaoListBean> tempList = new ArrayList<TouTiaoListBean>();

                            for (int j = 0; j < tbList.size(); j++) {
                                TouTiaoListBean tbBean = tbList.get(j);
                                for (int k = 0; k < jsonlistBean.size(); k++) {
                                    if (jsonlistBean.get(k).getId().equals(tbBean.getId())) {
                                        tempList.add(tbBean);
                                    }
                                }

                            }

                            tbList.addAll(jsonlistBean);
                            tbList.removeAll(tempList);
                            page = page + 1;
                            removeFocusListSame();

                        }

                        handler.sendEmptyMessage(6);

                    }

                } else {

                    // Any other status sends message 10 without touching tbList.
                    handler.sendEmptyMessage(10);
                }
                    }
                });


            }
        });
    }

    /**
     * Picks the next file for load-more from pageTotal, page, isAtBlock and blockPage. Numbered
     * pages are named with eight digits, e.g. page 2 gives 00000002.json and page 12 gives
     * 00000012.json; block files use nine digits, e.g. block 7 gives 000000007.json and block 123
     * gives 000000123.json. All of them are read from jsonUrl's directory.
     */
    private void loadMore() {

        // A single numbered page means the list is already complete after the refresh.
        if (pageTotal == 1) {
            // The adapter refresh is posted to the view's queue, and the footer switches to its
            // no-more-data state.
            recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    newsAdapter.notifyDataSetChanged();
                }
            });
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {

            // blockPage 0 means the list ended on a short numbered page, or no block files remain.
            if (blockPage == 0) {
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        newsAdapter.notifyDataSetChanged();
                    }
                });
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // Block mode: the length of the zero prefix depends on the digit count, so any
                // blockPage from 1 to 9999 gives a nine-character name.
                if (isAtBlock) {
                    if (blockPage >= 1000) {

                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);

                    } else if (blockPage >= 100) {

                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);

                    } else if (blockPage >= 10) {

                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);


                    } else {
                        // -1 comes only from a last_position of 1, where no block file exists.
                        if (blockPage == -1) {
                            recyclerview.post(new Runnable() {
                                @Override
                                public void run() {
                                    newsAdapter.notifyDataSetChanged();
                                }
                            });
                            refreshLayout.finishLoadMoreWithNoMoreData();

                        } else {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);

                        }
                    }


                } else {
                    // Numbered mode: pages from 10 up get a six-zero prefix and lower pages a
                    // seven-zero prefix, both giving eight digits. The page equal to pageTotal is
                    // requested with goBlockTail, so if it comes back full the next call switches
                    // to block files.
                    if (pageTotal >= 10) {
                        if (page >= 10) {
                            if (pageTotal == page) {

                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                            } else {

                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);

                            }
                        } else {
                            if (pageTotal == page) {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                            } else {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);

                            }
                        }

                    } else {

                        if (pageTotal == page) {

                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                        } else {

                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);

                        }
                    }

                }
            }
        }


    }

    /**
     * Second step: fetches page_info.json conditionally and derives the paging state from it.
     * blockPage = ceil((last_position - 1) / 16), or -1 when last_position is 1, and pageTotal
     * comes from temp_page_count. For example, 33 gives ceil(32/16) = 2, and 34 gives ceil(33/16)
     * = 3. Success or use of the cache sends message 3; failure without a cache sends message 10.
     */
    private void pageInfoData(String url, final String filePath, final String fileName) {

        String json = "";
        String staticUrl = UrlUtil.getStaticUrl(LifeSubjectActivity.this);

        json = url;


        String express = (String) SPUtils.get(LifeSubjectActivity.this, subjectCode + "_pageinfo", "");


        String time = "1234567";


        if (!TextUtils.isEmpty(express)) {
            JSONObject jsonObject1 = JSON.parseObject(express);
            time = jsonObject1.getString("timestemp");

        }


        Request request = new Request.Builder()
                .url(staticUrl + json)
                .addHeader("If-Modified-Since", time)
                .build();

        //新建一个Call对象
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            //请求失败时回调
            @Override
            public void onFailure(Call call, IOException e) {

                call.cancel();
                String express = (String) SPUtils.get(LifeSubjectActivity.this, subjectCode + "_pageinfo", "");


                if (!TextUtils.isEmpty(express)) {
                    JSONObject jsonObject = JSON.parseObject(express);

                    // The cached object is re-parsed through its JSON text to map it onto
                    // PageInfoBean.
                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // last_position 0 gives ceil(-1/16) = 0, which loadMore treats as no more
                    // data.
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    // getInteger returns an Integer; unboxing it into the int field throws if
                    // temp_page_count is missing.
                    pageTotal = jsonObject.getInteger("temp_page_count");


                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(10);
                }


            }

            //请求成功时回调
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {

                    String timestemp = response.header("Last-Modified", "");


                    String json = response.body().string();


                    boolean isJson = ParseIsJsonUtil.isJson(json);
                    if (!isJson) {
                        String express = (String) SPUtils.get(LifeSubjectActivity.this, subjectCode + "_pageinfo", "");

                        if (!TextUtils.isEmpty(express)) {
                            JSONObject jsonObject = JSON.parseObject(express);

                            pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);


                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }
                            pageTotal = jsonObject.getInteger("temp_page_count");


                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(10);
                        }

                    } else {
                        JSONObject jsonObject = JSON.parseObject(json);
                        // The Last-Modified value is kept inside the cached object, and the next
                        // call reads its If-Modified-Since from there.
                        jsonObject.put("timestemp", timestemp);


                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);

                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObject.getInteger("temp_page_count");

                        // Cached both as page_info.json in the list directory and under
                        // subjectCode_pageinfo.
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                        SPUtils.put(LifeSubjectActivity.this, subjectCode + "_pageinfo", jsonObject.toJSONString());
                        handler.sendEmptyMessage(3);

                    }


                } else if (response.code() == 304) {
                    String express = (String) SPUtils.get(LifeSubjectActivity.this, subjectCode + "_pageinfo", "");

                    // As for the banner, message 3 is sent from this branch only when a cached
                    // copy exists.
                    if (!TextUtils.isEmpty(express)) {
                        JSONObject jsonObjectPageInfo = JSON.parseObject(express);

                        pageInfoBean = JSON.parseObject(jsonObjectPageInfo.toJSONString(), PageInfoBean.class);


                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObjectPageInfo.getInteger("temp_page_count");


                        handler.sendEmptyMessage(3);
                    }

                } else {

                    // Any other status ends the refresh through message 10.
                    handler.sendEmptyMessage(10);
                }


            }
        });
    }

    /**
     * Resets the numbered paging for a new first page and clears the footer's no-more-data flag,
     * then starts the chain with the banner request. blockPage and pageTotal are not reset here;
     * pageInfoData sets them again before message 3 leads to any list request.
     */
    private void reLoad() {

        isAtBlock = false;
        page = 1;

        refreshLayout.setNoMoreData(false);

        if (focusUrl == null || focusUrl.equals("")) {
            refreshLayout.finishRefresh();
        } else {
            getTouTiaoFocus(focusUrl);
        }


    }

    /**
     * Drops from tbList every item whose id matches a banner entry, so a story shown in the banner
     * is not listed again. With an empty banner nothing is checked. It runs after every merge, so
     * items added by load-more are filtered too.
     */
    private void removeFocusListSame() {
        List<TouTiaoListBean> tempList = new ArrayList<TouTiaoListBean>();
        if (focusList.size() > 0) {
            for (int i = 0; i < tbList.size(); i++) {
                TouTiaoListBean tbBean = tbList.get(i);
                for (int j = 0; j < focusList.size(); j++) {
                    if (focusList.get(j).getId().equals(tbBean.getId())) {
                        tempList.add(tbBean);
                    }
                }

            }

            tbList.removeAll(tempList);
        }


    }


    /**
     * Copies each focus bean into a BannerItem, the type BannerViewFactory works with, then hands
     * the list to the banner and starts it. Each refresh with banner data replaces the previous
     * slides.
     */
    private void setBanner(final List<ToutiaoFocusBean> newsBeanItems) {


        List<BannerItem> mDataList = new ArrayList<>();

        for (int i = 0; i < newsBeanItems.size(); i++) {

            ToutiaoFocusBean item = newsBeanItems.get(i);
            BannerItem cycleBean = new BannerItem();
            cycleBean.image = item.getImage();
            cycleBean.title = item.getTitle();
            cycleBean.shortTitle = item.getShortTitle();
            cycleBean.id = item.getId();
            cycleBean.sourceId = item.getSourceId();
            cycleBean.listType = item.getListType();
            cycleBean.url = item.getUrl();
            cycleBean.imageList = item.getImageList();
            cycleBean.imageCount = item.getImageCount();
            cycleBean.videoType = item.getVideoType();
            cycleBean.videoUrl = item.getVideoUrl();
            mDataList.add(cycleBean);


        }

        mBanner.setViewFactory(new BannerViewFactory());

        mBanner.setDataList(mDataList);
        mBanner.start();


    }

    /**
     * Opens the screen that fits the item's listType and reports the open action through
     * startNews: types 1 to 4 and 6 open the article screen, 5 a topic, 7 a photo set, 8 a video
     * screen chosen by videoType, 9 a web page and 10 the ZWH detail screen. Any other type does
     * nothing.
     */
    private void setClickEvent(TouTiaoListBean newsBean) {

        String listType = newsBean.getListType();
        String id = newsBean.getId();
        String title = "";
        if (newsBean.getShortTitle() == null || newsBean.getShortTitle().equals("")) {
            title = newsBean.getTitle();
        } else {
            title = newsBean.getShortTitle();
        }
        String staticUrl = UrlUtil.getStaticUrl(LifeSubjectActivity.this);
        // The path goes through checkSeparator, and the static base URL is prefixed only for the
        // article and photo screens.
        String url = StringUrlUtil.checkSeparator(newsBean.getUrl());
        String pic_url = "";
        if (newsBean.getImages().size() > 0) {
            pic_url = staticUrl + StringUrlUtil.checkSeparator(newsBean.getImages().get(0));
        }
        if (listType.equals("1")) {
            startNews("open_story", newsBean);
            Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
        } else if (listType.equals("2")) {
            startNews("open_story", newsBean);

            Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
        } else if (listType.equals("3")) {
            startNews("open_story", newsBean);

            Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {
            startNews("open_story", newsBean);

            Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
        } else if (listType.equals("5")) {
            //新专题
            startNews("open_special", newsBean);
            Goto("jsonUrl", url, id, ZhuanTiActivity.class);
        } else if (listType.equals("6")) {
            startNews("open_story", newsBean);
            Goto("jsonUrl", staticUrl + url, id, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {
            //新图集
            startNews("open_story", newsBean);
            Goto("imgs", staticUrl + url, id, NewsPhotoDetailActivity.class);
        } else if (listType.equals("8")) {
            // Here the ZhiBoBean built from the item is sent as the video extra, and the action is
            // reported just before each screen starts. A videoType outside 0 to 3 opens nothing
            // and reports nothing.
            ZhiBoBean zhibo = new ZhiBoBean();
            zhibo.id = newsBean.getId();
            zhibo.sourceId = newsBean.getSourceId();
            zhibo.image = newsBean.getImage();
            zhibo.videoType = newsBean.getVideoType();
            zhibo.videoUrl = newsBean.getVideoUrl();

            // 直播
            if (newsBean.getVideoType().equals("0")) {
                Intent intent = new Intent(LifeSubjectActivity.this, VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhibo);
                startNews("open_story", newsBean);
                startActivity(intent);
            }
            // 直播回顾
            else if (newsBean.getVideoType().equals("1")) {
                Intent intent = new Intent(LifeSubjectActivity.this, VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhibo);
                startNews("open_story", newsBean);
                startActivity(intent);
            } else if (newsBean.getVideoType().equals("2")) {
                Intent intent = new Intent(LifeSubjectActivity.this, VideoPlayerActivity.class);
                intent.putExtra("video", zhibo);
                startNews("open_story", newsBean);
                startActivity(intent);
            } else if (newsBean.getVideoType().equals("3")) {
                Intent intent = new Intent(LifeSubjectActivity.this, ImageTextPlayerActivity.class);
                intent.putExtra("video", zhibo);
                startNews("open_story", newsBean);
                startActivity(intent);
            }


        } else if (listType.equals("9")) {
            //新链接
            startNews("open_story", newsBean);
            // Web links get the path without the static prefix.
            Intent intent = new Intent(LifeSubjectActivity.this, WebUrlActivity.class);
            intent.putExtra("web", url);
            startActivity(intent);
        } else if (listType.equals("10")) {
            startNews("open_story", newsBean);
            //政务号
            Intent intent = new Intent(LifeSubjectActivity.this, ZWHDetailActivity.class);
            // For type 10 the path is passed as the code extra.
            intent.putExtra("code", url);
            startActivity(intent);
        }


    }

    /**
     * Holder for one banner slide, filled from a ToutiaoFocusBean in setBanner; toString returns
     * the title.
     */
    public static class BannerItem {
        public String image;    // 图片链接
        public String title;
        public String shortTitle;
        public String url;
        public String listType;
        public String id;
        public String sourceId;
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
     * Builds one ImageView per banner slide and wires its click with the same listType dispatch as
     * setClickEvent. The item's fields are captured as finals for the listener.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(final BannerItem item, int position, ViewGroup container) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            final String listType;
            final String id;
            final String title;
            String pic_url = "";
            final String url = item.url;
            // Images and click targets both use the resource static URL, as in the app's other
            // banners; list item clicks use getStaticUrl.
            String staticUrl = UrlUtil.getResStaticUrl(LifeSubjectActivity.this);
            final String jsonUrl = StringUrlUtil.checkSeparator(url);
            listType = item.listType;
            id = item.id;
            // Prefers a non-empty shortTitle; otherwise title is used even when it is null or
            // empty.
            if (item.shortTitle != null && !item.shortTitle.equals("")) {
                title = item.shortTitle;
            } else if (item.title != null && !item.title.equals("")) {
                title = item.title;
            } else {
                title = item.title;
            }

            // Absolute http or https image URLs are used as they are; others get the resource base
            // prepended, e.g. /a.jpg becomes the base followed by /a.jpg. A null image throws at
            // startsWith.
            pic_url = item.image;
            if (!pic_url.startsWith("http")) {
                pic_url = staticUrl + item.image;
            }

            // In no-picture reading mode only the default banner image is shown and nothing is
            // loaded.
            boolean isReaNopic = ReadNoPicMode.isReadNoPicMode(LifeSubjectActivity.this);

            if (isReaNopic) {
                view.setImageResource(R.mipmap.banner_default);
            } else {
                // Glide shows the default image while loading and on error.
                GlideApp.with(LifeSubjectActivity.this).load(pic_url).placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default).centerCrop().into(view);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same targets as setClickEvent, built from the captured finals instead of a
                    // list bean.
                    if (listType.equals("1")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("2")) {
                        startNews("open_story", id);

                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("3")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("4")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("5")) {
                        //新专题
                        startNews("open_special", id);
                        Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
                    } else if (listType.equals("6")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("7")) {
                        //新图集
                        startNews("open_story", id);
                        Goto("imgs", staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
                    } else if (listType.equals("8")) {
                        // Video slides send a ZhiBoBean as setClickEvent does, but report no
                        // action.
                        ZhiBoBean zhibo = new ZhiBoBean();
                        zhibo.id = item.id;
                        zhibo.sourceId = item.sourceId;
                        zhibo.image = item.image;
                        zhibo.videoType = item.videoType;
                        zhibo.videoUrl = item.videoUrl;
                        // 直播
                        if (item.videoType.equals("0")) {
                            Intent intent = new Intent(LifeSubjectActivity.this, VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", zhibo);
                            startActivity(intent);
                        }
                        // 直播回顾
                        else if (item.videoType.equals("1")) {
                            Intent intent = new Intent(LifeSubjectActivity.this, VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", zhibo);
                            startActivity(intent);
                        } else if (item.videoType.equals("2")) {
                            Intent intent = new Intent(LifeSubjectActivity.this, VideoPlayerActivity.class);
                            intent.putExtra("video", zhibo);
                            startActivity(intent);
                        } else if (item.videoType.equals("3")) {
                            Intent intent = new Intent(LifeSubjectActivity.this, ImageTextPlayerActivity.class);
                            intent.putExtra("video", zhibo);
                            startActivity(intent);
                        }

                    } else if (listType.equals("9")) {
                        //新链接
                        startNews("open_story", id);
                        Intent intent = new Intent(LifeSubjectActivity.this, WebUrlActivity.class);
                        intent.putExtra("web", jsonUrl);
                        startActivity(intent);
                    } else if (listType.equals("10")) {
                        //政务号
                        startNews("open_story", id);
                        Intent intent = new Intent(LifeSubjectActivity.this, ZWHDetailActivity.class);
                        intent.putExtra("code", jsonUrl);
                        startActivity(intent);
                    }

                }

            });
            return view;
        }
    }


    /**
     * Parses a cached banner JSON into focusList. focusList is cleared only when the new array has
     * entries, so an empty focusPic keeps the previous banner; a missing focusPic throws at
     * size().
     */
    private void setExpressData(String json) {


        JSONObject jsonObject1 = JSON.parseObject(json);

        JSONArray jsonArray = jsonObject1.getJSONArray("focusPic");
        if (jsonArray.size() > 0) {
            focusList.clear();
        }

        for (int i = 0; i < jsonArray.size(); i++) {

            ToutiaoFocusBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);

            focusList.add(item);


        }

    }

    /**
     * Replaces the spinner with the retry text and makes the loading overlay clickable. A tap
     * restarts the chain through reLoad when the network is up; otherwise the retry text comes
     * back with a no-network toast.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                boolean netState = NetWorkUtil.isNetworkAvailable(LifeSubjectActivity.this);
                if (netState) {
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(LifeSubjectActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * Reports an action such as open_story or open_special for one item through Commrequest.
     * Logged-in users are identified by token and others by the stored user_id or an empty string;
     * the device id is sent either way. Both callbacks are empty, so the outcome of the report has
     * no effect on navigation.
     */
    private void startNews(String action, TouTiaoListBean newsBean) {
        CollectAppActionModel mCollectAppActionModel = new CollectAppActionModel();
        mCollectAppActionModel.action = action;
        mCollectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            mCollectAppActionModel.token = BaseApp.getToken();
        } else {
            String userid = (String) SPUtils.get(LifeSubjectActivity.this, "user_id", "");
            if (userid != null && !userid.equals("")) {
                mCollectAppActionModel.user_id = userid;
            } else {
                mCollectAppActionModel.user_id = "";
            }
        }
        mCollectAppActionModel.data_id = newsBean.getId();
        mCollectAppActionModel.count = "1";
        Commrequest.collectAction(LifeSubjectActivity.this, mCollectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int count) {

            }

            @Override
            public void onFailure(BaseJsonBean bean, String error) {

            }
        });
    }

    /**
     * Same report for banner clicks, where only the id is at hand.
     */
    private void startNews(String action, String id) {
        CollectAppActionModel mCollectAppActionModel = new CollectAppActionModel();
        mCollectAppActionModel.action = action;
        mCollectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            mCollectAppActionModel.token = BaseApp.getToken();
        } else {
            String userid = (String) SPUtils.get(LifeSubjectActivity.this, "user_id", "");
            if (userid != null && !userid.equals("")) {
                mCollectAppActionModel.user_id = userid;
            } else {
                mCollectAppActionModel.user_id = "";
            }
        }
        mCollectAppActionModel.data_id = id;
        mCollectAppActionModel.count = "1";
        Commrequest.collectAction(LifeSubjectActivity.this, mCollectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int count) {

            }

            @Override
            public void onFailure(BaseJsonBean bean, String error) {

            }
        });
    }


}
