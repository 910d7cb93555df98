/*
 * Plays a live or recorded video described by a ZhiBoBean, with a two-tab pager of live-room and
 * chat fragments below the player, barrage overlays, sharing and commenting. The bean comes either
 * serialized in the intent or as JSON fetched from the videoJson address. In both cases initData,
 * initView and initPlayer run in that order, because initView reads url and initPlayer reads
 * isLive, url and the views. A socket.io connection joins the room for the video's id and turns
 * server events into messages on handler: status pushes stop or restart the stream, and comments
 * trigger refresh broadcasts plus a new barrage fetch. Barrages are stored in two lists and fed to
 * the player one every five seconds by danmuHandler, and the id of the first fetched entry is kept
 * in SPUtils under the video id as a mark for later fetches.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.YangJiangHaoListAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.commentdialog.VideoLiveCommentDialog;
import com.raltetix.news.yangjiangrb.video.fragment.LiveChatRoomFragment2;
import com.raltetix.news.yangjiangrb.video.fragment.LiveLiveRoomFragment2;
import com.raltetix.news.yangjiangrb.video.model.DanmuBean;
import com.raltetix.news.yangjiangrb.video.share.VideoShareDialog;
import com.raltetix.news.yangjiangrb.weishi.model.WeiShiBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveAndReviewActivity1 extends BaseAppActivity implements View.OnClickListener, MDPlayer.OnNetChangeListener {
    private static final String TAG = "视频直播和回顾界面";
    /**
     * Kept so the socket listener objects can hand their work to the UI thread through
     * runOnUiThread.
     */
    private VideoLiveAndReviewActivity1 mActivity;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip tabs;
    private int currentIndex = 0;
    private ArrayList<String> tabNames = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private MainPagerAdapter mAdapter;
    private TextView statu;
    /**
     * True only when videoType is "0"; it switches on live behaviour: no play-at, replay after
     * completion and a fresh play on buffering start.
     */
    private boolean isLive;
    private MDPlayer player;

    /**
     * Stream address chosen by initData; it is the empty string when the bean gives neither
     * videoUrl nor url.
     */
    private String url;
    private EditText videoUrl;
    private Button playBtn;
    private FrameLayout fullScreen;
    private Socket mSocket;
    private String id = "";
    private String jsonUrl = "";

    /**
     * Starts true and is only ever set to true in onConnect, so every connect event takes the
     * branch that registers the room.
     */
    private Boolean isConnected = true;

    /**
     * Running sum, in pixels, of the focus-list item heights measured in handler case 100; it is
     * only ever added to.
     */
    float adapterHeight = 0;

    /**
     * Handles only what 1, which carries the fetched detail JSON; the 404 and 3 codes sent by
     * getVideoDetail's failure path match no case and do nothing.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            switch (message.what) {
                case 1:
                    String object = (String) message.obj;
                    // The steps below depend on each other: registerRoom needs id, initView shows
                    // the url set by initData, and initPlayer needs isLive, url and the views.
                    zhiBoBean = JSON.parseObject(object, ZhiBoBean.class);
                    id = zhiBoBean.id;
                    registerRoom();
                    initData();
                    initView();
                    initPlayer();
                    // videoType "0" marks a live stream; its current status is asked for so a
                    // stream that has already ended is stopped at once.
                    if (zhiBoBean.videoType.equals("0")) {
                        getLiveStatus(zhiBoBean.id);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_super_video_layout1);
        mActivity = this;
        // A non-empty videoJson extra means the bean must be downloaded first; otherwise it comes
        // serialized under the video extra.
        jsonUrl = getIntent().getStringExtra("videoJson");
        if (jsonUrl == null || jsonUrl.isEmpty()) {
            zhiBoBean = (ZhiBoBean) getIntent().getSerializableExtra("video");
            // id is assigned here; on the videoJson path videoHandler assigns it and registers it.
            id = zhiBoBean.id;
            initData();
            initView();
            initPlayer();
            if (zhiBoBean.videoType.equals("0")) {
                getLiveStatus(id);
            }
        } else {
            getVideoDetail(jsonUrl);
        }
        // The socket path socket/connect/zb is appended to the static server root.
        String server = UrlUtil.getStaticUrl(this);
        try {
            mSocket = IO.socket(server + "socket/connect/zb");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Listeners are attached before connect() so the first connect event reaches onConnect;
        // onDestroy detaches the same five.
        mSocket.on("connect", onConnect);
        mSocket.on("unregister", unregister);
        mSocket.on("comment", comment);
        mSocket.on("end", end);
        mSocket.on("zb", zbListener);
        mSocket.connect();
        // The focus list loads independently of the video detail and ends in handler message 100.
        getFoucusList();
    }

    /**
     * Status pushes for the room: "1" restarts live playback and "2" stops it through handler; any
     * other value is only logged. The first argument is read as an org.json JSONObject.
     */
    private Emitter.Listener zbListener = new Emitter.Listener() {
        @Override
        public void call(Object... arg0) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) arg0[0];
                    try {
                        String status = data.getString("status");
                        if (status.equals("1")) {
                            handler.sendEmptyMessage(1);
                        } else if (status.equals("2")) {
                            handler.sendEmptyMessage(2);
                        }
                        Log.e(TAG, data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Asks once for the current status of a live stream; the reply is read as data.<id>.status and
     * only "2", the same value the socket uses for a stop, leads to handler message 2. Failures
     * are ignored and playback continues.
     */
    private void getLiveStatus(final String id) {
        Commrequest.queryLiveStatus(this, id, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean baseJson, int parseFlag) {
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(baseJson.object);
                if (json.getString("code").equals("success")) {
                    // For a reply of {"code":"success","data":{"12":{"status":"2"}}} and id "12",
                    // status is "2" and playback stops.
                    String status = json.getJSONObject("data").getJSONObject(id).getString("status");
                    if (status.equals("2")) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJson, String msg) {
            }
        });
    }

    /** Joins the room of id on the socket server. */
    private void registerRoom() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            // The payload is emitted as a JSON string rather than an object, e.g. {"id":"12"}.
            mSocket.emit("register", new Object[]{json.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each connect or reconnect and re-registers the room so the server keeps sending this
     * video's events. On the videoJson path id may still be empty at the first connect;
     * videoHandler registers again once the detail arrives.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isConnected) {
                        isConnected = true;
                    } else {
                        registerRoom();
                    }
                }
            });
        }
    };

    /**
     * A comment pushed to the room refreshes both fragments and the barrage list through handler
     * message 3.
     */
    private Emitter.Listener comment = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) args[0];
                    try {
                        // getString throws JSONException when commentType is absent, so such
                        // events skip the refresh and are only printed.
                        jsonObject.getString("commentType");
                        handler.sendEmptyMessage(3);
                        Log.e(TAG, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * When the server sends unregister, the activity answers with an unregister emit carrying the
     * same id payload as registerRoom.
     */
    private Emitter.Listener unregister = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("id", id);
                        mSocket.emit("unregister", new Object[]{json.toString()});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * End of the broadcast: handler message 2 stops the player and shows the status text.
     */
    private Emitter.Listener end = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(2);
                }
            });
        }
    };

    /**
     * Both fragments are created with the activity and placed in the pager by initView; the
     * activity refreshes them by broadcast, not by direct calls.
     */
    LiveLiveRoomFragment2 videoLiveRoomFragment = new LiveLiveRoomFragment2();
    LiveChatRoomFragment2 chatRoomFragment = new LiveChatRoomFragment2();
    /**
     * Set in onCreate or in videoHandler and null until then, which is why handler case 3 and
     * onDestroy check it.
     */
    public ZhiBoBean zhiBoBean;

    public ZhiBoBean getZhiBoBean() {
        return zhiBoBean;
    }

    /**
     * Cleared when the first barrage list is handled, so later onPrepared calls after replays or
     * reconnects do not fetch and append that list again.
     */
    private boolean isPlayDanmu = true;

    private WeiShiBean weiShiBean;
    /**
     * Main-thread dispatcher for socket and network results: 1 restarts live playback, 2 stops it,
     * 3 refreshes after a comment, 4 loads the first barrage list, 5 loads newer barrages and 100
     * shows the focus list.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            switch (message.what) {
                case 1:
                    // A socket event can come before the detail (or after it failed): there is no player
                    // or status view yet, and the detail's setup plays and asks for the current status.
                    if (player == null) break;
                    player.restartLive();
                    statu.setVisibility(View.GONE);
                    player.showLiveViews();
                    break;
                case 2:
                    if (player == null) break;
                    player.stop();
                    player.hideLiveViews();
                    statu.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    sendLiveRefrsh();
                    sendChatRefrsh();
                    // The bean is needed for the barrage request path and for the key under which
                    // the mark is stored.
                    if (zhiBoBean != null) getNewDanmuData();
                    break;
                case 4:
                    isPlayDanmu = false;
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject((String) message.obj);
                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                    // An empty page_data leaves danmuList unchanged, stores no mark and starts no
                    // timer.
                    if (jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            DanmuBean danmuBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), DanmuBean.class);
                            danmuList.add(danmuBean);
                        }
                        // The first entry's id becomes the mark that case 5 compares against; task
                        // then shows one barrage per tick, the first after one second.
                        DanmuBean danmuBean = JSON.parseObject(jsonArray.getJSONObject(0).toJSONString(), DanmuBean.class);
                        SPUtils.put(VideoLiveAndReviewActivity1.this, zhiBoBean.id, danmuBean.id);
                        danmuHandler.postDelayed(task, 1000);
                    }
                    break;
                case 5:
                    com.alibaba.fastjson.JSONObject jsonObject1 = JSON.parseObject((String) message.obj);
                    JSONArray jsonArray1 = jsonObject1.getJSONArray("page_data");
                    if (jsonArray1.size() > 0) {
                        danmuNewList.clear();
                        // Only barrages newer than the last stored id are shown again
                        String danmuId = (String) SPUtils.get(VideoLiveAndReviewActivity1.this, zhiBoBean.id, "");
                        // With a stored mark "40" and page_data ids 45, 42 and 40, only 45 and 42
                        // are queued and the mark becomes "45". Ids must parse as decimal integers
                        // or Integer.valueOf throws. Without a mark every entry is queued.
                        if (null != danmuId && !danmuId.equals("")) {
                            for (int i = 0; i < jsonArray1.size(); i++) {
                                DanmuBean danmuBean = JSON.parseObject(jsonArray1.getJSONObject(i).toJSONString(), DanmuBean.class);
                                if (Integer.valueOf(danmuBean.id) > Integer.valueOf(danmuId)) {
                                    danmuNewList.add(danmuBean);
                                }
                            }
                        } else {
                            for (int i = 0; i < jsonArray1.size(); i++) {
                                DanmuBean danmuBean = JSON.parseObject(jsonArray1.getJSONObject(i).toJSONString(), DanmuBean.class);
                                danmuNewList.add(danmuBean);
                            }
                        }
                        DanmuBean danmuBean = JSON.parseObject(jsonArray1.getJSONObject(0).toJSONString(), DanmuBean.class);
                        SPUtils.put(VideoLiveAndReviewActivity1.this, zhiBoBean.id, danmuBean.id);
                        // Removing taskNew before posting it keeps a single replay chain when
                        // comments arrive quickly; countNew and indexNew were reset by
                        // getNewDanmuData.
                        danmuHandler.removeCallbacks(taskNew);
                        danmuHandler.postDelayed(taskNew, 1000);
                    }
                    break;
                case 100:
                    // Shows at most the first three focus items in recycle_view and sets
                    // LyLayout's height to the sum of their item heights.
                    LinearLayout LyLayout = (LinearLayout) findViewById(R.id.LyLayout);
                    final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
                    YangJiangHaoListAdapter javaBeanYangJiangHaoAdapter = new YangJiangHaoListAdapter(VideoLiveAndReviewActivity1.this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(VideoLiveAndReviewActivity1.this));

                    // subList keeps positions 0 to 2, so a list of five becomes three entries.
                    if (weiShiBean.getFocusPic().size() > 3) {
                        weiShiBean.setFocusPic(weiShiBean.getFocusPic().subList(0, 3));
                    }
                    javaBeanYangJiangHaoAdapter.setDataList(weiShiBean.getFocusPic());
                    recyclerView.setAdapter(javaBeanYangJiangHaoAdapter);
                    // The container grows to the summed height of the laid-out items
                    for (int i = 0; i < weiShiBean.getFocusPic().size(); i++) {
                        // When an item has no view yet, its height is added by a global layout
                        // listener once the item is laid out; items already laid out are added at
                        // once.
                        if (recyclerView.getLayoutManager().findViewByPosition(i) == null) {
                            int j = i;
                            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    View view = recyclerView.getLayoutManager().findViewByPosition(j);
                                    if (view != null) {
                                        Log.i(TAG, "onCreate: view = " + view.toString());
                                        adapterHeight = adapterHeight + view.getHeight();
                                        // The listener removes itself only after its item has been
                                        // measured, so each height is counted once.
                                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();
                                        linearParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                        // Heights of 120, 130 and 150 px give 400; ceil rounds the
                                        // float sum up to whole pixels.
                                        linearParams1.height = new Double(Math.ceil(adapterHeight)).intValue();
                                        LyLayout.setLayoutParams(linearParams1);
                                    }
                                }
                            });
                        } else {
                            adapterHeight = adapterHeight + recyclerView.getLayoutManager().findViewByPosition(i).getHeight();
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) LyLayout.getLayoutParams();
                            linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            linearParams.height = new Double(Math.ceil(adapterHeight)).intValue();
                            LyLayout.setLayoutParams(linearParams);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * danmuList holds the first barrages and is appended to in case 4; danmuNewList is rebuilt in
     * case 5 with only barrages past the mark.
     */
    List<DanmuBean> danmuList = new ArrayList<>();
    List<DanmuBean> danmuNewList = new ArrayList<>();

    /**
     * Derives isLive and url from zhiBoBean; videoUrl wins over url, e.g. an empty videoUrl with
     * url "a.m3u8" gives "a.m3u8", and both empty give "".
     */
    private void initData() {
        if (zhiBoBean.videoType.equals("0")) {
            isLive = true;
        } else {
            isLive = false;
        }
        if (null != zhiBoBean.videoUrl && !zhiBoBean.videoUrl.equals("")) {
            url = zhiBoBean.videoUrl;
        } else {
            if (null != zhiBoBean.url && !zhiBoBean.url.equals("")) {
                url = zhiBoBean.url;
            } else {
                url = "";
            }
        }
    }

    /**
     * Wires MDPlayer's callbacks and starts playing url; it runs after initData and initView.
     */
    private void initPlayer() {
        player = (MDPlayer) findViewById(R.id.view_super_player);
        if (isLive) {
            player.setLive(true);
        }
        player.setShowNavIcon(true).setNetChangeListener(this).setOnPreparedListener(new MDPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Barrages are loaded only once the stream is prepared, and only until the first
                // list has been handled.
                if (isPlayDanmu) {
                    getDanmuData();
                }
            }
        }).onComplete(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "complete");
                // A live stream that completes is treated as a drop: reConnectionTask replays url
                // five seconds later.
                if (isLive) {
                    danmuHandler.postDelayed(reConnectionTask, 5000);
                }
            }
        }).setOnInfoListener(new MDPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                if (isLive) {
                    // For live streams, the start of buffering triggers a fresh play(url).
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        player.play(url);
                    }
                }
            }
        }).setOnErrorListener(new MDPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                // Every error, live or recorded, schedules a replay of url in five seconds through
                // danmuHandler message 3.
                danmuHandler.postDelayed(reConnectionTask, 5000);
            }
        }).setTitle("").setOnShareClickListener(new MDPlayer.OnShareClickListener() {
            @Override
            public void showSharePlatform() {
                showShareDialog();
            }
        }).setOnCommentListener(new MDPlayer.OnCommentListener() {
            @Override
            public void editorComment() {
                // Commenting needs a logged-in user; anyone else gets a notice toast instead of
                // the dialog.
                if (BaseApp.isLogin()) {
                    showCommentDialog();
                } else {
                    ToastUtils.showShort(VideoLiveAndReviewActivity1.this, getResources().getString(R.string.comment_notice));
                }
            }
        }).play(url);
        player.setScaleType("fitXY");
        player.setTitle(zhiBoBean.title);
    }

    /**
     * Builds the two-tab pager, with the live room first and the chat room second, and binds the
     * URL field, play button, replay, play-at and switch controls.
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

        // The adapter gets new lists holding the same names and fragments, so later changes to
        // tabNames or mFragments do not reach it.
        ArrayList<String> names = new ArrayList<>();
        names.addAll(tabNames);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.addAll(mFragments);

        mAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList, names);
        mViewPager.setAdapter(mAdapter);
        tabs.setViewPager(mViewPager);
        tabs.setEnabled(true);
        mViewPager.setCurrentItem(0);

        statu = (TextView) findViewById(R.id.statu);
        fullScreen = (FrameLayout) findViewById(R.id.full_screen);
        videoUrl = (EditText) findViewById(R.id.videUrl);
        // The URL field starts with the chosen url, so playBtn plays that stream unless the field
        // is edited.
        videoUrl.setText(url);
        playBtn = (Button) findViewById(R.id.playBtn);
        playBtn.setOnClickListener(this);
        findViewById(R.id.tv_replay).setOnClickListener(this);
        findViewById(R.id.tv_play_location).setOnClickListener(this);
        findViewById(R.id.tv_play_switch).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the fragment of the visible page after the share SDK; mViewPager
        // exists only once initView has run.
        int currentItem = mViewPager.getCurrentItem();
        mFragments.get(currentItem).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If the player handles back itself, the activity stays open.
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The fragments are told to refresh through these broadcast actions.
     */
    private void sendLiveRefrsh() {
        Intent filter = new Intent("com.tb.live.refresh");
        sendBroadcast(filter);
    }

    private void sendChatRefrsh() {
        Intent filter = new Intent("com.tb.chat.refresh");
        sendBroadcast(filter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_replay) {
            if (player != null) {
                player.play(url);
            }
        } else if (view.getId() == R.id.tv_play_location) {
            // Play-at is refused for live streams; recorded ones start at the fixed position given
            // to playAt.
            if (isLive) {
                Toast.makeText(this, "直播不支持指定播放", Toast.LENGTH_SHORT).show();
                return;
            }
            if (player != null) {
                player.playAt(url, 89528);
            }
        } else if (view.getId() == R.id.tv_play_switch) {
            // Both branches call playSwitch with the same url.
            if (isLive) {
                player.playSwitch(url);
            } else {
                player.playSwitch(url);
            }
        } else if (view.getId() == R.id.playBtn) {
            // playBtn stops the current stream and plays whatever is typed in the URL field; an
            // empty field only shows a toast.
            if (TextUtils.isEmpty(videoUrl.getText().toString())) {
                Toast.makeText(this, "URL地址不正确，请重试！", Toast.LENGTH_SHORT).show();
                return;
            }
            player.stop();
            player.play(videoUrl.getText().toString());
        }
    }

    /**
     * Releases the player, removes this video's barrage mark so a later case 5 without a mark
     * queues every entry, cancels the three timers and leaves the socket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        if (zhiBoBean != null) {
            SPUtils.remove(this, zhiBoBean.id);
        }
        if (null != task) {
            danmuHandler.removeCallbacks(task);
        }
        if (null != taskNew) {
            danmuHandler.removeCallbacks(taskNew);
        }
        if (null != reConnectionTask) {
            danmuHandler.removeCallbacks(reConnectionTask);
        }
        mSocket.disconnect();
        // These five off() calls match the on() calls made in onCreate.
        mSocket.off("connect", onConnect);
        mSocket.off("unregister", unregister);
        mSocket.off("comment", comment);
        mSocket.off("end", end);
        mSocket.off("zb", zbListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mViewPager and player stay null until setup runs, which on the videoJson path waits for
        // the detail download.
        if (null != mViewPager) {
            mViewPager.requestFocus();
        }
        if (null != player) {
            player.onResume();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != player) {
            player.onPause();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Moves the player between video_screen in portrait and the full_screen overlay in
        // landscape, and sets the system UI flags for each.
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();
                FrameLayout content = (FrameLayout) findViewById(R.id.video_screen);
                // video_screen is emptied and the player detached from its current parent first,
                // since a view can have only one parent.
                content.removeAllViews();
                ViewGroup parent = (ViewGroup) player.getParent();
                if (parent != null) {
                    parent.removeView(player);
                }
                content.addView(player);
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                fullScreen.setSystemUiVisibility(uiOptions);
            } else {
                //横屏
                ViewGroup parent = (ViewGroup) player.getParent();
                if (parent == null) return;
                // removeAllViews clears every child of the player's container, not only the
                // player.
                parent.removeAllViews();
                fullScreen.addView(player);
                fullScreen.setVisibility(View.VISIBLE);

                // Landscape hides the status and navigation bars in immersive mode; the portrait
                // flags only change layout and hide nothing.
                int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                fullScreen.setSystemUiVisibility(uiOptions);
            }
        } else {
            if (fullScreen != null) {
                fullScreen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The network-change callbacks from MDPlayer only inform the user by toast.
     */
    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWifi() {
        Toast.makeText(this, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }

    /**
     * Replays danmuList: each run queues danmuHandler message 1 and posts itself again five
     * seconds later until case 1 cancels it.
     */
    private Runnable task = new Runnable() {
        public void run() {
            danmuHandler.sendEmptyMessage(1);
            danmuHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Same chain as task for danmuNewList, through danmuHandler message 2.
     */
    private Runnable taskNew = new Runnable() {
        public void run() {
            danmuHandler.sendEmptyMessage(2);
            danmuHandler.postDelayed(this, 5000);
        }
    };
    /**
     * count and index walk danmuList; countNew and indexNew walk danmuNewList and are reset for
     * each new fetch.
     */
    private int count = 0;
    private int index = 0;
    private int countNew = 0;
    private int indexNew = 0;
    private Handler danmuHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // With three barrages, ticks 1 to 3 show entries 0 to 2; on tick 4 count is 4,
                    // above the size of 3, and the pending repost of task is removed, ending the
                    // chain.
                    count += 1;
                    if (count <= danmuList.size()) {
                        String url = UrlUtil.getStaticUrl(VideoLiveAndReviewActivity1.this);
                        // Passes the entry's c text and the static root joined with its i field to
                        // addDanmaku.
                        player.addDanmaku(false, danmuList.get(index).c, url + danmuList.get(index).i);
                        index += 1;
                    } else {
                        danmuHandler.removeCallbacks(task);
                    }
                    break;
                case 2:
                    countNew += 1;
                    if (countNew <= danmuNewList.size()) {
                        String url = UrlUtil.getStaticUrl(VideoLiveAndReviewActivity1.this);
                        player.addDanmaku(false, danmuNewList.get(indexNew).c,
                                url + danmuNewList.get(indexNew).i);
                        indexNew += 1;
                    } else {
                        danmuHandler.removeCallbacks(taskNew);
                    }
                    break;
                case 3:
                    // Replays url; it is reached five seconds after an error or a finished live
                    // stream.
                    player.play(url);
                    break;
            }
            super.handleMessage(message);
        }
    };

    private Runnable reConnectionTask = new Runnable() {
        public void run() {
            danmuHandler.sendEmptyMessage(3);
        }
    };

    /**
     * Fetches the barrage index for the video's sourceId at
     * comment/zhibo/<path>/<sourceId>/barrage/index.json and hands a non-empty body to handler
     * case 4. A failure that still carries a body is handled the same way.
     */
    private void getDanmuData() {
        Commrequest.getCommonJson(VideoLiveAndReviewActivity1.this, "comment/zhibo/" + CommentPathUtil.getPath(zhiBoBean.sourceId)
                + "/" + zhiBoBean.sourceId + "/barrage/index.json", new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean arg0, int arg1) {
                System.out.println(arg0.object);
                if (arg0.object != null && !arg0.object.equals("")) {
                    Message msg = new Message();
                    msg.obj = arg0.object;
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(BaseJsonBean arg0, String arg1) {
                Message msg = new Message();
                if (arg0 != null && arg0.object != null) {
                    msg.obj = arg0.object;
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Downloads the bean JSON from the videoJson address; any body, even one delivered on failure,
     * goes to videoHandler as message 1.
     */
    private void getVideoDetail(String url) {
        Commrequest.getCommonJson(VideoLiveAndReviewActivity1.this, url, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean arg0, int arg1) {
                System.out.println(arg0.object);
                if (arg0.object != null && !arg0.object.equals("")) {
                    Message msg = new Message();
                    msg.obj = arg0.object;
                    msg.what = 1;
                    videoHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(BaseJsonBean arg0, String arg1) {
                Message msg = new Message();
                if (arg0 != null) {
                    if (arg0.object != null) {
                        msg.obj = arg0.object;
                        msg.what = 1;
                        videoHandler.sendMessage(msg);
                    } else {
                        msg.what = 404;
                        videoHandler.sendMessage(msg);
                    }
                } else {
                    msg.what = 3;
                    videoHandler.sendMessage(msg);
                }
            }

        });
    }

    /**
     * Fetches the same barrage index as getDanmuData, but for handler case 5, which queues only
     * entries past the stored mark.
     */
    private void getNewDanmuData() {
        Commrequest.getCommonJson(VideoLiveAndReviewActivity1.this, "comment/zhibo/" + CommentPathUtil.getPath(zhiBoBean.sourceId)
                + "/" + zhiBoBean.sourceId + "/barrage/index.json", new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean arg0, int arg1) {
                System.out.println(arg0.object);
                if (arg0.object != null && !arg0.object.equals("")) {
                    Message msg = new Message();
                    msg.obj = arg0.object;
                    msg.what = 5;
                    handler.sendMessage(msg);
                    // Resetting the counters makes taskNew start at the first entry of the rebuilt
                    // danmuNewList.
                    countNew = 0;
                    indexNew = 0;
                }
            }

            @Override
            public void onFailure(BaseJsonBean arg0, String arg1) {
                Message msg = new Message();
                if (arg0 != null && arg0.object != null) {
                    msg.obj = arg0.object;
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Share outcomes: success and failure both log a Forward analytics event and show a toast,
     * while cancel and start do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(VideoLiveAndReviewActivity1.this, "Forward");
            Toast.makeText(VideoLiveAndReviewActivity1.this, platform + " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(VideoLiveAndReviewActivity1.this, "Forward");
            Toast.makeText(VideoLiveAndReviewActivity1.this, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    private UMWeb setWeb() {
        // The shared link points at the share page for this video's id under the API root.
        String url = UrlUtil.getApiUrl(this) + "mobile/view/share_show?source_type=zhi_bo&source_id=" + zhiBoBean.id;
        UMWeb web = new UMWeb(url);
        UMImage image;
        // Without an image the launcher icon is the thumbnail; otherwise the image path goes
        // through checkSeparator and is joined to the static root.
        if (null == zhiBoBean.image || zhiBoBean.image.equals("")) {
            image = new UMImage(this, R.mipmap.ic_launcher);
        } else {
            String iconUrl = UrlUtil.getStaticUrl(this) + StringUrlUtil.checkSeparator(zhiBoBean.image);
            image = new UMImage(this, iconUrl);
        }
        web.setThumb(image);
        // A blank description is replaced by a single space rather than left empty.
        if (null == zhiBoBean.description || zhiBoBean.description.equals("")) {
            web.setDescription(" ");
        } else {
            web.setDescription(zhiBoBean.description);
        }
        // shortTitle is preferred, with title as the fallback.
        if (null == zhiBoBean.shortTitle || zhiBoBean.shortTitle.equals("")) {
            web.setTitle(zhiBoBean.title);
        } else {
            web.setTitle(zhiBoBean.shortTitle);
        }
        return web;
    }

    private void sharePlatform(UMWeb web, int i) {
        SHARE_MEDIA share_media = null;
        ShareBoardConfig cfg = new ShareBoardConfig();
        cfg.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        cfg.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        cfg.setCancelButtonVisibility(true);
        cfg.setIndicatorVisibility(false);
        // Codes 1 to 4 pick WeChat, WeChat Moments, Sina Weibo and QQ; any other code shares
        // nothing.
        if (i == 1) {
            share_media = SHARE_MEDIA.WEIXIN;
            new ShareAction(this).withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 2) {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
            new ShareAction(this).withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 3) {
            share_media = SHARE_MEDIA.SINA;
            new ShareAction(this).withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 4) {
            share_media = SHARE_MEDIA.QQ;
            new ShareAction(this).withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .share();
        }
    }


    private void showShareDialog() {
        // Each platform button dismisses the dialog, builds fresh share content with setWeb and
        // shares it.
        final VideoShareDialog dialog = new VideoShareDialog(this);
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

    private void showCommentDialog() {
        // The video id is passed for both id arguments of the dialog.
        final VideoLiveCommentDialog dialog = new VideoLiveCommentDialog(this, zhiBoBean.id, zhiBoBean.id);
        dialog.sendComment();
        dialog.show();
    }

    void getFoucusList() {
        // Loads the column data from the weishi subject's focusUrl and, when it has focus
        // pictures, renders them through handler message 100.
        Commrequest.getLanMuData(this, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJson, int parseFlag) {
                Log.d("json=", String.valueOf(baseJson.object));
                weiShiBean = JSON.parseObject(baseJson.object, WeiShiBean.class);
                if (weiShiBean != null && weiShiBean.getFocusPic() != null) {
                    handler.sendEmptyMessage(100);
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJson, String msg) {
                Log.d("json=", msg);
            }
        }, SubjectCodeQueryUtil.getSubjectBean(this, "weishi").focusUrl);
    }

}
