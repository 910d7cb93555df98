/*
 * Shows the detail page of one subscription channel identified by the "code" intent extra: a
 * collapsible header with its image, logo, name and description, a tab strip of child lists, and
 * buttons to subscribe, share and go back. onCreate reads the extras, binds the views, then
 * requests the detail from the network and builds the tabs from cached index JSON in preferences.
 * The detail response is parsed on the callback and posted to the handler, which fills the header
 * through setDetailData. Subscribe and unsubscribe go through the same request with status "1" or
 * "2", then update the local subscription store and send refresh broadcasts.
 */
package com.raltetix.news.yangjiangrb.zwh.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class TYCoordinLayoutZWHNewDetailActivityTest extends BaseAppActivity
        implements View.OnClickListener {

    /**
     * Child entries of the matching index item; getZWHDetailChildTab copies their names and codes
     * into the tab arrays.
     */
    private List<ZWHChildBean> childrenList;

    /**
     * Filled from the cached "zwhIndex" list and searched by code; entries are appended, so it
     * holds one parse per call of getZWHDetailChildTab.
     */
    private List<ZWHSubjectIndexBean> zwhSubIndexList = new ArrayList<>();
    private List<ZWHChildButtonBean> zwhButList = new ArrayList<>();

    private RelativeLayout top_layout;
    private AppBarLayout app_bar;
    private Toolbar mToolbar;
    private ImageView zwh_logo;
    private TextView zwh_name;
    private TextView zwh_desc;
    private TextView zwh_subscription;
    private ImageView bg_img;
    private TextView bar_title;
    /**
     * Null until the detail response reaches the handler; the share button does nothing while it
     * is still null.
     */
    private ZWHDetailBean zwhDetailBean;
    private boolean isSub = false;
    TabLayout tabLayout;
    private String code;
    /**
     * Value of the "from" extra; when it is "search", subscription changes also send a second
     * broadcast.
     */
    private String sendPlace;
    ViewPager mViewPager;
    private SubjectBeanManager subjectBeanManager;

    private ImageView navi_back;
    private ImageView navi_share;

    List<Fragment> mFragments;


    /**
     * Receives the parsed detail from the network callback so that setDetailData runs on the
     * thread that created this handler; only what == 2 is acted on.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 2:
                    zwhDetailBean = (ZWHDetailBean) msg.obj;
                    setDetailData(zwhDetailBean);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the status bar is made translucent so the header layout can draw beneath it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.zwh_detail_layout_coordinatorlayouttest);
        subjectBeanManager = SubjectBeanManager.getInstance(this);
        if (getIntent() != null) {
            code = getIntent().getStringExtra("code");
            sendPlace = getIntent().getStringExtra("from");
        }
        // initView needs code already read, because it picks the subscription button label from
        // the stored status for that code.
        initView();
        // Without a non-empty code no request is made and the page keeps its empty header and no
        // tabs.
        if (code != null && !code.equals("")) {
            getZWHDetail(code);
            getZWHDetailChildTab(code);
        }
    }

    //订阅
    private void addSub(final String subject_code, String status) {
        ZWHAddCancelSubscriptionModel addSubscriptionModel = new ZWHAddCancelSubscriptionModel();
        addSubscriptionModel.token = BaseApp.getToken();
        addSubscriptionModel.subject_code = subject_code;
        addSubscriptionModel.status = "1";
        // On success the button flips to the unsubscribe label, the code is added to the local
        // store, and listeners are told to refresh; on failure only a toast appears and nothing
        // local changes.
        Commrequest.addSubscription(this, addSubscriptionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int i) {
                ToastUtils.showShort(TYCoordinLayoutZWHNewDetailActivityTest.this, "订阅成功");
                zwh_subscription.setText("取消订阅");
                ZWHSubscribeUtil.addZWHSubscribe(TYCoordinLayoutZWHNewDetailActivityTest.this, subject_code);
                sendZWHStatuBroadcast();
                // The non-null check alone guards equals; a page opened from search also gets the
                // "com.tbzwh.refresh" broadcast.
                if (sendPlace != null && !sendPlace.equals("") && sendPlace.equals("search")) {
                    sendPlaceStatuBroadcast();
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {
                ToastUtils.showShort(TYCoordinLayoutZWHNewDetailActivityTest.this, "订阅失败");
            }
        });

    }


    //取消订阅
    private void cancleSub(final String subject_code, String status) {
        ZWHAddCancelSubscriptionModel addSubscriptionModel = new ZWHAddCancelSubscriptionModel();
        addSubscriptionModel.token = BaseApp.getToken();
        addSubscriptionModel.subject_code = subject_code;
        addSubscriptionModel.status = "2";
        Commrequest.addSubscription(this, addSubscriptionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int i) {
                ToastUtils.showShort(TYCoordinLayoutZWHNewDetailActivityTest.this, "取消订阅");
                zwh_subscription.setText("+ 订阅");
                ZWHSubscribeUtil.delZWHSubscribe(TYCoordinLayoutZWHNewDetailActivityTest.this, subject_code);
                sendZWHStatuBroadcast();
                if (sendPlace != null && !sendPlace.equals("") && sendPlace.equals("search")) {
                    sendPlaceStatuBroadcast();
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {
                ToastUtils.showShort(TYCoordinLayoutZWHNewDetailActivityTest.this, "取消订阅失败");
            }
        });
    }

    private void getZWHDetail(String zwh_id) {
        // The request tag is "zwh" plus the id, so for id "15" the tag is "zwh15".
        String tag = "zwh" + zwh_id;
        Commrequest.getZWHDetail(this, zwh_id, tag, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int i) {
                // Both 200 and 304 carry usable JSON in baseJsonBean.object; any other code is
                // ignored without a message.
                if (i == 200 || i == 304) {
                    ZWHDetailBean zWHSubcriptionBean = JSON.parseObject(baseJsonBean.object, ZWHDetailBean.class);
                    Message message = new Message();
                    message.obj = zWHSubcriptionBean;
                    message.what = 2;
                    handler.sendMessage(message);
                }

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {
                ToastUtils.showShort(TYCoordinLayoutZWHNewDetailActivityTest.this, getResources().getString(R.string.no_net));
            }
        });
    }

    /**
     * Binds every view and click listener; must run after setContentView and before any code that
     * touches these fields.
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        app_bar = (AppBarLayout) findViewById(R.id.appbar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        bar_title = (TextView) findViewById(R.id.bar_title);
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
        // The initial label comes from the local subscription store, not from the server, so it
        // can differ from the server until a toggle succeeds.
        if (ZWHSubscribeUtil.ZWHSubscribestatus(this, code)) {
            zwh_subscription.setText("取消订阅");
        } else {
            zwh_subscription.setText("+ 订阅");
        }
    }


    private void setupViewPager(String[] titles, String[] codes) {
        setupViewPager(mViewPager, titles, codes);
    }

    /**
     * Builds one ListFragment per title, pairing titles[i] with codes[i], so both arrays must have
     * the same length; then links the tab strip to the pager so each tab shows its title.
     */
    private void setupViewPager(ViewPager viewPager, String[] titles, String[] codes) {
        mFragments = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {
            ListFragment fragment = ListFragment.newInstance(titles[i], codes[i]);
            mFragments.add(fragment);
        }
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, titles);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Tabs come only from the "zwhIndex" JSON cached in preferences; if nothing is cached, no
     * adapter is set and the pager stays empty.
     */
    private void getZWHDetailChildTab(String code) {

        String mArticleIndexUrl = "zwhIndex";
        String temp;
        temp = (String) SPUtils.get(this, mArticleIndexUrl, "");
        if (temp != null && !temp.equals("")) {
            BaseJsonBean baseJsonBean = JSON.parseObject(temp, BaseJsonBean.class);
            String jsonString = baseJsonBean.object;
            JSONObject jsonObject = JSON.parseObject(jsonString);
            // The cached value wraps a BaseJsonBean whose object string holds a "list" array of
            // index items.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jb = (JSONObject) jsonArray.get(i);
                ZWHSubjectIndexBean zwhSubjectIndexBean = JSON.parseObject(jb.toJSONString(), ZWHSubjectIndexBean.class);
                zwhSubIndexList.add(zwhSubjectIndexBean);
            }
            // Starts from an empty bean so that a code with no match still leaves a non-null bean
            // to read children from.
            ZWHSubjectIndexBean zwhSubjectIndexBean = new ZWHSubjectIndexBean();
            // First match wins: with cached codes "a" and "b" and code "b", the second entry's
            // children become the tabs.
            for (int i = 0; i < zwhSubIndexList.size(); i++) {
                if (zwhSubIndexList.get(i).code.equals(code)) {
                    zwhSubjectIndexBean = zwhSubIndexList.get(i);
                    break;
                }
            }
            List<ZWHChildBean> addList = zwhSubjectIndexBean.children;
            childrenList = addList;
            // Names and codes are copied in the same order, so tab j opens the list for
            // childrenList.get(j).code.
            String[] tabName = new String[childrenList.size()];
            String[] tabCode = new String[childrenList.size()];
            for (int j = 0; j < childrenList.size(); j++) {
                tabName[j] = childrenList.get(j).name;
                tabCode[j] = childrenList.get(j).code;
            }
            setupViewPager(tabName, tabCode);
        }
    }

    /**
     * Shows the channel name in the toolbar only once the header has collapsed by at least half of
     * top_layout's height.
     */
    private void setBarTitle(final String title) {
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when fully expanded and grows negative while collapsing; with a
                // height of 400, an offset of -200 shows the title and -150 clears it.
                if (i <= -top_layout.getHeight() / 2) {
                    bar_title.setText(title);
                } else {
                    bar_title.setText("");
                }
            }
        });
    }

    /**
     * Each image has two sources: a value starting with "http" is loaded as is, otherwise it is
     * appended to the static base URL after checkSeparator. No-picture mode skips loading and
     * shows the default images instead.
     */
    private void setDetailData(ZWHDetailBean zwhDetailBean) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        // Computed before the mode check but used only in the relative-path branch.
        String bgUrl = StringUrlUtil.checkSeparator(zwhDetailBean.head_bg);
        if (ReadNoPicMode.isReadNoPicMode(this)) {
            bg_img.setImageResource(R.mipmap.default_large_image);
        } else {
            if (zwhDetailBean.head_bg.startsWith("http")) {
                GlideUtils.loadImage(this, zwhDetailBean.head_bg, bg_img, R.mipmap.default_large_image);
            } else {
                GlideUtils.loadImage(this, staticUrl + bgUrl, bg_img, R.mipmap.default_large_image);
            }
        }
        String imgUrl = StringUrlUtil.checkSeparator(zwhDetailBean.icon);
        if (ReadNoPicMode.isReadNoPicMode(this)) {
            zwh_logo.setImageResource(R.mipmap.zwh_default);
        } else {
            if (zwhDetailBean.icon.startsWith("http")) {
                GlideUtils.loadImage(this, zwhDetailBean.icon, zwh_logo, R.mipmap.zwh_default);
            } else {
                GlideUtils.loadImage(this, staticUrl + imgUrl, zwh_logo, R.mipmap.zwh_default);
            }
        }
        zwh_name.setText(zwhDetailBean.name);
        // Called on each detail delivery, so the collapse title always uses the latest name.
        setBarTitle(zwhDetailBean.name);
        zwh_desc.setText(zwhDetailBean.description);
        zwhButList = zwhDetailBean.button_list;
    }

    /**
     * Broadcast sent after every successful subscribe or unsubscribe so other screens can reload
     * their subscription state.
     */
    private void sendZWHStatuBroadcast() {
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }

    private void sendPlaceStatuBroadcast() {
        Intent intent = new Intent("com.tbzwh.refresh");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        // Three clickable views are handled: back closes the page, share opens the share board,
        // and the subscription button toggles the state.
        switch (view.getId()) {
            case R.id.navi_back:
                finish();
                break;
            case R.id.navi_share:
                if (zwhDetailBean == null) {
                    break;
                }
                // The shared link is a page on the static server built from the channel code, e.g.
                // code "15" gives "...share_show?source_type=zwh_detail&source_id=15".
                UMWeb umWeb = new UMWeb(
                        UrlUtil.getStaticUrl(this) + "mobile/view/share_show?source_type=zwh_detail&source_id=" + zwhDetailBean.code);
                String iconUrl = zwhDetailBean.icon;
                UMImage image = null;
                // A relative icon is joined to the static base; an empty icon falls back to
                // the launcher image.
                if (iconUrl != null && !iconUrl.equals("")) {
                    if (!iconUrl.startsWith("http")) {
                        iconUrl = UrlUtil.getStaticUrl(TYCoordinLayoutZWHNewDetailActivityTest.this)
                                + StringUrlUtil.checkSeparator(zwhDetailBean.icon);
                    }
                    image = new UMImage(this, iconUrl);
                } else {
                    image = new UMImage(this, R.mipmap.ic_launcher);
                }
                umWeb.setThumb(image);
                umWeb.setTitle(zwhDetailBean.name);
                umWeb.setDescription(zwhDetailBean.description);
                // The share board opens and the share action is reported right away, so the report
                // is sent even if the user then cancels.
                share(umWeb);
                shareZwh();
                break;
            case R.id.zwh_subscription:
                // Without a network no request is tried and no login screen is opened; the method
                // returns after the toast.
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                    return;
                }
                // A missing or empty token sends the user to login instead of toggling; after
                // logging in they must tap again.
                if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
                    Intent login = new Intent(TYCoordinLayoutZWHNewDetailActivityTest.this, UserLoginActivity.class);
                    startActivity(login);
                } else {
                    // The local store decides the direction: subscribed codes are cancelled,
                    // others are added.
                    if (ZWHSubscribeUtil.ZWHSubscribestatus(this, code)) {
                        cancleSub(code, "2");
                    } else {
                        addSub(code, "1");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Success and error both log the same "Forward" event; start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(TYCoordinLayoutZWHNewDetailActivityTest.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(TYCoordinLayoutZWHNewDetailActivityTest.this, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Opens a centered share board limited to four platforms, with a cancel button and no
     * indicator, and routes results to umShareListener.
     */
    private void share(UMWeb umWeb) {

        SHARE_MEDIA[] platformList = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};
        ShareBoardConfig shareboardConfig = new ShareBoardConfig();
        shareboardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        shareboardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareboardConfig.setCancelButtonVisibility(true);
        shareboardConfig.setIndicatorVisibility(false);
        new ShareAction(this).withMedia(umWeb)
                .setDisplayList(platformList)
                .setCallback(umShareListener).open(shareboardConfig);
    }

    /**
     * Reports one share (count "1", share_type "3") of this channel code; a logged-in user is
     * identified by token, otherwise by the stored user_id or an empty string. The response is
     * ignored either way.
     */
    private void shareZwh() {
        CollectAppActionModel shareModel = new CollectAppActionModel();
        shareModel.action = "share";
        shareModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            shareModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(this, "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                shareModel.user_id = user_id;
            } else {
                shareModel.user_id = "";
            }
        }
        shareModel.share_type = "3";
        shareModel.data_id = code;
        shareModel.count = "1";
        Commrequest.collectAction(TYCoordinLayoutZWHNewDetailActivityTest.this, shareModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int i) {
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Platform share and login screens return their results here; forwarding them lets the
        // share SDK finish and fire umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page and session tracking start here and are closed by the matching calls in onPause, so
        // the two methods must stay paired.
        MobclickAgent.onPageStart("zwhDetail");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("zwhDetail");
        MobclickAgent.onPause(this);
    }
}
