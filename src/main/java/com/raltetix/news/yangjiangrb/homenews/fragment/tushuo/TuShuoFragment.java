/*
 * Shows an image-news feed as a vertical RecyclerView whose header holds a horizontal strip of
 * focus pictures and a five-column grid of photographers. onCreateView builds the views and starts
 * three network requests; each response stores its parsed bean in a field and posts a message code
 * to the handler, which redraws the matching part. The feed is paged: sousuo(1) replaces the list
 * and records sid, while sousuo(2) appends the next page using that sid. The time of the last feed
 * response is kept in preferences under "tushuoshijian" so onResume can auto-refresh after thirty
 * minutes.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ReturnDrawableImage;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.TuShuoAdapter;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.PaiKeActivity;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.SheyingshiActivity;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.SheyingshiAdapter;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.TuShuoDetailsActivityNew;
import com.raltetix.news.yangjiangrb.homenews.model.sheyingshi.SheYingShiBean;
import com.raltetix.news.yangjiangrb.homenews.model.tushuo.TuShuoBean;
import com.raltetix.news.yangjiangrb.homenews.model.tushuo.lunbo.FocusPic;
import com.raltetix.news.yangjiangrb.homenews.model.tushuo.lunbo.TSLunBoBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class TuShuoFragment extends BaseAppFragment {
    /**
     * Holds the accumulated feed; later pages are appended to its page_data list, and message 2
     * hands that list to the adapter.
     */
    TuShuoBean tuShuoBean;
    /**
     * Set at the end of onCreateView and cleared by the first onResume, so that first resume skips
     * the staleness check.
     */
    boolean isInit;
    /**
     * Session id from the most recent first-page response, sent with every follow-up page request.
     */
    String sid;

    LinearLayout tushuo;

    FrameLayout loading;
    RecyclerView recyclerView;
    TuShuoAdapter adapter;
    /**
     * Message codes: 2 redraws the feed, 22 the photographer grid, 33 builds the focus strip.
     * Network callbacks only post a code, and this handler does the view work.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Once the fragment is detached, every case is skipped, because each one needs the
            // fragment's context, inflater or views.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    // Gives the adapter the whole accumulated list, first page plus appended
                    // pages, not just the newest page.
                    adapter.setDataList(tuShuoBean.getData().getResult().getPage_data());
                    adapter.notifyDataSetChanged();
                    break;
                case 22:
                    // Keeps at most five photographers, one row of the five-column grid; for
                    // example, 8 entries become indices 0 to 4.
                    if (sheyingShiBean.getPage_data().size() > 5) {
                        sheyingShiBean.setPage_data(sheyingShiBean.getPage_data().subList(0, 5));
                    }

                    sheyingshiAdapter.setBean(sheyingShiBean);
                    sheyingshiAdapter.notifyDataSetChanged();
                    break;
                case 33:
                    // 刷新lunbo
                    if (tsLunBoBean.getFocusPic().size() > 0) {
                        scrollLy.setVisibility(View.VISIBLE);
                    }

                    for (int j = 0; j < tsLunBoBean.getFocusPic().size(); j++) {
                        // A final copy of the index, so each click listener remembers its own
                        // picture.
                        final   int   position=j;
                        View view = getLayoutInflater().inflate(R.layout.tushuo_scrollitem, null);
                        ImageView imageView = view.findViewById(R.id.image);
                        TextView textView = view.findViewById(R.id.title);
                        imageView.setImageDrawable(ReturnDrawableImage.getDrawable(j, getContext()));
                        // Image URL is the photo static base URL joined with the picture's path
                        // after StringUrlUtil.checkSeparator processes it.
                        String IamgUrl = StringUrlUtil.ResUrl(UrlUtil.getPhotoWebStaticUrl(getContext()), StringUrlUtil.checkSeparator(((FocusPic) tsLunBoBean.getFocusPic().get(j)).getImage()));
                        GlideApp.with(getContext())
                                .load(IamgUrl)
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .centerCrop().dontAnimate()
                                .into(imageView);


                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), TuShuoDetailsActivityNew.class);
                                // The details screen receives the entire focus list as JSON plus
                                // the tapped index as a string; tapping the third picture sends
                                // "2".
                                intent.putExtra("dataListStr", JSON.toJSONString(tsLunBoBean.getFocusPic()));
                                intent.putExtra("index", String.valueOf(position));
                                startActivity(intent);
                            }
                        });
                        textView.setText(((FocusPic) tsLunBoBean.getFocusPic().get(j)).getTitle());
                        scrollLy.addView(view);
                    }
                    break;
            }
        }

    };
    private SmartRefreshLayout refreshLayout;
    LinearLayout image_container_id;
    TextView news_title;

    SheYingShiBean sheyingShiBean;
    SheyingshiAdapter sheyingshiAdapter;
    private JZVideoPlayerStandard jzVideoPlayer;

    LinearLayout scrollLy;


    /**
     * Wires the list header: the two entries open the photographer list and PaiKeActivity, the
     * grid gets its adapter, and the focus strip is emptied and hidden until message 33 fills it.
     */
    void initViewH(View view) {
        LinearLayout sheyingshi_more = view.findViewById(R.id.sheyingshi_more);
        sheyingshi_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SheyingshiActivity.class);
                intent.putExtra("title", "进驻摄影师");
                startActivity(intent);
            }
        });
        LinearLayout paike_textView = view.findViewById(R.id.paike);
        paike_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), PaiKeActivity.class);
                startActivity(intent);
            }
        });


        // Here recyclerView briefly refers to the header grid; onCreateView reassigns the same
        // field to the feed list right after this method returns.
        recyclerView = view.findViewById(R.id.recycle_view);
        sheyingshiAdapter = new SheyingshiAdapter(getContext());
        sheyingshiAdapter.setLayoutId(R.layout.public_20item1);
        // Five columns, matching the five-item trim done for message 22.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(sheyingshiAdapter);
        scrollLy = view.findViewById(R.id.scrollLy);
        scrollLy.removeAllViews();
        scrollLy.setVisibility(View.GONE);


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tushuo, container, false);
        View header = inflater.inflate(R.layout.header_tushuo, container, false);
        initViewH(header);

        loading = view.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new TuShuoAdapter(getContext());
        adapter.setHeaderView(header);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.refreshLayout);


        // Load-more requests the next page with the stored sid, and pull-to-refresh reloads the
        // first page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                sousuo(2);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                sousuo(1);
                // Closes the refresh header after two seconds, whether or not the response has
                // arrived.
                refreshLayout.finishRefresh(2000);
            }
        });

        sousuo(1);
        requestSheYingShi();
        requestLunbo();

        isInit = true;
        return view;
    }

    TSLunBoBean tsLunBoBean;


    @Override
    public void onResume() {
        // The resume that directly follows creation only clears the flag, because onCreateView has
        // just loaded everything.
        if (isInit) {
            isInit = false;
        } else {
            // 0 means no feed response has been saved yet, so no automatic refresh happens.
            long timer = (Long) SPUtils.get(getContext(), "tushuoshijian", 0L);
            if (timer != 0) {
                // 距上次加载超过30分钟则自动刷新
                if (System.currentTimeMillis() - timer > 30 * 60 * 1000) {
                    refreshLayout.autoRefresh();
                }
            }

        }
        super.onResume();
    }

    /**
     * The focus-picture URL comes from SubjectCodeQueryUtil. A failure is only logged and leaves
     * the strip hidden.
     */
    void requestLunbo() {
        String lundaourl = SubjectCodeQueryUtil.getPhotoWebFocusUrl(getContext());
        Commrequest.getTpLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String message) {
                Log.d("bug", "json=" + message);
            }

            @Override
            public void onResponse(BaseJsonBean response, int method) {
                Log.d("bug", "json=" + response.object);
                tsLunBoBean = JSON.parseObject(response.object, TSLunBoBean.class);
                handler.sendEmptyMessage(33);
            }
        }, lundaourl);
    }


    //进驻摄影师
    void requestSheYingShi() {
        // The photographer URL is read from a JSON config cached in preferences, not from a fixed
        // address.
        String json = (String) SPUtils.get(getContext(), "photowebSubjectIndex", "");
        Log.d("bug", "json=" + json);
        JSONObject jsonObject = JSON.parseObject(json);
        // With no cached config or no "index" object, the request is skipped and the grid stays
        // empty.
        if (jsonObject == null) {
            return;
        }
        JSONObject index = jsonObject.getJSONObject("index");
        if (index == null) {
            return;
        }
        // The "photographer_list" value is used directly as the request URL.
        String data = index.getString("photographer_list");
        Log.d("bug", "url=" + data);
        Commrequest.getTpLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String message) {
                Log.d("bug", "json=" + message);
            }

            @Override
            public void onResponse(BaseJsonBean response, int method) {
                Log.d("bug", "json=" + response.object);
                sheyingShiBean = JSON.parseObject(response.object, SheYingShiBean.class);
                handler.sendEmptyMessage(22);
            }
        }, data);
    }


    /**
     * param 1 loads the first page and resets paging; any other value fetches the next page. The
     * URL is the photo static base URL, then the picture path, then the optional sid suffix.
     */
    void sousuo(final int param) {
        // Only follow-up pages carry sid, set by the last first-page load (null if none came in).
        String parama = param == 1 ? "" : "&sid=" + sid;
        String url = SubjectCodeQueryUtil.getTuPianUrl(getContext());
        String datatmp = StringUrlUtil.ResUrl(UrlUtil.getPhotoWebStaticUrl(getContext()), url);
        Commrequest.getJsonData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String message) {
                Log.d("json=", message);
                // A failure hides the spinner and ends the load-more, and the list keeps whatever
                // it already shows.
                loading.setVisibility(View.GONE);
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onResponse(BaseJsonBean response, int method) {
                // A response that arrives after detaching is dropped before preferences or views
                // are touched.
                if (getActivity() == null) {
                    return;
                }
                Log.d("json=", response.object);
                // The timestamp is saved for every response that arrives while attached, before
                // the code is checked.
                SPUtils.put(getContext(), "tushuoshijian", System.currentTimeMillis());
                final TuShuoBean tmp = JSON.parseObject(response.object, TuShuoBean.class);
                // Only the code "success" is accepted; anything else shows a toast and leaves the
                // data unchanged.
                if (!tmp.getCode().equals("success")) {
                    ToastUtils.show(getContext(), "网络请求失败", 1000);
                    refreshLayout.finishLoadMore();
                    loading.setVisibility(View.GONE);
                } else {
                    if (param == 1) {
                        tuShuoBean = tmp;
                        sid = tuShuoBean.getData().getSid();
                        // Fewer than 10 items marks the last page; 7 items disables load-more. A
                        // full page of 10 calls setNoMoreData(false), which re-enables load-more
                        // after an earlier last page.
                        if (tmp.getData().getResult().getPage_data().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                    } else {
                        // Appends to the list already held in tuShuoBean, so the adapter's data
                        // grows in place; with no first page held, this page becomes the list.
                        if (tuShuoBean == null) {
                            tuShuoBean = tmp;
                            sid = tuShuoBean.getData().getSid();
                        } else {
                            tuShuoBean.getData().getResult().getPage_data().addAll(tmp.getData().getResult().getPage_data());
                        }

                        // The same 10-item threshold is applied to the appended page alone, not to
                        // the accumulated total.
                        if (tmp.getData().getResult().getPage_data().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    loading.setVisibility(View.GONE);

                    // The feed is redrawn through message 2, not from inside the callback.
                    handler.sendEmptyMessage(2);
                }

            }
        }, datatmp + parama);
    }
}
