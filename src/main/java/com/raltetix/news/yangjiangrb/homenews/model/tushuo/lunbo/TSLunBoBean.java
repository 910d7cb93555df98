/*
 * Wraps the one focusPic list of the 图说 focus file.
 */
package com.raltetix.news.yangjiangrb.homenews.model.tushuo.lunbo;

import java.util.List;

/**
 * The 图说 focus file {focusPic}.
 */
public class TSLunBoBean {
    /**
     * Stays null until it is set.
     */
    private List<FocusPic> focusPic;

    public List<FocusPic> getFocusPic() {
        return focusPic;
    }

    public void setFocusPic(List<FocusPic> focusPic) {
        this.focusPic = focusPic;
    }

}
