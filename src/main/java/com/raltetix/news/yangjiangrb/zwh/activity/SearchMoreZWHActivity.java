/*
 * Runs a search screen: a search box sits above a fragment container that starts with a default
 * fragment and is swapped for a result fragment whenever a keyword arrives. Keywords come from the
 * keyboard's search action, the hint popup, or the default fragment's callback, and all three go
 * through setInput. setInput shows the results, writes the keyword back into the box, hides the
 * keyboard and clears the popup. When intentSearchKeyWord is non-empty, the back button and back
 * key close the screen directly. onCreate must run initDatas before initViews, because
 * setDefaultFragment needs mDefaultFragment to exist.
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
import com.raltetix.news.yangjiangrb.zwh.fragment.DefaultZWHFragment;
import com.raltetix.news.yangjiangrb.zwh.fragment.SearchZWHResultFragment;

public class SearchMoreZWHActivity extends BaseAppActivity implements
		View.OnClickListener, DefaultZWHFragment.KeyWordSeclctedListener {

	private SearchHintPopupWindow mSearchHintPopupWindow;
	private LinearLayout HeadView;
	private EditText searchEdt;
	private String searchInputKey = "";
	private FragmentManager mFragmentManager;
	private FragmentTransaction transaction;
	private DefaultZWHFragment mDefaultFragment;
	private SearchZWHResultFragment mSearchResultFragment;
	private ImageView backBtn;
	private Context mContext;
	public static final String SearchKey = "SearchKey";
	public static final String SearchResultKey = "SearchResultKey";
	private String intentSearchKeyWord ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only on API 21–22: clears the translucent flags, lets the window draw the status bar
		// background and paints it a fixed blue.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#2a9ef5"));
		}
		// Runs on every version; setSystemUiVisibility replaces the whole value, so this drops the
		// LAYOUT_STABLE flag set just above.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		setContentView(R.layout.activity_search_zwh);
		// The first child of the content frame is the root of the layout inflated by
		// setContentView, so the layout must be set before this call.
		InitSystemBar.initSystemBar(this,((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
		mContext = SearchMoreZWHActivity.this;
		initDatas();
		initViews();
	}

	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0);
	}

	/**
	 * A null or empty "code" extra yields a plain default fragment; a missing or empty "title"
	 * extra leaves the layout's own title text.
	 */
	private void initDatas() {
		String labelCode = getIntent().getStringExtra("code");
		if(labelCode != null && !labelCode.equals("")){
			mDefaultFragment = DefaultZWHFragment.newInstance(labelCode);
		}else{
			mDefaultFragment = new DefaultZWHFragment();
		}
		String title = getIntent().getStringExtra("title");
		if(title != null && !title.equals("")){
			TextView t = (TextView) this.findViewById(R.id.title);
			t.setText(title);
		}
		
		
	}

	private void initViews() {
		// Picking a related key in the popup is handled exactly like typing it and pressing
		// search.
		mSearchHintPopupWindow = SearchHintPopupWindow.getIntance(mContext);
		mSearchHintPopupWindow
				.setOnmRelatedKeysSelcetedListener(new SearchHintPopupWindow.RelatedKeysSelcetedListener() {
					@Override
					public void selcetRelatedKey(String result) {
						setInput(result);
					}
				});
		HeadView = (LinearLayout) this
				.findViewById(R.id.search_input_layout_zwh);
		setDefaultFragment();
		searchEdt = (EditText) this.findViewById(R.id.search_edt);
		searchEdt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires on a hardware Enter key or the IME search action and consumes the event
				// either way; the emptiness check sees the raw text, while the stored key is
				// trimmed.
				if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						|| (actionId == EditorInfo.IME_ACTION_SEARCH)) {
					if (StringUtils.isEmpty(searchEdt.getText().toString())) {
						Toast.makeText(mContext, "搜索内容 不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Keeps searchInputKey equal to the trimmed text; erasing everything resets the
				// key and dismisses the popup.
				if (s.length() > 0) {
					if (!searchInputKey.equals(s.toString().trim())) {
						searchInputKey = s.toString().trim();
					}
				} else {
					clearSearchData();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		backBtn = (ImageView) this.findViewById(R.id.search_back_btn);
		backBtn.setOnClickListener(this);
		if(StringUtils.isNotEmpty(intentSearchKeyWord)){
			 setInput(intentSearchKeyWord);
		}
	}

	/**
	 * The default fragment is not added to the back stack, so it is the base state that back
	 * returns to.
	 */
	private void setDefaultFragment() {
		// 开启一个Fragment事务
		mFragmentManager = getFragmentManager();
		transaction = mFragmentManager.beginTransaction();
		transaction.replace(R.id.fragment, mDefaultFragment);		
		transaction.commit();
	}

	protected void clearSearchData() {
		searchInputKey = "";
		mSearchHintPopupWindow.clear();
		mSearchHintPopupWindow.dismiss();
	}

	/**
	 * Shows the hint popup anchored to the search header layout.
	 */
	protected void getAutoWords() {
		mSearchHintPopupWindow.showPopupWindow(HeadView);
	}


	/**
	 * Both popBackStack calls are queued ahead of this commit, so earlier result entries are
	 * removed first and the stack ends holding one result entry; back from results therefore
	 * returns to the default fragment.
	 */
	private void showSearchResultFragment(String content) {
		mFragmentManager = getFragmentManager();
		transaction = mFragmentManager.beginTransaction();

		mFragmentManager.popBackStack();
		mSearchResultFragment = new SearchZWHResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString(SearchKey,content);
		mSearchResultFragment.setArguments(bundle);
		transaction.replace(R.id.fragment, mSearchResultFragment);
		mFragmentManager.popBackStack();
		transaction.addToBackStack("mSearchResultFragment");
		transaction.commit();
		mSearchHintPopupWindow.dismiss();
	}

	@Override
	public void onClick(View view) {
		// mFragmentManager is set during onCreate, so it is never null here. With a keyword, the
		// activity finishes and onBackPressed still runs. Otherwise the keyboard is hidden only
		// when no result is stacked, and back either pops the result or leaves.
		if (view.getId() == R.id.search_back_btn) {
			if(StringUtils.isNotEmpty(intentSearchKeyWord)){
				hideKeyBoard();
				this.finish();
			}else if(mFragmentManager.getBackStackEntryCount() ==0){
				hideKeyBoard();
			}
			onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the keyboard on resume only when the screen was given a keyword.
		if(StringUtils.isNotEmpty(intentSearchKeyWord)){
			hideKeyBoard();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// A popup still showing when its activity is destroyed would leak its window, so it is
		// dismissed first.
		hideKeyBoard();
		mSearchHintPopupWindow.dismiss();
		super.onDestroy();
	}

	@Override
	public void seclctKeyWord(String word) {
		setInput(word);
	}

	/**
	 * setText triggers onTextChanged, which sets searchInputKey again; clearSearchData then resets
	 * it to "". For "news", the cursor goes to index 4. A null keyword throws at length().
	 */
	public void setInput(String keyword) {
		searchInputKey = keyword;
		showSearchResultFragment(keyword);
		searchEdt.setText(keyword);
		searchEdt.setSelection(keyword.length());
		hideKeyBoard();
		clearSearchData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back press, ignoring repeats. An open popup is dismissed and the
		// key consumed. With a keyword, the activity finishes and false is returned without
		// calling super. Otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			 if(mSearchHintPopupWindow.isShowing()){
				 mSearchHintPopupWindow.dismiss();
				 return true;
			 }
			 else if(StringUtils.isNotEmpty(intentSearchKeyWord)){
				 finish();
				 return false;
			 }
		}
		return super.onKeyDown(keyCode, event);
	}
}
