/*
 * Keeps one comment's values in public fields that also have getters and setters, so callers can
 * use either. Getters hand back the stored reference and setters replace it with no check or copy.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.entrys.BaseBean;
import com.raltetix.news.yangjiangrb.baoliao.model.AttachListBean;

import java.util.List;

/**
 * One comment: {id, type, createTime, goodCount, content, facevalue, creator, relJson (the comment
 * it replies to), attachList}. RelJson and CommentNewsBean are this same shape.
 */
public class RecycleCommentNewsBean extends BaseBean {
    public String id;
    /**
     * facevalue has no accessor, so it is reached only through the public field and reads 0 until
     * assigned.
     */
    public int facevalue;
    public String type;
    public String createTime;
    /**
     * goodCount is text, so any count arithmetic must parse it and cope with null or non-numeric
     * values.
     */
    public String goodCount;
    public String content;


    /**
     * creator and relJson stay null until set, so reading through them needs a null check first.
     */
    public Creator creator;
    public RelJson relJson;
    public List<AttachListBean> attachList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public RelJson getRelJson() {
        return relJson;
    }

    public void setRelJson(RelJson relJson) {
        this.relJson = relJson;
    }

    /**
     * Returns the field's own list, so changes made through it show up in this bean.
     */
    public List<AttachListBean> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<AttachListBean> attachList) {
        this.attachList = attachList;
    }
}
