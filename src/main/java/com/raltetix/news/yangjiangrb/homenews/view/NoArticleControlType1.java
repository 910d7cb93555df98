/*
 * Builds a standalone news list card with a title, a channel name, a read-count row and a
 * full-width 16:9 picture. setView inflates item_recycleview_new_type5, fills the public view
 * fields, adds the view from PublicListNewsReadCountControl.setViewAndStyle into tags_container,
 * and loads the item's first image through Glide. The view fields are rebound on each call, so
 * afterwards they refer to the last card built.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

import java.util.List;

public class NoArticleControlType1 {
    private Context context;

    public NoArticleControlType1(Context context) {
        this.context = context;
    }

    public TextView news_title, news_tv_tag, news_tag, news_publish_time;// 标题，频道名，专家推荐,发布时间
    public ImageView news_image;// 图片
    public LinearLayout tags_container;

    public View setView(TouTiaoListBean touTiaoListBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_new_type5, null);
        news_title = view.findViewById(R.id.news_title);
        news_image = view.findViewById(R.id.news_image);
        news_tv_tag = view.findViewById(R.id.news_tv_tag);
        news_publish_time = view.findViewById(R.id.news_publish_time);
        news_tag = view.findViewById(R.id.news_tag);
        tags_container = view.findViewById(R.id.tags_container);

        //标题
        if (null != touTiaoListBean.getShortTitle() && !touTiaoListBean.getShortTitle().equals("")) {//短标题显示短标题
            // A non-null, non-empty short title wins; otherwise the full title is used.
            news_title.setText(touTiaoListBean.getShortTitle());
        } else {//没有短标题显示原标题
            news_title.setText(touTiaoListBean.getTitle());
        }

        //频道名
        if (null != touTiaoListBean.getSubjectName() && !touTiaoListBean.getSubjectName().equals("")) {
            news_tv_tag.setText(touTiaoListBean.getSubjectName());
        } else {
            // Without a channel name, the label is removed from the layout (GONE) rather than just
            // left blank.
            news_tv_tag.setVisibility(View.GONE);
        }

        //发布时间
        news_tag.setText(TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime()));

        // The relative publish time is written to news_tag and then hidden, so the read-count row
        // added below is what the card shows.
        news_tag.setVisibility(View.GONE);

        // Emptied first, so the container holds exactly one read-count view.
        tags_container.removeAllViews();
        PublicListNewsReadCountControl newsReadCountControl = new PublicListNewsReadCountControl(context);
        tags_container.addView(newsReadCountControl.setViewAndStyle(touTiaoListBean));

        List<String> images = touTiaoListBean.getImages();
        // With a null or empty list, the image view keeps the size and picture from the layout.
        if (null != images && images.size() > 0) {
            DeviceConfig.reinstallScreenSize(context);
            // The dimension is cast to int before doubling. With a 1080 px screen and 30 px
            // padding, the width is 1080 - 60 = 1020, and the height set below is 1020 * 9 / 16 =
            // 573 after integer division.
            int with = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
            int height = (int) context.getResources().getDimension(R.dimen.height_all_img);
            ViewGroup.LayoutParams layoutParams = news_image.getLayoutParams();
            layoutParams.height = with * 9 / 16;
            layoutParams.width = with;
            news_image.setLayoutParams(layoutParams);

            //设置图片
            String path = images.get(0);
            // Paths not starting with "http" are treated as relative: they pass through
            // StringUrlUtil.checkSeparator and are prefixed with the static resource base URL from
            // UrlUtil.
            if (!path.startsWith("http")) {
                String tag = StringUrlUtil.checkSeparator(path);
                String resStaticUrl = UrlUtil.getResStaticUrl(context);
                path = resStaticUrl + tag;
            }

            // In no-picture reading mode, the default image is set directly and nothing is
            // fetched.
            if (ReadNoPicMode.isReadNoPicMode(context)) {
                news_image.setImageResource(R.mipmap.default_small_image);
            } else {
                // The default image shows while loading and on failure; centerCrop fills the fixed
                // 16:9 box, and dontAnimate skips the fade-in.
                GlideApp.with(context).load(path)
                        .placeholder(R.mipmap.default_small_image)
                        .error(R.mipmap.default_small_image)
                        .centerCrop()
                        .dontAnimate()
                        .into(news_image);
            }
        }

        return view;
    }

}
