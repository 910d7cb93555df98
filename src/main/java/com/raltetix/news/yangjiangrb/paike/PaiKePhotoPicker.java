package com.raltetix.news.yangjiangrb.paike;

import me.iwf.photopicker.PhotoPicker;

/**
 * 拍客 photo picker: the library's PhotoPicker (builder(), setPhotoCount, setShowCamera,
 * setPreviewEnabled, setSelected, start) with nothing changed.
 */
public class PaiKePhotoPicker extends PhotoPicker {
}
