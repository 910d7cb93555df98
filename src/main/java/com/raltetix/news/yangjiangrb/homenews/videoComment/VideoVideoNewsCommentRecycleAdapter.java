/*
 * Renders a video's comment list in a RecyclerView with four row kinds: a hot-comments header, a
 * new-comments header, plain comments, and comments that may quote the comment they answer.
 * getItemViewType maps each bean's type string to a layout, onCreateViewHolder inflates it, and
 * onBindViewHolder fills it and starts a like-info request per comment; the answer updates the
 * count and like icon only if the row still shows that comment. Tapping a like icon posts a like
 * and bumps the visible count, while tapping comment text builds a VideoCommDialogPresenter for
 * that comment and shows its dialog through the inner CommDialogClass. The shared mCommPresenter
 * field links the two: each tap replaces it, and the dialog view acts on whichever presenter is
 * current.
 */
package com.raltetix.news.yangjiangrb.homenews.videoComment;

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
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class VideoVideoNewsCommentRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Comment item with an optional quoted reply
     */
    public static final int TYPE_FOUR = 4;
    /**
     * Plain comment item
     */
    public static final int TYPE_THREE =3;
    /**
     * "New comments" section header
     */
    public static final int TYPE_TWO = 2;
    /**
     * "Hot comments" section header
     */
    public static final int TYPE_ONE = 1;
    /**
     * Stays null when the one-argument constructor is used, so taps on comment text then open no
     * dialog.
     */
    private ICommDialogView mCommDialogView = null;
    /**
     * Replaced on every tap on comment text; CommDialogClass reads it at call time, so show and
     * hide act on the presenter of the most recent tap.
     */
    private VideoCommDialogPresenter mCommPresenter = null;
    /**
     * Only read by onItemEventClick; it must be set before a row wired there is clicked.
     */
    protected OnItemClickListener onItemClickListener;
    /**
     * Data source
     */
    public List<RecycleCommentNewsBean> mData;
    protected Context context;
    /**
     * Id of the item the comments belong to; each dialog presenter gets it together with the
     * tapped comment's id.
     */
    private String id;

    /**
     * Leaves mData null, so getItemCount reports 0 until setList supplies a list.
     */
    public VideoVideoNewsCommentRecycleAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied; changes the caller makes to it show after the
     * adapter is notified.
     */
    public VideoVideoNewsCommentRecycleAdapter(Context context,
                                               List<RecycleCommentNewsBean> mData, String id) {
        this.mData = mData;
        this.context = context;
        this.id = id;
        mCommDialogView = new CommDialogClass();
    }

    /**
     * Any type string other than "1" to "4" falls back to TYPE_THREE, so onCreateViewHolder always
     * gets one of its four cases.
     */
    @Override
    public int getItemViewType(int position) {
        String type = mData.get(position).type;
        if(type.equals("1")){
            return TYPE_ONE;
        }else if(type.equals("2")){
            return TYPE_TWO;
        }else if(type.equals("3")){
            return TYPE_THREE;
        }else if(type.equals("4")){
            return TYPE_FOUR;
        }
        return TYPE_THREE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type picks the branch, so the casts below match the class
        // onCreateViewHolder built for that type.
        int type = holder.getItemViewType();
        switch (type) {
            case TYPE_FOUR:
                final ViewHolderFour holderFour = (ViewHolderFour) holder;
                final RecycleCommentNewsBean  rcnb4 = mData.get(position);
                // Base address joined in front of relative avatar paths below.
                String resStaticUrl = UrlUtil.getResStaticUrl(context);
                holderFour.comment_nickname.setText(rcnb4.creator.getName());
                holderFour.publish_time.setText(rcnb4.createTime);
                // Resets a recycled view to the default avatar first, so a row without an image
                // never keeps the previous comment's photo.
                holderFour.comment_photo.setImageResource(R.mipmap.avatar);
                String mAvatar = mData.get(position).creator.getImgUrl();
                // The tag records which avatar URL this view was bound for, and the load is
                // started only while the tag still equals that URL.
                holderFour.comment_photo.setTag(mAvatar);
                if (rcnb4.creator.getImgUrl() != null && !rcnb4.creator.getImgUrl().equals("")) {

                    String imageUrl = rcnb4.creator.getImgUrl();
                        if (mAvatar.equals(holderFour.comment_photo.getTag())) {
                            // Absolute URLs load as they are; any other path is appended to
                            // resStaticUrl after StringUrlUtil.checkSeparator adjusts it.
                            if (imageUrl.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context,imageUrl,holderFour.comment_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context,resStaticUrl+ StringUrlUtil.checkSeparator(imageUrl),holderFour.comment_photo);
                            }
                        }
                }
                holderFour.publish_content.setText(rcnb4.content);
                // Shows the count carried in the list data until getCommentInfo's answer replaces
                // it.
                holderFour.good_count.setText(rcnb4.goodCount);

                // Called before the click listener below is set; Android's setOnClickListener
                // makes the icon clickable again, undoing a setClickable(false) left from the
                // comment this recycled view showed before.
                getCommentInfo(rcnb4.id,holderFour.good_img,holderFour.good_count);


                holderFour.good_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            addGoodComment(rcnb4.id,holderFour.good_img,holderFour.good_count);
                    }
                });

                holderFour.publish_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The presenter must be assigned before showCommDialog runs, because
                        // CommDialogClass does nothing while mCommPresenter is null.
                        mCommPresenter = new VideoCommDialogPresenter(context, mCommDialogView,id,rcnb4.id);
                        if(mCommDialogView!=null){
                            mCommDialogView.showCommDialog();
                        }
                    }
                });
                final RelJson relJson = rcnb4.relJson;
                // A quoted reply shows only when relJson exists and has a non-empty creation time;
                // otherwise the container is hidden so a recycled row drops a quote it showed
                // before.
                if(relJson!=null && relJson.getCreateTime()!=null && !relJson.getCreateTime().equals("")){
                    holderFour.recall_comment_container.setVisibility(View.VISIBLE);
                        holderFour.re_publish_content.setText(relJson.getContent());
                        holderFour.re_publisher_name.setText(relJson.getCreator().getName());
                        holderFour.re_publish_time.setText(relJson.getCreateTime());
                        // Empty until the request below answers; a zero result also shows as
                        // empty text.
                        holderFour.re_good_count.setText("");

                                holderFour.re_good_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Likes the quoted comment by its own id, updating the
                                        // quote's icon and count instead of the outer comment's.
                                        addGoodComment(relJson.getId(),holderFour.re_good_img,holderFour.re_good_count);
                                    }
                                });

                        getCommentInfo(relJson.getId(),holderFour.re_good_img,holderFour.re_good_count);
                        holderFour.re_publish_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog targets the quoted comment's id, so a reply from here
                                // answers that comment, not the outer one.
                                mCommPresenter = new VideoCommDialogPresenter(context, mCommDialogView,id,relJson.getId());
                                if(mCommDialogView!=null){
                                    mCommDialogView.showCommDialog();
                                }
                            }
                        });
                }else{
                    holderFour.recall_comment_container.setVisibility(View.GONE);
                }
                break;
            case TYPE_THREE:
                final ViewHolderThree holderThree = (ViewHolderThree) holder;
                // Same steps as the TYPE_FOUR branch without the quoted reply.
                final RecycleCommentNewsBean rcnb3 = mData.get(position);
                String rs = UrlUtil.getResStaticUrl(context);
                holderThree.comment_nickname.setText(rcnb3.creator.getName());
                holderThree.publish_time.setText(rcnb3.createTime);
                holderThree.comment_photo.setImageResource(R.mipmap.avatar);
                String mAvatar3 = mData.get(position).creator.getImgUrl();
                holderThree.comment_photo.setTag(mAvatar3);
                if (rcnb3.creator.getImgUrl() != null && !rcnb3.creator.getImgUrl().equals("")) {
                        String imageUrl = rcnb3.creator.getImgUrl();
                        if (mAvatar3.equals(holderThree.comment_photo.getTag())) {
                            if (imageUrl.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context,imageUrl,holderThree.comment_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context,rs+ StringUrlUtil.checkSeparator(imageUrl),holderThree.comment_photo);
                               }
                        }
                }
                holderThree.publish_content.setText(rcnb3.content);
                holderThree.good_count.setText(rcnb3.goodCount);
                getCommentInfo(rcnb3.id,holderThree.good_img,holderThree.good_count);
                holderThree.good_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addGoodComment(rcnb3.id,holderThree.good_img,holderThree.good_count);
                    }
                });

                holderThree.publish_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommPresenter = new VideoCommDialogPresenter(context, mCommDialogView,id,rcnb3.id);
                        if(mCommDialogView!=null){
                            mCommDialogView.showCommDialog();
                        }
                    }
                });
                break;
            case TYPE_TWO:
                ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
                // Header rows only set their label; they have no data to request and no listeners.
                holderTwo.comment_tag.setText(context.getResources().getString(R.string.new_comment));
                break;
            case TYPE_ONE:
                ViewHolderOne holderOne = (ViewHolderOne) holder;
                holderOne.comment_tag.setText(context.getResources().getString(R.string.hot_comment));
                break;
        }
    }


    /**
     * Fetches the like count and like status of one comment and writes them into the given views
     * once the answer arrives. The count view's tag marks which comment it currently shows, and
     * the icon is reset to unliked at once so a recycled view does not show the old row's state
     * while waiting. A failed request leaves both views as bound.
     */
    private void getCommentInfo(final String id , final ImageView likeImge, final TextView tv_count) {
        tv_count.setTag(id);
        likeImge.setImageResource(R.mipmap.good_unlike);
        // The answer's shape follows the token sent with the request, not a login made since.
        final boolean guest = BaseApp.getToken() == null || BaseApp.getToken().equals("");
        // The id is both the request key and the key of that comment's entry in the answer, read
        // as jsonObj.getJSONObject(id) below.
        Commrequest.getCommentGoodInfo(context, id ,new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errormsg) {
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int msgId) {
                // The views may since have been rebound to another comment.
                if (tv_count.getTag() != id) {
                    return;
                }
                JSONObject jsonObj = null;
                if (guest) {
                    // Without a token the counts are wrapped in a "data" object
                    jsonObj = JSON.parseObject(baseJsonBean.object);
                    // Example shape: {"data":{"<id>":{"goodCount":3,"goodStatus":1}}} gives a
                    // count text of "3"; an empty "data" object changes nothing.
                    jsonObj = jsonObj.getJSONObject("data");
                    if (jsonObj.size() > 0) {
                        JSONObject jsonObject = jsonObj.getJSONObject(id);
                        int count = jsonObject.getIntValue("goodCount");
                        // A zero count shows as empty text, which addGoodComment later reads as 0.
                        if (count == 0) {
                            tv_count.setText("");
                        } else {
                            tv_count.setText(String.valueOf(count));
                        }
                        // Inside this branch the request went without a token; still without one,
                        // this returns before goodStatus is read and the like icon and
                        // clickability keep their bound state.
                        if(BaseApp.getToken() == null || BaseApp.getToken().equals("")){
                            return;
                        }
                        int status = jsonObject.getIntValue("goodStatus");
                        if (status == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            // A liked comment's icon stops taking clicks, so the same comment
                            // cannot be liked twice from this view until it is rebound.
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                } else {
                    // With a token the entries sit at the top level of the answer, keyed by
                    // comment id, with no "data" wrapper.
                    jsonObj = JSON.parseObject(baseJsonBean.object);
                    if (jsonObj.size() > 0) {
                        JSONObject jsonObject = jsonObj.getJSONObject(id);
                        int count = jsonObject.getIntValue("goodCount");
                        if (count == 0) {
                            tv_count.setText("");
                        } else {
                            tv_count.setText(String.valueOf(count));
                        }
                        // The request carried a token, but if the token has since been cleared the
                        // status is not shown; only the count is applied.
                        if(BaseApp.getToken() == null || BaseApp.getToken().equals("")){
                            return;
                        }

                        int status = jsonObject.getIntValue("goodStatus");
                        if (status == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                }
            }
        });
    }



    /**
     * Posts a like for one comment with the current token and, on success, marks the icon as liked
     * and adds one to the shown count. On failure the server's message is shown as a short toast
     * and the views stay unchanged.
     */
    private void addGoodComment(final String comment_id, final ImageView likeImage, final TextView tv_good) {
        GoodCommentModel mtr = new GoodCommentModel();
        mtr.token = BaseApp.getToken();
        mtr.comment_id = comment_id;
        Commrequest.addGoodComment(context, mtr, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errormsg) {
                ToastUtils.showShort(context, errormsg);
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int msgId) {
                // The icon is switched only after the server accepts the like, never on tap.
                likeImage.setImageResource(R.mipmap.good_like);
                likeImage.setClickable(false);
                // Empty text stands for zero, so "" becomes "1" and "7" becomes "8"; the new value
                // comes from the view's text, not from the list data.
                if(tv_good.getText().toString().equals("")){
                    tv_good.setText("1");
                }else{
                    tv_good.setText(""+(Integer.parseInt(tv_good.getText().toString())+1));
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Null-safe, so a list that was never set shows as empty instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside 1 to 4, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_ONE:
                view = LayoutInflater.from(context).inflate(
                        R.layout.new_comment_type_tag, parent, false);
                holder = new ViewHolderOne(view);
                break;
            case TYPE_TWO:
                view = LayoutInflater.from(context).inflate(
                        R.layout.new_comment_type_tag2, parent, false);
                holder = new ViewHolderTwo(view);
                break;
            case TYPE_THREE:
                view = LayoutInflater.from(context).inflate(
                        R.layout.news_comment_item2, parent, false);
                holder = new ViewHolderThree(view);
                break;
            case TYPE_FOUR:
                view = LayoutInflater.from(context).inflate(
                        R.layout.news_comment_item, parent, false);
                holder = new ViewHolderFour(view);
                break;
        }
        return holder;
    }

    /**
     * Wires row click and long click to onItemClickListener with the position captured when it is
     * called, so the index given to the listener is the one at wiring time, not any later position
     * of the row.
     */
    protected void onItemEventClick(RecyclerView.ViewHolder holder,
                                    final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.OnItemClick(view, position);
            }
        });
        holder.itemView
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemClickListener.OnItemLongClick(v, position);
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });

    }

    /**
     * Replaces the data reference only; the RecyclerView shows the new list after the caller
     * notifies the adapter.
     */
    public void setList(List<RecycleCommentNewsBean> mData) {
        this.mData = mData;
    }


    /**
     * Holds the views of a comment row with a quoted reply; the re_ fields belong to the quoted
     * comment shown inside recall_comment_container.
     */
    class ViewHolderFour extends RecyclerView.ViewHolder {
        public TextView comment_nickname;
        public TextView publish_time;
        public TextView publish_content;
        public TextView good_count;
        public ImageView good_img;
        public LinearLayout recall_comment_container;
        public TextView re_good_count;
        public TextView re_publish_content;
        public TextView re_publisher_name;
        public TextView re_publish_time;
        public ImageView re_good_img;
        public ImageView comment_photo;

        public ViewHolderFour(View itemView) {
            super(itemView);
            comment_photo = (ImageView) itemView.findViewById(R.id.comment_photo);
            good_img = (ImageView) itemView.findViewById(R.id.good_img);
            comment_nickname = (TextView) itemView
                    .findViewById(R.id.comment_nickname);
            publish_time = (TextView) itemView
                    .findViewById(R.id.publish_time);
            good_count = (TextView) itemView.findViewById(R.id.good_count);
            publish_content = (TextView) itemView.findViewById(R.id.publish_content);
            recall_comment_container = (LinearLayout) itemView.findViewById(R.id.recall_comment_container);
            re_publisher_name=(TextView)itemView.findViewById(R.id.re_publisher_name);
            re_publish_time=(TextView)itemView.findViewById(R.id.re_publish_time);
            re_good_count=(TextView)itemView.findViewById(R.id.re_good_count);
            re_publish_content=(TextView)itemView.findViewById(R.id.re_publish_content);
            re_good_img = (ImageView) itemView.findViewById(R.id.re_good_img);
        }

    }

    /**
     * Holds the views of a plain comment row.
     */
    class ViewHolderThree extends RecyclerView.ViewHolder {
        public TextView comment_nickname;
        public TextView publish_time;
        public TextView publish_content;
        public TextView good_count;
        public ImageView comment_photo;
        public ImageView good_img;
        public LinearLayout recall_comment_container;

        public ViewHolderThree(View itemView) {
            super(itemView);
            comment_photo = (ImageView) itemView.findViewById(R.id.comment_photo);
            good_img = (ImageView) itemView.findViewById(R.id.good_img);
            comment_nickname = (TextView) itemView
                    .findViewById(R.id.comment_nickname);
            publish_time = (TextView) itemView
                    .findViewById(R.id.publish_time);
            good_count = (TextView) itemView.findViewById(R.id.good_count);
            publish_content = (TextView) itemView.findViewById(R.id.publish_content);
            recall_comment_container = (LinearLayout) itemView.findViewById(R.id.recall_comment_container);
        }

    }

    /**
     * Shared shape of both header rows: a single label filled in onBindViewHolder.
     */
    class ViewHolderTwo extends RecyclerView.ViewHolder {

        public TextView comment_tag;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            comment_tag = (TextView) itemView.findViewById(R.id.comment_tag);
        }

    }

    class ViewHolderOne extends RecyclerView.ViewHolder {

        public TextView comment_tag;

        public ViewHolderOne(View itemView) {
            super(itemView);
            comment_tag = (TextView) itemView.findViewById(R.id.comment_tag);
        }

    }

    /**
     * Callback for row clicks and long clicks, passing the clicked view and the row index.
     */
    public static interface OnItemClickListener {
        void OnItemClick(View view, int posion);

        void OnItemLongClick(View view, int posion);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Lets a presenter be built per tap while a single dialog view is kept: each call forwards to
     * the presenter in mCommPresenter at that moment, and does nothing before the first tap has
     * created one.
     */
    private class CommDialogClass implements ICommDialogView {
        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.dissmissCommDialog();
            }
        }

        @Override
        public void showCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }
        }
    }
}
