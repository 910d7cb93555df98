/*
 * Gives the collection list the row rendering of YangJiangHaoListAdapter while adding the same
 * edit-mode selection as CollectListRecycleAdapter: tap or long press flips a flag on the bean,
 * the selected rows are counted for IselectedListener, and getSelectIds joins their ids. The
 * constructor hands the list to the base and sets the base flag isShouCang. Binding either updates
 * a selection mark or delegates to the base bind and, in edit mode, installs toggle listeners;
 * setEditModel redraws every row so a mode change reaches all of them.
 */
package com.raltetix.news.yangjiangrb.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltetix.news.yangjiangrb.homenews.adapter.YangJiangHaoListAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Collection list built on YangJiangHaoListAdapter. Rows are the TouTiaoListBean items of the
 * collection page, and the selection flag is kept on them; in edit mode a tap toggles it.
 */
public class CollectListRecycleAdapterNew extends YangJiangHaoListAdapter {

    public CollectListRecycleAdapterNew(Context context, List<TouTiaoListBean> dataList, boolean isEditModel) {
        super(context);
        // The list goes to the base through setDataList; every later read in this class uses the
        // base field dataList.
        setDataList(dataList);
        this.isEditModel = isEditModel;
        isShouCang = true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getRealPosition(holder);
        // view type 0 is the header and is left unbound
        if (holder.getItemViewType() != 0) {
            if (holder instanceof CollectListRecycleAdapter.ViewHolderSelected) {
                CollectListRecycleAdapter.ViewHolderSelected temp = (CollectListRecycleAdapter.ViewHolderSelected) holder;
                temp.ivSelected.setVisibility(isEditModel ? View.VISIBLE : View.GONE);
                if (isEditModel) {
                    // The cast requires every element of dataList to be a TouTiaoListBean; any
                    // other element throws ClassCastException here.
                    TouTiaoListBean itemInfo = (TouTiaoListBean) dataList.get(position);
                    temp.ivSelected.setSelected(itemInfo.isSelected());
                }
            } else {
                mHeaderView = null;
                // The holder must be a MyViewHolder; any other holder type reaching this branch
                // throws ClassCastException.
                super.onBindViewHolder((MyViewHolder) holder, position);
                // setOnClickListener replaces the listener on itemView, so in edit mode the toggle
                // handlers override whatever the base bind set, while outside edit mode the base
                // listeners stay.
                if (isEditModel) onItemEventClick(holder, position);
            }
        }

    }


    /**
     * 点击事件
     */
    protected void onItemEventClick(RecyclerView.ViewHolder holder, final int position) {
        // Called from onBindViewHolder only when edit mode is on, so the non-edit branches below
        // run only if the mode is switched off before the rows are rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditModel) {
                    TouTiaoListBean itemInfo = (TouTiaoListBean) dataList.get(position);
                    itemInfo.setSelected(!itemInfo.isSelected());
                    // Redraws all rows so the mark reflects the flag, then reports the new count.
                    notifyDataSetChanged();
                    calculateSelected();
                } else {
                    if (onItemClickListener != null) {

                        onItemClickListener.OnItemClick(view, position);

                    }
                }

            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isEditModel) {
                    TouTiaoListBean itemInfo = (TouTiaoListBean) dataList.get(position);
                    itemInfo.setSelected(!itemInfo.isSelected());
                    notifyDataSetChanged();
                    calculateSelected();
                } else {
                    if (onItemClickListener != null) {

                        onItemClickListener.OnItemLongClick(v, position);

                    }
                }

                // Consumes the long press so no click follows it.
                return true;
            }
        });
    }

    /**
     * Kept separately from CollectListRecycleAdapter's flag; the two adapters do not share edit
     * state.
     */
    private boolean isEditModel;

    public void setEditModel(boolean editModel) {
        isEditModel = editModel;
        notifyDataSetChanged();
    }

    private void calculateSelected() {
        int selectedCount = 0;
        // Assigning to a typed local lets the for-each read TouTiaoListBean elements from the
        // base's list.
        List<TouTiaoListBean> temp = dataList;
        for (TouTiaoListBean data : temp) {
            if (data.isSelected()) {
                selectedCount++;
            }
        }
        if (iselectedListener != null) {
            iselectedListener.seleced(selectedCount);
        }
    }


    /**
     * 拿到选中项
     */
    public String getSelectIds() {
        StringBuilder selectIds = new StringBuilder();
        List<TouTiaoListBean> temp = dataList;
        for (TouTiaoListBean data : temp) {
            if (data.isSelected()) {
                selectIds.append(data.getCollectionId()).append(",");
            }
        }

        // Removes the final comma, so ids 3, 5 and 8 give "3,5,8"; with no selection the result is
        // "".
        int length = selectIds.length();
        if (length > 0) {
            selectIds.deleteCharAt(length - 1);
        }
        return selectIds.toString();
    }

    /**
     * Told the number of selected rows after each toggle (CollectionListActivity shows it on the
     * delete bar).
     */
    private IselectedListener iselectedListener;
    /**
     * Uses the video adapter's listener type, so one OnItemClickListener implementation can serve
     * both collection adapters.
     */
    protected VideoCommonNewsRecycleAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(VideoCommonNewsRecycleAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setIselectedListener(IselectedListener iselectedListener) {
        this.iselectedListener = iselectedListener;
    }

    /**
     * A separate type from CollectListRecycleAdapter.IselectedListener, so a listener written for
     * one adapter cannot be passed to the other.
     */
    public interface IselectedListener {
        void seleced(int selectCount);
    }


}
