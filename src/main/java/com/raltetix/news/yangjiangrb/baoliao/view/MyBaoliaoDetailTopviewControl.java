/*
 * Inflates the header of a baoliao detail screen from one BaoliaoBean: author name and avatar,
 * time, text, location and the first attachment as a full-width image. The image height is scaled
 * from the attachment's own width and height, and tapping it opens NewsPhotoViewActivity with the
 * same URL that was loaded.
 */
package com.raltetix.news.yangjiangrb.baoliao.view;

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
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;

import java.util.List;

public class MyBaoliaoDetailTopviewControl {

    public ImageView user_img;
    public TextView time;
    public TextView user_name;
    public TextView user_address;
    public ImageView image_view;
    public TextView tv_content;
    public FrameLayout include_status_image;
    private Context context;

    public MyBaoliaoDetailTopviewControl(Context context) {
        this.context = context;
    }

    /**
     * Each call inflates a new view and repoints the public fields at it. creator and attachList
     * must be non-null, and the first attachment's width and height must be integer strings with a
     * non-zero width.
     */
    public View setView(BaoliaoBean baoliaoBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_baoliao_detail1, null);
        user_img = (ImageView) view.findViewById(R.id.user_img);
        time = (TextView) view.findViewById(R.id.time);
        user_name = (TextView) view.findViewById(R.id.user_name);
        user_address = (TextView) view.findViewById(R.id.user_address);
        image_view = (ImageView) view.findViewById(R.id.image_view);

        tv_content = (TextView) view.findViewById(R.id.tv_content);

        BaoliaoCreator creator = baoliaoBean.creator;
        user_name.setText(creator.name);
        String imgUrl = baoliaoBean.creator.imgUrl;
        // A missing or empty avatar URL falls back to the bundled avatar image.
        if (!(imgUrl == null) && !imgUrl.equals("")) {
            String creatorImgUrl = StringUrlUtil.checkSeparator(baoliaoBean.creator.imgUrl);
            String staticUrl = UrlUtil.getStaticUrl(context);
            GlideApp.with(context).load(staticUrl + creatorImgUrl).placeholder(R.mipmap.avatar).error(R.mipmap.avatar).centerCrop().into(user_img);
        } else {
            user_img.setImageResource(R.mipmap.avatar);
        }
        time.setText(baoliaoBean.createTime);
        tv_content.setText(baoliaoBean.content);
        user_address.setText(baoliaoBean.locationStr);
        List<BaoliaoAttachBean> attachList = baoliaoBean.attachList;

        // Screen size is refreshed before it is read, so the image spans the device width minus
        // the baoliao_padding dimension.
        DeviceConfig.reinstallScreenSize(context);
        int width = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.baoliao_padding);
        // Only the first attachment is shown; with none, the image view keeps its layout size and
        // gets no click listener.
        if (attachList.size() > 0) {
            BaoliaoAttachBean attachBean = attachList.get(0);
            int w = Integer.parseInt(attachBean.width);
            int h = Integer.parseInt(attachBean.height);
            // Keeps the attachment's aspect ratio with integer math: a 1080 px screen minus 40
            // padding gives 1040, and an 800x600 attachment gets 600*1040/800 = 780 px of height.
            int height = h * width / w;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            image_view.setLayoutParams(params);

            String imgPath = attachBean.thumbnailUrl;
            final String imgUrl1 = StringUrlUtil.checkSeparator(imgPath);
            final String staticUrl = UrlUtil.getStaticUrl(context);
            GlideApp.with(context).load(staticUrl + imgUrl1).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).centerCrop().dontAnimate().into(image_view);
            image_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                    // The viewer gets the same thumbnail URL that was loaded into the header.
                    intent.putExtra("PHOTO_URL", staticUrl + imgUrl1);
                    context.startActivity(intent);

                }
            });
        }

        return view;
    }
}
