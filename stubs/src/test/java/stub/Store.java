/*
 * Part of the stand-in for the insurer's backend and the weather service (see StubServer): their data, an
 * in-memory copy of stub-data.json (test resources) that the endpoints read and change. Top-level keys name lists
 * ("accounts", "customers", "versions", "activations", ...) or objects ("weather"). The server calls endpoints
 * while holding this object's lock.
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {

    public static final String DATA_FILE = "/stub-data.json";

    private JSONObject data;

    Store() {
        reset();
    }

    /** Back to the data file's contents. */
    public synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_FILE + " is not on the classpath");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("can't read " + DATA_FILE, e);
        }
    }

    /** The list stored under name (created empty if the file has none); changes to it stay in the store. */
    public synchronized JSONArray list(String name) {
        JSONArray list = data.optJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            put(name, list);
        }
        return list;
    }

    /** The object stored under name (created empty if the file has none); changes to it stay in the store. */
    public synchronized JSONObject object(String name) {
        JSONObject object = data.optJSONObject(name);
        if (object == null) {
            object = new JSONObject();
            put(name, object);
        }
        return object;
    }

    /** The first item of the list whose key holds value, or null. */
    public synchronized JSONObject find(String list, String key, String value) {
        JSONArray items = list(list);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && value != null && value.equals(item.optString(key, null))) {
                return item;
            }
        }
        return null;
    }

    /** Appends item to the list and returns it. */
    public synchronized JSONObject add(String list, JSONObject item) {
        list(list).put(item);
        return item;
    }

    /** prefix + a 4-digit number that no item of the list holds under key yet. */
    public synchronized String newId(String list, String key, String prefix) {
        for (int n = list(list).length() + 1; ; n++) {
            String id = prefix + String.format("%04d", n);
            if (find(list, key, id) == null) {
                return id;
            }
        }
    }

    private void put(String name, Object value) {
        try {
            data.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
