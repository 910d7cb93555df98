package com.raltetix.news.entrys;

public class BaoliaoAttachBean extends BaseBean {
    /**
     * "oriName": "23455.jpg",
     * "fileSize": 75345,
     * "height": 270,
     * "width": 270,
     * "convertFlag": "N",
     * "previewUrl": "...",
     * "thumbnailUrl": "..."
     */
    public String oriName;
    public long fileSize;
    /**
     * height and width are Strings here, although the sample payload sends them as numbers.
     */
    public String height;
    public String width;
    public String convertFlag;
    public String previewUrl;
    public String thumbnailUrl;
}
