/*
 * Binds a mixed list of ZWHListBean rows in a RecyclerView, using one of two layouts chosen by the
 * item's view type. A type-0 row is a subscribed column: its name and icon are set, and a short
 * list of its articles is fetched over the network and drawn into a nested container. A type-1 row
 * shows the item's recommend list in a horizontal RecyclerView. Rows are recycled, so a stale
 * fetch could land in a container that now belongs to another row. Each bind therefore tags its
 * container with a fresh token, and a response is drawn only if that token is still there.
 */
package com.raltetix.news.yangjiangrb.zwh;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.adapter.ZWHRecommendAdapter;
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

public class MultipleItemQuickZWHAdapter extends BaseMultiItemQuickAdapter<ZWHListBean, BaseViewHolder> {

    /**
     * Used for image loading, inflating the article view, starting the detail activity and
     * fetching data, so it must be an Activity-capable context for startActivity to work without
     * extra flags.
     */
    private  Context context;
    private SubjectBeanManager subjectBeanManager ;
    /**
     * Replaced with a new adapter on every type-1 bind; it only ever refers to the most recently
     * bound recommend row.
     */
    private ZWHRecommendAdapter zwhRecommendAdapter ;

    public MultipleItemQuickZWHAdapter(Context context,List data) {
        super(data);
        this.context = context;
        subjectBeanManager = SubjectBeanManager.getInstance(context);
        // View type 0 maps to zwh_list_item_view1 and type 1 to zwh_list_item_view2; convert only
        // handles these two values, so any other item type binds nothing.
        addItemType(0,R.layout.zwh_list_item_view1);
        addItemType(1,R.layout.zwh_list_item_view2);
    }

    /**
     * 获取每个分类订阅文章内容
     */
    private List<TouTiaoListBean> getZWHJson(String code, LinearLayout zwh_container, String count) {
        // Returned to the caller at once while still empty; it is filled later on the request
        // callback, so the caller cannot read articles from the return value.
        final List<TouTiaoListBean> ttlbList = new ArrayList<>();
        List<SQLiteSubjectBean> subjectList = subjectBeanManager.queryString(code);
        // Requires the local subject store to hold at least one row for this code; the first row's
        // JSON URL is the one fetched.
        SQLiteSubjectBean subjectBean = subjectList.get(0);
        String apiUrl = subjectBean.getNewJson();
        // The cache key joins the column code with the URL's file name, so two columns whose URLs
        // share a file name still cache apart.
        final String cacheKey = code+ StringUrlUtil.getFileName(apiUrl);
        // The item's count is a numeric string; a non-numeric value throws NumberFormatException
        // here, before any request is made.
        final int size = Integer.parseInt(count);
        // A new Object per call acts as an identity token: only the callback from the latest bind
        // of this container will match it.
        final Object token = new Object();
        zwh_container.setTag(R.id.zwh_container, token);
        Commrequest.getZWHNewsList(context, apiUrl,cacheKey, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean responseInfo, String msg) {
                // A failure can still carry a response body; when it does, it is parsed and drawn
                // exactly as in onResponse.
                if(responseInfo != null){
                    String str = responseInfo.object;
                    if(str != null && !str.equals("")) {
                        JSONObject messasge = JSON.parseObject(responseInfo.object);
                        JSONArray pageArray = messasge.getJSONArray("page_data");
                        if (pageArray.size() > 0) {
                            ttlbList.clear();
                            // Takes at most size entries from page_data. With count "5", a page of
                            // 8 items yields the first 5 and a page of 3 yields all 3.
                            if (pageArray.size() >= size) {
                                for (int i = 0; i < size; i++) {
                                    JSONObject pagJson = (JSONObject) pageArray.get(i);
                                    TouTiaoListBean ttlb = JSON.parseObject(pagJson.toJSONString(), TouTiaoListBean.class);
                                    ttlbList.add(ttlb);
                                }
                            }else {
                                for (int i = 0; i < pageArray.size(); i++) {
                                    JSONObject pagJson = (JSONObject) pageArray.get(i);
                                    TouTiaoListBean ttlb = JSON.parseObject(pagJson.toJSONString(), TouTiaoListBean.class);
                                    ttlbList.add(ttlb);
                                }
                            }
                            // If the container was rebound to another row meanwhile, its tag holds
                            // a newer token and this result is dropped.
                            if (zwh_container.getTag(R.id.zwh_container) != token) {
                                return;
                            }
                            // Clears earlier content so repeated binds or responses do not stack
                            // article views inside one container.
                            zwh_container.removeAllViews();
                            ZWHNewsViewTypeControl1 zwh1 = new ZWHNewsViewTypeControl1(context);
                            View view = zwh1.setView(ttlbList);
                            zwh_container.addView(view);
                        }
                    }
                }

            }

            @Override
            public void onResponse(BaseJsonBean responseInfo, int statusCode) {
                    String str = responseInfo.object;
                    if(str != null && !str.equals("")) {
                        JSONObject messasge = JSON.parseObject(responseInfo.object);
                        JSONArray pageArray = messasge.getJSONArray("page_data");
                        // An empty page_data leaves the container as it was, keeping anything a
                        // previous response drew.
                        if (pageArray.size() > 0) {
                            ttlbList.clear();
                            if (pageArray.size() >= size) {
                                for (int i = 0; i < size; i++) {
                                    JSONObject pagJson = (JSONObject) pageArray.get(i);
                                    TouTiaoListBean ttlb = JSON.parseObject(pagJson.toJSONString(), TouTiaoListBean.class);
                                    ttlbList.add(ttlb);
                                }
                            }
                            else {
                                for (int i = 0; i < pageArray.size(); i++) {
                                    JSONObject pagJson = (JSONObject) pageArray.get(i);
                                    TouTiaoListBean ttlb = JSON.parseObject(pagJson.toJSONString(), TouTiaoListBean.class);
                                    ttlbList.add(ttlb);
                                }
                            }
                            if (zwh_container.getTag(R.id.zwh_container) != token) {
                                return;
                            }
                            zwh_container.removeAllViews();
                            ZWHNewsViewTypeControl1 zwh1 = new ZWHNewsViewTypeControl1(context);
                            View view = zwh1.setView(ttlbList);
                            zwh_container.addView(view);
                        }
                    }
            }
        });
        return ttlbList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ZWHListBean item) {
        switch (helper.getItemViewType()){
            case 0 :
                helper.setText(R.id.zwh_name,item.name);
                String host = UrlUtil.getResStaticUrl(context);
                String icon = StringUrlUtil.checkSeparator(item.icon);
                ImageView imageView = helper.getView(R.id.zwh_icon);
                // In no-picture mode only the bundled default icon is shown and no image is
                // requested.
                if(ReadNoPicMode.isReadNoPicMode(context)){
                    helper.setImageResource(R.id.zwh_icon,R.mipmap.zwh_default);
                }else{
                    // Converts 24dp to pixels for Glide's override size; at a display density of
                    // 3.0 this gives 72 by 72 pixels.
                    int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
                    int mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
                    // Icons that already start with http are loaded as is; others are treated as
                    // paths relative to the static resource host.
                    if (item.icon.startsWith("http")) {
                        GlideApp.with(context)
                                .load(item.icon)
                                .placeholder(R.mipmap.zwh_default)
                                .error(R.mipmap.zwh_default)
                                .override(mWidth,mHeight)
                                .centerCrop()
                                .into(imageView);
                    } else {
                        GlideApp.with(context)
                                .load(host + icon)
                                .placeholder(R.mipmap.zwh_default)
                                .error(R.mipmap.zwh_default)
                                .override(mWidth,mHeight)
                                .centerCrop()
                                .into(imageView);
                    }
                }

                LinearLayout zwh_container = helper.getView(R.id.zwh_container);
                // Starts the asynchronous fetch that fills zwh_container; the returned list is not
                // kept.
                getZWHJson(item.code,zwh_container,item.count);
                TextView zwh_more = helper.getView(R.id.zwh_more);
                zwh_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ZWHDetailActivity.class);
                        // The detail screen receives only the column code and loads its own data
                        // from it.
                        intent.putExtra("code",item.code);
                        context.startActivity(intent);
                    }
                });
                break;
            case 1 :
                List<ZWHTJBean> arrayList = new ArrayList<>();
                arrayList.clear();
                List<ZWHTJBean> listbean = item.recommend;
                // The recommend list is passed straight to the new adapter, so the row shows
                // whatever item.recommend holds at bind time.
                zwhRecommendAdapter = new ZWHRecommendAdapter(context,listbean);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                // Horizontal orientation makes the recommendations scroll sideways inside the
                // vertical outer list.
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                RecyclerView zwh_tj_recycle = helper.getView(R.id.zwh_tj_recycle);
                zwh_tj_recycle.setLayoutManager(linearLayoutManager);
                zwh_tj_recycle.setAdapter(zwhRecommendAdapter);
                zwhRecommendAdapter.notifyDataSetChanged();
                break;
        }
    }


}
