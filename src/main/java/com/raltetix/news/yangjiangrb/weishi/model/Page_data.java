package com.raltetix.news.yangjiangrb.weishi.model;

import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

/**
 * An item of a 微视 list page.
 */
public class Page_data extends TouTiaoListBean {
}
