/*
 * Builds a detail header for a disclosure whose pictures appear in a nine-image grid. Author
 * fields are filled as in the other header controllers. Then every attachment gives a thumbnail
 * URL for the grid and a preview URL for the full-screen browser. The grid adapter draws each cell
 * with Picasso and, on a tap, opens the image browser on pictureList at the tapped index. So
 * setView must have run before any tap, and both lists must keep the same order.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import com.squareup.picasso.Picasso;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.baoliao.imageBrowser.ImageBrowseActivity;
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;
import com.raltetix.news.yangjiangrb.baoliao.model.Creator;
import com.raltetix.news.yangjiangrb.baoliao.model.DiscloseBean;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个用来显示报料详情
 */
public class BaoliaoDetailTopviewControl3 {
    private Context context;
    public ImageView user_img;
    public ImageView image_view;
    public TextView time;
    public TextView user_name;
    public TextView user_address;
    public FrameLayout include_status_image;
    public TextView tv_content;
    /**
     * Preview URLs in attachment order, read by the adapter's click handler; entry i belongs to
     * grid cell i.
     */
    private ArrayList<String> pictureList = new ArrayList<>();

    private NineGridImageView<String> mNglContent;

    public BaoliaoDetailTopviewControl3(Context context) {
        this.context = context;
    }

    /**
     * The adapter reads the pictureList field when a cell is clicked, not when it is created, so
     * it sees the list built by the latest setView.
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            // Each cell shows the small default image until Picasso finishes loading its
            // thumbnail.
            Picasso.with(context).load(s).placeholder(R.mipmap.default_small_image).into(imageView);
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
            // Uses pictureList rather than the list argument, so the browser opens preview URLs
            // while the grid shows thumbnails. The index lines up because both lists are filled in
            // one loop.
            ImageBrowseActivity.startActivity(context, pictureList, index);
        }
    };

    public View setView(DiscloseBean detailHistroy) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_baoliao_detail3, null);
        user_img = view.findViewById(R.id.user_img);
        time = view.findViewById(R.id.time);
        user_name = view.findViewById(R.id.user_name);
        user_address = view.findViewById(R.id.user_address);
        image_view = view.findViewById(R.id.image_view);
        tv_content = view.findViewById(R.id.tv_content);
        mNglContent = view.findViewById(R.id.ngl_images);
        // The adapter is attached before any data, and setImagesData below is what makes the grid
        // draw cells.
        mNglContent.setAdapter(mAdapter);
        Creator creator = detailHistroy.getCreator();
        user_name.setText(creator.getName());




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

        // With no attachments the grid receives no data and pictureList keeps whatever it already
        // held.
        if (attachList.size() > 0) {
            List<String> previewUrls = new ArrayList<>();

            // A fresh list per call keeps preview URLs from an earlier bean from shifting the
            // indexes.
            pictureList = new ArrayList<>();

            for (int i = 0; i < attachList.size(); i++) {
                String imgUrl = UrlUtil.getStaticUrl(context) + StringUrlUtil.checkSeparator(attachList.get(i).getThumbnailUrl());
                String previewUrl = UrlUtil.getStaticUrl(context) + StringUrlUtil.checkSeparator(attachList.get(i).getPreviewUrl());
                // The grid list gets thumbnail addresses and pictureList gets preview addresses,
                // both added at the same index.
                previewUrls.add(imgUrl);
                pictureList.add(previewUrl);
            }
            mNglContent.setImagesData(previewUrls);
        }

        return view;
    }


}
