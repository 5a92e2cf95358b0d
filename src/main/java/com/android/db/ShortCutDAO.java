/*
 * Reads and writes the shortcut table, where each row holds a ShortCutEnum constant name and an on
 * or off state stored as text. Each method takes a connection from its own DBHelper into
 * mSQLiteDatabase and closes it in finally. query is the exception: it returns an open Cursor and
 * leaves the connection open, so queryTableShortCutCount closes the cursor and then calls
 * closeSqliteDataBase. Rows become ShortCutBean objects through ShortCutEnum.valueOf on the stored
 * title.
 */
package com.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtavan.db.DBHelper;
import com.valtavan.db.ValtaVanColumn;
import com.valtavan.erp.qenum.ShortCutEnum;
import com.android.util.ValtaVanLog;

import java.util.ArrayList;

public class ShortCutDAO {
	private static final String tag = ShortCutDAO.class.getSimpleName();
	private SQLiteDatabase mSQLiteDatabase;
	private Context ctx;
	private DBHelper mDBHelper;
	
	public ShortCutDAO(Context ctx){
		this.ctx = ctx;
		mDBHelper = new DBHelper(this.ctx);
	}
	
	/**
	 * 插入1条快捷方式数据到该快捷方式表
	 * @param title
	 * @param bl
	 * @return
	 */
	public long insertOneTableShortCut(String title, String foriendId, int thumbId, long type, int num, String bl, int shortCutEnum){
		// The row gets title as its title and bl as its state. The result is the new row id, -1 if
		// SQLite rejects the row, or 0 if an exception comes first.
		long rest = 0;
		try {
			ContentValues cv = new ContentValues();
			cv.put(ValtaVanColumn.SHORT_CUT_TITLE, title);
			cv.put(ValtaVanColumn.SHORT_CUT_STATE, bl);
			mSQLiteDatabase = mDBHelper.getWritableDatabase();
			rest = mSQLiteDatabase.insert(DBHelper.TABLE_SHORTCUT, null, cv);			
		} catch (Exception e) {
			ValtaVanLog.i(tag, "insertOneTableShortCut fail");
		} finally {
			closeSqliteDataBase();
		}
		return rest;
	}
	
	public Cursor query(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy){
		// Returns null if opening or querying throws. Otherwise the caller owns the cursor and
		// must close both it and the connection.
		Cursor result = null;
		try{
			mSQLiteDatabase = mDBHelper.getReadableDatabase();
			result = mSQLiteDatabase.query(DBHelper.TABLE_SHORTCUT, columns, selection, selectionArgs, groupBy, having, orderBy);
		} catch (Exception e) {
			ValtaVanLog.i(tag, "query fail");
		}
		return result;
	}
	
	public int queryTableShortCutCount(){
		int rest = 0;
		try {
			final String[] columns = new String[] { ValtaVanColumn.ID };
			// The rows are ordered by _id, and the count equals the number of shortcut rows, or 0
			// on failure.
			final Cursor mCursor = query(columns, null, null, null, null, ValtaVanColumn.ID);
			
			if(mCursor != null){
				rest = mCursor.getCount();
			}
			mCursor.close();
		} catch(Exception e) {
			ValtaVanLog.i(tag, "selectAll fail");
		} finally {
			closeSqliteDataBase();
		}
		return rest;
	}
	
	/**
	 * 从数据库中查询所有状态为开启的快捷方式
	 * @return
	 */
	public ArrayList<ShortCutBean> queryAllShortCutOpen() {
		ArrayList<ShortCutBean> list = new ArrayList<ShortCutBean>();
		try {
			final String[] columns = new String[] { ValtaVanColumn.SHORT_CUT_TITLE, ValtaVanColumn.SHORT_CUT_STATE};
			mSQLiteDatabase = mDBHelper.getReadableDatabase();
			
			final String selection = ValtaVanColumn.SHORT_CUT_STATE + "=?";
			// The state is compared as the exact text "true", so only rows written with that
			// string match.
			String[] selectionArgs = new String[]{"true"};
			final Cursor mCursor = mSQLiteDatabase.query(DBHelper.TABLE_SHORTCUT, columns, selection, selectionArgs, null, null, null);
			mCursor.moveToFirst();
			while(!mCursor.isAfterLast()){
				String title = mCursor.getString(0);
				String state = mCursor.getString(1);

				// A title that names no ShortCutEnum constant makes valueOf throw; the catch logs
				// it, and the beans built so far are returned.
				final ShortCutBean shortCutBean = new ShortCutBean(Boolean.parseBoolean(state),ShortCutEnum.valueOf(title));
				if (shortCutBean != null) {
					list.add(shortCutBean);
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
	 * 按状态查询快捷方式，排除三个固定的快捷方式
	 * @return
	 */
	public ArrayList<ShortCutBean> queryPlugByState(String states) {
		ArrayList<ShortCutBean> list = new ArrayList<ShortCutBean>();
		try {
			final String[] columns = new String[] { ValtaVanColumn.SHORT_CUT_TITLE, ValtaVanColumn.SHORT_CUT_STATE};
			mSQLiteDatabase = mDBHelper.getReadableDatabase();
			
			// Keeps rows whose state equals the given string and whose title differs from each of
			// the three listed titles; all four values are passed as bound arguments.
			final String selection = ValtaVanColumn.SHORT_CUT_STATE + "=? and " + ValtaVanColumn.SHORT_CUT_TITLE + " !=? and "+ ValtaVanColumn.SHORT_CUT_TITLE + " !=? and "+ ValtaVanColumn.SHORT_CUT_TITLE + " !=?";
			String[] selectionArgs = new String[]{states,"设置","世华通讯录","个人中心"};
			final Cursor mCursor = mSQLiteDatabase.query(DBHelper.TABLE_SHORTCUT, columns, selection, selectionArgs, null, null, null);
			mCursor.moveToFirst();
			while(!mCursor.isAfterLast()){
				String title = mCursor.getString(0);
				String state = mCursor.getString(1);
				// Boolean.valueOf gives true only for "true", ignoring case, so any other state
				// string becomes false.
				final ShortCutBean shortCutBean = new ShortCutBean(Boolean.valueOf(state),ShortCutEnum.valueOf(title));
				if (shortCutBean != null) {
					list.add(shortCutBean);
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
	 * 更新快捷方式
	 * @param values 快捷方式的标识
	 * @param whereClause
	 * @param whereArgs
	 */
	public void updateTableShortCut(ContentValues values, String whereClause,String [] whereArgs){
		try {
			mSQLiteDatabase = mDBHelper.getWritableDatabase();
			// A null whereClause updates every shortcut row, and the count of changed rows is
			// dropped.
			mSQLiteDatabase.update(DBHelper.TABLE_SHORTCUT, values, whereClause, whereArgs);
		} catch (Exception e) {
			ValtaVanLog.i(tag, "updateTableShortCut fail");
		} finally {
			closeSqliteDataBase();
		}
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
