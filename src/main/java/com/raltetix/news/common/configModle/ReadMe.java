/*
 * Holds three help and protocol page addresses from the config, with plain accessors and no
 * validation.
 */
package com.raltetix.news.common.configModle;

import java.io.Serializable;

public class ReadMe implements Serializable {

    /**
     * Separate iOS and Android help addresses are kept, and nothing here picks one by platform.
     */
    private String iosHelpUrl;
    private String protocolUrl;
    private String androidHelpUrl;

    public String getAndroidHelpUrl() {
        return androidHelpUrl;
    }

    public String getIosHelpUrl() {
        return iosHelpUrl;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setAndroidHelpUrl(String androidHelpUrl) {
        this.androidHelpUrl = androidHelpUrl;
    }

    public void setIosHelpUrl(String iosHelpUrl) {
        this.iosHelpUrl = iosHelpUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }
}
