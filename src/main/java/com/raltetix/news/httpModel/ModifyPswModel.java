/*
 * A password change request with the token and the old and new passwords.
 */
package com.raltetix.news.httpModel;

public class ModifyPswModel extends BaseModel {
    public String token;
    public String old_password;//旧密码
    public String new_password;//新密码
}
