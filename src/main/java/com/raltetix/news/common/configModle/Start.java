/*
 * Start-page settings from the config: a flash interval, one start image, and lists of suspend,
 * switch, flash and intro images. The flash entries are AdvertisementBitmapBean objects, not
 * strings.
 */
package com.raltetix.news.common.configModle;

import com.raltetix.news.yangjiangrb.homenews.model.AdvertisementBitmapBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 启动页面配置实体
 */
public class Start implements Serializable {

    /**
     * The interval is a String, so any numeric use needs parsing and must handle null or
     * non-numeric text.
     */
    private String showFlashInterval;
    /**
     * The getters return the stored ArrayList itself, so a caller that changes it changes this
     * object's list. Lists left unset stay null rather than empty.
     */
    private ArrayList<String> suspendImage;
    private ArrayList<String> switchImage;
    private ArrayList<AdvertisementBitmapBean> flashImage;
    private String startImage;
    private ArrayList<String> introImage;

    /**
     * A caller should check getFlashImage for null before looping over it.
     */
    public ArrayList<AdvertisementBitmapBean> getFlashImage() {
        return flashImage;
    }

    public ArrayList<String> getIntroImage() {
        return introImage;
    }

    public String getShowFlashInterval() {
        return showFlashInterval;
    }

    public String getStartImage() {
        return startImage;
    }

    public ArrayList<String> getSuspendImage() {
        return suspendImage;
    }

    public ArrayList<String> getSwitchImage() {
        return switchImage;
    }

    public void setFlashImage(ArrayList<AdvertisementBitmapBean> flashImage) {
        this.flashImage = flashImage;
    }

    public void setIntroImage(ArrayList<String> introImage) {
        this.introImage = introImage;
    }

    public void setShowFlashInterval(String showFlashInterval) {
        this.showFlashInterval = showFlashInterval;
    }

    public void setStartImage(String startImage) {
        this.startImage = startImage;
    }

    public void setSuspendImage(ArrayList<String> suspendImage) {
        this.suspendImage = suspendImage;
    }

    public void setSwitchImage(ArrayList<String> switchImage) {
        this.switchImage = switchImage;
    }
}
