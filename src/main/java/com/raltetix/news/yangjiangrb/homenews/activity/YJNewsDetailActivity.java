/*
 * Fetches one article's JSON from jsonUrl, fills the title and the source/time line, and renders
 * the body in a WebView, wrapped with the head and footer from the config. Once the article
 * arrives, setNews hands the like, share and comment widgets to DianZhanInstance, fetches the
 * collect state and count, and builds the vote block. All of these therefore wait for a successful
 * load. Collecting, cancelling and voting each post to the server and change the view only in
 * their success callbacks. The loading overlay doubles as the retry button until the article is
 * shown.
 */
package com.raltetix.news.yangjiangrb.homenews.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.common.configModle.ContentHtmlHead;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CancelCollectionedStoryModel;
import com.raltetix.news.httpModel.CollectionStoryModel;
import com.raltetix.news.httpModel.SubmitVoteModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.AssertFileController;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.DianZhanInstance;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.apputils.ZengJiaReDu;
import com.raltetix.news.yangjiangrb.homenews.model.NewsDetail;
import com.raltetix.news.yangjiangrb.homenews.model.VoteBean;
import com.raltetix.news.yangjiangrb.homenews.view.VoteItemBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情：正文放在 WebView 里（套上 config.contentHtmlHead 的 head/footer），字号取 SP "textSize"，
 * 正文下有投票；底部栏评论、点赞、分享和计数交给 DianZhanInstance，收藏在这里。
 * 各列表带 jsonUrl（稿件 JSON 的完整地址）、endJsonUrl（相对路径）和 id 打开它。
 */
public class YJNewsDetailActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * id comes from the intent and is used for comments, collection, the user state and the close
     * event. sourceId is known only after the article loads.
     */
    private String jsonUrl, id, sourceId;
    private NewsDetail newsDetail;
    private TextView news_title, news_info, comment_count, like_count, collect_count, news_comment, vote_title, vote_submit, refresh;
    private ImageView like_good, collect, share_news, goto_comment;
    private WebView news_web;
    private LinearLayout vote_layout;
    private RadioGroup vote_items;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    /**
     * One button per vote item, in item order, each tagged with its VoteItemBean. Both submitVote
     * and the count display read this list.
     */
    private List<CompoundButton> voteButtons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yj_news_detail);
        jsonUrl = getIntent().getStringExtra("jsonUrl");
        id = getIntent().getStringExtra("id");
        news_title = findViewById(R.id.news_title);
        news_info = findViewById(R.id.news_info);
        news_web = findViewById(R.id.news_web);
        vote_layout = findViewById(R.id.vote_layout);
        vote_title = findViewById(R.id.vote_title);
        vote_items = findViewById(R.id.vote_items);
        vote_submit = findViewById(R.id.vote_submit);
        loading = findViewById(R.id.loading);
        loading_progress = findViewById(R.id.loading_progress);
        refresh = findViewById(R.id.refresh);
        news_comment = findViewById(R.id.news_comment);
        goto_comment = findViewById(R.id.goto_comment);
        comment_count = findViewById(R.id.comment_count);
        like_good = findViewById(R.id.like_good);
        like_count = findViewById(R.id.like_count);
        collect = findViewById(R.id.collect);
        collect_count = findViewById(R.id.collect_count);
        share_news = findViewById(R.id.share_news);
        findViewById(R.id.nav_back).setOnClickListener(this);
        goto_comment.setOnClickListener(this);
        collect.setOnClickListener(this);
        vote_submit.setOnClickListener(this);
        loading.setOnClickListener(this);
        // 字号：设置页存 14/17/20，17 为标准
        news_web.getSettings().setTextZoom((int) SPUtils.get(this, "textSize", 17) * 100 / 17);
        getNews();
    }

    private void getNews() {
        // Runs on every call, including retries from the overlay, so the spinner replaces the
        // refresh text.
        loading_progress.setVisibility(View.VISIBLE);
        refresh.setVisibility(View.GONE);
        Commrequest.getJson(this, jsonUrl, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int code) {
                setNews(bean.object);
            }

            @Override
            public void onFailure(BaseJsonBean bean, String msg) {
                // 请求失败时用缓存的稿件，没有缓存就显示重新加载
                if (bean != null && bean.object != null) {
                    setNews(bean.object);
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setNews(String str) {
        // The same JSON is parsed twice: as a raw JSONObject for DianZhanInstance, and as
        // NewsDetail for the typed fields read below.
        JSONObject news = JSON.parseObject(str);
        newsDetail = JSON.parseObject(str, NewsDetail.class);
        sourceId = newsDetail.sourceId;
        news_title.setText(newsDetail.title);
        // The source, two spaces, then publishTime; publishTime alone when source is null.
        news_info.setText((newsDetail.source != null ? newsDetail.source + "  " : "") + newsDetail.publishTime);
        // Prefers the config saved under SP key "config" and falls back to config.json in the
        // assets.
        String config = (String) SPUtils.get(this, "config", AssertFileController.getAssetsDataFromJson("config.json", this));
        ContentHtmlHead html = JSON.parseObject(config, ConfigBean.class).getContentHtmlHead();
        // The static base URL lets relative links and images inside the body resolve.
        news_web.loadDataWithBaseURL(UrlUtil.getStaticUrl(this), html.head + newsDetail.text + html.footer, "text/html", "utf-8", null);
        new DianZhanInstance(this).setToolKit(news, like_good, like_count, share_news, comment_count, news_comment, null);
        // Runs after sourceId is assigned above, because getCollectInfo checks it.
        getCollectInfo();
        setVote(newsDetail.vote);
        // The overlay is hidden only after everything else is set; until then, a tap on it calls
        // getNews again.
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                onBackPressed();
                break;
            case R.id.loading:
                getNews();
                break;
            case R.id.goto_comment:
                // Opening comments is ignored until the article has loaded.
                if (newsDetail != null) {
                    Intent intent = new Intent(this, NewsCommentActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("sourceId", sourceId);
                    startActivity(intent);
                }
                break;
            case R.id.collect:
                // 收藏要登录
                if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                } else if (collect.isSelected()) {
                    cancelCollectNews();
                } else {
                    collectNews();
                }
                break;
            case R.id.vote_submit:
                submitVote();
                break;
        }
    }

    /**
     * 收藏状态（登录时）和收藏数
     */
    private void getCollectInfo() {
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            Commrequest.getNewsUserState(this, id, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean bean, int code) {
                    // The icon is selected only when collectionStatus is exactly "1"; any other
                    // value leaves it unselected.
                    collect.setSelected("1".equals(JSON.parseObject(bean.object).getString("collectionStatus")));
                }

                @Override
                public void onFailure(BaseJsonBean bean, String msg) {
                }
            });
        }
        // 计数文件按 sourceId 存放，没有 sourceId 的稿件不取（同 DianZhanInstance）
        if (sourceId != null && !sourceId.equals("")) {
            Commrequest.getGOOdCommentCount(this, sourceId, id, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean bean, int code) {
                    String count = JSON.parseObject(bean.object).getString("collectionCount");
                    // A count of "0" is shown as empty text.
                    collect_count.setText("0".equals(count) ? "" : count);
                }

                @Override
                public void onFailure(BaseJsonBean bean, String msg) {
                }
            });
        }
    }

    private void collectNews() {
        CollectionStoryModel model = new CollectionStoryModel();
        model.token = BaseApp.getToken();
        model.story_id = id;
        Commrequest.collectionStory(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int code) {
                collect.setSelected(true);
                String count = collect_count.getText().toString();
                // The count is updated locally without a refetch: "" becomes "1", and "5" becomes
                // "6".
                collect_count.setText(count.equals("") ? "1" : String.valueOf(Integer.parseInt(count) + 1));
            }

            @Override
            public void onFailure(BaseJsonBean bean, String msg) {
                ToastUtils.showShort(YJNewsDetailActivity.this, msg);
            }
        });
    }

    private void cancelCollectNews() {
        CancelCollectionedStoryModel model = new CancelCollectionedStoryModel();
        model.story_id = id;
        Commrequest.cancelSingeCollection(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int code) {
                collect.setSelected(false);
                // Decremented locally in the same way: "5" becomes "4".
                String count = collect_count.getText().toString();
                // 数为 0 时显示空
                collect_count.setText(count.equals("") || count.equals("1") ? "" : String.valueOf(Integer.parseInt(count) - 1));
            }

            @Override
            public void onFailure(BaseJsonBean bean, String msg) {
                ToastUtils.showShort(YJNewsDetailActivity.this, msg);
            }
        });
    }

    /**
     * 投票：mode "1" 单选，否则多选；showResult "1" 时各选项后显示票数
     */
    private void setVote(VoteBean vote) {
        // Without a vote, the vote layout is left as it is.
        if (vote == null) {
            return;
        }
        vote_layout.setVisibility(View.VISIBLE);
        vote_title.setText(vote.title);
        // Clearing first keeps a repeated setNews, such as after a retry, from doubling the
        // options.
        vote_items.removeAllViews();
        voteButtons.clear();
        for (VoteItemBean item : vote.items) {
            // RadioButtons inside the RadioGroup exclude each other; CheckBoxes allow any number
            // to be checked.
            CompoundButton button = "1".equals(vote.mode) ? new RadioButton(this) : new CheckBox(this);
            button.setText(item.name);
            button.setTag(item);
            vote_items.addView(button);
            voteButtons.add(button);
        }
        // Called only after voteButtons is filled, since the response handler walks that list.
        getVoteInfo(vote);
    }

    private void getVoteInfo(final VoteBean vote) {
        Commrequest.getVoteInfo(this, vote.id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int code) {
                JSONObject status = JSON.parseObject(bean.object);
                // 未登录时是整个返回体，数据在 data 里
                if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
                    status = status.getJSONObject("data");
                }
                // Each label is rebuilt from item.name, so repeated refreshes don't stack
                // suffixes. fastjson getIntValue gives 0 for an id missing from items, so the
                // label reads, for example, "name  0票".
                if ("1".equals(vote.showResult)) {
                    JSONObject counts = status.getJSONObject("items");
                    for (CompoundButton button : voteButtons) {
                        VoteItemBean item = (VoteItemBean) button.getTag();
                        button.setText(item.name + "  " + counts.getIntValue(item.id) + "票");
                    }
                }
                // When the server reports voteStatus "1", the submit button is locked.
                if ("1".equals(status.getString("voteStatus"))) {
                    vote_submit.setText("已投票");
                    vote_submit.setEnabled(false);
                }
            }

            @Override
            public void onFailure(BaseJsonBean bean, String msg) {
            }
        });
    }

    private void submitVote() {
        if (!BaseApp.isLogin()) {
            startActivity(new Intent(this, UserLoginActivity.class));
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (CompoundButton button : voteButtons) {
            if (button.isChecked()) {
                // The checked item ids are joined with commas, with no comma at the start: checked
                // ids 12 and 15 give "12,15".
                ids.append(ids.length() > 0 ? "," : "").append(((VoteItemBean) button.getTag()).id);
            }
        }
        if (ids.length() == 0) {
            ToastUtils.showShort(this, "请选择投票选项");
            return;
        }
        SubmitVoteModel model = new SubmitVoteModel();
        // newsDetail is set whenever vote buttons exist, because they are only built from inside
        // setNews.
        model.vote_id = newsDetail.vote.id;
        model.item_id_str = ids.toString();
        Commrequest.submitVote(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int code) {
                ToastUtils.showShort(YJNewsDetailActivity.this, "投票成功");
                // Reloads the counts and status, which also disables the button once the server
                // marks the vote as cast.
                getVoteInfo(newsDetail.vote);
            }

            @Override
            public void onFailure(BaseJsonBean bean, String msg) {
                ToastUtils.showShort(YJNewsDetailActivity.this, msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sent after the back handling, including from nav_back, which routes here; other ways of
        // finishing do not send it.
        ZengJiaReDu.startNews("close_story", id, new WeakReference<Context>(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share API so share flows started from this page
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics need onResume and onPause to be called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed explicitly when the activity goes away.
        news_web.destroy();
    }
}
