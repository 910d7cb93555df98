/*
 * A request that carries only the user token.
 */
package com.raltetix.news.httpModel;

public class DestroyModel extends BaseModel {
    public String token;
}
