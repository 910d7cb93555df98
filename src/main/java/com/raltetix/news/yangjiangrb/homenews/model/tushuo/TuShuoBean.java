package com.raltetix.news.yangjiangrb.homenews.model.tushuo;

import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.bean.SheyingshiDetailsBean;

/**
 * Answer of the photoweb image search for the 图说 list: the same envelope as a photographer's
 * image search.
 */
public class TuShuoBean extends SheyingshiDetailsBean {
}
