/*
 * Binds a list of BaoliaoBean submissions to cards inflated from item_baoliao_mine_status, one
 * ViewHolderOne per row. onCreateViewHolder inflates every row from the same layout, and
 * onBindViewHolder fills it from the bean at that position: time, first-attachment thumbnail or a
 * placeholder, review badge, reply label, content, location and counts. Each bind also wires a
 * reply tap that opens EditorAnswerActivity with the bean. It also forwards whole-row click and
 * long-click to the OnItemClickListener given through setOnItemClickListener. setData swaps the
 * backing list without notifying the RecyclerView, so callers trigger the refresh themselves.
 */
package com.raltetix.news.yangjiangrb.baoliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.entrys.BaoliaoAttachBean;
import com.raltetix.news.entrys.BaoliaoBean;
import com.raltetix.news.https.GlideUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.baoliao.activity.EditorAnswerActivity;

import java.util.List;

public class MyBaoliaoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list; getItemCount reads its size directly, so it must never be null.
     */
    private List<BaoliaoBean> mData;
    private Context context;

    public MyBaoliaoRecycleAdapter(Context context, List<BaoliaoBean> data) {
        this.mData = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row shares one view type, which the unchecked cast in
        // onBindViewHolder relies on.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolderOne.
        ViewHolderOne vho = (ViewHolderOne) holder;
        final BaoliaoBean bb = mData.get(position);

        vho.publish_time.setText(bb.createTime);
        // Static host prefix; the first attachment's thumbnail path, after
        // StringUrlUtil.checkSeparator, is appended to it to form the image URL.
        String imgUrl = UrlUtil.getStaticUrl(context);
        List<BaoliaoAttachBean> attachList = bb.attachList;
        // Only the first attachment supplies the thumbnail; a bean with no attachments shows a
        // different default image from the one used for no-picture mode and load failures.
        if (attachList != null && attachList.size() > 0) {
            String url = StringUrlUtil.checkSeparator(bb.attachList.get(0).thumbnailUrl);
            // In no-picture mode the default image is set and no network load is started.
            if (ReadNoPicMode.isReadNoPicMode(context)) {//无图模式
                vho.publish_img.setImageResource(R.mipmap.mybaoliao_default);
            } else {//有图模式
                GlideUtils.loadImage2(context,  imgUrl + url, vho.publish_img,
                        R.mipmap.mybaoliao_default);
            }
        } else {
            vho.publish_img.setImageResource(R.mipmap.zhibo_large_default);
        }

        // Only shStatus 1 shows the pass badge; any other value, including 0 or an unknown code,
        // shows the in-process badge, so exactly one badge is visible.
        if (bb.shStatus == 1) {
            vho.tab_pass.setVisibility(View.VISIBLE);
            vho.tab_process.setVisibility(View.GONE);

        } else {
            vho.tab_pass.setVisibility(View.GONE);
            vho.tab_process.setVisibility(View.VISIBLE);
        }


        String recall = "";
        // answerStatus 1 shows the reply prompt text; any other value clears the label.
        if (bb.answerStatus == 1) {
            recall = "查看小编回复";
            vho.scan_recall.setText(recall);
            vho.scan_recall.setClickable(false);
        } else {
            recall = "";
            vho.scan_recall.setText(recall);
            vho.scan_recall.setClickable(true);
        }
        vho.scan_recall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditorAnswerActivity.class);
                // The whole bean goes into the extra, so BaoliaoBean must be Serializable or
                // Parcelable for this putExtra overload to compile.
                intent.putExtra("baoliaobean", bb);
                context.startActivity(intent);
            }
        });
        vho.tv_content.setText(bb.content);
        // 爆料个人位置
        if (bb.locationStr == null || bb.locationStr.equals("")) {
            // Null or empty location hides the line; the else branch sets VISIBLE again, which
            // matters when a recycled row had hidden it.
            vho.user_address.setVisibility(View.GONE);
        } else {
            vho.user_address.setVisibility(View.VISIBLE);
            vho.user_address.setText(bb.locationStr);
        }

        String goodCount = "";
        // Zero renders as an empty label rather than "0"; for example goodCount 12 shows "12".
        if (bb.goodCount == 0) {
            goodCount = "";
        } else {
            goodCount = "" + bb.goodCount;
        }
        vho.tv_good_count.setText(goodCount);

        // 爆料评论数
        String commentCount = "";
        if (bb.commentCount == 0) {
            commentCount = "";
        } else {
            commentCount = "" + bb.commentCount;
        }
        vho.tv_comment_count.setText(commentCount);

        vho.iv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        vho.iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Row click handlers are rebound on every bind so they report the position of the bean
        // just shown.
        onItemEventClick(vho);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the XML layout params without adding
        // the view to the RecyclerView here.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_baoliao_mine_status, parent, false);
        return new ViewHolderOne(view);
    }

    /**
     * Caches the row's child views once at creation so each bind avoids repeated findViewById
     * calls.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {

        public TextView publish_time;   // 爆料时间
        public ImageView publish_img;   // 爆料图片
        public ImageView tab_pass;      // 审核通过
        public ImageView tab_process;   // 审核中
        public TextView scan_recall;    // 查看回复
        public TextView tv_content;     // 爆料内容
        public TextView user_address;   // 定位
        public ImageView iv_comment;    // 评论
        public ImageView iv_good;       // 点赞
        public TextView tv_comment_count;
        public TextView tv_good_count;

        public ViewHolderOne(View itemView) {
            super(itemView);
            publish_time = (TextView) itemView.findViewById(R.id.publish_time);
            publish_img = (ImageView) itemView.findViewById(R.id.publish_img);
            tab_pass = (ImageView) itemView.findViewById(R.id.tab_pass);
            tab_process = (ImageView) itemView.findViewById(R.id.tab_process);
            scan_recall = (TextView) itemView.findViewById(R.id.scan_recall);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            user_address = (TextView) itemView.findViewById(R.id.user_address);
            iv_comment = (ImageView) itemView.findViewById(R.id.iv_comment);
            iv_good = (ImageView) itemView.findViewById(R.id.iv_good);
            tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
            tv_good_count = (TextView) itemView.findViewById(R.id.tv_good_count);
        }
    }

    /**
     * RecyclerView的item点击事件
     */
    protected void onItemEventClick(RecyclerView.ViewHolder holder) {
        // Captures the layout position at bind time; both handlers below report this captured
        // value.
        final int position = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick(v, position);
                // Returning true consumes the long press so the normal click does not also fire.
                return true;
            }
        });
    }

    /**
     * Replaces the list reference only; the caller must call a notify method for the RecyclerView
     * to redraw.
     */
    public void setData(List<BaoliaoBean> data) {
        this.mData = data;
    }

    /**
     * Row tap callback; both methods receive the tapped row view and its bind-time position.
     */
    public static interface OnItemClickListener {
        void OnItemClick(View v, int position);

        void OnItemLongClick(View v, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
