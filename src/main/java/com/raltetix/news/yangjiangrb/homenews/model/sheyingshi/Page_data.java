/*
 * Holds one photographer entry: its id, name, icon image and head_bg, as plain getters and setters
 * with no checks.
 */
package com.raltetix.news.yangjiangrb.homenews.model.sheyingshi;

/**
 * A photographer of the photographer list.
 */
public class Page_data {
    private String photographerId;
    private String name;
    private String icon;
    /**
     * The property names follow the JSON keys as they stand, head_bg included, so renaming a
     * getter or setter changes which key it binds to.
     */
    private String head_bg;

    public String getPhotographerId() {
        return photographerId;
    }

    public void setPhotographerId(String photographerId) {
        this.photographerId = photographerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHead_bg() {
        return head_bg;
    }

    public void setHead_bg(String head_bg) {
        this.head_bg = head_bg;
    }

}
