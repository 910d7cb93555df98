/*
 * Shows the search screen's default content: a block of recent search history and a block of hot
 * search labels, with any label click passed to the hosting Activity as the chosen keyword.
 * onAttach casts the Activity to the nested listener interface. onCreateView inflates and wires
 * the layout once, starts the hot-word request and fills the history, and onResume refills the
 * history each time the fragment comes back. Hot words arrive asynchronously, are stored in
 * hotWordList and drawn by initLabel. The refresh control spins its icon, then pages through a
 * separately cached word list nine at a time, tracked by refreshIndex.
 */
package com.raltetix.news.yangjiangrb.search.fragment;

import common.logging.core.Logger;
import common.logging.core.LoggerFactory;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.search.HistorySearchViewGroup;
import com.raltetix.news.yangjiangrb.search.HotSearchViewGroup;
import com.raltetix.news.yangjiangrb.search.HotSearchWords;
import com.raltetix.news.yangjiangrb.search.HotWordBean;
import com.raltetix.news.yangjiangrb.search.SearchHistoryHelp;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchDefaultFragment extends Fragment implements View.OnClickListener {
    protected Logger log = LoggerFactory.getLogger();
    /**
     * 选择关键词Interface
     */
    private KeyWordSeclctedListener mKeyWordSeclctedListener;
    /**
     * 根视图
     */
    private View rootView;
    /**
     * 上下文
     */
    private Context mContext;
    private LinearLayout searchHistoryLayout;
    private RelativeLayout searchHintDismissLayout;
    private ImageButton searchHistoryDismissImgbtn;
    private LinearLayout hotwordsRefreshLayout;
    private ImageView hotwordsRefreshBtn;
    private LinearLayout searchHotwordsLayout;
    private TextView deleteTv;
    /**
     * 热门搜索
     */
    private HotSearchViewGroup HotLabelGroup;
    /**
     * 服务器请求标签List
     */
    private List<String> hotLabelList = new ArrayList<String>();
    /**
     * 展示给用户的List
     */
    private List<String> hotLabelListTemp = new ArrayList<String>();
    private final int DURATION = 400;
    /**
     * 搜索历史记录标签
     */
    private HistorySearchViewGroup HistoryLabelgroup;
    /**
     * Stored search history as read in initListView, reversed in place before it is handed to the
     * history label group.
     */
    private List<String> historyStrs;
    private boolean historyDismiss = false;
    /**
     * 刷新标签个数
     */
    private final int RreshNum = 9;
    /**
     * 刷新标签的列表指示
     */
    private int refreshIndex = 0;
    /**
     * Beans parsed from the latest successful hot-word response; the callback replaces this list
     * as a whole and never merges into it.
     */
    private List<HotWordBean> hotWordList = new ArrayList<HotWordBean>();

    public SearchDefaultFragment() {
        super();
    }

    private void getHotWords1() {
        if (HotSearchWords.getHotWordsList(mContext) != null) {
            HotSearchWords.getHotWordsList(mContext).size();
        }

        // The result arrives through the callback. On success the object payload is parsed as a
        // JSON array of HotWordBean and initLabel redraws the hot block; on failure nothing
        // changes.
        Commrequest.getHotWords(getActivity(), "hotWords", new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean data, int statusCode) {
                // This local shadows the field of the same name, so the next line has to assign
                // the field explicitly through the outer instance.
                List<HotWordBean> hotWordList = JSON.parseArray(data.object, HotWordBean.class);
                SearchDefaultFragment.this.hotWordList = hotWordList;
                initLabel();

            }

            @Override
            public void onFailure(BaseJsonBean data, String msg) {
            }
        });
    }

    /**
     * 初始化ListView
     * 赋值等
     */
    private void initListView() {
        /**
         * 查询历史历史List，list赋值并刷新
         */
        historyStrs = SearchHistoryHelp.getSearchHistoryList(getActivity(), 10);
        // Null or empty history hides the whole history block. Otherwise the block is shown and
        // its labels are rebuilt from scratch, and removeAllViews keeps repeated calls from
        // onResume from stacking duplicate labels.
        Collections.reverse(historyStrs);
        if (historyStrs == null || historyStrs.size() == 0) {
            if (searchHistoryLayout.getVisibility() == View.VISIBLE) {
                searchHistoryLayout.setVisibility(View.GONE);
            }
        } else {
            if (searchHistoryLayout.getVisibility() == View.GONE) {
                searchHistoryLayout.setVisibility(View.VISIBLE);
            }
            HistoryLabelgroup.removeAllViews();
            HistoryLabelgroup.setData(historyStrs);
            HistoryLabelgroup.setOnLabelClickListener(new HistorySearchViewGroup.OnLabelClickListener() {
                @Override
                public void onLabelClick(String data) {
                    // Forwards the tapped history text to the Activity listener captured in
                    // onAttach.
                    mKeyWordSeclctedListener.seclctKeyWord(data);
                }
            });
        }
    }

    /**
     * 初始化子控件
     *
     * @param v
     */
    private void initViews(View v) {
        // The refresh row starts hidden. Its clicks and the button's clicks both go to onClick,
        // which treats the two the same.
        hotwordsRefreshLayout = (LinearLayout) v.findViewById(R.id.search_hotwords_refresh_layout);
        hotwordsRefreshLayout.setVisibility(View.GONE);
        hotwordsRefreshLayout.setOnClickListener(this);
        searchHintDismissLayout = (RelativeLayout) v.findViewById(R.id.search_hint_dismiss_layout);
        searchHintDismissLayout.setOnClickListener(this);
        searchHistoryLayout = (LinearLayout) v.findViewById(R.id.search_history_layout);
        hotwordsRefreshBtn = (ImageView) v.findViewById(R.id.search_hotwords_refresh_btn);
        hotwordsRefreshBtn.setOnClickListener(this);
        searchHotwordsLayout = (LinearLayout) v.findViewById(R.id.search_hotwords_layout);

        deleteTv = (TextView) v.findViewById(R.id.search_hint_delete);
        deleteTv.setOnClickListener(this);
        // These lookups go through rootView rather than v; they find the same views because
        // onCreateView passes rootView in.
        HotLabelGroup = (HotSearchViewGroup) rootView.findViewById(R.id.new_search_hot_label_group);
        HistoryLabelgroup = (HistorySearchViewGroup) rootView.findViewById(R.id.search_history_label_group);
        /**
         * 搜索标签赋值
         */
        getHotWords1();


    }

    /**
     * 初始化标签
     */
    protected void initLabel() {
        // A null or empty hotWordList hides the hot block; otherwise the group gets the beans and
        // a click listener that sends the label text to the Activity.
        hotLabelList.clear();
        if (hotWordList == null || hotWordList.size() == 0) {
            searchHotwordsLayout.setVisibility(View.GONE);
        } else {
            searchHotwordsLayout.setVisibility(View.VISIBLE);
            HotLabelGroup.setHotData(hotWordList);
            HotLabelGroup.setOnLabelClickListener(new HotSearchViewGroup.OnLabelClickListener() {

                @Override
                public void onLabelClick(String mString) {
                    mKeyWordSeclctedListener.seclctKeyWord(mString);
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // A host that does not implement the interface fails here with a message naming the
            // Activity, so both label groups can later call the listener.
            mKeyWordSeclctedListener = (KeyWordSeclctedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement KeyWordSeclctedListener");
        }

        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The delete text and the dismiss area both remove the stored history key and hide the
            // block. Because the key is gone, the next initListView call on resume finds no
            // history and keeps the block hidden.
            case R.id.search_hint_delete:
            case R.id.search_hint_dismiss_layout:
                historyDismiss = true;
                SPUtils.remove(mContext, "SP_SEARCH_HISTORY_KEY");
                searchHistoryLayout.setVisibility(View.GONE);
                break;
            case R.id.search_hotwords_refresh_btn:
            case R.id.search_hotwords_refresh_layout:
                // The icon makes one full turn in 500 ms, and the labels are swapped only in
                // onAnimationEnd, after the spin finishes.
                ObjectAnimator animator = ObjectAnimator.ofFloat(hotwordsRefreshBtn, "rotation", 0, 360);
                animator.setDuration(500);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        refreshHotWords();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext =     getActivity();
        // The inflated view is cached on the fragment instance, so wiring, the hot-word request
        // and the first history fill happen once even when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_default, null);
            initViews(rootView);
            initListView();
        }

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }



    /**
     * 供Activity使用暴露方法
     * 获取选中的关键词
     */
    public interface KeyWordSeclctedListener {
        /**
         * Implemented by the hosting Activity; receives the text of whichever history or hot label
         * was tapped.
         */
        void seclctKeyWord(String key);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the stored history on every resume, so searches saved elsewhere appear when the
        // user returns.
        initListView();
    }

    /**
     * 刷新标签
     */
    protected void refreshHotWords() {
        // Each call shows one page of up to nine words from the list HotSearchWords returns. For
        // example, with 20 words: index 0 shows words 0 to 8 and moves to 1; index 1 shows 9 to 17
        // and moves to 2; index 2 finds 27 at or past 20, so it shows words 18 and 19 and resets
        // to 0.
        HotLabelGroup.clearAll();
        hotLabelListTemp.clear();
        hotLabelList = HotSearchWords.getHotWordsList(mContext);
        if (refreshIndex * RreshNum >= hotLabelList.size()) {
            refreshIndex = 0;
            hotLabelListTemp = hotLabelList.subList(refreshIndex * RreshNum, (refreshIndex + 1) * RreshNum);
        } else if ((refreshIndex + 1) * RreshNum >= hotLabelList.size()) {
            hotLabelListTemp = hotLabelList.subList(refreshIndex * RreshNum, hotLabelList.size());
            refreshIndex = 0;
        } else {
            hotLabelListTemp = hotLabelList.subList(refreshIndex * RreshNum, (refreshIndex + 1) * RreshNum);
            refreshIndex++;
        }
        // hotLabelListTemp is a subList view over hotLabelList, not a separate list, and the group
        // was emptied by clearAll at the start of this method.
        HotLabelGroup.setData(hotLabelListTemp);
    }

}
