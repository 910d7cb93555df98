/*
 * Binds a comment list into four row kinds: two header tags, a plain comment, and a comment that
 * may carry one quoted reply. Each row's kind comes from its bean's type string, which picks the
 * layout in onCreateViewHolder and the holder cast in onBindViewHolder, so both switches must stay
 * in step with getItemViewType. Comment rows first show the bean's stored like count, then
 * getCommentInfo replaces it with the server's count and like state, and tapping the thumb calls
 * addGoodComment. Tapping comment text builds a fresh presenter for that comment and opens its
 * dialog through the inner CommDialogClass, which reads the shared mCommPresenter field.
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
import com.raltetix.news.yangjiangrb.baoliao.comment.MineBaoliaoCommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 评论adapter
 */
public class MineBaoliaoCommentRecycleAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts, read string resources, load images and send the like requests.
     */
    protected Context context;
    /**
     * Shared with the caller and replaced by setList; a null list counts as zero rows.
     */
    public List<RecycleCommentNewsBean> mData;
    protected OnItemClickListener onItemClickListener;
    /**
     * Row kinds returned by getItemViewType; the bean type strings "1" to "4" map to them in that
     * order.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    /**
     * Set only by the three-argument constructor; with the one-argument constructor it stays null,
     * and taps on comment text then open no dialog.
     */
    private ICommDialogView mCommDialogView = null;
    /**
     * Holds the presenter for the comment whose text was tapped last; CommDialogClass shows and
     * hides that one.
     */
    private MineBaoliaoCommDialogPresenter mCommPresenter = null;
    /**
     * Passed, together with each tapped comment's id, into every new presenter.
     */
    private String id;


    /**
     * 构造函数
     */
    public MineBaoliaoCommentRecycleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps the list reference only; it does not notify the RecyclerView, so the caller must call
     * a notify method before the new rows appear.
     */
    public void setList(List<RecycleCommentNewsBean> newsList) {
        this.mData = newsList;

    }

    /**
     * Only this constructor creates the dialog view that the text-tap handlers need.
     */
    public MineBaoliaoCommentRecycleAdapter(Context context, List<RecycleCommentNewsBean> newsList, String id) {
        this.mData = newsList;
        this.context = context;
        this.id = id;
        mCommDialogView = new CommDialogClass();
    }

    /**
     * item个数
     */
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 根据position的type返回int值，不写这个会默认返回0
     */
    @Override
    public int getItemViewType(int position) {
        // The bean's type must not be null, or equals throws. Any other string, such as "5", falls
        // through to TYPE_THREE and binds as a plain comment.
        String type = mData.get(position).type;
        if (type.equals("1"))//一次热议
            return TYPE_ONE;
        else if (type.equals("2"))//之后最新
            return TYPE_TWO;
        else if (type.equals("3"))//普通一级
            return TYPE_THREE;
        else if (type.equals("4"))//带回复的一级
            return TYPE_FOUR;

        return TYPE_THREE;
    }

    /**
     * 创建布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // 实例化展示的view
        // 实例化viewholder
        RecyclerView.ViewHolder mViewHolder = null;
        View v;
        // Only the four constants reach this switch, since getItemViewType returns nothing else;
        // each layout is paired with the holder class that onBindViewHolder casts to.
        switch (viewType) {
            case TYPE_ONE:
                v = LayoutInflater.from(context).inflate(
                        R.layout.new_comment_type_tag, parent, false);
                mViewHolder = new ViewHolderOne(v);
                break;
            case TYPE_TWO:
                v = LayoutInflater.from(context).inflate(
                        R.layout.new_comment_type_tag2, parent, false);
                mViewHolder = new ViewHolderTwo(v);
                break;
            case TYPE_THREE:
                v = LayoutInflater.from(context).inflate(
                        R.layout.news_comment_item2, parent, false);
                mViewHolder = new ViewHolderThree(v);
                break;
            case TYPE_FOUR:
                v = LayoutInflater.from(context).inflate(
                        R.layout.news_comment_item, parent, false);
                mViewHolder = new ViewHolderFour(v);
                break;
        }

        return mViewHolder;
    }

    /**
     * 设置点击事件
     */
    protected void onItemEventClick(RecyclerView.ViewHolder holder, final int position) {
        // The position is captured when the handlers are set, and onItemClickListener must already
        // be set through setOnItemClickListener before a row is tapped.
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
                // Returning true consumes the long press, so no plain click is delivered after it.
                return true;
            }
        });
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Reads the holder's own type rather than recomputing it from mData, so each cast below
        // matches the holder that was created for this type.
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            // Header rows only need their label text; they read nothing from mData.
            case TYPE_ONE:
                ViewHolderOne holder1 = (ViewHolderOne) holder;
                holder1.comment_tag.setText(context.getResources().getString(R.string.hot_comment));
                break;
            case TYPE_TWO:
                ViewHolderTwo holder2 = (ViewHolderTwo) holder;
                holder2.comment_tag.setText(context.getResources().getString(R.string.new_comment));
                break;
            case TYPE_THREE:
                final ViewHolderThree holderThree = (ViewHolderThree) holder;
                final RecycleCommentNewsBean rcnb3 = mData.get(position);
                String baseUrl3 = UrlUtil.getResStaticUrl(context);
                holderThree.comment_nickname.setText(rcnb3.creator.getName());
                holderThree.publish_time.setText(rcnb3.createTime);
                // The placeholder avatar is set first so a recycled view never shows the previous
                // row's photo; it stays when the creator has no image URL.
                holderThree.comment_photo.setImageResource(R.mipmap.avatar);
                final String imgurl1 = mData.get(position).creator.getImgUrl();
                // Tags the photo view with this row's image URL before the load is started.
                holderThree.comment_photo.setTag(imgurl1);
                if (rcnb3.creator.getImgUrl() != null && !rcnb3.creator.getImgUrl().equals("")) {
                    String imageUrl3 = rcnb3.creator.getImgUrl();
                    if (imgurl1.equals(holderThree.comment_photo.getTag())) {

                        // The creator's relative path is passed through checkSeparator and
                        // appended to the static resource base URL, and the result is loaded as a
                        // circle.
                        GlideImageUtils.LoadCircleImage(context, baseUrl3 + StringUrlUtil.checkSeparator(imageUrl3), holderThree.comment_photo);
                    }
                }

                holderThree.publish_content.setText(rcnb3.content);
                // Shows the bean's count and an unliked icon until the like query answers, so a
                // recycled view does not keep the last row's state.
                holderThree.good_count.setText(rcnb3.goodCount + "");
                holderThree.good_img.setImageResource(R.mipmap.good_unlike);
                // Asynchronously overwrites this count and icon; the id tag it sets drops answers
                // meant for an earlier comment bound to the same view.
                getCommentInfo(rcnb3.id, holderThree.good_img, holderThree.good_count);
                holderThree.good_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        addGoodComment(rcnb3.id, holderThree.good_img, holderThree.good_count);
                    }
                });
                holderThree.publish_content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new presenter is built on every tap and stored in the shared field, so
                        // the dialog shown is for the comment just tapped.
                        mCommPresenter = new MineBaoliaoCommDialogPresenter(context, mCommDialogView, id, rcnb3.id);
                        if (mCommDialogView != null) {
                            mCommDialogView.showCommDialog();
                        }

                    }
                });
                break;
            case TYPE_FOUR:
                final ViewHolderFour holderFour = (ViewHolderFour) holder;
                final RecycleCommentNewsBean rcnb4 = mData.get(position);
                String baseUrl4 = UrlUtil.getResStaticUrl(context);
                holderFour.comment_nickname.setText(rcnb4.creator.getName());
                holderFour.publish_time.setText(rcnb4.createTime);
                holderFour.comment_photo.setImageResource(R.mipmap.avatar);
                final String imgurl2 = mData.get(position).creator.getImgUrl();
                holderFour.comment_photo.setTag(imgurl2);
                if (rcnb4.creator.getImgUrl() != null && !rcnb4.creator.getImgUrl().equals("")) {
                    String imageUrl4 = rcnb4.creator.getImgUrl();
                    if (imgurl2.equals(holderFour.comment_photo.getTag())) {

                        GlideImageUtils.LoadCircleImage(context, baseUrl4 + StringUrlUtil.checkSeparator(imageUrl4), holderFour.comment_photo);
                    }
                }

                holderFour.publish_content.setText(rcnb4.content);
                holderFour.good_count.setText(rcnb4.goodCount + "");
                holderFour.good_img.setImageResource(R.mipmap.good_unlike);
                getCommentInfo(rcnb4.id, holderFour.good_img, holderFour.good_count);
                holderFour.good_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        addGoodComment(rcnb4.id, holderFour.good_img, holderFour.good_count);
                    }
                });
                holderFour.publish_content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCommPresenter = new MineBaoliaoCommDialogPresenter(context, mCommDialogView, id, rcnb4.id);
                        if (mCommDialogView != null) {
                            mCommDialogView.showCommDialog();
                        }
                    }
                });
                // The reply block appears only when relJson exists and has a non-empty createTime;
                // otherwise it is hidden, which also hides a block left visible by a recycled row.
                final RelJson relJson = rcnb4.relJson;
                if (relJson != null && relJson.getCreateTime() != null && !relJson.getCreateTime().equals("")) {
                    holderFour.recall_comment_container.setVisibility(View.VISIBLE);
                    holderFour.re_publish_content.setText(relJson.getContent());
                    holderFour.re_publisher_name.setText(relJson.getCreator().getName());
                    holderFour.re_publish_time.setText(relJson.getCreateTime());
                    // Cleared so a count from a recycled row does not show before getCommentInfo
                    // answers; addGoodComment treats this empty text as zero.
                    holderFour.re_good_count.setText("");
                    holderFour.re_good_img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Likes the reply by its own id, not the id of the parent comment.
                            addGoodComment(relJson.getId(), holderFour.re_good_img, holderFour.re_good_count);
                        }
                    });
                    holderFour.re_good_img.setImageResource(R.mipmap.good_unlike);
                    getCommentInfo(relJson.getId(), holderFour.re_good_img, holderFour.re_good_count);
                    holderFour.re_publish_content.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the dialog for the reply's id, so an answer here targets the
                            // reply rather than its parent comment.
                            mCommPresenter = new MineBaoliaoCommDialogPresenter(context, mCommDialogView, id, relJson.getId());
                            if (mCommDialogView != null) {
                                mCommDialogView.showCommDialog();
                            }
                        }
                    });
                } else {
                    holderFour.recall_comment_container.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Sends a like for comment_id with the current login token. On success the icon turns liked
     * and stops taking clicks, and the count text goes up by one: empty text becomes "1", "4"
     * becomes "5". Any other text must be a whole number, or parseInt throws. A failed request
     * changes nothing on screen.
     */
    private void addGoodComment(final String comment_id, final ImageView likeImage, final TextView tv_good) {
        GoodCommentModel query = new GoodCommentModel();
        query.token = BaseApp.getToken();
        query.comment_id = comment_id;
        Commrequest.addGoodComment(context, query, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean JB, int id) {
                likeImage.setImageResource(R.mipmap.good_like);
                likeImage.setClickable(false);
                String count = tv_good.getText().toString();
                if (count.equals(""))
                    tv_good.setText("1");
                else {
                    int intTVCount = Integer.parseInt(count);
                    tv_good.setText((intTVCount + 1) + "");
                }
            }

            @Override
            public void onFailure(BaseJsonBean JB, String errorMsg) {
            }
        });
    }

    /**
     * Queries the server's like count and like status for one comment id and writes them into the
     * given icon and count views.
     */
    private void getCommentInfo(final String id, final ImageView likeImge, final TextView tv_count) {
        // The tag records which comment this icon now shows; when a recycled view is rebound to
        // another id, the check in onResponse drops the stale answer.
        likeImge.setTag(id);
        // The answer's shape follows the token sent with the request, not a login made since.
        final boolean guest = BaseApp.getToken() == null || BaseApp.getToken().equals("");
        Commrequest.getCommentGoodInfo(context, id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean JB, int i) {
                if (!id.equals(likeImge.getTag()))
                    return;
                if (!guest) {
                    // A logged-in answer holds an object keyed directly by the comment id; for
                    // example {"abc":{"goodCount":3,"goodStatus":1}} with id "abc" sets the count
                    // to "3" and the liked icon.
                    JSONObject jsonObjFather = JSON.parseObject(JB.object);
                    JSONObject jsonObj = jsonObjFather.getJSONObject(id);
                    // getIntValue yields 0 for a missing key, so a missing count also shows as
                    // empty text.
                    int goodCount = jsonObj.getIntValue("goodCount");
                    if (goodCount == 0)
                        tv_count.setText("");
                    else
                        tv_count.setText(String.valueOf(goodCount));
                    // Like status is applied only if a token exists when the answer arrives;
                    // goodStatus 1 shows the liked icon and disables it, any other value shows
                    // unliked.
                    if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                        int goodStatus = jsonObj.getIntValue("goodStatus");
                        if (goodStatus == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                } else {
                    JSONObject jsonObjFather = JSON.parseObject(JB.object);
                    // A guest answer wraps the same per-id object inside a "data" field.
                    JSONObject jsonObj = jsonObjFather.getJSONObject("data").getJSONObject(id);
                    int goodCount = jsonObj.getIntValue("goodCount");
                    if (goodCount == 0)
                        tv_count.setText("");
                    else
                        tv_count.setText(String.valueOf(goodCount));
                    if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                        int goodStatus = jsonObj.getIntValue("goodStatus");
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
            public void onFailure(BaseJsonBean JB, String errorMsg) {
            }
        });
    }

    /*
     * 点击事件接口
     */
    public interface OnItemClickListener {
        /**
         * Receives taps and long presses on whole rows, with the position captured when the
         * handlers were set.
         */
        void OnItemClick(View view, int position);

        void OnItemLongClick(View view, int position);
    }

    /**
     * 设置点击事件方法
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Must be called before rows can be tapped, since the click handlers call the listener
        // without a null check.
        this.onItemClickListener = onItemClickListener;
    }


    /*
     * holder1
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {
        /**
         * Label of a header row; onBindViewHolder fills it with the hot-comment string.
         */
        public TextView comment_tag;

        public ViewHolderOne(View view) {
            super(view);
            comment_tag = (TextView) view.findViewById(R.id.comment_tag);
        }
    }

    /*
     * holder2
     */
    class ViewHolderTwo extends RecyclerView.ViewHolder {
        /**
         * Label of a header row; onBindViewHolder fills it with the new-comment string.
         */
        public TextView comment_tag;

        public ViewHolderTwo(View view) {
            super(view);
            comment_tag = (TextView) view.findViewById(R.id.comment_tag);
        }
    }

    /**
     * Views of a plain comment row, looked up once when the row is inflated.
     */
    class ViewHolderThree extends RecyclerView.ViewHolder {
        public ImageView comment_photo;
        public ImageView good_img;
        public TextView comment_nickname;
        public TextView publish_time;
        public TextView good_count;
        public TextView publish_content;
        public LinearLayout recall_comment_container;

        public ViewHolderThree(View itemView) {
            super(itemView);
            comment_photo = (ImageView) itemView.findViewById(R.id.comment_photo);
            good_img = (ImageView) itemView.findViewById(R.id.good_img);
            comment_nickname = (TextView) itemView.findViewById(R.id.comment_nickname);
            publish_time = (TextView) itemView.findViewById(R.id.publish_time);
            good_count = (TextView) itemView.findViewById(R.id.good_count);
            publish_content = (TextView) itemView.findViewById(R.id.publish_content);
            recall_comment_container = (LinearLayout) itemView.findViewById(R.id.recall_comment_container);
        }
    }

    /**
     * Views of a comment row plus its quoted reply block, whose fields start with re_.
     */
    class ViewHolderFour extends RecyclerView.ViewHolder {
        public ImageView comment_photo;
        public ImageView good_img;
        public TextView comment_nickname;
        public TextView publish_time;
        public TextView good_count;
        public TextView publish_content;
        public LinearLayout recall_comment_container;
        public TextView re_publisher_name;
        public TextView re_publish_time;
        public TextView re_good_count;
        public TextView re_publish_content;
        public ImageView re_good_img;

        public ViewHolderFour(View itemView) {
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

    /**
     * Forwards show and hide to whatever presenter is in mCommPresenter at call time; both calls
     * do nothing until some comment's text has been tapped.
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
}
