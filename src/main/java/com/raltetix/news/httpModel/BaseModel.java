/*
 * The base request model, whose full URL is urlPrefix followed by urlEnd.
 */
package com.raltetix.news.httpModel;

public class BaseModel {
    public String urlPrefix;
    public String urlEnd;

    /**
     * Uses plain string concatenation, so a null part appears as the text "null".
     */
    public String toStringAllUrl() {
        return urlPrefix + urlEnd;
    }
}
