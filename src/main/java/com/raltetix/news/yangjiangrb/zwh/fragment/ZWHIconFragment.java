/*
 * Lists index entries for a given sequence of codes. setData matches each code against the JSON
 * cached under "zwhIndex" and fills the list in the codes' order before redrawing. onCreateView
 * registers, once, an activity receiver for ZWHREFRSH. On each broadcast the receiver passes the
 * same list to the adapter again and refreshes it. onDestroy unregisters the receiver.
 */
package com.raltetix.news.yangjiangrb.zwh.fragment;

import com.umeng.analytics.MobclickAgent;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.zwh.adapter.TYZWHMenuContentAdapter;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubjectIndexBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZWHIconFragment extends Fragment {

    private View view;
    private ListView mListView;
    private TYZWHMenuContentAdapter Adapter;
    /**
     * The adapter is built on this same instance, and setData refills it in place.
     */
    private List<ZWHSubjectIndexBean> resultZwhSubIndexList = new ArrayList<>();
    public static final String ZWHREFRSH = "com.tbzwh.refresh";//广播接受信号
    private ZWHBroadcastReceiver zwhBroadcastReceiver;


    private void initView() {
        mListView = (ListView) view.findViewById(R.id.xListView);
        Adapter = new TYZWHMenuContentAdapter(getActivity(), resultZwhSubIndexList);
        mListView.setAdapter(Adapter);
    }

    /**
     * 注册广播接收器
     */
    private void registerBroadcastReceiver() {
        // new一个IntentFilter。接收"com.tbzwh.refresh"Action的广播
        IntentFilter intentFilter = new IntentFilter(ZWHREFRSH);
        //注册广播接收器（接收器和接收器的过滤器）
        zwhBroadcastReceiver = new ZWHBroadcastReceiver();
        // The receiver is registered on the activity rather than the fragment, so it stays active
        // until the unregister call in onDestroy.
        getActivity().registerReceiver(zwhBroadcastReceiver, intentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view and adapter are recreated on each call. The receiver field keeps registration
        // to a single time.
        view = inflater.inflate(R.layout.zwh_fragment, null);
        initView();
        if (zwhBroadcastReceiver == null) {
            registerBroadcastReceiver();
        }

        return view;
    }

    /**
     * 收到刷新广播后，刷新菜单内容列表
     */
    class ZWHBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Only rebinds and redraws; the list itself is left unchanged.
            Adapter.setList(resultZwhSubIndexList);
            Adapter.notifyDataSetChanged();


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(zwhBroadcastReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ZWHList");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ZWHList");
    }



    /**
     * Example: codes ["C","A","X"] with cached entries A, B and C give [C, A]. X has no entry and
     * is skipped.
     */
    public void setData(List<String> codeList){
        resultZwhSubIndexList.clear();
        // An empty input clears the list and redraws without reading the cache.
        if(codeList.size()==0){

            Adapter.notifyDataSetChanged();
            return;
        }

        String json = (String) SPUtils.get(getActivity(), "zwhIndex", "");
        // The cache holds a wrapper whose object field is JSON text, hence the two parse steps
        // before reading "list".
        JSONArray array = JSON.parseObject(JSON.parseObject(json, BaseJsonBean.class).object).getJSONArray("list");
        List<ZWHSubjectIndexBean> indexBeans = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = (JSONObject)array.get(i);
            ZWHSubjectIndexBean subjectIndex = JSON.parseObject(object.toJSONString(), ZWHSubjectIndexBean.class);
            indexBeans.add(subjectIndex);
        }

        // The outer loop keeps the order of codeList. The break takes only the first entry for
        // each code.
        for(int i=0;i<codeList.size();i++){

            String code = codeList.get(i);

            for(int j=0;j<indexBeans.size();j++){

                if(indexBeans.get(j).code.equals(code)){

                    ZWHSubjectIndexBean subjectIndex = indexBeans.get(j);
                    resultZwhSubIndexList.add(subjectIndex);

                    break;
                }
            }
        }



        Adapter.notifyDataSetChanged();
    }

}
