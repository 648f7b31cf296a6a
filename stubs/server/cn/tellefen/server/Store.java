/*
 * Stand-in server's data: named lists of JSON objects, seeded from the JSON files in seed/ beside
 * this class, changed by the requests and kept in memory while the server runs.
 */
package cn.tellefen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    /** The seed files, each an object of named lists (a later file adds to the lists of an earlier one). */
    static final String[] SEEDS = {"main", "others", "private", "service", "user"};

    private final JsonObject data = new JsonObject();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The pictures the seed names under /files/ (e.g. "ad_home_1.jpg"), which it doesn't hold. */
    private final Set<String> seedPictures = new HashSet<>();
    /** The last SMS code sent to each mobile number. */
    public final Map<String, String> codes = new HashMap<>();

    static Store seeded() {
        Store s = new Store();
        for (String name : SEEDS) {
            try (InputStream in = Store.class.getResourceAsStream("seed/" + name + ".json")) {
                if (in == null) continue;
                JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                    if (e.getValue().isJsonArray()) s.list(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    else s.data.add(e.getKey(), e.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Matcher m = Pattern.compile("/files/([^\"?/]+\\.(?:jpg|png))").matcher(s.data.toString());
        while (m.find()) s.seedPictures.add(m.group(1));
        // -Dstandin.new_version=NAME: the server also offers a newer version than the seeded ones
        // (the installed one), with a file it serves as its package to download
        String newer = System.getProperty("standin.new_version");
        if (newer != null) {
            long code = 0;
            for (JsonElement e : s.list("versions")) code = Math.max(code, e.getAsJsonObject().get("ver_code").getAsLong());
            JsonObject v = new JsonObject();
            v.addProperty("ver_code", String.valueOf(code + 1));
            v.addProperty("ver_name", newer);
            v.addProperty("ver_describe", "修复已知问题，体验更流畅");
            v.addProperty("download_url", "http://127.0.0.1/files/" + s.putFile(("tellefen " + newer + " package").getBytes(StandardCharsets.UTF_8)));
            v.addProperty("is_force", 0);
            s.add("versions", v);
        }
        return s;
    }

    /** The named list (empty and kept when new). */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** A named object of the seed (not a list), e.g. a settings block. */
    public JsonObject object(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** The items of a list that pass the test, as copies' owners (the same objects). */
    public JsonArray filter(String name, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(name)) {
            if (test.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }

    /** The first item of the list whose field equals the value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The item whose "id" is the value; refuses the request when there is none. */
    public JsonObject byId(String name, String id) throws StandInServer.ApiError {
        JsonObject o = find(name, "id", id);
        if (o == null) throw new StandInServer.ApiError("数据不存在");
        return o;
    }

    /** Adds an item under a new numeric id (one above the largest) and returns it. */
    public JsonObject add(String name, JsonObject item) {
        long max = 0;
        for (JsonElement e : list(name)) {
            try {
                max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
            } catch (RuntimeException ignored) {
                // ids that are not numbers don't count
            }
        }
        item.addProperty("id", max + 1);
        list(name).add(item);
        return item;
    }

    /** Removes the item whose "id" is the value; true when there was one. */
    public boolean remove(String name, String id) {
        JsonObject o = find(name, "id", id);
        return o != null && list(name).remove(o);
    }

    /**
     * One page of the items, as the app's ListBean reads it: {"total":n,"data":[...]}, page and
     * page_size from the request (page 1 and 10 when absent).
     */
    public static JsonObject page(JsonArray items, StandInServer.Ctx ctx) {
        int page = Math.max(1, ctx.num("page", 1));
        int size = Math.max(1, ctx.num("page_size", 10));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) slice.add(items.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("total", items.size());
        o.add("data", slice);
        return o;
    }

    /** Signs a user in: a new token, kept for later requests, and the user with it. */
    public String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("user_id").getAsString());
        user.addProperty("token", token);
        return token;
    }

    public void signOut(String token) {
        tokens.remove(token);
    }

    public JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "user_id", id);
    }

    /** Keeps an uploaded file; returns its id. */
    public String putFile(byte[] bytes) {
        String id = String.valueOf(files.size() + 1);
        files.put(id, bytes);
        return id;
    }

    /** An uploaded file; for a picture the seed names, a solid-colour placeholder beside the seed, picked by the name. */
    public byte[] file(String id) {
        if (files.containsKey(id) || !seedPictures.contains(id)) return files.get(id);
        try (InputStream in = Store.class.getResourceAsStream("seed/placeholder_" + Math.floorMod(id.hashCode(), 4) + ".png")) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
