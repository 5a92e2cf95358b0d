package com.valtavan.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valtavan.im.util.CCPAppManager;
import com.valtavan.im.util.LogUtil;
import com.valtavan.im.util.RongCloudIMUtils;

import java.io.IOException;

/**
 * Base for IM data access. The helper and connection are static, so every subclass instance shares
 * one connection to the current account's database file.
 */
public abstract class AbstractSQLManager {
	public static final String TAG = AbstractSQLManager.class.getName();
	public static final int VERSION = 3;
	private static CCPDBHelper databaseHelper;
	private static SQLiteDatabase sqliteDB;
	
	private String DATABASE_NAME = null;
	
	/**
	 * Nothing is opened here; the first sqliteDB() call opens the database of the account that is
	 * logged in at that moment.
	 */
	public AbstractSQLManager() {
	}
	
	private void openDatabase(Context context, int version) {
		// One file per QChat (RongCloud) account, e.g. user "8001" gives "8001_ECSDK_Msg.db". Without
		// an account the name is "null_ECSDK_Msg.db"; RongCloudIMUtils.handleDatabase copies that
		// file to the account's name once an account exists.
		DATABASE_NAME = RongCloudIMUtils.getQChatCurrentUserId() + "_ECSDK_Msg.db";
		try {
			RongCloudIMUtils.handleDatabase(context);
		} catch (IOException e) {
			LogUtil.e(TAG + " handleDatabase " + e.toString(), e);
		}
		LogUtil.d(TAG, "AbstractSQLManager.openDatabase database name : " + DATABASE_NAME);
		// The helper reads DATABASE_NAME only when it is built. A different account's file is
		// used only after release() has cleared the static helper.
		if (databaseHelper == null) {
			databaseHelper = new CCPDBHelper(context, version);
		}
		
		if (sqliteDB == null) {
			sqliteDB = databaseHelper.getWritableDatabase();
		}
	}
	
	/**
	 * Closes the helper and the connection and lets the subclass release its state. Clearing the
	 * statics lets the next open rebuild for the current account. Exceptions are logged, not
	 * rethrown.
	 */
	public void destroy() {
		try {
			release();
		} catch (Exception e) {
			LogUtil.e(e.toString(), e);
		}
	}
	
	/**
	 * repeat=true asks for a readable database. It matters only when no connection is cached; an
	 * existing connection is returned whatever its mode.
	 */
	private void open(boolean repeat) {
		if(databaseHelper == null){
			openDatabase(CCPAppManager.getContext(), VERSION);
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
		LogUtil.w("[SQLiteManager] reopen this db.");
	}
	
	private static void closeDB() {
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
	
	/**
	 * Closes the shared helper and connection, so the next access opens the database of the
	 * account logged in then. Subclasses also drop their singleton.
	 */
	protected void release() {
		synchronized (AbstractSQLManager.class) {
			if (databaseHelper != null) {
				databaseHelper.close();
				databaseHelper = null;
			}
			closeDB();
		}
	}
	
	/**
	 * Not static, because its two-argument constructor reads the outer instance's DATABASE_NAME.
	 */
	class CCPDBHelper extends SQLiteOpenHelper {
		
		final static String ASC = "ASC";
		final static String DESC = "DESC";
		
		final String[] TABLE_NAME = new String[] {
				TABLES_NAME_CONTACT,
				TABLES_NAME_IM_SESSION,
				TABLES_NAME_IM_MESSAGE,
				TABLES_NAME_IMGINFO,
				TABLES_NAME_GROUPS,
				};
		
		final static String TABLES_NAME_IM_VOIP_INFO = "im_voip_info";
		final static String TABLES_NAME_IM_MESSAGE = "im_message";
		final static String TABLES_NAME_CONTACT = "contacts";
		final static String TABLES_NAME_IM_SESSION = "im_thread";
		final static String TABLES_NAME_IMGINFO = "imginfo";
		final static String TABLES_NAME_GROUPS = "groups";
		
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
			LogUtil.i("oldVersion:" + oldVersion + "/newVersion:" + newVersion);
			// Files from version 2 or below hold the old VoIP tables: all tables are dropped and
			// recreated, so stored messages are lost. From higher versions nothing changes here.
			if (oldVersion <= 2) {
				dropTableByTableName(db, new String[] { TABLES_NAME_IM_MESSAGE, TABLES_NAME_IM_VOIP_INFO });
				dropTableByTableName(db, TABLE_NAME);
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
				createTableForContact(db);
				createTableForIMSession(db);
				createTableForIMGroupMessage(db);
				createTableForImgInfo(db);
				createTableForGroups(db);
			} catch (Exception e) {
				LogUtil.e(TAG + " " + e.toString(), e);
			}
		}
		/**
		 * 创建联系人表
		 * @param db
		 */
		private void createTableForContact(SQLiteDatabase db) {
			// contact_id is the key, so there is one row per QChat account.
			final String CREATE_CONTACT = "CREATE TABLE IF NOT EXISTS " + TABLES_NAME_CONTACT +
										" ( " +
										ContactsColumn.CONTACT_ID + " TEXT primary key," +
										ContactsColumn.USERNAME + " TEXT," +
										ContactsColumn.PHONE + " TEXT," +
										ContactsColumn.HEAD_URL + " TEXT," +
										ContactsColumn.USER_ID + " TEXT," +
										ContactsColumn.LATITUDE + " REAL," +
										ContactsColumn.LONGITUDE + " REAL," +
										ContactsColumn.IS_ADD_SERVER + " INTEGER NOT NULL DEFAULT 0" + ");";
			LogUtil.d(TAG, CREATE_CONTACT);
			db.execSQL(CREATE_CONTACT);
		}

		/**
		 * 创建会话表
		 * @param db
		 */
		private void createTableForIMSession(SQLiteDatabase db) {
			// sessionId is the other party's account; type 10/11/12 is the kind of the last
			// message (text/voice/image).
			final String CREATE_SESSION = "CREATE TABLE IF NOT EXISTS " + TABLES_NAME_IM_SESSION +
										" ( " +
										SessionColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
										SessionColumn.SESSION_ID + " TEXT UNIQUE NOT NULL," +
										SessionColumn.CONTACT_ID + " TEXT," +
										SessionColumn.DATE_TIME + " INTEGER," +
										SessionColumn.TEXT + " TEXT," +
										SessionColumn.TYPE + " INTEGER NOT NULL DEFAULT 0," +
										SessionColumn.UNREAD_COUNT + " INTEGER NOT NULL DEFAULT 0," +
										SessionColumn.SEND_STATUS + " INTEGER NOT NULL DEFAULT 0" + ");";
			LogUtil.d(TAG, CREATE_SESSION);
			db.execSQL(CREATE_SESSION);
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
										IMMessageColumn.IM_THREAD_ID + " INTEGER" + ", " +
										IMMessageColumn.IM_BOX_TYPE + " INTEGER NOT NULL" + ", " +
										IMMessageColumn.IM_MESSAGE_TYPE + "  INTEGER NOT NULL" + ", " +
										IMMessageColumn.IM_OBJECT_NAME + " TEXT " + "," +
										IMMessageColumn.IM_MESSAGE_SENDER + " TEXT " + "," +
										IMMessageColumn.IM_READ_STATUS + "  INTEGER NOT NULL DEFAULT 0" + ", " + 
										IMMessageColumn.IM_SEND_STATUS + "  INTEGER NOT NULL" + ", " +
										IMMessageColumn.IM_DATE_CREATE + " INTEGER " + ", " + 
										IMMessageColumn.IM_CURRENT_DATE + " INTEGER " + ", " + 
										IMMessageColumn.IM_USER_DATE + " TEXT " + ", " +
										IMMessageColumn.IM_MESSAGE_CONTENT + " TEXT " + ", " + 
										IMMessageColumn.IM_FILE_URL + " TEXT " + ", " +
										IMMessageColumn.IM_FILE_PATH + " TEXT " + ", " +
										IMMessageColumn.IM_FILE_EXT + " TEXT " + ", " +
										IMMessageColumn.IM_DURATION + " INTEGER" + ")";
			LogUtil.d(TAG, CREATE_IMMessage);
			db.execSQL(CREATE_IMMessage);
		}

		/**
		 * 创建图片信息表
		 * @param db
		 */
		private void createTableForImgInfo(SQLiteDatabase db) {
			final String CREATE_IMGINFO = "CREATE TABLE IF NOT EXISTS " + TABLES_NAME_IMGINFO +
										" ( " +
										ImgInfoColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
										ImgInfoColumn.MSG_LOCAL_ID + " TEXT," +
										ImgInfoColumn.BIG_IMG_PATH + " TEXT," +
										ImgInfoColumn.THUMB_IMG_PATH + " TEXT" + ");";
			LogUtil.d(TAG, CREATE_IMGINFO);
			db.execSQL(CREATE_IMGINFO);
		}

		/**
		 * 创建群组表（会话列表按群组名称联合查询）
		 * @param db
		 */
		private void createTableForGroups(SQLiteDatabase db) {
			final String CREATE_GROUPS = "CREATE TABLE IF NOT EXISTS " + TABLES_NAME_GROUPS +
										" ( groupid TEXT primary key, name TEXT );";
			LogUtil.d(TAG, CREATE_GROUPS);
			db.execSQL(CREATE_GROUPS);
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
					LogUtil.d(TAG, sql.toString());
					db.execSQL(sql.toString());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					sql.delete(len, sql.length());
				}
			}
		}
	}
	
	class BaseColumn {
		
		BaseColumn() {}
		
		/** 未读消息数 */
		public static final String UNREAD_NUM = "unread_num";
	}

	/**
	 * 联系人表
	 */
	class ContactsColumn extends BaseColumn {

		ContactsColumn() {}

		/** QChat 账号 */
		public static final String CONTACT_ID = "contact_id";
		/** 昵称 */
		public static final String USERNAME = "username";
		public static final String PHONE = "phone";
		/** 头像 */
		public static final String HEAD_URL = "head_url";
		/** 用户Id */
		public static final String USER_ID = "user_id";
		/** 用户纬度 */
		public static final String LATITUDE = "latitude";
		/** 用户经度 */
		public static final String LONGITUDE = "longitude";
		/** 是否已经添加为客户 */
		public static final String IS_ADD_SERVER = "is_add_server";
	}

	/**
	 * 会话表
	 */
	class SessionColumn extends BaseColumn {

		SessionColumn() {}

		public static final String ID = "ID";
		public static final String SESSION_ID = "sessionId";
		public static final String CONTACT_ID = "contactid";
		public static final String DATE_TIME = "dateTime";
		/** 最后一条消息的内容 */
		public static final String TEXT = "text";
		/** 最后一条消息的类型 */
		public static final String TYPE = "type";
		public static final String UNREAD_COUNT = "unreadCount";
		public static final String SEND_STATUS = "sendStatus";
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
		/** 会话表的行ID */
		public static final String IM_THREAD_ID = "THREADID";
		/** 收件箱 1，发件箱 4 */
		public static final String IM_BOX_TYPE = "BOX_TYPE";
		/** 消息类型*/
		public static final String IM_MESSAGE_TYPE = "MSG_TYPE";
		/** 融云消息类型名，冻结期间发出的消息为 FROZEN */
		public static final String IM_OBJECT_NAME = "OBJECT_NAME";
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

	/**
	 * 图片信息表
	 */
	class ImgInfoColumn extends BaseColumn {

		ImgInfoColumn() {}

		public static final String ID = "ID";
		/** 所属消息的 MSGID */
		public static final String MSG_LOCAL_ID = "msglocalid";
		public static final String BIG_IMG_PATH = "bigImgPath";
		public static final String THUMB_IMG_PATH = "thumbImgPath";
	}
	
}
