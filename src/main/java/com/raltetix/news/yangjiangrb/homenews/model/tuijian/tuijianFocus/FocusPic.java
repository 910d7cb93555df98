package com.raltetix.news.yangjiangrb.homenews.model.tuijian.tuijianFocus;

import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;

/**
 * A focus (banner) entry of a focus file.
 */
public class FocusPic extends ToutiaoFocusBean {
}
