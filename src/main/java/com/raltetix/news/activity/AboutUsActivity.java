/*
 * Shows the app's "about" screen. It holds justified description text, the installed version name,
 * a link to the user terms and a back button. onCreate sets the status bar style, then sets the
 * layout, then initView and setVersion look up views in that layout. This order matters, because
 * the lookups need the layout in place. Pause and resume are passed on to Umeng MobclickAgent for
 * usage tracking.
 */
package com.raltetix.news.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.textJustify.AlignTextView;

public class AboutUsActivity extends BaseAppActivity {
	private ImageView nav_back;

	private TextView app_version;

	private AlignTextView mCbAlignTv1;
	private AlignTextView mCbAlignTv2;
	private AlignTextView mCbAlignTv3;
	private AlignTextView mCbAlignTv4;

	private TextView user_terms;

	/**
	 * Must run after setContentView. Before that, findViewById returns null and the first
	 * setVisibility call throws.
	 */
	private void initView() {
		mCbAlignTv1 = (AlignTextView) this.findViewById(R.id.app_description1);
		mCbAlignTv2 = (AlignTextView) this.findViewById(R.id.app_description2);
		mCbAlignTv3 = (AlignTextView) this.findViewById(R.id.app_description3);
		mCbAlignTv4 = (AlignTextView) this.findViewById(R.id.app_description4);
		//可以测试显示更多的内容
		mCbAlignTv1.setVisibility(View.VISIBLE);
		// Only the first description is shown. The other three still get their text, so changing a
		// visibility flag is enough to show one.
		mCbAlignTv2.setVisibility(View.GONE);
		mCbAlignTv3.setVisibility(View.GONE);
		mCbAlignTv4.setVisibility(View.GONE);

		mCbAlignTv1.setText(this.getResources().getString(R.string.app_des1));
		mCbAlignTv2.setText(this.getResources().getString(R.string.app_des2));
		mCbAlignTv3.setText(this.getResources().getString(R.string.app_des3));
		mCbAlignTv4.setText(this.getResources().getString(R.string.app_des4));


		nav_back = (ImageView) this.findViewById(R.id.nav_back);
		app_version = (TextView) this.findViewById(R.id.app_version);

		user_terms = (TextView) this.findViewById(R.id.user_terms);
		user_terms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the terms URL by joining the static base URL with the helper path after
				// checkSeparator. It passes the result to UserTermsActivity as the "url" extra.
				String helperUrl = StringUrlUtil.checkSeparator(UrlUtil.getHelperUrl(AboutUsActivity.this));
				String url = UrlUtil.getStaticUrl(AboutUsActivity.this);
				Intent intent = new Intent(AboutUsActivity.this, UserTermsActivity.class);
				intent.putExtra("url", url + helperUrl);
				AboutUsActivity.this.startActivity(intent);
			}
		});


		nav_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AboutUsActivity.this.finish();
			}
		});
	}

	/**
	 * Reads versionName of this app's own package. Any exception goes up to onCreate, which prints
	 * it, and the version label keeps its layout text.
	 */
	private void setVersion() throws Exception {
		String version = "";
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo;
		packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
		version = packInfo.versionName;
		app_version.setText("版本：" + version);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on API 21–22: clears the translucent bars and draws a solid status bar colour.
		if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23 ) {//Android L 以下不兼容
			Window window = getWindow();
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#2a9ef5"));
		}
		// Runs on every version and replaces the visibility flags set above. LIGHT_STATUS_BAR only
		// takes effect from API 23.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		setContentView(R.layout.about_us);
		// Passes the layout's root view, the first child of android.R.id.content, so it must
		// follow setContentView.
		InitSystemBar.initSystemBar(this,((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0));
		initView();
		try {
			setVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume so the tracker can measure time on screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
