package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.yangjiangrb.search.HotWordBean;

/**
 * Coloured tag label of a list item {name, type, font_color, background_color}: a hot word's
 * label with a type.
 */
public class TouTiaoTagBean extends HotWordBean {
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }
}
