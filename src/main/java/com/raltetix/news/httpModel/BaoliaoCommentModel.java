/*
 * Request fields for commenting on a tip-off by bl_id, with a comment id next to the text.
 */
package com.raltetix.news.httpModel;

public class BaoliaoCommentModel extends BaseModel {
    public String token;
    public String bl_id;//爆料ID

    public String comment_id;//评论ID
    public String content;//内容
}
