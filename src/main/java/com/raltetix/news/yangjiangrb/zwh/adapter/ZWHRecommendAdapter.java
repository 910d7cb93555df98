/*
 * Binds a list of ZWHTJBean entries to rows that each show a name, a 40dp icon and a subscribe
 * button, and lets a logged-in user subscribe from the row. Whether a row shows as subscribed is
 * read at bind time from the locally stored list through ZWHSubscribeUtil.ZWHSubscribestatus. A
 * successful server subscribe call restyles the button in place and adds the code to that local
 * list through ZWHSubscribeUtil.addZWHSubscribe. Without a token, tapping subscribe opens the
 * login screen instead, and tapping elsewhere on a row opens ZWHDetailActivity with the item's
 * code as the "code" extra.
 */
package com.raltetix.news.yangjiangrb.zwh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHTJBean;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ZWHRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list is kept by reference, so getItemCount and binding see whatever it holds
     * when RecyclerView asks.
     */
    private List<ZWHTJBean> list;
    private onRecyclerViewItemClickListener itemClickListener = null;

    public ZWHRecommendAdapter(Context context, List<ZWHTJBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public class ViewHolderOne extends RecyclerView.ViewHolder {
        public ImageView zwh_img;
        public TextView zwh_name;
        public TextView zwh_bt;

        public ViewHolderOne(View itemView) {
            super(itemView);
            zwh_img = (ImageView) itemView.findViewById(R.id.zwh_img);
            zwh_name = (TextView) itemView.findViewById(R.id.zwh_name);
            zwh_bt = (TextView) itemView.findViewById(R.id.zwh_bt);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // There is a single view type, so every holder created by onCreateViewHolder is a
        // ViewHolderOne and this cast holds.
        final ViewHolderOne holderOne = (ViewHolderOne) viewHolder;
        final ZWHTJBean bean = list.get(i);
        holderOne.zwh_name.setText(bean.getName());
        // The button state comes from the local subscription store rather than from the bean, so a
        // rebound row reflects subscriptions recorded from any screen.
        if (ZWHSubscribeUtil.ZWHSubscribestatus(context, bean.getCode())) {
            holderOne.zwh_bt.setText("已订阅");
            holderOne.zwh_bt.setClickable(false);
            holderOne.zwh_bt.setTextColor(Color.parseColor("#999999"));
            holderOne.zwh_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg2);
        } else {
            holderOne.zwh_bt.setText("+ 订阅");
            holderOne.zwh_bt.setTextColor(Color.parseColor("#2a9ef5"));
            holderOne.zwh_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg);
            holderOne.zwh_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null or empty token means no logged-in user, so no request is sent and the
                    // login screen opens instead.
                    if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Status "1" is the only value this adapter sends; the button view is
                        // passed so the response callback can restyle this row.
                        addCancleSub(bean.getCode(), "1", holderOne.zwh_bt);
                    }
                }
            });
        }
        // Converts 40dp to pixels for the current screen, e.g. density 3.0 gives 120 px, used as
        // the Glide decode size.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, context.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, context.getResources().getDisplayMetrics());
        String StatUrl = UrlUtil.getStaticUrl(context);
        // A relative icon path goes through checkSeparator before it is appended to the static
        // base URL; a null icon stays null.
        String staticUrl = bean.getIcon() == null ? null : StringUrlUtil.checkSeparator(bean.getIcon());
        // An icon that starts with "http" is loaded as given. Any other non-null icon is treated as
        // a path and appended to the static base URL.
        if (bean.getIcon() != null && bean.getIcon().startsWith("http")) {
            // RGB_565 decoding and the 40dp override keep the bitmap small; one drawable serves as
            // both placeholder and error image.
            GlideApp.with(context)
                    .load(bean.getIcon())
                    .centerCrop()
                    .apply(new RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .encodeQuality(100)
                            .override(width, height))
                    .placeholder(R.mipmap.zwh_default)//默认显示
                    .error(R.mipmap.zwh_default)//加载失败显示
                    .into(holderOne.zwh_img);
        } else {
            // A null icon gives Glide a null model rather than the bare base URL.
            GlideApp.with(context).load(staticUrl == null ? null : StatUrl + staticUrl)
                    .centerCrop()
                    .apply(new RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .encodeQuality(100)
                            .override(width, height))
                    .placeholder(R.mipmap.zwh_default)//默认显示
                    .error(R.mipmap.zwh_default)//加载失败显示
                    .into(holderOne.zwh_img);
        }
        // Set on every bind so the click uses the bean now shown by this recycled holder.
        holderOne.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ZWHDetailActivity.class);
                intent.putExtra("code", bean.getCode());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_zwh_tuijian_element, viewGroup, false);
        ViewHolderOne viewHolder = new ViewHolderOne(view);
        return viewHolder;
    }

    /**
     * Builds the request from the stored token, the subject code and the status string, then hands
     * the response to the listener below.
     */
    private void addCancleSub(final String subject_code, String status, final TextView zwhBT) {
        ZWHAddCancelSubscriptionModel addCancelSubscriptionModel = new ZWHAddCancelSubscriptionModel();
        addCancelSubscriptionModel.token = BaseApp.getToken();
        addCancelSubscriptionModel.subject_code = subject_code;
        addCancelSubscriptionModel.status = status;
        Commrequest.addSubscription(context, addCancelSubscriptionModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String Msg) {
                // A failure only shows a toast; the button is left as it was, so the user can tap
                // again.
                ToastUtils.showShort(context, "订阅失败");
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int i) {
                // The row changes only when the status code is 200 and the object's text is "1";
                // any other answer leaves the button unchanged and shows no message.
                if (i == 200) {
                    if (baseJsonBean.object.toString().equals("1")) {
                        ToastUtils.showShort(context, "订阅成功");
                        zwhBT.setText("已订阅");
                        zwhBT.setClickable(false);
                        zwhBT.setTextColor(Color.parseColor("#999999"));
                        zwhBT.setBackgroundResource(R.drawable.zwhtj_tag_bg2);
                        // Recording the code locally keeps the row showing 已订阅 after it is
                        // rebound, since binding reads the local list.
                        ZWHSubscribeUtil.addZWHSubscribe(context, subject_code);
                    }
                }
            }
        });
    }

}
