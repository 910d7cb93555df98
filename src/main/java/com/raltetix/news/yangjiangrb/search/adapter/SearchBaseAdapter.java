/*
 * Abstract BaseAdapter base that keeps a search keyword for subclasses. setSearchKey must receive
 * a non-null keyword before setKeySpann runs, because setKeySpann calls indexOf with it.
 */
package com.raltetix.news.yangjiangrb.search.adapter;

import android.annotation.SuppressLint;
import android.widget.BaseAdapter;
import android.widget.TextView;

public abstract class SearchBaseAdapter extends BaseAdapter {
    private String searchKey;

    @SuppressLint("DefaultLocale")
    protected void setKeySpann(TextView title, String s) {
        if (s.indexOf(searchKey) == -1) {
            s.indexOf(searchKey.toUpperCase());
        }
    }

    public void setSearchKey(String skey) {
        searchKey = skey;
    }

}
