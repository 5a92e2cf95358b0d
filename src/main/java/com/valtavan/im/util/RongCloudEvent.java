/*
 * Bridges RongCloud IM client callbacks into the app's local database and broadcast intents. One
 * process-wide instance is created by init and, once setOtherListener is called on it, receives
 * incoming messages, connection status changes and read receipts. Incoming text, image and voice
 * messages first store sender details from the message extra, then are written through
 * IMessageSqlManager, may trigger a stored auto-reply, and are broadcast and shown as a
 * notification. Connection changes and read receipts become app-wide broadcasts, and release
 * resets the SQL managers.
 */
package com.valtavan.im.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.common.util.MyLogger;
import com.valtavan.erp.model.VoipInfo;
import com.valtavan.im.db.ContactSqlManager;
import com.valtavan.im.db.ConversationSqlManager;
import com.valtavan.im.db.GroupNoticeSqlManager;
import com.valtavan.im.db.IMessageSqlManager;
import com.valtavan.im.db.ImgInfoSqlManager;
import com.valtavan.im.model.AutoReplyBean;
import com.valtavan.im.model.ECContacts;
import com.valtavan.im.model.IMMessage;
import com.valtavan.im.model.ImgInfo;
import com.valtavan.qservice.BaseServiceUtil;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.ReadReceiptMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.common.RLog;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * 融云Cloud Event的监听器
 */
public final class RongCloudEvent implements RongIMClient.OnReceiveMessageListener, RongIMClient.ConnectionStatusListener, RongIMClient.ReadReceiptListener {

    /**
     * Single shared instance; stays null until init runs, so getInstance returns null before then.
     */
    private static RongCloudEvent mRongCloudInstance;
    private static final String TAG = RongCloudEvent.class.getSimpleName();

    /**
     * Double-checked lock: the outer null test skips locking once the instance exists, and the
     * inner test keeps two racing callers from both constructing one.
     */
    public static void init(Context context) {

        if (mRongCloudInstance == null) {

            synchronized (RongCloudEvent.class) {

                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    private RongCloudEvent(Context context) {
    }

    private void initDefaultListener() {
    }

    /**
     * Must be called on the instance from getInstance after init; until it runs, the client
     * delivers no messages, status changes or receipts to this object.
     */
    public void setOtherListener() {

        RongIMClient.setOnReceiveMessageListener(this);
        //设置连接状态变化的监听器.
        RongIMClient.setConnectionStatusListener(this);
        //设置已读回执的监听
        RongIMClient.setReadReceiptListener(this);
    }

    /**
     * 获取RongCloud 实例。
     *
     * @return RongCloud.
     */
    public static RongCloudEvent getInstance() {

        return mRongCloudInstance;
    }

    @Override
    public void onReadReceiptReceived(Message message) {
        // The cast assumes the client only calls this listener with read-receipt content.
        ReadReceiptMessage readReceiptMessage = (ReadReceiptMessage) message.getContent();
        // Passes the conversation target and the last send time carried by the receipt, so the
        // store can mark this side's sent messages up to that time as read.
        IMessageSqlManager.updateSendIsRead(message.getTargetId(), readReceiptMessage.getLastMessageSendTime());
        // Broadcast carries no extras; receivers must reload read state from the database.
        Intent intent = new Intent("com.valtavan.agent.INTENT_IM_READ_RECEIPT");
        CCPAppManager.getContext().sendBroadcast(intent);
    }

    @Override
    public void onMessageReceiptRequest(Conversation.ConversationType type, String targetId, String messageUId) {

    }

    @Override
    public void onMessageReceiptResponse(Conversation.ConversationType type, String targetId, String messageUId, HashMap<String, Long> respondUserIdList) {

    }


    @Override
    public boolean onReceived(Message message, int left) {
        // The wall-clock receive time is prefixed to the log line because the message's own
        // timestamps are not logged here.
        String logMsg = DateTimeUtils.date2StrDetail(new Date()) + " receive message: " + message.toString();

        RLog.d(TAG, logMsg);

        MessageContent messageContent = message.getContent();
        String senderUserId = message.getSenderUserId();
        String targetId = message.getTargetId();
        // Runs before any branch so the sender's contact row exists when showNotification later
        // looks up the nickname by sender id.
        saveUserInfo(message);

        if (messageContent instanceof TextMessage) {//文本消息

            TextMessage textMessage = (TextMessage) messageContent;
            String content = textMessage.getContent();
            MyLogger.getLogger().d("receive message: " + content + " , senderUserId:  " + senderUserId + ", targetId: " + targetId);
            //判断消息是否需要加入会话列表

            try {
                Gson gson = new Gson();
                // Text content is expected to be an IMMessage JSON body; Gson returns null for
                // empty content, and then nothing is stored or broadcast.
                IMMessage imMessage = gson.fromJson(content, IMMessage.class);
                // Messages of type 3 are neither stored, broadcast nor notified.
                if (imMessage != null && imMessage.getType() != 3) {
                    long mark = IMessageSqlManager.insertRCMessage(message, 1);
                    String showMsg = "";
                    // Type 1 shows its message text in the broadcast; every other type except 3 is
                    // shown with a fixed placeholder label instead.
                    if (imMessage.getType() == 1) {
                        showMsg = imMessage.getMessage();
                    } else {
                        showMsg = "[房源信息]";
                    }
                    handleReceiveMsg(message, senderUserId, showMsg);
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Content Gson cannot parse as IMMessage is still stored and broadcast, using the
                // raw text as the displayed content.
                long mark = IMessageSqlManager.insertRCMessage(message, 1);
                if (mark == -1) {
                }
                handleReceiveMsg(message, senderUserId, content);
            }
            Log.d(TAG, "onReceived-TextMessage:" + textMessage.getContent());


        } else if (messageContent instanceof ImageMessage) {//图片消息
            // The thumbnail record is only added when the insert did not return -1, so no image
            // info is kept for a message the store rejected.
            long mark = IMessageSqlManager.insertRCMessage(message, 1);
            if (mark != -1) {
                ImgInfo thumbImgInfo = ImgInfoSqlManager.getInstance().getThumbImgInfo(message);
                ImgInfoSqlManager.getInstance().insertImageInfo(thumbImgInfo);
            }
            handleReceiveMsg(message, senderUserId, "[图片]");
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            // Voice messages are stored and broadcast with a fixed label rather than any content
            // from the message.
            long markVoice = IMessageSqlManager.insertRCMessage(message, 1);

            handleReceiveMsg(message, senderUserId, "语音");
        } else if (messageContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.d(TAG, "onReceived-RichContentMessage:" + richContentMessage.getContent());

        } else if (messageContent instanceof InformationNotificationMessage) { //小灰条消息
            InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;
            Log.d(TAG, "onReceived-informationNotificationMessage:" + informationNotificationMessage.getMessage());

        } else if (messageContent instanceof ContactNotificationMessage) {  //好友消息
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;

        }

        // Always reports the message as handled, whatever its type.
        return true;
    }


    /**
     * Reads the extra field of text, image or voice messages as IMMessage JSON and saves its user
     * info as a contact keyed by the sender id.
     */
    private void saveUserInfo(Message message) {

        String voip = message.getSenderUserId();
        String userinfoStr = null;
        MessageContent messageContnet = message.getContent();
        if (messageContnet instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContnet;
            userinfoStr = textMessage.getExtra();
        } else if (messageContnet instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContnet;
            userinfoStr = imageMessage.getExtra();
        } else if (messageContnet instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContnet;
            userinfoStr = voiceMessage.getExtra();
        }

        if (!TextUtils.isEmpty(userinfoStr)) {
            try {
                Gson gson = new Gson();
                IMMessage imMessage = gson.fromJson(userinfoStr, IMMessage.class);
                VoipInfo voipInfo = imMessage.getUserInfo();
                // Falls back to the public field when the getter yields nothing, so both forms of
                // extra are accepted.
                if (voipInfo == null) {//兼容问题
                    voipInfo = imMessage.userInfo;
                }
                if (voipInfo != null) {
                    // The name is blanked and the id forced to the sender's id, so the extra
                    // cannot store a contact under a different id.
                    voipInfo.setName("");
                    voipInfo.setVoipId(voip);
                    ContactSqlManager.insertVoipInfo(voipInfo, false);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Order is auto-reply, then the receive broadcast with the sender id and display text, then
     * the notification.
     */
    private void handleReceiveMsg(Message message, String senderUserId, String content) {

        autoReplay(message);

        Intent imRevice = new Intent("com.valtavan.agent.INTENT_IM_RECIVE");
        imRevice.putExtra("VoipId", senderUserId);
        imRevice.putExtra("im_content", content);
        CCPAppManager.getContext().sendBroadcast(imRevice);
        showNotification(message);
    }

    private void autoReplay(Message orginMessage) {
        // Configuration is an AutoReplyBean JSON string; empty or unparsable configuration means
        // no reply.
        String autoStr = BaseServiceUtil.getValueForKey("auto_reply");
        if (!TextUtils.isEmpty(autoStr)) {
            AutoReplyBean AutoReplyBean = null;
            try {
                Gson gson = new Gson();
                AutoReplyBean = gson.fromJson(autoStr, AutoReplyBean.class);
            } catch (Exception e) {

            }
            // Any isActive value other than exactly "NO", including null, counts as enabled.
            if (AutoReplyBean != null && !TextUtils.equals("NO", AutoReplyBean.isActive)) {
                if (!TextUtils.isEmpty(AutoReplyBean.content)) {
                    Date beginTime = DateTimeUtils.covertStr2Date(AutoReplyBean.beginTime, "yyyy-MM-dd HH:mm:ss");
                    Date endTime = DateTimeUtils.covertStr2Date(AutoReplyBean.endTime, "yyyy-MM-dd HH:mm:ss");

                    // Both times must parse with the pattern; if either is missing or malformed,
                    // no reply is made.
                    if (beginTime != null && endTime != null) {
                        long current = System.currentTimeMillis();
                        // The window is inclusive at both ends: with begin 09:00:00 and end
                        // 18:00:00, a message at exactly 18:00:00.000 still gets a reply, one at
                        // 18:00:00.001 does not.
                        if (current >= beginTime.getTime() && current <= endTime.getTime()) {
                            IMMessage imMessage = new IMMessage();
                            imMessage.setType(1);
                            imMessage.setMessage(AutoReplyBean.content);
                            String key = UUID.randomUUID().toString();
                            // The reply is built as an already-sent private text message from the
                            // current user to the original sender, with type 1 so it displays as
                            // plain text.
                            Message message = new Message();
                            Gson gson = new Gson();
                            TextMessage textMessage = new TextMessage(gson.toJson(imMessage));
                            message.setContent(textMessage);
                            message.setSenderUserId(RongCloudIMUtils.getQChatCurrentUserId());//自己的id
                            message.setTargetId(orginMessage.getSenderUserId());
                            message.setConversationType(Conversation.ConversationType.PRIVATE);//会话的类型
                            message.setSentTime(System.currentTimeMillis());
                            message.setMessageDirection(Message.MessageDirection.SEND);
                            message.setSentStatus(Message.SentStatus.SENT);

                            // Recorded in the message store with a fresh UUID key and flag 4,
                            // unlike the flag 1 used for received messages.
                            IMessageSqlManager.insertRCMessage(message, 4, key, 0);

                        }
                    }
                }
            }
        }
    }

    /**
     * 显示新消息提醒
     */
    private static void showNotification(Message msg) {
        // Returns early when settings or message type suppress alerts.
        if (!checkNeedNotification(msg)) return;
        // Any existing notification is cancelled first so only the newest message is shown.
        ECNotificationManager.getInstance().forceCancelNotification();
        String tickerText = "";
        // Only text messages supply ticker text; for image and voice messages it stays empty.
        if (msg.getContent() instanceof TextMessage) {
            tickerText = ((TextMessage) msg.getContent()).getContent();
        }

        ECContacts rc = ContactSqlManager.getContact(msg.getSenderUserId());
        String nick = null;
        if (rc != null) {
            // The nickname comes from the stored contact; with no contact row the notification
            // gets a null title.
            nick = ContactSqlManager.genChatNick(rc.getContactid(), rc.getPhone(), rc.getNickname());
        }
        ECNotificationManager.getInstance().showCustomNewMessageNotification(CCPAppManager.getContext(), tickerText, rc == null ? null : nick, msg);
    }

    /**
     * 设置有新消息的提醒时将检测的配置信息.<p>
     * 在这里对要提醒的消息的配置.<br>
     * 如消息内容显示设置的检测等.<p>
     */
    public static boolean checkNeedNotification(Message ecMessage) {
        // A true chat_widow preference suppresses all notifications; it defaults to false.
        if (QFTinkerApplicationContext.application.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("chat_widow", false)) {
            return false;
        }
        // The push preference defaults to true, so notifications are on until it is explicitly set
        // false.
        boolean isPush = QFTinkerApplicationContext.application.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("push", true);
        if (!isPush) {
            return false;
        }
        if (ecMessage.getContent() instanceof TextMessage) {
            final String STR_PUSH_MSG = "推送消息";
            // The exact literal push text always notifies without being parsed.
            if (TextUtils.equals(STR_PUSH_MSG, ((TextMessage) ecMessage.getContent()).getContent())) {
                return true;
            }
            try {
                Gson gson = new Gson();
                IMMessage imMessage = gson.fromJson(((TextMessage) ecMessage.getContent()).getContent(), IMMessage.class);
                // Only type 3 suppresses; a null parse result throws inside the try, is caught,
                // and ends in the final true, as does any unparsable text.
                return 3 != imMessage.getType();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return true;
    }


    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        LogUtil.d(TAG, "onChanged:" + connectionStatus);
        // CONNECTED sends the connect broadcast; DISCONNECTED and NETWORK_UNAVAILABLE both send
        // the same disconnect broadcast; CONNECTING and any status without a case send nothing.
        switch (connectionStatus) {

            case CONNECTED://连接成功。

                QFTinkerApplicationContext.application.sendBroadcast(new Intent("com.valtavan.agent.INTENT_CONNECT_CCP"));
                break;
            case DISCONNECTED://断开连接。

                QFTinkerApplicationContext.application.sendBroadcast(new Intent("com.valtavan.agent.INTENT_DISCONNECT_CCP"));
                break;
            case CONNECTING://连接中。
                break;
            case NETWORK_UNAVAILABLE://网络不可用。
                QFTinkerApplicationContext.application.sendBroadcast(new Intent("com.valtavan.agent.INTENT_DISCONNECT_CCP"));
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线

                // Sent when the same account signs in on another device, so the app can react to
                // this session being ended.
                QFTinkerApplicationContext.application.sendBroadcast(new Intent("com.valtavan.agent.INTENT_KICKEDOFF"));
                break;
        }


    }

    /**
     * Calls reset on each of the five SQL managers this class writes through.
     */
    public static void release() {
        ContactSqlManager.reset();
        ConversationSqlManager.reset();
        GroupNoticeSqlManager.reset();
        IMessageSqlManager.reset();
        ImgInfoSqlManager.reset();
    }
}
