/*
 * Drives a Robolectric app as a device and a user would: activities are built from intents and
 * resumed, the main looper runs in 100 ms steps while a condition is polled, and touches go
 * through an activity's window. Tests read the local backend over HTTP, both its API and a JSON
 * dump of its tables, and log in by writing the userid and token preferences. Waits end on real
 * time while the app's own clock runs ahead.
 */
package cn.privera.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts activities as Android would and runs the main looper while the backend answers. */
public final class AppRun {

    private AppRun() {
    }

    /** Runs the main looper (advancing its clock) until cond holds; false after ms of real time. */
    public static boolean await(BooleanSupplier cond, long ms) {
        // The deadline is real time, but each pass moves the looper clock 100 ms and sleeps only
        // 20 ms. A 5000 ms wait therefore covers far more app time and gives backend threads time
        // to answer.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // The looper idles before the first check, so even a condition that already holds
            // costs one 100 ms step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and gives up as a timeout would.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The activity that the manifest declares as launcher, started and resumed. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the activity that an intent names, as Android would. */
    public static Activity start(Intent intent) {
        try {
            // Only explicit intents work here: without a component, c is null and this fails,
            // which is why next filters such intents first.
            ComponentName c = intent.getComponent();
            Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start another activity, and starts it; null if none is started in time. */
    public static Activity next(long ms) {
        Application app = RuntimeEnvironment.getApplication();
        // One slot, since the lambda may only capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, ms);
        if (started[0] != null && started[0].getComponent() == null) {
            System.out.println("an intent outside the app: " + started[0]);
            return null;
        }
        return started[0] == null ? null : start(started[0]);
    }

    /** A finger's drag over the middle of a view by dy pixels (dy > 0 down), through the activity's window. */
    public static void drag(Activity a, View over, int dy) {
        int[] at = new int[2];
        over.getLocationInWindow(at);
        // x is the view's centre and y starts half a drag above it, so the stroke is centred. For
        // example, a 100 px tall view at window y 300 with dy 40 runs from 330 to 370.
        float x = at[0] + over.getWidth() / 2f, y = at[1] + over.getHeight() / 2f - dy / 2f;
        long t = SystemClock.uptimeMillis();
        // Twelve events 30 ms apart: DOWN at i 0, then MOVE for i 1 to 10 covering a tenth of dy
        // each. UP at i 11 lands on the last MOVE's point, since min(i, 10) stops at 10.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, action, x, y + dy * Math.min(i, 10) / 10f, 0));
        }
        await(() -> true, 100);
    }

    /** Drags over a view by dy pixels, as a finger would, until cond holds (at most 40 drags); whether it holds. */
    public static boolean dragUntil(Activity a, View over, int dy, BooleanSupplier cond) {
        // The condition is checked before each drag, so nothing is dragged when it already holds.
        for (int i = 0; i < 40 && !cond.getAsBoolean(); i++) {
            drag(a, over, dy);
            await(cond, 300);
        }
        return cond.getAsBoolean();
    }

    /** GET through the JVM's proxy settings, that is from the local backend: the answer's body. */
    public static String http(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Codes from 400 up are read from the error stream, so a 404 still yields its body
            // instead of an exception.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The local backend's whole state (its tables by name). */
    public static JsonObject state() {
        return new JsonParser().parse(http("http://backend.local/__backend/state")).getAsJsonObject();
    }

    /** A newly registered account, logged in as the login does it (prefs userid, token): its id. */
    public static String newUser() {
        String api = "http://a.portal.example/ys/web/app/load/", password = "e14fcd72fc01736928c70c08a0328de5";
        // Eight random digits after 136, zero padded; for example, 4217 gives 13600004217.
        String phone = "136" + String.format("%08d", new java.util.Random().nextInt(100000000));
        http(api + "register?phone=" + phone + "&password=" + password);
        JsonObject a = new JsonParser().parse(http(api + "login?phone=" + phone + "&password=" + password)).getAsJsonObject();
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so an activity started right after sees the userid. The
        // token is taken from the login answer's result field.
        app.getSharedPreferences("userid", 0).edit().putString("userid", a.get("userid").getAsString()).commit();
        app.getSharedPreferences("token", 0).edit().putString("token", a.get("result").getAsString()).commit();
        return a.get("userid").getAsString();
    }

    /** The first TextView under a view whose text is exactly text, or null. */
    public static View find(View v, String text) {
        // Depth-first, parent before children; unlike texts, hidden views count too.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under a view, in order. */
    public static void texts(View v, List<String> out) {
        // A hidden view hides its whole subtree, so nothing under it is collected.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
