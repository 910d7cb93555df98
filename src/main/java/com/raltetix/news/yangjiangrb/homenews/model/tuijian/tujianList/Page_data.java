/*
 * Models one list entry as a set of optional values, mostly Strings, even where they look numeric
 * or boolean, plus lists of tags, images, cameramans and video entries. Nothing here interprets
 * the values; code that reads them decides how to branch on type, listType, videoType or the flag
 * fields.
 */
package com.raltetix.news.yangjiangrb.homenews.model.tuijian.tujianList;

import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoTagBean;
import com.raltetix.news.yangjiangrb.weishi.ListBean.Cameramans;

import java.io.Serializable;
import java.util.List;

/**
 * Flat holder with private fields and plain accessors. No accessor validates, copies or defaults
 * anything, so every field reads null until its setter runs. It is Serializable so that its
 * subclass TouTiaoListBean keeps these fields when it travels in an Intent.
 */
public class Page_data implements Serializable {
    /**
     * Adding a field needs its own getter and setter. Since no serialVersionUID is declared, any
     * change to the fields also changes the default serial form, so copies serialized before the
     * change may fail to load with InvalidClassException.
     */
    private String audioEdit;
    /**
     * cameramans, videoList, exListTypeImage, exTitleImage, images and tags are lists, so
     * serializing this object succeeds only if each list and its elements are serializable;
     * otherwise NotSerializableException is thrown.
     */
    private List<Cameramans> cameramans;
    private String className;
    private List<String> exListTypeImage;
    private String headImage;
    private String id;
    /**
     * imageCount is text, so Integer.parseInt on it throws NumberFormatException for null or
     * non-numeric values; check before converting.
     */
    private String imageCount;
    private String insertTopMedia;
    /**
     * isAd and isHide are Strings rather than booleans, so checks must compare text and treat null
     * as unset.
     */
    private String isAd;
    private String isHide;
    private String listType;
    private String noArticleListType;
    private String photoEdit;
    /**
     * publishTime is kept as text; comparing strings orders times correctly only when every value
     * shares one fixed-width format.
     */
    private String publishTime;
    private String report;
    /**
     * topSortNum is text, so a string sort puts "10" before "9"; parse it first when numeric order
     * matters.
     */
    private String topSortNum;
    private String type;
    private String url;
    private String videoEdit;
    private List<VideoList> videoList;
    private String videoType;
    private String videoUrl;
    private String vote;
    private String articleType;
    private String author;
    private String description;
    private String editorInCharge;
    private List<String> exTitleImage;
    private String flag;
    private String flagStr;
    private String flagWord;
    private String htmlUrl;
    private List<String> images;
    private String keyword;
    private String leadTitle;
    private String linkUrl;
    private String photographers;
    private String publishStatus;
    private String shortTitle;
    private String source;
    private String sourceId;
    private String subTitle;
    private String subjectCode;
    private String subjectName;
    private String subjectType;
    private List<TouTiaoTagBean> tags;
    private String title;
    private String titleFontSize;

    public String getAudioEdit() {
        return audioEdit;
    }


    /**
     * Each list getter returns the stored reference, not a copy, so editing the returned list
     * edits this object.
     */
    public List<Cameramans> getCameramans() {
        return cameramans;
    }

    public String getClassName() {
        return className;
    }


    public List<String> getExListTypeImage() {
        return exListTypeImage;
    }

    public String getHeadImage() {
        return headImage;
    }


    public String getId() {
        return id;
    }

    public String getImageCount() {
        return imageCount;
    }


    public String getInsertTopMedia() {
        return insertTopMedia;
    }


    public String getIsAd() {
        return isAd;
    }


    public String getIsHide() {
        return isHide;
    }

    public String getListType() {
        return listType;
    }


    public String getNoArticleListType() {
        return noArticleListType;
    }


    public String getPhotoEdit() {
        return photoEdit;
    }


    public String getPublishTime() {
        return publishTime;
    }


    public String getReport() {
        return report;
    }


    public String getTopSortNum() {
        return topSortNum;
    }


    public String getType() {
        return type;
    }


    /**
     * url, linkUrl and htmlUrl are separate fields, and no getter falls back from one to another
     * when a value is null.
     */
    public String getUrl() {
        return url;
    }


    public String getVideoEdit() {
        return videoEdit;
    }


    /**
     * Returns null, not an empty list, when no video list was set, so iterate only after a null
     * check.
     */
    public List<VideoList> getVideoList() {
        return videoList;
    }


    public String getVideoType() {
        return videoType;
    }


    public String getVideoUrl() {
        return videoUrl;
    }


    public String getVote() {
        return vote;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }


    public String getEditorInCharge() {
        return editorInCharge;
    }


    public List<String> getExTitleImage() {
        return exTitleImage;
    }


    public String getFlag() {
        return flag;
    }


    public String getFlagStr() {
        return flagStr;
    }


    public String getFlagWord() {
        return flagWord;
    }


    public String getHtmlUrl() {
        return htmlUrl;
    }


    public List<String> getImages() {
        return images;
    }


    public String getKeyword() {
        return keyword;
    }


    public String getLeadTitle() {
        return leadTitle;
    }


    public String getLinkUrl() {
        return linkUrl;
    }


    public String getPhotographers() {
        return photographers;
    }


    public String getPublishStatus() {
        return publishStatus;
    }


    public String getShortTitle() {
        return shortTitle;
    }


    public String getSource() {
        return source;
    }


    public String getSourceId() {
        return sourceId;
    }


    public String getSubTitle() {
        return subTitle;
    }


    public String getSubjectCode() {
        return subjectCode;
    }


    public String getSubjectName() {
        return subjectName;
    }


    public String getSubjectType() {
        return subjectType;
    }


    public List<TouTiaoTagBean> getTags() {
        return tags;
    }


    public String getTitle() {
        return title;
    }


    public String getTitleFontSize() {
        return titleFontSize;
    }


    /**
     * Setters assign the argument as given: passing null clears a field, and a passed list stays
     * shared with the caller.
     */
    public void setAudioEdit(String audioEdit) {
        this.audioEdit = audioEdit;
    }


    public void setCameramans(List<Cameramans> cameramans) {
        this.cameramans = cameramans;
    }

    public void setClassName(String className) {
        this.className = className;
    }


    public void setExListTypeImage(List<String> exListTypeImage) {
        this.exListTypeImage = exListTypeImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }


    public void setInsertTopMedia(String insertTopMedia) {
        this.insertTopMedia = insertTopMedia;
    }


    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }


    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    /**
     * listType and noArticleListType accept any text, so an unexpected value passes through
     * unchanged to whatever code branches on it.
     */
    public void setListType(String listType) {
        this.listType = listType;
    }


    public void setNoArticleListType(String noArticleListType) {
        this.noArticleListType = noArticleListType;
    }


    public void setPhotoEdit(String photoEdit) {
        this.photoEdit = photoEdit;
    }


    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }


    public void setReport(String report) {
        this.report = report;
    }


    public void setTopSortNum(String topSortNum) {
        this.topSortNum = topSortNum;
    }


    public void setType(String type) {
        this.type = type;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public void setVideoEdit(String videoEdit) {
        this.videoEdit = videoEdit;
    }


    /**
     * Stores the caller's list itself, so later changes the caller makes to that list appear here
     * too.
     */
    public void setVideoList(List<VideoList> videoList) {
        this.videoList = videoList;
    }


    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }


    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public void setVote(String vote) {
        this.vote = vote;
    }


    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }


    public void setAuthor(String author) {
        this.author = author;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public void setEditorInCharge(String editorInCharge) {
        this.editorInCharge = editorInCharge;
    }


    public void setExTitleImage(List<String> exTitleImage) {
        this.exTitleImage = exTitleImage;
    }


    /**
     * flag, flagStr and flagWord are stored independently, and setting one never updates the
     * others.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }


    public void setFlagStr(String flagStr) {
        this.flagStr = flagStr;
    }


    public void setFlagWord(String flagWord) {
        this.flagWord = flagWord;
    }


    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }


    public void setImages(List<String> images) {
        this.images = images;
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public void setLeadTitle(String leadTitle) {
        this.leadTitle = leadTitle;
    }


    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }


    public void setPhotographers(String photographers) {
        this.photographers = photographers;
    }


    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }


    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }


    public void setSource(String source) {
        this.source = source;
    }


    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }


    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


    /**
     * subjectCode is a single String here, while this package's Condition carries subject codes as
     * a list.
     */
    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }


    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }


    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }


    public void setTags(List<TouTiaoTagBean> tags) {
        this.tags = tags;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * titleFontSize is stored as text, and nothing checks that it holds a number.
     */
    public void setTitleFontSize(String titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    /**
     * __file is declared after the accessors, apart from the other fields, but it is still a
     * non-transient instance field and is serialized with them.
     */
    private String __file;

    public void set__file(String __file) {
        this.__file = __file;
    }

    /**
     * Returns null until set__file runs.
     */
    public String get__file() {
        return this.__file;
    }
}
