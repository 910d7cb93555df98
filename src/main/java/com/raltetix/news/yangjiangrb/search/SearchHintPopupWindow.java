/*
 * Shows a full-screen popup of search hints below an anchor view and passes a tapped hint to a
 * RelatedKeysSelcetedListener. The constructor inflates the layout and wires the list, dismiss
 * button and tap handlers once; setData then swaps in a new hint list and adapter, and
 * showPopupWindow configures and shows the window before refreshing the list. Tapping a hint
 * reports it and dismisses, while the dismiss button or the background only dismiss. listView,
 * hintList and adapter are shared by these calls, so the popup must exist before any of them runs,
 * which the constructor ensures.
 */
package com.raltetix.news.yangjiangrb.search;

import common.logging.core.Logger;
import common.logging.core.LoggerFactory;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHintPopupWindow implements View.OnClickListener {
    private static SearchHintPopupWindow mSearchHintPopupWindow;

    private RelatedKeysSelcetedListener mRelatedKeysSelcetedListener;

    /**
     * Null is ignored, so a listener once set can be replaced but not removed.
     */
    public void setOnmRelatedKeysSelcetedListener(
        RelatedKeysSelcetedListener onRelatedKeysSelcetedListener) {
        if (onRelatedKeysSelcetedListener != null) {
            mRelatedKeysSelcetedListener = onRelatedKeysSelcetedListener;
        }
    }

    PopupWindow pop;
    protected Logger log = LoggerFactory.getLogger();
    private Context mContext;

    private ListView listView;
    private List<String> hintList;
    private List<String> strList;

    private ImageButton dismissBtn;
    private ArrayAdapter adapter;

    private List<String> hotWordsList;

    View view;
    TextView textview;

    /**
     * The instance is rebuilt whenever a different context is passed, so the latest caller's
     * context is used. The public constructor still allows separate instances.
     */
    public static synchronized SearchHintPopupWindow getIntance(Context context) {
        if (mSearchHintPopupWindow == null || mSearchHintPopupWindow.mContext != context) {
            mSearchHintPopupWindow = new SearchHintPopupWindow(context);
        }
        return mSearchHintPopupWindow;
    }

    /**
     * After setData, hintList is the caller's list, so this empties that list too.
     */
    public void clear() {
        hintList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public SearchHintPopupWindow(Context context) {
        mContext = context;
        // pop is always null in a new instance, so construction always builds the popup.
        if (null == pop) {
            initPopupWindow();
        }
    }

    private void initPopupWindow() {

        view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_search_hint, null);

        // A do-nothing listener makes this view clickable, so taps on it are consumed there and do
        // not reach the root's dismiss listener.
        view.findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        listView = (ListView) view.findViewById(R.id.search_hint_list);

        hintList = new ArrayList<String>();

        adapter = new ArrayAdapter(mContext, R.layout.item_search_history_listview, hintList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The listener is called without a null check, so it must be set before any hint
                // can be tapped.
                mRelatedKeysSelcetedListener.selcetRelatedKey(hintList.get(position));
                pop.dismiss();
            }
        });

        dismissBtn = (ImageButton) view.findViewById(R.id.search_hint_dismiss_imgbtn);
        dismissBtn.setOnClickListener(this);

        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Taps on the root that no child consumes close the popup without choosing a hint.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        if (hotWordsList == null || hotWordsList.size() == 0) {
            // Loads hotWordsList from HotSearchWords for this context.
            hotWordsList = HotSearchWords.getHotWordsList(mContext);
        }
    }

    public void dismiss() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    public boolean isShowing() {
        if (pop != null && pop.isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_hint_dismiss_imgbtn:
                dismiss();
                break;
        }
    }

    /**
     * Empties the list held before, which may belong to an earlier caller, then keeps the new list
     * by reference and binds a fresh adapter over it.
     */
    public void setData(List<String> hintList) {
        this.hintList.clear();
        this.hintList = hintList;

        adapter = new ArrayAdapter(mContext, R.layout.item_search_history_listview, this.hintList);
        listView.setAdapter(adapter);
    }

    public void showPopupWindow(View parent) {
        if (pop != null) {
            pop.setBackgroundDrawable(new BitmapDrawable());// 设置背景
            pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Not focusable and not outside-touchable, so the window below, such as the search
            // field, keeps key input and the keyboard while hints show.
            pop.setFocusable(false);
            pop.setTouchable(true);
            pop.setOutsideTouchable(false);

            // Shows the popup anchored below parent; each call applies these settings again.
            pop.showAsDropDown(parent);

        }
        // Refreshes the list from whatever hintList holds now; adapter exists from construction
        // on, so this runs even if pop is null.
        adapter.notifyDataSetChanged();
    }

    public interface RelatedKeysSelcetedListener {
        void selcetRelatedKey(String Key);
    }
}
