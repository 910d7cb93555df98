/*
 * Binds a list of TouTiaoListBean news entries into a RecyclerView using ten row layouts.
 * getItemViewType maps each entry's list-type string to one of the TYPE constants,
 * onCreateViewHolder inflates the layout for that constant and wraps it in the matching holder,
 * and onBindViewHolder casts the recycled holder back and fills it from the entry at that
 * position. Picture rows turn relative image paths into full URLs against a static resource base
 * and load them with Glide, unless no-picture reading mode is on. Non-article rows hand their
 * whole content to one of four NoArticleControl views. Each bind routes clicks and long clicks to
 * the single listener set through setOnItemClickListener.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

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
 * The context, the list and the listener are shared state that every bind reads. The constructor
 * and setData store the caller's list reference as given, so later changes the caller makes to
 * that list are what the next bind sees.
 */
public class NewsRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;

    /**
     * getItemCount treats a null list as zero rows, so RecyclerView asks for no positions and the
     * other methods, which index into the list directly, are not reached while it is null.
     */
    public List<TouTiaoListBean> mData;

    /**
     * This is read when a row is tapped, not when it is bound, so a listener set after rows are
     * already on screen still receives their clicks.
     */
    protected OnItemClickListener onItemClickListener;
    /**
     * Each constant equals the integer form of the list-type string it comes from ("1" to "10").
     * The same constants key getItemViewType, onCreateViewHolder and onBindViewHolder, so adding a
     * row type means adding it in all three places.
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
     * Keeps references only; the data list may be null until setData supplies one.
     */
    public NewsRecycleAdapter(Context context, List<TouTiaoListBean> data) {
        this.mData = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty RecyclerView rather than failing.
        return mData == null ? 0 : mData.size();
    }


    @Override
    public int getItemViewType(int position) {
        // getListType must not return null, because equals is called on it directly. Matching is
        // exact string equality, so " 1" or "01" does not match "1".
        String layoutType = mData.get(position).getListType();
        // Example: a list type of "7" falls through six comparisons and returns TYPE_SEVEN, which
        // later picks the three-picture list layout.
        if (layoutType.equals("1")) {
            return TYPE_ONE;
        } else if (layoutType.equals("2")) {
            return TYPE_TWO;
        } else if (layoutType.equals("3")) {
            return TYPE_THREE;
        } else if (layoutType.equals("4")) {
            return TYPE_FOUR;
        } else if (layoutType.equals("5")) {
            return TYPE_FIVE;
        } else if (layoutType.equals("6")) {
            return TYPE_SIX;
        } else if (layoutType.equals("7")) {
            return TYPE_SEVEN;
        } else if (layoutType.equals("8")) {
            return TYPE_EIGHT;
        } else if (layoutType.equals("9")) {
            return TYPE_NINE;
        } else if (layoutType.equals("10")) {
            return TYPE_TEN;
        } else {
            // Any other value, such as "11" or an empty string, falls back to TYPE_FOUR, the
            // layout with title and tags but no image, so unknown server types still render.
            return TYPE_FOUR;
        }
    }


    /**
     * holder.getItemViewType() is the type the holder was created with, which came from
     * getItemViewType for some position. Each cast below therefore matches the holder class that
     * onCreateViewHolder built for that type. The position is final so the click listeners bound
     * at the end of each case can capture it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case TYPE_ONE:
                ViewHolderOne one = (ViewHolderOne) holder;
                TouTiaoListBean dataOne = mData.get(position);
                // The short title wins when it is non-null and not empty. Otherwise the full title
                // is shown, even if that is null.
                if (dataOne.getShortTitle() != null && !dataOne.getShortTitle().equals("")) {
                    one.news_title.setText(dataOne.getShortTitle());
                } else {
                    one.news_title.setText(dataOne.getTitle());
                }
                // This layout hides its tag text view and shows the relative publish time in
                // news_tag instead.
                one.news_tv_tag.setVisibility(View.GONE);
                // TimeUtil turns the publish time into a time-difference text rather than an
                // absolute date.
                one.news_tag.setText(TimeUtil.getTimeDifference(dataOne.getPublishTime()));

                // When read counts are enabled, the container is emptied before a new count view
                // is added. A recycled holder already carries the previous row's count view, and
                // without the removeAllViews it would stack a second one. This layout and type
                // eight pass "#ffffff" as the colour argument, while the other layouts pass an
                // empty string.
                if (UrlUtil.getReadCountStatu(context)) {
                    one.tags_container.removeAllViews();
                    NewsReadCountControl countView = new NewsReadCountControl(context);
                    one.tags_container.addView(countView.setView(dataOne,"#ffffff"));
                } else {
                    // INVISIBLE keeps the container's space in the layout, unlike GONE, so the row
                    // height does not change with the setting.
                    one.tags_container.setVisibility(View.INVISIBLE);
                }
                List<String> image_url_one = dataOne.getImages();
                // An empty image list leaves the image view's size as it was, and the default
                // picture is shown.
                if (image_url_one.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    // The image width is the device width minus padding_medium on each side.
                    // Example: a width of 1080 px with 30 px padding gives 1080 - 60 = 1020 px.
                    int iv_screenWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float iv_delegate = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams ivParams = one.news_image.getLayoutParams();
                    // The height follows a 16:9 ratio using integer division. Continuing the
                    // example, 1020 * 9 / 16 = 9180 / 16 = 573 px, because the .75 is truncated.
                    ivParams.height = iv_screenWidth * 9 / 16;
                    ivParams.width = iv_screenWidth;
                    // Setting the params back is what makes the view re-measure with the new size.
                    // Changing the object alone does not request a layout.
                    one.news_image.setLayoutParams(ivParams);
                    String imgurl = image_url_one.get(0);
                    // Only the first image is used. A path that does not start with "http" (which
                    // also covers "https") is treated as relative and gets the static resource
                    // base prepended, after StringUrlUtil.checkSeparator has processed the path.
                    if (!imgurl.startsWith("http")) {
                        imgurl = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgurl);
                    }
                    // In no-picture mode no network request is made and the default image is shown
                    // directly.
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        one.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        // The default image serves as both placeholder and error image, so a
                        // failed load looks the same as a pending one. centerCrop fills the 16:9
                        // box computed above, and dontAnimate stops a fade transition from playing
                        // each time a recycled row is rebound.
                        GlideApp.with(context).load(imgurl).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).centerCrop().dontAnimate().into(one.news_image);
                    }
                } else {
                    // Clearing cancels any Glide request still targeting this recycled ImageView.
                    // Without it, a load started for an earlier row could finish later and replace
                    // the default image set next.
                    GlideApp.with(context).clear(one.news_image);
                    one.news_image.setImageResource(R.mipmap.default_small_image);
                }
                // Listeners are set again on every bind so that each click reports the position
                // this holder now shows, not the one it showed before recycling.
                onItemEventClick(one, position);
                break;
            case TYPE_TWO:
                ViewHolderTwo two = (ViewHolderTwo) holder;
                TouTiaoListBean dataTwo = mData.get(position);
                if (dataTwo.getShortTitle() != null && !dataTwo.getShortTitle().equals("")) {
                    two.news_title.setText(dataTwo.getShortTitle());
                } else {
                    two.news_title.setText(dataTwo.getTitle());
                }
                // The flag is shown only when non-empty, which also guarantees the text has at
                // least one character, so the span end of 1 stays within bounds.
                if (dataTwo.getFlagStr() != null && !dataTwo.getFlagStr().equals("")) {
                    // The text is the flag, two spaces, then the relative time. Example: a flag
                    // "AB" with time text T gives "AB  T".
                    SpannableStringBuilder spanner = new SpannableStringBuilder(dataTwo.getFlagStr() + "  " + TimeUtil.getTimeDifference(dataTwo.getPublishTime()));
                    ForegroundColorSpan colorSpannable = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    // The colour span covers index 0 up to 1, so in the "AB  T" example it colours
                    // only "A" and leaves the rest in the view's default colour.
                    spanner.setSpan(colorSpannable, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    two.news_tag.setText(spanner);
                } else {
                    two.news_tag.setText(TimeUtil.getTimeDifference(dataTwo.getPublishTime()));
                }
                if (UrlUtil.getReadCountStatu(context)) {
                    two.tags_container.removeAllViews();
                    NewsReadCountControl countView = new NewsReadCountControl(context);
                    two.tags_container.addView(countView.setView(dataTwo, ""));
                } else {
                    two.tags_container.setVisibility(View.INVISIBLE);
                }

                List<String> image_url_two = dataTwo.getImages();
                // Unlike type one, this layout keeps the image size from its XML and only changes
                // the picture source.
                if (image_url_two.size() > 0) {
                    String imgurl = image_url_two.get(0);
                    if (!imgurl.startsWith("http")) {
                        imgurl = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgurl);
                    }
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        two.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context).load(imgurl).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).centerCrop().dontAnimate().into(two.news_image);
                    }

                } else {
                    GlideApp.with(context).clear(two.news_image);
                    two.news_image.setImageResource(R.mipmap.default_small_image);
                }
                onItemEventClick(two, position);
                break;

            case TYPE_THREE:
                ViewHolderThree three = (ViewHolderThree) holder;
                TouTiaoListBean dataThree = mData.get(position);
                if (dataThree.getShortTitle() != null && !dataThree.getShortTitle().equals("")) {
                    three.news_title.setText(dataThree.getShortTitle());
                } else {
                    three.news_title.setText(dataThree.getTitle());
                }

                if (dataThree.getFlagStr() != null && !dataThree.getFlagStr().equals("")) {
                    SpannableStringBuilder spanner = new SpannableStringBuilder(dataThree.getFlagStr() + "  " + TimeUtil.getTimeDifference(dataThree.getPublishTime()));
                    ForegroundColorSpan colorSpannable = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    spanner.setSpan(colorSpannable, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    three.news_tag.setText(spanner);
                } else {
                    three.news_tag.setText(TimeUtil.getTimeDifference(dataThree.getPublishTime()));
                }

                // Same read-count handling as type one, but with an empty colour argument.
                if (UrlUtil.getReadCountStatu(context)) {
                    three.tags_container.removeAllViews();
                    NewsReadCountControl countView = new NewsReadCountControl(context);
                    three.tags_container.addView(countView.setView(dataThree, ""));
                } else {
                    three.tags_container.setVisibility(View.INVISIBLE);
                }
                List<String> image_url_three = dataThree.getImages();
                // The container is cleared on every bind, and a fresh three-picture view is built
                // from the whole image list only when the list is non-empty.
                three.image_container_id.removeAllViews();
                // ThreePicviewControl receives the whole list and decides how many of the images
                // to show.
                if (image_url_three.size() > 0) {
                    ThreePicviewControl listview = new ThreePicviewControl(context);
                    three.image_container_id.addView(listview.setView(image_url_three));
                }
                onItemEventClick(three, position);
                break;

            // This is also the layout used for every unrecognised list type, so it must bind with
            // only title, flag, time and read count, and it touches no image.
            case TYPE_FOUR:
                ViewHolderFour four = (ViewHolderFour) holder;
                TouTiaoListBean dataFour = mData.get(position);
                if (dataFour.getShortTitle() != null && !dataFour.getShortTitle().equals("")) {
                    four.news_title.setText(dataFour.getShortTitle());
                } else {
                    four.news_title.setText(dataFour.getTitle());
                }

                if (dataFour.getFlagStr() != null && !dataFour.getFlagStr().equals("")) {
                    SpannableStringBuilder spanner = new SpannableStringBuilder(dataFour.getFlagStr() + "  " + TimeUtil.getTimeDifference(dataFour.getPublishTime()));
                    ForegroundColorSpan colorSpannable = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    spanner.setSpan(colorSpannable, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    four.news_tag.setText(spanner);
                } else {
                    four.news_tag.setText(TimeUtil.getTimeDifference(dataFour.getPublishTime()));
                }

                // Same read-count handling as the other layouts, with an empty colour argument.
                if (UrlUtil.getReadCountStatu(context)) {
                    four.tags_container.removeAllViews();
                    NewsReadCountControl countView = new NewsReadCountControl(context);
                    four.tags_container.addView(countView.setView(dataFour, ""));
                } else {
                    four.tags_container.setVisibility(View.INVISIBLE);
                }
                onItemEventClick(four, position);
                break;

            case TYPE_FIVE:
                ViewHolderFive five = (ViewHolderFive) holder;
                TouTiaoListBean dataFive = mData.get(position);
                // The container is emptied before anything is added, so a recycled holder never
                // shows two non-article views. A null NoArticleListType, or a value other than "1"
                // to "4", leaves the container empty.
                five.net_container.removeAllViews();
                if (dataFive.getNoArticleListType() != null) {
                    // The NoArticleListType string chooses which of the four controls draws the
                    // content. The View returned by setView is what gets placed in the row.
                    if (dataFive.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 noArticleType1 = new NoArticleControlType1(context);
                        noArticleType1.setView(dataFive);
                        five.net_container.addView(noArticleType1.setView(dataFive));
                    } else if (dataFive.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 noArticleType2 = new NoArticleControlType2(context);
                        noArticleType2.setView(dataFive);
                        five.net_container.addView(noArticleType2.setView(dataFive));
                    } else if (dataFive.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 noArticleType3 = new NoArticleControlType3(context);
                        noArticleType3.setView(dataFive);
                        five.net_container.addView(noArticleType3.setView(dataFive));
                    } else if (dataFive.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 noArticleType4 = new NoArticleControlType4(context);
                        noArticleType4.setView(dataFive);
                        five.net_container.addView(noArticleType4.setView(dataFive));
                    }

                }
                // Non-article rows still forward taps to the same listener as article rows.
                onItemEventClick(five, position);
                break;

            // This layout shows only a title and one large image. It has no tag, time or
            // read-count view.
            case TYPE_SIX:
                ViewHolderSix six = (ViewHolderSix) holder;
                TouTiaoListBean dataSix = mData.get(position);
                if (dataSix.getShortTitle() != null && !dataSix.getShortTitle().equals("")) {
                    six.news_title.setText(dataSix.getShortTitle());
                } else {
                    six.news_title.setText(dataSix.getTitle());
                }
                List<String> image_url_six = dataSix.getImages();
                if (image_url_six.size() > 0) {

                    // Same 16:9 sizing as type one. With a 720 px width and 20 px padding, the box
                    // becomes 680 by 680 * 9 / 16 = 382 px.
                    DeviceConfig.reinstallScreenSize(context);
                    int iv_screenWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float iv_delegate = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams ivParams = six.news_image.getLayoutParams();
                    ivParams.height = iv_screenWidth * 9 / 16;
                    ivParams.width = iv_screenWidth;
                    six.news_image.setLayoutParams(ivParams);
                    String imgurl = image_url_six.get(0);
                    // The same relative-path rule as the other image layouts applies here.
                    if (!imgurl.startsWith("http")) {
                        imgurl = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgurl);
                    }
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        six.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context).load(imgurl).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).centerCrop().dontAnimate().into(six.news_image);
                    }

                } else {
                    // Cancels any pending Glide load so it cannot overwrite the default image on
                    // this recycled view.
                    GlideApp.with(context).clear(six.news_image);
                    six.news_image.setImageResource(R.mipmap.default_small_image);
                }
                onItemEventClick(six, position);
                break;

            case TYPE_SEVEN:
                ViewHolderSeven seven = (ViewHolderSeven) holder;
                TouTiaoListBean dataSeven = mData.get(position);
                if (dataSeven.getShortTitle() != null && !dataSeven.getShortTitle().equals("")) {
                    seven.news_title.setText(dataSeven.getShortTitle());
                } else {
                    seven.news_title.setText(dataSeven.getTitle());
                }
                if (dataSeven.getFlagStr() != null && !dataSeven.getFlagStr().equals("")) {
                    SpannableStringBuilder spanner = new SpannableStringBuilder(dataSeven.getFlagStr() + "  " + TimeUtil.getTimeDifference(dataSeven.getPublishTime()));
                    ForegroundColorSpan colorSpannable = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    spanner.setSpan(colorSpannable, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    seven.news_tag.setText(spanner);
                } else {
                    seven.news_tag.setText(TimeUtil.getTimeDifference(dataSeven.getPublishTime()));
                }
                if (UrlUtil.getReadCountStatu(context)) {
                    seven.tags_container.removeAllViews();
                    NewsReadCountControl countView = new NewsReadCountControl(context);
                    seven.tags_container.addView(countView.setView(dataSeven, ""));
                } else {
                    seven.tags_container.setVisibility(View.INVISIBLE);
                }
                List<String> image_url_seven = dataSeven.getImages();
                seven.image_container_id.removeAllViews();
                // ThreePicListControl gets both the image URLs and the entry's reported image
                // count, so the count it shows can differ from the number of URLs in the list.
                if (image_url_seven.size() > 0) {
                    ThreePicListControl threepiclist = new ThreePicListControl(context);
                    seven.image_container_id.addView(threepiclist.setView(image_url_seven, dataSeven.getImageCount()));
                }
                onItemEventClick(seven, position);
                break;

            case TYPE_EIGHT:
                ViewHolderEight eight = (ViewHolderEight) holder;
                TouTiaoListBean dataEight = mData.get(position);
                if (dataEight.getShortTitle() != null && !dataEight.getShortTitle().equals("")) {
                    eight.news_title.setText(dataEight.getShortTitle());
                } else {
                    eight.news_title.setText(dataEight.getTitle());
                }
                // getVideoType must not return null. The values "0" and "3" get the live label
                // ("直播") with the live icon, while "1" and "2" get the video label ("视频") with the
                // play icon.
                if (dataEight.getVideoType().equals("0")) {
                    eight.news_tv_tag.setText("直播");
                    eight.video_type_img.setImageResource(R.mipmap.item_live_icon);
                } else if (dataEight.getVideoType().equals("1")) {
                    eight.news_tv_tag.setText("视频");
                    eight.video_type_img.setImageResource(R.mipmap.item_play_icon);
                } else if (dataEight.getVideoType().equals("2")) {
                    eight.news_tv_tag.setText("视频");
                    eight.video_type_img.setImageResource(R.mipmap.item_play_icon);
                } else if (dataEight.getVideoType().equals("3")) {
                    eight.news_tv_tag.setText("直播");
                    eight.video_type_img.setImageResource(R.mipmap.item_live_icon);
                }
                // Unlike type one, this layout keeps news_tv_tag visible for the live or video
                // label, and the relative time goes in news_tag.
                eight.news_tag.setText(TimeUtil.getTimeDifference(dataEight.getPublishTime()));

                // The white colour argument matches type one, whose layout also shows the count
                // over a large image.
                if (UrlUtil.getReadCountStatu(context)) {
                    eight.tags_container.removeAllViews();
                    NewsReadCountControl countView = new NewsReadCountControl(context);
                    eight.tags_container.addView(countView.setView(dataEight, "#ffffff"));
                } else {
                    eight.tags_container.setVisibility(View.INVISIBLE);
                }
                List<String> image_url_eight = dataEight.getImages();
                if (image_url_eight.size() > 0) {

                    // Same 16:9 sizing as type one, so video thumbnails and large pictures share
                    // one size on a given device.
                    DeviceConfig.reinstallScreenSize(context);
                    int iv_screenWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float iv_delegate = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams ivParams = eight.news_image.getLayoutParams();
                    ivParams.height = iv_screenWidth * 9 / 16;
                    ivParams.width = iv_screenWidth;
                    eight.news_image.setLayoutParams(ivParams);

                    String imgurl = image_url_eight.get(0);
                    if (!imgurl.startsWith("http")) {
                        imgurl = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imgurl);
                    }
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        eight.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context).load(imgurl).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).centerCrop().dontAnimate().into(eight.news_image);
                    }
                } else {
                    // Clears any in-flight load, then shows the default image, for video entries
                    // that have no pictures.
                    GlideApp.with(context).clear(eight.news_image);
                    eight.news_image.setImageResource(R.mipmap.default_small_image);
                }
                onItemEventClick(eight, position);
                break;

            case TYPE_NINE:
                ViewHolderNine nine = (ViewHolderNine) holder;
                TouTiaoListBean dataNine = mData.get(position);
                // Same non-article handling as type five, but inside the type nine layout.
                nine.net_container.removeAllViews();
                if (dataNine.getNoArticleListType() != null) {
                    if (dataNine.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 noArticleType1 = new NoArticleControlType1(context);
                        noArticleType1.setView(dataNine);
                        nine.net_container.addView(noArticleType1.setView(dataNine));
                    } else if (dataNine.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 noArticleType2 = new NoArticleControlType2(context);
                        noArticleType2.setView(dataNine);
                        nine.net_container.addView(noArticleType2.setView(dataNine));
                    } else if (dataNine.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 noArticleType3 = new NoArticleControlType3(context);
                        noArticleType3.setView(dataNine);
                        nine.net_container.addView(noArticleType3.setView(dataNine));
                    } else if (dataNine.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 noArticleType4 = new NoArticleControlType4(context);
                        noArticleType4.setView(dataNine);
                        nine.net_container.addView(noArticleType4.setView(dataNine));
                    }
                }
                onItemEventClick(nine, position);
                break;

            case TYPE_TEN:
                ViewHolderTen ten = (ViewHolderTen) holder;
                TouTiaoListBean dataTen = mData.get(position);
                // Same non-article handling as type five, but inside the type ten layout.
                ten.net_container.removeAllViews();
                if (dataTen.getNoArticleListType() != null) {
                    if (dataTen.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 noArticleType1 = new NoArticleControlType1(context);
                        noArticleType1.setView(dataTen);
                        ten.net_container.addView(noArticleType1.setView(dataTen));
                    } else if (dataTen.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 noArticleType2 = new NoArticleControlType2(context);
                        noArticleType2.setView(dataTen);
                        ten.net_container.addView(noArticleType2.setView(dataTen));
                    } else if (dataTen.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 noArticleType3 = new NoArticleControlType3(context);
                        noArticleType3.setView(dataTen);
                        ten.net_container.addView(noArticleType3.setView(dataTen));
                    } else if (dataTen.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 noArticleType4 = new NoArticleControlType4(context);
                        noArticleType4.setView(dataTen);
                        ten.net_container.addView(noArticleType4.setView(dataTen));
                    }
                }
                onItemEventClick(ten, position);
                break;
        }
    }

    /**
     * RecyclerView calls this only with values returned by getItemViewType, which produces
     * TYPE_ONE to TYPE_TEN only, so each call reaches one of the cases below.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the ten constants.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_ONE:
                // Passing parent with attachToRoot false lets the row's XML layout params resolve
                // against the RecyclerView while leaving it to RecyclerView to attach the row.
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_new_type1, parent, false);
                holder = new ViewHolderOne(view);
                break;
            case TYPE_TWO:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type2, parent, false);
                holder = new ViewHolderTwo(view);
                break;
            case TYPE_THREE:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type3, parent, false);
                holder = new ViewHolderThree(view);
                break;
            case TYPE_FOUR:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type4, parent, false);
                holder = new ViewHolderFour(view);
                break;
            case TYPE_FIVE:
                // The five, nine and ten layouts each provide a net_container that their holders
                // look up.
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type55, parent, false);
                holder = new ViewHolderFive(view);
                break;
            case TYPE_SIX:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type6, parent, false);
                holder = new ViewHolderSix(view);
                break;
            case TYPE_SEVEN:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type7, parent, false);
                holder = new ViewHolderSeven(view);
                break;
            case TYPE_EIGHT:
                // This layout must contain video_type_img and news_tv_tag, which ViewHolderEight
                // looks up for the video label and icon.
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_new_type8_video, parent, false);
                holder = new ViewHolderEight(view);
                break;
            case TYPE_NINE:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type9_noareticle, parent, false);
                holder = new ViewHolderNine(view);
                break;
            case TYPE_TEN:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type10_noareticle, parent, false);
                holder = new ViewHolderTen(view);
                break;
        }
        return holder;
    }

    /**
     * Installs new listeners on the row's root view, replacing any earlier ones. The position
     * captured here is fixed at bind time and is refreshed only when the row is bound again.
     */
    protected void onItemEventClick(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so it has to be set through
                // setOnItemClickListener before the user taps a row.
                onItemClickListener.OnItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick(v, position);
                // Returning true consumes the long press, so Android does not also deliver a
                // normal click for the same gesture.
                return true;
            }
        });
    }

    /**
     * Holder for the large single-image layout. The views are found once when the holder is
     * created, so binding does not repeat findViewById calls.
     */
    class ViewHolderOne extends ViewHolderSelected {
        public TextView news_title;
        public TextView news_tv_tag;
        public ImageView news_image;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout tags_container;

        public ViewHolderOne(View itemView) {
            super(itemView);
            news_title = (TextView) itemView.findViewById(R.id.news_title);
            news_image = (ImageView) itemView.findViewById(R.id.news_image);
            news_tv_tag = (TextView) itemView.findViewById(R.id.news_tv_tag);
            news_tag = (TextView) itemView.findViewById(R.id.news_tag);
            news_publish_time = (TextView) itemView.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) itemView.findViewById(R.id.tags_container);
        }
    }

    /**
     * Holder for the single-image layout whose image keeps its XML size.
     */
    class ViewHolderTwo extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout tags_container;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            news_title = (TextView) itemView.findViewById(R.id.news_title);
            news_image = (ImageView) itemView.findViewById(R.id.news_image);
            news_tag = (TextView) itemView.findViewById(R.id.news_tag);
            news_publish_time = (TextView) itemView.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) itemView.findViewById(R.id.tags_container);
        }
    }

    /**
     * Holder for the three-picture layout. image_container_id is refilled with a new picture view
     * on every bind.
     */
    class ViewHolderThree extends ViewHolderSelected {
        public TextView news_title;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout tags_container;
        public LinearLayout image_container_id;

        public ViewHolderThree(View itemView) {
            super(itemView);
            news_title = (TextView) itemView.findViewById(R.id.news_title);
            news_tag = (TextView) itemView.findViewById(R.id.news_tag);
            news_publish_time = (TextView) itemView.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) itemView.findViewById(R.id.tags_container);
            image_container_id = (LinearLayout) itemView.findViewById(R.id.image_container_id);
        }
    }

    /**
     * Holder for the text-only layout, also used for unknown list types.
     */
    class ViewHolderFour extends ViewHolderSelected {
        public TextView news_title;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout tags_container;

        public ViewHolderFour(View itemView) {
            super(itemView);
            news_title = (TextView) itemView.findViewById(R.id.news_title);
            news_tag = (TextView) itemView.findViewById(R.id.news_tag);
            news_publish_time = (TextView) itemView.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) itemView.findViewById(R.id.tags_container);
        }
    }

    /**
     * Holder whose whole content is the view that one of the NoArticleControl classes builds into
     * net_container.
     */
    class ViewHolderFive extends ViewHolderSelected {
        public LinearLayout net_container;

        public ViewHolderFive(View itemView) {
            super(itemView);
            net_container = (LinearLayout) itemView.findViewById(R.id.net_container);

        }
    }

    /**
     * Holder for the layout with only a title and one large image.
     */
    class ViewHolderSix extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;

        public ViewHolderSix(View itemView) {
            super(itemView);
            news_title = (TextView) itemView.findViewById(R.id.news_title);
            news_image = (ImageView) itemView.findViewById(R.id.news_image);
        }
    }

    /**
     * Holder for the picture-list layout filled by ThreePicListControl.
     */
    class ViewHolderSeven extends ViewHolderSelected {
        public TextView news_title;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout tags_container;
        public LinearLayout image_container_id;

        public ViewHolderSeven(View itemView) {
            super(itemView);
            news_title = (TextView) itemView.findViewById(R.id.news_title);
            news_tag = (TextView) itemView.findViewById(R.id.news_tag);
            news_publish_time = (TextView) itemView.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) itemView.findViewById(R.id.tags_container);
            image_container_id = (LinearLayout) itemView.findViewById(R.id.image_container_id);
        }
    }

    /**
     * Holder for the video layout. video_type_img and news_tv_tag show whether the entry is live
     * or video.
     */
    class ViewHolderEight extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;
        public TextView news_tv_tag;
        public TextView news_tag;
        public TextView news_publish_time;
        public LinearLayout tags_container;
        public ImageView video_type_img;

        public ViewHolderEight(View itemView) {
            super(itemView);
            news_title = (TextView) itemView.findViewById(R.id.news_title);
            news_image = (ImageView) itemView.findViewById(R.id.news_image);
            news_tv_tag = (TextView) itemView.findViewById(R.id.news_tv_tag);
            news_tag = (TextView) itemView.findViewById(R.id.news_tag);
            news_publish_time = (TextView) itemView.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) itemView.findViewById(R.id.tags_container);
            video_type_img = (ImageView) itemView.findViewById(R.id.video_type_img);
        }
    }

    /**
     * Same structure as ViewHolderFive, bound to the type nine layout.
     */
    class ViewHolderNine extends ViewHolderSelected {
        public LinearLayout net_container;

        public ViewHolderNine(View itemView) {
            super(itemView);
            net_container = (LinearLayout) itemView.findViewById(R.id.net_container);
        }
    }

    /**
     * Same structure as ViewHolderFive, bound to the type ten layout.
     */
    class ViewHolderTen extends ViewHolderSelected {
        public LinearLayout net_container;

        public ViewHolderTen(View itemView) {
            super(itemView);
            net_container = (LinearLayout) itemView.findViewById(R.id.net_container);
        }
    }

    /**
     * Base class of all ten holders. It looks up an optional selection image, and ivSelected stays
     * null in any layout that lacks an iv_select view.
     */
    class ViewHolderSelected extends RecyclerView.ViewHolder {
        @Nullable
        public ImageView ivSelected;

        public ViewHolderSelected(View itemView) {
            super(itemView);
            // The lookup goes through a plain View first so that the cast happens only when the id
            // exists in the inflated layout.
            View view = itemView.findViewById(R.id.iv_select);
            if (view != null) {
                ivSelected = (ImageView) view;
            }
        }
    }

    /**
     * Swaps the list reference only and makes no notify call, so the caller has to tell
     * RecyclerView to refresh. A null list is accepted and shows zero rows.
     */
    public void setData(List<TouTiaoListBean> datat) {
        this.mData = datat;
    }

    /**
     * Replaces any earlier listener. Rows already on screen use the new one on their next tap,
     * because the field is read at click time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * pos is the adapter position captured when the row was last bound. It indexes into the list
     * that was set at that time.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int pos);

        void OnItemLongClick(View view, int pos);
    }

}
