/*
 * Builds a large-picture search result card from a SearchItemBean. It shows the title and the
 * first picture of exTitleImage in a 16:9 box spanning the screen width minus padding. setView
 * inflates item_recycleview_type1, binds the two public view fields, and loads the image through
 * Glide.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.search.SearchItemBean;

import java.util.List;

/***
 * 无文章大图
 */
public class NoArticleControlType7 {
    private Context context;

    public NoArticleControlType7(Context context) {
        this.context = context;
    }

    public TextView news_title;// 标题
    public ImageView news_image;// 图片

    public View setView(SearchItemBean touTiaoListBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type1, null);
        news_title = view.findViewById(R.id.news_title);
        news_image = view.findViewById(R.id.news_image);

        //标题
        if (null != touTiaoListBean.title && !touTiaoListBean.title.equals("")) {
            // A null or empty title keeps the layout's text.
            news_title.setText(touTiaoListBean.title);
        }

        List<String> images = touTiaoListBean.exTitleImage;
        // With a null or empty list, the image view keeps its layout size and picture.
        if (null != images && images.size() > 0) {
            DeviceConfig.reinstallScreenSize(context);
            // The width is the screen width minus padding_medium on each side, with the dimension
            // cast to int before doubling. The height is width * 9 / 16 with integer division, so
            // a 720 px width gives a 405 px height.
            int with = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
            int height = (int) context.getResources().getDimension(R.dimen.height_all_img);
            ViewGroup.LayoutParams layoutParams = news_image.getLayoutParams();
            layoutParams.height = with * 9 / 16;
            layoutParams.width = with;
            news_image.setLayoutParams(layoutParams);

            String path = images.get(0);
            // Relative paths pass through StringUrlUtil.checkSeparator and are prefixed with the
            // static resource base URL from UrlUtil.
            if (!path.startsWith("http")) {
                String tag = StringUrlUtil.checkSeparator(path);
                String resStaticUrl = UrlUtil.getResStaticUrl(context);
                path = resStaticUrl + tag;
            }

            // The default image covers both loading and failure; centerCrop fills the 16:9 box
            // without animation.
            GlideApp.with(context).load(path)
                    .placeholder(R.mipmap.default_small_image)
                    .error(R.mipmap.default_small_image)
                    .centerCrop()
                    .dontAnimate()
                    .into(news_image);
        }

        return view;
    }

}
