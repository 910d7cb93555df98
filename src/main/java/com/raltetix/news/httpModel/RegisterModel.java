/*
 * A registration request with a user code, an avatar URL, a nickname and the value returned by a
 * third-party login.
 */
package com.raltetix.news.httpModel;

public class RegisterModel extends BaseModel {
    public String code;//用户认证码
    public String img;//头像URL
    public String nick;//用户昵称
    public String bindValue;//QQ登录、微信登录，返回值，全部放进来
}
