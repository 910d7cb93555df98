/*
 * Binds a list of ZhiBoBean items into a RecyclerView, using one of four item layouts picked from
 * each item's videoType string code. getItemViewType maps the code to a TYPE_ constant,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills in the
 * title, a state icon for that type and a 16:9 cover image loaded through Glide. Every bind also
 * attaches click and long-click handlers. These report the bound position to the single listener
 * set through setOnItemClickListener. The data list, context and listener are fields shared by all
 * of these calls.
 */
package com.raltetix.news.yangjiangrb.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Adapter for the video/live list; the view type is taken from {@link ZhiBoBean#videoType}.
 */
public class VideoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; by value they match the videoType strings "0" to "3".
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_ZERO = 0;

    /**
     * Kept by reference exactly as passed to the constructor, so it is the caller's list; it must
     * be non-null, since getItemCount calls size on it.
     */
    private List<ZhiBoBean> mData;
    private Context context;
    /**
     * Must be set before any item is clicked or long-pressed, because both handlers call it
     * without a null check.
     */
    private OnItemClickListener onItemClickListener;

    public VideoRecycleAdapter(Context context, List<ZhiBoBean> data) {
        this.mData = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // videoType must be non-null, since equals is called on it. A code outside "0" to "3",
        // such as "5" or "", falls back to TYPE_ONE, so only the four defined types ever reach
        // onCreateViewHolder.
        String videoType = mData.get(position).videoType;
        if (videoType.equals("0")) {
            return TYPE_ZERO;
        } else if (videoType.equals("1")) {
            return TYPE_ONE;
        } else if (videoType.equals("2")) {
            return TYPE_TWO;
        } else if (videoType.equals("3")) {
            return TYPE_THREE;
        } else {
            return TYPE_ONE;
        }
    }

    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type picks the branch, so each cast below matches the holder class
        // that onCreateViewHolder built for that type. All four branches take the same steps. They
        // differ in the state icon and in whether an empty image path is checked.
        int type = holder.getItemViewType();
        switch (type) {
            case TYPE_ZERO:
                ViewHolderZero viewHolderZero = (ViewHolderZero) holder;
                ZhiBoBean bean2 = mData.get(position);
                String title2 = bean2.title;
                // A null or empty title falls back to shortTitle, which is shown as it is.
                if (title2 != null && !title2.equals("")) {
                    viewHolderZero.zhibo_title.setText(bean2.title);
                } else {
                    viewHolderZero.zhibo_title.setText(bean2.shortTitle);
                }

                // Each view type has a fixed state icon; type zero shows live.
                viewHolderZero.zhibo_state.setImageResource(R.mipmap.live);
                // The cover spans the device width minus padding_medium on each side, and its
                // height is 9/16 of that, using integer division. For example, a 1080 px screen
                // with 32 px padding gives width 1016 and height 1016*9/16 = 571.
                int width2 = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                int i2 = (int) context.getResources().getDimension(R.dimen.height_all_img);
                // The layout params are changed in place. The same width and height are passed to
                // Glide's override below, so the decoded bitmap matches the view size.
                ViewGroup.LayoutParams params2 = viewHolderZero.zhibo_image.getLayoutParams();
                params2.height = width2 * 9 / 16;
                params2.width = width2;
                String img2 = bean2.image;
                if (img2 != null && !img2.equals("")) {
                    // A relative path is appended to the static resource base URL; this URL is
                    // used only when the path does not start with http.
                    String resUrl2 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(img2);
                    // In no-picture mode the default image is set directly and no Glide load
                    // starts.
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        viewHolderZero.zhibo_image.setImageResource(R.mipmap.default_small_image);
                    } else if (img2.startsWith("http")) {
                        // An absolute URL is loaded as given. RGB_565 stores two bytes per pixel
                        // instead of four and drops alpha. The default image shows while loading
                        // and on failure.
                        GlideApp.with(context).load(img2).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                                .encodeQuality(75)
                                .override(params2.width, params2.height))
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .into(viewHolderZero.zhibo_image);
                    } else {
                        GlideApp.with(context).load(resUrl2).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                                .encodeQuality(75)
                                .override(params2.width, params2.height))
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .into(viewHolderZero.zhibo_image);
                    }
                } else {
                    // With no image path, Glide's request on this recycled view is cleared first.
                    // A late load for the item this view showed before then cannot replace the
                    // default image.
                    GlideApp.with(context).clear(viewHolderZero.zhibo_image);
                    viewHolderZero.zhibo_image.setImageResource(R.mipmap.default_small_image);
                }
                // Handlers are attached again on every bind, so they carry this bind's position
                // instead of one from the view's earlier item.
                onItemEventClick(viewHolderZero);
                break;
            case TYPE_ONE:
                ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                ZhiBoBean bean = mData.get(position);
                String title = bean.title;
                if (title != null && !title.equals("")) {
                    viewHolderOne.zhibo_title.setText(bean.title);
                } else {
                    viewHolderOne.zhibo_title.setText(bean.shortTitle);
                }

                // Type one shows the review icon. Unlike type zero, the path is not checked for
                // empty here. Outside no-picture mode it must be non-null, because startsWith is
                // called on it, and an empty path goes to the relative-URL branch.
                viewHolderOne.zhibo_state.setImageResource(R.mipmap.review);
                int width = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                int i = (int) context.getResources().getDimension(R.dimen.height_all_img);
                ViewGroup.LayoutParams params = viewHolderOne.zhibo_image.getLayoutParams();
                params.height = width * 9 / 16;
                params.width = width;
                String img = bean.image;
                String resUrl = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(img);
                if (ReadNoPicMode.isReadNoPicMode(context)) {
                    viewHolderOne.zhibo_image.setImageResource(R.mipmap.default_small_image);
                } else if (img.startsWith("http")) {
                    GlideApp.with(context).load(img).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                            .encodeQuality(75)
                            .override(params.width, params.height))
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .into(viewHolderOne.zhibo_image);
                } else {
                    GlideApp.with(context).load(resUrl).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                            .encodeQuality(75)
                            .override(params.width, params.height))
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .into(viewHolderOne.zhibo_image);
                }
                onItemEventClick(viewHolderOne);

                break;
            case TYPE_TWO:
                ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
                ZhiBoBean bean1 = mData.get(position);
                String title1 = bean1.title;
                if (title1 != null && !title1.equals("")) {
                    viewHolderTwo.zhibo_title.setText(bean1.title);
                } else {
                    viewHolderTwo.zhibo_title.setText(bean1.shortTitle);
                }

                // Type two shows the common_video icon; title, sizing and image loading follow the
                // same steps as type one.
                viewHolderTwo.zhibo_state.setImageResource(R.mipmap.common_video);
                int width1 = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                int i1 = (int) context.getResources().getDimension(R.dimen.height_all_img);

                ViewGroup.LayoutParams params1 = viewHolderTwo.zhibo_image.getLayoutParams();
                params1.height = width1 * 9 / 16;
                params1.width = width1;
                String img1 = bean1.image;
                String resUrl1 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(img1);
                if (ReadNoPicMode.isReadNoPicMode(context)) {
                    viewHolderTwo.zhibo_image.setImageResource(R.mipmap.default_small_image);
                } else if (img1.startsWith("http")) {
                    GlideApp.with(context).load(img1).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                            .encodeQuality(75)
                            .override(params1.width, params1.height))
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .into(viewHolderTwo.zhibo_image);
                } else {
                    GlideApp.with(context).load(resUrl1).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                            .encodeQuality(75)
                            .override(params1.width, params1.height))
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .into(viewHolderTwo.zhibo_image);
                }
                onItemEventClick(viewHolderTwo);
                break;
            case TYPE_THREE:
                ViewHolderThree viewHolderThree = (ViewHolderThree) holder;
                ZhiBoBean bean3 = mData.get(position);
                String title3 = bean3.title;
                if (title3 != null && !title3.equals("")) {
                    viewHolderThree.zhibo_title.setText(bean3.title);
                } else {
                    viewHolderThree.zhibo_title.setText(bean3.shortTitle);
                }

                // Type three shows the img_txt_live icon; title, sizing and image loading follow
                // the same steps as type one.
                viewHolderThree.zhibo_state.setImageResource(R.mipmap.img_txt_live);
                int width3 = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                int i3 = (int) context.getResources().getDimension(R.dimen.height_all_img);
                ViewGroup.LayoutParams params3 = viewHolderThree.zhibo_image.getLayoutParams();
                params3.height = width3 * 9 / 16;
                params3.width = width3;
                String img3 = bean3.image;
                String resUrl3 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(img3);
                if (ReadNoPicMode.isReadNoPicMode(context)) {
                    viewHolderThree.zhibo_image.setImageResource(R.mipmap.default_small_image);
                } else if (img3.startsWith("http")) {
                    GlideApp.with(context).load(img3).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                            .encodeQuality(75)
                            .override(params3.width, params3.height))
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .into(viewHolderThree.zhibo_image);
                } else {
                    GlideApp.with(context).load(resUrl3).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                            .encodeQuality(75)
                            .override(params3.width, params3.height))
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .into(viewHolderThree.zhibo_image);
                }
                onItemEventClick(viewHolderThree);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Stays null only for a viewType outside 0 to 3, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ZERO:
                // Every layout must contain views with the ids zhibo_title, zhibo_image and
                // zhibo_state, because each holder looks up all three. attachToRoot is false, so
                // RecyclerView adds the view to the parent itself.
                view = LayoutInflater.from(context).inflate(R.layout.video_item_view00, parent, false);
                holder = new ViewHolderZero(view);
                break;
            case TYPE_ONE:
                view = LayoutInflater.from(context).inflate(R.layout.video_item_view1, parent, false);
                holder = new ViewHolderOne(view);
                break;
            case TYPE_TWO:
                view = LayoutInflater.from(context).inflate(R.layout.video_item_view2, parent, false);
                holder = new ViewHolderTwo(view);
                break;
            case TYPE_THREE:
                view = LayoutInflater.from(context).inflate(R.layout.video_item_view3, parent, false);
                holder = new ViewHolderThree(view);

                break;
        }

        return holder;
    }

    protected void onItemEventClick(RecyclerView.ViewHolder holder) {
        // The layout position is read once, at bind time, and captured by both handlers. The
        // listener gets that stored value, not a position read at click time.
        final int position = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is read when the click happens, so a listener set after binding is
                // still the one called.
                onItemClickListener.OnItemClick(v, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick(v, position);
                // Returning true consumes the long press, so Android does not also fire a regular
                // click when the finger lifts.
                return true;
            }
        });
    }

    /**
     * Replaces any earlier listener. Handlers that are already attached use the new one too,
     * because they read the field on each click.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked item view and the layout position captured when that item was last
     * bound.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int pos);

        void OnItemLongClick(View view, int pos);
    }

    /**
     * Holder for TYPE_ZERO, built on video_item_view00. The four holder classes have the same
     * fields and lookups and differ only in the layout passed to them.
     */
    class ViewHolderZero extends RecyclerView.ViewHolder {
        public ImageView zhibo_image;
        public TextView zhibo_title;
        public ImageView zhibo_state;

        public ViewHolderZero(View itemView) {
            super(itemView);

            // The three views are looked up once per holder, so later binds reuse them without
            // searching the view tree again.
            zhibo_title = (TextView) itemView.findViewById(R.id.zhibo_title);
            zhibo_image = (ImageView) itemView.findViewById(R.id.zhibo_image);
            zhibo_state = (ImageView) itemView.findViewById(R.id.zhibo_state);
        }
    }

    /**
     * Holder for TYPE_ONE, built on video_item_view1, with the same three views as the other
     * holders.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {
        public ImageView zhibo_image;
        public TextView zhibo_title;
        public ImageView zhibo_state;

        public ViewHolderOne(View itemView) {
            super(itemView);

            zhibo_title = (TextView) itemView.findViewById(R.id.zhibo_title);
            zhibo_image = (ImageView) itemView.findViewById(R.id.zhibo_image);
            zhibo_state = (ImageView) itemView.findViewById(R.id.zhibo_state);
        }
    }

    /**
     * Holder for TYPE_TWO, built on video_item_view2, with the same three views as the other
     * holders.
     */
    class ViewHolderTwo extends RecyclerView.ViewHolder {
        public ImageView zhibo_image;
        public TextView zhibo_title;
        public ImageView zhibo_state;

        public ViewHolderTwo(View itemView) {
            super(itemView);

            zhibo_title = (TextView) itemView.findViewById(R.id.zhibo_title);
            zhibo_image = (ImageView) itemView.findViewById(R.id.zhibo_image);
            zhibo_state = (ImageView) itemView.findViewById(R.id.zhibo_state);
        }
    }

    /**
     * Holder for TYPE_THREE, built on video_item_view3, with the same three views as the other
     * holders.
     */
    class ViewHolderThree extends RecyclerView.ViewHolder {
        public ImageView zhibo_image;
        public TextView zhibo_title;
        public ImageView zhibo_state;

        public ViewHolderThree(View itemView) {
            super(itemView);

            zhibo_title = (TextView) itemView.findViewById(R.id.zhibo_title);
            zhibo_image = (ImageView) itemView.findViewById(R.id.zhibo_image);
            zhibo_state = (ImageView) itemView.findViewById(R.id.zhibo_state);
        }
    }
}
