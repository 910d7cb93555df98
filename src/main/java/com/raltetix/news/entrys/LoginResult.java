/*
 * A login response that pairs the session token with the UserInfo of the user who signed in.
 */
package com.raltetix.news.entrys;

public class LoginResult extends BaseBean {
    public String token;//token
    public UserInfo userinfo;
}
