/*
 * Holds an image entry's id, title, url, description, and string width and height.
 */
package com.raltetix.news.yangjiangrb.search;

import com.raltetix.news.entrys.BaseBean;

public class ExListTypeImageBean extends BaseBean
{
    public String id;
    public String title;
    public String url;
    public String width;
    public String height;
    public String description;
}
