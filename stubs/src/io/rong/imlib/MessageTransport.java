/*
 * Stand-in for the RongCloud IM SDK (not served by a registry): the one place where messages leave
 * the client and arrive. For now it carries them within this process only: a message sent to the
 * connected user itself comes back as received, and an upload keeps the local file's address.
 * A later step can carry them through an HTTP backend here without touching RongIMClient.
 */
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Message;

final class MessageTransport {

    /** Where arriving messages go (RongIMClient, on the main thread). */
    interface Inbound {
        void onArrived(Message message);
    }

    private final Inbound inbound;
    private String userId;

    MessageTransport(Inbound inbound) {
        this.inbound = inbound;
    }

    void open(String userId) {
        this.userId = userId;
    }

    void close() {
        userId = null;
    }

    /** Returns false when no user is connected. */
    boolean send(Message message) {
        if (userId == null) {
            return false;
        }
        if (userId.equals(message.getTargetId())) {
            Message arrived = new Message();
            arrived.setConversationType(message.getConversationType());
            arrived.setTargetId(message.getSenderUserId());
            arrived.setSenderUserId(message.getSenderUserId());
            arrived.setSentTime(message.getSentTime());
            arrived.setObjectName(message.getObjectName());
            arrived.setExtra(message.getExtra());
            arrived.setContent(message.getContent());
            inbound.onArrived(arrived);
        }
        return true;
    }

    /** Returns the address the receiver loads the file from. */
    Uri upload(Uri localUri) {
        return localUri;
    }
}
