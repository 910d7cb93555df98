/*
 * Binds topic items in a horizontal strip whose layout and list handling come from
 * HorizontalNoWrapAdapter. Each row shows a title, a picture taken from the first entry of images
 * or else from image, and publishTime as its tag. A tap opens ZhuanTiActivityNew with the url and
 * id read from jObject, the object given to the four-argument constructor, plus the tapped
 * position. Every row therefore sends the same url and id and differs only in position.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.adapter.HorizontalNoWrapAdapter;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.weishi.ZhuanTiActivityNew;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class WeiShiZTAdapter<T> extends HorizontalNoWrapAdapter
{
    /**
     * One object shared by all rows; only the four-argument constructor sets it.
     */
    JSONObject jObject;
    /**
     * This constructor leaves jObject null. A tap on a row then does nothing.
     */
    public WeiShiZTAdapter(Context context, List<T> list, RecyclerView views)
    {
        super(context, list, views, R.layout.zhuanti_scrollitem);
    }

    @Override
    protected RecyclerView.ViewHolder CreateViewHolder(View views)
    {
        // Returns the holder that onBindViewHolder casts back, so both must use this ViewHolder
        // class.
        return new WeiShiZTAdapter.ViewHolder(views);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        WeiShiZTAdapter.ViewHolder viewHolder = (WeiShiZTAdapter.ViewHolder) holder;
        // Each item is serialized to a JSON string and parsed back so its fields can be read by
        // name.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(list.get(position)));
        viewHolder.title.setText(jsonObject.getString("title"));
        if (jsonObject.getJSONArray("images") != null && jsonObject.getJSONArray("images").size() > 0)
        {
            // The first images entry must be a String, or the cast throws ClassCastException; it
            // is passed to StringUrlUtil.ResUrl together with the static base URL.
            String url = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(context), (String) jsonObject.getJSONArray("images").get(0));
            GlideApp.with(context).load(url)
                    .placeholder(R.mipmap.zwh_default)
                    .error(R.mipmap.zwh_default).into(viewHolder.imageView);
        }
        else
        {
            // Fallback used when images is missing or empty.
            String url2 = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(context), jsonObject.getString("image"));
            GlideApp.with(context).load(url2)
                    .placeholder(R.mipmap.zwh_default)
                    .error(R.mipmap.zwh_default).into(viewHolder.imageView);
        }
        viewHolder.tag.setText(jsonObject.getString("publishTime"));
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {
                if (jObject == null)
                {
                    return;
                }
                Intent intent = new Intent(context, ZhuanTiActivityNew.class);
                intent.putExtra("jsonUrl", jObject.getString("url"));
                intent.putExtra("id", jObject.getString("id"));
                // This is the position captured when the row was bound.
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }
    public WeiShiZTAdapter(Context context, List<T> list, RecyclerView views,JSONObject jObject)
    {
        super(context, list, views, R.layout.zhuanti_scrollitem);
        this.jObject=jObject;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView title, tag;
        ImageView imageView;

        public ViewHolder(View itemView)
        {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            tag = (TextView) itemView.findViewById(R.id.tag);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
