/*
 * A result holder with a code, a message and data, all kept as strings.
 */
package com.raltetix.news.entrys;

public class BaseResultBean extends BaseBean {
    public String code;
    public String msg;
    public String data;
}
