/*
 * Shows the entries cached under "zwhIndex" as a five-column icon grid. When the code list cached
 * under "paiXuList" matches any entries, the grid follows that order. Data is loaded once,
 * together with the root view. A handler message then passes the final list to the adapter. After
 * the activity is created, the "code" argument chooses which cell is highlighted.
 */
package com.raltetix.news.yangjiangrb.zwh.fragment;

import common.logging.core.Logger;
import common.logging.core.LoggerFactory;
import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.zwh.adapter.ZWHIconAdapter;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHMenuBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHMenuSubjectBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class YJJuZhenFragment extends Fragment {

    protected Logger log = LoggerFactory.create();

    private RecyclerView listView;
    private ZWHIconAdapter adapter;

    private Context mContext;
    private View rootView;
    private ArrayList<ZWHMenuBean> zwhMenuList = new ArrayList<ZWHMenuBean>();
    private List<ZWHMenuSubjectBean> menuList = new ArrayList<ZWHMenuSubjectBean>();


    private void initFragment() {

    }

    private void initViews(View v) {
        listView = (RecyclerView) v.findViewById(R.id.listview);

        // Starts empty and receives the entries in the custom order. The adapter is first built on
        // this list, and the handler later replaces its data.
        ArrayList<ZWHMenuSubjectBean> menuSubjectBeens = new ArrayList<>();
        adapter = new ZWHIconAdapter(getActivity(), menuSubjectBeens);
        // Five spans per row, so with 12 entries the grid has three rows: 5, 5 and 2.
        GridLayoutManager sgm = new GridLayoutManager(getActivity(), 5);
        listView.setLayoutManager(sgm);
        listView.setAdapter(adapter);
        // Highlights the first cell before any data is loaded.
        adapter.setDefSelect(0);




        String json = (String) SPUtils.get(getActivity(), "zwhIndex", "");
        if (json!=null&&!json.equals("")) {
            // The cached text is a wrapper whose object field is JSON text, so it is parsed twice
            // to reach the "list" array.
            BaseJsonBean baseJsonBean = JSON.parseObject(json, BaseJsonBean.class);
            JSONObject object = JSON.parseObject(baseJsonBean.object);

            JSONArray array = object.getJSONArray("list");
            for (int i = 0; i < array.size(); i++) {

                JSONObject json1 = array.getJSONObject(i);
                ZWHMenuSubjectBean menuBean = JSON.parseObject(json1.toJSONString(), ZWHMenuSubjectBean.class);

                menuList.add(menuBean);
            }


            // A JSON array of codes giving the display order.
            String customItem = (String) SPUtils.get(getActivity(), "paiXuList", "");
            if(customItem!=""){
                JSONArray jsonArray=JSON.parseArray(customItem);

                // For each code in order, the first entry with that code is appended. For order
                // ["B","A"] and entries A, B, C, the result is [B, A], and C is left out. Codes
                // with no matching entry are skipped.
                for(int i=0;i<jsonArray.size();i++){
                    for(int j=0;j<menuList.size();j++){
                        if(jsonArray.get(i).equals(menuList.get(j).code)){
                            menuSubjectBeens.add(menuList.get(j));
                            break;
                        }
                    }
                }
            }


            // The ordered list replaces the full list only when it has at least one entry.
            // Otherwise the cached order is kept.
            if (!menuSubjectBeens.isEmpty()) {
                menuList = menuSubjectBeens;
            }
            // Deferring to the handler sets the adapter data after onCreateView returns. Nothing
            // is sent when no entries were read.
            if (menuList.size() > 0) {
                handler.sendEmptyMessage(1);
            }
        }

    }


    public static YJJuZhenFragment newInstance(String code) {

        YJJuZhenFragment fragment = new YJJuZhenFragment();

        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);

        Log.d("bug","arguments code="+code);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if(args != null){

            String code = args.getString("code");

            // menuList may now be the reordered list, so index i matches the cell's position in
            // the grid.
            for(int i=0;i<menuList.size();i++){
                if(code.equals(menuList.get(i).code)){
                    adapter.setDefSelect(i);
                    break;
                }
            }
            Log.d("bug","arguments != null");
        }
        else{
            adapter.setDefSelect(0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getActivity();


        // The view is built and the data read only on the first call. Later calls reuse the view,
        // so entries are not added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_juzhenlist, null);

            initFragment();
            initViews(rootView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    public interface KeyWordSeclctedListener {
        public void seclctKeyWord(String keyword);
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

    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);
            // Passes the final list to the adapter. This is the reordered list when the custom
            // order matched anything.
            adapter.setData(menuList);
            adapter.notifyDataSetChanged();


        }
    };
}
