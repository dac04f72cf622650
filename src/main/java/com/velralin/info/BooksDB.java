/*
 * Keeps a local SQLite log of browsed news items in one table whose text columns mirror the fields
 * of a news entry. The helper creates the table on first open and drops and recreates it when the
 * version number rises. The other methods fetch the database on each call to read, add or remove
 * rows.
 */
package com.velralin.info;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BooksDB extends SQLiteOpenHelper
{	
	//数据库名
	private static final String DATABASE_NAME = "TTQW_NEWS_BROWSE.db";
	//数据库版本号
	private static final int DATABASE_VERSION = 1;
	//表名
	private static final String TABLE_NAME = "ttqw_news_browse_table";
	
	//构造方法 
	public BooksDB(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
    //创建数据库表  
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// The column names here must match the keys used in insert, and every column except ID is
		// TEXT, so values, including the browse date, are stored as strings.
		String sql = "CREATE TABLE "+ TABLE_NAME + " ("				
			+ "ID INTEGER primary key autoincrement, "// 自增加的 ID
			+ "NEWS_ID text, "				// "NEWS ID"
			+ "NEWS_TYPE text, "				// "NEWS TYPE"
			+ "NEWS_TITLE text, "				// "NEWS TITLE" 
			+ "NEWS_URL text, "				// "NEWS URL"
			+ "NEWS_IMG text, "				// "NEWS IMAGE ADDRESS"
			+ "NEWS_IMG_TYPE text, "				// "NEWS IMAGE TYPE"			
			+ "BROWSEDATE text"				// "BROWSE DATE"
			+ ");";
		db.execSQL(sql);
	}

	//更新数据库表 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Dropping first means any upgrade discards every stored browse row; raising
		// DATABASE_VERSION is what triggers this on an existing database.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		//调用onCreate方法 	
		onCreate(db);
	}
    
	//查询表中所有数据 
	public Cursor select() 
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// Passing null for every clause selects all columns of all rows in the table's default
		// order; the caller owns the returned cursor and must close it.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		return cursor;
	}
	
	public long insert(String news_id, String news_type,String news_title,String news_url,
			String news_img,String news_img_type,String browsedate)
	{
		//使用getWritableDatabase()获取可写数据库 
		SQLiteDatabase db = this.getWritableDatabase();
		//使用ContentValues对表进行插入操作 
		ContentValues cv = new ContentValues();
		// Each key must equal a column name from onCreate, otherwise the insert fails and returns
		// -1 instead of the new row ID.
		cv.put("NEWS_ID", news_id);
		cv.put("NEWS_TYPE", news_type);
		cv.put("NEWS_TITLE", news_title);
		cv.put("NEWS_URL", news_url);
		cv.put("NEWS_IMG", news_img);
		cv.put("NEWS_IMG_TYPE", news_img_type);
		cv.put("BROWSEDATE", browsedate);
		//返回这次操作的id
		long row = db.insert(TABLE_NAME, null, cv);
		return row;
	}
	
	public void delete(int id) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		//	指定条件	此处使用ID
		String where = "ID = ?";
		// The ID is bound as a parameter rather than written into the SQL text; an ID with no
		// matching row deletes nothing, and no count is returned.
		String[] whereValue = { Integer.toString(id) };
		//执行删除操作 
		db.delete(TABLE_NAME, where, whereValue);
	}
	
	public void update(int id, String bookname,String author) 
	{
	}
}
