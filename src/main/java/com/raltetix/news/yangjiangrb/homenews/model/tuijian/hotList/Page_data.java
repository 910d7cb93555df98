package com.raltetix.news.yangjiangrb.homenews.model.tuijian.hotList;

import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

/**
 * An item of the hot list.
 */
public class Page_data extends TouTiaoListBean {
}
