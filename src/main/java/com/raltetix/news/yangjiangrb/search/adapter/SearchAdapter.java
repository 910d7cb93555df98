/*
 * Shows search results as a RecyclerView list of news rows, with ten row layouts chosen from each
 * item's list-type string. RecyclerView asks getItemViewType for a row's type, then
 * onCreateViewHolder inflates the matching layout and caches its child views in a holder, and
 * onBindViewHolder fills that holder from the item at the same position. Binding fills in titles,
 * a colored flag plus relative time, an optional read-count view, and images loaded with Glide or
 * built by helper controls; it ends by wiring clicks to the listener. The context, the data list
 * and the click listener are shared by all rows. The listener should be set before rows can be
 * tapped, because the click handlers call it without a check.
 */
package com.raltetix.news.yangjiangrb.search.adapter;

import android.content.Context;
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

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.view.NewsReadCountControl;
import com.raltetix.news.yangjiangrb.homenews.view.NoArticleControlType1;
import com.raltetix.news.yangjiangrb.homenews.view.NoArticleControlType2;
import com.raltetix.news.yangjiangrb.homenews.view.NoArticleControlType3;
import com.raltetix.news.yangjiangrb.homenews.view.NoArticleControlType4;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicListControl;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicviewControl;

import java.util.List;

/**
 * Holds the list passed in by reference, so changes made through getmData or by the caller show up
 * on the next bind once RecyclerView is notified.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Used for inflating layouts, reading resources and dimensions, starting Glide loads and
     * building the helper controls for each row.
     */
    private Context context;
    /**
     * May be null; getItemCount then reports zero rows, so no bind reads it.
     */
    private List<TouTiaoListBean> mData;
    /**
     * Read when a row is clicked, not when it is bound, so replacing it takes effect on rows
     * already on screen.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * View type ids; each matches the ListType string of the same digits, "1" to "10", and selects
     * one layout and one holder class.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;

    /**
     * Keeps the given list without copying it; a null list is allowed and shows an empty list.
     */
    public SearchAdapter(Context context, List<TouTiaoListBean> data) {
        mData = data;
        this.context = context;
    }

    /**
     * Receives the row view and the adapter position that was captured when that row was last
     * bound.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int pos);
        void OnItemLongClick(View view, int pos);
    }

    @Override
    public int getItemCount() {//返回内容长度
        // A null list counts as empty, so RecyclerView never asks for a type or a bind.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {//多类型
        // Assumes position is below getItemCount; RecyclerView only asks for positions in that
        // range.
        String type = mData.get(position).getListType();
        //根据ListType来分别加载不同的子布局
        if (type != null && !type.equals("")) {
            if (type.equals("1")) {
                //1：大图+标题
                return TYPE_ONE;
            } else if (type.equals("2")) {
                //2：小图+标题
                return TYPE_TWO;
            } else if (type.equals("3")) {
                //3：组图+标题
                return TYPE_THREE;
            } else if (type.equals("4")) {
                //4：纯标题
                return TYPE_FOUR;
            } else if (type.equals("5")) {
                //无关联文章
                return TYPE_FIVE;
            } else if (type.equals("6")) {
                //图+标题
                return TYPE_SIX;
            } else if (type.equals("7")) {
                //小组图+标题
                return TYPE_SEVEN;
            } else if (type.equals("8")) {
                //大图+标题(视频type)
                return TYPE_EIGHT;
            } else if (type.equals("9")) {
                //无关联文章
                return TYPE_NINE;
            } else if (type.equals("10")) {
                //无关联文章
                return TYPE_TEN;
            }
        }
        // Fallback for a missing or unknown ListType, so every item still gets the title-only
        // layout.
        return TYPE_FOUR;
    }

    /**
     * Returns the live list, not a copy; callers that change it must notify the adapter
     * themselves.
     */
    public List<TouTiaoListBean> getmData() {
        return this.mData;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case TYPE_ONE:{
                // Safe cast: a holder with TYPE_ONE is always created as ViewHolderOne.
                ViewHolderOne holderOne = (ViewHolderOne)holder;
                TouTiaoListBean model = mData.get(position);
                // Prefers a non-empty short title and otherwise shows the full title, which may
                // itself be null.
                if (model.getShortTitle() != null && !model.getShortTitle().equals("")) {
                    holderOne.news_title.setText(model.getShortTitle());
                } else {
                    holderOne.news_title.setText(model.getTitle());
                }
                // Any non-null subject name, even an empty one, makes the tag visible; only null
                // hides it with GONE, which frees its space.
                if (model.getSubjectName() != null) {
                    holderOne.news_tv_tag.setText(model.getSubjectName());
                    holderOne.news_tv_tag.setVisibility(View.VISIBLE);
                } else {
                    holderOne.news_tv_tag.setVisibility(View.GONE);
                }
                // Shows the publish time as a relative time string from TimeUtil.
                holderOne.news_tag.setText(TimeUtil.getTimeDifference(model.getPublishTime()));

                // When read counts are enabled, old children are removed first because a recycled
                // holder may already hold a read-count view, then a fresh one is added, built with
                // "#ffffff" where most other list types pass an empty string. When disabled,
                // INVISIBLE hides the container but keeps its space.
                if (UrlUtil.getReadCountStatu(context)) {
                    holderOne.tags_container.removeAllViews();
                    NewsReadCountControl comtainer = new NewsReadCountControl(context);
                    View readCount = comtainer.setView(model, "#ffffff");
                    holderOne.tags_container.addView(readCount);
                } else {
                    holderOne.tags_container.setVisibility(View.INVISIBLE);
                }
                List<String> imgList = model.getImages();
                if (imgList != null) {
                    if (imgList.size() > 0) {
                        //计算图片高度
                        DeviceConfig.reinstallScreenSize(context);
                        // The image spans the screen width minus padding on both sides; the cast
                        // applies before doubling, so a padding of 16.5 px becomes 16, then 32.
                        // For a 1080 px screen and 16 px padding, the width is 1048.
                        int screenW = DeviceConfig.getDeviceWidth() - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                        float imgheight = context.getResources().getDimension(R.dimen.height_all_img);
                        ViewGroup.LayoutParams holder_params = holderOne.news_image.getLayoutParams();
                        // Fixes a 16:9 box: 1048 * 9 / 16 = 9432 / 16, which integer division
                        // truncates to 589 px.
                        holder_params.height = screenW * 9 / 16;
                        holder_params.width = screenW;
                        holderOne.news_image.setLayoutParams(holder_params);
                        // Only the first image of the list is shown for this layout.
                        String str_url = imgList.get(0);
                        // A URL not starting with "http" (which also covers "https") is treated as
                        // a relative path and joined to the static-resource base URL through
                        // StringUrlUtil.checkSeparator.
                        if (!str_url.startsWith("http")) {
                            String base_url = UrlUtil.getResStaticUrl(context);
                            str_url = base_url + StringUrlUtil.checkSeparator(str_url);
                        }
                        // The same default image is used while loading and on failure; centerCrop
                        // fills the fixed 16:9 box by cropping, and dontAnimate turns off the fade
                        // from placeholder to image.
                        GlideApp.with(context).load(str_url)
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .centerCrop()
                                .dontAnimate()
                                .into(holderOne.news_image);
                    } else {
                        // An empty list sets the default image directly, so a recycled holder does
                        // not keep the previous row's picture.
                        holderOne.news_image.setImageResource(R.mipmap.default_small_image);
                    }
                } else {
                    // A null list is handled the same way as an empty one.
                    holderOne.news_image.setImageResource(R.mipmap.default_small_image);
                }
                // Rewires clicks on every bind so the handlers carry this row's current position.
                onItemEventClick(holderOne, position);
            }
            break;
            case TYPE_TWO: {
                ViewHolderTwo holderTwo = (ViewHolderTwo)holder;
                TouTiaoListBean model = mData.get(position);
                if (model.getShortTitle() != null && !model.getShortTitle().equals("")) {
                    holderTwo.news_title.setText(model.getShortTitle());
                } else {
                    holderTwo.news_title.setText(model.getTitle());
                }
                // With a non-empty flag, the tag text becomes flag, two spaces, then the relative
                // time, e.g. flag "AB" gives "AB  " followed by the time.
                if (model.getFlagStr() != null && !model.getFlagStr().equals("")) {
                    String flag = model.getFlagStr();
                    String time = TimeUtil.getTimeDifference(model.getPublishTime());
                    String text = flag + "  " + time;
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // The span covers index 0 to 1, so only the first character of the flag is
                    // drawn in the red tone; the rest stays in the view's text color.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holderTwo.news_tag.setText(style);
                } else {
                    // Without a flag, only the relative time is shown.
                    holderTwo.news_tag.setText(TimeUtil.getTimeDifference(model.getPublishTime()));
                }
                if (UrlUtil.getReadCountStatu(context)) {
                    holderTwo.tags_container.removeAllViews();
                    NewsReadCountControl comtainer = new NewsReadCountControl(context);
                    // An empty color string is passed here; only the large-image and video rows
                    // pass "#ffffff".
                    View readCount = comtainer.setView(model, "");
                    holderTwo.tags_container.addView(readCount);
                } else {
                    holderTwo.tags_container.setVisibility(View.INVISIBLE);
                }
                // Same first-image URL rule as TYPE_ONE, but the layout's own image size is kept
                // and no 16:9 box is computed.
                List<String> imgList = model.getImages();
                if (imgList != null) {
                    if (imgList.size() > 0) {
                        String str_url = imgList.get(0);
                        if (!str_url.startsWith("http")) {
                            String base_url = UrlUtil.getResStaticUrl(context);
                            str_url = base_url + StringUrlUtil.checkSeparator(str_url);
                        }
                        GlideApp.with(context).load(str_url)
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .centerCrop()
                                .dontAnimate()
                                .into(holderTwo.news_image);
                    } else {
                        // Resets the image for an empty list so a recycled row shows no stale
                        // picture.
                        holderTwo.news_image.setImageResource(R.mipmap.default_small_image);
                    }
                } else {
                    holderTwo.news_image.setImageResource(R.mipmap.default_small_image);
                }

                onItemEventClick(holderTwo, position);
            }
            break;
            case TYPE_THREE:{
                // Group-image row: title, flag/time tag and read count are bound as in TYPE_TWO,
                // and the images come from a helper control.
                ViewHolderThree holderThree = (ViewHolderThree) holder;
                TouTiaoListBean model = mData.get(position);
                if (model.getShortTitle() != null && !model.getShortTitle().equals("")) {
                    holderThree.news_title.setText(model.getShortTitle());
                } else {
                    holderThree.news_title.setText(model.getTitle());
                }
                if (model.getFlagStr() != null && !model.getFlagStr().equals("")) {
                    String flag = model.getFlagStr();
                    String time = TimeUtil.getTimeDifference(model.getPublishTime());
                    String text = flag + "  " + time;
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holderThree.news_tag.setText(style);
                } else {
                    holderThree.news_tag.setText(TimeUtil.getTimeDifference(model.getPublishTime()));
                }
                if (UrlUtil.getReadCountStatu(context)) {
                    holderThree.tags_container.removeAllViews();
                    NewsReadCountControl comtainer = new NewsReadCountControl(context);
                    View readCount = comtainer.setView(model, "");
                    holderThree.tags_container.addView(readCount);
                } else {
                    holderThree.tags_container.setVisibility(View.INVISIBLE);
                }
                List<String> imgList = model.getImages();
                // Cleared on every bind, even when there are no images, so a recycled row never
                // keeps the previous item's picture group.
                holderThree.image_container_id.removeAllViews();
                if (imgList != null && imgList.size() > 0) {
                    // ThreePicviewControl receives the whole image list and returns one view that
                    // is placed in the container; with no images the container stays empty.
                    ThreePicviewControl container = new ThreePicviewControl(context);
                    View threePic = container.setView(imgList);
                    holderThree.image_container_id.addView(threePic);
                }
                onItemEventClick(holderThree, position);
            }
            break;
            case TYPE_FOUR:{
                // Title-only row, also the fallback layout for unknown list types.
                ViewHolderFour holderFour = (ViewHolderFour) holder;
                TouTiaoListBean model = mData.get(position);
                if (model.getShortTitle() != null && !model.getShortTitle().equals("")) {
                    holderFour.news_title.setText(model.getShortTitle());
                } else {
                    holderFour.news_title.setText(model.getTitle());
                }
                // The flag branch is the same as in the other rows and colors only the first
                // character of the flag.
                if (model.getFlagStr() != null && !model.getFlagStr().equals("")) {
                    String flag = model.getFlagStr();
                    String time = TimeUtil.getTimeDifference(model.getPublishTime());
                    String text = flag + "  " + time;
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holderFour.news_tag.setText(style);
                } else if (model.getPublishTime() != null && !model.getPublishTime().equals("")) {
                    holderFour.news_tag.setText(TimeUtil.getTimeDifference(model.getPublishTime()));
                } else {
                    // Sets empty text instead of leaving it, so a recycled row does not show the
                    // previous item's time.
                    holderFour.news_tag.setText("");
                }
                if (UrlUtil.getReadCountStatu(context)) {
                    holderFour.tags_container.removeAllViews();
                    NewsReadCountControl comtainer = new NewsReadCountControl(context);
                    View readCount = comtainer.setView(model, "");
                    holderFour.tags_container.addView(readCount);
                } else {
                    holderFour.tags_container.setVisibility(View.INVISIBLE);
                }
                onItemEventClick(holderFour, position);
            }
            break;
            case TYPE_FIVE:{
                // No-related-article row: its whole content is one view built by a
                // NoArticleControl chosen from noArticleListType.
                ViewHolderFive holderFive = (ViewHolderFive) holder;
                TouTiaoListBean model = mData.get(position);
                // Cleared first because a recycled holder still holds the previous row's control
                // view.
                holderFive.net_container.removeAllViews();

                // "1" to "4" pick the control of the same number; null uses Type4; any other
                // non-null value adds nothing, so the container stays empty.
                if (model.getNoArticleListType() != null) {
                    if (model.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 controlView = new NoArticleControlType1(context);
                        controlView.setView(model);
                        // The view returned by setView is what is attached to the row.
                        View controlContainer = controlView.setView(model);
                        holderFive.net_container.addView(controlContainer);
                    } else if (model.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 controlView = new NoArticleControlType2(context);
                        controlView.setView(model);
                        View controlContainer = controlView.setView(model);
                        holderFive.net_container.addView(controlContainer);
                    } else if (model.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 controlView = new NoArticleControlType3(context);
                        controlView.setView(model);
                        View controlContainer = controlView.setView(model);
                        holderFive.net_container.addView(controlContainer);
                    } else if (model.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 controlView = new NoArticleControlType4(context);
                        controlView.setView(model);
                        View controlContainer = controlView.setView(model);
                        holderFive.net_container.addView(controlContainer);
                    }
                } else {
                    // With no noArticleListType at all, Type4 is used as the default control.
                    NoArticleControlType4 controlView = new NoArticleControlType4(context);
                    controlView.setView(model);
                    View controlContainer = controlView.setView(model);
                    holderFive.net_container.addView(controlContainer);
                }
                // Rows of this kind are still clickable and report their position like article
                // rows.
                onItemEventClick(holderFive, position);
            }
            break;
            case TYPE_SIX: {
                // Image-and-title row: no tag, no read count, only the title and a 16:9 image.
                ViewHolderSix holderSix = (ViewHolderSix) holder;
                TouTiaoListBean model = mData.get(position);
                if (model.getShortTitle() != null && !model.getShortTitle().equals("")) {
                    holderSix.news_title.setText(model.getShortTitle());
                } else {
                    holderSix.news_title.setText(model.getTitle());
                }
                List<String> imgList = model.getImages();
                // Null and empty image lists both go to the default image in the else branch.
                if (imgList != null && imgList.size() > 0) {
                    //计算图片高度
                    DeviceConfig.reinstallScreenSize(context);
                    int screenW = DeviceConfig.getDeviceWidth() - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float imgheight = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams holder_params = holderSix.news_image.getLayoutParams();
                    // Same 16:9 box as TYPE_ONE: with a 1048 px width, the height is 589 px.
                    holder_params.height = screenW * 9 / 16;
                    holder_params.width = screenW;
                    holderSix.news_image.setLayoutParams(holder_params);
                    String str_url = imgList.get(0);
                    // Relative paths are joined to the static base URL exactly as in the other
                    // image rows.
                    if (!str_url.startsWith("http")) {
                        String base_url = UrlUtil.getResStaticUrl(context);
                        str_url = base_url + StringUrlUtil.checkSeparator(str_url);
                    }
                    GlideApp.with(context).load(str_url)
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.default_small_image)
                            .centerCrop()
                            .dontAnimate()
                            .into(holderSix.news_image);
                } else {
                    // Resets the picture so a recycled holder shows the default instead of an old
                    // image.
                    holderSix.news_image.setImageResource(R.mipmap.default_small_image);
                }
                onItemEventClick(holderSix, position);
            }
            break;
            case TYPE_SEVEN:{
                // Small-group-image row: text binding is the same as TYPE_THREE, but the images
                // are built by a different control.
                ViewHolderSeven holderSeven = (ViewHolderSeven) holder;
                TouTiaoListBean model = mData.get(position);
                if (model.getShortTitle() != null && !model.getShortTitle().equals("")) {
                    holderSeven.news_title.setText(model.getShortTitle());
                } else {
                    holderSeven.news_title.setText(model.getTitle());
                }
                if (model.getFlagStr() != null && !model.getFlagStr().equals("")) {
                    String flag = model.getFlagStr();
                    String time = TimeUtil.getTimeDifference(model.getPublishTime());
                    String text = flag + "  " + time;
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holderSeven.news_tag.setText(style);
                } else {
                    holderSeven.news_tag.setText(TimeUtil.getTimeDifference(model.getPublishTime()));
                }
                if (UrlUtil.getReadCountStatu(context)) {
                    holderSeven.tags_container.removeAllViews();
                    NewsReadCountControl comtainer = new NewsReadCountControl(context);
                    View readCount = comtainer.setView(model, "");
                    holderSeven.tags_container.addView(readCount);
                } else {
                    holderSeven.tags_container.setVisibility(View.INVISIBLE);
                }

                List<String> imgList = model.getImages();
                // Emptied on each bind so earlier image views do not build up in a recycled
                // holder.
                holderSeven.image_container_id.removeAllViews();
                if (imgList != null && imgList.size() > 0) {
                    ThreePicListControl controlView = new ThreePicListControl(context);
                    // ThreePicListControl gets both the image list and the item's image count; the
                    // count is taken from the model, not from the list's size.
                    View controlContainer = controlView.setView(imgList, model.getImageCount());
                    holderSeven.image_container_id.addView(controlContainer);
                }
                onItemEventClick(holderSeven, position);
            }
            break;
            case TYPE_EIGHT:{
                // Video row: large 16:9 image with a video-kind icon, subject tag, time and read
                // count.
                ViewHolderEight holderEight = (ViewHolderEight)holder;
                TouTiaoListBean model = mData.get(position);
                // Tries a non-empty short title, then a non-empty full title; if both are null or
                // empty, the short title's value is set, giving empty or null text.
                if (model.getShortTitle() != null && !model.getShortTitle().equals("")) {
                    holderEight.news_title.setText(model.getShortTitle());
                } else if (model.getTitle() != null && !model.getTitle().equals("")) {
                    holderEight.news_title.setText(model.getTitle());
                } else {
                    holderEight.news_title.setText(model.getShortTitle());
                }
                if (model.getSubjectName() != null) {
                    holderEight.news_tv_tag.setText(model.getSubjectName());
                    holderEight.news_tv_tag.setVisibility(View.VISIBLE);
                } else {
                    holderEight.news_tv_tag.setVisibility(View.GONE);
                }
                // "0" and "3" show the live icon, "1" and "2" show the play icon, and a null or
                // empty type shows the play icon; any other value leaves the icon as it already
                // was.
                if (model.getVideoType() != null && !model.getVideoType().equals("")) {
                    if (model.getVideoType().equals("0")) {
                        holderEight.video_type_img.setImageResource(R.mipmap.item_live_icon);
                    } else if (model.getVideoType().equals("1")) {
                        holderEight.video_type_img.setImageResource(R.mipmap.item_play_icon);
                    } else if (model.getVideoType().equals("2")) {
                        holderEight.video_type_img.setImageResource(R.mipmap.item_play_icon);
                    } else if (model.getVideoType().equals("3")) {
                        holderEight.video_type_img.setImageResource(R.mipmap.item_live_icon);
                    }
                } else {
                    holderEight.video_type_img.setImageResource(R.mipmap.item_play_icon);
                }
                // Unlike TYPE_FOUR, the publish time is passed to TimeUtil without a null check.
                holderEight.news_tag.setText(TimeUtil.getTimeDifference(model.getPublishTime()));
                if (UrlUtil.getReadCountStatu(context)) {
                    holderEight.tags_container.removeAllViews();
                    NewsReadCountControl comtainer = new NewsReadCountControl(context);
                    // Uses "#ffffff" like TYPE_ONE, the other large-image row.
                    View readCount = comtainer.setView(model, "#ffffff");
                    holderEight.tags_container.addView(readCount);
                } else {
                    holderEight.tags_container.setVisibility(View.INVISIBLE);
                }
                List<String> imgList = model.getImages();
                if (imgList != null && imgList.size() > 0) {
                    //计算图片高度
                    DeviceConfig.reinstallScreenSize(context);
                    // Same width rule as TYPE_ONE: screen width minus padding on both sides.
                    int screenW = DeviceConfig.getDeviceWidth() - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float imgheight = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams holder_params = holderEight.news_image.getLayoutParams();
                    // 16:9 height; for example a 720 px width gives 720 * 9 / 16 = 405 px.
                    holder_params.height = screenW * 9 / 16;
                    holder_params.width = screenW;
                    holderEight.news_image.setLayoutParams(holder_params);
                    String str_url = imgList.get(0);
                    if (!str_url.startsWith("http")) {
                        String base_url = UrlUtil.getResStaticUrl(context);
                        str_url = base_url + StringUrlUtil.checkSeparator(str_url);
                    }
                    // In no-picture reading mode, the default image is shown and nothing is
                    // fetched; the URL is still built but not used. Among the rows that load with
                    // Glide directly in this adapter, only the video row checks this mode.
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        holderEight.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context).load(str_url)
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .centerCrop()
                                .dontAnimate()
                                .into(holderEight.news_image);
                    }
                } else {
                    // Empty or missing images fall back to the default picture.
                    holderEight.news_image.setImageResource(R.mipmap.default_small_image);
                }
                onItemEventClick(holderEight, position);
            }
            break;
            case TYPE_NINE:{
                // Binds the same way as TYPE_FIVE, including the Type4 default for null, but into
                // the holder inflated from the type-nine layout.
                ViewHolderNine holderNine = (ViewHolderNine) holder;
                TouTiaoListBean model = mData.get(position);
                // Clearing first keeps exactly one control view in the recycled container.
                holderNine.net_container.removeAllViews();
                // A non-null value outside "1" to "4" leaves this row's container empty.
                if (model.getNoArticleListType()!= null) {
                    if (model.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 controlView = new NoArticleControlType1(context);
                        controlView.setView(model);
                        View controlContainer = controlView.setView(model);
                        holderNine.net_container.addView(controlContainer);
                    } else if (model.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 controlView = new NoArticleControlType2(context);
                        controlView.setView(model);
                        View controlContainer = controlView.setView(model);
                        holderNine.net_container.addView(controlContainer);
                    } else if (model.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 controlView = new NoArticleControlType3(context);
                        controlView.setView(model);
                        View controlContainer = controlView.setView(model);
                        holderNine.net_container.addView(controlContainer);
                    } else if (model.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 controlView = new NoArticleControlType4(context);
                        controlView.setView(model);
                        View controlContainer = controlView.setView(model);
                        holderNine.net_container.addView(controlContainer);
                    }
                } else {
                    NoArticleControlType4 controlView = new NoArticleControlType4(context);
                    controlView.setView(model);
                    View controlContainer = controlView.setView(model);
                    holderNine.net_container.addView(controlContainer);
                }
                // Click wiring is the same as for every other row.
                onItemEventClick(holderNine, position);
            }
            break;
            case TYPE_TEN:{
                // Same control choice as TYPE_FIVE and TYPE_NINE; only the inflated layout
                // differs.
                ViewHolderTen holderTen = (ViewHolderTen) holder;
                TouTiaoListBean model = mData.get(position);
                // Removes the previous item's control before adding this one.
                holderTen.net_container.removeAllViews();
                if (model.getNoArticleListType()!= null) {
                    if (model.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 controlView = new NoArticleControlType1(context);
                        controlView.setView(model);
                        View controlContainer = controlView.setView(model);
                        holderTen.net_container.addView(controlContainer);
                    } else if (model.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 controlView = new NoArticleControlType2(context);
                        controlView.setView(model);
                        View controlContainer = controlView.setView(model);
                        holderTen.net_container.addView(controlContainer);
                    } else if (model.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 controlView = new NoArticleControlType3(context);
                        controlView.setView(model);
                        View controlContainer = controlView.setView(model);
                        holderTen.net_container.addView(controlContainer);
                    } else if (model.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 controlView = new NoArticleControlType4(context);
                        controlView.setView(model);
                        View controlContainer = controlView.setView(model);
                        holderTen.net_container.addView(controlContainer);
                    }
                } else {
                    // A null noArticleListType defaults to the Type4 control here as well.
                    NoArticleControlType4 controlView = new NoArticleControlType4(context);
                    controlView.setView(model);
                    View controlContainer = controlView.setView(model);
                    holderTen.net_container.addView(controlContainer);
                }
                // Wires this row's position to the click listener.
                onItemEventClick(holderTen, position);
            }
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Assigned in every branch of the switch before it is returned.
        final RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case TYPE_ONE:view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_new_type1, parent, false);
                holder = new ViewHolderOne(view);
                break;
            case TYPE_TWO:view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type2, parent, false);
                holder = new ViewHolderTwo(view);
                break;
            case TYPE_THREE:view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type3, parent, false);
                holder = new ViewHolderThree(view);
                break;
            case TYPE_FOUR:view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type4, parent, false);
                holder = new ViewHolderFour(view);
                break;
            case TYPE_FIVE:view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type55, parent, false);
                holder = new ViewHolderFive(view);
                break;
            case TYPE_SIX:view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type6, parent, false);
                holder = new ViewHolderSix(view);
                break;
            case TYPE_SEVEN:view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type7, parent, false);
                holder = new ViewHolderSeven(view);
                break;
            case TYPE_EIGHT:view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_new_type8_video, parent, false);
                holder = new ViewHolderEight(view);
                break;
            case TYPE_NINE:view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type9_noareticle, parent, false);
                holder = new ViewHolderNine(view);
                break;
            case TYPE_TEN:view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type10_noareticle, parent, false);
                holder = new ViewHolderTen(view);
                break;
            // getItemViewType only returns 1 to 10, so this branch is not reached from this
            // adapter's own types.
            default:
                holder = null;
        }
        return holder;
    }

    /**
     * Base holder for all rows; it looks up an optional selection image that stays null when the
     * layout has no iv_select view.
     */
    class ViewHolderSelected extends RecyclerView.ViewHolder {
        @Nullable
        public ImageView ivSelected;

        public ViewHolderSelected(View v) {
            super(v);
            // Looked up as a plain View and cast only when present, so layouts without this id
            // still build a holder.
            View iv = v.findViewById(R.id.iv_select);
            if (iv != null) {
                ivSelected = (ImageView)iv;
            }
        }
    }

    /**
     * Caches the large-image row's child views once per holder so binding does not search the view
     * tree again. The layout must contain these ids; otherwise findViewById returns null and
     * binding would dereference it.
     */
    class ViewHolderOne extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;

        public TextView news_tv_tag;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout tags_container;
        public ViewHolderOne(View v) {
            super(v);
            news_title = (TextView)v.findViewById(R.id.news_title);
            news_image = (ImageView)v.findViewById(R.id.news_image);
            news_tv_tag = (TextView)v.findViewById(R.id.news_tv_tag);
            news_tag = (TextView)v.findViewById(R.id.news_tag);
            news_publish_time = (TextView)v.findViewById(R.id.news_publish_time);
            // The read-count view is added to this container at bind time.
            tags_container = (LinearLayout) v.findViewById(R.id.tags_container);
        }
    }

    /**
     * Views for the small-image row; it has no subject tag, unlike ViewHolderOne.
     */
    class ViewHolderTwo extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;
        public TextView news_tag;
        public TextView news_publish_time;
        /**
         * Cleared and refilled with a read-count view on each bind when read counts are enabled.
         */
        public LinearLayout tags_container;
        public ViewHolderTwo(View v) {
            super(v);
            news_title = (TextView)v.findViewById(R.id.news_title);
            news_image = (ImageView)v.findViewById(R.id.news_image);
            news_tag = (TextView) v.findViewById(R.id.news_tag);
            news_publish_time = (TextView)v.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) v.findViewById(R.id.tags_container);
        }
    }

    /**
     * Views for the group-image row; its images go into image_container_id instead of a fixed
     * ImageView.
     */
    class ViewHolderThree extends ViewHolderSelected {
        public TextView news_title;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout image_container_id;
        public LinearLayout tags_container;
        public ViewHolderThree(View v) {
            super(v);
            news_title = (TextView)v.findViewById(R.id.news_title);
            news_tag = (TextView)v.findViewById(R.id.news_tag);
            news_publish_time = (TextView)v.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) v.findViewById(R.id.tags_container);
            // Looked up last; binding clears it and fills it with the picture-group view.
            image_container_id = (LinearLayout)v.findViewById(R.id.image_container_id);
        }
    }

    /**
     * Views for the title-only row; it has no image view at all.
     */
    class ViewHolderFour extends ViewHolderSelected {
        public TextView news_title;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout tags_container;
        public ViewHolderFour(View v) {
            super(v);
            news_title = (TextView)v.findViewById(R.id.news_title);
            news_tag = (TextView)v.findViewById(R.id.news_tag);
            news_publish_time = (TextView)v.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) v.findViewById(R.id.tags_container);
        }
    }

    /**
     * Holds only the container, since the row's content is created per bind by a NoArticleControl.
     */
    class ViewHolderFive extends ViewHolderSelected {
        public LinearLayout net_container;
        public ViewHolderFive(View view) {
            super(view);
            net_container = (LinearLayout)view.findViewById(R.id.net_container);
        }
    }


    /**
     * Views for the image-and-title row; only title and image are bound.
     */
    class ViewHolderSix extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;

        public ViewHolderSix(View v) {
            super(v);
            news_title = (TextView)v.findViewById(R.id.news_title);
            news_image = (ImageView)v.findViewById(R.id.news_image);

        }
    }

    /**
     * Same fields as ViewHolderThree; its container receives a ThreePicListControl view instead.
     */
    class ViewHolderSeven extends ViewHolderSelected {
        public TextView news_title;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout image_container_id;
        public LinearLayout tags_container;
        public ViewHolderSeven(View v) {
            super(v);
            news_title = (TextView)v.findViewById(R.id.news_title);
            news_tag = (TextView)v.findViewById(R.id.news_tag);
            news_publish_time = (TextView)v.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) v.findViewById(R.id.tags_container);
            image_container_id = (LinearLayout)v.findViewById(R.id.image_container_id);
        }
    }

    /**
     * Views for the video row, with the extra video_type_img that shows the live or play icon.
     */
    class ViewHolderEight extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;

        public TextView news_tv_tag;
        public TextView news_tag;
        public TextView news_publish_time;

        public LinearLayout tags_container;
        public ImageView video_type_img;
        public ViewHolderEight(View v) {
            super(v);
            news_title = (TextView)v.findViewById(R.id.news_title);
            news_image = (ImageView)v.findViewById(R.id.news_image);
            news_tv_tag = (TextView)v.findViewById(R.id.news_tv_tag);
            news_tag = (TextView)v.findViewById(R.id.news_tag);
            news_publish_time = (TextView)v.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) v.findViewById(R.id.tags_container);
            // Set on every bind for a known or empty video type.
            video_type_img = (ImageView)v.findViewById(R.id.video_type_img);
        }
    }

    /**
     * Same container-only holder as ViewHolderFive, built from the type-nine layout.
     */
    class ViewHolderNine extends ViewHolderSelected {
        public LinearLayout net_container;
        public ViewHolderNine(View view) {
            super(view);
            net_container = (LinearLayout)view.findViewById(R.id.net_container);
        }
    }

    /**
     * Same container-only holder, built from the type-ten layout.
     */
    class ViewHolderTen extends ViewHolderSelected {
        public LinearLayout net_container;
        public ViewHolderTen(View view) {
            super(view);
            net_container = (LinearLayout)view.findViewById(R.id.net_container);
        }
    }

    //添加点击事件
    protected void onItemEventClick(RecyclerView.ViewHolder holder, final int pos) {
        // Set during binding so the handler captures this row's position; each bind replaces the
        // previous handlers on a recycled itemView. The captured pos is current only as long as
        // the adapter is notified of changes so rows are rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {//将点击监听放到holder绑定数据是为了可以拿到item的position
            @Override
            public void onClick(View view) {
                // Reads the listener field at click time; it must be set by then, since it is
                // called without a null check.
                onItemClickListener.OnItemClick(view, pos);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long presses report through the separate callback with the same captured
                // position.
                onItemClickListener.OnItemLongClick(view, pos);
                // Returning true consumes the long press, so a normal click does not also fire
                // after it.
                return true;
            }
        });
    }

    /**
     * Bound rows pick up the new listener on their next click, because the handlers read this
     * field rather than a copy.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter so RecyclerView requeries
     * counts and rebinds rows.
     */
    public void setmData(List<TouTiaoListBean> mData) {
        this.mData = mData;
    }
}
