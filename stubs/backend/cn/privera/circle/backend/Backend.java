// Local backend for tests (stands in for the app's servers): routes a request by its path, whatever
// the host, to a handler registered by one of the Routes classes. Params come from the query string,
// form bodies and multipart bodies (files go to Req.files).
package cn.privera.circle.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class Backend {

    public interface Handler {
        /** Returns a Res, byte[] (an image), a String (sent as is) or any object (sent as JSON). */
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public final State state;
    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefix = new HashMap<>();

    public Backend(State state) {
        this.state = state;
        route("/__backend/state", r -> state.db);
        for (Routes routes : Routes.ALL) routes.register(this);
    }

    /** Registers a handler for a path ("/a/b"); a path ending in "*" matches every path that starts with it. */
    public void route(String path, Handler h) {
        if (path.endsWith("*")) prefix.put(path.substring(0, path.length() - 1), h);
        else exact.put(path.replaceAll("/+", "/"), h);
    }

    Res dispatch(Req r) {
        Handler h = exact.get(r.path);
        String best = "";
        for (String p : prefix.keySet()) if (h == null && r.path.startsWith(p) && p.length() > best.length()) best = p;
        if (h == null) h = prefix.get(best);
        if (h == null) {
            System.err.println("backend: no route for " + r.method + " " + r.host + r.path);
            return Res.text(404, "no route " + r.path);
        }
        try {
            synchronized (state) {
                return Res.of(h.handle(r));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Res.text(500, String.valueOf(e));
        }
    }

    /** A JSON object from key, value pairs: obj("code", "200", "data", list). */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    public static class Part {
        public final String name, filename;
        public final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    public static class Req {
        public final String method, host, path;
        public final Map<String, String> headers, params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        public final byte[] body;

        Req(String method, String host, String target, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.headers = headers;
            this.body = body;
            int q = target.indexOf('?');
            path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
            if (q >= 0) form(target.substring(q + 1));
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
            else if (type.startsWith("multipart/")) multipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }

        /** The param's value, or "" when it is missing. */
        public String p(String name) {
            return params.getOrDefault(name, "");
        }

        private void form(String s) {
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
                if (!k.isEmpty()) params.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
            }
        }

        // Bytes as ISO-8859-1 text (one char per byte) so parts can be cut with indexOf.
        private void multipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1), dash = "--" + boundary;
            for (int i = all.indexOf(dash); i >= 0; ) {
                int next = all.indexOf("\r\n" + dash, i + dash.length());
                int headEnd = all.indexOf("\r\n\r\n", i);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(all.substring(i, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] data = all.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) files.put(name, new Part(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), data));
                else params.put(name, new String(data, StandardCharsets.UTF_8));
                i = next + 2;
            }
        }
    }

    public static class Res {
        public final int status;
        public final String type;
        public final byte[] body;

        public Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Res text(int status, String s) {
            return new Res(status, "text/plain;charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Res of(Object o) {
            if (o instanceof Res) return (Res) o;
            if (o instanceof byte[]) {
                byte[] b = (byte[]) o;
                return new Res(200, b.length > 1 && b[1] == 'P' ? "image/png" : "image/jpeg", b);
            }
            String s = o instanceof String ? (String) o : GSON.toJson(o);
            return new Res(200, "application/json;charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }
}
