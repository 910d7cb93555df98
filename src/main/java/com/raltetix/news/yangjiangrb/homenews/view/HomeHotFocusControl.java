/*
 * Inflates the read-count layout for a hot-focus item and keeps a reference to its read count text
 * view.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

/**
 * 这个是控制器 用来显示热点关注的类型
 */

public class HomeHotFocusControl {
    private Context context;
    private TextView read_count;

    public HomeHotFocusControl(Context context) {
        this.context = context;
    }

    /**
     * Each call inflates a new view with no parent and repoints read_count, so the field refers to
     * the latest call's text view.
     */
    public View setView(TouTiaoListBean touTiaoListBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.news_readcount_layout, null);
        read_count = view.findViewById(R.id.read_count);
        return view;
    }

}
