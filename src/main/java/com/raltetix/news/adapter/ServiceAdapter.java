/*
 * Binds a flat list of BaseServeBean items to a RecyclerView as two row kinds chosen by each
 * item's type field: 0 gives a title row showing the item's key, and 1 gives a content row of four
 * fixed tile slots filled from a SingleBlockService list. getItemViewType passes the type to
 * onCreateViewHolder, which inflates the matching layout. onBindViewHolder then picks the bind
 * path by holder class. Each tile loads its icon through GlideUtils, and tapping the icon opens
 * WebServiceActivity with the tile's link and name.
 */
package com.raltetix.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.WebServiceActivity;
import com.raltetix.news.entrys.BaseServeBean;
import com.raltetix.news.entrys.ServeBean;
import com.raltetix.news.entrys.SingleBlockService;
import com.raltetix.news.https.GlideUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;

import java.util.List;

public class ServiceAdapter extends RecyclerAdapter<BaseServeBean> {

    public ServiceAdapter(Context context) {
        super(context);
    }
    @Override
    public int getItemViewType(int position) {
        // The raw type value is used as the view type, so only 0 and 1 have a holder; any other
        // value reaches the default branch of onCreateViewHolder.
        return data.get(position).type;
    }
    public class ViewHolderTitle extends RecyclerView.ViewHolder {
        TextView tvServeTitle;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            tvServeTitle = (TextView) itemView.findViewById(R.id.tv_serve_title);
        }


    }

    public class ViewHolderContent extends RecyclerView.ViewHolder {

        ImageView ivOne;
        TextView tvOne;
        LinearLayout llOne;

        ImageView ivTwo;
        TextView tvTwo;
        LinearLayout llTwo;

        ImageView ivThree;
        TextView tvThree;
        LinearLayout llThree;


        ImageView ivFour;
        TextView tvFour;
        LinearLayout llFour;


        public ViewHolderContent(View itemView) {
            super(itemView);
            ivOne = (ImageView) itemView.findViewById(R.id.iv_one);
            tvOne = (TextView) itemView.findViewById(R.id.tv_one);
            llOne = (LinearLayout) itemView.findViewById(R.id.ll_one);


            ivTwo = (ImageView) itemView.findViewById(R.id.iv_two);
            tvTwo = (TextView) itemView.findViewById(R.id.tv_two);
            llTwo = (LinearLayout) itemView.findViewById(R.id.ll_two);

            ivThree = (ImageView) itemView.findViewById(R.id.iv_three);
            tvThree = (TextView) itemView.findViewById(R.id.tv_three);
            llThree = (LinearLayout) itemView.findViewById(R.id.ll_three);

            ivFour = (ImageView) itemView.findViewById(R.id.iv_four);
            tvFour = (TextView) itemView.findViewById(R.id.tv_four);
            llFour = (LinearLayout) itemView.findViewById(R.id.ll_four);
        }

        /**
         * Fills one tile slot or hides it. A null bean sets the slot INVISIBLE, which keeps its
         * space so the other tiles stay where they are. Every bind resets all four slots, so a
         * recycled row never shows tiles left over from its earlier item.
         */
        private void showMessage(TextView tv, ImageView iv, LinearLayout ll, final ServeBean bean) {
            if (bean != null) {
                ll.setVisibility(View.VISIBLE);
                tv.setText(bean.name);
                // Relative icon path: the static base URL plus the icon path passed through
                // checkSeparator. This is built even when the icon turns out to be absolute and
                // the value goes unused.
                String serveUrl = UrlUtil.getStaticUrl(context) +
                        StringUrlUtil.checkSeparator(bean.icon);
                // bean.icon must be non-null here. An icon starting with "http", which also
                // matches "https", is loaded as it is; any other value uses serveUrl. Both calls
                // pass mybaoliao_default to GlideUtils.
                if(bean.icon.startsWith("http")){
                    GlideUtils.loadImage(context,bean.icon,iv,R.mipmap.mybaoliao_default);
                }else {
                    GlideUtils.loadImage(context,serveUrl,iv,R.mipmap.mybaoliao_default);
                }
                // Only the icon is clickable, not the whole slot. Each bind sets a new listener in
                // place of the old one, so a recycled view opens the current bean's link.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            WebServiceActivity.openWebWindowByContent(context, bean.link, bean.name);
                    }
                });
            } else {
                ll.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Maps list positions 0 to 3 onto the four slots, and the list must be non-null. With two
         * items, slots one and two show them and slots three and four are hidden; items past the
         * fourth are never shown.
         */
        public void setServeBean(SingleBlockService serveBean) {
            List<ServeBean> list = serveBean.list;
            int itemSize = list.size();
            showMessage(tvOne, ivOne, llOne, itemSize > 0 ? list.get(0) : null);
            showMessage(tvTwo, ivTwo, llTwo, itemSize > 1 ? list.get(1) : null);
            showMessage(tvThree, ivThree, llThree, itemSize > 2 ? list.get(2) : null);
            showMessage(tvFour, ivFour, llFour, itemSize > 3 ? list.get(3) : null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderTitle) {
            ViewHolderTitle item = (ViewHolderTitle) holder;
            BaseServeBean serveBean = data.get(position);
            item.tvServeTitle.setText(serveBean.key);
        } else if (holder instanceof ViewHolderContent) {
            // Every type-1 item must be a SingleBlockService; any other BaseServeBean here throws
            // ClassCastException.
            SingleBlockService item = (SingleBlockService) data.get(position);
            ((ViewHolderContent) holder).setServeBean(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View view1 = mLayoutInflater.inflate(R.layout.item_serve_0, parent, false);
                ViewHolderTitle title = new ViewHolderTitle(view1);
                return title;
            case 1:
                View view2 = mLayoutInflater.inflate(R.layout.item_serve_1, parent, false);
                ViewHolderContent item = new ViewHolderContent(view2);
                return item;
            // Unknown view types fall through to return null, so data must hold only types 0 and
            // 1.
            default:
                break;
        }

        return null;

    }
}
