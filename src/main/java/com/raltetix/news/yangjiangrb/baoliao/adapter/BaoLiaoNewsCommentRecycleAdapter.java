/*
 * Shows a list of CommentNewsBean comments in a RecyclerView, one row per comment, with avatar,
 * name, time, text, a like count and, when present, one nested reply taken from RelJson. Binding
 * first shows the bean's own count, then getCommentInfo asks the server for the current count and
 * like status and writes them into the row only if it still shows the same comment. Tapping a like
 * icon runs addGoodComment, which marks the icon liked and raises the count once the server
 * accepts. Tapping comment text builds a BaoliaoCommDialogPresenter for that comment and opens it
 * through CommDialogClass, which only the three-argument constructor creates.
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
import com.raltetix.news.yangjiangrb.homenews.model.RelJsonObjBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaoLiaoNewsCommentRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Read by the listeners that onItemEventClick installs, so it must be set before such a
     * listener fires.
     */
    private OnItemClickListener onItemClickListener;
    private List<CommentNewsBean> mData;
    private Context context;
    /**
     * Stays null with the two-argument constructor, so text taps then build a presenter but never
     * show a dialog.
     */
    private ICommDialogView mCommDialogView = null;
    /**
     * Replaced on every text tap; CommDialogClass always forwards to whichever presenter was
     * assigned last.
     */
    private BaoliaoCommDialogPresenter mCommPresenter = null;
    /**
     * The item id passed to every presenter; null when the two-argument constructor was used.
     */
    private String id;

    /**
     * Leaves id and mCommDialogView null, which disables the comment dialog.
     */
    public BaoLiaoNewsCommentRecycleAdapter(Context context, List<CommentNewsBean> mData)
    {
        this.mData = mData;
        this.context = context;
    }

    private ArrayList<RelJsonObjBean> relJsonObjBeanArrayList = new ArrayList<>();


    /**
     * Sends a like for bl_id; on success shows the liked icon and adds one to the number in
     * tv_good.
     */
    private void addGoodBaoliao(String bl_id,final ImageView like_img, final TextView tv_good )
    {
        GoodBaoliaoModel model = new GoodBaoliaoModel();
        model.token = BaseApp.getToken();
        model.bl_id = bl_id;

        Commrequest.addGoodBaoliao(context, model, new ResponseListener()
        {
            @Override
            public void onResponse(BaseJsonBean o, int id) {
                like_img.setImageResource(R.mipmap.good_like);
                // Stops a second like from the same icon until the row is bound again.
                like_img.setClickable(false);


                // The label must hold digits here, for example "7" becomes "8".
                int likeCount = Integer.parseInt(tv_good.getText().toString()) + 1;
                tv_good.setText(likeCount + "");
            }

            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {

            }
        });
    }


    /**
     * Sends a like for one comment; on failure nothing changes and the icon stays tappable.
     */
    private void addGoodComment(String comment_id, final ImageView likeImage, final TextView tv_good) {
        GoodCommentModel model = new GoodCommentModel();
        model.token = BaseApp.getToken();
        model.comment_id = comment_id;

        Commrequest.addGoodComment(context, model, new ResponseListener()
        {
            @Override
            public void onResponse(BaseJsonBean o, int id) {
                likeImage.setImageResource(R.mipmap.good_like);
                likeImage.setClickable(false);

                // getCommentInfo shows a zero count as blank, so blank counts as 0 and a first
                // like shows "1"; otherwise "4" becomes "5".
                if(tv_good.getText().toString().equals("")) {
                    tv_good.setText("1");
                } else {
                    int likeCount = Integer.parseInt(tv_good.getText().toString()) + 1;
                    tv_good.setText(likeCount + "");
                }
            }

            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {

            }
        });
    }




    /**
     * Tags tv_count with the comment id so the reply can tell whether the row still belongs to
     * that comment; good_count and re_good_count are separate views, so each keeps its own tag.
     */
    private void getCommentInfo(final String id, final ImageView likeImge, final TextView tv_count) {
        tv_count.setTag(id);
        // The answer's shape follows the token sent with the request, not a login made since.
        final boolean guest = BaseApp.getToken() == null || BaseApp.getToken().equals("");
        Commrequest.getCommentGoodInfo(context, id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean o, int i) {
                // The row may have been rebound to another comment before this reply arrived.
                if(id == null ? tv_count.getTag() != null : !id.equals(tv_count.getTag())) {
                    return;
                }

                if(guest)
                //如果用户没有登录，则只显示点赞数
                {
                    JSONObject json = JSON.parseObject(o.object);
                    // In the guest answer the per-comment objects sit under "data", keyed by
                    // comment id.
                    JSONObject jo = json.getJSONObject("data").getJSONObject(id);
                    int goodCount = jo.getIntValue("goodCount");
                    // Zero is shown as blank text rather than "0".
                    if(goodCount == 0) {
                        tv_count.setText("");
                    } else {
                        tv_count.setText(String.valueOf(goodCount));
                    }
                    // Checked again at reply time, so like status from a guest request is applied
                    // only if the user logged in while it was in flight.
                    if(BaseApp.getToken()!=null && !BaseApp.getToken().equals(""))
                    {
                        int status = jo.getIntValue("goodStatus");
                        if (status == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                } else {
                    //如果用户登录了，则显示点赞或者未点赞
                    JSONObject json = JSON.parseObject(o.object);
                    // In the logged-in answer the per-comment object is keyed by id at the top
                    // level.
                    JSONObject jo = json.getJSONObject(id);
                    int goodCount = jo.getIntValue("goodCount");
                    if(goodCount == 0) {
                        tv_count.setText("");
                    } else {
                        tv_count.setText(String.valueOf(goodCount));
                    }
                    if(BaseApp.getToken()!=null && !BaseApp.getToken().equals(""))
                    {
                        int status = jo.getIntValue("goodStatus");
                        if (status == 1) {
                            likeImge.setImageResource(R.mipmap.good_like);
                            // A liked comment's icon is disabled so it cannot be liked twice.
                            likeImge.setClickable(false);
                        } else {
                            likeImge.setImageResource(R.mipmap.good_unlike);
                        }
                    }
                }
            }
            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {

            }
        });
    }


    @Override
    public int getItemCount()
    {
        // mData is kept as the caller's list, not a copy, so the caller must notify the adapter
        // after changing it.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The base class gives the same type for every position, so only one row layout exists and
        // the cast in onBindViewHolder holds.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {

        final ViewHolderOne holderOne =(ViewHolderOne)holder;
        final CommentNewsBean commentBean = mData.get(position);
        // Base address prefixed to each relative avatar path.
        String static_url = UrlUtil.getStaticUrl(context);

        holderOne.comment_nickname.setText(commentBean.getCreator().getName());

        holderOne.publish_time.setText(commentBean.getCreateTime());

        String pic_url;
        if(commentBean.getCreator().getImgUrl() != null && !commentBean.getCreator().getImgUrl().equals("")) {
            pic_url = commentBean.getCreator().getImgUrl();

            GlideApp.with(context).load(static_url + StringUrlUtil.checkSeparator(pic_url))
                    .placeholder(R.mipmap.avatar)
                    .error(R.mipmap.avatar)
                    .centerCrop()
                    .dontAnimate()
                    .into(holderOne.comment_photo);
        } else {
            // Cancels any load still running for a recycled row, so a previous author's picture
            // cannot land over the default avatar.
            GlideApp.with(context).clear(holderOne.comment_photo);
            holderOne.comment_photo.setImageResource(R.mipmap.avatar);
        }

        holderOne.publish_content.setText(commentBean.getContent());
        // Placeholder count shown until getCommentInfo's answer replaces it.
        holderOne.good_count.setText(commentBean.getGoodCount()+"");

        getCommentInfo(commentBean.getId(),holderOne.good_img,holderOne.good_count );

        // Setting a click listener makes the view clickable again, undoing setClickable(false)
        // left by a liked comment the row showed before; the fetch above disables it again if this
        // comment is already liked.
        holderOne.good_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGoodComment( commentBean.getId(),holderOne.good_img, holderOne.good_count);
            }
        });

        holderOne.publish_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter must be assigned before showCommDialog, because CommDialogClass
                // forwards to whatever mCommPresenter holds at that moment.
                mCommPresenter = new BaoliaoCommDialogPresenter(context, mCommDialogView,id, commentBean.getId());
                if(mCommDialogView != null) {
                    mCommDialogView.showCommDialog();
                }
            }
        });

        final RelJson relJson = commentBean.getRelJson();


        // A RelJson with a null or empty createTime is treated as no reply.
        if(relJson != null && relJson.getCreateTime()!=null && !relJson.getCreateTime().equals("")) {
            holderOne.recall_comment_container.setVisibility(View.VISIBLE);

            holderOne.re_publish_content.setText(relJson.getContent());
            holderOne.re_publisher_name.setText(relJson.getCreator().getName());
            holderOne.re_publish_time.setText(relJson.getCreateTime());
            // Blanked so a recycled row's old reply count does not show before the fetch below
            // answers.
            holderOne.re_good_count.setText("");

            holderOne.re_good_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addGoodComment( relJson.getId(),holderOne.re_good_img, holderOne.re_good_count);
                }
            });

            getCommentInfo(relJson.getId(),holderOne.re_good_img, holderOne.re_good_count);


            holderOne.re_publish_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as a tap on the main comment, but the dialog targets the reply's
                    // id.
                    mCommPresenter = new BaoliaoCommDialogPresenter(context, mCommDialogView,id, relJson.getId());
                    if(mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                }
            });
        } else {
            // Hides a reply block that a recycled row may still be showing.
            holderOne.recall_comment_container.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
       //加载布局
        View layout = LayoutInflater.from(context).inflate(R.layout.news_comment_item,parent,false);
        // The inflate call passes parent for layout params with attachToRoot false, because
        // RecyclerView adds the view itself.
        return new ViewHolderOne(layout);
    }

    protected void onItemEventClick(RecyclerView.ViewHolder holder){
        // The position is read once when this runs, so clicks report the position the holder had
        // at that time, not after later moves.
        final int position = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onItemClickListener.OnItemClick(v, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                onItemClickListener.OnItemLongClick(v, position);
                // Returning true consumes the long press so a normal click does not also fire.
                return true;
            }
        });

    }

    /**
     * Item设置监听
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Item设置监听的接口
     */
    public interface OnItemClickListener
    {
        void OnItemClick(View view,int position);
        void OnItemLongClick(View view,int position);
    }

    public BaoLiaoNewsCommentRecycleAdapter(Context context, List<CommentNewsBean> mData,String mid)
    {
        this.mData = mData;
        this.context = context;
        this.id = mid;
        // Only this constructor supplies the dialog view, which enables the comment dialog on text
        // taps.
        mCommDialogView = new CommDialogClass();
    }

    /**
     * Routes dialog show and hide to the current presenter and does nothing before the first text
     * tap creates one.
     */
    private class CommDialogClass implements ICommDialogView {

        @Override
        public void hideCommDialog() {
            if(mCommPresenter != null) {
                mCommPresenter.dissmissCommDialog();
            }
        }

        @Override
        public void showCommDialog() {
            if(mCommPresenter != null) {
                mCommPresenter.showCommDialog();
            }
        }
    }

    class ViewHolderOne extends RecyclerView.ViewHolder {
        public ImageView comment_photo;
        public TextView comment_nickname;
        public TextView publish_time;
        public ImageView good_img;
        public TextView good_count;
        public TextView publish_content;

        public LinearLayout recall_comment_container;
        public TextView re_publisher_name;
        public TextView re_publish_time;
        public ImageView re_good_img;
        public TextView re_good_count;
        public TextView re_publish_content;


        /**
         * Looks up every child view once, so binding reuses the references instead of searching
         * the layout again.
         */
        public ViewHolderOne(View view) {
            super(view);
            comment_photo = (ImageView)view.findViewById(R.id.comment_photo);
            comment_nickname = (TextView)view.findViewById(R.id.comment_nickname);
            publish_time = (TextView)view.findViewById(R.id.publish_time);
            good_img = (ImageView)view.findViewById(R.id.good_img);
            good_count = (TextView)view.findViewById(R.id.good_count);
            publish_content = (TextView)view.findViewById(R.id.publish_content);

            recall_comment_container = (LinearLayout)view.findViewById(R.id.recall_comment_container);
            re_publisher_name = (TextView)view.findViewById(R.id.re_publisher_name);
            re_publish_time = (TextView)view.findViewById(R.id.re_publish_time);
            re_good_count = (TextView)view.findViewById(R.id.re_good_count);
            re_publish_content = (TextView)view.findViewById(R.id.re_publish_content);
            re_good_img = (ImageView)view.findViewById(R.id.re_good_img);

        }
    }

}
