// Local backend for tests (stands in for the app's servers): surefire listener that starts the
// server once per test JVM, before any test (and any Robolectric sandbox) runs. The flag is a System
// property so that classes loaded again inside a sandbox see it too.
package cn.privera.circle.backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class BackendListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    public static synchronized void start() throws Exception {
        if (System.getProperty("backend.started") != null) return;
        Server.start(Integer.parseInt(System.getProperty("backend.port")), System.getProperty("backend.keystore"), "changeit");
        System.setProperty("backend.started", "true");
    }
}
