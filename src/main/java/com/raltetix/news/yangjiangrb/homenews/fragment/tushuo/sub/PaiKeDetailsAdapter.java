/*
 * Binds each list item, a fastjson object, into a full detail page that shows either a video
 * player or a swipeable image pager, plus title, description, author and the like, comment and
 * share controls. setImageList first turns each item's images array, or its headImage when there
 * are none, into a urlList JSON string stored back on the item. onBindViewHolder then parses that
 * string to fill the pager or the video cover, so items must be prepared by setImageList before
 * they are bound. Video autoplay is gated by the hosting PaiKeDetailsActivityNew's isinit flag,
 * which this adapter clears after the first start. Each holder keeps its own page listener so that
 * a rebind replaces it rather than adding another.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import com.squareup.picasso.Picasso;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.ActivityUtils;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.WindowUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommSetWidget;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.DianZhanInstance;
import com.raltetix.news.yangjiangrb.apputils.PhotoPagerAdapter;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.TuShuoDetailsAdapter;
import com.raltetix.news.yangjiangrb.mine.model.UserDataBean;
import com.raltetix.news.yangjiangrb.zhuye.ZhuYeActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

//视频详情页面
public class PaiKeDetailsAdapter<T> extends TuShuoDetailsAdapter<T> {

    /**
     * Overrides the base click hook with no behaviour, so this adapter takes no action when that
     * hook is called.
     */
    @Override
    public void clickEvent(int position) {

    }

    public PaiKeDetailsAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always creates an ExtentViewHolder.
        final ExtentViewHolder viewHolder = (ExtentViewHolder) holder;

        viewHolder.back_detailnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the activity behind the adapter's context and hands the press to its
                // normal back handling.
                ActivityUtils.findActivity(context).onBackPressed();
                Log.d("bug", "onclick");
            }
        });

        // urlList is the string written by setImageList, for example
        // [{"url":"a.jpg"},{"url":"b.jpg"}]; it always has at least one entry once setImageList
        // has run.
        JSONArray imageList= JSON.parseArray(((JSONObject)list.get(position)).getString("urlList"));

        final JSONObject jsonObject = (JSONObject) list.get(position);
        // A non-empty videoUrl selects video mode; a null or empty one selects image-pager mode.
        if ((jsonObject.getString("videoUrl") != null) && (!jsonObject.getString("videoUrl").equals(""))) {
            //设置视频位置 显示
            viewHolder.mHackyViewPager.setVisibility(View.GONE);
            viewHolder.picture_count.setVisibility(View.GONE);
            viewHolder.videoLy.setVisibility(View.VISIBLE);
            // The playable address is built from the static host and the item's videoUrl.
            String videoPath = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(context), jsonObject.getString("videoUrl"));
            //首次绑定时自动播放
            if (((PaiKeDetailsActivityNew)WindowUtil.findActivity(context)).isinit){
                // Only the first video bind starts playback, because isinit is cleared right
                // after, so scrolling back or rebinding does not restart it. This cast requires
                // the hosting activity to be a PaiKeDetailsActivityNew.
                viewHolder.videoPlayerStandard.playSwitch(videoPath);
                ((PaiKeDetailsActivityNew)WindowUtil.findActivity(context)).isinit = false;
            }
            // The first urlList entry is used as the picture behind the player.
            Picasso.with(context).load(StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(context), ((JSONObject) imageList.get(0)).getString("url"))).into(viewHolder.backgroundImage);

            viewHolder.videoPlayerStandard.setVisibility(View.VISIBLE);

        } else {
            //设置图片位置和点击事件显示
            viewHolder.videoLy.setVisibility(View.GONE);
            viewHolder.mHackyViewPager.setVisibility(View.VISIBLE);
            viewHolder.picture_count.setVisibility(View.VISIBLE);
            final TuShuoDetailsAdapter.ViewHolder holder_image = (TuShuoDetailsAdapter.ViewHolder) holder;
            // Holders are recycled, so the listener from the previous bind is removed first;
            // otherwise it would keep writing counts based on the old item's image list.
            if (viewHolder.pageChangeListener != null) {
                holder_image.mHackyViewPager.removeOnPageChangeListener(viewHolder.pageChangeListener);
            }
            viewHolder.pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Converts the zero-based page to a one-based counter, so selecting index 2 of 5
                // images shows "3/5".
                @Override
                public void onPageSelected(int position) {
                    ((TuShuoDetailsAdapter.ViewHolder) holder).picture_count.setText(position + 1 + "/" + imageList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            holder_image.mHackyViewPager.addOnPageChangeListener(viewHolder.pageChangeListener);
            // Resets the counter to the first page on every bind, since the new adapter starts at
            // page 0.
            holder_image.picture_count.setText("1/" + imageList.size());
            PhotoPagerAdapter adapter = new PhotoPagerAdapter(imageList, context,false);
            holder_image.mHackyViewPager.setAdapter(adapter);
            adapter.setReWriteClickEvent(this);
        }

        TuShuoDetailsAdapter.ViewHolder holder1 = (TuShuoDetailsAdapter.ViewHolder) holder;
        holder1.description.setText(jsonObject.getString("description"));
        holder1.title.setText(jsonObject.getString("title"));

        viewHolder.gotoComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments open only when the item has a non-empty id. The type extra repeats the
                // videoUrl test used while binding, so video items are sent as "video" and all
                // others as "story".
                String id = jsonObject.getString("id");
                String sourceId = jsonObject.getString("sourceId");
                if ((id != null) && (!id.equals(""))) {
                    Intent intent_comment = new Intent(context, SelectPicPopupWindow.class);
                    intent_comment.putExtra("id", id);
                    intent_comment.putExtra("sourceId", sourceId);
                    if ((jsonObject.getString("videoUrl") != null) && (!jsonObject.getString("videoUrl").equals(""))) {
                        intent_comment.putExtra("type", "video");
                    } else {
                        intent_comment.putExtra("type", "story");
                    }
                    context.startActivity(intent_comment);
                }
            }
        });

        //设置图标和摄影师
        CommSetWidget.shezhiSourceOrAuthorOrTime(jsonObject, viewHolder.author, viewHolder.touxiang, context, R.mipmap.paike_defalut);
        // This runs after the shared helper, so white is the author colour that stays for this
        // layout.
        viewHolder.author.setTextColor(context.getResources().getColor(R.color.white));

        //获得工具类实例并造作
        DianZhanInstance dianZhanInstance = new DianZhanInstance(context);
        // A new toolkit is made for each bind. Its callback puts back the placeholder labels when
        // a count comes back empty: chuli fills both the like and comment labels, and
        // quxiaoDianZhan fills only the like label.
        dianZhanInstance.setToolKit(jsonObject, viewHolder.dianzan, viewHolder.dianzanshu, viewHolder.fenxiang, viewHolder.pinglunshu,viewHolder.pinglun,null,new DianZhanInstance.HttpCallback() {
            @Override
            public void chuli() {
                if (viewHolder.dianzanshu.getText().toString().isEmpty()){
                    viewHolder.dianzanshu.setText("点赞");
                }
                if (viewHolder.pinglunshu.getText().toString().isEmpty()){
                    viewHolder.pinglunshu.setText("评论");
                }
            }

            @Override
            public void quxiaoDianZhan() {
                if (viewHolder.dianzanshu.getText().toString().isEmpty()){
                    viewHolder.dianzanshu.setText("点赞");
                }
            }
        });
        viewHolder.share_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the share label's tap to the share icon, so both run whatever share
                // action setToolKit attached to it.
                viewHolder.fenxiang.performClick();
            }
        });
        viewHolder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first cameraman is used. When the user is logged in and that id matches
                // the id in the stored TB_login data, the user's own page opens with isUser true
                // and blank name and image. Otherwise another user's page opens with that
                // cameraman's name and an avatar path.
                JSONArray jsonArray = jsonObject.getJSONArray("cameramans");
                if (jsonArray.size()>0){
                    String moblie = JSON.parseObject(jsonArray.get(0).toString()).getString("id");
                    if (BaseApp.isLogin()&&moblie.equals(JSON.parseObject((String) SPUtils.get(context, "TB_login", ""), UserDataBean.class).userinfo.id)){
                        Intent intent_user_image_piaoshift = new Intent(context, ZhuYeActivity.class);
                        intent_user_image_piaoshift.putExtra("isUser",true);//进入用户个人中心是true
                        intent_user_image_piaoshift.putExtra("name", "");
                        intent_user_image_piaoshift.putExtra("imageUrl", "");
                        intent_user_image_piaoshift.putExtra("id",JSON.parseObject(jsonArray.get(0).toString()).getString("id"));
                        context.startActivity(intent_user_image_piaoshift);
                    }else{
                        // For an id of 123 the path is "asset/user/" +
                        // CommentPathUtil.getPath("123") + "/123/avter.jpg".
                        String imageUrl = "asset/user/"+ CommentPathUtil.getPath(JSON.parseObject(jsonArray.get(0).toString()).getString("id")) + "/" + JSON.parseObject(jsonArray.get(0).toString()).getString("id") + "/avter.jpg";
                        Intent intent_user_image_piaoshift = new Intent(context, ZhuYeActivity.class);
                        intent_user_image_piaoshift.putExtra("isUser",false);
                        intent_user_image_piaoshift.putExtra("name", JSON.parseObject(jsonArray.get(0).toString()).getString("name"));
                        intent_user_image_piaoshift.putExtra("imageUrl", imageUrl);
                        intent_user_image_piaoshift.putExtra("id",JSON.parseObject(jsonArray.get(0).toString()).getString("id"));
                        context.startActivity(intent_user_image_piaoshift);
                    }
                }
            }
        });
    }

    @Override
    public TuShuoDetailsAdapter<T>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same layout that PaiKeShiPinDetailsActivity sets as its content view.
        View v = LayoutInflater.from(context).inflate(R.layout.item_paikeshipin_details1, parent, false);
        return new ExtentViewHolder(v);
    }

    @Override
    public void setImageList() {
        // Prepares the adapter's own list in place.
        setImageList(list);
    }

    /**
     * Rewrites every item in place and returns the same list. An entry that ParseIsJsonUtil.isJson
     * rejects is wrapped as {"url": entry>}, for example a.jpg becomes {"url":"a.jpg"}, and any
     * other entry is parsed as an object. A missing or empty images array gives a single-entry
     * list built from headImage, so each item ends up with at least one url.
     */
    @Override
    public List<T> setImageList(List<T> imageList) {
        for (int b = 0; b < imageList.size(); b++) {
            JSONObject jsonObject1 = (JSONObject) imageList.get(b);
            JSONArray data1 = jsonObject1.getJSONArray("images");
            if (data1 != null && data1.size() != 0) {
                JSONArray jsonArray1 = new JSONArray();

                for (int k = 0; k < data1.size(); k++) {
                    Log.d("bug", "imageList.get(j)="+data1.get(k));
                    Log.d("bug", "imageList.get(j)1="+data1.get(k).toString());
                    Log.d("bug", "imageList.get(j)2="+JSON.toJSONString(data1.get(k)));
                    Log.d("bug", "imageList.get(j)3="+JSON.toJSON(data1.get(k).toString()));
                    Log.d("bug", "imageList.get(j)4="+(String) JSON.toJSON(data1.get(k).toString()));
                    if(!ParseIsJsonUtil.isJson((String) JSON.toJSON(data1.get(k).toString()))){
                        String ee="{\"url\":\""+data1.get(k)+"\"}";
                        jsonArray1.add(JSON.parseObject(ee));
                    }else{
                        jsonArray1.add(JSON.parseObject(data1.get(k).toString()));

                    }
                }

                ((JSONObject) imageList.get(b)).put("urlList", jsonArray1.toJSONString());
            } else {
                ((JSONObject) imageList.get(b)).put("urlList", "[{\"url\":\"" + jsonObject1.getString("headImage") + "\"}]");
                Log.d("bug", "[{\"url\":\""+jsonObject1.getString("headImage")+"\"}]");
            }
        }
        return imageList;
    }

    /**
     * Adds the views the video layout needs, such as the player, cover, author and share label, on
     * top of the base image holder.
     */
    protected class ExtentViewHolder extends TuShuoDetailsAdapter<T>.ViewHolder {
        public TextView author;
        public ImageView touxiang;
        public PaiKeMediaPlayer videoPlayerStandard;
        public ImageView backgroundImage;
        public ImageView bofang;
        public View videoLy;
        public TextView share_text;
        /**
         * Kept per holder so the next bind on this recycled holder can remove it.
         */
        private ViewPager.OnPageChangeListener pageChangeListener;

        public ExtentViewHolder(View v) {
            super(v);
            author = (TextView) v.findViewById(R.id.news_tag1);
            touxiang = (ImageView) v.findViewById(R.id.news_image);
            videoPlayerStandard = (PaiKeMediaPlayer) v.findViewById(R.id.videoplayer);
            videoLy=v.findViewById(R.id.videoLy);
            backgroundImage=(ImageView)v.findViewById(R.id.backgroundImage);
            bofang=(ImageView)v.findViewById(R.id.bofang);
            share_text = (TextView)v.findViewById(R.id.share_text);
        }
    }

}
