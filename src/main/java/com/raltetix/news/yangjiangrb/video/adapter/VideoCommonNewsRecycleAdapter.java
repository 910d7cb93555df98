/*
 * Turns a list of TouTiaoListBean items into RecyclerView rows in ten layouts, chosen by each
 * item's listType string. getItemViewType maps that string to a TYPE_ constant. onCreateViewHolder
 * inflates the matching layout into a holder subclass, and onBindViewHolder casts the recycled
 * holder back and fills its title, tag views, single image, image strip or nested control view.
 * The data list and the Context live in adapter fields shared by all three callbacks. Every bind
 * ends in onItemEventClick, which forwards taps and long presses to the OnItemClickListener, so a
 * listener must be set before the user touches a row.
 */
package com.raltetix.news.yangjiangrb.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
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
import com.raltetix.news.yangjiangrb.homenews.view.NoArticleControlType1;
import com.raltetix.news.yangjiangrb.homenews.view.NoArticleControlType2;
import com.raltetix.news.yangjiangrb.homenews.view.NoArticleControlType3;
import com.raltetix.news.yangjiangrb.homenews.view.NoArticleControlType4;
import com.raltetix.news.yangjiangrb.homenews.view.PublicListNewsReadCountControl;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicListControl;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicviewControl;

import java.util.List;

/**
 * Every holder class extends ViewHolderSelected. onCreateViewHolder and onBindViewHolder must
 * agree on which holder class belongs to each TYPE_ constant, because the bind switch casts
 * without checking.
 */
public class VideoCommonNewsRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list reference, so later changes to that list show up on
     * the next count or bind. RecyclerView still has to be told about such changes through its
     * notify calls.
     */
    public List<TouTiaoListBean> mData;
    /**
     * Each constant equals the number in the listType string it comes from, so "7" becomes
     * TYPE_SEVEN = 7. The same constants pick the layout in onCreateViewHolder and the holder cast
     * in onBindViewHolder.
     */
    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;
    public final static int TYPE_THREE = 3;
    public final static int TYPE_FOUR = 4;
    public final static int TYPE_FIVE = 5;
    public final static int TYPE_SIX = 6;
    public final static int TYPE_SEVEN = 7;
    public final static int TYPE_EIGHT = 8;
    public final static int TYPE_NINE = 9;
    public final static int TYPE_TEN = 10;
    /**
     * Used to inflate layouts, read dimension resources, build the nested controls and scope Glide
     * requests. It is assigned in the constructor.
     */
    protected Context context;

    /**
     * Neither argument is checked. A null list is tolerated by getItemCount, which then reports no
     * rows, so no type lookup or bind is ever requested.
     */
    public VideoCommonNewsRecycleAdapter(Context context, List<TouTiaoListBean> data) {
        super();
        this.mData = data;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for a type or a bind at any
        // position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getListType must not return null, since equals is called on it directly. The comparison
        // is exact, so values such as " 1" or "01" match no branch.
        String strType = mData.get(position).getListType();
        // Strings "1" to "10" map to the constant with the same number. Anything else, for example
        // "11" or "", falls through to TYPE_FOUR, so an unknown type uses the type-four layout,
        // which has no image view, instead of failing.
        if (strType.equals("1"))
            return TYPE_ONE;
        else if (strType.equals("2"))
            return TYPE_TWO;
        else if (strType.equals("3"))
            return TYPE_THREE;
        else if (strType.equals("4"))
            return TYPE_FOUR;
        else if (strType.equals("5"))
            return TYPE_FIVE;
        else if (strType.equals("6"))
            return TYPE_SIX;
        else if (strType.equals("7"))
            return TYPE_SEVEN;
        else if (strType.equals("8"))
            return TYPE_EIGHT;
        else if (strType.equals("9"))
            return TYPE_NINE;
        else if (strType.equals("10") )
            return TYPE_TEN;
        else
            return TYPE_FOUR;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The switch uses the holder's own type, which RecyclerView set from getItemViewType when
        // the holder was created. So each cast below matches the class that onCreateViewHolder
        // built for that type.
        switch (holder.getItemViewType()) {
            case TYPE_ONE: {
                VideoCommonNewsRecycleAdapter.ViewHolderOne viewHolder = (VideoCommonNewsRecycleAdapter.ViewHolderOne) holder;
                // Every case reads the item at the bind position afresh. The holder may have shown
                // another item before it was recycled, so each view a case touches is set again on
                // every bind.
                final TouTiaoListBean index = mData.get(position);
                // The short title wins when it is non-null and non-empty; otherwise the full title
                // is shown. For example, shortTitle "" with title "X" shows "X".
                if (index.getShortTitle() != null && !index.getShortTitle().equals(""))
                    viewHolder.news_title.setText(index.getShortTitle());
                else
                    viewHolder.news_title.setText(index.getTitle());
                // Both tag text views are hidden in this layout, so the row's meta line comes only
                // from the view placed in tags_container. news_tag still receives the relative
                // publish time before it is hidden.
                viewHolder.news_tv_tag.setVisibility(View.GONE);
                viewHolder.news_tag.setText(TimeUtil.getTimeDifference(index.getPublishTime()));
                viewHolder.news_tag.setVisibility(View.GONE);
                // Holders are reused, so the container is emptied first. Without this, each rebind
                // would append another control view next to the previous one.
                viewHolder.tags_container.removeAllViews();
                // A new control is created on every bind, and the view its setView returns becomes
                // the only child of tags_container.
                PublicListNewsReadCountControl countControl = new PublicListNewsReadCountControl(context);
                View view = countControl.setView(index);
                viewHolder.tags_container.addView(view);
                List<String> imgList = index.getImages();
                // getImages must return a list rather than null, because its size is read
                // directly. Only the first entry is used for this single large image.
                if (imgList.size() > 0) {
                    // The screen size is refreshed before getDeviceWidth is read, so the width
                    // below is taken after that refresh on every bind.
                    DeviceConfig.reinstallScreenSize(context);
                    // The image width is the device width minus padding_medium on both sides. The
                    // dimension is cast to int before it is doubled, so a fractional dimension
                    // loses its fraction first.
                    int screenWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    int height = (int) context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams headerLayoutParams = viewHolder.news_image.getLayoutParams();
                    int imgWidth = screenWidth;
                    // The height keeps a 16:9 ratio with integer division. For example, a width of
                    // 1016 gives 1016 * 9 / 16 = 571, with 571.5 truncated.
                    int imgHeight = imgWidth * 9 / 16;
                    //设定图片的宽高的像素值;
                    headerLayoutParams.height = imgHeight;
                    headerLayoutParams.width = imgWidth;
                    // The params are written on every bind because a recycled view keeps whatever
                    // size it was last given. Calling setLayoutParams also requests a new layout
                    // pass.
                    viewHolder.news_image.setLayoutParams(headerLayoutParams);
                    String img_url = imgList.get(0);
                    // A URL starting with "http", which includes "https", is used unchanged.
                    // Anything else is treated as a path: StringUrlUtil.checkSeparator processes
                    // it and the static resource base from UrlUtil is prefixed.
                    if (!img_url.startsWith("http")) {
                        String resStaticUrl = UrlUtil.getResStaticUrl(context);
                        img_url = resStaticUrl + StringUrlUtil.checkSeparator(img_url);
                    }
                    // In no-picture reading mode only the local default image is shown, and no
                    // network load is started for this row.
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        viewHolder.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        // The same default image serves as placeholder and as error image.
                        // centerCrop fills the sized view, and dontAnimate stops a cross-fade when
                        // a recycled view switches pictures.
                        GlideApp.with(context).load(img_url).placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image).centerCrop().dontAnimate().into(viewHolder.news_image);
                    }
                } else {
                    // With no images, any earlier Glide request on this recycled view is cleared,
                    // so a late result for the previous item cannot land here. The drawable is
                    // then removed so the old picture disappears too.
                    GlideApp.with(context).clear(viewHolder.news_image);
                    viewHolder.news_image.setImageDrawable(null);
                }
                // Handlers are reattached on every bind so that they carry this bind's position,
                // not the position the holder had before.
                onItemEventClick(viewHolder, position);
                break;
            }
            case TYPE_TWO: {
                VideoCommonNewsRecycleAdapter.ViewHolderTwo viewHolder = (VideoCommonNewsRecycleAdapter.ViewHolderTwo) holder;
                final TouTiaoListBean index = mData.get(position);
                if (index.getShortTitle() != null && !index.getShortTitle().equals(""))
                    viewHolder.news_title.setText(index.getShortTitle());
                else
                    viewHolder.news_title.setText(index.getTitle());
                // Only news_tag is hidden in this layout. The meta line comes from the view put
                // into tags_container below.
                viewHolder.news_tag.setVisibility(View.GONE);
                viewHolder.tags_container.removeAllViews();
                PublicListNewsReadCountControl countControl = new PublicListNewsReadCountControl(context);
                View view = countControl.setView(index);
                viewHolder.tags_container.addView(view);
                List<String> imgList = index.getImages();
                // Unlike types one, six and eight, this case does not resize the image view. The
                // first picture is loaded into the size that the public_list_item2 layout gives
                // it.
                if (imgList.size() > 0) {
                    String imgUrl = imgList.get(0);
                    if (!imgUrl.startsWith("http")) {
                        String resStaticUrl = UrlUtil.getResStaticUrl(context);
                        imgUrl = resStaticUrl + StringUrlUtil.checkSeparator(imgUrl);
                    }
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        viewHolder.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context).load(imgUrl).placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image).centerCrop().dontAnimate().into(viewHolder.news_image);
                    }
                } else {
                    // Clearing the request and nulling the drawable keeps a recycled holder from
                    // showing the previous item's picture.
                    GlideApp.with(context).clear(viewHolder.news_image);
                    viewHolder.news_image.setImageDrawable(null);
                }
                onItemEventClick(viewHolder, position);
                break;
            }

            case TYPE_THREE: {
                VideoCommonNewsRecycleAdapter.ViewHolderThree viewHolder = (VideoCommonNewsRecycleAdapter.ViewHolderThree) holder;
                final TouTiaoListBean index = mData.get(position);
                if (index.getShortTitle() != null && !index.getShortTitle().equals(""))
                    viewHolder.news_title.setText(index.getShortTitle());
                else
                    viewHolder.news_title.setText(index.getTitle());

                viewHolder.news_tag.setVisibility(View.GONE);
                viewHolder.tags_container.removeAllViews();
                PublicListNewsReadCountControl countControl = new PublicListNewsReadCountControl(context);
                View view = countControl.setView(index);
                viewHolder.tags_container.addView(view);
                List<String> imgList = index.getImages();
                // The strip container is emptied before the image check. An item with no images
                // therefore ends up with an empty strip rather than the previous item's pictures.
                viewHolder.image_container_id.removeAllViews();
                if (imgList.size() > 0) {
                    // The image strip is rebuilt only when the item has images.
                    // ThreePicviewControl receives the whole list.
                    ThreePicviewControl threePicviewControl = new ThreePicviewControl(context);
                    // The control returns a single view, which is added as the container's only
                    // child. How many of the listed images it shows is decided inside
                    // ThreePicviewControl.
                    View imgListView = threePicviewControl.setView(imgList);
                    viewHolder.image_container_id.addView(imgListView);
                }
                onItemEventClick(viewHolder, position);
                break;
            }

            case TYPE_FOUR: {
                VideoCommonNewsRecycleAdapter.ViewHolderFour viewHolder = (VideoCommonNewsRecycleAdapter.ViewHolderFour) holder;
                final TouTiaoListBean index = mData.get(position);
                if (index.getShortTitle() != null && !index.getShortTitle().equals(""))
                    viewHolder.news_title.setText(index.getShortTitle());
                else
                    viewHolder.news_title.setText(index.getTitle());
                // With a non-empty flag string, the tag text becomes the flag, two spaces, then
                // the relative publish time. Otherwise it is the time alone.
                if (index.getFlagStr() != null && !index.getFlagStr().equals("")) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(index.getFlagStr() + "  " + TimeUtil.getTimeDifference(index.getPublishTime()));
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    // The red span covers indexes 0 to 1, only the flag's first character: for
                    // flag "AB", only "A" is coloured. The flag is non-empty here, so index 1 is
                    // always within the text. SPAN_EXCLUSIVE_INCLUSIVE extends the colour to text
                    // inserted at the span's end.
                    ssb.setSpan(foregroundColorSpan, 0, 1, ssb.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.news_tag.setText(ssb);
                } else {
                    viewHolder.news_tag.setText(TimeUtil.getTimeDifference(index.getPublishTime()));

                }

                // The tag is hidden right after its text is set, so the spanned text stays on the
                // view but is not displayed. The tags_container view is what the row shows.
                viewHolder.news_tag.setVisibility(View.GONE);
                viewHolder.tags_container.removeAllViews();
                PublicListNewsReadCountControl countControl = new PublicListNewsReadCountControl(context);
                View view = countControl.setView(index);
                viewHolder.tags_container.addView(view);
                onItemEventClick(viewHolder, position);
                break;
            }

            case TYPE_FIVE: {
                VideoCommonNewsRecycleAdapter.ViewHolderFive viewHolder = (VideoCommonNewsRecycleAdapter.ViewHolderFive) holder;
                final TouTiaoListBean index = mData.get(position);
                // The container is emptied before the subtype check. An item whose
                // noArticleListType is null, or anything other than "1" to "4", therefore binds to
                // an empty row.
                viewHolder.net_container.removeAllViews();

                // The strings "1" to "4" select NoArticleControlType1 to NoArticleControlType4
                // respectively. Each control is built fresh for this bind with the adapter's
                // context.
                if (index.getNoArticleListType() != null) {
                    if (index.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 noArticleControlType1 = new NoArticleControlType1(context);
                        // setView is called twice on the same control instance. The view added to
                        // the container is the one returned by the second call.
                        noArticleControlType1.setView(index);
                        viewHolder.net_container.addView(noArticleControlType1.setView(index));
                    } else if (index.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 noArticleControlType2 = new NoArticleControlType2(context);
                        noArticleControlType2.setView(index);
                        viewHolder.net_container.addView(noArticleControlType2.setView(index));
                    } else if (index.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 noArticleControlType3 = new NoArticleControlType3(context);
                        noArticleControlType3.setView(index);
                        viewHolder.net_container.addView(noArticleControlType3.setView(index));
                    } else if (index.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                        noArticleControlType4.setView(index);
                        viewHolder.net_container.addView(noArticleControlType4.setView(index));
                    }
                }
                onItemEventClick(viewHolder, position);
                break;
            }

            case TYPE_SIX: {
                VideoCommonNewsRecycleAdapter.ViewHolderSix viewHolder = (VideoCommonNewsRecycleAdapter.ViewHolderSix) holder;
                final TouTiaoListBean index = mData.get(position);
                if (index.getShortTitle() != null && !index.getShortTitle().equals(""))
                    viewHolder.news_title.setText(index.getShortTitle());
                else
                    viewHolder.news_title.setText(index.getTitle());

                // Type six has only a title and a single image. There are no tag views or count
                // container to fill, and no click-independent state beyond these two views.
                List<String> imgList = index.getImages();
                // The image branch follows type one step for step: 16:9 sizing from the device
                // width, prefixing of relative URLs, the default image in no-picture mode, and the
                // Glide clear when the list is empty.
                if (imgList.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int screenWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    int height = (int) context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams headerLayoutParams = viewHolder.news_image.getLayoutParams();
                    int imgWidth = screenWidth;
                    int imgHeight = imgWidth * 9 / 16;
                    //设定图片的宽高的像素值;
                    headerLayoutParams.height = imgHeight;
                    headerLayoutParams.width = imgWidth;
                    viewHolder.news_image.setLayoutParams(headerLayoutParams);
                    String img_url = imgList.get(0);
                    if (!img_url.startsWith("http")) {
                        String resStaticUrl = UrlUtil.getResStaticUrl(context);
                        img_url = resStaticUrl + StringUrlUtil.checkSeparator(img_url);
                    }
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        viewHolder.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context).load(img_url).placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image).centerCrop().dontAnimate().into(viewHolder.news_image);
                    }
                } else {
                    GlideApp.with(context).clear(viewHolder.news_image);
                    viewHolder.news_image.setImageDrawable(null);
                }

                onItemEventClick(viewHolder, position);
                break;
            }

            case TYPE_SEVEN: {
                VideoCommonNewsRecycleAdapter.ViewHolderSeven viewHolder = (VideoCommonNewsRecycleAdapter.ViewHolderSeven) holder;
                final TouTiaoListBean index = mData.get(position);
                if (index.getShortTitle() != null && !index.getShortTitle().equals(""))
                    viewHolder.news_title.setText(index.getShortTitle());
                else
                    viewHolder.news_title.setText(index.getTitle());
                // This uses the same flag-and-time tag text as type four, with the flag's first
                // character in red. The tag is then hidden as well.
                if (index.getFlagStr() != null && !index.getFlagStr().equals("")) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(index.getFlagStr() + "  " + TimeUtil.getTimeDifference(index.getPublishTime()));
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    ssb.setSpan(foregroundColorSpan, 0, 1, ssb.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.news_tag.setText(ssb);
                } else {
                    viewHolder.news_tag.setText(TimeUtil.getTimeDifference(index.getPublishTime()));

                }
                viewHolder.news_tag.setVisibility(View.GONE);
                viewHolder.tags_container.removeAllViews();
                PublicListNewsReadCountControl countControl = new PublicListNewsReadCountControl(context);
                View view = countControl.setView(index);
                viewHolder.tags_container.addView(view);
                List<String> imgList = index.getImages();
                // Emptied first, so an item without images keeps no strip from the holder's
                // previous item.
                viewHolder.image_container_id.removeAllViews();
                if (imgList.size() > 0) {
                    ThreePicListControl threePicviewControl = new ThreePicListControl(context);
                    // Unlike type three, this control also receives getImageCount() along with the
                    // list. How it uses the two values is up to ThreePicListControl.
                    View imgListView = threePicviewControl.setView(imgList, index.getImageCount());
                    viewHolder.image_container_id.addView(imgListView);
                }
                onItemEventClick(viewHolder, position);
                break;
            }
            case TYPE_EIGHT: {
                VideoCommonNewsRecycleAdapter.ViewHolderEight viewHolder = (VideoCommonNewsRecycleAdapter.ViewHolderEight) holder;
                final TouTiaoListBean index = mData.get(position);
                if (index.getShortTitle() != null && !index.getShortTitle().equals(""))
                    viewHolder.news_title.setText(index.getShortTitle());
                else
                    viewHolder.news_title.setText(index.getTitle());

                // 视频类型：0、3 为直播，1、2 为视频
                if (index.getVideoType().equals("0")) {
                    // Any videoType other than "0" to "3" leaves news_tv_tag and video_type_img as
                    // the recycled holder last had them. getVideoType must not be null, because
                    // equals is called on it.
                    viewHolder.news_tv_tag.setText("直播");
                    viewHolder.video_type_img.setImageResource(R.mipmap.item_live_icon);
                } else if (index.getVideoType().equals("1")) {
                    viewHolder.news_tv_tag.setText("视频");
                    viewHolder.video_type_img.setImageResource(R.mipmap.item_play_icon);
                } else if (index.getVideoType().equals("2")) {
                    viewHolder.news_tv_tag.setText("视频");
                    viewHolder.video_type_img.setImageResource(R.mipmap.item_play_icon);
                } else if (index.getVideoType().equals("3")) {
                    viewHolder.news_tv_tag.setText("直播");
                    viewHolder.video_type_img.setImageResource(R.mipmap.item_live_icon);
                }
                // This case never hides news_tag, so the relative publish time stays with whatever
                // visibility the type-eight layout gives the view.
                viewHolder.news_tag.setText(TimeUtil.getTimeDifference(index.getPublishTime()));
                viewHolder.tags_container.removeAllViews();
                PublicListNewsReadCountControl countControl = new PublicListNewsReadCountControl(context);
                View view = countControl.setView(index);
                viewHolder.tags_container.addView(view);
                List<String> imgList = index.getImages();
                // The large image follows the same 16:9 sizing, URL prefixing, no-picture default
                // and clearing steps as type one.
                if (imgList.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int screenWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    int height = (int) context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams headerLayoutParams = viewHolder.news_image.getLayoutParams();
                    int imgWidth = screenWidth;
                    int imgHeight = imgWidth * 9 / 16;
                    //设定图片的宽高的像素值;
                    headerLayoutParams.height = imgHeight;
                    headerLayoutParams.width = imgWidth;
                    viewHolder.news_image.setLayoutParams(headerLayoutParams);
                    String img_url = imgList.get(0);
                    if (!img_url.startsWith("http")) {
                        String resStaticUrl = UrlUtil.getResStaticUrl(context);
                        img_url = resStaticUrl + StringUrlUtil.checkSeparator(img_url);
                    }
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        viewHolder.news_image.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context).load(img_url).placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image).centerCrop().dontAnimate().into(viewHolder.news_image);
                    }
                } else {
                    GlideApp.with(context).clear(viewHolder.news_image);
                    viewHolder.news_image.setImageDrawable(null);
                }

                onItemEventClick(viewHolder, position);
                break;
            }

            case TYPE_NINE: {
                VideoCommonNewsRecycleAdapter.ViewHolderNine viewHolder = (VideoCommonNewsRecycleAdapter.ViewHolderNine) holder;
                final TouTiaoListBean index = mData.get(position);
                // Type nine uses its own layout but binds its container exactly like type five. It
                // empties the container, then adds the control view for noArticleListType "1" to
                // "4".
                viewHolder.net_container.removeAllViews();

                if (index.getNoArticleListType() != null) {
                    if (index.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 noArticleControlType1 = new NoArticleControlType1(context);
                        noArticleControlType1.setView(index);
                        viewHolder.net_container.addView(noArticleControlType1.setView(index));
                    } else if (index.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 noArticleControlType2 = new NoArticleControlType2(context);
                        noArticleControlType2.setView(index);
                        viewHolder.net_container.addView(noArticleControlType2.setView(index));
                    } else if (index.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 noArticleControlType3 = new NoArticleControlType3(context);
                        noArticleControlType3.setView(index);
                        viewHolder.net_container.addView(noArticleControlType3.setView(index));
                    } else if (index.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                        noArticleControlType4.setView(index);
                        viewHolder.net_container.addView(noArticleControlType4.setView(index));
                    }
                }
                onItemEventClick(viewHolder, position);
                break;
            }

            case TYPE_TEN: {
                VideoCommonNewsRecycleAdapter.ViewHolderTen viewHolder = (VideoCommonNewsRecycleAdapter.ViewHolderTen) holder;
                final TouTiaoListBean index = mData.get(position);
                // Type ten repeats the same container binding with yet another layout. A change to
                // the subtype handling has to be made in all three of these cases.
                viewHolder.net_container.removeAllViews();
                if (index.getNoArticleListType() != null) {
                    if (index.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 noArticleControlType1 = new NoArticleControlType1(context);
                        noArticleControlType1.setView(index);
                        viewHolder.net_container.addView(noArticleControlType1.setView(index));
                    } else if (index.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 noArticleControlType2 = new NoArticleControlType2(context);
                        noArticleControlType2.setView(index);
                        viewHolder.net_container.addView(noArticleControlType2.setView(index));
                    } else if (index.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 noArticleControlType3 = new NoArticleControlType3(context);
                        noArticleControlType3.setView(index);
                        viewHolder.net_container.addView(noArticleControlType3.setView(index));
                    } else if (index.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                        noArticleControlType4.setView(index);
                        viewHolder.net_container.addView(noArticleControlType4.setView(index));
                    }
                }
                onItemEventClick(viewHolder, position);
                break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives each row the parent's layout params without
        // attaching it, which RecyclerView requires because it attaches rows itself.
        switch (viewType) {
            case TYPE_ONE:
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_recycleview_new_type1, parent, false);
                return new VideoCommonNewsRecycleAdapter.ViewHolderOne(view1);
            case TYPE_TWO:
                View view2 = LayoutInflater.from(context).inflate(R.layout.public_list_item2, parent, false);
                return new VideoCommonNewsRecycleAdapter.ViewHolderTwo(view2);
            case TYPE_THREE:
                View view3 = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type3, parent, false);
                return new VideoCommonNewsRecycleAdapter.ViewHolderThree(view3);
            case TYPE_FOUR:
                View view4 = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type4, parent, false);
                return new VideoCommonNewsRecycleAdapter.ViewHolderFour(view4);
            case TYPE_FIVE:
                View view5 = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type55, parent, false);
                return new VideoCommonNewsRecycleAdapter.ViewHolderFive(view5);
            case TYPE_SIX:
                View view6 = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type6, parent, false);
                return new VideoCommonNewsRecycleAdapter.ViewHolderSix(view6);
            case TYPE_SEVEN:
                View view7 = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type7, parent, false);
                return new VideoCommonNewsRecycleAdapter.ViewHolderSeven(view7);
            case TYPE_EIGHT:
                View view8 = LayoutInflater.from(context).inflate(R.layout.item_recycleview_new_type8_video, parent, false);
                return new VideoCommonNewsRecycleAdapter.ViewHolderEight(view8);
            case TYPE_NINE:
                View view9 = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type9_noareticle, parent, false);
                return new VideoCommonNewsRecycleAdapter.ViewHolderNine(view9);
            case TYPE_TEN:
                View view10 = LayoutInflater.from(context).inflate(R.layout.item_recycleview_type10_noareticle, parent, false);
                return new VideoCommonNewsRecycleAdapter.ViewHolderTen(view10);
        }
        // getItemViewType only returns 1 to 10, so this null is reached only if another caller
        // asks for a type outside that range.
        return null;
    }


    /**
     * Holder for the large-image layout. findViewById runs once here, so every later bind reuses
     * these references instead of searching the view tree again.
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
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_image = (ImageView) v.findViewById(R.id.news_image);
            news_tv_tag = (TextView) v.findViewById(R.id.news_tv_tag);
            news_tag = (TextView) v.findViewById(R.id.news_tag);
            news_publish_time = (TextView) v.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) v.findViewById(R.id.tags_container);
        }
    }

    /**
     * Holder for public_list_item2. The bind for type two expects news_title, news_image, news_tag
     * and tags_container to be found in that layout.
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
     * Holder for the strip layout. On each bind, image_container_id receives the single view built
     * by ThreePicviewControl.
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
     * Used both for listType "4" and as the fallback for every unrecognised listType, since
     * getItemViewType maps those to TYPE_FOUR.
     */
    class ViewHolderFour extends ViewHolderSelected {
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
     * Holds only a container, whose content is a NoArticleControl view chosen per bind from the
     * item's noArticleListType.
     */
    class ViewHolderFive extends ViewHolderSelected {
        public LinearLayout net_container;

        public ViewHolderFive(View v) {
            super(v);
            net_container = (LinearLayout) v.findViewById(R.id.net_container);
        }
    }

    /**
     * Title and image only. The bind sizes news_image to 16:9 when the item has images.
     */
    class ViewHolderSix extends ViewHolderSelected {

        public TextView news_title;
        public ImageView news_image;

        public ViewHolderSix(View v) {
            super(v);
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_image = (ImageView) v.findViewById(R.id.news_image);
        }
    }

    /**
     * Same views as type three, but the strip inside image_container_id is built by
     * ThreePicListControl from the list plus the image count.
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

    /**
     * Adds video_type_img and news_tv_tag, which the bind sets from the item's videoType, on top
     * of the large-image views.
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
            news_title = (TextView) v.findViewById(R.id.news_title);
            news_image = (ImageView) v.findViewById(R.id.news_image);
            news_tv_tag = (TextView) v.findViewById(R.id.news_tv_tag);
            news_tag = (TextView) v.findViewById(R.id.news_tag);
            news_publish_time = (TextView) v.findViewById(R.id.news_publish_time);
            tags_container = (LinearLayout) v.findViewById(R.id.tags_container);
            video_type_img = (ImageView) v.findViewById(R.id.video_type_img);
        }
    }

    /**
     * Container-only holder for type nine, bound the same way as type five.
     */
    class ViewHolderNine extends ViewHolderSelected {
        public LinearLayout net_container;

        public ViewHolderNine(View v) {
            super(v);
            net_container = (LinearLayout) v.findViewById(R.id.net_container);
        }
    }

    /**
     * Container-only holder for type ten, bound the same way as types five and nine.
     */
    class ViewHolderTen extends ViewHolderSelected {
        public LinearLayout net_container;

        public ViewHolderTen(View v) {
            super(v);
            net_container = (LinearLayout) v.findViewById(R.id.net_container);
        }
    }

    /**
     * Base class of every holder. A layout may or may not contain the selection icon.
     */
    class ViewHolderSelected extends RecyclerView.ViewHolder {
        @Nullable
        public ImageView ivSelected;

        public ViewHolderSelected(View itemView) {
            super(itemView);
            // findViewById returns null when the layout has no iv_select, so ivSelected stays null
            // and must be checked before use, as the Nullable annotation marks.
            View iv = itemView.findViewById(R.id.iv_select);
            if (iv != null) {
                ivSelected = (ImageView) iv;
            }
        }
    }

    /**
     * Both listeners close over the position passed in, which is the adapter position at bind
     * time. If items move without a rebind, the callbacks report the old position.
     */
    protected void onItemEventClick(final RecyclerView.ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onItemClickListener is read when the tap happens, not at bind time. It may
                // therefore be set after binding, but it must be non-null before the first tap.
                onItemClickListener.OnItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick(v, position);
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }

    /**
     * Set only through setOnItemClickListener. It has no default and starts as null.
     */
    protected OnItemClickListener onItemClickListener;

    /**
     * The position given to both callbacks indexes mData as it was when the row was bound.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

        void OnItemLongClick(View view, int position);
    }

    // 设置回调接口
    public void setOnItemClickListener(OnItemClickListener listener) {

        // Replaces any earlier listener. Rows already bound use the new one on their next tap,
        // because the click handlers read this field each time.
        this.onItemClickListener = listener;

    }
}
