// Written from its callers: reads the query parameters of a url. Callers take the result as
// Map<String, String>, Map<String, Object> or a raw Map and also read get(..) as a String.
package cn.privera.circle.utils;

import java.util.HashMap;

public class Utils {

    /**
     * "a/b?x=1&y&&z=2#top" gives x = "1", y = "", z = "2"; the empty pair is skipped and the
     * fragment is cut off. Values are not URL-decoded.
     */
    public static Params getParams(String url) {
        Params map = new Params();
        if (url == null || url.indexOf('?') < 0) {
            return map;
        }
        String query = url.substring(url.indexOf('?') + 1);
        if (query.indexOf('#') >= 0) {
            query = query.substring(0, query.indexOf('#'));
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int i = pair.indexOf('=');
            if (i < 0) {
                map.put(pair, "");
            } else {
                // Only the first '=' splits, so "k=a=b" maps k to "a=b"; a repeated key keeps its
                // last value.
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }

    /**
     * A raw HashMap lets callers assign the result to any Map type. Every value put by getParams
     * is a String, which the cast in get relies on.
     */
    @SuppressWarnings("rawtypes")
    public static class Params extends HashMap {
        @Override
        public String get(Object key) {
            return (String) super.get(key);
        }
    }
}
