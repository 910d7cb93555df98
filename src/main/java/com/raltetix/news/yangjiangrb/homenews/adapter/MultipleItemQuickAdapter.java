/*
 * Binds a mixed news list to a RecyclerView, with one layout for each integer item type from 1 to
 * 10, and fills every row from a TouTiaoListBean. The constructor registers each type with its
 * layout, and the base adapter then calls convert for each row it binds. convert switches on the
 * holder's view type and fills that layout's views. Most branches share one pattern: the short or
 * full title, a read-count row rebuilt inside tags_container, and the first image resolved to a
 * full URL and loaded with Glide unless no-picture reading mode is on. Because holders are
 * recycled, containers are emptied and image views are reset or cleared before new content goes
 * in.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.raltetix.news.yangjiangrb.video.fragment.view.HomeListItemViewTypeControl;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Each TouTiaoListBean reports an item type number, and that number picks both the layout the base
 * adapter inflates and the branch convert runs for the row.
 */
public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<TouTiaoListBean, BaseViewHolder> {

    /**
     * The only field. It is kept for the adapter's lifetime and used on each bind for resources,
     * the helper control views, DeviceConfig and Glide requests, so it must be non-null.
     */
    private Context context;

    /**
     * The list goes to the base adapter unchanged as its backing data, and its elements are
     * expected to be TouTiaoListBean instances, since convert receives them typed that way.
     */
    public MultipleItemQuickAdapter(Context context, List data) {
        super(data);
        this.context=context;
        // Each registration ties an item type number to the layout inflated for it, and convert's
        // case labels use the same numbers. Adding a type means adding both a registration here
        // and a matching case below.
        addItemType(1, R.layout.item_recycleview_new_type1);
        addItemType(2, R.layout.public_list_item2);
        addItemType(3, R.layout.item_recycleview_type3);
        addItemType(4, R.layout.item_recycleview_type4);
        addItemType(5, R.layout.item_recycleview_type55);
        addItemType(6, R.layout.item_recycleview_type6);
        addItemType(7, R.layout.item_recycleview_type7);
        addItemType(8, R.layout.item_recycleview_new_type8_video_play);
        addItemType(9, R.layout.item_recycleview_type9_noareticle);
        addItemType(10, R.layout.item_recycleview_type10_noareticle);

    }

    /**
     * Runs for each row the base adapter binds, including recycled holders that still show an
     * earlier item's views. The switch reads the holder's view type, which is the number
     * registered in the constructor. View types with no case, and unmatched sub-values inside a
     * case, leave the row as it was.
     */
    @Override
    protected void convert(BaseViewHolder helper, TouTiaoListBean item) {

        switch (helper.getItemViewType()) {
            case 1: {
                // The short title wins only when it is non-null and non-empty, and otherwise the
                // full title is shown, as in every titled branch. Example: a short title of ""
                // with title "Town news" shows "Town news".
                if (item.getShortTitle() != null && !item.getShortTitle().equals("")) {
                    helper.setText(R.id.news_title, item.getShortTitle());
                } else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                // The subject label is shown only for a non-empty subject name. It is hidden
                // explicitly in the other case, so a recycled row does not keep an earlier item's
                // label.
                if (item.getSubjectName() != null && !item.getSubjectName().equals("")) {
                    helper.setText(R.id.news_tv_tag, item.getSubjectName());
                    helper.setVisible(R.id.news_tv_tag, true);
                } else {
                    helper.setVisible(R.id.news_tv_tag, false);
                }
                // The relative publish time is written into news_tag, and the next call hides that
                // view, so in this layout the text is set but not displayed.
                helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                helper.setVisible(R.id.news_tag,false);
                // The read-count row is rebuilt from scratch on each bind. Emptying the container
                // first keeps a recycled row from gaining one more child every time it is bound.
                LinearLayout baseViewHolder = (LinearLayout) helper.getView(R.id.tags_container);
                baseViewHolder.removeAllViews();
                PublicListNewsReadCountControl publicListNewsReadCountControl = new PublicListNewsReadCountControl(context);
                // Type 1 builds its read-count row with setViewAndStyle, as the live-video rows of
                // type 8 do. Types 2, 3, 4, 7 and the plain video rows call setView instead.
                View txt_layout = publicListNewsReadCountControl.setViewAndStyle(item);
                baseViewHolder.addView(txt_layout);
                ImageView imageView = (ImageView) helper.getView(R.id.news_image);
                // getImages() must not be null, because size() is called on it directly. With an
                // empty list, the image view's size is left untouched and the default picture is
                // shown.
                if (item.getImages().size() > 0) {
                    // 图片宽度撑满屏幕（减去两侧边距），高度按16:9
                    DeviceConfig.reinstallScreenSize(context);
                    // reinstallScreenSize runs right before getDeviceWidth, so the width is read
                    // only after DeviceConfig has been given the current context. Keep that order
                    // if these steps move.
                    int screenwidth = DeviceConfig.getDeviceWidth();
                    // The int cast binds before the multiplication, so the margin in pixels is
                    // truncated first and then doubled. Example: a 1080 px screen with a 48 px
                    // margin gives 1080 - 96 = 984.
                    int imgwidth = screenwidth - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    int padding = (int)context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    // Integer division rounds down: 984 * 9 = 8856 and 8856 / 16 = 553, so the
                    // height becomes 553 px. Both sizes are set on each bind and override what the
                    // layout file declares.
                    lp.height = imgwidth * 9 / 16;
                    lp.width = imgwidth;
                    // Writing the params back through setLayoutParams makes the view apply the
                    // edited size and request a new layout pass.
                    imageView.setLayoutParams(lp);
                   String size=item.getImages().get(0);
                   // Only the first image is used. A path that does not begin with "http", a check
                   // that "https" also passes, is joined to the static resource base after
                   // StringUrlUtil.checkSeparator. For a relative path p the result is
                   // getResStaticUrl(context) + checkSeparator(p).
                   if (!size.startsWith("http")) {
                       size = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(size);
                   }
                    // No-picture mode is checked on each bind, so switching it affects rows as
                    // they are next bound. In that mode no network load starts and the default
                    // picture is set directly.
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        imageView.setImageResource(R.mipmap.default_small_image);
                    } else {
                        // Glide shows the default picture while loading and again on failure,
                        // center-crops into the resized view, and dontAnimate turns off the
                        // transition when the image arrives.
                        GlideApp.with(context)
                                .load(size)
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .centerCrop()
                                .dontAnimate()
                                .into(imageView);
                    }
                   
                } else {
                    // Clearing cancels any load still pending on this recycled ImageView, so that
                    // load cannot replace the default picture when it finishes.
                    GlideApp.with(context).clear(imageView);
                    imageView.setImageResource(R.mipmap.default_small_image);
                }
              
                break;
            }
            // Type 2 fills the same title, hidden tag and read-count row as type 1. Its image
            // keeps the layout's own size, with no 16:9 resizing and no subject label.
            case 2: {
                if (item.getShortTitle() != null && !item.getShortTitle().equals("")) {
                    helper.setText(R.id.news_title, item.getShortTitle());
                } else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                helper.setVisible(R.id.news_tag, false);
                LinearLayout ll_tags = (LinearLayout) helper.getView(R.id.tags_container);
                ll_tags.removeAllViews();
                PublicListNewsReadCountControl publicListNewsReadCountControlType2 = new PublicListNewsReadCountControl(context);
                View llType2 = publicListNewsReadCountControlType2.setView(item);
                ll_tags.addView(llType2);
                ImageView single_imageView = (ImageView) helper.getView(R.id.news_image);
                // The same first-image URL rule as type 1 applies. An empty list clears the view
                // and shows the default picture, and getImages() must be non-null here too.
                if (item.getImages().size() > 0) {
                    String item2_1 = item.getImages().get(0);
                    if (!item2_1.startsWith("http")) {
                        item2_1 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(item2_1);
                    }
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        single_imageView.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context)
                                .load(item2_1)
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .centerCrop()
                                .dontAnimate()
                                .into(single_imageView);
                    }
                } else {
                    GlideApp.with(context).clear(single_imageView);
                    single_imageView.setImageResource(R.mipmap.default_small_image);
                }
                break;
            }
            // Type 3 shows a title, the read-count row and a strip of several images in
            // image_container_id, with no single news_image.
            case 3: {
                if (item.getShortTitle() != null && !item.getShortTitle().equals("")) {
                    helper.setText(R.id.news_title, item.getShortTitle());
                } else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                helper.setVisible(R.id.news_tag, false);
                // The read-count row is emptied and rebuilt here as in the branches above, for the
                // same recycling reason.
                LinearLayout ll_tags3 = (LinearLayout) helper.getView(R.id.tags_container);
                ll_tags3.removeAllViews();
                PublicListNewsReadCountControl publicListNewsReadCountControl3 = new PublicListNewsReadCountControl(context);
                View ll3 = publicListNewsReadCountControl3.setView(item);
                ll_tags3.addView(ll3);
                LinearLayout manyimg_layout = (LinearLayout) helper.getView(R.id.image_container_id);
                manyimg_layout.removeAllViews();
                if (item.getImages().size() > 0) {
                    // Clearing happens before the non-empty check. ThreePicviewControl receives
                    // the whole image list, not just the first entry.
                    ThreePicviewControl threePicviewControl = new ThreePicviewControl(context);
                    View view = threePicviewControl.setView(item.getImages());
                    manyimg_layout.addView(view);
                }
                break;
            }
            // Type 4 is a text-only row: no image view is touched, only the title, the time tag
            // and the read-count row.
            case 4: {
                if (item.getShortTitle() != null && !item.getShortTitle().equals("")) {
                    helper.setText(R.id.news_title, item.getShortTitle());
                } else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                // With a non-empty flag, the tag reads the flag, two spaces and then the relative
                // time, and a color span covers just the first character. Example: flag "AB" gives
                // "AB  " followed by the time, with only "A" colored. The non-empty check keeps
                // the span range 0..1 inside the text.
                if (item.getFlagStr() != null && !item.getFlagStr().equals("")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(item.getFlagStr() + "  " + TimeUtil.getTimeDifference(item.getPublishTime()));
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    // SPAN_EXCLUSIVE_INCLUSIVE means that text inserted right at the span's end
                    // would take the color too, while text inserted at its start would not.
                    builder.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    helper.setText(R.id.news_tag,builder);
                } else {
                    helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                }
                // As in type 1, the tag text is filled and then the view is hidden.
                helper.setVisible(R.id.news_tag,false);
                LinearLayout ll_tags4 = (LinearLayout) helper.getView(R.id.tags_container);
                ll_tags4.removeAllViews();
                PublicListNewsReadCountControl publicListNewsReadCountControl4 = new PublicListNewsReadCountControl(context);
                View ll4 = publicListNewsReadCountControl4.setView(item);
                ll_tags4.addView(ll4);
                break;
            }
            // Type 5 shows one non-article block chosen by getNoArticleListType. Values "1" to "4"
            // pick the matching NoArticleControl class and null falls back to the type 4 control.
            // Any other string leaves net_container empty after it is cleared.
            case 5: {
                LinearLayout linearLayout5 = (LinearLayout) helper.getView(R.id.net_container);
                linearLayout5.removeAllViews();
                if (item.getNoArticleListType() != null) {
                    if (item.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 noArticleControlType1 = new NoArticleControlType1(context);
                        noArticleControlType1.setView(item);
                        linearLayout5.addView(noArticleControlType1.setView(item));
                    } else if (item.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 noArticleControlType2 = new NoArticleControlType2(context);
                        noArticleControlType2.setView(item);
                        linearLayout5.addView(noArticleControlType2.setView(item));
                    } else if (item.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 noArticleControlType3 = new NoArticleControlType3(context);
                        noArticleControlType3.setView(item);
                        linearLayout5.addView(noArticleControlType3.setView(item));
                    } else if (item.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                        noArticleControlType4.setView(item);
                        linearLayout5.addView(noArticleControlType4.setView(item));
                    }
                } else {
                    // A missing list type is drawn with NoArticleControlType4, the same as the
                    // string "4".
                    NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                    noArticleControlType4.setView(item);
                    linearLayout5.addView(noArticleControlType4.setView(item));
                }
                break;
            }
            // Type 6 shows only a title and one resized image, with no read-count row, tag or
            // subject handling.
            case 6: {
                if (item.getShortTitle() != null && !item.getShortTitle().equals("")) {
                    helper.setText(R.id.news_title, item.getShortTitle());
                } else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                // The image list is read once into a local here, and it still must not be null,
                // since size() is called on it directly.
                List<String> item5_list = item.getImages();
                ImageView item6_img =   (ImageView)   helper.getView(R.id.news_image);
    
                if (item5_list.size() > 0) {
                    // The same sizing as type 1: the screen width less two medium margins, with
                    // the height at nine sixteenths of that width, rounded down.
                    DeviceConfig.reinstallScreenSize(context);
                    int screenwidth = DeviceConfig.getDeviceWidth();
                    int imgwidth = screenwidth - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    int padding = (int)context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams lp = item6_img.getLayoutParams();
                    lp.height = imgwidth * 9 / 16;
                    lp.width = imgwidth;
                    item6_img.setLayoutParams(lp);
        
                    // The first entry is turned into a full URL by the same "http" prefix rule
                    // used in the other image branches.
                    String size=item5_list.get(0);
                    if (!size.startsWith("http")) {
                        size = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(size);
                    }
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        item6_img.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context)
                                .load(size)
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .centerCrop()
                                .dontAnimate()
                                .into(item6_img);
                    }
                } else {
                    GlideApp.with(context).clear(item6_img);
                    item6_img.setImageResource(R.mipmap.default_small_image);
                }
                break;
            }
            // Type 7 combines the flagged time tag of type 4 with a picture strip built by
            // ThreePicListControl.
            case 7: {
                if (item.getShortTitle() != null && !item.getShortTitle().equals("")) {
                    helper.setText(R.id.news_title, item.getShortTitle());
                } else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                if (item.getFlagStr() != null && !item.getFlagStr().equals("")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(item.getFlagStr() + "  " + TimeUtil.getTimeDifference(item.getPublishTime()));
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#cd020a"));
                    builder.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    helper.setText(R.id.news_tag,builder);
                    } else {
                    helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                }
                helper.setVisible(R.id.news_tag, false);
                
                // The tag container is cleared before its new read-count row is added, as in the
                // other branches.
                LinearLayout ll_tags7 = (LinearLayout) helper.getView(R.id.tags_container);
                ll_tags7.removeAllViews();
                PublicListNewsReadCountControl publicListNewsReadCountControl7 = new PublicListNewsReadCountControl(context);
                View ll7 = publicListNewsReadCountControl7.setView(item);
                ll_tags7.addView(ll7);
    
                LinearLayout manyimg_layout2 = (LinearLayout) helper.getView(R.id.image_container_id);
                List<String> images = item.getImages();
                manyimg_layout2.removeAllViews();
                if(images.size()>0){
                    ThreePicListControl pictrsviews = new ThreePicListControl(context);
                    // Unlike type 3, this strip also receives item.getImageCount(), passed
                    // alongside the image list.
                    View view = pictrsviews.setView(images,item.getImageCount());
                    manyimg_layout2.addView(view);
                }
                break;
            }
            // Type 8 chooses between two view groups by getVideoType. frame_layout is shown for
            // "1", "0", "3" and a null type, and video_container is shown only for "2". Each
            // matched branch sets both visibilities, so the two groups are never left showing
            // together by a matched branch.
            case 8: {
                if (item.getShortTitle() != null && !item.getShortTitle().equals("")) {
                    helper.setText(R.id.news_title, item.getShortTitle());
                } else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                // The subject label follows the same rule as type 1, but the null-video-type
                // branch below hides it again.
                if (item.getSubjectName() != null && !item.getSubjectName().equals("")) {
                    helper.setText(R.id.news_tv_tag, item.getSubjectName());
                    helper.setVisible(R.id.news_tv_tag, true);
                } else {
                    helper.setVisible(R.id.news_tv_tag, false);
                }
    
                // A string other than "0", "1", "2" or "3" matches no branch, so the visibilities,
                // icon and contents stay as this holder last had them.
                if (item.getVideoType() != null) {
                    if (item.getVideoType().equals("1")) {
                        //视频
                        helper.setVisible(R.id.video_container, false);
                        helper.setVisible(R.id.frame_layout, true);
    
                        // Type "1" uses the play icon and the plain setView read-count row, and
                        // then the same cover image logic as type 1.
                        helper.setImageResource(R.id.video_type_img, R.mipmap.item_play_icon);
                        helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                        helper.setVisible(R.id.news_tag,false);
                        LinearLayout ll_tags80 = (LinearLayout) helper.getView(R.id.tags_container);
                        ll_tags80.removeAllViews();
                        PublicListNewsReadCountControl publicListNewsReadCountControl8 = new PublicListNewsReadCountControl(context);
                        View txt_layout = publicListNewsReadCountControl8.setView(item);
                        ll_tags80.addView(txt_layout);
                        // The cover image is resized to 16:9 and loaded only when the list is
                        // non-empty, and otherwise it is cleared and reset to the default picture.
                        ImageView item5_img_l1 = (ImageView) helper.getView(R.id.news_image);
                        List<String> item5_list_l1 = item.getImages();
                        if (item5_list_l1.size() > 0) {
                            DeviceConfig.reinstallScreenSize(context);
                            int screenwidth_l1 = DeviceConfig.getDeviceWidth();
                            int imgwidth_l1 = screenwidth_l1 - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                            int padding_l1 = (int)context.getResources().getDimension(R.dimen.height_all_img);
                            ViewGroup.LayoutParams lp_l1 = item5_img_l1.getLayoutParams();
                            lp_l1.height = imgwidth_l1 * 9 / 16;
                            lp_l1.width = imgwidth_l1;
                            item5_img_l1.setLayoutParams(lp_l1);
                            // As in the other image branches, the static resource base is
                            // prepended only when the first image does not start with "http".
                            String size_l1 = item5_list_l1.get(0);
                            if (!size_l1.startsWith("http")) {
                                size_l1 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(size_l1);
                            }
                            if (ReadNoPicMode.isReadNoPicMode(context)) {
                                item5_img_l1.setImageResource(R.mipmap.default_small_image);
                            } else {
                                GlideApp.with(context)
                                        .load(size_l1)
                                        .placeholder(R.mipmap.default_small_image)
                                        .error(R.mipmap.default_small_image)
                                        .centerCrop()
                                        .dontAnimate()
                                        .into(item5_img_l1);
                            }
                        } else {
                            GlideApp.with(context).clear(item5_img_l1);
                            item5_img_l1.setImageResource(R.mipmap.default_small_image);
                        }
                    } else if (item.getVideoType().equals("2")) {
                        // Type "2" hands the whole item to HomeListItemViewTypeControl and binds
                        // nothing else besides the icon and the two visibilities.
                        helper.setVisible(R.id.video_container, true);
                        helper.setVisible(R.id.frame_layout, false);
                        helper.setImageResource(R.id.video_type_img, R.mipmap.item_play_icon);
                         LinearLayout data_json_layout = (LinearLayout) helper.getView(R.id.video_container);
                        // video_container is emptied first, so a recycled row does not stack a
                        // second item view under the old one.
                        data_json_layout.removeAllViews();
                        HomeListItemViewTypeControl homeListItemViewTypeControl = new HomeListItemViewTypeControl(context);
                        View data_linearLayout4 = homeListItemViewTypeControl.setView(item);
                        data_json_layout.addView(data_linearLayout4);
                    } else if (item.getVideoType().equals("0")) {
                        //直播
                        helper.setVisible(R.id.video_container, false);
                        // Types "0" and "3" are bound the same way: the live icon, a
                        // setViewAndStyle read-count row and the same cover image logic. Only the
                        // value that selects each branch differs.
                        helper.setVisible(R.id.frame_layout, true);
                        helper.setImageResource(R.id.video_type_img, R.mipmap.item_live_icon);
                        helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                        helper.setVisible(R.id.news_tag,false);
                        LinearLayout ll_tags8 = (LinearLayout) helper.getView(R.id.tags_container);
                        ll_tags8.removeAllViews();
                        PublicListNewsReadCountControl publicListNewsReadCountControl8 = new PublicListNewsReadCountControl(context);
                        View txt_layout = publicListNewsReadCountControl8.setViewAndStyle(item);
                        ll_tags8.addView(txt_layout);
                        // The image is sized and loaded here exactly as in the "1" branch above,
                        // including the empty-list reset.
                        ImageView item5_img_l0 = (ImageView) helper.getView(R.id.news_image);
                        List<String> item5_list_l0 = item.getImages();
                        if (item5_list_l0.size() > 0) {
                            DeviceConfig.reinstallScreenSize(context);
                            int screenwidth_l0 = DeviceConfig.getDeviceWidth();
                            int imgwidth_l0 = screenwidth_l0 - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                            int padding_l0 = (int)context.getResources().getDimension(R.dimen.height_all_img);
                            ViewGroup.LayoutParams lp_l0 = item5_img_l0.getLayoutParams();
                            lp_l0.height = imgwidth_l0 * 9 / 16;
                            lp_l0.width = imgwidth_l0;
                            item5_img_l0.setLayoutParams(lp_l0);
                            String size_l0 = item5_list_l0.get(0);
                            if (!size_l0.startsWith("http")) {
                                size_l0 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(size_l0);
                            }
                            if (ReadNoPicMode.isReadNoPicMode(context)) {
                                item5_img_l0.setImageResource(R.mipmap.default_small_image);
                            } else {
                                GlideApp.with(context)
                                        .load(size_l0)
                                        .placeholder(R.mipmap.default_small_image)
                                        .error(R.mipmap.default_small_image)
                                        .centerCrop()
                                        .dontAnimate()
                                        .into(item5_img_l0);
                            }
                        } else {
                            GlideApp.with(context).clear(item5_img_l0);
                            item5_img_l0.setImageResource(R.mipmap.default_small_image);
                        }
                    } else if (item.getVideoType().equals("3")) {
                        // The "3" branch repeats the "0" branch step for step, live icon included.
                        helper.setVisible(R.id.video_container, false);
                        helper.setVisible(R.id.frame_layout, true);
                        helper.setImageResource(R.id.video_type_img, R.mipmap.item_live_icon);
                        helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                        helper.setVisible(R.id.news_tag,false);
                        LinearLayout ll_tags81 = (LinearLayout) helper.getView(R.id.tags_container);
                         ll_tags81.removeAllViews();
                        PublicListNewsReadCountControl publicListNewsReadCountControl8 = new PublicListNewsReadCountControl(context);
                        View txt_layout = publicListNewsReadCountControl8.setViewAndStyle(item);
                        ll_tags81.addView(txt_layout);
                        ImageView item5_img_l0 = (ImageView) helper.getView(R.id.news_image);
                        List<String> item5_list_l0 = item.getImages();
                        if (item5_list_l0.size() > 0) {
                            DeviceConfig.reinstallScreenSize(context);
                            int screenwidth_l0 = DeviceConfig.getDeviceWidth();
                            int imgwidth_l0 = screenwidth_l0 - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                            int padding_l0 = (int)context.getResources().getDimension(R.dimen.height_all_img);
                            ViewGroup.LayoutParams lp_l0 = item5_img_l0.getLayoutParams();
                            lp_l0.height = imgwidth_l0 * 9 / 16;
                            lp_l0.width = imgwidth_l0;
                            item5_img_l0.setLayoutParams(lp_l0);
                            String size_l0 = item5_list_l0.get(0);
                            if (!size_l0.startsWith("http")) {
                                size_l0 = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(size_l0);
                            }
                            if (ReadNoPicMode.isReadNoPicMode(context)) {
                                item5_img_l0.setImageResource(R.mipmap.default_small_image);
                            } else {
                                GlideApp.with(context)
                                        .load(size_l0)
                                        .placeholder(R.mipmap.default_small_image)
                                        .error(R.mipmap.default_small_image)
                                        .centerCrop()
                                        .dontAnimate()
                                        .into(item5_img_l0);
                            }
                        } else {
                            GlideApp.with(context).clear(item5_img_l0);
                            item5_img_l0.setImageResource(R.mipmap.default_small_image);
                        }
                    }
                } else {
                    // With no video type the row is drawn like type "1", with the play icon. The
                    // difference is that the subject tag is hidden here even when a subject name
                    // exists.
                    helper.setVisible(R.id.video_container, false);
                    helper.setVisible(R.id.frame_layout, true);
                    helper.setVisible(R.id.news_tv_tag,false);
                    helper.setImageResource(R.id.video_type_img, R.mipmap.item_play_icon);
                    helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                    helper.setVisible(R.id.news_tag,false);
    
                    // This fallback uses the plain setView read-count row, as the "1" branch does.
                    LinearLayout ll_tags8 = (LinearLayout) helper.getView(R.id.tags_container);
                    ll_tags8.removeAllViews();
                    PublicListNewsReadCountControl publicListNewsReadCountControl8 = new PublicListNewsReadCountControl(context);
                    View txt_layout = publicListNewsReadCountControl8.setView(item);
                    ll_tags8.addView(txt_layout);
                    ImageView item5_img = (ImageView) helper.getView(R.id.news_image);
                    List<String> item5_list = item.getImages();
                    // The same 16:9 sizing, URL rule and no-picture check as above. An empty list
                    // clears any pending load and shows the default picture.
                    if (item5_list.size() > 0) {
                        DeviceConfig.reinstallScreenSize(context);
                        int screenwidth = DeviceConfig.getDeviceWidth();
                        int imgwidth = screenwidth - (int)context.getResources().getDimension(R.dimen.padding_medium) * 2;
                        int padding = (int)context.getResources().getDimension(R.dimen.height_all_img);
                        ViewGroup.LayoutParams lp = item5_img.getLayoutParams();
                        lp.height = imgwidth * 9 / 16;
                        lp.width = imgwidth;
                        item5_img.setLayoutParams(lp);
                        String size = item5_list.get(0);
                        if (!size.startsWith("http")) {
                            size = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(size);
                        }
                        if (ReadNoPicMode.isReadNoPicMode(context)) {
                            item5_img.setImageResource(R.mipmap.default_small_image);
                        } else {
                            GlideApp.with(context)
                                    .load(size)
                                    .placeholder(R.mipmap.default_small_image)
                                    .error(R.mipmap.default_small_image)
                                    .centerCrop()
                                    .dontAnimate()
                                    .into(item5_img);
                        }
                    } else {
                        GlideApp.with(context).clear(item5_img);
                        item5_img.setImageResource(R.mipmap.default_small_image);
                    }
        
                }
                break;
            }
            // Type 9 repeats type 5's choice of a NoArticleControl by list type in its own layout.
            // The same null fallback applies, and unknown strings leave the container empty.
            case 9: {
                LinearLayout ll_notice_article = (LinearLayout) helper.getView(R.id.net_container);
                ll_notice_article.removeAllViews();
                if (item.getNoArticleListType() != null) {
                    if (item.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 noArticleControlType1 = new NoArticleControlType1(context);
                        noArticleControlType1.setView(item);
                        ll_notice_article.addView(noArticleControlType1.setView(item));
                    } else if (item.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 noArticleControlType2 = new NoArticleControlType2(context);
                        noArticleControlType2.setView(item);
                        ll_notice_article.addView(noArticleControlType2.setView(item));
                    } else if (item.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 noArticleControlType3 = new NoArticleControlType3(context);
                        noArticleControlType3.setView(item);
                        ll_notice_article.addView(noArticleControlType3.setView(item));
                    } else if (item.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                        noArticleControlType4.setView(item);
                        ll_notice_article.addView(noArticleControlType4.setView(item));
                    }
                } else {
                    NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                    noArticleControlType4.setView(item);
                    ll_notice_article.addView(noArticleControlType4.setView(item));
                }
                break;
            }
            case 10: {
                // Type 10 does the same for a third layout, which also provides a net_container
                // id.
                LinearLayout ll_notice_article_nopic = (LinearLayout) helper.getView(R.id.net_container);
                ll_notice_article_nopic.removeAllViews();
                if (item.getNoArticleListType() != null) {
                    if (item.getNoArticleListType().equals("1")) {
                        NoArticleControlType1 noArticleControlType1 = new NoArticleControlType1(context);
                        noArticleControlType1.setView(item);
                        ll_notice_article_nopic.addView(noArticleControlType1.setView(item));
                    } else if (item.getNoArticleListType().equals("2")) {
                        NoArticleControlType2 noArticleControlType2 = new NoArticleControlType2(context);
                        noArticleControlType2.setView(item);
                        ll_notice_article_nopic.addView(noArticleControlType2.setView(item));
                    } else if (item.getNoArticleListType().equals("3")) {
                        NoArticleControlType3 noArticleControlType3 = new NoArticleControlType3(context);
                        noArticleControlType3.setView(item);
                        ll_notice_article_nopic.addView(noArticleControlType3.setView(item));
                    } else if (item.getNoArticleListType().equals("4")) {
                        NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                        noArticleControlType4.setView(item);
                        ll_notice_article_nopic.addView(noArticleControlType4.setView(item));
                    }
                } else {
                    NoArticleControlType4 noArticleControlType4 = new NoArticleControlType4(context);
                    noArticleControlType4.setView(item);
                    ll_notice_article_nopic.addView(noArticleControlType4.setView(item));
                }
                break;
            }
            // A view type outside 1 to 10 gets no binding, and the constructor registers no layout
            // for such numbers.
            default:
                break;
        }
    }

}
