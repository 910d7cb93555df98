/*
 * Carries eight int paging counters, each with a getter and a setter that store and return the
 * value as given. Because every field is a primitive int, Java serialization of this Serializable
 * class needs no further types.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import java.io.Serializable;

/**
 * 分页数据
 */
public class PageInfoBean implements Serializable {

    /**
     * Every counter reads 0 until its setter runs, and no setter checks the sign or ties one
     * counter to another, so total_count is not kept equal to any sum of the others.
     */
    private int count_per_page;
    private int fixed_page_count;
    private int last_position;
    private int paged_count;
    private int temp_count;
    private int temp_page_count;
    private int top_count;
    private int total_count;

    public int getCount_per_page() {
        return count_per_page;
    }

    public int getFixed_page_count() {
        return fixed_page_count;
    }

    public int getLast_position() {
        return last_position;
    }

    public int getPaged_count() {
        return paged_count;
    }

    public int getTemp_count() {
        return temp_count;
    }

    public int getTemp_page_count() {
        return temp_page_count;
    }

    public int getTop_count() {
        return top_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    /**
     * A count_per_page of 0 is accepted here, so integer division by it elsewhere would throw
     * ArithmeticException.
     */
    public void setCount_per_page(int count_per_page) {
        this.count_per_page = count_per_page;
    }

    public void setFixed_page_count(int fixed_page_count) {
        this.fixed_page_count = fixed_page_count;
    }

    public void setLast_position(int last_position) {
        this.last_position = last_position;
    }

    public void setPaged_count(int paged_count) {
        this.paged_count = paged_count;
    }

    public void setTemp_count(int temp_count) {
        this.temp_count = temp_count;
    }

    public void setTemp_page_count(int temp_page_count) {
        this.temp_page_count = temp_page_count;
    }

    public void setTop_count(int top_count) {
        this.top_count = top_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
