/*
 * Builds a small read-count view for a news item and fills in its number asynchronously. setView
 * inflates news_readcount_layout, optionally recolors the text, and calls getGoodComment with the
 * item's source id and id. When offline, a cached JSON response stored under the item id is shown
 * if one exists. Otherwise, including offline with no cache, a request through
 * Commrequest.getGOOdCommentCount fills the text when it answers.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 阅读数视图
 */
public class NewsReadCountControl {
    private Context context;
    private TextView read_count;

    public NewsReadCountControl(Context context) {
         this.context=context;
    }

    /**
     * Does nothing when sourceId is null or empty, leaving the layout's text in place; the
     * TextView is final so the callback can still write to it after setView has returned.
     */
    private void getGoodComment(String sourceId, String id, final TextView lv_like) {
        if(sourceId!=null&&!sourceId.equals("")){
            String cacheResult="";
            if(!NetWorkUtil.isNetworkAvailable(context)){
                // 无网络时读取缓存
                cacheResult= (String) SPUtils.get(context,id,"");
                // The cache holds a whole BaseJsonBean whose object field is itself a JSON string,
                // so it is parsed twice before readCount is read as text.
                if(cacheResult!=null&&!cacheResult.equals("")){
                    BaseJsonBean baseJsonBean= JSON.parseObject(cacheResult, BaseJsonBean.class);
                    JSONObject baseJsonObject=JSON.parseObject(baseJsonBean.object);
                    if(baseJsonObject.getString("readCount").equals("0")){
                        lv_like.setText("0");
                    }else{
                        lv_like.setText(baseJsonObject.getString("readCount"));
                    }
                    // The network call is skipped only when a non-empty cached value was found.
                    return;
                }
            }
            Commrequest.getGOOdCommentCount(context,sourceId,id,new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean obj, int arg1) {
                    System.out.println(obj.object);
                    // A null or empty object leaves the count text unchanged.
                    if(obj.object!=null&&!obj.object.equals("")){
                        JSONObject jsonObject=JSON.parseObject(obj.object);
                        if(jsonObject.getString("readCount").equals("0")){
                            lv_like.setText("0");
                        }else{
                            lv_like.setText(jsonObject.getString("readCount"));
                        }
                    }
                }

                // Failures are ignored, so the view keeps its current text.
                @Override
                public void onFailure(BaseJsonBean response, String error) {
                }
            });
        }
    }

    public View setView(TouTiaoListBean tt, String colorStr) {
        View view= LayoutInflater.from(context).inflate(R.layout.news_readcount_layout,null);
        read_count=(TextView)view.findViewById(R.id.read_count);
        // colorStr must be non-null; an empty string keeps the layout color, and any other value
        // must be a string Color.parseColor accepts, such as #999999, or it throws
        // IllegalArgumentException.
        if(!colorStr.equals("")){
            read_count.setTextColor(Color.parseColor(colorStr));
        }
        getGoodComment(tt.getSourceId(),tt.getId(),read_count);
        return view;
    }
}
