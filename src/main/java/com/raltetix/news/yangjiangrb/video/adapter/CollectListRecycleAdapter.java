/*
 * Lists collected TouTiaoListBean items, reusing the row layouts and holders of
 * VideoCommonNewsRecycleAdapter but wrapping each row in a frame that carries a selection mark. An
 * edit-mode flag, set in the constructor or through setEditModel, decides whether that mark shows
 * and whether taps and long presses toggle a row's selected flag or go to the item click listener.
 * Each toggle redraws the list and reports the new count to IselectedListener; getSelectIds later
 * joins the flagged rows' collection ids. The selection lives on the data beans, so it survives
 * rebinding and mode switches.
 */
package com.raltetix.news.yangjiangrb.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

import java.util.List;

/**
 * 收藏 列表
 */

public class CollectListRecycleAdapter extends VideoCommonNewsRecycleAdapter {

    /**
     * Receives the number of selected rows after every toggle; when null, the count is computed
     * but not reported.
     */
    private IselectedListener iselectedListener;
    /**
     * Read at bind time and again inside each click, so a switch takes effect on the next redraw.
     */
    private boolean isEditModel;

    public void setIselectedListener(IselectedListener iselectedListener) {
        this.iselectedListener = iselectedListener;
    }

    public interface IselectedListener {
        void seleced(int selectCount);
    }

    public CollectListRecycleAdapter(Context context, List<TouTiaoListBean> dataList, boolean isEditModel) {
        super(context, dataList);
        this.isEditModel = isEditModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders of the ViewHolderSelected type carry the mark; any other holder goes
        // straight to the base bind.
        if (holder instanceof ViewHolderSelected) {
            ViewHolderSelected temp = (ViewHolderSelected) holder;
            temp.ivSelected.setVisibility(isEditModel ? View.VISIBLE : View.GONE);
            // The bean's flag is read only in edit mode; outside it the mark is GONE, so its state
            // does not matter.
            if (isEditModel) {
                TouTiaoListBean itemInfo = mData.get(position);
                temp.ivSelected.setSelected(itemInfo.isSelected());
            }
        }
        // The base bind runs after the mark is set and fills in the row's own content.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is the item_collect_list wrapper, and the per-type layout is put into its
        // ViewStub vs_content; a ViewStub can be inflated only once, so each holder needs this
        // fresh wrapper.
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect_list, parent, false);
        RecyclerView.ViewHolder viewHolder = null;
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.vs_content);
        // View types 1 to 10 each pick one content layout; any other value leaves viewHolder null
        // and returns it.
        switch (viewType) {
            case 1:
                viewStub.setLayoutResource(R.layout.item_recycleview_new_type1);
                viewStub.inflate();
                // The holder is built on the whole wrapper, so it can find views both in the frame
                // and in the inflated content.
                viewHolder = new ViewHolderOne(view);
                break;
            case 2:
                viewStub.setLayoutResource(R.layout.public_list_item2);
                viewStub.inflate();
                viewHolder = new ViewHolderTwo(view);
                break;
            case 3:
                viewStub.setLayoutResource(R.layout.item_recycleview_type3);
                viewStub.inflate();
                viewHolder = new ViewHolderThree(view);
                break;
            case 4:
                viewStub.setLayoutResource(R.layout.item_recycleview_type4);
                viewStub.inflate();
                viewHolder = new ViewHolderFour(view);
                break;
            case 5:
                viewStub.setLayoutResource(R.layout.item_recycleview_type55);
                viewStub.inflate();
                viewHolder = new ViewHolderFive(view);
                break;
            case 6:
                viewStub.setLayoutResource(R.layout.item_recycleview_type6);
                viewStub.inflate();
                viewHolder = new ViewHolderSix(view);
                break;
            case 7:
                viewStub.setLayoutResource(R.layout.item_recycleview_type7);
                viewStub.inflate();
                viewHolder = new ViewHolderSeven(view);
                break;
            case 8:
                viewStub.setLayoutResource(R.layout.item_recycleview_new_type8_video);
                viewStub.inflate();
                viewHolder = new ViewHolderEight(view);
                break;
            case 9:
                viewStub.setLayoutResource(R.layout.item_recycleview_type9_noareticle);
                viewStub.inflate();
                viewHolder = new ViewHolderNine(view);
                break;
            case 10:
                viewStub.setLayoutResource(R.layout.item_recycleview_type10_noareticle);
                viewStub.inflate();
                viewHolder = new ViewHolderTen(view);
                break;
        }
        return viewHolder;
    }

    /**
     * 点击事件
     */
    @Override
    protected void onItemEventClick(RecyclerView.ViewHolder holder, final int position) {
        // The position is the one passed in when this listener was installed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditModel) {
                    TouTiaoListBean itemInfo = mData.get(position);
                    // Flips the flag, redraws every row so the mark matches, then recounts; for
                    // example, a second selected row makes the listener receive 2.
                    itemInfo.setSelected(!itemInfo.isSelected());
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
                    TouTiaoListBean itemInfo = mData.get(position);
                    itemInfo.setSelected(!itemInfo.isSelected());
                    notifyDataSetChanged();
                    calculateSelected();
                } else {
                    if (onItemClickListener != null) {

                        onItemClickListener.OnItemLongClick(v, position);

                    }
                }

                // Returning true consumes the long press, so Android does not also fire the click
                // listener for it.
                return true;
            }
        });
    }

    /**
     * Selection flags are not cleared here, so rows picked earlier are still marked when edit mode
     * is turned on again.
     */
    public void setEditModel(boolean editModel) {
        isEditModel = editModel;
        notifyDataSetChanged();
    }

    /**
     * Recounts from scratch over the whole list rather than tracking increments, so the number
     * stays correct whatever order the toggles come in.
     */
    private void calculateSelected() {
        int selectedCount = 0;
        for (TouTiaoListBean data : mData) {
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
        for (TouTiaoListBean data : mData) {
            if (data.isSelected()) {
                selectIds.append(data.getCollectionId()).append(",");
            }
        }

        // Drops the trailing comma: ids 7 and 9 give "7,9", and with nothing selected the result
        // is "".
        int length = selectIds.length();
        if (length > 0) {
            selectIds.deleteCharAt(length - 1);
        }
        return selectIds.toString();
    }
}
