/*
 * Shows a list of picture-and-text items as rows holding a title, a full-width picture and a
 * publish-time tag. onBindViewHolder reads each TuWenBean from dataList, fetches its picture as a
 * bitmap through Glide, and resizes the ImageView to the screen width before showing it. Each
 * holder remembers its Glide target, so a rebind can cancel the load left over from the item it
 * showed before. Tapping a row starts TuWenDetailActivity with the tapped position, totolCount and
 * the whole list.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.activity.TuWenDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.model.TuWenBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.Serializable;
import java.util.List;

public class TuWenAdapter extends RecyclerView.Adapter<TuWenAdapter.MyViewHolder>
{
    private LayoutInflater layoutInflater;
    /**
     * Passed to the detail screen as "totalCount"; getItemCount ignores it and counts dataList
     * only.
     */
    public int totolCount;
    /**
     * The constructor stores the caller's list reference as is, so later changes to that list
     * reach this adapter.
     */
    public List<TuWenBean> dataList;
    private Context mContext;

    public TuWenAdapter(Context context, List<TuWenBean> list, int totolCount)
    {
        this.totolCount = totolCount;
        this.dataList = list;
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tv_title;
        private ImageView imageView;
        private TextView news_tag;
        private LinearLayout ly_tuwen;
        /**
         * Glide target of this holder's latest load, kept so the next bind of a recycled holder
         * can clear it first.
         */
        private SimpleTarget<Bitmap> imageTarget;

        MyViewHolder(View view)
        {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.news_title);
            imageView = (ImageView) view.findViewById(R.id.news_image);
            news_tag = (TextView) view.findViewById(R.id.news_tag);
            ly_tuwen = (LinearLayout) view.findViewById(R.id.ly_tuwen);
        }
    }

    @Override
    public int getItemCount()
    {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        holder.tv_title.setText(dataList.get(position).title);
        Log.i("bug", "http://www.pics.example" + dataList.get(position).titleImage);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics1 = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(metrics1);

        // Screen width in pixels, read on every bind and captured by the load callback below.
        final int width = metrics1.widthPixels;
        if (holder.imageTarget != null)
        {
            // The cleared bitmap goes back to Glide's pool, so the view must stop showing it.
            holder.imageView.setImageDrawable(null);
            Glide.with(mContext).clear(holder.imageTarget);
        }
        // The new target replaces the old one in the holder; when the bitmap arrives, the callback
        // sets the view's layout size itself, so the row height follows the picture.
        holder.imageTarget = Glide.with(mContext).asBitmap().load("http://www.pics.example" + dataList.get(position).titleImage).into(new SimpleTarget<Bitmap>()
        {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
            {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();

                // Scale the image to screen width, keeping its aspect ratio
                Double d = Math.ceil(new Double(width) / new Double(w) * new Double(h));

                // Height is width times h over w, rounded up: a 1080-pixel screen and a 720x480
                // bitmap give 1080/720*480 = 720; a 1000x333 bitmap gives 1.08*333 = 359.64, which
                // becomes 360.
                Integer i = new Double(d).intValue();
                lp.width = width;
                lp.height = i;
                holder.imageView.setLayoutParams(lp);
                holder.imageView.setImageBitmap(bitmap);

            }
        });
        holder.news_tag.setText(TimeUtil.datetimeMDFormat(dataList.get(position).fullPublishTime));

        holder.ly_tuwen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, TuWenDetailActivity.class);
                // This is the position captured when the row was bound.
                intent.putExtra("position", position);
                intent.putExtra("totalCount", totolCount);
                // The cast needs the list's runtime class to be Serializable, as ArrayList is;
                // otherwise it throws ClassCastException. The detail screen gets every item, not
                // only the tapped one.
                intent.putExtra("tuwenBeans", (Serializable) dataList);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup group, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(layoutInflater.inflate(R.layout.fragment_tuwen, group, false));
    }

}
