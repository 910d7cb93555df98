/*
 * Plain data holder with public string fields that extends BaseBean and has no behavior of its
 * own.
 */
package com.raltetix.news.yangjiangrb.video.model;

import com.raltetix.news.entrys.BaseBean;

public class DanmuBean extends BaseBean{

   public String id;
   public String n;
   public String i;
   public String fv;
   public String c;
}
