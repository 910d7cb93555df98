package com.raltetix.news.common.configModle;

import java.io.Serializable;

/** The emoji pack of the config: json is the path of the pack's index on the static host. */
public class FaceBean implements Serializable {
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
