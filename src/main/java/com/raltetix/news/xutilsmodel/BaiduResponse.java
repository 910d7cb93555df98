package com.raltetix.news.xutilsmodel;

import org.xutils.http.annotation.HttpResponse;

/** A response body as text, made by JsonResponseParser for xUtils callbacks. */
@HttpResponse(parser = JsonResponseParser.class)
public class BaiduResponse {
    private String test;

    public BaiduResponse() {
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    @Override
    public String toString() {
        return test;
    }
}
