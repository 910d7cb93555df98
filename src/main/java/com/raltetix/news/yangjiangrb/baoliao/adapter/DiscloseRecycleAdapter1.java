/*
 * Feeds a RecyclerView from a list of DiscloseBean items, picking one of three row layouts by how
 * many attachments an item has: none, one image scaled to the screen width, or a nine-cell image
 * grid. Each bind fills in the author name, avatar, time, text and optional location, then starts
 * two network calls: one sets the viewer's like icon, the other refreshes the like and comment
 * counts. Both calls tag the target view with the item id so that a reply arriving after the row
 * has been reused is ignored. The footer buttons share the item through the Umeng share board,
 * open the comment detail screen, or send a like that raises the shown count and caches the counts
 * in SPUtils under the item id. When offline, the count refresh reads that same cache, and share
 * and open actions are also reported through Commrequest.collectAction.
 */
package com.raltetix.news.yangjiangrb.baoliao.adapter;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.NewsPhotoViewActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.GoodBaoliaoModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.baoliao.activity.BaoliaoRecycleCommentDetailActivity2;
import com.raltetix.news.yangjiangrb.baoliao.imageBrowser.ImageBrowseActivity;
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;
import com.raltetix.news.yangjiangrb.baoliao.model.Creator;
import com.raltetix.news.yangjiangrb.baoliao.model.DiscloseBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaeger.ninegridimageview.ItemImageClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The context passed in must be an Activity, because share casts it to one. It is also used to
 * inflate rows, load images and start screens. The data list is held by reference, so callers that
 * change it must notify the adapter themselves.
 */
public class DiscloseRecycleAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set through setOnItemClickListener. Row click and long-click handlers call it with no null
     * check, so it must be set before the user can touch a row.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Backing list read by getItemCount, getItemViewType and onBindViewHolder. Every element needs
     * a non-null attach list, creator, comment count and good count, because each is dereferenced
     * during binding.
     */
    private List<DiscloseBean> mData;
    /**
     * Filled only by initWeb. The share buttons in onBindViewHolder build their own local UMWeb
     * instead of reading this field.
     */
    UMWeb web;
    /**
     * HTTP client taken from the shared Okhttp3Utils singleton when the adapter is created.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
/**
 * Rebuilt on every bind of a multi-image row with the preview URLs of that row. It belongs to the
 * adapter, not the row, so it always reflects the most recently bound grid item.
 */
private ArrayList<String> pictureList=new ArrayList<>();

    /**
     * Row kinds chosen by attachment count in getItemViewType and mapped to layouts in
     * onCreateViewHolder.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public DiscloseRecycleAdapter1(Context context, List<DiscloseBean> data) {
        this.mData = data;
        this.context = context;
    }

    /**
     * Maps attachment count to a row kind: 0 attachments gives TYPE_ZERO, exactly 1 gives
     * TYPE_ONE, and 2 or more give TYPE_TWO. For example, an item with 4 attachments gets the grid
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        DiscloseBean discloseBean = mData.get(position);
        if (discloseBean.getAttachList().size() == 0) {
            return TYPE_ZERO;
        } else if (discloseBean.getAttachList().size() == 1) {
            return TYPE_ONE;
        } else {
            return TYPE_TWO;
        }
    }

    /**
     * Switches on the holder's own view type, which matches the layout built in
     * onCreateViewHolder. The three cases repeat the same header, address, counts and
     * footer-button work and differ only in the image area. Click listeners are set again on every
     * bind, so a reused holder's handlers always capture the item now shown in it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_ONE:
                final ViewHolderOne holderOne = (ViewHolderOne) holder;
                final DiscloseBean discloseBean1 = mData.get(position);
                // Starts the async like-state lookup first. It tags the like icon with this item's
                // id so that a stale reply for the row's previous item is discarded.
                getBLGoodInfo(discloseBean1.getId(), holderOne.ll_like_bottom, holderOne.iv_like_bottom);
                Creator creator1 = discloseBean1.getCreator();
                // A null or empty creator name clears the field instead of leaving the previous
                // item's name in a reused row.
                if (creator1.getName() != null && !creator1.getName().equals("")) {
                    holderOne.user_name.setText(creator1.getName());
                } else {
                    holderOne.user_name.setText("");
                }
                if (discloseBean1.getCreator().getImgUrl() != null && !discloseBean1.getCreator().getImgUrl().equals("")) {
                   
                    // The avatar URL is the resource static base plus the creator's image path,
                    // normalized by StringUrlUtil.checkSeparator before joining.
                    String url = UrlUtil.getResStaticUrl(context);
                    String strUserImgUrl = StringUrlUtil.checkSeparator(discloseBean1.getCreator().getImgUrl());
                    String imgUrl = url + strUserImgUrl;
                    
                    
                    // In no-picture reading mode the default avatar is shown and no network load
                    // is started.
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        holderOne.user_img.setImageResource(R.mipmap.avatar);
                    } else {
                        GlideImageUtils.LoadCircleImage(context,imgUrl,holderOne.user_img);
                    }
                } else {
                    holderOne.user_img.setImageResource(R.mipmap.avatar);
                }
                holderOne.time.setText(discloseBean1.getCreateTime());

                holderOne.tv_content.setText(discloseBean1.getContent());
                // 显示地址的容器
                holderOne.user_address.removeAllViews();
                // The address container was emptied just above, so a reused row does not pile up
                // TextViews from earlier items. A single TextView is added only when a location
                // string is present; otherwise the container is hidden.
                if (discloseBean1.getLocationStr() != null && !discloseBean1.getLocationStr().equals("")) {
                    holderOne.user_address.setVisibility(View.VISIBLE);

                    // 创建地址的文本框
                    TextView tv = new TextView(context);
                    // 设置文本内容
                    tv.setText(discloseBean1.getLocationStr());
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
                    // 将文本框加入容器中
                    holderOne.user_address.addView(tv);

                } else {
                    holderOne.user_address.setVisibility(View.GONE);
                }
                // In this branch the list holds exactly one element, as guaranteed by
                // getItemViewType, so index 0 below is always present.
                final List<AttachListBean> strList = discloseBean1.getAttachList();
                DeviceConfig.reinstallScreenSize(context);
                int width = DeviceConfig.getDeviceWidth();
                // Usable width is the screen width minus the baoliao_padding dimension in pixels.
                // For example, a 1080 px screen with a 60 px padding gives 1020.
                int Imwidth = (width - ((int) context.getResources().getDimension(R.dimen.baoliao_padding)));
                AttachListBean attachListBean = strList.get(0);
                // Width and height come as strings and must be decimal integers, and the width
                // must be nonzero, because it is the divisor below.
                int imgeWidth = Integer.parseInt(attachListBean.getWidth());
                int imgeHeight = Integer.parseInt(attachListBean.getHeight());
                // Keeps the image's aspect ratio at the usable width, using integer math. For
                // example, an 800x600 image at 1020 px gives 600*1020/800 = 765.
                int targetHeight = imgeHeight * Imwidth / imgeWidth;
                // The view is then shrunk to 80% in both directions, so the example above becomes
                // 816x612 and the ratio is kept.
                holderOne.single_img.setLayoutParams(new LinearLayout.LayoutParams(Imwidth * 8 / 10, targetHeight * 8 / 10));
                // 加载单张图片
                String staticUrl = UrlUtil.getStaticUrl(context);
                String attUrl = StringUrlUtil.checkSeparator(attachListBean.getThumbnailUrl());
                // The thumbnail URL is the static base plus the normalized thumbnail path. It is
                // used both to display the image and as the full-view target on click.
                final String url = staticUrl + attUrl;
                // No-picture mode shows the loading placeholder and skips the network fetch.
                if (ReadNoPicMode.isReadNoPicMode(context)){
                    holderOne.single_img.setImageResource(R.mipmap.ic_loading);
                }else {
                    // Glide uses the loading icon both while fetching and on error, center-crops
                    // into the sized view, and turns off the fade so reused rows do not flash.
                    GlideApp.with(context).load(url)
                            .placeholder(R.mipmap.ic_loading)
                            .error(R.mipmap.ic_loading)
                            .centerCrop()
                        .dontAnimate()
                            .into(holderOne.single_img);
                }

                // A count of "0" is shown as blank text. The like handler in addGoodBaoliao relies
                // on this, treating blank as zero.
                if (discloseBean1.getCommentCount().equals("0")) {
                    holderOne.tv_comment_bottom.setText("");
                } else {
                    holderOne.tv_comment_bottom.setText(discloseBean1.getCommentCount());
                }

                if (discloseBean1.getGoodCount().equals("0")) {
                    holderOne.tv_like_bottom.setText("");
                } else {
                    holderOne.tv_like_bottom.setText(discloseBean1.getGoodCount());
                }
                // Runs after the counts from the bean are shown. Its result, from the server or
                // the offline cache, may replace them a moment later.
                getGoodComment(discloseBean1.getSourceId(), discloseBean1.getId(), holderOne.tv_like_bottom, holderOne.tv_comment_bottom);
                // Tapping the single image opens the photo viewer with the same thumbnail URL
                // under the PHOTO_URL extra.
                holderOne.single_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                        intent.putExtra("PHOTO_URL", url);
                        context.startActivity(intent);
                    }
                });

                // Builds the share content only when the button is tapped, using the first
                // attachment's thumbnail as the preview image.
                holderOne.ll_share_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String sharingImgStaticUrl = UrlUtil.getStaticUrl(context);
                        String sharingImgUrl = discloseBean1.getAttachList().get(0).getThumbnailUrl();
                        String shareImgUrl = sharingImgStaticUrl + sharingImgUrl;
                        // The shared link is the static base plus the share_show page, with source
                        // type news_detail and this item's id.
                        UMWeb web = new UMWeb(
                                UrlUtil.getStaticUrl(context)
                                        + "mobile/view/share_show?source_type=" + "news_detail&source_id="
                                        + discloseBean1.getId());
                        UMImage image = new UMImage(context, shareImgUrl);

                        web.setThumb(image);


                        String shareTitle = discloseBean1.getContent();
                        if (shareTitle != null && !shareTitle.equals("")) {

                            // Content of 50 or more characters is cut to its first 50 for both
                            // title and description. For example, an 80-character post shares
                            // characters 0 to 49, while a 30-character post is used whole. Null or
                            // empty content gives an empty title.
                            if (shareTitle.length() >= 50) {
                                web.setDescription(shareTitle.substring(0, 50));
                                web.setTitle(shareTitle.substring(0, 50));
                            } else {
                                web.setDescription(shareTitle);
                                web.setTitle(shareTitle);
                            }
                        } else {
                            web.setDescription("");
                            web.setTitle("");
                        }
                        // Opens the share board and reports the share action at once, without
                        // waiting for the user to pick or finish a platform.
                        share(web);
                        shareStory(discloseBean1.getId());
                    }
                });
                // Opens the comment detail screen only when a network is available; otherwise it
                // shows a short toast. The whole DiscloseBean goes in as the "disclose" extra, so
                // the type must be one that Intent extras can carry.
                holderOne.ll_comment_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean netWorkAvalable = NetWorkUtil.isNetworkAvailable(context);
                        if (netWorkAvalable) {
                            Intent intent = new Intent(context, BaoliaoRecycleCommentDetailActivity2.class);
                            intent.putExtra("disclose", discloseBean1);
                            // The open action is reported before the detail screen is started.
                            startBaoliao(discloseBean1);
                            context.startActivity(intent);

                        } else {
                            ToastUtils.showShort(context, "网络不给力");
                        }

                    }
                });
                // The like request is sent only when online. The icon and count change only after
                // the server answers, inside addGoodBaoliao.
                holderOne.ll_like_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean netWorkAvalable = NetWorkUtil.isNetworkAvailable(context);
                        if (netWorkAvalable) {
                            //点击后点亮灯
                            addGoodBaoliao(discloseBean1.getId(), holderOne.iv_like_bottom, holderOne.tv_like_bottom, holderOne.tv_comment_bottom);
                        } else {
                            ToastUtils.showShort(context, "网络不给力");
                        }
                    }
                });


                // Row click and long-click are wired last, with the position read at this moment.
                onItemEventClick(holderOne);
                break;
            case TYPE_TWO:

                // Grid row: same header and footer handling as the single-image case, but the
                // images go into a NineGridImageView.
                final ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
                final DiscloseBean discloseBean2 = mData.get(position);
                getBLGoodInfo(discloseBean2.getId(), holderTwo.ll_like_bottom, holderTwo.iv_like_bottom);
                Creator creator = discloseBean2.getCreator();
                if (creator.getName() != null && !creator.getName().equals("")) {
                    holderTwo.user_name.setText(creator.getName());
                } else {
                    holderTwo.user_name.setText("");
                }
                holderTwo.user_name.setText(creator.getName());
                if (discloseBean2.getCreator().getImgUrl() != null && !discloseBean2.getCreator().getImgUrl().equals("")) {
                   
                    String resUrl = UrlUtil.getResStaticUrl(context);
                    String strUserImgUrl = StringUrlUtil.checkSeparator(discloseBean2.getCreator().getImgUrl());
                    String imgUrl = resUrl + strUserImgUrl;
                    
                    // In no-picture mode this row kind shows the loading icon in the avatar slot.
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        holderTwo.user_img.setImageResource(R.mipmap.ic_loading);
                    } else {
                       GlideImageUtils.LoadCircleImage(context,imgUrl,holderTwo.user_img);
                    }
                    
                } else {
                    holderTwo.user_img.setImageResource(R.mipmap.avatar);
                }
                holderTwo.time.setText(discloseBean2.getCreateTime());

                holderTwo.tv_content.setText(discloseBean2.getContent());
                // 显示地址的容器
                holderTwo.user_address.removeAllViews();
                if (discloseBean2.getLocationStr() != null && !discloseBean2.getLocationStr().equals("")) {
                    holderTwo.user_address.setVisibility(View.VISIBLE);

                    // 创建地址的文本框
                    TextView tv = new TextView(context);
                    // 设置文本内容
                    tv.setText(discloseBean2.getLocationStr());
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
                    // 将文本框加入容器中
                    holderTwo.user_address.addView(tv);
                } else {
                    holderTwo.user_address.setVisibility(View.GONE);
                }
                List<AttachListBean> strList2 = discloseBean2.getAttachList();
                // Each attachment yields two URLs on the static base: a thumbnail for the grid and
                // a preview kept in pictureList. Both are built from paths normalized by
                // checkSeparator.
                if (strList2.size() > 0) {
                    List<String> thumbnailUrls = new ArrayList<>();
                    pictureList = new ArrayList<>();
                    for (int i = 0; i < strList2.size();i++){
                        String staticThumbUrl = UrlUtil.getStaticUrl(context);
                        String attThumbUrl = StringUrlUtil.checkSeparator(strList2.get(i).getThumbnailUrl());
                        String thumbUrl = staticThumbUrl + attThumbUrl;
                        
                        String staticPreviewUrl = UrlUtil.getStaticUrl(context);
                        String attPreviewUrl = StringUrlUtil.checkSeparator(strList2.get(i).getPreviewUrl());
                        String previewUrl = staticPreviewUrl  + attPreviewUrl;
                        
                        thumbnailUrls.add(thumbUrl);
                        pictureList.add(previewUrl);
                    }
                    // The grid gets the thumbnail URLs. Its adapter, defined in ViewHolderTwo,
                    // loads them and opens the image browser with this same list on tap.
                    holderTwo.mNglContent.setImagesData(thumbnailUrls);
                }

                if (discloseBean2.getCommentCount().equals("0")) {
                    holderTwo.tv_comment_bottom.setText("");
                } else {
                    holderTwo.tv_comment_bottom.setText(discloseBean2.getCommentCount());
                }

                if (discloseBean2.getGoodCount().equals("0")) {
                    holderTwo.tv_like_bottom.setText("");
                } else {
                    holderTwo.tv_like_bottom.setText(discloseBean2.getGoodCount());
                }
                getGoodComment(discloseBean2.getSourceId(), discloseBean2.getId(), holderTwo.tv_like_bottom, holderTwo.tv_comment_bottom);
                holderTwo.ll_share_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 获取第一张图片地址
                        String shareImgUrl = UrlUtil.getStaticUrl(context)
                                + discloseBean2.getAttachList().get(0).getThumbnailUrl();

                        // Same link format as the single-image row. The preview image comes from
                        // the first attachment, which exists because this row kind has at least
                        // two.
                        UMWeb web = new UMWeb(
                                UrlUtil.getStaticUrl(context)
                                        + "mobile/view/share_show?source_type=" + "news_detail&source_id="
                                        + discloseBean2.getId());
                        UMImage image = new UMImage(context, shareImgUrl);

                        web.setThumb(image);
                        String shareTitle = discloseBean2.getContent();
                        if (shareTitle != null && !shareTitle.equals("")) {

                            if (shareTitle.length() >= 50) {
                                web.setDescription(shareTitle.substring(0, 50));
                                web.setTitle(shareTitle.substring(0, 50));
                            } else {
                                web.setDescription(shareTitle);
                                web.setTitle(shareTitle);
                            }
                        } else {
                            web.setDescription("");
                            web.setTitle("");
                        }
                        share(web);
                        shareStory(discloseBean2.getId());
                    }
                });
                holderTwo.ll_comment_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean netWorkAvalable = NetWorkUtil.isNetworkAvailable(context);
                        if (netWorkAvalable) {
                            Intent intent = new Intent(context, BaoliaoRecycleCommentDetailActivity2.class);
                            intent.putExtra("disclose", discloseBean2);
                            startBaoliao(discloseBean2);
                            context.startActivity(intent);

                        } else {
                            ToastUtils.showShort(context, "网络不给力");
                        }

                    }
                });
                holderTwo.ll_like_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean netWorkAvalable = NetWorkUtil.isNetworkAvailable(context);
                        if (netWorkAvalable) {
                            //点击后点亮灯
                            addGoodBaoliao(discloseBean2.getId(), holderTwo.iv_like_bottom, holderTwo.tv_like_bottom, holderTwo.tv_comment_bottom);
                        } else {
                            ToastUtils.showShort(context, "网络不给力");
                        }
                    }
                });

                onItemEventClick(holderTwo);

                break;
            case TYPE_ZERO:

                // Text-only row: no image area, so the share preview falls back to an app
                // resource.
                final ViewHolderZero holderZero = (ViewHolderZero) holder;
                final DiscloseBean discloseBean = mData.get(position);
                getBLGoodInfo(discloseBean.getId(), holderZero.ll_like_bottom, holderZero.iv_like_bottom);
                Creator creator0 = discloseBean.getCreator();
                if (creator0.getName() != null && !creator0.getName().equals("")) {
                    holderZero.user_name.setText(creator0.getName());
                } else {
                    holderZero.user_name.setText("");
                }
                if (discloseBean.getCreator().getImgUrl() != null && !discloseBean.getCreator().getImgUrl().equals("")) {
                    
                    String resUrl = UrlUtil.getResStaticUrl(context);
                    String strUserImgUrl = StringUrlUtil.checkSeparator(discloseBean.getCreator().getImgUrl());
                    String imgUrl = resUrl + strUserImgUrl;
                    
                    
                    if (ReadNoPicMode.isReadNoPicMode(context)) {
                        holderZero.user_img.setImageResource(R.mipmap.avatar);
                    } else {
                        GlideImageUtils.LoadCircleImage(context,imgUrl,holderZero.user_img);
                    }
                } else {
                    holderZero.user_img.setImageResource(R.mipmap.avatar);
                }
                holderZero.time.setText(discloseBean.getCreateTime());

                holderZero.tv_content.setText(discloseBean.getContent());
                // 显示地址的容器
                holderZero.user_address.removeAllViews();
                if (discloseBean.getLocationStr() != null && !discloseBean.getLocationStr().equals("")) {
                    holderZero.user_address.setVisibility(View.VISIBLE);

                    // 创建地址的文本框
                    TextView tv = new TextView(context);
                    // 设置文本内容
                    tv.setText(discloseBean.getLocationStr());
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
                    // 将文本框加入容器中
                    holderZero.user_address.addView(tv);
                } else {
                    holderZero.user_address.setVisibility(View.GONE);
                }
                if (discloseBean.getCommentCount().equals("0")) {
                    holderZero.tv_comment_bottom.setText("");
                } else {
                    holderZero.tv_comment_bottom.setText(discloseBean.getCommentCount());
                }

                if (discloseBean.getGoodCount().equals("0")) {
                    holderZero.tv_like_bottom.setText("");
                } else {
                    holderZero.tv_like_bottom.setText(discloseBean.getGoodCount());
                }
                getGoodComment(discloseBean.getSourceId(), discloseBean.getId(), holderZero.tv_like_bottom, holderZero.tv_comment_bottom);
                holderZero.ll_share_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        UMWeb web = new UMWeb(
                                UrlUtil.getStaticUrl(context)
                                        + "mobile/view/share_show?source_type=" + "news_detail&source_id="
                                        + discloseBean.getId());
                        // With no attachment to preview, the share thumbnail is the launcher icon
                        // resource.
                        UMImage image = new UMImage(context, R.mipmap.ic_launcher);//资源文件  app文件图标是launcher

                        web.setThumb(image);
                        String shareTitle = discloseBean.getContent();
                        if (shareTitle != null && !shareTitle.equals("")) {

                            if (shareTitle.length() >= 50) {
                                web.setDescription(shareTitle.substring(0, 50));
                                web.setTitle(shareTitle.substring(0, 50));
                            } else {
                                web.setDescription(shareTitle);
                                web.setTitle(shareTitle);
                            }
                        } else {
                            web.setDescription("");
                            web.setTitle("");
                        }
                        share(web);
                        shareStory(discloseBean.getId());
                    }
                });
                holderZero.ll_comment_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean netWorkAvalable = NetWorkUtil.isNetworkAvailable(context);
                        if (netWorkAvalable) {
                            Intent intent = new Intent(context, BaoliaoRecycleCommentDetailActivity2.class);
                            intent.putExtra("disclose", discloseBean);
                            startBaoliao(discloseBean);
                            context.startActivity(intent);

                        } else {
                            ToastUtils.showShort(context, "网络不给力");
                        }

                    }
                });
                holderZero.ll_like_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean netWorkAvalable = NetWorkUtil.isNetworkAvailable(context);
                        if (netWorkAvalable) {
                            //点击后点亮灯
                            addGoodBaoliao(discloseBean.getId(), holderZero.iv_like_bottom, holderZero.tv_like_bottom, holderZero.tv_comment_bottom);
                        } else {
                            ToastUtils.showShort(context, "网络不给力");
                        }
                    }
                });
                onItemEventClick(holderZero);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates one of three item layouts by view type. getItemViewType only returns 0, 1 or 2, so
     * the null returned for any other value is never reached from this adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case TYPE_ONE:
                view = LayoutInflater.from(context).inflate(R.layout.item_baoliao_status4, parent, false);
                holder = new ViewHolderOne(view);
                break;
            case TYPE_TWO:
                view = LayoutInflater.from(context).inflate(R.layout.item_baoliao_status2, parent, false);
                holder = new ViewHolderTwo(view);
                break;
            case TYPE_ZERO:
                view = LayoutInflater.from(context).inflate(R.layout.item_baoliao_status3, parent, false);
                holder = new ViewHolderZero(view);
                break;
        }

        return holder;

    }

    /**
     * Holds the views of the single-image layout. The footer share, comment and like groups each
     * have a container, icon and label, and the containers take the click listeners.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {
        public FrameLayout include_status_image;
        public ImageView iv_image;
        // 单张图片
        public ImageView single_img;
        // 头像
        public ImageView user_img;
        // 时间
        public TextView time;
        // 姓名
        public TextView user_name;
        // 地址
        public LinearLayout user_address;
        // 内容
        public TextView tv_content;

        // 底部分享
        public LinearLayout ll_share_bottom;
        public ImageView iv_share_bottom;
        public TextView tv_share_bottom;

        // 底部评论
        public LinearLayout ll_comment_bottom;
        public ImageView iv_comment_bottom;
        public TextView tv_comment_bottom;

        // 底部点赞
        public LinearLayout ll_like_bottom;
        public ImageView iv_like_bottom;
        public TextView tv_like_bottom;

        /**
         * Looks up every view once when the holder is created, so binding does no findViewById
         * calls.
         */
        public ViewHolderOne(View itemView) {
            super(itemView);

            single_img = itemView.findViewById(R.id.single_img);

            // 头像
            user_img = itemView.findViewById(R.id.user_img);
            // 时间
            time = itemView.findViewById(R.id.time);
            // 姓名
            user_name = itemView.findViewById(R.id.user_name);
            // 地址
            user_address = itemView.findViewById(R.id.local_address);

            // 内容
            tv_content = itemView.findViewById(R.id.tv_content);

            // 底部分享
            ll_share_bottom = itemView.findViewById(R.id.ll_share_bottom);
            iv_share_bottom = itemView.findViewById(R.id.iv_share_bottom);
            tv_share_bottom = itemView.findViewById(R.id.tv_share_bottom);

            // 底部评论
            ll_comment_bottom = itemView.findViewById(R.id.ll_comment_bottom);
            iv_comment_bottom = itemView.findViewById(R.id.iv_comment_bottom);
            tv_comment_bottom = itemView.findViewById(R.id.tv_comment_bottom);

            // 底部点赞
            ll_like_bottom = itemView.findViewById(R.id.ll_like_bottom);
            iv_like_bottom = itemView.findViewById(R.id.iv_like_bottom);
            tv_like_bottom = itemView.findViewById(R.id.tv_like_bottom);

        }

    }

    /**
     * Holds the views of the grid layout. The grid is wired to its image adapter once, here,
     * rather than on every bind.
     */
    class ViewHolderTwo extends RecyclerView.ViewHolder {

        public FrameLayout include_status_image;
        public ImageView iv_image;
        // 多张图片
        private NineGridImageView<String> mNglContent;
        // 头像
        public ImageView user_img;
        // 时间
        public TextView time;
        // 姓名
        public TextView user_name;
        // 地址
        public LinearLayout user_address;
        // 内容
        public TextView tv_content;

        // 底部分享
        public LinearLayout ll_share_bottom;
        public ImageView iv_share_bottom;
        public TextView tv_share_bottom;

        // 底部评论
        public LinearLayout ll_comment_bottom;
        public ImageView iv_comment_bottom;
        public TextView tv_comment_bottom;

        // 底部点赞
        public LinearLayout ll_like_bottom;
        public ImageView iv_like_bottom;
        public TextView tv_like_bottom;

        /**
         * Field initializers, including mAdapter, run right after super(itemView) and before the
         * rest of this body. So mAdapter is already set when it is passed to the grid below.
         */
        public ViewHolderTwo(View itemView) {
            super(itemView);

            // 头像
            user_img = itemView.findViewById(R.id.user_img);
            // 时间
            time = itemView.findViewById(R.id.time);
            // 姓名
            user_name = itemView.findViewById(R.id.user_name);
            // 地址
            user_address = itemView.findViewById(R.id.local_address);

            // 内容
            tv_content = itemView.findViewById(R.id.tv_content);

            // 底部分享
            ll_share_bottom = itemView.findViewById(R.id.ll_share_bottom);
            iv_share_bottom = itemView.findViewById(R.id.iv_share_bottom);
            tv_share_bottom = itemView.findViewById(R.id.tv_share_bottom);

            // 底部评论
            ll_comment_bottom = itemView.findViewById(R.id.ll_comment_bottom);
            iv_comment_bottom = itemView.findViewById(R.id.iv_comment_bottom);
            tv_comment_bottom = itemView.findViewById(R.id.tv_comment_bottom);

            // 底部点赞
            ll_like_bottom = itemView.findViewById(R.id.ll_like_bottom);
            iv_like_bottom = itemView.findViewById(R.id.iv_like_bottom);
            tv_like_bottom = itemView.findViewById(R.id.tv_like_bottom);
            mNglContent = itemView.findViewById(R.id.ngl_images);

            mNglContent.setAdapter(mAdapter);
            // This listener only logs the tapped URL. The screen for a tapped grid image is opened
            // by mAdapter's onItemImageClick.
            mNglContent.setItemImageClickListener(new ItemImageClickListener<String>() {
                @Override
                public void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                    Log.d("onItemImageClick", list.get(index));

                }
            });
        }

        /**
         * Shared grid image adapter for this holder. It works on the URL strings given to
         * setImagesData.
         */
        private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                // Each cell is loaded with Picasso and shows a small default image until the
                // download completes.
                Picasso.with(context).load(s).placeholder(R.mipmap.default_small_image).into(imageView);
            }

            // 事件
            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                // Opens the image browser at the tapped index with the grid's URL list, which is
                // cast to ArrayList for the call.
                ImageBrowseActivity.startActivity(context, (ArrayList<String>) list, index);
            }

        };
    }

    /**
     * Holds the views of the text-only layout: the same header and footer as the other holders,
     * with no image fields looked up.
     */
    class ViewHolderZero extends RecyclerView.ViewHolder {

        public FrameLayout include_status_image;
        public ImageView iv_image;
        // 头像
        public ImageView user_img;
        // 时间
        public TextView time;
        // 姓名
        public TextView user_name;
        // 地址
        public LinearLayout user_address;
        // 内容
        public TextView tv_content;

        // 底部分享
        public LinearLayout ll_share_bottom;
        public ImageView iv_share_bottom;
        public TextView tv_share_bottom;

        // 底部评论
        public LinearLayout ll_comment_bottom;
        public ImageView iv_comment_bottom;
        public TextView tv_comment_bottom;

        // 底部点赞
        public LinearLayout ll_like_bottom;
        public ImageView iv_like_bottom;
        public TextView tv_like_bottom;

        public ViewHolderZero(View itemView) {
            super(itemView);

            // 头像
            user_img = itemView.findViewById(R.id.user_img);
            // 时间
            time = itemView.findViewById(R.id.time);
            // 姓名
            user_name = itemView.findViewById(R.id.user_name);
            // 地址
            user_address = itemView.findViewById(R.id.local_address);

            // 内容
            tv_content = itemView.findViewById(R.id.tv_content);

            // 底部分享
            ll_share_bottom = itemView.findViewById(R.id.ll_share_bottom);
            iv_share_bottom = itemView.findViewById(R.id.iv_share_bottom);
            tv_share_bottom = itemView.findViewById(R.id.tv_share_bottom);

            // 底部评论
            ll_comment_bottom = itemView.findViewById(R.id.ll_comment_bottom);
            iv_comment_bottom = itemView.findViewById(R.id.iv_comment_bottom);
            tv_comment_bottom = itemView.findViewById(R.id.tv_comment_bottom);

            // 底部点赞
            ll_like_bottom = itemView.findViewById(R.id.ll_like_bottom);
            iv_like_bottom = itemView.findViewById(R.id.iv_like_bottom);
            tv_like_bottom = itemView.findViewById(R.id.tv_like_bottom);

        }

    }

    @Override
    public int getItemCount() {

        // One row per list element. The list is read directly, so its size must match what the
        // adapter was last told about.
        return mData.size();
    }

    /**
     * Attaches click and long-click handlers to the whole row. Both forward to the external
     * listener with the position captured at bind time.
     */
    protected void onItemEventClick(final RecyclerView.ViewHolder holder) {
        // Read once here, so the handlers report the position the row had when it was bound, not
        // its position at click time.
        final int position = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(v, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick(v, position);
                // Returning true consumes the long press, so a normal click does not also fire.
                return true;
            }
        });
    }

    // 声明自定义的接口
    public interface OnItemClickListener {
        /**
         * Callbacks for the containing screen. Both receive the row view and the position captured
         * when the row was bound.
         */
        void OnItemClick(View view, int position);

        void OnItemLongClick(View view, int position);
    }

    // 定义方法并给外部调用
    public void setOnItemClickListener(OnItemClickListener listener) {

        // Must be called before rows can be clicked, since the row handlers use this field
        // directly.
        this.onItemClickListener = listener;

    }

    // 分享
    private UMShareListener umShareListener = new UMShareListener() {
        // Share callback passed to every ShareAction. Start and cancel do nothing.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // A finished share records the "Forward" event with MobclickAgent and logs the
            // platform.
            MobclickAgent.onEvent(context, "Forward");
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A failed share records the same "Forward" event as a success.
            MobclickAgent.onEvent(context, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Shows the share board centered, with no background behind the items, a visible cancel button
     * and no indicator. Only the four platforms in the display list are offered.
     */
    private void share (UMWeb web){

        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        // The cast requires the adapter's context to be an Activity; any other Context throws
        // ClassCastException here.
        new ShareAction((Activity) context)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);

    }
    /**
     * Sets the like icon from the server's like state for this item. The request is sent only when
     * a login token is present; otherwise the icon keeps whatever it showed before.
     */
    private void getBLGoodInfo(final String bl_id, final LinearLayout liContainer,final ImageView like_img) {
        // The tag is set even when no request is sent, so any earlier pending reply for this
        // reused icon no longer matches and is dropped.
        like_img.setTag(bl_id);
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
        Commrequest.getBaoliaoGoodInfo(context, bl_id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

                System.out.println(response.object);
                // Ignores the reply if the icon has since been re-tagged for another item.
                if (!bl_id.equals(like_img.getTag())) {
                    return;
                }
                // The reply object is a JSON map keyed by item id. That item's entry carries
                // goodStatus, where "1" means liked and any other value means not liked.
                JSONObject jsonObject = JSON.parseObject(response.object);
                JSONObject goodObject=jsonObject.getJSONObject(bl_id);
                String goodStatus=goodObject.getString("goodStatus");
                //goodStatus 0没点赞，1 点赞

                if (goodStatus.equals("1")) {
                    like_img.setImageResource(R.mipmap.good_like);

                } else {
                    like_img.setImageResource(R.mipmap.good_unlike);

                }
            }

            @Override
            public void onFailure(BaseJsonBean response, String msg) {

            }

        });

    }

    }

    // 点击点赞之后产生的点赞请求
    private void addGoodBaoliao(final String bl_id, final ImageView like_img, final TextView tv_like_bottom, final TextView tv_comment_bottom) {
        // Sends a like for the item. On success it marks the icon as liked, raises the shown count
        // by one, and writes the counts into the SPUtils cache under the item id. Failures are
        // ignored and change nothing on screen.
        GoodBaoliaoModel model = new GoodBaoliaoModel();
        // The token is sent as-is from BaseApp, whether or not the user is logged in.
        model.token = BaseApp.getToken();
        model.bl_id = bl_id;
        Commrequest.addGoodBaoliao(context, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

                like_img.setImageResource(R.mipmap.good_like);

                // 点击点赞之后数量+1
                // 立即显示点赞数量
                String lv_good_count = tv_like_bottom.getText().toString();
                // Adds one to the shown count. For example, "12" becomes "13", and blank (meaning
                // zero, as set in binding) becomes "1". The text must otherwise be a decimal
                // integer.
                if (lv_good_count != null && !lv_good_count.equals("")) {
                    int good_count = Integer.parseInt(tv_like_bottom.getText().toString()) + 1;
                    tv_like_bottom.setText(good_count + "");
                } else if (lv_good_count.equals("")) {
                    tv_like_bottom.setText("1");
                }

                // The cached value is a serialized BaseJsonBean whose object field holds the
                // counts as a nested JSON string. getGoodComment reads this same key when offline.
                String savedVersionAll = (String) SPUtils.get(context, bl_id, "");
                if (savedVersionAll != null && !savedVersionAll.equals("")) {
                    BaseJsonBean jsonAll = JSON.parseObject(savedVersionAll, BaseJsonBean.class);
                    String object = jsonAll.object;
                    JSONObject jsonObject = JSON.parseObject(object);
                    // An existing cache entry gets the new good count, the comment count (blank
                    // stored as 0) and a collectionCount of 1, and is then re-serialized under the
                    // same key.
                    jsonObject.put("goodCount", "" + Integer.parseInt(tv_like_bottom.getText().toString()));

                    if (tv_comment_bottom.getText().equals("")) {
                        jsonObject.put("commentCount", "" + 0);
                    } else {
                        jsonObject.put("commentCount", "" + Integer.parseInt(tv_comment_bottom.getText().toString()));
                    }
                    jsonObject.put("collectionCount", 1);
                    jsonAll.object = jsonObject.toJSONString();
                    String jsonObjectAll = JSON.toJSONString(jsonAll);
                    SPUtils.put(context, bl_id, jsonObjectAll);
                }else {
                    // With no cache entry yet, a new one is built with a good count of "1" and the
                    // current comment count.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("goodCount", 1 + "");
                    if (tv_comment_bottom.getText().equals("")) {
                        jsonObject.put("commentCount", "" + 0);
                    } else {
                        jsonObject.put("commentCount", "" + Integer.parseInt(tv_comment_bottom.getText().toString()));

                    }
                    jsonObject.put("collectionCount", "1");
                    JSONObject jsonObjectAll = new JSONObject();
                    // The counts are stored as a JSON string inside the "object" field, matching
                    // the nested shape read back through BaseJsonBean.
                    jsonObjectAll.put("object",jsonObject.toJSONString());
                    jsonObjectAll.put("timestemp", "1234567");
                    SPUtils.put(context, bl_id, jsonObjectAll.toJSONString());
                }


            }

            @Override
            public void onFailure(BaseJsonBean response, String msg) {

            }


        });
    }

    /**
     * Refreshes the like and comment labels. Offline it reads the SPUtils cache written by
     * addGoodBaoliao; online it asks the server using the source id and the item id. In both paths
     * "0" is shown as blank.
     */
    private void getGoodComment(String product_id, final String source_id, final TextView lv_like,final TextView iv_comment) {
        // The like label is tagged with the item id so that a late server reply for a reused row
        // is ignored.
        lv_like.setTag(source_id);
        // When offline and the cache has no entry, both labels keep the counts set from the bean
        // during binding.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            String savedVersionAll = (String) SPUtils.get(context, source_id, "");
            if (savedVersionAll != null && !savedVersionAll.equals("")) {
                BaseJsonBean jsonAll = JSON.parseObject(savedVersionAll, BaseJsonBean.class);
                String object = jsonAll.object;
                JSONObject json = JSON.parseObject(object);
               // The cached counts are strings, so the comparison with "0" is a string comparison.
               if (json.getString("commentCount").equals("0")){
                   iv_comment.setText("");
               } else {
                   iv_comment.setText(json.getString("commentCount"));
               }
               if (json.getString("goodCount").equals("0")){
                   lv_like.setText("");
               } else {
                   lv_like.setText(json.getString("goodCount"));
               }
            }

        } else {
            // The callback runs after the request completes; a failure leaves the labels as they
            // were.
            Commrequest.getGOOdCommentCount(context, product_id, source_id, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean response, int id) {
                    System.out.println(response.object);
                    String responseObject = response.object;
                    // Applies the reply only when the label still belongs to this item and the
                    // reply body is not empty.
                    if (source_id.equals(lv_like.getTag()) && responseObject != null && !responseObject.equals("")) {
                        JSONObject json = JSON.parseObject(response.object);

                        if (json.getString("commentCount").equals("0")){
                            iv_comment.setText("");
                        } else {
                            iv_comment.setText(json.getString("commentCount"));
                        }
                        if (json.getString("goodCount").equals("0")){
                            lv_like.setText("");
                        } else {
                            lv_like.setText(json.getString("goodCount"));
                        }

                    }
                }

                @Override
                public void onFailure(BaseJsonBean response, String msg) {

                }
            });
        }


    }

    /**
     * Builds a share of the app-download page into the web field, with no source id, the launcher
     * icon as thumbnail, and a fixed title and recommendation text.
     */
    private void initWeb() {
        web = new UMWeb(
                UrlUtil.getStaticUrl(context)
                        + "mobile/view/share_show?source_type=" + "app_download&source_id="+""
                        );
        UMImage image = new UMImage(context, R.mipmap.ic_launcher);//资源文件  app文件图标是launcher

        web.setThumb(image);
        web.setDescription("你的好友推荐你下载安装直播阳江——珠海人必备的手机App");
        web.setTitle("直播阳江");

    }
    
    /**
     * Reports a share of this item to the server through collectAction. The reply and any failure
     * are ignored.
     */
    private void shareStory(String source_id){
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(context);
        // A logged-in user is identified by token; otherwise by the stored user_id, or an empty id
        // when none is stored.
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(context, "user_id", "");
            if (userId != null && !userId.equals("")) {
                model.user_id = userId;
            } else {
                model.user_id = "";
            }
        }
        // Always reports share type "0" with a count of 1, whichever platform the user picks.
        model.share_type = "0";
        model.data_id = source_id;
        model.count = "1";
        Commrequest.collectAction(context, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean response, String msg) {

            }
        });
    }
    /**
     * Reports that an item was opened, identified the same way as in shareStory. It is called just
     * before the comment detail screen starts, and its reply is ignored.
     */
    private void startBaoliao(DiscloseBean discloseBean){
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "open_story";
        model.device_id = ExampleUtil.getDeviceId(context);
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(context, "user_id", "");
            if (userId != null && !userId.equals("")) {
                model.user_id = userId;
            } else {
                model.user_id = "";
            }
        }
        // The item id is the data id; no share type is set for this action.
        model.data_id = discloseBean.getId();
        model.count = "1";
        Commrequest.collectAction(context, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean response, String msg) {

            }
        });
    }


}
