/*
 * Inflates item_recycleview_new_type5 and fills it for one news bean: the short title if present,
 * otherwise the full title, and one wide image. The image view is sized to the screen width minus
 * padding on both sides at a 16:9 ratio. Relative image paths are joined to the resource static
 * URL, and no-picture mode shows the default image instead of loading one.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

import java.util.List;

public class MainNoArticleControlType1 {
	public MainNoArticleControlType1(Context context) {
		this.context = context;
	}

	public TextView news_title;
	public ImageView news_image;
	public TextView news_tv_tag;
	public TextView news_publish_time;
	public TextView news_tag;
	public LinearLayout tags_container;

	private Context context;

	public View setView(TouTiaoListBean bean) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_recycleview_new_type5, null);
		news_title = (TextView) view.findViewById(R.id.news_title);
		news_image = (ImageView) view.findViewById(R.id.news_image);
		news_tv_tag = (TextView) view.findViewById(R.id.news_tv_tag);
		news_publish_time = (TextView) view
				.findViewById(R.id.news_publish_time);
		news_tag = (TextView) view.findViewById(R.id.news_tag);
		tags_container = (LinearLayout) view.findViewById(R.id.tags_container);

		// A null or empty short title falls back to the full title.
		if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
			news_title.setText(bean.getShortTitle());
		} else {
			news_title.setText(bean.getTitle());
		}
		// Both tag labels are always hidden in this layout.
		news_tv_tag.setVisibility(View.GONE);
		news_tag.setVisibility(View.GONE);

		List<String> images = bean.getImages();
		// Without images the image view keeps its layout size and content.
		if (images != null && images.size() > 0) {
			DeviceConfig.reinstallScreenSize(context);
			// Screen width minus two medium paddings; for example, 1080 minus 2 × 32 gives 1016.
			int width = DeviceConfig.getDeviceWidth()
					- (int) context.getResources().getDimension(
							R.dimen.padding_medium) * 2;
			float width_all = context.getResources().getDimension(
					R.dimen.height_all_img);
			ViewGroup.LayoutParams layoutParams = news_image.getLayoutParams();
			// A 16:9 height in integer division; for example, 1016 × 9 / 16 gives 571.
			layoutParams.height = width * 9 / 16;
			layoutParams.width = width;
			news_image.setLayoutParams(layoutParams);

			String url = images.get(0);
			// Only the first image is used, and any path that does not start with "http" is made
			// absolute with the resource static base URL.
			if (!url.startsWith("http")) {
				String checkSeparator = StringUrlUtil.checkSeparator(url);
				url = UrlUtil.getResStaticUrl(context) + checkSeparator;
			}
			// In no-picture mode the URL is built but never loaded.
			if (ReadNoPicMode.isReadNoPicMode(context)) {
				news_image.setImageResource(R.mipmap.default_small_image);
			} else {
				GlideApp.with(context)
						.load(url)
						.placeholder(R.mipmap.default_small_image)
						.error(R.mipmap.default_small_image).centerCrop()
						.dontAnimate().into(news_image);
			}
		}
		return view;
	}
}
