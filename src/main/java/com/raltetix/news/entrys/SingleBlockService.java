/*
 * A single-category service block holding a list of ServeBean items; its constructor sets the
 * inherited type to 1.
 */
package com.raltetix.news.entrys;

import java.util.List;

public class SingleBlockService extends BaseServeBean {
    public String key;
    public List<ServeBean> list;

    public SingleBlockService() {
        this.type = 1;
    }

}
