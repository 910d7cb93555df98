/*
 * A result wrapper given to ResponseListener, holding a payload string and a timestamp string.
 */
package com.raltetix.news.entrys;

public class BaseJsonBean extends BaseBean {
    public String object;
    public String timestemp;
}
