/*
 * Groups a FocusPic list and a Notice list behind plain accessors; unlike HotListBean it is not
 * Serializable, and both lists stay null until their setters run.
 */
package com.raltetix.news.yangjiangrb.homenews.model.tuijian.tuijianFocus;

import java.util.List;

public class TuiJianFocusBean {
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
