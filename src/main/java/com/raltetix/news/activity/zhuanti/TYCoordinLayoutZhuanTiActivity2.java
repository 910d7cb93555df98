/*
 * Shows one topic's detail screen. It reads an id and a JSON URL from the launching intent,
 * requests the detail, and on success fills the name and description views and builds one
 * ListFragment tab per child entry. The network callback hands the parsed ZTDetailBean to the
 * handler, which stores it in ztDetailBean. That field gates sharing, so the share button does
 * nothing until the detail has loaded. Sharing builds a web link from the static base URL and the
 * id, uses the header image or the launcher icon as the thumbnail, and opens the share board with
 * four platforms.
 */
package com.raltetix.news.activity.zhuanti;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.ZTChildListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZTDetailBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.zwh.adapter.BaseFragmentAdapter;
import com.raltetix.news.yangjiangrb.zwh.fragment.ListFragment;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHChildButtonBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubjectIndexBean;
import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

public class TYCoordinLayoutZhuanTiActivity2 extends BaseAppActivity implements View.OnClickListener{

    private Toolbar mToolbar;
    List<Fragment> mFragments;
    ViewPager mViewPager;
    TabLayout tabLayout;

    private String code;
    private String detailUrl;
    private List<ZTChildListBean> childrenList;
    private SubjectBeanManager subjectBeanManager;
    private TextView zwh_name;
    private TextView zwh_desc;
    private LinearLayout button_container;
    private List<ZWHSubjectIndexBean> zwhSubIndexList = new ArrayList<>();
    private List<ZWHChildButtonBean> zwhButList = new ArrayList<>();
    private ZTDetailBean ztDetailBean;

    private ImageView navi_back;
    private ImageView navi_share;

    private boolean isSub = false;
    /**
     * The handler is created with the activity on the main thread, so messages posted from the
     * network callback are handled there before any view is touched. Only what == 2 is acted on:
     * it stores the bean first, then fills the header texts and builds the tabs.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 2) {
                ztDetailBean = (ZTDetailBean) msg.obj;
                setDetailData(ztDetailBean);
                getZTDetailChildTab(ztDetailBean);
            }
        }
    };

    /**
     * Copies each child's name and code into two parallel arrays, so tab i gets titles[i] and its
     * fragment gets codes[i]. For example, two children give two arrays of length 2, and an empty
     * children list gives no tabs.
     */
    private void getZTDetailChildTab(ZTDetailBean ztDetailBean) {
        childrenList = ztDetailBean.children;
        String[] titles = new String[childrenList.size()];
        String[] codes = new String[childrenList.size()];
        for ( int i = 0; i < childrenList.size(); i++ ) {
            titles[i] = childrenList.get(i).name;
            codes[i] = childrenList.get(i).code;
        }
        setupViewPager(titles, codes);
    }

    /**
     * A finished share and a failed share both log the same "Forward" analytics event; start and
     * cancel are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(TYCoordinLayoutZhuanTiActivity2.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            MobclickAgent.onEvent(TYCoordinLayoutZhuanTiActivity2.this, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Passes "zhuanti" joined with the id as the request key; if the intent had no id, the key
     * becomes "zhuantinull". Only status 200 or 304 is parsed, and any other status leaves the
     * screen unchanged. A failure shows the no-network toast. The parsed bean is sent to the
     * handler as what 2 rather than applied here.
     */
    private void getZWHDetail(String jsonUrl) {
        Commrequest.getZTDetail(this, jsonUrl, "zhuanti" + code, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {
                if (statusCode == 200 || statusCode == 304 ) {
                    ZTDetailBean ztDetailBean = JSON.parseObject(jsonBean.object, ZTDetailBean.class);
                    Message msg = new Message();
                    msg.obj = ztDetailBean;
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String reason) {
                ToastUtils.showShort(TYCoordinLayoutZhuanTiActivity2.this, getResources().getString(R.string.no_net));
            }
        });
    }

    /**
     * From KitKat on, the view with id text is given the status bar's height, because the layout
     * is drawn fullscreen behind the status bar. On older versions that view keeps the height set
     * in its layout.
     */
    private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            TextView textView = (TextView) findViewById(R.id.text);
            textView.setHeight(getStatusBarHeight());
        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        navi_back = (ImageView) findViewById(R.id.navi_back);
        navi_back.setOnClickListener(this);
        navi_share = (ImageView) findViewById(R.id.navi_share);
        navi_share.setOnClickListener(this);
        zwh_name = (TextView) findViewById(R.id.zwh_name);
        zwh_desc = (TextView) findViewById(R.id.zwh_desc);
        button_container = (LinearLayout) findViewById(R.id.button_container);
    }

    private void setDetailData(ZTDetailBean ztDetailBean) {
        zwh_name.setText(ztDetailBean.name);
        zwh_desc.setText(ztDetailBean.description);
    }

    private void setupViewPager(String[] titles, String[] ids) {
        setupViewPager(mViewPager, titles, ids);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This block runs only on API 21 and 22. It clears the translucent flags and enables
        // system-bar backgrounds, because setStatusBarColor only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status off.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#cd020a"));
        }

        // This runs on every version and replaces the whole visibility value, so afterwards only
        // layout-fullscreen and light-status-bar are set, on 21 and 22 as well.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.zhuanti_layout_coordinatorlayout2);

        //初始化状态栏
        initSystemBar();

        subjectBeanManager = SubjectBeanManager.getInstance(this);
        // The extras must be read before getZWHDetail, which uses detailUrl for the request and
        // code for its key.
        if (getIntent() != null) {
            code = getIntent().getStringExtra("id");
            detailUrl = getIntent().getStringExtra("jsonUrl");
        }

        // Views are looked up here, after setContentView, and they must exist before the handler
        // fills them.
        initView();
        getZWHDetail(detailUrl);

    }

    /**
     * Reads the platform dimension named status_bar_height. If that resource is missing, its
     * identifier is 0 and the method returns 0, which leaves the spacer view at zero height.
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Builds a new fragment list on each call, with one ListFragment per title paired with the id
     * at the same index, so ids must be at least as long as titles. TabLayout then builds its tabs
     * from the adapter's page titles.
     */
    private void setupViewPager(ViewPager viewPager, String[] titles, String[] ids) {
        mFragments = new ArrayList<>();
        for ( int i = 0; i < titles.length; i++) {
            ListFragment listFragment = ListFragment.newInstance(titles[i], ids[i]);
            mFragments.add(listFragment);
        }
        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, titles));
        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can complete shares whose platforms
        // return through this callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navi_back:
                finish();
                break;
            case R.id.navi_share:
                // ztDetailBean is set only once the detail has loaded, so a tap before then is
                // ignored.
                if (ztDetailBean == null)
                    break;
                UMWeb umWeb = new UMWeb(UrlUtil.getStaticUrl(this) + "mobile/view/share_show?source_type=special&source_id=" + code);
                UMImage thumb;
                // A non-empty head_bg is joined to the static base URL after passing through
                // checkSeparator; a null or empty one falls back to the launcher icon.
                if (ztDetailBean.head_bg != null && !ztDetailBean.head_bg.equals("")) {
                    String imgUrl = UrlUtil.getStaticUrl(this) + StringUrlUtil.checkSeparator(ztDetailBean.head_bg);
                    thumb = new UMImage(this, imgUrl);
                } else
                    thumb = new UMImage(this, R.mipmap.ic_launcher);

                umWeb.setThumb(thumb);
                umWeb.setDescription(ztDetailBean.description);
                umWeb.setTitle(ztDetailBean.name);
                share(umWeb);
                break;
            default:
                break;
        }
    }

    /**
     * The board is centred, with plain item backgrounds, a cancel button and no page indicator,
     * and it offers only the four listed platforms.
     */
    private void share(UMWeb media) {
        ShareBoardConfig config = new ShareBoardConfig();
        // 自定义面板的样式
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        new ShareAction(this).withMedia(media)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(config);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking for "zwhDetail" starts here and ends in onPause, so each visible period is
        // recorded once.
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
