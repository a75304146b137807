package cn.privera.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.privera.circle.ui.main.activity.GameActivity;
import cn.privera.circle.ui.main.activity.GameWebActivity;
import cn.privera.circle.ui.main.activity.LectureActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.ManageaddressActivity;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.activity.TickActivity;
import cn.privera.circle.ui.main.activity.TourismPayActivity;
import cn.privera.circle.ui.main.activity.TravelActivity;
import cn.privera.circle.ui.main.activity.WebActivity;
import cn.privera.circle.ui.main.activity.WebPaiActivity;
import cn.privera.circle.ui.main.activity.WebSActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;

import com.google.gson.JsonElement;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The page each web screen opens (a WebView loads nothing here, so the address it
 * is given), and where the screen's own WebViewClient sends each routed URL.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The home page's 拍卖 tile opens the auction list with the user and mall token; its links open the address list (choosing one there opens the order confirmation) and the payment. */
    @Test
    public void auctionFromHomeOpensListWithTokenAndRoutesToAddressAndPay() {
        String token = logIn();
        Activity main = AppRun.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.paimai).performClick();
        Activity pai = AppRun.next(5000);
        assertEquals(WebPaiActivity.class, pai.getClass());
        assertEquals("拍卖", ((TextView) pai.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, pai.findViewById(R.id.iv_tupian).getVisibility());
        WebView web = pai.findViewById(R.id.webview);
        assertEquals("https://m.gallery.example/auction/html/AuctionList.html?userid=1&device=Android&workid=null&zuopinid=null&token=" + token, loaded(web));

        Intent address = route(web, "http://protocol.circle.example/?method=auction&userid=1&workid=w7&zuopinid=z7&token=" + token);
        assertEquals(ManageaddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("0", address.getStringExtra("flag"));
        assertEquals("z7", address.getStringExtra("zuopinid"));
        assertEquals(token, address.getStringExtra("token"));
        Intent pay = route(web, "http://protocol.circle.example/?method=pay&orderid=o9&zuopinid=z7&token=" + token);
        assertEquals(TourismPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3", pay.getStringExtra("falg"));
        assertEquals("o9", pay.getStringExtra("orderId"));
        assertEquals("z7", pay.getStringExtra("hallindexId"));

        // Choosing (setting as default) an address there opens the work's order confirmation.
        AppRun.http("http://backend.local/app/address/addAddress?token=" + token + "&receiver=Li&phone=13900001234&province=P&city=C&county=D&address=S1");
        Activity manage = AppRun.start(address);
        RecyclerView rows = manage.findViewById(R.id.rc_address);
        assertTrue(AppRun.await(() -> rows.getChildCount() > 0, 5000));
        rows.getChildAt(0).findViewById(R.id.cb_select).performClick();
        Activity confirm = AppRun.next(5000);
        assertEquals(WebPaiActivity.class, confirm.getClass());
        assertEquals("确认订单", text(confirm, R.id.title));
        assertEquals("https://m.gallery.example/auction/html/AuctionTxdd.html?userid=1&device=Android&workid=w7&zuopinid=z7&token=" + token,
                loaded(confirm.findViewById(R.id.webview)));
    }

    /** A travel page opens with the user; its pay link pays the tour order, its vip link creates a VIP order. */
    @Test
    public void travelPageRoutesPayAndVipToTourismPay() {
        logIn();
        Activity travel = AppRun.start(new Intent(app, TravelActivity.class).putExtra("uri", "https://m.webapp.example/view/travel_details.html?id=1"));
        WebView web = travel.findViewById(R.id.webview);
        assertEquals("https://m.webapp.example/view/travel_details.html?id=1&userid=1&device=and", loaded(web));
        assertTrue("no share control", travel.findViewById(R.id.next).getGlobalVisibleRect(new Rect()));

        Intent pay = route(web, "http://app.protocol.example/?method=pay&order=T1001");
        assertEquals("1", pay.getStringExtra("falg"));
        Activity order = AppRun.start(pay);
        assertTrue(AppRun.await(() -> "景德镇陶瓷艺术之旅".equals(text(order, R.id.name)), 5000));
        assertEquals("¥ 2680.00", text(order, R.id.danjia));

        Intent vip = route(web, "http://app.protocol.example?method=vip&id=1");
        assertEquals("2", vip.getStringExtra("falg"));
        Activity member = AppRun.start(vip);
        assertTrue(AppRun.await(() -> "艺术旅行年度VIP".equals(text(member, R.id.name)), 5000));
        assertEquals("¥ 199.00", text(member, R.id.danjia));
    }

    /**
     * The home page's 艺术家 tile opens the section that the backend's entry list names; its artist and work links
     * open the native space and work, its back link closes it.
     */
    @Test
    public void homeSectionOpensLectureActivityWithItsPage() {
        logIn();
        Activity main = AppRun.start(new Intent(app, MainActivity.class));
        Intent[] started = new Intent[1];
        // The tile does nothing until the entry list has arrived.
        assertTrue(AppRun.await(() -> {
            main.findViewById(R.id.yishujia).performClick();
            return (started[0] = shadowOf(app).getNextStartedActivity()) != null;
        }, 8000));
        assertEquals("4", started[0].getStringExtra("type"));
        Activity section = AppRun.start(started[0]);
        assertEquals(LectureActivity.class, section.getClass());
        assertEquals("艺术家", text(section, R.id.tv_title));
        WebView web = section.findViewById(R.id.webview);
        assertEquals("https://m.gallery.example/view/artist.html?userid=1&device=Android", loaded(web));

        assertNull(route(web, "https://m.gallery.example/view/artist_list.html?page=2"));
        assertEquals("https://m.gallery.example/view/artist_list.html?page=2", loaded(web));
        Intent space = route(web, "https://m.gallery.example/view/person_space/person_space.html?id=6");
        assertEquals(QzonesActivity.class.getName(), space.getComponent().getClassName());
        assertEquals("6", space.getStringExtra("targetId"));
        for (String page : new String[]{"details", "vote_details"}) {
            Intent work = route(web, "https://m.gallery.example/view/" + page + ".html?id=103");
            assertEquals(ZonecopyActivity.class.getName(), work.getComponent().getClassName());
            assertEquals("103", work.getStringExtra("id"));
        }
        route(web, "http://app.protocol.example/?method=back");
        assertTrue(section.isFinishing());
    }

    /** An ad's landing page (TickActivity) routes its links: contest page, entry, a vote target, news, alerts, anything else. */
    @Test
    public void adPageRoutesItsUrlsToNativeScreens() {
        logIn();
        Activity tick = AppRun.start(new Intent(app, TickActivity.class).putExtra("falg", "3").putExtra("uri", "https://m.sample.example/view/home.html"));
        WebView web = tick.findViewById(R.id.webview);
        assertEquals("https://m.sample.example/view/home.html?userid=1&device=and", loaded(web));

        Intent vote = route(web, "https://m.sample.example/view/vote.html");
        assertEquals(GameWebActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals("https://m.sample.example/view/vote.html?userid=1&device=Android", vote.getStringExtra("uri"));
        assertEquals(GameActivity.class.getName(), route(web, "http://protocol.sample.example/?method=enroll").getComponent().getClassName());
        Intent space = route(web, "https://m.sample.example/view/vote_details1.html?id=4");
        assertEquals(QzonesActivity.class.getName(), space.getComponent().getClassName());
        assertEquals("4", space.getStringExtra("targetId"));
        Intent news = route(web, "https://m.sample.example/view/news_details.html?id=9");
        assertEquals(WebSActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("https://m.sample.example/view/news_details.html?id=9&userid=1&device=Android", news.getStringExtra("uri"));
        Intent other = route(web, "https://m.sample.example/view/guide.html");
        assertEquals(WebActivity.class.getName(), other.getComponent().getClassName());

        assertNull(route(web, "http://protocol.sample.example/?method=alert&message=%E6%8A%A5%E5%90%8D%E6%88%90%E5%8A%9F"));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
    }

    /** From the contest page's entry link, an entry with its work image and cover is uploaded and its vote page opens. */
    @Test
    public void contestEntryUploadsImagesAndOpensItsVotePage() throws Exception {
        logIn();
        Activity contest = AppRun.start(new Intent(app, GameWebActivity.class).putExtra("uri", "https://m.sample.example/view/vote.html?userid=1&device=Android"));
        Activity game = AppRun.start(route(contest.findViewById(R.id.webview), "http://bridge.showcase.example/?method=enroll"));
        assertEquals(GameActivity.class, game.getClass());

        game.findViewById(R.id.rl_leixing).performClick();
        popup(R.id.tv_1).performClick();
        game.findViewById(R.id.rl_caizhi).performClick();
        ListView materials = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rc_shopcar);
        assertTrue(AppRun.await(() -> materials.getAdapter() != null && materials.getAdapter().getCount() == 4, 5000));
        materials.performItemClick(null, 1, 1);
        assertEquals("布面", text(game, R.id.tv_caizhi));
        type(game, R.id.ed_shuoming, "江南春色");
        type(game, R.id.zpname, "春江");
        type(game, R.id.ed_gao, "50");
        type(game, R.id.ed_kuan, "80");

        // The work from the gallery, then its crop as the cover.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        File picked = image(new File(dir, "work.jpg"), 620, 400);
        image(new File(dir, "small.jpg"), 400, 258);
        game.findViewById(R.id.ll_tupian).performClick();
        popup(R.id.tv_pick_photo).performClick();
        Intent pick = shadowOf(game).getNextStartedActivity();
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(game).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(game).receiveResult(crop, Activity.RESULT_OK, new Intent());

        int works = AppRun.state().getAsJsonArray("matchWorks").size();
        View fabu = game.findViewById(R.id.btn_fabu);
        // The picked images load in the background and move the button, so the form is scrolled until it shows.
        assertTrue("发布 can't be reached", AppRun.await(() -> {
            fabu.requestRectangleOnScreen(new Rect(0, 0, fabu.getWidth(), fabu.getHeight()), true);
            return fabu.getGlobalVisibleRect(new Rect());
        }, 5000));
        fabu.performClick();
        popup(R.id.tv_define).performClick();
        Activity votePage = AppRun.next(15000);
        assertNotNull("no vote page after the entry", votePage);
        assertEquals(GameWebActivity.class, votePage.getClass());
        JsonElement entry = AppRun.state().getAsJsonArray("matchWorks").get(works);
        assertEquals("春江", entry.getAsJsonObject().get("workName").getAsString());
        assertEquals("1", entry.getAsJsonObject().get("zpcz").getAsString());
        // The entry holds the work image (620 wide) as originalImage and the cover, the 400-wide crop, as screnimg.
        assertEquals(620, width(entry.getAsJsonObject().get("originalImage").getAsString()));
        assertEquals(400, width(entry.getAsJsonObject().get("screnimg").getAsString()));
        String id = entry.getAsJsonObject().get("hallindexid").getAsString();
        assertTrue(votePage.getIntent().getStringExtra("uri").startsWith("https://m.example/view/vote_details.html?id=" + id + "&"));
        // The vote page opens once the backend has answered its author and its image.
        assertTrue(AppRun.await(() -> loaded(votePage.findViewById(R.id.webview)) != null, 5000));
        assertEquals(View.VISIBLE, votePage.findViewById(R.id.next).getVisibility());
    }

    /** The entry form asks for a type, names the first empty field, and asks for the images before anything is uploaded. */
    @Test
    public void contestEntryChecksItsFieldsAndImages() {
        logIn();
        Activity game = AppRun.start(new Intent(app, GameActivity.class));
        game.findViewById(R.id.btn_fabu).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        game.findViewById(R.id.rl_leixing).performClick();
        popup(R.id.tv_1).performClick();
        game.findViewById(R.id.btn_fabu).performClick();
        assertEquals("请输入作品思路", ShadowToast.getTextOfLatestToast());
        type(game, R.id.ed_shuoming, "江南春色");
        type(game, R.id.zpname, "春江");
        type(game, R.id.ed_gao, "50");
        game.findViewById(R.id.btn_fabu).performClick();
        assertEquals("请输入宽", ShadowToast.getTextOfLatestToast());
        type(game, R.id.ed_kuan, "80");
        game.findViewById(R.id.btn_fabu).performClick();
        assertEquals("请选择作品和封面", ShadowToast.getTextOfLatestToast());
    }

    /** The contest's vote: refused to a logged-out user, counted once, refused the second time. */
    @Test
    public void voteNeedsLoginAndCountsOnce() {
        Intent intent = new Intent(app, QzonesActivity.class).putExtra("uri", "https://m.sample.example/view/vote_details1.html?id=6").putExtra("targetId", "6");
        vote(AppRun.start(intent), "请先登录");
        logIn();
        Activity space = AppRun.start(intent);
        vote(space, "投票成功");
        vote(space, "您已经投过票了");
        int mine = 0;
        for (JsonElement v : AppRun.state().getAsJsonArray("votes")) {
            if ("1".equals(v.getAsJsonObject().get("userId").getAsString()) && "6".equals(v.getAsJsonObject().get("id").getAsString())) {
                mine++;
            }
        }
        assertEquals(1, mine);
    }

    /** Logged out, the pages get an empty user, their login link opens the login screen, and forwarded pages carry no user either. */
    @Test
    public void loggedOutPagesGetNoUserAndRouteToLogin() {
        Activity tick = AppRun.start(new Intent(app, TickActivity.class).putExtra("falg", "3").putExtra("uri", "https://m.sample.example/view/home.html"));
        WebView web = tick.findViewById(R.id.webview);
        assertEquals("https://m.sample.example/view/home.html?userid=&device=and", loaded(web));
        assertEquals("https://m.sample.example/view/vote.html?userid=&device=Android", route(web, "https://m.sample.example/view/vote.html").getStringExtra("uri"));
        Intent login = route(web, "http://protocol.sample.example/?method=login");
        assertEquals(LoginActivity.class, AppRun.start(login).getClass());
    }

    private void vote(Activity space, String answer) {
        View button = space.findViewById(R.id.rl_guanzhu);
        // The vote button works once the profile has arrived.
        assertTrue(AppRun.await(button::hasOnClickListeners, 5000));
        ShadowToast.reset();
        button.performClick();
        assertTrue(answer, AppRun.await(() -> answer.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Writes the prefs the login writes for user 1; returns the mall token the backend gave it. */
    private String logIn() {
        String mall = AppRun.http("http://backend.local/app/token/getToken?userid=1").replaceAll(".*\"result\":\"([^\"]+)\".*", "$1");
        app.getSharedPreferences("userid", Context.MODE_PRIVATE).edit().putString("userid", "1").commit();
        // MainActivity asks for none of these, as after its first start.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getSharedPreferences("malltoken", Context.MODE_PRIVATE).edit().putString("malltoken", mall).commit();
        return mall;
    }

    private static String loaded(WebView web) {
        return shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
    }

    /** Hands a URL to the screen's own WebViewClient, as a link in the page would; the activity it starts, if any. */
    private Intent route(WebView web, String url) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts (e.g. a permission request) are not this link's
        }
        web.getWebViewClient().shouldOverrideUrlLoading(web, url);
        return shadowOf(app).getNextStartedActivity();
    }

    private View popup(int id) {
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static File image(File f, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The width of a stored file, read as an image from the backend. */
    private static int width(String uid) throws Exception {
        try (InputStream in = new URL("http://backend.local/files/" + uid).openStream()) {
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }
}
