package com.raltetix.news.yangjiangrb.zwh.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.homenews.view.NewsReadCountControl;
import com.raltetix.news.yangjiangrb.homenews.view.NoArticleControlType1;
import com.raltetix.news.yangjiangrb.homenews.view.NoArticleControlType2;
import com.raltetix.news.yangjiangrb.homenews.view.NoArticleControlType3;
import com.raltetix.news.yangjiangrb.homenews.view.NoArticleControlType4;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicListControl;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicviewControl;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.obsalor.ExampleUtil;

import java.util.List;

/**
 * 按列表类型生成新闻条目视图的控件
 */
public class ZWHNewsViewTypeControl1 {

    /**
     * Context used by every method. It inflates the item layouts, reads dimensions and
     * preferences, is handed to Glide and the request helpers, and starts every destination
     * activity, so all rows built by one instance open their screens from this same context.
     */
    private Context context;

    /**
     * Only stores the context. Nothing is built until setView is called, and one instance can
     * build any number of lists.
     */
    public ZWHNewsViewTypeControl1(Context context) {
        this.context = context;
    }

    /**
     * Four-argument navigation helper used by the topic, large-image and photo-set rows. It puts
     * the URL under the key the caller chooses and the item id under "id", then calls
     * startActivity directly on the stored context with no extra flags. Unlike the five-argument
     * overload it sends no "endJsonUrl" extra, so the target screen receives only these two
     * values.
     */
    private void Goto(String key, String jsonUrl, String id, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, jsonUrl);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 统计方法
     */
    private void startNews(String action, TouTiaoListBean touTiaoListBean) {
        // A new request model is built on every call. Each click reports one action with count "1"
        // for that bean's id, and nothing is batched or kept between clicks.
        final CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.c(context);
        // A logged-in user is identified only by the session token, and user_id stays unset on
        // this path. An anonymous user takes the else branch, where a user id stored in shared
        // preferences is sent and token stays unset.
        if (BaseApp.isLogin){
            model.token = BaseApp.getToken();
        }else {
            // SPUtils.get is given "" as its default, so a missing preference comes back as the
            // empty string. The cast assumes any value stored under "user_id" is a String.
            String user_id = (String) SPUtils.get(context,"user_id","");
            // Null and "" both end up as user_id = "", so the anonymous path always sends a
            // non-null user_id. Any other stored value is sent unchanged.
            if (user_id== null || user_id.equals("")){
                model.user_id = "";
            }else {
                model.user_id = user_id;
            }
        }
        // data_id is the clicked bean's id. Every click path also passes this id to its
        // destination, as the "id" extra in Goto or inside ZhiBoBean for videos, so the report and
        // the opened screen name the same item.
        model.data_id = touTiaoListBean.getId();
        // The count is the fixed string "1", so each call reports exactly one occurrence of the
        // action.
        model.count = "1";
        // Both callbacks are empty, so the response is ignored and a failed report neither retries
        // nor changes anything on screen. Callers start their activity right after this returns,
        // without waiting for the request to finish.
        Commrequest.collectAction(context, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean errorJsonBean, String errorMsg) {
            }
        });
    }

    /**
     * 设置界面和值
     */
    public View setView(List<TouTiaoListBean> listBeans) {
        // A new vertical container is created on every call and returned to the caller, so this
        // class keeps no view state between calls. Each row below is appended in list order, one
        // beneath the other.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // A null or empty list skips the loop, and the empty container is still returned, so
        // callers always receive a view, never null.
        if (listBeans != null && listBeans.size() > 0) {
            linearLayout.removeAllViews();
            // Each pass handles one bean and adds at most one child. The bean is a local of the
            // loop body, so each click listener below captures its own item rather than the last
            // one in the list.
            for (int i = 0; i < listBeans.size(); i++) {
                TouTiaoListBean touTiaoListBean = listBeans.get(i);
                // listType picks the item layout, what is bound into it and where a click leads.
                // Only the strings "1" to "10" are handled; any other value reaches default, and
                // that bean adds nothing to the column.
                switch (touTiaoListBean.getListType()) {

                    //1-普通列表
                    case "1": {
                        // The layout is inflated with a null parent, so the XML layout params of
                        // the item's root are not applied. addView on the vertical container then
                        // gives the row that container's defaults: match-parent width and
                        // wrap-content height.
                        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_new_type1, null);
                        TextView news_title = (TextView) view.findViewById(R.id.news_title);
                        ImageView news_image = (ImageView) view.findViewById(R.id.news_image);
                        TextView news_tv_tag = (TextView)view.findViewById(R.id.news_tv_tag);
                        TextView news_tag = (TextView) view.findViewById(R.id.news_tag);
                        TextView news_publish_time = (TextView) view.findViewById(R.id.news_publish_time);
                        LinearLayout tags_container = (LinearLayout) view.findViewById(R.id.tags_container);
                        // Title rule shared by every case: a non-empty short title wins. Otherwise
                        // the full title is shown as it is, even if it is empty.
                        if (touTiaoListBean.getShortTitle() != null && !touTiaoListBean.getShortTitle().equals("")) {
                            news_title.setText(touTiaoListBean.getShortTitle());
                        } else {
                            news_title.setText(touTiaoListBean.getTitle());
                        }

                        // Only null hides the subject label; an empty string keeps it visible with
                        // no text. GONE removes the label from layout, so neighbouring views move
                        // into its space.
                        if(touTiaoListBean.getSubjectName()!=null){
                            news_tv_tag.setText(touTiaoListBean.getSubjectName());
                        }else{
                            news_tv_tag.setVisibility(View.GONE);
                        }
                        // This row shows only the relative time from TimeUtil. There is no flag
                        // prefix here, unlike types 2, 3, 4 and 7.
                        news_tag.setText(TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime()));
                        // With read counts enabled, the container is cleared first so it holds
                        // exactly one view, built by NewsReadCountControl from this bean. The
                        // "#ffffff" argument is passed on as given.
                        if (UrlUtil.getReadCountStatu(context)) {
                            tags_container.removeAllViews();
                            NewsReadCountControl newsReadCountControl = new NewsReadCountControl(context);
                            View readCount = newsReadCountControl.setView(touTiaoListBean,"#ffffff");
                            tags_container.addView(readCount);
                        } else {
                            // INVISIBLE rather than GONE, so the container keeps its space and the
                            // row's layout is the same whether or not counts are shown.
                            tags_container.setVisibility(View.INVISIBLE);
                        }
                        // Only the first image is shown. An empty list skips sizing and loading,
                        // and the image view stays as the layout defines it.
                        List<String> images = touTiaoListBean.getImages();
                        if (images.size()>0){
                            // Called each time, before getDeviceWidth is read, so the width below
                            // is read after this call for every image row.
                            DeviceConfig.reinstallScreenSize(context);
                            // The image width is the screen width minus padding_medium on both
                            // sides. The cast applies to the dimension before it is doubled, so a
                            // padding of 16.5px becomes 16 and then 32. Example: width 1080 and
                            // padding 24 give size 1080 - 48 = 1032.
                            int size = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium)*2;
                            int height = (int) context.getResources().getDimension(R.dimen.height_all_img);
                            ViewGroup.LayoutParams layoutParams = news_image.getLayoutParams();
                            // Gives a 16:9 box in whole pixels. With size 1032 the height is
                            // 1032*9/16 = 9288/16 = 580 (580.5 truncated). Setting width and
                            // height together keeps this ratio on any screen width.
                            layoutParams.height = size*9/16;
                            layoutParams.width = size;
                            news_image.setLayoutParams(layoutParams);
                            // Only index 0 is read; the size check above guarantees it exists.
                            String imgUrl = images.get(0);
                            // Anything starting with "http", which also covers "https", is loaded
                            // as it is. Other paths get the resource static base URL from UrlUtil
                            // prepended, and checkSeparator is applied to the path before joining.
                            if (!imgUrl.startsWith("http")){
                                imgUrl= UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl);
                            }
                            // In no-picture mode the network load is skipped and the local default
                            // image is shown, so this row starts no image request.
                            if (ReadNoPicMode.isReadNoPicMode(context)) {
                                news_image.setImageResource(R.mipmap.default_small_image);
                            } else {
                                // The same default image is the placeholder while loading and the
                                // fallback on error, so the view is never left blank. centerCrop
                                // fills the 16:9 box and cuts off what overflows.
                                GlideApp.with(context).load(imgUrl).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).centerCrop().into(news_image);
                            }
                        }
                        // The listener reads id and url from the bean when the click happens. It
                        // issues the statistic before starting the detail screen.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String id = touTiaoListBean.getId();
                                String serviceUrl = UrlUtil.getStaticUrl(context);
                                String url = touTiaoListBean.getUrl();
                                // The detail URL is the static base URL from UrlUtil followed by
                                // the checked path. The path on its own is also sent, as
                                // endJsonUrl.
                                String endUrl = StringUrlUtil.checkSeparator(url);
                                startNews("open_story",touTiaoListBean);
                                // Five-argument Goto: "jsonUrl" gets the full URL, "endJsonUrl"
                                // the relative path and "id" the bean id. Example: base B and path
                                // P give jsonUrl = B+P and endJsonUrl = P.
                                Goto("jsonUrl", serviceUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
                            }
                        });
                        // Added whether or not an image was bound, so each type-1 bean yields
                        // exactly one row.
                        linearLayout.addView(view);
                        break;
                    }
                    //2-推荐列表
                    case "2": {
                        View view = null;
                        // Recommended-list row. Title, read counts and click work as in type 1,
                        // but the image view keeps its layout size instead of being resized to
                        // 16:9, and the tag line can carry a flag.
                        view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type2, null);
                        TextView textView = (TextView) view.findViewById(R.id.news_title);
                        ImageView imageView = (ImageView) view.findViewById(R.id.news_image);
                        TextView news_tag = (TextView)view.findViewById(R.id.news_tag);
                        TextView tv_time = (TextView) view.findViewById(R.id.news_publish_time);
                        LinearLayout tags_container = (LinearLayout) view.findViewById(R.id.tags_container);

                        if (touTiaoListBean.getShortTitle() != null && !touTiaoListBean.getShortTitle().equals("")) {
                            textView.setText(touTiaoListBean.getShortTitle());
                        } else {
                            textView.setText(touTiaoListBean.getTitle());
                        }
                        // A non-empty flag string is shown in front of the relative time,
                        // separated by two spaces. Otherwise only the time appears.
                        if(touTiaoListBean.getFlagStr()!=null&&!touTiaoListBean.getFlagStr().equals("")){
                            // Example: flag "F" and time text T give "F  T". The span below covers
                            // indices 0 to 1, which is the first character of the flag only.
                            String tagStr = touTiaoListBean.getFlagStr()+"  "+TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime());
                            SpannableStringBuilder style = new SpannableStringBuilder(tagStr);
                            // Whatever the flag's length, only indices 0 to 1 are colored #cd020a,
                            // so a three-character flag has just its first character tinted.
                            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right at the span's end
                            // would take the color too.
                            if(touTiaoListBean.getFlagStr().length()==1){
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else{
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            // setText gets the styled builder, so the color span is kept in the
                            // displayed text.
                            news_tag.setText(style);
                        }else{
                            // Plain string with no spans when the flag is null or empty.
                            news_tag.setText(TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime()));
                        }
                        // Same toggle as in type 1: one read-count view when enabled, an invisible
                        // container that keeps its space otherwise.
                        if (UrlUtil.getReadCountStatu(context)) {
                            tags_container.removeAllViews();
                            NewsReadCountControl newsReadCountControl = new NewsReadCountControl(context);
                            // Here the color argument is an empty string, where types 1 and 8 pass
                            // "#ffffff". The value is handed to NewsReadCountControl unchanged.
                            View readCount = newsReadCountControl.setView(touTiaoListBean,"");
                            tags_container.addView(readCount);
                        } else {
                            tags_container.setVisibility(View.INVISIBLE);
                        }
                        // Relative image paths are resolved and no-picture mode is honoured
                        // exactly as in type 1, with no resizing.
                        List<String> images = touTiaoListBean.getImages();
                        if (images.size()>0){
                            String imgUrl = images.get(0);
                            if (!imgUrl.startsWith("http")){
                                imgUrl= UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl);
                            }
                            if (ReadNoPicMode.isReadNoPicMode(context)) {
                                imageView.setImageResource(R.mipmap.default_small_image);
                            } else {
                                GlideApp.with(context).load(imgUrl).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).centerCrop().into(imageView);
                            }
                        }
                        // Same click path as type 1: a statistic, then the article detail screen.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String id = touTiaoListBean.getId();
                                String serviceUrl = UrlUtil.getStaticUrl(context);
                                String url = touTiaoListBean.getUrl();
                                String endUrl = StringUrlUtil.checkSeparator(url);
                                startNews("open_story",touTiaoListBean);
                                // The full URL, the relative path and the id go to the article
                                // detail screen through the five-argument Goto.
                                Goto("jsonUrl", serviceUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
                            }
                        });
                        linearLayout.addView(view);
                        break;
                    }
                    //3-组图列表
                    case "3": {
                        View view = null;
                        // Group-image row. The image strip is delegated to ThreePicviewControl,
                        // while title, flag, time and read counts follow the type 2 rules.
                        view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type3, null);
                        TextView news_title = (TextView) view.findViewById(R.id.news_title);
                        TextView news_tag = (TextView) view.findViewById(R.id.news_tag);
                        TextView news_publish_time = (TextView) view.findViewById(R.id.news_publish_time);
                        LinearLayout tags_container = (LinearLayout) view.findViewById(R.id.tags_container);
                        LinearLayout image_container_id = (LinearLayout) view.findViewById(R.id.image_container_id);

                        if (touTiaoListBean.getShortTitle() != null && !touTiaoListBean.getShortTitle().equals("")) {
                            news_title.setText(touTiaoListBean.getShortTitle());
                        } else {
                            news_title.setText(touTiaoListBean.getTitle());
                        }

                        // Same flag-and-time rule as type 2: the first character of a non-empty
                        // flag is colored, and otherwise only the time is shown.
                        if(touTiaoListBean.getFlagStr()!=null&&!touTiaoListBean.getFlagStr().equals("")){
                            String tagStr = touTiaoListBean.getFlagStr()+"  "+TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime());
                            SpannableStringBuilder style = new SpannableStringBuilder(tagStr);
                            if(touTiaoListBean.getFlagStr().length()==1){
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else{
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            news_tag.setText(style);
                        }else{
                            news_tag.setText(TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime()));
                        }
                        if (UrlUtil.getReadCountStatu(context)) {
                            tags_container.removeAllViews();
                            NewsReadCountControl newsReadCountControl = new NewsReadCountControl(context);
                            View readCount = newsReadCountControl.setView(touTiaoListBean,"");
                            tags_container.addView(readCount);
                        } else {
                            tags_container.setVisibility(View.INVISIBLE);
                        }

                        // The whole image list is handed over. The container is cleared first so
                        // it ends up with exactly one strip, and an empty list leaves it as the
                        // layout defines it.
                        List<String> images = touTiaoListBean.getImages();
                        if (images.size()>0){
                            image_container_id.removeAllViews();
                            // A new ThreePicviewControl is created for each row, so rows never
                            // share image views.
                            ThreePicviewControl view_group_pic = new ThreePicviewControl(context);
                            View pic3View = view_group_pic.setView(images);
                            image_container_id.addView(pic3View);
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String id = touTiaoListBean.getId();
                                // This row prefixes the path with the resource static URL, the
                                // same base used for relative image paths. The other article rows
                                // use getStaticUrl instead.
                                String serviceUrl = UrlUtil.getResStaticUrl(context);
                                String url = touTiaoListBean.getUrl();
                                String endUrl = StringUrlUtil.checkSeparator(url);
                                startNews("open_story",touTiaoListBean);
                                // Apart from the base URL, navigation matches types 1 and 2: full
                                // URL, relative path and id.
                                Goto("jsonUrl", serviceUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
                            }
                        });
                        linearLayout.addView(view);
                        break;
                    }
                    //4-无图列表
                    case "4": {
                        View view = null;
                        // Text-only row. No image is looked up at all; only title, flag with time
                        // and read counts are bound.
                        view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type4, null);
                        TextView news_title = (TextView) view.findViewById(R.id.news_title);
                        TextView news_tag = (TextView) view.findViewById(R.id.news_tag);
                        TextView news_publish_time = (TextView) view.findViewById(R.id.news_publish_time);
                        LinearLayout tags_container = (LinearLayout) view.findViewById(R.id.tags_container);

                        if (touTiaoListBean.getShortTitle() != null && !touTiaoListBean.getShortTitle().equals("")) {
                            news_title.setText(touTiaoListBean.getShortTitle());
                        } else {
                            news_title.setText(touTiaoListBean.getTitle());
                        }
                        // Same flag-and-time rule as types 2 and 3.
                        if(touTiaoListBean.getFlagStr()!=null&&!touTiaoListBean.getFlagStr().equals("")){
                            String tagStr = touTiaoListBean.getFlagStr()+"  "+TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime());
                            SpannableStringBuilder style = new SpannableStringBuilder(tagStr);
                            if(touTiaoListBean.getFlagStr().length()==1){
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else{
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            news_tag.setText(style);
                        }else{
                            news_tag.setText(TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime()));
                        }
                        if (UrlUtil.getReadCountStatu(context)) {
                            tags_container.removeAllViews();
                            NewsReadCountControl newsReadCountControl = new NewsReadCountControl(context);
                            View readCount = newsReadCountControl.setView(touTiaoListBean,"");
                            tags_container.addView(readCount);
                        } else {
                            tags_container.setVisibility(View.INVISIBLE);
                        }

                        // Same statistic and detail navigation as type 1, including the endJsonUrl
                        // extra.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String id = touTiaoListBean.getId();
                                String serviceUrl = UrlUtil.getStaticUrl(context);
                                String url = touTiaoListBean.getUrl();
                                String endUrl = StringUrlUtil.checkSeparator(url);
                                startNews("open_story",touTiaoListBean);
                                Goto("jsonUrl", serviceUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
                            }
                        });
                        linearLayout.addView(view);
                        break;
                    }

                    //5-无图模块列表
                    case "5": {
                        // Topic-module row. Its body is one of four NoArticleControl views, chosen
                        // by noArticleListType and placed in net_container.
                        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type55, null);
                        LinearLayout net_container = (LinearLayout)view.findViewById(R.id.net_container);
                        // The container is cleared before a control is chosen, so it ends with at
                        // most one child.
                        net_container.removeAllViews();
                        // Null skips every branch and leaves the container empty, and so does any
                        // value other than "1" to "4". An empty string is not tested separately
                        // here, but it matches no branch either, so the result is the same as in
                        // types 9 and 10.
                        if(touTiaoListBean.getNoArticleListType()!=null){
                            if(touTiaoListBean.getNoArticleListType().equals("1")){
                                NoArticleControlType1 noArticleControlType1 = new NoArticleControlType1(context);
                                noArticleControlType1.setView(touTiaoListBean);
                                // Each branch builds its own control from the same bean and adds
                                // the view it returns. The branches differ only in which
                                // NoArticleControl renders the bean.
                                View subjectLink1 = noArticleControlType1.setView(touTiaoListBean);
                                net_container.addView(subjectLink1);
                            }else if(touTiaoListBean.getNoArticleListType().equals("2")){
                                NoArticleControlType2 noArticleControlType2 = new NoArticleControlType2(context);
                                noArticleControlType2.setView(touTiaoListBean);
                                View subjectLink2 = noArticleControlType2.setView(touTiaoListBean);
                                net_container.addView(subjectLink2);
                            }else if(touTiaoListBean.getNoArticleListType().equals("3")){
                                NoArticleControlType3 noArticleControlType3 = new NoArticleControlType3(context);
                                noArticleControlType3.setView(touTiaoListBean);
                                View subjectLink3 = noArticleControlType3.setView(touTiaoListBean);
                                net_container.addView(subjectLink3);
                            }else if(touTiaoListBean.getNoArticleListType().equals("4")){
                                NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                                noArticleControlType4.setView(touTiaoListBean);
                                View subjectLink4 = noArticleControlType4.setView(touTiaoListBean);
                                net_container.addView(subjectLink4);
                            }
                        }
                        // The whole row, including whatever the sub-control shows, opens the topic
                        // screen.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String id = touTiaoListBean.getId();
                                String url = touTiaoListBean.getUrl();
                                String endUrl = StringUrlUtil.checkSeparator(url);
                                startNews("open_story",touTiaoListBean);
                                // The four-argument Goto receives only the checked relative path
                                // under "jsonUrl", with no base URL in front, plus the id.
                                // ZhuanTiActivity gets no "endJsonUrl" extra.
                                Goto("jsonUrl", endUrl, id, ZhuanTiActivity.class);
                            }
                        });
                        linearLayout.addView(view);
                        break;
                    }
                    //6-大图列表
                    case "6": {
                        // Large-image row: a title plus one 16:9 image, with no tags, time or read
                        // counts.
                        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type6, null);
                        TextView news_title = (TextView)view.findViewById(R.id.news_title);
                        ImageView news_image = (ImageView)view.findViewById(R.id.news_image);
                        if (touTiaoListBean.getShortTitle() != null && !touTiaoListBean.getShortTitle().equals("")) {
                            news_title.setText(touTiaoListBean.getShortTitle());
                        } else {
                            news_title.setText(touTiaoListBean.getTitle());
                        }
                        List<String> images = touTiaoListBean.getImages();
                        // Same sizing, URL resolution and no-picture rule as type 1.
                        if (images.size()>0){
                            DeviceConfig.reinstallScreenSize(context);
                            int size = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium)*2;
                            int height = (int) context.getResources().getDimension(R.dimen.height_all_img);
                            ViewGroup.LayoutParams layoutParams = news_image.getLayoutParams();
                            // Same 16:9 integer arithmetic as type 1. For example, size 700 gives
                            // a height of 6300/16 = 393.
                            layoutParams.height = size*9/16;
                            layoutParams.width = size;
                            news_image.setLayoutParams(layoutParams);
                            String imgUrl = images.get(0);
                            if (!imgUrl.startsWith("http")){
                                imgUrl= UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl);
                            }
                            if (ReadNoPicMode.isReadNoPicMode(context)) {
                                news_image.setImageResource(R.mipmap.default_small_image);
                            } else {
                                GlideApp.with(context).load(imgUrl).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).centerCrop().into(news_image);
                            }
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String id = touTiaoListBean.getId();
                                String serviceUrl = UrlUtil.getStaticUrl(context);
                                String url = touTiaoListBean.getUrl();
                                String endUrl = StringUrlUtil.checkSeparator(url);
                                startNews("open_story",touTiaoListBean);
                                // The full URL goes under "jsonUrl" through the four-argument
                                // Goto, so unlike types 1 to 4 this detail screen gets no
                                // "endJsonUrl" extra.
                                Goto("jsonUrl", serviceUrl + endUrl, id, YJNewsDetailActivity.class);
                            }
                        });
                        linearLayout.addView(view);
                        break;
                    }
                    //7-图集列表
                    case "7": {
                        // Photo-set row. ThreePicListControl receives the image list and the
                        // bean's image count together.
                        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type7, null);
                        TextView news_title = (TextView) view.findViewById(R.id.news_title);
                        TextView news_tag = (TextView) view.findViewById(R.id.news_tag);
                        TextView news_publish_time = (TextView) view.findViewById(R.id.news_publish_time);
                        LinearLayout tags_container = (LinearLayout) view.findViewById(R.id.tags_container);
                        LinearLayout image_container_id = (LinearLayout) view.findViewById(R.id.image_container_id);

                        if (touTiaoListBean.getShortTitle() != null && !touTiaoListBean.getShortTitle().equals("")) {
                            news_title.setText(touTiaoListBean.getShortTitle());
                        } else {
                            news_title.setText(touTiaoListBean.getTitle());
                        }
                        // Only one span call here, and it produces the same result as in types 2
                        // to 4.
                        if(touTiaoListBean.getFlagStr()!=null&&!touTiaoListBean.getFlagStr().equals("")){
                            String tagStr = touTiaoListBean.getFlagStr()+"  "+TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime());
                            SpannableStringBuilder style = new SpannableStringBuilder(tagStr);
                            // Indices 0 to 1 of "flag  time" get the color, which is only the
                            // flag's first character.
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            news_tag.setText(style);
                        }else{
                            news_tag.setText(TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime()));
                        }
                        if (UrlUtil.getReadCountStatu(context)) {
                            tags_container.removeAllViews();
                            NewsReadCountControl newsReadCountControl = new NewsReadCountControl(context);
                            View readCount = newsReadCountControl.setView(touTiaoListBean,"");
                            tags_container.addView(readCount);
                        } else {
                            tags_container.setVisibility(View.INVISIBLE);
                        }

                        // The container is cleared before the single picture-list view is added,
                        // and an empty list skips this step.
                        List<String> images = touTiaoListBean.getImages();
                        if (images.size()>0){
                            image_container_id.removeAllViews();
                            ThreePicListControl threePicListControl = new ThreePicListControl(context);
                            // getImageCount is passed alongside the list, so the control can
                            // receive a total that differs from the number of URLs it is given.
                            View picListView = threePicListControl.setView(images, touTiaoListBean.getImageCount());
                            image_container_id.addView(picListView);
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String id = touTiaoListBean.getId();
                                String serviceUrl = UrlUtil.getStaticUrl(context);
                                String url = touTiaoListBean.getUrl();
                                String endUrl = StringUrlUtil.checkSeparator(url);
                                startNews("open_story",touTiaoListBean);
                                // Opens the photo detail screen with the full URL under the key
                                // "imgs" instead of "jsonUrl". The id goes under "id", as in every
                                // Goto.
                                Goto("imgs", serviceUrl + endUrl, id, NewsPhotoDetailActivity.class);
                            }
                        });
                        linearLayout.addView(view);
                        break;
                    }
                    //8-视频列表
                    case "8": {
                        // Video row. The image layout is the same as type 1, with an overlay icon
                        // chosen by videoType, and a click builds a ZhiBoBean instead of passing a
                        // URL.
                        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_new_type8_video, null);
                        TextView news_title = (TextView) view.findViewById(R.id.news_title);
                        ImageView news_image = (ImageView)view.findViewById(R.id.news_image);
                        TextView news_tv_tag = (TextView)view.findViewById(R.id.news_tv_tag);
                        TextView news_tag = (TextView) view.findViewById(R.id.news_tag);
                        TextView news_publish_time = (TextView) view.findViewById(R.id.news_publish_time);
                        LinearLayout tags_container = (LinearLayout) view.findViewById(R.id.tags_container);
                        // Overlay icon view whose image is set from videoType below.
                        ImageView video_type_img = (ImageView) view.findViewById(R.id.video_type_img);

                        if (touTiaoListBean.getShortTitle() != null && !touTiaoListBean.getShortTitle().equals("")) {
                            news_title.setText(touTiaoListBean.getShortTitle());
                        } else {
                            news_title.setText(touTiaoListBean.getTitle());
                        }
                        if(touTiaoListBean.getSubjectName()!=null){
                            news_tv_tag.setText(touTiaoListBean.getSubjectName());
                        }else{
                            news_tv_tag.setVisibility(View.GONE);
                        }
                        // Icon mapping: "0" and "3" show the live icon, "1" and "2" the play icon,
                        // and null falls back to the play icon. Any other value keeps the icon the
                        // layout defines.
                        if(touTiaoListBean.getVideoType()!=null){
                            if(touTiaoListBean.getVideoType().equals("0")){
                                video_type_img.setImageResource(R.mipmap.item_live_icon);
                            }else if(touTiaoListBean.getVideoType().equals("1")){
                                video_type_img.setImageResource(R.mipmap.item_play_icon);
                            }else if(touTiaoListBean.getVideoType().equals("2")){
                                video_type_img.setImageResource(R.mipmap.item_play_icon);
                            }else if(touTiaoListBean.getVideoType().equals("3")){
                                video_type_img.setImageResource(R.mipmap.item_live_icon);
                            }
                        }else{
                            video_type_img.setImageResource(R.mipmap.item_play_icon);
                        }
                        news_tag.setText(TimeUtil.getTimeDifference(touTiaoListBean.getPublishTime()));
                        if (UrlUtil.getReadCountStatu(context)) {
                            tags_container.removeAllViews();
                            NewsReadCountControl newsReadCountControl = new NewsReadCountControl(context);
                            // Passes "#ffffff" as type 1 does.
                            View readCount = newsReadCountControl.setView(touTiaoListBean, "#ffffff");
                            tags_container.addView(readCount);
                        } else {
                            tags_container.setVisibility(View.INVISIBLE);
                        }
                        // Cover sizing, URL resolution and no-picture mode are the same as in type
                        // 1.
                        List<String> images = touTiaoListBean.getImages();
                        if (images.size()>0){
                            DeviceConfig.reinstallScreenSize(context);
                            int size = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium)*2;
                            int height = (int) context.getResources().getDimension(R.dimen.height_all_img);
                            ViewGroup.LayoutParams layoutParams = news_image.getLayoutParams();
                            layoutParams.height = size*9/16;
                            layoutParams.width = size;
                            news_image.setLayoutParams(layoutParams);
                            String imgUrl = images.get(0);
                            if (!imgUrl.startsWith("http")){
                                imgUrl= UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl);
                            }
                            if (ReadNoPicMode.isReadNoPicMode(context)) {
                                news_image.setImageResource(R.mipmap.default_small_image);
                            } else {
                                GlideApp.with(context).load(imgUrl).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).centerCrop().into(news_image);
                            }
                        }
                        // The click does not use a URL. It fills a ZhiBoBean and lets videoType
                        // pick the player screen.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This bean is sent under the "video" extra. The target activity
                                // is chosen by videoType alone.
                                ZhiBoBean zhiBoBean = new ZhiBoBean();
                                zhiBoBean.id = touTiaoListBean.getId();
                                zhiBoBean.sourceId = touTiaoListBean.getSourceId();
                                // Cover image order: the single image field if non-empty, else the
                                // first entry of the image list, else the single field again,
                                // which can then be null or "".
                                if(touTiaoListBean.getImage()!=null&&!touTiaoListBean.getImage().equals("")){
                                    zhiBoBean.image = touTiaoListBean.getImage();
                                }else{
                                    if(touTiaoListBean.getImages().size()>0){
                                        zhiBoBean.image = (String) touTiaoListBean.getImages().get(0);
                                    }else{
                                        zhiBoBean.image = touTiaoListBean.getImage();
                                    }
                                }
                                // Both description and shortTitle receive the short title; title
                                // keeps the full title.
                                zhiBoBean.description = touTiaoListBean.getShortTitle();
                                zhiBoBean.title = touTiaoListBean.getTitle();
                                zhiBoBean.shortTitle = touTiaoListBean.getShortTitle();
                                zhiBoBean.videoType = touTiaoListBean.getVideoType();
                                zhiBoBean.videoUrl = touTiaoListBean.getVideoUrl();
                                // "0" and "1" open the live-and-review screen, "2" the video
                                // player and "3" the image-text player. Null or any other value
                                // opens nothing and reports nothing, because startNews is called
                                // only inside these branches.
                                if(touTiaoListBean.getVideoType()!=null){
                                    if(touTiaoListBean.getVideoType().equals("0")){
                                        Intent intent = new Intent(context, VideoLiveAndReviewActivity.class);
                                        intent.putExtra("video", zhiBoBean);
                                        // The statistic is issued just before the screen starts,
                                        // as in every branch.
                                        startNews("open_story",touTiaoListBean);
                                        context.startActivity(intent);
                                    }else if(touTiaoListBean.getVideoType().equals("1")){
                                        Intent intent = new Intent(context, VideoLiveAndReviewActivity.class);
                                        intent.putExtra("video", zhiBoBean);
                                        startNews("open_story",touTiaoListBean);
                                        context.startActivity(intent);
                                    }else if(touTiaoListBean.getVideoType().equals("2")){
                                        // Only videoType "2" uses the plain video player.
                                        Intent intent = new Intent(context, VideoPlayerActivity.class);
                                        intent.putExtra("video", zhiBoBean);
                                        startNews("open_story",touTiaoListBean);
                                        context.startActivity(intent);
                                    }else if(touTiaoListBean.getVideoType().equals("3")){
                                        // Type "3" goes to the image-text player, even though its
                                        // list icon is the live icon.
                                        Intent intent = new Intent(context, ImageTextPlayerActivity.class);
                                        intent.putExtra("video", zhiBoBean);
                                        startNews("open_story",touTiaoListBean);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        });
                        linearLayout.addView(view);
                        break;
                    }
                    //9-外链
                    case "9": {
                        // External-link row. Its body is the NoArticleControl chosen as in type 5.
                        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type9_noareticle, null);

                        LinearLayout net_container = (LinearLayout)view.findViewById(R.id.net_container);
                        net_container.removeAllViews();

                        // Here an empty noArticleListType is also rejected explicitly before the
                        // four comparisons.
                        if(touTiaoListBean.getNoArticleListType()!=null&&!touTiaoListBean.getNoArticleListType().equals("")){
                            if(touTiaoListBean.getNoArticleListType().equals("1")){
                                NoArticleControlType1 noArticleControlType1 = new NoArticleControlType1(context);
                                noArticleControlType1.setView(touTiaoListBean);
                                View subjectLink1 = noArticleControlType1.setView(touTiaoListBean);
                                net_container.addView(subjectLink1);
                            }else if(touTiaoListBean.getNoArticleListType().equals("2")){
                                NoArticleControlType2 noArticleControlType2 = new NoArticleControlType2(context);
                                noArticleControlType2.setView(touTiaoListBean);
                                View subjectLink2 = noArticleControlType2.setView(touTiaoListBean);
                                net_container.addView(subjectLink2);
                            }else if(touTiaoListBean.getNoArticleListType().equals("3")){
                                NoArticleControlType3 noArticleControlType3 = new NoArticleControlType3(context);
                                noArticleControlType3.setView(touTiaoListBean);
                                View subjectLink3 = noArticleControlType3.setView(touTiaoListBean);
                                net_container.addView(subjectLink3);
                            }else if(touTiaoListBean.getNoArticleListType().equals("4")){
                                NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                                noArticleControlType4.setView(touTiaoListBean);
                                View subjectLink4 = noArticleControlType4.setView(touTiaoListBean);
                                net_container.addView(subjectLink4);
                            }
                        }

                        // Every tap on this row opens a web page.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The short title is used if non-empty, otherwise the full title,
                                // following the same rule as the row titles.
                                String title;
                                if (touTiaoListBean.getShortTitle() != null && !touTiaoListBean.getShortTitle().equals("")) {
                                    title = touTiaoListBean.getShortTitle();
                                } else {
                                    title = touTiaoListBean.getTitle();
                                }
                                // The base URL and image URL are computed here, but the intent
                                // below carries only the link.
                                String serviceUrl = UrlUtil.getStaticUrl(context);
                                String url = touTiaoListBean.getUrl();
                                String endUrl = StringUrlUtil.checkSeparator(url);
                                String imgUrl = "";
                                if (touTiaoListBean.getImages().size() > 0) {
                                    imgUrl = serviceUrl
                                            + StringUrlUtil.checkSeparator((String) touTiaoListBean.getImages().get(0));
                                }
                                // The statistic is issued before the web screen starts.
                                startNews("open_story",touTiaoListBean);
                                Intent intent = new Intent(context, WebUrlActivity.class);
                                // The checked url goes under "web" with no base URL in front, so
                                // the link is passed as stored apart from the separator check.
                                intent.putExtra("web", endUrl);
                                context.startActivity(intent);
                            }
                        });

                        linearLayout.addView(view);
                        break;
                    }
                    //10-县委号
                    case "10": {
                        // County-account row. Sub-control selection is the same as in type 9, but
                        // a click opens ZWHDetailActivity.
                        View view  = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type10_noareticle, null);
                        LinearLayout net_container = (LinearLayout)view.findViewById(R.id.net_container);
                        net_container.removeAllViews();

                        // Null, empty or unknown list types leave net_container empty, but the row
                        // is still added and stays clickable.
                        if(touTiaoListBean.getNoArticleListType()!=null&&!touTiaoListBean.getNoArticleListType().equals("")){
                            if(touTiaoListBean.getNoArticleListType().equals("1")){
                                NoArticleControlType1 noArticleControlType1 = new NoArticleControlType1(context);
                                noArticleControlType1.setView(touTiaoListBean);
                                View subjectLink1 = noArticleControlType1.setView(touTiaoListBean);
                                net_container.addView(subjectLink1);
                            }else if(touTiaoListBean.getNoArticleListType().equals("2")){
                                NoArticleControlType2 noArticleControlType2 = new NoArticleControlType2(context);
                                noArticleControlType2.setView(touTiaoListBean);
                                View subjectLink2 = noArticleControlType2.setView(touTiaoListBean);
                                net_container.addView(subjectLink2);
                            }else if(touTiaoListBean.getNoArticleListType().equals("3")){
                                NoArticleControlType3 noArticleControlType3 = new NoArticleControlType3(context);
                                noArticleControlType3.setView(touTiaoListBean);
                                View subjectLink3 = noArticleControlType3.setView(touTiaoListBean);
                                net_container.addView(subjectLink3);
                            }else if(touTiaoListBean.getNoArticleListType().equals("4")){
                                NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                                noArticleControlType4.setView(touTiaoListBean);
                                View subjectLink4 = noArticleControlType4.setView(touTiaoListBean);
                                net_container.addView(subjectLink4);
                            }
                        }

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The bean's url, after checkSeparator, is the value sent as
                                // "code".
                                String url = StringUrlUtil.checkSeparator(touTiaoListBean.getUrl());
                                // A null result skips both the statistic and navigation, so
                                // tapping such an item does nothing.
                                if (url != null) {
                                    startNews("open_story",touTiaoListBean);
                                    Intent intent = new Intent(context, ZWHDetailActivity.class);
                                    // The destination receives only this "code" extra; no id is
                                    // attached.
                                    intent.putExtra("code", url);
                                    context.startActivity(intent);
                                }
                            }
                        });

                        linearLayout.addView(view);
                        break;
                    }
                    // Unknown list types end up here and add no child.
                    default:
                        break;
                }
            }
        }
        // Holds one child per bean whose type is "1" to "10", in list order; beans of other types
        // leave no gap.
        return linearLayout;
    }

    /**
     * Five-argument overload used by article rows 1 to 4. It does what the four-argument one does
     * and also adds "endJsonUrl", so the detail screen receives both the full URL and the relative
     * path. Only the first key is chosen by the caller; "endJsonUrl" and "id" are fixed.
     */
    private void Goto(String key, String jsonUrl, String endJsonUrl, String id, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, jsonUrl);
        // Holds the relative path as it was passed in, separate from the full URL under the first
        // key.
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
