/*
 * Turns a list of TouTiaoListBean items into RecyclerView rows drawn from ten layouts, choosing
 * each row's layout from the item's list type string. getItemViewType maps that string to a TYPE_
 * constant. onCreateViewHolder inflates the matching layout into a ViewHolderSelected subclass.
 * onBindViewHolder then fills that holder's title, flag and time line, tag strip and image area.
 * Most row types also attach a click handler that captures the bound item and opens a detail,
 * topic, photo-set or web screen through Goto or a direct Intent. The list and context passed to
 * the constructor are shared state, read on every count, type lookup and bind.
 */
package com.raltetix.news.yangjiangrb.zwh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoTagBean;
import com.raltetix.news.yangjiangrb.homenews.view.NewsTagControl;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicListControl;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicviewControl;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter serves every row kind. The view type returned for a position decides both which
 * layout is inflated and which cast onBindViewHolder performs, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder must stay in step when a type is added or renumbered.
 */
public class ZWHlistNewsRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference and read directly on every call. getItemCount treats null as
     * zero rows, but getItemViewType and onBindViewHolder index into it without a null check, so
     * RecyclerView only reaches them while it is non-null. After its contents change, the usual
     * RecyclerView notify calls are needed before the rows refresh.
     */
    public List<TouTiaoListBean> mData;
    /**
     * Used to inflate layouts, read dimensions, build Glide requests and start every screen opened
     * from a row, so it must be able to start activities.
     */
    protected Context context;

    /**
     * Set through setOnItemClickListener and read by the listeners that onItemEventClick installs.
     * Those listeners call it without a null check, so it must be set before any row wired that
     * way is clicked.
     */
    protected ZWHlistNewsRecycleAdapter.OnItemClickListener onItemClickListener;


    /**
     * Each view type code equals the number in the list type string it comes from, so "4" becomes
     * 4. onCreateViewHolder pairs code n with layout item_recycleview_type n and holder class n.
     */
    static public final int TYPE_ONE = 1;
    static public final int TYPE_TWO = 2;
    static public final int TYPE_THREE = 3;
    static public final int TYPE_FOUR = 4;
    static public final int TYPE_FIVE = 5;
    static public final int TYPE_SIX = 6;
    static public final int TYPE_SEVEN = 7;
    static public final int TYPE_EIGHT = 8;
    static public final int TYPE_NINE = 9;
    static public final int TYPE_TEN = 10;

    /**
     * Keeps the caller's list instead of copying it, so later changes the caller makes through
     * that reference are what this adapter sees.
     */
    public ZWHlistNewsRecycleAdapter(Context context, List<TouTiaoListBean> listBeans)
    {
        this.mData = listBeans;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Reporting zero rows for a null list means RecyclerView never asks for a type or a bind
        // in that state.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getListType must not return null, because equals is called on it directly. The string is
        // compared with "1" through "10" in order, and only an exact match counts. For example,
        // "7" gives TYPE_SEVEN, while " 7" or "07" matches none of the tests.
        String lsTYpe = mData.get(position).getListType();
        if (lsTYpe.equals("1")) {
            return TYPE_ONE;
        }
        if (lsTYpe.equals("2")) {
            return TYPE_TWO;
        }
        if (lsTYpe.equals("3")) {
            return TYPE_THREE;
        }
        if (lsTYpe.equals("4")) {
            return TYPE_FOUR;
        }
        if (lsTYpe.equals("5")) {
            return TYPE_FIVE;
        }
        if (lsTYpe.equals("6")) {
            return TYPE_SIX;
        }
        if (lsTYpe.equals("7")) {
            return TYPE_SEVEN;
        }
        if (lsTYpe.equals("8")) {
            return TYPE_EIGHT;
        }
        if (lsTYpe.equals("9")) {
            return TYPE_NINE;
        }
        if (lsTYpe.equals("10")) {
            return TYPE_TEN;
        }
        // Any other value, such as "11" or an empty string, falls back to the three-picture
        // layout, so every position gets a type from 1 to 10.
        return TYPE_THREE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null only for a view type outside 1..10, which getItemViewType never returns. Each
        // case therefore produces a holder whose class matches the cast applied when binding.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case TYPE_ONE:
                // Passing the parent with attachToRoot false lets the layout's own size attributes
                // be resolved against the RecyclerView, while RecyclerView itself attaches the
                // view later.
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type1,viewGroup,false);
                viewHolder = new ViewHolderOne(view);
                break;
            case TYPE_TWO:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type2,viewGroup,false);
                viewHolder = new ViewHolderTwo(view);
                break;
            case TYPE_THREE:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type3,viewGroup,false);
                viewHolder = new ViewHolderThree(view);
                break;
            case TYPE_FOUR:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type4,viewGroup,false);
                viewHolder = new ViewHolderFour(view);
                break;
            case TYPE_FIVE:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type5,viewGroup,false);
                viewHolder = new ViewHolderFive(view);
                break;
            case TYPE_SIX:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type6,viewGroup,false);
                viewHolder = new ViewHolderSix(view);
                break;
            case TYPE_SEVEN:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type7,viewGroup,false);
                viewHolder = new ViewHolderSeven(view);
                break;
            case TYPE_EIGHT:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type8,viewGroup,false);
                viewHolder = new ViewHolderEight(view);
                break;
            case TYPE_NINE:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type9,viewGroup,false);
                viewHolder = new ViewHolderNine(view);
                break;
            case TYPE_TEN:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type10,viewGroup,false);
                viewHolder = new ViewHolderTen(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Connects both click kinds of a row to onItemClickListener, passing the position captured at
     * the time of this call rather than one read at click time. A View keeps only one click
     * listener, so a later setOnClickListener on the same itemView, such as those in
     * onBindViewHolder, replaces the plain click set here. The long click is left in place.
     */
    protected void onItemEventClick(final RecyclerView.ViewHolder holder, final int position)
    {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, not when this listener is created, so
                // a callback set after binding is still used.
                onItemClickListener.OnItemClick(v,position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick(v,position);
                // Returning true marks the long press as consumed, so the same gesture does not
                // also deliver an ordinary click.
                return true;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Switches on the holder's own view type, fixed when it was created, so the cast in each
        // case matches the class that onCreateViewHolder built for that type.
        switch (viewHolder.getItemViewType()) {
            case TYPE_ONE:
                ViewHolderOne viewHolderOne = (ViewHolderOne) viewHolder;
                // The item is final so the click handler below can capture it. A click therefore
                // acts on the item as it was bound; if the list entry is replaced without a
                // rebind, a click still opens the earlier item.
                final TouTiaoListBean ttlb = mData.get(position);
                // The short title is shown only when it is non-null and non-empty. A null or ""
                // short title with title "A" shows "A", while short title "B" shows "B" whatever
                // the title holds.
                if (ttlb.getShortTitle() != null && !ttlb.getShortTitle().equals("")) {
                    viewHolderOne.news_title.setText(ttlb.getShortTitle());
                } else {
                    viewHolderOne.news_title.setText(ttlb.getTitle());
                }
                // getImages must not return null; size() is called on it directly. An empty list
                // skips sizing and loading and clears the image view.
                List images = ttlb.getImages();
                if (images.size() > 0) {
                    // The device size is refreshed and read on every bind that has an image,
                    // rather than cached once in the adapter.
                    DeviceConfig.reinstallScreenSize(context);
                    // The cast applies to getDimension before the doubling, so a padding of 24.6
                    // pixels becomes 24 and then 48. With a device width of 1080, that gives 1080
                    // - 48 = 1032 pixels for the image.
                    int width_padding_neg = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float height = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams params =  viewHolderOne.news_image.getLayoutParams();
                    // The height is two thirds of the width, using integer division that rounds
                    // down: 1032 * 2 / 3 = 688, and a width of 1000 gives 2000 / 3 = 666. Writing
                    // back the holder's own params with fixed sizes on each bind overrides
                    // whatever size a reused view had.
                    params.height =  width_padding_neg*2/3;
                    params.width =  width_padding_neg;
                    viewHolderOne.news_image.setLayoutParams(params);
                    String imgUrl = (String) images.get(0);
                    // Image entries are cast to String, so a non-string entry throws here. An
                    // entry starting with "http", which also covers "https", is used as it is.
                    // Anything else is treated as relative and appended, through checkSeparator,
                    // to the resource static base URL.
                    if (!imgUrl.startsWith("http")) {
                        imgUrl = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl);
                    }
                    // The default small image shows while loading and also replaces a failed load.
                    // centerCrop fills the fixed-size view and cuts off whatever overflows. Glide
                    // ties the request to the target view, so a new load into a reused view
                    // replaces the one started for its previous item.
                    GlideApp.with(context).load(imgUrl).placeholder(R.mipmap.default_small_image).
                            error(R.mipmap.default_small_image).centerCrop().into(viewHolderOne.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderOne.news_image);
                }
                // Replaces any click listener the reused view held before, including one from
                // onItemEventClick. Of the values worked out inside the handler, only the URLs and
                // the id reach the next screen.
                viewHolderOne.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置点击事件进入到详情
                        String ListType = ttlb.getListType();
                        String endJsonUrl = ttlb.getId();
                        String title = "";
                        if (ttlb.getShortTitle() == null || ttlb.getShortTitle().equals("")) {
                            title = ttlb.getTitle();
                        } else {
                            title = ttlb.getShortTitle();
                        }
                        // The item path is used in two forms. jsonUrl is the static base URL
                        // joined with the path, and endJsonUrl2 is the path alone after
                        // checkSeparator. Goto sends both, plus the id, to the news detail screen
                        // under the keys "jsonUrl", "endJsonUrl" and "id".
                        String jsonUrl = UrlUtil.getStaticUrl(context) + StringUrlUtil.checkSeparator(ttlb.getUrl());
                        String endJsonUrl2 = StringUrlUtil.checkSeparator(ttlb.getUrl());
                        String id = ttlb.getId();
                        Goto("jsonUrl", jsonUrl, endJsonUrl2, id, YJNewsDetailActivity.class);
                    }
                });
                break;
            case TYPE_TWO:
                ViewHolderTwo viewHolderTwo = (ViewHolderTwo) viewHolder;
                final TouTiaoListBean ttlb2 = mData.get(position);
                if (ttlb2.getShortTitle() != null && !ttlb2.getShortTitle().equals("")) {
                    viewHolderTwo.news_title.setText(ttlb2.getShortTitle());
                } else {
                    viewHolderTwo.news_title.setText(ttlb2.getTitle());
                }
                if (ttlb2.getFlagStr() != null && !ttlb2.getFlagStr().equals("")) {
                    // The flag and the relative publish time are joined by two spaces into one
                    // string. For example, flag "Hot" with time text T gives "Hot  T".
                    SpannableStringBuilder stylefalgstr = new SpannableStringBuilder(ttlb2.getFlagStr() + "  " + TimeUtil.getTimeDifference(ttlb2.getPublishTime()));
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    // The red span covers index 0 up to 1, which is only the first character of
                    // the flag, so in "Hot  T" only "H" is red. The non-empty check above
                    // guarantees that this index exists.
                    stylefalgstr.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolderTwo.news_tag.setText(stylefalgstr);
                } else {
                    // Without a flag, the line is just the time text, set as a plain string, so no
                    // red color from a previous item carries over to a reused view.
                    viewHolderTwo.news_tag.setText(TimeUtil.getTimeDifference(ttlb2.getPublishTime()));
                }
                //停靠标签
                viewHolderTwo.tags_container.removeAllViews();
                // The container was emptied just above because holders are reused across
                // positions; without that, tag strips from earlier items would pile up. A null or
                // empty tag list leaves the strip empty; otherwise one NewsTagControl view built
                // from all the tags is added.
                if (ttlb2.getTags() != null && ttlb2.getTags().size() > 0) {
                    ArrayList<TouTiaoTagBean> newstags = ttlb2.getTags();
                    NewsTagControl newsTagControl = new NewsTagControl(context);
                    viewHolderTwo.tags_container.addView(newsTagControl.setView(newstags));
                }
                List images2 = ttlb2.getImages();
                // When the list is empty, no load is started, and any earlier load on the image
                // view is cleared.
                if (images2.size() > 0) {
                    // Unlike the full-width image cases, no size is set here, so the image keeps
                    // the dimensions from the type-two layout.
                    String imgUrl2 = (String) images2.get(0);
                    if (!imgUrl2.startsWith("http")) {
                        imgUrl2 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl2);
                    }
                    GlideApp.with(context).load(imgUrl2).placeholder(R.mipmap.default_small_image).
                            error(R.mipmap.default_small_image).centerCrop().into(viewHolderTwo.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderTwo.news_image);
                }
                // Opens the news detail screen with the same two URL forms and id as the first
                // type.
                viewHolderTwo.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置点击事件进入到详情
                        String ListType = ttlb2.getListType();
                        String endJsonUrl = ttlb2.getId();
                        String title = "";
                        if (ttlb2.getShortTitle() == null || ttlb2.getShortTitle().equals("")) {
                            title = ttlb2.getTitle();
                        } else {
                            title = ttlb2.getShortTitle();
                        }
                        String jsonUrl = UrlUtil.getStaticUrl(context) + StringUrlUtil.checkSeparator(ttlb2.getUrl());
                        String endJsonUrl2 = StringUrlUtil.checkSeparator(ttlb2.getUrl());
                        String id = ttlb2.getId();
                        Goto("jsonUrl", jsonUrl, endJsonUrl2, id, YJNewsDetailActivity.class);
                    }
                });
                break;
            case TYPE_THREE:
                ViewHolderThree viewHolderThree = (ViewHolderThree) viewHolder;
                final TouTiaoListBean ttlb3 = mData.get(position);
                if (ttlb3.getShortTitle() != null && !ttlb3.getShortTitle().equals("")) {
                    viewHolderThree.news_title.setText(ttlb3.getShortTitle());
                } else {
                    viewHolderThree.news_title.setText(ttlb3.getTitle());
                }
                if (ttlb3.getFlagStr() != null && !ttlb3.getFlagStr().equals("")) {
                    SpannableStringBuilder stylefalgstr = new SpannableStringBuilder(ttlb3.getFlagStr() + "  " + TimeUtil.getTimeDifference(ttlb3.getPublishTime()));
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    stylefalgstr.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolderThree.news_tag.setText(stylefalgstr);
                } else {
                    viewHolderThree.news_tag.setText(TimeUtil.getTimeDifference(ttlb3.getPublishTime()));
                }
                // Emptied before the tag check, so a reused holder never keeps the tags of the
                // item it showed before.
                viewHolderThree.tags_container.removeAllViews();
                if (ttlb3.getTags() != null && ttlb3.getTags().size() > 0) {
                    ArrayList<TouTiaoTagBean> newstags3 = ttlb3.getTags();
                    NewsTagControl newsTagControl3 = new NewsTagControl(context);
                    viewHolderThree.tags_container.addView(newsTagControl3.setView(newstags3));
                }
                List images3 = ttlb3.getImages();
                // The picture container is emptied on every bind and refilled only when there is
                // at least one image. An item with an empty list therefore shows no pictures
                // rather than a previous item's.
                viewHolderThree.image_container_id.removeAllViews();
                if (images3.size() > 0) {
                    // A new ThreePicviewControl is created on each bind and given the whole image
                    // list; how many of those images appear is decided inside that control.
                    ThreePicviewControl threePicviewControl = new ThreePicviewControl(context);
                    viewHolderThree.image_container_id.addView(threePicviewControl.setView(images3));
                }
                // Opens the news detail screen in the same way as types one and two.
                viewHolderThree.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置点击事件进入到详情
                        String ListType = ttlb3.getListType();
                        String endJsonUrl = ttlb3.getId();
                        String title = "";
                        if (ttlb3.getShortTitle() == null || ttlb3.getShortTitle().equals("")) {
                            title = ttlb3.getTitle();
                        } else {
                            title = ttlb3.getShortTitle();
                        }
                        String jsonUrl = UrlUtil.getStaticUrl(context) + StringUrlUtil.checkSeparator(ttlb3.getUrl());
                        String endJsonUrl2 = StringUrlUtil.checkSeparator(ttlb3.getUrl());
                        String id = ttlb3.getId();
                        Goto("jsonUrl", jsonUrl, endJsonUrl2, id, YJNewsDetailActivity.class);
                    }
                });
                break;
            case TYPE_FOUR:
                // The text-only layout: a title, the flag and time line and the tag strip, with no
                // image handling at all.
                ViewHolderFour viewHolderFour = (ViewHolderFour) viewHolder;
                final TouTiaoListBean ttlb4 = mData.get(position);
                if (ttlb4.getShortTitle() != null && !ttlb4.getShortTitle().equals("")) {
                    viewHolderFour.news_title.setText(ttlb4.getShortTitle());
                } else {
                    viewHolderFour.news_title.setText(ttlb4.getTitle());
                }
                if (ttlb4.getFlagStr() != null && !ttlb4.getFlagStr().equals("")) {
                    SpannableStringBuilder stylefalgstr = new SpannableStringBuilder(ttlb4.getFlagStr() + "  " + TimeUtil.getTimeDifference(ttlb4.getPublishTime()));
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    stylefalgstr.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolderFour.news_tag.setText(stylefalgstr);
                } else {
                    viewHolderFour.news_tag.setText(TimeUtil.getTimeDifference(ttlb4.getPublishTime()));
                }
                //停靠标签
                viewHolderFour.tags_container.removeAllViews();
                if (ttlb4.getTags() != null && ttlb4.getTags().size() > 0) {
                    ArrayList<TouTiaoTagBean> newstags4 = ttlb4.getTags();
                    NewsTagControl newsTagControl4 = new NewsTagControl(context);
                    viewHolderFour.tags_container.addView(newsTagControl4.setView(newstags4));
                }
                // Opens the news detail screen with both URL forms and the id, matching types one
                // to three.
                viewHolderFour.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置点击事件进入到详情
                        String ListType = ttlb4.getListType();
                        String endJsonUrl = ttlb4.getId();
                        String title = "";
                        if (ttlb4.getShortTitle() == null || ttlb4.getShortTitle().equals("")) {
                            title = ttlb4.getTitle();
                        } else {
                            title = ttlb4.getShortTitle();
                        }
                        String jsonUrl = UrlUtil.getStaticUrl(context) + StringUrlUtil.checkSeparator(ttlb4.getUrl());
                        String endJsonUrl2 = StringUrlUtil.checkSeparator(ttlb4.getUrl());
                        String id = ttlb4.getId();
                        Goto("jsonUrl", jsonUrl, endJsonUrl2, id, YJNewsDetailActivity.class);
                    }
                });
                break;
            case TYPE_FIVE:
                // Renders like type one, with a full-width image sized from the device width, but
                // a click leads to the topic screen instead of the news detail screen.
                ViewHolderFive viewHolderFive = (ViewHolderFive) viewHolder;
                final TouTiaoListBean ttlb5 = mData.get(position);
                if (ttlb5.getShortTitle() != null && !ttlb5.getShortTitle().equals("")) {
                    viewHolderFive.news_title.setText(ttlb5.getShortTitle());
                } else {
                    viewHolderFive.news_title.setText(ttlb5.getTitle());
                }
                List images5 = ttlb5.getImages();
                if (images5.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int width_padding_neg = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float height = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams params =  viewHolderFive.news_image.getLayoutParams();
                    params.height =  width_padding_neg*2/3;
                    params.width =  width_padding_neg;
                    viewHolderFive.news_image.setLayoutParams(params);
                    String imgUrl2 = (String) images5.get(0);
                    if (!imgUrl2.startsWith("http")) {
                        imgUrl2 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl2);
                    }
                    GlideApp.with(context).load(imgUrl2).placeholder(R.mipmap.default_small_image).
                            error(R.mipmap.default_small_image).centerCrop().into(viewHolderFive.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderFive.news_image);
                }
                viewHolderFive.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置点击事件进入到专题
                        String ListType = ttlb5.getListType();
                        String endJsonUrl = ttlb5.getId();
                        String title = "";
                        if (ttlb5.getShortTitle() == null || ttlb5.getShortTitle().equals("")) {
                            title = ttlb5.getTitle();
                        } else {
                            title = ttlb5.getShortTitle();
                        }
                        String jsonUrl = UrlUtil.getStaticUrl(context);
                        String endJsonUrl2 = StringUrlUtil.checkSeparator(ttlb5.getUrl());
                        String id = ttlb5.getId();
                        // The topic screen receives the item path after checkSeparator, not joined
                        // to any base URL, under the "jsonUrl" key, plus the id. The four-argument
                        // Goto adds no "endJsonUrl" extra.
                        Goto("jsonUrl", endJsonUrl2, id, ZhuanTiActivity.class);
                    }
                });
                break;
            case TYPE_SIX:
                ViewHolderSix viewHolderSix = (ViewHolderSix) viewHolder;
                final TouTiaoListBean ttlb6 = mData.get(position);
                if (ttlb6.getShortTitle() != null && !ttlb6.getShortTitle().equals("")) {
                    viewHolderSix.news_title.setText(ttlb6.getShortTitle());
                } else {
                    viewHolderSix.news_title.setText(ttlb6.getTitle());
                }
                List images6 = ttlb6.getImages();
                // As in type one, the fixed width and two-thirds height are set only when the item
                // has an image.
                if (images6.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int width_padding_neg = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float height = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams params =  viewHolderSix.news_image.getLayoutParams();
                    params.height =  width_padding_neg*2/3;
                    params.width =  width_padding_neg;
                    viewHolderSix.news_image.setLayoutParams(params);
                    String imgUrl2 = (String) images6.get(0);
                    if (!imgUrl2.startsWith("http")) {
                        imgUrl2 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl2);
                    }
                    GlideApp.with(context).load(imgUrl2).placeholder(R.mipmap.default_small_image).
                            error(R.mipmap.default_small_image).centerCrop().into(viewHolderSix.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderSix.news_image);
                }
                viewHolderSix.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置点击事件进入到详情
                        String ListType = ttlb6.getListType();
                        String endJsonUrl = ttlb6.getId();
                        String title = "";
                        if (ttlb6.getShortTitle() == null || ttlb6.getShortTitle().equals("")) {
                            title = ttlb6.getTitle();
                        } else {
                            title = ttlb6.getShortTitle();
                        }
                        String jsonUrl = UrlUtil.getStaticUrl(context) + StringUrlUtil.checkSeparator(ttlb6.getUrl());
                        String endJsonUrl2 = StringUrlUtil.checkSeparator(ttlb6.getUrl());
                        String id = ttlb6.getId();
                        // Sends the full joined URL under "jsonUrl" and the id to the news detail
                        // screen, without the "endJsonUrl" extra that types one to four include.
                        Goto("jsonUrl", jsonUrl, id, YJNewsDetailActivity.class);
                    }
                });
                break;
            case TYPE_SEVEN:
                ViewHolderSeven viewHolderSeven = (ViewHolderSeven) viewHolder;
                final TouTiaoListBean ttlb7 = mData.get(position);
                if (ttlb7.getShortTitle() != null && !ttlb7.getShortTitle().equals("")) {
                    viewHolderSeven.news_title.setText(ttlb7.getShortTitle());
                } else {
                    viewHolderSeven.news_title.setText(ttlb7.getTitle());
                }
                if (ttlb7.getFlagStr() != null && !ttlb7.getFlagStr().equals("")) {
                    SpannableStringBuilder stylefalgstr = new SpannableStringBuilder(ttlb7.getFlagStr() + "  " + TimeUtil.getTimeDifference(ttlb7.getPublishTime()));
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    stylefalgstr.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolderSeven.news_tag.setText(stylefalgstr);
                } else {
                    viewHolderSeven.news_tag.setText(TimeUtil.getTimeDifference(ttlb7.getPublishTime()));
                }
                //停靠标签
                viewHolderSeven.tags_container.removeAllViews();
                if (ttlb7.getTags() != null && ttlb7.getTags().size() > 0) {
                    ArrayList<TouTiaoTagBean> newstags7 = ttlb7.getTags();
                    NewsTagControl newsTagControl7 = new NewsTagControl(context);
                    viewHolderSeven.tags_container.addView(newsTagControl7.setView(newstags7));
                }

                List images7 = ttlb7.getImages();
                // The container is emptied each time and refilled only when the item has images.
                // ThreePicListControl also receives the item's image count along with the list.
                viewHolderSeven.image_container_id.removeAllViews();
                if (images7.size() > 0) {
                    ThreePicListControl threePicListControl = new ThreePicListControl(context);
                    viewHolderSeven.image_container_id.addView(threePicListControl.setView(images7, ttlb7.getImageCount()));
                }

                viewHolderSeven.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置点击事件进入到图集详情
                        String ListType = ttlb7.getListType();
                        String endJsonUrl = ttlb7.getId();
                        String title = "";
                        if (ttlb7.getShortTitle() == null || ttlb7.getShortTitle().equals("")) {
                            title = ttlb7.getTitle();
                        } else {
                            title = ttlb7.getShortTitle();
                        }
                        String jsonUrl = UrlUtil.getStaticUrl(context) + StringUrlUtil.checkSeparator(ttlb7.getUrl());
                        String id = ttlb7.getId();
                        // Photo sets go to the photo detail screen with the joined URL under the
                        // "imgs" key instead of "jsonUrl", plus the id.
                        Goto("imgs", jsonUrl, id, NewsPhotoDetailActivity.class);
                    }
                });
                break;
            case TYPE_EIGHT:
                // Type eight shares the full-width image rendering and title rule, but this case
                // sets no click listener of its own.
                ViewHolderEight viewHolderEight = (ViewHolderEight) viewHolder;
                final TouTiaoListBean ttlb8 = mData.get(position);
                if (ttlb8.getShortTitle() != null && !ttlb8.getShortTitle().equals("")) {
                    viewHolderEight.news_title.setText(ttlb8.getShortTitle());
                } else {
                    viewHolderEight.news_title.setText(ttlb8.getTitle());
                }
                List images8 = ttlb8.getImages();
                if (images8.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int width_padding_neg = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float height = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams params =  viewHolderEight.news_image.getLayoutParams();
                    params.height =  width_padding_neg*2/3;
                    params.width =  width_padding_neg;
                    viewHolderEight.news_image.setLayoutParams(params);
                    String imgUrl2 = (String) images8.get(0);
                    if (!imgUrl2.startsWith("http")) {
                        imgUrl2 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl2);
                    }
                    GlideApp.with(context).load(imgUrl2).placeholder(R.mipmap.default_small_image).
                            error(R.mipmap.default_small_image).centerCrop().into(viewHolderEight.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderEight.news_image);
                }
                break;
            case TYPE_NINE:
                ViewHolderNine viewHolderNine = (ViewHolderNine) viewHolder;
                final TouTiaoListBean ttlb9 = mData.get(position);
                if (ttlb9.getShortTitle() != null && !ttlb9.getShortTitle().equals("")) {
                    viewHolderNine.news_title.setText(ttlb9.getShortTitle());
                } else {
                    viewHolderNine.news_title.setText(ttlb9.getTitle());
                }
                List images9 = ttlb9.getImages();
                // Same sizing and URL rules as type one, for a row that opens a web page when
                // clicked.
                if (images9.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int width_padding_neg = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float height = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams params =  viewHolderNine.news_image.getLayoutParams();
                    params.height =  width_padding_neg*2/3;
                    params.width =  width_padding_neg;
                    viewHolderNine.news_image.setLayoutParams(params);
                    String imgUrl2 = (String) images9.get(0);
                    if (!imgUrl2.startsWith("http")) {
                        imgUrl2 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl2);
                    }
                    GlideApp.with(context).load(imgUrl2).placeholder(R.mipmap.default_small_image).
                            error(R.mipmap.default_small_image).centerCrop().into(viewHolderNine.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderNine.news_image);
                }
                viewHolderNine.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ListType = ttlb9.getListType();
                        String endJsonUrl = ttlb9.getId();
                        String title = "";
                        if (ttlb9.getShortTitle() == null || ttlb9.getShortTitle().equals("")) {
                            title = ttlb9.getTitle();
                        } else {
                            title = ttlb9.getShortTitle();
                        }
                        String staticUrl = UrlUtil.getStaticUrl(context);
                        String webUrl = StringUrlUtil.checkSeparator(ttlb9.getUrl());
                        String imgUrl = "";
                        List images = ttlb9.getImages();
                        // The size check keeps get(0) from being called on an empty list; this
                        // first-image URL is joined with the static base URL, not the resource
                        // base used when binding.
                        if (images.size() > 0) {
                            imgUrl = staticUrl + StringUrlUtil.checkSeparator((String) images.get(0));
                        }
                        //设置点击事件进入到网页
                        Intent intentweb = new Intent(context, WebUrlActivity.class);
                        // WebUrlActivity receives a single extra, "web", holding the item path
                        // after checkSeparator; it is not joined with any base URL.
                        intentweb.putExtra("web", webUrl);
                        context.startActivity(intentweb);
                    }
                });
                break;
            case TYPE_TEN:
                // Type ten renders like type eight: a title plus a full-width image, with no click
                // handler set in this case.
                ViewHolderTen viewHolderTen = (ViewHolderTen) viewHolder;

                final TouTiaoListBean ttlb10 = mData.get(position);
                if (ttlb10.getShortTitle() != null && !ttlb10.getShortTitle().equals("")) {
                    viewHolderTen.news_title.setText(ttlb10.getShortTitle());
                } else {
                    viewHolderTen.news_title.setText(ttlb10.getTitle());
                }
                List images10 = ttlb10.getImages();
                if (images10.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int width_padding_neg = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float height = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams params =  viewHolderTen.news_image.getLayoutParams();
                    params.height =  width_padding_neg*2/3;
                    params.width =  width_padding_neg;
                    viewHolderTen.news_image.setLayoutParams(params);
                    String imgUrl2 = (String) images10.get(0);
                    if (!imgUrl2.startsWith("http")) {
                        imgUrl2 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl2);
                    }
                    GlideApp.with(context).load(imgUrl2).placeholder(R.mipmap.default_small_image).
                            error(R.mipmap.default_small_image).centerCrop().into(viewHolderTen.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderTen.news_image);
                }
                break;
        }
    }

    //定义一个ViewHolder，避免在onBindViewHolder()里反复调用findViewById()方法
    class ViewHolderOne extends  ViewHolderSelected {
        /**
         * Both views must exist in item_recycleview_type1, because binding uses them without null
         * checks.
         */
        public TextView news_title;
        public ImageView news_image;

        public ViewHolderOne(View v) {
            super(v);
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_image = (ImageView) v.findViewById(R.id.news_image);
        }
    }

    /**
     * Holder for type two: a title, one image, the flag and time line, and the tag strip. Binding
     * writes the time into news_tag together with the flag.
     */
    class ViewHolderTwo extends ViewHolderSelected {

        public TextView news_title;
        public ImageView news_image;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout tags_container;

        public ViewHolderTwo(View v) {
            super(v);
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_image = (ImageView) v.findViewById(R.id.news_image);
            news_tag = (TextView) v.findViewById(R.id.news_tag);
            news_publish_time = (TextView) v.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) v.findViewById(R.id.tags_container);
        }
    }

    /**
     * Holder for type three: in place of a single image view, it has a container that binding
     * empties and refills with the picture strip.
     */
    class ViewHolderThree extends ViewHolderSelected {

        public TextView news_title;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout tags_container;
        public LinearLayout image_container_id;

        public ViewHolderThree(View v) {
            super(v);
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_tag = (TextView) v.findViewById(R.id.news_tag);
            news_publish_time = (TextView) v.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) v.findViewById(R.id.tags_container);
            image_container_id = (LinearLayout) v.findViewById(R.id.image_container_id);
        }
    }

    /**
     * Holder for the text-only type four, which has no image view.
     */
    class ViewHolderFour extends  ViewHolderSelected {

        public TextView news_title;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout tags_container;

        public ViewHolderFour(View v) {
            super(v);
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_tag = (TextView) v.findViewById(R.id.news_tag);
            news_publish_time = (TextView) v.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) v.findViewById(R.id.tags_container);
        }
    }

    /**
     * Types five, six, eight, nine and ten each have their own holder class with the same two
     * views, so each cast in onBindViewHolder stays specific to its type even though the fields
     * match.
     */
    class ViewHolderFive extends  ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;

        public ViewHolderFive(View v) {
            super(v);
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_image = (ImageView) v.findViewById(R.id.news_image);
        }
    }

    class ViewHolderSix extends  ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;

        public ViewHolderSix(View v) {
            super(v);
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_image = (ImageView) v.findViewById(R.id.news_image);
        }
    }

    /**
     * Holder for photo-set rows: it has a tag strip and a picture container like type three, but
     * binding fills the container through ThreePicListControl.
     */
    class ViewHolderSeven extends ViewHolderSelected {
        public TextView news_title;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout tags_container;
        public LinearLayout image_container_id;

        public ViewHolderSeven(View v) {
            super(v);
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_tag = (TextView) v.findViewById(R.id.news_tag);
            news_publish_time = (TextView) v.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) v.findViewById(R.id.tags_container);
            image_container_id = (LinearLayout) v.findViewById(R.id.image_container_id);
        }
    }

    class ViewHolderEight extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;

        public ViewHolderEight(View v) {
            super(v);
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_image = (ImageView) v.findViewById(R.id.news_image);
        }
    }

    class ViewHolderNine extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;

        public ViewHolderNine(View v) {
            super(v);
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_image = (ImageView) v.findViewById(R.id.news_image);
        }
    }
    class ViewHolderTen extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;

        public ViewHolderTen(View v) {
            super(v);
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_image = (ImageView) v.findViewById(R.id.news_image);
        }
    }
    /**
     * 跳转到指定Activity的方法
     * @param extraName
     * @param jsonUrl
     * @param endurl
     * @param id
     * @param goclass
     */

    private void Goto(String extraName,String jsonUrl,String endurl,String id,Class goclass)
    {
        // Builds an explicit Intent for the given screen class and starts it from the adapter's
        // context. The first string goes under whatever key extraName names, while the relative
        // path and the id use the fixed keys "endJsonUrl" and "id".
        Intent intent=new Intent(context,goclass);
        intent.putExtra(extraName,jsonUrl);
        intent.putExtra("endJsonUrl", endurl);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
    /**
     * Same as the five-argument form but without the "endJsonUrl" extra; it serves topic rows,
     * type six details and photo sets.
     */
    private void Goto(String extraName,String jsonUrl,String id,Class goclass)
    {
        Intent intent=new Intent(context,goclass);
        intent.putExtra(extraName,jsonUrl);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    /**
     * Base class of every holder here. It looks for an optional iv_select image and keeps it only
     * when the row layout contains one, so ivSelected stays null for other layouts and any user of
     * it must check for null.
     */
    class ViewHolderSelected extends RecyclerView.ViewHolder {
        @Nullable
        public ImageView ivSelected;

        public ViewHolderSelected(View itemView) {
            super(itemView);
            // findViewById returns null when the row has no such id, and the check below relies on
            // that rather than casting the result directly.
            View selected = itemView.findViewById(R.id.iv_select);
            if (selected != null) {
                ivSelected = (ImageView) selected;
            }
        }
    }


    /**
     * Callback for taps and long presses on rows wired through onItemEventClick. Both methods
     * receive the clicked view and the position captured when the row was bound.
     */
    public interface OnItemClickListener{
        void OnItemClick(View v,int pos);
        void OnItemLongClick(View v,int pos);

    }

    /**
     * Stores the callback by reference. Setting it after rows are bound still takes effect,
     * because the installed listeners read the field only when a click happens.
     */
    public void setOnItemClickListener(ZWHlistNewsRecycleAdapter.OnItemClickListener listener)
    {
        this.onItemClickListener = listener;
    }
}
