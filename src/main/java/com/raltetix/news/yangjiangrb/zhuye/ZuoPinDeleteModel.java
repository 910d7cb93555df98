/*
 * Holds token, sourceId and id as public fields on BaseModel.
 */
package com.raltetix.news.yangjiangrb.zhuye;

import com.raltetix.news.httpModel.BaseModel;

public class ZuoPinDeleteModel extends BaseModel {

	public String token;
	public String sourceId;
	public String id;
}
