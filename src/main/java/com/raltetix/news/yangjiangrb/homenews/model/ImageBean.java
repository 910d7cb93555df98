package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.widget.photoview.PhotoImageBean;

/**
 * An image of an article's imageList: the same {url, title, description} as a photo-set image.
 */
public class ImageBean extends PhotoImageBean {
}
