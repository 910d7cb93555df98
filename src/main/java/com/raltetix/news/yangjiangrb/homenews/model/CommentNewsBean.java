package com.raltetix.news.yangjiangrb.homenews.model;

/**
 * One comment of a comment page (new or hot list).
 */
public class CommentNewsBean extends RecycleCommentNewsBean {
}
