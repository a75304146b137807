package cn.privera.circle.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

// The backend was started by BackendListener; both requests go through the JVM's proxy settings to it.
public class BackendTest {

    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void httpsHostIsAnsweredLocally() throws Exception {
        String ad = get("https://a.sample.example/ys/web/app/home/getHomeAdvertising");
        assertTrue(ad, ad.contains("\"status\":\"1\"") && ad.contains("\"imgid\":\"ad1\""));
    }

    @Test
    public void fixedIpIsAnsweredLocally() throws Exception {
        String v = get("http://203.0.113.10:8087/json//version.json");
        assertTrue(v, v.contains("\"falg\":\"0\""));
    }
}
