/*
 * A request to change the bound mobile number, carrying the old and new numbers, the password and
 * a verification code.
 */
package com.raltetix.news.httpModel;

public class ModifyMobileModel extends BaseModel {
    /**
     * token
     */
    public String token;
    public String new_mobile;//新手机号
    public String old_mobile;//旧手机号
    public String old_password;//密码
    public String valification_code;//验证码
}
