/*
 * A request for a verification code that carries only the phone number.
 */
package com.raltetix.news.httpModel;

public class GetVerifycodeModel extends BaseModel {
    public String phone;//手机号
}
