/*
 * Hosts the column list and its search. On creation it places a default list fragment, built with
 * the intent's code when one is given, and wires the search box, hint popup and back button. Every
 * way of choosing a keyword goes through setInput: pressing search or Enter, picking a popup hint,
 * or a fragment callback. setInput swaps in a result fragment on the back stack, so Back returns
 * to the default list. The hint popup and keyboard are dismissed on each search, on Back, and when
 * the screen is destroyed.
 */
package com.raltetix.news.yangjiangrb.zwh.activity;

import com.umeng.analytics.MobclickAgent;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.search.SearchHintPopupWindow;
import com.raltetix.news.yangjiangrb.zwh.fragment.SearchZWHResultFragment;
import com.raltetix.news.yangjiangrb.zwh.fragment.YJJuZhenFragment;

/**
 * 聚阵页面
 */
public class JuZhenYiJiActivity extends BaseAppActivity implements View.OnClickListener, YJJuZhenFragment.KeyWordSeclctedListener {

    private Context mContext;
    public static final String SearchKey = "SearchKey";
    public static final String SearchResultKey = "SearchResultKey";
    /**
     * Tracks the trimmed text of the search box while typing; setInput and clearSearchData reset
     * it to empty afterwards.
     */
    private String searchInputKey = "";
    private SearchHintPopupWindow mSearchHintPopupWindow;

    private FragmentManager mFragmentManager;
    private FragmentTransaction transaction;
    private SearchZWHResultFragment mSearchResultFragment;
    private YJJuZhenFragment mDefaultFragment;

    private LinearLayout HeadView;
    private EditText searchEdt;
    private ImageView backBtn;

    /**
     * Starts empty; the branches that finish the screen early run only when it is non-empty.
     */
    private String intentSearchKeyWord = "";

    private void hideKeyBoard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0);
    }


    /**
     * Must run before initViews, because setDefaultFragment places mDefaultFragment and would get
     * null otherwise.
     */
    private void initDatas() {
        String code = getIntent().getStringExtra("code");
        if(code != null && !code.equals("")){
            mDefaultFragment = YJJuZhenFragment.newInstance(code);
        }else {
            mDefaultFragment = new YJJuZhenFragment();
        }
    }

    private void initViews() {
        mSearchHintPopupWindow = SearchHintPopupWindow.getIntance(mContext);
        mSearchHintPopupWindow.setOnmRelatedKeysSelcetedListener(new SearchHintPopupWindow.RelatedKeysSelcetedListener() {
            @Override
            public void selcetRelatedKey(String key) {
                setInput(key);
            }
        });
        HeadView = (LinearLayout) findViewById(R.id.search_input_layout_zwh);
        // Called before the search box is looked up, so the default fragment is placed even if
        // later setup fails.
        setDefaultFragment();
        searchEdt = findViewById(R.id.search_edt);
        searchEdt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//回车图标
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //按下确认键或者搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An empty box shows a toast and does not search, yet the event is still
                    // consumed by returning true.
                    if (StringUtils.isEmpty(searchEdt.getText().toString())) {
                        Toast.makeText(mContext,"搜索内容 不能为空",Toast.LENGTH_SHORT).show();
                    }else{
                        searchInputKey = searchEdt.getText().toString().trim();
                        setInput(searchInputKey);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps searchInputKey equal to the trimmed text; emptying the box clears the key
                // and closes the hint popup.
                if (s.length() > 0) {
                    if (!searchInputKey.equals(s.toString().trim())) {
                        searchInputKey = s.toString().trim();
                    }
                } else {
                    clearSearchData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        backBtn = findViewById(R.id.search_back_btn);
        backBtn.setOnClickListener(this);
        if(StringUtils.isNotEmpty(intentSearchKeyWord)){
            setInput(intentSearchKeyWord);
        }
    }

    private void setDefaultFragment() {
        mFragmentManager = getFragmentManager();
        transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, mDefaultFragment);
        transaction.commit();
    }


    private void showSearchResultFragment(String keyWord) {
        mFragmentManager = getFragmentManager();
        transaction = mFragmentManager.beginTransaction();
        // The pops are queued before the new commit, so a previous result entry is removed first.
        // The stack then holds at most one result entry, and Back always returns to the default
        // list.
        mFragmentManager.popBackStack();
        mSearchResultFragment = new SearchZWHResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SearchKey, keyWord);
        mSearchResultFragment.setArguments(bundle);
        transaction.replace(R.id.fragment, mSearchResultFragment);
        mFragmentManager.popBackStack();
        transaction.addToBackStack("mSearchResultFragment");
        transaction.commit();
        // Dismissed after committing so no stale hints remain over the new results.
        mSearchHintPopupWindow.dismiss();
    }


    protected void clearSearchData() {
        searchInputKey = "";
        mSearchHintPopupWindow.clear();
        mSearchHintPopupWindow.dismiss();
    }


    protected void getAutoWords() {
        mSearchHintPopupWindow.showPopupWindow(HeadView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back_btn:
                // With a non-empty intentSearchKeyWord the screen finishes directly; otherwise the
                // keyboard is hidden only when no result fragment is stacked. In both cases
                // onBackPressed then pops the result fragment or closes the screen.
                if(StringUtils.isNotEmpty(intentSearchKeyWord)){
                    hideKeyBoard();
                    finish();
                }else{
                    if (mFragmentManager.getBackStackEntryCount() == 0) {
                        hideKeyBoard();
                    }
                }
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and 22 the status bar is drawn with a fixed blue colour. The later call adds a
        // light status bar flag for every version, which the platform honours from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_search_zwh);
        // Must follow setContentView, since it takes the first child of the content view.
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        mContext = this;
        initDatas();
        initViews();
    }


    @Override
    protected void onDestroy() {
        //隐藏键盘
        hideKeyBoard();
        //清空当前popupWindow
        mSearchHintPopupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The first Back press closes an open hint popup and is consumed, so a second press is
        // needed to leave or pop the results.
        if (event.getRepeatCount() == 0) {
            //后退 清空popwindow
            if (mSearchHintPopupWindow.isShowing()) {
                mSearchHintPopupWindow.dismiss();
                return true;
            }
            if(StringUtils.isNotEmpty(intentSearchKeyWord)){
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(StringUtils.isNotEmpty(intentSearchKeyWord)){
            hideKeyBoard();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void seclctKeyWord(String key) {
        setInput(key);
    }

    /**
     * Order matters: the result fragment is shown first, then the box text is set and the caret
     * moved to its end. Last, clearSearchData empties searchInputKey and closes the popup. After
     * this the keyword lives only in the box and in the result fragment's arguments.
     */
    public void setInput(String key) {
        searchInputKey = key;
        showSearchResultFragment(searchInputKey);
        searchEdt.setText(searchInputKey);
        searchEdt.setSelection(searchInputKey.length());
        hideKeyBoard();
        clearSearchData();
    }


}
