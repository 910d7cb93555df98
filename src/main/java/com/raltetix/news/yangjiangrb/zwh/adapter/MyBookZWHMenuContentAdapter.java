/*
 * Backs a list view of subject entries, filling each row with a name, a description and a 48 dp
 * icon, and opening the detail screen when a row is tapped. getView inflates a row only when no
 * recycled view is offered and caches its child views in a ViewHolder kept as the view's tag, so
 * later binds only set data. Icons that already start with http load directly; any other icon is
 * treated as a path on the static base URL from UrlUtil. The subscribe control in each row is
 * hidden, so rows here only navigate. setList swaps the backing list without notifying the view,
 * so callers must call notifyDataSetChanged themselves.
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

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubjectIndexBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅菜单内容适配器
 */
public class MyBookZWHMenuContentAdapter extends BaseAdapter{

    /**
     * Backing rows. When this is null getCount reports zero, but getItem and getView index it
     * directly, so they need a non-null list.
     */
    private List<ZWHSubjectIndexBean> list;
    /**
     * Used for inflation, image loading, the network check and starting the detail activity.
     */
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> subList;

    public MyBookZWHMenuContentAdapter(Context context, List<ZWHSubjectIndexBean> list) {
        subList = new ArrayList<>();
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
                    view.setTextColor(Color.parseColor("#999999"));
                    view.setBackgroundResource(R.drawable.zwhtj_tag_bg2);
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
        // Row ids are plain positions, so an id changes whenever the list is reordered or
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        // A new row is inflated only when convertView is null. A recycled row already carries its
        // ViewHolder in its tag, which avoids repeating the findViewById lookups.
        if (convertView == (View)null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.zwh_menu_content_item, parent, false);
            viewHolder.zwh_image = (ImageView)view.findViewById(R.id.zwh_image);
            viewHolder.zwh_name = (TextView)view.findViewById(R.id.zwh_name);
            viewHolder.zwh_desc = (TextView)view.findViewById(R.id.zwh_desc);
            viewHolder.subscribe_bt = (TextView)view.findViewById(R.id.subscribe_bt);
            // The else branch finds the holder again through this tag when the row is reused;
            // without it getTag would return null.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        // Final so the click listener below captures the bean for this position. A new listener is
        // set on every bind, so a recycled row never opens its previous entry.
        final ZWHSubjectIndexBean zwhMenuContentBean = list.get(position);
        viewHolder.zwh_name.setText(zwhMenuContentBean.name);
        viewHolder.zwh_desc.setText(zwhMenuContentBean.description);
        String imgUrl = UrlUtil.getStaticUrl(context);
        String iconUrl = StringUrlUtil.checkSeparator(zwhMenuContentBean.icon);
        // 48 dp converted to pixels for the current screen density; for example, a density of 3.0
        // gives 144 px. The int cast truncates any fraction.
        int fixWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        int fixHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        // The icon must be non-null here. A value starting with http is used as it is; any other
        // value is appended to the static base URL after StringUrlUtil normalizes its separator.
        if(zwhMenuContentBean.icon.startsWith("http")){
            // Glide shows the default image while loading and on failure, and decodes at the fixed
            // pixel size with center cropping.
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

        // The shared row layout contains a subscribe control, and this list hides it.
        viewHolder.subscribe_bt.setVisibility(View.GONE);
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
     * Replaces only the list reference, so later changes to the caller's list show up here; no
     * refresh is triggered.
     */
    public void setList(List<ZWHSubjectIndexBean> list) {
        this.list = list;
    }
}
