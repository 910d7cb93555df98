/*
 * Fragment that shows icon menu items in a five-column grid and selects the one whose code matches
 * the "code" argument. On the first onCreateView, initViews fills the list from a fixed JSON
 * array, but only when the "zwhSearchTypeList" preference holds a non-empty value. The handler
 * then refreshes the adapter. onActivityCreated runs after that and moves the selection to the
 * matching item. The root view is inflated once and reused when the view is created again.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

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

public class SheyingshiFragment extends Fragment {

    protected Logger log = LoggerFactory.getLogger();
    private View rootView;

    /**
     * 显示图标菜单的列表
     */
    private RecyclerView listView;
    private ZWHIconAdapter adapter;


    private ArrayList<ZWHMenuBean> zwhMenuList = new ArrayList<ZWHMenuBean>();

    /**
     * Passed to the adapter in its constructor, so items added here show up once the adapter is
     * notified.
     */
    private List<ZWHMenuSubjectBean> menuList = new ArrayList<>();

    private Context mContext;

    /**
     * 初始化fragment
     */
    private void initFragment() {

    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        listView = (RecyclerView) view.findViewById(R.id.listview);
        adapter = new ZWHIconAdapter(getActivity(), menuList);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 5);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        // Selection defaults to the first item before any items are added.
        adapter.setDefSelect(0);
        Object value = SPUtils.get(getActivity(), "zwhSearchTypeList", "");
        // A missing or empty preference leaves the grid empty and skips building the menu.
        if (value == null || value.equals("")) {
            return;
        }
        BaseJsonBean baseJsonBean = JSON.parseObject((String) value, BaseJsonBean.class
        );
        JSONObject jsonObject = JSON.parseObject(baseJsonBean.object);
        JSONArray ks = JSON.parseArray("[{\"code\":\"zwhtj\",\"icon\":\"zwh/class/icon/1560156863916_917497.png\",\"name\":\"张三\",\"zwhList\":[\"zwh_yjsw\"]},{\"code\":\"yj_gt\",\"icon\":\"\",\"name\":\"李四\",\"zwhList\":[\"yjjj\"]},{\"code\":\"yj_yc\",\"icon\":\"\",\"name\":\"王五\",\"zwhList\":[\"yjjy\"]}]");

        // Each array element is turned into a ZWHMenuSubjectBean by turning it back into JSON text
        // and parsing it again.
        for (int i = 0; i < ks.size(); i++) {
            ZWHMenuSubjectBean item;
                item = JSON.parseObject(ks.getJSONObject(i).toJSONString(
                ), ZWHMenuSubjectBean.class
                );
            menuList.add(item);

        }
        Log.d("bug", "jsonObject:"+JSON.toJSONString(menuList));
        // The adapter is notified through the handler, and only when at least one item was added.
        if(menuList.size()>0)
            handler.sendEmptyMessage(1);
    }

    /**
     * Stores the code in the fragment arguments, so it is read back in onActivityCreated after the
     * fragment is created.
     */
    public static SheyingshiFragment newInstance(String  code) {
          SheyingshiFragment fragment = new SheyingshiFragment();

        Bundle bundle = new Bundle();
        bundle.putString("code",code);

        fragment.setArguments(bundle);
        Log.d("bug","arguments code="+code);

        return fragment;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();//从activity传过来的Bundle

        if (bundle != null) {
             String code=bundle.getString("code");
            // The first item whose code matches is selected. If none matches, the selection stays
            // at 0 as set in initViews.
            for(int i=0;i<menuList.size();i++){
                if(code.equals(menuList.get(i).code)){
                    adapter.setDefSelect(i);
                    break;
                }

            }
            Log.d("bug","arguments != null");
        } else{
            adapter.setDefSelect(0);
        }

    }

    /**
     * Any message, whatever its what value, refreshes the whole grid.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        // The view is inflated and filled only once; later calls reuse it with its menu items
        // already loaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_juzhenlist, null);
            initFragment();
            initViews(rootView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so it is removed from the old container before being
        // returned to the new one.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the "ZWHList" analytics page that onResume started, so each page visit is closed.
        MobclickAgent.onPageEnd("ZWHList");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ZWHList");
    }

    /**
     * 回调接口
     */
    public interface KeyWordSeclctedListener {
        public void seclctKeyWord(String keyword);
    }


}
