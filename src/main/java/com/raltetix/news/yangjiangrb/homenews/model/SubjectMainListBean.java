/*
 * Describes one subject with a name, a code and several URL or JSON strings in public fields,
 * extending BaseModel rather than BaseBean.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

import com.raltetix.news.httpModel.BaseModel;

public class SubjectMainListBean extends BaseModel {
    public String name;
    public String code;
    public String jsonUrl;  //tab栏对应的新闻列表
    public String hotUrl;
    public String subSubjectUrl;
    public String newJson;
    public String focusUrl;
    public String newJson1;
}
