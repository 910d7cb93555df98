/*
 * Shows a title from the "title" extra and a RecyclerView of TouTiaoListBean parsed from the
 * "list" JSON extra. Tapping an item calls open, which chooses the target screen by the item's
 * listType. open also passes the item's URL, either relative or joined to the static base URL,
 * depending on the screen. Every intent it builds also carries the item's id.
 */
package com.raltetix.news.yangjiangrb.homenews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Plain list page of items handed over as a JSON array (extras "list" and "title"), e.g. "热门资讯".
 * A tap opens the screen the item's listType names.
 */
public class JsonListActivity extends BaseAppActivity {
    private List<TouTiaoListBean> tbList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.json_list_layout);
        ((TextView) findViewById(R.id.list_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list parsed here is the same one handed to the adapter and indexed in the click
        // handler, so positions line up.
        tbList = JSON.parseArray(getIntent().getStringExtra("list"), TouTiaoListBean.class);
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        MultipleItemQuickAdapter adapter = new MultipleItemQuickAdapter(this, tbList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                open(tbList.get(position));
            }
        });
        recyclerview.setAdapter(adapter);
    }

    private void open(TouTiaoListBean bean) {
        String listType = bean.getListType();
        // A leading "/" is dropped so the path can follow the static base URL. For example,
        // "/news/12.json" becomes "news/12.json".
        String url = StringUrlUtil.checkSeparator(bean.getUrl());
        Intent intent;
        // listType "5" opens the topic screen with the relative JSON path.
        if (listType.equals("5")) {
            intent = new Intent(this, ZhuanTiActivity.class).putExtra("jsonUrl", url);
        } else if (listType.equals("7")) {
            // listType "7" opens the photo detail with the full static URL, built as base plus the
            // relative path.
            intent = new Intent(this, NewsPhotoDetailActivity.class).putExtra("imgs", UrlUtil.getStaticUrl(this) + url);
        } else if (listType.equals("8")) {
            // listType "8" copies the item's video fields into a ZhiBoBean. The cover is the first
            // of images when that list is non-empty, otherwise the single image field.
            ZhiBoBean video = new ZhiBoBean();
            video.id = bean.getId();
            video.sourceId = bean.getSourceId();
            video.image = bean.getImages().size() > 0 ? bean.getImages().get(0) : bean.getImage();
            video.title = bean.getTitle();
            video.shortTitle = bean.getShortTitle();
            // description is filled from shortTitle as well.
            video.description = bean.getShortTitle();
            video.videoType = bean.getVideoType();
            video.videoUrl = bean.getVideoUrl();
            // videoType "2" goes to VideoPlayerActivity and "3" to ImageTextPlayerActivity. Any
            // other value goes to VideoLiveAndReviewActivity.
            Class<?> cls = video.videoType.equals("2") ? VideoPlayerActivity.class
                    : video.videoType.equals("3") ? ImageTextPlayerActivity.class : VideoLiveAndReviewActivity.class;
            intent = new Intent(this, cls).putExtra("video", video);
        } else if (listType.equals("9")) {
            // listType "9" opens the web page with the relative URL under "web".
            intent = new Intent(this, WebUrlActivity.class).putExtra("web", url);
        } else if (listType.equals("10")) {
            // listType "10" passes the relative URL itself as the "code" extra.
            intent = new Intent(this, ZWHDetailActivity.class).putExtra("code", url);
        } else {
            // Every other listType opens the news detail, which gets both the full URL ("jsonUrl")
            // and the relative one ("endJsonUrl").
            intent = new Intent(this, YJNewsDetailActivity.class).putExtra("jsonUrl", UrlUtil.getStaticUrl(this) + url)
                    .putExtra("endJsonUrl", url);
        }
        // The id extra is added last, so every branch gets it.
        startActivity(intent.putExtra("id", bean.getId()));
    }
}
