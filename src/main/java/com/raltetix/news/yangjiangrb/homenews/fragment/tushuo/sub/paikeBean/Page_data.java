/*
 * Carries the fields of one listed item: text, tag, video, image, flag, subject, author and
 * publishing data. Every accessor reads or writes one field directly with no checks, defaults or
 * conversion, so any field not set stays null. Flag-like and count-like values such as isAd,
 * imageCount and vote are held as strings, and publishTime is the only Date field.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean;

import java.util.Date;
import java.util.List;

public class Page_data {
	private String id;//id
	private String type;//类型
	/**
	 * tags is a list kept by reference, and an empty list and null are both possible and are not
	 * told apart here.
	 */
	private List<String> tags;//标签
	private String subTitle;//副标题
	private String keyword;//关键字
	private String description;//描述
	private String url;//url
	private String title;//标题
	/**
	 * videoList, videoUrl and videoType are separate fields, and none is derived from or kept in
	 * step with the others.
	 */
	private List<String> videoList;//视频列表
	/**
	 * Held as text, so imageCount is not tied to the size of the images list, and the two can
	 * disagree.
	 */
	private String imageCount;//图像计数
	private String videoType;//视频类型
	private String listType;//列表类型
	/**
	 * A Date here, while the publishTime in this package's Sort is a String.
	 */
	private Date publishTime;//发布时间
	private String author;//作者
	private String flag;//标志
	private String shortTitle;//短标题
	/**
	 * linkUrl, url and htmlUrl are three separate link fields, with no rule here choosing between
	 * them.
	 */
	private String linkUrl;//链接
	private String subjectName;//主题名称
	private String sourceId;//源id
	/**
	 * Stored as a string rather than a boolean, so callers decide which values mean an
	 * advertisement, and null is possible.
	 */
	private String isAd;//是否广告
	private String vote;//投票
	private String flagWord;//标志词
	private String videoUrl;//视频url
	private String flagStr;//标志字符串
	private String noArticleListType;//没有文章列表类型
	private String leadTitle;//引题
	private String publishStatus;//发布状态
	/**
	 * className is an ordinary field, and its getter getClassName does not clash with
	 * Object.getClass.
	 */
	private String className;//类别名称
	private String subjectCode;//主题代码
	private String subjectType;//主题类型
	/**
	 * images, headImage, exListTypeImage and exTitleImage are each set independently, and nothing
	 * here picks one over another.
	 */
	private List<String> images;//图像
	private String htmlUrl;//htmlUrl
	private String headImage;//头图
	private List<String> exListTypeImage;
	/**
	 * Its accessors are get__file and set__file, keeping the leading underscores of the field
	 * name.
	 */
	private String __file;
	private List<String> exTitleImage;
	/**
	 * photographers is a single string while cameramans is a list, so the two credits are read and
	 * written differently.
	 */
	private String photographers;//摄影师
	private List<String> cameramans;//摄像师
	

	public String get__file() {
		return __file;
	}

	public String getAuthor() {
		return author;
	}

	public List<String> getCameramans() {
		return cameramans;
	}

	public String getClassName() {
		return className;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Reads editorInCharge, which, like report and source, is declared after the accessors; Java
	 * field order does not affect access.
	 */
	public String getEditorInCharge() {
		return editorInCharge;
	}

	public List<String> getExListTypeImage() {
		return exListTypeImage;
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

	public String getHeadImage() {
		return headImage;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public String getId() {
		return id;
	}

	public String getImageCount() {
		return imageCount;
	}

	/**
	 * Returns the stored list itself, so edits through it change this object.
	 */
	public List<String> getImages() {
		return images;
	}

	public String getIsAd() {
		return isAd;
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

	public String getListType() {
		return listType;
	}

	public String getNoArticleListType() {
		return noArticleListType;
	}

	public String getPhotographers() {
		return photographers;
	}

	public String getPublishStatus() {
		return publishStatus;
	}

	public Date getPublishTime() {
		return publishTime;
	}

	public String getReport() {
		return report;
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

	public List<String> getTags() {
		return tags;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public List<String> getVideoList() {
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

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Stores the caller's list reference unchanged, and null is accepted.
	 */
	public void setCameramans(List<String> cameramans) {
		this.cameramans = cameramans;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEditorInCharge(String editorInCharge) {
		this.editorInCharge = editorInCharge;
	}

	public void setExListTypeImage(List<String> exListTypeImage) {
		this.exListTypeImage = exListTypeImage;
	}

	public void set__file(String __file) {
		this.__file = __file;
	}

	public void setExTitleImage(List<String> exTitleImage) {
		this.exTitleImage = exTitleImage;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setFlagStr(String flagStr) {
		this.flagStr = flagStr;
	}

	public void setFlagWord(String flagWord) {
		this.flagWord = flagWord;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageCount(String imageCount) {
		this.imageCount = imageCount;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setIsAd(String isAd) {
		this.isAd = isAd;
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

	public void setListType(String listType) {
		this.listType = listType;
	}

	public void setNoArticleListType(String noArticleListType) {
		this.noArticleListType = noArticleListType;
	}

	public void setPhotographers(String photographers) {
		this.photographers = photographers;
	}

	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	/**
	 * Keeps the given Date object, so changing that Date afterwards changes the stored publish
	 * time.
	 */
	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

	public void setReport(String report) {
		this.report = report;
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

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoList(List<String> videoList) {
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

	/**
	 * Declared after the methods but still fields of each instance, each starting as null like the
	 * rest.
	 */
	private String editorInCharge;//责任编辑
	private String report;//报道
	private String source;//来源

}
