/*
 * Grid adapter that shows one image per URI string in the supplied list, reusing cells through a
 * ViewHolder kept as the convert view's tag and loading each image with Glide.
 */
package com.raltetix.news.yangjiangrb.baoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.yangjiangrb.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * @Describe: 爆料显示图片的GridView的适配器
 */

public class ProviderPicGridViewAdpater extends BaseAdapter {

    Context mContext;
    List<String> mImageUriList;

    public ProviderPicGridViewAdpater(Context mContext, List<String> mImageUriList) {
        this.mContext = mContext;
        this.mImageUriList = mImageUriList;
    }

    @Override
    public int getCount() {
        // Gives the same value as size() for any non-null list; a null list throws here.
        return mImageUriList.size()>0?mImageUriList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mImageUriList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vholder = null;
        // A cell is inflated only when no recycled view is offered; otherwise the holder stored in
        // the tag is reused and findViewById is skipped.
        if(convertView==null){
            vholder = new ViewHolder();
            // Inflating with a null parent ignores layout params declared on the item's root
            // element.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_provide_gridview, null);
            vholder.pic = (ImageView)convertView.findViewById(R.id.grid_pic);
            convertView.setTag(vholder);
        }else{
            vholder = (ViewHolder)convertView.getTag();
        }

        // A load starts on every call, including reuse, so Glide replaces any request still
        // running on the recycled ImageView; one small default image serves as both placeholder
        // and error image, and ALL caches source and transformed data on disk.
        GlideApp.with(mContext).load(mImageUriList.get(position))
                .placeholder(R.mipmap.default_small_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.default_small_image).into(vholder.pic);

        return convertView;
    }
    public class ViewHolder {
        ImageView pic;
    }
}
