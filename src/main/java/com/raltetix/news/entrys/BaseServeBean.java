/*
 * The base for service entries, keyed by a string; type marks the kind of entry and stays 0 unless
 * a subclass changes it.
 */
package com.raltetix.news.entrys;

public class BaseServeBean extends BaseBean {
    public String key;
    /**
     * 0:表示是大类名称以包含日期,1表示单类
     */
    public int type = 0;

    public BaseServeBean() {

    }

    public BaseServeBean(String key) {
        this.key = key;
    }
}
