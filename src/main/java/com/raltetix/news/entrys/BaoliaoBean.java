package com.raltetix.news.entrys;

import java.util.List;

public class BaoliaoBean extends BaseBean {
    /**
     * "id": "205",
     * "creator": {
     * "id": 2355,
     * "imgurl": null
     * },
     * "createTime": "2017-02-08 19:32:00",
     * "sourceId": "407",
     * "content": "测试稿件稿件稿件",
     * "locationStr": null,
     * "attachList": null,
     * "contentId": "0",
     * "answerStatus": "0",
     * "answerStatusDesc": "未回复",
     * "commentCount": 0,
     * "goodCount": 0,
     * "goodStatus": 0,
     * "shStatus": "2",
     * "shStatusDesc": "待审核"
     */
    public String id;
    public BaoliaoCreator creator;
    public String createTime;
    public String sourceId;
    public String content;
    public String locationStr;
    public List<BaoliaoAttachBean> attachList;
    public String contentId;
    /**
     * The sample sends answerStatus quoted, as "0"; as an int it needs the binder to accept
     * numeric strings.
     */
    public int answerStatus;
    public String answerStatusDesc;
    public int commentCount;
    public int goodCount;
    public int goodStatus;
    /**
     * shStatus is likewise an int though sent as "2"; shStatusDesc carries its display text.
     */
    public int shStatus;
    public String shStatusDesc;
}
