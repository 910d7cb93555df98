package com.raltetix.news.widget.photoview;

import com.raltetix.news.entrys.BaseBean;

/**
 * A photo set passed to NewsPhotoDetailActivity.
 */
public class NewsPhotoDetail extends BaseBean {
}
