/*
 * Puts every subclass layout inside a shared title-bar layout. setContentView(int) inflates the
 * layout and hands it to setContentView(View). That method wraps the view in activity_base_titile,
 * installs the wrapper, finds the title widgets and wires the buttons. The title widgets stay null
 * until setContentView runs. setTitle, setLeftDrawable and setRightDrawable need it to have run
 * first. A tap on the left button finishes the activity unless onLeftClick returns false, and a
 * tap on the right button calls onRightClick.
 */
package com.raltetix.news.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.yangjiangrb.R;

public class BaseTitleActivity extends BaseAppActivity {
    protected View contentView;
    protected FrameLayout title_layout;
    protected ImageView title_left_btn;
    protected ImageButton title_right_btn;
    protected TextView title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout's own root size params are dropped.
        // setContentView(View) gives it MATCH_PARENT in both directions instead.
        setContentView(this.getLayoutInflater().inflate(layoutResID, null));
    }

    public void setLeftDrawable(int resId) {
        title_left_btn.setImageResource(resId);
    }

    public void setRightDrawable(int resId) {
        setRightDrawable(this.getResources().getDrawable(resId));
    }

    @Override
    public void setTitle(int titleId) {
        this.setTitle(this.getString(titleId));
    }

    @Override
    public void setContentView(View view) {
        contentView = this.getLayoutInflater().inflate(R.layout.activity_base_titile, null);
        // The wrapper layout must contain a LinearLayout with id content_layout, or the cast or
        // addView fails.
        ViewGroup content_layout = (LinearLayout) contentView.findViewById(R.id.content_layout);
        content_layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        super.setContentView(contentView);
        title_layout = (FrameLayout) this.findViewById(R.id.title_layout);
        title_left_btn = (ImageView) this.findViewById(R.id.title_left_btn);
        // The buttons are optional in the wrapper layout, so listeners are set only when they
        // exist.
        if (title_left_btn != null)
            title_left_btn.setOnClickListener(new OnLeftClickListener());
        title_right_btn = (ImageButton) this.findViewById(R.id.title_right_btn);
        if (title_right_btn != null)
            title_right_btn.setOnClickListener(new OnRightClickListener());
        title_tv = (TextView) this.findViewById(R.id.title_tv);
        // Copies the activity's current title, such as the manifest label, into the new title_tv.
        setTitle(this.getTitle());
    }

    /**
     * A null drawable hides the right button. This needs title_right_btn to exist, though
     * setContentView allows it to be missing.
     */
    public void setRightDrawable(Drawable drawable) {
        if (drawable != null) {
            title_right_btn.setImageDrawable(drawable);
            title_right_btn.setVisibility(View.VISIBLE);
        } else {
            title_right_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (StringUtils.isEmpty(String.valueOf(title))) {
            title_tv.setText("");
        } else {
            title_tv.setText(title);
        }

    }

    /**
     * Subclasses override this. Returning false keeps the activity open after a tap on the left
     * button.
     */
    protected boolean onLeftClick() {
        return true;
    }

    protected void onRightClick() {

    }

    private class OnRightClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onRightClick();
        }
    }

    private class OnLeftClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (onLeftClick()){
                finish();
            }
        }
    }

}
