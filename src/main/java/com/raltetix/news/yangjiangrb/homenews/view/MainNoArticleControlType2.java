/*
 * Inflates public_list_item2 for one news bean: a title that uses the short title when present, a
 * thumbnail from the first image, and a read-count and share bar from MainNewsReadCountControl
 * placed in the tags container. The tag text is built from the flag string and the time since
 * publishing but then hidden. Relative image paths are joined to the resource static URL, and
 * no-picture mode or a null image list shows the default image.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

import java.util.List;

public class MainNoArticleControlType2 {
	public MainNoArticleControlType2(Context context) {
		this.context = context;
	}

	private Context context;
	private TextView news_title;
	private ImageView news_image;
	private TextView news_publish_time;
	private TextView news_tag;
	private LinearLayout tags_container;
	private TextView bottom_line;

	public View setView(TouTiaoListBean bean) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.public_list_item2, null);
		news_title = (TextView) view.findViewById(R.id.news_title);
		news_image = (ImageView) view.findViewById(R.id.news_image);
		news_tag = (TextView) view.findViewById(R.id.news_tag);
		news_publish_time = (TextView) view
				.findViewById(R.id.news_publish_time);
		 tags_container = (LinearLayout) view.findViewById(R.id.tags_container);
		bottom_line = (TextView) view.findViewById(R.id.bottom_line);

		// The divider is always hidden for this item type.
		bottom_line.setVisibility(View.GONE);

		if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
			news_title.setText(bean.getShortTitle());
		} else {
			news_title.setText(bean.getTitle());
		}

		// With a flag string the text reads flag, two spaces, then the time difference; without
		// one only the time difference is used.
		if (bean.getFlagStr() != null && !bean.getFlagStr().equals("")) {
			SpannableStringBuilder builder = new SpannableStringBuilder(
					bean.getFlagStr()
							+ "  "
							+ TimeUtil.getTimeDifference(bean.getPublishTime()));
			// Only the first character, index 0 to 1, is coloured red; for example, in "Hot  3h"
			// only "H" is red.
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),
					0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			news_tag.setText(builder);
		} else {
			news_tag.setText(TimeUtil.getTimeDifference(bean
					.getPublishTime()));
		}
		//标签设为不显示
		news_tag.setVisibility(View.GONE);
		// Cleared before adding, so the container holds only the read-count bar.
		tags_container.removeAllViews();
        MainNewsReadCountControl control_read = new MainNewsReadCountControl(context);
        // An empty colour string keeps the bar's default text colour.
        tags_container.addView(control_read.setView(bean,""));

		List<String> images = bean.getImages();
		// A null list shows the default image, while an empty list leaves the image view as
		// inflated.
		if (images != null) {
			if (images.size() > 0) {
				String url = images.get(0);
				if (!url.startsWith("http")) {
					String checkSeparator = StringUrlUtil.checkSeparator(url);
					url = UrlUtil.getResStaticUrl(context) + checkSeparator;
				}
				// In no-picture mode the default image is shown and the URL is not loaded.
				if (ReadNoPicMode.isReadNoPicMode(context)) {
					news_image.setImageResource(R.mipmap.default_small_image);
				}else{
					GlideApp.with(context)
					.load(url)
					.placeholder(R.mipmap.default_small_image)
					.error(R.mipmap.default_small_image)
					.centerCrop()
					.dontAnimate()
					.into(news_image);
				}
			}
		}else{
			news_image.setImageResource(R.mipmap.default_small_image);
		}

		return view;
	}

}
