/*
 * Builds a text-only news list card with a title and a read-count row, and no picture. setView
 * inflates item_recycleview_type4 and fills it in the same order as the picture cards, without the
 * image step.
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

public class NoArticleControlType4 {
    private Context context;

    public NoArticleControlType4(Context context) {
        this.context = context;
    }

    private TextView news_title, news_tag, news_publish_time;// 标题，专家推荐,发布时间
    private LinearLayout tags_container;

    public View setView(TouTiaoListBean touTiaoListBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type4, null);
        news_title = view.findViewById(R.id.news_title);
        news_tag = view.findViewById(R.id.news_tag);
        news_publish_time = view.findViewById(R.id.news_publish_time);
        tags_container = view.findViewById(R.id.tags_container);

        //标题
        if (null != touTiaoListBean.getShortTitle() && !touTiaoListBean.getShortTitle().equals("")) {//短标题显示短标题
            // A non-null, non-empty short title wins over the full title.
            news_title.setText(touTiaoListBean.getShortTitle());
        } else {//没有短标题显示原标题
            news_title.setText(touTiaoListBean.getTitle());
        }

        // The text is the flag, two spaces and the relative time, with only the first character
        // colored. It is assigned to news_tag, which the next step hides.
        if (touTiaoListBean.getFlagStr() != null && !touTiaoListBean.getFlagStr().equals("")) {
            String str = touTiaoListBean.getFlagStr() + "  " + TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime());
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")), 0, 1, 34);
            news_tag.setText(ssb);
        } else {
            news_tag.setText(TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime()));
        }

        // Hidden, so the flag and time do not show; the read-count row below stands in for them.
        news_tag.setVisibility(View.GONE);

        // Emptied first, so the view from PublicListNewsReadCountControl.setView is the
        // container's only child.
        tags_container.removeAllViews();
        PublicListNewsReadCountControl newsReadCountControl = new PublicListNewsReadCountControl(context);
        tags_container.addView(newsReadCountControl.setView(touTiaoListBean));

        return view;
    }

}
