package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.yangjiangrb.homenews.model.tuijian.tujianList.VideoList;

/**
 * A video of an article's videoList: the same {url, cover_image} as a list item's video.
 */
public class VideoBean extends VideoList {
}
