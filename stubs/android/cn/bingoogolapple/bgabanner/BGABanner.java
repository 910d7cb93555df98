// Stand-in for BGABanner 2.x (not served): a ViewPager of image views, one per model, filled by the Adapter, turning every 3 s, item clicks to the Delegate, the page's tip below.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {
    private static final int AUTO_PLAY_INTERVAL = 3000;

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager viewPager;
    private final TextView tipView;
    private final List<ImageView> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private List<String> tips;
    private Adapter adapter;
    private Delegate delegate;

    /**
     * Auto play keeps running while the user touches the banner, whereas the library stops it on
     * touch down and restarts it on release.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                // Moves to the next index modulo the page count, so after the last page the pager
                // jumps back to the first; the library's banner loops forward instead.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only the tip text is drawn at the bottom here; the library also shows page indicator
        // points.
        tipView = new TextView(context);
        tipView.setTextColor(0xffffffff);
        tipView.setBackgroundColor(0x66000000);
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        tipView.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tipView, tipParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** One image view per model; tips (may be null) line up with the models. */
    public void setData(List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : models;
        this.tips = tips;
        views.clear();
        for (int i = 0; i < this.models.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(imageView);
        }
        viewPager.setAdapter(new PageAdapter());
        showTip(0);
        removeCallbacks(autoPlay);
        postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
    }

    private void showTip(int position) {
        boolean show = tips != null && position < tips.size() && tips.get(position) != null && !tips.get(position).isEmpty();
        tipView.setText(show ? tips.get(position) : "");
        tipView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoPlay);
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView view = views.get(position);
            if (adapter != null) {
                adapter.fillBannerItem(BGABanner.this, view, models.get(position), position);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onBannerItemClick(BGABanner.this, view, models.get(position), position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
