/*
 * A generic RecyclerView adapter that shows its list in one horizontal row. Constructing it
 * installs a horizontal LinearLayoutManager on the given RecyclerView and attaches itself as that
 * view's adapter, so no further wiring is needed. Each row is inflated from the layout id passed
 * in.
 */
package com.raltetix.news.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.R;

import java.util.List;

public class HorizontalNoWrapAdapter<T> extends RecyclerView.Adapter{
    protected Context context;
    protected List<T> list;
    protected int layoutId = R.layout.support_simple_spinner_dropdown_item;
    private int defItem;
    private LayoutInflater inflater;

    public HorizontalNoWrapAdapter(Context context, List<T> lt, RecyclerView recyclerView, int layoutId){
        this.context = context;
        this.list = lt;
        this.layoutId = layoutId;
        LinearLayoutManager ms = new  LinearLayoutManager(context);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(ms);
         recyclerView.setAdapter(this);
    }

    /**
     * A hook for subclasses to return their own holder for an inflated row view; the default
     * holder looks up no views.
     */
    protected RecyclerView.ViewHolder CreateViewHolder(View v) {
        return new ViewHolder(v);
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no items.
        return list != null ? list.size(): 0 ;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView menu_name;
        ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  CreateViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

    }

   /**
    * Stores the chosen index and then rebinds every item.
    */
   public void setDefSelect(int item){
        this.defItem = item;
        this.notifyDataSetChanged();
    }
}
