package com.raltetix.news.yangjiangrb.homenews.model.tushuo.lunbo;

import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;

/**
 * A focus (banner) entry of the 图说 focus file.
 */
public class FocusPic extends ToutiaoFocusBean {
}
