/*
 * Holds status and code strings; status arrives as text, not a boolean.
 */
package com.raltetix.news.yangjiangrb.zwh.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * {"status":"false","code":"C00057"}
 */
public class ZWHSubscribeBean extends BaseBean {
    public String status;
    public String code;
}
