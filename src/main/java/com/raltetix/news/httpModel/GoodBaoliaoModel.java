/*
 * A request to like the tip-off named by bl_id, sent with the user token.
 */
package com.raltetix.news.httpModel;

public class GoodBaoliaoModel extends BaseModel {
    public String token;
    public String bl_id;//爆料ID
}
