/*
 * Exercises the app's "me" page, other users' spaces, the follow and fan lists, collection,
 * history and profile editing, under Robolectric with native graphics, against a backend reached
 * through AppRun. Each test logs in a seeded account or registers a fresh one by calling the login
 * endpoint and writing userid and token into shared preferences, then starts activities and drives
 * them with clicks, drags and touch events. Results are checked on screen (view texts, toasts,
 * popups, started intents) and in the backend's state, which row and user read as JSON tables.
 * Data arrives asynchronously, so checks wait through AppRun.await with a timeout in milliseconds.
 * popupAfter and startedFor find the popup or result request that a step produced.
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
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.ui.main.activity.ArticleActivity;
import cn.privera.circle.ui.main.activity.AttentionActivity;
import cn.privera.circle.ui.main.activity.BoardActivity;
import cn.privera.circle.ui.main.activity.CollectionActivity;
import cn.privera.circle.ui.main.activity.FansActivity;
import cn.privera.circle.ui.main.activity.GenderActivity;
import cn.privera.circle.ui.main.activity.HistoryActivity;
import cn.privera.circle.ui.main.activity.IdentityActivity;
import cn.privera.circle.ui.main.activity.InputsetActivity;
import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.MovingActivity;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.activity.SpreadActivity;
import cn.privera.circle.ui.main.activity.SynopsisActivity;
import cn.privera.circle.ui.main.activity.TrendActivity;
import cn.privera.circle.ui.main.activity.WaitActivity;
import cn.privera.circle.ui.main.activity.WebViewActivity;
import cn.privera.circle.ui.main.activity.WorkActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.event.MessageEvent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** User spaces, follows, collection, history, the "me" page and profile editing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpaceTest {

    /**
     * Base path for every app endpoint the tests call; each call appends a module path and a
     * query.
     */
    private static final String API = "http://a.portal.example/ys/web/app/";
    /**
     * Sent unchanged to both register and login, so an account registered with it can log in
     * straight away.
     */
    private static final String PASSWORD = "e14fcd72fc01736928c70c08a0328de5";
    /**
     * Backend endpoint that sets a user's approve state; callers append the state number and then
     * the user id.
     */
    private static final String REVIEW = "http://backend.local/__backend/review?approve=";
    /**
     * Page URL that the space screen and the web view build their links from by appending query
     * parameters; the tests compare those links as exact strings.
     */
    private static final String SPACE = "https://m.gallery.example/view/person_space/person_space.html";

    // The "me" page shows the profile; the QR code row enlarges the code, a long press saves it.
    @Test
    public void mePageShowsProfileAndSavesTheQrCode() {
        logIn("13800138000");
        Activity main = me();
        // The expected values come from the backend row of user 1, which is the id this phone logs
        // in as.
        JsonObject u = user("1");
        View my = myView(main);
        // Only the name is awaited; the counts and label are read after it appears, on the
        // assumption that they are filled at the same time.
        assertTrue(AppRun.await(() -> text(my, R.id.tv_name).equals(str(u, "username")), 8000));
        assertEquals(str(u, "attention"), text(my, R.id.tv_guanzhu));
        assertEquals(str(u, "fans"), text(my, R.id.tv_fensi));
        // approveLabel turns the stored state into the shown label, e.g. "2" gives "认证失败".
        assertEquals(approveLabel(str(u, "approve")), text(my, R.id.tv_renzheng_));
        View code = main.findViewById(R.id.pv_code);
        // The QR view must be visible straight after the click, before its image has loaded.
        my.findViewById(R.id.rl_erweima).performClick();
        assertEquals(View.VISIBLE, code.getVisibility());

        // The long press is tried only once a drawable is present, so it acts on a loaded image.
        assertTrue(AppRun.await(() -> ((ImageView) code).getDrawable() != null, 5000));
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is dispatched with down and event time both set to now; popupAfter
        // treats any popup other than the one seen before as the result.
        PopupWindow pop = popupAfter(() -> code.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0)));
        pop.getContentView().findViewById(R.id.download).performClick();
        // The saved image is expected under a "portal" folder of external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "portal");
        // The success toast is awaited before the folder is listed, because the save finishes
        // asynchronously.
        assertTrue(AppRun.await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        File[] saved = dir.listFiles();
        // The first listed file must be a non-empty .jpg; if the folder was never created,
        // listFiles returns null and this line throws.
        assertTrue(saved.length > 0 && saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    // The invite row opens the share sheet; each target shares the register link and closes it.
    @Test
    public void inviteShareSheetSharesAndCloses() {
        logIn("13800138000");
        Activity main = me();
        View my = myView(main);
        assertTrue(AppRun.await(() -> text(my, R.id.tv_name).length() > 0, 8000));
        // Each target gets a fresh sheet, because the previous target's click must have closed it.
        for (int target : new int[]{R.id.weixin, R.id.pengyouquan, R.id.qq, R.id.weibo}) {
            PopupWindow sheet = popupAfter(() -> my.findViewById(R.id.rl_fenxiang).performClick());
            assertTrue(sheet.isShowing());
            sheet.getContentView().findViewById(target).performClick();
            assertFalse(sheet.isShowing());
        }
    }

    // Another user's space, as the follow and fan lists open it: header, the link it shares, the three tabs, vote.
    @Test
    public void userSpaceShowsProfileTabsAndVotes() {
        // A fresh account has cast no votes, so the votes row checked at the end can only come
        // from this test.
        String me = newUser();
        JsonObject u = user("6");
        // targetId selects whose space is shown; falg and type carry the values the follow and fan
        // lists pass.
        Intent intent = new Intent(app(), QzonesActivity.class).putExtra("targetId", "6").putExtra("falg", "2")
                .putExtra("userid", me).putExtra("url", SPACE).putExtra("type", "2");
        // A space closed before its profile arrives stays closed without a crash.
        Robolectric.buildActivity(QzonesActivity.class, intent).create().destroy();
        // The instance destroyed above is separate; AppRun starts a new one for the checks.
        Activity space = AppRun.start(intent);
        assertTrue(AppRun.await(() -> text(space, R.id.tv_name).equals(str(u, "username")), 8000));
        // The location line joins the city and the verified label with two spaces on each side of
        // a bar.
        assertEquals(str(u, "city") + "  |  已认证", text(space, R.id.tv_weizhi));
        assertEquals(str(u, "fans"), text(space, R.id.tv_fensi));
        // The shared link is read from the activity's Url field by reflection; for target 6 it is
        // SPACE followed by "?id=6".
        assertEquals(SPACE + "?id=6", ReflectionHelpers.getField(space, "Url"));
        // The posts tab is shown first, so a seeded post of user 6 appears without a click.
        assertTrue(AppRun.await(() -> texts(space).contains("今天在画室完成了一幅新的山水。"), 5000));

        space.findViewById(R.id.tv_zuopin).performClick();
        assertTrue(AppRun.await(() -> texts(space).contains("荷塘清趣"), 5000));
        space.findViewById(R.id.tv_jianjie).performClick();
        // Descriptions are stored with '$' in place of line breaks, so the expected text restores
        // them, e.g. "a$b" is shown as "a\nb".
        assertTrue(AppRun.await(() -> texts(space).contains(str(u, "description").replace('$', '\n')), 5000));

        // Here rl_guanzhu casts a vote, confirmed by the toast and by a votes row keyed by the
        // voter's userId and the target's id.
        space.findViewById(R.id.rl_guanzhu).performClick();
        assertTrue(AppRun.await(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNotNull(row("votes", "userId", me, "id", "6"));
    }

    // The space's own pages (nothing in the app starts them): posts, works, articles, exhibitions, remark.
    @Test
    public void spacePagesListPostsWorksArticlesExhibitionsAndSaveARemark() {
        // Each page is started directly from an intent built by space(), which carries targetId,
        // the viewer's id and the target's username as "name".
        String me = newUser();
        Activity trend = AppRun.start(space(TrendActivity.class, "6", me));
        assertTrue(AppRun.await(() -> texts(trend).contains("今天在画室完成了一幅新的山水。"), 5000));
        // The title is the name extra followed by "的动态".
        assertTrue(texts(trend).contains("墨香的动态"));
        Activity work = AppRun.start(space(WorkActivity.class, "6", me));
        assertTrue(AppRun.await(() -> texts(work).contains("荷塘清趣"), 5000));
        Activity article = AppRun.start(space(ArticleActivity.class, "6", me));
        assertTrue(AppRun.await(() -> texts(article).contains("谈山水画的留白"), 5000));
        assertTrue(texts(article).contains("墨香的文章"));
        // User 3 has no articles, so the adapter is set but no row is laid out.
        Activity noArticles = AppRun.start(space(ArticleActivity.class, "3", me));
        RecyclerView empty = noArticles.findViewById(R.id.mRecyclerView);
        assertTrue(AppRun.await(() -> empty.getAdapter() != null, 5000));
        // The await's condition is never true and its result is ignored, so it acts as a 300 ms
        // pause that gives a late list time to fill before the zero count is checked.
        AppRun.await(() -> false, 300);
        assertEquals(0, empty.getChildCount());
        // The later putExtra replaces the "name" that space() already set.
        Activity spread = AppRun.start(space(SpreadActivity.class, "3", me).putExtra("name", "西湖画廊"));
        assertTrue(AppRun.await(() -> texts(spread).contains("山水之间——当代水墨展"), 5000));
        // User 1's exhibition is still pending, so its row must carry the "审核中" label.
        Activity inReview = AppRun.start(space(SpreadActivity.class, "1", me));
        assertTrue(AppRun.await(() -> texts(inReview).contains("青年艺术家联展"), 5000));
        assertTrue(texts(inReview).contains("审核中"));

        // The remark screen needs the viewer's id and the target's id to store the remark against
        // that pair.
        Activity remark = AppRun.start(new Intent(app(), InputsetActivity.class).putExtra("userid", me).putExtra("targetId", "6"));
        ((EditText) remark.findViewById(R.id.ed_save)).setText("国画老师");
        remark.findViewById(R.id.tv_save).performClick();
        assertTrue(AppRun.await(remark::isFinishing, 5000));
        // The caller receives result code 233 and the remark under the extra "myresuly"; both are
        // checked literally.
        assertEquals(233, shadowOf(remark).getResultCode());
        assertEquals("国画老师", shadowOf(remark).getResultIntent().getStringExtra("myresuly"));
        // The remark is also stored server-side in the remarks table, keyed by userid and
        // targetId.
        assertEquals("国画老师", str(row("remarks", "userid", me, "targetId", "6"), "remark"));
    }

    // A user's posts and articles load their next page by a drag up at the end of the list; a post deleted in my space leaves it.
    @Test
    public void postsAndArticlesLoadTheirNextPageByADrag() {
        String me = newUser();
        // Eleven items (i from 0 to 10) are made, so a first page of ten leaves exactly one item
        // for the second page.
        for (int i = 0; i <= 10; i++) {
            // Only the user sees these posts, and the articles are older than the seeded rows: the feeds stay as they were.
            AppRun.http(API + "dynamic/pubdynamic?visible=1&phoneimg=p201&userid=" + me + "&content=" + Uri.encode("第" + i + "条动态"));
            // The articles are written straight into the backend with createdate 1500000000 + i,
            // from 1500000000 to 1500000010.
            AppRun.http("http://backend.local/__backend/article?createdate=" + (1500000000 + i) + "&userid=" + me + "&title=" + Uri.encode("第" + i + "篇"));
        }
        Activity trend = AppRun.start(space(TrendActivity.class, me, me));
        RecyclerView posts = trend.findViewById(R.id.mRecyclerView);
        // The first page is expected to hold exactly ten items.
        assertTrue(AppRun.await(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10, 5000));
        // Dragging by -200 repeats until the count reaches 11, which shows the second page was
        // fetched and appended.
        assertTrue(AppRun.dragUntil(trend, posts, -200, () -> posts.getAdapter().getItemCount() == 11));
        Activity article = AppRun.start(space(ArticleActivity.class, me, me));
        RecyclerView articles = article.findViewById(R.id.mRecyclerView);
        assertTrue(AppRun.await(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() == 10, 5000));
        assertTrue(AppRun.dragUntil(article, articles, -200, () -> articles.getAdapter().getItemCount() == 11));
        // Item 10 lies below the visible rows; scrolling to it binds it, so its text can be found.
        articles.scrollToPosition(10);
        assertTrue(AppRun.await(() -> texts(article).contains("第10篇"), 3000));

        // A post deleted in my space leaves the list.
        FragmentActivity space = (FragmentActivity) AppRun.start(space(QzonesActivity.class, me, me));
        // Row 0 of the user's own space is one of the posts just created.
        View post = row(space, R.id.mRecyclerView, 0);
        String content = text(post, R.id.tv_dongtaineirong);
        // The delete icon opens a confirmation popup, and tv_define in it confirms.
        popupAfter(() -> post.findViewById(R.id.shanchu).performClick()).getContentView().findViewById(R.id.tv_define).performClick();
        // The post must leave both the posts table and the on-screen list; the list is checked
        // only after the backend.
        assertTrue(AppRun.await(() -> row("posts", "userid", me, "content", content) == null, 5000));
        assertTrue(AppRun.await(() -> AppRun.find(space.findViewById(R.id.mRecyclerView), content) == null, 2000));
    }

    // The web person_space page loads with the user's id; its links to a space open the native one.
    @Test
    public void personSpacePageLoadsAndOpensTheNativeSpace() {
        // The web screen takes the user's id under "id", while the native space takes it under
        // "targetId".
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("id", "6").putExtra("falg", "2")
                .putExtra("userid", "1").putExtra("url", SPACE).putExtra("type", "0");
        Activity page = AppRun.start(intent);
        WebView web = page.findViewById(R.id.web_zuopinxiangqing);
        // The X5 WebView wraps a platform WebView, returned by getView, whose shadow records the
        // last loaded URL.
        String url = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        // The page URL adds id, type, userid and device=Android in that order.
        assertEquals(SPACE + "?id=6&type=0&userid=1&device=Android", url);
        // Fetching the same URL returns a page holding user 6's name, so the id reached the
        // server.
        assertTrue(AppRun.http(url).contains(str(user("6"), "username")));

        // Calling the client directly stands in for tapping a space link; the id in the link
        // becomes the new space's targetId.
        web.getWebViewClient().shouldOverrideUrlLoading(web, SPACE + "?id=3");
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(QzonesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("targetId"));
    }

    // Follow a fan back from the fan list, then unfollow from the following list (a second follow
    // of the same user removes it); a row's avatar opens that user's space.
    @Test
    public void followFromFansAndUnfollowFromFollowing() {
        String me = newUser();
        // User 6 follows the fresh account, so it has exactly one fan.
        AppRun.http(API + "operate/addUserAttention?userid=6&targetId=" + me);
        Activity main = me();
        View my = myView(main);
        // The fan count is awaited, since the profile loads asynchronously.
        assertTrue(AppRun.await(() -> text(my, R.id.tv_fensi).equals("1"), 8000));

        Activity fans = open(my, R.id.ll_fensi, FansActivity.class);
        View fan = row(fans, R.id.lv_fensi, 0);
        assertEquals("墨香", text(fan, R.id.tv_name));
        assertEquals("艺术家", text(fan, R.id.tv_leixing));
        // The icon on a fan's row follows that fan back.
        fan.findViewById(R.id.iv_guanzhu).performClick();
        assertTrue(AppRun.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNotNull(row("follows", "userid", me, "targetId", "6"));
        // The row bound again keeps the icon of the follow.
        ((RecyclerView) fans.findViewById(R.id.lv_fensi)).getAdapter().notifyItemChanged(0);
        // The mutual-follow drawable is identified by its top-left pixel, decoded from the
        // resource and compared with the row's image.
        int mutual = BitmapFactory.decodeResource(app().getResources(), R.drawable.xianghuguanzhu).getPixel(0, 0);
        assertTrue(AppRun.await(() -> pixel(row(fans, R.id.lv_fensi, 0).findViewById(R.id.iv_guanzhu)) == mutual, 3000));

        // The following list uses the same list id, lv_fensi, as the fan list.
        Activity following = open(my, R.id.ll_guanzhu, AttentionActivity.class);
        View followed = row(following, R.id.lv_fensi, 0);
        assertEquals("墨香", text(followed, R.id.tv_name));
        // On a followed row the same icon removes the follow.
        followed.findViewById(R.id.iv_guanzhu).performClick();
        assertTrue(AppRun.await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(row("follows", "userid", me, "targetId", "6"));
        // The avatar opens that user's native space with its id as targetId.
        followed.findViewById(R.id.iv_touxiang).performClick();
        Intent space = shadowOf(app()).getNextStartedActivity();
        assertEquals(QzonesActivity.class.getName(), space.getComponent().getClassName());
        assertEquals("6", space.getStringExtra("targetId"));
    }

    // My collection lists the collected work; a cell opens its detail.
    @Test
    public void collectionListsCollectedWorkAndOpensIt() {
        String me = newUser();
        // Work 101 is collected through the endpoint directly, so the count on the "me" page
        // starts at 1.
        AppRun.http(API + "operate/addWorkCollect?targetId=101&userid=" + me);
        View my = myView(me());
        assertTrue(AppRun.await(() -> text(my, R.id.tv_shoucang).equals("1"), 8000));
        Activity collection = open(my, R.id.ll_shoucang, CollectionActivity.class);
        // The collection is a grid; cell 0 is the only collected work.
        View cell = row(collection, R.id.gv_shoucang, 0);
        assertEquals("秋山图", text(cell, R.id.tv_name));
        cell.findViewById(R.id.iv_zuopin).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(ZonecopyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
    }

    // The history lists what I viewed, opens a work or a post, and "清空" empties it.
    @Test
    public void historyListsViewedItemsOpensThemAndClears() {
        String me = newUser();
        // Opening work 101 and post 201 through their detail endpoints records both in the user's
        // history.
        AppRun.http(API + "artwork/getHallIndexInfo?targetId=101&userid=" + me);
        AppRun.http(API + "dynamic/dynamicDetail?targetId=201&userid=" + me);
        Activity history = open(myView(me()), R.id.rl_liulanlishi, HistoryActivity.class);
        // Exactly two rows are expected, one for the work and one for the post.
        assertTrue(AppRun.await(() -> ((ViewGroup) history.findViewById(R.id.lv_lishi)).getChildCount() == 2, 5000));
        List<String> shown = texts(history);
        // "刚刚" is the time label shown for items that were just viewed.
        assertTrue(shown.contains("秋山图") && shown.contains("今天在画室完成了一幅新的山水。") && shown.contains("刚刚"));
        // The order of the two rows is left open, so each row's kind is told from its text.
        for (int i = 0; i < 2; i++) {
            View item = row(history, R.id.lv_lishi, i);
            boolean work = text(item, R.id.tv_comment).equals("秋山图");
            item.findViewById(R.id.rl_lishi).performClick();
            Intent opened = shadowOf(app()).getNextStartedActivity();
            assertEquals((work ? ZonecopyActivity.class : MovingActivity.class).getName(), opened.getComponent().getClassName());
            assertEquals(work ? "101" : "201", opened.getStringExtra("id"));
        }

        // "清空" must show the empty view, remove every row and delete the backend history rows.
        history.findViewById(R.id.tv_qingkong).performClick();
        assertTrue(AppRun.await(() -> history.findViewById(R.id.tv_kong).getVisibility() == View.VISIBLE, 5000));
        assertEquals(0, ((ViewGroup) history.findViewById(R.id.lv_lishi)).getChildCount());
        // Only rows of type "1" for this user are checked.
        assertNull(row("history", "userid", me, "type", "1"));
    }

    // My space -> edit profile -> nickname; the new name comes back to the profile page and the server.
    @Test
    public void editNicknameFromMySpace() {
        String me = newUser();
        JsonObject u = user(me);
        Activity space = open(myView(me()), R.id.rl_wodekongjian, QzonesActivity.class);
        assertTrue(AppRun.await(() -> text(space, R.id.tv_name).equals(str(u, "username")), 5000));
        // Clearing the queue makes AppRun.next return the activity started by the click that
        // follows.
        shadowOf(app()).clearNextStartedActivities();
        space.findViewById(R.id.xiugaixinxi).performClick();
        // AppRun.next waits up to 3000 ms for the next started activity.
        Activity board = AppRun.next(3000);
        assertEquals(BoardActivity.class, board.getClass());
        assertTrue(AppRun.await(() -> text(board, R.id.tv_nicheng).equals(str(u, "username")), 5000));
        assertEquals(str(u, "phone"), text(board, R.id.tv_shoujihao));

        board.findViewById(R.id.rl_nicheng).performClick();
        // result() finds the intent the board started for request 100 and starts it as a real
        // activity.
        Activity wait = result(board, WaitActivity.class, 100);
        ((EditText) wait.findViewById(R.id.ed_save)).setText("画友阿明");
        wait.findViewById(R.id.tv_save).performClick();
        assertTrue(AppRun.await(wait::isFinishing, 5000));
        // The result is handed back to the board by hand, against the same request-100 intent, so
        // the board's result handling runs with what the nickname screen set.
        shadowOf(board).receiveResult(startedFor(board, 100), shadowOf(wait).getResultCode(), shadowOf(wait).getResultIntent());
        assertEquals("画友阿明", text(board, R.id.tv_nicheng));
        // The backend row carries the new name as well as the screen.
        assertEquals("画友阿明", str(user(me), "username"));
    }

    // The other profile rows: gender, bio (line breaks kept as '$'), address from the picker, avatar upload.
    @Test
    public void profileRowsSaveGenderBioAddressAndAvatar() throws Exception {
        String me = newUser();
        // The board gets no extras; it relies on the userid and token prefs set by newUser.
        Activity board = AppRun.start(new Intent(app(), BoardActivity.class));
        assertTrue(AppRun.await(() -> text(board, R.id.tv_xingbie).length() > 0, 5000));

        board.findViewById(R.id.rl_xingbie).performClick();
        Activity gender = result(board, GenderActivity.class, 101);
        // Choosing cb_wman is expected to finish the gender screen without a save click.
        gender.findViewById(R.id.cb_wman).performClick();
        assertTrue(AppRun.await(gender::isFinishing, 5000));
        shadowOf(board).receiveResult(startedFor(board, 101), shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
        assertEquals("女", text(board, R.id.tv_xingbie));
        // "女" is stored as gender "0".
        assertEquals("0", str(user(me), "gender"));

        shadowOf(app()).clearNextStartedActivities();
        board.findViewById(R.id.rl_jianjie).performClick();
        // The bio screen is started without a request code, so AppRun.next picks it up.
        Activity bio = AppRun.next(3000);
        assertEquals(SynopsisActivity.class, bio.getClass());
        ((EditText) bio.findViewById(R.id.ed_save)).setText("热爱书法\n也画山水");
        bio.findViewById(R.id.tv_save).performClick();
        assertTrue(AppRun.await(bio::isFinishing, 5000));
        // The typed line break is stored as '$'.
        assertEquals("热爱书法$也画山水", str(user(me), "description"));

        View address = board.findViewById(R.id.rl_dizhi);
        // The loop repeats the click until the latest popup is a different one from the one
        // recorded after the first click.
        address.performClick();
        PopupWindow before = shadowOf(app()).getLatestPopupWindow();
        assertTrue(AppRun.await(() -> {
            address.performClick();
            return shadowOf(app()).getLatestPopupWindow() != before;
        }, 5000));
        // AppRun.find locates the view with the text "确定" inside the picker's content.
        AppRun.find(shadowOf(app()).getLatestPopupWindow().getContentView(), "确定").performClick();
        // With the default choices the shown address joins province, city and county with no
        // separator.
        assertTrue(AppRun.await(() -> text(board, R.id.tv_dizhi).equals("北京市北京市东城区"), 5000));
        assertEquals("东城区", str(user(me), "county"));

        // The address toast object is kept so the avatar's toast, which has the same text, can be
        // told apart by identity.
        assertTrue(AppRun.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        Toast addressSaved = ShadowToast.getLatestToast();
        board.findViewById(R.id.rl_touxiang).performClick();
        // The picker's intent is taken from the start-for-result queue so the result below matches
        // it.
        Intent picker = shadowOf(app()).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("avatar", ".png");
        // The file holds only the eight bytes of a PNG file signature, enough to be a non-empty
        // image path.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getPath());
        // The picker result passes the chosen paths as a string list under "select_result".
        shadowOf(board).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        assertTrue(AppRun.await(() -> !str(user(me), "headimg").isEmpty(), 8000));
        // The upload row's uid equals the new headimg and its name is "a.jpg", whatever the local
        // file was called.
        assertNotNull(row("uploads", "uid", str(user(me), "headimg"), "name", "a.jpg"));
        // A different toast object proves the avatar save raised its own toast.
        assertTrue(AppRun.await(() -> ShadowToast.getLatestToast() != addressSaved, 3000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    // MyFragment labels approve 0/1/2/3 and lets only "未认证" and "认证失败" open the verification screen.
    @Test
    public void approveStatesLabelTheMePageAndGateVerification() {
        String me = newUser();
        View my = myView(me());
        // Each step: the URL to call (empty for none), the expected approve pref, the expected
        // label, and whether rl_renzheng should open IdentityActivity.
        String[][] steps = {
                {"", "0", "未认证", "yes"},
                {API + "usercenter/approvOtherUserInfo?name=阿明&gender=1&headimg=u5&address=北京&interest=国画&userid=" + me, "3", "认证中", "no"},
                {REVIEW + "2&userid=" + me, "2", "认证失败", "yes"},
                {REVIEW + "1&userid=" + me, "1", "已认证", "no"}};
        for (String[] step : steps) {
            // The first step calls nothing and checks the fresh account's initial state.
            if (!step[0].isEmpty()) {
                AppRun.http(step[0]);
                // The "reload" event makes the "me" page fetch the profile again after the backend
                // changed.
                EventBus.getDefault().post(new MessageEvent("reload"));
            }
            assertTrue(step[2], AppRun.await(() -> text(my, R.id.tv_renzheng_).equals(step[2]), 5000));
            // The page writes the approve state into prefs, e.g. "3" after the request to verify.
            assertEquals(step[1], pref("approve"));
            shadowOf(app()).clearNextStartedActivities();
            my.findViewById(R.id.rl_renzheng).performClick();
            Intent next = shadowOf(app()).getNextStartedActivity();
            // step[2] names the failing step; null is expected when the row must not open
            // anything.
            assertEquals(step[2], "yes".equals(step[3]) ? IdentityActivity.class.getName() : null,
                    next == null ? null : next.getComponent().getClassName());
        }
    }

    // Empty fields are refused with a toast and nothing is sent: nickname, bio, remark.
    @Test
    public void emptyNicknameBioAndRemarkAreRefused() {
        logIn("13800138000");
        Object[][] screens = {{WaitActivity.class, "请输入名称"}, {SynopsisActivity.class, "请输入简介"}, {InputsetActivity.class, "请输入备注"}};
        for (Object[] s : screens) {
            // Every screen gets both extras, so each finds the ids it reads.
            Activity a = AppRun.start(new Intent(app(), (Class<?>) s[0]).putExtra("userid", "1").putExtra("targetId", "6"));
            a.findViewById(R.id.tv_save).performClick();
            assertTrue((String) s[1], AppRun.await(() -> s[1].equals(ShadowToast.getTextOfLatestToast()), 3000));
            // A refused save leaves the screen open.
            assertFalse(a.isFinishing());
        }
    }

    // A user id the server no longer knows (code not 200) is logged out by the "me" page.
    @Test
    public void unknownUserIsLoggedOutByTheMePage() {
        // The ids belong to no backend user, so the profile request answers with a code other than
        // 200.
        pref("userid", "999999");
        pref("token", "app-999999-0");
        me();
        // The page must clear both prefs, leaving empty strings.
        assertTrue(AppRun.await(() -> pref("userid").isEmpty() && pref("token").isEmpty(), 8000));
    }

    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each preference lives in its own file named after its key, e.g. key "userid" in file
     * "userid"; commit writes synchronously, so the app reads the value at once.
     */
    private static void pref(String name, String value) {
        app().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }

    private static String pref(String name) {
        // A missing preference reads as "", which the logout test relies on.
        return app().getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, "");
    }

    /** Writes the prefs the login writes, with the backend's own token; the user id. */
    private static String logIn(String phone) {
        // The login response carries the id in "userid" and the token in "result".
        JsonObject a = new JsonParser().parse(AppRun.http(API + "load/login?phone=" + phone + "&password=" + PASSWORD)).getAsJsonObject();
        pref("userid", a.get("userid").getAsString());
        pref("token", a.get("result").getAsString());
        return a.get("userid").getAsString();
    }

    /** A newly registered account, logged in (its follows, history etc. start empty). */
    private static String newUser() {
        // The suffix is padded to eight digits, e.g. 42 gives "13700000042".
        String phone = "137" + String.format("%08d", new Random().nextInt(100000000));
        AppRun.http(API + "load/register?phone=" + phone + "&password=" + PASSWORD);
        return logIn(phone);
    }

    /** MainActivity as the start screen opens it, switched to the "me" tab. */
    private static Activity me() {
        // MainActivity is started without extras, as the start screen does.
        Activity main = AppRun.start(new Intent(app(), MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(4).performClick();
        // Pause of 300 ms so the fragment can attach before myView looks it up.
        AppRun.await(() -> false, 300);
        return main;
    }

    private static View myView(Activity main) {
        // The "me" fragment is found by the tag "Fragment5"; the visibility check proves the tab
        // switch took effect.
        Fragment my = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("Fragment5");
        assertTrue(my.isVisible());
        return my.getView();
    }

    /** Clicks a view and starts the activity it opens. */
    private static Activity open(View v, int id, Class<?> expected) {
        // Clearing first makes AppRun.next return the activity this click started.
        shadowOf(app()).clearNextStartedActivities();
        v.findViewById(id).performClick();
        Activity next = AppRun.next(3000);
        assertEquals(expected, next.getClass());
        return next;
    }

    /** Starts the activity that `from` asked for with that request code. */
    private static Activity result(Activity from, Class<?> expected, int requestCode) {
        // Request codes tell the board's several result screens apart, e.g. 100 for nickname and
        // 101 for gender.
        Intent intent = startedFor(from, requestCode);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return AppRun.start(intent);
    }

    private static Intent startedFor(Activity from, int requestCode) {
        // Entries ahead of the wanted code are consumed and dropped while the matching one is only
        // peeked, so a later call can still find it; when nothing matches, an AssertionError is
        // thrown.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i = shadowOf(from).peekNextStartedActivityForResult(); i != null; ) {
            if (i.requestCode == requestCode) return i.intent;
            shadowOf(from).getNextStartedActivityForResult();
            i = shadowOf(from).peekNextStartedActivityForResult();
        }
        throw new AssertionError("nothing started for " + requestCode);
    }

    private static Intent space(Class<?> page, String targetId, String me) {
        // The "name" extra is the target's username from the backend, or "" when no such user
        // exists.
        return new Intent(app(), page).putExtra("targetId", targetId).putExtra("userid", me).putExtra("name", str(user(targetId), "username"));
    }

    /** Runs an action; the popup window it shows. */
    private static PopupWindow popupAfter(Runnable action) {
        // The popup shown before the action is recorded so a new one can be detected by identity.
        PopupWindow before = shadowOf(app()).getLatestPopupWindow();
        action.run();
        assertTrue(AppRun.await(() -> shadowOf(app()).getLatestPopupWindow() != before, 3000));
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** The list's item view at a position, once the list shows it. */
    private static View row(Activity a, int listId, int position) {
        ViewGroup list = a.findViewById(listId);
        // The row is awaited, since lists fill asynchronously.
        assertTrue(AppRun.await(() -> list.getChildCount() > position, 5000));
        return list.getChildAt(position);
    }


    /** The top left pixel of the bitmap that an image view shows. */
    private static int pixel(View image) {
        // The image view must hold a BitmapDrawable; any other drawable throws ClassCastException.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view covers the activity's whole window.
        return text(a.getWindow().getDecorView(), id);
    }

    private static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        // AppRun.texts adds the texts found under the view into out.
        AppRun.texts(a.getWindow().getDecorView(), out);
        return out;
    }

    private static String approveLabel(String approve) {
        // An empty state counts as 0; otherwise the number indexes the labels, e.g. "3" gives
        // "认证中".
        return new String[]{"未认证", "已认证", "认证失败", "认证中"}[approve.isEmpty() ? 0 : Integer.parseInt(approve)];
    }

    private static JsonObject user(String id) {
        // A user is the users row whose userid matches; the same field is passed twice because row
        // needs two pairs.
        return row("users", "userid", id, "userid", id);
    }

    /** The backend's row of a table whose two fields have those values, or null. */
    private static JsonObject row(String table, String f1, String v1, String f2, String v2) {
        // The backend state is fetched again on each call, so every lookup sees the latest rows.
        JsonObject state = AppRun.state();
        // A table missing from the state is treated as empty, so the lookup returns null.
        for (JsonElement e : state.has(table) ? state.getAsJsonArray(table) : new com.google.gson.JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (v1.equals(str(o, f1)) && v2.equals(str(o, f2))) return o;
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        // A missing or JSON null field reads as "", so row can compare values without a null
        // check.
        return o == null || o.get(field) == null || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }
}
