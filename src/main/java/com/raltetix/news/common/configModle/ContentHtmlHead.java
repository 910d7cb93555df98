/*
 * Holds the HTML head and footer strings from the config as public fields.
 */
package com.raltetix.news.common.configModle;

import com.raltetix.news.entrys.BaseBean;

/**
 * ---> contentHtmlHead 内容详情页头尾的基本信息， head表示内容html头部，footer表示内容html尾部
 */

public class ContentHtmlHead extends BaseBean {

    public String head;
    public String footer;


}
