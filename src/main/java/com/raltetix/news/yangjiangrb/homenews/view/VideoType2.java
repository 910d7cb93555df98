/*
 * Creates a detached item view from the video_type2 layout for one TouTiaoListBean, setting its
 * title and loading a cover picture through Glide. Every setView call inflates anew and rebinds
 * the three public view fields, so they always refer to the last view built. The picture source is
 * the first element of getImages when that list is not null, and getImage otherwise. A relative
 * path of either kind is prefixed with UrlUtil.getResStaticUrl. A shown cover spans the screen
 * width less two medium paddings, with a 16:9 height.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

import java.util.List;

public class VideoType2 {

    public TextView zhibo_title;
    public ImageView zhibo_image;
    public ImageView zhibo_state;
    private  Context context;
    public VideoType2(Context context){
          this.context=context;
    }
    public View setView(TouTiaoListBean bean){
        // Passing null as the root means the returned view carries no parent layout params; the
        // container it is later added to supplies them.
        View view=LayoutInflater.from(context).inflate(R.layout.video_type2,null);
        zhibo_title=(TextView)view.findViewById(R.id.zhibo_title);
        zhibo_image=(ImageView)view.findViewById(R.id.zhibo_image);
        zhibo_state=(ImageView)view.findViewById(R.id.zhibo_state);
        // An empty or null short title falls back to getTitle.
        if(bean.getShortTitle()!=null&&!bean.getShortTitle().equals("")){
            zhibo_title.setText(bean.getShortTitle());
        }else{
            zhibo_title.setText(bean.getTitle());
        }
        List<String> list=bean.getImages();
        // A null list means the single image field is used. An empty but non-null list sets no
        // picture and no size.
        if(list==null){
            if(bean.getImage()!=null&&!bean.getImage().equals("")){
                DeviceConfig.reinstallScreenSize(context);
                // The cast truncates the padding before it is doubled: a 720 px width with 12.75
                // px padding gives 720 - 12*2 = 696.
                int width = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                int height = (int) context.getResources().getDimension(R.dimen.height_all_img);
                ViewGroup.LayoutParams para ;
                para = zhibo_image.getLayoutParams();
                //未知图片铺满
                height = width*9/16;
                // The height comes from integer arithmetic and replaces the dimension read above:
                // 696 * 9 / 16 = 391.
                para.height = height;
                para.width = width;
                zhibo_image.setLayoutParams(para);
                // Values beginning with "http" pass through unchanged. Anything else is treated as
                // a path under the resource static base.
                String url=  bean.getImage().startsWith("http") ? bean.getImage() : UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(bean.getImage());
                GlideApp.with(context)
                        .load(url)
                        .placeholder(R.mipmap.default_small_image)
                        .error(R.mipmap.default_small_image)
                        .centerCrop()
                        .dontAnimate()
                        .into(zhibo_image);
            }else{
                // Without any image, the large default is set and the view keeps its layout size.
                zhibo_image.setImageResource(R.mipmap.default_large_image);
            }

        }else{
            // An empty list leaves the picture untouched.
            if(list.size()>0){
                DeviceConfig.reinstallScreenSize(context);
                int width = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                int height = (int) context.getResources().getDimension(R.dimen.height_all_img);
                ViewGroup.LayoutParams para ;
                para = zhibo_image.getLayoutParams();
                //未知图片铺满
                height = width*9/16;
                para.height = height;
                para.width = width;
                zhibo_image.setLayoutParams(para);
                // Only the first list element is shown.
                String url=list.get(0);
                if(!url.startsWith("http")){
                    url=UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(url);
                }
                GlideApp.with(context)
                        .load(url)
                        .placeholder(R.mipmap.default_small_image)
                        .error(R.mipmap.default_small_image)
                        .centerCrop()
                        .dontAnimate()
                        .into(zhibo_image);
            }
        }
        return view;
    }

}
