/*
 * Builds a small row that shows an article's publish date as month-day text, in the layout's
 * colours or in white. A private helper fills a TextView with a read count. When the device is
 * offline it takes the count from a locally saved JSON string; otherwise it asks Commrequest,
 * whose callback sets the text once the response arrives.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public  class PublicListNewsReadCountControl {
    private Context context;
    private TextView pub_date;

    public PublicListNewsReadCountControl(Context context) {
        this.context = context;
    }

    /**
     * Sets good to "<readCount>阅读". Offline with a saved string under savePath, it parses that
     * string as a BaseJsonBean, parses its object field as JSON, reads readCount and returns
     * without a request. Offline with nothing saved, or online, it falls through to the network
     * call.
     */
    private void getGoodComment(String globalId, String savePath, final TextView good) {
        if (globalId == null || globalId.equals("")) {
            return;
        }
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            String beanstr = (String) SPUtils.get(context, savePath, "");
            String thumbsupcount1;
            if (beanstr != null && !beanstr.equals("")) {
                BaseJsonBean bean1 = JSON.parseObject(beanstr, BaseJsonBean.class);
                JSONObject object = JSON.parseObject(bean1.object);
                thumbsupcount1 = object.getString("readCount");
                // Both branches give the same text, e.g. readCount "0" gives "0阅读" and "12" gives
                // "12阅读".
                if (thumbsupcount1.equals("0")) {
                    good.setText("0阅读");
                } else {
                    good.setText(object.getString("readCount") + "阅读");
                }
                return;
            }
        }
        Commrequest.getGOOdCommentCount(context, globalId, savePath, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int code) {
                System.out.println(bean.object);
                if (bean.object != null && !bean.object.equals("")) {
                    JSONObject object = JSON.parseObject(bean.object);
                    String thumbsupcount = object.getString("readCount");
                    if (thumbsupcount.equals("0")) {
                        good.setText(thumbsupcount + "阅读");
                    } else {
                        good.setText(object.getString("readCount") + "阅读");
                    }
                }
            }

            // Failures change nothing, so the TextView keeps its earlier text.
            @Override
            public void onFailure(BaseJsonBean bean, String message) {

            }
        });
    }
    public View setView(TouTiaoListBean listdata){
        View view =LayoutInflater.from(context).inflate(R.layout.public_list_no_readcount_layout, null);
        pub_date =  (TextView) view.findViewById(R.id.pub_date);
        // The date is set only when publishTime exists; otherwise the layout's default text stays.
        if(listdata.getPublishTime()!=null){
            pub_date.setText(TimeUtil.datetimeMDFormat(listdata.getPublishTime()));
        }
        return view;
    }

    public View setViewAndStyle(TouTiaoListBean listdata){
        View view =LayoutInflater.from(context).inflate(R.layout.public_list_no_readcount_layout, null);
        pub_date =  (TextView) view.findViewById(R.id.pub_date);
        // Same layout as setView, but the date text is made white.
        pub_date.setTextColor(context.getResources().getColor(R.color.white));
        pub_date.setText(TimeUtil.datetimeMDFormat(listdata.getPublishTime()));
        return view;
    }
}
