package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.PortUrls;

/**
 * Part of the backend stand-in server (see BackendServer). The QChat (RongCloud) side: the chat
 * account of a login (qchat/queryQChatInfo: the login's chat token, the account id as chat user
 * id), and the IM server the RongCloud stand-in's MessageTransport talks to: "rongcloud/connect"
 * tells whose a token is, "rongcloud/send" keeps a message for its target, "rongcloud/pull" hands
 * a user the messages kept for them once. Messages are kept in table "chatMessages" (seeded from
 * backend/chatMessages.json), issued tokens in table "chatTokens". Also the houses a chat customer
 * looked at (ValtavanCustomerDetail), from table "lookedHistory".
 */
public class ChatModule implements Module {

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.on(ERPUrls.QCHAT_QUERY_INFO, new Handler() {
            @Override
            public Reply handle(Request req) {
                return chatInfo(store().requireSession(req));
            }
        });
        router.on(PortUrls.quser_looked_history_url, new Handler() {
            @Override
            public Reply handle(Request req) {
                store().requireSession(req);
                return Reply.ok(rows("lookedHistory", "qcharPersonID", req.param("qcharPersonID")));
            }
        });
        router.on("rongcloud/connect", new Handler() {
            @Override
            public Reply handle(Request req) {
                String userId = userId(req);
                JsonObject data = new JsonObject();
                data.addProperty("userId", userId);
                return Reply.ok(data);
            }
        });
        router.on("rongcloud/send", new Handler() {
            @Override
            public Reply handle(Request req) {
                return send(userId(req), req.param("message"));
            }
        });
        router.on("rongcloud/pull", new Handler() {
            @Override
            public Reply handle(Request req) {
                return pull(userId(req));
            }
        });
    }

    private Store store() {
        return store;
    }

    /** QChatConfig of the login; the token stays valid for the chat server. */
    private Reply chatInfo(Session s) {
        JsonObject token = new JsonObject();
        token.addProperty("id", s.chatToken);
        token.addProperty("userId", s.account.id);
        store.table("chatTokens").insert(token);
        JsonObject config = new JsonObject();
        config.addProperty("status", "1");
        config.addProperty("city", s.account.city);
        config.addProperty("cell", s.account.phone);
        config.addProperty("rcToken", s.chatToken);
        config.addProperty("rcUserId", s.account.id);
        config.addProperty("accountLinkId", s.account.id);
        config.addProperty("viewId", s.account.id);
        return Reply.ok(config);
    }

    /** The chat user of the request's token; "token 不正确" when the server issued no such token. */
    private String userId(Request req) {
        JsonObject token = store.table("chatTokens").get(req.param("token"));
        if (token == null) {
            throw new Reply.Halt(Reply.fail("token 不正确"));
        }
        return token.get("userId").getAsString();
    }

    /** Keeps the message (JSON: targetId, conversationType, sentTime, extra, content) for its target. */
    private Reply send(String from, String message) {
        JsonObject m;
        try {
            m = JsonParser.parseString(message == null ? "" : message).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("消息格式不正确");
        }
        String to = str(m, "targetId");
        if (to.isEmpty() || !m.has("content")) {
            return Reply.fail("消息格式不正确");
        }
        m.remove("targetId");
        m.addProperty("senderUserId", from);
        m.addProperty("to", to);
        m.addProperty("delivered", false);
        store.table("chatMessages").insert(m);
        return Reply.ok(true);
    }

    /** The messages kept for the user and not yet handed over, oldest first; they count as handed over. */
    private Reply pull(String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject m : store.table("chatMessages").all()) {
            if (userId.equals(str(m, "to")) && !m.get("delivered").getAsBoolean()) {
                m.addProperty("delivered", true);
                list.add(m);
            }
        }
        return Reply.ok(list);
    }

    private JsonArray rows(String table, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonObject r : store.table(table).all()) {
            if (value != null && value.equals(str(r, key))) {
                found.add(r);
            }
        }
        return found;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
