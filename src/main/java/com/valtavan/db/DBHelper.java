/*
 * Opens the app's SQLite database and defines two tables: shortcut entries, and search keywords
 * tagged with an integer type. On first creation both tables are built, and the shortcut table
 * gets one row per ShortCutEnum constant with state "true". When the version rises, only the
 * shortcut rows are deleted and seeded again. Search history rows and both schemas are left as
 * they are.
 */
package com.valtavan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valtavan.common.util.MyLogger;
import com.valtavan.erp.qenum.ShortCutEnum;

public class DBHelper extends SQLiteOpenHelper {

    // 数据库名
    public static final String DATABASE_NAME = "ValtaVan.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which rebuilds the shortcut
     * rows from the current enum.
     */
    public static final int DATABASE_VERSION = 2;

    // 数据库里的表名
    public static final String TABLE_SHORTCUT = "shortcut";
    public static final String TABLE_SEARCHHISTORY = "search_history";

    //创建table
    public static final String DATABASE_CREATE_SHORTCUT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_SHORTCUT + " ( "
            + ValtaVanColumn.ID + " integer primary key,"
            + ValtaVanColumn.SHORT_CUT_TITLE + " text,"
            + ValtaVanColumn.SHORT_CUT_STATE + " text"
            + ");";

    public static final String DATABASE_CREATE_SEARCHHISTORY = "CREATE TABLE IF NOT EXISTS "
            + TABLE_SEARCHHISTORY + " ( "

            + ValtaVanColumn.ID + " integer primary key,"
            + ValtaVanColumn.SEARCH_HISTORY_TYPE + " integer ,"
            + ValtaVanColumn.SEARCH_HISTORY_KEYWORDS + " text"
            + ");";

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
        MyLogger.getLogger().i("oldVersion:" + oldVersion + "/newVersion:" + newVersion);
        if(newVersion > oldVersion) {
            // Rows are cleared before seeding because _id is assigned anew on each insert, so
            // seeding alone would add a second copy of every shortcut.
            db.execSQL(DELETE_TABLE_SHORTCUT);
            initData(db);
        }

    }


    public static final String DELETE_TABLE_SHORTCUT = "delete from " + TABLE_SHORTCUT;

    private void initData(SQLiteDatabase db) {
        ShortCutEnum[] allShortCut = ShortCutEnum.values();
        ContentValues cv = null;
        for (ShortCutEnum aShortCut : allShortCut) {

            cv = new ContentValues();

            // The stored title is the enum constant's name, so renaming a constant changes the
            // stored title only after the next reseed.
            cv.put(ValtaVanColumn.SHORT_CUT_TITLE, aShortCut.name());
            cv.put(ValtaVanColumn.SHORT_CUT_STATE, "true");
            db.insert(TABLE_SHORTCUT, null, cv);
        }

    }


}
