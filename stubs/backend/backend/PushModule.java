package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtavan.constant.ERPUrls;

/**
 * Part of the backend stand-in server (see BackendServer). Where the server may push to a
 * broker's phone: the registrations the app uploads (push/saveConfig with the phone maker's
 * channel and JPush, JPushInfo/sendJPushInfo, the Baidu cloud ids of appInfo/sendYunInfo), kept in
 * table "pushRegisters" one row per account and channel; and the push platform's click callback
 * (push-web/push/api/callback/click), kept in table "pushClicks".
 */
public class PushModule implements Module {

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.on(ERPUrls.SAVE_PUSH_REGISTER, new Handler() {
            @Override
            public Reply handle(Request req) {
                Account me = store().requireSession(req).account;
                JsonArray items;
                try {
                    items = JsonParser.parseString(req.param("items")).getAsJsonArray();
                } catch (RuntimeException e) {
                    return Reply.fail("推送注册信息不正确");
                }
                for (JsonElement e : items) {
                    JsonObject item = e.getAsJsonObject();
                    save(me, str(item, "pushType"), str(item, "registId"), str(item, "mobileType"));
                }
                return Reply.ok(new JsonObject());
            }
        });
        router.on(ERPUrls.send_JPushInfo, new Handler() {
            @Override
            public Reply handle(Request req) {
                Account me = store().requireSession(req).account;
                return save(me, "JPUSH", req.param("registrationId"), req.param("appType"));
            }
        });
        router.on(ERPUrls.bind_valtavan_user_uri, new Handler() {
            @Override
            public Reply handle(Request req) {
                Account me = store().requireSession(req).account;
                return save(me, "BAIDU", req.param("yunUserId") + "/" + req.param("yunChannelId"), req.param("appType"));
            }
        });
        router.on("push-web/push/api/callback/click", new Handler() {
            @Override
            public Reply handle(Request req) {
                JsonArray clicks;
                try {
                    clicks = JsonParser.parseString(req.param("datas")).getAsJsonArray();
                } catch (RuntimeException e) {
                    return Reply.fail("点击信息不正确");
                }
                for (JsonElement e : clicks) {
                    store().table("pushClicks").insert(e.getAsJsonObject());
                }
                return Reply.ok(new JsonObject());
            }
        });
    }

    private Store store() {
        return store;
    }

    /** Keeps the account's registration of the channel (a new one replaces the old). */
    private Reply save(Account me, String channel, String registerId, String mobileType) {
        if (registerId == null || registerId.isEmpty() || channel.isEmpty()) {
            return Reply.fail("缺少推送注册id");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", me.id + "/" + channel);
        row.addProperty("accountId", me.id);
        row.addProperty("pushChannel", channel);
        row.addProperty("registerId", registerId);
        row.addProperty("mobileType", mobileType);
        store.table("pushRegisters").insert(row);
        return Reply.ok(new JsonObject());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
