/*
 * Holds banner data as five separate string lists, one per field.
 */
package com.raltetix.news.xutilsmodel;

import java.util.List;

public class BannerModel {
    public List<String> ids;
    public List<String> types;
    public List<String> urls;
    public List<String> imgs;
    public List<String> tips;
}
