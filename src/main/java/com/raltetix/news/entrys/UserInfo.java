package com.raltetix.news.entrys;

public class UserInfo extends BaseBean {
    /**
     * {
     * "code":"",//认证码，这个还是不传给客户端吧
     * "status":"",//状态：1正常，0停用
     * "id":"",
     * "type":"",//用户身份：0普通用户，1编辑，2管理员
     * "typeDesc":"",
     * "userId":"",
     * "shStatus":"",//用户审核状态：0审核中，1审核失败，2审核成功
     * "shStatusDesc":"",
     * "createTime":"",
     * "name":"",
     * "phone":"",//手机号
     * "qq":"",
     * "weixin":"",
     * "weibo":"",
     * "email":"",
     * "gender":"",//性别：0未填写，1男，2女
     * "genderDesc":"",
     * "imgUrl":"",
     * "lastLoginTime":"",
     * "settingsObj":{
     * "lastLoginDate":"",
     * "lastLoginDateFormat":"",
     * "lastLoginTime":"",
     *                    "lastCommentTime":"",
     * "appVersionBatUpdate":[]
     * },
     *                  "auditorId":"",//审核人
     * "auditTime":"",//审核时间
     * "mobile":""
     * }
     */
    public long id;
    public String code;
    /**
     * status, type and shStatus are ints, although the sample shows them as strings.
     */
    public int status;
    public int type;
    public String typeDesc;
    /**
     * userId is a separate field from id; both are longs.
     */
    public long userId;
    public int shStatus;
    public String shStatusDesc;
    public String createTime;
    public String name;
    public String phone;
    public String qq;
    public String weixin;
    public String weibo;
    public String email;
    public long gender;
    public String genderDesc;
    public String imgUrl;
    public String lastLoginTime;
    public String settings;
    /**
     * settingsObj is an object in the sample JSON, but it is held here as a String.
     */
    public String settingsObj;
    public long auditorId;
    public String auditTime;
    public String mobile;
}
