/*
 * Column names shared by DBHelper and both DAOs; ID is "_id", the key name that Android's
 * BaseColumns declares.
 */
package com.android.db;

import android.provider.BaseColumns;

public class ValtaVanColumn implements BaseColumns {
	public static final String ID = "_id";
	public static final String SHORT_CUT_TITLE = "short_cut_title";
	public static final String SHORT_CUT_STATE = "short_cut_state";
	
	public static final String SEARCH_HISTORY_TYPE = "type";
	public static final String SEARCH_HISTORY_KEYWORDS = "keywords";
}
