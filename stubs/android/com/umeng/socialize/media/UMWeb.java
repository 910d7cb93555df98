// Stand-in for Umeng U-Share 6.9 com.umeng.socialize.media.UMWeb (a web link to share).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
