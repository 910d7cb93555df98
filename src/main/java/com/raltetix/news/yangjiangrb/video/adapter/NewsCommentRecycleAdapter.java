/*
 * Binds a list of comment beans into rows that all use one layout, each showing author, avatar,
 * time, text and a like count, plus an optional quoted comment taken from the bean's relJson. Each
 * bind starts an asynchronous like-info request per shown comment; its callback updates the icon
 * and count only if the row still carries that comment's id as the count view's tag. Tapping a
 * like icon sends a like request and, on success, marks the icon liked and adds one to the shown
 * count. Tapping comment text builds a presenter into the shared mCommPresenter field, then asks
 * the inner dialog view, which reads that field, to show the dialog.
 */
package com.raltetix.news.yangjiangrb.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.GoodCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.model.CommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.raltetix.news.yangjiangrb.homenews.model.RelJsonObjBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held as given, not copied, so later changes by the caller show up only after the adapter is
     * notified.
     */
    private List<CommentNewsBean> mData;
    private String id;
    private ICommDialogView mCommDialogView = null;
    private CommDialogPresenter mCommPresenter = null;
    /**
     * The listeners installed by onItemEventClick call this directly, so set it through
     * setOnItemClickListener before such clicks can happen.
     */
    private OnItemClickListener onItemClickListener;

    private ArrayList<RelJsonObjBean> relJsonObjBeanArrayList = new ArrayList<>();

    public NewsCommentRecycleAdapter(Context context, List<CommentNewsBean> mData) {
        this.mData = mData;
        this.context = context;
    }


    public NewsCommentRecycleAdapter(Context context, List<CommentNewsBean> mData, String id) {
        this.mData = mData;
        this.context = context;
        this.id = id;
        // Only this constructor creates the dialog view; with the two-argument one it stays null,
        // so text taps build a presenter but the null check in the click handler shows nothing.
        mCommDialogView = new CommDialogClass();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the default single type, which is what lets onBindViewHolder cast every holder to
        // ViewHolderOne.
        return super.getItemViewType(position);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String str;
        //正常型布局
        ViewHolderOne holderOne = (ViewHolderOne) holder;
        //显示数据
        final CommentNewsBean commentBean = mData.get(position);

        String staticUrl = UrlUtil.getStaticUrl(context);
        holderOne.comment_nickname.setText(commentBean.getCreator().getName());
        holderOne.publish_time.setText(commentBean.getCreateTime());
        if (null != commentBean.getCreator().getImgUrl() && !commentBean.getCreator().getImgUrl().isEmpty()) {
            str = commentBean.getCreator().getImgUrl();
            // The stored avatar path is joined onto the static base URL; the default avatar covers
            // both the wait and a failed load.
            GlideApp.with(context).load(staticUrl + StringUrlUtil.checkSeparator(str)).placeholder(R.mipmap.avatar).error(R.mipmap.avatar)
                    .centerCrop().into(holderOne.comment_photo);
        } else {
            // Clearing the pending load stops a recycled view from later receiving the previous
            // row's avatar over the default image.
            GlideApp.with(context).clear(holderOne.comment_photo);
            holderOne.comment_photo.setImageResource(R.mipmap.avatar);
        }
        holderOne.publish_content.setText(commentBean.getContent());
        // Shows the bean's count at once, where zero appears as "0"; the like-info answer replaces
        // it, showing zero as empty text instead.
        holderOne.good_count.setText(commentBean.getGoodCount() + "");
        getCommentInfo(commentBean.getId(), holderOne.good_img, holderOne.good_count);

        // Setting a click listener makes the image clickable again, which undoes a disable left
        // from an earlier bind; the like-info answer may disable it once more.
        holderOne.good_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGoodComment(commentBean.getId(), holderOne.good_img, holderOne.good_count);
            }
        });
        //评论
        holderOne.publish_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap replaces the shared presenter, so the dialog opened next, and any later
                // hide, acts on the comment tapped last.
                mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, commentBean.getId());
                if (mCommDialogView != null) {
                    mCommDialogView.showCommDialog();
                }
            }
        });

        final RelJson relJson = commentBean.getRelJson();

        //被评论的评论
        if (relJson != null && relJson.getCreateTime() != null && !relJson.getCreateTime().equals("")) {
            holderOne.recall_comment_container.setVisibility(View.VISIBLE);
            holderOne.re_publish_content.setText(relJson.getContent());
            holderOne.re_publisher_name.setText(relJson.getCreator().getName());

            holderOne.re_publish_time.setText(relJson.getCreateTime());
            // Cleared so the previous row's count does not stay visible until the like-info answer
            // arrives.
            holderOne.re_good_count.setText("");
            holderOne.re_good_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addGoodComment(relJson.getId(), holderOne.re_good_img, holderOne.re_good_count);
                }
            });
            getCommentInfo(relJson.getId(), holderOne.re_good_img, holderOne.re_good_count);
            holderOne.re_publish_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, relJson.getId());
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                }
            });

        } else {
            holderOne.recall_comment_container.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //正常型布局
        View v = LayoutInflater.from(context).inflate(R.layout.news_comment_item, parent, false);
        // The viewType argument is ignored; every row gets the same holder class.
        return new ViewHolderOne(v);
    }

    /**
     * Looks up each child view once per inflated row so that binds only set values and listeners.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {

        public ImageView comment_photo, good_img, re_good_img;
        public TextView comment_nickname, publish_content, publish_time, good_count,
                re_publisher_name, re_publish_time, re_good_count, re_publish_content;
        public LinearLayout recall_comment_container;

        public ViewHolderOne(View itemView) {
            super(itemView);
            comment_photo = (ImageView) itemView.findViewById(R.id.comment_photo);
            good_img = (ImageView) itemView.findViewById(R.id.good_img);
            comment_nickname = (TextView) itemView.findViewById(R.id.comment_nickname);
            publish_time = (TextView) itemView.findViewById(R.id.publish_time);
            good_count = (TextView) itemView.findViewById(R.id.good_count);
            publish_content = (TextView) itemView.findViewById(R.id.publish_content);

            recall_comment_container = (LinearLayout) itemView.findViewById(R.id.recall_comment_container);
            re_publisher_name = (TextView) itemView.findViewById(R.id.re_publisher_name);
            re_publish_time = (TextView) itemView.findViewById(R.id.re_publish_time);
            re_good_count = (TextView) itemView.findViewById(R.id.re_good_count);
            re_publish_content = (TextView) itemView.findViewById(R.id.re_publish_content);
            re_good_img = (ImageView) itemView.findViewById(R.id.re_good_img);
        }
    }

    // 评论点赞
    private void addGoodComment(String commentId, final ImageView img_good, final TextView text_count) {
        GoodCommentModel goodCommentModel = new GoodCommentModel();
        goodCommentModel.token = BaseApp.getToken();
        goodCommentModel.comment_id = commentId;

        // On failure the message is toasted and the icon and count stay as they were.
        Commrequest.addGoodComment(context, goodCommentModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean jsonBean, String message) {
                ToastUtils.showShort(context, message);
            }

            @Override
            public void onResponse(BaseJsonBean jsonBean, int t) {
                img_good.setImageResource(R.mipmap.good_like);
                img_good.setClickable(false);
                // a zero count is shown as empty text
                String countText = text_count.getText().toString();
                // Reads the count back from the view rather than the bean, e.g. "" becomes 1 and
                // "5" becomes "6".
                int count = countText.isEmpty() ? 0 : Integer.parseInt(countText);
                count = count + 1;
                text_count.setText(count + "");
            }
        });
    }


    // 获取评论信息
    private void getCommentInfo(final String commentId, final ImageView img_good, final TextView text_count) {
        // The tag marks which comment this view pair now belongs to; the callback compares it by
        // reference with the id this call stored.
        text_count.setTag(commentId);
        // Reset before the request so a recycled row does not show the previous comment's liked
        // state while waiting.
        img_good.setImageResource(R.mipmap.good_unlike);
        // The answer's shape follows the token sent with the request, not a login made since.
        final boolean guest = BaseApp.getToken() == null || BaseApp.getToken().equals("");
        Commrequest.getCommentGoodInfo(context, commentId, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int t) {
                // The views may since have been rebound to another comment.
                if (text_count.getTag() != commentId) {
                    return;
                }
                // With a token the answer's object maps the comment id straight to its info;
                // without one the same map sits under a "data" key.
                if (!guest) {
                    JSONObject jsonObject = JSON.parseObject(jsonBean.object).getJSONObject(commentId);
                    int goodCount = jsonObject.getIntValue("goodCount");
                    // Zero is shown as empty text, which addGoodComment reads back as 0.
                    if (goodCount == 0) {
                        text_count.setText("");
                    } else {
                        text_count.setText(String.valueOf(goodCount));
                    }
                    // Like status is read only while a token is present now; goodStatus 1 shows
                    // the liked icon and blocks further taps, any other value keeps the unliked
                    // icon.
                    if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                        int goodStatus = jsonObject.getIntValue("goodStatus");
                        if (goodStatus == 1) {
                            img_good.setImageResource(R.mipmap.good_like);
                            img_good.setClickable(false);
                        } else {
                            img_good.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                } else {
                    // Same handling as the token case, one level deeper in the answer.
                    JSONObject jsonObject = JSON.parseObject(jsonBean.object).getJSONObject("data").getJSONObject(commentId);
                    int goodCount = jsonObject.getIntValue("goodCount");
                    if (goodCount == 0) {
                        text_count.setText("");
                    } else {
                        text_count.setText(String.valueOf(goodCount));
                    }
                    if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                        int goodStatus = jsonObject.getIntValue("goodStatus");
                        if (goodStatus == 1) {
                            img_good.setImageResource(R.mipmap.good_like);
                            img_good.setClickable(false);
                        } else {
                            img_good.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                }
            }

            // On failure the row keeps the unliked icon and whatever count was already shown.
            @Override
            public void onFailure(BaseJsonBean jsonBean, String message) {
            }
        });
    }


    /**
     * Forwards show and hide to whichever presenter the last content tap stored; before any tap
     * both calls do nothing.
     */
    private class CommDialogClass implements ICommDialogView {

        @Override
        public void hideCommDialog() {
            if (null != mCommPresenter) {
                mCommPresenter.dissmissCommDialog();
            }
        }

        @Override
        public void showCommDialog() {
            if (null != mCommPresenter) {
                mCommPresenter.showCommDialog();
            }
        }
    }

    protected void onItemEventClick(RecyclerView.ViewHolder holder) {
        // The position is taken when the listeners are installed, so clicks report that position
        // even if the item moves afterwards.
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
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
    }


    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

        void OnItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
