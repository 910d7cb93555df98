/*
 * Shows one live image-and-text broadcast: a header image and title, a two-page tab pager, and a
 * short list of focus items whose total height sizes their container. The broadcast comes either
 * from a serialized extra or from JSON fetched by URL; in the fetch case the views are built only
 * after the response reaches the main thread. A Socket.IO connection joins the broadcast's room by
 * id. Incoming "comment" events become local refresh broadcasts. Socket callbacks and network
 * callbacks hand their work to the main thread through runOnUiThread or the two Handler fields,
 * and every view update happens there.
 */
package com.raltetix.news.yangjiangrb.video.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import cn.jzvd.JZVideoPlayer;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.adapter.MainPagerAdapter;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.ui.widegt.PagerSlidingTabStrip;
import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.YangJiangHaoListAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.fragment.TWChatRoomFragment2;
import com.raltetix.news.yangjiangrb.video.fragment.TWLiveRoomFragment2;
import com.raltetix.news.yangjiangrb.weishi.model.WeiShiBean;
import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMShareAPI;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageTextPlayerActivity extends BaseAppActivity {
    private FrameLayout  fullScreen;
    private  TextView tw_title;
    private  ImageView image;
    private  ImageView back;
    private ViewPager mViewPager;
    private MainPagerAdapter mAdapter;
    private PagerSlidingTabStrip tabs;
    /**
     * Index of the selected tab, updated by the tab strip's page listener in initView.
     */
    private int currentIndex = 0;
    private ArrayList<String> tabNames = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private static final String TAG = "ImageTextPlayerActivity";
    /**
     * Only onConnect reads this, and since it is never set false the else-branch in onConnect is
     * the one that runs.
     */
    private Boolean isConnected = true;
    /**
     * Empty until the broadcast is known, and both registerRoom call sites skip registration while
     * it is empty.
     */
    private String id ="";
    private Socket mSocket;
    private String url;
    private String jsonUrl = "";
    private ImageTextPlayerActivity mActivity;
    public ZhiBoBean zhiBoBean;
    private WeiShiBean weiShiBean;
    /**
     * Running sum of focus-list item heights in pixels; case 100 adds to it and then resizes
     * LyLayout to its ceiling.
     */
    float adapterHeight = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.text_image_video_layout);

        mActivity = this;
        jsonUrl = getIntent().getStringExtra("videoJson");
        // With a "videoJson" URL the views are built later, in videoHandler; otherwise the "video"
        // extra supplies the bean and the views are built right away.
        if(jsonUrl != null && !jsonUrl.isEmpty()){
            getVideoDetail(jsonUrl);

        }else{
            //传进视频内容
            zhiBoBean = (ZhiBoBean) getIntent().getSerializableExtra("video");
            id = zhiBoBean.id;
            initView();
        }
        String reallyUrl = UrlUtil.getStaticUrl(this);
        try {
            // The room endpoint is the app's static base URL plus "socket/connect/zb".
            mSocket = IO.socket(reallyUrl +"socket/connect/zb");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Listeners are attached before connect() so the first "connect" event is not missed.
        mSocket.on("connect", onConnect);
        mSocket.on("unregister", unregister);
        mSocket.on("comment", comment);
        mSocket.on("end", end);
        mSocket.on("zb", zb);
        mSocket.connect();
        // The focus list loads on its own request, independent of which path supplied the
        // broadcast.
        getFoucusList();
    }

    /**
     * 获取视频实体
     * @param videoUrl
     */
    private void getVideoDetail(final String videoUrl){
        // Each outcome is turned into a Message for videoHandler: what 1 carries the JSON string,
        // 404 means a response with no object, and 3 means no response at all; only what 1 is
        // acted on.
        Commrequest.getCommonJson(this, videoUrl, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response,  int id) {
                System.out.println(response.object);
                // An empty or null object sends nothing, so the views are never built for that
                // response.
                if(response.object != null && !response.object.equals("")){
                    Message message = new Message();
                    message.obj = response.object;
                    message.what = 1;
                    videoHandler.sendMessage(message);
                }
            }
            @Override
            public void onFailure(BaseJsonBean response, String msg) {
                Message message = new Message();
                if(response != null){
                    // A failure that still carries an object is treated like a success and parsed
                    // the same way.
                    if(response.object != null){
                        message.obj = response.object;
                        message.what = 1;
                        videoHandler.sendMessage(message);
                    }else{
                        message.what = 404;
                        videoHandler.sendMessage(message);
                    }

                }else{
                    message.what = 3;
                    videoHandler.sendMessage(message);
                }
            }
        });
    }
    /**
     * Created as a field of an activity constructed on the main thread, so it uses the main looper
     * and initView runs on the UI thread.
     */
    private Handler videoHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            if(msg.what == 1){
                String json = (String)  msg.obj;
                zhiBoBean =  JSON.parseObject(json,ZhiBoBean.class);
                id = zhiBoBean.id;
                initView();
                // This covers the case where the socket connected before id was known: onConnect
                // then skipped registration, so it happens here. If the connection comes later,
                // onConnect registers instead.
                if (mSocket.connected() && !"".equals(id)) {
                    registerRoom();
                }

            }
        }
    };
    private void initView() {
         image = (ImageView) findViewById(R.id.image);
         tw_title = (TextView) findViewById(R.id.tw_title);

        // The short title wins when non-empty; otherwise a non-empty full title is used, and if
        // both are empty the layout's own text stays.
        if(zhiBoBean.shortTitle == null || zhiBoBean.shortTitle.equals("")){
            if(zhiBoBean.title != null && !zhiBoBean.title.equals("")){
                tw_title.setText(zhiBoBean.title);
            }
        }
        else{ tw_title.setText(zhiBoBean.shortTitle);}
        back  = (ImageView) findViewById(R.id.back);
        String url = zhiBoBean.image;
        String address = UrlUtil.getStaticUrl(this);
        // Absolute URLs load as given, and relative ones get the static base prepended; for
        // example "upload/a.jpg" becomes the base address followed by "upload/a.jpg". The same
        // placeholder covers loading and errors.
        if(url.startsWith("http")){
            GlideApp.with(this).load(url).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(image);
        }else{
            GlideApp.with(this).load(address  +url).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(image);
        }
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

        // Tab names and fragments are paired by position: the live fragment is page 0 and the chat
        // fragment is page 1.
        tabNames.add(getString(R.string.main_chat_room));
        tabNames.add(getString(R.string.chat_room));
        mFragments = new ArrayList<>();
        TWLiveRoomFragment2 twLiveRoomFragment2 = new TWLiveRoomFragment2();
        mFragments.add(twLiveRoomFragment2);

        TWChatRoomFragment2 twChatRoomFragment2 = new TWChatRoomFragment2();

        mFragments.add(twChatRoomFragment2);

        // The adapter gets copies of both lists, but the copies hold the same fragment instances
        // as mFragments, which onActivityResult indexes by the pager's current page.
        ArrayList<String> newTabsList = new ArrayList<>();
        newTabsList.addAll(tabNames);
        ArrayList<Fragment> newFragmentsList = new ArrayList<>();
        newFragmentsList.addAll(mFragments);
        mAdapter = new MainPagerAdapter(getSupportFragmentManager(), newFragmentsList, newTabsList);
        mViewPager.setAdapter(mAdapter);
        tabs.setViewPager(mViewPager);
        tabs.setEnabled(true);
        mViewPager.setCurrentItem(0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void sendChatRefrsh() {
        // Sent with no extras, so any receiver registered for this action only learns that
        // something changed.
        Intent intent = new Intent("com.tb.twchat.refresh");
        sendBroadcast(intent);
    }

    private void sendLiveRefrsh() {
        Intent intent = new Intent("com.tb.twlive.refresh");
        sendBroadcast(intent);
    }
    public void closeInputSoft() {
        KeyBoardUtils.hideSoftKeyboard(this);
    }
    /**
     * 网络请求
     */
    void getFoucusList(){
        // The request URL is the focusUrl of the "weishi" subject entry. Parsing happens in the
        // callback, and the view work is deferred to handler message 100.
        Commrequest.getLanMuData(this, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response,  int id) {
                Log.d("json=",String.valueOf(response.object));
                weiShiBean = JSON.parseObject(response.object,WeiShiBean.class);
                // Message 100 is sent only when a focus-picture list exists, so case 100 can call
                // getFocusPic() without a null check.
                if(weiShiBean != null && weiShiBean.getFocusPic() != null){
                    handler.sendEmptyMessage(100);
                }
            }
            @Override
            public void onFailure(BaseJsonBean response, String msg) {
                Log.d("json=",msg);
            }
        }, SubjectCodeQueryUtil.getSubjectBean(ImageTextPlayerActivity.this, "weishi").focusUrl);
    }
    /** Joins the room of id on the socket server. */
    private void registerRoom() {
        // The payload is sent as a JSON string such as {"id":"42"}, not as a JSONObject.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            mSocket.emit("register", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Emitter.Listener onConnect = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            // Hopping to the UI thread means id is read on the same thread that videoHandler
            // writes it on.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isConnected starts true and is only ever set true in this class, so every
                    // connect registers the current id once it is known.
                    if (!isConnected) {
                        isConnected = true;
                    }else if (!"".equals(id))
                    {
                        registerRoom();
                    }
                }
            });
        }
    };
    //接受状态信息
    private Emitter.Listener zb = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The server is expected to send a JSONObject first argument. A missing
                    // "status" throws JSONException, which is caught and printed.
                    JSONObject data = (JSONObject) args[0];
                    String status;
                    try {
                        status = data.getString("status");
                        // Status "1" and "2" map to handler messages 1 and 2, whose cases do
                        // nothing; any other status sends nothing.
                        if(status.equals("1"))
                            handler.sendEmptyMessage(1);
                        else
                        if(status.equals("2"))
                            handler.sendEmptyMessage(2);
                        Log.e(TAG,data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    //接受评论信息
    private Emitter.Listener comment = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];


                    try {
                        // The returned value is unused; the call only checks that "commentType"
                        // exists. Without it the exception skips the refresh.
                        data.getString("commentType");
                        // Message 3 makes the handler send both the live and chat refresh
                        // broadcasts.
                        handler.sendEmptyMessage(3);
                        Log.e(TAG,data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * When the server sends "unregister", the client answers with an "unregister" event carrying
     * the current id.
     */
    private Emitter.Listener unregister = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("id", id);
                        mSocket.emit("unregister", json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    };

    private Emitter.Listener end = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The end event's status is only logged; nothing on screen changes.
                    JSONObject data = (JSONObject) args[0];
                    String status;
                    try {
                        status = data.getString("status");
                        Log.e(TAG,status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Public accessor for the bean; it stays null until one of the two loading paths has filled
     * it.
     */
    public ZhiBoBean getZhiBoBean() {
        return zhiBoBean;
    }
    /**
     * Created as a field on the main thread, like videoHandler, so every case runs on the UI
     * thread and may touch views.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what)
            {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    sendLiveRefrsh();
                    sendChatRefrsh();
                    break;
                case 100:
                   final LinearLayout LyLayout = findViewById(R.id.LyLayout);
                   final RecyclerView recyclerView = findViewById(R.id.recycle_view);
                    final YangJiangHaoListAdapter yangJiangHaoListAdapter = new YangJiangHaoListAdapter(ImageTextPlayerActivity.this);
                    // 设置布局管理器
                    recyclerView.setLayoutManager(new LinearLayoutManager(ImageTextPlayerActivity.this));
                    // The list is cut to its first three entries by replacing it with a subList
                    // view, so later getFocusPic() calls see at most three.
                    if( weiShiBean.getFocusPic().size() > 3){
                        weiShiBean.setFocusPic(weiShiBean.getFocusPic().subList(0,3));//只显示三个轮播
                    }
                    yangJiangHaoListAdapter.setDataList( weiShiBean.getFocusPic());
                    // 设置适配器
                    recyclerView.setAdapter(yangJiangHaoListAdapter);
                    // For each row that is already laid out, its height is added at once; for a
                    // missing row a one-shot global-layout listener adds it once that row appears.
                    // Rows laid out at different times give the same total. For example, heights
                    // 200, 180 and 220 give 600 and a LyLayout height of 600.
                    for(int i = 0;i <  weiShiBean.getFocusPic().size();i++){
                        // Right after setAdapter the rows are usually not laid out yet, so this
                        // branch is the common one.
                        if(recyclerView.getLayoutManager().findViewByPosition(i) == null){
                            final  int j = i;
                            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    View view = recyclerView.getLayoutManager().findViewByPosition(j);
                                    if(view != null){
                                        Log.i("bug","onCreate: view = " + view.toString());
                                        adapterHeight = adapterHeight + view.getHeight();
                                        // The listener removes itself after counting its row once,
                                        // so later layouts do not add that height again.
                                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) LyLayout.getLayoutParams(); //取LyLayout当前的布局参数
                                        linearParams.width=LinearLayout.LayoutParams.MATCH_PARENT;// 宽度设为MATCH_PARENT
                                        // The float sum is rounded up before being used as a pixel
                                        // height; heights are ints, so the ceiling changes nothing
                                        // unless the sum has lost precision.
                                        linearParams.height= new Double(Math.ceil(adapterHeight)).intValue();
                                        LyLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到LyLayout
                                    }
                                }
                            });
                        }else{
                            adapterHeight = adapterHeight + recyclerView.getLayoutManager().findViewByPosition(i).getHeight();
                            LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) LyLayout.getLayoutParams(); //取LyLayout当前的布局参数
                            linearParams.width=LinearLayout.LayoutParams.MATCH_PARENT;// 宽度设为MATCH_PARENT
                            linearParams.height= new Double(Math.ceil(adapterHeight)).intValue();
                            LyLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到LyLayout
                        }
                    }


            }
        }
    };
    @Override
    public void onBackPressed() {
        // The player library gets the back press first, and the activity only closes when the
        // library reports it did not handle it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped when the screen is paused. Analytics pause and resume are paired
        // here and in onResume.
        JZVideoPlayer.releaseAllVideos();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mViewPager is null until initView runs, which on the URL path waits for the network
        // response.
        if(mViewPager != null){
            mViewPager.requestFocus();
        }
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnecting before removing the listeners means no new events reach this activity
        // during teardown.
        mSocket.disconnect();
        mSocket.off("connect", onConnect);
        mSocket.off("unregister", unregister);
        mSocket.off("comment", comment);
        mSocket.off("end", end);
        mSocket.off("zb", zb);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives every result before the current page's fragment does.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // 根据 index 取得要通知的 Fragment
        int index = mViewPager.getCurrentItem();
        // Because mFragments holds the pager's instances in page order, the fragment on screen
        // gets the result.
        Fragment fragment = mFragments.get(index);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
