/*
 * Has the same callback shape as ResponseListener, but for BasePageJsonBean page results.
 */
package com.raltetix.news.https;

import com.raltetix.news.entrys.BasePageJsonBean;

public interface ResponsePageListener {
    void onResponse(BasePageJsonBean result, int taskFlag);

    void onFailure(BasePageJsonBean result, String info);
}
