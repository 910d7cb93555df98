/*
 * Wraps a list of TuWenBean items with an sid string and an int total_count that is not tied to
 * the list's size.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import java.io.Serializable;
import java.util.List;

public class TuWenPageBean implements Serializable{
    public String sid;
    public int total_count;
    public List<TuWenBean> page_data;
}
