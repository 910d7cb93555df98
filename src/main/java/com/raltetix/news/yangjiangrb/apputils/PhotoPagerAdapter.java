/*
 * Pages a list of images as zoomable PhotoViews inside a pager. The constructor keeps a JSON copy
 * of the list, and for each page instantiateItem reads the entry's "url" field. Picasso loads that
 * address as given when it starts with "http", or appended to a static base URL chosen by
 * isPhotoWeb. Taps are forwarded to an optional ReWriteClickEvent with the page index.
 * setPrimaryItem records the page the pager is showing, so getPrimaryItem can return it.
 */
package com.raltetix.news.yangjiangrb.apputils;

import com.squareup.picasso.Picasso;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltetix.news.interfaces.ReWriteClickEvent;
import com.raltetix.news.yangjiangrb.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.OnPhotoTapListener;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Last view passed to setPrimaryItem; null until the pager has set a primary item.
     */
    private View mCurrentView;
    Context mContext;
    JSONArray imageList;
    boolean isPhotoWeb;
    ReWriteClickEvent reWriteClickEvent;

    public PhotoPagerAdapter(JSONArray list, Context context) {
        // Relative image paths are then resolved against the photo-web static base URL.
        this(list, context, true);
    }

    public PhotoPagerAdapter(JSONArray list, Context context, boolean isPhotoWeb) {
        // Serializes and reparses the list, so the adapter works on a separate JSONArray from the
        // caller's.
        this.imageList = JSON.parseArray(JSON.toJSONString(list));
        this.mContext = context;
        this.isPhotoWeb = isPhotoWeb;
    }

    public void setReWriteClickEvent(ReWriteClickEvent event) {
        this.reWriteClickEvent = event;
    }

    public int getCount() {
        // A null list yields zero pages.
        return this.imageList == null ? 0 : this.imageList.size();
    }

    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the PhotoView itself as the page key, so an identity comparison
        // is enough.
        return view == o;
    }

    public Object instantiateItem(ViewGroup container, final int position) {
        PhotoView photoView = new PhotoView(this.mContext);
        // This base is prefixed only to image paths that do not start with "http".
        String staticUrl = this.isPhotoWeb ? UrlUtil.getPhotoWebStaticUrl(this.mContext) : UrlUtil.getStaticUrl(this.mContext);
        //拼接图片
        String mImageUrl = "";
        Log.d("bug", "imageList=" + this.imageList.get(position));
        // Each entry is reparsed as a JSONObject, so an entry can be any value that serializes
        // with a "url" field; a missing url leaves mImageUrl null and the startsWith call below
        // throws.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(this.imageList.get(position)));
        mImageUrl = jsonObject.getString("url");
        if (mImageUrl.startsWith("http")) {
            Picasso.with(this.mContext).load(mImageUrl).placeholder(R.mipmap.ic_loading).error(R.mipmap.ic_load_fail).into(photoView);
        } else {
            Picasso.with(this.mContext).load(staticUrl + mImageUrl).placeholder(R.mipmap.ic_loading).error(R.mipmap.ic_load_fail).into(photoView);
        }
        // position is final, so the listener reports the index this view was built for; taps are
        // ignored while no event is set.
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            public void onPhotoTap(ImageView view, float x, float y) {
                if (PhotoPagerAdapter.this.reWriteClickEvent != null) {
                    PhotoPagerAdapter.this.reWriteClickEvent.clickEvent(position);
                }
            }
        });
        // -1 is MATCH_PARENT for width and height, so the photo fills the page.
        container.addView(photoView, -1, -1);
        return photoView;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    public View getPrimaryItem() {
        return this.mCurrentView;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Recorded before delegating, so getPrimaryItem returns the page currently shown.
        this.mCurrentView = (View) object;
        super.setPrimaryItem(container, position, object);
    }
}
