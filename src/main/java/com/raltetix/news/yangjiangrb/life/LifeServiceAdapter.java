/*
 * Shows a RecyclerView list of service entries, each with a 40 dp icon and a name. When a row is
 * tapped and the network is available, it opens the entry's link in WebServiceActivity. Icons with
 * a relative path are joined to the resource static base before Glide loads them. A caller can
 * register an onRecyclerViewItemClickListener. If one is set before a row is bound, it replaces
 * the built-in web-opening click for that row, because both listeners go on the same item view and
 * the later one wins.
 */
package com.raltetix.news.yangjiangrb.life;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.activity.WebServiceActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.entrys.ServeBean;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;

import java.util.List;

public class LifeServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ServeBean> list;
    /**
     * This overwrites the item view's click listener. The position i is fixed at bind time, and
     * the listener field is read only when the click happens.
     */
    private void setOnItemClick(final RecyclerView.ViewHolder holder, final int i) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view,i);
            }
        });
    }
    public LifeServiceAdapter(Context context, List<ServeBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds only ViewHolderOne.
        final ViewHolderOne viewHolderOne=(ViewHolderOne)holder;
        final ServeBean bean=list.get(position);
        viewHolderOne.service_name.setText(bean.name);
        String logoUrl;
        // bean.icon must be non-null, since startsWith is called on it. An "http" prefix marks an
        // absolute URL.
        if(bean.icon.startsWith("http")){
            logoUrl=bean.icon;
        }else{
            logoUrl=UrlUtil.getResStaticUrl(context)+ StringUrlUtil.checkSeparator(bean.icon);
        }
        // 40 dp becomes whole pixels, for example 110 px at density 2.75. Glide loads the icon at
        // that size.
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
        // Default action: with no network a no_net toast appears and nothing opens; otherwise the
        // entry's link and name are passed to openWebWindowByContent.
        viewHolderOne.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetWorkUtil.isNetworkAvailable(context)) {
                    ToastUtils.showShort(context,context.getResources().getString(R.string.no_net));
                    return;
                }
                WebServiceActivity.openWebWindowByContent(context,bean.link, bean.name);
            }
        });
        // This runs after the default listener is set, so a registered listener replaces it. Rows
        // bound before registration keep the default until they are bound again.
        if(onItemClickListener!=null){
            setOnItemClick(holder,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.life_service_item1,parent,false);
        return new LifeServiceAdapter.ViewHolderOne(view);
    }

    public class ViewHolderOne extends RecyclerView.ViewHolder  {
        public ImageView zwh_img;
        public TextView service_name;
        public TextView zwh_bt;
        public ViewHolderOne(View itemView) {
            super(itemView);
            zwh_img=(ImageView)itemView.findViewById(R.id.zwh_img);
            service_name=(TextView)itemView.findViewById(R.id.service_name);
            zwh_bt=(TextView)itemView.findViewById(R.id.zwh_bt);
        }

    }

    /**
     * Null until setOnItemClickListener is called. Each bind checks it to decide which click
     * behavior the row gets.
     */
    private onRecyclerViewItemClickListener onItemClickListener = null;

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, int i);
    }

    /**
     * The listener takes effect only for rows bound after this call.
     */
    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        onItemClickListener = listener;
    }

}
