/*
 * Plain data holder for one 爆料 post: private fields, each with a getter and setter. The author is
 * a baoliao Creator, which adds nothing to the homenews Creator it extends. There are no checks,
 * so any field may be null.
 */
package com.raltetix.news.yangjiangrb.baoliao.model;

import com.raltetix.news.entrys.BaseBean;
import java.util.List;

/**
 * One 爆料 (tip-off) post with its author and attachments.
 */
public class DiscloseBean extends BaseBean {
    private String id;
    private String sourceId;
    private String content;
    private String createTime;
    private String locationStr;
    /**
     * commentCount and goodCount are strings; callers must parse them before doing arithmetic.
     */
    private String commentCount;
    private String goodCount;
    private Creator creator;
    /**
     * attachList stays null when no list was set. The setter stores the list it is given, not a
     * copy, so later changes to that list show through the getter.
     */
    private List<AttachListBean> attachList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLocationStr() {
        return locationStr;
    }

    public void setLocationStr(String locationStr) {
        this.locationStr = locationStr;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public List<AttachListBean> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<AttachListBean> attachList) {
        this.attachList = attachList;
    }

}
