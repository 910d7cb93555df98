/*
 * A comment request for the story named by story_id, with a comment id next to the text.
 */
package com.raltetix.news.httpModel;

public class StoryCommentModel extends BaseModel {
    public String token;
    public String story_id;//文章ID

    public String comment_id;//评论ID
    public String content;//内容
}
