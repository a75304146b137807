/*
 * Drives MainActivity and its tabs under Robolectric against the local backend: tab switching,
 * publishing, back-press exit, the update check, the home page, the discover feeds and the
 * headlines. Tests set the login by writing the "userid" preference, start activities through
 * AppRun and check the result three ways: the started-intent queue, the latest popup window and
 * the backend's JSON state. The backend's version answer is steered through query parameters on a
 * control endpoint and reset after every test. Flows that toggle stored rows (follows, likes)
 * toggle twice so the backend ends as it began.
 */
package cn.privera.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privera.circle.ui.main.activity.LectureActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.ProtocolActivity;
import cn.privera.circle.ui.main.activity.ReleaseActivity;
import cn.privera.circle.ui.main.activity.TravelActivity;
import cn.privera.circle.ui.main.activity.WebSActivity;
import cn.privera.circle.ui.main.activity.WelcomeActivity;
import cn.privera.circle.ui.main.activity.adActivity;
import cn.privera.circle.ui.main.contactview.ContactActivity;
import cn.privera.circle.ui.main.fragment.ArtistFragment;
import cn.privera.circle.ui.main.fragment.FirstpageFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Main shell, app update, home page, discover feed and headlines: from MainActivity's tabs against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Control endpoint for the backend's version answer; tests append mark, state, falg, down or
     * reset parameters to it.
     */
    private static final String VERSION = "http://backend.local/__backend/version?";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test so a version answer changed by one test cannot reach the next.
     */
    @After
    public void seedVersion() {
        AppRun.http(VERSION + "reset=1");
    }

    /** The tab bar switches the fragments; 我的 opens LoginActivity when logged out and MyFragment when logged in. */
    @Test
    public void tabsSwitchAndMyTabNeedsLogin() {
        MainActivity main = (MainActivity) AppRun.start(new Intent(app, MainActivity.class));
        // The first start asks for CALL_PHONE, so this test starts MainActivity without main(),
        // which would grant it beforehand.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        // Intents queued while MainActivity started are dropped, so started() later sees only what
        // the tabs open.
        drain();
        tab(main, 1);
        assertTrue(shown(main, "Fragment2") && !shown(main, "Fragment1"));
        tab(main, 3);
        assertTrue(shown(main, "AidingsFragment") && !shown(main, "Fragment2"));
        tab(main, 4);
        // Logged out, the 我的 tab (index 4) starts LoginActivity and leaves its fragment hidden.
        assertEquals(LoginActivity.class.getName(), started());
        assertFalse(shown(main, "Fragment5"));

        logIn();
        // logIn() only writes the userid preference; the tab is then tried on a newly started
        // MainActivity.
        main = main();
        tab(main, 4);
        assertTrue(shown(main, "Fragment5") && !shown(main, "Fragment1"));
        // The token arrives asynchronously, so the test waits for the preference to fill before
        // comparing it with the backend's token for user "1".
        assertTrue(AppRun.await(() -> !app.getSharedPreferences("h5token", Context.MODE_PRIVATE).getString("h5token", "").isEmpty(), 5000));
        assertEquals(AppRun.state().getAsJsonObject("h5tokens").get("1").getAsString(),
                app.getSharedPreferences("h5token", Context.MODE_PRIVATE).getString("h5token", ""));
    }

    /** The publish button asks for a login first; each choice goes through ProtocolActivity (its agreement titled) only until it is accepted. */
    @Test
    public void publishMenuNeedsLoginAndTheProtocolOnlyOnce() {
        MainActivity main = main();
        main.findViewById(R.id.tv_fabu).performClick();
        assertEquals(LoginActivity.class.getName(), started());

        logIn();
        main.findViewById(R.id.tv_fabu).performClick();
        popup(R.id.ll_fabuzuopin).performClick();
        Activity protocol = AppRun.next(3000);
        assertEquals(ProtocolActivity.class, protocol.getClass());
        // The publish-work choice opens ProtocolActivity with "falg" "2".
        assertEquals("2", protocol.getIntent().getStringExtra("falg"));
        protocol.findViewById(R.id.xieyi).performClick();
        assertEquals("用户协议", ((TextView) AppRun.next(3000).findViewById(R.id.title)).getText().toString());
        // Accepting the protocol starts ReleaseActivity and stores "1" under the ReleaseActivity
        // preference; that stored mark is why the second publish skips ProtocolActivity.
        protocol.findViewById(R.id.yijianfankui).performClick();
        assertEquals(ReleaseActivity.class.getName(), started());
        assertEquals("1", app.getSharedPreferences("ReleaseActivity", Context.MODE_PRIVATE).getString("ReleaseActivity", ""));

        main.findViewById(R.id.tv_fabu).performClick();
        popup(R.id.ll_fabuzuopin).performClick();
        assertEquals(ReleaseActivity.class.getName(), started());
    }

    /** One back press only warns; a second one within two seconds closes the app. */
    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        MainActivity main = main();
        // onKeyDown is called directly, so the check does not depend on key dispatch through the
        // window.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppRun.await(() -> "再按一次退出程序".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** After publishing a work (falg=1) the share popup offers it; after a post (falg=2) the animation closes itself. */
    @Test
    public void publishedWorkSharePopupAndPostAnimation() {
        logIn();
        AppRun.start(new Intent(app, MainActivity.class).putExtra("falg", "1").putExtra("itemId", "101"));
        // Waits for the share popup and for its weixin button to have a click listener, so the tap
        // below has an effect.
        assertTrue(AppRun.await(() -> showing() != null && popup(R.id.weixin).hasOnClickListeners(), 5000));
        PopupWindow share = showing();
        popup(R.id.weixin).performClick();
        assertFalse(share.isShowing());

        AppRun.start(new Intent(app, MainActivity.class).putExtra("falg", "2"));
        assertTrue(AppRun.await(() -> showing() != null, 3000));
        PopupWindow done = showing();
        assertNotNull(done.getContentView().findViewById(R.id.iv_bbg));
        // The post animation popup must close by itself within six seconds, without any tap.
        assertTrue(AppRun.await(() -> !done.isShowing(), 6000));
    }

    /** The post animation's timer finds MainActivity already closed and does nothing. */
    @Test
    public void postAnimationOutlivesAClosedMain() {
        logIn();
        // A controller is used so the activity can be destroyed while the animation popup is still
        // up.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("falg", "2")).setup();
        assertTrue(AppRun.await(() -> showing() != null, 3000));
        main.pause().stop().destroy();
        // No assertion follows: the test passes when the timer fires on the destroyed activity
        // without throwing.
        AppRun.await(() -> false, 4000);
    }

    /** Switch(0), as the web home's link calls it, shows the home tab and points the discover pager at 推荐. */
    @Test
    public void switchToHomeShowsHomeAndPointsDiscoverAtRecommended() {
        logIn();
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.vp_fragment1);
        // The discover pager starts on item 2; after Switch(0) its current page title must be 推荐.
        assertEquals(2, pager.getCurrentItem());
        main.Switch(3);
        assertTrue(shown(main, "AidingsFragment"));
        main.Switch(0);
        assertTrue(shown(main, "Fragment1") && !shown(main, "AidingsFragment"));
        assertEquals("推荐", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    /** A newer mark in version.json shows the update log; the APK downloaded from the backend is not signed by the app's key and is refused. */
    @Test
    public void newerVersionShowsLogAndForeignApkIsRefused() {
        // The version mark is raised to 1.1 before MainActivity starts, so the check finds a newer
        // version.
        AppRun.http(VERSION + "mark=1.1");
        MainActivity main = main();
        assertTrue(AppRun.await(() -> showing() != null, 5000));
        assertEquals(AppRun.state().getAsJsonObject("updatelog").get("updatelog").getAsString(), ((TextView) popup(R.id.tv_rizhi)).getText().toString());
        popup(R.id.iv_gengxin).performClick();
        // The downloaded APK is refused with this toast; the backend must still have logged a
        // download.
        assertTrue(AppRun.await(() -> "ERROR:10003".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(AppRun.state().getAsJsonArray("downloads").size() > 0);
        // No .apk file may be left in external storage after the refusal.
        assertEquals(0, new File(Environment.getExternalStorageDirectory().getPath()).list((d, n) -> n.endsWith(".apk")).length);
        assertEquals(LoginActivity.class.getName(), started());
        // After the refusal, LoginActivity is started and MainActivity finishes within two
        // seconds.
        assertTrue(AppRun.await(main::isFinishing, 2000));
    }

    /** The same mark, or a version file whose state is not "yes", offers no update. */
    @Test
    public void sameMarkOrStateNoOffersNoUpdate() {
        // First run with the default version answer, then with mark 2.0 and state "no"; neither
        // may leave a popup showing.
        main();
        AppRun.await(() -> false, 1000);
        assertNull(showing());
        AppRun.http(VERSION + "mark=2.0&state=no");
        main();
        AppRun.await(() -> false, 1000);
        assertNull(showing());
    }

    /** A version flag other than "0" shows the welcome guide on the first run and the ad on later runs; its 跳过 leads to MainActivity. */
    @Test
    public void versionFlagNotZeroWelcomesFirstRunThenShowsAd() {
        AppRun.http(VERSION + "falg=1");
        // The first launch goes to WelcomeActivity; the second launch, with the same flag, goes to
        // adActivity.
        AppRun.launch();
        assertEquals(WelcomeActivity.class, AppRun.next(5000).getClass());
        AppRun.launch();
        Activity ad = AppRun.next(5000);
        assertEquals(adActivity.class, ad.getClass());
        assertTrue(AppRun.await(() -> ((ImageView) ad.findViewById(R.id.adimageview)).getDrawable() != null, 5000));
        TextView skip = ad.findViewById(R.id.tiaoguo);
        assertEquals("跳过", skip.getText().toString());
        // getGlobalVisibleRect returns false when the view has no visible area on screen, which is
        // what the message reports.
        assertTrue("跳过 has no room", skip.getGlobalVisibleRect(new Rect()));
        skip.performClick();
        assertEquals(MainActivity.class, AppRun.next(5000).getClass());
    }

    /** When the version check fails the app goes straight to MainActivity. */
    @Test
    public void failedVersionCheckGoesToMain() {
        // down=1 makes the version check fail, and the launch must still reach MainActivity.
        AppRun.http(VERSION + "down=1");
        AppRun.launch();
        assertEquals(MainActivity.class, AppRun.next(5000).getClass());
    }

    /** The home tab shows the backend's banners, promotions and recommended artists; a tile opens its entry page; following and unfollowing an artist are stored. */
    @Test
    public void homeShowsBannersArtistsAndFollowsOne() {
        logIn();
        MainActivity main = main();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        RecyclerView promo = main.findViewById(R.id.receive);
        RecyclerView artists = main.findViewById(R.id.receive_tuijian);
        // Waits for all three lists at once, since each fills from its own backend call.
        assertTrue(AppRun.await(() -> banner.getAdapter() != null && promo.getAdapter() != null && artists.getChildCount() > 0, 5000));
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(2, promo.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        AppRun.texts(artists, names);
        assertTrue(names.toString(), names.contains("青竹") && names.contains("墨香"));

        boolean followed = has("follows", "1", "4");
        // With followed false: first now is true, so the follow button is tapped and the row must
        // be stored; then now is false, so unfollow is tapped and the row removed. The backend
        // ends as it began either way.
        for (boolean now : new boolean[]{!followed, followed}) {
            // After each restart the row shows the stored state (已关注 while followed); its button turns it.
            RecyclerView list = main().findViewById(R.id.receive_tuijian);
            assertTrue(AppRun.await(() -> list.getChildCount() > 0, 5000));
            View tap = row(list, "青竹").findViewById(now ? R.id.ll_guanzhu1 : R.id.ll_quxiaoguanzhu1);
            assertTrue(tap.isShown());
            tap.performClick();
            // The tapped button must hide and the stored follow must match the new state.
            assertTrue(AppRun.await(() -> !tap.isShown() && has("follows", "1", "4") == now, 5000));
        }

        Intent[] entry = new Intent[1];
        // The tile is tapped again on every poll until a started intent is recorded, since an
        // early tap can start nothing.
        assertTrue(AppRun.await(() -> {
            main.findViewById(R.id.yishujia).performClick();
            return (entry[0] = shadowOf(app).getNextStartedActivity()) != null;
        }, 5000));
        assertEquals(LectureActivity.class.getName(), entry[0].getComponent().getClassName());
        assertEquals("艺术家", entry[0].getStringExtra("title"));
    }

    /** Following while logged out is refused by the server; the row keeps its follow button. */
    @Test
    public void followingAnArtistLoggedOutIsRefused() {
        MainActivity main = main();
        RecyclerView artists = main.findViewById(R.id.receive_tuijian);
        assertTrue(AppRun.await(() -> artists.getChildCount() > 0, 5000));
        View row = artists.getChildAt(0);
        row.findViewById(R.id.ll_guanzhu1).performClick();
        assertTrue(AppRun.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_guanzhu1).getVisibility());
    }

    /** Logged in, the discover tab has four tabs; 关注 lists the followed users' feed; a like and its undoing are stored; a province from ContactActivity filters the feed. */
    @Test
    public void discoverFeedLikeAndCityFilter() {
        logIn();
        MainActivity main = main();
        tab(main, 1);
        TabLayout tabs = main.findViewById(R.id.tl_record1);
        assertEquals(4, tabs.getTabCount());
        assertEquals("关注", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(0).select();
        RecyclerView feed = list(main, FirstpageFragment.class);
        // The expected feed is fetched straight from the backend with the logged-in user's
        // parameters, and the app's list must reach the same count.
        JsonArray expected = feed("");
        assertTrue(AppRun.await(() -> feed.getAdapter() != null && feed.getChildCount() > 0, 5000));
        assertEquals(expected.size(), feed.getAdapter().getItemCount());

        String id = expected.get(0).getAsJsonObject().get("imgid").getAsString();
        boolean liked = has("likes", "1", id);
        // Like the follow loop: the first tap turns the like to the opposite of its stored state,
        // the second turns it back.
        for (boolean now : new boolean[]{!liked, liked}) {
            feed.getChildAt(0).findViewById(R.id.iv_zan).performClick();
            assertTrue(AppRun.await(() -> has("likes", "1", id) == now, 5000));
        }
        // Only the article row shows the article card, also on rows recycled scrolling down and back.
        for (int k = 0; k < 2 * expected.size(); k++) {
            // Visits each position twice, down and then back up; with three items k = 0..5 gives
            // positions 0, 1, 2, 2, 1, 0, so the return trip binds recycled rows.
            int p = k < expected.size() ? k : 2 * expected.size() - 1 - k;
            feed.scrollToPosition(p);
            assertTrue(AppRun.await(() -> feed.findViewHolderForAdapterPosition(p) != null, 1000));
            // Type "3" marks the row that must show the article card; every other row must hide
            // it.
            boolean article = "3".equals(expected.get(p).getAsJsonObject().get("type").getAsString());
            assertEquals(article, feed.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.wenzhang).isShown());
        }

        View discover = main.getSupportFragmentManager().findFragmentByTag("Fragment2").getView();
        discover.findViewById(R.id.erweima).performClick();
        Activity contact = AppRun.next(3000);
        assertEquals(ContactActivity.class, contact.getClass());
        ListView provinces = contact.findViewById(R.id.lv_contact);
        assertTrue(AppRun.await(() -> provinces.getAdapter() != null, 5000));
        int beijing = -1;
        // The province's index is found by item text; if 北京市 is absent, beijing stays -1.
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) if ("北京市".equals(provinces.getAdapter().getItem(i))) beijing = i;
        provinces.performItemClick(null, beijing, beijing);
        assertEquals("北京市", ((TextView) discover.findViewById(R.id.erweima)).getText().toString());
        // Picking a province sets the discover header text and stores it under the "contact"
        // preference.
        assertEquals("北京市", app.getSharedPreferences("contact", Context.MODE_PRIVATE).getString("contact", ""));
        int filtered = feed("北京市").size();
        // The backend's 北京市 feed must be shorter than the full one, or the filter check below
        // would prove nothing.
        assertTrue(filtered < expected.size());
        assertTrue(AppRun.await(() -> feed.getAdapter().getItemCount() == filtered, 5000));
    }

    /** Logged out, discover has only 推荐 and the research society; a like asks for a login. */
    @Test
    public void discoverLoggedOutHasTwoTabsAndLikeNeedsLogin() {
        MainActivity main = main();
        tab(main, 1);
        TabLayout tabs = main.findViewById(R.id.tl_record1);
        assertEquals(2, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        // Logged out, the 推荐 feed is held by ArtistFragment instead of FirstpageFragment.
        RecyclerView feed = list(main, ArtistFragment.class);
        assertTrue(AppRun.await(() -> feed.getChildCount() > 0, 5000));
        feed.getChildAt(0).findViewById(R.id.iv_zan).performClick();
        assertEquals(LoginActivity.class.getName(), started());
    }

    /** On 推荐, a drag up at the end of the feed adds its next page; a drag down at its top loads the first page again. */
    @Test
    public void discoverFeedPagesAndRefreshesByDrag() {
        MainActivity main = main();
        tab(main, 1);
        RecyclerView feed = list(main, ArtistFragment.class);
        int first = recommended(0), second = recommended(1);
        // A second page must exist, or the drag-up below would have nothing to add.
        assertTrue(second > 0);
        assertTrue(AppRun.await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == first, 5000));
        // Dragging by -200 pulls past the end until the count grows, which must be exactly first
        // plus second.
        AppRun.dragUntil(main, feed, -200, () -> feed.getAdapter().getItemCount() > first);
        assertEquals(first + second, feed.getAdapter().getItemCount());
        RecyclerView.Adapter<?> paged = feed.getAdapter();
        // Refresh is detected by a new adapter object, not a changed count; after it only the
        // first page remains.
        AppRun.dragUntil(main, feed, 200, () -> feed.getAdapter() != paged);
        assertEquals(first, feed.getAdapter().getItemCount());
    }

    /** The headlines tab lists the news with their thumbnails; a row opens WebSActivity on the article and marks it read; its menu copies the link and reports it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headlinesOpenNewsDetailAndReport() {
        MainActivity main = main();
        tab(main, 3);
        RecyclerView list = main.findViewById(R.id.list);
        // The expected list is the backend's first page of ten with type 0, fetched straight from
        // the backend.
        JsonArray news = new JsonParser().parse(AppRun.http("http://backend.local/ys/web/app/home/getHomeNewsList?page=0&limit=10&type=0")).getAsJsonArray();
        String id = news.get(0).getAsJsonObject().get("id").getAsString();
        assertTrue(AppRun.await(() -> list.getChildCount() > 0, 5000));
        assertEquals(news.size(), list.getAdapter().getItemCount());
        SimpleDraweeView thumb = list.getChildAt(0).findViewById(R.id.image1);
        assertTrue("the row's thumbnail stays empty", AppRun.await(() -> thumb.getHierarchy().hasImage(), 5000));
        list.getChildAt(0).findViewById(R.id.ll_bg).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WebSActivity.class.getName(), open.getComponent().getClassName());
        String uri = "https://m.gallery.example/view/news_details.html?id=" + id + "&device=android";
        assertEquals(uri, open.getStringExtra("uri"));
        // Opening a news row stores a positive count under its id in the Aiding preferences.
        assertTrue(app.getSharedPreferences("Aiding", Context.MODE_PRIVATE).getInt(id, 0) > 0);

        Activity detail = AppRun.start(open);
        WebView web = detail.findViewById(R.id.webview);
        // The WebView's getView() is cast to the platform WebView so its shadow can report the
        // last loaded URL.
        assertTrue(AppRun.await(() -> uri.equals(shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl()), 5000));
        detail.findViewById(R.id.next).performClick();
        popup(R.id.fuzhi).performClick();
        // The copy item puts the article URI on the clipboard with &isShare=and appended.
        assertEquals(uri + "&isShare=and", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.next).performClick();
        popup(R.id.jubao).performClick();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(TravelActivity.class.getName(), report.getComponent().getClassName());
        // The report item starts TravelActivity with a complaint URI carrying the news id and type
        // 3.
        assertEquals("https://m.circle.example/view/complain.html?id=" + id + "&type=3", report.getStringExtra("uri"));
    }

    // --- helpers ---

    private void logIn() {
        app.getSharedPreferences("userid", Context.MODE_PRIVATE).edit().putString("userid", "1").commit();
    }

    /** MainActivity with the runtime permissions already granted, as after the first start. */
    private MainActivity main() {
        // Granting both permissions first means MainActivity starts without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) AppRun.start(new Intent(app, MainActivity.class));
        drain();
        return main;
    }

    private void drain() {
        // The loop body is empty on purpose: each call pops one recorded intent until the queue is
        // empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    private static void tab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(position).performClick();
    }

    private static boolean shown(FragmentActivity a, String tag) {
        // Pending fragment transactions are run first, so a tab switch just committed is applied
        // before visibility is read.
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    /** The feed list of the discover page of that class, once the pager has made it. */
    private static RecyclerView list(FragmentActivity a, Class<?> cls) {
        View[] view = new View[1];
        // The pager creates its pages lazily, so the fragments are polled for up to three seconds
        // until one of the class has a view.
        AppRun.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) view[0] = f.getView();
            return view[0] != null;
        }, 3000);
        assertNotNull("no " + cls, view[0]);
        return view[0].findViewById(R.id.rc_shopcar);
    }

    /** The class name of the next activity the app started (waiting for it a little). */
    private String started() {
        Intent[] next = new Intent[1];
        // Waits up to four seconds for an intent; the assertion then fails with a message if none
        // came.
        AppRun.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 4000);
        assertNotNull("no activity started", next[0]);
        return next[0].getComponent().getClassName();
    }

    private PopupWindow showing() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        // Returns null both when no popup was ever shown and when the latest one is dismissed.
        return p != null && p.isShowing() ? p : null;
    }

    private View popup(int id) {
        // Looks only in the latest popup window, which must exist, or this throws.
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static View row(RecyclerView list, String text) {
        // Only rows attached to the list are searched, so a row scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            AppRun.texts(list.getChildAt(i), texts);
            if (texts.contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static int recommended(int page) {
        // The empty userid asks for the logged-out recommendation page, matching the logged-out
        // feed test.
        return new JsonParser().parse(AppRun.http("http://backend.local/ys/web/app/home/getHomeRecommendation?userid=&province=&page=" + page))
                .getAsJsonArray().size();
    }

    private static JsonArray feed(String province) {
        // The province is URL-encoded as UTF-8; an empty string asks for the unfiltered feed.
        return new JsonParser().parse(AppRun.http("http://backend.local/ys/web/app/home/getHomePage?userid=1&type=1&page=0&province="
                + java.net.URLEncoder.encode(province, java.nio.charset.StandardCharsets.UTF_8))).getAsJsonArray();
    }

    private static boolean has(String table, String userid, String target) {
        for (JsonElement e : AppRun.state().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            // A row matches only when both userid and targetId equal the given strings; this
            // serves both the follows and the likes tables.
            if (userid.equals(o.get("userid").getAsString()) && target.equals(o.get("targetId").getAsString())) return true;
        }
        return false;
    }
}
