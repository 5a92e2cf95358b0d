/*
 * Stand-in for the RongCloud push SDK (not served by a registry): what a push notification carries
 * about the IM message behind it.
 */
package io.rong.push.notification;

import java.io.Serializable;

public class PushNotificationMessage implements Serializable {
    private ConversationType conversationType;
    private String targetId;
    private String senderId;
    private String objectName;
    private String pushContent;
    private String extra;

    public PushNotificationMessage(ConversationType conversationType, String targetId, String senderId,
                                   String objectName, String pushContent, String extra) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderId = senderId;
        this.objectName = objectName;
        this.pushContent = pushContent;
        this.extra = extra;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getExtra() {
        return extra;
    }

    /** The push side's conversation types; values match the IM library's. */
    public enum ConversationType {
        PRIVATE(1), GROUP(3), SYSTEM(6);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
