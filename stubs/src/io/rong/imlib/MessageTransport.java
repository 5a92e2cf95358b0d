/*
 * Stand-in for the RongCloud IM SDK (not served by a registry): the one place where messages leave
 * the client and arrive. It carries them through the app's backend stand-in (its "rongcloud/"
 * paths, at the address of the setting "agent.backend", as the app's PortUrls.BASE_URL): open()
 * asks whose the token is, send() hands a message to the server for its target, and while a user
 * is connected a background thread fetches the messages the server keeps for that user. An upload
 * keeps the local file's address.
 */
package io.rong.imlib;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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

final class MessageTransport {

    /** How often the connected user's messages are fetched. */
    private static final long PULL_INTERVAL_MS = 300;

    /** Where arriving messages go (RongIMClient, which hands them to the main thread). */
    interface Inbound {
        void onArrived(Message message);
    }

    private final Inbound inbound;
    private volatile String token;

    MessageTransport(Inbound inbound) {
        this.inbound = inbound;
    }

    /**
     * Connects the token's user (blocking): returns the user id, or null when the server knows no
     * such token. Starts fetching the user's messages.
     */
    String open(String token) throws IOException {
        JSONObject answer = call("connect", "token=" + URLEncoder.encode(token, "UTF-8"));
        JSONObject data = answer == null ? null : answer.optJSONObject("data");
        if (data == null) {
            return null;
        }
        this.token = token;
        startPulling(token);
        return data.optString("userId");
    }

    void close() {
        token = null;
    }

    /** Hands the message to the server (blocking). Returns false when no user is connected or it failed. */
    boolean send(Message message) {
        String current = token;
        if (current == null) {
            return false;
        }
        try {
            JSONObject wire = new JSONObject();
            wire.put("targetId", message.getTargetId());
            wire.put("conversationType", message.getConversationType().getValue());
            wire.put("sentTime", message.getSentTime());
            wire.put("extra", message.getExtra());
            wire.put("content", encode(message.getContent()));
            JSONObject answer = call("send", "token=" + URLEncoder.encode(current, "UTF-8")
                    + "&message=" + URLEncoder.encode(wire.toString(), "UTF-8"));
            return answer != null;
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    /** Returns the address the receiver loads the file from. */
    Uri upload(Uri localUri) {
        return localUri;
    }

    private void startPulling(final String pulling) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (pulling.equals(token)) {
                    try {
                        pull(pulling);
                        Thread.sleep(PULL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    } catch (IOException | JSONException e) {
                        // server not reachable: try again next round
                    }
                }
            }
        }, "rongcloud-pull");
        thread.setDaemon(true);
        thread.start();
    }

    private void pull(String current) throws IOException, JSONException {
        JSONObject answer = call("pull", "token=" + URLEncoder.encode(current, "UTF-8"));
        JSONArray list = answer == null ? null : answer.optJSONArray("data");
        for (int i = 0; list != null && i < list.length() && current.equals(token); i++) {
            JSONObject wire = list.getJSONObject(i);
            try {
                inbound.onArrived(toMessage(wire));
            } catch (JSONException e) {
                // a message this client cannot read is dropped
            }
        }
    }

    private static Message toMessage(JSONObject wire) throws JSONException {
        Message message = new Message();
        message.setConversationType(Conversation.ConversationType.setValue(wire.getInt("conversationType")));
        message.setTargetId(wire.getString("senderUserId"));
        message.setSenderUserId(wire.getString("senderUserId"));
        message.setSentTime(wire.getLong("sentTime"));
        message.setExtra(wire.optString("extra", null));
        JSONObject content = wire.getJSONObject("content");
        message.setObjectName(content.getString("type"));
        message.setContent(decode(content));
        return message;
    }

    /** POSTs the form to the server's path; the answer's JSON when it succeeded, else null. */
    private static JSONObject call(String path, String form) throws IOException {
        URL url = new URL("http://" + System.getProperty("agent.backend", "127.0.0.1:8080") + "/rongcloud/" + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                body.write(chunk, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            return "C0000".equals(answer.optString("code")) ? answer : null;
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }

    private static JSONObject encode(MessageContent content) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("extra", content.getExtra());
        if (content instanceof TextMessage) {
            o.put("type", "RC:TxtMsg");
            o.put("content", ((TextMessage) content).getContent());
        } else if (content instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) content;
            o.put("type", "RC:ImgMsg");
            o.put("thumUri", image.getThumUri() == null ? null : image.getThumUri().toString());
            o.put("remoteUri", image.getRemoteUri() == null ? null : image.getRemoteUri().toString());
        } else if (content instanceof VoiceMessage) {
            VoiceMessage voice = (VoiceMessage) content;
            o.put("type", "RC:VcMsg");
            o.put("uri", voice.getUri() == null ? null : voice.getUri().toString());
            o.put("duration", voice.getDuration());
        } else if (content instanceof RichContentMessage) {
            RichContentMessage rich = (RichContentMessage) content;
            o.put("type", "RC:ImgTextMsg");
            o.put("title", rich.getTitle());
            o.put("content", rich.getContent());
            o.put("imgUrl", rich.getImgUrl());
        } else if (content instanceof InformationNotificationMessage) {
            o.put("type", "RC:InfoNtf");
            o.put("message", ((InformationNotificationMessage) content).getMessage());
        } else if (content instanceof ContactNotificationMessage) {
            ContactNotificationMessage contact = (ContactNotificationMessage) content;
            o.put("type", "RC:ContactNtf");
            o.put("operation", contact.getOperation());
            o.put("sourceUserId", contact.getSourceUserId());
            o.put("targetUserId", contact.getTargetUserId());
            o.put("message", contact.getMessage());
        } else if (content instanceof ReadReceiptMessage) {
            o.put("type", "RC:ReadNtf");
            o.put("lastMessageSendTime", ((ReadReceiptMessage) content).getLastMessageSendTime());
        } else {
            throw new JSONException("cannot send " + content);
        }
        return o;
    }

    private static MessageContent decode(JSONObject o) throws JSONException {
        String type = o.getString("type");
        MessageContent content;
        if ("RC:TxtMsg".equals(type)) {
            content = TextMessage.obtain(o.getString("content"));
        } else if ("RC:ImgMsg".equals(type)) {
            ImageMessage image = ImageMessage.obtain(uri(o, "thumUri"), null);
            image.setRemoteUri(uri(o, "remoteUri"));
            content = image;
        } else if ("RC:VcMsg".equals(type)) {
            content = VoiceMessage.obtain(uri(o, "uri"), o.optInt("duration"));
        } else if ("RC:ImgTextMsg".equals(type)) {
            content = RichContentMessage.obtain(o.optString("title"), o.optString("content"), o.optString("imgUrl"));
        } else if ("RC:InfoNtf".equals(type)) {
            content = InformationNotificationMessage.obtain(o.optString("message"));
        } else if ("RC:ContactNtf".equals(type)) {
            content = ContactNotificationMessage.obtain(o.optString("operation"), o.optString("sourceUserId"),
                    o.optString("targetUserId"), o.optString("message"));
        } else if ("RC:ReadNtf".equals(type)) {
            content = ReadReceiptMessage.obtain(o.getLong("lastMessageSendTime"));
        } else {
            throw new JSONException("unknown message type " + type);
        }
        content.setExtra(o.isNull("extra") ? null : o.getString("extra"));
        return content;
    }

    private static Uri uri(JSONObject o, String key) {
        return o.isNull(key) ? null : Uri.parse(o.optString(key));
    }
}
