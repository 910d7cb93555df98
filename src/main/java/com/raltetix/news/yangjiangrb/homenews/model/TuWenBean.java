/*
 * Flat Serializable record of one item's public String fields. Values that look numeric, such as
 * size, width, height and price, are kept as text and must be parsed before any arithmetic.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import java.io.Serializable;

public class TuWenBean implements Serializable {
    public String id;
    public String subjectId;
    public String subjectName;
    public String subjectCode;
    public String sourceId;
    public String title;
    public String description;
    public String titleImage;
    public String colorSp;
    public String bigTitleImage;
    public String fullPublishTime;
    public String fileExt;
    public String size;
    public String width;
    public String height;
    public String publishStatus;
    public String price;
    public String author;
    public String htmlUrl;
}
