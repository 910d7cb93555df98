/*
 * Builds a vertical list of at most five comment rows from a list of comment beans, each row
 * inflated from news_comment_item and filled with the author's name, avatar, time, text and like
 * count. Each row, and the reply block under it when present, sends its own like-info request
 * through getCommentInfo, and its like icon calls addGoodComment; both write straight into that
 * row's own icon and count views. Tapping a comment builds a fresh CommDialogPresenter for that
 * comment and shows its dialog through the single CommDialogClass instance. The presenter field is
 * replaced on every tap, so show and hide always act on the most recently tapped comment.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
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
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.model.CommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class HotCommentControl {
    private Context context;
    /**
     * Passed, together with the tapped comment's id, to every CommDialogPresenter this class
     * creates.
     */
    private String id;

    public HotCommentControl(Context context, String id) {
        this.context = context;
        this.id = id;
        // The dialog view is created once here, but the presenter stays null until the first tap,
        // so show or hide calls made before any tap do nothing.
        mCommDialogView = new CommDialogClass();
    }

    /**
     * Forwards show and hide to whichever presenter was created last; it holds no state of its own
     * and relies on the outer mCommPresenter field.
     */
    private class CommDialogClass implements ICommDialogView {

        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null) mCommPresenter.dissmissCommDialog();
        }

        @Override
        public void showCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }
        }
    }

    /***
     * 点赞评论
     * @param comment_id
     */
    private void addGoodComment(String comment_id, ImageView likeImage,TextView tv_good) {
        // Sends a like for one comment with the current token; the icon and count passed in belong
        // to the tapped row, so the update lands on that row and not on the public fields.
        GoodCommentModel commentModel = new GoodCommentModel();
        commentModel.token = BaseApp.getToken();
        commentModel.comment_id = comment_id;
        Commrequest.addGoodComment(context, commentModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean data, int taskId) {
                // On success the icon switches to the liked image and stops taking clicks, so the
                // same row cannot send a second like.
                likeImage.setImageResource(R.mipmap.good_like);
                likeImage.setClickable(false);
                // an empty count text stands for zero likes
                String current = tv_good.getText().toString();
                // The count goes up by one locally instead of being fetched again, for example "7"
                // becomes "8" and a blank count becomes "1".
                tv_good.setText(""+((current.isEmpty() ? 0 : Integer.parseInt(current))+1));
            }

            // On failure the icon and count stay as they were and the icon stays clickable, so the
            // user can try again.
            @Override
            public void onFailure(BaseJsonBean data, String message) {
            }
        });
    }

    /**
     * 获取评论的点赞数
     */
    private void getCommentInfo(final String id, final ImageView likeImge, final TextView tv_count) {

        // Fills the like count and, for a logged-in user, the liked state of one comment. The
        // response shape depends on the token. Without one, the counts sit under "data", keyed by
        // comment id. With one, they are keyed by comment id at the top level.
        // The answer's shape follows the token sent with the request, not a login made since.
        final boolean guest = BaseApp.getToken() == null || BaseApp.getToken().equals("");
        // Only the response is handled here; on failure the row keeps whatever count it already
        // shows.
        Commrequest.getCommentGoodInfo(context,  id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bsb, int taskId) {
                if(guest){
                    String result = bsb.object;
                    JSONObject job = JSON.parseObject(result);
                    JSONObject jo = job.getJSONObject("data");
                    JSONObject job1 = jo.getJSONObject(id);
                    int tmp_goodCount = job1.getIntValue("goodCount");
                    // A zero count is shown as blank, which is why addGoodComment treats blank
                    // text as zero.
                    if (tmp_goodCount == 0) {
                        tv_count.setText("");
                    } else {
                        tv_count.setText(String.valueOf(tmp_goodCount));
                    }

                    /** 评论是否点过赞 0 否  1 是**/
                    int tmp_goodStatus = 0;
                    // The token is read again here, so in this branch goodStatus is applied only
                    // if a token has appeared since the request was sent.
                    if(BaseApp.getToken()!=null && !BaseApp.getToken().equals("")) {
                        tmp_goodStatus = job1.getIntValue("goodStatus");
                        if (tmp_goodStatus == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                }else{
                    String result = bsb.object;
                    JSONObject job = JSON.parseObject(result);

                    // The comment id is the top-level key of the parsed object, so the id sent
                    // must match the key the server returns.
                    JSONObject job1 = job.getJSONObject(id);
                    int tmp_goodCount = job1.getIntValue("goodCount");
                    if (tmp_goodCount == 0) {
                        tv_count.setText("");
                    } else {
                        tv_count.setText(String.valueOf(tmp_goodCount));
                    }

                    /** 评论是否点过赞 0 否  1 是**/
                    int tmp_goodStatus = 0;
                    if(BaseApp.getToken()!=null && !BaseApp.getToken().equals("")) {
                        tmp_goodStatus = job1.getIntValue("goodStatus");
                        // Status 1 means the user already liked this comment, so the icon is
                        // locked in the liked state the same way addGoodComment locks it.
                        if (tmp_goodStatus == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                }
            }

            @Override
            public void onFailure(BaseJsonBean bsb, String Message) {

            }
        });
    }


    /**
     * These public fields are overwritten for every row that setView builds, so after it returns
     * they point to the last row's views only.
     */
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
    private ICommDialogView mCommDialogView = null;
    /**
     * Null until a comment is tapped, then replaced by a new presenter on each tap.
     */
    private CommDialogPresenter mCommPresenter = null;

    /**
     * Returns a new container every time; for a null or empty list the container comes back with
     * no children.
     */
    public View setView(List<CommentNewsBean> commentBeans) {
        LinearLayout commentlistContainer = new LinearLayout(context);
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        commentlistContainer.setLayoutParams(Params);
        commentlistContainer.setOrientation(LinearLayout.VERTICAL);

        if (commentBeans != null && commentBeans.size() > 0) {

            commentlistContainer.removeAllViews();
            // With five or fewer beans every one is shown; the other branch shows only the first
            // five and ignores the rest.
            if (commentBeans.size() <= 5) {
                // Fetched once before the loop and shared by every row whose avatar path is
                // relative.
                final String STATIC_URL = UrlUtil.getStaticUrl(context);
                for (int i = 0; i < commentBeans.size(); i++) {
                    View view = LayoutInflater.from(context).inflate(
                            R.layout.news_comment_item, null);
                    final CommentNewsBean commentBean = commentBeans.get(i);
                    // Each row's views are looked up inside its own freshly inflated layout, so
                    // rows never share views.
                    comment_photo = (ImageView) view.findViewById(R.id.comment_photo);
                    good_img = (ImageView) view.findViewById(R.id.good_img);
                    comment_nickname = (TextView) view.findViewById(R.id.comment_nickname);
                    publish_time = (TextView) view.findViewById(R.id.publish_time);
                    good_count = (TextView) view.findViewById(R.id.good_count);
                    publish_content = (TextView) view.findViewById(R.id.publish_content);

                    recall_comment_container = (LinearLayout) view.findViewById(R.id.recall_comment_container);
                    re_publisher_name = (TextView) view.findViewById(R.id.re_publisher_name);
                    re_publish_time = (TextView) view.findViewById(R.id.re_publish_time);
                    re_good_count = (TextView) view.findViewById(R.id.re_good_count);
                    re_publish_content = (TextView) view.findViewById(R.id.re_publish_content);
                    re_good_img = (ImageView) view.findViewById(R.id.re_good_img);
                    comment_nickname.setText(commentBean.getCreator().getName());
                    // With a null or empty avatar path no image is loaded and the layout's default
                    // avatar stays.
                    if (commentBean.getCreator().getImgUrl() != null && !commentBean.getCreator().getImgUrl().equals("")) {
                        // A path starting with "http" is loaded as it is; any other path is
                        // normalised by checkSeparator and appended to the static base URL.
                        if (commentBean.getCreator().getImgUrl().startsWith("http")) {
                            GlideApp.with(context)
                                    .load(commentBean.getCreator().getImgUrl())
                                    .placeholder(R.mipmap.avatar)
                                    .error(R.mipmap.avatar)
                                    .centerCrop()
                                    .into(comment_photo);
                        } else {
                            String headpic = StringUrlUtil.checkSeparator(commentBean.getCreator().getImgUrl());
                            String url = STATIC_URL + headpic;
                            GlideApp.with(context)
                                    .load(url)
                                    .placeholder(R.mipmap.avatar)
                                    .error(R.mipmap.avatar)
                                    .centerCrop()
                                    .into(comment_photo);
                        }
                    }
                    publish_time.setText(commentBean.getCreateTime());
                    publish_content.setText(commentBean.getContent());
                    // The bean's count is shown first; the getCommentInfo response replaces it,
                    // and a zero becomes blank.
                    good_count.setText("" + commentBean.getGoodCount());
                    getCommentInfo(commentBean.getId(), good_img, good_count);

                    // The views are copied to final locals so each click listener keeps its own
                    // row's views instead of reading the public fields, which the next row
                    // overwrites.
                    final ImageView itemGoodImg = good_img;
                    final TextView itemGoodCount = good_count;
                    good_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addGoodComment(commentBean.getId(), itemGoodImg, itemGoodCount);
                        }
                    });
                    // In this branch only the comment text opens the dialog, and the presenter is
                    // built for this comment's id.
                    publish_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id,
                                    commentBean.getId());
                            if (mCommDialogView != null) {
                                mCommDialogView.showCommDialog();
                            }

                        }
                    });

                    final RelJson relJson = commentBean.getRelJson();
                    // The reply block is shown only when relJson exists and has a non-empty create
                    // time; otherwise it is hidden.
                    if (relJson != null && relJson.getCreateTime() != null && !relJson.getCreateTime().equals("")) {
                        recall_comment_container.setVisibility(View.VISIBLE);
                        re_publish_content.setText(relJson.getContent());
                        re_publisher_name.setText(relJson.getCreator().getName());
                        re_publish_time.setText(relJson.getCreateTime());
                        // The reply count starts blank and stays blank until getCommentInfo
                        // returns a non-zero count for the reply's own id.
                        re_good_count.setText("");
                        final ImageView itemReGoodImg = re_good_img;
                        final TextView itemReGoodCount = re_good_count;
                        re_good_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addGoodComment(relJson.getId(), itemReGoodImg, itemReGoodCount);
                            }
                        });
                        getCommentInfo(relJson.getId(), re_good_img, re_good_count);

                        // Tapping the reply text opens the dialog for the reply's id, not the
                        // parent comment's.
                        re_publish_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id,
                                        relJson.getId());
                                if (mCommDialogView != null) {
                                    mCommDialogView.showCommDialog();
                                }

                            }
                        });

                    } else {
                        recall_comment_container.setVisibility(View.GONE);
                    }
                    commentlistContainer.addView(view);

                }
            } else {
                // Fixed at five, so a list of, say, eight beans produces five rows.
                for (int i = 0; i < 5; i++) {
                    View view = LayoutInflater.from(context).inflate(
                            R.layout.news_comment_item, null);
                    final CommentNewsBean commentBean = commentBeans.get(i);
                    comment_photo = (ImageView) view.findViewById(R.id.comment_photo);
                    good_img = (ImageView) view.findViewById(R.id.good_img);
                    comment_nickname = (TextView) view.findViewById(R.id.comment_nickname);
                    publish_time = (TextView) view.findViewById(R.id.publish_time);
                    good_count = (TextView) view.findViewById(R.id.good_count);
                    publish_content = (TextView) view.findViewById(R.id.publish_content);

                    recall_comment_container = (LinearLayout) view.findViewById(R.id.recall_comment_container);
                    // Here the like-info request goes out before the bean's count is written.
                    getCommentInfo(commentBean.getId(), good_img, good_count);
                    re_publisher_name = (TextView) view.findViewById(R.id.re_publisher_name);
                    re_publish_time = (TextView) view.findViewById(R.id.re_publish_time);
                    re_good_count = (TextView) view.findViewById(R.id.re_good_count);
                    re_publish_content = (TextView) view.findViewById(R.id.re_publish_content);
                    re_good_img = (ImageView) view.findViewById(R.id.re_good_img);

                    comment_nickname.setText(commentBean.getCreator().getName());
                    if (commentBean.getCreator().getImgUrl() != null && !commentBean.getCreator().getImgUrl().equals("")) {
                        if (commentBean.getCreator().getImgUrl().startsWith("http")) {
                            GlideApp.with(context)
                                    .load(commentBean.getCreator().getImgUrl())
                                    .placeholder(R.mipmap.avatar)
                                    .error(R.mipmap.avatar)
                                    .centerCrop()
                                    .into(comment_photo);
                        } else {
                            String headpic = StringUrlUtil.checkSeparator(commentBean.getCreator().getImgUrl());
                            // In this branch the static base URL is fetched again for each
                            // relative avatar instead of once per list.
                            final String STATIC_URL = UrlUtil.getStaticUrl(context);
                            String url = STATIC_URL + headpic;
                            GlideApp.with(context)
                                    .load(url)
                                    .placeholder(R.mipmap.avatar)
                                    .error(R.mipmap.avatar)
                                    .centerCrop()
                                    .into(comment_photo);
                        }
                    }

                    publish_time.setText(commentBean.getCreateTime());
                    publish_content.setText(commentBean.getContent());
                    good_count.setText("" + commentBean.getGoodCount());

                    final ImageView itemGoodImg = good_img;
                    final TextView itemGoodCount = good_count;
                    good_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addGoodComment(commentBean.getId(), itemGoodImg, itemGoodCount);
                        }
                    });
                    // In this branch the whole row, not just the text, opens the dialog for this
                    // comment.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id,
                                    commentBean.getId());
                            if (mCommDialogView != null) {
                                mCommDialogView.showCommDialog();
                            }

                        }
                    });

                    final RelJson relJson = commentBean.getRelJson();
                    if (relJson != null && relJson.getCreateTime() != null && !relJson.getCreateTime().equals("")) {
                        recall_comment_container.setVisibility(View.VISIBLE);
                        re_publish_content.setText(relJson.getContent());
                        re_publisher_name.setText(relJson.getCreator().getName());
                        re_publish_time.setText(relJson.getCreateTime());
                        re_good_count.setText("");
                        final ImageView itemReGoodImg = re_good_img;
                        final TextView itemReGoodCount = re_good_count;
                        re_good_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addGoodComment(relJson.getId(), itemReGoodImg, itemReGoodCount);
                            }
                        });
                        getCommentInfo(relJson.getId(), re_good_img, re_good_count);
                        // In this branch tapping anywhere in the reply block opens the dialog for
                        // the reply's id.
                        recall_comment_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id,
                                        relJson.getId());
                                if (mCommDialogView != null) {
                                    mCommDialogView.showCommDialog();
                                }

                            }
                        });
                    } else {
                        recall_comment_container.setVisibility(View.GONE);
                    }
                    // Rows are added in list order, so the container's order follows the bean
                    // list.
                    commentlistContainer.addView(view);
                }
            }
        }

        return commentlistContainer;
    }

}
