package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.httpModel.BaseModel;

public class ZhiboContentBean extends BaseModel {
    public String viewType;//显示类型：IMAGE: 图片类型；DIVIDER: 分隔线；TEXT: 文本；VIDEO: 视频；AUDIO: 音频；VOTE: 投票；
    /**
     * Nothing ties textContent or imageUrl to viewType; read viewType before choosing a field.
     */
    public String textContent;	//文字内容
    public String imageUrl;//	图片url地址


}
