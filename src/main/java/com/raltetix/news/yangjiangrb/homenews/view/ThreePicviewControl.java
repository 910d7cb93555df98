/*
 * Builds a strip of up to three equal thumbnails from a list of image paths. Both setView
 * overloads inflate the same layout and size the three slots from the current screen width. Each
 * resolves the first three paths into URLs and hands them to Glide, or sets a placeholder when
 * no-picture reading mode is on. They differ only in the base URL for relative paths: the
 * one-argument form always uses the resource static base, while the two-argument form can switch
 * to the PhotoWeb base. Each call rebinds the view fields to the newly inflated strip.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ThreePicviewControl{
    private Context context;

    private ImageView img_one;
    private ImageView img_two;
    private ImageView img_three;
    public ThreePicviewControl (Context context) {
        this.context = context;
    }

    /**
     * images must hold at least one entry, since index 0 is read before any size check; null or
     * empty entries leave their slot as the layout draws it.
     */
    public View setView(List<String> images) {
        View view = LayoutInflater.from(context).inflate(R.layout.three_pic_item_layout, null);
        img_one = (ImageView) view.findViewById(R.id.img_one);
        img_two = (ImageView) view.findViewById(R.id.img_two);
        img_three = (ImageView) view.findViewById(R.id.img_three);
        //计算图片显示区域大小
        // 初始化新屏幕Size
        DeviceConfig.reinstallScreenSize(context);
        // Slot width is the screen width minus three medium paddings, split in three, and height
        // is two thirds of that. A 720 screen with a padding of 20 gives 660, so each slot is 220
        // by 146, since 220*2 = 440 and 440/3 truncates to 146.
        int paddingmedium = (int)context.getResources().getDimension(R.dimen.padding_medium);
        int windowWidth = DeviceConfig.getDeviceWidth()-paddingmedium*2-paddingmedium;
        int imageWidth = windowWidth/3;
        int imageHeight = imageWidth*2/3;
        // Fresh LinearLayout params override the XML sizes, so the slots match the computed box
        // and the Glide override below.
        img_one.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));
        img_two.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));
        img_three.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));
        // The base is read once and reused for all three slots.
        String staticUrl = UrlUtil.getResStaticUrl(context);
        if(images.get(0)!=null&&!images.get(0).equals("")){
            String img_url;
            // Paths starting with http, which includes https, are used as they are; others are
            // joined to the base through StringUrlUtil.checkSeparator.
            if (images.get(0).startsWith("http")){
                img_url = images.get(0);
            }
            else{
                img_url = staticUrl+StringUrlUtil.checkSeparator(images.get(0));
            }
            // 设置为占位图（无图模式）
            if(ReadNoPicMode.isReadNoPicMode(context)){
                img_one.setImageResource(R.mipmap.default_small_image);
            }else {
                // The request decodes straight to the slot size in RGB_565, two bytes per pixel
                // rather than four. It shows the small default image both while loading and when
                // the load fails.
                GlideApp.with(context)
                        .load(img_url)
                        .placeholder(R.mipmap.default_small_image)       //预加载图片
                        .error(R.mipmap.default_small_image)   //加载失败图片。
                        .apply(new RequestOptions()
                                .format(DecodeFormat.PREFER_RGB_565) // 设置解码格式
                                .encodeQuality(75) // 设置质量
                                .override(imageWidth,imageHeight)) // 设置大小
                        .centerCrop()       //充满控件(空间不够进行裁剪)。
                        .into(img_one);
            }

        }
        // The second and third slots repeat the same steps only when the list reaches that length;
        // any further entries are ignored.
        if(images.size()>=2){
            if(images.get(1)!=null&&!images.get(1).equals("")){
                String img_url;
                if (images.get(1).startsWith("http")){
                    img_url = images.get(1);
                }
                else{
                    img_url = staticUrl+StringUrlUtil.checkSeparator(images.get(1));
                }
                // 设置为占位图（无图模式）
                if(ReadNoPicMode.isReadNoPicMode(context)){
                    // In no-picture mode the slot gets the placeholder directly and no request is
                    // made, so nothing is fetched for it.
                    img_two.setImageResource(R.mipmap.default_small_image);
                }else {
                    GlideApp.with(context)
                            .load(img_url)
                            .placeholder(R.mipmap.default_small_image)       //预加载图片
                            .error(R.mipmap.default_small_image)   //加载失败图片。
                            .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565) // 设置解码格式
                                    .encodeQuality(75) // 设置质量
                                    .override(imageWidth,imageHeight)) // 设置大小
                            .centerCrop()       //充满控件(空间不够进行裁剪)。
                            .into(img_two);
                }
            }
        }
        if(images.size()>=3){
            if(images.get(2)!=null&&!images.get(2).equals("")){
                String img_url;
                if (images.get(2).startsWith("http")){
                    img_url = images.get(2);
                }
                else{
                    img_url = staticUrl+StringUrlUtil.checkSeparator(images.get(2));
                }
                // 设置为占位图（无图模式）
                if(ReadNoPicMode.isReadNoPicMode(context)){
                    img_three.setImageResource(R.mipmap.default_small_image);
                }else {
                    GlideApp.with(context)
                            .load(img_url)
                            .placeholder(R.mipmap.default_small_image)       //预加载图片
                            .error(R.mipmap.default_small_image)   //加载失败图片。
                            .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565) // 设置解码格式
                                    .encodeQuality(75) // 设置质量
                                    .override(imageWidth,imageHeight)) // 设置大小
                            .centerCrop()       //充满控件(空间不够进行裁剪)。
                            .into(img_three);
                }
            }
        }
        // The images arrive asynchronously after the view is returned.
        return view;
    }
    /**
     * @param images
     * @param isIslandnews  为 true 时相对图片地址使用 PhotoWeb 静态地址
     */
    public View setView(List<String> images, boolean isIslandnews) {
        // Same inflation and sizing as the one-argument setView; only the base URL for relative
        // paths can differ.
        View view = LayoutInflater.from(context).inflate(R.layout.three_pic_item_layout, null);
        img_one = (ImageView) view.findViewById(R.id.img_one);
        img_two = (ImageView) view.findViewById(R.id.img_two);
        img_three = (ImageView) view.findViewById(R.id.img_three);
        //计算图片显示区域大小
        // 初始化新屏幕Size
        DeviceConfig.reinstallScreenSize(context);
        // Sizing matches the other overload, e.g. a 1080 screen with a padding of 30 yields slots
        // of 330 by 220.
        int paddingmedium = (int)context.getResources().getDimension(R.dimen.padding_medium);
        int windowWidth = DeviceConfig.getDeviceWidth()-paddingmedium*2-paddingmedium;
        int imageWidth = windowWidth/3;
        int imageHeight = imageWidth*2/3;
        img_one.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));
        img_two.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));
        img_three.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));

        // The resource static base is the default. isIslandnews true swaps in the PhotoWeb base,
        // which affects relative paths only, since http paths bypass it.
        String staticUrl = UrlUtil.getResStaticUrl(context);
        if(isIslandnews){
            staticUrl=UrlUtil.getPhotoWebStaticUrl(context);
        }
        // Slot one is filled from index 0 without a size check, so the list must not be empty.
        if(images.get(0)!=null&&!images.get(0).equals("")){
            String img_url;
            if (images.get(0).startsWith("http")){
                img_url = images.get(0);
            }
            else{
                img_url = staticUrl+StringUrlUtil.checkSeparator(images.get(0));
            }
            // 设置为占位图（无图模式）
            if(ReadNoPicMode.isReadNoPicMode(context)){
                img_one.setImageResource(R.mipmap.default_small_image);
            }else {
                // The options match the one-argument overload: placeholder and error image,
                // RGB_565 decoding, quality 75, a slot-sized override and a centre crop.
                GlideApp.with(context)
                        .load(img_url)
                        .placeholder(R.mipmap.default_small_image)       //预加载图片
                        .error(R.mipmap.default_small_image)   //加载失败图片。
                        .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565) // 设置解码格式
                                .encodeQuality(75) // 设置质量
                                .override(imageWidth,imageHeight)) // 设置大小
                        .centerCrop()       //充满控件(空间不够进行裁剪)。
                        .into(img_one);
            }

        }
        // Slots two and three follow the same rules, each gated by the list size.
        if(images.size()>=2){
            if(images.get(1)!=null&&!images.get(1).equals("")){
                String img_url;
                if (images.get(1).startsWith("http")){
                    img_url = images.get(1);
                }
                else{
                    img_url = staticUrl+StringUrlUtil.checkSeparator(images.get(1));
                }
                // 设置为占位图（无图模式）
                if(ReadNoPicMode.isReadNoPicMode(context)){
                    img_two.setImageResource(R.mipmap.default_small_image);
                }else {
                    GlideApp.with(context)
                            .load(img_url)
                            .placeholder(R.mipmap.default_small_image)       //预加载图片
                            .error(R.mipmap.default_small_image)   //加载失败图片。
                            .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565) // 设置解码格式
                                    .encodeQuality(75) // 设置质量
                                    .override(imageWidth,imageHeight)) // 设置大小
                            .centerCrop()       //充满控件(空间不够进行裁剪)。
                            .into(img_two);
                }
            }
        }
        // A list of exactly two leaves the third slot as the layout draws it.
        if(images.size()>=3){
            if(images.get(2)!=null&&!images.get(2).equals("")){
                String img_url;
                if (images.get(2).startsWith("http")){
                    img_url = images.get(2);
                }
                else{
                    img_url = staticUrl+StringUrlUtil.checkSeparator(images.get(2));
                }
                // 设置为占位图（无图模式）
                if(ReadNoPicMode.isReadNoPicMode(context)){
                    img_three.setImageResource(R.mipmap.default_small_image);
                }else {
                    GlideApp.with(context)
                            .load(img_url)
                            .placeholder(R.mipmap.default_small_image)       //预加载图片
                            .error(R.mipmap.default_small_image)   //加载失败图片。
                            .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565) // 设置解码格式
                                    .encodeQuality(75) // 设置质量
                                    .override(imageWidth,imageHeight)) // 设置大小
                            .centerCrop()       //充满控件(空间不够进行裁剪)。
                            .into(img_three);
                }
            }
        }
        return view;
    }
}
