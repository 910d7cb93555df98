/*
 * Lists the columns the user has subscribed to, in subscription order. setData reads a cached JSON
 * index of all columns from shared preferences under "zwhIndex" and parses its "list" array. It
 * then keeps, for each saved subscription code, the first index entry with the same code. The kept
 * entries are appended to the list the adapter already holds, and the adapter is notified. The add
 * button opens the column search screen only when a network is available, and Back finishes the
 * screen.
 */
package com.raltetix.news.yangjiangrb.zwh.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.zwh.adapter.MyBookZWHMenuContentAdapter;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubjectIndexBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubscribeBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的聚阵 订阅
 */
    public class MyZWHBookActivity extends BaseAppActivity {
        private ImageView nav_back ;
        private TextView add_more_zwh ;
        private ListView xListView ;
        /**
         * Shared by reference with the adapter, so changes made here show after
         * notifyDataSetChanged without passing a new list.
         */
        private List<ZWHSubjectIndexBean> resultZwhSubIndexList = new ArrayList<>();
        private MyBookZWHMenuContentAdapter Adapter ;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#2a9ef5"));
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            setContentView(R.layout.activity_my_zwh_subscribtion );
            InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
            nav_back = (ImageView) findViewById(R.id.nav_back);
            add_more_zwh = (TextView) findViewById(R.id.add_more_zwh);
            nav_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            add_more_zwh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(NetWorkUtil.isNetworkAvailable(MyZWHBookActivity.this)){
                        Intent intent = new Intent(MyZWHBookActivity.this, JuZhenYiJiActivity.class);
                        startActivity(intent);
                    }else {
                        ToastUtils.showShort(MyZWHBookActivity.this,getResources().getString(R.string.no_net));
                    }
                }
            });
            // Must run before setData, which calls notifyDataSetChanged on the adapter created
            // here.
            initViews();
            setData();
        }

        private void initViews() {
            xListView = (ListView) findViewById(R.id.xListView);
            Adapter = new MyBookZWHMenuContentAdapter(MyZWHBookActivity.this,resultZwhSubIndexList);
            xListView.setAdapter(Adapter);
        }

        @Override
        public void onPause() {
            super.onPause();
            MobclickAgent.onPause(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            System.out.println("我的订阅");
            // onCreate has already filled the list once before the first onResume; clearing before
            // reloading keeps entries from doubling.
            resultZwhSubIndexList.clear();
            setData();
            MobclickAgent.onResume(this);
        }

        public void setData() {
            // Works only from the locally cached index; no request is made, so the list reflects
            // the index as last saved.
            String zwhIndex = (String) SPUtils.get(this,"zwhIndex","");
            BaseJsonBean baseJsonBean = JSON.parseObject(zwhIndex,BaseJsonBean.class);
            JSONObject zwhMessage = JSON.parseObject(baseJsonBean.object);
            JSONArray subjectArray = zwhMessage.getJSONArray("list");
            List<ZWHSubjectIndexBean> zwhSubjectIndexBeanList = new ArrayList<> ();
            for(int i = 0;i <  subjectArray.size(); i++){
                JSONObject subjectObj = (JSONObject) subjectArray.get(i);
                ZWHSubjectIndexBean zwhSubjectIndexBean = JSON.parseObject(subjectObj.toJSONString(),ZWHSubjectIndexBean.class);
                zwhSubjectIndexBeanList.add(zwhSubjectIndexBean);
            }
            List<ZWHSubscribeBean> zwhSubList = ZWHSubscribeUtil.getSubList(this);
            // The result follows subscription order, not index order. With subscriptions [B, A]
            // and an index of [A, B, C], the result is [B, A]. A subscription whose code is
            // missing from the index is skipped.
            for(int i=0; i<zwhSubList.size();i++){
                String codes = zwhSubList.get(i).code;
                for(int j=0; j<zwhSubjectIndexBeanList.size();j++){
                    String objcode = zwhSubjectIndexBeanList.get(j).code;
                    if(objcode.equals(codes)){
                        ZWHSubjectIndexBean zwhSubjectIndexBean = zwhSubjectIndexBeanList.get(j);
                        resultZwhSubIndexList.add(zwhSubjectIndexBean);
                        // Stops at the first match, so an index that repeats a code contributes
                        // only its first entry.
                        break;
                    }
                }
            }
            Adapter.notifyDataSetChanged();
        }
}
