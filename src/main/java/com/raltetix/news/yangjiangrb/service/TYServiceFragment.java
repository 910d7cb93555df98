/*
 * Shows a vertical list of services grouped into blocks. On every view creation it first renders
 * the blocks cached under the "services" preference key, if there are any, and then always
 * requests fresh data over the network. Both paths parse JSON into SingleBlockService blocks and
 * flatten them through toTransformDate into the shared mDate list, which holds a header entry per
 * block followed by rows of up to four services. That list is handed to ServiceAdapter and
 * redrawn. The inflated view is kept across onCreateView calls, and page start and end events are
 * reported on resume and pause.
 */
package com.raltetix.news.yangjiangrb.service;

import com.umeng.analytics.MobclickAgent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.adapter.ServiceAdapter;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.BaseServeBean;
import com.raltetix.news.entrys.ServeBean;
import com.raltetix.news.entrys.SingleBlockService;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class TYServiceFragment extends BaseAppFragment {

    @Nullable
    private View view;

    private RecyclerView rvList;

    private List<BaseServeBean> mDate;

    private ServiceAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls reuse it, so initView has already
        // created mAdapter and mDate before getDataLogic runs.
        if (view == null) {
            view = inflater.inflate(R.layout.service_fragment_new, null);
            initView(view);
        }
        // A reused view can still be attached to its previous container, and adding a child that
        // already has a parent throws, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView, so coming back to this fragment re-reads the cache and sends
        // a new request.
        getDataLogic();
        return view;
    }

    private void getDataLogic() {
        // The cached value is a whole BaseJsonBean JSON string whose object field holds the block
        // array; the default "" means nothing is cached.
        String ss = (String) SPUtils.get(getContext(), "services", "");
        if (ss != null && !ss.equals("")) {
            // show the cached data first, then refresh from the network
            BaseJsonBean jsonBean = JSON.parseObject(ss, BaseJsonBean.class);
            List<SingleBlockService> s = JSON.parseArray(jsonBean.object, SingleBlockService.class);
            toTransformDate(s);
            mAdapter.setData(mDate);
            mAdapter.notifyDataSetChanged();
            // The request is sent in both branches; the cache only decides whether something is
            // shown while it is pending.
            requestDate();
        } else {
            requestDate();
        }

    }

    private void initView(View view) {
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mDate = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);
        mAdapter = new ServiceAdapter(getActivity());
        mAdapter.setData(mDate);
        rvList.setAdapter(mAdapter);


    }

    // flattens the blocks into a header entry followed by rows of up to four services
    private void toTransformDate(List<SingleBlockService> list) {
        // Blocks with a null or empty service list are collected first and removed after the loop,
        // so the index loop is not disturbed; those blocks get no header. The caller's list is
        // changed in place.
        List<SingleBlockService> temp = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            SingleBlockService singleBlockService = list.get(i);
            if (singleBlockService.list == null || singleBlockService.list.size() == 0) {
                temp.add(singleBlockService);
            }
        }
        if (list != null) list.removeAll(temp);
        // mDate is the same list object the adapter was given in initView, so clearing and
        // refilling it replaces the adapter's content.
        mDate.clear();
        if (list != null) {
            for (SingleBlockService block : list) {
                mDate.add(new BaseServeBean(block.key));
                int size = block.list.size();
                SingleBlockService single = null;
                for (int k = 0; k < size; k++) {
                    ServeBean serveBean = block.list.get(k);
                    // A new row starts at every multiple of four. For example, a block with 6
                    // services gives a header, then a row with services 0 to 3, then a row with
                    // services 4 and 5. Each row is a SingleBlockService without a key.
                    if (k % 4 == 0) {
                        single = new SingleBlockService();
                        List<ServeBean> tempList = new ArrayList();
                        tempList.add(serveBean);
                        single.list = tempList;
                        mDate.add(single);
                    } else {
                        // single is always set at k = 0, so inside a block this check only guards
                        // the first iteration's ordering.
                        if (single != null)
                            single.list.add(serveBean);

                    }

                }


            }
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart so the start and end events pair
        // up.
        MobclickAgent.onPageEnd("ServiceFragment");
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ServiceFragment");
    }

    private void requestDate() {

        Commrequest.services(getContext(), "services", new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int code) {
                // Rebuilds the list exactly as the cache path does; onFailure does nothing, so a
                // failed request leaves whatever is already shown.
                List<SingleBlockService> s = JSON.parseArray(response.object, SingleBlockService.class);
                toTransformDate(s);
                mAdapter.setData(mDate);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(BaseJsonBean obj, String jsonStr) {
            }
        });

    }



}
