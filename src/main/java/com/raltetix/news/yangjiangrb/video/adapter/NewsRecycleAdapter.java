/*
 * Turns a list of TouTiaoListBean news entries into ten kinds of rows in a RecyclerView. Each kind
 * is chosen from the entry's list type string. getItemViewType maps that string to a TYPE_*
 * constant, onCreateViewHolder inflates the matching layout and holder class, and onBindViewHolder
 * casts the holder back to that class and fills in the title, the flag/time line, the tag strip
 * and the images. Every bound row gets click and long-click listeners from onItemEventClick, which
 * forward to the listener stored by setOnItemClickListener. Those callbacks dereference the
 * listener directly, so it has to be set before rows can be tapped. The constructor keeps the
 * caller's list itself in mData; it does not copy it.
 */
package com.raltetix.news.yangjiangrb.video.adapter;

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
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoTagBean;
import com.raltetix.news.yangjiangrb.homenews.view.NewsTagControl;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicListControl;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicviewControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are created and bound by view type. The type is decided per position in getItemViewType,
 * so one RecyclerView can mix the ten layouts freely, and recycled holders are only reused for
 * rows of the same type.
 */
public class NewsRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used for inflating layouts, reading dimension resources, starting Glide loads, building the
     * static resource base URL and constructing the tag and picture controls. It is passed in once
     * at construction.
     */
    protected Context context;

    //条目点击事件
    protected OnItemClickListener onItemClickListener;

    /**
     * Each constant equals the numeric form of a listType string ("1" maps to 1, and so on). It is
     * used both as the RecyclerView view type id and as the switch key in create and bind. The
     * values must stay distinct, or two layouts would share recycled holders and the casts in
     * onBindViewHolder would fail.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    /**
     * Types five to ten continue the same numbering. onCreateViewHolder and onBindViewHolder must
     * each have a case for every constant here.
     */
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;

    /**
     * Public and held by reference, so a caller that changes this list must notify the adapter
     * itself. A null list is reported as zero items, which keeps RecyclerView from ever calling
     * the methods below that index into it.
     */
    public List<TouTiaoListBean> mData;

    /**
     * Stores the given list and context as they are. Nothing is validated or copied, so a null
     * list is accepted and simply shows nothing.
     */
    public NewsRecycleAdapter(Context context, List<TouTiaoListBean> data) {
        this.mData = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. With a count of zero, getItemViewType and onBindViewHolder
        // are never called, and those methods index mData without their own null check.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is compared with equals on the returned string, so every entry must carry a
        // non-null list type. Comparison is exact string matching: "01" or " 1" does not match
        // "1".
        String type = mData.get(position).getListType();
        if (type.equals("1")) {
            return TYPE_ONE;
        } else if (type.equals("2")) {
            return TYPE_TWO;
        } else if (type.equals("3")) {
            return TYPE_THREE;
        } else if (type.equals("4")) {
            return TYPE_FOUR;
        } else if (type.equals("5")) {
            return TYPE_FIVE;
        } else if (type.equals("6")) {
            return TYPE_SIX;
        } else if (type.equals("7")) {
            return TYPE_SEVEN;
        } else if (type.equals("8")) {
            return TYPE_EIGHT;
        } else if (type.equals("9")) {
            return TYPE_NINE;
        } else if (type.equals("10")) {
            return TYPE_TEN;
        } else {
            // Any unrecognised string, for example "11" or "", falls back to the type-three
            // layout. This way every entry still gets a holder class that onCreateViewHolder knows
            // how to build.
            return TYPE_THREE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType above returns only 1 to 10, so one case always matches and the null
        // start value is always replaced for types produced by this class.
        ViewHolderSelected myview = null;
        View view;
        switch (viewType) {
            case TYPE_ONE:
                // The inflater gets the parent so the row's layout params are resolved against it.
                // attachToRoot is false because RecyclerView attaches the row itself; attaching
                // here would add it twice.
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type1, parent, false);

                myview = new ViewHolderOne(view);
                break;
            case TYPE_TWO:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type2, parent, false);

                myview = new ViewHolderTwo(view);
                break;
            case TYPE_THREE:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type3, parent, false);

                myview = new ViewHolderThree(view);
                break;
            case TYPE_FOUR:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type4, parent, false);

                myview = new ViewHolderFour(view);
                break;
            case TYPE_FIVE:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type5, parent, false);

                myview = new ViewHolderFive(view);
                break;
            case TYPE_SIX:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type6, parent, false);

                myview = new ViewHolderSix(view);
                break;
            case TYPE_SEVEN:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type7, parent, false);

                myview = new ViewHolderSeven(view);
                break;
            case TYPE_EIGHT:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type8, parent, false);

                myview = new ViewHolderEight(view);
                break;
            case TYPE_NINE:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type9, parent, false);

                myview = new ViewHolderNine(view);
                break;
            case TYPE_TEN:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type10, parent, false);

                myview = new ViewHolderTen(view);
                break;
        }
        return myview;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the type recorded in the holder when it was created. This type is what makes
        // each cast below match the class that onCreateViewHolder built for that layout.
        switch (holder.getItemViewType()) {
            case TYPE_ONE: {
                ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                // The bean comes from the adapter position passed in, so the holder always shows
                // the entry currently at that index, even when the holder was recycled from
                // another row.
                TouTiaoListBean bean = mData.get(position);
                // The short title is preferred when it is non-null and non-empty. For example, a
                // shortTitle of "" falls through to the full title, and a null shortTitle does
                // too.
                if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                    viewHolderOne.news_title.setText(bean.getShortTitle());
                } else {
                    viewHolderOne.news_title.setText(bean.getTitle());
                }
                // The image list must be non-null, because size() is called on it directly. An
                // empty list takes the else branch and clears the image view.
                List<String> imgList = bean.getImages();
                if (imgList.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    // The usable width is the device width minus padding_medium on both sides. The
                    // cast applies before the doubling, so the padding is truncated first.
                    // Example: 1080 wide with a 16.5px padding gives (int)16.5 = 16, then 16 * 2 =
                    // 32, so the width is 1048.
                    int with = DeviceConfig.getDeviceWidth() - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float height = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams params = viewHolderOne.news_image.getLayoutParams();
                    // The height is two thirds of the width in integer arithmetic, giving a 3:2
                    // box. Continuing the example: 2 * 1048 = 2096, and 2096 / 3 = 698.
                    params.height = 2 * with / 3;
                    params.width = with;
                    // The changed params must be set back on the view so the new size takes effect
                    // on the next layout pass. Otherwise a recycled view might keep an earlier
                    // row's size.
                    viewHolderOne.news_image.setLayoutParams(params);
                    String temImg = imgList.get(0);
                    // Paths not starting with "http" (which also lets "https" through) are treated
                    // as relative. They are prefixed with the static resource base from UrlUtil
                    // after passing through StringUrlUtil.checkSeparator.
                    if(!temImg.startsWith("http")){
                        temImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(temImg);
                    }
                    // Only the first image is loaded. It is center-cropped into the box sized
                    // above, and default_small_image is shown both while the load runs and if it
                    // fails.
                    GlideApp.with(context)
                            .load(temImg)
                            .placeholder(R.mipmap.default_small_image) //图片加载出来前，显示的图片
                            .error(R.mipmap.default_small_image)
                            .centerCrop()
                            .into(viewHolderOne.news_image);
                } else {
                    // Clearing the view cancels any load still pending for it and removes the
                    // bitmap it showed. A recycled holder therefore does not keep showing an
                    // earlier row's picture when this entry has none.
                    GlideApp.with(context).clear(viewHolderOne.news_image);
                }
                // Listeners are attached again on every bind so that the position they report is
                // the one this holder was just bound to.
                onItemEventClick(viewHolderOne, position);
                break;
            }
            case TYPE_TWO: {
                ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
                TouTiaoListBean bean2 = mData.get(position);
                if (bean2.getShortTitle() != null && !bean2.getShortTitle().equals("")) {
                    viewHolderTwo.news_title.setText(bean2.getShortTitle());
                } else {
                    viewHolderTwo.news_title.setText(bean2.getTitle());
                }
                if (bean2.getFlagStr() != null && !bean2.getFlagStr().equals("")) {
                    // The tag line reads the flag, two spaces, then the relative publish time from
                    // TimeUtil, for example "Hot  " followed by that time text.
                    SpannableStringBuilder style = new SpannableStringBuilder(bean2.getFlagStr() +"  "+TimeUtil.getTimeDifference(bean2.getPublishTime()));
                    // Only the first character, the range 0 to 1, is coloured #cd020a. With the
                    // flag "Hot" only "H" turns red. EXCLUSIVE_INCLUSIVE would extend the colour
                    // to text inserted at index 1, but the text is not edited after this.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolderTwo.news_tag.setText(style);
                } else {
                    // Without a flag, the line shows only the relative publish time, with no
                    // coloured span.
                    viewHolderTwo.news_tag.setText(TimeUtil.getTimeDifference(bean2.getPublishTime()));
                }
                // The container is emptied first because holders are recycled. Without this, the
                // tag views of earlier rows would pile up next to the new ones.
                viewHolderTwo.tags_container.removeAllViews();
                ArrayList<TouTiaoTagBean> tags = bean2.getTags();
                if (tags != null && tags.size() > 0) {
                    // A new NewsTagControl is built on every bind. The view it returns for this
                    // entry's tags becomes the container's only child.
                    NewsTagControl tagsControl = new NewsTagControl(context);
                    View tagView = tagsControl.setView(tags);
                    viewHolderTwo.tags_container.addView(tagView);
                }
                List<String> imgList2 = bean2.getImages();
                // Unlike type one, no size is set here, so the image keeps the dimensions given by
                // the type-two layout.
                if (imgList2.size() > 0) {
                    String temImg2 = imgList2.get(0);
                    if(!temImg2.startsWith("http")){
                        temImg2 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(temImg2);
                    }
                    GlideApp.with(context)
                            .load(temImg2)
                            .placeholder(R.mipmap.default_small_image) //图片加载出来前，显示的图片
                            .error(R.mipmap.default_small_image)
                            .centerCrop()
                            .into(viewHolderTwo.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderTwo.news_image);
                }
                onItemEventClick(viewHolderTwo, position);
                break;
            }
            case TYPE_THREE: {
                ViewHolderThree viewHolderThree = (ViewHolderThree) holder;
                TouTiaoListBean bean3 = mData.get(position);
                if (bean3.getShortTitle() != null && !bean3.getShortTitle().equals("")) {
                    viewHolderThree.news_title.setText(bean3.getShortTitle());
                } else {
                    viewHolderThree.news_title.setText(bean3.getTitle());
                }
                if (bean3.getFlagStr() != null && !bean3.getFlagStr().equals("")) {
                    SpannableStringBuilder style = new SpannableStringBuilder(bean3.getFlagStr() +"  "+TimeUtil.getTimeDifference(bean3.getPublishTime()));
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolderThree.news_tag.setText(style);
                } else {
                    viewHolderThree.news_tag.setText(TimeUtil.getTimeDifference(bean3.getPublishTime()));
                }
                viewHolderThree.tags_container.removeAllViews();
                ArrayList<TouTiaoTagBean> tags2 = bean3.getTags();
                if (tags2 != null && tags2.size() > 0) {
                    NewsTagControl tagsControl = new NewsTagControl(context);
                    View tagView = tagsControl.setView(tags2);
                    viewHolderThree.tags_container.addView(tagView);
                }
                List<String> imgList3 = bean3.getImages();

                // The picture container is cleared before the size check, so an entry with an
                // empty image list leaves it empty instead of showing the previous row's pictures.
                viewHolderThree.image_container_id.removeAllViews();
                if (imgList3.size() > 0) {
                    // The whole image list, not just the first URL, is handed to
                    // ThreePicviewControl, which builds the picture layout that is added to the
                    // container.
                    ThreePicviewControl threePicviewControl = new ThreePicviewControl(context);
                    View imgLayout = threePicviewControl.setView(imgList3);
                    viewHolderThree.image_container_id.addView(imgLayout);
                }
                onItemEventClick(viewHolderThree, position);
                break;
            }
            case TYPE_FOUR: {
                ViewHolderFour viewHolderFour = (ViewHolderFour) holder;
                TouTiaoListBean bean4 = mData.get(position);
                if (bean4.getShortTitle() != null && !bean4.getShortTitle().equals("")) {
                    viewHolderFour.news_title.setText(bean4.getShortTitle());
                } else {
                    viewHolderFour.news_title.setText(bean4.getTitle());
                }
                if (bean4.getFlagStr() != null && !bean4.getFlagStr().equals("")) {
                    SpannableStringBuilder style = new SpannableStringBuilder(bean4.getFlagStr() +"  "+TimeUtil.getTimeDifference(bean4.getPublishTime()));
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolderFour.news_tag.setText(style);
                } else {
                    viewHolderFour.news_tag.setText(TimeUtil.getTimeDifference(bean4.getPublishTime()));
                }
                // Type four has a title, a flag/time line and tags but no image, so no image list
                // is read for it.
                viewHolderFour.tags_container.removeAllViews();
                ArrayList<TouTiaoTagBean> tags4 = bean4.getTags();
                if (tags4 != null && tags4.size() > 0) {
                    NewsTagControl tagsControl = new NewsTagControl(context);
                    View tagView = tagsControl.setView(tags4);
                    viewHolderFour.tags_container.addView(tagView);
                }
                onItemEventClick(viewHolderFour, position);
                break;
            }
            case TYPE_FIVE: {
                ViewHolderFive viewHolderFive = (ViewHolderFive) holder;
                TouTiaoListBean bean5 = mData.get(position);
                if (bean5.getShortTitle() != null && !bean5.getShortTitle().equals("")) {
                    viewHolderFive.news_title.setText(bean5.getShortTitle());
                } else {
                    viewHolderFive.news_title.setText(bean5.getTitle());
                }
                List<String> imgList5 = bean5.getImages();
                if (imgList5.size() > 0) {
                    // Types five, six, eight, nine and ten bind exactly like type one: a
                    // full-width 3:2 first image plus a title. A change to that logic has to be
                    // repeated in each of these cases.
                    DeviceConfig.reinstallScreenSize(context);
                    int with5 = DeviceConfig.getDeviceWidth() - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float height5 = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams params5 = viewHolderFive.news_image.getLayoutParams();
                    params5.height = 2 * with5 / 3;
                    params5.width = with5;
                    viewHolderFive.news_image.setLayoutParams(params5);
                    String temImg = imgList5.get(0);
                    if(!temImg.startsWith("http")){
                        temImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(temImg);
                    }
                    GlideApp.with(context)
                            .load(temImg)
                            .placeholder(R.mipmap.default_small_image) //图片加载出来前，显示的图片
                            .error(R.mipmap.default_small_image)
                            .centerCrop()
                            .into(viewHolderFive.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderFive.news_image);
                }
                onItemEventClick(viewHolderFive, position);
                break;
            }
            case TYPE_SIX: {
                ViewHolderSix viewHolderSix = (ViewHolderSix) holder;
                TouTiaoListBean bean6 = mData.get(position);
                if (bean6.getShortTitle() != null && !bean6.getShortTitle().equals("")) {
                    viewHolderSix.news_title.setText(bean6.getShortTitle());
                } else {
                    viewHolderSix.news_title.setText(bean6.getTitle());
                }
                List<String> imgList6 = bean6.getImages();
                if (imgList6.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int with6 = DeviceConfig.getDeviceWidth() - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float height6 = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams params6 = viewHolderSix.news_image.getLayoutParams();
                    params6.height = 2 * with6 / 3;
                    params6.width = with6;
                    viewHolderSix.news_image.setLayoutParams(params6);
                    String temImg = imgList6.get(0);
                    if(!temImg.startsWith("http")){
                        temImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(temImg);
                    }
                    GlideApp.with(context)
                            .load(temImg)
                            .placeholder(R.mipmap.default_small_image) //图片加载出来前，显示的图片
                            .error(R.mipmap.default_small_image)
                            .centerCrop()
                            .into(viewHolderSix.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderSix.news_image);
                }
                onItemEventClick(viewHolderSix, position);
                break;
            }
            case TYPE_SEVEN: {
                ViewHolderSeven viewHolderSeven = (ViewHolderSeven) holder;
                TouTiaoListBean bean7 = mData.get(position);
                if (bean7.getShortTitle() != null && !bean7.getShortTitle().equals("")) {
                    viewHolderSeven.news_title.setText(bean7.getShortTitle());
                } else {
                    viewHolderSeven.news_title.setText(bean7.getTitle());
                }
                if (bean7.getFlagStr() != null && !bean7.getFlagStr().equals("")) {
                    SpannableStringBuilder style = new SpannableStringBuilder(bean7.getFlagStr() +"  "+TimeUtil.getTimeDifference(bean7.getPublishTime()));
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolderSeven.news_tag.setText(style);
                } else {
                    viewHolderSeven.news_tag.setText(TimeUtil.getTimeDifference(bean7.getPublishTime()));
                }
                viewHolderSeven.tags_container.removeAllViews();
                ArrayList<TouTiaoTagBean> tags7 = bean7.getTags();
                if (tags7 != null && tags7.size() > 0) {
                    NewsTagControl tagsControl = new NewsTagControl(context);
                    View tagView = tagsControl.setView(tags7);
                    viewHolderSeven.tags_container.addView(tagView);
                }
                List<String> imgList7 = bean7.getImages();
                viewHolderSeven.image_container_id.removeAllViews();
                if (imgList7.size() > 0) {
                    // This case uses ThreePicListControl rather than ThreePicviewControl. It also
                    // passes the bean's getImageCount alongside the image list.
                    ThreePicListControl threePicListControl = new ThreePicListControl(context);
                    // The count comes from the bean, not from the list's size, so whatever it
                    // reports is handed on unchanged to the control.
                    View imgLayout = threePicListControl.setView(imgList7, bean7.getImageCount());
                    viewHolderSeven.image_container_id.addView(imgLayout);
                }
                onItemEventClick(viewHolderSeven, position);
                break;
            }
            case TYPE_EIGHT: {
                ViewHolderEight viewHolderEight = (ViewHolderEight) holder;
                TouTiaoListBean bean8 = mData.get(position);
                if (bean8.getShortTitle() != null && !bean8.getShortTitle().equals("")) {
                    viewHolderEight.news_title.setText(bean8.getShortTitle());
                } else {
                    viewHolderEight.news_title.setText(bean8.getTitle());
                }
                List<String> imgList8 = bean8.getImages();
                if (imgList8.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int with8 = DeviceConfig.getDeviceWidth() - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float height8 = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams params8 = viewHolderEight.news_image.getLayoutParams();
                    params8.height = 2 * with8 / 3;
                    params8.width = with8;
                    viewHolderEight.news_image.setLayoutParams(params8);
                    String temImg = imgList8.get(0);
                    if(!temImg.startsWith("http")){
                        temImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(temImg);
                    }
                    GlideApp.with(context)
                            .load(temImg)
                            .placeholder(R.mipmap.default_small_image) //图片加载出来前，显示的图片
                            .error(R.mipmap.default_small_image)
                            .centerCrop()
                            .into(viewHolderEight.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderEight.news_image);
                }
                onItemEventClick(viewHolderEight, position);
                break;
            }
            case TYPE_NINE: {
                ViewHolderNine viewHolderNine = (ViewHolderNine)holder;
                TouTiaoListBean bean9 = mData.get(position);
                if (bean9.getShortTitle() != null && !bean9.getShortTitle().equals("")) {
                    viewHolderNine.news_title.setText(bean9.getShortTitle());
                } else {
                    viewHolderNine.news_title.setText(bean9.getTitle());
                }
                List<String> imgList9 = bean9.getImages();
                if (imgList9.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int with9 = DeviceConfig.getDeviceWidth() - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float height9 = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams params9 = viewHolderNine.news_image.getLayoutParams();
                    params9.height = 2 * with9 / 3;
                    params9.width = with9;
                    viewHolderNine.news_image.setLayoutParams(params9);
                    String temImg = imgList9.get(0);
                    if(!temImg.startsWith("http")){
                        temImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(temImg);
                    }
                    GlideApp.with(context)
                            .load(temImg)
                            .placeholder(R.mipmap.default_small_image) //图片加载出来前，显示的图片
                            .error(R.mipmap.default_small_image)
                            .centerCrop()
                            .into(viewHolderNine.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderNine.news_image);
                }
                onItemEventClick(viewHolderNine, position);
                break;
            }
            case TYPE_TEN: {
                ViewHolderTen viewHolderTen = (ViewHolderTen)holder;
                TouTiaoListBean bean10 = mData.get(position);
                if (bean10.getShortTitle() != null && !bean10.getShortTitle().equals("")) {
                    viewHolderTen.news_title.setText(bean10.getShortTitle());
                } else {
                    viewHolderTen.news_title.setText(bean10.getTitle());
                }
                List<String> imgList10 = bean10.getImages();
                if (imgList10.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int with10 = DeviceConfig.getDeviceWidth() - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float height10 = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams params10 = viewHolderTen.news_image.getLayoutParams();
                    params10.height = 2 * with10 / 3;
                    params10.width = with10;
                    viewHolderTen.news_image.setLayoutParams(params10);
                    String temImg = imgList10.get(0);
                    if(!temImg.startsWith("http")){
                        temImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(temImg);
                    }
                    GlideApp.with(context)
                            .load(temImg)
                            .placeholder(R.mipmap.default_small_image) //图片加载出来前，显示的图片
                            .error(R.mipmap.default_small_image)
                            .centerCrop()
                            .into(viewHolderTen.news_image);
                } else {
                    GlideApp.with(context).clear(viewHolderTen.news_image);
                }
                onItemEventClick(viewHolderTen, position);
                break;
            }
        }
    }

    //item的点击事件,给调用者提供接口
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and the position captured when that row was last bound.
         */
        void OnItemClick(View view, int position);
        /**
         * Called on a long press. The adapter then consumes the event, so no normal click follows.
         */
        void OnItemLongClick(View view, int position);
    }
    /**
     * 为条目设置点击和长按事件
     */
    protected void onItemEventClick(RecyclerView.ViewHolder holder, final int position) {
        // The position is fixed inside the anonymous listener at bind time. The listener field,
        // however, is read only when the user taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field is dereferenced at tap time, so a listener set after binding still
                // takes effect. It must not be null by then, or the tap throws.
                onItemClickListener.OnItemClick(v, position);//点击事件的回调方法

            }
        });


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Uses the same listener field and bind-time position as the click handler above.
                onItemClickListener.OnItemLongClick(v, position);

                return true;//返回true表明处理方法已经处理该事件，不会再往下传递了
            }
        });
    }

    /**
     * 提供set方法
     *
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener. Bound rows read this field only when tapped, so they need
        // no rebind to see the new one.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holder for layouts one, five, six, eight, nine and ten: a title and one image view, looked
     * up once here so binding avoids repeated findViewById calls.
     */
    class ViewHolderOne extends ViewHolderSelected{
        public TextView news_title;
        public ImageView news_image;
        public ViewHolderOne(View itemView){
            super(itemView);
            // The casts assume the layout declares these ids with these view classes. A mismatch
            // fails when the holder is created, not later when it is bound.
            news_title = (TextView)itemView.findViewById(R.id.news_title);
            news_image = (ImageView) itemView.findViewById(R.id.news_image);
        }
    }

    /**
     * Holder for the type-two layout: a title, a flag/time text, one image and a LinearLayout that
     * receives the tag view.
     */
    class ViewHolderTwo extends ViewHolderSelected{
        public TextView news_title;
        public TextView news_publish_time;
        public TextView news_tag;
        public ImageView news_image;
        public LinearLayout tags_container;
        public ViewHolderTwo(View itemView){
            super(itemView);
            news_title = (TextView)itemView.findViewById(R.id.news_title);
            news_image = (ImageView) itemView.findViewById(R.id.news_image);
            news_tag = (TextView) itemView.findViewById(R.id.news_tag);
            news_publish_time = (TextView) itemView.findViewById(R.id.news_publish_time);
            // The tag container must be a LinearLayout in the layout XML, because it is cast to
            // that class here.
            tags_container = (LinearLayout)itemView.findViewById(R.id.tags_container);
        }
    }

    /**
     * Holder for the type-three layout. It has no single image view; its pictures go into
     * image_container_id.
     */
    class ViewHolderThree extends ViewHolderSelected{
        public TextView news_title;
        public TextView news_publish_time;
        public TextView news_tag;
        public LinearLayout tags_container;
        public LinearLayout image_container_id;
        public ViewHolderThree(View itemView){
            super(itemView);
            news_title = (TextView)itemView.findViewById(R.id.news_title);
            news_tag = (TextView) itemView.findViewById(R.id.news_tag);
            news_publish_time = (TextView) itemView.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout)itemView.findViewById(R.id.tags_container);
            // image_container_id is emptied and refilled on each bind with the view built by
            // ThreePicviewControl.
            image_container_id = (LinearLayout)itemView.findViewById(R.id.image_container_id);
        }
    }

    /**
     * Holder for the type-four layout: text and tags only, matching the binding case that reads no
     * images.
     */
    class ViewHolderFour extends ViewHolderSelected{
        public TextView news_title;
        public TextView news_publish_time;
        public TextView news_tag;
        public LinearLayout tags_container;
        public ViewHolderFour(View itemView){
            super(itemView);
            news_title = (TextView)itemView.findViewById(R.id.news_title);
            news_tag = (TextView) itemView.findViewById(R.id.news_tag);
            news_publish_time = (TextView) itemView.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout)itemView.findViewById(R.id.tags_container);
        }
    }

    /**
     * Same fields as ViewHolderOne; kept as its own class so each view type has its own holder
     * class for the casts in onBindViewHolder.
     */
    class ViewHolderFive extends ViewHolderSelected{
        public TextView news_title;
        public ImageView news_image;
        public ViewHolderFive(View itemView){
            super(itemView);
            news_title = (TextView)itemView.findViewById(R.id.news_title);
            news_image = (ImageView) itemView.findViewById(R.id.news_image);
        }
    }

    class ViewHolderSix extends ViewHolderSelected{
        public TextView news_title;
        public ImageView news_image;
        public ViewHolderSix(View itemView){
            super(itemView);
            news_title = (TextView)itemView.findViewById(R.id.news_title);
            news_image = (ImageView) itemView.findViewById(R.id.news_image);
        }
    }

    /**
     * Holder for the type-seven layout. It has the same fields as ViewHolderThree, but its picture
     * container is filled by ThreePicListControl.
     */
    class ViewHolderSeven extends ViewHolderSelected{
        public TextView news_title;
        public TextView news_publish_time;
        public TextView news_tag;
        public LinearLayout tags_container;
        public LinearLayout image_container_id;
        public ViewHolderSeven(View itemView){
            super(itemView);
            news_title = (TextView)itemView.findViewById(R.id.news_title);
            news_tag = (TextView) itemView.findViewById(R.id.news_tag);
            news_publish_time = (TextView) itemView.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout)itemView.findViewById(R.id.tags_container);
            image_container_id = (LinearLayout)itemView.findViewById(R.id.image_container_id);
        }
    }

    /**
     * Same fields as ViewHolderOne and bound the same way; only the inflated layout differs.
     */
    class ViewHolderEight extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;
        public ViewHolderEight(View itemView){
            super(itemView);
            news_title = (TextView)itemView.findViewById(R.id.news_title);
            news_image = (ImageView) itemView.findViewById(R.id.news_image);
        }
    }

    class ViewHolderNine extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;
        public ViewHolderNine(View itemView){
            super(itemView);
            news_title = (TextView)itemView.findViewById(R.id.news_title);
            news_image = (ImageView) itemView.findViewById(R.id.news_image);
        }
    }

    class ViewHolderTen extends ViewHolderSelected {
        public TextView news_title;
        public ImageView news_image;
        public ViewHolderTen(View itemView){
            super(itemView);
            news_title = (TextView)itemView.findViewById(R.id.news_title);
            news_image = (ImageView) itemView.findViewById(R.id.news_image);
        }
    }

    // 可被选中的 ViewHolder
    class ViewHolderSelected extends RecyclerView.ViewHolder {

        /**
         * Null whenever the inflated layout has no view with id iv_select, so anything reading it
         * must check first.
         */
        @Nullable
        public ImageView ivSelected;

        /**
         * Every holder above passes through this constructor, so the optional lookup of iv_select
         * runs for all ten layouts.
         */
        public ViewHolderSelected(View itemView) {
            super(itemView);
            View select = itemView.findViewById(R.id.iv_select);
            // The lookup is optional. Only layouts that contain iv_select get the field set, and
            // the cast requires that view to be an ImageView.
            if (select != null) {
                ivSelected = (ImageView) select;
            }
        }
    }
}
