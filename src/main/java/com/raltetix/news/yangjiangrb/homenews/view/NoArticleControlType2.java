/*
 * Builds a news list card with a title, a read-count row and a single thumbnail. setView inflates
 * public_list_item2, picks the title, prepares a flag-plus-time text, adds the view from
 * PublicListNewsReadCountControl.setView into tags_container, and loads the first image. Each call
 * inflates a fresh view and rebinds the private view fields to it.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

import java.util.List;

public class NoArticleControlType2 {
    private Context context;

    public NoArticleControlType2(Context context) {
        this.context = context;
    }

    private TextView news_title, news_tag, news_publish_time;// 标题，专家推荐,发布时间
    private ImageView news_image;// 图片
    private LinearLayout tags_container;

    public View setView(TouTiaoListBean touTiaoListBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.public_list_item2, null);
        news_title = view.findViewById(R.id.news_title);
        news_image = view.findViewById(R.id.news_image);
        news_tag = view.findViewById(R.id.news_tag);
        news_publish_time = view.findViewById(R.id.news_publish_time);
        tags_container = view.findViewById(R.id.tags_container);

        //标题
        if (null != touTiaoListBean.getShortTitle() && !touTiaoListBean.getShortTitle().equals("")) {//短标题显示短标题
            // A non-null, non-empty short title is preferred over the full title.
            news_title.setText(touTiaoListBean.getShortTitle());
        } else {//没有短标题显示原标题
            news_title.setText(touTiaoListBean.getTitle());
        }

        if (touTiaoListBean.getFlagStr() != null && !touTiaoListBean.getFlagStr().equals("")) {
            // With a flag, the text is the flag, two spaces and the relative time, and only
            // character 0 gets the fixed color. For example, flag "AB" gives "AB  <time>" with
            // only "A" colored.
            String str = touTiaoListBean.getFlagStr() + "  " + TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime());
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")), 0, 1, 34);
            news_tag.setText(ssb);
        } else {
            news_tag.setText(TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime()));
        }

        // news_tag is hidden after being filled, so neither the flag nor the time appears; the
        // read-count row takes its place.
        news_tag.setVisibility(View.GONE);

        // Emptied before adding, so exactly one read-count view sits in the container.
        tags_container.removeAllViews();
        PublicListNewsReadCountControl newsReadCountControl = new PublicListNewsReadCountControl(context);
        tags_container.addView(newsReadCountControl.setView(touTiaoListBean));

        List<String> images = touTiaoListBean.getImages();
        // A null list sets the default image, while an empty list leaves the layout's image as it
        // is. The view's size is not changed here.
        if (null != images) {
            if (images.size() > 0) {
                String path = images.get(0);
                // Relative paths are prefixed with the static resource base URL from UrlUtil after
                // passing through StringUrlUtil.checkSeparator.
                if (!path.startsWith("http")) {
                    String tag = StringUrlUtil.checkSeparator(path);
                    String resStaticUrl = UrlUtil.getResStaticUrl(context);
                    path = resStaticUrl + tag;
                }

                // No-picture mode shows the default image and skips the load. Otherwise Glide uses
                // the default image as its placeholder and error image, center-crops and does not
                // animate.
                if (ReadNoPicMode.isReadNoPicMode(context)) {
                    news_image.setImageResource(R.mipmap.default_small_image);
                } else {
                    GlideApp.with(context).load(path)
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .centerCrop()
                            .dontAnimate()
                            .into(news_image);
                }
            }
        } else {
            news_image.setImageResource(R.mipmap.default_small_image);
        }

        return view;
    }

}
