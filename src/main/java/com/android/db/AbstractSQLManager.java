package com.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.bean.LoginBean;
import com.android.qfangjoin.CCPApplication;
import com.android.util.ValtaVanLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisun.phone.core.voice.util.Log4Util;

/**
 * Base for IM data access. The helper and connection are static, so every subclass instance shares
 * one connection to the current account's database file.
 */
public abstract class AbstractSQLManager {
	public static final String TAG = AbstractSQLManager.class.getName();
	public static final int VERSION = 2;
	private static CCPDBHelper databaseHelper;
	private static SQLiteDatabase sqliteDB;
	
	private String DATABASE_NAME = null;
	
	/**
	 * Opens or reuses the shared database on construction. Nothing is opened when no VoIP login is
	 * stored.
	 */
	public AbstractSQLManager() {
		openDatabase(CCPApplication.getInstance_2(), VERSION);
	}
	
	private void openDatabase(Context context, int version) {
		// Reads the LoginBean JSON stored under "voip_info" in "prefs". If the entry is missing or
		// the account is empty, DATABASE_NAME stays null and no helper is created.
		LoginBean info = (LoginBean) new Gson().fromJson(context.getSharedPreferences("prefs", 0).getString("voip_info", null), new TypeToken<LoginBean>(){}.getType());
		if (info != null && !TextUtils.isEmpty(info.getVoipAccount())) {
			// One file per account, e.g. account "8001" gives "8001_im_data.db".
			DATABASE_NAME = info.getVoipAccount()+"_im_data.db";
			Log4Util.d("=================", "AbstractSQLManager.openDatabase database name : "+ DATABASE_NAME);
			// The helper reads DATABASE_NAME only when it is built. A different account's file is
			// used only after destroy() has cleared the static helper.
			if (databaseHelper == null) {
				databaseHelper = new CCPDBHelper(context, version);
			}
			
			if (sqliteDB == null) {
				sqliteDB = databaseHelper.getWritableDatabase();
			}
		}
	}
	
	/**
	 * Closes the helper first, then the connection, then lets the subclass release its state.
	 * Clearing the statics lets the next open rebuild for the current account. Exceptions are
	 * logged, not rethrown.
	 */
	public void destroy() {
		try {
			if (databaseHelper != null) {
				databaseHelper.close();
				databaseHelper = null;
			}
			closeDB();
			release();
		} catch (Exception e) {
			Log4Util.e(e.toString());
		}
	}
	
	/**
	 * repeat=true asks for a readable database. It matters only when no connection is cached; an
	 * existing connection is returned whatever its mode.
	 */
	private void open(boolean repeat) {
		if(databaseHelper == null){
			// On this path the schema version passed is the app's version code, not VERSION.
			openDatabase(CCPApplication.getInstance_2(), CCPApplication.getInstance_2().getVersionCode());
		}
		
		if (sqliteDB == null) {
			if (repeat) {
				sqliteDB = databaseHelper.getReadableDatabase();
			} else {
				sqliteDB = databaseHelper.getWritableDatabase();
			}
		}
	}
	
	/**
	 * Drops the cached connection and opens a writable one. The helper is kept.
	 */
	public final void reopen() {
		closeDB();
		open(false);
		Log4Util.w("[SQLiteManager] reopen this db.");
	}
	
	private void closeDB() {
		if (sqliteDB != null) {
			sqliteDB.close();
			sqliteDB = null;
		}
	}
	
	protected final SQLiteDatabase sqliteDB() {
		return sqliteDB(false);
	}
	
	/**
	 * Every access goes through open(), so the first call after closeDB() reconnects.
	 */
	protected final SQLiteDatabase sqliteDB(boolean repeat) {
		open(repeat);
		return sqliteDB;
	}
	
	protected abstract void release();
	
	/**
	 * Not static, because its two-argument constructor reads the outer instance's DATABASE_NAME.
	 */
	class CCPDBHelper extends SQLiteOpenHelper {
		
		final static String ASC = "ASC";
		final static String DESC = "DESC";
		
		final String[] TABLE_NAME = new String[] {
				TABLES_NAME_IM_VOIP_INFO,
				TABLES_NAME_IM_MESSAGE,
				};
		
		final static String TABLES_NAME_IM_VOIP_INFO = "im_voip_info";
		final static String TABLES_NAME_IM_MESSAGE = "im_message";
		
		public CCPDBHelper(Context contex, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(contex, name, factory, version);
		}
		
		public CCPDBHelper(Context context, int version) {
			this(context, DATABASE_NAME, null, version);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			ValtaVanLog.i(TAG, "oldVersion:" + oldVersion + "/newVersion:" + newVersion);
			// Upgrading from version 2 or below drops both tables and recreates them, so stored
			// messages and VoIP info are lost. From higher versions nothing changes here.
			if (oldVersion <= 2) {
				dropTableByTableName(db, new String[] { TABLES_NAME_IM_MESSAGE, TABLES_NAME_IM_VOIP_INFO });
				createTables(db);
			}
			return;
		}
		/**
		 * 创建表
		 * @param db
		 */
		void createTables(SQLiteDatabase db) {
			try {
				createTableForIMVoinInfo(db);
				createTableForIMGroupMessage(db);
			} catch (Exception e) {
				Log4Util.e(TAG + " " + e.toString());
			}
		}
		/**
		 * 创建用户数据表
		 * @param db
		 */
		private void createTableForIMVoinInfo(SQLiteDatabase db) {
			// VOIP_ID is the key, so there is one row per VoIP id. IS_ADD_SERVER has no default
			// and must be given on every insert.
			final String CREATE_IMVoipInfo = "CREATE TABLE IF NOT EXISTS " + TABLES_NAME_IM_VOIP_INFO + 
										" ( " + 
										IMVoipInfoColumn.VOIP_ID + " TEXT primary key," + 
										IMVoipInfoColumn.USER_ID + " TEXT," + 
										IMVoipInfoColumn.VOIP_LATITUDE + " REAL," + 
										IMVoipInfoColumn.VOIP_LONGITUDE + " REAL," + 
										IMVoipInfoColumn.IS_ADD_SERVER + " INTEGER NOT NULL," + 
										IMVoipInfoColumn.VOIP_NAME + " text" + ");";
			Log4Util.v(TAG + ":" +CREATE_IMVoipInfo);
			db.execSQL(CREATE_IMVoipInfo);
		}
		
		/**
		 * 创建聊天消息记录表
		 * @param db
		 */
		private void createTableForIMGroupMessage(SQLiteDatabase db) {
			final String CREATE_IMMessage = "CREATE TABLE IF NOT EXISTS " + TABLES_NAME_IM_MESSAGE + 
										" ( " + 
										IMMessageColumn.IM_MESSAGE_ID + " TEXT PRIMARY KEY , " + 
										IMMessageColumn.IM_SESSION_ID + " TEXT NOT NULL" + ", " + 
										IMMessageColumn.IM_MESSAGE_TYPE + "  INTEGER NOT NULL" + ", " +
										IMMessageColumn.IM_MESSAGE_SENDER + " TEXT " + "," +
										IMMessageColumn.IM_READ_STATUS + "  INTEGER NOT NULL DEFAULT 0" + ", " + 
										IMMessageColumn.IM_SEND_STATUS + "  INTEGER NOT NULL" + ", " +
										IMMessageColumn.IM_DATE_CREATE + " TEXT " + ", " + 
										IMMessageColumn.IM_CURRENT_DATE + " TEXT " + ", " + 
										IMMessageColumn.IM_USER_DATE + " TEXT " + ", " +
										IMMessageColumn.IM_MESSAGE_CONTENT + " TEXT " + ", " + 
										IMMessageColumn.IM_FILE_URL + " TEXT " + ", " +
										IMMessageColumn.IM_FILE_PATH + " TEXT " + ", " +
										IMMessageColumn.IM_FILE_EXT + " TEXT " + ", " +
										IMMessageColumn.IM_DURATION + " INTEGER" + ")";
			Log4Util.v(TAG + ":" + CREATE_IMMessage);
			db.execSQL(CREATE_IMMessage);
		}
		
		/**
		 * 删除所有的表通过表名
		 * @param db
		 */
		void dropTableByTableName(SQLiteDatabase db, String[] TABLENAME) {
			StringBuffer sql = new StringBuffer("DROP TABLE IF EXISTS ");
			// The prefix length is kept so that finally trims back to "DROP TABLE IF EXISTS "
			// before the next name. Each drop runs independently; one failure does not stop the
			// rest.
			final int len = sql.length();
			for (String name : TABLENAME) {
				try {
					sql.append(name);
					Log4Util.v(TAG + ":" + sql.toString());
					db.execSQL(sql.toString());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					sql.delete(len, sql.length());
				}
			}
		}
		
		/**
		 * 修改表
		 * @param db
		 * @param table
		 * @param text
		 * @param type
		 * @param def
		 */
		void alterTable(SQLiteDatabase db, String table, String text, String type, String def) {
			try {
				String sql;
				if (def == null || def.equals("")) {
					sql = "alter table " + table + " add " + text + " " + type;
				} else {
					sql = "alter table " + table + " add " + text + " " + type + " default " + def;
				}
				Log4Util.v(TAG + ":" + sql);
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class BaseColumn {
		
		BaseColumn() {}
		
		/** 未读消息数 */
		public static final String UNREAD_NUM = "unread_num";
	}
	
	/**
	 * VOIP账号关联数据表
	 * @see BaseColumn
	 */
	class IMVoipInfoColumn extends BaseColumn {
		
		IMVoipInfoColumn() {}
		
		/** VoipId */
		public static final String VOIP_ID = "VOIP_ID";
		/** 用户Id */
		public static final String USER_ID = "USER_ID";
		/** 用户纬度 */
		public static final String VOIP_LATITUDE = "VOIP_LATITUDE";
		/** 用户经度 */
		public static final String VOIP_LONGITUDE = "VOIP_LONGITUDE";
		/** 用户是否已经添加到服务器 */
		public static final String IS_ADD_SERVER = "IS_ADD_SERVER";
		/** 用户名称 */
		public static final String VOIP_NAME = "VOIP_NAME";
		
	}
	
	/**
	 * 聊天消息表
	 */
	class IMMessageColumn extends BaseColumn {
		IMMessageColumn() {}
		
		/** 消息ID */
		public static final String IM_MESSAGE_ID = "MSGID";
		/** 会话ID 或 Voip ID*/
		public static final String IM_SESSION_ID = "SESSIONID";
		/** 消息类型*/
		public static final String IM_MESSAGE_TYPE = "MSG_TYPE";
		/** 发送者voipid*/
		public static final String IM_MESSAGE_SENDER = "SENDER";
		/** 已读状态*/
		public static final String IM_READ_STATUS = "ISREAD";
		/** 发送状态*/
		public static final String IM_SEND_STATUS = "IM_STATE";
		/** 时间*/
		public static final String IM_DATE_CREATE = "CREATEDATE";
		/** 当前时间*/
		public static final String IM_CURRENT_DATE = "CURDATE";
		/** 附加属性*/
		public static final String IM_USER_DATE = "USERDATA";
		/** 聊天内容*/
		public static final String IM_MESSAGE_CONTENT = "MSGCONTENT";
		/** 聊天内容为图片，音频，视频，文件时用于存放服务器地址*/
		public static final String IM_FILE_URL = "FILEURL";
		/** 聊天内容为图片，音频，视频，文件时用于存放本地存放的文件路径*/
		public static final String IM_FILE_PATH = "FILEPATH";
		/** 聊天内容为图片，音频，视频，文件时用于存放文件扩展名*/
		public static final String IM_FILE_EXT = "FILEEXT";
		/** 语音消息的时长*/
		public static final String IM_DURATION = "DURATION";
		
	}
	
}
