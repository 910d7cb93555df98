package com.raltetix.news.yangjiangrb.homenews.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.raltetix.news.yangjiangrb.homenews.model.tuijian.tujianList.Page_data;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHTJBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The item of every news list (article, topic, photo set, video, link, 政务号 block): the search
 * item Page_data plus the images, jsonUrl, collection id, mode and recommended accounts of the
 * static lists, and the selection mark of the collection list. Its view type in the multi-type
 * list adapters is its listType.
 */
public class TouTiaoListBean extends Page_data implements Serializable, MultiItemEntity {
    private String icon;
    private String image;
    private ArrayList<String> imageList;
    private String titleImage;
    private String jsonUrl;
    private String collectionId;
    private String mode;
    private boolean selected;
    public List<ZWHTJBean> recommend;

    public TouTiaoListBean() {
    }

    /**
     * Not a JSON property: items whose listType is no number (block rows) are written to JSON too.
     */
    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getItemType() {
        return Integer.parseInt(getListType());
    }

    /**
     * The tags as fastjson fills them (an ArrayList), which NewsTagControl takes.
     */
    @Override
    public ArrayList<TouTiaoTagBean> getTags() {
        return (ArrayList<TouTiaoTagBean>) super.getTags();
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<ZWHTJBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<ZWHTJBean> recommend) {
        this.recommend = recommend;
    }
}
