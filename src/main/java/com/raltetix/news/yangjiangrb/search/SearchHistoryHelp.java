/*
 * Persists search keywords as one JSON array string in shared preferences under
 * SP_SEARCH_HISTORY_KEY. getSearchHistoryList reads the array and reverses up to len entries.
 * saveSearchHistory reads ten entries through it, drops copies of the new word, appends the word
 * and reverses the list again before writing it back, so the stored array begins with the newest
 * word.
 */
package com.raltetix.news.yangjiangrb.search;

import android.content.Context;

import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryHelp {
    public final static String SP_SEARCH_HISTORY_KEY = "SP_SEARCH_HISTORY_KEY";

	public static List<String> getSearchHistoryList(Context context, int len) {
		List<String> items = new ArrayList<String>();
		// A missing key yields "[]", which gives an empty list.
		String txt = (String) SPUtils.get(context, SP_SEARCH_HISTORY_KEY, "[]");
		try {
			JSONArray nowArky = new JSONArray(txt);
			if (nowArky.length() >= len) {
				for (int i = 0; i < len; i++) {
					items.add(nowArky.getString(i));
				}
			} else {
				for (int i = 0; i < nowArky.length(); i++) {
					items.add(nowArky.getString(i));
				}
			}
			// If the stored text does not parse, the catch below returns only the entries gathered
			// so far, and they are not reversed.
			Collections.reverse(items);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

    public static void saveSearchHistory(Context mContext, String keyWord) {
        if (StringUtils.isEmpty(keyWord))
            return;
        List<String> beforItems = getSearchHistoryList(mContext, 10);
        List<String> nowHisItems = new ArrayList<>();
        JSONArray mHisItArray = new JSONArray();
        if (beforItems != null && beforItems.size() > 0) {
            for (String mHis : beforItems) {
                if (!mHis.equals(keyWord))
                    nowHisItems.add(mHis);
            }
        }
        nowHisItems.add(keyWord);

        // Example: stored [B,A] is read as [A,B]; saving C builds [A,B,C], which reverses to
        // [C,B,A]. At most ten old words plus the new one are written.
        Collections.reverse(nowHisItems);
        for (String mb : nowHisItems) {
            mHisItArray.put(mb);
        }
        SPUtils.put(mContext, SP_SEARCH_HISTORY_KEY, mHisItArray.toString());
    }

    /**
     * Overwrites the stored history with the given strings in array order, with no length cap and
     * no duplicate removal.
     */
    public static void saveSearchHistoryArray(Context mContext, String[] strArray) {
        JSONArray mHisItArray = new JSONArray();
        for (String mb : strArray) {
            mHisItArray.put(mb);
        }
        SPUtils.put(mContext, SP_SEARCH_HISTORY_KEY, mHisItArray.toString());
    }
}
