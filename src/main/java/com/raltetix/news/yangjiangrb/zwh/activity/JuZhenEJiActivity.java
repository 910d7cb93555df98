package com.raltetix.news.yangjiangrb.zwh.activity;

import com.raltetix.news.Base.activity.BaseAppActivity;

/**
 * 二级聚阵页面
 */
public class JuZhenEJiActivity extends BaseAppActivity {
}
