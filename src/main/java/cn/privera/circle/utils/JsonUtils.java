// Written from its callers: parses the server's JSON answers into beans with Gson.
package cn.privera.circle.utils;

import com.google.gson.Gson;

public class JsonUtils {

    /**
     * One Gson instance serves every call, and Gson is safe to share between threads.
     */
    private static Gson gson = new Gson();

    /**
     * Binding goes by field name; malformed JSON makes Gson throw instead of returning null.
     */
    public static <T> T stringToObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
