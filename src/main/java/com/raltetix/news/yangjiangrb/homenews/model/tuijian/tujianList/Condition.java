/*
 * Mutable query holder that keeps a size, a list of this package's Sort entries and a list of
 * subject code strings, each stored and returned unchanged.
 */
package com.raltetix.news.yangjiangrb.homenews.model.tuijian.tujianList;

import java.util.List;

public class Condition {


    /**
     * size is a String, not an int, so it reads null until set and any numeric use must parse it
     * first.
     */
    private String size;

    private List<Sort> sort;

    private List<String> subjectCode;

    public void setSize(String size) {
        this.size = size;
    }


    public void setSort(List<Sort> sort) {
        this.sort = sort;
    }


    public void setSubjectCode(List<String> subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSize() {
        return this.size;
    }

    public List<Sort> getSort() {
        return this.sort;
    }

    public List<String> getSubjectCode() {
        return this.subjectCode;
    }
}
