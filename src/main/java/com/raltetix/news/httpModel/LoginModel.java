/*
 * A login request holding a user code and a password field.
 */
package com.raltetix.news.httpModel;

public class LoginModel extends BaseModel {
    public String code;//用户认证码
    public String password;//验证码
}
