/*
 * Builds a vertical LinearLayout holding one view per attachment, in list order. Each attachment's
 * type string picks a layout: "3" is an image that opens a photo viewer on click, "4" is a voice
 * clip played through MediaManager with an animated icon, and "5" is an inline video player sized
 * to the screen. Relative URLs are joined to the static URL fetched once at the start of setView.
 * The voice fields are shared by every clip this instance builds, so starting one clip resets the
 * icon of the one that played before.
 */
package com.raltetix.news.yangjiangrb.video.fragment.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.activity.NewsPhotoViewActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.audio.MediaManager;
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class TWItemViewTypeControl {
    /**
     * The voice icon that is currently animating; there is at most one per instance, and it is
     * replaced when another clip is tapped.
     */
    private ImageView animView;
    int animationRes = 0;
    /**
     * The static icon restored on the animating view when a clip finishes or another clip starts.
     */
    int res = 0;
    AnimationDrawable animationDrawable = null;

    private Context context;

    public TWItemViewTypeControl(Context context) {
        this.context = context;
    }

    public View setView(List<AttachListBean> attachArray) {
        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        String staticUrl = UrlUtil.getStaticUrl(context);

        // A null or empty list returns an empty layout with no children.
        if (attachArray != null && attachArray.size() > 0) {
            topLayout.removeAllViews();
            for (int j = 0; j < attachArray.size(); j++) {
                final AttachListBean attach = attachArray.get(j);
                String type = attach.getType();
                int ntype = -1;
                // Maps the type string to a local case index; any other type leaves -1, which
                // matches no case, so that attachment adds nothing. The type must not be null,
                // since a switch on a null string throws.
                switch (type) {
                    case "3":
                        ntype = 0;
                        break;
                    case "4":
                        ntype = 1;
                        break;
                    case "5":
                        ntype = 2;
                        break;
                }
                switch (ntype) {
                    case 0:
                        View attachv = LayoutInflater.from(context).inflate(R.layout.attach_item_img, null);
                        ImageView iv = attachv.findViewById(R.id.news_image);
                        boolean noSize = attach.getWidth() == null || attach.getWidth().equals("") || attach.getHeight() == null || attach.getHeight().equals("");
                        // Width and height must be numeric strings when present, or parseInt
                        // throws. With no size, Target.SIZE_ORIGINAL is negative and passes none
                        // of the tests below, so Glide loads the original size.
                        int width = noSize ? Target.SIZE_ORIGINAL : Integer.parseInt(attach.getWidth());
                        int height = noSize ? Target.SIZE_ORIGINAL : Integer.parseInt(attach.getHeight());
                        // Larger images are shrunk more: over 800 to 60%, 401 to 800 to 70%, and
                        // 200 to 400 to 80%, while under 200 is left alone. For example, 1000 by
                        // 750 becomes 600 by 450, and integer division drops any fraction.
                        if (width > 800) {
                            width = width * 6 / 10;
                            height = height * 6 / 10;
                        } else if (width <= 800 && width > 400) {
                            width = width * 7 / 10;
                            height = height * 7 / 10;
                        } else if (width >= 200 && width <= 400) {
                            width = width * 8 / 10;
                            height = height * 8 / 10;
                        }
                        String imgUrlStr = StringUrlUtil.checkSeparator(attach.getThumbnailUrl());
                        // GIF thumbnails go through asGif so they animate; every branch decodes as
                        // RGB_565 and crops to the computed size.
                        if (imgUrlStr.endsWith("gif")) {
                            if (imgUrlStr.startsWith("http")) {
                                GlideApp.with(context).asGif().load(imgUrlStr).centerCrop().placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image)
                                        .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height)).into(iv);
                            } else {
                                GlideApp.with(context).asGif().load(staticUrl + imgUrlStr).centerCrop().placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image)
                                        .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height)).into(iv);
                            }
                        } else {
                            if (imgUrlStr.startsWith("http")) {
                                GlideApp.with(context).load(imgUrlStr).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).centerCrop()
                                        .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height)).into(iv);
                            } else {
                                GlideApp.with(context).load(staticUrl + imgUrlStr).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).centerCrop()
                                        .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height)).into(iv);
                            }
                        }
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                // The viewer receives the attachment's full url from getUrl, not
                                // the thumbnail shown in the list, with the static URL prefixed
                                // when it is relative.
                                if (attach.getUrl().startsWith("http")) {
                                    intent.putExtra("PHOTO_URL", attach.getUrl());
                                } else {
                                    intent.putExtra("PHOTO_URL", staticUrl + attach.getUrl());
                                }
                                context.startActivity(intent);
                            }
                        });
                        topLayout.addView(attachv);
                        break;
                    case 1:
                        // A voice attachment shows only an icon; nothing plays until its content
                        // area is tapped.
                        View recordView = LayoutInflater.from(context).inflate(R.layout.attach_item_record, null);
                        LinearLayout recordCon = recordView.findViewById(R.id.voice_content);
                        final ImageView voiceImage = recordView.findViewById(R.id.chat_item_voice);
                        recordCon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Restores the static icon on the previously tapped clip before
                                // this clip takes over the shared fields.
                                if (animView != null) {
                                    animView.setImageResource(res);
                                    animView = null;
                                }
                                animationRes = R.drawable.voice_left;
                                res = R.mipmap.icon_voice_left3;
                                animView = voiceImage;
                                animView.setImageResource(animationRes);
                                // The animation drawable set just above is started, so the icon
                                // animates while the sound plays.
                                animationDrawable = (AnimationDrawable) voiceImage.getDrawable();
                                animationDrawable.start();
                                if (attach.getFullUrl().startsWith("http")) {
                                    MediaManager.playSound(attach.getFullUrl(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // animView is read when playback ends, so the reset
                                            // applies to whichever view is current at that moment.
                                            animView.setImageResource(res);
                                        }
                                    });
                                } else {
                                    MediaManager.playSound(staticUrl + attach.getFullUrl(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            animView.setImageResource(res);
                                        }
                                    });
                                }
                            }
                        });
                        topLayout.addView(recordView);
                        break;
                    case 2:
                        // The player is set up with the full url exactly as stored, whether it is
                        // relative or absolute.
                        View videoView = LayoutInflater.from(context).inflate(R.layout.attach_item_video, null);
                        JZVideoPlayerStandard jzVideoPlayerStandard = videoView.findViewById(R.id.videoplayer);
                        int itemW = 200;
                        int itemH = 200;
                        //链接视频数据
                        String videoUrl = attach.getFullUrl();
                        String previewUrl = attach.getPreviewUrl();
                        jzVideoPlayerStandard.setUp(videoUrl, 1, "");
                        // A missing width or height gives a fixed 540 by 360 player.
                        if (attach.getWidth() == null || attach.getWidth().equals("") || attach.getHeight() == null || attach.getHeight().equals("")) {
                            itemW = 540;
                            itemH = 360;
                        } else {
                            int vw = Integer.parseInt(attach.getWidth());
                            int vh = Integer.parseInt(attach.getHeight());
                            int videoHead = (int) context.getResources().getDimension(R.dimen.video_padding);
                            // The available width is the device width minus the video_padding
                            // dimension.
                            int dw = DeviceConfig.getDeviceWidth() - videoHead;
                            if (vw > dw) {
                                // Whether the video is wider than the available width or not, the
                                // player width becomes the available width less 100, and the
                                // height keeps the video's aspect ratio. For example, an available
                                // width of 1040 gives 940, and a 1920 by 1080 video then gives
                                // 940*1080/1920 = 528 after integer division. The stored width
                                // must be nonzero.
                                itemW = dw - 100;
                                itemH = itemW * vh / vw;
                            } else if (vw <= dw) {
                                itemW = dw - 100;
                                itemH = itemW * vh / vw;
                            }
                        }
                        // Fixed pixel layout params make the player take the computed size inside
                        // the vertical layout.
                        jzVideoPlayerStandard.setLayoutParams(new LinearLayout.LayoutParams(itemW, itemH));
                        if (videoUrl.startsWith("http")) {
                            // The thumbnail is loaded from the preview URL when one is given, else
                            // from the video URL, at the player's computed size.
                            String thumbUrl = (previewUrl != null && !previewUrl.equals("")) ? (previewUrl.startsWith("http") ? previewUrl : staticUrl + previewUrl) : videoUrl;
                            GlideApp.with(context).load(thumbUrl).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(itemW, itemH)).into(jzVideoPlayerStandard.thumbImageView);
                        } else {
                            // A relative video path loads its thumbnail from the static URL plus
                            // the video path; the preview URL is not consulted in this branch.
                            GlideApp.with(context).load(staticUrl + videoUrl).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(itemW, itemH)).into(jzVideoPlayerStandard.thumbImageView);
                        }
                        topLayout.addView(videoView);
                        break;
                }
            }
        }
        return topLayout;
    }
}
