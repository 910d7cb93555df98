/*
 * Builds a disclosure-detail header from a DiscloseBean by inflating a layout, finding the author,
 * time, location and content views, and filling them from the bean and its creator. The avatar
 * falls back to a bundled image when the creator has no image path; otherwise the path is joined
 * to the resource static base URL and loaded as a circle. The public view fields hold nothing
 * until setView runs, and each call points them at a newly inflated layout.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 这个用来显示报料详情
 */
public class BaoliaoDetailTopviewContro2 {
    private Context context;
    public ImageView user_img;
    public ImageView image_view1;
    public ImageView image_view2;
    public TextView time;
    public TextView user_name;
    public TextView user_address;
    public FrameLayout include_status_image;
    public TextView tv_content;

    public BaoliaoDetailTopviewContro2(Context context) {
        this.context = context;
    }

    /**
     * Expects a non-null bean whose creator and attachment list are non-null; an empty attachment
     * list passes the size check. Returns the inflated view with no parent attached.
     */
    public View setView(DiscloseBean detailHistroy) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_baoliao_detail2, null);
        user_img = view.findViewById(R.id.user_img);
        time = view.findViewById(R.id.time);
        user_name = view.findViewById(R.id.user_name);
        user_address = view.findViewById(R.id.user_address);
        tv_content = view.findViewById(R.id.tv_content);

        Creator creator = detailHistroy.getCreator();
        user_name.setText(creator.getName());


        // A null or empty image path shows the local default, so no request is made for the bare
        // base URL.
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
        // The widest a picture may be is the refreshed device width less the padding dimension,
        // truncated to whole pixels.
        int picImageMaxWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.baoliao_padding2);

        if (attachList.size() > 0) {
            AttachListBean attachListBean = attachList.get(0);
        }

        return view;
    }

}
