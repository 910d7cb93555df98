/*
 * Holds one hot search word: its name, an isNew string, and font, border and background color
 * strings.
 */
package com.raltetix.news.yangjiangrb.search;

import com.raltetix.news.entrys.BaseBean;

/**
 * 搜索热词
 */
public class HotWordBean extends BaseBean
{
    public String isNew;
    public String name;
    public String background_color;
    public String border_color;
    public String font_color;
}
