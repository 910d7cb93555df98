package com.raltetix.news.yangjiangrb.zwh.model;

/**
 * A 政务号 menu entry {code, name, icon, zwhList}.
 */
public class ZWHMenuBean extends ZWHMenuSubjectBean {
}
