/*
 * Builds one search-result row with a title, a relative publish time, an optional tag strip and a
 * single large cover image. The constructor only keeps the Context. Each setView call inflates a
 * fresh row, rebinds the view fields to it and fills it from a SearchItemBean, so the fields point
 * at the most recently built row. Tag rendering is handed to NewsTagControl2, and Glide loads the
 * cover asynchronously.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoTagBean;
import com.raltetix.news.yangjiangrb.search.SearchItemBean;

import java.util.List;

/**
 * 大图
 */
public class NoArticleControlType8 {
    private Context context;
    private TextView news_title;
    private ImageView news_image;
    private TextView news_tag;
    private TextView news_publish_time;
    private LinearLayout tags_container;
    public NoArticleControlType8 (Context context) {
        this.context = context;
    }

    public View setView(SearchItemBean item) {
        // Inflated with no parent, so the caller decides where the row goes when it adds the
        // returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type2, null);
        news_title = (TextView) view.findViewById(R.id.news_title);
        news_image = (ImageView) view.findViewById(R.id.news_image);
        news_tag = (TextView) view.findViewById(R.id.news_tag);
        news_publish_time = (TextView) view.findViewById(R.id.news_publish_time);
        tags_container= view.findViewById(R.id.tags_container);
        // A null or empty title leaves whatever text the layout defines.
        if (item.title!=null&&!item.title.equals("")){
            news_title.setText(item.title);
        }

        // The elapsed time since publishTime from TimeUtil goes into news_tag; the tags themselves
        // go into tags_container below.
        news_tag.setText(TimeUtil.getTimeDifference(item.publishTime));

        // Cleared before a tag view is added, so the container holds at most the one strip built
        // here.
        tags_container.removeAllViews();
        List<TouTiaoTagBean> tags = item.tags;
        if (tags != null && tags.size() > 0) {
            List<TouTiaoTagBean> item_tags = item.tags;
            NewsTagControl2 tagControl = new NewsTagControl2(context);
            View view_tag = tagControl.setView(item_tags);
            tags_container.addView(view_tag);
        }

        List<String> images = item.exTitleImage;

        if (images != null && images.size() > 0) {
            // Only the first image is shown; a path that does not start with http (a test https
            // also passes) is joined to the resource static base through
            // StringUrlUtil.checkSeparator.
            String imagepath = images.get(0);
            String img_url;
            if (!imagepath.startsWith("http")) {
                img_url = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imagepath);
            }else{
                img_url = imagepath;
            }
            GlideApp.with(context)
                    .load(img_url)
                    .placeholder(R.mipmap.default_small_image)       //预加载图片
                    .error(R.mipmap.default_small_image)   //加载失败图片。
                    .centerCrop()       //充满控件(空间不够进行裁剪)。
                    .dontAnimate()        //不显示动画
                    .into(news_image);
        }
        return view;
    }
}
