/*
 * Stand-in for the Gson copy bundled inside the JMessage SDK (cn.jmessage.support.google.gson),
 * which is not served on Maven Central. Delegates to the real Gson (com.google.gson).
 */
package cn.jmessage.support.google.gson;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
