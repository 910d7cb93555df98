package com.raltetix.news.yangjiangrb.homenews.model.tuijian.tuijianFocus;

import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

/**
 * A notice entry of a focus file: an item of the list shape.
 */
public class Notice extends TouTiaoListBean {
}
