/*
 * Stores and reads SQLiteSubjectBean rows in the single SQLite table YJ_news, opened through
 * SQLiteDatabaseHelper. One shared instance created by getInstance holds the writable database,
 * and every method goes through it, so closeDB closes it for all callers. Rows are added one at a
 * time or as a transactional batch, removed by code or all at once, and read back into beans
 * either all in _id order or filtered by code. Most methods are synchronized on the instance, but
 * getInstance and getVocList are not.
 */
package com.raltetix.news.yangjiangrb.subjectDB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SubjectBeanManager {

	// 字段: "_id" ,"name", "code", "newJson", "jsonUrl"  "hotUrl"        "focusUrl"
	// 表名
	public static final String TABLE_NAME_VOCABULARY = "YJ_news";
	/**
	 * Reads look columns up by these names, so they must match the column names in the table
	 * schema.
	 */
	public static final String NAME = "name";
	public static final String CODE = "code";
	public static final String NEWJSON = "newJson";

	public static final String JSONURL = "jsonUrl";
	public static final String HOTURL = "hotUrl";
	public static final String FOCUSURL = "focusUrl";
	
	
	private SQLiteDatabase db;
	// 将构造方法私有化
	private SubjectBeanManager(Context context) {
		SQLiteDatabaseHelper dbHelper = new SQLiteDatabaseHelper(context);
		// The database is opened once at construction and kept open for the life of the shared
		// instance.
		db = dbHelper.getWritableDatabase();
	}

	// 只会有一个实例
	private static SubjectBeanManager instance = null;

	public static SubjectBeanManager getInstance(Context context) {
		// The context of the first call is the one used to open the database; contexts passed in
		// later calls are ignored.
		if (instance == null) {
			instance = new SubjectBeanManager(context);
		}
		return instance;
	}

	// 关闭数据库
	public synchronized void closeDB() {
		// Closes the one shared connection; the cached instance keeps referring to this same
		// database object.
		if (db != null)
			db.close();
	}

	// 插入一条数据
	public synchronized void insert(SQLiteSubjectBean bean) {

		// 自增的_id传null
		db.execSQL("INSERT INTO " + TABLE_NAME_VOCABULARY + " VALUES(null,?,?,?,?,?,?)", 
				new Object[] { bean.getName(), bean.getCode(), 
				bean.getNewJson(),bean.getJsonUrl(),bean.getHotUrl(),bean.getFocusUrl() 
				});
	}
	
	// 在事务中批量插入数据
	public synchronized void insert(List<SQLiteSubjectBean> list) {
		// Each single insert joins this transaction. If any of them throws, endTransaction runs
		// without the success flag and the whole batch rolls back. The synchronized lock is
		// reentrant, so calling insert(bean) from here does not block.
		db.beginTransaction();  //手动设置开始事务
        try{
            for(SQLiteSubjectBean bean : list) {
                insert(bean);
            }
            db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
        }finally {
            db.endTransaction();        //处理完成
        }
	}
	
	// 清除所有数据
	public synchronized void deleteAll() {

		db.delete(TABLE_NAME_VOCABULARY, null, null);
	}
	
	// 清除数据
	public synchronized void delete(SQLiteSubjectBean bean) {
		// Deletes every row with a matching code, not just one. A null code is turned into the
		// string "null" by String.valueOf.
		String where = CODE + " = ? ";
		String[] whereValue = { String.valueOf(bean.getCode() ) };
		db.delete(TABLE_NAME_VOCABULARY, where, whereValue);
	}

	//获取全部的数据
	public List<SQLiteSubjectBean> getVocList() {
		SQLiteSubjectBean bean;
		List<SQLiteSubjectBean> list = new ArrayList<SQLiteSubjectBean>();
		// Ordering by _id returns rows in insertion order, unlike query(null), which has no ORDER
		// BY.
		Cursor cursor = db.rawQuery("SELECT * from " + TABLE_NAME_VOCABULARY + " order by _id", null);
		
		while (cursor.moveToNext()) {

			String  name = cursor.getString(cursor.getColumnIndex(NAME));
			String  code = cursor.getString(cursor.getColumnIndex(CODE));
			String  newJson= cursor.getString(cursor.getColumnIndex(NEWJSON));
			
			String  jsonUrl= cursor.getString(cursor.getColumnIndex(JSONURL));
			String  hotUrl= cursor.getString(cursor.getColumnIndex(HOTURL));
			String  focusUrl= cursor.getString(cursor.getColumnIndex(FOCUSURL));
			
			bean = new SQLiteSubjectBean();
			bean.setName(name);
			bean.setCode(code);
			bean.setNewJson(newJson);
			
			bean.setJsonUrl(jsonUrl);
			bean.setHotUrl(hotUrl);
			bean.setFocusUrl(focusUrl);
			
			
			list.add(bean);
		}
		cursor.close();
		
		return list;
	}


	// 查询
	public synchronized List<SQLiteSubjectBean> query(SQLiteSubjectBean bean) {
		List<SQLiteSubjectBean> list = new ArrayList<SQLiteSubjectBean>();
		
		
		// 当传入的bean为null时，返回所有结果记录
		Cursor cursor = queryTheCursor(bean);
		while (cursor.moveToNext()) {

			SQLiteSubjectBean item = new SQLiteSubjectBean();
			item.setName(cursor.getString(cursor.getColumnIndex(NAME)));
			item.setCode(cursor.getString(cursor.getColumnIndex(CODE)));
			item.setNewJson(cursor.getString(cursor.getColumnIndex(NEWJSON)));
			
			item.setJsonUrl(cursor.getString(cursor.getColumnIndex(JSONURL)));
			item.setHotUrl(cursor.getString(cursor.getColumnIndex(HOTURL)));
			item.setFocusUrl(cursor.getString(cursor.getColumnIndex(FOCUSURL)));
			
			list.add(item);
		}
		cursor.close();
		return list;
	}
	
	//根据code去查询
	public synchronized List<SQLiteSubjectBean> queryString(String code) {
		List<SQLiteSubjectBean> list = new ArrayList<SQLiteSubjectBean>();
		
		// 当传入的code为空时，没有结果记录
		Cursor cursor = queryTheCursor(code);
		// A null or empty code yields no cursor, so an empty list is returned without touching the
		// database.
		if (cursor == null)
			return list;
		while (cursor.moveToNext()) {

			SQLiteSubjectBean item = new SQLiteSubjectBean();
			item.setName(cursor.getString(cursor.getColumnIndex(NAME)));
			item.setCode(cursor.getString(cursor.getColumnIndex(CODE)));
			item.setNewJson(cursor.getString(cursor.getColumnIndex(NEWJSON)));
			
			item.setJsonUrl(cursor.getString(cursor.getColumnIndex(JSONURL)));
			item.setHotUrl(cursor.getString(cursor.getColumnIndex(HOTURL)));
			item.setFocusUrl(cursor.getString(cursor.getColumnIndex(FOCUSURL)));
			
			list.add(item);
		}
		cursor.close();
		return list;
	}
	








	// 查询
	public synchronized Cursor queryTheCursor(SQLiteSubjectBean bean) {
		Cursor c = null;
		if (bean== null) {
			c = db.rawQuery("SELECT * FROM " + TABLE_NAME_VOCABULARY, null);
		} else {
			c = db.rawQuery("SELECT * FROM " + TABLE_NAME_VOCABULARY + " where code" + " = ?",
					new String[] { String.valueOf(bean.getCode() )});
		}
		return c;
	}
	
	public synchronized Cursor queryTheCursor(String code) {
		// Guards the query so that an absent code never matches rows; the list-returning caller
		// handles the null.
		if ( code == null || "".equals(code) ) 
			return null;
			Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME_VOCABULARY + " where code" + " = ?",
					new String[] { String.valueOf(code )});
		return c;
	}
	

	
	
	
}
