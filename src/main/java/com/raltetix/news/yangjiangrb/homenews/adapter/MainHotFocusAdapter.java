/*
 * Lists ToutiaoFocusBean items as single text rows. Each row shows the item's short title, or the
 * full title when the short one is null or empty. Every bind attaches click and long-click
 * listeners that pass the view and position to the OnItemClickListener given through
 * setOnItemClickListener. That listener must be set before the user touches a row.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;

import java.util.List;

public class MainHotFocusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ToutiaoFocusBean> mData;
    private Context context;
    private String id;
    private OnItemClickListener onItemClickListener;

    public MainHotFocusAdapter(Context context,
                               List<ToutiaoFocusBean> mData) {
        this.mData = mData;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the default type, so onCreateViewHolder always inflates the same layout.
        return super.getItemViewType( position );

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolderOne holder1 = (ViewHolderOne) holder;
        ToutiaoFocusBean bean = mData.get(position);

        // A short title of "" with a full title "X" shows "X"; a non-empty short title always
        // wins.
        if (null == bean.getShortTitle() || bean.getShortTitle().equals("")) {
            holder1.tv_msg.setText(bean.getTitle());
        } else {
            holder1.tv_msg.setText(bean.getShortTitle());
        }
        // Listeners are replaced on every bind, so a recycled row reports its current item rather
        // than the one it showed before.
        onItemEventClick( holder1 );

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate( R.layout.hot_focus_item, parent, false);
        ViewHolderOne holder = new ViewHolderOne(view);

        return holder;


    }

    /*设置item的点击监听事件*/
    protected void onItemEventClick(RecyclerView.ViewHolder holder) {
        // The position is read once when the listeners are installed and is shared by both
        // callbacks; it is not read again at tap time.
        final int position = holder.getLayoutPosition();
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将事件传递给外部
                onItemClickListener.OnItemClick(v, position);
            }
        } );

        holder.itemView.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick( v, position );
                // Returning true consumes the long press, so the plain click callback does not
                // also fire for the same touch.
                return true;
            }
        } );
    }

    //自定义一个回调接口来实现Click和LongClick事件
    public interface OnItemClickListener {
        void OnItemClick(View v, int position);

        void OnItemLongClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolderOne extends RecyclerView.ViewHolder {
        public TextView tv_msg;

        public ViewHolderOne(View itemView) {
            super( itemView );
            tv_msg = (TextView) itemView.findViewById( R.id.tv_msg );
        }
    }


}
