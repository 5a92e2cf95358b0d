/*
 * Turns Rong Cloud push notifications into local notifications. When a notification arrives, it
 * rebuilds a received Message from the push fields, starts QChatService to connect the IM client
 * and passes the message to showNotification. showNotification applies the preference and content
 * checks in checkNeedNotification. It then shows a notification titled with the sender's contact
 * nickname when one is stored. Clicks are only logged.
 */
package com.valtavan.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.im.db.ContactSqlManager;
import com.valtavan.im.model.ECContacts;
import com.valtavan.im.model.IMMessage;
import com.valtavan.im.util.CCPAppManager;
import com.valtavan.im.util.ECNotificationManager;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.PushType;
import io.rong.push.common.RLog;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.Date;

@NBSInstrumented
public class ValtavanPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = ValtavanPushMessageReceiver.class.getSimpleName();


    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        String msg = " onNotificationMessageArrived " + new Gson().toJson(pushNotificationMessage, PushNotificationMessage.class);
        RLog.d(TAG, DateTimeUtils.date2StrDetail(new Date()) + msg);
        Message message = new Message();
        // The conversation type is mapped across by its numeric value, because the push SDK and
        // the IM library use separate enum types.
        message.setConversationType(Conversation.ConversationType.setValue(pushNotificationMessage.getConversationType().getValue()));
        message.setTargetId(pushNotificationMessage.getTargetId());
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(pushNotificationMessage.getSenderId());
        message.setObjectName(pushNotificationMessage.getObjectName());
        message.setExtra(pushNotificationMessage.getExtra());
        // Only text content carries the push text. Image and voice messages get empty
        // placeholders, so showNotification passes an empty content string for them. For example,
        // object name RC:VcMsg yields a VoiceMessage with a null URI and zero duration.
        if (TextUtils.equals("RC:ImgMsg", message.getObjectName())) {
            message.setContent(ImageMessage.obtain());
        } else if (TextUtils.equals("RC:VcMsg", message.getObjectName())) {
            message.setContent(VoiceMessage.obtain(null, 0));
        } else {
            message.setContent(TextMessage.obtain(pushNotificationMessage.getPushContent()));
        }
        context.startService(new Intent(context, QChatService.class));
        showNotification(message);

        // Returning true reports the notification as handled by this receiver.
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        String msg = " onNotificationMessageClicked " + new Gson().toJson(pushNotificationMessage, PushNotificationMessage.class);
        RLog.d(TAG, DateTimeUtils.date2StrDetail(new Date()) + msg);

        // The click is logged and reported as handled, and no screen is opened here.
        return true;
    }

    private static void showNotification(Message message) {

        String pushContent = "";

        if (!checkNeedNotification(message)) {
            return;
        }

        // The manager's current notification is cancelled before the new one is shown.
        ECNotificationManager.getInstance().forceCancelNotification();

        if (message.getContent() instanceof TextMessage) {
            pushContent = ((TextMessage) message.getContent()).getContent();
        }
        String chatNick = "";

        ECContacts contact = ContactSqlManager.getContact(message.getSenderUserId());
        if (contact != null) {
            chatNick = ContactSqlManager.genChatNick(contact.getContactid(), contact.getPhone(), contact.getNickname());
        }
        // Without a stored contact, nickName is null rather than the empty string.
        String nickName = (contact == null ? null : chatNick);
        ECNotificationManager.getInstance().showCustomNewMessageNotification(CCPAppManager.getContext(),
                pushContent, nickName, message);
    }

    /**
     * Description: 根据消息会话判断是否需要通知
     *
     * @param ecMessage 消息
     * @return boolean
     */
    public static boolean checkNeedNotification(Message ecMessage) {

        // An open chat window, flagged by chat_widow in the prefs file, suppresses notifications.
        // The push switch read next defaults to on when it was never set.
        SharedPreferences sharedPreferences = QFTinkerApplicationContext.application.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        boolean isOpen = sharedPreferences.getBoolean("chat_widow", false);
        if (isOpen) {
            return false;
        }

        SharedPreferences sharedPreferences1 = QFTinkerApplicationContext.application.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        boolean showNotification = sharedPreferences1.getBoolean("push", true);
        // 未打开推送功能
        if (!showNotification) {
            return false;
        }

        if (ecMessage.getContent() instanceof TextMessage) {

            // Text equal to this fixed marker always notifies without being parsed.
            if ("推送消息".equals(((TextMessage) ecMessage.getContent()).getContent())) {
                return true;
            }
            try {
                // Other text is parsed as IMMessage JSON, and type 3 suppresses the notification.
                // Text that is not JSON throws and notifies instead; for example, plain text hello
                // fails to parse and returns true.
                IMMessage msg = new Gson().fromJson(((TextMessage) ecMessage.getContent()).getContent(), IMMessage.class);
                //业务消息不需要通知
                if (3 == msg.getType()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        // Non-text content, such as the image and voice placeholders, always notifies once the
        // preference checks pass.
        return true;
    }

}
