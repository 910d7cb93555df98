/*
 * Binds subject entries to RecyclerView items of an icon and a name, and opens the detail screen
 * with the subject code when an item is tapped. The context field and data storage come from
 * RecyclerAdapter. setData keeps this class's own list reference in step with the one handed to
 * the base class, because binding and counting read the local list. onCreateViewHolder inflates
 * the item layout, and the holder looks up its two child views once.
 */
package com.raltetix.news.yangjiangrb.zwh.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHMenuSubjectBean;

import java.util.List;

/**
 * 菜单适配器
 */
public class ZWHIconAdapter extends RecyclerAdapter {

    private List<ZWHMenuSubjectBean> list;
    private LayoutInflater inflater;

    private int defItem;

    public ZWHIconAdapter(Context context, List<ZWHMenuSubjectBean> list) {
        super(context);
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list reports no items, so nothing is bound until data arrives.
        return list != null ? list.size() :0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ZWHMenuSubjectBean zwhMenuBean = list.get(position);
        ViewHolder viewHolder = (ViewHolder)holder;

        viewHolder.menu_name.setText(zwhMenuBean.name);

        // A null icon is treated as an empty relative path, so startsWith cannot throw.
        String icon= zwhMenuBean.icon!=null?zwhMenuBean.icon:"";
        String imgUrl;
        if(!icon.startsWith("http")){
            // Relative paths are joined to the resource static base URL, which is a different base
            // from the one the list adapters use.
            imgUrl =  UrlUtil.getResStaticUrl(context)+ StringUrlUtil.checkSeparator(icon);
        }else{
            imgUrl= icon;
        }

        // No size override or crop is applied, so the layout's ImageView settings decide the
        // scaling.
        GlideApp.with(context).load(imgUrl)
                .placeholder(R.mipmap.zwh_default)
                .error(R.mipmap.zwh_default)
                .into(viewHolder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No network check runs and no origin extra is added before the detail screen
                // opens.
                Intent intent = new Intent(context, ZWHDetailActivity.class);
                intent.putExtra("code", zwhMenuBean.code);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public void setData(List data) {
        // Assigns the local list and passes the same reference to the base class in one step.
        // onBindViewHolder reads the local field, so without the assignment rows would bind from
        // stale data.
        super.setData(list = data);
    }

    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the inherited context, not the stored inflater; both come from the same
        // context.
        View view = LayoutInflater.from(context).inflate(R.layout.lyitem_juzhenicon, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Finds the name and icon views once when the holder is created, so each bind only sets their
     * content.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView menu_name;
        public ViewHolder(View itemView) {
            super(itemView);
            menu_name = (TextView) itemView.findViewById(R.id.ZWHName);
            imageView = (ImageView) itemView.findViewById(R.id.ZWHIcon);
        }
    }

}
