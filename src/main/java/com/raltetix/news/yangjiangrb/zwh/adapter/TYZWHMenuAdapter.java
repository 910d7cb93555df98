/*
 * Backs a list of menu names in which one position is drawn as selected (larger, bold and blue)
 * while every other row is smaller, regular weight and grey. setDefSelect records the selected
 * position and asks the list to rebind, so getView restyles every visible row.
 */
package com.raltetix.news.yangjiangrb.zwh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHMenuSubjectBean;

import java.util.List;

/**
 * 菜单适配器
 */
public class TYZWHMenuAdapter extends BaseAdapter{

    private List<ZWHMenuSubjectBean> list;
    private LayoutInflater inflater;
    /**
     * Selected position. It starts at 0, so the first row is highlighted until setDefSelect is
     * called; a value outside the list highlights no row.
     */
    private int defItem;

    public TYZWHMenuAdapter(Context context, List<ZWHMenuSubjectBean> list) {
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
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // comes back from the tag.
        if (convertView == (View)null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.zwh_menu_item, parent, false);
            viewHolder.menu_name = (TextView)view.findViewById(R.id.menu_name);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        // Both branches set size, weight and color, because a recycled row may still carry the
        // other state's styling.
        if (defItem == position) {
            // Sizes are in sp, so they follow the user's font scale. setFakeBoldText emboldens the
            // paint without switching the typeface.
            viewHolder.menu_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.2f);
            viewHolder.menu_name.getPaint().setFakeBoldText(true);
            viewHolder.menu_name.setTextColor(Color.parseColor("#2a9ef5"));
        } else {
            viewHolder.menu_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.3f);
            viewHolder.menu_name.getPaint().setFakeBoldText(false);
            viewHolder.menu_name.setTextColor(Color.parseColor("#666666"));
        }
        ZWHMenuSubjectBean zwhMenuBean = list.get(position);
        viewHolder.menu_name.setText(zwhMenuBean.name);
        return view;
    }

    private class ViewHolder{
        TextView menu_name;
    }

    /**
     * Accepts any int without a range check and rebinds every visible row.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }
}
