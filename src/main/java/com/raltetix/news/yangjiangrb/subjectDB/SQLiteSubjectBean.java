package com.raltetix.news.yangjiangrb.subjectDB;

/**
 * Holds one row of the YJ_news table, with every column except the auto-increment _id, so rows
 * read back carry no id.
 */
public class SQLiteSubjectBean {

		
		// 字段: "_id" ,"name", "code", "newJson", "jsonUrl"  "hotUrl"        "focusUrl"


		private String name;
		/**
		 * code is the column that delete and the code queries use to select rows.
		 */
		private String code;
		private String newJson;
		

	
		private String jsonUrl;
		private String hotUrl;
		private String focusUrl;
		
		
		
		
		
		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}


		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}


		/**
		 * @return the code
		 */
		public String getCode() {
			return code;
		}


		/**
		 * @param code the code to set
		 */
		public void setCode(String code) {
			this.code = code;
		}






		public String getNewJson() {
			return newJson;
		}






		public void setNewJson(String newJson) {
			this.newJson = newJson;
		}






		public String getJsonUrl() {
			return jsonUrl;
		}






		public void setJsonUrl(String jsonUrl) {
			this.jsonUrl = jsonUrl;
		}






		public String getHotUrl() {
			return hotUrl;
		}






		public void setHotUrl(String hotUrl) {
			this.hotUrl = hotUrl;
		}






		public String getFocusUrl() {
			return focusUrl;
		}






		public void setFocusUrl(String focusUrl) {
			this.focusUrl = focusUrl;
		}




}
