/*
 * A comment request for the published item named by id; file lists media ids joined with commas,
 * and face_value is sent next to the text.
 */
package com.raltetix.news.httpModel;

public class PWebCommentModel extends BaseModel {
    public String token;
    /**
     * id : 99
     * comment_id : 96
     * content : 测试发布评论
     */

    public String id;
    public String comment_id;
    public String content;
    /**
     * 评论多媒体ID,多个用英文,隔开
     */
    public String file;
    public String face_value;
}
