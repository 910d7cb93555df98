/*
 * Pages horizontally through a serialized TuWenBean list, one item per screen, using a
 * PagerSnapHelper. The field position is shared by the scroll listener and the previous/next
 * buttons. Whichever side changes it also rewrites the "n/total" counter, so the label tracks both
 * swipes and taps.
 */
package com.raltetix.news.yangjiangrb.homenews.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.adapter.TuWenDetailAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.TuWenBean;

import java.util.List;

/**
 * Image-text detail: the pictures of the list one per page (extras "tuwenBeans", "position",
 * "totalCount"), with previous / next buttons and a "3/5" counter.
 */
public class TuWenDetailActivity extends BaseAppActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView textView;
    List<TuWenBean> tuWenBeans;
    /**
     * Current 0-based page. It is updated after a swipe settles and on every button step.
     */
    int position;
    private int totalCount;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuwen_detail);
        tuWenBeans = (List<TuWenBean>) getIntent().getSerializableExtra("tuwenBeans");
        position = getIntent().getIntExtra("position", 0);
        // totalCount falls back to the size of the passed list when the extra is missing.
        totalCount = getIntent().getIntExtra("totalCount", tuWenBeans.size());
        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.go).setOnClickListener(this);
        textView = (TextView) findViewById(R.id.textView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The snap helper makes each fling stop on exactly one page, which findSnapView later
        // reads back.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new TuWenDetailAdapter(this, tuWenBeans));
        recyclerView.scrollToPosition(position);
        // The addition runs before the string join, left to right: position 2 with totalCount 5
        // gives 3, then "3/5".
        textView.setText(position + 1 + "/" + totalCount);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // The page is read only once scrolling is idle, when the snapped view is final.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    // findSnapView can return null, for example when no child is laid out; the
                    // counter is then left unchanged.
                    if (snapView != null) {
                        position = layoutManager.getPosition(snapView);
                        textView.setText(position + 1 + "/" + totalCount);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.back:
                // At page 0 the previous button only shows a toast.
                if (position > 0) {
                    position = position - 1;
                    recyclerView.scrollToPosition(position);
                    textView.setText(position + 1 + "/" + totalCount);
                } else {
                    Toast.makeText(this, "第一张", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.go:
                // The upper bound is the size of the passed list, while the counter shows
                // totalCount; the two agree when the extra is absent.
                if (position < tuWenBeans.size() - 1) {
                    position = position + 1;
                    recyclerView.scrollToPosition(position);
                    textView.setText(position + 1 + "/" + totalCount);
                } else {
                    Toast.makeText(this, "最后一张", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
