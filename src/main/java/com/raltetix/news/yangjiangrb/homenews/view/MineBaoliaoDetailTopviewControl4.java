/*
 * Builds the top part of a BaoliaoBean detail page from item_baoliao_detail5, filling the creator
 * header, time, text and location, then listing every attachment in an AllShowGridView. setView
 * turns each attachment into a thumbnail URL for a ProviderPicGridViewAdpater and a preview URL
 * stored in pictureList at the same index. Tapping grid cell n opens ImageBrowseActivity on
 * pictureList starting at n. The two lists must therefore stay in the same order and have the same
 * length.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import com.squareup.picasso.Picasso;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.entrys.BaoliaoAttachBean;
import com.raltetix.news.entrys.BaoliaoBean;
import com.raltetix.news.entrys.BaoliaoCreator;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.baoliao.adapter.ProviderPicGridViewAdpater;
import com.raltetix.news.yangjiangrb.baoliao.imageBrowser.ImageBrowseActivity;
import com.raltetix.news.yangjiangrb.baoliao.view.AllShowGridView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆料详情页顶部视图
 */
public class MineBaoliaoDetailTopviewControl4 {

    public ImageView user_img;
    public TextView time;
    public TextView user_name;
    public TextView user_address;
    public TextView tv_content;
    public ImageView image_view;
    public FrameLayout include_status_image;
    private Context context;
    /**
     * A new grid adapter is built on each setView call that has attachments, from that item's
     * thumbnail URLs.
     */
    private ProviderPicGridViewAdpater mProvideDetailGridViewAdapter;
    private AllShowGridView providerPic;
    /**
     * Preview URLs in attachment order; replaced on each setView call that has attachments and
     * read by the grid's click listener when a cell is tapped.
     */
    private ArrayList<String> pictureList = new ArrayList<>();
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
            // The list passed in must be an ArrayList, because it is cast for ImageBrowseActivity;
            // the browser then opens the same URLs that were displayed.
            ImageBrowseActivity.startActivity(context, (ArrayList<String>) list, index);
        }

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            // Picasso shows default_small_image as a placeholder while each image loads.
            Picasso.with(context)
                    .load(s)
                    .placeholder(R.mipmap.default_small_image)
                    .into(imageView);
        }
    };
    public MineBaoliaoDetailTopviewControl4(Context context) {
        this.context=context;
    }

    public View setView(BaoliaoBean item) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_baoliao_detail5,null);
        user_img=(ImageView)view.findViewById(R.id.user_img);
        time=(TextView)view.findViewById(R.id.time);
        user_name=(TextView)view.findViewById(R.id.user_name);
        user_address=(TextView)view.findViewById(R.id.user_address);
        image_view=(ImageView)view.findViewById(R.id.image_view);
        tv_content=(TextView)view.findViewById(R.id.tv_content);
        providerPic=(AllShowGridView)view.findViewById(R.id.provide_photo_gridview);

        BaoliaoCreator creator = item.creator;

        user_name.setText(creator.name);

        String imgUrl = creator.imgUrl;
        // Without a creator image URL the bundled avatar is shown; otherwise the normalized path
        // on the resource static host is loaded through GlideImageUtils.LoadCircleImage.
        if(imgUrl!=null&&!imgUrl.equals("")){
            String imagePath = StringUrlUtil.checkSeparator(creator.imgUrl);
            String staticUrl = UrlUtil.getResStaticUrl(context);
            GlideImageUtils.LoadCircleImage(context, staticUrl + imagePath,user_img);
        }else{
            user_img.setImageResource(R.mipmap.avatar);
        }

        time.setText(item.createTime);
        tv_content.setText(item.content);
        user_address.setText(item.locationStr);
        List<BaoliaoAttachBean> attachList=item.attachList;

        // attachList must be non-null; with no attachments the grid gets neither an adapter nor a
        // click listener.
        if(attachList.size()>0){
            List<String> thumbnailList = new ArrayList<>();

            // Rebuilt on each call, so after building a view for three attachments pictureList
            // holds exactly those three previews.
            pictureList = new ArrayList<>();

            for(int i=0;i<attachList.size();i++){
                // Thumbnail and preview URLs share the getStaticUrl host and differ only in the
                // attachment path used.
                String thumbnailUrl= UrlUtil.getStaticUrl(context)+ StringUrlUtil.checkSeparator(attachList.get(i).thumbnailUrl);
                String previewUrl= UrlUtil.getStaticUrl(context)+ StringUrlUtil.checkSeparator(attachList.get(i).previewUrl);
                thumbnailList.add(thumbnailUrl);
                //图片
                pictureList.add(previewUrl);
            }
            //设置图片
            mProvideDetailGridViewAdapter = new ProviderPicGridViewAdpater(context, thumbnailList);
            // Grid positions follow attachList order, the same order used for pictureList.
            providerPic.setAdapter(mProvideDetailGridViewAdapter);
                /*设置Item点击监听*/
            providerPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener reads the pictureList field at tap time, so position n opens
                    // the n-th preview of the list built by the latest setView call that had
                    // attachments.
                    ImageBrowseActivity.startActivity(context, pictureList, position);
                }
            });
        }
        return view;
    }
}
