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
 * Collection list built on YangJiangHaoListAdapter. Rows are kept as fastjson objects, so each
 * selection read goes through a TouTiaoListBean parsed from the row's JSON.
 */
public class CollectListRecycleAdapterNew extends YangJiangHaoListAdapter {

    public CollectListRecycleAdapterNew(Context context, List<TouTiaoListBean> dataList, boolean isEditModel) {
        super(context);
        setDataList(dataList);
        this.isEditModel = isEditModel;
        isShouCang = true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getRealPosition(holder);
        // view type 0 is the header and is left unbound
        if (holder.getItemViewType() != 0) {
            // Holders of this type get only the selection mark. Every other non-header holder must
            // be a MyViewHolder, or the cast below throws.
            if (holder instanceof CollectListRecycleAdapter.ViewHolderSelected) {
                CollectListRecycleAdapter.ViewHolderSelected temp = (CollectListRecycleAdapter.ViewHolderSelected) holder;
                temp.ivSelected.setVisibility(isEditModel ? View.VISIBLE : View.GONE);
                if (isEditModel) {
                    // Row entries must be JSONObject. The bean is a fresh parse, used here only to
                    // read the flag.
                    TouTiaoListBean itemInfo = JSON.parseObject(((JSONObject) dataList.get(position)).toJSONString(), TouTiaoListBean.class);
                    temp.ivSelected.setSelected(itemInfo.isSelected());
                }
            } else {
                mHeaderView = null;
                super.onBindViewHolder((MyViewHolder) holder, position);
            }
        }

    }


    /**
     * 点击事件
     */
    protected void onItemEventClick(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditModel) {
                    TouTiaoListBean itemInfo = JSON.parseObject(((JSONObject) dataList.get(position)).toJSONString(), TouTiaoListBean.class);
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
                    TouTiaoListBean itemInfo = JSON.parseObject(((JSONObject) dataList.get(position)).toJSONString(), TouTiaoListBean.class);
                    itemInfo.setSelected(!itemInfo.isSelected());
                    notifyDataSetChanged();
                    calculateSelected();
                } else {
                    if (onItemClickListener != null) {

                        onItemClickListener.OnItemLongClick(v, position);

                    }
                }

                return true;
            }
        });
    }

    private boolean isEditModel;

    /**
     * Rebinds every row so the selection mark follows the new mode.
     */
    public void setEditModel(boolean editModel) {
        isEditModel = editModel;
        notifyDataSetChanged();
    }

    private void calculateSelected() {
        int selectedCount = 0;
        // dataList must be a JSONArray for this cast. The whole list is reparsed on each call.
        List<TouTiaoListBean> temp = JSON.parseArray(((JSONArray) dataList).toJSONString(), TouTiaoListBean.class);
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
        // Same format as above, for example "12,34", or empty when nothing is selected.
        List<TouTiaoListBean> temp = JSON.parseArray(((JSONArray) dataList).toJSONString(), TouTiaoListBean.class);
        for (TouTiaoListBean data : temp) {
            if (data.isSelected()) {
                selectIds.append(data.getCollectionId()).append(",");
            }
        }

        int length = selectIds.length();
        if (length > 0) {
            selectIds.deleteCharAt(length - 1);
        }
        return selectIds.toString();
    }

    /**
     * The listener type comes from CollectListRecycleAdapter, so callers can share one
     * implementation between both adapters.
     */
    private CollectListRecycleAdapter.IselectedListener iselectedListener;
    protected VideoCommonNewsRecycleAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(VideoCommonNewsRecycleAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setIselectedListener(CollectListRecycleAdapter.IselectedListener iselectedListener) {
        this.iselectedListener = iselectedListener;
    }

    public interface IselectedListener {
        void seleced(int selectCount);
    }


}
