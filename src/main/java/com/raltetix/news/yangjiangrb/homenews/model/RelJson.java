package com.raltetix.news.yangjiangrb.homenews.model;

/**
 * The comment a comment replies to (its relJson): the same shape as a comment.
 */
public class RelJson extends RecycleCommentNewsBean {
}
