package com.valtavan.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.valtavan.im.model.ImgInfo;
import com.valtavan.im.util.LogUtil;
import com.valtavan.im.util.RongCloudIMUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 聊天消息表 im_message。每条消息以本地 id（MSGID）为键，读出的 Message 把它放在 extra 中；
 * 保存消息时同时更新会话表 im_thread 的最后一条消息、时间与未读数。
 */
public class IMessageSqlManager extends AbstractSQLManager {

    /** 收到的消息 */
    public static final int BOX_TYPE_INBOX = 1;
    /** 发出的消息 */
    public static final int BOX_TYPE_OUTBOX = 4;

    /** 消息类型，与会话表 type 相同 */
    public static final int MSG_TYPE_TEXT = 10;
    public static final int MSG_TYPE_VOICE = 11;
    public static final int MSG_TYPE_IMAGE = 12;

    /** Q聊被冻结期间发出的消息的类型名，列表中显示“冻结”而不是已读状态 */
    public static final String OBJECT_NAME_FROZEN = "FROZEN";

    private static IMessageSqlManager instance = null;

    private IMessageSqlManager() {
    }

    public static IMessageSqlManager getInstance() {
        if (instance == null) {
            instance = new IMessageSqlManager();
        }
        return instance;
    }

    /**
     * 保存一条未读的消息，本地 id 为融云的 messageId（没有时生成一个）。
     *
     * @param boxType BOX_TYPE_INBOX 或 BOX_TYPE_OUTBOX
     * @return 行 id，失败或重复时为 -1
     */
    public static long insertRCMessage(Message message, int boxType) {
        return insertRCMessage(message, boxType, null, 0);
    }

    /**
     * @param msgId  本地 id，为空时用融云的 messageId，没有 messageId 时生成 UUID
     * @param isRead 收到的消息：自己是否已读；发出的消息：对方是否已读
     * @return 行 id，失败、重复或不是文字、图片、语音消息时为 -1。成功时把本地 id 写到 message 的 extra
     */
    public static long insertRCMessage(Message message, int boxType, String msgId, int isRead) {
        if (message == null || TextUtils.isEmpty(message.getTargetId())) {
            return -1;
        }
        MessageContent content = message.getContent();
        int msgType = getMessageType(content);
        if (msgType == -1) {
            return -1;
        }
        if (TextUtils.isEmpty(msgId)) {
            msgId = message.getMessageId() > 0 ? String.valueOf(message.getMessageId())
                    : UUID.randomUUID().toString();
        }
        long now = System.currentTimeMillis();
        long sentTime = message.getSentTime() > 0 ? message.getSentTime() : now;
        // Without a status, an outgoing message is still being sent (an image stored on attach);
        // a received one has arrived.
        int sendStatus = message.getSentStatus() != null ? message.getSentStatus().ordinal()
                : (boxType == BOX_TYPE_OUTBOX ? Message.SentStatus.SENDING : Message.SentStatus.SENT).ordinal();
        String objectName = message.getObjectName();
        if (boxType == BOX_TYPE_OUTBOX && RongCloudIMUtils.isQChatForzen()) {
            objectName = OBJECT_NAME_FROZEN;
        }
        String text = "";
        ContentValues values = new ContentValues();
        values.put(IMMessageColumn.IM_MESSAGE_ID, msgId);
        values.put(IMMessageColumn.IM_SESSION_ID, message.getTargetId());
        values.put(IMMessageColumn.IM_BOX_TYPE, boxType);
        values.put(IMMessageColumn.IM_MESSAGE_TYPE, msgType);
        values.put(IMMessageColumn.IM_OBJECT_NAME, objectName);
        values.put(IMMessageColumn.IM_MESSAGE_SENDER, message.getSenderUserId());
        values.put(IMMessageColumn.IM_READ_STATUS, isRead);
        values.put(IMMessageColumn.IM_SEND_STATUS, sendStatus);
        values.put(IMMessageColumn.IM_DATE_CREATE, sentTime);
        values.put(IMMessageColumn.IM_CURRENT_DATE, now);
        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            text = textMessage.getContent();
            values.put(IMMessageColumn.IM_MESSAGE_CONTENT, text);
            values.put(IMMessageColumn.IM_USER_DATE, textMessage.getExtra());
        } else if (content instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) content;
            values.put(IMMessageColumn.IM_FILE_PATH, uriString(imageMessage.getLocalUri()));
            values.put(IMMessageColumn.IM_FILE_URL, uriString(imageMessage.getRemoteUri()));
            values.put(IMMessageColumn.IM_USER_DATE, imageMessage.getExtra());
        } else {
            VoiceMessage voiceMessage = (VoiceMessage) content;
            values.put(IMMessageColumn.IM_FILE_PATH, uriString(voiceMessage.getUri()));
            values.put(IMMessageColumn.IM_DURATION, voiceMessage.getDuration());
            values.put(IMMessageColumn.IM_USER_DATE, voiceMessage.getExtra());
        }
        try {
            long threadId = ConversationSqlManager.querySessionIdForBySessionId(message.getTargetId());
            if (threadId <= 0) {
                threadId = ConversationSqlManager.insertSessionRecord(message);
            }
            values.put(IMMessageColumn.IM_THREAD_ID, threadId);
            long rowId = getInstance().sqliteDB().insert("im_message", null, values);
            if (rowId == -1) {
                return -1;
            }
            message.setExtra(msgId);
            int unread = (boxType == BOX_TYPE_INBOX && isRead == 0) ? 1 : 0;
            getInstance().sqliteDB().execSQL("UPDATE im_thread SET text = ?, type = ?, dateTime = ?, sendStatus = ?,"
                            + " unreadCount = unreadCount + ? WHERE ID = ?",
                    new Object[]{text, msgType, now, sendStatus, unread, threadId});
            return rowId;
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
            return -1;
        }
    }

    private static int getMessageType(MessageContent content) {
        if (content instanceof TextMessage) {
            return MSG_TYPE_TEXT;
        } else if (content instanceof ImageMessage) {
            return MSG_TYPE_IMAGE;
        } else if (content instanceof VoiceMessage) {
            return MSG_TYPE_VOICE;
        }
        return -1;
    }

    private static String uriString(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    private static Uri parseUri(String uri) {
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    /**
     * 会话的全部消息，按发送时间从早到晚。
     */
    public static ArrayList<Message> queryIMMessagesListBySessionId(String sessionId) {
        ArrayList<Message> messages = new ArrayList<Message>();
        if (TextUtils.isEmpty(sessionId)) {
            return messages;
        }
        Cursor cursor = null;
        try {
            cursor = getInstance().sqliteDB().query("im_message", null, IMMessageColumn.IM_SESSION_ID + "=?",
                    new String[]{sessionId}, null, null,
                    IMMessageColumn.IM_DATE_CREATE + " ASC, " + IMMessageColumn.IM_CURRENT_DATE + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                messages.add(readMessage(cursor, sessionId));
            }
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }

    private static Message readMessage(Cursor cursor, String sessionId) {
        String msgId = cursor.getString(cursor.getColumnIndex(IMMessageColumn.IM_MESSAGE_ID));
        int boxType = cursor.getInt(cursor.getColumnIndex(IMMessageColumn.IM_BOX_TYPE));
        int msgType = cursor.getInt(cursor.getColumnIndex(IMMessageColumn.IM_MESSAGE_TYPE));
        int sendStatus = cursor.getInt(cursor.getColumnIndex(IMMessageColumn.IM_SEND_STATUS));
        int isRead = cursor.getInt(cursor.getColumnIndex(IMMessageColumn.IM_READ_STATUS));
        String userData = cursor.getString(cursor.getColumnIndex(IMMessageColumn.IM_USER_DATE));
        String filePath = cursor.getString(cursor.getColumnIndex(IMMessageColumn.IM_FILE_PATH));

        Message message = new Message();
        message.setExtra(msgId);
        message.setTargetId(sessionId);
        message.setConversationType(Conversation.ConversationType.PRIVATE);
        message.setSenderUserId(cursor.getString(cursor.getColumnIndex(IMMessageColumn.IM_MESSAGE_SENDER)));
        message.setObjectName(cursor.getString(cursor.getColumnIndex(IMMessageColumn.IM_OBJECT_NAME)));
        message.setSentTime(cursor.getLong(cursor.getColumnIndex(IMMessageColumn.IM_DATE_CREATE)));
        message.setMessageDirection(boxType == BOX_TYPE_INBOX ? Message.MessageDirection.RECEIVE
                : Message.MessageDirection.SEND);
        Message.SentStatus[] statuses = Message.SentStatus.values();
        message.setSentStatus(sendStatus >= 0 && sendStatus < statuses.length ? statuses[sendStatus]
                : Message.SentStatus.SENT);
        message.setReceivedStatus(new Message.ReceivedStatus(isRead == 1 ? 1 : 0));

        if (msgType == MSG_TYPE_TEXT) {
            TextMessage textMessage = TextMessage.obtain(
                    cursor.getString(cursor.getColumnIndex(IMMessageColumn.IM_MESSAGE_CONTENT)));
            textMessage.setExtra(userData);
            message.setContent(textMessage);
        } else if (msgType == MSG_TYPE_IMAGE) {
            // Received images have no local file: the stored thumbnail (or else the remote
            // address) stands in for it, so the list can always show the picture.
            ImgInfo imgInfo = ImgInfoSqlManager.getInstance().getImgInfo(msgId);
            String thumb = imgInfo == null ? null : imgInfo.getThumbImgPath();
            String local = filePath;
            if (TextUtils.isEmpty(local)) {
                local = !TextUtils.isEmpty(thumb) ? thumb
                        : cursor.getString(cursor.getColumnIndex(IMMessageColumn.IM_FILE_URL));
            }
            ImageMessage imageMessage = ImageMessage.obtain(parseUri(thumb), parseUri(local));
            imageMessage.setExtra(userData);
            message.setContent(imageMessage);
        } else {
            VoiceMessage voiceMessage = VoiceMessage.obtain(parseUri(filePath),
                    cursor.getInt(cursor.getColumnIndex(IMMessageColumn.IM_DURATION)));
            voiceMessage.setExtra(userData);
            message.setContent(voiceMessage);
        }
        return message;
    }

    /**
     * 把会话中收到的消息全部标为已读，并清零会话的未读数。
     *
     * @param threadId 会话表的行 id
     */
    public static void setIMessageNomalThreadRead(long threadId) {
        if (threadId <= 0) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(IMMessageColumn.IM_READ_STATUS, 1);
            getInstance().sqliteDB().update("im_message", values,
                    IMMessageColumn.IM_THREAD_ID + "=? AND " + IMMessageColumn.IM_BOX_TYPE + "=?",
                    new String[]{String.valueOf(threadId), String.valueOf(BOX_TYPE_INBOX)});
            ContentValues thread = new ContentValues();
            thread.put("unreadCount", 0);
            getInstance().sqliteDB().update("im_thread", thread, "ID=?", new String[]{String.valueOf(threadId)});
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
        }
    }

    /**
     * @param sendStatus Message.SentStatus 的 ordinal
     * @return 更新的行数
     */
    public static int setIMessageSendStatus(String msgId, int sendStatus) {
        ContentValues values = new ContentValues();
        values.put(IMMessageColumn.IM_SEND_STATUS, sendStatus);
        return update(values, msgId);
    }

    private static int update(ContentValues values, String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return 0;
        }
        try {
            return getInstance().sqliteDB().update("im_message", values,
                    IMMessageColumn.IM_MESSAGE_ID + "=?", new String[]{msgId});
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
            return 0;
        }
    }

    /**
     * 已读回执：发给 targetId、发送时间不晚于 lastMessageSendTime 的消息标为对方已读。
     *
     * @return 更新的行数
     */
    public static int updateSendIsRead(String targetId, long lastMessageSendTime) {
        if (TextUtils.isEmpty(targetId)) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(IMMessageColumn.IM_READ_STATUS, 1);
        try {
            return getInstance().sqliteDB().update("im_message", values,
                    IMMessageColumn.IM_SESSION_ID + "=? AND " + IMMessageColumn.IM_BOX_TYPE + "=? AND "
                            + IMMessageColumn.IM_DATE_CREATE + "<=?",
                    new String[]{targetId, String.valueOf(BOX_TYPE_OUTBOX), String.valueOf(lastMessageSendTime)});
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
            return 0;
        }
    }

    /**
     * 删除一条消息及其图片信息。
     *
     * @return 删除的消息行数
     */
    public static int deleteIMMessageByMsgId(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return 0;
        }
        int count = getInstance().sqliteDB().delete("im_message",
                IMMessageColumn.IM_MESSAGE_ID + "=?", new String[]{msgId});
        ImgInfoSqlManager.getInstance().deleteImgInfo(msgId);
        return count;
    }

    /**
     * 重发：融云保存了要重发的消息后，按它更新本地记录（extra 中的本地 id）的发送状态和时间。
     *
     * @return 更新的行数
     */
    public static int changeResendMsg(Message message) {
        if (message == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(IMMessageColumn.IM_SEND_STATUS, message.getSentStatus() == null
                ? Message.SentStatus.SENDING.ordinal() : message.getSentStatus().ordinal());
        if (message.getSentTime() > 0) {
            values.put(IMMessageColumn.IM_DATE_CREATE, message.getSentTime());
        }
        return update(values, message.getExtra());
    }

    public static void reset() {
        getInstance().release();
    }

    @Override
    protected void release() {
        super.release();
        instance = null;
    }
}
