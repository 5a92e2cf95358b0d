/*
 * Stores and reads search keywords per integer type through DBHelper. An insert first asks
 * queryHistoyCount whether that keyword already exists for the type and skips empty keywords and
 * matches, so each type and keyword pair is stored once. queryAll returns up to five keywords for
 * a type, newest first. Each public method opens the database itself and closes it in finally
 * through closeSqliteDataBase, which acts on the shared mSQLiteDatabase field.
 */
package com.valtavan.db;

import static com.valtavan.db.DBHelper.TABLE_SEARCHHISTORY;
import static com.valtavan.db.ValtaVanColumn.SEARCH_HISTORY_KEYWORDS;
import static com.valtavan.db.ValtaVanColumn.SEARCH_HISTORY_TYPE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valtavan.common.util.MyLogger;

public class SearchHistoryDAO {
    private DBHelper mDBHelper;
    private Context ctx;
    /**
     * Holds the last handle opened by any method; closeSqliteDataBase closes whichever handle this
     * points to.
     */
    private SQLiteDatabase mSQLiteDatabase;

    public SearchHistoryDAO(Context context) {
        this.ctx = context;
        mDBHelper = new DBHelper(ctx);
    }

    /**
     * 插入一条数据
     *
     * @param keywords
     * @param type
     * @return
     */
    public long insertSearchHistory(String keywords, int type) {
        // Stays 0 for a skipped insert (empty or existing keyword) or a caught exception;
        // otherwise it is the row id from insert, or -1 if SQLite rejects the row.
        long ret = 0l;

        if (TextUtils.isEmpty(keywords)) {
            return ret;
        }

        /**
         * 这个查询语句，是为了判断 当前这个插入记录 是否存在数据库里
         */
        int queryCount = queryHistoyCount(keywords, type);

        // A count of -1 means the lookup itself failed; that case falls through, so the insert is
        // still tried.
        if (queryCount > 0) {
            return ret;
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put(SEARCH_HISTORY_KEYWORDS, keywords);
            cv.put(SEARCH_HISTORY_TYPE, type);
            mSQLiteDatabase = mDBHelper.getWritableDatabase();
            ret = mSQLiteDatabase.insert(TABLE_SEARCHHISTORY, null, cv);
        } catch (Exception e) {
            MyLogger.getLogger().i("insertSearchHistory fail");
        } finally {
            closeSqliteDataBase();
        }

        return ret;
    }

    /**
     * 最多只能有五条搜索记录
     *
     * @param type
     * @return
     */
    public String[] queryAll(int type) {
        String[] list = null;
        Cursor mCursor = null;

        try {
            String[] columns = new String[]{SEARCH_HISTORY_KEYWORDS};
            // The ORDER BY is appended to the selection text, so it lands after the WHERE clause
            // and the highest _id, the newest entry, comes first.
            String selection = SEARCH_HISTORY_TYPE + "=?"
                    + " order by " + ValtaVanColumn.ID + " desc";
            String[] selectionArgs = new String[]{String.valueOf(type)};
            mSQLiteDatabase = mDBHelper.getReadableDatabase();
            mCursor = mSQLiteDatabase.query(TABLE_SEARCHHISTORY, columns,
                    selection, selectionArgs, null, null, null);
            if (null != mCursor && mCursor.getCount() > 0) {
                int listCount = mCursor.getCount();
                // The array is capped at five, and the break after the fifth row keeps tag inside
                // it; e.g. 8 matching rows give the 5 newest keywords.
                if (listCount > 5) {
                    listCount = 5;
                }

                list = new String[listCount];
                int tag = 0;
                for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
                    String keywords = mCursor.getString(0);
                    list[tag] = keywords;
                    if (++tag > 4) break;
                }
            }
            mCursor.close();
        } catch (Exception e) {
            MyLogger.getLogger().i("queryAll fail");
        } finally {
            closeSqliteDataBase();
        }

        // This is null, not an empty array, when the type has no rows or the query throws.
        return list;
    }


    /**
     * 根据关键字查询历史记录是否存在
     *
     * @param history
     * @param type
     * @return
     */
    public int queryHistoyCount(String history, int type) {

        // -1 tells the caller the query failed; 0 means no matching row.
        int count = -1;
        Cursor mCursor = null;

        try {
            String[] columns = new String[]{SEARCH_HISTORY_KEYWORDS};

            String selection = SEARCH_HISTORY_TYPE + "=?"
                    + " and " + SEARCH_HISTORY_KEYWORDS + "=?";
            String[] selectionArgs = new String[]{String.valueOf(type),
                    history};
            mSQLiteDatabase = mDBHelper.getReadableDatabase();
            mCursor = mSQLiteDatabase.query(TABLE_SEARCHHISTORY, columns,
                    selection, selectionArgs, null, null, null);
            if (null != mCursor) {
                count = mCursor.getCount();
            }
            mCursor.close();
        } catch (Exception e) {
            MyLogger.getLogger().i("queryHistoyCount fail");
        } finally {
            closeSqliteDataBase();
        }

        return count;
    }

    /**
     * 关闭数据库
     */
    public void closeSqliteDataBase() {
        if (mSQLiteDatabase.isOpen()) {
            mSQLiteDatabase.close();
        }
    }
}
