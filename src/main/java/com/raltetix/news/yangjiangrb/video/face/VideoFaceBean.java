/*
 * Holds one face entry as three string properties (name, key and local path) with plain getters
 * and setters, and implements Serializable so instances can go through Java serialization.
 */
package com.raltetix.news.yangjiangrb.video.face;

import java.io.Serializable;

public class VideoFaceBean implements Serializable {
    private String faceName;
    private String key;
    private String localPath;

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
