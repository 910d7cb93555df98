/*
 * Hosts the news search screen: a search box above a fragment container that starts with
 * SearchDefaultFragment and swaps to a SearchResultFragment for each submitted keyword. Keywords
 * come from the keyboard search action, the default fragment's seclctKeyWord callback or the hint
 * popup. All of them go through setInput, which saves history, shows the results and resets the
 * popup. searchInputKey tracks the trimmed box text, and mFragmentManager is first set by
 * setDefaultFragment during onCreate, which onClick relies on.
 */
package com.raltetix.news.yangjiangrb.search.activity;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.search.SearchHintPopupWindow;
import com.raltetix.news.yangjiangrb.search.SearchHistoryHelp;
import com.raltetix.news.yangjiangrb.search.fragment.SearchDefaultFragment;
import com.raltetix.news.yangjiangrb.search.fragment.SearchResultFragment;

public class SearchNewsActivity extends BaseAppActivity
        implements View.OnClickListener, SearchDefaultFragment.KeyWordSeclctedListener {
    private String searchInputKey = "";
    private String intentSearchKeyWord = "";

    private SearchDefaultFragment mDefaultFragment;// 实例化Fragment
    private FragmentManager mFragmentManager;
    private FragmentTransaction transaction;
    private SearchResultFragment mSearchResultFragment;

    private EditText searchEdt;
    private ImageView backBtn;
    private TextView cancleTv;

    private RelativeLayout HeadView;
    private Context mContext;
    private SearchHintPopupWindow mSearchHintPopupWindow;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and 22 only, the translucent bars are cleared and the status bar gets a solid
        // color; light status-bar icons need API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            //  clear the translucent status and navigation flags:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //  add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //  finally change the color
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        View vv = this.getWindow().getDecorView();
        // Replaces whatever visibility flags were set above: content is laid out under the status
        // bar, and light-bar icons take effect from API 23.
        vv.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_search_new);
        // Must follow setContentView, because initSystemBar looks up R.id.text in the inflated
        // layout.
        initSystemBar();
        mContext = this;
        // initDatas runs before initViews because setDefaultFragment commits mDefaultFragment, and
        // mContext must already be set for the popup lookup.
        initDatas();
        initViews();
    }

    private void initDatas() {
        getHotWords();
        mDefaultFragment = new SearchDefaultFragment();
    }

    private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TextView textView = (TextView) findViewById(R.id.text);
            // Sizes the R.id.text view to the status bar height so the views below it clear the
            // bar that layout-fullscreen draws over.
            textView.setHeight(getStatusBarHeight());
        }

    }

    private void getHotWords() {

    }

    private void initViews() {
        cancleTv = (TextView) findViewById(R.id.cancel);
        cancleTv.setOnClickListener(this);
        mSearchHintPopupWindow = SearchHintPopupWindow.getIntance(mContext);
        mSearchHintPopupWindow.setOnmRelatedKeysSelcetedListener(new SearchHintPopupWindow.RelatedKeysSelcetedListener() {
            @Override
            public void selcetRelatedKey(String key) {
                setInput(key);
            }
        });
        HeadView = (RelativeLayout) findViewById(R.id.search_input_layout);
        // Commits the default fragment into R.id.fragment and sets mFragmentManager.
        setDefaultFragment();

        searchEdt = findViewById(R.id.search_edt);
        searchEdt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);// 修改回车键的默认显示，此处修改为“搜索”
        searchEdt.setOnEditorActionListener(editorActionListener);
        searchEdt.addTextChangedListener(new TextWatcher() {
            // 编辑框的内容发生改变之前的回调方法
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // 编辑框的内容正在发生改变时的回调方法   >>用户正在输入
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deleting all text clears searchInputKey and the popup; otherwise only the
                // trimmed text is stored, and no search starts while typing.
                if (s.length() > 0) {
                    if (!searchInputKey.equals(s.toString().trim())) {
                        searchInputKey = s.toString().trim();
                    }
                } else {
                    clearSearchData();
                }

            }

            // 编辑框的内容改变以后,用户没有继续输入时 的回调方法
            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        backBtn = findViewById(R.id.search_back_btn);
        backBtn.setOnClickListener(this);

        // 有预设的搜索词时直接搜索
        if (StringUtils.isNotEmpty(intentSearchKeyWord)) {
            setInput(intentSearchKeyWord);
        }
    }

    /**
     * Resets searchInputKey to empty, then empties and hides the hint popup; setInput calls this
     * last.
     */
    protected void clearSearchData() {
        searchInputKey = "";
        mSearchHintPopupWindow.clear();
        mSearchHintPopupWindow.dismiss();
    }

    /**
     * Shows the hint popup anchored to the search input row.
     */
    protected void getAutoWords() {
        mSearchHintPopupWindow.showPopupWindow(HeadView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtils.isNotEmpty(intentSearchKeyWord)) {
            hideKeyBoard();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 设置关键词
     *
     * @param input
     */
    public void setInput(String input) {
        this.searchInputKey = input;
        showSearchResultFragment(input);
        searchEdt.setText(input);
        // input must not be null, because its length places the cursor at the end of the text.
        searchEdt.setSelection(input.length());
        KeyBoardUtils.closeKeybord(searchEdt, mContext);
        hideKeyBoard();
        // Runs last, so after every submit searchInputKey is empty again and the popup is cleared
        // and closed.
        clearSearchData();
    }

    /**
     * 显示结果Fragment
     *
     * @param input
     */
    private void showSearchResultFragment(String input) {
        // Saving first records each submitted keyword; SearchHistoryHelp skips empty words and
        // moves repeats to the front.
        saveHistory(input);

        mFragmentManager = getFragmentManager();
        transaction = mFragmentManager.beginTransaction();
        // popBackStack is asynchronous: this pop and the second one below are queued ahead of the
        // commit, so an earlier result entry is removed and the back stack keeps only the newest
        // search.
        mFragmentManager.popBackStack();
        mSearchResultFragment = new SearchResultFragment();
        // 传递输入的搜索内容
        Bundle bundle = new Bundle();
        // The result fragment receives the keyword under SearchKey.
        bundle.putString(SearchKey, input);

        mSearchResultFragment.setArguments(bundle);

        transaction.replace(R.id.fragment, mSearchResultFragment);
        mFragmentManager.popBackStack();
        // Adding the transaction to the back stack lets back return to the default fragment.
        transaction.addToBackStack("mSearchResultFragment");

        transaction.commit();
        mSearchHintPopupWindow.dismiss();
    }

    protected void saveHistory(String input) {
        // Calls the static saveSearchHistory through an instance; the instance holds no state.
        SearchHistoryHelp mHelp = new SearchHistoryHelp();
        mHelp.saveSearchHistory(mContext, input);
    }

    // 监听用户输入法界面的搜索按钮
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Fires for the keyboard's search action or for an Enter key event; event is null for
            // a plain IME action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (StringUtils.isEmpty(searchEdt.getText().toString())) {
                    // Empty text shows a toast and starts no search, but the action is still
                    // consumed.
                    Toast.makeText(mContext, "搜索内容 不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    searchInputKey = searchEdt.getText().toString().trim();
                    setInput(searchInputKey);
                }
                // Returning true consumes the action so the editor does not handle it further.
                return true;
            }
            return false;
        }

    };

    @Override
    public void seclctKeyWord(String keyWord) {
        // Keywords chosen in the default fragment take the same path as typed ones.
        setInput(keyWord);
    }

    public static final String SearchResultKey = "SearchResultKey";
    public static final String SearchKey = "SearchKey";

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.search_back_btn) {
            if (StringUtils.isNotEmpty(intentSearchKeyWord)) {
                hideKeyBoard();
                finish();
            } else {
                // mFragmentManager was set in setDefaultFragment during onCreate, so it is not
                // null here.
                if (mFragmentManager.getBackStackEntryCount() == 0) {
                    hideKeyBoard();
                }
            }
            // Back pops the result fragment from the back stack when one is present; otherwise it
            // finishes the activity.
            onBackPressed();
        } else if (id == R.id.cancel) {
            // Cancel closes the keyboard and leaves the screen.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0);
            finish();
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension; if the resource is not found, the
        // identifier is 0 and a height of 0 is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void setDefaultFragment() {
        mFragmentManager = getFragmentManager();
        transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, mDefaultFragment);
        transaction.commit();
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // The keyboard and popup are closed before super.onDestroy tears the activity down.
        hideKeyBoard();
        mSearchHintPopupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK，同时没有重复
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A showing hint popup absorbs the first back press and only closes.
            if (mSearchHintPopupWindow.isShowing()) {
                mSearchHintPopupWindow.dismiss();
                return true;
            } else {
                if (StringUtils.isNotEmpty(intentSearchKeyWord)) {
                    finish();
                    return false;
                }
            }
        }
        // Other keys, and back when the popup is hidden, fall through to the default key handling.
        return super.onKeyDown(keyCode, event);
    }
}
