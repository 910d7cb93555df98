package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * An entry of an article's resources list.
 */
public class Resource extends BaseBean {
}
