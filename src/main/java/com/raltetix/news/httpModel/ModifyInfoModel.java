package com.raltetix.news.httpModel;

/**
 * 用户修改基本信息
 */
public class ModifyInfoModel extends BaseModel {
    /**
     * token
     */
    public String token;
    /**
     * 用户昵称
     */
    public String user_nick;
}
