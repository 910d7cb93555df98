/*
 * Builds the top part of a BaoliaoBean detail page from item_baoliao_detail3, filling the creator
 * header and showing every attachment in a NineGridImageView. For each attachment, setView builds
 * two URLs on the static host: a thumbnail for the grid and a preview for the image browser. The
 * two lists are kept in the same order, so grid index i opens preview i. The adapter is a single
 * field shared by every grid this instance builds, and it reads pictureList when an image is
 * tapped, so it sees the list from the latest setView call that had attachments.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import com.squareup.picasso.Picasso;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
import com.raltetix.news.yangjiangrb.baoliao.imageBrowser.ImageBrowseActivity;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆料详情页顶部视图
 */
public class MineBaoliaoDetailTopviewControl3 {
    public ImageView user_img;
    public TextView time;
    public TextView user_name;
    public TextView user_address;
    public TextView tv_content;
    public ImageView image_view;
    public FrameLayout include_status_image;
    private Context context;
    private NineGridImageView<String> mNglContent;
    /**
     * Preview URLs in attachment order; replaced with a new list on each setView call that has
     * attachments and read by the adapter at tap time.
     */
    private ArrayList<String> pictureList = new ArrayList<>();
    /**
     * Shared by every view this instance builds. A tap opens ImageBrowseActivity with the preview
     * URL list at the tapped index.
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
            // The list argument holds the thumbnails; pictureList is passed instead, so the
            // browser opens the preview URLs starting at the tapped index.
            ImageBrowseActivity.startActivity(context, pictureList, index);
        }

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            // Picasso loads each grid URL, showing default_small_image until the download
            // finishes.
            Picasso.with(context)
                    .load(s)
                    .placeholder(R.mipmap.default_small_image)
                    .into(imageView);
        }
    };
    public MineBaoliaoDetailTopviewControl3(Context context) {
        this.context=context;
    }

    public View setView(BaoliaoBean item) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_baoliao_detail3,null);
        user_img=(ImageView)view.findViewById(R.id.user_img);
        time=(TextView)view.findViewById(R.id.time);
        user_name=(TextView)view.findViewById(R.id.user_name);
        user_address=(TextView)view.findViewById(R.id.user_address);
        image_view=(ImageView)view.findViewById(R.id.image_view);
        tv_content=(TextView)view.findViewById(R.id.tv_content);
        mNglContent = (NineGridImageView)view.findViewById(R.id.ngl_images);
        // Every view built by this instance gets the same adapter object, and with it the same
        // pictureList field.
        mNglContent.setAdapter(mAdapter);

        BaoliaoCreator creator = item.creator;

        user_name.setText(creator.name);

        String imgUrl = creator.imgUrl;
        // A null or empty imgUrl shows the bundled avatar; otherwise the normalized path on the
        // resource static host is loaded through GlideImageUtils.LoadCircleImage.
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

        // attachList must be non-null; with no attachments the grid gets no data and pictureList
        // keeps its previous contents.
        if(attachList.size()>0){
            List<String> thumbnailList = new ArrayList<>();

            // Rebuilt on each call so indices line up with this item's attachments: with three
            // attachments, tapping grid index 2 opens pictureList.get(2), the third preview.
            pictureList = new ArrayList<>();

            for(int i=0;i<attachList.size();i++){
                // Both URLs are the getStaticUrl host followed by the attachment path after
                // StringUrlUtil.checkSeparator.
                String thumbnailUrl= UrlUtil.getStaticUrl(context)+ StringUrlUtil.checkSeparator(attachList.get(i).thumbnailUrl);
                String previewUrl= UrlUtil.getStaticUrl(context)+ StringUrlUtil.checkSeparator(attachList.get(i).previewUrl);
                thumbnailList.add(thumbnailUrl);
                pictureList.add(previewUrl);
            }
            //设置图片
            mNglContent.setImagesData(thumbnailList);
        }
        return view;
    }
}
