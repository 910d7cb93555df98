/*
 * Binds each TuWenBean into a detail row: its description goes in a text view that scrolls inside
 * the row over a half-transparent background, and its picture is scaled to the full screen width.
 * Pictures load as bitmaps through Glide. Each holder records the URL it was last bound to, and
 * the load callback drops any bitmap whose URL no longer matches, so a recycled row does not show
 * a picture from an earlier item.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.TuWenBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class TuWenDetailAdapter extends RecyclerView.Adapter<TuWenDetailAdapter.MyViewHolder>
{
    private LayoutInflater layoutInflater;
    public List<TuWenBean> dataList;
    private Context mContext;

    public TuWenDetailAdapter(Context context, List<TuWenBean> list)
    {
        this.dataList = list;
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {

        private ImageView news_image;
        private TextView news_tag;
        private LinearLayout LyLayout;
        /**
         * URL of the item this holder was last bound to; the load callback reads it to reject late
         * results.
         */
        private String imageUrl;

        MyViewHolder(View view)
        {
            super(view);

            news_image = (ImageView) view.findViewById(R.id.news_image);
            news_tag = (TextView) view.findViewById(R.id.news_tag);
            LyLayout = (LinearLayout) view.findViewById(R.id.LyLayout);
            // mutate gives this row its own copy of the drawable state, so the alpha of 100 out of
            // 255 does not spread to other views that share the same background.
            LyLayout.getBackground().mutate().setAlpha(100);// 0~255透明度值
        }
    }

    @Override
    public int getItemCount()
    {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        holder.news_tag.setText( dataList.get(position).description);
        // Lets a long description scroll within the text view itself.
        holder.news_tag.setMovementMethod(ScrollingMovementMethod.getInstance());

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics1 = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(metrics1);

        final int width = metrics1.widthPixels;

        final String url = "http://www.pics.example" +  dataList.get(position).titleImage;
        // Set before the load starts, so a callback from an older bind on this holder sees a
        // different URL.
        holder.imageUrl = url;
        Glide.with(mContext).asBitmap().load(url)
                .into(new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
                    {
                        // A result from an earlier bind is dropped, and the view is left as it is.
                        if (!url.equals(holder.imageUrl))
                        {
                            return;
                        }
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();

                        ViewGroup.LayoutParams lp = holder.news_image.getLayoutParams();

                        // Scale the image to screen width, keeping its aspect ratio
                        Double d = Math.ceil(new Double(width) / new Double(w) * new Double(h) );

                        // Example: on a 720-pixel screen a 360x500 bitmap gives 720/360*500 = 1000
                        // pixels of height.
                        Integer i = new Double(d).intValue();
                        lp.width = width;
                        lp.height = i;
                        holder.news_image.setLayoutParams(lp);
                        holder.news_image.setImageBitmap(bitmap);

                    }
                });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup group, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(layoutInflater.inflate(R.layout.item_tuwen_detail, group, false));
    }

}
