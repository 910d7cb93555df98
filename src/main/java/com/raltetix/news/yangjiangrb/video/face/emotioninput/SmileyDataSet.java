package com.raltetix.news.yangjiangrb.video.face.emotioninput;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.raltetix.news.yangjiangrb.video.face.utils.MakeVideoFaceDataUtil;

import java.io.File;
import java.util.List;

/**
 * The items of the emoji panel: the downloaded face pack (images; the face's file name is kept
 * under the tag key EmotionGridView reads).
 */
public class SmileyDataSet {

    /** Tag key under which EmotionGridView reads the face's file name. */
    public static final int FACE_NAME_TAG = 2131060326;

    private final List<String> faces;

    public SmileyDataSet(Context context) {
        faces = MakeVideoFaceDataUtil.getFaceData(context);
    }

    public int getCount() {
        return faces.size();
    }

    public View getSmileyItem(Context context, int index, int sizePx) {
        String path = faces.get(index);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        image.setTag(FACE_NAME_TAG, new File(path).getName());
        return image;
    }
}
