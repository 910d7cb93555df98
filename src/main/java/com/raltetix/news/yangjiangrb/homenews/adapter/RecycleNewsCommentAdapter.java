/*
 * Binds a list of comment beans to rows that show the author, avatar, text, like count and, when
 * present, a nested reply taken from the bean's relJson. On each bind, getCommentInfo resets the
 * like icon and starts a request for the live count and like status. The count view's tag lets a
 * late answer for a recycled row be dropped. Tapping a like icon calls addGoodComment, which
 * updates the row locally when the server accepts. Tapping comment text builds a new
 * CommDialogPresenter and shows its dialog through CommDialogClass, which always forwards to the
 * presenter built most recently.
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
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.GoodCommentModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.CommDialogPresenter;
import com.raltetix.news.yangjiangrb.homenews.model.ICommDialogView;
import com.raltetix.news.yangjiangrb.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.yangjiangrb.homenews.model.RelJson;
import com.raltetix.news.yangjiangrb.homenews.model.RelJsonObjBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RecycleNewsCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecycleCommentNewsBean> mData;
    private Context context;
    /**
     * Passed unchanged to every CommDialogPresenter, together with the id of the tapped comment.
     */
    private String id;
    /**
     * Only the three-argument constructor sets this. With the two-argument one it stays null, so
     * tapping comment text builds a presenter but shows no dialog.
     */
    private ICommDialogView mCommDialogView = null;
    /**
     * Replaced on each text tap and read by CommDialogClass, so show and hide always act on the
     * dialog for the comment tapped last.
     */
    private CommDialogPresenter mCommPresenter = null;
    private ArrayList<RelJsonObjBean>  relJsonObjBeanArrayList= new ArrayList<RelJsonObjBean>();

    public RecycleNewsCommentAdapter(Context context, List<RecycleCommentNewsBean> mData) {
        this.mData = mData;
        this.context = context;
    }

    public RecycleNewsCommentAdapter(Context context, List<RecycleCommentNewsBean> mData,String id) {
        this.mData = mData;
        this.context = context;
        this.id = id;
        mCommDialogView = new RecycleNewsCommentAdapter.CommDialogClass();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, and getItemViewType keeps the default single type, so
        // the cast to ViewHolderOne in onBindViewHolder always holds.
        View view = LayoutInflater.from(context).inflate(R.layout.news_comment_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolderOne(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolderOne holderOne = (ViewHolderOne) holder;
        final RecycleCommentNewsBean commentBean = mData.get(position);
        holderOne.comment_nickname.setText(commentBean.creator.getName());
        holderOne.publish_time.setText(commentBean.createTime);
        // A null or empty URL clears any pending Glide load on the view first, so a recycled row
        // cannot later receive the previous author's image over the default avatar.
        if (commentBean.creator.getImgUrl()!=null&&!commentBean.creator.getImgUrl().equals("")){
            String url = commentBean.creator.getImgUrl();
            GlideApp.with(context).load(url).placeholder(R.mipmap.avatar).error(R.mipmap.avatar).centerCrop().into(holderOne.comment_photo);
        } else {
            GlideApp.with(context).clear(holderOne.comment_photo);
            holderOne.comment_photo.setImageResource(R.mipmap.avatar);
        }
        holderOne.publish_content.setText(commentBean.content);
        // The bean's count is shown at once and is overwritten when getCommentInfo's answer
        // arrives.
        holderOne.good_count.setText(commentBean.goodCount + "");

        // Must run on every bind: holders are recycled, and a row that earlier showed a liked
        // comment still has a non-clickable liked icon until getCommentInfo resets it.
        getCommentInfo(commentBean.id, holderOne.good_img,holderOne.good_count);
        holderOne.good_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGoodComment(commentBean.id, holderOne.good_img,holderOne.good_count);
            }
        });

        holderOne.publish_content.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                 // The presenter has to exist before showCommDialog, because CommDialogClass does
                 // nothing while mCommPresenter is null.
                 mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, commentBean.id);
                if (mCommDialogView != null) {
                    mCommDialogView.showCommDialog();
                }
            }
        });

        final RelJson relJson = commentBean.relJson;
        // The reply block is shown only when relJson exists and has a non-empty createTime;
        // otherwise the container is hidden.
        if (relJson!=null&&relJson.getCreateTime()!=null&&!relJson.getCreateTime().equals("")){
            holderOne.recall_comment_container.setVisibility(View.VISIBLE);
            holderOne.re_publish_content.setText(relJson.getContent());
            holderOne.re_publisher_name.setText(relJson.getCreator().getName());
            holderOne.re_publish_time.setText(relJson.getCreateTime());
            // Blank until getCommentInfo answers for the reply's id, since an empty count text
            // means zero.
            holderOne.re_good_count.setText("");

            holderOne.re_good_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addGoodComment(relJson.getId(), holderOne.re_good_img,holderOne.re_good_count);
                }
            });

            getCommentInfo(relJson.getId(), holderOne.re_good_img,holderOne.re_good_count);

            holderOne.re_publish_content.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mCommPresenter = new CommDialogPresenter(context, mCommDialogView, id, relJson.getId());
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                }
            });

        }else {
            holderOne.recall_comment_container.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a like for one comment with the current token. On success it marks the icon liked,
     * disables it so the same row cannot send a second like, and adds one to the displayed count.
     */
    private void addGoodComment(final String comment_id, final ImageView likeImage, final TextView tv_good) {
        GoodCommentModel goodCommentModel = new GoodCommentModel();
        goodCommentModel.token = BaseApp.getToken();
        goodCommentModel.comment_id = comment_id;
        Commrequest.addGoodComment(context, goodCommentModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int i) {
                likeImage.setImageResource(R.mipmap.good_like);
                likeImage.setClickable(false);
                // an empty count text stands for zero likes
                String countText = tv_good.getText().toString();
                // For example, an empty text becomes 0 + 1 = 1, and "7" becomes 8. Any other
                // non-numeric text makes parseInt throw.
                int goodCount = (countText.isEmpty() ? 0 : Integer.parseInt(countText))+1;
                tv_good.setText(goodCount+"");
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
                // The icon stays clickable after a failure, so the user can try again.
                ToastUtils.showShort(context, msg);
            }
        });
    }


    /**
     * Resets the like icon, then fills the count and like status from the server for one comment
     * id. The same method serves both the main comment and its reply.
     */
    private void getCommentInfo(final String id, final ImageView likeImge, final TextView tv_count) {
        // A rebind stores another id here. The check on the answer compares references, so only
        // the very String object stored here lets the answer through, and a recycled row ignores
        // replies meant for its old comment.
        tv_count.setTag(id);
        likeImge.setImageResource(R.mipmap.good_unlike);
        likeImge.setClickable(true);
        // The answer's shape follows the token sent with the request, not a login made since.
        final boolean guest = BaseApp.getToken() == null || BaseApp.getToken().equals("");
        Commrequest.getCommentGoodInfo(context, id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int i) {
                if (tv_count.getTag() != id) {
                    return;
                }
                // A request made with a token returns an object keyed directly by the comment id.
                // A guest request nests that object under "data", for example
                // {"data":{id:{"goodCount":3}}}.
                if (!guest){
                    String resultString = baseJsonBean.object;
                    JSONObject jsonData = JSON.parseObject(resultString);
                    JSONObject jsonObject = jsonData.getJSONObject(id);

                    final int goodCount = jsonObject.getIntValue("goodCount");
                    // Zero is shown as empty text, which addGoodComment reads back as 0.
                    if (goodCount == 0) {
                        tv_count.setText("");
                    }else {
                        tv_count.setText(String.valueOf(goodCount));
                    }
                    // goodStatus is read only while a token exists now. A value of 1 marks the
                    // comment as already liked and locks the icon; any other value keeps the
                    // unliked icon, which stays clickable from the reset above.
                    if (BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")) {
                        int goodStatus = jsonObject.getIntValue("goodStatus");
                        if (goodStatus == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                }else {
                    String resultString = baseJsonBean.object;
                    JSONObject jsonData = JSON.parseObject(resultString);
                    JSONObject jsonObject = jsonData.getJSONObject("data").getJSONObject(id);

                    final int goodCount = jsonObject.getIntValue("goodCount");
                    if (goodCount == 0) {
                        tv_count.setText("");
                    }else {
                        tv_count.setText(String.valueOf(goodCount));
                    }
                    if (BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")) {
                        int goodStatus = jsonObject.getIntValue("goodStatus");
                        if (goodStatus == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                }


            }

            // Failures are ignored: the row keeps the reset unliked icon and the count set during
            // bind.
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String s) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up every view of the row once, including the reply views, which stay in the holder
     * even while their container is hidden.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {
        public ImageView comment_photo;
        public ImageView good_img;
        public TextView comment_nickname,publish_time,good_count,publish_content;
        public LinearLayout recall_comment_container;
        public TextView re_publisher_name,re_publish_time,re_good_count,re_publish_content;
        public ImageView re_good_img;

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


    /**
     * The position is taken when this runs, so later clicks report that position even if the row
     * has moved since. A listener must be set first, because it is called without a null check.
     */
    protected void onItemEventClick(final RecyclerView.ViewHolder holder) {
        final int position = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   onItemClickListener.OnItemClick(view, position);
                                               }
                                           }
        );
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                                   @Override
                                                   public boolean onLongClick(View view) {
                                                       onItemClickListener.OnItemLongClick(view, position);
                                                       // Returning true consumes the long press, so the
                                                       // plain click listener does not also fire.
                                                       return true;
                                                   }
                                               }
        );
    }


    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(View v, int pos);

        void OnItemLongClick(View v, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Lets the presenter's dialog be driven through ICommDialogView; each call is a no-op until a
     * comment text has been tapped.
     */
    private class CommDialogClass implements ICommDialogView {
        @Override public void hideCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.dissmissCommDialog();
            }
        }

        @Override public void showCommDialog() {
            if (mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }
        }
    }
}
