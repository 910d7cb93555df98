/*
 * Holds two lists, focusPic of FocusPic entries and notice of Notice entries, each read and
 * replaced whole through its own getter and setter.
 */
package com.raltetix.news.yangjiangrb.weishi.model;

import java.util.List;

public class WeiShiBean {
    private List<FocusPic> focusPic;
    private List<Notice> notice;

    public List<FocusPic> getFocusPic() {
        return focusPic;
    }

    public List<Notice> getNotice() {
        return notice;
    }

    public void setFocusPic(List<FocusPic> focusPic) {
        this.focusPic = focusPic;
    }

    public void setNotice(List<Notice> notice) {
        this.notice = notice;
    }
}
