package com.raltetix.news.httpModel;

/**
 * Every field is a String, count included, so numbers are sent as text.
 */
public class CollectAppActionModel extends BaseModel{
    public String token;
    public String action;//动作类型
    public String data_id;//关联ID
    public String count;//分享次数
    public String gps;//定位
    public String net_type;//网络类型
    public String device_id;//唯一标识
    public String share_type;//分享类型
    public String user_id;//客户端用户ID
}
