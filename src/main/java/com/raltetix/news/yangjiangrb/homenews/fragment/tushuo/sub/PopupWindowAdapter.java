/*
 * Binds a list of comment beans into the RecyclerView that SelectPicPopupWindow shows, reusing the
 * view holders, like-count helpers and dialog fields inherited from NewsCommentRecycleAdapter.
 * getItemViewType maps each bean's type string to a view type, and gives the final row of types
 * "3" and "4" a value of its own. onCreateViewHolder inflates a layout per value, and
 * onBindViewHolder fills the matching holder. Types 1 and 2 are section headers, 3/13 are plain
 * comments, and 4/14 are comments that may carry a quoted reply. Every row reads the parent's
 * mData, context and id, and clicks write the parent's mCommPresenter.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.adapter.NewsCommentRecycleAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;

import java.util.List;

/**
 * Only the three adapter callbacks are overridden; the data list, holders, getCommentInfo and
 * addGoodComment all come from the parent.
 */
public class PopupWindowAdapter extends NewsCommentRecycleAdapter {

    /**
     * The list and id go straight to the parent; the click handlers below read the parent's id
     * field when they build a CommDialogPresenter.
     */
    public PopupWindowAdapter(Context context, List<RecycleCommentNewsBean> gridInfoBeans, String id) {
        super(context,gridInfoBeans,id);
    }

    public PopupWindowAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The type must not be null, since equals is called on it directly. Any string other than
        // "1" to "4" falls back to 3, a plain comment row.
        String viewType = mData.get(position).type;
        if (viewType.equals("1")){
            return 1;//hot_comment
        }else if (viewType.equals("2")){
            return 2;//new_comment
        }else if (viewType.equals("3")){
            // With 5 beans, a type "3" bean at index 4 gets 13, and the same bean at index 2 gets
            // 3, so only the final row uses the separate layout. The result depends on
            // mData.size(), so appending items changes which row counts as last.
            if (mData.size()-1==position){
                return 13;
            }
            return 3;
        }else if (viewType.equals("4")){
            if (mData.size()-1==position){
                return 14;
            }
            return 4;
        }else
            return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own view type keeps binding matched to the layout the holder
        // was created with. A value outside the six cases binds nothing.
        int viewType = holder.getItemViewType();
        switch (viewType){
            case 1://提示的ViewHolder
                NewsCommentRecycleAdapter.ViewHolderOne holder1 = (NewsCommentRecycleAdapter.ViewHolderOne) holder;
                // Header rows only set their label from string resources; they have no data or
                // listeners.
                holder1.comment_tag.setText(context.getResources().getString(R.string.hot_comment));
                return;
            case 2://提示的ViewHolder
                NewsCommentRecycleAdapter.ViewHolderTwo holder2 = (NewsCommentRecycleAdapter.ViewHolderTwo) holder;
                holder2.comment_tag.setText(context.getResources().getString(R.string.new_comment));
                return;
            case 3: //普通Item
                final NewsCommentRecycleAdapter.ViewHolderThree holderThree = (NewsCommentRecycleAdapter.ViewHolderThree) holder;
                final RecycleCommentNewsBean rcnb3 = mData.get(position);
                String mImageRrl3 = UrlUtil.getResStaticUrl(context);
                holderThree.comment_nickname.setText(rcnb3.creator.getName());
                holderThree.publish_time.setText(rcnb3.createTime);
                // Resetting to the default avatar first keeps a recycled holder from showing the
                // previous row's image while the new one loads, or when this row has no image URL.
                holderThree.comment_photo.setImageResource(R.mipmap.avatar);
                String tag3 = mData.get(position).creator.getImgUrl();
                holderThree.comment_photo.setTag(tag3);
                if (rcnb3.creator.getImgUrl() != null && !rcnb3.creator.getImgUrl().equals("")) {
                    String imgUrl3 = rcnb3.creator.getImgUrl();
                    if (tag3.equals(holderThree.comment_photo.getTag())) {
                        // Absolute URLs load as given. Relative paths are passed through
                        // StringUrlUtil.checkSeparator and appended to the base from
                        // UrlUtil.getResStaticUrl.
                        if (imgUrl3.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, imgUrl3, holderThree.comment_photo);
                        } else {
                            GlideImageUtils.LoadCircleImage(context, mImageRrl3 + StringUrlUtil.checkSeparator(imgUrl3), holderThree.comment_photo);
                        }
                    }
                }
                holderThree.publish_content.setText(rcnb3.content);
                // The count from the bean is shown at once; getCommentInfo then gets the same
                // count view and like icon for this comment id.
                holderThree.good_count.setText(rcnb3.goodCount);
                getCommentInfo(rcnb3.id, holderThree.good_img, holderThree.good_count);
                holderThree.good_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click handler passes the same icon and count views that
                        // getCommentInfo received, so both calls act on this row's views.
                        addGoodComment(rcnb3.id, holderThree.good_img, holderThree.good_count);
                    }
                });
                holderThree.publish_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new CommDialogPresenter from the item id and this
                        // comment's id, and overwrites the shared mCommPresenter. The presenter is
                        // created even when mCommDialogView is null; only opening the dialog is
                        // skipped.
                        mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, rcnb3.id);
                        if (mCommDialogView != null) {
                            mCommDialogView.showCommDialog();
                        }
                    }
                });
                return;
            case 13: //最后一个Item
                // Binding is the same as case 3; only the layout chosen in onCreateViewHolder
                // differs for the final row.
                final NewsCommentRecycleAdapter.ViewHolderThree holderThree1 = (NewsCommentRecycleAdapter.ViewHolderThree) holder;
                final RecycleCommentNewsBean rcnb31 = mData.get(position);
                String mImageRrl31 = UrlUtil.getResStaticUrl(context);
                holderThree1.comment_nickname.setText(rcnb31.creator.getName());
                holderThree1.publish_time.setText(rcnb31.createTime);
                holderThree1.comment_photo.setImageResource(R.mipmap.avatar);
                String tag31 = mData.get(position).creator.getImgUrl();
                holderThree1.comment_photo.setTag(tag31);
                if (rcnb31.creator.getImgUrl() != null && !rcnb31.creator.getImgUrl().equals("")) {
                    String imgUrl31 = rcnb31.creator.getImgUrl();
                    if (tag31.equals(holderThree1.comment_photo.getTag())) {
                        if (imgUrl31.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, imgUrl31, holderThree1.comment_photo);
                        } else {
                            GlideImageUtils.LoadCircleImage(context, mImageRrl31 + StringUrlUtil.checkSeparator(imgUrl31), holderThree1.comment_photo);
                        }
                    }
                }
                holderThree1.publish_content.setText(rcnb31.content);
                holderThree1.good_count.setText(rcnb31.goodCount);
                getCommentInfo(rcnb31.id, holderThree1.good_img, holderThree1.good_count);
                holderThree1.good_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addGoodComment(rcnb31.id, holderThree1.good_img, holderThree1.good_count);
                    }
                });
                holderThree1.publish_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, rcnb31.id);
                        if (mCommDialogView != null) {
                            mCommDialogView.showCommDialog();
                        }
                    }
                });
                return;
            case 4: //普通Item
                final NewsCommentRecycleAdapter.ViewHolderFour holderFour = (NewsCommentRecycleAdapter.ViewHolderFour) holder;
                final RecycleCommentNewsBean rcnb4 = mData.get(position);
                String mImageRrl4 = UrlUtil.getResStaticUrl(context);
                holderFour.comment_nickname.setText(rcnb4.creator.getName());
                holderFour.publish_time.setText(rcnb4.createTime);
                holderFour.comment_photo.setImageResource(R.mipmap.avatar);
                // In this case the avatar tag is the creator's id, not the image URL used in the
                // other cases, so creator.getId() must be non-null for the equals below.
                String tag4 = mData.get(position).creator.getId();
                holderFour.comment_photo.setTag(tag4);
                if (rcnb4.creator.getImgUrl() != null && !rcnb4.creator.getImgUrl().equals("")) {
                    String imgUrl4 = rcnb4.creator.getImgUrl();
                    if (tag4.equals(holderFour.comment_photo.getTag())) {
                        if (imgUrl4.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, imgUrl4, holderFour.comment_photo);
                        } else {
                            GlideImageUtils.LoadCircleImage(context, mImageRrl4 + StringUrlUtil.checkSeparator(imgUrl4), holderFour.comment_photo);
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
                        if (mCommDialogView != null) {
                            mCommDialogView.showCommDialog();
                        }
                    }
                });
                // 添加回复的评论
                final RelJson relJson = rcnb4.relJson;
                // The reply block shows only when the reply has a non-empty createTime. The else
                // branch hides it, which also clears a block left visible by a recycled holder.
                if (relJson != null && relJson.getCreateTime() != null && !relJson.getCreateTime().equals("")) {
                    holderFour.recall_comment_container.setVisibility(View.VISIBLE);
                    holderFour.re_publish_content.setText(relJson.getContent());
                    holderFour.re_publisher_name.setText(relJson.getCreator().getName());
                    String imgUrl4 = relJson.getCreator().getImgUrl();
                    // The reply avatar has no http check. Its path always goes through
                    // StringUrlUtil.ResUrl, with UrlUtil.getStaticUrl as the base rather than
                    // getResStaticUrl.
                    imgUrl4 = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(context), imgUrl4);
                    GlideImageUtils.LoadCircleImage(context, imgUrl4, holderFour.remarkerIcon);
                    holderFour.re_publish_time.setText(relJson.getCreateTime());
                    // Empty text is only a placeholder until getCommentInfo for the reply id
                    // answers. That call also sets empty text for a zero count.
                    holderFour.re_good_count.setText("");
                    holderFour.re_good_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Likes and the reply dialog use the reply's own id, so they act on
                            // the quoted comment and not on the outer one.
                            addGoodComment(relJson.getId(), holderFour.re_good_img, holderFour.re_good_count);
                        }
                    });
                    getCommentInfo(relJson.getId(), holderFour.re_good_img, holderFour.re_good_count);
                    holderFour.re_publish_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, relJson.getId());
                            if (mCommDialogView != null) {
                                mCommDialogView.showCommDialog();
                            }
                        }
                    });
                } else {
                    holderFour.recall_comment_container.setVisibility(View.GONE);
                }
                return;
            case 14: //最后一个Item
                // This mirrors case 4 for the final row, except that the avatar tag is the image
                // URL instead of the creator id.
                final NewsCommentRecycleAdapter.ViewHolderFour holderFour1 = (NewsCommentRecycleAdapter.ViewHolderFour) holder;
                final RecycleCommentNewsBean rcnb41 = mData.get(position);
                String mImageRrl41 = UrlUtil.getResStaticUrl(context);
                holderFour1.comment_nickname.setText(rcnb41.creator.getName());
                holderFour1.publish_time.setText(rcnb41.createTime);
                holderFour1.comment_photo.setImageResource(R.mipmap.avatar);
                String tag41 = mData.get(position).creator.getImgUrl();
                holderFour1.comment_photo.setTag(tag41);
                if (rcnb41.creator.getImgUrl() != null && !rcnb41.creator.getImgUrl().equals("")) {
                    String imgUrl41 = rcnb41.creator.getImgUrl();
                    if (tag41.equals(holderFour1.comment_photo.getTag())) {
                        if (imgUrl41.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, imgUrl41, holderFour1.comment_photo);
                        } else {
                            GlideImageUtils.LoadCircleImage(context, mImageRrl41 + StringUrlUtil.checkSeparator(imgUrl41), holderFour1.comment_photo);
                        }
                    }
                }
                holderFour1.publish_content.setText(rcnb41.content);
                holderFour1.good_count.setText(rcnb41.goodCount);
                getCommentInfo(rcnb41.id, holderFour1.good_img, holderFour1.good_count);
                holderFour1.good_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addGoodComment(rcnb41.id, holderFour1.good_img, holderFour1.good_count);
                    }
                });
                holderFour1.publish_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, rcnb41.id);
                        if (mCommDialogView != null) {
                            mCommDialogView.showCommDialog();
                        }
                    }
                });
                // 添加回复的评论
                final RelJson relJson1 = rcnb41.relJson;
                if (relJson1 != null && relJson1.getCreateTime() != null && !relJson1.getCreateTime().equals("")) {
                    holderFour1.recall_comment_container.setVisibility(View.VISIBLE);
                    holderFour1.re_publish_content.setText(relJson1.getContent());
                    holderFour1.re_publisher_name.setText(relJson1.getCreator().getName());
                    String imgUrl41 = relJson1.getCreator().getImgUrl();
                    imgUrl41 = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(context), imgUrl41);
                    GlideImageUtils.LoadCircleImage(context, imgUrl41, holderFour1.remarkerIcon);
                    holderFour1.re_publish_time.setText(relJson1.getCreateTime());
                    // As in case 4, the reply count starts empty until getCommentInfo runs for the
                    // reply id.
                    holderFour1.re_good_count.setText("");
                    holderFour1.re_good_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addGoodComment(relJson1.getId(), holderFour1.re_good_img, holderFour1.re_good_count);
                        }
                    });
                    getCommentInfo(relJson1.getId(), holderFour1.re_good_img, holderFour1.re_good_count);
                    holderFour1.re_publish_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, relJson1.getId());
                            if (mCommDialogView != null) {
                                mCommDialogView.showCommDialog();
                            }
                        }
                    });
                } else {
                    holderFour1.recall_comment_container.setVisibility(View.GONE);
                }
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each value getItemViewType can return (1, 2, 3, 4, 13 and 14) has a case here, so the
        // trailing null return applies only to other values.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1://提示的ViewHolder
                // attachToRoot is false because RecyclerView adds the view itself. The parent is
                // still passed so the layout's params are resolved against it.
                View view = LayoutInflater.from(context).inflate(R.layout.new_comment_type_tag11, parent,false);
                holder = new NewsCommentRecycleAdapter.ViewHolderOne(view);
                return holder;
            case 2://提示的ViewHolder
                View view2 = LayoutInflater.from(context).inflate(R.layout.new_comment_type_tag211, parent, false);
                holder = new NewsCommentRecycleAdapter.ViewHolderTwo(view2);
                return holder;
            case 3://普通Item
                // Types 3 and 13 share ViewHolderThree but inflate different layouts, as 4 and 14
                // do with ViewHolderFour. The final row can look different while its binding code
                // stays the same.
                view = LayoutInflater.from(context).inflate(R.layout.news_comment_item222, parent, false);
                holder = new NewsCommentRecycleAdapter.ViewHolderThree(view);
                return holder;
            case 13://最后一个Item
                view = LayoutInflater.from(context).inflate(R.layout.news_comment_item2222, parent, false);
                holder = new NewsCommentRecycleAdapter.ViewHolderThree(view);
                return holder;
            case 4://普通Item
                 view = LayoutInflater.from(context).inflate(R.layout.news_comment_item221, parent,false);
                 holder = new NewsCommentRecycleAdapter.ViewHolderFour(view);
                return holder;
            case 14://最后一个Item
                view = LayoutInflater.from(context).inflate(R.layout.news_comment_item2221, parent,false);
                holder = new NewsCommentRecycleAdapter.ViewHolderFour(view);
                return holder;
        }
        return holder;
    }
}
