/*
 * Mutable query holder that keeps a start offset, a list of subject type strings and a list of
 * Sort entries, each stored and returned unchanged by plain accessors.
 */
package com.raltetix.news.yangjiangrb.homenews.model.JinZhuHao;

import java.util.List;

public class Condition {
    /**
     * 查询条件
     */

    private int from;

    private List<String> subjectType;

    private List<Sort> sort;

    public void setFrom(int from) {
        this.from = from;
    }


    public void setSubjectType(List<String> subjectType) {
        this.subjectType = subjectType;
    }


    public void setSort(List<Sort> sort) {
        this.sort = sort;
    }

    public int getFrom() {
        return this.from;
    }

    public List<Sort> getSort() {
        return this.sort;
    }

    public List<String> getSubjectType() {
        return this.subjectType;
    }
}
