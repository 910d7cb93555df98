/*
 * Lists reply messages, each as one answer_item row with its time, content, two side labels and a
 * photo. A single view type is used, so every row is inflated the same way in onCreateViewHolder
 * and filled in onBindViewHolder from the AnswerBean at its position. The photo path comes from
 * memberlogo, which only setLogo sets.
 */
package com.raltetix.news.yangjiangrb.baoliao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.baoliao.model.AnswerBean;

import java.util.List;

/**
 * 爆料回复adapter
 */
public class MineBaoliaoEditorRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be non-null; getItemCount reads its size without a check.
     */
    private List<AnswerBean> mData;
    private Context context;
    /**
     * Path appended to the static resource base for rows of answerType "1"; it stays null until
     * setLogo runs.
     */
    private String memberlogo;

    /**
     * 构造函数
     */
    public MineBaoliaoEditorRecycleAdapter(Context context, List<AnswerBean> mData) {
        this.mData = mData;
        this.context = context;
    }



    /**
     * item个数
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 根据position的type返回int值，不写这个会默认返回0
     */
    @Override
    public int getItemViewType(int position) {
        // Always the default type, so all rows share one layout and one holder class.
        return super.getItemViewType(position);
    }

    /**
     * 创建布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.answer_item, parent, false);
        ViewHolderOne holderOne = new ViewHolderOne(v);
        return holderOne;
    }


    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderOne holderOne= (ViewHolderOne) holder;
        AnswerBean ab = mData.get(position);

        holderOne.publish_time.setText(ab.createTime);
        holderOne.content.setText(ab.content);
        // The placeholder photo and empty labels are reset first so a recycled row keeps nothing
        // from the message it showed before.
        holderOne.photo.setImageResource(R.mipmap.avatar);
        holderOne.somebody.setText("");
        holderOne.otherbody.setText("");
        // answerType must not be null. "1" marks the member's own message: it labels the sides and
        // loads memberlogo after the static resource base URL. "0" swaps the labels and loads no
        // photo. Other values leave the labels empty.
        if(ab.answerType.equals("1")){
            holderOne.somebody.setText("我");
            holderOne.otherbody.setText("小编");
            String baseUrl = UrlUtil.getResStaticUrl(context);
            GlideImageUtils.LoadCircleImage(context, baseUrl + memberlogo, holderOne.photo);
        }else
        if(ab.answerType.equals("0")){

            holderOne.somebody.setText("小编");
            holderOne.otherbody.setText("我");
        }
    }

    /**
     * Views of one answer row, looked up once when the row is inflated.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView publish_time;
        public TextView content;
        public TextView somebody;
        public TextView otherbody;


        public ViewHolderOne(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            publish_time = (TextView) itemView.findViewById(R.id.publish_time);
            content = (TextView) itemView.findViewById(R.id.content);
            somebody = (TextView) itemView.findViewById(R.id.somebody);
            otherbody = (TextView) itemView.findViewById(R.id.otherbody);
        }
    }
    /**
     * Rows already bound keep their photo; only rows bound after this call use the new logo.
     */
    public void setLogo(String log){
        memberlogo=log;
    }

}
