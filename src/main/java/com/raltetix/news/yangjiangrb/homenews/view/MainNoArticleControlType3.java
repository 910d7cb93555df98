/*
 * Builds a list row for a news item shown with three pictures from item_recycleview_type3. setView
 * hides the ll3 block and the tag line and picks the title. It then hands the item's image list to
 * ThreePicviewControl, whose view becomes the only child of the image container. Each call
 * inflates a fresh view and reassigns the fields, so they refer to the widgets of the most recent
 * view.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

import java.util.List;

/**
 * 新闻列表三张图展示
 */
public class MainNoArticleControlType3 {

    private TextView news_title;
    private TextView news_tag;
    private TextView news_publish_time;
    private LinearLayout tags_container;
    private Context context;
    private LinearLayout image_container_id;
    public MainNoArticleControlType3(Context context) {
        this.context=context;
    }

    public View setView(TouTiaoListBean tt) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_recycleview_type3,null);
        news_title= (TextView) view.findViewById(R.id.news_title);
        news_tag= (TextView) view.findViewById(R.id.news_tag);
        news_publish_time= (TextView) view.findViewById(R.id.news_publish_time);
        tags_container= (LinearLayout) view.findViewById(R.id.tags_container);  //标签容器
        image_container_id= (LinearLayout) view.findViewById(R.id.image_container_id);  //图片容器

        RelativeLayout ll3=(RelativeLayout)view.findViewById(R.id.ll3);
        ll3.setVisibility(View.GONE);

        // The short title is used when it is non-null and non-empty; otherwise the full title from
        // getTitle() is shown.
        if (tt.getShortTitle() != null && !tt.getShortTitle().equals("")) {
            news_title.setText(tt.getShortTitle());//标题
        } else {
            news_title.setText(tt.getTitle());//标题
        }

        news_tag.setVisibility(View.GONE);//标签

        List images= tt.getImages();
        // images must be non-null because size() is called without a check; with an empty list the
        // image container keeps whatever the layout defines.
        if (images.size() > 0) {
            image_container_id.removeAllViews();
            ThreePicviewControl threePicviewControl = new ThreePicviewControl(context);
            image_container_id.addView(threePicviewControl.setView(images));
        }
        return view;
    }
}
