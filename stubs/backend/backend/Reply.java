package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Part of the backend stand-in server (see BackendServer). An answer: HTTP status, content type
 * and body, with the JSON envelope the app's result classes read (notes/backend.md §2): success
 * {"code":"C0000","msg":"","data":X,"result":X} (with "status"/"message" for the XPT results),
 * failure {"code":"000013","msg":reason}, expired session {"code":"C0001","msg":"登录超时"}.
 */
public class Reply {

    public static final String JSON = "application/json;charset=UTF-8";

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Success envelope carrying data (any object Gson can write, or a JsonElement). */
    public static Reply ok(Object data) {
        JsonObject env = envelope("C0000", "");
        JsonElement tree = data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        env.add("data", tree);
        env.add("result", tree);
        return json(200, env);
    }

    /** Failure envelope with the reason the app shows. */
    public static Reply fail(String reason) {
        return failure("000013", reason);
    }

    /** Expired or unknown session: the app logs out. */
    public static Reply expired() {
        return failure("C0001", "登录超时");
    }

    /** Envelope with another code (e.g. "C0039" for an expired session on /xpt/**). */
    public static Reply failure(String code, String msg) {
        return json(200, envelope(code, msg));
    }

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(String code, String msg) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.addProperty("status", code);
        env.addProperty("message", msg);
        return env;
    }

    /** Thrown by a handler (or a helper it calls) to answer at once with the given reply. */
    public static class Halt extends RuntimeException {
        public final Reply reply;

        public Halt(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
