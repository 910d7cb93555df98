/*
 * A request to like the comment named by comment_id, sent with the user token.
 */
package com.raltetix.news.httpModel;

public class GoodCommentModel extends BaseModel {
    public String token;
    public String comment_id;//评论id
}
