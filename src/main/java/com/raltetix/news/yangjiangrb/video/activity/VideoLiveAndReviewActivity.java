/*
 * Plays one live or recorded video item with a player, two tabbed fragments below it, a socket.io
 * channel for live events and a timed danmu overlay. The item comes either from a serializable
 * extra or from a JSON URL fetched in onCreate. Either way, setup runs initData, then initView,
 * then initPlayer. Socket events are moved to the UI thread and turned into what codes on handler,
 * which starts or stops the player, broadcasts refreshes or fetches danmu data. Danmu items are
 * drawn one at a time by self-reposting runnables on danmuHandler. The last seen danmu id is kept
 * in SPUtils under the item id until onDestroy removes it.
 */
package com.raltetix.news.yangjiangrb.video.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import com.raltetix.mediaPlayer.mdplayer.MDPlayer;
import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.adapter.MainPagerAdapter;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.ui.widegt.PagerSlidingTabStrip;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.commentdialog.VideoLiveCommentDialog;
import com.raltetix.news.yangjiangrb.video.fragment.LiveChatRoomFragment2;
import com.raltetix.news.yangjiangrb.video.fragment.LiveLiveRoomFragment2;
import com.raltetix.news.yangjiangrb.video.model.DanmuBean;
import com.raltetix.news.yangjiangrb.video.share.VideoShareDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频直播和回顾
 */
public class VideoLiveAndReviewActivity extends BaseAppActivity implements View.OnClickListener, MDPlayer.OnNetChangeListener {

    private static final String TAG = "视频直播和回顾界面";
    private EditText videoUrl;
    private MDPlayer player;
    private Button playBtn;
    private VideoLiveAndReviewActivity mActivity;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip tabs;
    /**
     * Index of the selected tab, updated by the tab strip's page listener; onActivityResult asks
     * the pager for its current item instead.
     */
    private int currentIndex = 0;
    /**
     * Both lists are rebuilt in initView; mFragments holds the two fragment fields in tab order,
     * so onActivityResult can index it by pager position.
     */
    private ArrayList<String> tabNames = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MainPagerAdapter mAdapter;
    private TextView statu;
    private FrameLayout fullScreen;
    /**
     * Built in onCreate from the static URL plus socket/connect/zb; the five listeners are bound
     * before connect() and unbound in onDestroy.
     */
    private Socket mSocket;

    /**
     * Starts true, so the first connect event registers at once; when it is false, a connect event
     * only sets it back to true without registering.
     */
    private Boolean isConnected = true;
    /**
     * Stream address chosen by initData, reused for replay, line switching, buffering restarts and
     * reconnection.
     */
    private String url;
    /**
     * Empty until the item is known, so a register sent before the detail arrives carries an empty
     * id; videoHandler sends it again with the real one.
     */
    private String id = "";
    /**
     * Detail URL from the videoJson extra; when it is null or empty the video extra is used
     * instead.
     */
    private String jsonUrl = "";

    public ZhiBoBean getZhiBoBean() {
        return zhiBoBean;
    }

    public ZhiBoBean zhiBoBean;
    /**
     * True only when videoType is "0"; live mode refuses seeking in onClick, restarts the stream
     * on buffering and schedules a reconnect on completion.
     */
    private boolean isLive;

    /**
     * Receives the fetched detail on the main thread; for what 1 it parses the JSON into zhiBoBean
     * and runs the same setup as the extra path in onCreate.
     */
    private Handler videoHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                String object = (String) msg.obj;
                zhiBoBean = JSON.parseObject(object, ZhiBoBean.class);
                id = zhiBoBean.id;
                // initData must come first: initView puts url into the text field and initPlayer
                // reads isLive and url.
                initData();
                initView();
                initPlayer();
                // The socket may have connected while the detail was loading and registered with
                // an empty id; calling onConnect again re-registers with the parsed id. If it is
                // not connected yet, the later connect event does this.
                if (mSocket != null && mSocket.connected()) onConnect.call();
                // A live item's server status is checked once, so a broadcast that has already
                // ended is stopped right after initPlayer starts it.
                if(zhiBoBean.videoType.equals("0")){
                    getLiveStatus(zhiBoBean.id);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_super_video_layout);
        mActivity = this;
        jsonUrl = getIntent().getStringExtra("videoJson");
        // There are two entry paths. A "videoJson" extra is fetched asynchronously and set up in
        // videoHandler; otherwise the serializable "video" extra is used right away. id is
        // assigned here on the second path and in videoHandler on the first.
        if (jsonUrl != null && !jsonUrl.isEmpty()) {
            getVideoDetail(jsonUrl);
        } else {
            zhiBoBean = (ZhiBoBean) getIntent().getSerializableExtra("video");
            id = zhiBoBean.id;
            initData();
            initView();
            initPlayer();
            if(zhiBoBean.videoType.equals("0")){
                getLiveStatus(id);
            }
        }
        // IO.socket throws URISyntaxException for a malformed address; the endpoint is the static
        // URL with socket/connect/zb appended.
        String apiUrl = UrlUtil.getStaticUrl(this);
        try {
            mSocket = IO.socket(apiUrl + "socket/connect/zb");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        /*连接状态*/
        mSocket.on("connect", onConnect);
        /*注销评论*/
        mSocket.on("unregister", unregister);
        /*评论*/
        mSocket.on("comment", comment);
        /*直播的结束*/
        mSocket.on("end", end);
        /*直播状态改变*/
        mSocket.on("zb", liveStatusListener);
        // connect() is called only after every on() call, so the first connect event, which sends
        // register, reaches its listener.
        mSocket.connect();
    }

    /**
     * 直播状态改变
     */
    private Emitter.Listener liveStatusListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // socket.io calls listeners on its own event thread, so each listener moves to the UI
            // thread before it touches views or handler.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // args[0] is taken as an org.json JSONObject. Status "1" maps to handler what
                    // 1 (play) and "2" to what 2 (stop); any other status is only logged.
                    JSONObject data = (JSONObject) args[0];
                    try {
                        String status = data.getString("status");
                        if(status.equals("1")){//直播中
                            handler.sendEmptyMessage(1);
                        }else if(status.equals("2")){//结束
                            handler.sendEmptyMessage(2);
                        }
                        Log.e(TAG, data.toString());
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * 接入
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isConnected) {
                        isConnected = true;
                    } else {
                        JSONObject object = new JSONObject();
                        try {
                            // The register payload is the JSON string {"id": id}, sent as the
                            // event's single argument.
                            object.put("id",id);
                            mSocket.emit("register",new Object[]{object.toString()});
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    /**
     * 评论
     */
    private Emitter.Listener comment = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        // The value itself is not used: getString throws JSONException when
                        // commentType is absent, so what 3 is sent only for payloads that carry
                        // it.
                        data.getString("commentType");
                        handler.sendEmptyMessage(3);
                        Log.e(TAG, data.toString());
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * 注销评论
     */
    private Emitter.Listener unregister = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Answers a server unregister event by emitting unregister back with the same
                    // {"id": id} payload.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("id",id);
                        mSocket.emit("unregister",new Object[]{object.toString()});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * 结束
     */
    private Emitter.Listener end = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An end event stops playback the same way as status "2".
                    handler.sendEmptyMessage(2);
                }
            });
        }
    };
    /**
     * Both fragments are created with the activity, so initView puts these same two instances into
     * the pager.
     */
    LiveLiveRoomFragment2 videoLiveRoomFragment = new LiveLiveRoomFragment2();
    LiveChatRoomFragment2 chatRoomFragment = new LiveChatRoomFragment2();
    /**
     * True until the first danmu batch arrives in what 4. onPrepared fetches the full list only
     * while it is true, so a later prepare after a replay or reconnect skips that fetch.
     */
    private boolean isPlayDanmu = true;

    /**
     * Main-thread dispatcher for socket and network results: 1 plays, 2 stops, 3 refreshes the
     * fragments and polls danmu, 4 loads the first danmu list, 5 loads newer items.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1: //直播中
                    // A socket event can come before the detail (or after it failed): there is no player
                    // or status view yet, and the detail's setup plays and asks for the current status.
                    if (player == null) break;
                    player.start();
                    statu.setVisibility(View.GONE);
                    player.showControls();
                    break;
                case 2://直播结束
                    if (player == null) break;
                    player.stop();
                    player.hideControls();
                    statu.setVisibility(View.VISIBLE);
                    break;
                case 3://收到评论消息，刷新并获取弹幕
                    sendLiveRefrsh();
                    sendChatRefrsh();
                    if (zhiBoBean != null) getNewDanmuData();
                    break;
                case 4: //第一次获取到弹幕
                    isPlayDanmu = false;
                    // page_data is an array of danmu objects. Each one is re-serialized, parsed
                    // into a DanmuBean and appended to danmuList.
                    JSONArray jsonArray = JSON.parseObject((String) msg.obj).getJSONArray("page_data");
                    if(jsonArray.size() > 0){
                        for (int i = 0; i < jsonArray.size(); i++){
                            DanmuBean danmuBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), DanmuBean.class);
                            danmuList.add(danmuBean);
                        }
                        // The first entry's id becomes the stored marker under the item id; what 5
                        // later keeps only ids above it.
                        DanmuBean danmuBean = JSON.parseObject(jsonArray.getJSONObject(0).toJSONString(), DanmuBean.class);
                        SPUtils.put(mActivity, zhiBoBean.id, danmuBean.id);
                        // Display of the list starts one second later; after that, task repeats
                        // every five seconds.
                        danmuHandler.postDelayed(task, 1000);
                    }
                    break;

                case 5://获取到新的弹幕
                    JSONArray page_data = JSON.parseObject((String) msg.obj).getJSONArray("page_data");
                    if(page_data.size() > 0){
                        danmuNewList.clear();
                        // With no stored marker, every item in page_data counts as new; otherwise
                        // ids are compared as integers. Example: marker "120" and page ids 125,
                        // 122, 120 keep 125 and 122, and 125, the first entry, becomes the new
                        // marker.
                        String spId = (String) SPUtils.get(mActivity, zhiBoBean.id, "");
                        if(spId == null || spId.equals("")){
                            for (int i = 0; i < page_data.size(); i++){
                                DanmuBean danmuBean = JSON.parseObject(page_data.getJSONObject(i).toJSONString(), DanmuBean.class);
                                danmuNewList.add(danmuBean);
                            }
                        }else{
                            for (int i = 0; i < page_data.size(); i++){
                                DanmuBean danmuBean = JSON.parseObject(page_data.getJSONObject(i).toJSONString(), DanmuBean.class);
                                if(Integer.valueOf(danmuBean.id) > Integer.valueOf(spId)){
                                    danmuNewList.add(danmuBean);
                                }
                            }
                        }
                        DanmuBean danmuBean = JSON.parseObject(page_data.getJSONObject(0).toJSONString(), DanmuBean.class);
                        SPUtils.put(mActivity, zhiBoBean.id, danmuBean.id);
                        // The pending taskNew is removed before reposting, so only one repeating
                        // chain runs and a burst of comment events does not multiply the display
                        // rate.
                        danmuHandler.removeCallbacks(taskNew);
                        danmuHandler.postDelayed(taskNew, 1000);
                    }
                    break;
            }
        }
    };
    /**
     * danmuList is filled by what 4 and walked by index; danmuNewList is cleared and refilled on
     * each what 5 and walked by indexNew.
     */
    List<DanmuBean> danmuList = new ArrayList<>();
    List<DanmuBean> danmuNewList = new ArrayList<>();


    /**
     * 获取弹幕数据
     */
    private void getDanmuData(){
        // The path is comment/zhibo/, then CommentPathUtil.getPath of sourceId, then sourceId,
        // then /barrage/index.json. A non-empty body on success, or a non-null body on failure,
        // goes to handler as what 4.
        Commrequest.getCommonJson(this, "comment/zhibo/" + CommentPathUtil.getPath(zhiBoBean.sourceId) + "/"
                + zhiBoBean.sourceId + "/barrage/index.json", new ResponseListener() {

            @Override
            public void onFailure(BaseJsonBean bean, String error) {
                Message message = new Message();
                if (bean != null) {
                    if (bean.object != null) {
                        message.obj = bean.object;
                        message.what = 4;
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onResponse(BaseJsonBean bean, int code) {
                System.out.println(bean.object);
                if (bean.object != null && !bean.object.equals("")) {
                    Message message = new Message();
                    message.obj = bean.object;
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 获取新的弹幕
     */
    private void getNewDanmuData(){
        // Fetches the same index.json as getDanmuData, but routes it as what 5, which filters it
        // against the stored marker.
        Commrequest.getCommonJson(this, "comment/zhibo/" + CommentPathUtil.getPath(zhiBoBean.sourceId) + "/"
                + zhiBoBean.sourceId + "/barrage/index.json", new ResponseListener() {

            @Override
            public void onFailure(BaseJsonBean bean, String error) {
                Message message = new Message();
                if (bean != null) {
                    if (bean.object != null) {
                        message.obj = bean.object;
                        message.what = 5;
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onResponse(BaseJsonBean bean, int code) {
                System.out.println(bean.object);
                if (bean.object != null && !bean.object.equals("")) {
                    Message message = new Message();
                    message.obj = bean.object;
                    message.what = 5;
                    handler.sendMessage(message);
                    // The counters are reset so the next taskNew ticks walk the refilled
                    // danmuNewList from its first entry.
                    countNew = 0;
                    indexNew = 0;
                }
            }
        });
    }

    /**
     * 获取直播的状态
     * @param id 直播id
     */
    private void getLiveStatus(final String id){
        // Only an ended status ("2") is acted on, through handler what 2. A failure is ignored,
        // and the playback started by initPlayer continues.
        Commrequest.queryLiveStatus(this, id, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String msg) {

            }

            @Override
            public void onResponse(BaseJsonBean bean, int code) {
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(bean.object);
                if(json.getString("code").equals("success")){
                    com.alibaba.fastjson.JSONObject data = json.getJSONObject("data");
                    // The data object is keyed by the live id, and each entry carries a status
                    // string.
                    String status = data.getJSONObject(id).getString("status");
                    if(status.equals("2")){//已结束
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    /**
     * 获取 视频的内容
     *
     * @param url 视频详情地址
     */
    private void getVideoDetail(String url) {
        // A non-empty body on success, or a non-null body on failure, is handed to videoHandler as
        // what 1 for parsing.
        Commrequest.getCommonJson(this, url, new ResponseListener() {

            @Override
            public void onFailure(BaseJsonBean bean, String error) {
                Message message = new Message();
                if (bean != null) {
                    if (bean.object != null) {
                        message.obj = bean.object;
                        message.what = 1;
                        videoHandler.sendMessage(message);
                    } else {
                        message.what = 404;
                        videoHandler.sendMessage(message);
                    }
                } else {
                    message.what = 3;
                    videoHandler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(BaseJsonBean bean, int code) {
                System.out.println(bean.object);
                if (bean.object != null && !bean.object.equals("")) {
                    Message message = new Message();
                    message.obj = bean.object;
                    message.what = 1;
                    videoHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Sets isLive and url. url prefers videoUrl, then url, and falls back to an empty string, so
     * it is not null once this has run.
     */
    private void initData() {
        if(zhiBoBean.videoType.equals("0")){//直播
            isLive = true;
        }else{
            isLive = false;
        }
        if(zhiBoBean.videoUrl != null && !zhiBoBean.videoUrl.equals("")){
            url = zhiBoBean.videoUrl;
        }else if(zhiBoBean.url != null && !zhiBoBean.url.equals("")){
            url = zhiBoBean.url;
        }else{
            url = "";
        }
    }

    private void initPlayer() {
        // All listeners are chained before the final play(url), so onPrepared and the error
        // listener are in place for the first load.
        player = (MDPlayer) findViewById(R.id.view_super_player);
        if(isLive){
            player.setLive(true);
        }
        player.setShowNavigation(true)
                .setNetChangeListener(this)
                //准备完成监听
                .setOnPreparedListener(new MDPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        // Loads the full danmu list on the first prepare only; isPlayDanmu is
                        // cleared when that list arrives.
                        if(isPlayDanmu){
                            getDanmuData();
                        }
                    }

                })
                //播放完成监听
                .setOnCompleteListener(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "complete");
                        if(isLive){
                            // For a live stream, completion is treated as a drop: reConnectionTask
                            // replays url after five seconds.
                            danmuHandler.postDelayed(reConnectionTask, 5000);
                        }
                    }
                })
                .setOnInfoListener(new MDPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        if(isLive){
                            // While live, the start of buffering triggers a fresh play of url
                            // instead of waiting on the stalled stream.
                            if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){//开始缓存
                                player.play(url);
                            }
                        }
                    }
                })
                .setOnErrorListener(new MDPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        // Any error, live or not, schedules a replay of url in five seconds
                        // through danmuHandler what 3.
                        danmuHandler.postDelayed(reConnectionTask, 5000);
                    }
                })
                .setTitle("")
                .setOnShareListener(new MDPlayer.OnShareListener() {
                    @Override
                    public void showSharePlatform() {
                        showShareDialog();
                    }
                })
                .setOnCommentListener(new MDPlayer.OnCommentListener() {
                    @Override
                    public void editorComment() {
                        // Commenting requires a login; without one, only the notice toast is
                        // shown.
                        if(BaseApp.isLogin()){
                            showCommentDialog();
                        }else{
                            ToastUtils.showShort(mActivity, getResources().getString(R.string.comment_notice));
                        }
                    }
                })
                .play(url);
        player.setScaleType("fitXY");
        player.setTitle(zhiBoBean.title);
    }

    /**
     * Builds the two-tab pager and binds the control buttons. The adapter gets copies of the title
     * and fragment lists, and the URL field is prefilled with url.
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabNames = new ArrayList<>();
        tabNames.add(getString(R.string.main_chat_room));
        tabNames.add(getString(R.string.chat_room));
        mFragments = new ArrayList<>();
        mFragments.add(videoLiveRoomFragment);
        mFragments.add(chatRoomFragment);
        ArrayList<String> titles = new ArrayList<>();
        titles.addAll(tabNames);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.addAll(mFragments);
        mAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mAdapter);
        tabs.setViewPager(mViewPager);
        tabs.setEnabled(true);
        mViewPager.setCurrentItem(0);
        statu = (TextView) findViewById(R.id.statu);
        fullScreen = (FrameLayout) findViewById(R.id.full_screen);
        videoUrl = (EditText) findViewById(R.id.videUrl);
        videoUrl.setText(url);
        playBtn = (Button) findViewById(R.id.playBtn);
        playBtn.setOnClickListener(this);
        findViewById(R.id.tv_replay).setOnClickListener(this);
        findViewById(R.id.tv_play_location).setOnClickListener(this);
        findViewById(R.id.tv_play_switch).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The player sees the back press first and consumes it when it returns true; otherwise the
        // activity handles it normally.
        if (player != null && player.onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // tv_replay restarts url; tv_play_location plays from a fixed offset and is refused for
        // live items; tv_play_switch calls switchStream in both modes; playBtn plays the typed
        // URL.
        if (v.getId() == R.id.tv_replay) {//重播
            if(player != null){
                player.play(url);
            }
        } else if (v.getId() == R.id.tv_play_location) {//指定位置
            if(isLive){
                Toast.makeText(this, "直播不支持指定播放", Toast.LENGTH_SHORT).show();
            }else{
                if(player != null){
                    player.play(url, 89528);
                }
            }
        } else if (v.getId() == R.id.tv_play_switch) {//线路切换
            if(isLive){
                player.switchStream(url);
            }else{
                player.switchStream(url);
            }
        } else if(v.getId() == R.id.playBtn){
            // An empty field is caught before stop(), so the current video keeps playing.
            if(TextUtils.isEmpty(videoUrl.getText().toString())){
                Toast.makeText(this, "URL地址不正确，请重试！", Toast.LENGTH_SHORT).show();
                return;
            }
            player.stop();
            player.play(videoUrl.getText().toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();
                // video_screen is emptied so that the player is its only child after the move.
                FrameLayout parentView = (FrameLayout) findViewById(R.id.video_screen);
                parentView.removeAllViews();

                ViewGroup parent = (ViewGroup) player.getParent();
                if (parent != null) parent.removeView(player);

                parentView.addView(player);
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            } else {
                ViewGroup parent = (ViewGroup) player.getParent();
                // In landscape the player's current container is cleared of all its children. The
                // player is then added to full_screen, which is shown with immersive full-screen
                // flags.
                if (parent == null) return;
                parent.removeAllViews();
                fullScreen.addView(player);
                fullScreen.setVisibility(View.VISIBLE);
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN //隐藏状态栏
                        | View.SYSTEM_UI_FLAG_IMMERSIVE); //保持全屏

            }
        } else {

            // Without a player there is nothing to move; full_screen is hidden only if initView
            // has already found it.
            if (fullScreen != null) fullScreen.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle calls reach the player only once initPlayer has run; on the videoJson path the
        // player and pager stay null until the detail arrives.
        if (player != null) {
            player.onPause();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mViewPager != null) mViewPager.requestFocus();
        if (player != null) {
            player.onResume();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        if (zhiBoBean != null) {
            // Removing the stored danmu marker means the next visit starts with none, so its first
            // what 5 keeps all of page_data.
            SPUtils.remove(this, zhiBoBean.id);
        }

        // Pending danmu and reconnect runnables are removed because task and taskNew keep
        // reposting themselves. After that, the socket is disconnected and each listener bound in
        // onCreate is unbound.
        if(task != null) danmuHandler.removeCallbacks(task);
        if(taskNew != null) danmuHandler.removeCallbacks(taskNew);
        if(reConnectionTask != null) danmuHandler.removeCallbacks(reConnectionTask);

        /*断开链接*/
        mSocket.disconnect();
        /*移除监听*/
        mSocket.off("connect", onConnect);
        /*注销监听*/
        mSocket.off("unregister", unregister);
        /*注销监听*/
        mSocket.off("comment", comment);
        /*注销监听*/
        mSocket.off("end", end);
        /*注销监听*/
        mSocket.off("zb", liveStatusListener);
    }

    /**
     * The MDPlayer network-change callbacks only show a toast for each new network state.
     */
    @Override
    public void onMobile() {
        Toast.makeText(mActivity, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(mActivity, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWifi() {
        Toast.makeText(mActivity, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(mActivity, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    /**
     * Both success and error record the Forward analytics event and show a toast naming the
     * platform; cancel and start do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(VideoLiveAndReviewActivity.this, "Forward");
            Toast.makeText(mActivity, platform + " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(VideoLiveAndReviewActivity.this, "Forward");
            Toast.makeText(mActivity, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Each run queues what 1 and then reposts itself five seconds later. The message is handled
     * after run returns, so when the list is exhausted removeCallbacks cancels that just-posted
     * repeat and the chain ends.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            danmuHandler.sendEmptyMessage(1);
            danmuHandler.postDelayed(this, 5*1000);
        }
    };

    /**
     * Same pattern as task, but it walks danmuNewList with what 2.
     */
    private Runnable taskNew = new Runnable() {
        @Override
        public void run() {
            danmuHandler.sendEmptyMessage(2);
            danmuHandler.postDelayed(this, 5*1000);
        }
    };

    /**
     * count and index rise together, so index is count minus one while items remain; countNew and
     * indexNew do the same for danmuNewList.
     */
    private int count = 0;
    private int index = 0;
    private int countNew = 0;
    private int indexNew = 0;
    private Handler danmuHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    count++;
                    // Example: with three items, ticks at 1s, 6s and 11s show items 0, 1 and 2;
                    // the tick at 16s makes count 4, which is above the size, and stops task.
                    if(count <= danmuList.size()){
                        String staticUrl = UrlUtil.getStaticUrl(VideoLiveAndReviewActivity.this);
                        player.addDanmu(false, danmuList.get(index).c,  staticUrl + danmuList.get(index).i);
                        index++;
                    }else{
                        danmuHandler.removeCallbacks(task);
                    }
                    break;
                case 2:
                    countNew++;
                    // Same bound check as case 1, against danmuNewList, whose counters
                    // getNewDanmuData resets for each fresh batch.
                    if(countNew <= danmuNewList.size()) {
                        String staticUrl = UrlUtil.getStaticUrl(VideoLiveAndReviewActivity.this);
                        player.addDanmu(false, danmuNewList.get(indexNew).c, staticUrl + danmuNewList.get(indexNew).i);
                        indexNew++;
                    }else{
                        danmuHandler.removeCallbacks(taskNew);
                    }
                    break;
                case 3: //重连
                    // Replays url; this is reached five seconds after an error, or after a live
                    // completion, through reConnectionTask.
                    player.play(url);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Runnable reConnectionTask = new Runnable() {
        @Override
        public void run() {
            danmuHandler.sendEmptyMessage(3);
        }
    };

    /**
     * Sends an implicit broadcast carrying only the live refresh action; sendChatRefrsh does the
     * same with the chat action.
     */
    private void sendLiveRefrsh(){
        Intent intent = new Intent();
        intent.setAction("com.tb.live.refresh");
        sendBroadcast(intent);
    }

    private void sendChatRefrsh(){
        Intent intent = new Intent();
        intent.setAction("com.tb.chat.refresh");
        sendBroadcast(intent);
    }

    /**
     * set Web Params
     *
     * @return UMWeb
     */
    private UMWeb setWeb() {
        String uri;
        // The share link is the API URL plus mobile/view/share_show, with source_type zhi_bo and
        // the item id.
        uri = UrlUtil.getApiUrl(this) + "mobile/view/share_show?source_type=" + "zhi_bo" + "&source_id=" + zhiBoBean.id;
        UMWeb web = new UMWeb(uri);
        // The thumbnail is the static URL joined with the image path when one exists; otherwise it
        // is the launcher icon.
        if(zhiBoBean.image != null && !zhiBoBean.image.equals("")){
            String s = UrlUtil.getStaticUrl(this) + StringUrlUtil.checkSeparator(zhiBoBean.image);
            UMImage image = new UMImage(VideoLiveAndReviewActivity.this, s);
            web.setThumb(image);//缩略图
        }else{
            UMImage image = new UMImage(VideoLiveAndReviewActivity.this, R.mipmap.ic_launcher);
            web.setThumb(image);//缩略图
        }
        if(zhiBoBean.description != null && !zhiBoBean.description.equals("")){
            web.setDescription(zhiBoBean.description);
        }else{
            // A single space, not an empty string, is set when there is no description.
            web.setDescription(" ");
        }
        // A non-empty shortTitle is used as the title; otherwise the full title is used.
        if(zhiBoBean.shortTitle != null && !zhiBoBean.shortTitle.equals("")){
            web.setTitle(zhiBoBean.shortTitle);//标题title
        }else{
            web.setTitle(zhiBoBean.title);
        }

        return web;
    }

    /**
     * share to a platform
     *
     * @param web      UMWeb
     * @param shareTag 1: WX， 2:WX_CIRCLE， 3:SINA， 4:QQ
     */
    private void sharePlatform(UMWeb web, int shareTag) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        //tag ->  1:WX， 2:WX_CIRCLE， 3:SINA， 4:QQ
        if (shareTag == 1) {
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        } else if (shareTag == 2) {
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        } else if (shareTag == 3) {
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        } else if (shareTag == 4) {
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }

    /**
     * 弹出评论
     */
    private void showCommentDialog() {
        // The item id is passed for both constructor arguments, and sendComment is called before
        // the dialog is shown.
        VideoLiveCommentDialog commentDialog = new VideoLiveCommentDialog(mActivity,zhiBoBean.id,zhiBoBean.id);
        commentDialog.sendComment();
        commentDialog.show();
    }

    /**
     * 弹出分享
     */
    private void showShareDialog(){
        // Each platform button dismisses the dialog before sharing, and a fresh UMWeb is built for
        // every tap.
        VideoShareDialog dialog = new VideoShareDialog(mActivity);
        dialog.choseWX(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 1);
            }
        });
        dialog.choseWXMoment(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
            }
        });
        dialog.choseSina(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
            }
        });
        dialog.choseQQ(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
            }
        });
        dialog.choseCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share API first, then to the fragment on the current pager page,
        // looked up by position in mFragments.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        int currentItem = mViewPager.getCurrentItem();
        mFragments.get(currentItem).onActivityResult(requestCode, resultCode, data);
    }
}
