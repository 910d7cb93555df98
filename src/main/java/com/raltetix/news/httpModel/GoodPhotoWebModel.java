/*
 * A request to like the published item named by id, sent with the user token.
 */
package com.raltetix.news.httpModel;

public class GoodPhotoWebModel  extends BaseModel{
    public String token;
    public String id;//发布ID
}
