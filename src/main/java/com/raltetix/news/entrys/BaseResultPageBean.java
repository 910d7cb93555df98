/*
 * Has the same three string fields as BaseResultBean (code, msg and data), declared as a separate
 * type.
 */
package com.raltetix.news.entrys;

public class BaseResultPageBean extends BaseBean {
    public String code;
    public String msg;
    public String data;
}
