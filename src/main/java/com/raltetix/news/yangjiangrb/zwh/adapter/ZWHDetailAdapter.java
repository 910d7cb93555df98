/*
 * Backs a list of subject names with one highlighted position: that row is drawn larger in red,
 * and the others smaller in black. setDefSelect stores the position and triggers a rebind of the
 * visible rows.
 */
package com.raltetix.news.yangjiangrb.zwh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectBean;

import java.util.List;

/**
 * 菜单适配器
 */
public class ZWHDetailAdapter extends BaseAdapter{

    private List<SubjectBean> list;
    private LayoutInflater inflater;

    /**
     * Starts at 0, so the first row is highlighted until setDefSelect is called.
     */
    private int defItem;

    public ZWHDetailAdapter(Context context, List<SubjectBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        // Inflates only when no recycled view is offered; otherwise the cached holder is read back
        // from the tag.
        if (convertView == (View)null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.zwh_menu_item, parent, false);
            viewHolder.menu_name = (TextView)view.findViewById(R.id.menu_name);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        // Both branches set size and color, because a recycled row may still carry the other
        // state.
        if (defItem == position) {
            // The one-argument setTextSize uses sp, so 20 and 14 scale with the user's font
            // setting.
            viewHolder.menu_name.setTextSize(20);
            viewHolder.menu_name.setTextColor(Color.parseColor("#cd020a"));
        } else {
            viewHolder.menu_name.setTextSize(14);
            viewHolder.menu_name.setTextColor(Color.parseColor("#000000"));
        }
        SubjectBean zwhMenuBean = list.get(position);
        viewHolder.menu_name.setText(zwhMenuBean.getName());
        return view;
    }

    private class ViewHolder{
        TextView menu_name;
    }

    /**
     * Accepts any position without a range check and rebinds the visible rows.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }
}
