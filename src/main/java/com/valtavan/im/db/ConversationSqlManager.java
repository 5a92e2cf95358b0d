/*
 * Reads and writes the im_thread session table through one lazily created shared instance whose
 * sqliteDB() handle comes from AbstractSQLManager. Static methods get that handle via
 * getInstance(), while the two unread-count methods are instance methods on the same handle.
 * Sessions are inserted with their time in epoch milliseconds and removed by session ID. They are
 * listed newest first, either as IMConversation objects filled with contact names and avatars from
 * ContactSqlManager or as a raw cursor joined with contacts and groups. reset() releases the
 * handle and drops the instance, so the next getInstance() call builds a fresh one.
 */
package com.valtavan.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.im.model.ECContacts;
import com.valtavan.im.model.IMConversation;
import com.valtavan.im.util.LogUtil;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Date;

@NBSInstrumented
public class ConversationSqlManager  extends AbstractSQLManager{
    /**
     * Shared manager, set by getInstance() and cleared by release().
     */
    private static ConversationSqlManager instance = null;

    /**
     * Private, so getInstance() is the only way to create a manager.
     */
    private ConversationSqlManager() {

    }

    /**
     * Builds the manager on the first call and returns that same one until reset() clears it.
     */
    public static ConversationSqlManager getInstance() {
        if (instance == null) {
            instance = new ConversationSqlManager();
        }
        return instance;
    }

    /**
     * obtain conversation informations from db
     * @return the conversations, or null if there are none
     */
    public static ArrayList<IMConversation> getConversations() {
        // Builds one IMConversation per im_thread row, newest dateTime first. The list stays null
        // when the table is empty or the query fails, so callers must check for null rather than
        // for an empty list.
        String sql = "select * from im_thread order by dateTime desc";
        ArrayList<IMConversation> conversations = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = getInstance().sqliteDB();
            // A non-null handle is always a SQLiteDatabase, so the query runs through
            // NBSSQLiteInstrumentation.rawQuery, which takes the same arguments as the plain
            // rawQuery call.
            cursor = !(sqLiteDatabase instanceof SQLiteDatabase)?sqLiteDatabase.rawQuery(sql,
                    null):NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase,sql,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                conversations = new ArrayList<IMConversation>();
                while (cursor.moveToNext()) {
                    IMConversation cov = new IMConversation();
                    String id = cursor.getString(cursor
                            .getColumnIndex("sessionId"));
                    String dateCreated = cursor.getString(cursor
                            .getColumnIndex("dateTime"));
                    String text = cursor.getString(cursor
                            .getColumnIndex("text"));
                    int cType = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    int unReadNum = cursor.getInt(cursor
                            .getColumnIndex("unreadCount"));

                    cov.setId(id);
                    // dateTime holds milliseconds; the list shows and sorts the same date text as
                    // the notice rows.
                    cov.setDateCreated(TextUtils.isEmpty(dateCreated) ? dateCreated
                            : DateTimeUtils.date2StrDetail(new Date(Long.parseLong(dateCreated))));
                    // The unread count is stored as text, so 3 becomes "3".
                    cov.setUnReadNum(unReadNum + "");

                    // Every conversation built here gets type 1, whatever the row's own type
                    // column holds.
                    cov.setType(1);
                    String contactName = "";
                    // If a contact is stored, genChatNick gets its phone and nickname to build the
                    // display name. Otherwise it gets only the ID, with null for both.
                    ECContacts cr = ContactSqlManager.getContact(id);
                    if (null == cr) {
                        contactName = ContactSqlManager.genChatNick(id, null, null);
                    } else {
                        contactName = ContactSqlManager.genChatNick(id, cr.getPhone(), cr.getNickname());
                    }

                    cov.setContact(contactName);
                    String headUrl = null;
                    if (null == cr) {

                    } else {
                        headUrl = cr.getHeadUrl();
                    }

                    // The head URL stays unset when there is no contact or the contact's URL is
                    // empty.
                    if (!TextUtils.isEmpty(headUrl)) {
                        cov.setHeadUrl(headUrl);
                    }
                    // The stored type picks the preview text: 10 shows the message text, 12 an
                    // image placeholder and 11 a voice placeholder. Any other type leaves the
                    // recent message unset.
                    if (cType == 10) {
                        cov.setRecentMessage(text);
                    } else if (cType == 12) {
                        cov.setRecentMessage("[图片]");
                    } else if (cType == 11) {
                        cov.setRecentMessage("[语音]");
                    }

                    conversations.add(cov);
                }
            }

        } catch (Exception e) {
            // Any failure, such as a dateTime that is not a number, stops the loop. Rows built
            // before the failure are still returned in the list.
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
        }


        return conversations;
    }

    /**
     * Sessions joined with their contact or group name, newest first.
     *
     * @return the cursor, or null on error
     */
    public static Cursor getConversationCursor() {
        // The caller owns the returned cursor and must close it.
        Cursor cursor = null;
        // Sessions whose ID matches neither a contact nor a group are left out. UNION also drops
        // duplicate rows. The result columns take their names from the first select, so a group's
        // name comes back under the username column.
        String sql = "select unreadCount, im_thread.type, sendStatus, dateTime, sessionId, text, username "
                + " from im_thread,contacts where im_thread.sessionId = contacts.contact_id"
                + " union select unreadCount, im_thread.type, sendStatus, dateTime, sessionId, text, name "
                + " from im_thread,groups where im_thread.sessionId = groups.groupid "
                + " order by dateTime desc";
        try {
            SQLiteDatabase sqLiteDatabase = getInstance().sqliteDB();
            cursor = !(sqLiteDatabase instanceof SQLiteDatabase)?sqLiteDatabase.rawQuery(sql,
                    null):NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase,sql,
                    null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;

    }

    /**
     * Looks up the row ID of the session with the given session ID.
     * 
     * @param sessionId
     * @return the row ID, or 0 if not found
     */
    public static long querySessionIdForBySessionId(String sessionId) {
        // 0 is also the not-found value, so a caller cannot tell a null ID, a missing row and a
        // SQL error apart.
        long _id = 0;
        if (sessionId == null) {
            return _id;
        }
        String selection = "sessionId = ?";
        String[] selectionArgs = new String[] { sessionId };

        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = getInstance().sqliteDB();
            cursor = !(sqLiteDatabase instanceof SQLiteDatabase)?sqLiteDatabase.query("im_thread", null, selection,
                    selectionArgs, null, null, null):
                    NBSSQLiteInstrumentation.query(sqLiteDatabase,
                    "im_thread", null, selection,
                    selectionArgs, null, null, null);
            if (cursor == null) {
                return _id;
            }
            // If several rows share the session ID, only the first row's ID column is read.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                _id = cursor.getLong(cursor.getColumnIndexOrThrow("ID"));
            }
        } catch (SQLException e) {
            // Only SQLException is caught here; other runtime failures reach the caller.
            LogUtil.e(TAG + " " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return _id;
    }

    /**
     * add a new session to db
     */

    public static long insertSessionRecord(Message mMessage) {
        // A null message or an empty target ID throws here, while the other methods log the error
        // and return a default.
        if (mMessage == null || TextUtils.isEmpty(mMessage.getTargetId())) {
            String msg = "insert thread table im_threaderror , that Argument ECMessage:" + mMessage;
            throw new IllegalArgumentException(msg);
        }
        long _id = -1;
        ContentValues values = new ContentValues();
        try {
            values.put("sessionId", mMessage.getTargetId());
            // Stored as epoch milliseconds, which getConversations later parses back with
            // Long.parseLong.
            values.put("dateTime", System.currentTimeMillis());
            values.put("contactid", mMessage.getSenderUserId());
            SQLiteDatabase sqLiteDatabase = getInstance().sqliteDB();
            // Returns the new row ID. A constraint or other SQL failure is caught below and leaves
            // the result at -1.
            _id = !(sqLiteDatabase instanceof SQLiteDatabase)?sqLiteDatabase.insertOrThrow(
                    "im_thread", null, values):
                    NBSSQLiteInstrumentation.insertOrThrow(sqLiteDatabase,
                            "im_thread", null, values);
        } catch (SQLException mE) {
            mE.printStackTrace();
        } finally {
            if (values != null)
                values.clear();
            values = null;
        }

        return _id;
    }

    /**
     * get the number of sessions that have unread messages
     */
    public int qureySessionUnreadCount() {
        // Counts sessions, not messages: with unreadCount values 3, 0 and 5 the result is 2.
        int result = 0;
        String[] columns = new String[] {
            "count(unreadCount)"
        };
        String selection = "unreadCount > 0";
        Cursor cursor = null;
        try {
            // Uses this instance's own handle, so callers reach it through getInstance().
            SQLiteDatabase sqLiteDatabase = sqliteDB();
            cursor = !(sqLiteDatabase instanceof SQLiteDatabase)?sqLiteDatabase.query("im_thread", columns,
                    selection, null, null, null, null):
                    NBSSQLiteInstrumentation.query(sqLiteDatabase,
                            "im_thread", columns,
                            selection, null, null, null, null);
            if (cursor == null) {
                return result;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                result = cursor.getInt(cursor
                        .getColumnIndex("count(unreadCount)"));
            }
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * get unread message count
     */
    public int qureyAllSessionUnreadCount() {
        // Totals unread messages over all sessions: with unreadCount values 3, 0 and 5 the result
        // is 8.
        int result = 0;
        String[] columns = new String[] {
            "sum(unreadCount)"
        };
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = sqliteDB();
            cursor = !(sqLiteDatabase instanceof SQLiteDatabase)?sqLiteDatabase.query("im_thread", columns,
                    null, null, null, null, null):
                    NBSSQLiteInstrumentation.query(sqLiteDatabase,
                            "im_thread", columns,
                            null, null, null, null, null);
            if (cursor == null) {
                return result;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                result = cursor.getInt(cursor
                        .getColumnIndex("sum(unreadCount)"));
            }
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Delete session by sessionid
     * 
     * @param sessionid
     * @return true if a session was deleted
     */
    public static boolean deleteSessionById(String sessionid) {
        try {
            String whereClause = "sessionId=?";
            // String.valueOf turns a null ID into the text "null", so a null argument only deletes
            // a session stored under that literal text.
            String[] whereArgs = new String[] { String.valueOf(sessionid) };
            SQLiteDatabase sqLiteDatabase = getInstance().sqliteDB();
            int count = !(sqLiteDatabase instanceof SQLiteDatabase)?
                sqLiteDatabase.delete("im_thread", whereClause, whereArgs):
                NBSSQLiteInstrumentation.delete(
                            sqLiteDatabase, "im_thread", whereClause,
                            whereArgs);
            // True when at least one row was removed. Failures are logged and give false.
            return count > 0;
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
        }

        return false;
    }


    /**
     * reset state
     */
    public static void reset() {
        // Goes through getInstance(), so calling reset() with no manager yet first builds one just
        // to release it.
        getInstance().release();
    }

    @Override
    protected void release() {
        // The parent releases its resources first. Clearing instance afterwards makes the next
        // getInstance() call build a new manager.
        super.release();
        instance = null;
    }
}
