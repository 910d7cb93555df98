/*
 * Carries a child entry's name, code and jsonUrl as public strings.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;

public class ZTChildListBean extends BaseBean {
    public String name;
    public String code;
    public String jsonUrl;
}
