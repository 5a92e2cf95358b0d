/*
 * Stores and reads chat data in two SQLite tables. im_message holds chat messages keyed by MSGID
 * and grouped by SESSIONID. im_voip_info maps a VOIP_ID to a display name, user id, location and
 * an IS_ADD_SERVER flag. Callers get the shared object from getInstance, and every method works
 * through the handle returned by the inherited sqliteDB(). Writes rethrow failures as
 * java.sql.SQLException, while most reads print or log errors and return null, false or zero. The
 * conversation query joins both tables to build per-session summaries with unread counts, and
 * release drops the shared object so the next getInstance call builds a new one.
 */
package com.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.valtavan.im.db.AbstractSQLManager;
import com.android.bean.VoipInfo;
import com.hisun.phone.core.voice.util.Log4Util;
import com.valtavan.im.IMChatMessageDetail;
import com.valtavan.im.model.IMConversation;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

public class CCPSqliteManager extends AbstractSQLManager
{

	/**
	 * Shared object handed out by getInstance; release sets it back to null.
	 */
	private static CCPSqliteManager instance;

	/**
	 * 获取单例
	 */
	public static CCPSqliteManager getInstance()
	{
		Log4Util.d("=================", "instance :" + instance);
		// Created lazily on the first call, and again after release has cleared it; there is no
		// locking around the check.
		if (instance == null)
		{
			instance = new CCPSqliteManager();
		}
		return instance;
	}

	/**
	 * 查看单个会话里面的聊天记录
	 * 
	 * @param sessionId 会话Id
	 */
	public ArrayList<IMChatMessageDetail> queryIMMessagesBySessionId(String sessionId)
	{
		// An empty or null session id throws an unchecked RuntimeException, not
		// java.sql.SQLException, so callers catching only SQLException will not see it.
		if (TextUtils.isEmpty(sessionId))
		{
			throw new RuntimeException("Error , sessionId is " + sessionId);
		}
		Cursor cursor = null;
		ArrayList<IMChatMessageDetail> imChatMessages = null;
		try
		{
			String where = "SESSIONID =?";
			// Rows come back in ascending CURDATE order, so the oldest message is first.
			String orderBy = "CURDATE";
			cursor = sqliteDB().query("im_message", null, where, new String[] { sessionId }, null, null, orderBy);

			// The list stays null when nothing matches or the query throws, so callers must handle
			// null. It can also come back empty when every row is skipped by the file check below.
			if (cursor != null &&  cursor.getCount() > 0)
			{
				imChatMessages = new ArrayList<IMChatMessageDetail>();
				while (cursor.moveToNext())
				{

					String messageId = cursor.getString(cursor.getColumnIndex("MSGID"));
					int messageType = cursor.getInt(cursor.getColumnIndex("MSG_TYPE"));
					String messageSender = cursor.getString(cursor.getColumnIndex("SENDER"));
					int isRead = cursor.getInt(cursor.getColumnIndex("ISREAD"));
					int imState = cursor.getInt(cursor.getColumnIndex("IM_STATE"));
					String dateCreated = cursor.getString(cursor.getColumnIndex("CREATEDATE"));
					String curDate = cursor.getString(cursor.getColumnIndex("CURDATE"));
					String userData = cursor.getString(cursor.getColumnIndex("USERDATA"));
					String messageContent = cursor.getString(cursor.getColumnIndex("MSGCONTENT"));
					String fileUrl = cursor.getString(cursor.getColumnIndex("FILEURL"));
					String filePath = cursor.getString(cursor.getColumnIndex("FILEPATH"));
					String fileExt = cursor.getString(cursor.getColumnIndex("FILEEXT"));

					// 非文本消息的本地文件不存在时跳过
					if(messageType!=1 && (filePath == null || !new File(filePath).exists()))
					{
						// For example, a row with MSG_TYPE 2 whose FILEPATH is null or names a
						// deleted file is dropped, while a MSG_TYPE 1 row is kept even with no
						// file.
						continue;
					}
					
					// The session id argument is used instead of the row's SESSIONID; the where
					// clause makes them equal.
					IMChatMessageDetail imChatMessageDetail=new IMChatMessageDetail(messageId,sessionId, messageType, messageSender, isRead, imState, dateCreated, curDate, userData, messageContent, fileUrl, filePath, fileExt);
					imChatMessages.add(imChatMessageDetail);
				}
			}
		}
		catch (Exception e)
		{
			// Errors while reading are printed and swallowed; rows already added stay in the
			// returned list.
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return imChatMessages;
	}
	
	/**
	 * 查看单个会话里面的最新未读聊天记录
	 * 
	 * @param sessionId 会话Id
	 */
	public ArrayList<IMChatMessageDetail> queryNewIMMessagesBySessionId(String sessionId)
	{
		if (TextUtils.isEmpty(sessionId))
		{
			throw new RuntimeException("Error , messageId is " + sessionId);
		}
		Cursor cursor = null;
		ArrayList<IMChatMessageDetail> imChatMessages = null;
		try
		{
			// Only unread rows (ISREAD 0) of the session are read, in ascending CURDATE order.
			// Unlike queryIMMessagesBySessionId, no row is skipped for a missing local file.
			String where = "SESSIONID =? and ISREAD =0";
			String orderBy = "CURDATE";
			cursor = sqliteDB().query("im_message", null, where, new String[] { sessionId }, null, null, orderBy);

			// Returns null when nothing in the session is unread or the query fails.
			if (cursor != null && cursor.getCount() > 0)
			{
				imChatMessages = new ArrayList<IMChatMessageDetail>();
				while (cursor.moveToNext())
				{
					String messageId = cursor.getString(cursor.getColumnIndex("MSGID"));
					String session = cursor.getString(cursor.getColumnIndex("SESSIONID"));
					int messageType = cursor.getInt(cursor.getColumnIndex("MSG_TYPE"));
					String messageSender = cursor.getString(cursor.getColumnIndex("SENDER"));
					int isRead = cursor.getInt(cursor.getColumnIndex("ISREAD"));
					int imState = cursor.getInt(cursor.getColumnIndex("IM_STATE"));
					String dateCreated = cursor.getString(cursor.getColumnIndex("CREATEDATE"));
					String curDate = cursor.getString(cursor.getColumnIndex("CURDATE"));
					String userData = cursor.getString(cursor.getColumnIndex("USERDATA"));
					String messageContent = cursor.getString(cursor.getColumnIndex("MSGCONTENT"));
					String fileUrl = cursor.getString(cursor.getColumnIndex("FILEURL"));
					String filePath = cursor.getString(cursor.getColumnIndex("FILEPATH"));
					String fileExt = cursor.getString(cursor.getColumnIndex("FILEEXT"));
					IMChatMessageDetail imChatMessageDetail=new IMChatMessageDetail(messageId,session, messageType, messageSender, isRead, imState, dateCreated, curDate, userData, messageContent, fileUrl, filePath, fileExt);
					imChatMessages.add(imChatMessageDetail);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return imChatMessages;
	}
	
	/**
	 * @功能描述 : 查询未下载下来的图片和语音文件
	 */
	public ArrayList<IMChatMessageDetail> queryNotDownloadIMVoiceMessages()
	{
		Cursor cursor = null;
		ArrayList<IMChatMessageDetail> imChatMessages = null;
		try
		{
			String where = "ISREAD =0 and MSG_TYPE IN (2 ,3)";//查询未读的图片消息和语音消息
			String orderBy = "CURDATE";
			// No selection arguments are passed, so unread picture and voice rows of every session
			// are scanned.
			cursor = sqliteDB().query("im_message", null, where, null, null, null, orderBy);

			if (cursor != null && cursor.getCount() > 0)
			{
				imChatMessages = new ArrayList<IMChatMessageDetail>();
				while (cursor.moveToNext())
				{
					
					String messageId = cursor.getString(cursor.getColumnIndex("MSGID"));
					String session = cursor.getString(cursor.getColumnIndex("SESSIONID"));
					int messageType = cursor.getInt(cursor.getColumnIndex("MSG_TYPE"));
					String messageSender = cursor.getString(cursor.getColumnIndex("SENDER"));
					int isRead = cursor.getInt(cursor.getColumnIndex("ISREAD"));
					int imState = cursor.getInt(cursor.getColumnIndex("IM_STATE"));
					String dateCreated = cursor.getString(cursor.getColumnIndex("CREATEDATE"));
					String curDate = cursor.getString(cursor.getColumnIndex("CURDATE"));
					String userData = cursor.getString(cursor.getColumnIndex("USERDATA"));
					String messageContent = cursor.getString(cursor.getColumnIndex("MSGCONTENT"));
					String fileUrl = cursor.getString(cursor.getColumnIndex("FILEURL"));
					String filePath = cursor.getString(cursor.getColumnIndex("FILEPATH"));
					String fileExt = cursor.getString(cursor.getColumnIndex("FILEEXT"));
					// A row is kept only when its local file is absent, meaning FILEPATH is null
					// or names no existing file. Example: three unread voice rows where one file
					// exists yield a list of two; if all three files exist, the list is empty but
					// not null.
					if(filePath == null || !new File(filePath).exists()){
						IMChatMessageDetail imChatMessage=new IMChatMessageDetail(messageId,session, messageType, messageSender, isRead, imState, dateCreated, curDate, userData, messageContent, fileUrl, filePath, fileExt);
						imChatMessages.add(imChatMessage);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		// Null only when no unread type 2 or 3 row exists or the query fails.
		return imChatMessages;
	}
	
	/**
	 * 分页查看单个会话里面的聊天记录
	 * 
	 * @param sessionId 会话Id
	 * @param count 每次请求多少条消息
	 * @param startIndex 从哪个位置开始查询
	 */
	public ArrayList<IMChatMessageDetail> queryPageIMMessagesBySessionId(String sessionId, int count, int startIndex)
	{
		if (TextUtils.isEmpty(sessionId))
		{
			throw new RuntimeException("Error , sessionId is " + sessionId);
		}
		Cursor cursor = null;
		ArrayList<IMChatMessageDetail> imChatMessages = null;
		try
		{
			String where = "SESSIONID =?";
			String orderBy = "CURDATE";
			//设置从第几条开始读，读取的数目等
			String limit=startIndex+","+count;
			// The limit string uses SQLite's offset,count form. For example, startIndex 20 and
			// count 10 give "20,10", which is the 21st to 30th messages in ascending CURDATE
			// order. The numbers are joined as given, without range checks.
			cursor = sqliteDB().query("im_message", null, where, new String[] { sessionId }, null, null, orderBy,limit);

			// No local-file filter is applied here, so a page can include messages whose files are
			// gone, unlike queryIMMessagesBySessionId.
			if (cursor != null &&  cursor.getCount() > 0)
			{
				imChatMessages = new ArrayList<IMChatMessageDetail>();
				while (cursor.moveToNext())
				{
					
					String messageId = cursor.getString(cursor.getColumnIndex("MSGID"));
					int messageType = cursor.getInt(cursor.getColumnIndex("MSG_TYPE"));
					String messageSender = cursor.getString(cursor.getColumnIndex("SENDER"));
					int isRead = cursor.getInt(cursor.getColumnIndex("ISREAD"));
					int imState = cursor.getInt(cursor.getColumnIndex("IM_STATE"));
					String dateCreated = cursor.getString(cursor.getColumnIndex("CREATEDATE"));
					String curDate = cursor.getString(cursor.getColumnIndex("CURDATE"));
					String userData = cursor.getString(cursor.getColumnIndex("USERDATA"));
					String messageContent = cursor.getString(cursor.getColumnIndex("MSGCONTENT"));
					String fileUrl = cursor.getString(cursor.getColumnIndex("FILEURL"));
					String filePath = cursor.getString(cursor.getColumnIndex("FILEPATH"));
					String fileExt = cursor.getString(cursor.getColumnIndex("FILEEXT"));
					IMChatMessageDetail imChatMessage=new IMChatMessageDetail(messageId,sessionId, messageType, messageSender, isRead, imState, dateCreated, curDate, userData, messageContent, fileUrl, filePath, fileExt);
					imChatMessages.add(imChatMessage);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return imChatMessages;
	}

	/**
	 * 插入一条IM聊天记录
	 * 
	 * @param imChatMessage 要插入的消息，messageId 已存在时不插入
	 */
	public void insertIMMessage(IMChatMessageDetail imChatMessage) throws SQLException
	{
		// A null message throws java.sql.SQLException before any database work.
		if (imChatMessage == null)
		{
			throw new SQLException("[AbstractSQLManager] The inserted data is empty : " + imChatMessage);
		}
		// The insert is skipped silently when a row with this MSGID already exists, so the same
		// message passed twice is stored once. An empty or null id makes isExistsIMmessageId
		// return null, so such a message is always inserted. A lookup error also returns null and
		// lets the insert go ahead.
		if (TextUtils.isEmpty(isExistsIMmessageId(imChatMessage.getMessageId())))
		{
			ContentValues cvs = null;
			try
			{
				cvs = new ContentValues();
				cvs.put("MSGID", imChatMessage.getMessageId());
				cvs.put("SESSIONID", imChatMessage.getSessionId());
				cvs.put("MSG_TYPE", imChatMessage.getMessageType());
				// The group sender is what goes into the SENDER column.
				cvs.put("SENDER", imChatMessage.getGroupSender());
				cvs.put("ISREAD", imChatMessage.getReadStatus());
				cvs.put("IM_STATE", imChatMessage.getImState());
				cvs.put("CREATEDATE", imChatMessage.getDateCreated());
				cvs.put("CURDATE", imChatMessage.getCurDate());
				cvs.put("USERDATA", imChatMessage.getUserData());
				cvs.put("MSGCONTENT", imChatMessage.getMessageContent());
				cvs.put("FILEURL", imChatMessage.getFileUrl());
				cvs.put("FILEPATH", imChatMessage.getFilePath());
				cvs.put("FILEEXT", imChatMessage.getFileExt());
				cvs.put("DURATION", imChatMessage.getDuration());
			

				// Thirteen message fields plus DURATION are written in one row.
				sqliteDB().insert("im_message", null, cvs);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Only the message text is kept in the rethrown exception; the original stack
				// trace is printed just above it.
				throw new SQLException(e.getMessage());
			}
			finally
			{
				if (cvs != null)
				{
					cvs.clear();
				}
			}
		}
	}

	/**
	 * 根据messageId 判断IM消息记录是否重复
	 * 
	 * @param messageId 消息Id
	 * @return 已存在时返回该messageId，否则返回null
	 */
	public String isExistsIMmessageId(String messageId) throws SQLException
	{
		// Empty input returns null without querying, which insertIMMessage treats as "not
		// present".
		if (TextUtils.isEmpty(messageId))
		{
			return null;
		}
		Cursor cursor = null;
		try
		{

			String where = "MSGID =?";
			// Only the MSGID column is fetched, and the first match is returned, so a found result
			// equals the argument.
			cursor = sqliteDB().query("im_message", new String[] { "MSGID" }, where, new String[] { messageId }, null, null,
					null);

			if (cursor != null && cursor.getCount() > 0)
			{
				if (cursor.moveToFirst())
				{
					return cursor.getString(cursor.getColumnIndex("MSGID"));
				}
			}
		}
		catch (Exception e)
		{
			// Errors are printed and fall through to return null, the same answer as "not found".
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 插入一个聊天用户信息
	 * 
	 * @param voipInfo 用户信息
	 * @param blUpate 为 true 时不更新已存在的记录
	 * @return 总是返回 true
	 */
	public boolean insertVoipInfo(VoipInfo voipInfo, boolean blUpate) throws SQLException
	{
		// A null VoipInfo throws before any values are built.
		if (voipInfo == null)
		{
			throw new SQLException("[AbstractSQLManager] The inserted data is empty : " + voipInfo);
		}
		ContentValues cvs = null;
		try
		{
			cvs = new ContentValues();
			cvs.put("VOIP_ID", voipInfo.getVoipId());
			cvs.put("VOIP_NAME", voipInfo.getName());
			// Latitude and longitude are written only when positive. So 0 or a negative value
			// leaves an existing row's column unchanged on update and unset on insert.
			if (voipInfo.getLatitude() > 0)
			{
				cvs.put("VOIP_LATITUDE", voipInfo.getLatitude());
			}
			// USER_ID is written only when non-empty, so an update never blanks a stored user id.
			if (!TextUtils.isEmpty(voipInfo.getUserid()))
			{
				cvs.put("USER_ID", voipInfo.getUserid());
			}
			if (voipInfo.getLongitude() > 0)
			{
				cvs.put("VOIP_LONGITUDE", voipInfo.getLongitude());
			}
			// IS_ADD_SERVER is always written, so an update overwrites it; isAddCustomer reads it
			// back.
			cvs.put("IS_ADD_SERVER", voipInfo.getIsAddServer());
			// The existence test checks for any stored row with this VOIP_ID, whatever its name.
			if (isVoipRowExists(voipInfo.getVoipId()))
			{
				// 记录已存在：仅在 blUpate 为 false 时更新
				if (!blUpate)
				{
					// Existing row with blUpate false: the same values overwrite the row matched
					// by VOIP_ID. With blUpate true, the stored row is left as it is. Either way
					// the method returns true without inserting.
					String where = "VOIP_ID =?";
					sqliteDB().update("im_voip_info", cvs, where, new String[] { String.valueOf(voipInfo.getVoipId()) });
				}
				return true;
			}
			// When no row exists, a new one is inserted. Errors from the existence check or the
			// write reach the catch and come back as java.sql.SQLException.
			sqliteDB().insert("im_voip_info", null, cvs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if (cvs != null)
			{
				cvs.clear();
			}
		}
		return true;
	}

	/**
	 * Reports whether any im_voip_info row has this VOIP_ID. It has no catch, so database errors
	 * reach the caller, and insertVoipInfo wraps them. A null id becomes the text "null" through
	 * String.valueOf and is matched as that text.
	 */
	private boolean isVoipRowExists(String VoipId)
	{
		Cursor cursor = null;
		try
		{
			cursor = sqliteDB().query("im_voip_info", new String[] { "VOIP_ID" }, "VOIP_ID =?", new String[] { String.valueOf(VoipId) }, null, null, null);
			// Only the row count matters; the cursor is closed in finally after the boolean has
			// been computed.
			return cursor != null && cursor.getCount() > 0;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * 根据VOIP 账号的Id 判断是否是该账号Id的voip用户信息是否存在
	 * 
	 * @param VoipId VOIP账号Id
	 * @return 存在时返回用户名，否则返回null
	 */
	public String isExistsVoipId(String VoipId) throws SQLException
	{
		Cursor cursor = null;
		try
		{

			String where = "VOIP_ID =?";
			// Returns the first matching row's VOIP_NAME, which can itself be null. So null means
			// no row, a row without a name, or a failed query.
			cursor = sqliteDB().query("im_voip_info", new String[] { "VOIP_NAME" }, where, new String[] { String.valueOf(VoipId) }, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
			{
				return cursor.getString(cursor.getColumnIndex("VOIP_NAME"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 根据VOIP 账号的Id得到USERID
	 * 
	 * @param VoipId VOIP账号Id
	 */
	public String getUserId(String VoipId) throws SQLException
	{
		Cursor cursor = null;
		try
		{

			String where = "VOIP_ID =?";
			cursor = sqliteDB().query("im_voip_info", new String[] { "USER_ID" }, where, new String[] { String.valueOf(VoipId) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
			{
				// insertVoipInfo writes USER_ID only when it is non-empty, so a row can exist with
				// a null USER_ID. Null is also returned when no row matches or the query fails.
				return cursor.getString(cursor.getColumnIndex("USER_ID"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 判断该VOIP用户是否已添加为客户（IS_ADD_SERVER 大于0）
	 * 
	 * @param VoipId VOIP账号Id
	 */
	public boolean isAddCustomer(String VoipId) throws SQLException
	{
		Cursor cursor = null;
		try
		{
			// Stays 0 when no row matches, so an unknown id reports false.
			int isAdd = 0;

			String where = "VOIP_ID =?";
			cursor = sqliteDB().query("im_voip_info", new String[] { "IS_ADD_SERVER" }, where, new String[] { String.valueOf(VoipId) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
			{
				isAdd = cursor.getInt(cursor.getColumnIndex("IS_ADD_SERVER"));
			}
			// Any positive IS_ADD_SERVER counts as added; 0 or a negative value gives false, and
			// errors also end in false.
			if (isAdd > 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 删除所有IM聊天记录
	 */
	public void deleteAllIMMessage() throws SQLException
	{
		try
		{
			// A null where clause deletes every row of im_message; im_voip_info is left untouched.
			sqliteDB().delete("im_message", null, null);
		}
		catch (Exception e)
		{
			// Unlike the other writes, no stack trace is printed before wrapping the error.
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * 根据会话Id获取历史会话中的非文本消息在本地的资源路径。
	 * 
	 * @param sessionId
	 *            会话Id.
	 * @return ArrayList<String> 文件资源的本地路径列表。
	 */
	public ArrayList<String> queryIMMessageFileLocalPathBySession(String sessionId) throws SQLException
	{
		if (TextUtils.isEmpty(sessionId))
		{
			// An empty session id throws before any query runs.
			throw new SQLException("Sql execute error , that sessionId is " + sessionId);
		}
		Cursor cursor = null;
		ArrayList<String> fileLocalPathArr = null;
		try
		{
			// Every non-text message (MSG_TYPE other than 1) of the session is selected, in no
			// particular order.
			String where = "SESSIONID=? and MSG_TYPE <> 1";
			cursor = sqliteDB().query("im_message", new String[] { "FILEPATH" }, where, new String[] { sessionId }, null,
					null, null);

			// The list is created after the query, so it is empty rather than null when nothing
			// matches. Entries can be null where FILEPATH is unset.
			fileLocalPathArr = new ArrayList<String>();
			if (cursor != null && cursor.getCount() > 0)
			{
				while (cursor.moveToNext())
				{
					String fileLocalPath = cursor.getString(cursor.getColumnIndex("FILEPATH"));
					fileLocalPathArr.add(fileLocalPath);
				}
			}
		}
		catch (Exception e)
		{
			// Errors are only logged. If the query itself failed, the list was never created and
			// null is returned; a failure while reading returns the paths collected so far.
			Log4Util.d("=================", "[AbstractSQLManager] queryIMMessageFileLocalPathBySession: " + e.toString());
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return fileLocalPathArr;
	}

	/**
	 * 根据会话Id删除会话历史消息。
	 * 
	 * @param sessionId
	 *            会话Id.
	 */
	public void deleteIMMessageBySessionId(String sessionId) throws SQLException
	{
		try
		{
			// There is no empty check here. A null id becomes the text "null" through
			// String.valueOf and only matches a session stored with that text.
			String where = "SESSIONID=?";
			sqliteDB().delete("im_message", where, new String[] { String.valueOf(sessionId) });
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * 根据消息Id删除某条会话消息。
	 * 
	 * @param messageId
	 *            消息Id
	 */
	public void deleteIMMessageByMessageId(String messageId) throws SQLException
	{
		try
		{
			String where = "MSGID=?";
			// Only the database row is removed, and any file named in its FILEPATH stays on disk.
			// For a whole session, queryIMMessageFileLocalPathBySession can list such paths before
			// the rows are deleted.
			sqliteDB().delete("im_message", where, new String[] { String.valueOf(messageId) });
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * 更新某条消息的已读状态。
	 * 
	 * @param messageId
	 *            消息Id.
	 * @param readStatus
	 *            消息已读状态, 0 为未读。
	 */
	public void updateIMMessageStatus(String messageId, int readStatus) throws SQLException
	{
		if (TextUtils.isEmpty(messageId))
		{
			throw new SQLException("The insterted message ID is empty ：" + messageId);
		}
		ContentValues cvs = null;
		try
		{
			String where = "MSGID =?";
			cvs = new ContentValues();
			// Only ISREAD changes, and any value is accepted; the ISREAD = 0 queries in this class
			// treat 0 as unread.
			cvs.put("ISREAD", readStatus);
			sqliteDB().update("im_message", cvs, where, new String[] { messageId });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if (cvs != null)
			{
				cvs.clear();
			}
		}
	}
	
	/**
	 * 更新某条消息的时间（CURDATE）。
	 * 
	 * @param messageId
	 *            消息Id.
	 * @param creation_time
	 *            新的消息时间
	 */
	public void updateIMMessageDate(String messageId, String creation_time) throws SQLException
	{
		if (TextUtils.isEmpty(messageId))
		{
			throw new SQLException("The insterted message ID is empty ：" + messageId);
		}
		ContentValues cvs = null;
		try
		{
			String where = "MSGID =?";
			cvs = new ContentValues();
			// Every message query sorts on CURDATE, and the conversation query takes its maximum.
			// Changing it therefore moves the message within its session and can change which
			// message a conversation shows as latest.
			cvs.put("CURDATE", creation_time);
			sqliteDB().update("im_message", cvs, where, new String[] { messageId });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if (cvs != null)
			{
				cvs.clear();
			}
		}
	}
	
	/**
	 * 更新会话中所有消息的已读状态。
	 * 
	 * @param sessionId
	 *            会话Id.
	 */
	public void updateIMMessageStatusBySessionId(String sessionId, int messageReadStatus) throws SQLException
	{
		if (TextUtils.isEmpty(sessionId))
		{
			throw new SQLException("The IM sessionId is empty ：" + sessionId);
		}
		ContentValues cvs = null;
		try
		{
			String where = "SESSIONID =?";
			cvs = new ContentValues();
			// All messages of the session get the given value, whatever their current ISREAD.
			cvs.put("ISREAD", messageReadStatus);
			sqliteDB().update("im_message", cvs, where, new String[] { sessionId });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if (cvs != null)
			{
				cvs.clear();
			}
		}
	}
	
	/**
	 * 把该会话中未读消息的状态更新为指定的已读状态。
	 * 
	 * @param sessionId
	 *            会话Id.
	 */
	public void updateIMMessageUnreadStatusToReadBySessionId(String sessionId, int messageReadStatus) throws SQLException
	{
		if (TextUtils.isEmpty(sessionId))
		{
			throw new SQLException("The IM sessionId is empty ：" + sessionId);
		}
		ContentValues cvs = null;
		try
		{
			// Only rows still at ISREAD 0 change, so rows holding another value keep it. Example:
			// a session with statuses 0, 0, 1 updated with 2 ends as 2, 2, 1.
			String where = "SESSIONID =? and ISREAD =0";
			cvs = new ContentValues();
			cvs.put("ISREAD", messageReadStatus);
			sqliteDB().update("im_message", cvs, where, new String[] { sessionId });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if (cvs != null)
			{
				cvs.clear();
			}
		}
	}
	
	/**
	 * 该列表中的未读消息状态更新为指定的已读状态。
	 */
	public void updateIMMessageUnreadStatusToRead(ArrayList<IMChatMessageDetail> list, int messageReadStatus) throws SQLException
	{
		// A null list does nothing; an empty list runs no update.
		if (list != null)
		{
			for(IMChatMessageDetail imChatMessageDetail:list)
			{
				ContentValues cvs = null;
				try
				{
					String where = "MSGID =? and ISREAD =0";
					cvs = new ContentValues();
					cvs.put("ISREAD", messageReadStatus);
					// One update runs per message, and each matches only while the row is still
					// unread. The first failure stops the loop at that message and throws.
					sqliteDB().update("im_message", cvs, where, new String[] { String.valueOf(imChatMessageDetail.getMessageId()) });
				}
				catch (Exception e)
				{
					e.printStackTrace();
					throw new SQLException(e.getMessage());
				}
				finally
				{
					if (cvs != null)
					{
						cvs.clear();
					}
				}
			}
		}
		
	}
	

	/**
	 * 把所有发送状态为0（正在发送）的消息改为发送失败（2）
	 */
	public void updateAllIMMessageSendFailed() throws SQLException
	{
		ContentValues cvs = null;
		try
		{
			// Every row still at IM_STATE 0 becomes 2, across all sessions.
			String where = "IM_STATE = 0";
			cvs = new ContentValues();
			cvs.put("IM_STATE", 2);
			sqliteDB().update("im_message", cvs, where, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if (cvs != null)
			{
				cvs.clear();
			}
		}
	}

	/**
	 * 根据messageId 更新发送状态为0（即正在发送）的消息的状态
	 */
	public void updateIMMessageSendStatusByMessageId(String messageId, int messageStatus) throws SQLException
	{

		if (TextUtils.isEmpty(messageId))
		{
			throw new SQLException("The IM message messageId is empty ：" + messageId);
		}
		ContentValues cvs = null;
		try
		{
			// The IM_STATE = 0 condition means a message already in another state is left alone.
			// For example, a message already at 2 stays at 2 whatever messageStatus is passed.
			String where = "IM_STATE = 0 and MSGID = ?";
			cvs = new ContentValues();
			cvs.put("IM_STATE", messageStatus);
			sqliteDB().update("im_message", cvs, where, new String[] { messageId });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if (cvs != null)
			{
				cvs.clear();
			}
		}
	}

	/**
	 * 查询最近会话消息记录
	 */
	public ArrayList<IMConversation> queryIMConversation1() throws Exception
	{
		Cursor cursor = null;
		ArrayList<IMConversation> imConversations = null;
		try
		{
			// 按会话分组取最近一条消息，并附带每个会话的未读数
			String sql="select aa.* , bb.unread_num from ((select a.SESSIONID ,max(a.CURDATE) as CURDATE ,a.USERDATA ,a.MSGCONTENT,a.SENDER , a.MSG_TYPE , b.VOIP_NAME from ( im_message as a LEFT JOIN im_voip_info as b ON a.SESSIONID = b.VOIP_ID) group by SESSIONID order by CURDATE DESC )as aa LEFT JOIN (select count(ISREAD) unread_num ,SESSIONID from im_message where ISREAD = 0 group by SESSIONID) as bb ON aa.SESSIONID = bb.SESSIONID ) order by aa.CURDATE DESC";
			// The inner query aa left-joins im_message to im_voip_info on SESSIONID = VOIP_ID and
			// groups by SESSIONID. Because max(CURDATE) is the only aggregate, SQLite takes the
			// bare columns from the row holding that maximum, so each group reports its latest
			// message. bb counts ISREAD 0 rows per session and is left-joined, so a session with
			// nothing unread gets a NULL unread_num. The outer order puts the most recent
			// conversation first.
			cursor = sqliteDB().rawQuery(sql, null);

			// The list stays null when there are no messages at all or the query fails.
			if (cursor != null && cursor.getCount() > 0)
			{
				imConversations = new ArrayList<IMConversation>();
				while (cursor.moveToNext())
				{
					
					String contactId = cursor.getString(cursor.getColumnIndex("SESSIONID"));
					String voipName = cursor.getString(cursor.getColumnIndex("VOIP_NAME"));
					cursor.getString(cursor.getColumnIndex("SENDER"));
					String userdata = cursor.getString(cursor.getColumnIndex("USERDATA"));
					String date = cursor.getString(cursor.getColumnIndex("CURDATE"));
					String msgContent = cursor.getString(cursor.getColumnIndex("MSGCONTENT"));
					int type = cursor.getInt(cursor.getColumnIndex("MSG_TYPE"));
					int unreadNum =cursor.getInt(cursor.getColumnIndex("unread_num"));
					
					// userData is set through the constructor; the setters fill the rest.
					IMConversation session = new IMConversation(contactId, null, date, null, null, 0, userdata);
					session.setId(contactId);
					session.setDateCreated(date);
					// The unread count is stored as text; a session with two ISREAD 0 rows gives
					// "2".
					session.setUnReadNum(""+unreadNum);
					session.setType(1);
					// Falls back to the session id when no im_voip_info row supplies a name or the
					// name is empty.
					if(TextUtils.isEmpty(voipName))
					{
						session.setContact(contactId);
					}
					else
					{
						session.setContact(voipName);
					}
						
					// Text messages show their content and types 2 and 3 show fixed labels. Any
					// other type gets no recent message set here.
					if(type==1)
					{
						session.setRecentMessage(msgContent);
					}
					else if(type==2)
					{
						session.setRecentMessage("[图片]");
					}
					else if(type==3)
					{
						session.setRecentMessage("[语音]");
					}
					imConversations.add(session);
					
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Errors are printed and logged, not rethrown, and the list built so far is returned.
			Log4Util.d("=================", "[AbstractSQLManager] queryIMConversation: " + e.toString());
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return imConversations;
	}
	
	/**
	 * 查询全部未读消息数
	 */
	public int queryIMUnReadCount() throws Exception
	{
		Cursor cursor = null;
		int count= 0;
		try
		{
			// count(MSGID) counts unread rows with a non-null MSGID across all sessions.
			String sql = "select count(MSGID)  from im_message where ISREAD = 0";
			cursor = sqliteDB().rawQuery(sql, null);

			// The aggregate query yields one row whose first column is the total; the count stays
			// 0 when the query fails.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext())
			{
				count = cursor.getInt(0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log4Util.d("=================", "[AbstractSQLManager] queryIMConversation: " + e.toString());
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return count;
	}

	@Override
	protected void release()
	{
		// Clears the shared reference so the next getInstance call creates a new object;
		// references already handed out still point to the old one.
		instance = null;
	}
}
