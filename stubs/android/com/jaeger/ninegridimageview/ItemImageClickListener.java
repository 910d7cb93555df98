// Stand-in for NineGridImageView 1.1 (not served): told which image of a NineGridImageView was clicked.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface ItemImageClickListener<T> {
    void onItemImageClick(Context context, ImageView imageView, int index, List<T> list);
}
