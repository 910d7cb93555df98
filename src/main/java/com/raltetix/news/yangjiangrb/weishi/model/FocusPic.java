package com.raltetix.news.yangjiangrb.weishi.model;

/**
 * A focus (banner) entry of the 微视 focus file.
 */
public class FocusPic extends com.raltetix.news.yangjiangrb.homenews.model.tuijian.tuijianFocus.FocusPic {
}
