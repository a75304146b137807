// Local backend for tests (stands in for the app's servers): an HTTP proxy on 127.0.0.1 that answers
// every host itself. Plain http arrives as absolute-URL requests; https arrives as CONNECT and the
// tunnel ends here in TLS (certificate made by keytool during the build). Nothing leaves the machine.
package cn.privera.circle.backend;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;
import javax.net.ssl.*;

public class Server {

    public static void start(int port, String keystore, String pass) throws Exception {
        SSLSocketFactory tls = tls(keystore, pass.toCharArray());
        Backend b = new Backend(State.load());
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    Thread c = new Thread(() -> serve(s, b, tls), "backend-conn");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "backend");
        t.setDaemon(true);
        t.start();
    }

    // SunJSSE explicitly; Conscrypt (put first by Robolectric) is taken out while the JDK's TLS is
    // first initialised, else the server side of SunJSSE breaks for the rest of the JVM.
    static SSLSocketFactory tls(String keystore, char[] pw) throws Exception {
        Provider[] ps = Security.getProviders();
        Provider con = null;
        int pos = 0;
        for (int i = 0; i < ps.length; i++) if (ps[i].getName().startsWith("Conscrypt")) { con = ps[i]; pos = i + 1; }
        if (con != null) Security.removeProvider(con.getName());
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine();
            return ctx.getSocketFactory();
        } finally {
            if (con != null) Security.insertProviderAt(con, pos);
        }
    }

    static void serve(Socket sock, Backend b, SSLSocketFactory tls) {
        try (Socket s = sock) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            List<String> head = readHead(in);
            if (head == null) return;
            if (head.get(0).startsWith("CONNECT ")) {
                String hp = head.get(0).split(" ")[1];
                int colon = hp.lastIndexOf(':');
                String host = colon < 0 ? hp : hp.substring(0, colon);
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls.createSocket(s, host, s.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                loop(new BufferedInputStream(ssl.getInputStream()), ssl.getOutputStream(), b, host, null);
            } else {
                loop(in, out, b, null, head);
            }
        } catch (Exception e) {
            // client went away
        }
    }

    static void loop(InputStream in, OutputStream out, Backend b, String tunnelHost, List<String> head) throws IOException {
        for (; ; head = null) {
            if (head == null && (head = readHead(in)) == null) return;
            String[] line = head.get(0).split(" ");
            Map<String, String> h = new HashMap<>();
            for (String l : head.subList(1, head.size())) {
                int c = l.indexOf(':');
                if (c > 0) h.put(l.substring(0, c).trim().toLowerCase(Locale.ROOT), l.substring(c + 1).trim());
            }
            String target = line[1];
            String host = tunnelHost != null ? tunnelHost : h.getOrDefault("host", "");
            if (target.startsWith("http://") || target.startsWith("https://")) {
                int start = target.indexOf("//") + 2, slash = target.indexOf('/', start);
                host = target.substring(start, slash < 0 ? target.length() : slash);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            Backend.Res r = b.dispatch(new Backend.Req(line[0], host, target, h, body(in, h)));
            // Whatever the status, the reason phrase here is only OK or Error, and the only
            // headers are Content-Type and Content-Length. HTTP/1.1 lets clients ignore the
            // phrase, so the app still sees the real status code.
            out.write(("HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type
                    + "\r\nContent-Length: " + r.body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(r.body);
            out.flush();
            if ("close".equalsIgnoreCase(h.get("connection"))) return;
        }
    }

    // Byte by byte, so that nothing past the head (e.g. a TLS hello after CONNECT) is consumed.
    static List<String> readHead(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String l; (l = line(in)) != null; ) {
            if (!l.isEmpty()) lines.add(l);
            else if (!lines.isEmpty()) return lines;
        }
        return null;
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream l = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1) return null;
            if (c != '\r') l.write(c);
        }
        return l.toString(StandardCharsets.UTF_8);
    }

    static byte[] body(InputStream in, Map<String, String> h) throws IOException {
        if (h.containsKey("content-length")) return in.readNBytes(Integer.parseInt(h.get("content-length")));
        if (!"chunked".equalsIgnoreCase(h.get("transfer-encoding"))) return new byte[0];
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String l; (l = line(in)) != null; ) {
            int n = Integer.parseInt(l.split(";")[0].trim(), 16);
            if (n == 0) {
                while ((l = line(in)) != null && !l.isEmpty()) { }
                break;
            }
            all.write(in.readNBytes(n));
            line(in);
        }
        return all.toByteArray();
    }
}
