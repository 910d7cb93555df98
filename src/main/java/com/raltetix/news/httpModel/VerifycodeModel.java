/*
 * A request that carries only a mobile number.
 */
package com.raltetix.news.httpModel;

public class VerifycodeModel extends BaseModel {
    public String mobile;//手机号
}
