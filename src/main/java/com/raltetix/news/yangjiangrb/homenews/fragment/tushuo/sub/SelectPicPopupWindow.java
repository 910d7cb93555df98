/*
 * Reuses NewsCommentActivity's comment screen, but fills it through a PopupWindowAdapter and shows
 * it as a full-size, undimmed window. onCreate reads an optional "type" extra, sets the layout and
 * runs the parent setup. It then wires the blank area and the close icon, so a tap on either one
 * finishes the activity.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsCommentActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.NewsCommentRecycleAdapter;

public class SelectPicPopupWindow extends NewsCommentActivity implements View.OnClickListener{

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private LinearLayout empty_space;
	private ImageView close;
	private RelativeLayout layout;

	@Override
	public NewsCommentRecycleAdapter initAdapter() {
		// Supplies the adapter the parent asks for, built on the parent's allList and id fields.
		return new PopupWindowAdapter(this, allList, id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_space://处理点击空白部分
			finish();
			break;
		case R.id.close:
			finish();
			break;
		default:
			break;
		}
		// This trailing finish() runs for every click, including clicks on views that match
		// neither case.
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.news_comment_layout1;
	}

	@Override
	public void init() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The inherited type is kept unless the extra is present and non-empty.
		String temp = getIntent().getStringExtra("type");
		if (temp != null && !temp.isEmpty()){
			type = temp;
		}
		// The layout and type are set before super.onCreate, so the parent's setup runs with both
		// already in place.
		setContentView(R.layout.news_comment_layout1);
		super.onCreate(savedInstanceState);
		//设置高和宽
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// A dim amount of zero leaves the content behind this full-screen window at normal
		// brightness.
		getWindow().getAttributes().dimAmount = 0.0f;//设置背后的内容不变暗

		//点击空白的地方退出页面
		empty_space = (LinearLayout) findViewById(R.id.empty_space);
		empty_space.setOnClickListener(this);
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
	}

}
