/*
 * Holds a third-party login result: avatar, nickname and binding type/value.
 */
package com.raltetix.news.user;

import com.raltetix.news.entrys.BaseBean;

public class ThirdLoginBean extends BaseBean {
        public String img;
        public String nick;
        public String bindType;
        public String bindValue;

}
