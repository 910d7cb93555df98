/*
 * Builds a bottom-anchored, full-width dialog from dialog_flag with three option views and a
 * cancel view. The caller attaches a click listener to each option through selectPic, selectVideo
 * and selectRecordVideo. Only the cancel view dismisses the dialog here, so an option's listener
 * has to call dismiss itself if the sheet should close.
 */
package com.raltetix.news.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.raltetix.news.yangjiangrb.R;

/** Bottom chooser of an upload: pick photos, pick a video, or record one. */
public class FlagDialog extends Dialog {
    private final View selectPic;
    private final View selectVideo;
    private final View recordVideo;

    public FlagDialog(Context context) {
        super(context, R.style.DialogWithDim);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_flag, null);
        selectPic = view.findViewById(R.id.flag_select_pic);
        selectVideo = view.findViewById(R.id.flag_select_video);
        recordVideo = view.findViewById(R.id.flag_record_video);
        view.findViewById(R.id.flag_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        super.setContentView(view);
        // The window is changed only after setContentView; the width has to be written back
        // through setAttributes to take effect, and MATCH_PARENT lets the bottom sheet span the
        // screen.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
    }

    public void selectPic(View.OnClickListener listener) {
        selectPic.setOnClickListener(listener);
    }

    public void selectVideo(View.OnClickListener listener) {
        selectVideo.setOnClickListener(listener);
    }

    public void selectRecordVideo(View.OnClickListener listener) {
        recordVideo.setOnClickListener(listener);
    }
}
