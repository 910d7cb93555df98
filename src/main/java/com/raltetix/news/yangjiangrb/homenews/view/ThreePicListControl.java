/*
 * Builds a strip of up to three equal thumbnails plus a label giving the picture count. setView
 * sizes the three ImageViews from the current screen width. It then loads each of the first three
 * URLs through Glide, or shows a fixed placeholder when no-picture reading mode is on. Each call
 * inflates a new strip and rebinds the view fields, so they refer only to the latest strip.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ThreePicListControl {
    private Context context;

    private TextView image_count;
    private ImageView img_one;
    private ImageView img_two;
    private ImageView img_three;
    public ThreePicListControl (Context context) {
        this.context = context;
    }

    /**
     * images must hold at least one entry, because index 0 is read without a size check; num is
     * shown as given with 图 appended, e.g. "5" gives "5图".
     */
    public View setView(List<String> images,String num) {
        View view = LayoutInflater.from(context).inflate(R.layout.three_piclist_item_layout, null);
        img_one = (ImageView) view.findViewById(R.id.img_one);
        img_two = (ImageView) view.findViewById(R.id.img_two);
        img_three = (ImageView) view.findViewById(R.id.img_three);
        image_count = (TextView) view.findViewById(R.id.image_count);
        String imgs = num+"图";
        image_count.setText(imgs);
        //计算图片显示区域大小
        // 初始化新屏幕Size
        DeviceConfig.reinstallScreenSize(context);
        // The three slots share the screen width minus three medium paddings. With a width of 1080
        // and a padding of 30 that is 990, giving slots 330 wide and 330*2/3 = 220 tall. Integer
        // division drops remainders, e.g. 331 wide gives 662/3 = 220.
        int paddingmedium = (int)context.getResources().getDimension(R.dimen.padding_medium);
        int windowWidth = DeviceConfig.getDeviceWidth()-paddingmedium*2-paddingmedium;
        int imageWidth = windowWidth/3;
        int imageHeight = imageWidth*2/3;
        // New LinearLayout params replace those from the XML, so all three slots get the computed
        // size.
        img_one.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));
        img_two.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));
        img_three.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));
        // Null or empty entries are skipped, leaving that slot as the layout draws it. A value
        // starting with http, which includes https, is used directly; anything else is joined to
        // the resource static base.
        if(images.get(0)!=null&&!images.get(0).equals("")){
            String img_url;
            if (images.get(0).startsWith("http")){
                img_url = images.get(0);
            }
            else{
                img_url = UrlUtil.getResStaticUrl(context)+ StringUrlUtil.checkSeparator(images.get(0));
            }
            // In no-picture mode the placeholder is set directly and no network load starts.
            if(ReadNoPicMode.isReadNoPicMode(context)){
                img_one.setImageResource(R.mipmap.default_small_image);
            }else{
                // Decoding is capped at the slot size and uses RGB_565, which needs two bytes per
                // pixel instead of four; quality 75 applies when Glide encodes the result.
                GlideApp.with(context)
                        .load(img_url)
                        .centerCrop()       //充满控件(空间不够进行裁剪)。
                        .apply(new RequestOptions()
                                .format(DecodeFormat.PREFER_RGB_565) // 设置解码格式
                                .encodeQuality(75) // 设置质量
                                .override(imageWidth,imageHeight))
                        .placeholder(R.mipmap.default_small_image)
                        .into(img_one);

            }
        }
        // The second and third slots are filled only when the list is long enough; entries past
        // the third are ignored.
        if(images.size()>=2){
            if(images.get(1)!=null&&!images.get(1).equals("")){
                String img_url;
                if (images.get(1).startsWith("http")){
                    img_url = images.get(1);
                }
                else{
                    img_url = UrlUtil.getResStaticUrl(context)+StringUrlUtil.checkSeparator(images.get(1));
                }
                if(ReadNoPicMode.isReadNoPicMode(context)){
                    img_two.setImageResource(R.mipmap.default_small_image);
                }else{
                    GlideApp.with(context)
                            .load(img_url)
                            .centerCrop()       //充满控件(空间不够进行裁剪)。
                            .apply(new RequestOptions()
                                    .format(DecodeFormat.PREFER_RGB_565) // 设置解码格式
                                    .encodeQuality(75) // 设置质量
                                    .override(imageWidth,imageHeight))
                            .placeholder(R.mipmap.default_small_image)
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
                    img_url = UrlUtil.getResStaticUrl(context)+StringUrlUtil.checkSeparator(images.get(2));
                }
                if(ReadNoPicMode.isReadNoPicMode(context)){
                    img_three.setImageResource(R.mipmap.default_small_image);
                }else{
                    GlideApp.with(context)
                            .load(img_url)
                            .centerCrop()       //充满控件(空间不够进行裁剪)。
                            .apply(new RequestOptions()
                                    .format(DecodeFormat.PREFER_RGB_565) // 设置解码格式
                                    .encodeQuality(75) // 设置质量
                                    .override(imageWidth,imageHeight))
                            .placeholder(R.mipmap.default_small_image)
                            .into(img_three);
                }
            }
        }
        return view;
    }


}
