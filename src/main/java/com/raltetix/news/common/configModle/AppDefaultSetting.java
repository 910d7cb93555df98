/*
 * Serializable holder for default settings from the config: push on or off, a display mode,
 * whether a destroy button shows, and a text font size.
 */
package com.raltetix.news.common.configModle;

import java.io.Serializable;

public class AppDefaultSetting implements Serializable {

    private boolean pushMessage;
    /**
     * showMode and textFontSize are plain ints with no range check. Left unset they stay 0, and
     * the booleans stay false.
     */
    private int showMode;
    private boolean showDestroyButton;
    private int textFontSize;

    public int getShowMode() {
        return showMode;
    }

    public int getTextFontSize() {
        return textFontSize;
    }

    public boolean isPushMessage() {
        return pushMessage;
    }

    public boolean isShowDestroyButton() {
        return showDestroyButton;
    }

    public void setPushMessage(boolean pushMessage) {
        this.pushMessage = pushMessage;
    }

    public void setShowDestroyButton(boolean showDestroyButton) {
        this.showDestroyButton = showDestroyButton;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }
}
