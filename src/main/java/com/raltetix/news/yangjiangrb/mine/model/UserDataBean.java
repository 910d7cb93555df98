/*
 * Holds a user's UserInfo and a token string as public fields.
 */
package com.raltetix.news.yangjiangrb.mine.model;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.entrys.UserInfo;

public class UserDataBean extends BaseBean
{
    public UserInfo userinfo;
    public String token;
}
