/*
 * Shows a single item passed in the bean extra as a JSON string: title, description, author icon
 * and name, an image pager with a counter, a video player with a cover picture, a comment button
 * and the like and share controls. onCreate sets the system bar look and inflates the layout. It
 * then calls initView to look up the views from the layout root and initData to fill them, and it
 * must keep that order because initData uses the fields initView sets. onPause releases every JZ
 * video so playback stops when the screen is left.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import com.squareup.picasso.Picasso;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.NavigateInstance;
import com.raltetix.news.widget.photoview.HackyViewPager;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.DianZhanInstance;
import com.raltetix.news.yangjiangrb.apputils.PhotoPagerAdapter;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsCommentActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

//视频详情页面
public class PaiKeShiPinDetailsActivity extends BaseAppActivity {
    TextView description;
    TextView title;
    TextView zuozhe;
    /**
     * Holds the activity so the anonymous listeners below can use it where this would mean the
     * listener.
     */
    Context that=this;

    private HackyViewPager mHackyViewPager;
    TextView picture_count;
    ImageView back_detailnews;
    ScrollView LyLayout;
    ImageView dianzan;
    TextView dianzanshu,pinglunshu;
    ImageView fenxiang,gotoComment;
    View pinglun;
    ImageView touxiang;
    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing JZ video whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }


    void initData() {

        NavigateInstance navigateInstance = new NavigateInstance();
        // The bean extra carries the whole item as JSON, and each later step reads from the parsed
        // object.
        String beanStr=navigateInstance.getStringExtra(this,"bean");
        Log.d("bug","beanStr="+beanStr);
        final JSONObject jsonObject =JSON.parseObject(beanStr);

        back_detailnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Log.d("bug", "onclick");
            }
        });
        JSONArray imageList= JSON.parseArray(jsonObject.getString("urlList"));

        // The null check skips pager and counter setup when no image list could be parsed.
        if (imageList != null) {
            mHackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Index 0 shows "1/N", matching the starting text set below.
                    picture_count.setText(position + 1 + "/" + imageList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            picture_count.setText("1/" + imageList.size());
            PhotoPagerAdapter adapter = new PhotoPagerAdapter(imageList, that);
            mHackyViewPager.setAdapter(adapter);
        }



        // The cover prefers titleImage; if that result is empty, headImage is tried instead.
        String imageUrl = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(this), jsonObject.getString("titleImage"));
        if (imageUrl.isEmpty()) {
            imageUrl = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(this), jsonObject.getString("headImage"));
        }

        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard)findViewById(R.id.videoplayer);
        // The videoUrl is passed as it comes, with an empty title and the normal, non-fullscreen
        // mode.
        jzVideoPlayerStandard.setUp(jsonObject.getString("videoUrl")
                , JZVideoPlayer.SCREEN_WINDOW_NORMAL,"");
        // The cover loads only when a URL exists, because Picasso rejects an empty path.
        if (!imageUrl.isEmpty()) {

            Picasso.with(this).load(imageUrl).into(jzVideoPlayerStandard.thumbImageView);
        }
        jzVideoPlayerStandard.setVisibility(View.VISIBLE);

        // The leading spaces indent the first line of the description.
        description.setText("         " + jsonObject.getString("description"));
        title.setText(jsonObject.getString("title"));
        gotoComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id=jsonObject.getString("id");
                String sourceId= jsonObject.getString("sourceId");
                // The comment screen opens only for a non-empty id, passing both id and sourceId.
                if((id!=null)&&(!id.equals(""))) {
                    Intent intent_comment = new Intent(that, NewsCommentActivity.class);
                    intent_comment.putExtra("id", id);
                    intent_comment.putExtra("sourceId", sourceId);
                    that.startActivity(intent_comment);
                }
            }
        });

        String icon = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(this), jsonObject.getString("icon"));

        // Shows a placeholder while the icon loads and the full logo if loading fails.
        GlideApp.with(this)
                .load(icon)
                .placeholder(R.mipmap.default_small_image)
                .error(R.mipmap.full_logo)
                .centerCrop()
                .dontAnimate()
                .into(touxiang);
        zuozhe.setText(jsonObject.getString("author"));

        DianZhanInstance dianZhanInstance = new DianZhanInstance(this);
        // Uses the toolkit form without a callback, so empty counts keep no placeholder labels
        // here.
        dianZhanInstance.setToolKit(jsonObject, dianzan, dianzanshu, fenxiang, pinglunshu,pinglun,null);
    }

    /**
     * Expects the root of the inflated layout; every field used by initData is assigned here.
     */
    void initView(View view) {
        mHackyViewPager = (HackyViewPager) view.findViewById(R.id.photo_viewpager);
        description = (TextView) view.findViewById(R.id.news_description);

        title = (TextView) view.findViewById(R.id.news_title);
        picture_count = (TextView) view.findViewById(R.id.picture_count);
        back_detailnews = (ImageView) view.findViewById(R.id.back_detailnews);
        LyLayout = (ScrollView) view.findViewById(R.id.LyLayout);
        dianzan = (ImageView) view.findViewById(R.id.like_good);
        dianzanshu = (TextView) view.findViewById(R.id.like_count);
        fenxiang = (ImageView) view.findViewById(R.id.share_news);
        pinglun=  view.findViewById(R.id.news_comment);
        pinglunshu = (TextView) view.findViewById(R.id.comment_count);
        gotoComment= (ImageView) view.findViewById(R.id.goto_comment);
        touxiang= (ImageView) view.findViewById(R.id.news_image);
        zuozhe= (TextView) view.findViewById(R.id.news_tag1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on API 21 and 22: clears the translucent bar flags, lets the window draw the bar
        // background and sets the status bar to black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < 23) {
            Window window = getWindow();
            // 清除半透明状态栏和导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            );
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 更新Flag
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // Applied on every version after the branch: the layout extends under the status bar and a
        // light status bar is requested.
        int flag_lock_screen = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        //浅色状态栏，布局延伸到状态栏下
        getWindow().getDecorView().setSystemUiVisibility(flag_lock_screen);
        setContentView(R.layout.item_paikeshipin_details1);
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        // The first child of android.R.id.content is the root of the layout just set.
        initView(contentView.getChildAt(0));


        // Runs last because it fills the views that initView just looked up.
        initData();
    }

}
