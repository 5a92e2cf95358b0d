/*
 * Stand-in for the RongCloud IM SDK (not served by a registry): only the members this app calls.
 * The client keeps the connected user's conversations and messages in memory in this process, and
 * carries messages through MessageTransport (the app's backend stand-in is the IM server).
 * connect() asks the server whose the token is; connecting and sending run on a worker thread.
 * Callbacks and listeners run on the main thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.ReadReceiptMessage;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    private static OnReceiveMessageListener receiveMessageListener;
    private static ConnectionStatusListener connectionStatusListener;
    private static ReadReceiptListener readReceiptListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MessageTransport transport;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<Message> messages = new ArrayList<>();
    private String currentUserId;
    private int lastMessageId;

    private RongIMClient() {
        transport = new MessageTransport(new MessageTransport.Inbound() {
            @Override
            public void onArrived(final Message message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        receive(message);
                    }
                });
            }
        });
    }

    public static void init(Context context) {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTokenIncorrect();
                }
            });
            return INSTANCE;
        }
        INSTANCE.worker.execute(new Runnable() {
            @Override
            public void run() {
                INSTANCE.open(token, callback);
            }
        });
        return INSTANCE;
    }

    private void open(String token, final ConnectCallback callback) {
        final String userId;
        try {
            userId = transport.open(token);
        } catch (IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            });
            return;
        }
        if (userId == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onTokenIncorrect();
                }
            });
            return;
        }
        synchronized (this) {
            if (!userId.equals(currentUserId)) {
                messages.clear();
            }
            currentUserId = userId;
        }
        post(new Runnable() {
            @Override
            public void run() {
                changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                callback.onSuccess(userId);
            }
        });
    }

    public void logout() {
        synchronized (this) {
            transport.close();
            currentUserId = null;
            messages.clear();
        }
        post(new Runnable() {
            @Override
            public void run() {
                changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            }
        });
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    public void sendMessage(Message message, String pushContent, String pushData, SendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback, null);
    }

    /** resultCallback hears the message once stored, before it is sent. */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final SendMessageCallback callback, final ResultCallback<Message> resultCallback) {
        store(message);
        if (resultCallback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onSuccess(message);
                }
            });
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final boolean sent = transport.send(message);
                message.setSentStatus(sent ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (sent) {
                                callback.onSuccess(message.getMessageId());
                            } else {
                                callback.onError(message.getMessageId(), ErrorCode.NOT_CONNECTED);
                            }
                        }
                    }
                });
            }
        });
    }

    /** Stores the message (onAttached), uploads the image, then sends it. */
    public void sendImageMessage(final Message message, String pushContent, String pushData,
                                 final SendImageMessageCallback callback) {
        store(message);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(message);
            }
        });
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ImageMessage image = (ImageMessage) message.getContent();
                image.setRemoteUri(transport.upload(image.getLocalUri()));
                final boolean sent = transport.send(message);
                message.setSentStatus(sent ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (sent) {
                            callback.onProgress(message, 100);
                            callback.onSuccess(message);
                        } else {
                            callback.onError(message, ErrorCode.NOT_CONNECTED);
                        }
                    }
                });
            }
        });
    }

    /** One conversation per type and target, latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        Map<String, List<Message>> byTarget = new LinkedHashMap<>();
        synchronized (this) {
            for (Message m : messages) {
                String key = m.getConversationType() + "/" + m.getTargetId();
                if (!byTarget.containsKey(key)) {
                    byTarget.put(key, new ArrayList<Message>());
                }
                byTarget.get(key).add(m);
            }
        }
        List<Conversation> conversations = new ArrayList<>();
        for (List<Message> list : byTarget.values()) {
            Message latest = list.get(list.size() - 1);
            conversations.add(new Conversation(latest.getConversationType(), latest.getTargetId(),
                    latest.getContent(), latest.getSentTime(), unread(list)));
        }
        Collections.reverse(conversations);
        answer(callback, conversations);
    }

    /** Up to count messages older than oldestMessageId (-1: the latest), latest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> found = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && found.size() < count; i--) {
                Message m = messages.get(i);
                if (m.getConversationType() == type && TextUtils.equals(targetId, m.getTargetId())
                        && (oldestMessageId < 0 || m.getMessageId() < oldestMessageId)) {
                    found.add(m);
                }
            }
        }
        answer(callback, found);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        List<Message> list = new ArrayList<>();
        synchronized (this) {
            for (Message m : messages) {
                if (m.getConversationType() == type && TextUtils.equals(targetId, m.getTargetId())) {
                    list.add(m);
                }
            }
        }
        answer(callback, unread(list));
    }

    private static int unread(List<Message> list) {
        int count = 0;
        for (Message m : list) {
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead()) {
                count++;
            }
        }
        return count;
    }

    private synchronized void store(Message message) {
        message.setMessageId(++lastMessageId);
        if (message.getSenderUserId() == null) {
            message.setSenderUserId(currentUserId);
        }
        if (message.getMessageDirection() == null) {
            message.setMessageDirection(Message.MessageDirection.SEND);
        }
        if (message.getSentTime() == 0) {
            message.setSentTime(System.currentTimeMillis());
        }
        message.setSentStatus(Message.SentStatus.SENDING);
        messages.add(message);
    }

    /** A message the transport brought: read receipts go to their listener, others are stored. */
    private void receive(Message message) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setReceivedStatus(new Message.ReceivedStatus(0));
        if (message.getContent() instanceof ReadReceiptMessage) {
            if (readReceiptListener != null) {
                readReceiptListener.onReadReceiptReceived(message);
            }
            return;
        }
        synchronized (this) {
            if (currentUserId == null) {
                return;
            }
            message.setMessageId(++lastMessageId);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            messages.add(message);
        }
        if (receiveMessageListener != null) {
            receiveMessageListener.onReceived(message, 0);
        }
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    private <T> void answer(final ResultCallback<T> callback, final T result) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public enum ErrorCode {
        NOT_CONNECTED(30001, "not connected");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /** The token is not valid; get a new one. */
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more received messages follow at once. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);

        void onMessageReceiptRequest(Conversation.ConversationType type, String targetId, String messageUId);

        void onMessageReceiptResponse(Conversation.ConversationType type, String targetId, String messageUId,
                                      HashMap<String, Long> respondUserIdList);
    }
}
