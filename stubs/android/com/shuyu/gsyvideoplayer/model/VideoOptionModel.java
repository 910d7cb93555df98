// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.model.VideoOptionModel (an ijk player option).
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    public final int category;
    public final String name;
    public final long value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }
}
