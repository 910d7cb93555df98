/*
 * Request fields for answering an editor on a tip-off: the tip-off id, the token and the reply
 * text.
 */
package com.raltetix.news.httpModel;

public class AnserToEditorModel extends BaseModel{
    public String bl_id;//爆料ID
    public String token;
    public String content;//内容
}
