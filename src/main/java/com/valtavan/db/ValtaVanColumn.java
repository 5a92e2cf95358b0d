/*
 * Column names for the shortcut and search history tables; ID is the same "_id" name that
 * BaseColumns declares.
 */
package com.valtavan.db;

import android.provider.BaseColumns;

public class ValtaVanColumn implements BaseColumns {
    //shortcut表的字段列
    public static final String SHORT_CUT_TITLE = "short_cut_title";
    public static final String SHORT_CUT_STATE = "short_cut_state";
    //搜索历史记录的字段列
    public static final String SEARCH_HISTORY_TYPE = "type";
    public static final String SEARCH_HISTORY_KEYWORDS = "keywords";
    //公共字段
    public static final String ID = "_id";

}
