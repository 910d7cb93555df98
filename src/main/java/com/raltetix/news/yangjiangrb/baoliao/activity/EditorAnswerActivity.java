/*
 * Shows one disclosure item together with the editor's answer and the list of answers. onCreate
 * reads the item from the "baoliaobean" extra, sets up the views and a recall dialog presenter
 * bound to the item id, registers a broadcast receiver, then fetches the data with
 * Commrequest.getEditorAnswer. The response fills the editor text and time, the item's text and
 * first thumbnail, and refills the answer list that the adapter shares. Each matching broadcast
 * triggers the same fetch again with the stored id, and the receiver is unregistered in onDestroy.
 */
package com.raltetix.news.yangjiangrb.baoliao.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaoliaoBean;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.baoliao.adapter.MineBaoliaoEditorRecycleAdapter;
import com.raltetix.news.yangjiangrb.baoliao.comment.RecallEditorDialogPresenter;
import com.raltetix.news.yangjiangrb.baoliao.model.AnswerBean;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class EditorAnswerActivity extends BaseAppActivity implements View.OnClickListener {
    private BaoliaoBean baoliaoBean;
    private ImageView nav_back;
    private XRecyclerView mRecyclerView;
    private MineBaoliaoEditorRecycleAdapter adpter;
    /**
     * The same list instance is handed to the adapter, and getData changes it in place before
     * notifying. If it were reassigned, the adapter would keep showing the old list.
     */
    private ArrayList<AnswerBean> ansList = new ArrayList<>();
    private TextView editor_content, image_content, editor_time;
    private ImageView image;
    private String memberLogo;

    public static final String EDIORREFRSH = "com.tbimage.editorrefresh";
    private EditorAnswerActivity.RefreshEditorBroadcastReceiver imageBroadcastReceiver;
    /**
     * Copied from the bean before initView, because the recall presenter is built with this id
     * there and the receiver refetches with it.
     */
    private String id;
    private TextView recall;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 21 and 22: clears the translucent bar flags, lets the layout draw behind the
        // status bar and paints that bar #cd020a.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.parseColor("#cd020a"));
        }
        // Runs on every version and replaces the whole visibility value set above. The light
        // status bar flag only has an effect on API 23 and above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.editor_answer);
        // Needs setContentView to have run first; the first child of the content frame is what
        // InitSystemBar adjusts.
        View statusBarView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        InitSystemBar.initSystemBar(this, statusBarView);
        // The extra must be present, because its id is read straight away and a missing bean
        // throws here.
        baoliaoBean = (BaoliaoBean) getIntent().getSerializableExtra("baoliaobean");
        id = baoliaoBean.id;
        // Order matters: views must exist before getData, whose callback writes to them, and the
        // receiver must be registered before any refresh broadcast can be handled.
        initView();
        registerBroadcastReceiver();
        getData(baoliaoBean.id);
    }

    private void initView() {
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Pull-to-refresh and load-more are both off, so the list changes only through getData.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        adpter = new MineBaoliaoEditorRecycleAdapter(this, ansList);
        mRecyclerView.setAdapter(adpter);
        editor_content = (TextView) findViewById(R.id.editor_content);
        image = (ImageView) findViewById(R.id.image);
        image_content = (TextView) findViewById(R.id.image_content);
        editor_time = (TextView) findViewById(R.id.editor_time);
        recall = (TextView) findViewById(R.id.recall);
        // A recall click goes through CommDialogClass to the presenter's showCommDialog; the null
        // checks keep a click before setup from failing.
        mCommDialogView = new CommDialogClass();
        mCommPresenter = new RecallEditorDialogPresenter(this, (CommDialogClass) mCommDialogView, id);
        recall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCommDialogView) {
                    mCommDialogView.showCommDialog();
                }
            }
        });
    }

    private ICommDialogView mCommDialogView = null;
    private RecallEditorDialogPresenter mCommPresenter = null;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private class CommDialogClass implements ICommDialogView {

        @Override
        public void showCommDialog() {
            if (null != mCommPresenter) {
                mCommPresenter.showCommDialog();
            }
        }

        @Override
        public void hideCommDialog() {
            if (null != mCommPresenter) {
                mCommPresenter.dissmissCommDialog();
            }
        }
    }

    class RefreshEditorBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refetches the same item, so the answers shown are replaced with fresh server data.
            getData(id);
        }
    }


    private void registerBroadcastReceiver() {
        // Listens for the "com.tbimage.broadcasttest.LOGIN_NOTICE" action; any such broadcast
        // while this activity is alive reloads the page.
        IntentFilter intentFilter = new IntentFilter("com.tbimage.broadcasttest.LOGIN_NOTICE");
        imageBroadcastReceiver = new RefreshEditorBroadcastReceiver();
        registerReceiver(imageBroadcastReceiver, intentFilter);
    }

    private void getData(String baoliaoid) {
        Commrequest.getEditorAnswer(this, baoliaoid, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int Code) {
                // The top level holds the editor's content, createTime and answerList, while the
                // nested "bl" object holds the item's content, memberLogo and attachList.
                JSONObject json = JSON.parseObject(response.object);
                JSONObject jsb = json.getJSONObject("bl");
                editor_content.setText(json.getString("content"));
                image_content.setText(jsb.getString("content"));
                editor_time.setText(json.getString("createTime"));
                memberLogo = jsb.getString("memberLogo");
                JSONArray jSONArray = jsb.getJSONArray("attachList");
                // Only the first attachment's thumbnailUrl is shown. It is joined to the static
                // base URL through StringUrlUtil.checkSeparator, with the same default image used
                // while loading and on error.
                if (jSONArray.size() > 0) {
                    String attach = jSONArray.getJSONObject(0).getString("thumbnailUrl");
                    String url = UrlUtil.getStaticUrl(EditorAnswerActivity.this);
                    GlideApp.with(EditorAnswerActivity.this)
                            .load(url + StringUrlUtil.checkSeparator(attach))
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .centerCrop()
                            .dontAnimate()
                            .into(image);
                }
                JSONArray jsonArray = json.getJSONArray("answerList");
                // The old entries are cleared only when the new answerList is non-empty, so an
                // empty reply leaves the earlier answers on screen.
                if (jsonArray.size() > 0) {
                    ansList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each element is written back to a JSON string and parsed again into an
                        // AnswerBean.
                        JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                        String str = jsonObject.toJSONString();
                        AnswerBean ab = JSON.parseObject(str, AnswerBean.class);
                        ansList.add(ab);
                    }

                }
                // The logo is set before notifying, so rows bound again by the notify already see
                // it.
                adpter.setLogo(memberLogo);
                adpter.notifyDataSetChanged();
            }

            // Failures are ignored, so the views keep whatever they showed before.
            @Override
            public void onFailure(BaseJsonBean response, String message) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(imageBroadcastReceiver);
    }
}
