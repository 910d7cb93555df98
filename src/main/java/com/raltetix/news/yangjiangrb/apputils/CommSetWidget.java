/*
 * Fills a news item's byline text view and small icon from a news JSON object. When a non-empty
 * cameramans array exists, it shows up to two names and loads the first person's avatar from the
 * static server with Glide. Otherwise it shows the source text and picks a source icon from a
 * name-to-file map, read from preferences or from a bundled asset. A publish time with no source
 * clears the text and hides the icon.
 */
package com.raltetix.news.yangjiangrb.apputils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.AssertFileController;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class CommSetWidget {
    public static void shezhiSourceOrAuthorOrTime(JSONObject newsDetail, TextView newsSourceView, ImageView imageViews, Context context) {
        // Uses the app's full logo as the fallback image.
        shezhiSourceOrAuthorOrTime(newsDetail, newsSourceView, imageViews, context, R.mipmap.full_logo);
    }
    public static void shezhiSourceOrAuthorOrTime(JSONObject newsDetail, TextView newsSourceView, ImageView imageViews, Context context, int scPic) {
        // Both views are reset to visible and gray first, so a previous call that hid them or
        // changed the color does not carry over.
        imageViews.setVisibility(View.VISIBLE);
        newsSourceView.setVisibility(View.VISIBLE);
        newsSourceView.setTextColor(context.getResources().getColor(R.color.gray1));
        if (newsDetail.getJSONArray("cameramans") != null && newsDetail.getJSONArray("cameramans").size() != 0) {
            Log.d("bug", "cameramans=" + newsDetail.getJSONArray("cameramans"));
            JSONArray cameramans = newsDetail.getJSONArray("cameramans");
            String temp = "";
            // Only the first two names are joined with a space; any further entries are not shown.
            if (cameramans.size() > 1) {
                temp += JSON.parseObject(cameramans.get(0).toString()).getString("name") + " " + JSON.parseObject(cameramans.get(1).toString()).getString("name");
            } else {
                temp += JSON.parseObject(cameramans.get(0).toString()).getString("name");
            }
            newsSourceView.setText(temp);
            // This is 40dp in pixels, e.g. 120 px at density 3.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            // The avatar path is built from the first entry's id. CommentPathUtil maps the id to
            // three numeric folders, then the id itself and a fixed file name follow.
            String userCarIcon = "asset/user/" + CommentPathUtil.getPath(JSON.parseObject(cameramans.get(0).toString()).getString("id")) + "/" + JSON.parseObject(cameramans.get(0).toString()).getString("id") + "/avter.jpg";
            Log.d("bug", "path=" + userCarIcon);
            String staticUrl = UrlUtil.getStaticUrl(context);
            String url;
            if (userCarIcon != null) {
                String checkedIcon = StringUrlUtil.checkSeparator(userCarIcon);
                // Relative paths are prefixed with the static base URL; paths starting with http
                // are used unchanged.
                if (!userCarIcon.startsWith("http")) {
                    url = staticUrl + checkedIcon;
                } else {
                    url = userCarIcon;
                }
                // Avatars skip disk caching and decode as RGB 565 at 40dp square; the placeholder
                // shows while loading and scPic shows on failure.
                GlideApp.with(context).load(url).centerCrop().apply(
                        new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(width, height)).placeholder(R.mipmap.zwh_default).error(scPic).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViews);

            }
        } else {
            String temp = newsDetail.getString("source");

            if (temp != null && !temp.equals("")) {
                newsSourceView.setText(temp);

            } else if (newsDetail.getString("publishTime") != null && !newsDetail.getString("publishTime").equals("")) {
                // Only reached with an empty source. If a publish time exists, the text is
                // cleared, the icon is hidden and the color is lightened, and the method returns
                // before any icon lookup.
                newsSourceView.setText("");
                imageViews.setVisibility(View.GONE);
                newsSourceView.setTextColor(Color.parseColor("#C8C8C8"));
                return;
            } else {
                //关闭source的显示
                newsSourceView.setVisibility(View.GONE);
            }

            // Without a sourceIconConfig key, the bundled sourceIconConfig.json is parsed. With
            // one, its value is used as a preference key whose stored string is parsed, with the
            // asset text as the default.
            JSONObject jsonIcon = JSON.parseObject(newsDetail.getString("sourceIconConfig") == null ? AssertFileController.getAssetsData("sourceIconConfig.json", context) : (String) SPUtils.get(context, newsDetail.getString("sourceIconConfig"), AssertFileController.getAssetsData("sourceIconConfig.json", context)));
            // The map is keyed by source text. A match names a png under the static server's
            // source icon folder; otherwise scPic is shown directly.
            if (jsonIcon.containsKey(temp)) {
                String path2 = "/public_resource/source/icon/" + jsonIcon.getString(temp) + ".png";
                String path = StringUrlUtil.checkSeparatorEnd(UrlUtil.getStaticUrl(context));
                path2 = StringUrlUtil.ResUrl(path, path2);
                Log.d("bug", "urlicon=" + path2);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.zwh_default).error(scPic).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(context).load(path2).apply(options).into(imageViews);
            } else {
                imageViews.setImageDrawable(context.getResources().getDrawable(scPic));
            }
        }
    }

}
