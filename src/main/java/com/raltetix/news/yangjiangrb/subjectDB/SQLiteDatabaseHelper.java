/*
 * Opens the local SQLite file subject.db at schema version 1 and, the first time the file is made,
 * creates the table whose name SubjectBeanManager supplies, with an autoincrement _id and six text
 * columns; onUpgrade leaves an existing table as it is.
 */
package com.raltetix.news.yangjiangrb.subjectDB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The subject database: table YJ_news(_id, name, code, newJson, jsonUrl, hotUrl, focusUrl). */
public class SQLiteDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "subject.db";
    private static final int VERSION = 1;

    public SQLiteDatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run against a file that already holds the table
        // without throwing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SubjectBeanManager.TABLE_NAME_VOCABULARY
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, code TEXT, newJson TEXT,"
                + " jsonUrl TEXT, hotUrl TEXT, focusUrl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
