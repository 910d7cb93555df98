/*
 * Full-screen pager over the image URLs passed in the "imageList" extra, opening at the "index"
 * extra. Each page is an ImageView filled by Glide, showing a loading or failure image as needed.
 * Tapping an image finishes the activity. A "3/5"-style label follows the selected page through a
 * page-change listener.
 */
package com.raltetix.news.yangjiangrb.baoliao.imageBrowser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.yangjiangrb.R;

import java.util.ArrayList;

/**
 * Full-screen image browser: pages through the given image URLs, starting at index; a tap closes it.
 */
public class ImageBrowseActivity extends BaseAppActivity {

    private ArrayList<String> imageList;
    private TextView indexText;

    /**
     * index is 0-based and should lie inside imageList.
     */
    public static void startActivity(Context context, ArrayList<String> imageList, int index) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putStringArrayListExtra("imageList", imageList);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        imageList = getIntent().getStringArrayListExtra("imageList");
        // A missing "index" extra opens the first image.
        int index = getIntent().getIntExtra("index", 0);
        indexText = (TextView) findViewById(R.id.image_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, so a view matches only itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh ImageView is built for each page the pager asks for; Glide loads the URL
                // at that position into it.
                ImageView imageView = new ImageView(ImageBrowseActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideApp.with(ImageBrowseActivity.this).load(imageList.get(position))
                        .placeholder(R.mipmap.ic_loading).error(R.mipmap.ic_load_fail).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The page must be added to the container here, and removed again in destroyItem,
                // for ViewPager to display and recycle it.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // setCurrentItem reports no page change when index is 0, so the explicit showIndex call
        // sets the label in every case.
        viewPager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Turns the 0-based position into a 1-based counter: position 2 of 5 images shows "3/5".
        indexText.setText((position + 1) + "/" + imageList.size());
    }
}
