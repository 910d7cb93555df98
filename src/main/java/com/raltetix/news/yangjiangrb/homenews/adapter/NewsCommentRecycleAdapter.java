/*
 * Binds a list of news comments to a RecyclerView, turning each RecycleCommentNewsBean's type
 * string into one of four rows: two heading rows with fixed texts and two comment rows, the second
 * of which can also show a quoted reply from relJson. For each comment shown, binding starts an
 * async like-info request (getCommentInfo) that fills the count and icon. It also wires the like
 * icon to addGoodComment, which posts a like and bumps the count locally. Tapping a comment's text
 * builds a CommDialogPresenter for that comment and opens its dialog through the inner
 * CommDialogClass; that class reads the shared mCommPresenter field, so the presenter must be
 * assigned before showCommDialog is called.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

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
import com.raltetix.news.utils.ToastUtils;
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

public class NewsCommentRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes that getItemViewType returns for the bean type strings "1" to "4";
     * onCreateViewHolder and onBindViewHolder switch on the same values.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    protected Context context;
    /**
     * Backing list; null gives zero items in getItemCount, so no row is bound until a list is
     * supplied.
     */
    public List<RecycleCommentNewsBean> mData;

    /**
     * With this constructor id and mCommDialogView stay null, so content taps build a presenter
     * but open no dialog, and the list arrives later through setList.
     */
    public NewsCommentRecycleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaced on every content tap, so CommDialogClass always acts on the presenter of the most
     * recently tapped comment; it is null until the first tap, which the null checks in
     * CommDialogClass cover.
     */
    public CommDialogPresenter mCommPresenter = null;
    public ICommDialogView mCommDialogView = null;
    /**
     * Passed as the first id to every CommDialogPresenter, next to the tapped comment's own id.
     */
    public String id;

    /**
     * Only swaps the list reference; the RecyclerView is not notified here.
     */
    public void setList(List<RecycleCommentNewsBean> mData) {
        this.mData = mData;
    }

    /**
     * Only this constructor creates the CommDialogClass bridge, so only adapters built this way
     * open comment dialogs on taps.
     */
    public NewsCommentRecycleAdapter(Context context, List<RecycleCommentNewsBean> mData, String id) {
        this.mData = mData;
        this.context = context;
        this.id = id;
        this.mCommDialogView = new CommDialogClass();

    }

    /**
     * Bridge handed to each CommDialogPresenter as its view; both calls forward to whatever
     * presenter mCommPresenter holds at call time and do nothing before the first tap.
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
     * Inflates one layout per view type: heading layouts for 1 and 2, news_comment_item2 for 3,
     * and news_comment_item, which has the reply views, for 4. Other values return null, which
     * getItemViewType never produces.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_ONE:
                view = LayoutInflater.from(this.context).inflate(R.layout.new_comment_type_tag, parent, false);
                viewHolder = new ViewHolderOne(view);
                break;
            case TYPE_TWO:
                view = LayoutInflater.from(this.context).inflate(R.layout.new_comment_type_tag2, parent, false);
                viewHolder = new ViewHolderTwo(view);
                break;
            case TYPE_THREE:
                view = LayoutInflater.from(this.context).inflate(R.layout.news_comment_item2, parent, false);
                viewHolder = new ViewHolderThree(view);
                break;
            case TYPE_FOUR:
                view = LayoutInflater.from(this.context).inflate(R.layout.news_comment_item, parent, false);
                viewHolder = new ViewHolderFour(view);
                break;
        }
        return viewHolder;

    }

    @Override
    public int getItemCount() {

        return mData == null ? 0 : mData.size();
    }


    /**
     * Maps the bean's type string to a view type; any string other than "1" to "4" falls back to
     * TYPE_THREE, a plain comment row. For example, "4" gives TYPE_FOUR and "5" gives TYPE_THREE.
     */
    @Override
    public int getItemViewType(int position) {
        String type = this.mData.get(position).type;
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's view type, which onCreateViewHolder matched to its holder
        // class, so each cast below holds.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            // Heading rows show only a fixed string resource and read nothing from the bean.
            case TYPE_ONE:
                ViewHolderOne holder1 = (ViewHolderOne) holder;
                final String text = context.getResources().getString(R.string.hot_comment);
                holder1.comment_tag.setText(text);

                break;
            case TYPE_TWO:
                ViewHolderTwo holder2 = (ViewHolderTwo) holder;
                final String text1 = context.getResources().getString(R.string.new_comment);
                holder2.comment_tag.setText(text1);

                break;
            case TYPE_THREE:
                final ViewHolderThree holderThree = (ViewHolderThree) holder;
                final RecycleCommentNewsBean rcnb3 = mData.get(position);
                // Base URL for relative avatar paths, fetched fresh on each bind, so the append
                // below never stacks paths from earlier rows.
                String imgUrl3 = UrlUtil.getResStaticUrl(context);
                holderThree.comment_nickname.setText(rcnb3.creator.getName());
                holderThree.publish_time.setText(rcnb3.createTime);
                // Reset to the default avatar first, so a recycled row does not keep the previous
                // commenter's photo while the new one loads or when this commenter has none.
                holderThree.comment_photo.setImageResource(R.mipmap.avatar);
                String imgTag = this.mData.get(position).creator.getImgUrl();
                holderThree.comment_photo.setTag(imgTag);
                if (null != rcnb3.creator.getImgUrl() && !rcnb3.creator.getImgUrl().equals("")) {
                    String url = rcnb3.creator.getImgUrl();
                    if (imgTag.equals(holderThree.comment_photo.getTag())) {
                        // Absolute URLs load as given; anything else is treated as a path, passed
                        // through StringUrlUtil.checkSeparator and appended to the static base
                        // URL.
                        if (url.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, url, holderThree.comment_photo);
                        } else {
                            imgUrl3 += StringUrlUtil.checkSeparator(url);
                            GlideImageUtils.LoadCircleImage(context, imgUrl3, holderThree.comment_photo);
                        }
                    }

                }
                holderThree.publish_content.setText(rcnb3.content);
                holderThree.good_count.setText(rcnb3.goodCount);
                // Starts the async like-info request; the count set just above shows until it
                // answers, and the icon is reset to unliked meanwhile.
                getCommentInfo(rcnb3.id, holderThree.good_img, holderThree.good_count);
                // Setting a click listener makes the view clickable again, which undoes the
                // setClickable(false) an earlier like may have left on this recycled icon.
                holderThree.good_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addGoodComment(rcnb3.id, holderThree.good_img, holderThree.good_count);
                    }
                });

                // The presenter is built before showCommDialog because CommDialogClass reads
                // mCommPresenter when called; each tap makes a new presenter for this comment.
                holderThree.publish_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, rcnb3.id);
                        if (null != mCommDialogView) {
                            mCommDialogView.showCommDialog();
                        }
                    }
                });
                break;
            case TYPE_FOUR:
                final ViewHolderFour holderFour = (ViewHolderFour) holder;
                // The main comment is bound by the same steps as TYPE_THREE; the quoted-reply
                // block follows.
                final RecycleCommentNewsBean rcnb4 = mData.get(position);
                String imgUrl = UrlUtil.getResStaticUrl(context);
                holderFour.comment_nickname.setText(rcnb4.creator.getName());
                holderFour.publish_time.setText(rcnb4.createTime);
                holderFour.comment_photo.setImageResource(R.mipmap.avatar);
                String imgTag1 = this.mData.get(position).creator.getImgUrl();
                holderFour.comment_photo.setTag(imgTag1);
                if (null != rcnb4.creator.getImgUrl() && !rcnb4.creator.getImgUrl().equals("")) {
                    String url = rcnb4.creator.getImgUrl();
                    if (imgTag1.equals(holderFour.comment_photo.getTag())) {
                        if (url.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, url, holderFour.comment_photo);
                        } else {
                            imgUrl += StringUrlUtil.checkSeparator(url);
                            GlideImageUtils.LoadCircleImage(context, imgUrl, holderFour.comment_photo);
                        }

                    }

                }

                holderFour.publish_content.setText(rcnb4.content);
                holderFour.good_count.setText(rcnb4.goodCount);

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

                        mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, rcnb4.id);
                        if (null != mCommDialogView) {
                            mCommDialogView.showCommDialog();
                        }
                    }
                });

                // The quoted reply shows only when relJson exists with a non-empty create time;
                // otherwise the container is hidden, which also clears it on a recycled holder
                // that showed a reply before.
                final RelJson relJson = rcnb4.relJson;
                if (relJson != null && null != relJson.getCreateTime() && !relJson.getCreateTime().equals("")) {
                    holderFour.recall_comment_container.setVisibility(View.VISIBLE);
                    holderFour.re_publish_content.setText(relJson.getContent());
                    holderFour.re_publisher_name.setText(relJson.getCreator().getName());

                    holderFour.re_publish_time.setText(relJson.getCreateTime());
                    // Empty text is only a placeholder until getCommentInfo for the reply id
                    // answers. That call also sets empty text for a zero count.
                    holderFour.re_good_count.setText("");

                    // The reply has its own like icon and count, driven by the same like and info
                    // calls keyed by the reply's id instead of the outer comment's.
                    holderFour.re_good_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addGoodComment(relJson.getId(), holderFour.re_good_img, holderFour.re_good_count);
                        }
                    });

                    getCommentInfo(relJson.getId(), holderFour.re_good_img, holderFour.re_good_count);

                    // Tapping the reply text opens the dialog for the reply's id rather than the
                    // outer comment's.
                    holderFour.re_publish_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, relJson.getId());
                            if (null != mCommDialogView) {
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
     * Posts a like for comment_id with the stored token and updates the given views when the
     * request returns. Any call to onResponse counts as success: the icon turns to liked and stops
     * taking clicks, and the count rises by one locally without re-reading it from the server.
     */
    public void addGoodComment(final String comment_id, final ImageView good_img, final TextView good_count) {
        GoodCommentModel goodCommentModel = new GoodCommentModel();
        goodCommentModel.token = BaseApp.getToken();
        goodCommentModel.comment_id = comment_id;
        Commrequest.addGoodComment(context, goodCommentModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestCode) {
                good_img.setImageResource(R.mipmap.good_like);
                good_img.setClickable(false);

                // Empty text stands for zero, since getCommentInfo writes empty text for a zero
                // count; so "" becomes "1" and "7" becomes "8".
                if (good_count.getText().toString().equals("")) {
                    good_count.setText("1");
                } else {
                    int i = Integer.parseInt(good_count.getText().toString()) + 1;
                    good_count.setText(i + "");
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {
                // On failure the icon and count stay as they were and the message s is shown as a
                // short toast.
                ToastUtils.showShort(context, s);

            }
        });
    }

    /**
     * Fetches like info for one comment id and writes its count and like state into the given
     * views. The count view's tag is set to id first so the answer can be matched to the row it
     * was meant for.
     */
    public void getCommentInfo(final String id, final ImageView likeImge, final TextView tv_count) {
        tv_count.setTag(id);
        likeImge.setImageResource(R.mipmap.good_unlike);
        // The answer's shape follows the token sent with the request, not a login made since.
        final boolean guest = BaseApp.getToken() == null || BaseApp.getToken().equals("");
        Commrequest.getCommentGoodInfo(context, id, new ResponseListener() {

            // A failed request leaves the bound count and the unliked icon in place.
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {
            }

            // The tag test compares references, so it passes only while the tag still holds the
            // very String this call stored.
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestCode) {
                // The views may since have been rebound to another comment.
                if (tv_count.getTag() != id) {
                    return;
                }

                // Without a token the counts are wrapped in a "data" object
                if (guest) {
                    // Example: for id "42" and {"data":{"42":{"goodCount":3}}} the count reads
                    // "3"; a goodCount of 0 leaves the text empty.
                    JSONObject object = JSON.parseObject(baseJsonBean.object);
                    JSONObject data = object.getJSONObject("data");
                    // An empty data object changes nothing, leaving the views as bound.
                    if (data.size() > 0) {
                        JSONObject json = data.getJSONObject(id);
                        int goodCount = json.getIntValue("goodCount");
                        if (goodCount == 0) {
                            tv_count.setText("");
                        } else {
                            tv_count.setText(String.valueOf(goodCount));
                        }

                        // The like state is read only if a token exists when the answer comes;
                        // goodStatus 1 marks the icon liked and disables it, and any other value
                        // keeps it unliked.
                        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                            int goodStatus = json.getIntValue("goodStatus");

                            if (goodStatus == 1) {
                                likeImge.setImageResource(R.mipmap.good_like);
                                likeImge.setClickable(false);
                            } else {
                                likeImge.setImageResource(R.mipmap.good_unlike);
                            }
                        }

                    }
                } else {
                    // With a token the entries keyed by comment id sit at the top level of the
                    // object and are handled the same way.
                    JSONObject object = JSON.parseObject(baseJsonBean.object);
                    if (object.size() > 0) {
                        JSONObject json = object.getJSONObject(id);
                        int goodCount = json.getIntValue("goodCount");
                        if (goodCount == 0) {
                            tv_count.setText("");
                        } else {
                            tv_count.setText(String.valueOf(goodCount));
                        }

                        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                            int goodStatus = json.getIntValue("goodStatus");
                            if (goodStatus == 1) {
                                likeImge.setImageResource(R.mipmap.good_like);
                                likeImge.setClickable(false);
                            } else {
                                likeImge.setImageResource(R.mipmap.good_unlike);
                            }
                        }

                    }
                }

            }
        });
    }

    /**
     * Heading row holding one text view; ViewHolderTwo has the same shape for the other heading.
     */
    public class ViewHolderOne extends RecyclerView.ViewHolder {
        public TextView comment_tag;

        public ViewHolderOne(View itemView) {
            super(itemView);
            comment_tag = (TextView) itemView.findViewById(R.id.comment_tag);

        }
    }

    public class ViewHolderTwo extends RecyclerView.ViewHolder {
        public TextView comment_tag;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            comment_tag = (TextView) itemView.findViewById(R.id.comment_tag);

        }
    }

    /**
     * Views of a plain comment row, looked up once per inflated view and reused each time the row
     * is recycled.
     */
    public class ViewHolderThree extends RecyclerView.ViewHolder {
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
     * Comment row with an extra block for a quoted reply; the re_ views belong to that block,
     * which binding shows or hides through recall_comment_container.
     */
    public class ViewHolderFour extends RecyclerView.ViewHolder {
        public ImageView comment_photo;
        public ImageView good_img;
        public TextView comment_nickname;
        public TextView publish_time;
        public TextView good_count;
        public TextView publish_content;
        public LinearLayout recall_comment_container;
        public ImageView remarkerIcon;
        public ImageView re_good_img;
        public TextView re_publisher_name;
        public TextView re_publish_time;
        public TextView re_good_count;
        public TextView re_publish_content;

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
            remarkerIcon=(ImageView) itemView.findViewById(R.id.remarkerIcon);

        }
    }

    protected OnItemClickListener onItemClickListener;

    /**
     * Attaches click and long-click handlers to the whole row that report the position given here,
     * not a later one if rows move. onItemClickListener must be set first, since the handlers call
     * it without a check. The long click returns true, so it is consumed and no plain click
     * follows it.
     */
    protected void onItemEventClick(RecyclerView.ViewHolder holder, final int position) {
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback for whole-row taps and long presses, delivered through onItemEventClick with the
     * row's view and position.
     */
    public static interface OnItemClickListener {
        void OnItemClick(View view, int position);
        void OnItemLongClick(View view, int position);
    }
}
