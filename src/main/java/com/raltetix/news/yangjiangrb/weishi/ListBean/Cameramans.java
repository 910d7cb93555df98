package com.raltetix.news.yangjiangrb.weishi.ListBean;

import com.raltetix.news.entrys.BaseBean;

/**
 * A cameraman credited on an article or video: {id, name}.
 */
public class Cameramans extends BaseBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
