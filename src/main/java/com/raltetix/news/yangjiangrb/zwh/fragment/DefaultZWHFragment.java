/*
 * Shows a menu list next to a child ZWHFragment placed in content_frame, which lists the entries
 * of the chosen menu item. The first onCreateView reads the menu items from the JSON cached under
 * "zwhSearchTypeList". If it finds any, it posts a handler message. The handler refreshes the menu
 * and gives the child the zwhList of the item whose code equals the "code" argument, or of the
 * first item when none matches. Tapping a row moves the highlight and gives the child that row's
 * zwhList. The root view and loaded data are built once and reused when the view is recreated.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.zwh.adapter.TYZWHMenuAdapter;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHMenuBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHMenuSubjectBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DefaultZWHFragment extends Fragment {

    protected Logger log = LoggerFactory.create();

    private ListView listView;
    private TYZWHMenuAdapter adapter;
    /**
     * Child list fragment that receives code lists through setData. initFragment runs before
     * initViews, so this is set before any click or handler message can use it.
     */
    private ZWHFragment fragment;

    private Context mContext;
    private View rootView;
    private ArrayList<ZWHMenuBean> zwhMenuList = new ArrayList<ZWHMenuBean>();
    /**
     * Menu items in cached order. The adapter is built on this same list instance, so items added
     * here appear after notifyDataSetChanged.
     */
    private List<ZWHMenuSubjectBean> menuList = new ArrayList<ZWHMenuSubjectBean>();


    /**
     * commit() only schedules the transaction, so the child's view is created later on the main
     * thread rather than inside this call.
     */
    private void initFragment() {
        fragment = new ZWHFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).commit();
    }

    private void initViews(View v) {
        listView = (ListView) v.findViewById(R.id.listview);
        adapter = new TYZWHMenuAdapter(getActivity(), menuList);
        listView.setAdapter(adapter);
        // Highlights row 0 before any data is loaded, so the first row shows as selected by
        // default.
        adapter.setDefSelect(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap moves the highlight to the tapped row, redraws the menu, then shows that
                // row's code list in the child.
                adapter.setDefSelect(position);
                adapter.notifyDataSetChanged();
                fragment.setData(menuList.get(position).zwhList);

            }
        });


        // The empty-string default means nothing is cached, and the menu then stays empty.
        String json = (String) SPUtils.get(getActivity(), "zwhSearchTypeList", "");
        if (json!=null&&!json.equals("")) {
            // The cached text is a wrapper whose object field is itself JSON text, so it is parsed
            // twice: into BaseJsonBean, then into a JSONObject whose "list" array holds the menu
            // items.
            BaseJsonBean baseJsonBean = JSON.parseObject(json, BaseJsonBean.class);
            JSONObject object = JSON.parseObject(baseJsonBean.object);

            JSONArray array = object.getJSONArray("list");
            for (int i = 0; i < array.size(); i++) {

                JSONObject json1 = array.getJSONObject(i);
                // Each element is turned back into JSON text so fastjson can bind it to
                // ZWHMenuSubjectBean.
                ZWHMenuSubjectBean menuBean = JSON.parseObject(json1.toJSONString(), ZWHMenuSubjectBean.class);

                menuList.add(menuBean);
            }

            // Posting a message defers filling the child until the looper runs the handler, after
            // this onCreateView has returned. With no items no message is sent, and the child
            // keeps an empty list.
            if (menuList.size() > 0) {
                handler.sendEmptyMessage(1);
            }
        }

    }

    /**
     * Stores the code of the menu item to preselect. For example, newInstance("A") puts "code" ->
     * "A" in the arguments.
     */
    public static DefaultZWHFragment newInstance(String code) {

        DefaultZWHFragment fragment = new DefaultZWHFragment();

        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);

        Log.d("bug","arguments code="+code);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so menuList is already loaded here. If no
        // item's code matches, the highlight stays on row 0 as set in initViews.
        Bundle args = getArguments();
        if(args != null){

            String code = args.getString("code");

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


        // The view is inflated and the data loaded only once. Later calls reuse the view, so
        // menuList is not appended to a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_zwh_default, null);

            initFragment();
            initViews(rootView);
        }
        // A view that still has a parent cannot be added to another container, so the cached view
        // is detached from its old one first.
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

    /**
     * dispatchMessage is overridden, so this body runs for every message whatever its what value.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);
            adapter.notifyDataSetChanged();

            Bundle args = getArguments();
            if(args != null){

                String code = args.getString("code");
                boolean found = false;

                // For items with codes X and Y, argument "Y" shows Y's list, while argument "Z"
                // falls back to item 0. The fallback needs at least one item, which holds because
                // the message is only sent when menuList is non-empty.
                for(int i=0;i<menuList.size();i++){

                    if(code.equals(menuList.get(i).code)){
                        fragment.setData(menuList.get(i).zwhList);
                        found = true;

                        break;
                    }
                }
                if(!found){
                    fragment.setData(menuList.get(0).zwhList);
                }
                Log.d("bug","arguments != null");
            }
            else{
                fragment.setData(menuList.get(0).zwhList);
            }



        }
    };
}
