/*
 * Binds ZWHListBean entries into fixed-width tiles, each with a name and a round icon. Every tile
 * is one fifth of the usable screen width. The name's font size shrinks as the name gets longer,
 * and names of more than four characters are cut to four. Tapping a tile opens one of two
 * activities, chosen by the isJuZhen flag passed to the three-argument constructor. addCancleSub
 * sends a subscription request and, on a confirmed success, restyles the button it was given as
 * subscribed and records the code locally.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

import android.app.Activity;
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

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.WindowUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.zwh.activity.SearchMoreZWHActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHListBean;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class JuZhenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ZWHListBean> list;
    private Context context;
    private onRecyclerViewItemClickListener itemClickListener = null;
    /**
     * Stays false when the two-argument constructor is used, so taps then open the detail screen.
     */
    private boolean isJuZhen;

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, String result);
    }

    public JuZhenAdapter(Context context, List<ZWHListBean> list) {
        this.context = context;
        this.list = list;
    }
    public JuZhenAdapter(Context context, List<ZWHListBean> list,boolean isJuZhen) {
        this.context = context;
        this.list = list;
        this.isJuZhen =isJuZhen;
    }
    /**
     * The request carries the app token, the subject code and the status string exactly as given.
     * A network failure only shows a toast and leaves the button as it was.
     */
    private void addCancleSub(final String subject_code, final String status, final TextView zwhBT) {
        ZWHAddCancelSubscriptionModel model = new ZWHAddCancelSubscriptionModel();
        model.token = BaseApp.getToken();
        model.subject_code = subject_code;
        model.status = status;
        Commrequest.addSubscription( context, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errorMessage) {
                ToastUtils.showShort(context, "订阅失败");
            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
                // The button changes only when id is 200 and the response object's text is "1";
                // any other reply does nothing and shows no message.
                if (id == 200) {
                    if (response.object.toString().equals( "1" )){
                        ToastUtils.showShort( context, "订阅成功" );
                        zwhBT.setText( "已订阅" );
                        zwhBT.setClickable( false );
                        zwhBT.setTextColor( Color.parseColor( "#999999" ) );
                        zwhBT.setBackgroundResource( R.drawable.zwhtj_tag_bg2 );
                        ZWHSubscribeUtil.addZWHSubscribe( context,subject_code );

                    }

                }
            }
        } );
    }


    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read directly.
        return list.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderOne holder1 = (ViewHolderOne) holder;
        final ZWHListBean bean = list.get(position);
        holder1.zwh_name.setText(bean.getName());
        // The original layout size, stored in pixels, is restored first because a recycled holder
        // may still carry 13 or 10 from a longer name. Names of up to two characters keep that
        // restored size.
        holder1.zwh_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder1.nameTextSize);
        // A three-character name gets 13sp, a four-character name 10sp, and a six-character name
        // 10sp with only its first four characters shown; the plain setTextSize calls use sp,
        // unlike the pixel reset above.
        if (bean.getName() != null && bean.getName().length() > 2) {
            if (bean.getName().length() == 3) {
                holder1.zwh_name.setTextSize(13);
            }else if (bean.getName().length()==4){
                holder1.zwh_name.setTextSize(10);
            }else if (bean.getName().length()>4){
                holder1.zwh_name.setTextSize(10);
                holder1.zwh_name.setText(bean.getName().substring(0,4));
            }
        }
        float wradis = 40;
        float hadis = 40;
        // 40dp is converted to pixels for both sides, for example 120 by 120 at density 3.0, so
        // Glide decodes the icon at tile size rather than at full resolution.
        int radius = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP,wradis,context.getResources().getDisplayMetrics() );
        int radius1 = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP,hadis,context.getResources().getDisplayMetrics() );
        String path= UrlUtil.getStaticUrl(context);
        if (bean.getIcon() != null) {
            String urlPic="";
            urlPic=StringUrlUtil.checkSeparator( bean.getIcon() );
            // Icons starting with "http" are loaded as they are; any other icon is treated as
            // relative, separator-checked and prefixed with the static base URL.
            if (bean.getIcon().startsWith( "http" )){
                // RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves
                // the bitmap memory for each icon.
                GlideApp.with(context).load(bean.getIcon()).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(radius, radius1)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(holder1.zwh_img);
            }else {
                GlideApp.with(context).load(path + urlPic).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(radius, radius1)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(holder1.zwh_img);
            }

        } else {
            // Clearing stops a recycled holder from showing, or later receiving, the previous
            // bean's icon when this bean has none.
            GlideApp.with(context).clear(holder1.zwh_img);
        }

        holder1.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives both code and title, while the detail screen receives
                // only the code.
                if (isJuZhen){
                    Intent intent=new Intent( context, SearchMoreZWHActivity.class );
                    intent.putExtra( "code",bean.getCode() );
                    intent.putExtra( "title" ,bean.getName() );
                    context.startActivity(intent);
                }
                else {
                    Intent intent=new Intent( context, ZWHDetailActivity.class );
                    intent.putExtra( "code",bean.getCode() );
                    context.startActivity(intent);
                }
            }
        } );
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate( R.layout.public_19tiem1, parent, false);
        ViewHolderOne holder = new ViewHolderOne(view);
        return holder;
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public class ViewHolderOne extends RecyclerView.ViewHolder {
        public TextView zwh_name;
        public ImageView zwh_img;
        private final float nameTextSize;

        public ViewHolderOne(View itemView) {
            super( itemView );
            zwh_img=itemView.findViewById( R.id.zwh_img );
            zwh_name=itemView.findViewById( R.id.zwh_name);
            // Read once per holder, in pixels, so that bind can restore the layout's own size with
            // COMPLEX_UNIT_PX.
            nameTextSize = zwh_name.getTextSize();
            Activity activity = WindowUtil.findActivity( context );
            int screenWidth = WindowUtil.getInstance().getScreenWidthDP( activity );
            screenWidth = screenWidth - 20;
            float density = WindowUtil.getInstance().getScreenDensity( activity );
            // The division is integer arithmetic before scaling: a 360dp screen gives 340 / 5 =
            // 68, then 68 × 3.0 density = 204 px. The value named height is applied as the tile's
            // width.
            int height = (int) (screenWidth / 5 * density);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // The view was inflated against its parent, so it already has layout params to change.
            params.width = height;
            itemView.setLayoutParams( params );
        }
    }
}
