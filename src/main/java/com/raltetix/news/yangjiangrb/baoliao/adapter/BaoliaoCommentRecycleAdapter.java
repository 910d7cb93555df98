/*
 * Binds a list of comment entries to a RecyclerView, picking one of four row layouts from each
 * entry's type string: two header rows that show only a fixed label, a single comment row, and a
 * comment row with one nested reply. For comment rows it fills name, time, avatar and text, then
 * asks the server for the current like count and like status, and sends a like request when the
 * like icon is tapped. Tapping comment text builds a CommDialogPresenter for that comment and the
 * parent id given to the constructor, and the shared inner dialog view forwards show and hide
 * calls to whichever presenter was built last.
 */
package com.raltetix.news.yangjiangrb.baoliao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.GoodCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class BaoliaoCommentRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * May be null, which getItemCount treats as an empty list. setList swaps this reference
     * without any notify call, so rows change only once the adapter is refreshed.
     */
    public List<RecycleCommentNewsBean> mData;

    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder: 1 and 2 are header
     * rows, 3 is a plain comment, 4 is a comment with a reply.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    /**
     * id is the parent id passed to every CommDialogPresenter along with the tapped comment's id.
     * The dialog view is made once here, so all rows share it.
     */
    public BaoliaoCommentRecycleAdapter(Context context, List<RecycleCommentNewsBean> mData, String id) {
        this.mData = mData;
        this.context = context;
        this.id = id;
        mCommDialogView = new BaoliaoCommentRecycleAdapter.CommDialogClass();
    }

    /**
     * Set only by the three-argument constructor. With the one-argument constructor it stays null,
     * and the null checks in the text click handlers then skip showing the dialog.
     */
    private ICommDialogView mCommDialogView = null;
    /**
     * Null until the first tap on comment text, and replaced on every such tap; until then
     * CommDialogClass calls do nothing.
     */
    private CommDialogPresenter mCommPresenter = null;
    private String id;

    /**
     * Gives presenters a view to call back into; each call is passed on to the presenter held at
     * that moment, not the one it was built for.
     */
    private class CommDialogClass implements ICommDialogView {

        @Override
        public void showCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }
        }

        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.dissmissCommDialog();

            }
        }
    }


    /**
     * Leaves mData, id and the dialog view null, so the list counts zero rows until setList
     * supplies data.
     */
    public BaoliaoCommentRecycleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sends a like for one comment with the current token. On success the icon turns to the liked
     * image and stops taking clicks, so the same row cannot send a second like; on failure the
     * views stay as they were.
     */
    private void addGoodComment(String comment_id, final ImageView likeImage, final TextView tv_good) {
        GoodCommentModel model = new GoodCommentModel();
        model.token = BaseApp.getToken();
        model.comment_id = comment_id;

        Commrequest.addGoodComment(context, model, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean response, int method) {
                likeImage.setImageResource(R.mipmap.good_like);
                likeImage.setClickable(false);
                // Empty text stands for zero, the same way getCommentInfo shows a zero count, so
                // "" becomes "1" and "4" becomes "5".
                if (tv_good.getText().toString().equals("")) {
                    tv_good.setText("1");
                } else {
                    int currentGoodNum = Integer.parseInt(tv_good.getText().toString());
                    currentGoodNum += 1;
                    tv_good.setText("" + currentGoodNum);
                }

            }

            @Override
            public void onFailure(BaseJsonBean error, String content) {
            }
        });
    }


    private void getCommentInfo(final String id, final ImageView likeImge, final TextView tv_count) {
        // The views remember which comment they were last bound to, so a late answer for an
        // earlier comment is ignored.
        tv_count.setTag(id);
        // The answer's shape follows the token sent with the request, not a login made since.
        final boolean guest = BaseApp.getToken() == null || BaseApp.getToken().equals("");
        // Asked once per bind for each comment id; a row with a reply therefore sends two
        // requests.
        Commrequest.getCommentGoodInfo(context, id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int method) {
                // A recycled view carries the id of its newest bind, so an answer for the comment
                // it showed before stops here.
                if (tv_count.getTag() != id) {
                    return;
                }
                int goodCount;
                // A guest answer nests each comment's entry under "data" and then the id; a
                // signed-in answer keys the entry by id directly.
                if (guest) {
                    JSONObject info = JSON.parseObject(response.object).getJSONObject("data").getJSONObject(id);
                    goodCount = info.getIntValue("goodCount");
                    // Zero is shown as empty text rather than "0".
                    if (goodCount == 0) {
                        tv_count.setText("");
                    } else {
                        tv_count.setText(String.valueOf(goodCount));
                    }
                    // The like status is applied only when a token exists at the time the answer
                    // arrives.
                    if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                        int goodStatus = info.getIntValue("goodStatus");
                        // Status 1 means this user already liked it, so the icon is locked the
                        // same way a successful like locks it.
                        if (goodStatus == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }

                } else {
                    JSONObject info = JSON.parseObject(response.object).getJSONObject(id);
                    goodCount = info.getIntValue("goodCount");
                    if (goodCount == 0) {
                        tv_count.setText("");
                    } else {
                        tv_count.setText(String.valueOf(goodCount));
                    }

                    if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                        int goodStatus = info.getIntValue("goodStatus");
                        if (goodStatus == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                }
            }

            @Override
            public void onFailure(BaseJsonBean error, String content) {

            }
        });
    }


    @Override
    public int getItemCount() {
        // Null-safe, so an adapter built without data reports zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = mData.get(position).type;

        // Any other string, such as "5" or "", falls through to the plain comment row.
        if (type.equals("1")) {
            return TYPE_ONE;
        } else if (type.equals("2")) {
            return TYPE_TWO;
        } else if (type.equals("3")) {
            return TYPE_THREE;
        } else if (type.equals("4")) {
            return TYPE_FOUR;
        }

        return TYPE_THREE;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Recomputed from the same method RecyclerView used to create the holder, so each cast
        // below matches the holder's class.
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_ONE:
                final ViewHolderOne holder1 = (ViewHolderOne) holder;
                // Header rows carry no comment data; only the label is set.
                holder1.comment_tag.setText(context.getResources().getString(R.string.hot_comment));
                break;
            case TYPE_TWO:
                final ViewHolderTwo holder2 = (ViewHolderTwo) holder;
                holder2.comment_tag.setText(context.getResources().getString(R.string.new_comment));
                break;
            case TYPE_THREE:
                final ViewHolderThree holder3 = (ViewHolderThree) holder;
                final RecycleCommentNewsBean rcnb3 = mData.get(position);
                // Static resource base URL, joined with each avatar path after
                // StringUrlUtil.checkSeparator.
                String WebUrl = UrlUtil.getResStaticUrl(context);
                holder3.comment_nickname.setText(rcnb3.creator.getName());
                holder3.publish_time.setText(rcnb3.createTime);

                // 头像
                holder3.comment_photo.setImageResource(R.mipmap.avatar);
                // The placeholder is set first so a recycled row does not keep the previous avatar
                // while the new one loads; the tag holds this row's URL.
                final String mUrl = mData.get(position).creator.getImgUrl();
                holder3.comment_photo.setTag(mUrl);
                if (rcnb3.creator.getImgUrl() != null && !rcnb3.creator.getImgUrl().equals("")) {
                    String murl = rcnb3.creator.getImgUrl();
                    // Compared with the tag set just above, so the image loads whenever the URL is
                    // non-empty.
                    if (mUrl.equals(holder3.comment_photo.getTag())) {
                        GlideImageUtils.LoadCircleImage(context,WebUrl + StringUrlUtil.checkSeparator(murl), holder3.comment_photo);
                    }
                }

                holder3.publish_content.setText(rcnb3.content);
                // First shows the count from the list entry; getCommentInfo later replaces it,
                // turning a bean value of 0 from "0" into "".
                holder3.good_count.setText("" + rcnb3.goodCount);
                // 点赞信息更新
                getCommentInfo(rcnb3.id, holder3.good_img, holder3.good_count);
                // Listeners are set on every bind so they capture this row's entry, not one from
                // an earlier bind of the same view.
                holder3.good_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        addGoodComment(rcnb3.id, holder3.good_img, holder3.good_count);
                    }
                });

                holder3.publish_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new presenter per tap, stored in the shared field so that
                        // CommDialogClass talks to it from now on.
                        mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, rcnb3.id);
                        if (mCommDialogView != null)
                            mCommDialogView.showCommDialog();
                    }
                });
                break;
            case TYPE_FOUR:
                final ViewHolderFour holderFour = (ViewHolderFour) holder;
                final RecycleCommentNewsBean rcnb4 = mData.get(position);
                // Same steps as TYPE_THREE for the main comment, followed by the reply block
                // below.
                WebUrl = UrlUtil.getResStaticUrl(context);
                holderFour.comment_nickname.setText(rcnb4.creator.getName());
                holderFour.publish_time.setText(rcnb4.createTime);
                // 头像
                holderFour.comment_photo.setImageResource(R.mipmap.avatar);
                final String mUrl4 = mData.get(position).creator.getImgUrl();
                holderFour.comment_photo.setTag(mUrl4);
                if (rcnb4.creator.getImgUrl() != null && !rcnb4.creator.getImgUrl().equals("")) {
                    String imgUrl = rcnb4.creator.getImgUrl();
                    if (mUrl4.equals(holderFour.comment_photo.getTag())) {
                        GlideImageUtils.LoadCircleImage(context,WebUrl + StringUrlUtil.checkSeparator(imgUrl), holderFour.comment_photo);
                    }
                }

                holderFour.publish_content.setText(rcnb4.content);
                holderFour.good_count.setText("" + rcnb4.goodCount);
                // 点赞信息更新
                getCommentInfo(rcnb4.id, holderFour.good_img, holderFour.good_count);
                holderFour.good_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        addGoodComment(rcnb4.id, holderFour.good_img, holderFour.good_count);
                    }
                });

                holderFour.publish_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, rcnb4.id);
                        if (mCommDialogView != null)
                            mCommDialogView.showCommDialog();
                    }
                });

                // 子回复
                final RelJson child = rcnb4.relJson;
                // The reply shows only when relJson exists and has a non-empty createTime.
                // Otherwise the container is hidden, so a recycled row drops the reply it showed
                // before.
                if (child == null || child.getCreateTime() == null || child.getCreateTime().equals("")) {
                    holderFour.recall_comment_container.setVisibility(View.GONE);
                } else {
                    holderFour.recall_comment_container.setVisibility(View.VISIBLE);
                    holderFour.re_publish_content.setText(child.getContent());
                    holderFour.re_publisher_name.setText(child.getCreator().getName());
                    holderFour.re_publish_time.setText(child.getCreateTime());
                    // The reply count starts empty until getCommentInfo answers. A zero answer
                    // also shows as empty text.
                    holderFour.re_good_count.setText("");

                    holderFour.re_good_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Likes the reply by its own id and updates the reply's icon and
                            // count, not the main comment's.
                            addGoodComment(child.getId(), holderFour.re_good_img, holderFour.re_good_count);
                        }
                    });

                    getCommentInfo(child.getId(), holderFour.re_good_img, holderFour.re_good_count);

                    holderFour.re_publish_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the dialog for the reply's id under the same parent id.
                            mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, child.getId());
                            if (mCommDialogView != null)
                                mCommDialogView.showCommDialog();
                        }
                    });

                }
                break;
            default:
                break;
        }
    }


    /**
     * Header row for TYPE_ONE; it shares the comment_tag id with ViewHolderTwo but comes from a
     * different layout.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {

        public TextView comment_tag;

        public ViewHolderOne(View itemView) {
            super(itemView);
            comment_tag = (TextView) itemView.findViewById(R.id.comment_tag);
        }
    }

    class ViewHolderTwo extends RecyclerView.ViewHolder {

        public TextView comment_tag;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            comment_tag = (TextView) itemView.findViewById(R.id.comment_tag);
        }
    }

    /**
     * Views of news_comment_item2, the single comment row.
     */
    class ViewHolderThree extends RecyclerView.ViewHolder {

        public ImageView good_img;
        public ImageView comment_photo;
        public TextView comment_nickname;
        public TextView publish_time;
        public TextView good_count;
        public TextView publish_content;
        public LinearLayout recall_comment_container;

        public ViewHolderThree(View itemView) {
            super(itemView);
            good_img = (ImageView) itemView.findViewById(R.id.good_img);
            comment_photo = (ImageView) itemView.findViewById(R.id.comment_photo);
            comment_nickname = (TextView) itemView.findViewById(R.id.comment_nickname);
            publish_time = (TextView) itemView.findViewById(R.id.publish_time);
            good_count = (TextView) itemView.findViewById(R.id.good_count);
            publish_content = (TextView) itemView.findViewById(R.id.publish_content);
            recall_comment_container = (LinearLayout) itemView.findViewById(R.id.recall_comment_container);
        }
    }

    /**
     * Views of news_comment_item: the main comment plus a container holding one reply.
     */
    class ViewHolderFour extends RecyclerView.ViewHolder {

        // 第一个大评论
        public ImageView good_img;
        public ImageView comment_photo;
        public TextView comment_nickname;
        public TextView publish_time;
        public TextView good_count;
        public TextView publish_content;

        public LinearLayout recall_comment_container;
        // 里面小的评论
        public TextView re_publisher_name;
        public TextView re_publish_time;
        public TextView re_good_count;
        public TextView re_publish_content;
        public ImageView re_good_img;

        public ViewHolderFour(View itemView) {
            super(itemView);

            // 第一个大评论
            comment_photo = (ImageView) itemView.findViewById(R.id.comment_photo);
            good_img = (ImageView) itemView.findViewById(R.id.good_img);
            comment_nickname = (TextView) itemView.findViewById(R.id.comment_nickname);
            publish_time = (TextView) itemView.findViewById(R.id.publish_time);
            good_count = (TextView) itemView.findViewById(R.id.good_count);
            publish_content = (TextView) itemView.findViewById(R.id.publish_content);

            recall_comment_container = (LinearLayout) itemView.findViewById(R.id.recall_comment_container);
            // 里面小的回复
            re_publisher_name = (TextView) itemView.findViewById(R.id.re_publisher_name);
            re_publish_time = (TextView) itemView.findViewById(R.id.re_publish_time);
            re_good_count = (TextView) itemView.findViewById(R.id.re_good_count);
            re_publish_content = (TextView) itemView.findViewById(R.id.re_publish_content);
            re_good_img = (ImageView) itemView.findViewById(R.id.re_good_img);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ONE:
                v = LayoutInflater.from(context).inflate(R.layout.new_comment_type_tag, parent, false);
                holder = new ViewHolderOne(v);
                break;
            case TYPE_TWO:
                v = LayoutInflater.from(context).inflate(R.layout.new_comment_type_tag2, parent, false);
                holder = new ViewHolderTwo(v);
                break;
            case TYPE_THREE:
                v = LayoutInflater.from(context).inflate(R.layout.news_comment_item2, parent, false);
                holder = new ViewHolderThree(v);
                break;
            case TYPE_FOUR:
                v = LayoutInflater.from(context).inflate(R.layout.news_comment_item, parent, false);
                holder = new ViewHolderFour(v);
                break;
        }


        return holder;
    }

    /**
     * Attaches click and long-click to the whole row, passing the position captured at call time.
     * onItemClickListener must be set before a tap reaches these handlers; the long click returns
     * true so the event ends there.
     */
    protected void onItemEventClick(final RecyclerView.ViewHolder holder, final int position) {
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
                return true;
            }
        });
    }

    /**
     * Replaces the list reference only; the adapter is not notified here.
     */
    public void setList(List<RecycleCommentNewsBean> list) {
        this.mData = list;
    }

    /**
     * Callbacks for taps and long presses on a whole row, with the view and position.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

        void OnItemLongClick(View view, int position);
    }

    protected OnItemClickListener onItemClickListener;

    /**
     * Used by the handlers attached in onItemEventClick.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
