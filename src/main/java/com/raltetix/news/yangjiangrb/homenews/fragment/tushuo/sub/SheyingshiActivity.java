/*
 * Shows a searchable grid of photographers and swaps search-result fragments into the same screen.
 * onCreate sets up the status bar and layout, then calls initDatas, initViews and sousuo in that
 * order. initDatas builds the default fragment and the five-column grid adapter. initViews wires
 * the search box, the hint popup and the back button. sousuo fetches the list. The request
 * callback stores the parsed list in sheyingShiBean and posts message 2 to the handler, which
 * gives the list to the adapter. Searching filters that stored list locally by name. setInput,
 * reached from the popup and the fragment callback, shows a result fragment for a keyword.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import com.umeng.analytics.MobclickAgent;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.sheyingshi.Page_data;
import com.raltetix.news.yangjiangrb.homenews.model.sheyingshi.SheYingShiBean;
import com.raltetix.news.yangjiangrb.search.SearchHintPopupWindow;
import com.raltetix.news.yangjiangrb.zwh.fragment.SearchZWHResultFragment;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHMenuSubjectBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SheyingshiActivity extends BaseAppActivity implements View.OnClickListener, SheyingshiFragment.KeyWordSeclctedListener {

    /**
     * Bundle key under which showSearchResultFragment passes the search text to
     * SearchZWHResultFragment.
     */
    public static final String SearchKey = "SearchKey"; //传递搜索关键字给子类
    public static final String SearchResultKey = "SearchResultKey";
    //Views
    private ImageView backBtn;
    private EditText searchEdt;


    //Popup
    private SearchHintPopupWindow mSearchHintPopupWindow;


    //Variables
    private String searchInputKey = "";
    /**
     * When non-empty, the keyboard is hidden on resume, initViews pre-fills the search, and the
     * first back press finishes the activity.
     */
    private String intentSearchKeyWord = "";

    private SheyingshiFragment mDefaultFragment;
    private SearchZWHResultFragment mSearchResultFragment;
    private FragmentManager mFragmentManager;
    private FragmentTransaction transaction;
    private Context mContext;
    private LinearLayout HeadView;
    private List<ZWHMenuSubjectBean> menuList = new ArrayList<>();
    RecyclerView recyclerView;
    private SheyingshiAdapter adapter;
    /**
     * Full, unfiltered photographer list from the network; null until the response arrives.
     * Filtering reads it but never modifies it, so clearing the search can always restore it.
     */
    SheYingShiBean sheyingShiBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkInt = Build.VERSION.SDK_INT;
        // Only on API 21–22 (from Lollipop up to, but not including, M) does this clear the
        // translucent flags and paint a solid status bar color. The flags on the next line are
        // applied on every version.
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION_CODES.M > sdkInt) {
            Window win = getWindow();
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = win.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_sheyingshi);
        // The first child of the content frame is the root of activity_sheyingshi, which
        // InitSystemBar adjusts for the system bars.
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        InitSystemBar.initSystemBar(this, view);
        mContext = this;
        // initDatas must run after setContentView because it looks up views, and before initViews
        // because the search listeners use the adapter it creates.
        initDatas();
        initViews();
        // Runs last so the adapter already exists when the response is handed to it.
        sousuo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (StringUtils.isNotEmpty(intentSearchKeyWord)) {
            hideKeyBoard();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        hideKeyBoard();
        // The popup is dismissed unconditionally, so this relies on initViews having run.
        mSearchHintPopupWindow.dismiss();
        super.onDestroy();
    }

    private void hideKeyBoard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0); //隐藏键盘
    }

    private void initDatas() {
        // A non-empty "code" extra is passed to SheyingshiFragment.newInstance. Otherwise the
        // no-argument constructor is used. A non-empty "title" extra replaces the header text.
        String code = getIntent().getStringExtra("code");
        if (code != null && !code.equals("")) {
            mDefaultFragment = SheyingshiFragment.newInstance(code);
        } else {
            mDefaultFragment = new SheyingshiFragment();
        }
        String code1 = getIntent().getStringExtra("title");
        if (code1 != null && !code1.equals("")) {
            TextView title=findViewById(R.id.title);
            title.setText(code1);
        }
        recyclerView = findViewById(R.id.recycle_view);
        adapter = new SheyingshiAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        // Picking a related key in the popup goes through setInput, the same path as a fragment
        // keyword pick.
        mSearchHintPopupWindow = SearchHintPopupWindow.getIntance(mContext);
        mSearchHintPopupWindow.setOnmRelatedKeysSelcetedListener(new SearchHintPopupWindow.RelatedKeysSelcetedListener() {
            @Override
            public void selcetRelatedKey(String key) {
                setInput(key);
            }
        });
        //查找栏
        HeadView = findViewById(R.id.search_input_layout_zwh);
        searchEdt = findViewById(R.id.search_edt);
        searchEdt.setHint("请输入要搜索的摄影师");
        searchEdt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//这个属性用来改变搜索按钮图标
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or a hardware Enter key. The event is null for
                // plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Raw empty text shows the whole list. Otherwise names are filtered by
                    // case-sensitive substring into a new bean. For example, with names "Li Ming",
                    // "Wang Li" and "Zhao" and the key "Li", the first two are kept. Text of only
                    // spaces trims to "", which every name contains, so all entries stay. While
                    // the list is still null, nothing changes but the action is still consumed.
                    if (StringUtils.isEmpty(searchEdt.getText().toString())) {
                        adapter.setBean(sheyingShiBean);
                        adapter.notifyDataSetChanged();
                    } else if (sheyingShiBean != null) {
                        searchInputKey = searchEdt.getText().toString().trim();

                        SheYingShiBean bean = new SheYingShiBean();
                        List<Page_data> list1 = new ArrayList<>();
                        for (int i = 0; i < sheyingShiBean.getPage_data().size(); i++) {
                            if (sheyingShiBean.getPage_data().get(i).getName().contains(searchInputKey)) {
                                list1.add(sheyingShiBean.getPage_data().get(i));
                            }
                        }
                        bean.setPage_data(list1);
                        adapter.setBean(bean);
                        adapter.notifyDataSetChanged();
                    }
                    // Returning true consumes the action so the IME does not run its own default
                    // handling for it.
                    return true;
                } else
                    return false;
            }
        });
        searchEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Typing only records the trimmed key, and filtering waits for the search action.
                // Deleting everything clears the popup and restores the full list at once.
                if (arg0.length() > 0) {
                    if (!searchInputKey.equals(arg0.toString().trim())) {
                        searchInputKey = arg0.toString().trim();
                    }
                } else {
                    clearSearchData();  //清除结果
                    adapter.setBean(sheyingShiBean);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });


        backBtn = findViewById(R.id.search_back_btn);
        backBtn.setOnClickListener(this);
        // A keyword from the intent goes straight to the result fragment.
        if (StringUtils.isNotEmpty(intentSearchKeyWord)) {
            setInput(intentSearchKeyWord);//设置输入框
        }
    }

    private void setDefaultFragment() {

        mFragmentManager = getFragmentManager();
        transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, mDefaultFragment);
        transaction.commit();
    }

    //@param key 进行搜索结果的fragment切换
    private void showSearchResultFragment(String key) {
        mFragmentManager = getFragmentManager();
        transaction = mFragmentManager.beginTransaction();
        mFragmentManager.popBackStack();
        mSearchResultFragment = new SearchZWHResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SearchKey, key);
        mSearchResultFragment.setArguments(bundle);
        transaction.replace(R.id.fragment, mSearchResultFragment);
        mFragmentManager.popBackStack();
        transaction.addToBackStack("mSearchResultFragment");
        transaction.commit();
        mSearchHintPopupWindow.dismiss();
    }

    /**
     * @param input 设置输入框内容
     */
    public void setInput(String input) {
        // Order matters. setText fires onTextChanged, which overwrites searchInputKey, and then
        // clearSearchData resets it to "" and dismisses the popup. input must not be null because
        // of length(). An empty input instead triggers the empty-text branch, which restores the
        // full list.
        searchInputKey = input;
        showSearchResultFragment(input);
        searchEdt.setText(input);
        searchEdt.setSelection(input.length());
        hideKeyBoard();
        clearSearchData();
    }


    /**
     * clear data
     */
    protected void clearSearchData() {
        // Only the key and the popup are reset. The adapter contents are left to the caller.
        searchInputKey = "";
        mSearchHintPopupWindow.clear();
        mSearchHintPopupWindow.dismiss();
    }

    /**
     * 获取自动填充词
     */
    protected void getAutoWords() {
        // The popup is anchored to the search header layout.
        mSearchHintPopupWindow.showPopupWindow(HeadView);
    }



    void getUrl() {
        UrlUtil.getPhotoWebSubjectIndexUrl(mContext);
    }

    void sousuo() {
        // The URL is not hard-coded. It comes from cached JSON stored under
        // "photowebSubjectIndex", at index.photographer_list.
        String str = (String) SPUtils.get(this, "photowebSubjectIndex", "");
        Log.d("bug", "json=" + str);
        JSONObject photographerList = JSON.parseObject(str);
        // 未缓存数据时 parseObject 返回 null
        if (photographerList == null || photographerList.getJSONObject("index") == null) {
            return;
        }
        String url = photographerList.getJSONObject("index").getString("photographer_list");
        Log.d("bug", "url=" + url);
        Commrequest.getTpLanMuData(this, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String msg) {
                Log.d("bug", "json=" + msg);
            }

            @Override
            public void onResponse(BaseJsonBean bean, int ack) {
                Log.d("bug", "json=" + bean.object);
                // The parsed list is stored here, but the adapter is only updated through the
                // handler.
                sheyingShiBean = JSON.parseObject(bean.object, SheYingShiBean.class);
                handler.sendEmptyMessage(2);
            }
        }, url);
    }

    /**
     * Created as the activity is constructed, so it is bound to the main thread's looper and
     * adapter updates run there. It overrides dispatchMessage itself, so only what == 2 has any
     * effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            int ack = msg.what;
            switch (ack) {
                case 2:
                    adapter.setBean(sheyingShiBean);
                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    /**
     * 监听返回键,判断是否是返回，防止用户快速多次点击好几次，连续的finish上个界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press is intercepted. An open popup is closed and the
        // press consumed. With an intent keyword, the activity finishes. Every other case falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            //判断搜索框是否正在显示,如果是则直接返回
            if (mSearchHintPopupWindow.isShowing()) {
                mSearchHintPopupWindow.dismiss();
                return true;
            }
            if (StringUtils.isNotEmpty(intentSearchKeyWord)) {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back_btn:
                // Behaves like the system back key, so a result fragment on the back stack is
                // popped before the activity finishes.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void seclctKeyWord(String key) {
        setInput(key);
    }
}
