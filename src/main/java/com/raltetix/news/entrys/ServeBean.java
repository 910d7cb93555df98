/*
 * One service item, made of a code, a display name, a link and an icon, all kept as strings.
 */
package com.raltetix.news.entrys;

public class ServeBean extends BaseBean {
    public String code;
    public String name;
    public String link;
    public String icon;
}
