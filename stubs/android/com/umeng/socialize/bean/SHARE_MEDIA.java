// Stand-in for Umeng U-Share 6.9 com.umeng.socialize.bean.SHARE_MEDIA (the platforms the app shares to and signs in with).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈"), SINA("新浪微博"), QQ("QQ");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String getShowWord() {
        return showWord;
    }
}
