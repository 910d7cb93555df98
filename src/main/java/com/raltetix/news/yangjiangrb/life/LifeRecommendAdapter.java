/*
 * Shows a RecyclerView list of recommended subjects, each row with a logo, a name and a subscribe
 * button, and lets a logged-in user subscribe from the row. Binding reads the locally stored
 * subscription state through ZWHSubscribeUtil to choose the button's look. A successful subscribe
 * request writes the code back there, so later binds agree. The button's tag holds the row's
 * subject code, which the async response compares so a recycled row is not marked with another
 * subject's result. Tapping the row itself opens LifeSubjectActivity with the subject's code and
 * name.
 */
package com.raltetix.news.yangjiangrb.life;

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
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHTJBean;

import java.util.List;

public class LifeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context context;
    private List<ZWHTJBean> list;

    /**
     * Sends a subscribe request with the given status. Success needs code 200 and an object of
     * "1". Any other response changes nothing and shows no message. On success the button is
     * locked if it is still bound to that code, and the code is recorded locally, so later binds
     * show the row as subscribed.
     */
    private void addCancleSub(final String subject_code, String operation, final TextView zwhBT){
        ZWHAddCancelSubscriptionModel submodel=new ZWHAddCancelSubscriptionModel();
        // The token is read at request time; the click handler has already sent users without one
        // to the login screen.
        submodel.token=BaseApp.getToken();
        submodel.subject_code=subject_code;
        submodel.status=operation;
        Commrequest.addSubscription(context, submodel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean jsonBean, String message) {
                // On failure the button stays clickable, so the user can tap again.
                ToastUtils.showShort(context,"订阅失败");
            }
            @Override
            public void onResponse(BaseJsonBean jsonBean, int code) {
                if(code==200&&jsonBean.object.toString().equals("1")){
                    ToastUtils.showShort(context,"订阅成功");
                    // The holder may have been rebound to another row while the request was
                    // pending, which is why the tag is checked. A row locked here gets grey text,
                    // while a bind of an already subscribed row keeps the blue color.
                    if(subject_code.equals(zwhBT.getTag())){
                    zwhBT.setText("已订阅");
                    zwhBT.setClickable(false);
                    zwhBT.setTextColor(Color.parseColor("#999999"));
                    zwhBT.setBackgroundResource(R.drawable.zwhtj_tag_bg2);
                    }
                    // This runs outside the tag check, so the code is stored even when the button
                    // now shows a different row.
                    ZWHSubscribeUtil.addZWHSubscribe(context,subject_code);
                }
            }
        });
    }
    /**
     * The list is stored as given, not copied. The caller must notify the adapter after changing
     * it.
     */
    public LifeRecommendAdapter(Context context, List<ZWHTJBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only ViewHolderOne.
        final ViewHolderOne viewHolderOne=(ViewHolderOne)holder;
        final ZWHTJBean bean=list.get(position);
        viewHolderOne.zwh_name.setText(bean.getName());
        // The tag is reset on every bind, so a recycled button always carries the current row's
        // code before any pending response compares against it.
        viewHolderOne.zwh_bt.setTag(bean.getCode());
        String logoUrl;

        if(ZWHSubscribeUtil.ZWHSubscribestatus(context,bean.getCode())){
            viewHolderOne.zwh_bt.setText("已订阅");
            viewHolderOne.zwh_bt.setClickable(false);
            viewHolderOne.zwh_bt.setTextColor(Color.parseColor("#2a9ef5"));
            viewHolderOne.zwh_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg2);
        }else {
            // setOnClickListener also makes the view clickable again, which undoes the lock left
            // by a recycled subscribed row.
            viewHolderOne.zwh_bt.setText("+ 订阅");
            viewHolderOne.zwh_bt.setTextColor(Color.parseColor("#2a9ef5"));
            viewHolderOne.zwh_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg);
            viewHolderOne.zwh_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String token= BaseApp.getToken();
                    // A null or empty token opens the login screen instead of subscribing; the tap
                    // is not replayed after login.
                    if (token== null||token.equals("")) {
                        Intent intent=new Intent(context, UserLoginActivity.class);
                        context.startActivity(intent);
                    }else{
                        final String subject_code=bean.getCode();
                        // Status "1" is the only operation this adapter sends.
                        addCancleSub(subject_code,"1",viewHolderOne.zwh_bt);
                    }
                }
            });
        }
        // The icon must be non-null, since startsWith is called on it. An "http" value is
        // absolute; anything else is joined to the resource static base.
        if(bean.getIcon().startsWith("http")){
            logoUrl=bean.getIcon();
        }else{
            logoUrl=UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(bean.getIcon());
        }
        // 40 dp is converted to pixels and truncated, for example 120 px at density 3. Glide
        // decodes the logo at that size.
        int logoWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        int logoHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        GlideApp
                .with(context)
                .load(logoUrl)
                .placeholder(R.mipmap.zwh_default)
                .error(R.mipmap.zwh_default)
                .override(logoWidth, logoHeight)
                .centerCrop()
                .into(viewHolderOne.zwh_img);
        // The row listener is replaced on every bind, so it always opens the subject at the
        // current position. Taps on the button are handled by the button itself.
        viewHolderOne.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent zwhsubjectintent=new Intent(context, LifeSubjectActivity.class);
                zwhsubjectintent.putExtra("code",bean.getCode());
                zwhsubjectintent.putExtra("name",bean.getName());
                context.startActivity(zwhsubjectintent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_zwh_tuijian_element,parent,false);
        return new ViewHolderOne(view);
    }

    public class ViewHolderOne extends RecyclerView.ViewHolder  {
        public ImageView zwh_img;
        public TextView zwh_name;
        public TextView zwh_bt;
        public ViewHolderOne(View itemView) {
            super(itemView);
            zwh_img=(ImageView)itemView.findViewById(R.id.zwh_img);
            zwh_name=(TextView)itemView.findViewById(R.id.zwh_name);
            zwh_bt=(TextView)itemView.findViewById(R.id.zwh_bt);
        }

    }

    private onRecyclerViewItemClickListener itemClickListener = null;

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, String ident);
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

}
