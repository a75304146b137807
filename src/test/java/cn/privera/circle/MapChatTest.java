/*
 * Drives the app's map, college, chat, push and QR-scan screens under Robolectric against a local
 * backend and checks both the screens and the backend's stored state. Tests get in either by
 * tapping through the home fragment of MainActivity or by starting an activity directly. AppRun
 * moves from one started activity to the next and polls conditions with a time limit. Shared
 * preferences are the channel between the test and the app: login() writes the user and token the
 * screens read, and assertions read back what the app wrote (latlng, jshare, malltoken). Backend
 * changes such as conversation update times and the stored registration id are read through
 * AppRun.state().
 */
package cn.privera.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.privera.circle.college.MainActivity_college;
import cn.privera.circle.map.BasicNaviActivity;
import cn.privera.circle.ui.main.Jmessage.ChatListActivity;
import cn.privera.circle.ui.main.activity.BigdataActivity;
import cn.privera.circle.ui.main.activity.ConversationListDynamicActivity;
import cn.privera.circle.ui.main.activity.LectureActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.MapActivity;
import cn.privera.circle.ui.main.activity.MapActivity_home;
import cn.privera.circle.ui.main.activity.MovingActivity;
import cn.privera.circle.ui.main.activity.OrdersellActivity;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.activity.ShowActivity;
import cn.privera.circle.ui.main.activity.TravelActivity;
import cn.privera.circle.ui.main.activity.WebPaiActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.zxinglite.WeChatCaptureActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Map, college, chat, push and QR scan: from the home screens against the local backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapChatTest {

    /**
     * The Robolectric application, used for system services, preferences, broadcasts and reading
     * the started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mapHomeListsNearestPlacesOpensDetailAndRoute() {
        // A GPS fix fed to the shadow LocationManager before the home screen opens, so the map
        // screen has a position to measure distances from and to store.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9845);
        here.setLongitude(116.4955);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The home fragment's woyaozhao entry opens MapActivity_home.
        home(main()).findViewById(R.id.woyaozhao).performClick();
        Activity map = AppRun.next(5000);
        assertTrue(map instanceof MapActivity_home);
        RecyclerView list = map.findViewById(R.id.rv_map);
        // The backend is expected to return exactly three places for this position; the poll
        // allows up to 10 s for the request and the adapter update.
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 3, 10000));
        // The adapter count can reach 3 before the RecyclerView has laid out its rows, so this
        // waits for the first view holder before row 0 is read.
        AppRun.await(() -> list.findViewHolderForAdapterPosition(0) != null, 1000);
        // The screen saves the position as "lat,lng" in the latlng preference, built from the
        // simulated fix: 39.9845 and 116.4955 give "39.9845,116.4955".
        assertEquals("39.9845,116.4955", app.getSharedPreferences("latlng", 0).getString("latlng", ""));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("青年艺术家联展", text(row, R.id.tv_title));
        // The address field holds the distance from the simulated position, so the nearest place
        // lies about 0.1 km away.
        assertEquals("0.1公里", text(row, R.id.tv_address));
        // The first row opens ShowActivity, whose agency field fills in only after its own detail
        // request returns.
        row.findViewById(R.id.ll_bg).performClick();
        Activity show = AppRun.next(3000);
        assertTrue(show instanceof ShowActivity);
        assertTrue(AppRun.await(() -> "白盒子艺术馆".equals(text(show.getWindow().getDecorView(), R.id.agency)), 10000));
        // The second row is another kind of place and opens MapActivity, which shows its page in a
        // WebView.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_bg).performClick();
        Activity place = AppRun.next(3000);
        assertTrue(place instanceof MapActivity);
        WebView web = place.findViewById(R.id.webview);
        // Calls the WebView client directly with a person-space link. The client reads the id
        // query parameter (id=6) and starts a profile activity with targetId "6" instead of
        // loading the page.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "https://m.gallery.example/view/person_space/person_space.html?id=6");
        assertEquals("6", shadowOf(app).getNextStartedActivity().getStringExtra("targetId"));

        // Starts BasicNaviActivity straight from an intent carrying two points roughly 45 m apart,
        // given as strings, without going through any screen.
        Intent route = new Intent(app, BasicNaviActivity.class).putExtra("lat1", "39.9845").putExtra("lng1", "116.4955")
                .putExtra("lat2", "39.9841").putExtra("lng2", "116.495");
        AppRun.start(route);
        // Route planning reports failure through a toast. The test expects error code 2 in this
        // environment, so the poll waits up to 2 s for any toast to appear.
        AppRun.await(() -> ShadowToast.getLatestToast() != null, 2000);
        assertEquals("路线规划失败，错误码：2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapHomeWithoutPositionWarnsAndStillLists() {
        // Starts the map screen without simulating a location, which exercises the path where no
        // position is available.
        Activity map = AppRun.start(new Intent(app, MapActivity_home.class));
        RecyclerView list = map.findViewById(R.id.rv_map);
        // Even without a position the list still fills with the same three places.
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 3, 10000));
        // The position-failure toast is shown, and the latlng preference stays empty because no
        // position was written.
        assertEquals("定位失败，请检查定位权限", ShadowToast.getTextOfLatestToast());
        assertEquals("", app.getSharedPreferences("latlng", 0).getString("latlng", ""));
    }

    @Test
    public void collegeHomeTabsAndCourseOpenLecture() {
        // The college screens build URLs from the logged-in user, so login() has to run before
        // MainActivity reads the preferences.
        login();
        home(main()).findViewById(R.id.xuexi).performClick();
        Activity college = AppRun.next(5000);
        assertTrue(college instanceof MainActivity_college);
        RecyclerView hot = college.findViewById(R.id.recycler_kecheng);
        RecyclerView picked = college.findViewById(R.id.recycler_xihuan);
        // Both lists load asynchronously. The poll needs both adapters set and the second row of
        // the picked list laid out, because that row is read and tapped later.
        assertTrue(AppRun.await(() -> hot.getAdapter() != null && picked.getAdapter() != null
                && picked.findViewHolderForAdapterPosition(1) != null, 10000));
        assertEquals(2, hot.getAdapter().getItemCount());
        assertEquals("硬笔书法基础", text(picked.findViewHolderForAdapterPosition(1).itemView, R.id.tv_title));

        college.findViewById(R.id.tv_fenlei).performClick();
        // The condition is never true, so this waits out its full 300 ms while the fragment switch
        // settles.
        AppRun.await(() -> false, 300);
        FragmentActivity f = (FragmentActivity) college;
        // Fragments are tagged college0, college1 and college2 for the three tabs. Showing one
        // tab's fragment hides the home fragment instead of removing it.
        assertTrue(f.getSupportFragmentManager().findFragmentByTag("college1").isVisible());
        assertFalse(f.getSupportFragmentManager().findFragmentByTag("college0").isVisible());
        View pages = f.getSupportFragmentManager().findFragmentByTag("college1").getView();
        // The category page URL carries userid=1 from login() and a token that starts with "h5-";
        // only the prefix is checked because the rest of the token varies.
        assertTrue(url(pages).startsWith("http://webapp.example/html/fenlei.html?userid=1&device=android&token=h5-"));
        college.findViewById(R.id.tv_xuexi).performClick();
        AppRun.await(() -> false, 300);
        assertTrue(f.getSupportFragmentManager().findFragmentByTag("college2").isVisible());
        // Switches back to the home tab so the picked list is visible again before its row is
        // tapped.
        college.findViewById(R.id.tv_shouye).performClick();
        AppRun.await(() -> false, 300);

        picked.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity lecture = AppRun.next(3000);
        assertTrue(lecture instanceof LectureActivity);
        assertEquals("硬笔书法基础", text(lecture.getWindow().getDecorView(), R.id.tv_title));
        // The lecture page URL is built from the course id c3, the userid and the device name
        // "Android", written here with a capital A, unlike the category page's "android".
        assertEquals("http://webapp.example/html/kcxq.html?id=c3&userid=1&device=Android", url(lecture.getWindow().getDecorView()));
    }

    @Test
    public void chatListFromMyTabAndConversationList() {
        login();
        Activity main = main();
        ((ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(4).performClick();
        AppRun.await(() -> false, 300);
        View my = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("Fragment5").getView();
        assertTrue(my.isShown());
        my.findViewById(R.id.ll_xiaoxi).performClick();
        Activity chat = AppRun.next(3000);
        assertTrue(chat instanceof ChatListActivity);
        // With no conversations, the chat list shows a placeholder text instead of rows; texts()
        // collects every text on the screen to find it.
        assertTrue(texts(chat).contains("暂无会话"));

        // The conversation list is started directly. Its first row is expected to be the
        // conversation between user 1 and user 2.
        Activity conv = AppRun.start(new Intent(app, ConversationListDynamicActivity.class));
        RecyclerView rows = conv.findViewById(R.id.rc_shopcar);
        assertTrue(AppRun.await(() -> rows.findViewHolderForAdapterPosition(0) != null, 10000));
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("墨池", text(row, R.id.tv_name));
        // Reads the backend's updateTime for the conversation between users 1 and 2 before the
        // tap, so the tap's effect on the server can be compared against it.
        long before = conversation("2").get("updateTime").getAsLong();
        row.findViewById(R.id.rl_liaotian).performClick();
        // The tip view becoming visible marks the end of the request made by the tap.
        assertTrue(AppRun.await(() -> row.findViewById(R.id.tv_tishi).getVisibility() == View.VISIBLE, 10000));
        // The tap must have updated the conversation on the server, so its updateTime must now be
        // greater than the earlier value.
        assertTrue(conversation("2").get("updateTime").getAsLong() > before);
    }

    @Test
    public void pushRegistrationIdIsStoredAndSentToTheServer() {
        login();
        // Uses the push SDK's own registration id for this app, so the broadcast looks like the
        // one the SDK sends.
        String id = JPushInterface.getRegistrationID(app);
        // A registration broadcast makes the app store the id in the jshare preference and, since
        // a user is logged in, send it to the backend for user 1.
        push(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, id));
        assertEquals(id, app.getSharedPreferences("jshare", 0).getString("ID", ""));
        // The upload is asynchronous, so the poll waits up to 10 s for the first backend user to
        // hold the id.
        assertTrue(AppRun.await(() -> id.equals(registrationId()), 10000));
    }

    @Test
    public void pushBeforeLoginKeepsIdForTheLogin() {
        String id = JPushInterface.getRegistrationID(app);
        // Same broadcast with no login. The id is stored locally but cannot be sent, so the
        // backend's user has a different id or none.
        push(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, id));
        assertEquals(id, app.getSharedPreferences("jshare", 0).getString("ID", ""));
        assertFalse(id.equals(registrationId()));
        Activity login = AppRun.start(new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_pass)).setText("123456");
        // A real login through the login screen must send the id kept in jshare to the backend.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRun.await(() -> id.equals(registrationId()), 10000));
    }

    @Test
    public void openedNotificationRoutesByAction() {
        login();
        // Each row holds the inner JSON fields of a notification, the activity that opening it
        // must start, and pairs of extra name and expected value. A null in the third column means
        // no extras are checked. An unknown action falls back to MainActivity.
        Object[][] cases = {
                {"\"action\":\"workDetail\",\"type\":\"dynamic\",\"id\":\"7\",\"userId\":\"6\"", MovingActivity.class, "id", "7", "targetid", "6"},
                {"\"action\":\"workDetail\",\"type\":\"hallindex\",\"id\":\"8\"", ZonecopyActivity.class, "id", "8"},
                {"\"action\":\"personalZone\",\"userId\":\"2\"", QzonesActivity.class, "targetId", "2"},
                {"\"action\":\"webPage\",\"id\":\"https://m.gallery.example/view/news.html\"", BigdataActivity.class, "url",
                        "https://m.gallery.example/view/news.html"},
                {"\"action\":\"workbuy\",\"orderno\":\"NO1\",\"token\":\"t1\"", OrdersellActivity.class, "id", "NO1"},
                {"\"action\":\"paimai\",\"workid\":\"w1\",\"userId\":\"1\",\"token\":\"t2\"", WebPaiActivity.class, "workid", "w1"},
                {"\"action\":\"somethingNew\"", MainActivity.class, null, null}};
        for (Object[] c : cases) {
            // Wraps the fields as an escaped JSON string inside an outer object. For example,
            // "action":"somethingNew" becomes {"androidNotification extras
            // key":"{\"action\":\"somethingNew\"}"}, so the app has to parse the value a second
            // time.
            String extra = "{\"androidNotification extras key\":\"{" + ((String) c[0]).replace("\"", "\\\"") + "}\"}";
            push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(c[0].toString(), started);
            assertEquals(((Class<?>) c[1]).getName(), started.getComponent().getClassName());
            // Checks that the started intent points to an activity the package manager can
            // resolve, not only to a class name.
            assertNotNull(app.getPackageManager().resolveActivity(started, 0));
            // Walks the extra pairs from index 2. The first row checks id=7 at k=2 and targetid=6
            // at k=4, then stops at the row's length of 6.
            for (int k = 2; k < c.length && c[k] != null; k += 2) {
                assertEquals(c[k + 1], started.getStringExtra((String) c[k]));
            }
            // Each notification must start exactly one activity. A second start would still be in
            // the queue and would be mistaken for the next case's result.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // Both workbuy (t1) and paimai (t2) carry a token. Only paimai's is kept in the malltoken
        // preference, because t2 remains after all cases have run.
        assertEquals("t2", app.getSharedPreferences("malltoken", 0).getString("malltoken", ""));
    }

    @Test
    public void qrScanDecodesPickedImageAndOpensThePage() throws Exception {
        home(main()).findViewById(R.id.erweima).performClick();
        Activity scan = AppRun.next(3000);
        assertTrue(scan instanceof WeChatCaptureActivity);
        scan.findViewById(R.id.tv_album).performClick();
        // Tapping the album entry starts an ACTION_PICK activity for a result; the test keeps that
        // intent so it can answer it later.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        String url = "https://m.gallery.example/view/travel_details.html?id=t1";
        // Encodes the page address into a 300 by 300 QR module matrix, which is then painted into
        // a bitmap pixel by pixel, set modules black and the rest white.
        BitMatrix m = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The PNG goes into the app's cache directory so a file Uri can be handed back as the
        // picked image.
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick request as the gallery would. The scanner decodes the image and opens
        // the travel page with the decoded address in the "uri" extra.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Activity page = AppRun.next(3000);
        assertTrue(page instanceof TravelActivity);
        assertEquals(url, page.getIntent().getStringExtra("uri"));
    }

    private void push(Intent intent) {
        // Restricts delivery to this app's package and adds the package name as a category, which
        // a receiver filtering on that category needs.
        app.sendBroadcast(intent.addCategory(app.getPackageName()).setPackage(app.getPackageName()));
        // The condition is always true and the result is ignored, so the call stands only as a
        // short pause that lets the app handle the broadcast.
        AppRun.await(() -> true, 100);
    }

    private void login() {
        // Logs in through the backend's HTTP login instead of the login screen, then copies the
        // returned userid and the "result" field into the userid and token preferences the screens
        // read.
        JsonObject r = new com.google.gson.JsonParser().parse(AppRun.http(
                "http://backend.local/ys/web/app/load/login?phone=13800138000&password=e14fcd72fc01736928c70c08a0328de5")).getAsJsonObject();
        app.getSharedPreferences("userid", 0).edit().putString("userid", r.get("userid").getAsString()).commit();
        app.getSharedPreferences("token", 0).edit().putString("token", r.get("result").getAsString()).commit();
    }

    private Activity main() {
        // Starts a new MainActivity each time; home() expects its home fragment to be tagged
        // Fragment1.
        return AppRun.start(new Intent(app, MainActivity.class));
    }

    private static View home(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("Fragment1").getView();
    }

    private static String registrationId() {
        // Reads the first backend user, which these tests treat as the logged-in user. An empty
        // string when no registration id is stored makes comparisons with a real id fail instead
        // of throwing.
        JsonObject user1 = AppRun.state().getAsJsonArray("users").get(0).getAsJsonObject();
        return user1.has("registrationid") ? user1.get("registrationid").getAsString() : "";
    }

    private static JsonObject conversation(String other) {
        for (JsonElement e : AppRun.state().getAsJsonArray("conversations")) {
            JsonObject c = e.getAsJsonObject();
            // Matches only conversations where user 1 is the primary side; an AssertionError means
            // the backend has no such conversation at all.
            if ("1".equals(c.get("primaryUserId").getAsString()) && other.equals(c.get("secondaryUserId").getAsString())) {
                return c;
            }
        }
        throw new AssertionError("no conversation with " + other);
    }

    private static String url(View root) {
        // Assumes the root holds a WebView with id webview of the SDK's WebView class, since a
        // different class here would throw ClassCastException.
        return ((WebView) root.findViewById(R.id.webview)).getUrl();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        AppRun.texts(a.getWindow().getDecorView(), out);
        return out;
    }
}
