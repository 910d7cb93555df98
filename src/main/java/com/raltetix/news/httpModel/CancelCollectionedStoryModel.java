/*
 * A request to remove one saved story, named by story_id, for the user of the token.
 */
package com.raltetix.news.httpModel;

public class CancelCollectionedStoryModel extends BaseModel {
    public String token;
    public String story_id;//文章ID
}
