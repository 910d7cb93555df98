/*
 * A comment request for the video named by video_id, with a comment id next to the text.
 */
package com.raltetix.news.httpModel;

public class VideoCommentModel extends BaseModel {
    public String token;
    public String video_id;//视频ID
    public String comment_id;//评论ID
    public String content;//内容
}
