package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in server (see BackendServer). One request as the modules read it:
 * method, path (no leading "/", "//" collapsed), query and body params (form-urlencoded, or the
 * parts of a multipart body that carry no file), the form field "params" parsed as a JSON object
 * (ERP and entry calls send their business fields so), headers and cookies.
 */
public class Request {

    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** The form (or query) field "params" as a JSON object; empty when absent or not an object. */
    public final JsonObject params;
    public final Headers headers;
    public final Map<String, String> cookies;
    /** The raw body, for bodies that are not form-urlencoded (e.g. multipart uploads). */
    public final byte[] body;
    private final String serverAddress;

    public Request(String method, String urlPath, String rawQuery, Headers headers, byte[] body,
                   String serverAddress) {
        this.method = method;
        this.path = normalize(urlPath);
        this.headers = headers;
        this.body = body;
        this.serverAddress = serverAddress;
        this.query = parseForm(rawQuery);
        String type = headers.getFirst("Content-Type");
        this.form = type == null || type.startsWith("application/x-www-form-urlencoded")
                ? parseForm(new String(body, StandardCharsets.UTF_8)) : textParts(ReportModule.multipart(this));
        this.params = parseParams(form.containsKey("params") ? form.get("params") : query.get("params"));
        this.cookies = parseCookies(headers.getFirst("Cookie"));
    }

    /** Strips the leading "/" and collapses "//" (some app paths join "mobile/" and "/x"). */
    public static String normalize(String path) {
        String p = path == null ? "" : path;
        while (p.contains("//")) {
            p = p.replace("//", "/");
        }
        return p.startsWith("/") ? p.substring(1) : p;
    }

    /**
     * A business field: the form field, else the query parameter, else the member of the JSON
     * "params" (a non-string member as its JSON text). Null when absent.
     */
    public String param(String name) {
        if (form.containsKey(name)) {
            return form.get(name);
        }
        if (query.containsKey(name)) {
            return query.get(name);
        }
        JsonElement e = params.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** host:port this server is reached at: the Host header, else the address it listens on. */
    public String ownAddress() {
        String host = header("Host");
        return host == null || host.isEmpty() ? serverAddress : host;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!map.containsKey(key)) {
                map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    /** The parts of a multipart body that carry no file, as fields (none for other bodies). */
    private static Map<String, String> textParts(Map<String, ReportModule.Part> parts) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, ReportModule.Part> e : parts.entrySet()) {
            if (e.getValue().fileName == null) {
                map.put(e.getKey(), new String(e.getValue().data, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static JsonObject parseParams(String text) {
        if (text != null && !text.isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON: the field stays readable through form/query
            }
        }
        return new JsonObject();
    }

    private static Map<String, String> parseCookies(String header) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (header == null) {
            return map;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return map;
    }
}
