// Stand-in for PhotoPicker 0.9 (donglua, not served): builder whose start() opens PhotoPagerActivity on the given photos; it returns the photos left under KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Puts the photo paths and the starting index as extras on one Intent. It then opens
 * PhotoPagerActivity for a result under REQUEST_CODE, from either an activity or a fragment.
 */
public class PhotoPreview {
    public static final int REQUEST_CODE = 666;
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_PHOTOS = "photos";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Intent intent = new Intent();

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            intent.putStringArrayListExtra(EXTRA_PHOTOS, photoPaths);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        public Intent getIntent(Context context) {
            intent.setClass(context, PhotoPagerActivity.class);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), REQUEST_CODE);
        }
    }
}
