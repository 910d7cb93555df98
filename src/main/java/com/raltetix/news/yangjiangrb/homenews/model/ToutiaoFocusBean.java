package com.raltetix.news.yangjiangrb.homenews.model;

/**
 * A focus (banner) entry of a focus file: an item of the same shape as the list items.
 */
public class ToutiaoFocusBean extends TouTiaoListBean {
}
