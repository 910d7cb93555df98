package com.raltetix.news.yangjiangrb.weishi.model;

/**
 * A notice entry of the 微视 focus file.
 */
public class Notice extends com.raltetix.news.yangjiangrb.homenews.model.tuijian.tuijianFocus.Notice {
}
