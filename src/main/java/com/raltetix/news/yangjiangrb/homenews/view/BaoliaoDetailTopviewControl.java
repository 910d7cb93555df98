/*
 * Builds the detail header for a disclosure that shows one picture. It inflates the layout and
 * fills the author name, avatar, time, content and location from the bean. It then sizes the first
 * attachment's thumbnail from the device width and the attachment's own width and height strings,
 * which parseSize reads, and loads it. Tapping the picture opens the photo viewer with the same
 * URL that was loaded. The public view fields are set only once setView runs, and each call points
 * them at a freshly inflated layout.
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
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;
import com.raltetix.news.yangjiangrb.baoliao.model.Creator;
import com.raltetix.news.yangjiangrb.baoliao.model.DiscloseBean;

import java.util.List;

/**
 * 这个是控制器 用来显示报料的详情
 */
public class BaoliaoDetailTopviewControl {
    private Context context;
    public ImageView user_img;
    public ImageView image_view;
    public TextView time;
    public TextView user_name;
    public TextView user_address;
    public FrameLayout include_status_image;
    public TextView tv_content;

    public BaoliaoDetailTopviewControl(Context context) {
        this.context = context;
    }

    /**
     * Needs a non-null bean, creator and attachment list; only the first attachment is displayed.
     */
    public View setView(DiscloseBean detailHistroy) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_baoliao_detail1, null);
        user_img = view.findViewById(R.id.user_img);
        time = view.findViewById(R.id.time);
        user_name = view.findViewById(R.id.user_name);
        user_address = view.findViewById(R.id.user_address);
        image_view = view.findViewById(R.id.image_view);
        tv_content = view.findViewById(R.id.tv_content);

        Creator creator = detailHistroy.getCreator();
        user_name.setText(creator.getName());



        // A null or empty avatar path shows the bundled avatar instead of loading from the server.
        if (detailHistroy.getCreator().getImgUrl() == null || detailHistroy.getCreator().getImgUrl().equals("")) {
            user_img.setImageResource(R.mipmap.avatar);
        } else {
            String url = StringUrlUtil.checkSeparator(detailHistroy.getCreator().getImgUrl());
            String base_url = UrlUtil.getResStaticUrl(context);
            GlideImageUtils.LoadCircleImage(context, base_url + url, user_img);
        }

        time.setText(detailHistroy.getCreateTime());
        tv_content.setText(detailHistroy.getContent());
        user_address.setText(detailHistroy.getLocationStr());

        List<AttachListBean> attachList = detailHistroy.getAttachList();

        DeviceConfig.reinstallScreenSize(context);//重新初始化宽高

        // Refreshing the screen size first means this width matches the current configuration
        // before the picture is sized from it.
        int picImageMaxWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.baoliao_padding);

        if (attachList.size() > 0) {
            AttachListBean  attachListBean = attachList.get(0);
            // Width and height arrive as strings, so null or non-numeric values come back as 0 and
            // a width of 0 or less skips the resizing below.
            int width =  parseSize(attachListBean.getWidth());
            int height = parseSize(attachListBean.getHeight());
            // The height keeps the attachment's aspect ratio, and multiplying before dividing
            // keeps the integer truncation small. Both sides are then cut to 80%. For example,
            // with a width of 1020 and an 800x600 attachment, 1020*600/800 = 765, so the picture
            // is 816 x 612.
            // Without a usable width the layout's own size is kept.
            if (width > 0) {
                // With a usable width but a height that parsed to 0, resultHeight is 0 and the
                // picture gets zero height.
                int resultHeight = picImageMaxWidth * height /width;
                image_view.setLayoutParams(new LinearLayout.LayoutParams(picImageMaxWidth * 8 / 10, resultHeight * 8 / 10));
            }

            // The thumbnail is joined to the static URL, not the resource static URL used for the
            // avatar.
            String imgUrl = StringUrlUtil.checkSeparator(attachListBean.getThumbnailUrl());
            String staticUrl = UrlUtil.getStaticUrl(context);
            GlideApp.with(context).load(staticUrl + imgUrl)
                    .placeholder(R.mipmap.default_large_image)
                    .error(R.mipmap.default_large_image).centerCrop().into(image_view);

            // The listener captures the thumbnail URL built above, so the viewer receives that
            // same address under the PHOTO_URL extra.
            image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                    intent.putExtra("PHOTO_URL", staticUrl + imgUrl);
                    context.startActivity(intent);

                }
            });
        }

        return view;
    }

    /**
     * Returns the parsed value, or 0 for null, empty or non-numeric text; negative numbers come
     * through as negative.
     */
    private static int parseSize(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
