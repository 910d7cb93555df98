/*
 * Binds a mixed list of life-section rows. Type 0 rows show a topic title, a news block and a
 * "more" link, and type 1 rows show a horizontal strip of recommendations. For a topic row,
 * convert passes the row's code and count to getLifeJson. That method looks up the topic's JSON
 * url in the local subject store, requests the list, keeps at most count entries and rebuilds the
 * row's container. The container's tag ties each answer to the row it was requested for, because
 * rows are recycled while requests are still pending.
 */
package com.raltetix.news.yangjiangrb.life;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHListBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHTJBean;
import com.raltetix.news.yangjiangrb.zwh.view.ZWHNewsViewTypeControl1;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultipleItemQuickLifeAdapter extends BaseMultiItemQuickAdapter<ZWHListBean, BaseViewHolder> {
    private Context context;
    private SubjectBeanManager subjectBeanManager;
    /**
     * Replaced by a new adapter each time a type 1 row is bound, so this field holds only the most
     * recently bound strip's adapter.
     */
    private LifeRecommendAdapter lifeRecommendAdapter ;
    public MultipleItemQuickLifeAdapter(Context context, List<ZWHListBean> data) {
        super(data);
        this.context=context;
        // Shared store that getLifeJson queries to map a topic code to its JSON url.
        subjectBeanManager =SubjectBeanManager.getInstance(context);
        // The view type of each item picks its layout: 0 maps to life_adapter_item_view and 1 to
        // life_adapter_item_view1, and convert handles the same two values.
        addItemType(0, R.layout.life_adapter_item_view);
        addItemType(1, R.layout.life_adapter_item_view1);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ZWHListBean item) {
        // Rows are recycled, so each bind re-sets the title, starts a new request and replaces the
        // click listener for the item now shown. Any other view type falls through the switch and
        // is left unbound.
        int code = helper.getItemViewType();
        switch (code){
            case 0://专题
                helper.setText(R.id.zwh_name,item.name);
                LinearLayout zwh_container = helper.getView(R.id.zwh_container);
                // The returned list is not read here; the container is filled from inside the
                // request callback.
                getLifeJson(item.code,zwh_container,item.count);
                TextView textView= helper.getView(R.id.zwh_more);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // item is final, so the listener opens the topic page with the code and
                        // name of the row it was bound with.
                        Intent intent=new Intent(context, LifeSubjectActivity.class);
                        intent.putExtra("code",item.code);
                        intent.putExtra("name",item.name);
                        context.startActivity(intent);
                    }
                });
                break;
            case 1://生活推荐
                List<ZWHTJBean> newsList = new ArrayList<>();
                newsList.clear();
                newsList=item.recommend;
                // A fresh adapter over item.recommend on each bind, so a recycled strip shows the
                // current row's entries rather than an earlier row's.
                lifeRecommendAdapter = new LifeRecommendAdapter(context,newsList);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                RecyclerView recyclerView = helper.getView(R.id.zwh_tj_recycle);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(lifeRecommendAdapter);
                lifeRecommendAdapter.notifyDataSetChanged();
                break;
        }
    }
    private List<TouTiaoListBean> getLifeJson(final String code, final LinearLayout zwh_container, final String count) {
        final List<TouTiaoListBean> ttlbList=  new ArrayList<>();
        // Takes the first stored row for the code. The code must have at least one stored row,
        // because get(0) on an empty result throws.
        String urlStr = ((SQLiteSubjectBean) subjectBeanManager.queryString(code).get(0)).getJsonUrl();
        // The cache file name is the topic code prefixed to the name derived from the url, so
        // topics whose urls end in the same file name still get separate names.
        String fileName = code + StringUrlUtil.getFileName(urlStr);
        // count must be decimal integer text; null or other text throws NumberFormatException
        // before any request is sent. A count of 0 builds the block from an empty list.
        final int size=Integer.parseInt(count);
        // Marks the container with the topic it is bound to now, so a late answer for an earlier
        // topic is not shown in it.
        zwh_container.setTag(code);
        Commrequest.getLifeNewsList(context, urlStr, fileName, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int webCode) {
                //专题新闻
                if (bean.object!=null&&!bean.object.equals("")){
                    JSONObject object= JSON.parseObject(bean.object);
                    JSONArray data=object.getJSONArray("page_data");
                    if(data!=null&& data.size()>0){
                        ttlbList.clear();
                        // Keeps at most size entries, in server order. With size 3 and 5 entries
                        // the first 3 are kept; with size 3 and 2 entries both are kept.
                        if(data.size()>=size){
                            for(int i=0;i<size;i++){
                                // Each entry is cast to JSONObject, turned back into JSON text and
                                // parsed into a TouTiaoListBean.
                                JSONObject jsonObject= (JSONObject) data.get(i);
                                String json = jsonObject.toJSONString();
                                TouTiaoListBean ls= JSON.parseObject(json,TouTiaoListBean.class);
                                ttlbList.add(ls);
                            }
                        }else {
                            for(int i=0;i<data.size();i++){
                                JSONObject jsonObject= (JSONObject) data.get(i);
                                String json = jsonObject.toJSONString();
                                TouTiaoListBean ls= JSON.parseObject(json,TouTiaoListBean.class);
                                ttlbList.add(ls);
                            }
                        }

                        // The tag is compared by identity with the code object stored before the
                        // request. Once the container has been rebound, its tag is the newer row's
                        // code object, so this answer is dropped.
                        if (zwh_container.getTag() != code) {
                            return;
                        }
                        // Clearing first keeps a single news block per container when the callback
                        // runs again for the same row.
                        zwh_container.removeAllViews();
                        ZWHNewsViewTypeControl1 control = new ZWHNewsViewTypeControl1(context);
                        View newsBlock = control.setView(ttlbList);
                        zwh_container.addView(newsBlock);
                    }
                }
            }

            @Override
            public void onFailure(BaseJsonBean bean, String error) {
                // Runs the same parsing as onResponse on any bean that comes with the failure, so
                // a failure that still carries page_data fills the block. With no bean or no body,
                // the container is left unchanged.
                if (bean!=null){
                    if (bean.object!=null&&!bean.object.equals("")){
                        JSONObject object= JSON.parseObject(bean.object);
                        JSONArray data=object.getJSONArray("page_data");
                        if(data!=null&& data.size()>0){
                            ttlbList.clear();
                            if(data.size()>=size){
                                for(int i=0;i<size;i++){
                                    JSONObject jsonObject= (JSONObject) data.get(i);
                                    String json = jsonObject.toJSONString();
                                    TouTiaoListBean ls= JSON.parseObject(json,TouTiaoListBean.class);
                                    ttlbList.add(ls);
                                }
                            }else {
                                for(int i=0;i<data.size();i++){
                                    JSONObject jsonObject= (JSONObject) data.get(i);
                                    String json = jsonObject.toJSONString();
                                    TouTiaoListBean ls= JSON.parseObject(json,TouTiaoListBean.class);
                                    ttlbList.add(ls);
                                }
                            }
                            if (zwh_container.getTag() != code) {
                                return;
                            }
                            zwh_container.removeAllViews();
                            ZWHNewsViewTypeControl1 control = new ZWHNewsViewTypeControl1(context);
                            View newsBlock = control.setView(ttlbList);
                            zwh_container.addView(newsBlock);
                        }
                    }
                }
            }
        });
        return ttlbList;
    }
}
