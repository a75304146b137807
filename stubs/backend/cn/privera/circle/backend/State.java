// Local backend for tests (stands in for the app's servers): all server state in memory. Tables
// start from stubs/backend/seed.json; stored files (uploads, seed images) are kept by id; ids come
// from one counter. Handlers run one at a time (Backend locks this object).
package cn.privera.circle.backend;

import com.google.gson.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import javax.imageio.ImageIO;

public class State {

    public final JsonObject db;
    public final Map<String, byte[]> files = new HashMap<>();
    private long next = 1000;

    State(JsonObject db) throws IOException {
        this.db = db;
        for (Map.Entry<String, JsonElement> e : obj("images").entrySet()) {
            String[] v = e.getValue().getAsString().split("[ x]"); // "#RRGGBB WIDTHxHEIGHT"
            files.put(e.getKey(), png(Integer.parseInt(v[1]), Integer.parseInt(v[2]), v[0]));
        }
    }

    static State load() throws IOException {
        File f = new File(System.getProperty("basedir", "."), "stubs/backend/seed.json");
        try (InputStream in = f.exists() ? new FileInputStream(f) : State.class.getResourceAsStream("/seed.json")) {
            return new State(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** A new id, unique in this run. */
    public String id() {
        return String.valueOf(++next);
    }

    /** The table (JSON array) with that name; made empty if the seed has none. */
    public JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The JSON object with that name; made empty if the seed has none. */
    public JsonObject obj(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    /** The first row of the table whose field has that value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : list(table)) if (value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The user row (table "users", AccountRoutes) with that userid, or null. */
    public JsonObject user(String userid) {
        return userid.isEmpty() ? null : find("users", "userid", userid);
    }

    /** A new token of a kind ("app", "mall", "sale") for the user, kept in db "tokens". */
    public String newToken(String kind, String userid) {
        String token = kind + "-" + userid + "-" + id();
        JsonObject t = new JsonObject();
        t.addProperty("kind", kind);
        t.addProperty("userid", userid);
        t.addProperty("expired", false);
        obj("tokens").add(token, t);
        return token;
    }

    /** 200 for a live token, 555 for an expired one (the app refreshes it), 558 for an unknown one (log in again). */
    public int tokenCode(String token) {
        JsonObject t = obj("tokens").getAsJsonObject(token);
        return t == null ? 558 : t.get("expired").getAsBoolean() ? 555 : 200;
    }

    /** The userid a token was given to, or "" when it is unknown. */
    public String tokenUser(String token) {
        JsonObject t = obj("tokens").getAsJsonObject(token);
        return t == null ? "" : str(t, "userid");
    }

    /** A PNG of one colour ("#RRGGBB"). */
    public static byte[] png(int w, int h, String colour) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(colour).getRGB();
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
