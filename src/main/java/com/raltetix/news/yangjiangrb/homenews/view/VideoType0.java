/*
 * Builds a large-image video item: a title plus one wide picture whose height is nine sixteenths
 * of its width. setView uses the short title when present. It takes the picture from the image
 * list if there is one, otherwise from the single image field, and falls back to the large default
 * image when neither gives a path. The view fields are public and are rebound to each newly
 * inflated item.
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

/**
 * 大图视频新闻
 */
public class VideoType0 {
    private Context context;

    public VideoType0 (Context context) {
        this.context = context;
    }
    /**
     * After setView these point at the views of the item it returned.
     */
    public TextView zhibo_title;
    public ImageView zhibo_image;
    public ImageView zhibo_state;


    public View setView(TouTiaoListBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_type0, null);
        zhibo_title = (TextView) view.findViewById(R.id.zhibo_title);
        zhibo_image = (ImageView) view.findViewById(R.id.zhibo_image);
        zhibo_state = (ImageView) view.findViewById(R.id.zhibo_state);
        // 标题
        if(null != bean.getShortTitle() && !"".equals(bean.getShortTitle())){
            // The short title is used only when non-empty; otherwise the else branch shows the
            // full title, whatever its value.
            zhibo_title.setText(bean.getShortTitle());
        }else{
            zhibo_title.setText(bean.getTitle());
        }
        List<String> img = bean.getImages();
        // A non-null list takes this branch even when empty, and an empty list sets no image at
        // all. The single image field and the large default are used only when the list is null.
        if ( null != img) {
            if (img.size() > 0) {
                String imgUrl;

                // 设置新闻图片显示高度为宽度的9/16
                // 初始化新屏幕Size
                DeviceConfig.reinstallScreenSize(context);
                // 获取图片宽度
                int deviceImgWidth = DeviceConfig.getDeviceWidth() - (int)(context.getResources().getDimension(R.dimen.padding_medium))*2;
                Float deviceImgHeight = context.getResources().getDimension(R.dimen.height_all_img);
                // The existing params are edited in place, so their type and other settings from
                // the layout are kept.
                ViewGroup.LayoutParams imgLayoutParams = zhibo_image.getLayoutParams();
                // Width is the screen width minus two medium paddings, and height is width*9/16 in
                // integer arithmetic, e.g. 1020 wide gives 9180/16 = 573 tall.
                imgLayoutParams.height = deviceImgWidth*9/16;
                imgLayoutParams.width = deviceImgWidth;
                zhibo_image.setLayoutParams(imgLayoutParams);
                // A null first entry is handed to Glide unchanged. http or https values are used
                // directly; others are joined to the resource static base.
                if (img.get(0) == null || img.get(0).startsWith("http")) {
                    imgUrl = img.get(0);
                }else{
                    imgUrl = UrlUtil.getResStaticUrl(context)+ StringUrlUtil.checkSeparator(img.get(0));
                }
                GlideApp.with(context)
                        .load(imgUrl)
                        .placeholder(R.mipmap.default_small_image)       //预加载图片
                        .error(R.mipmap.default_small_image)   //加载失败图片。
                        .centerCrop()       //充满控件(空间不够进行裁剪)。
                        .dontAnimate()        //不显示动画
                        .into(zhibo_image);
            }
        } else {
            // Here a missing or empty image field falls through to the default large image.
            if(bean.getImage()!=null&&!bean.getImage().equals("")){
                String colimage = bean.getImage();
                String colurl;
                if(colimage.startsWith("http")){
                    colurl = colimage;
                }else{
                    // Relative paths here are joined to getStaticUrl, a different base from the
                    // resource static base used for list entries.
                    colurl = UrlUtil.getStaticUrl(context)+StringUrlUtil.checkSeparator(colimage);
                }
                // 设置新闻图片显示高度为宽度的9/16
                // 初始化新屏幕Size
                DeviceConfig.reinstallScreenSize(context);
                // 获取图片宽度
                int deviceImgWidth = DeviceConfig.getDeviceWidth() - (int)(context.getResources().getDimension(R.dimen.padding_medium))*2;
                Float deviceImgHeight = context.getResources().getDimension(R.dimen.height_all_img);
                ViewGroup.LayoutParams imgLayoutParams = zhibo_image.getLayoutParams();
                imgLayoutParams.height = deviceImgWidth*9/16;
                imgLayoutParams.width = deviceImgWidth;
                zhibo_image.setLayoutParams(imgLayoutParams);
                GlideApp.with(context)
                        .load(colurl)
                        .placeholder(R.mipmap.default_small_image)       //预加载图片
                        .error(R.mipmap.default_small_image)   //加载失败图片。
                        .centerCrop()       //充满控件(空间不够进行裁剪)。
                        .dontAnimate()        //不显示动画
                        .into(zhibo_image);
            }else {
                //没有图片 显示默认的图片
                zhibo_image.setImageResource(R.mipmap.default_large_image);
            }
        }
        return view;
    }
}
