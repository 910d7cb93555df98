/*
 * A request to like the story named by story_id, sent with the user token.
 */
package com.raltetix.news.httpModel;

public class GoodNewsModel extends BaseModel {
    public String token;
    public String story_id;//稿件id
}
