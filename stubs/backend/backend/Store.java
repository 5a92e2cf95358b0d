package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in server (see BackendServer). All state, in memory: the accounts
 * (seeded from backend/accounts.json), the sessions, the validation codes sent by SMS, and the
 * tables where the modules keep their records.
 */
public class Store {

    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final Map<String, String> validateCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, Table> tables = new HashMap<String, Table>();

    public Store() {
        List<Account> seeded = Reply.GSON.fromJson(data("accounts.json"), new TypeToken<List<Account>>() {
        }.getType());
        accounts.addAll(seeded);
    }

    /**
     * The data file backend/NAME (classpath resource, from stubs/backend-data) as JSON, or null
     * when there is none.
     */
    public static JsonElement data(String name) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("backend/" + name);
        if (in == null) {
            return null;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend/" + name, e);
        }
    }

    // ---- accounts

    public synchronized List<Account> accounts() {
        return new ArrayList<Account>(accounts);
    }

    public synchronized Account account(String phone) {
        for (Account a : accounts) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** Keeps a new account, giving it the next account id. */
    public synchronized void addAccount(Account account) {
        long max = 0;
        for (Account a : accounts) {
            try {
                max = Math.max(max, Long.parseLong(a.id));
            } catch (NumberFormatException ignored) {
                // ids of the data file need not be numeric
            }
        }
        account.id = String.valueOf(max + 1);
        accounts.add(account);
    }

    // ---- sessions

    public Session openSession(Account account) {
        Session s = new Session(account);
        sessions.put(s.id, s);
        return s;
    }

    public Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    public void endSession(String id) {
        if (id != null) {
            sessions.remove(id);
        }
    }

    /**
     * The session id the request carries: form/query "sessionId" or "appsessionid",
     * "valtavanJsessionId" inside params, cookie "JSESSIONID" or "sid", or (legacy uploads send
     * their string params as headers) the header "sessionId" or "appsessionid".
     */
    public static String sessionId(Request req) {
        String[] found = {req.form.get("sessionId"), req.query.get("sessionId"),
                req.form.get("appsessionid"), req.query.get("appsessionid"),
                paramsField(req, "valtavanJsessionId"),
                req.cookies.get("JSESSIONID"), req.cookies.get("sid"),
                req.header("sessionId"), req.header("appsessionid")};
        for (String id : found) {
            if (id != null && !id.isEmpty()) {
                return id;
            }
        }
        return null;
    }

    private static String paramsField(Request req, String name) {
        JsonElement e = req.params.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** The request's session, or null. */
    public Session session(Request req) {
        return session(sessionId(req));
    }

    /** The request's session; answers "C0001 登录超时" when it has none or an unknown one. */
    public Session requireSession(Request req) {
        Session s = session(req);
        if (s == null) {
            throw new Reply.Halt(Reply.expired());
        }
        return s;
    }

    // ---- validation codes (SMS)

    public void saveValidateCode(String phone, String code) {
        validateCodes.put(phone, code);
    }

    /** The last code sent to the phone, or null. */
    public String lastValidateCode(String phone) {
        return validateCodes.get(phone);
    }

    /** True when the code is the one sent to the phone; the code is then used up. */
    public boolean useValidateCode(String phone, String code) {
        return code != null && validateCodes.remove(phone, code);
    }

    // ---- module records

    /** The table of the given name, seeded from backend/NAME.json (an array) on first use. */
    public synchronized Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table();
            JsonElement seed = data(name + ".json");
            if (seed != null) {
                for (JsonElement row : seed.getAsJsonArray()) {
                    t.insert(row.getAsJsonObject());
                }
            }
            tables.put(name, t);
        }
        return t;
    }
}
