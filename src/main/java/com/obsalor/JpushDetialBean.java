/*
 * Plain data holder with four public string fields, no own behavior.
 */
package com.obsalor;

import com.raltetix.news.entrys.BaseBean;

public class JpushDetialBean extends BaseBean {
    public String _type;
    public String _videoType;
    public String _url;
    public String _id;

}
