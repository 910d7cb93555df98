/*
 * A list adapter that shows each SubjectBean's name as a menu row and highlights the one row whose
 * position equals defItem. setDefSelect changes that position and redraws the list. Rows are
 * recycled through a ViewHolder kept as the view's tag, so each row's views are looked up only
 * once.
 */
package com.raltetix.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectBean;

import java.util.List;

public class MainMenuAdapter extends BaseAdapter {
    private List<SubjectBean> list;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row. As an int field it starts at 0, so the first row is
     * highlighted until setDefSelect is called.
     */
    private int defItem;

    public MainMenuAdapter(Context context, List<SubjectBean> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.main_menu_item, parent, false);
            holder.menu_name = (TextView) convertView.findViewById(R.id.menu_name);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.rl_item_layout = (RelativeLayout) convertView.findViewById(R.id.rl_item_layout);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Both branches set all three properties, because a recycled row may still carry the
        // highlight from its previous position. The selected background #192a9ef5 is the text blue
        // at alpha 0x19, about 10%. INVISIBLE rather than GONE keeps the tag's space, so the names
        // stay aligned.
        if(defItem == position){
            holder.menu_name.setTextColor(Color.parseColor("#2a9ef5"));
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.rl_item_layout.setBackgroundColor(Color.parseColor("#192a9ef5"));
        }else{
            holder.menu_name.setTextColor(Color.parseColor("#333333"));
            holder.tv_tag.setVisibility(View.INVISIBLE);
            holder.rl_item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        //bean数据到view都转化
        SubjectBean bean = list.get(position);
        holder.menu_name.setText(bean.getName());

        return convertView;
    }
    private class ViewHolder{
        TextView menu_name;
        TextView tv_tag;
        RelativeLayout rl_item_layout;
    }

    public void setDefSelect(int item){
        this.defItem = item;
        this.notifyDataSetChanged();
    }
}
