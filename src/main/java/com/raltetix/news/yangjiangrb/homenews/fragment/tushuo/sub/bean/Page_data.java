/*
 * Carries the fields of one listed item: identifiers, titles, links, images, author, subject and
 * publishing data. Each setter stores its argument as is, and each getter returns the stored value
 * with no checks, defaults or conversion, so every field stays null until it is set.
 * Numeric-looking values such as price, size, width and height are kept as strings, and only
 * fullPublishTime is a Date.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.bean;

import java.util.Date;
import java.util.List;

public class Page_data {
	private String id;
	private String title;
	private String subjectName;
	private String htmlUrl;
	private String jsonUrl;
	private String icon;
	private String description;
	private String titleImage;
	/**
	 * Typed as Date here, while the sort key of the same name in Sort is a String, so the two
	 * cannot be swapped without converting.
	 */
	private Date fullPublishTime;
	private String authorSubjectCode;
	private String author;
	private String colorSp;
	private String sourceId;
	private String subjectId;
	private String subjectCode;
	private String fileExt;
	/**
	 * price, size, width and height are text, so a caller doing arithmetic on them must parse them
	 * and handle null or non-numeric content itself.
	 */
	private String price;
	private String size;
	private String width;
	private String height;
	private String articleType;
	private String bigTitleImage;
	private String publishStatus;
	/**
	 * imageList, images and image are three independent fields, and setting one does not fill or
	 * update the others.
	 */
	private List<String> imageList;
	private List<String> images;
	private String image;
	
	public String getArticleType() {
		return articleType;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorSubjectCode() {
		return authorSubjectCode;
	}

	public String getBigTitleImage() {
		return bigTitleImage;
	}

	public String getColorSp() {
		return colorSp;
	}

	public String getDescription() {
		return description;
	}

	public String getFileExt() {
		return fileExt;
	}

	public Date getFullPublishTime() {
		return fullPublishTime;
	}

	public String getHeight() {
		return height;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this object's
	 * state.
	 */
	public List<String> getImageList() {
		return imageList;
	}

	public List<String> getImages() {
		return images;
	}

	public String getImage() {
		return image;
	}

	public String getJsonUrl() {
		return jsonUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getPublishStatus() {
		return publishStatus;
	}

	public String getSize() {
		return size;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public String getWidth() {
		return width;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorSubjectCode(String authorSubjectCode) {
		this.authorSubjectCode = authorSubjectCode;
	}

	public void setBigTitleImage(String bigTitleImage) {
		this.bigTitleImage = bigTitleImage;
	}

	public void setColorSp(String colorSp) {
		this.colorSp = colorSp;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	/**
	 * Stores the Date reference it is given, so a later change to that Date object shows through
	 * getFullPublishTime.
	 */
	public void setFullPublishTime(Date fullPublishTime) {
		this.fullPublishTime = fullPublishTime;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Keeps the caller's list rather than a copy; null is accepted and later returned as is.
	 */
	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public void setWidth(String width) {
		this.width = width;
	}

}
