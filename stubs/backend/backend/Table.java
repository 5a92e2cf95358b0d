package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in server (see BackendServer). Records of one kind that a module
 * keeps (JSON objects with a string "id"), in insertion order. Store.table(name) makes it, seeded
 * from backend/NAME.json when that file exists.
 */
public class Table {

    private final Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
    private long nextId = 1;

    /** Keeps the record; gives it the next free numeric id when it has none. Returns the id. */
    public synchronized String insert(JsonObject row) {
        JsonElement given = row.get("id");
        String id;
        if (given == null || given.isJsonNull() || given.getAsString().isEmpty()) {
            do {
                id = String.valueOf(nextId++);
            } while (rows.containsKey(id));
            row.addProperty("id", id);
        } else {
            id = given.getAsString();
        }
        rows.put(id, row);
        return id;
    }

    public synchronized JsonObject get(String id) {
        return id == null ? null : rows.get(id);
    }

    public synchronized List<JsonObject> all() {
        return new ArrayList<JsonObject>(rows.values());
    }

    public synchronized JsonObject remove(String id) {
        return rows.remove(id);
    }
}
