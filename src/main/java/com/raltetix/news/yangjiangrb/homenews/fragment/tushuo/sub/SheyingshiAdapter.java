/*
 * Binds photographer entries to grid cells with a name and an icon. setBean only swaps the list,
 * so callers must call notifyDataSetChanged afterwards, as the activity does. Each bind builds the
 * icon URL from the static base URL and loads it twice. GlideApp loads it directly into the view.
 * A bitmap load then upscales the image to the cell height, and a view tag guards against recycled
 * holders. Tapping a cell opens SheyingshiDetailsActivity with the entry's id, name, icon and
 * background.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.adapter.RecyclerAdapter;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.sheyingshi.Page_data;
import com.raltetix.news.yangjiangrb.homenews.model.sheyingshi.SheYingShiBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class SheyingshiAdapter<T> extends RecyclerAdapter {
    private List<T> list = new ArrayList<>();
    /**
     * A change through setLayoutId only affects holders created afterwards.
     */
    private int layoutId = R.layout.lyitem_juzhenicon;
    private LayoutInflater inflater;
    private int defItem;

    public SheyingshiAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    public void setLayoutId(int id) {
        layoutId = id;
    }

    @Override
    public SheyingshiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new SheyingshiAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // list becomes null after setBean(null), which shows zero items.
        if (list != null) {
            return list.size();
        } else return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because setBean fills the list from getPage_data.
        final Page_data bean = (Page_data) list.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.menu_name.setText(bean.getName());
        String titleImage = bean.getIcon();
        final String url = StringUrlUtil.ResUrl(UrlUtil.getPhotoWebStaticUrl(context), StringUrlUtil.checkSeparator(titleImage));
        // Records which URL this view currently wants. The bitmap callback compares its captured
        // URL to the tag by reference. That reference only matches while no later bind has
        // retagged the view, so a recycled holder ignores a late image.
        vh.imageView.setTag(R.id.ZWHIcon, url);
        // The first load shows the placeholder or error icon. The bitmap load below may later
        // replace it with a scaled copy.
        GlideApp.with(context).load(url).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(vh.imageView);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.zwh_default)
                .error(R.mipmap.zwh_default);
        Glide.with(context).asBitmap().load(url).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                //这里拿到bitmap 设置给imageview
                if (((ViewHolder) holder).imageView.getTag(R.id.ZWHIcon) != url) {
                    return;
                }
                int _Width = resource.getWidth();
                int _Height = resource.getHeight();


                ViewGroup.LayoutParams param = ((ViewHolder) holder).imageView.getLayoutParams();
                Log.d("bug", "height1=" + resource.getHeight());
                Log.d("bug", "width1=" + resource.getWidth());
                // The image is only scaled up when the layout height exceeds the bitmap height,
                // and the aspect ratio is kept. For example, a 60 wide by 40 high bitmap with a
                // layout height of 80 becomes 80 high and 80*60/40 = 120 wide, using integer
                // division. A negative height such as MATCH_PARENT or WRAP_CONTENT never scales.
                if (param.height > resource.getHeight()) {
                    Log.d("bug", "height=" + resource.getHeight());
                    // scaleBitmap recycles whatever it receives, so it is given a copy and the
                    // bitmap from Glide is left intact.
                    resource = scaleBitmap(resource.copy(resource.getConfig(), false), param.height, param.height * resource.getWidth() / resource.getHeight());
                }
                Log.d("bug", "height=" + resource.getHeight());
                Log.d("bug", "width=" + resource.getWidth());
                ((ViewHolder) holder).imageView.setImageBitmap(resource);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SheyingshiDetailsActivity.class);
                intent.putExtra("code", bean.getPhotographerId());
                intent.putExtra("title", bean.getName());
                intent.putExtra("icon", bean.getIcon());
                intent.putExtra("background", bean.getHead_bg());
                context.startActivity(intent);
            }
        });
    }

    /**
     * The scale factors are the target size divided by the source size on each axis, applied
     * through a Matrix. The source bitmap is recycled, so the caller must not use it afterwards. A
     * null input returns null.
     */
    private Bitmap scaleBitmap(Bitmap origin, int newHeight, int newWidth) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleHeight = ((float) newHeight) / height;
        float scaleWidth = ((float) newWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (!origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }

    public void setBean(SheYingShiBean bean) {
        // This is an unchecked cast to the adapter's type parameter, and a null bean gives a null
        // list.
        list = bean == null ? null : (List<T>) bean.getPage_data();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView menu_name;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            menu_name = itemView.findViewById(R.id.ZWHName);
            imageView = itemView.findViewById(R.id.ZWHIcon);
        }
    }
}
