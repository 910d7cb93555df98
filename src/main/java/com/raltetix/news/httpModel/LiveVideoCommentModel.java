/*
 * A comment request for a video inside a live broadcast, carrying a comment id and a media file id
 * next to the text.
 */
package com.raltetix.news.httpModel;

public class LiveVideoCommentModel extends BaseModel {
    public String token;
    public String zhibo_id;//直播ID
    public String video_id;//视频ID

    public String comment_id;//评论ID
    public String content;//内容
    public String file;//多媒体ID
}
