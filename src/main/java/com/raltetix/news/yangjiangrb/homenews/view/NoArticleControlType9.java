/*
 * Builds a three-image search-result row with a title, a relative publish time, an optional tag
 * strip and a picture strip. Each setView call inflates a new row and reassigns the view fields.
 * It hands tag rendering to NewsTagControl2 and image rendering to ThreePicviewControl, and adds
 * their views into the row's two containers.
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
 * 三图
 */
public class NoArticleControlType9 {
    private Context context;
    private TextView news_title;
    private TextView news_tag;
    private TextView news_publish_time;
    private LinearLayout tags_container;
    private LinearLayout image_container_id;
    public NoArticleControlType9 (Context context) {
        this.context = context;
    }

    public View setView(SearchItemBean item) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type3, null);
        news_title = (TextView) view.findViewById(R.id.news_title);
        news_tag = (TextView) view.findViewById(R.id.news_tag);
        news_publish_time = (TextView) view.findViewById(R.id.news_publish_time);
        tags_container= view.findViewById(R.id.tags_container);
        image_container_id= view.findViewById(R.id.image_container_id);
        if (item.title!=null&&!item.title.equals("")){
            news_title.setText(item.title);
        }
        // The relative time since publishTime is shown in news_tag, not the tags, which go into
        // tags_container.
        news_tag.setText(TimeUtil.getTimeDifference(item.publishTime));

        tags_container.removeAllViews();
        List<TouTiaoTagBean> tags = item.tags;
        if (tags != null && tags.size() > 0) {
            List<TouTiaoTagBean> item_tags = item.tags;
            NewsTagControl2 tagControl = new NewsTagControl2(context);
            View view_tag = tagControl.setView(item_tags);
            tags_container.addView(view_tag);
        }

        List<String> images = item.exTitleImage;
        // The image container is cleared only when there are images to add, so a null or empty
        // list keeps whatever the layout put there. The whole list is passed to
        // ThreePicviewControl, which uses at most the first three entries.
        if (images != null && images.size() > 0) {
            image_container_id.removeAllViews();
            ThreePicviewControl threePicviewControl = new ThreePicviewControl(context);
            View view_image = threePicviewControl.setView(images);
            image_container_id.addView(view_image);
        }
        return view;
    }
}
