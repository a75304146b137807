/*
 * Drives the search page end to end under Robolectric against the local backend, asserting on the
 * rows each search shows and on the backend's stored state. Each test opens SearchForActivity,
 * types into its box and presses 搜索, then reads the result activity's list once its loading view
 * is gone. The filter panels live in YishuFragment and ZuoFragment, and the filters they set are
 * kept in shared preferences between searches. Following is checked twice: in the backend's
 * "follows" table for the user from AppRun.newUser(), and in the toast the app shows.
 */
package cn.privera.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.activity.SearchForActivity;
import cn.privera.circle.ui.main.activity.YiShuJiaActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.activity.ZuoPinActivity;
import cn.privera.circle.ui.main.fragment.YishuFragment;
import cn.privera.circle.ui.main.fragment.ZuoFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search artists, works and galleries with the filters kept in the prefs; follow, open a space or a work. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {


    // Home's search box -> an artist (follow, open the space), a work (open it), a gallery.
    @Test
    public void searchFromHomeFollowsAnArtistAndOpensSpaceAndWork() {
        String me = AppRun.newUser();
        Activity main = AppRun.start(new Intent(app(), MainActivity.class));
        View home = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("Fragment1").getView();
        // The search page is reached from the home fragment, found by its "Fragment1" tag, so the
        // test covers that entry point rather than starting SearchForActivity directly.
        Activity search = open(home.findViewById(R.id.sousuo), SearchForActivity.class);

        Activity artists = search(search, "墨香", YiShuJiaActivity.class);
        // Results are the texts of every row in order, so the single artist row gives two strings.
        assertEquals(Arrays.asList("墨香", "艺术家"), results(artists));
        View row = row(artists);
        row.findViewById(R.id.iv_guanzhu).performClick();
        assertTrue(AppRun.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The toast alone does not prove the follow was stored, so the backend's follows table is
        // checked for this user and target "6" as well.
        assertTrue(follows(me, "6"));
        Activity space = open(row.findViewById(R.id.rl_bg1), QzonesActivity.class);
        assertEquals("6", space.getIntent().getStringExtra("targetId"));
        assertTrue(AppRun.await(() -> "墨香".equals(text(space, R.id.tv_name)), 5000));

        // Switching to the works tab reuses the same search activity and box; only the result
        // activity class changes.
        search.findViewById(R.id.tv_zuopin).performClick();
        Activity works = search(search, "外滩", ZuoPinActivity.class);
        assertEquals(Arrays.asList("外滩晨雾", "青竹"), results(works));
        Activity zone = open(row(works).findViewById(R.id.ll_bg), ZonecopyActivity.class);
        assertEquals("103", zone.getIntent().getStringExtra("id"));
        assertTrue(AppRun.await(() -> "外滩晨雾".equals(text(zone, R.id.tv_zuopinming)), 5000));

        search.findViewById(R.id.tv_hualang).performClick();
        Activity galleries = search(search, "画廊", YiShuJiaActivity.class);
        // Galleries come back in the same YiShuJiaActivity as artists, told apart by the "falg"
        // extra of "2".
        assertEquals("2", galleries.getIntent().getStringExtra("falg"));
        assertEquals(Arrays.asList("西湖画廊", "画廊"), results(galleries));
    }

    // Region, category, price and type chosen in the panels (kept in the prefs) narrow the backend's answer; an empty
    // answer shows 暂无数据.
    @Test
    public void filtersNarrowTheAnswerAndAnEmptyAnswerShowsThePlaceholder() {
        Activity search = AppRun.start(new Intent(app(), SearchForActivity.class));
        View yishu = fragment(search, YishuFragment.class);
        yishu.findViewById(R.id.tv_diqu).performClick();
        // The region rows are loaded from the backend, so click() waits for the row before tapping
        // it.
        click(yishu, "北京市");
        yishu.findViewById(R.id.checkBox2).performClick();
        assertEquals(Arrays.asList("墨香", "艺术家"), results(search(search, "墨", YiShuJiaActivity.class)));
        yishu.findViewById(R.id.checkBox3).performClick();
        Activity none = search(search, "墨", YiShuJiaActivity.class);
        // An empty result list alone cannot tell "no rows" from "not loaded yet"; results() first
        // waits for the loading view to hide, and the placeholder check follows.
        assertEquals(Collections.emptyList(), results(none));
        assertTrue(none.findViewById(R.id.zanwushuju).isShown());
        yishu.findViewById(R.id.checkBox1).performClick();
        click(yishu, "上海市");
        assertEquals(Collections.emptyList(), results(search(search, "墨", YiShuJiaActivity.class)));

        search.findViewById(R.id.tv_zuopin).performClick();
        View zuo = fragment(search, ZuoFragment.class);
        // Each work row yields its title and then its gallery, so two rows give four strings.
        assertEquals(Arrays.asList("远山", "西湖画廊", "宁静致远", "西湖画廊"), results(search(search, "远", ZuoPinActivity.class)));
        zuo.findViewById(R.id.rl_jiage).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_quanbu5).performClick();
        assertEquals("2000-5000", text(zuo, R.id.tv_jiage));
        // Choosing the 2000-5000 price leaves only the second of the two earlier rows.
        assertEquals(Arrays.asList("宁静致远", "西湖画廊"), results(search(search, "远", ZuoPinActivity.class)));
        zuo.findViewById(R.id.rl_leixing).performClick();
        ListView types = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rc_shopcar);
        assertTrue(AppRun.await(() -> types.getAdapter() != null && types.getAdapter().getCount() > 3, 5000));
        // The fourth entry of the type popup (index 3) is picked; the asserts that follow show it
        // is 雕塑, which brings up a 材质 field and the length row.
        types.performItemClick(types.getAdapter().getView(3, null, types), 3, types.getAdapter().getItemId(3));
        assertTrue(AppRun.await(() -> zuo.findViewById(R.id.rl_xuanze1).isShown(), 5000));
        assertEquals("雕塑", text(zuo, R.id.tv_leixing));
        assertEquals("材质:", text(zuo, R.id.item1));
        assertTrue(zuo.findViewById(R.id.rl_chang).isShown());
        Activity sculptures = search(search, "远", ZuoPinActivity.class);
        assertEquals(Collections.emptyList(), results(sculptures));
        assertTrue(sculptures.findViewById(R.id.zanwushuju).isShown());
    }

    // Discover's search clears the kept filters, switching to galleries clears the region and category, empty text only
    // toasts, and following while logged out only shows the backend's refusal.
    @Test
    public void discoverSearchResetsFiltersAndRefusesEmptyTextAndLoggedOutFollow() {
        // Every kept filter is set to "1" first, so the test can see that opening search from
        // discover empties them.
        for (String p : new String[]{"diqu", "fenlei", "category", "jiage", "width"}) pref(p, "1");
        Activity main = AppRun.start(new Intent(app(), MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(1).performClick();
        // The condition is never true, so this only lets time pass for the tab switch before the
        // fragment is looked up.
        AppRun.await(() -> false, 300);
        View discover = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("Fragment2").getView();
        Activity search = open(discover.findViewById(R.id.sousuo), SearchForActivity.class);
        // The preference name is the assertion message, so a failure names the filter that was not
        // cleared.
        for (String p : new String[]{"diqu", "fenlei", "category", "jiage", "width"}) assertEquals(p, "", pref(p));

        search.findViewById(R.id.tv_sousuo).performClick();
        assertTrue(AppRun.await(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // Pressing 搜索 with an empty box must only toast: no result activity may have been started.
        assertNull(shadowOf(app()).getNextStartedActivity());

        View yishu = fragment(search, YishuFragment.class);
        yishu.findViewById(R.id.tv_diqu).performClick();
        click(yishu, "上海市");
        yishu.findViewById(R.id.checkBox3).performClick();
        // Switching to galleries after picking a region and category still returns the unfiltered
        // gallery rows.
        search.findViewById(R.id.tv_hualang).performClick();
        Activity galleries = search(search, "画廊", YiShuJiaActivity.class);
        assertEquals(Arrays.asList("西湖画廊", "画廊"), results(galleries));

        // The follows table size is taken before the tap so the refusal can be shown to leave it
        // unchanged.
        int before = AppRun.state().getAsJsonArray("follows").size();
        row(galleries).findViewById(R.id.iv_guanzhu).performClick();
        assertTrue(AppRun.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(before, AppRun.state().getAsJsonArray("follows").size());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void pref(String name, String value) {
        // Each preference lives in its own file named after the key, under that same key; commit()
        // writes it at once so the app reads it on its next start.
        app().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }

    private static String pref(String name) {
        // An unset preference reads as "", which is what the cleared-filter asserts compare
        // against.
        return app().getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, "");
    }


    /** Clicks a view and starts the activity it opens. */
    private static Activity open(View v, Class<?> expected) {
        // Empties Robolectric's queue of started intents so a leftover from an earlier click
        // cannot be taken for the activity this click opens.
        shadowOf(app()).clearNextStartedActivities();
        v.performClick();
        Activity next = AppRun.next(3000);
        assertNotNull(next);
        // Fails unless the click opened exactly the expected activity class.
        assertEquals(expected, next.getClass());
        return next;
    }

    /** Types the text into the search box and presses 搜索. */
    private static Activity search(Activity search, String text, Class<?> expected) {
        ((EditText) search.findViewById(R.id.et_sousuo)).setText(text);
        return open(search.findViewById(R.id.tv_sousuo), expected);
    }

    /** The texts of the result rows, once the answer has landed. */
    private static List<String> results(Activity a) {
        // Rows are read only after the loading view is GONE; a list read earlier would still be
        // empty.
        assertTrue(AppRun.await(() -> a.findViewById(R.id.jiazai).getVisibility() == View.GONE, 5000));
        // A short pause after the loading view hides, before the row texts are collected.
        AppRun.await(() -> false, 200);
        List<String> out = new ArrayList<>();
        AppRun.texts(a.findViewById(R.id.rc_shopcar), out);
        return out;
    }

    private static View row(Activity a) {
        ViewGroup list = a.findViewById(R.id.rc_shopcar);
        // Waits until the list holds at least one child and returns the first row, so callers act
        // on the top result.
        assertTrue(AppRun.await(() -> list.getChildCount() > 0, 5000));
        return list.getChildAt(0);
    }

    /** The view of the search page's fragment of that class. */
    private static View fragment(Activity a, Class<?> page) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        // Fails the test when the search page has no fragment of that class instead of returning
        // null.
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** Waits for a row with that text under a view (a region loaded from the backend) and clicks it. */
    private static void click(View root, String text) {
        // A one-element array lets the lambda hand the found view out, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        assertTrue(AppRun.await(() -> (found[0] = AppRun.find(root, text)) != null, 5000));
        found[0].performClick();
    }


    private static String text(Activity a, int id) {
        // Searches the whole window, so views outside the activity's content view are found too.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean follows(String userid, String targetId) {
        for (JsonElement e : AppRun.state().getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            // A follow matches only when both its userid and targetId equal the given strings.
            if (userid.equals(f.get("userid").getAsString()) && targetId.equals(f.get("targetId").getAsString())) return true;
        }
        return false;
    }
}
