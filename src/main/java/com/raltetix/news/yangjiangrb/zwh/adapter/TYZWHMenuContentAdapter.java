/*
 * Backs a list of subject entries that shows a name, a description and a 48 dp icon and opens the
 * detail screen on a row tap, and also offers a subscribe button. Each time a row is bound,
 * ZWHSubscribeUtil decides whether it shows as subscribed. Tapping subscribe sends a request
 * through Commrequest when the user is logged in; otherwise it opens the login screen. A
 * successful reply restyles the button if it still shows the same subject, records the
 * subscription locally, broadcasts a refresh action and rebinds the list.
 */
package com.raltetix.news.yangjiangrb.zwh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubjectIndexBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单内容适配器
 */
public class TYZWHMenuContentAdapter extends BaseAdapter{

    private List<ZWHSubjectIndexBean> list;
    /**
     * Used for inflation, image loading, the request, the broadcast and starting activities.
     */
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> subList;

    public TYZWHMenuContentAdapter(Context context, List<ZWHSubjectIndexBean> list) {
        subList = new ArrayList<>();
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 添加专委会订阅或者取消订阅
     * @param subject_code
     * @param status
     */
    private void addCancleSub(final String subject_code, String status, final TextView zwhBT) {
        final ZWHAddCancelSubscriptionModel model = new ZWHAddCancelSubscriptionModel();
        // The request carries the current session token from BaseApp.
        model.token = BaseApp.getToken();
        model.subject_code = subject_code;
        model.status = status;
        Commrequest.addSubscription(context, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {
                // Any failure shows the same toast and leaves the button unchanged, so the user
                // can tap again.
                ToastUtils.showShort(context, "订阅失败");
            }
            @Override
            public void onResponse(BaseJsonBean result, int statusCode) {
                // The button changes only when the status is 200 and the result object reads "1". Any
                // other reply changes nothing and shows nothing.
                if (statusCode == 200) {
                    if (result.object.toString().equals("1")) {
                        ToastUtils.showShort(context, "订阅成功");
                        // While the request was pending, the row may have been recycled for
                        // another subject. The tag set in getView holds the code the button now
                        // shows, so only a matching button is restyled. For example, if the button
                        // was rebound to code B while A was being subscribed, its tag reads B and
                        // it keeps B's look.
                        if (subject_code.equals(zwhBT.getTag())) {
                            zwhBT.setText("已订阅");
                            zwhBT.setClickable(false);
                            zwhBT.setTextColor(Color.parseColor("#ffffff"));
                            zwhBT.setBackgroundResource(R.drawable.zwhtj_tag_bg3);
                        }
                        // Recording the code locally is what makes getView show this subject as
                        // subscribed on later binds; notifyDataSetChanged then rebinds every
                        // visible row from that store.
                        ZWHSubscribeUtil.addZWHSubscribe(context, subject_code);
                        sendZWHStatuBroadcast();
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void sendZWHStatuBroadcast() {
        // Sent as a plain broadcast with no extras, so a receiver learns only that subscription
        // state changed.
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        context.sendBroadcast(intent);
    }

    /**
     * 设置订阅状态
     * @param code
     * @param view
     */
    private void setSubscriptionStatus(String code, TextView view) {
        if (subList.size() > 0) {
            for (int i = 0; i < subList.size(); i++){
                if (code.equals(subList.get(i))) {
                    view.setText("+ 订阅");
                    view.setTextColor(Color.parseColor("#cd020a"));
                    view.setBackgroundResource(R.drawable.zwhtj_tag_bg);
                } else {
                    view.setText("已经订阅");
                    view.setClickable(false);
                    view.setTextColor(Color.parseColor("#ffffff"));
                    view.setBackgroundResource(R.drawable.zwhtj_tag_bg3);
                }
            }
        } else {
            view.setText("+ 订阅");
            view.setTextColor(Color.parseColor("#cd020a"));
            view.setBackgroundResource(R.drawable.zwhtj_tag_bg);
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        if (convertView == (View)null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.zwh_menu_content_item, parent, false);
            viewHolder.zwh_image = (ImageView)view.findViewById(R.id.zwh_image);
            viewHolder.zwh_name = (TextView)view.findViewById(R.id.zwh_name);
            viewHolder.zwh_desc = (TextView)view.findViewById(R.id.zwh_desc);
            viewHolder.subscribe_bt = (TextView)view.findViewById(R.id.subscribe_bt);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        final ZWHSubjectIndexBean zwhMenuContentBean = list.get(position);
        // Tagging the button with the subject code lets the request callback check whether this
        // button still shows that subject.
        viewHolder.subscribe_bt.setTag(zwhMenuContentBean.code);
        viewHolder.zwh_name.setText(zwhMenuContentBean.name);
        viewHolder.zwh_desc.setText(zwhMenuContentBean.description);
        // The icon must be non-null. A value starting with http is loaded directly; any other
        // value is joined to the static base URL after its separator is normalized.
        String imgUrl = UrlUtil.getStaticUrl(context);
        String iconUrl = StringUrlUtil.checkSeparator(zwhMenuContentBean.icon);
        // 48 dp converted to pixels; at a density of 2.0 this gives 96 px.
        int fixWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        int fixHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        if(zwhMenuContentBean.icon.startsWith("http")){
            GlideApp.with(context).load(zwhMenuContentBean.icon)
                    .placeholder(R.mipmap.zwh_default)
                    .error(R.mipmap.zwh_default)
                    .centerCrop().override(fixWidth,fixHeight).into(viewHolder.zwh_image);
        }else{
            GlideApp.with(context).load(imgUrl + iconUrl)
                    .placeholder(R.mipmap.zwh_default)
                    .error(R.mipmap.zwh_default)
                    .centerCrop().override(fixWidth,fixHeight).into(viewHolder.zwh_image);
        }

        // Subscription state is read from ZWHSubscribeUtil on every bind rather than kept in this
        // adapter.
        if (ZWHSubscribeUtil.ZWHSubscribestatus(context, zwhMenuContentBean.code)) {
            viewHolder.subscribe_bt.setText("已订阅");
            // Stops taps on a button that already shows as subscribed.
            viewHolder.subscribe_bt.setClickable(false);
            viewHolder.subscribe_bt.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.subscribe_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg3);
        } else {
            viewHolder.subscribe_bt.setText("+ 订阅");
            viewHolder.subscribe_bt.setTextColor(Color.parseColor("#2a9ef5"));
            viewHolder.subscribe_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg);

            // Copied into a final local so the anonymous listener can reference the holder.
            final ViewHolder finalViewHolder = viewHolder;
            // Setting a listener also makes the view clickable again, undoing a
            // setClickable(false) left on this recycled view by a subscribed row.
            viewHolder.subscribe_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a logged-in user sends a request. Anyone else is sent to the login
                    // screen, and the button stays as it was.
                    if (BaseApp.isLogin()) {
                        addCancleSub(zwhMenuContentBean.code, "1", finalViewHolder.subscribe_bt);
                    } else {
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap only shows a short toast and no screen opens.
                if (!NetWorkUtil.isNetworkAvailable(context)){
                    ToastUtils.showShort(context,context.getResources().getString(R.string.no_net));
                    return;
                }
                Intent intent = new Intent(context, ZWHDetailActivity.class);
                intent.putExtra("code", zwhMenuContentBean.code);
                // The detail screen receives the subject code and a fixed origin marker of search.
                intent.putExtra("from", "search");
                context.startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder{
        ImageView zwh_image;
        TextView zwh_name;
        TextView zwh_desc;
        TextView subscribe_bt;
    }

    /**
     * Replaces only the list reference and triggers no refresh; callers must notify the view
     * themselves.
     */
    public void setList(List<ZWHSubjectIndexBean> list) {
        this.list = list;
    }
}
