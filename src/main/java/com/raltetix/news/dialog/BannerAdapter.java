/*
 * Supplies a ViewPager with image pages that repeat without end. Each page inflates one layout,
 * takes its image from the resource array by position modulo the array length, and is added to or
 * removed from the pager's container when the pager asks.
 */
package com.raltetix.news.dialog;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltetix.news.yangjiangrb.R;

public class BannerAdapter extends PagerAdapter {
    private Context mContext;
    private int[] imgIds;

    public BannerAdapter(Context context, int[] arr) {
        this.mContext = context;
        imgIds = arr;
    }

    /**
     * Reports Integer.MAX_VALUE pages so the pager can be swiped forward almost without limit. A
     * null or empty array gives zero pages, so instantiateItem is not reached with a zero length.
     */
    @Override
    public int getCount() {
        if (imgIds == null || imgIds.length < 1) {
            return 0;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The inflated item view is itself the key object that instantiateItem returns.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View viewitem = LayoutInflater.from(mContext).inflate(R.layout.padapter_main_banner, null);
        ImageView img = (ImageView) viewitem.findViewById(R.id.img_main_banner_content);
        // Wraps the page position onto the array. With three images, position 3001 gives index 1.
        int index = position % imgIds.length;
        img.setImageResource(imgIds[index]);// 给ImageView填充图片

        container.addView(viewitem);// 将条目视图添加到容器中
        return viewitem;// 返回itemview；
    }

}
