/*
 * Shows search results for the "SearchKey" argument. Each onCreateView clears the result list and
 * scans the JSON index cached under "zwhIndex". It keeps each entry whose name shares at least one
 * character with the key. A handler message then shows the ListView and refreshes the adapter when
 * there are matches, or hides the list when there are none. resultList applies the same filter to
 * a response from Commrequest.getZWHIndex.
 */
package com.raltetix.news.yangjiangrb.zwh.fragment;

import com.umeng.analytics.MobclickAgent;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.zwh.adapter.TYZWHMenuContentAdapter;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubjectIndexBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/***
 * 搜索结果
 *
 */
public class SearchZWHResultFragment extends Fragment {
    private View rootView;// 缓存Fragment view
    private ListView newsListview;
    private Context mContext;

    private String searchKey = "";
    /**
     * Result list shared with the adapter. It is filled in place, then handed over again in the
     * handler.
     */
    private List<ZWHSubjectIndexBean> zwhSubIndexList = new ArrayList<>();
    private TYZWHMenuContentAdapter slideAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getActivity();

        // The view is inflated only once. Later calls reuse it after detaching it from its
        // previous parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_result_zwh_zwh_fragment, null);
            initViews(rootView);

        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every onCreateView, even when the cached view is reused, so the results always
        // follow the current arguments.
        initDatas();

        return rootView;
    }


    private void initViews(View v) {
        newsListview = (ListView) v.findViewById(R.id.xListView);
        newsListview.setHeaderDividersEnabled(false);
        slideAdapter = new TYZWHMenuContentAdapter(getActivity(), zwhSubIndexList);
        newsListview.setAdapter(slideAdapter);
    }

    private void initDatas() {
        searchKey = getArguments().getString("SearchKey");
        // Clearing first keeps repeated onCreateView calls from adding the same matches again.
        zwhSubIndexList.clear();
        matchResult(searchKey);
    }


    /** 配对结果 */
    private void matchResult(String key) {
        String msg = (String) SPUtils.get(getActivity(), "zwhIndex", "");

        // The cache holds a wrapper whose object field is JSON text, so it is parsed twice to
        // reach the "list" array.
        BaseJsonBean baseBean = JSON.parseObject(msg, BaseJsonBean.class);
        JSONObject object = JSON.parseObject(baseBean.object);
        JSONArray array = object.getJSONArray("list");
        for (int i = 0; i < array.size(); i++) {
            JSONObject json = (JSONObject)array.get(i);
            ZWHSubjectIndexBean subjectIndex = JSON.parseObject(json.toJSONString(), ZWHSubjectIndexBean.class);
            // An entry matches as soon as any one character is shared. Key "ab" matches the name
            // "bc" through 'b'.
            Boolean contaiAll = filterByTreeSet(key,subjectIndex.name.toString());
            if(contaiAll){
                zwhSubIndexList.add(subjectIndex);
            }


        }
        // Sent even when nothing matched, so the handler can hide the list.
        handler.sendEmptyMessage(1);
    }


    private void resultList(final String searchKey) {
        Commrequest.getZWHIndex(getActivity(), "zwhIndex", new ResponseListener() {


            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int status) {
                // Only statuses 200 and 304 are processed. Matches are appended to whatever is
                // already in the list, without clearing it first.
                if (status == 200 || status == 304) {


                    JSONObject object = JSON.parseObject(baseJsonBean.object);
                    JSONArray array = object.getJSONArray("list");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject json = (JSONObject)array.get(i);
                        ZWHSubjectIndexBean subjectIndex = JSON.parseObject(json.toJSONString(), ZWHSubjectIndexBean.class);

                        Boolean contaiAll = filterByTreeSet(searchKey,subjectIndex.name.toString());
                        if(contaiAll){
                            zwhSubIndexList.add(subjectIndex);
                        }
                    }

                    handler.sendEmptyMessage(1);
                }

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errorMsg) {

            }
        });
    }


    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);
            // INVISIBLE hides the list but keeps its layout space, unlike GONE.
            if (zwhSubIndexList.size() > 0) {
                newsListview.setVisibility(View.VISIBLE);
                slideAdapter.setList(zwhSubIndexList);
            } else {
                newsListview.setVisibility(View.INVISIBLE);
            }
            slideAdapter.notifyDataSetChanged();

        }
    };

    /**
     * Returns true when any character of str1 also occurs in str2. For "abc" and "cat", matched is
     * {a, c}, so the result is true. For "ab" and "xy", matched is empty, so the result is false.
     * An empty str1 always gives false. Only the size of matched is checked, so the TreeSet
     * ordering does not change the result.
     */
    public boolean filterByTreeSet(String str1, String str2) {
        // 把str1中的字母按自然顺序存放
        TreeSet<Character> tree = new TreeSet<Character>();
        for (char ch : str1.toCharArray()) {
            tree.add(ch);
        }

        // 将str2中同时出现在str1里的字母存放在matched里
        TreeSet<Character> matched = new TreeSet<Character>();
        for (char ch : str2.toCharArray()) {
            if (tree.contains(ch)) {
                matched.add(ch);
            }
        }

        if (matched.size() != 0)
            return true;
        else
            return false;
    }




    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("searchZWH");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("searchZWH");
    }


}
