/*
 * Builds a vertical list of at most five hot comments for one baoliao item, inflating a
 * news_comment_item row per comment with author, avatar, text and an optional quoted reply. Each
 * row starts a request for live like data, and like taps send a like request that, on success,
 * marks the heart as liked and adds one to the shown count. Tapping a comment or its reply creates
 * a new BaoliaoCommDialogPresenter for that comment id and opens its dialog through the inner
 * ICommDialogView, which always acts on the presenter stored last. The public widget fields are
 * reassigned for every row, so after setView they point at the last row's views.
 */
package com.raltetix.news.yangjiangrb.baoliao.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.GoodBaoliaoModel;
import com.raltetix.news.httpModel.GoodCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.baoliao.comment.BaoliaoCommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.model.CommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class BaoliaoHotCommentControl {

    private Context context;
    /**
     * Id of the baoliao item; every presenter gets it as the parent id next to the tapped
     * comment's id.
     */
    private String id;
    /**
     * These public widget fields only hold the row being built inside setView's loop and are
     * overwritten on the next row; listeners copy them into finals so each one keeps its own row's
     * views.
     */
    public TextView good_count;
    public TextView comment_nickname;
    public ImageView good_img;
    public TextView publish_content;
    public TextView publish_time;
    public LinearLayout recall_comment_container;
    public TextView re_publisher_name;
    public TextView re_publish_time;
    public TextView re_good_count;
    public TextView re_publish_content;
    public ImageView comment_photo;
    public ImageView re_good_img;
    /**
     * Created once in the constructor, while mCommPresenter stays null until the first tap, so
     * show and hide do nothing before then.
     */
    private ICommDialogView mCommDialogView = null;
    private BaoliaoCommDialogPresenter mCommPresenter = null;

    public BaoliaoHotCommentControl(Context context, String id) {
        this.context = context;
        this.id = id;
        mCommDialogView = new CommDialogClass();
    }

    /**
     * Handed to each presenter; it reads mCommPresenter at call time rather than keeping its own
     * reference, so show and hide go to the presenter from the most recent tap.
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

    /**
     * Likes the baoliao post itself. On success it switches to the liked icon, blocks further taps
     * and adds one to the parsed count, e.g. "12" becomes "13"; here the count text must already
     * be a number. A failure leaves the icon and count unchanged.
     */
    private void addGoodBaoliao(final String bl_id, final ImageView like_img, final TextView tv_good) {
        final GoodBaoliaoModel model = new GoodBaoliaoModel();
        model.token = BaseApp.getToken();
        model.bl_id = bl_id;
        Commrequest.addGoodBaoliao(context, model, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean response, int requestId) {
                like_img.setImageResource(R.mipmap.good_like);
                like_img.setClickable(false);
                int number = Integer.parseInt(tv_good.getText().toString()) + 1;
                String str = "" + number;
                tv_good.setText(str);

            }

            @Override
            public void onFailure(BaseJsonBean result, String errMsg) {

            }
        });
    }

    /**
     * Likes a single comment or quoted reply by its comment id, with the same success steps as
     * addGoodBaoliao. Reply counts start as "" and getCommentInfo writes "" for zero likes, so a
     * first like turns "" into "1".
     */
    private void addGoodComment(final String comment_id, final ImageView likeImage, final TextView tv_good) {
        final GoodCommentModel model = new GoodCommentModel();
        model.token = BaseApp.getToken();
        model.comment_id = comment_id;
        Commrequest.addGoodComment(context, model, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean response, int requestId) {
                likeImage.setImageResource(R.mipmap.good_like);
                likeImage.setClickable(false);
                // an empty count text stands for zero likes
                String text = tv_good.getText().toString();
                int number = (text.isEmpty() ? 0 : Integer.parseInt(text)) + 1;
                String str = "" + number;
                tv_good.setText(str);

            }

            @Override
            public void onFailure(BaseJsonBean result, String errMsg) {

            }
        });
    }

    /**
     * Fetches live like data for one comment id and, when the answer arrives, writes it over the
     * count setView had set. A goodCount of 0 is shown as empty text, while 7 shows "7". The icon
     * is only changed if a token exists when the answer is handled: goodStatus 1 shows the liked
     * icon and blocks taps, any other value shows the unliked icon. Failures change nothing.
     */
    private void getCommentInfo(final String id, final ImageView likeImge,
                                final TextView tv_count) {
        // The answer's shape follows the token sent with the request, not a login made since.
        final boolean guest = BaseApp.getToken() == null || BaseApp.getToken().equals("");
        Commrequest.getCommentGoodInfo(context, id, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean response, int requestId) {
                if (guest) {
                    // A guest answer nests the per-id map under "data"; a logged-in answer has it
                    // at the top level, keyed by the comment id.
                    JSONObject jsonObject = JSON.parseObject(response.object).getJSONObject("data");
                    JSONObject object = jsonObject.getJSONObject(id);
                    int count = object.getIntValue("goodCount");
                    if (count == 0) {
                        tv_count.setText("");
                    } else {
                        tv_count.setText(String.valueOf(count));
                    }
                    // The token is read again here, so in the guest shape goodStatus is only
                    // applied if a login happened between sending and handling the request.
                    if (!(BaseApp.getToken() == null) && !BaseApp.getToken().equals("")) {
                        int status = object.getIntValue("goodStatus");
                        if (status == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }

                } else {
                    // Logged-in shape: the comment id is a top-level key of the response object.
                    JSONObject object = JSON.parseObject(response.object).getJSONObject(id);
                    int count = object.getIntValue("goodCount");
                    if (count == 0) {
                        tv_count.setText("");
                    } else {
                        tv_count.setText(String.valueOf(count));
                    }
                    if (!(BaseApp.getToken() == null) && !BaseApp.getToken().equals("")) {
                        int status = object.getIntValue("goodStatus");
                        if (status == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                }
            }

            @Override
            public void onFailure(BaseJsonBean result, String errMsg) {

            }
        });
    }


    /**
     * Returns a new vertical container on each call; a null or empty list gives it back with no
     * children. Up to five comments each get a full row with publish time and a dialog that opens
     * on tapping the content. Longer lists render only the first five rows, leave the publish time
     * unset and open the dialog on a tap anywhere in the row. Each row sends one like-info
     * request, plus one more when it has a quoted reply.
     */
    public View setView(List<CommentNewsBean> newShowComments) {
        LinearLayout itemView = new LinearLayout(context);
        LinearLayout.LayoutParams layOutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(layOutParams);
        itemView.setOrientation(LinearLayout.VERTICAL);

        if (newShowComments != null && newShowComments.size() > 0) {
            itemView.removeAllViews();
            if (newShowComments.size() <= 5) {
                // The static base URL is read once here for every avatar, while the longer-list
                // branch reads it again per avatar.
                String staticUrl = UrlUtil.getStaticUrl(context);

                for (int i = 0; i < newShowComments.size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.news_comment_item, null);
                    final CommentNewsBean comment = newShowComments.get(i);
                    comment_photo = (ImageView) view.findViewById(R.id.comment_photo);
                    good_img = (ImageView) view.findViewById(R.id.good_img);
                    comment_nickname = (TextView) view
                            .findViewById(R.id.comment_nickname);
                    publish_time = (TextView) view.findViewById(R.id.publish_time);
                    good_count = (TextView) view.findViewById(R.id.good_count);
                    publish_content = (TextView) view.findViewById(R.id.publish_content);
                    recall_comment_container = (LinearLayout) view
                            .findViewById(R.id.recall_comment_container);
                    re_publisher_name = (TextView) view
                            .findViewById(R.id.re_publisher_name);
                    re_publish_time = (TextView) view.findViewById(R.id.re_publish_time);
                    re_good_count = (TextView) view.findViewById(R.id.re_good_count);
                    re_publish_content = (TextView) view
                            .findViewById(R.id.re_publish_content);
                    re_good_img = (ImageView) view.findViewById(R.id.re_good_img);
                    // The request starts before the static goodCount is written below; when its
                    // answer is handled, the live count replaces that value.
                    getCommentInfo(comment.getId(), good_img, good_count);
                    comment_nickname.setText(comment.getCreator().getName());
                    // An avatar is only loaded for a non-empty URL; otherwise the row keeps the
                    // image its layout defines.
                    if (comment.getCreator().getImgUrl() != null
                            && !comment.getCreator().getImgUrl().equals("")) {
                        String comentImgUrl = StringUrlUtil.checkSeparator(comment.getCreator().getImgUrl());
                        GlideApp.with(context).load(staticUrl + comentImgUrl).placeholder(R.mipmap.avatar).error(R.mipmap.avatar)
                                .centerCrop().into(comment_photo);

                    }
                    publish_time.setText(comment.getCreateTime());
                    publish_content.setText(comment.getContent());
                    good_count.setText("" + comment.getGoodCount());
                    // Final copies of this row's views; listeners must use these because the
                    // fields point at the next row once the loop moves on.
                    final ImageView goodImg = good_img;
                    final TextView goodCount = good_count;
                    good_img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            addGoodComment(comment.getId(), goodImg, goodCount);
                        }
                    });
                    publish_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new presenter per tap, bound to the baoliao id and this comment's
                            // id, is stored before showCommDialog, which reaches it through
                            // mCommPresenter.
                            mCommPresenter = new BaoliaoCommDialogPresenter(context,
                                    mCommDialogView, id, comment.getId());
                            if (mCommDialogView != null) {
                                mCommDialogView.showCommDialog();
                            }
                        }
                    });


                    // The quoted reply is shown only when relJson exists and has a non-empty
                    // createTime; otherwise its container is hidden.
                    final RelJson relJson = comment.getRelJson();
                    if (relJson != null && relJson.getCreateTime() != null
                            && !relJson.getCreateTime().equals("")) {
                        recall_comment_container.setVisibility(View.VISIBLE);
                        re_publish_content.setText(relJson.getContent());
                        re_publisher_name.setText(relJson.getCreator().getName());
                        re_publish_time.setText(relJson.getCreateTime());
                        // The reply count starts empty and is filled by getCommentInfo below;
                        // addGoodComment treats that empty text as zero.
                        re_good_count.setText("");
                        final ImageView reGoodImg = re_good_img;
                        final TextView reGoodCount = re_good_count;
                        re_good_img.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                addGoodComment(relJson.getId(), reGoodImg, reGoodCount);
                            }
                        });

                        // Live like data for the reply uses its own id and the reply's icon and
                        // count views.
                        getCommentInfo(relJson.getId(), re_good_img, re_good_count);
                        re_publish_content.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A tap on the reply text opens the dialog for the reply's id
                                // instead of the outer comment's.
                                mCommPresenter = new BaoliaoCommDialogPresenter(context,
                                        mCommDialogView, id, relJson.getId());
                                if (mCommDialogView != null) {
                                    mCommDialogView.showCommDialog();
                                }
                            }
                        });
                    } else {
                        recall_comment_container.setVisibility(View.GONE);
                    }

                    itemView.addView(view);
                }
            } else {
                // More than five comments: only indices 0 to 4 are rendered, so a list of 8 shows
                // the first 5 and drops the rest.
                for (int i = 0; i < 5; i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.news_comment_item, null);
                    final CommentNewsBean comment = newShowComments.get(i);
                    comment_photo = (ImageView) view.findViewById(R.id.comment_photo);
                    good_img = (ImageView) view.findViewById(R.id.good_img);
                    comment_nickname = (TextView) view
                            .findViewById(R.id.comment_nickname);
                    good_count = (TextView) view.findViewById(R.id.good_count);
                    publish_content = (TextView) view.findViewById(R.id.publish_content);
                    recall_comment_container = (LinearLayout) view
                            .findViewById(R.id.recall_comment_container);
                    // Started before the reply views are looked up; it only needs this row's main
                    // like icon and count.
                    getCommentInfo(comment.getId(), good_img, good_count);
                    re_publisher_name = (TextView) view
                            .findViewById(R.id.re_publisher_name);
                    re_publish_time = (TextView) view.findViewById(R.id.re_publish_time);
                    re_good_count = (TextView) view.findViewById(R.id.re_good_count);
                    re_publish_content = (TextView) view
                            .findViewById(R.id.re_publish_content);
                    re_good_img = (ImageView) view.findViewById(R.id.re_good_img);
                    comment_nickname.setText(comment.getCreator().getName());

                    if (comment.getCreator().getImgUrl() != null
                            && !comment.getCreator().getImgUrl().equals("")) {
                        // The avatar path is joined to the static base URL through the separator
                        // helper, and the image skips Glide's fade-in.
                        String staticUrl = UrlUtil.getStaticUrl(context);
                        String comentImgUrl = StringUrlUtil.checkSeparator(comment.getCreator().getImgUrl());
                        GlideApp.with(context).load(staticUrl + comentImgUrl).placeholder(R.mipmap.avatar)
                                .error(R.mipmap.avatar).centerCrop().dontAnimate()
                                .into(comment_photo);
                    }
                    publish_content.setText(comment.getContent());
                    good_count.setText("" + comment.getGoodCount());

                    final ImageView goodImg = good_img;
                    final TextView goodCount = good_count;
                    good_img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            addGoodComment(comment.getId(), goodImg, goodCount);
                        }
                    });

                    // Here a tap anywhere in the row opens the dialog, while the short-list branch
                    // only listens on the content text.
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mCommPresenter = new BaoliaoCommDialogPresenter(context,
                                    mCommDialogView, id, comment.getId());
                            if (mCommDialogView != null) {
                                mCommDialogView.showCommDialog();
                            }
                        }

                    });

                    final RelJson relJson = comment.getRelJson();
                    if (relJson != null && relJson.getCreateTime() != null
                            && !relJson.getCreateTime().equals("")) {
                        recall_comment_container.setVisibility(View.VISIBLE);
                        re_publish_content.setText(relJson.getContent());
                        re_publisher_name.setText(relJson.getCreator().getName());
                        re_publish_time.setText(relJson.getCreateTime());
                        re_good_count.setText("");
                        final ImageView reGoodImg = re_good_img;
                        final TextView reGoodCount = re_good_count;
                        re_good_img.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                addGoodComment(relJson.getId(), reGoodImg, reGoodCount);
                            }
                        });
                        getCommentInfo(relJson.getId(), re_good_img, re_good_count);

                        // The whole reply container opens the dialog for the reply's id, unlike
                        // the short-list branch, which listens only on the reply text.
                        recall_comment_container.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mCommPresenter = new BaoliaoCommDialogPresenter(context,
                                        mCommDialogView, id, relJson.getId());
                                if (mCommDialogView != null) {
                                    mCommDialogView.showCommDialog();
                                }
                            }
                        });
                    } else {
                        recall_comment_container.setVisibility(View.GONE);
                    }

                    itemView.addView(view);
                }
            }
        }

        // The container is returned even when nothing was added, so callers always get a view.
        return itemView;

    }
}
