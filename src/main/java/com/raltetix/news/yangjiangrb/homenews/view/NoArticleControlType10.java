/*
 * Builds a text-only search result card with a title, the relative publish time and a row of tags
 * beneath. setView inflates item_recycleview_type4 and fills it from a SearchItemBean. When the
 * bean has tags, it hands them to NewsTagControl2 and adds the returned row to tags_container.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoTagBean;
import com.raltetix.news.yangjiangrb.search.SearchItemBean;

import java.util.List;

/**
 * 无文章 10类型 标签在下面
 */

public class NoArticleControlType10 {
    private Context context;

    public NoArticleControlType10(Context context) {
        this.context = context;
    }

    private TextView news_title, news_tag, news_publish_time;// 标题，专家推荐,发布时间
    private LinearLayout tags_container;

    public View setView(SearchItemBean touTiaoListBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type4, null);
        news_title = view.findViewById(R.id.news_title);
        news_tag = view.findViewById(R.id.news_tag);
        news_publish_time = view.findViewById(R.id.news_publish_time);

        tags_container = view.findViewById(R.id.tags_container);

        //标题
        if (null != touTiaoListBean.title && !touTiaoListBean.title.equals("")) {
            // A null or empty title leaves the layout's own text in place.
            news_title.setText(touTiaoListBean.title);
        }

        // Unlike the news list cards, news_tag is not hidden afterwards, so here it carries the
        // visible publish time.
        news_tag.setText(TimeUtil.getTimeDifference(touTiaoListBean.publishTime));

        // Cleared first so that only the tag row added below is in the container; with null or
        // empty tags, the container stays empty.
        tags_container.removeAllViews();
        if (null != touTiaoListBean.tags && touTiaoListBean.tags.size() > 0) {
            List<TouTiaoTagBean> list = touTiaoListBean.tags;
            NewsTagControl2 newsTagControl = new NewsTagControl2(context);
            View v = newsTagControl.setView(list);
            tags_container.addView(v);
        }

        return view;
    }

}
