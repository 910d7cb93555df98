/*
 * Binds a mixed home-feed list in which each TouTiaoListBean row is drawn with the layout
 * registered for its item type (1 to 11), and convert switches on that same type to fill the row.
 * Most types share a subject header: the subject name, a 40dp centre-cropped icon, and a "more"
 * link that starts a subject screen with the subject name and code. Each type then adds its own
 * body: a 16:9 cover from the first image, a multi-image strip, a read-count strip, one of four
 * no-article panels, a video cover with a live or play badge, or a horizontal recommendation list.
 * Image paths not starting with "http" are joined to the static resource base URL from UrlUtil
 * before Glide loads them. Because holders are recycled, the branches cancel pending Glide loads
 * and empty containers before refilling them.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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
import com.raltetix.news.yangjiangrb.homenews.activity.PublicListActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.PublicLiveActivity;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.view.MainNewsReadCountControl;
import com.raltetix.news.yangjiangrb.homenews.view.MainNoArticleControlType1;
import com.raltetix.news.yangjiangrb.homenews.view.MainNoArticleControlType2;
import com.raltetix.news.yangjiangrb.homenews.view.MainNoArticleControlType3;
import com.raltetix.news.yangjiangrb.homenews.view.MainNoArticleControlType4;
import com.raltetix.news.yangjiangrb.homenews.view.NewsReadCountControl;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicListControl;
import com.raltetix.news.yangjiangrb.homenews.view.ThreePicviewControl;
import com.raltetix.news.yangjiangrb.zwh.adapter.ZWHRecommendAdapter;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHTJBean;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The base adapter picks a row's layout from the bean's item type and then calls convert with a
 * holder inflated from that layout. The numbers in convert's switch must therefore match the ones
 * registered in the constructor, and any view id looked up in a case must exist in that type's
 * layout.
 */
public class MainQuickAdapter   extends BaseMultiItemQuickAdapter<TouTiaoListBean, BaseViewHolder> {
    /**
     * Used for dimension and display-metric lookups, Glide requests, building intents and starting
     * activities from the click handlers. It is kept for the adapter's whole life.
     */
    private Context context;
    /**
     * Holds the adapter built for the most recently bound type 11 row. Each bind of such a row
     * replaces it with a new instance, so it never refers to more than one nested list.
     */
    private ZWHRecommendAdapter zwhRecommendAdapter;

    /**
     * The data list goes to the base adapter, which owns it from here on. convert binds content
     * only for item types 1 to 11; any other type reaches the empty default branch.
     */
    public MainQuickAdapter(Context context, List<TouTiaoListBean> data) {
        super(data);
        this.context=context;
        // Each call maps an item type number to its row layout. Types 9 and 10 are given the same
        // layout, and their cases in convert bind it identically, so the two numbers render the
        // same way.
        addItemType(1, R.layout.main_item_recycleview_new_type1);
        addItemType(2, R.layout.main_new_item2);
        addItemType(3, R.layout.main_item_recycleview_type3);
        addItemType(4, R.layout.main_item_recycleview_type4);
        addItemType(5, R.layout.main_item_recycleview_type55);
        addItemType(6, R.layout.item_recycleview_type6);
        addItemType(7, R.layout.main_item_recycleview_type7);
        addItemType(8, R.layout.main_item_recycleview_new_type8_video_play);
        addItemType(9, R.layout.main_item_recycleview_type9_noareticle);
        addItemType(10, R.layout.main_item_recycleview_type9_noareticle);
        addItemType(11, R.layout.zwh_list_item_view2);
    }

    /**
     * Runs every time a row is bound, including when a recycled holder is rebound to another item.
     * The cases therefore set titles, visibility and images explicitly, cancel Glide loads on
     * views they reset to a default, and empty containers before adding fresh child views, so the
     * earlier item's content does not remain in those views.
     */
    @Override
    protected void convert(BaseViewHolder helper, TouTiaoListBean item) {
        // The holder's view type comes from the bean that was bound to it, so the case chosen here
        // always matches the layout the holder was inflated from.
        switch (helper.getItemViewType()) {
            case 1:
                // A non-null, non-empty short title is shown in place of the full title. A null or
                // empty short title falls back to getTitle: for example, a short title of "" and a
                // title of "Storm warning" displays "Storm warning".
                if (item.getShortTitle()!=null&&!item.getShortTitle().equals("")){
                    helper.setText(R.id.news_title, item.getShortTitle());
                }else {
                    helper.setText(R.id.news_title, item.getTitle());
                }

                // This type hides the text tag. The publish time, turned into relative-time text
                // by TimeUtil.getTimeDifference, goes into news_tag instead.
                helper.setVisible(R.id.news_tv_tag, false);
                helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                // The subject name set here is also the "key" extra sent when the more link is
                // tapped, so the header label and the opened list refer to the same subject.
                helper.setText(R.id.subject_name,item.getSubjectName());
                ImageView subject_icon=(ImageView)helper.getView(R.id.subject_icon);
                // Converts 40dp to pixels for the current display, and the int cast truncates. At
                // density 2.75 this gives 110 px and at 3.0 gives 120 px. The icon is decoded at
                // this square size instead of the source image's size.
                int heightpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
                int widthpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, context.getResources().getDisplayMetrics());
                // When the icon is null or empty, no request is made and the default icon is shown.
                if (item.getIcon()!=null&&!item.getIcon().equals("")){
                    // A value beginning with "http" (which also covers "https") is loaded as an
                    // absolute URL. Any other value is treated as a relative path: it is passed
                    // through StringUrlUtil.checkSeparator and appended to UrlUtil's static
                    // resource base URL.
                    if (item.getIcon().startsWith("http")){
                        // PREFER_RGB_565 decodes at two bytes per pixel instead of four, with no
                        // alpha channel. encodeQuality(100) sets the quality Glide uses when it
                        // re-encodes the transformed bitmap. The same zwh_default image is shown
                        // while loading and when the load fails.
                        GlideApp.with(context).load(item.getIcon()).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx, heightpx)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon);
                    }else {
                        GlideApp.with(context).load(UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(item.getIcon())).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx, heightpx)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon);

                    }
                } else {
                    // Clearing cancels any Glide request still pending on this recycled view.
                    // Without it, an icon still loading for an earlier item could arrive later and
                    // replace the default image set on the next line.
                    GlideApp.with(context).clear(subject_icon);
                    subject_icon.setImageResource(R.mipmap.zwh_default);
                }
                TextView main_more=(TextView)helper.getView(R.id.main_more);
                // Each bind installs a new listener that replaces the previous one and captures
                // this item. A tap therefore opens PublicListActivity for the row currently shown,
                // with its subject name as "key" and its subject code as "code".
                main_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, PublicListActivity.class);
                        intent.putExtra("key",item.getSubjectName());
                        intent.putExtra("code",item.getSubjectCode());
                        context.startActivity(intent);

                    }
                });
                LinearLayout tags_container = helper.getView(R.id.tags_container);
                // When the read-count setting from UrlUtil is on, the container is emptied and
                // refilled with a fresh NewsReadCountControl view built from the item with a white
                // colour string. When the setting is off, the container is made INVISIBLE, which
                // hides it but keeps its space in the layout, unlike GONE.
                if (UrlUtil.getReadCountStatu(context)) {
                    tags_container.setVisibility(View.VISIBLE);
                    // Emptying first keeps a recycled row from showing one strip per bind.
                    tags_container.removeAllViews();
                    NewsReadCountControl control=new NewsReadCountControl(context);
                    tags_container.addView(control.setView(item,"#ffffff"));
                }else {
                    tags_container.setVisibility(View.INVISIBLE);
                }
                // The cover image view is resized on every bind that has images, so the size it
                // gets depends on the current screen width and not on the layout file.
                ImageView newsImage = helper.getView(R.id.news_image);
                List<String> images = item.getImages();
                // Only the first image is used. With an empty list, no image request is made and
                // the default image is shown.
                if (images.size() > 0) {
                    // DeviceConfig is refreshed from the context before its width is read, so the
                    // computed size follows the current screen.
                    DeviceConfig.reinstallScreenSize(context);
                    // The cover spans the device width minus padding_medium on each side. The
                    // dimension is cast to int before it is doubled, so a 30.5 px padding removes
                    // 60 px, not 61.
                    int calculatedWidth = DeviceConfig.getDeviceWidth()- (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float heightImg = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams lp3 = newsImage.getLayoutParams();
                    // The height is kept at 16:9 with integer arithmetic that multiplies before
                    // dividing. For example, a 1080 px screen with 30 px padding gives width 1020
                    // and height 1020*9/16 = 573, since 573.75 is truncated.
                    lp3.height = calculatedWidth *9/16;
                    lp3.width = calculatedWidth;
                    // The new size is applied before the no-picture check below, so the default
                    // image also fills the same 16:9 box when pictures are turned off.
                    newsImage.setLayoutParams(lp3);
                    String img = images.get(0);
                    String newImg=img;
                    // Same absolute-or-relative rule as the subject icon: only paths without an
                    // "http" prefix get the static base URL prepended.
                    if (!img.startsWith("http")) {
                        newImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(img);
                    }
                    // In no-picture mode the default image is set directly and no network request
                    // is made, so the URL built above goes unused in that case.
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        newsImage.setImageResource(R.mipmap.default_small_image);
                    } else {
                        // centerCrop fills the 16:9 box and trims the overflow. dontAnimate skips
                        // Glide's transition, so a recycled row switches straight from the
                        // placeholder to the loaded image. The same default image is used as
                        // placeholder and on error.
                        GlideApp.with(context)
                                .load(newImg)
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .centerCrop()
                                .dontAnimate()
                                .into(newsImage);
                    }
                } else {
                    // Cancels any load a previous item started on this recycled view before the
                    // default image is set.
                    GlideApp.with(context).clear(newsImage);
                    newsImage.setImageResource(R.mipmap.default_small_image);
                }

                    break;
            // Type 2 uses the same title, header and first-image rules as type 1. It does not
            // resize the image view, does not set news_tag, and always shows its read-count strip,
            // whatever the read-count setting.
            case 2:
                if (item.getShortTitle()!=null&&!item.getShortTitle().equals("")){
                    helper.setText(R.id.news_title, item.getShortTitle());
                }else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                helper.setText(R.id.subject_name,item.getSubjectName());
                // Icon handling matches type 1: a 40dp decode size, an absolute or base-prefixed
                // URL, and on a null or empty icon the pending load is cleared and zwh_default is
                // shown.
                ImageView subject_icon1=(ImageView)helper.getView(R.id.subject_icon);
                int heightpx1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
                int widthpx1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, context.getResources().getDisplayMetrics());
                if (item.getIcon()!=null&&!item.getIcon().equals("")){
                    if (item.getIcon().startsWith("http")){
                        GlideApp.with(context).load(item.getIcon()).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx1, heightpx1)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon1);
                    }else {
                        GlideApp.with(context).load(UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(item.getIcon())).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx1, heightpx1)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon1);

                    }
                } else {
                    GlideApp.with(context).clear(subject_icon1);
                    subject_icon1.setImageResource(R.mipmap.zwh_default);
                }
                // Same subject link as type 1. The listener is replaced on every bind so it never
                // points at an item this holder showed earlier.
                TextView main_more1=(TextView)helper.getView(R.id.main_more);
                main_more1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, PublicListActivity.class);
                        intent.putExtra("key",item.getSubjectName());
                        intent.putExtra("code",item.getSubjectCode());
                        context.startActivity(intent);

                    }
                });
                LinearLayout tags_container1 = helper.getView(R.id.tags_container);
                // The strip is rebuilt on every bind. Old children are removed first so the row
                // holds only the new MainNewsReadCountControl view. An empty string is passed
                // where type 1 passes a colour.
                tags_container1.removeAllViews();
                MainNewsReadCountControl control2=new MainNewsReadCountControl(context);
                tags_container1.addView(control2.setView(item,""));

                ImageView newsImage1 = helper.getView(R.id.news_image);
                List<String> images1 = item.getImages();
                // The image view keeps the size its layout gives it. Only the first image is
                // loaded, under the same no-picture and default-image rules as type 1.
                if (images1.size() > 0) {
                    String img = images1.get(0);
                    String newImg=img;
                    if (!img.startsWith("http")) {
                        newImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(img);
                    }
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        newsImage1.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context)
                                .load(newImg)
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .centerCrop()
                                .dontAnimate()
                                .into(newsImage1);
                    }
                } else {
                    // On an empty list, the pending load is cancelled before the default is set,
                    // so a late result for a previous item cannot overwrite it.
                    GlideApp.with(context).clear(newsImage1);
                    newsImage1.setImageResource(R.mipmap.default_small_image);
                }
                break;
            // Type 3 is a multi-image row. It hides news_tag and bottom_view3, binds the title and
            // subject header, and passes the full image list to ThreePicviewControl.
            case 3:
                if (item.getShortTitle()!=null&&!item.getShortTitle().equals("")){
                    helper.setText(R.id.news_title, item.getShortTitle());
                }else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                helper.setVisible(R.id.news_tag,false);
                helper.setVisible(R.id.bottom_view3, false);
                helper.setText(R.id.subject_name,item.getSubjectName());
                // The icon follows the same URL, size and default rules as the other header types.
                ImageView subject_icon2=(ImageView)helper.getView(R.id.subject_icon);
                int heightpx2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
                int widthpx2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, context.getResources().getDisplayMetrics());
                if (item.getIcon()!=null&&!item.getIcon().equals("")){
                    if (item.getIcon().startsWith("http")){
                        GlideApp.with(context).load(item.getIcon()).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx2, heightpx2)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon2);
                    }else {
                        GlideApp.with(context).load(UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(item.getIcon())).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx2, heightpx2)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon2);

                    }
                } else {
                    GlideApp.with(context).clear(subject_icon2);
                    subject_icon2.setImageResource(R.mipmap.zwh_default);
                }
                // The more link opens PublicListActivity with this row's subject name and code.
                TextView main_more2=(TextView)helper.getView(R.id.main_more);
                main_more2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, PublicListActivity.class);
                        intent.putExtra("key",item.getSubjectName());
                        intent.putExtra("code",item.getSubjectCode());
                        context.startActivity(intent);

                    }
                });
                LinearLayout image_container3 = helper.getView(R.id.image_container_id);
                List<String> images3 = item.getImages();
                // ThreePicviewControl receives the whole image list. The container is cleared on
                // every bind and refilled only when the list is non-empty.
                image_container3.removeAllViews();
                if (images3.size() > 0) {
                    // A new control is created on each bind. Only the view returned by setView is
                    // kept, and it becomes the container's one child because the container was
                    // just emptied.
                    ThreePicviewControl control=new ThreePicviewControl(context);
                    image_container3.addView(control.setView(images3));
                }
                break;
            // Type 4 binds only the title and the subject header, including the more link. This
            // case sets no image, tag or read-count content.
            case 4:

                if (item.getShortTitle()!=null&&!item.getShortTitle().equals("")){
                    helper.setText(R.id.news_title, item.getShortTitle());
                }else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                helper.setText(R.id.subject_name,item.getSubjectName());
                // Same 40dp icon logic as the other header types, with zwh_default for loading,
                // errors and a missing icon.
                ImageView subject_icon3=(ImageView)helper.getView(R.id.subject_icon);
                int heightpx3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
                int widthpx3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, context.getResources().getDisplayMetrics());
                if (item.getIcon()!=null&&!item.getIcon().equals("")){
                    if (item.getIcon().startsWith("http")){
                        GlideApp.with(context).load(item.getIcon()).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx3, heightpx3)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon3);
                    }else {
                        GlideApp.with(context).load(UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(item.getIcon())).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx3, heightpx3)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon3);

                    }
                } else {
                    GlideApp.with(context).clear(subject_icon3);
                    subject_icon3.setImageResource(R.mipmap.zwh_default);
                }
                // Tapping the more link opens PublicListActivity with this row's subject name and
                // code.
                TextView main_more3=(TextView)helper.getView(R.id.main_more);
                main_more3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, PublicListActivity.class);
                        intent.putExtra("key",item.getSubjectName());
                        intent.putExtra("code",item.getSubjectCode());
                        context.startActivity(intent);

                    }
                });
                LinearLayout tags_container3 = helper.getView(R.id.tags_container);
                break;
            // Type 5 has no title. Under the subject header it shows one of four no-article panels
            // chosen by getNoArticleListType.
            case 5:

                helper.setText(R.id.subject_name,item.getSubjectName());
                ImageView subject_icon4=(ImageView)helper.getView(R.id.subject_icon);
                int heightpx4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
                int widthpx4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, context.getResources().getDisplayMetrics());
                // Same icon rules as type 1: an absolute URL loads as-is, a relative one gets the
                // static base URL, and an empty value shows zwh_default.
                if (item.getIcon()!=null&&!item.getIcon().equals("")){
                    if (item.getIcon().startsWith("http")){
                        GlideApp.with(context).load(item.getIcon()).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx4, heightpx4)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon4);
                    }else {
                        GlideApp.with(context).load(UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(item.getIcon())).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx4, heightpx4)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon4);

                    }
                } else {
                    GlideApp.with(context).clear(subject_icon4);
                    subject_icon4.setImageResource(R.mipmap.zwh_default);
                }
                // The more link captures this item and opens PublicListActivity for its subject.
                TextView main_more4=(TextView)helper.getView(R.id.main_more);
                main_more4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, PublicListActivity.class);
                        intent.putExtra("key",item.getSubjectName());
                        intent.putExtra("code",item.getSubjectCode());
                        context.startActivity(intent);

                    }
                });
                // The panel container is emptied first, so after the bind it holds at most the one
                // panel chosen for this item.
                LinearLayout net_container = helper.getView(R.id.net_container);
                net_container.removeAllViews();
                // The panel is chosen by string value. "1" to "4" pick the MainNoArticleControl
                // with the matching number, and null falls back to type 4. Any other non-null
                // value, such as "5", matches no branch and leaves the container empty.
                if (item.getNoArticleListType() != null) {
                    if (item.getNoArticleListType().equals("1")) {
                        // Each panel is a new control, and the view its setView builds from the
                        // whole item is what gets added to the container.
                        MainNoArticleControlType1 control = new MainNoArticleControlType1(context);
                        control.setView(item);
                        net_container.addView(control.setView(item));
                    } else if (item.getNoArticleListType().equals("2")) {
                        MainNoArticleControlType2 control = new MainNoArticleControlType2(context);
                        control.setView(item);
                        net_container.addView(control.setView(item));
                    } else if (item.getNoArticleListType().equals("3")) {
                        MainNoArticleControlType3 control = new MainNoArticleControlType3(context);
                        control.setView(item);
                        net_container.addView(control.setView(item));
                    } else if (item.getNoArticleListType().equals("4")) {
                        MainNoArticleControlType4 control = new MainNoArticleControlType4(context);
                        control.setView(item);
                        net_container.addView(control.setView(item));
                    }
                }else {
                    // When no panel type is given, the type 4 panel is used as the default.
                    MainNoArticleControlType4 control = new MainNoArticleControlType4(context);
                    control.setView(item);
                    net_container.addView(control.setView(item));
                }
                break;
            // Type 6 has no subject header and no more link. It shows only the title and a
            // full-width 16:9 cover from the first image, under the same sizing, URL and
            // no-picture rules as type 1.
            case 6:
                if (item.getShortTitle()!=null&&!item.getShortTitle().equals("")){
                    helper.setText(R.id.news_title, item.getShortTitle());
                }else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                List<String> images6 = item.getImages();
                ImageView newsImage6 = helper.getView(R.id.news_image);
                // With images, the view is resized to the padded screen width at 16:9 before
                // loading. With an empty list, the view keeps its current size, its pending load
                // is cleared and the default image is shown.
                if (images6.size() > 0) {
                    DeviceConfig.reinstallScreenSize(context);
                    int calculatedWidth = DeviceConfig.getDeviceWidth()- (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                    float heightImg = context.getResources().getDimension(R.dimen.height_all_img);
                    ViewGroup.LayoutParams lp3 = newsImage6.getLayoutParams();
                    // For example, a 720 px wide screen with 20 px padding gives width 680 and
                    // height 680*9/16 = 382, since 382.5 is truncated.
                    lp3.height = calculatedWidth *9/16;
                    lp3.width = calculatedWidth;
                    newsImage6.setLayoutParams(lp3);
                    String img = images6.get(0);
                    String newImg=img;
                    if (!img.startsWith("http")) {
                        newImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(img);
                    }

                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        newsImage6.setImageResource(R.mipmap.default_small_image);
                    } else {
                        GlideApp.with(context)
                                .load(newImg)
                                .placeholder(R.mipmap.default_small_image)
                                .error(R.mipmap.default_small_image)
                                .centerCrop()
                                .dontAnimate()
                                .into(newsImage6);
                    }
                } else {
                    GlideApp.with(context).clear(newsImage6);
                    newsImage6.setImageResource(R.mipmap.default_small_image);
                }
                break;
            // Type 7 binds like type 3 except that bottom_view3 is not touched here, and its
            // images go to ThreePicListControl.
            case 7:
                if (item.getShortTitle()!=null&&!item.getShortTitle().equals("")){
                    helper.setText(R.id.news_title, item.getShortTitle());
                }else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                helper.setVisible(R.id.news_tag,false);
                helper.setText(R.id.subject_name,item.getSubjectName());
                // Same header icon logic: a 40dp decode size and zwh_default when the icon is
                // missing or fails to load.
                ImageView subject_icon7=(ImageView)helper.getView(R.id.subject_icon);
                int heightpx7 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
                int widthpx7 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, context.getResources().getDisplayMetrics());
                if (item.getIcon()!=null&&!item.getIcon().equals("")){
                    if (item.getIcon().startsWith("http")){
                        GlideApp.with(context).load(item.getIcon()).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx7, heightpx7)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon7);
                    }else {
                        GlideApp.with(context).load(UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(item.getIcon())).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx7, heightpx7)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon7);

                    }
                } else {
                    GlideApp.with(context).clear(subject_icon7);
                    subject_icon7.setImageResource(R.mipmap.zwh_default);
                }
                // The more link opens PublicListActivity with this row's subject name and code.
                TextView main_more7=(TextView)helper.getView(R.id.main_more);
                main_more7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, PublicListActivity.class);
                        intent.putExtra("key",item.getSubjectName());
                        intent.putExtra("code",item.getSubjectCode());
                        context.startActivity(intent);

                    }
                });
                LinearLayout image_container7 = helper.getView(R.id.image_container_id);
                List<String> images7 = item.getImages();
                // Unlike type 3, this control receives getImageCount() as well as the list. The
                // container is cleared on every bind and refilled only when the list is non-empty.
                image_container7.removeAllViews();
                if (images7.size() > 0) {
                    // A fresh control is created per bind, and its view is the container's only
                    // child after the removeAllViews above.
                    ThreePicListControl control=new ThreePicListControl(context);
                    image_container7.addView(control.setView(images7,item.getImageCount()));
                }
                break;
            // Type 8 is a video row. Its more link opens PublicLiveActivity instead of the subject
            // list, and the cover, badge and tag handling depend on getVideoType.
            case 8:
                helper.setText(R.id.subject_name,item.getSubjectName());
                ImageView subject_icon8=(ImageView)helper.getView(R.id.subject_icon);
                int heightpx8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
                int widthpx8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, context.getResources().getDisplayMetrics());
                if (item.getIcon()!=null&&!item.getIcon().equals("")){
                    if (item.getIcon().startsWith("http")){
                        GlideApp.with(context).load(item.getIcon()).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx8, heightpx8)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon8);
                    }else {
                        GlideApp.with(context).load(UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(item.getIcon())).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx8, heightpx8)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon8);

                    }
                } else {
                    GlideApp.with(context).clear(subject_icon8);
                    subject_icon8.setImageResource(R.mipmap.zwh_default);
                }
                // The same "key" and "code" extras as the other header types are sent, but to
                // PublicLiveActivity.
                TextView main_more8=(TextView)helper.getView(R.id.main_more);
                main_more8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, PublicLiveActivity.class);
                        intent.putExtra("key",item.getSubjectName());
                        intent.putExtra("code",item.getSubjectCode());
                        context.startActivity(intent);

                    }
                });
                // The title follows the usual rule: the short title when it is non-empty,
                // otherwise the full title.
                if (item.getShortTitle()!=null&&!item.getShortTitle().equals("")){
                    helper.setText(R.id.news_title, item.getShortTitle());
                }else {
                    helper.setText(R.id.news_title, item.getTitle());
                }
                // The text tag and bottom_view are hidden for every video type before the per-type
                // branches run.
                helper.setVisible(R.id.news_tv_tag, false);
                helper.setVisible(R.id.bottom_view, false);
                // getVideoType picks the badge on video_type_img. "0" and "3" use the live icon,
                // while "1", "2" and null use the play icon. Any other non-null value runs none of
                // the branches, so the cover, badge, time tag and tag strip are not set in that
                // bind.
                if (item.getVideoType()!=null) {
                    if (item.getVideoType().equals("0")){
                        // video_container is hidden and frame_layout is shown, so the row displays
                        // the cover frame with its badge.
                        helper.setVisible(R.id.video_container, false);
                        helper.setVisible(R.id.frame_layout, true);
                        helper.setImageResource(R.id.video_type_img, R.mipmap.item_live_icon);
                        // news_tag receives the relative publish time, as in type 1.
                        helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                        LinearLayout tags_container8 = helper.getView(R.id.tags_container);
                        // The tag strip is removed from the layout with GONE, unlike type 1, which
                        // keeps its space with INVISIBLE.
                        tags_container8.setVisibility(View.GONE);
                        ImageView newsImage8 = helper.getView(R.id.news_image);
                        List<String> images8 = item.getImages();
                        // The cover is sized and loaded exactly as in type 1: the padded screen
                        // width at 16:9, only the first image, and the default image in no-picture
                        // mode or on an empty list.
                        if (images8.size() > 0) {
                            DeviceConfig.reinstallScreenSize(context);
                            int calculatedWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                            float heightImg = context.getResources().getDimension(R.dimen.height_all_img);
                            ViewGroup.LayoutParams lp3 = newsImage8.getLayoutParams();
                            lp3.height = calculatedWidth * 9 / 16;
                            lp3.width = calculatedWidth;
                            newsImage8.setLayoutParams(lp3);
                            // Only the first image is used as the video cover, and any further
                            // images are ignored.
                            String img = images8.get(0);
                            String newImg = img;
                            if (!img.startsWith("http")) {
                                newImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(img);
                            }

                            if (ReadNoPicMode.isReadNoPicMode(context)) {
                                newsImage8.setImageResource(R.mipmap.default_small_image);
                            } else {
                                GlideApp.with(context)
                                        .load(newImg)
                                        .placeholder(R.mipmap.default_small_image)
                                        .error(R.mipmap.default_small_image)
                                        .centerCrop()
                                        .dontAnimate()
                                        .into(newsImage8);
                            }
                        } else {
                            GlideApp.with(context).clear(newsImage8);
                            newsImage8.setImageResource(R.mipmap.default_small_image);
                        }
                    }else if (item.getVideoType().equals("1")){
                        helper.setVisible(R.id.video_container, false);
                        helper.setVisible(R.id.frame_layout, true);
                        helper.setImageResource(R.id.video_type_img, R.mipmap.item_play_icon);
                        helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                        LinearLayout tags_container8 = helper.getView(R.id.tags_container);
                        tags_container8.setVisibility(View.GONE);
                        ImageView newsImage8 = helper.getView(R.id.news_image);
                        List<String> images8 = item.getImages();
                        if (images8.size() > 0) {
                            DeviceConfig.reinstallScreenSize(context);
                            int calculatedWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                            float heightImg = context.getResources().getDimension(R.dimen.height_all_img);
                            ViewGroup.LayoutParams lp3 = newsImage8.getLayoutParams();
                            lp3.height = calculatedWidth * 9 / 16;
                            lp3.width = calculatedWidth;
                            newsImage8.setLayoutParams(lp3);
                            String img = images8.get(0);
                            String newImg = img;
                            if (!img.startsWith("http")) {
                                newImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(img);
                            }

                            if (ReadNoPicMode.isReadNoPicMode(context)) {
                                newsImage8.setImageResource(R.mipmap.default_small_image);
                            } else {
                                GlideApp.with(context)
                                        .load(newImg)
                                        .placeholder(R.mipmap.default_small_image)
                                        .error(R.mipmap.default_small_image)
                                        .centerCrop()
                                        .dontAnimate()
                                        .into(newsImage8);
                            }
                        } else {
                            GlideApp.with(context).clear(newsImage8);
                            newsImage8.setImageResource(R.mipmap.default_small_image);
                        }
                    }else if (item.getVideoType().equals("2")){
                        helper.setVisible(R.id.video_container, false);
                        helper.setVisible(R.id.frame_layout, true);
                        helper.setImageResource(R.id.video_type_img, R.mipmap.item_play_icon);
                        helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                        LinearLayout tags_container8 = helper.getView(R.id.tags_container);
                        tags_container8.setVisibility(View.GONE);
                        ImageView newsImage8 = helper.getView(R.id.news_image);
                        List<String> images8 = item.getImages();
                        if (images8.size() > 0) {
                            DeviceConfig.reinstallScreenSize(context);
                            int calculatedWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                            float heightImg = context.getResources().getDimension(R.dimen.height_all_img);
                            ViewGroup.LayoutParams lp3 = newsImage8.getLayoutParams();
                            lp3.height = calculatedWidth * 9 / 16;
                            lp3.width = calculatedWidth;
                            newsImage8.setLayoutParams(lp3);
                            String img = images8.get(0);
                            String newImg = img;
                            if (!img.startsWith("http")) {
                                newImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(img);
                            }

                            if (ReadNoPicMode.isReadNoPicMode(context)) {
                                newsImage8.setImageResource(R.mipmap.default_small_image);
                            } else {
                                GlideApp.with(context)
                                        .load(newImg)
                                        .placeholder(R.mipmap.default_small_image)
                                        .error(R.mipmap.default_small_image)
                                        .centerCrop()
                                        .dontAnimate()
                                        .into(newsImage8);
                            }
                        } else {
                            GlideApp.with(context).clear(newsImage8);
                            newsImage8.setImageResource(R.mipmap.default_small_image);
                        }
                    }else if (item.getVideoType().equals("3")){
                        helper.setVisible(R.id.video_container, false);
                        helper.setVisible(R.id.frame_layout, true);
                        helper.setImageResource(R.id.video_type_img, R.mipmap.item_live_icon);
                        helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                        LinearLayout tags_container8 = helper.getView(R.id.tags_container);
                        tags_container8.setVisibility(View.GONE);
                        ImageView newsImage8 = helper.getView(R.id.news_image);
                        List<String> images8 = item.getImages();
                        if (images8.size() > 0) {
                            DeviceConfig.reinstallScreenSize(context);
                            int calculatedWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                            float heightImg = context.getResources().getDimension(R.dimen.height_all_img);
                            ViewGroup.LayoutParams lp3 = newsImage8.getLayoutParams();
                            lp3.height = calculatedWidth * 9 / 16;
                            lp3.width = calculatedWidth;
                            newsImage8.setLayoutParams(lp3);
                            String img = images8.get(0);
                            String newImg = img;
                            if (!img.startsWith("http")) {
                                newImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(img);
                            }

                            if (ReadNoPicMode.isReadNoPicMode(context)) {
                                newsImage8.setImageResource(R.mipmap.default_small_image);
                            } else {
                                GlideApp.with(context)
                                        .load(newImg)
                                        .placeholder(R.mipmap.default_small_image)
                                        .error(R.mipmap.default_small_image)
                                        .centerCrop()
                                        .dontAnimate()
                                        .into(newsImage8);
                            }
                        } else {
                            GlideApp.with(context).clear(newsImage8);
                            newsImage8.setImageResource(R.mipmap.default_small_image);
                        }
                    }

                }else {
                    // A null video type gets the same cover and time tag with the play badge.
                    // news_tv_tag is hidden again here, as it already was before the branches.
                    helper.setVisible(R.id.video_container, false);
                    helper.setVisible(R.id.frame_layout, true);
                    helper.setVisible(R.id.news_tv_tag, false);
                    helper.setImageResource(R.id.video_type_img, R.mipmap.item_play_icon);
                    helper.setText(R.id.news_tag, TimeUtil.getTimeDifference(item.getPublishTime()));
                    LinearLayout tags_container8 = helper.getView(R.id.tags_container);
                    tags_container8.setVisibility(View.GONE);
                    ImageView newsImage8 = helper.getView(R.id.news_image);
                    List<String> images8 = item.getImages();
                    if (images8.size() > 0) {
                        DeviceConfig.reinstallScreenSize(context);
                        int calculatedWidth = DeviceConfig.getDeviceWidth() - (int) context.getResources().getDimension(R.dimen.padding_medium) * 2;
                        float heightImg = context.getResources().getDimension(R.dimen.height_all_img);
                        ViewGroup.LayoutParams lp3 = newsImage8.getLayoutParams();
                        // For example, a 1440 px screen with 40 px padding gives width 1360 and
                        // height 1360*9/16 = 765.
                        lp3.height = calculatedWidth * 9 / 16;
                        lp3.width = calculatedWidth;
                        newsImage8.setLayoutParams(lp3);
                        String img = images8.get(0);
                        String newImg = img;
                        if (!img.startsWith("http")) {
                            newImg = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(img);
                        }

                        if (ReadNoPicMode.isReadNoPicMode(context)) {
                            newsImage8.setImageResource(R.mipmap.default_small_image);
                        } else {
                            GlideApp.with(context)
                                    .load(newImg)
                                    .placeholder(R.mipmap.default_small_image)
                                    .error(R.mipmap.default_small_image)
                                    .centerCrop()
                                    .dontAnimate()
                                    .into(newsImage8);
                        }
                    } else {
                        GlideApp.with(context).clear(newsImage8);
                        newsImage8.setImageResource(R.mipmap.default_small_image);
                    }
                }
                break;
            // Types 9 and 10 share one layout and bind it exactly as type 5 does: the subject
            // header plus a no-article panel, with no title.
            case 9:
                helper.setText(R.id.subject_name,item.getSubjectName());
                ImageView subject_icon9=(ImageView)helper.getView(R.id.subject_icon);
                int heightpx9 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
                int widthpx9 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, context.getResources().getDisplayMetrics());
                // Icon rules are the same as every header type: "http" values load directly,
                // others get the static base URL, and an empty icon shows zwh_default.
                if (item.getIcon()!=null&&!item.getIcon().equals("")){
                    if (item.getIcon().startsWith("http")){
                        GlideApp.with(context).load(item.getIcon()).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx9, heightpx9)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon9);
                    }else {
                        GlideApp.with(context).load(UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(item.getIcon())).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx9, heightpx9)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon9);

                    }
                } else {
                    GlideApp.with(context).clear(subject_icon9);
                    subject_icon9.setImageResource(R.mipmap.zwh_default);
                }
                // The more link sends this row's subject name and code to PublicListActivity.
                TextView main_more9=(TextView)helper.getView(R.id.main_more);
                main_more9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, PublicListActivity.class);
                        intent.putExtra("key",item.getSubjectName());
                        intent.putExtra("code",item.getSubjectCode());
                        context.startActivity(intent);

                    }
                });
                // The container is emptied before one panel is chosen, so a recycled row never
                // keeps a panel from another item.
                LinearLayout net_container9 = helper.getView(R.id.net_container);
                net_container9.removeAllViews();
                // Same selection as type 5: "1" to "4" choose the matching panel, null chooses
                // type 4, and other values leave the container empty.
                if (item.getNoArticleListType() != null) {
                    if (item.getNoArticleListType().equals("1")) {
                        MainNoArticleControlType1 control = new MainNoArticleControlType1(context);
                        control.setView(item);
                        net_container9.addView(control.setView(item));
                    } else if (item.getNoArticleListType().equals("2")) {
                        MainNoArticleControlType2 control = new MainNoArticleControlType2(context);
                        control.setView(item);
                        net_container9.addView(control.setView(item));
                    } else if (item.getNoArticleListType().equals("3")) {
                        MainNoArticleControlType3 control = new MainNoArticleControlType3(context);
                        control.setView(item);
                        net_container9.addView(control.setView(item));
                    } else if (item.getNoArticleListType().equals("4")) {
                        MainNoArticleControlType4 control = new MainNoArticleControlType4(context);
                        control.setView(item);
                        net_container9.addView(control.setView(item));
                    }
                }else {
                        // A null panel type defaults to the type 4 panel.
                        MainNoArticleControlType4 control = new MainNoArticleControlType4(context);
                        control.setView(item);
                    net_container9.addView(control.setView(item));
                }
                break;
            // This case binds the same views as type 9 on the same layout, so the two cases must
            // change together to keep both types looking the same.
            case 10:
                helper.setText(R.id.subject_name,item.getSubjectName());
                ImageView subject_icon10=(ImageView)helper.getView(R.id.subject_icon);
                int heightpx10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
                int widthpx10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, context.getResources().getDisplayMetrics());
                // The icon is loaded or defaulted under the same rules as the other header types.
                if (item.getIcon()!=null&&!item.getIcon().equals("")){
                    if (item.getIcon().startsWith("http")){
                        GlideApp.with(context).load(item.getIcon()).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx10, heightpx10)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon10);
                    }else {
                        GlideApp.with(context).load(UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(item.getIcon())).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(widthpx10, heightpx10)).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(subject_icon10);

                    }
                } else {
                    GlideApp.with(context).clear(subject_icon10);
                    subject_icon10.setImageResource(R.mipmap.zwh_default);
                }
                // Tapping the more link opens PublicListActivity with this row's subject name and
                // code.
                TextView main_more10=(TextView)helper.getView(R.id.main_more);
                main_more10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, PublicListActivity.class);
                        intent.putExtra("key",item.getSubjectName());
                        intent.putExtra("code",item.getSubjectCode());
                        context.startActivity(intent);

                    }
                });
                // The panel container is emptied first, then filled according to
                // getNoArticleListType.
                LinearLayout net_container10 = helper.getView(R.id.net_container);
                net_container10.removeAllViews();
                // "1" to "4" pick the matching panel, null falls back to type 4, and any other
                // value leaves the container empty.
                if (item.getNoArticleListType() != null) {
                    if (item.getNoArticleListType().equals("1")) {
                        MainNoArticleControlType1 control = new MainNoArticleControlType1(context);
                        control.setView(item);
                        net_container10.addView(control.setView(item));
                    } else if (item.getNoArticleListType().equals("2")) {
                        MainNoArticleControlType2 control = new MainNoArticleControlType2(context);
                        control.setView(item);
                        net_container10.addView(control.setView(item));
                    } else if (item.getNoArticleListType().equals("3")) {
                        MainNoArticleControlType3 control = new MainNoArticleControlType3(context);
                        control.setView(item);
                        net_container10.addView(control.setView(item));
                    } else if (item.getNoArticleListType().equals("4")) {
                        MainNoArticleControlType4 control = new MainNoArticleControlType4(context);
                        control.setView(item);
                        net_container10.addView(control.setView(item));
                    }
                }else {
                    MainNoArticleControlType4 control = new MainNoArticleControlType4(context);
                    control.setView(item);
                    net_container10.addView(control.setView(item));
                }
                break;
            // Type 11 shows the bean's recommend list in a horizontal RecyclerView nested inside
            // the row. No title or subject header is bound.
            case 11:
                List<ZWHTJBean> linshiBeanList = new ArrayList<>();
                linshiBeanList.clear();
                // The list is read from the bean's public recommend field and given to
                // ZWHRecommendAdapter.
                List<ZWHTJBean>  recommend=item.recommend;
                // A new adapter and layout manager are built on every bind of this row, so
                // rebinding replaces the nested list's adapter and layout manager instead of
                // reusing them.
                zwhRecommendAdapter=new ZWHRecommendAdapter(context,recommend);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                // HORIZONTAL makes the recommendations scroll sideways inside the row while the
                // outer feed scrolls vertically.
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                RecyclerView reycleview=helper.getView(R.id.zwh_tj_recycle);
                reycleview.setLayoutManager(manager);
                // The nested RecyclerView now uses the new adapter, which the field keeps until
                // the next type 11 bind.
                reycleview.setAdapter(zwhRecommendAdapter);
                zwhRecommendAdapter.notifyDataSetChanged();
                break;
            // Any other view type is left as inflated, and nothing is bound for it.
            default:
                break;
        }
    }
}
