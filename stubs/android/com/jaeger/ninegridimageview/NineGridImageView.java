// Stand-in for NineGridImageView 1.1 (not served): a ViewGroup laying out up to 9 images from its adapter in a grid (3 columns, 2 for four images).
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {
    private static final int MAX_SIZE = 9;

    private final int gap;
    private NineGridImageViewAdapter<T> adapter;
    private ItemImageClickListener<T> itemImageClickListener;
    private List<T> imgDataList = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private int columnCount;
    private int rowCount;
    private int gridSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the superclass sees attrs: the library's own XML attributes (imgGap, maxSize,
     * showStyle, singleImgSize) are not read here, so the gap is always 4dp and the limit is
     * always nine.
     */
    public NineGridImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setItemImageClickListener(ItemImageClickListener<T> listener) {
        itemImageClickListener = listener;
    }

    public void setImagesData(List<T> list) {
        removeAllViews();
        if (list == null || list.isEmpty()) {
            imgDataList = new ArrayList<>();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        imgDataList = list.size() > MAX_SIZE ? list.subList(0, MAX_SIZE) : list;
        columnCount = imgDataList.size() == 4 ? 2 : Math.min(imgDataList.size(), 3);
        rowCount = (imgDataList.size() + columnCount - 1) / columnCount;
        for (int i = 0; i < imgDataList.size(); i++) {
            ImageView imageView = getImageView(i);
            addView(imageView);
            adapter.onDisplayImage(getContext(), imageView, imgDataList.get(i));
        }
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        if (position < imageViews.size()) {
            return imageViews.get(position);
        }
        final ImageView imageView = adapter.generateImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onItemImageClick(getContext(), imageView, position, imgDataList);
                if (itemImageClickListener != null) {
                    itemImageClickListener.onItemImageClick(getContext(), imageView, position, imgDataList);
                }
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (!imgDataList.isEmpty()) {
            gridSize = (width - gap * 2) / 3;
            height = gridSize * rowCount + gap * (rowCount - 1);
            int spec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (gridSize + gap) * (i % columnCount);
            int top = getPaddingTop() + (gridSize + gap) * (i / columnCount);
            getChildAt(i).layout(left, top, left + gridSize, top + gridSize);
        }
    }
}
