/*
 * Turns a list of TouTiaoListBean items into ten kinds of RecyclerView rows for a recommend feed.
 * getItemViewType reads each bean's listType string and maps "1" to "10" onto the TYPE constants,
 * with TYPE_FOUR as the fallback. onCreateViewHolder inflates the layout and holder for that
 * constant, and onBindViewHolder casts the holder back and fills it from the bean at the same
 * position. The Context and the list are shared state that every bind reads, and every bound row
 * gets click and long-click handlers that pass its bound position to the single
 * OnItemClickListener. The setters swap the list and listener without refreshing anything, so
 * callers decide when RecyclerView reads the data again.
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
 * 推荐列表适配器
 */
public class NewsRecommendRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, read dimensions, start Glide loads and run the read-count, no-picture
     * and URL helper checks. It is the constructor's argument and is kept for the adapter's whole
     * life.
     */
    protected Context context;
    /**
     * Backing list, held by reference. The constructor and setData store the caller's list as it
     * is, so edits the caller makes show up on the next count or bind, but RecyclerView only
     * learns of them through a notify call. A null list gives a count of zero.
     */
    public List<TouTiaoListBean> mData;
    /**
     * Read inside each click handler when the click happens, not at bind time, so it can be set
     * after rows are bound. It stays null until setOnItemClickListener is called.
     */
    protected OnItemClickListener onItemClickListener;
    /**
     * View-type ids. Each equals the number in the bean's listType string, so listType "3" gives
     * TYPE_THREE. The same ids choose the layout in onCreateViewHolder and the branch in
     * onBindViewHolder.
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
     * Stores the list without copying it. A null list is allowed and shows as an empty feed.
     */
    public NewsRecommendRecycleAdapter(Context context, List<TouTiaoListBean> list) {
        super();
        mData = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks the other methods for a
        // position in it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's listType string decides the row kind. Matching uses exact string equality, so
        // values such as " 3" or "03" match nothing.
        String type = mData.get(position).getListType();
        // The empty-string check sends "" down the same fallback path as null.
        if (type != null && !type.equals("")) {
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
            }
        }
        // A null, empty or unmatched listType, for example "11", falls back to the plain text row.
        // This keeps onCreateViewHolder from ever getting a type it has no case for.
        return TYPE_FOUR;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Switches on the holder's own type, which RecyclerView set from getItemViewType for this
        // position. That is why each cast below matches the holder class made in
        // onCreateViewHolder for the same constant.
        switch (holder.getItemViewType()) {

            // Big image row: title, subject tag, relative time, optional read count and one
            // full-width picture sized from the device width.
            case TYPE_ONE: {   //大图新闻（标题，栏目名称，发布时间，阅读数，大图）
                ViewHolderOne viewHolder1 = (ViewHolderOne) holder;
                // position is the one RecyclerView passes for this bind, and the bean fetched here
                // is the only data source for the row.
                TouTiaoListBean bean = mData.get(position);

                // The short title is used when it is non-null and non-empty. Otherwise the full
                // title is shown, even when that full title is null.
                if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                    viewHolder1.news_title.setText(bean.getShortTitle());
                } else {
                    viewHolder1.news_title.setText(bean.getTitle());
                }
                // Only null hides the tag. An empty subject name still leaves the tag visible with
                // no text. GONE removes the tag's space from the row.
                if (bean.getSubjectName() != null) {
                    viewHolder1.news_tv_tag.setVisibility(View.VISIBLE);
                    viewHolder1.news_tv_tag.setText(bean.getSubjectName());
                } else {
                    viewHolder1.news_tv_tag.setVisibility(View.GONE);
                }

                viewHolder1.news_tag.setText(TimeUtil.getTimeDifference(bean.getPublishTime()));
                // When the read-count check returns true, the container is emptied first, because
                // a recycled holder may still hold the control from an earlier bind. When it
                // returns false, INVISIBLE hides the container but keeps its space, so the row
                // layout does not shift. The "#ffffff" argument goes to the read-count control
                // here and in the video row, while the other rows pass an empty string.
                if (UrlUtil.getReadCountStatu(context)) {
                    viewHolder1.tags_container.removeAllViews();
                    viewHolder1.tags_container.setVisibility(View.VISIBLE);
                    // A new control is made on every bind, and the view its setView returns is
                    // what goes into the container. Nothing from an earlier control is reused.
                    NewsReadCountControl newsReadCountControl = new NewsReadCountControl(context);
                    viewHolder1.tags_container.addView(newsReadCountControl.setView(bean, "#ffffff"));
                } else {
                    viewHolder1.tags_container.setVisibility(View.INVISIBLE);
                }

                List<String> imageList1 = bean.getImages(); //取出图片
                // Only the first image is used. An empty list goes to the clear-and-placeholder
                // branch below.
                if (imageList1.size() > 0) {

                    DeviceConfig.reinstallScreenSize(context);
                    int deviceWidth = DeviceConfig.getDeviceWidth();
                    //首先设置宽度和高度
                    ViewGroup.LayoutParams layoutParams = viewHolder1.news_image.getLayoutParams();
                    int padding = (int) context.getResources().getDimension(R.dimen.padding_medium);
                    int hei = (int) context.getResources().getDimension(R.dimen.height_all_img);
                    // The height is 9/16 of the width left after padding on both sides, using
                    // integer math. With a 1080 px device and 32 px padding, the width is 1016 and
                    // the height is 1016*9/16 = 571, with the 571.5 truncated.
                    layoutParams.height = (deviceWidth - padding * 2) * 9 / 16;//宽度铺满，高度按16:9计算
                    // The width is the device width minus the padding on both sides, which is the
                    // same figure the 16:9 height above is based on.
                    layoutParams.width = deviceWidth - padding * 2;
                    viewHolder1.news_image.setLayoutParams(layoutParams);

                    // If the list holds, for example, three images, this row still shows only the
                    // first.
                    String url = imageList1.get(0);
                    // A relative path is joined to the static resource base from UrlUtil, with
                    // checkSeparator applied to the path first. Any string that starts with
                    // "http", including "https", is used unchanged.
                    if (!url.startsWith("http")) {
                        url = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(url);
                    }

                    // In no-picture mode the default image is set directly and no network load
                    // starts.
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        viewHolder1.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        // The default image shows while loading and again if the load fails.
                        // dontAnimate stops Glide from fading the new picture in over a recycled
                        // row.
                        GlideApp.with(context).
                                load(url).
                                placeholder(R.mipmap.default_small_image).
                                error(R.mipmap.default_small_image).
                                centerCrop().
                                dontAnimate().
                                into(viewHolder1.news_image);
                    }
                } else {
                    // Clearing first cancels any Glide load still pending for this recycled view.
                    // Without it, a picture requested for an earlier row could land on this row
                    // after the placeholder is set.
                    GlideApp.with(context).clear(viewHolder1.news_image);
                    viewHolder1.news_image.setImageResource(R.mipmap.default_small_image);
                }
                // The handlers capture the position of this bind and replace those from any
                // earlier bind of the same holder.
                onItemEventClick(viewHolder1, position);

            }
            break;
            // Text-with-picture row: title, an optional flag before the time, an optional read
            // count and one picture kept at its layout size.
            case TYPE_TWO: {   //图文新闻（标题，图片，推荐理由，发布时间，阅读数）
                ViewHolderTwo viewHolder2 = (ViewHolderTwo) holder;
                TouTiaoListBean bean = mData.get(position);
                if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                    viewHolder2.news_title.setText(bean.getShortTitle());
                } else {
                    viewHolder2.news_title.setText(bean.getTitle());
                }
                if (bean.getFlagStr() != null && !bean.getFlagStr().equals("")) {
                    // The flag and the relative time are joined by two spaces, and only the first
                    // character (span 0 to 1) is coloured #cd020a. For example, a flag "荐" and a
                    // time "3分钟前" give "荐  3分钟前" with only "荐" in red. With a longer flag, still
                    // only its first character is coloured.
                    SpannableStringBuilder builder = new SpannableStringBuilder(bean.getFlagStr() + "  " + TimeUtil.getTimeDifference(bean.getPublishTime()));
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end would take
                    // the colour and text inserted at its start would not. The builder is not
                    // edited after this line.
                    builder.setSpan(foregroundColorSpan, 0, 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder2.news_tag.setText(builder);
                } else {
                    // Without a flag, the tag shows only the relative time.
                    viewHolder2.news_tag.setText(TimeUtil.getTimeDifference(bean.getPublishTime()));
                }

                if (UrlUtil.getReadCountStatu(context)) {
                    viewHolder2.tags_container.removeAllViews();
                    viewHolder2.tags_container.setVisibility(View.VISIBLE);
                    NewsReadCountControl newsReadCountControl = new NewsReadCountControl(context);
                    viewHolder2.tags_container.addView(newsReadCountControl.setView(bean, ""));
                } else {
                    viewHolder2.tags_container.setVisibility(View.INVISIBLE);
                }

                List<String> imageList2 = bean.getImages();
                // Unlike the big-image rows, the picture keeps the size from its layout. No width
                // or height is set in this branch.
                if (imageList2.size() > 0) {
                    String url = imageList2.get(0);
                    if (!url.startsWith("http")) {
                        url = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(url);
                    }
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        viewHolder2.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context).
                                load(url).
                                placeholder(R.mipmap.default_small_image).
                                error(R.mipmap.default_small_image).
                                centerCrop().
                                dontAnimate().
                                into(viewHolder2.news_image);
                    }
                } else {
                    GlideApp.with(context).clear(viewHolder2.news_image);
                    viewHolder2.news_image.setImageResource(R.mipmap.default_small_image);
                }
                onItemEventClick(viewHolder2, position);
            }
            break;

            // Multi-picture row: the picture strip is built by ThreePicviewControl from the bean's
            // whole image list.
            case TYPE_THREE: {   //多图新闻（标题，多图，发布时间，阅读数）
                ViewHolderThree viewHolder3 = (ViewHolderThree) holder;
                TouTiaoListBean bean = mData.get(position);
                if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                    viewHolder3.news_title.setText(bean.getShortTitle());
                } else {
                    viewHolder3.news_title.setText(bean.getTitle());
                }

                if (bean.getFlagStr() != null && !bean.getFlagStr().equals("")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(bean.getFlagStr() + "  " + TimeUtil.getTimeDifference(bean.getPublishTime()));
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    builder.setSpan(foregroundColorSpan, 0, 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder3.news_tag.setText(builder);
                } else {
                    viewHolder3.news_tag.setText(TimeUtil.getTimeDifference(bean.getPublishTime()));
                }

                if (UrlUtil.getReadCountStatu(context)) {
                    viewHolder3.tags_container.removeAllViews();
                    viewHolder3.tags_container.setVisibility(View.VISIBLE);
                    NewsReadCountControl newsReadCountControl = new NewsReadCountControl(context);
                    viewHolder3.tags_container.addView(newsReadCountControl.setView(bean, ""));
                } else {
                    viewHolder3.tags_container.setVisibility(View.INVISIBLE);
                }

                List<String> imageList3 = bean.getImages();
                // The container is emptied before the size check, so a recycled holder loses its
                // old strip even when this bean has no images.
                viewHolder3.image_container_id.removeAllViews();
                if (imageList3.size() > 0) {
                    // ThreePicviewControl receives the whole list, so how many pictures appear is
                    // decided inside that control, not here.
                    ThreePicviewControl picviewControl = new ThreePicviewControl(context);
                    viewHolder3.image_container_id.addView(picviewControl.setView(imageList3));
                }
                onItemEventClick(viewHolder3, position);
            }
            break;

            // Plain text row. It also serves as the fallback for any listType that getItemViewType
            // does not recognise.
            case TYPE_FOUR: {   //纯正文（标题，发布时间，阅读数）
                ViewHolderFour viewHolder4 = (ViewHolderFour) holder;
                TouTiaoListBean bean = mData.get(position);
                if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                    viewHolder4.news_title.setText(bean.getShortTitle());
                } else {
                    viewHolder4.news_title.setText(bean.getTitle());
                }
                if (bean.getFlagStr() != null && !bean.getFlagStr().equals("")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(bean.getFlagStr() + "  " + TimeUtil.getTimeDifference(bean.getPublishTime()));
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    builder.setSpan(foregroundColorSpan, 0, 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder4.news_tag.setText(builder);
                } else {
                    // Only this row checks publishTime before formatting it. A null or empty time
                    // leaves the tag blank instead of passing it to TimeUtil.
                    if (bean.getPublishTime() != null && !bean.getPublishTime().equals("")) {
                        viewHolder4.news_tag.setText(TimeUtil.getTimeDifference(bean.getPublishTime()));
                    } else {
                        viewHolder4.news_tag.setText("");
                    }
                }

                if (UrlUtil.getReadCountStatu(context)) {
                    viewHolder4.tags_container.removeAllViews();
                    viewHolder4.tags_container.setVisibility(View.VISIBLE);
                    NewsReadCountControl newsReadCountControl = new NewsReadCountControl(context);
                    viewHolder4.tags_container.addView(newsReadCountControl.setView(bean, ""));
                } else {
                    viewHolder4.tags_container.setVisibility(View.INVISIBLE);
                }
                onItemEventClick(viewHolder4, position);
            }
            break;
            // Non-article row: its content comes from one of four controls, chosen by
            // noArticleListType. TYPE_NINE and TYPE_TEN repeat this logic on their own holders.
            case TYPE_FIVE: {   //非文章类，按NoArticleListType加载对应控件
                ViewHolderFive viewHolder5 = (ViewHolderFive) holder;
                TouTiaoListBean bean = mData.get(position);
                // Emptied first, so a recycled row shows no control from an earlier bean. A null
                // or unmatched noArticleListType leaves the container empty, but the row still
                // gets click handlers.
                viewHolder5.net_container.removeAllViews();
                if (bean.getNoArticleListType() != null) {
                    // Matching uses exact strings, so only "1" to "4" add a control.
                    if (bean.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 noArticleControlType1 = new NoArticleControlType1(context);
                        noArticleControlType1.setView(bean);
                        viewHolder5.net_container.addView(noArticleControlType1.setView(bean));
                    } else if (bean.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 noArticleControlType2 = new NoArticleControlType2(context);
                        noArticleControlType2.setView(bean);
                        viewHolder5.net_container.addView(noArticleControlType2.setView(bean));
                    } else if (bean.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 noArticleControlType3 = new NoArticleControlType3(context);
                        noArticleControlType3.setView(bean);
                        viewHolder5.net_container.addView(noArticleControlType3.setView(bean));
                    } else if (bean.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                        noArticleControlType4.setView(bean);
                        viewHolder5.net_container.addView(noArticleControlType4.setView(bean));
                    }
                }
                onItemEventClick(viewHolder5, position);
            }
            break;

            // Title plus big picture, with no time, tag or read count. The picture is sized and
            // loaded the same way as in the big image row.
            case TYPE_SIX: {   //标题加大图
                ViewHolderSix viewHolder6 = (ViewHolderSix) holder;
                TouTiaoListBean bean = mData.get(position);
                if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                    viewHolder6.news_title.setText(bean.getShortTitle());
                } else {
                    viewHolder6.news_title.setText(bean.getTitle());
                }

                List<String> imageList6 = bean.getImages();
                if (imageList6.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int deviceWidth = DeviceConfig.getDeviceWidth();
                    //首先设置宽度和高度
                    ViewGroup.LayoutParams layoutParams = viewHolder6.news_image.getLayoutParams();
                    int padding = (int) context.getResources().getDimension(R.dimen.padding_medium);
                    int hei = (int) context.getResources().getDimension(R.dimen.height_all_img);
                    layoutParams.height = (deviceWidth - padding * 2) * 9 / 16;//宽度铺满，高度按16:9计算
                    layoutParams.width = deviceWidth - padding * 2;
                    viewHolder6.news_image.setLayoutParams(layoutParams);

                    String url = imageList6.get(0);
                    if (!url.startsWith("http")) {
                        url = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(url);
                    }

                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        viewHolder6.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context).
                                load(url).
                                placeholder(R.mipmap.default_small_image).
                                error(R.mipmap.default_small_image).
                                centerCrop().
                                dontAnimate().
                                into(viewHolder6.news_image);
                    }
                } else {
                    GlideApp.with(context).clear(viewHolder6.news_image);
                    viewHolder6.news_image.setImageResource(R.mipmap.default_small_image);
                }
                onItemEventClick(viewHolder6, position);
            }
            break;
            // Photo set row: like the multi-picture row, but the strip comes from
            // ThreePicListControl, which also receives the bean's image count.
            case TYPE_SEVEN: {   //图集（标题，推荐理由，发布时间，阅读数，图片及图片数）
                ViewHolderSeven viewHolder7 = (ViewHolderSeven) holder;
                TouTiaoListBean bean = mData.get(position);
                if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                    viewHolder7.news_title.setText(bean.getShortTitle());
                } else {
                    viewHolder7.news_title.setText(bean.getTitle());
                }

                if (bean.getFlagStr() != null && !bean.getFlagStr().equals("")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(bean.getFlagStr() + "  " + TimeUtil.getTimeDifference(bean.getPublishTime()));
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    builder.setSpan(foregroundColorSpan, 0, 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder7.news_tag.setText(builder);
                } else {
                    viewHolder7.news_tag.setText(TimeUtil.getTimeDifference(bean.getPublishTime()));
                }

                if (UrlUtil.getReadCountStatu(context)) {
                    viewHolder7.tags_container.removeAllViews();
                    viewHolder7.tags_container.setVisibility(View.VISIBLE);
                    NewsReadCountControl newsReadCountControl = new NewsReadCountControl(context);
                    viewHolder7.tags_container.addView(newsReadCountControl.setView(bean, ""));
                } else {
                    viewHolder7.tags_container.setVisibility(View.INVISIBLE);
                }

                List<String> imageList7 = bean.getImages();
                // Emptied before the size check for the same reason as in the multi-picture row:
                // an empty image list must not leave an old strip showing.
                viewHolder7.image_container_id.removeAllViews();
                if (imageList7.size() > 0) {
                    // A new control is made on every bind. The bean's image count is passed as a
                    // separate value from the list itself.
                    ThreePicListControl threePicListControl = new ThreePicListControl(context);
                    viewHolder7.image_container_id.addView(threePicListControl.setView(imageList7, bean.getImageCount()));
                }
                onItemEventClick(viewHolder7, position);
            }
            break;

            // Video row: the big image row plus an icon chosen by videoType.
            case TYPE_EIGHT: {  //视频新闻（标题，栏目名称，视频类型图标，发布时间，阅读数，大图）
                ViewHolderEight viewHolder8 = (ViewHolderEight) holder;
                TouTiaoListBean bean = mData.get(position);
                if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                    viewHolder8.news_title.setText(bean.getShortTitle());
                } else {
                    viewHolder8.news_title.setText(bean.getTitle());
                }
                if (bean.getSubjectName() != null) {
                    viewHolder8.news_tv_tag.setVisibility(View.VISIBLE);
                    viewHolder8.news_tv_tag.setText(bean.getSubjectName());
                } else {
                    viewHolder8.news_tv_tag.setVisibility(View.GONE);
                }
                // videoType "0" and "3" give the live icon, "1" and "2" give the play icon, and
                // null or empty defaults to the play icon. Any other value sets no icon, so the
                // view keeps whatever the layout or an earlier bind left there.
                if (bean.getVideoType() != null && !bean.getVideoType().equals("")) {
                    if (bean.getVideoType().equals("0")) {
                        viewHolder8.video_type_img.setImageResource(R.mipmap.item_live_icon);
                    } else if (bean.getVideoType().equals("1")) {
                        viewHolder8.video_type_img.setImageResource(R.mipmap.item_play_icon);
                    } else if (bean.getVideoType().equals("2")) {
                        viewHolder8.video_type_img.setImageResource(R.mipmap.item_play_icon);
                    } else if (bean.getVideoType().equals("3")) {
                        viewHolder8.video_type_img.setImageResource(R.mipmap.item_live_icon);
                    }
                } else {
                    viewHolder8.video_type_img.setImageResource(R.mipmap.item_play_icon);
                }

                // The video row always formats publishTime and adds no flag prefix.
                viewHolder8.news_tag.setText(TimeUtil.getTimeDifference(bean.getPublishTime()));
                if (UrlUtil.getReadCountStatu(context)) {
                    viewHolder8.tags_container.removeAllViews();
                    viewHolder8.tags_container.setVisibility(View.VISIBLE);
                    NewsReadCountControl newsReadCountControl = new NewsReadCountControl(context);
                    viewHolder8.tags_container.addView(newsReadCountControl.setView(bean, "#ffffff"));
                } else {
                    viewHolder8.tags_container.setVisibility(View.INVISIBLE);
                }
                List<String> imageList8 = bean.getImages(); //取出图片
                if (imageList8.size() > 0) {
                    //首先设置宽度和高度
                    DeviceConfig.reinstallScreenSize(context);
                    int deviceWidth = DeviceConfig.getDeviceWidth();
                    ViewGroup.LayoutParams layoutParams = viewHolder8.news_image.getLayoutParams();
                    int padding = (int) context.getResources().getDimension(R.dimen.padding_medium);
                    int hei = (int) context.getResources().getDimension(R.dimen.height_all_img);
                    layoutParams.height = (deviceWidth - padding * 2) * 9 / 16;//宽度铺满，高度按16:9计算
                    layoutParams.width = deviceWidth - padding * 2;
                    viewHolder8.news_image.setLayoutParams(layoutParams);

                    String url = imageList8.get(0);
                    if (!url.startsWith("http")) {
                        url = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(url);
                    }

                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        viewHolder8.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context).
                                load(url).
                                placeholder(R.mipmap.default_small_image).
                                error(R.mipmap.default_small_image).
                                centerCrop().
                                dontAnimate().
                                into(viewHolder8.news_image);
                    }
                } else {
                    GlideApp.with(context).clear(viewHolder8.news_image);
                    viewHolder8.news_image.setImageResource(R.mipmap.default_small_image);
                }
                onItemEventClick(viewHolder8, position);
            }
            break;

            // Same non-article binding as TYPE_FIVE, run on its own holder class.
            case TYPE_NINE: {   //非文章类，按NoArticleListType加载对应控件
                ViewHolderNine viewHolder9 = (ViewHolderNine) holder;
                TouTiaoListBean bean = mData.get(position);
                viewHolder9.net_container.removeAllViews();
                if (bean.getNoArticleListType() != null) {
                    if (bean.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 noArticleControlType1 = new NoArticleControlType1(context);
                        noArticleControlType1.setView(bean);
                        viewHolder9.net_container.addView(noArticleControlType1.setView(bean));
                    } else if (bean.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 noArticleControlType2 = new NoArticleControlType2(context);
                        noArticleControlType2.setView(bean);
                        viewHolder9.net_container.addView(noArticleControlType2.setView(bean));
                    } else if (bean.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 noArticleControlType3 = new NoArticleControlType3(context);
                        noArticleControlType3.setView(bean);
                        viewHolder9.net_container.addView(noArticleControlType3.setView(bean));
                    } else if (bean.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                        noArticleControlType4.setView(bean);
                        viewHolder9.net_container.addView(noArticleControlType4.setView(bean));
                    }
                }
                onItemEventClick(viewHolder9, position);
            }
            break;

            // Same non-article binding again. TYPE_TEN's holder is inflated from the type 9
            // layout.
            case TYPE_TEN: {   //非文章类，按NoArticleListType加载对应控件
                ViewHolderTen viewHolder10 = (ViewHolderTen) holder;
                TouTiaoListBean bean = mData.get(position);
                viewHolder10.net_container.removeAllViews();
                if (bean.getNoArticleListType() != null) {
                    if (bean.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 noArticleControlType1 = new NoArticleControlType1(context);
                        noArticleControlType1.setView(bean);
                        viewHolder10.net_container.addView(noArticleControlType1.setView(bean));
                    } else if (bean.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 noArticleControlType2 = new NoArticleControlType2(context);
                        noArticleControlType2.setView(bean);
                        viewHolder10.net_container.addView(noArticleControlType2.setView(bean));
                    } else if (bean.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 noArticleControlType3 = new NoArticleControlType3(context);
                        noArticleControlType3.setView(bean);
                        viewHolder10.net_container.addView(noArticleControlType3.setView(bean));
                    } else if (bean.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                        noArticleControlType4.setView(bean);
                        viewHolder10.net_container.addView(noArticleControlType4.setView(bean));
                    }
                }
                onItemEventClick(viewHolder10, position);
            }
            break;

            // Not reached for rows from this adapter, because getItemViewType only returns
            // TYPE_ONE to TYPE_TEN.
            default:
                break;
        }
    }

    /**
     * Inflates one layout per type with attachToRoot false, because RecyclerView attaches the row
     * itself while parent still supplies the layout params. The holder class made here must match
     * the cast in onBindViewHolder for the same type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_ONE:
                v = LayoutInflater.from(context).
                        inflate(R.layout.item_recommend_type1, parent, false);
                vh = new ViewHolderOne(v);
                break;

            case TYPE_TWO:
                v = LayoutInflater.from(context).
                        inflate(R.layout.item_recommend_type2, parent, false);
                vh = new ViewHolderTwo(v);
                break;

            case TYPE_THREE:
                v = LayoutInflater.from(context).
                        inflate(R.layout.item_recommend_type3, parent, false);
                vh = new ViewHolderThree(v);
                break;

            case TYPE_FOUR:
                v = LayoutInflater.from(context).
                        inflate(R.layout.item_recommend_type4, parent, false);
                vh = new ViewHolderFour(v);
                break;

            case TYPE_FIVE:
                v = LayoutInflater.from(context).
                        inflate(R.layout.item_recommend_type5, parent, false);
                vh = new ViewHolderFive(v);
                break;

            case TYPE_SIX:
                v = LayoutInflater.from(context).
                        inflate(R.layout.item_recommend_type6, parent, false);
                vh = new ViewHolderSix(v);
                break;

            case TYPE_SEVEN:
                v = LayoutInflater.from(context).
                        inflate(R.layout.item_recommend_type7, parent, false);
                vh = new ViewHolderSeven(v);
                break;

            case TYPE_EIGHT:
                v = LayoutInflater.from(context).
                        inflate(R.layout.item_recommend_type8, parent, false);
                vh = new ViewHolderEight(v);
                break;

            case TYPE_NINE:
                v = LayoutInflater.from(context).
                        inflate(R.layout.item_recommend_type9, parent, false);
                vh = new ViewHolderNine(v);
                break;

            case TYPE_TEN:
                // TYPE_TEN reuses the item_recommend_type9 layout, and only the holder class
                // differs. Both holders therefore find net_container by the same id.
                v = LayoutInflater.from(context).
                        inflate(R.layout.item_recommend_type9, parent, false);
                vh = new ViewHolderTen(v);
                break;

            // Any other type leaves vh null, and getItemViewType never produces one.
            default:
                break;
        }
        return vh;
    }

    /**
     * Sets both handlers on the whole row view, replacing any left from an earlier bind of this
     * holder. index is the position at bind time, and that is what the listener receives.
     */
    protected void onItemEventClick(final RecyclerView.ViewHolder viewHolder, final int index) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so the listener set most recently
                // receives the click.
                onItemClickListener.OnItemClick(view, index);
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClickListener.OnItemLongClick(view, index);
                // Returning true consumes the long press, so the ordinary click handler does not
                // also fire when the finger lifts.
                return true;
            }
        });
    }

    /**
     * Replaces only the list reference and makes no notify call. The caller must follow with
     * notifyDataSetChanged or a narrower notify method before RecyclerView uses the new count and
     * rows.
     */
    public void setData(List<TouTiaoListBean> mData) {
        this.mData = mData;
    }

    /**
     * Takes effect on the next click of any row, including rows already bound, because the
     * handlers read the field when clicked.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holder for the big image row. All its views are looked up once here, so binding does not
     * search the view tree again.
     */
    class ViewHolderOne extends ViewHolderSelected {
        public TextView news_title, news_tag, news_publish_time, news_tv_tag;
        public ImageView news_image;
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
     * Holder for the text-with-picture row, with the same view ids as the big image row minus the
     * subject tag.
     */
    class ViewHolderTwo extends ViewHolderSelected {
        public TextView news_title, news_tag, news_publish_time;

        public ImageView news_image;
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
     * Holder for the multi-picture row. image_container_id receives the picture strip built at
     * bind time.
     */
    class ViewHolderThree extends ViewHolderSelected {
        public TextView news_title, news_tag, news_publish_time;

        public LinearLayout image_container_id;
        public LinearLayout tags_container;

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
     * Holder for the plain text row, the fallback type.
     */
    class ViewHolderFour extends ViewHolderSelected {
        public TextView news_title, news_tag, news_publish_time;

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
     * Holder for the non-article row. net_container is the only view the binder touches.
     */
    class ViewHolderFive extends ViewHolderSelected {
        public LinearLayout net_container;

        public ViewHolderFive(View itemView) {
            super(itemView);
            net_container = (LinearLayout) itemView.findViewById(R.id.net_container);

        }
    }

    /**
     * Holder for the title-and-big-picture row. It has no tag, time or read-count views.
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
     * Holder for the photo set row, with the same lookups as the multi-picture holder.
     */
    class ViewHolderSeven extends ViewHolderSelected {
        public TextView news_title, news_tag, news_publish_time;

        public LinearLayout image_container_id;
        public LinearLayout tags_container;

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
     * Holder for the video row: the big image row's views plus video_type_img.
     */
    class ViewHolderEight extends ViewHolderSelected {
        public TextView news_title, news_tag, news_publish_time, news_tv_tag;
        public ImageView news_image;
        public ImageView video_type_img;
        public LinearLayout tags_container;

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
     * Holder for TYPE_NINE, with the same lookup as the non-article holder of TYPE_FIVE.
     */
    class ViewHolderNine extends ViewHolderSelected {
        public LinearLayout net_container;

        public ViewHolderNine(View itemView) {
            super(itemView);
            net_container = (LinearLayout) itemView.findViewById(R.id.net_container);

        }
    }

    /**
     * Holder for TYPE_TEN, built on the type 9 layout.
     */
    class ViewHolderTen extends ViewHolderSelected {
        public LinearLayout net_container;

        public ViewHolderTen(View itemView) {
            super(itemView);
            net_container = (LinearLayout) itemView.findViewById(R.id.net_container);

        }
    }

    /**
     * Base class of every holder here. It looks up an optional iv_select image in the row.
     */
    class ViewHolderSelected extends RecyclerView.ViewHolder {
        @Nullable
        public ImageView ivSelected;

        public ViewHolderSelected(View itemView) {
            super(itemView);
            // findViewById returns null when the layout has no iv_select, and ivSelected then
            // stays null, as @Nullable marks for callers.
            View view = itemView.findViewById(R.id.iv_select);
            if (view != null) {
                ivSelected = (ImageView) view;
            }
        }
    }

    /**
     * Callback for row taps. position is the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

        void OnItemLongClick(View view, int position);
    }
}
