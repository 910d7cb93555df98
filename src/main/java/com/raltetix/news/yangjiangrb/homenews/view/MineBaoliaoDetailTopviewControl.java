/*
 * Builds the top part of a BaoliaoBean detail page from item_baoliao_detail1, showing the creator
 * header, time, text, location and the first attachment as a single image. The image width is the
 * screen width minus a padding dimension, and its height follows the attachment's own aspect
 * ratio. Both are scaled to 80 percent before Glide loads the thumbnail from the static host.
 * Tapping the image opens NewsPhotoViewActivity with the same URL. Only attachList.get(0) is
 * displayed.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.NewsPhotoViewActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.entrys.BaoliaoAttachBean;
import com.raltetix.news.entrys.BaoliaoBean;
import com.raltetix.news.entrys.BaoliaoCreator;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;

import java.util.List;

/**
 * 爆料详情页顶部视图
 */
public class MineBaoliaoDetailTopviewControl {

    public ImageView user_img;
    public TextView time;
   public TextView user_name;
    public TextView user_address;
    public TextView tv_content;
    public ImageView image_view;
    public FrameLayout include_status_image;
    private Context context;

    public MineBaoliaoDetailTopviewControl(Context context) {
        this.context=context;
    }

    public View setView(BaoliaoBean item) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_baoliao_detail1,null);
        user_img=(ImageView)view.findViewById(R.id.user_img);
        time=(TextView)view.findViewById(R.id.time);
        user_name=(TextView)view.findViewById(R.id.user_name);
        user_address=(TextView)view.findViewById(R.id.user_address);
        image_view=(ImageView)view.findViewById(R.id.image_view);
        tv_content=(TextView)view.findViewById(R.id.tv_content);
        BaoliaoCreator creator = item.creator;

        user_name.setText(creator.name);

        String imgUrl = creator.imgUrl;
        // With no creator image URL the bundled avatar is shown; otherwise the normalized path on
        // the resource static host is loaded through GlideImageUtils.LoadCircleImage.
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
        DeviceConfig.reinstallScreenSize(context);
        int deviceWidth=DeviceConfig.getDeviceWidth();  //获取屏幕宽度
        int padding= (int) context.getResources().getDimension(R.dimen.baoliao_padding);
        // viewWidth is the screen width minus the baoliao_padding dimension in pixels; for example
        // 1080 - 60 = 1020.
        int viewWidth=(deviceWidth-padding);

        if(attachList.size()>0){
            final BaoliaoAttachBean baoliaoAttachBean=attachList.get(0);
            String width=baoliaoAttachBean.width;
            String height=baoliaoAttachBean.height;
            // width and height arrive as strings and must parse as integers with width non-zero,
            // otherwise parseInt or the division below throws. For a 1020 view width and a 1600 by
            // 1200 attachment, viewHeight = 1020*1200/1600 = 765.
            int width1=Integer.parseInt(width);
            int height1=Integer.parseInt(height);
            // 按原图宽高比计算显示高度
            int viewHeight=viewWidth*height1/width1;

            // Both sides are scaled to 80 percent with integer math, e.g. 1020*8/10 = 816 and
            // 765*8/10 = 612, which keeps the attachment's aspect ratio up to rounding.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewWidth*8/10,viewHeight*8/10);
            image_view.setLayoutParams(lp);

            final String imagePath = StringUrlUtil.checkSeparator(baoliaoAttachBean.thumbnailUrl);
            // The thumbnail uses getStaticUrl as its host, while the avatar uses getResStaticUrl.
            final String imageUrl = UrlUtil.getStaticUrl(context);

            // default_large_image shows while loading and on failure, and centerCrop fills the
            // fixed 80 percent box without distorting the picture.
            GlideApp.with(context).load(imageUrl + imagePath)
                    .placeholder(R.mipmap.default_large_image)
                    .error(R.mipmap.default_large_image)
                    .centerCrop().into(image_view);

            // imageUrl and imagePath are final so the anonymous listener can capture them; the
            // viewer receives the thumbnail URL under the PHOTO_URL extra.
            image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                    intent.putExtra("PHOTO_URL",imageUrl + imagePath);
                    context.startActivity(intent);
                }

            });
        }
        return view;
    }
}
