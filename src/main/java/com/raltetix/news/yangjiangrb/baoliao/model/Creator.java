package com.raltetix.news.yangjiangrb.baoliao.model;

/**
 * Author of a 爆料 post: the same {id, name, imgUrl} as a comment's author.
 */
public class Creator extends com.raltetix.news.yangjiangrb.homenews.model.Creator {
}
