package com.raltetix.news.httpModel;

/**
 * Submits one vote_id; the chosen options travel as text in item_id_str.
 */
public class SubmitVoteModel extends BaseModel {
    public String token;
    public String vote_id;//投票ID
    /**
     * key参考投票的option内 此字段为:A、B 多选 A,B。
     */
    public String item_id_str;
}
