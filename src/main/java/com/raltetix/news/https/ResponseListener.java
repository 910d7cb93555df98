/*
 * A callback for BaseJsonBean results: onResponse receives the result with a task flag, and
 * onFailure receives it with an info text.
 */
package com.raltetix.news.https;

import com.raltetix.news.entrys.BaseJsonBean;

public interface ResponseListener {
    void onResponse(BaseJsonBean result, int taskFlag);

    void onFailure(BaseJsonBean result, String info);
}
