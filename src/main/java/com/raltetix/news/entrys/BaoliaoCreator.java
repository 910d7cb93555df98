/*
 * Holds the creator of a BaoliaoBean: a numeric id, a name and an image URL.
 */
package com.raltetix.news.entrys;

public class BaoliaoCreator extends BaseBean {
    /**
     * "id": 2355,
     * "imgurl": null
     */
    public long id;
    public String name;
    public String imgUrl;
}
