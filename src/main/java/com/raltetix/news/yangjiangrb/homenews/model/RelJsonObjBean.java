package com.raltetix.news.yangjiangrb.homenews.model;

/**
 * The replied-to comment object of a comment.
 */
public class RelJsonObjBean extends RelJson {
}
