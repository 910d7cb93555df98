/*
 * Shows the detail page of one subject chosen by the "code" intent extra. The page has a
 * collapsing header with background, logo, name, description and optional buttons, plus a
 * subscribe toggle, a share action and a tabbed pager of child lists. onCreate reads the extras
 * before initView, so the subscribe label reflects the locally stored status. It then starts the
 * detail request and builds tabs from stored index JSON. The detail response reaches the UI
 * through the handler, which stores zwhDetailBean and fills the header; share does nothing until
 * then. Subscribe and unsubscribe send one request with different status values and, on success,
 * update the label and the local record and broadcast the change.
 */
package com.raltetix.news.yangjiangrb.zwh.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
import com.raltetix.news.https.GlideUtils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.zwh.adapter.BaseFragmentAdapter;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.yangjiangrb.zwh.fragment.ListFragment;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHChildBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHChildButtonBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHDetailBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubjectIndexBean;
import com.raltetix.news.yangjiangrb.zwh.view.ZWHButtonControl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the back, share and subscribe views that initView registers.
 */
public class TYCoordinLayoutZWHNewDetailActivity extends BaseAppActivity implements View.OnClickListener {
    ViewPager mViewPager;
    TabLayout tabLayout;
    List<Fragment> mFragments;
    private ImageView navi_back;
    private ImageView navi_share;
    private ImageView zwh_logo;
    private TextView zwh_name;
    private TextView zwh_desc;
    private TextView zwh_subscription;
    private ImageView bg_img;//头部背景图
    private RelativeLayout top_layout;
    private AppBarLayout app_bar;
    private Toolbar mToolbar;
    private TextView bar_title;//工具栏标题
    /**
     * Subject code from the launching intent. It keys both the detail request and the local
     * subscription record; null or empty means neither request runs.
     */
    private String code;
    /**
     * Value of the "from" extra; only "search" triggers the extra broadcast after a subscription
     * change.
     */
    private String sendPlace;
    /**
     * Null until the detail response is handled; the share click checks it and does nothing while
     * it is null.
     */
    private ZWHDetailBean zwhDetailBean;
    /**
     * Filled from the stored index. Entries are appended, so the list only stays free of
     * duplicates while getZWHDetailChildTab runs once per activity.
     */
    private List<ZWHSubjectIndexBean> zwhSubIndexList = new ArrayList<ZWHSubjectIndexBean>();
    private List<ZWHChildBean> childrenList; // 子频道列表
    private List<ZWHChildButtonBean> zwhButList = new ArrayList<ZWHChildButtonBean>();
    private LinearLayout button_container;
    private boolean isSub = false;
    private SubjectBeanManager subjectBeanManager;

    /**
     * Created on the activity's thread, so posting here moves the detail bean from the response
     * callback to that thread before views are touched. Only what 2 is handled; any other message
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                case 2:
                    zwhDetailBean = (ZWHDetailBean) msg.obj;
                    setDetailData(zwhDetailBean);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zwh_detail_layout_coordinatorlayout);
        subjectBeanManager = SubjectBeanManager.getInstance(this);
        if (getIntent() != null) {
            code = getIntent().getStringExtra("code");
            sendPlace = getIntent().getStringExtra("from");
        }
        // Order matters: code must be read before initView, which looks up the subscription status
        // by it.
        initView();
        // Without a code the page stays empty, with no detail request and no tabs.
        if (code != null && !code.equals("")) {
            getZWHDetail(code);
            // Tabs come from stored index JSON, not from the network, so they can appear before
            // the header detail arrives.
            getZWHDetailChildTab(code);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and session pause pair with the page start in onResume under the same
        // "zwhDetail" name.
        MobclickAgent.onPageEnd("zwhDetail");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("zwhDetail");
        MobclickAgent.onResume(this);
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        app_bar = (AppBarLayout) findViewById(R.id.appbar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        bar_title = (TextView) findViewById(R.id.bar_title);
        setSupportActionBar(mToolbar);
        navi_back = (ImageView) findViewById(R.id.navi_back);
        navi_back.setOnClickListener(this);
        navi_share = (ImageView) findViewById(R.id.navi_share);
        navi_share.setOnClickListener(this);

        zwh_logo = (ImageView) findViewById(R.id.zwh_logo);
        zwh_name = (TextView) findViewById(R.id.zwh_name);
        zwh_desc = (TextView) findViewById(R.id.zwh_desc);
        zwh_subscription = (TextView) findViewById(R.id.zwh_subscription);
        zwh_subscription.setOnClickListener(this);
        bg_img = (ImageView) findViewById(R.id.bg_img);
        button_container = (LinearLayout) findViewById(R.id.button_container);
        // The label comes from the locally stored subscription record, not from the server.
        if (ZWHSubscribeUtil.ZWHSubscribestatus(TYCoordinLayoutZWHNewDetailActivity.this, code)) {
            zwh_subscription.setText("取消订阅");
        } else {
            zwh_subscription.setText("+ 订阅");
        }
    }

    /**订阅*/
    private void addSub(final String subject_code, String flag) {
        // Status "1" asks for a subscription; cancleSub sends "2" through the same
        // Commrequest.addSubscription call.
        ZWHAddCancelSubscriptionModel addCancelSubModel = new ZWHAddCancelSubscriptionModel();
        addCancelSubModel.token = BaseApp.getToken();
        addCancelSubModel.subject_code = subject_code;
        addCancelSubModel.status = "1";
        // On success the label, the local record and the broadcasts are updated in that order. On
        // failure only a toast is shown and nothing changes.
        Commrequest.addSubscription(this, addCancelSubModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int id) {
                ToastUtils.showShort(TYCoordinLayoutZWHNewDetailActivity.this, "订阅成功");
                zwh_subscription.setText("取消订阅");
                ZWHSubscribeUtil.addZWHSubscribe(TYCoordinLayoutZWHNewDetailActivity.this, subject_code);
                sendZWHStatuBroadcast();// 发广播通知更新订阅状态
                //发广播通知政务号查询界面改变状态。从search界面跳转过来时，发送广播
                if (sendPlace != null && !sendPlace.equals("") && sendPlace.equals("search")) {
                    // Sent in addition to the general refresh broadcast, only when the page was
                    // opened from search.
                    sendPlaceStatuBroadcast();
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String ex) {
                ToastUtils.showShort(TYCoordinLayoutZWHNewDetailActivity.this, "订阅失败");
            }
        });
    }

    /**
     * 取消订阅
     */
    private void cancleSub(final String subject_code, String flag) {
        ZWHAddCancelSubscriptionModel addCancelSubModel = new ZWHAddCancelSubscriptionModel();
        addCancelSubModel.token = BaseApp.getToken();
        addCancelSubModel.subject_code = subject_code;
        // Same request as addSub; only this status value differs, so it alone tells the server
        // which direction is meant.
        addCancelSubModel.status = "2";

        Commrequest.addSubscription(this, addCancelSubModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int id) {
                ToastUtils.showShort(TYCoordinLayoutZWHNewDetailActivity.this, "取消订阅");
                zwh_subscription.setText("+ 订阅");
                // Removing the local record sends the next click to addSub, since onClick chooses
                // by this record and not by the label.
                ZWHSubscribeUtil.delZWHSubscribe(TYCoordinLayoutZWHNewDetailActivity.this, subject_code);
                sendZWHStatuBroadcast();
                //发广播通知政务号查询界面改变状态。从search界面跳转过来时，发送广播
                if (sendPlace != null && !sendPlace.equals("") && sendPlace.equals("search")) {
                    sendPlaceStatuBroadcast();
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String ex) {
                ToastUtils.showShort(TYCoordinLayoutZWHNewDetailActivity.this, "取消订阅失败");
            }
        });
    }

    private void sendZWHStatuBroadcast() {
        // Plain broadcast with no extras, so receivers must read the new subscription state on
        // their own.
        Intent intent=new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }

    /**
     * 从search界面进入时，通知其状态改变
     */
    private void sendPlaceStatuBroadcast() {
        // Only sent when sendPlace is "search", after the general refresh broadcast.
        Intent intent=new Intent("com.tbzwh.refresh");
        sendBroadcast(intent);
    }

    private void getZWHDetail(String subjectCode) {
        // The third argument is "zwh" followed by the code, for example code 12 gives "zwh12".
        Commrequest.getZWHDetail(this, subjectCode, "zwh" + subjectCode, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int id) {
                // Only ids 200 and 304 are parsed; any other id is dropped without a message.
                if (id == 200 || id == 304) {
                    ZWHDetailBean model = JSON.parseObject(baseJsonBean.object, ZWHDetailBean.class);
                    Message msg = new Message();
                    msg.obj = model;
                    msg.what = 2;
                    // Posting rather than calling setDetailData directly keeps view updates on the
                    // handler's thread.
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String ex) {
                // Any failure shows the no-network string, whatever the actual cause.
                ToastUtils.showShort(TYCoordinLayoutZWHNewDetailActivity.this, getResources().getString(R.string.no_net));
            }
        });
    }

    private void getZWHDetailChildTab(String subjectCode) {
        // Reads the subject index saved under "zwhIndex". The empty default means nothing is built
        // and no tabs appear.
        String json = (String) SPUtils.get(this, "zwhIndex", "");
        if (json != null && !json.equals("")) {
            BaseJsonBean jsonBean = JSON.parseObject(json, BaseJsonBean.class);
            // The stored value is an envelope whose object field is itself JSON text holding a
            // "list" array.
            JSONArray jsonArray = JSON.parseObject(jsonBean.object).getJSONArray("list");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                ZWHSubjectIndexBean tabItem = JSON.parseObject(jsonObj.toJSONString(), ZWHSubjectIndexBean.class);
                zwhSubIndexList.add(tabItem);
            }
            // Fallback bean used when no entry matches subjectCode; the search stops at the first
            // equal code.
            ZWHSubjectIndexBean zwhSub = new ZWHSubjectIndexBean();
            for (int j = 0; j < zwhSubIndexList.size(); j++) {
                if (zwhSubIndexList.get(j).code.equals(subjectCode)) {
                    zwhSub = zwhSubIndexList.get(j);
                    break;
                }
            }
            childrenList = zwhSub.children;
            // titles and subCodes share indexes, so each tab title stays paired with its child
            // code. For children A (code a) and B (code b) the arrays are [A, B] and [a, b],
            // giving two tabs.
            String[] titles = new String[childrenList.size()];
            String[] subCodes = new String[childrenList.size()];
            for (int i = 0; i < childrenList.size(); i++) {
                titles[i] = childrenList.get(i).name;
                subCodes[i] = childrenList.get(i).code;
            }
            setupViewPager(titles,subCodes);
        }
    }

    private void setDetailData(ZWHDetailBean zwhDetailBean) {

        // Relative image paths are joined to this static base URL.
        String baseUrl = UrlUtil.getStaticUrl(this);
        String bgUrl = StringUrlUtil.checkSeparator(zwhDetailBean.head_bg);
        // In no-picture mode the placeholder is set directly and no network load starts.
        if (ReadNoPicMode.isReadNoPicMode(this)) {
            // 无图模式
            bg_img.setImageResource(R.mipmap.default_large_image);
        } else {
            // The prefix test uses the raw head_bg. An absolute URL loads as the checkSeparator
            // result; anything else gets baseUrl in front of that result.
            if (zwhDetailBean.head_bg.startsWith("http")) {
                GlideUtils.loadImage(this, bgUrl, bg_img, R.mipmap.default_large_image);
            } else {
                GlideUtils.loadImage(this, baseUrl + bgUrl, bg_img, R.mipmap.default_large_image);
            }
        }
        String iconUrl = StringUrlUtil.checkSeparator(zwhDetailBean.icon);
        if (ReadNoPicMode.isReadNoPicMode(TYCoordinLayoutZWHNewDetailActivity.this)) {
            // 无图模式
            zwh_logo.setImageResource(R.mipmap.zwh_default);
        } else {
            // Unlike the background, an absolute icon URL is loaded as given, without
            // checkSeparator.
            if (zwhDetailBean.icon.startsWith("http")) {
                GlideUtils.loadImage(this, zwhDetailBean.icon, zwh_logo, R.mipmap.zwh_default);
            } else {
                GlideUtils.loadImage(this, baseUrl + iconUrl, zwh_logo, R.mipmap.zwh_default);
            }
        }

        zwh_name.setText(zwhDetailBean.name);
        // Registers the collapse listener that shows this name in the toolbar.
        setBarTitle(zwhDetailBean.name);
        zwh_desc.setText(zwhDetailBean.description);

        zwhButList = zwhDetailBean.button_list;
        // A non-empty button list is rendered by ZWHButtonControl into a row added to the
        // container; an empty one hides the container.
        if (zwhButList.size() > 0) {
            ZWHButtonControl buttonControl = new ZWHButtonControl(this);
            LinearLayout linearLayout = (LinearLayout) buttonControl.setView(zwhButList);
            button_container.addView(linearLayout);

        } else {
            button_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back:
                finish();
                break;
            case R.id.navi_share:
                // 分享
                if (zwhDetailBean == null) {
                    break;
                }
                // The shared link embeds the code from the detail bean, not the intent code.
                UMWeb umWeb = new UMWeb(UrlUtil.getStaticUrl(this) + "mobile/view/share_show?source_type=zwh_detail&source_id=" + zwhDetailBean.code);
                UMImage thumb;
                String info = zwhDetailBean
                        .icon;

                // A non-empty icon starting with "http" is used as is; any other non-empty icon is
                // joined to the static base URL. Without an icon, the launcher icon is used.
                if (info != null && !info.equals("")) {
                    String thumburl = info.startsWith("http") ? info : UrlUtil.getStaticUrl(TYCoordinLayoutZWHNewDetailActivity.this) + StringUrlUtil.checkSeparator(zwhDetailBean.icon);
                    thumb = new UMImage(this, thumburl);
                } else {
                    thumb = new UMImage(TYCoordinLayoutZWHNewDetailActivity.this, R.mipmap.ic_launcher);
                }
                umWeb.setThumb(thumb);
                umWeb.setDescription(zwhDetailBean.description);
                umWeb.setTitle(zwhDetailBean.name);
                // shareZwh reports the share right after the board opens, so the report is sent
                // whether or not any platform share completes.
                share(umWeb);
                shareZwh();
                break;
            case R.id.zwh_subscription:
                // Checks run in order: network first, then the login token, then the local
                // subscription record picks cancel or add.
                if (!NetWorkUtil.isNetworkAvailable(TYCoordinLayoutZWHNewDetailActivity.this)) {
                    ToastUtils.showShort(TYCoordinLayoutZWHNewDetailActivity.this, getResources().getString(R.string.no_net));
                } else {
                    if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                        if (ZWHSubscribeUtil.ZWHSubscribestatus(this, code)) {
                            cancleSub(code, "2");
                        } else {
                            addSub(code, "1");
                        }
                    } else {
                        // Without a token the login screen opens instead of any request being
                        // sent.
                        Intent intent = new Intent(this, UserLoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void share(UMWeb umWeb) {
        // Centered board with no item background shape, a visible cancel button and no indicator.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        // Only the four listed platforms are offered, and results arrive at umShareListener.
        new ShareAction(this).withMedia(umWeb).
                setDisplayList(SHARE_MEDIA.WEIXIN
                        , SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA
                        , SHARE_MEDIA.QQ)
                .setCallback(umShareListener).
                open(config);
    }

    /**
     * Success and error both log the same "Forward" event; cancel and start record nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(TYCoordinLayoutZWHNewDetailActivity.this, "Forward");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(TYCoordinLayoutZWHNewDetailActivity.this, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so it can finish its callbacks after returning from a
        // platform app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 分享政务号
     */
    private void shareZwh() {
        // Reports one share action for this subject; the response is ignored whether it succeeds
        // or fails.
        CollectAppActionModel shareZWHModel = new CollectAppActionModel();
        shareZWHModel.action = "share";
        shareZWHModel.device_id = ExampleUtil.c(TYCoordinLayoutZWHNewDetailActivity.this);
        // Logged-in users are identified by token. Others are identified by the stored user_id, or
        // by an empty string when none is stored.
        if (BaseApp.isLogin) {
            shareZWHModel.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(TYCoordinLayoutZWHNewDetailActivity.this, "user_id", "");
            if (userId != null && !userId.equals("")) {
                shareZWHModel.user_id = userId;
            } else {
                shareZWHModel.user_id = "";
            }
        }
        shareZWHModel.share_type = "3";// 3政务号
        shareZWHModel.data_id = code; // 政务号ID
        // Each call reports a count of one.
        shareZWHModel.count = "1";
        Commrequest.collectAction(TYCoordinLayoutZWHNewDetailActivity.this, shareZWHModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String ex) {

            }
        });
    }

    private void setBarTitle(final String name) {
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses.
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Shows the name once the bar has moved up by at least half the header height.
                // With a 400 px top_layout the limit is -200, so -250 shows the name and -100
                // clears it.
                if (verticalOffset <= -top_layout.getHeight() / 2) {
                    bar_title.setText(name);
                } else {
                    bar_title.setText("");
                }
            }
        });
    }

    private void setupViewPager(String[] tabTitleArray, String[] subCodes) {
        // Binds the titles and codes to the activity's pager.
        setupViewPager(mViewPager, tabTitleArray,subCodes);
    }

    private void setupViewPager(ViewPager viewPager, String[] tabTitleArray, String[] subCodes) {
        // Starts a new fragment list with one ListFragment per title, each created with its paired
        // child code.
        mFragments = new ArrayList<>();
        for (int i = 0; i < tabTitleArray.length; i++) {
            ListFragment hlf = ListFragment.newInstance(tabTitleArray[i], subCodes[i]);
            mFragments.add(hlf);

        }
        // The adapter gets the titles in the same order as the fragments, so labels line up with
        // pages.
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, tabTitleArray);
        viewPager.setAdapter(adapter);

        // Builds the tabs from the pager's adapter so tab selection and page swipes stay in sync.
        tabLayout.setupWithViewPager(mViewPager);

    }

}
