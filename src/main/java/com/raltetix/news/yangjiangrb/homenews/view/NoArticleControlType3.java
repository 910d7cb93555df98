/*
 * Builds a three-picture news list card with a title, a hidden flag and time text, a read-count
 * row, and a picture strip from ThreePicviewControl. setView inflates item_recycleview_type3 and
 * fills the text views. It adds the read-count view to tags_container and, when the item has
 * images, adds the picture strip to image_container_id.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

import java.util.List;

public class NoArticleControlType3 {
    private Context context;

    public NoArticleControlType3(Context context) {
        this.context = context;
    }

    private TextView news_title, news_tag, news_publish_time;// 标题，专家推荐,发布时间
    private LinearLayout tags_container, image_container_id;

    public View setView(TouTiaoListBean touTiaoListBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type3, null);
        news_title = view.findViewById(R.id.news_title);
        news_tag = view.findViewById(R.id.news_tag);
        news_publish_time = view.findViewById(R.id.news_publish_time);
        tags_container = view.findViewById(R.id.tags_container);
        image_container_id = view.findViewById(R.id.image_container_id);

        //标题
        if (null != touTiaoListBean.getShortTitle() && !touTiaoListBean.getShortTitle().equals("")) {//短标题显示短标题
            // A non-null, non-empty short title is preferred; otherwise the full title is used.
            news_title.setText(touTiaoListBean.getShortTitle());
        } else {//没有短标题显示原标题
            news_title.setText(touTiaoListBean.getTitle());
        }

        // The flag and relative time are joined with two spaces, and the first character gets the
        // fixed color. news_tag is hidden right after, so this text is set on the view but not
        // shown.
        if (touTiaoListBean.getFlagStr() != null && !touTiaoListBean.getFlagStr().equals("")) {
            String str = touTiaoListBean.getFlagStr() + "  " + TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime());
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")), 0, 1, 34);
            news_tag.setText(ssb);
        } else {
            news_tag.setText(TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime()));
        }

        news_tag.setVisibility(View.GONE);

        // Cleared so the read-count view is the container's only child.
        tags_container.removeAllViews();
        PublicListNewsReadCountControl newsReadCountControl = new PublicListNewsReadCountControl(context);
        tags_container.addView(newsReadCountControl.setView(touTiaoListBean));

        // getImages() must not return null here, because size() is called on the result directly.
        List<String> images = touTiaoListBean.getImages();

        // The whole list goes to ThreePicviewControl, which decides how many pictures to show.
        // With an empty list, image_container_id keeps whatever the layout defines.
        if (images.size() > 0) {
            image_container_id.removeAllViews();
            ThreePicviewControl threePicviewControl = new ThreePicviewControl(context);
            View view1 = threePicviewControl.setView(images);
            image_container_id.addView(view1);
        }

        return view;
    }

}
