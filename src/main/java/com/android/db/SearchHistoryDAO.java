/*
 * Stores and reads search keywords, grouped by a numeric type, in the search_history table. Each
 * method takes a connection from its own DBHelper into mSQLiteDatabase and closes it in finally.
 * insertSearchHistory first calls queryHistoyCount, which opens and closes its own connection, and
 * only then opens a writable one, so each keyword and type pair is stored once. queryAll returns
 * the five newest keywords of a type.
 */
package com.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.util.ValtaVanLog;

import java.util.ArrayList;

public class SearchHistoryDAO {
	private static final String tag = ShortCutDAO.class.getSimpleName();
	private SQLiteDatabase mSQLiteDatabase;
	private Context ctx;
	private DBHelper mDBHelper;
	
	public SearchHistoryDAO(Context ctx){
		this.ctx = ctx;
		mDBHelper = new DBHelper(this.ctx);
	}
	
	/**
	 * 插入搜索历史到数据库
	 * @param keywords
	 * @param type
	 * @return
	 */
	public long insertSearchHistory(String keywords, int type) {
		long rest = 0;
		// Null or empty keywords, or a pair that is already stored, return 0 and write nothing. A
		// failed count returns -1, which is not above 0, so the insert still goes ahead.
		if(TextUtils.isEmpty(keywords) || queryHistoyCount(keywords, type) > 0){
			return rest;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put(ValtaVanColumn.SEARCH_HISTORY_KEYWORDS, keywords);
			cv.put(ValtaVanColumn.SEARCH_HISTORY_TYPE, type);
			mSQLiteDatabase = mDBHelper.getWritableDatabase();
			// insert returns the new row id, or -1 when SQLite rejects the row; an exception
			// leaves rest at 0.
			rest = mSQLiteDatabase.insert(DBHelper.TABLE_SEARCHHISTORY, null, cv);			
		} catch (Exception e) {
			ValtaVanLog.i(tag, "insertSearchHistory fail");
		} finally {
			closeSqliteDataBase();
		}
		return rest;
	}
	
	/**
	 * 从数据库中查询所有搜索历史
	 * @return
	 */
	public ArrayList<SearchHistoryBean> queryAllShortCutOpen() {
		ArrayList<SearchHistoryBean> list = new ArrayList<SearchHistoryBean>();
		try {
			// Reads every row in table order with no type filter; if a failure happens part way,
			// the beans read so far are returned.
			final String[] columns = new String[] { ValtaVanColumn.ID, ValtaVanColumn.SEARCH_HISTORY_KEYWORDS};
			mSQLiteDatabase = mDBHelper.getReadableDatabase();
			
			final Cursor mCursor = mSQLiteDatabase.query(DBHelper.TABLE_SEARCHHISTORY, columns, null, null, null, null, null);
			mCursor.moveToFirst();
			while(!mCursor.isAfterLast()){
				int id = mCursor.getInt(0);
				String keywords = mCursor.getString(1);

				final SearchHistoryBean historyBean = new SearchHistoryBean(id,keywords);
				if (historyBean != null) {
					list.add(historyBean);
				}
				mCursor.moveToNext();
			}
			mCursor.close();
		} catch (Exception e){
			ValtaVanLog.i(tag, "selectAll fail");
		} finally { 
			closeSqliteDataBase();
		}
        return list;
	}
	
	/**
	 * 查询指定类型最近的至多5条搜索历史
	 * @return
	 */
	public String[] queryAll(int type) {
		String[] list = null;
		try {
			final String[] columns = new String[] { ValtaVanColumn.SEARCH_HISTORY_KEYWORDS};
			// The order clause rides inside the selection because that text is appended after
			// WHERE as written. Highest _id first puts the newest keyword first, since new rows
			// normally get an _id above the current largest.
			final String selection = ValtaVanColumn.SEARCH_HISTORY_TYPE + "=? order by "+ValtaVanColumn.ID+" desc";
			String[] selectionArgs = new String[]{String.valueOf(type)};
			mSQLiteDatabase = mDBHelper.getReadableDatabase();
			
			final Cursor mCursor = mSQLiteDatabase.query(DBHelper.TABLE_SEARCHHISTORY, columns, selection, selectionArgs, null, null, null);
			// When no rows match, list stays null and the loop never runs, so callers get null
			// rather than an empty array.
			if(mCursor != null && mCursor.getCount()>0){
				int size = mCursor.getCount();
				// Example: 7 matching rows give an array of 5, and the loop stops after the fifth
				// read, when i reaches 5.
				if(size > 5){
					size = 5;
				}
				list = new String[size];
			}
			int i = 0;
			mCursor.moveToFirst();
			while(!mCursor.isAfterLast()){
				String keywords = mCursor.getString(0);
				list[i] = keywords;
				i++;
				if(i > 4){
					break;
				}
				mCursor.moveToNext();
			}
			mCursor.close();
			
		} catch (Exception e) {
			ValtaVanLog.i(tag, "queryAll fail");
		} finally {
			closeSqliteDataBase();
		}
		return list;
	}
	
	/**
	 * 从数据库中查询每条历史纪录
	 * @param history 搜索历史的值
	 * @return 搜索历史在数据中纪录条数
	 */
	public int queryHistoyCount(String history,int type) {
		// -1 marks a failed query.
		int count = -1;
		try {
			final String[] columns = new String[] { ValtaVanColumn.SEARCH_HISTORY_KEYWORDS};
			final String selection = ValtaVanColumn.SEARCH_HISTORY_TYPE + "=? and " + ValtaVanColumn.SEARCH_HISTORY_KEYWORDS + "=?";
			String[] selectionArgs = new String[]{String.valueOf(type) ,history};
			mSQLiteDatabase = mDBHelper.getReadableDatabase();
			
			final Cursor mCursor = mSQLiteDatabase.query(DBHelper.TABLE_SEARCHHISTORY, columns, selection, selectionArgs, null, null, null);
			
			if(mCursor != null){
				count = mCursor.getCount();
			}
			mCursor.close();
		} catch(Exception e) {
			ValtaVanLog.i(tag, "queryHistoyCount fail");
		} finally {
			closeSqliteDataBase();
		}
		return count;
	}
	
	/**
	 * close 数据库连接，当不用当数据库时，要记得关闭数据库哦
	 */
	public void closeSqliteDataBase() {
		if(mSQLiteDatabase.isOpen()){
			mSQLiteDatabase.close();
		}
	}
	
}
