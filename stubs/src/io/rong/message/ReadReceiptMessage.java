/*
 * Stand-in for the RongCloud IM SDK (not served by a registry): tells that the messages sent up to
 * a time have been read.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ReadReceiptMessage extends MessageContent {
    private final long lastMessageSendTime;

    private ReadReceiptMessage(long lastMessageSendTime) {
        this.lastMessageSendTime = lastMessageSendTime;
    }

    public static ReadReceiptMessage obtain(long lastMessageSendTime) {
        return new ReadReceiptMessage(lastMessageSendTime);
    }

    public long getLastMessageSendTime() {
        return lastMessageSendTime;
    }
}
