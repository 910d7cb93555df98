// Stand-in for PhotoPicker 0.9 (donglua, not served): builder whose start() opens PhotoPickerActivity, which returns the chosen image paths under KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent intent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            intent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> imagesUri) {
            intent.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, imagesUri);
            return this;
        }

        public Intent getIntent(Context context) {
            intent.setClass(context, PhotoPickerActivity.class);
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
