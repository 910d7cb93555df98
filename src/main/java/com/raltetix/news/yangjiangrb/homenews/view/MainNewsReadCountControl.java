/*
 * Inflates the small bar that sits under a news item, with a read-count label and a share icon.
 * The share icon broadcasts a "com.yj.share.show" intent carrying the news bean, so whichever
 * receiver handles it shows the share UI for that item. The read-count label may be recoloured but
 * is hidden before the view is returned. A new view is inflated on every call, and the fields keep
 * the views from the latest call.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MainNewsReadCountControl {
	private TextView read_count;

	private ImageView more_share;

	private Context context;

	public MainNewsReadCountControl(Context context) {
		this.context = context;
	}

	/**
	 * 获取阅读数
	 * 
	 * @param id
	 */
	private void getGoodComment(String articleUrl, final String id,
			final TextView lv_like) {
		if (articleUrl != null && !articleUrl.equals("")) {
			if (!NetWorkUtil.isNetworkAvailable(context)) {
				String json = (String) SPUtils.get(context, id, "");
				if (json != null && !json.equals("")) {
					BaseJsonBean bsb = JSON.parseObject(json,
							BaseJsonBean.class);
					JSONObject job = JSON.parseObject(bsb.object);
					if (job.getString("readCount").equals("0")) {
						lv_like.setText("0阅读");
					} else {
						lv_like.setText(job.getString("readCount") + "阅读");
					}
				} else {
					Commrequest.getGOOdCommentCount(context, articleUrl, id,
							new ResponseListener() {
								@Override
								public void onResponse(BaseJsonBean data,
										int taskId) {
									System.out.println(data.object);
									String result = data.object;
									if (result != null && !result.equals("")) {
										JSONObject job = JSON
												.parseObject(data.object);
										if (job.getString("readCount").equals(
												"0")) {
											lv_like.setText("0阅读");
										} else {
											lv_like.setText(job
													.getString("readCount")
													+ "阅读");
										}
									}
								}

								@Override
								public void onFailure(BaseJsonBean data,
										String message) {

								}
							});
				}
			} else {
				Commrequest.getGOOdCommentCount(context, articleUrl, id,
						new ResponseListener() {
							@Override
							public void onResponse(BaseJsonBean data, int taskId) {
								System.out.println(data.object);
								String result = data.object;
								if (result != null && !result.equals("")) {
									JSONObject job = JSON
											.parseObject(data.object);
									if (job.getString("readCount").equals("0")) {
										lv_like.setText("0阅读");
									} else {
										lv_like.setText(job
												.getString("readCount")
												+ "阅读");
									}
								}
							}

							@Override
							public void onFailure(BaseJsonBean data,
									String message) {

							}
						});
			}
		}
	}

	/**
	 * 设置展示阅读数
	 * @param bean
	 *            新闻数据
	 * @param color
	 *            阅读数文字颜色，空则不设置
	 */
	public View setView(final TouTiaoListBean bean, final String color) {

		final View view = LayoutInflater.from(context).inflate(
				R.layout.main_news_readcount_layout, null);

		read_count = (TextView) view.findViewById(R.id.read_count);

		// color must not be null; an empty string keeps the layout's text colour.
		if (!color.equals("")) {
			// Color.parseColor accepts forms such as "#cd020a" and throws IllegalArgumentException
			// for text it cannot parse.
			read_count.setTextColor(Color.parseColor(color));
		}
		more_share = (ImageView) view.findViewById(R.id.more_share);
		more_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The bean is put into the intent as an extra, so it has to be a type that
				// Intent.putExtra accepts, such as Serializable or Parcelable.
				Intent intent = new Intent("com.yj.share.show");
				intent.putExtra("bean", bean);
				context.sendBroadcast(intent);

			}
		});
		// The label is hidden in every case, so any colour set above only matters if it is later
		// made visible.
		read_count.setVisibility(View.GONE);
		return view;
	}
}
