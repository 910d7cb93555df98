/*
 * Builds one row view for the home video list from a TouTiaoListBean. setView inflates the layout
 * and wires the player with the video URL and title. It loads the first image as the player
 * thumbnail, writes the tag and time line, and appends a read-count view built by
 * PublicListNewsReadCountControl. The bottom bar reference is kept in a field so setContainerGone
 * can hide it afterwards.
 */
package com.raltetix.news.yangjiangrb.video.fragment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.view.PublicListNewsReadCountControl;

import java.util.List;

/**
 * 首页视频列表item
 */
public class HomeListItemViewTypeControl {

    /**
     * Set only by setView, so setContainerGone must run after setView, and it affects the most
     * recently built row.
     */
    private LinearLayout video_bottom_view;
    private Context context;
    /**
     * Overwritten on every setView call; it holds the title chosen for the last row built.
     */
    private String titleText=null;

    public HomeListItemViewTypeControl(Context context) {
        this.context = context;
    }

    public void setContainerGone() {
        video_bottom_view.setVisibility(View.GONE);
    }

    public View setView(TouTiaoListBean newslist) {
        UrlUtil.getStaticUrl(context);
        View v = LayoutInflater.from(context).inflate(R.layout.recycleview_item_video, null);
        JZVideoPlayerStandard jzVideoPlayerStandard = v.findViewById(R.id.videoplayer);
        TextView title1 = v.findViewById(R.id.title1);
        TextView news_tag = v.findViewById(R.id.news_tag);
        LinearLayout news_tags_container = v.findViewById(R.id.tags_container);
        video_bottom_view=v.findViewById(R.id.video_bottom_view);

        //链接视频数据
        String videoPath = newslist.getVideoUrl();
        // The title falls back from short title to full title to empty text, so neither the text
        // view nor the player gets null.
        if (newslist.getShortTitle()!=null&&!newslist.getShortTitle().equals("")){
            titleText=newslist.getShortTitle();
        }else if (newslist.getTitle()!=null&&!newslist.getTitle().equals("")){
            titleText=newslist.getTitle();
        }else{
            titleText="";
        }
        title1.setText(titleText);
        jzVideoPlayerStandard.setUp(videoPath, 1, titleText);

        //设置缩略图
        List<String> imageArray = newslist.getImages();
        if (imageArray != null && imageArray.size() > 0) {
            String imgStr = imageArray.get(0);
            // Relative image paths are passed through checkSeparator and joined to the resource
            // static URL; absolute http URLs are loaded as given.
            if(!imgStr.startsWith("http")){
                imgStr = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgStr);
            }
            GlideApp.with(context).load(imgStr).placeholder(R.color.black).error(R.color.black).into(jzVideoPlayerStandard.thumbImageView);
        }

        if (newslist.getFlagStr() != null && !newslist.getFlagStr().equals("")) {
            // The flag and the relative publish time are joined with two spaces into one line.
            String str = newslist.getFlagStr() + "  " + TimeUtil.getTimeDifference(newslist.getPublishTime());
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            // The span covers index 0 to 1, so only the first character of the flag text takes the
            // color #cd020a.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            news_tag.setText(style);
        } else {
            // Without a flag, the tag shows only the relative time, and it stays empty when no
            // publish time is set.
            if (newslist.getPublishTime() != null) {
                news_tag.setText(TimeUtil.getTimeDifference(newslist.getPublishTime()));
            }
        }
        // The container is cleared before the read-count view is added, so it holds exactly one
        // child.
        news_tags_container.removeAllViews();
        PublicListNewsReadCountControl publicListNewsReadCountControl = new PublicListNewsReadCountControl(context);
        news_tags_container.addView(publicListNewsReadCountControl.setView(newslist));
        return v;
    }
}
