/*
 * Manages the SQLite file through SQLiteOpenHelper. On first open it creates the shortcut and
 * search-history tables and fills the shortcut table with one row per ShortCutEnum constant, each
 * with state "true". When the version rises it empties and refills only the shortcut table. The
 * DAOs each build their own helper and ask it for connections.
 */
package com.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.qenum.ShortCutEnum;
import com.android.util.ValtaVanLog;

/**
 * Owns "ValtaVan.db", which holds the shortcut and search-history tables used by ShortCutDAO and
 * SearchHistoryDAO.
 */
public class DBHelper extends SQLiteOpenHelper {
    public 	static	final String DATABASE_NAME 				= "ValtaVan.db";  								// 数据库名称
    /**
     * Raising this number makes onUpgrade run on existing files, which resets every shortcut row
     * to its enabled default while search history is kept.
     */
    public 	static	final int DATABASE_VERSION 				=  2;          								// 数据库版本号
    public 	static	final String TABLE_SHORTCUT				= "shortcut"; 								// 快捷方式数据表名
    public 	static	final String TABLE_SEARCHHISTORY		= "search_history"; 						// 搜索历史数据表名
    public 	static	final String DELETE_TABLE_SHORTCUT		= "delete from " + TABLE_SHORTCUT;			// 清空快捷方式数据表的SQL语句
    /**
     * The state is stored as text and compared as a string, and readers treat only "true" as on.
     */
    public  static  final String DATABASE_CREATE_SHORTCUT 	= 											// 创建快捷方式表的SQL语句
    																"CREATE TABLE IF NOT EXISTS "
    																+ TABLE_SHORTCUT
    																+ " ( " 
    																+ ValtaVanColumn.ID + " integer primary key,"
    																+ ValtaVanColumn.SHORT_CUT_TITLE + " text,"
    																+ ValtaVanColumn.SHORT_CUT_STATE +" text);";
    public  static  final String DATABASE_CREATE_SEARCHHISTORY 	=										// 创建搜索历史表的SQL语句
    																"CREATE TABLE IF NOT EXISTS "
    																+ TABLE_SEARCHHISTORY
    																+ " ( "
    																+ ValtaVanColumn.ID + " integer primary key,"
    																+ ValtaVanColumn.SEARCH_HISTORY_TYPE + " integer ,"
    																+ ValtaVanColumn.SEARCH_HISTORY_KEYWORDS + " text"+");";
    private static final String tag = DBHelper.class.getSimpleName();
    
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE_SHORTCUT);
		db.execSQL(DATABASE_CREATE_SEARCHHISTORY);
		initData(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		ValtaVanLog.i(tag, "oldVersion:" + oldVersion + "/newVersion:" + newVersion);
		// Example: a file at version 1 opened with version 2 loses all its shortcut rows and then
		// gets one fresh row per current enum constant.
		if(newVersion > oldVersion){
			db.execSQL(DELETE_TABLE_SHORTCUT);
			initData(db);
		}
	}

	/**初始化数据库快捷方式数据
	 * @param db
	 */
	private void initData(SQLiteDatabase db) {
		
		// 枚举快捷方式
		final ShortCutEnum[] sc = ShortCutEnum.values();
		for (ShortCutEnum shortCutEnum : sc) {
			ContentValues cv = new ContentValues();
			// The constant's name() is stored as the title so that ShortCutDAO can turn it back
			// into the constant with ShortCutEnum.valueOf.
			cv.put(ValtaVanColumn.SHORT_CUT_TITLE, shortCutEnum.name());
			cv.put(ValtaVanColumn.SHORT_CUT_STATE, "true");
			db.insert(TABLE_SHORTCUT, null, cv);
		}
	}
	
}
