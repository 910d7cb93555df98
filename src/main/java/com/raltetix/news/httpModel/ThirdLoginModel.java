/*
 * A third-party login request holding the bind type, the returned bind value, a nickname and an
 * avatar URL.
 */
package com.raltetix.news.httpModel;

public class ThirdLoginModel extends BaseModel {
    public String bindType;//绑定类型
    public String bindValue;//QQ登录、微信登录，返回值，全部放进来
    public String nick;//用户昵称
    public String img;//头像URL
}
