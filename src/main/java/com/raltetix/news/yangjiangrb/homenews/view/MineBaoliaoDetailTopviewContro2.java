/*
 * Builds the top part of a BaoliaoBean detail page from item_baoliao_detail2. setView fills the
 * creator's name and avatar, the creation time, the text and the location, then returns the
 * inflated view. The avatar comes from the resource static host plus the normalized path, with a
 * bundled default when the creator has no image URL. Each call inflates a new view and reassigns
 * the widget fields.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
public class MineBaoliaoDetailTopviewContro2 {

    public ImageView user_img;
    public TextView time;
   public TextView user_name;
    public TextView user_address;
    public TextView tv_content;
    public ImageView image_view1;
    public ImageView image_view2;
    public FrameLayout include_status_image;
    private Context context;

    public MineBaoliaoDetailTopviewContro2(Context context) {
        this.context=context;
    }

    public View setView(BaoliaoBean item) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_baoliao_detail2,null);
        user_img=(ImageView)view.findViewById(R.id.user_img);
        time=(TextView)view.findViewById(R.id.time);
        user_name=(TextView)view.findViewById(R.id.user_name);
        user_address=(TextView)view.findViewById(R.id.user_address);
        tv_content=(TextView)view.findViewById(R.id.tv_content);
        // item.creator and item.attachList must be non-null: the name is read and size() is called
        // without checks.
        BaoliaoCreator creator = item.creator;

        user_name.setText(creator.name);

        String imgUrl = creator.imgUrl;
        // A null or empty imgUrl falls back to R.mipmap.avatar; otherwise the path passes through
        // StringUrlUtil.checkSeparator, is appended to getResStaticUrl, and is handed to
        // GlideImageUtils.LoadCircleImage.
        if(imgUrl!=null&&!imgUrl.equals("")){
            String imagePath = StringUrlUtil.checkSeparator(creator.imgUrl);
            String staticUrl = UrlUtil.getResStaticUrl(context);
            GlideImageUtils.LoadCircleImage(context, staticUrl + imagePath,user_img);
        }else{
            user_img.setImageResource(R.mipmap.avatar);
        }

        // createTime, content and locationStr are shown as given, with no formatting.
        time.setText(item.createTime);
        tv_content.setText(item.content);
        user_address.setText(item.locationStr);
        List<BaoliaoAttachBean> attachList=item.attachList;
        DeviceConfig.reinstallScreenSize(context);
        DeviceConfig.getDeviceWidth();
        context.getResources().getDimension(R.dimen.baoliao_padding2);

        if(attachList.size()>0){
            BaoliaoAttachBean baoliaoAttachBean=attachList.get(0);
        }
        return view;
    }
}
