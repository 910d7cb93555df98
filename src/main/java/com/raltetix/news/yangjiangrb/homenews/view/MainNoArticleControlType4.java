/*
 * Builds a list row for a picture-type news item from item_recycleview_type4. setView hides the
 * ll4 block, chooses between the short and full title, and fills the tag line with the flag text
 * and relative publish time. It then hides that line and places a PublicListNewsReadCountControl
 * view for the same item in the tags container as its only child. The fields are reassigned on
 * every call and refer to the widgets of the most recent view.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

/**
 * 图片展示类型
 */
public class MainNoArticleControlType4 {

    private TextView news_title;
    private TextView news_tag;
    private TextView news_publish_time;
    private LinearLayout tags_container;
    private Context context;

    public MainNoArticleControlType4(Context context) {
        this.context=context;
    }

    public View setView(TouTiaoListBean tt) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_recycleview_type4,null);
        RelativeLayout ll4=(RelativeLayout)view.findViewById(R.id.ll4);
        ll4.setVisibility(View.GONE);

        news_title= (TextView) view.findViewById(R.id.news_title);
        news_tag= (TextView) view.findViewById(R.id.news_tag);
        news_publish_time= (TextView) view.findViewById(R.id.news_publish_time);
        tags_container= (LinearLayout) view.findViewById(R.id.tags_container);  //标签容器

        if (tt.getShortTitle() != null && !tt.getShortTitle().equals("")) {
            news_title.setText(tt.getShortTitle());//标题
        } else {
            news_title.setText(tt.getTitle());//标题
        }

        // With a non-empty flag, the flag and the time text are joined by two spaces; otherwise
        // only the time text from TimeUtil.getTimeDifference is used.
        if(tt.getFlagStr()!=null&&!tt.getFlagStr().equals("")){
            SpannableStringBuilder ssb = new SpannableStringBuilder(tt.getFlagStr()+"  "+ TimeUtil.getTimeDifference(tt.getPublishTime()));
            // Only the first character (span 0 to 1) is red: with flag "AB" and time text T, the
            // text is "AB  T" and only "A" is tinted; EXCLUSIVE_INCLUSIVE extends the span to text
            // inserted at its end.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            news_tag.setText(ssb);
        }else{
            news_tag.setText(TimeUtil.getTimeDifference(tt.getPublishTime()));
        }

        // The tag text is set on both paths, but the view is then hidden and takes no space in the
        // row.
        news_tag.setVisibility(View.GONE);//标签
        // Clearing first keeps the read-count view the sole child of the tags container.
        tags_container.removeAllViews();
        PublicListNewsReadCountControl publicListNewsReadCountControl=new PublicListNewsReadCountControl(context);
        tags_container.addView(publicListNewsReadCountControl.setView(tt));
        return view;
    }
}
