/*
 * Shows a paged two-column grid of items and keeps their like state from the server. Loading
 * starts with getFavoriteArray, which fetches the user's liked list with the token, stores it in
 * favoriteArrayStr and only then calls request(1). request fetches a page, appends
 * favoriteArrayStr as &id=, and adds &sid= for every page after the first. It merges the result
 * into paiKeBean, then sends message 2 so the handler pushes the held list to the adapter. Each
 * successful response stores a timestamp under "paikeshijian". onResume uses it to auto-refresh
 * when more than 30 minutes have passed. onActivityResult can replace the whole list from returned
 * JSON.
 */
package com.raltetix.news.yangjiangrb.zhuye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NavigateInstance;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.PaiKeShangChuanActivity;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean.Page_data;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean.PaiKeBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PaiKeListXiHuangFragment<T> extends BaseAppFragment {
    RecyclerView recyclerview;
    PaiKeXiHuangAdapter adapter;
    /**
     * The accumulated result; its page_data list is the one the adapter displays.
     */
    PaiKeBean paiKeBean;
    /**
     * Paging token taken from the first response stored into paiKeBean, sent as &sid= on load-more
     * requests.
     */
    String sid;
    List<T> list = new ArrayList<>();
    FrameLayout loading;
    /**
     * 刷新、加载布局
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Set at the end of onCreateView so the onResume that follows creation skips the staleness
     * check exactly once.
     */
    boolean isInit;
    ImageView canyu;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paike, null);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        recyclerview = view.findViewById(R.id.recycle_view);
        adapter = new PaiKeXiHuangAdapter(aContext, this);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);
        recyclerview.setItemViewCacheSize(20);
        recyclerview.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Any value other than 1 selects the load-more path, which adds &sid= and appends
                // to the held list.
                request(2);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getFavoriteArray();
                // Closes the refresh header after a 2000 ms delay, whatever the outcome of the
                // requests started above.
                refreshLayout.finishRefresh(2000);
            }
        });
        //先找点赞列表
        getFavoriteArray();
        canyu = (ImageView) view.findViewById(R.id.canyu);
        canyu.setVisibility(View.GONE);
        canyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NavigateInstance(getContext()).navigateToActivity(PaiKeShangChuanActivity.class);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the list moved toward later items.
                if (dy > 0) {
                    canyu.setVisibility(View.GONE);
                }
            }
        });
        isInit = true;
        return view;
    }

    @Override
    public void onResume() {
        if (isInit) {
            isInit = false;
        } else {
            // 0 is the default when no successful load has been recorded, and in that case no
            // refresh is attempted.
            long oldTime = (long) SPUtils.get(getContext(), "paikeshijian", 0l);
            if (oldTime != 0)
                if (System.currentTimeMillis() - oldTime > 1000 * 60 * 30) {
                    refreshLayout.autoRefresh();
                }
        }

        super.onResume();
    }

    String favoriteArrayStr;

    void getFavoriteArray() {
        String postFix = "?token=" + BaseApp.getToken();
        String action = "mobile/api/app/like/paikeList";
        String url = StringUrlUtil.ResUrl(UrlUtil.getApiUrl(getContext()), action);
        // Page 1 is requested only after this succeeds. On failure the loading overlay is
        // hidden.
        Commrequest.getJsonData(aContext, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                Log.d("bug","response="+JSON.toJSON(response.object).toString());
                JSONObject jsonObject = JSON.parseObject(response.object);
                // Expects a "data" object whose "data" entry is read as a string; this string
                // becomes the &id= value on every page request.
                favoriteArrayStr = jsonObject.getJSONObject("data").getString("data");
                request(1);
            }

            @Override
            public void onFailure(BaseJsonBean response, String error) {
                ToastUtils.show(aContext, "网络请求失败", 1000);
                loading.setVisibility(View.GONE);
            }
        }, url+postFix);
    }

    void request(final int from) {
        // Built by string concatenation, so if getFavoriteArray has not yet succeeded this reads
        // "&id=null".
        String postFix = "&id="+favoriteArrayStr;
        adapter.setSuffix(postFix);
        String specialPostFix = "";
        if(from ==1){
            specialPostFix = "";
        }else{
            specialPostFix = "&sid=" + sid;
        }
        String action = SubjectCodeQueryUtil.getPaiKeUrl(getContext());
        // Pages come from the static URL base, while the favourites list comes from the API base.
        String url = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(getContext()), action);
        Commrequest.getJsonData(aContext, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String error) {
                Log.d("json=", error);
                loading.setVisibility(View.GONE);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
                // Saved before the code check, so even a non-success reply resets the 30-minute
                // staleness clock.
                SPUtils.put(getContext(), "paikeshijian", System.currentTimeMillis());
                Log.d("json=", response.object);
                PaiKeBean paiKeBean1 = JSON.parseObject(response.object, PaiKeBean.class);
                // On a non-success code, the loading overlay is hidden and load-more is finished.
                if (!paiKeBean1.getCode().equals("success")) {
                    ToastUtils.show(aContext, "网络请求失败", 1000);
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishLoadMore();
                    return;
                }
                if(from ==1){
                    // Page 1 replaces the held result, discarding any pages appended earlier.
                    paiKeBean = paiKeBean1;
                    // Posts a plain String event, for example "xihuang=37" when total_count is 37.
                    EventBus.getDefault().post("xihuang="+paiKeBean1.getData().getResult().getTotal_count()+"");
                    sid = paiKeBean1.getData().getSid();
                    // A page shorter than 10 items ends paging. Example: 7 items disables
                    // load-more; 10 items re-enables it.
                    if(paiKeBean1.getData().getResult().getPage_data().size() <10){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
                        refreshLayout.setNoMoreData(false);
                    }
                }else{
                    // Later pages append to the page-1 list; with no page-1 result held, this page
                    // becomes the list.
                    if (paiKeBean == null) {
                        paiKeBean = paiKeBean1;
                        sid = paiKeBean1.getData().getSid();
                    } else {
                        paiKeBean.getData().getResult().getPage_data().addAll(paiKeBean1.getData().getResult().getPage_data());
                    }
                    if(paiKeBean1.getData().getResult().getPage_data().size() <10){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                }
                // Both success paths reach here: the overlay is hidden and what=2 asks the handler
                // to rebind the adapter.
                loading.setVisibility(View.GONE);
                handler.sendEmptyMessage(2);
            }
        }, url + specialPostFix + postFix);
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that built the
     * fragment. It overrides dispatchMessage directly, and only what == 2 has any effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 2) {
                // Hands the adapter the held list object itself, not a copy, together with the
                // current sid.
                adapter.setDataList(paiKeBean.getData().getResult().getPage_data(),sid);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("bug","有返回1");
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with result code 1002 counts. The "xxx" extra is parsed as a JSON
        // array that replaces the whole page_data list, so paiKeBean must already be loaded.
        if (requestCode == 1001 && resultCode == 1002) {
            List<Page_data> tempList = JSON.parseArray(data.getStringExtra("xxx"), Page_data.class);
            paiKeBean.getData().getResult().setPage_data(tempList);
            Log.d("bug","有返回");
           handler.sendEmptyMessage(2);
        }
    }
}
