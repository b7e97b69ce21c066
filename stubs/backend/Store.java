/*
 * Stand-in backend state (see StandInServer): the seed data read from stubs/backend/seed/*.json,
 * plus what the app books, kept in memory as named tables of JSON objects shared by the parts.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    /** The seed file backend/seed/NAME.json, an object of named arrays, copied into the tables. */
    public synchronized void seed(String name) {
        InputStream in = Store.class.getResourceAsStream("/backend/seed/" + name + ".json");
        if (in == null) throw new IllegalStateException("no seed " + name);
        JsonObject root = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<JsonObject> rows = table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
        }
    }

    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** Rows of a table whose field equals the value (compared as strings). */
    public synchronized List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            JsonElement v = row.get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) found.add(row);
        }
        return found;
    }

    public JsonObject first(String table, String field, Object value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** A copy to answer with (gson 2.8.0 has no deepCopy). */
    public static JsonObject copy(JsonObject row) {
        return new JsonParser().parse(row.toString()).getAsJsonObject();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    /** Signs a user in: a new token that later calls carry as authTkn. */
    public synchronized String newSession(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    public synchronized void endSession(String token) {
        sessions.remove(token);
    }

    public synchronized JsonObject userByToken(String token) {
        return token == null ? null : sessions.get(token);
    }
}
