/*
 * Builds a detail header for a disclosure whose pictures are shown in an AllShowGridView. Author
 * name, avatar, time, content and location are filled from the bean and its creator. Each
 * attachment then gives a thumbnail URL for the grid adapter and a preview URL for the image
 * browser. A grid item click opens ImageBrowseActivity on pictureList at the clicked position,
 * which relies on both lists being built in the same order. The adapter and click listener are
 * installed only when attachments exist.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.baoliao.adapter.ProviderPicGridViewAdpater;
import com.raltetix.news.yangjiangrb.baoliao.imageBrowser.ImageBrowseActivity;
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;
import com.raltetix.news.yangjiangrb.baoliao.model.Creator;
import com.raltetix.news.yangjiangrb.baoliao.model.DiscloseBean;
import com.raltetix.news.yangjiangrb.baoliao.view.AllShowGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是控制器 用来显示报料的详情
 */
public class BaoliaoDetailTopviewControl4 {
    private Context context;
    public ImageView user_img;
    public ImageView image_view;
    public TextView  time;
    public TextView  user_name;
    public TextView  user_address;
    public FrameLayout include_status_image;
    public TextView  tv_content;
    private AllShowGridView providerPic;
    private ProviderPicGridViewAdpater mProvideDetailGridViewAdapter;
    /**
     * Preview URLs in attachment order; position i in the grid maps to entry i here when an item
     * is clicked.
     */
    private ArrayList<String> pictureList = new ArrayList<>();



    public BaoliaoDetailTopviewControl4(Context context) {
        this.context = context;
    }

    /**
     * Needs a non-null bean, creator and attachment list, and inflates a new layout each call,
     * repointing every view field.
     */
    public View setView(DiscloseBean detailHistroy) {

        View  view = LayoutInflater.from(context).inflate(R.layout.item_baoliao_detail4, null);
        user_img = view.findViewById(R.id.user_img);
        time=  view.findViewById(R.id.time);
        user_name =  view.findViewById(R.id.user_name);
        user_address =  view.findViewById(R.id.user_address);
        image_view =  view.findViewById(R.id.image_view);
        tv_content =  view.findViewById(R.id.tv_content);
        // The cast assumes the layout's provide_photo_gridview is an AllShowGridView.
        providerPic = (AllShowGridView) view.findViewById(R.id.provide_photo_gridview);

        Creator creator =  detailHistroy.getCreator();
        user_name.setText(creator.getName());



        // Without an avatar path the bundled avatar is used; otherwise the path goes on the
        // resource static URL and loads as a circle.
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

        // With an empty list no adapter or listener is set, so the grid stays empty and nothing is
        // clickable.
        if (attachList.size() > 0) {
            List<String> previewUrls = new ArrayList<>();

            // Replacing the list each call keeps URLs from a previous bean out of the browser.
            pictureList = new ArrayList<>();

            for (int i  = 0 ; i< attachList.size(); i++) {
                String imgUrl = UrlUtil.getStaticUrl(context) +StringUrlUtil.checkSeparator(attachList.get(i).getThumbnailUrl());
                String previewUrl = UrlUtil.getStaticUrl(context) +StringUrlUtil.checkSeparator(attachList.get(i).getPreviewUrl());
                previewUrls.add(imgUrl);
                pictureList.add(previewUrl);
            }
            // A new adapter per call takes the thumbnail list, so the grid shows thumbnails while
            // clicks use previews.
            mProvideDetailGridViewAdapter = new ProviderPicGridViewAdpater(context,previewUrls);
            providerPic.setAdapter(mProvideDetailGridViewAdapter);

            providerPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener reads the pictureList field at click time, so it uses the list
                    // from the latest setView call.
                    ImageBrowseActivity.startActivity(context, pictureList,position);
                }
            });
        }

        return view;
    }

}
