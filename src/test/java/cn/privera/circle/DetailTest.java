/*
 * Robolectric tests that drive the artwork detail (ZonecopyActivity), the room-wall previews
 * (ViewPlusActivity and the older Frame) and the post detail (MovingActivity) through real taps
 * and touch events. Each test checks both the screen and the backend's state as read through
 * AppRun.state(). Tests that act as a user call login first. It stores the userid and token in
 * shared preferences, and detailIntent reads that stored userid, so login must run before it. For
 * toggles, the helpers has, count and comment read the backend before a tap, so each expected
 * value comes from the live state and not from fixed numbers.
 */
package cn.privera.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privera.circle.ui.main.activity.Frame;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.MovingActivity;
import cn.privera.circle.ui.main.activity.ViewPlusActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.adapter.LikeAdapter;
import cn.privera.circle.ui.main.entity.Like;
import cn.privera.circle.ui.main.fragment.ArtistFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Artwork detail, room-wall preview, post detail and their share, against the local backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {

    /**
     * The Robolectric application for the current test. The tests use it to build intents, write
     * preferences and read the shadow lists of started activities, broadcasts and popups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void artworkFromFeedLikeCollectFollowCommentRelatedAndSave() {
        // This test needs a session. Without one, the like, collect, follow and comment taps below
        // start LoginActivity instead, as loggedOutLikeCollectFollowCommentLeadToLogin shows.
        login();
        // Opens the feed row titled 秋山图 by tapping its picture, and returns the activity that tap
        // started. The id extra checked next ties it to work 101.
        Activity zone = fromFeed("秋山图", R.id.im_image);
        assertTrue(zone instanceof ZonecopyActivity);
        assertEquals("101", zone.getIntent().getStringExtra("id"));
        // All three lists must have adapters before any field is read. The related list is also
        // clicked further down, so it has to be loaded here.
        assertTrue(AppRun.await(() -> loaded(zone, R.id.pinglun) && loaded(zone, R.id.cainixihuan) && loaded(zone, R.id.xiangguanzuopin), 10000));
        assertEquals("秋山图", text(zone, R.id.tv_zuopinming));
        assertEquals("墨香", text(zone, R.id.tv_name));
        assertEquals("68cm X 136cm", text(zone, R.id.tv_chicun));
        assertEquals(View.VISIBLE, zone.findViewById(R.id.ll_jifa).getVisibility());
        // For this work only the ll_jifa row is shown; the material, style and script rows stay
        // hidden.
        for (int id : new int[]{R.id.ll_caizhi, R.id.ll_fengge, R.id.ll_ziti}) assertEquals(View.GONE, zone.findViewById(id).getVisibility());

        // The backend is read before the tap, so the check holds whichever way an earlier run left
        // the like. For example, if the work is liked with 5 likes, the test expects 4 shown and
        // no row; if not liked, 6 shown and a row.
        boolean liked = has("likes", "101");
        int likes = count("likes", "101");
        assertEquals(String.valueOf(likes), text(zone, R.id.tv_dianzanshu));
        zone.findViewById(R.id.iv_dianzan).performClick();
        assertTrue(AppRun.await(() -> text(zone, R.id.tv_dianzanshu).equals(String.valueOf(liked ? likes - 1 : likes + 1)), 5000));
        assertEquals(!liked, has("likes", "101"));

        boolean collected = has("collections", "101");
        zone.findViewById(R.id.iv_shoucang).performClick();
        assertTrue(AppRun.await(() -> has("collections", "101") != collected, 5000));

        boolean follows = has("follows", "6");
        // Exactly one of the follow and unfollow buttons matches the backend's follow row for
        // target 6. Tapping it must hide it and flip that row.
        View shown = zone.findViewById(follows ? R.id.quxiaoguanzhu : R.id.guanzhu);
        assertTrue(shown.isShown());
        shown.performClick();
        assertTrue(AppRun.await(() -> !shown.isShown(), 5000));
        assertEquals(!follows, has("follows", "6"));

        // The comment count is taken before posting, so exactly one more row is expected
        // afterwards.
        int comments = adapter(zone, R.id.pinglun).getItemCount();
        // Tapping the input bar opens the composer that holds ed_fabu and fabiao, so the text is
        // set there and not on ed_pinglun.
        zone.findViewById(R.id.ed_pinglun).performClick();
        ((TextView) zone.findViewById(R.id.ed_fabu)).setText("笔墨苍润");
        zone.findViewById(R.id.fabiao).performClick();
        assertTrue(AppRun.await(() -> adapter(zone, R.id.pinglun).getItemCount() == comments + 1, 5000));
        // The backend row is checked as well, not only the list length.
        assertNotNull(comment("101", "笔墨苍润"));

        // Save the full image: tap the picture, long-press the enlarged one, choose save.
        zone.findViewById(R.id.iv_tupian).performClick();
        // The enlarged picture opened by the tap. Its drawable must finish loading before a long
        // press can offer the save menu.
        ImageView big = zone.findViewById(R.id.iv_image);
        assertTrue(AppRun.await(() -> big.getDrawable() != null, 5000));
        // The menu with the download choice appears only on a long press of the enlarged image.
        longPress(big);
        // The shadow application keeps the most recently shown popup, which here is the save menu
        // just opened.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.download).performClick();
        // Saved when the media scanner is told about the file in the "circle" folder.
        Intent[] scan = new Intent[1];
        // The one-element array lets the lambda hand the matching broadcast out of the await. The
        // search repeats until a media-scanner intent has been sent.
        assertTrue(AppRun.await(() -> (scan[0] = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().orElse(null)) != null, 5000));
        // The path of the scan intent's data URI is the file that was written.
        File saved = new File(scan[0].getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "circle"), saved.getParentFile());
        assertTrue(saved.length() > 0);

        // A related work opens its own detail.
        RecyclerView related = zone.findViewById(R.id.xiangguanzuopin);
        // The first related work is captured before the click, so the opened detail can be matched
        // against that row's id and name.
        Like.DataBean first = ((LikeAdapter) related.getAdapter()).getAdatperData().get(0);
        related.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_zuopin).performClick();
        // This is the activity started by tapping the related work's picture, waited for up to
        // 2000 ms.
        Activity next = AppRun.next(2000);
        assertTrue(next instanceof ZonecopyActivity);
        assertEquals(first.getHallindexid(), next.getIntent().getStringExtra("id"));
        assertTrue(AppRun.await(() -> first.getZpname().equals(text(next, R.id.tv_zuopinming)), 5000));

        // A work without a price shows the placeholder.
        AppRun.http("http://backend.local/ys/web/app/dynamic/updatework?id=104&userid=4&price=");
        Activity unpriced = AppRun.start(new Intent(app, ZonecopyActivity.class).putExtra("id", "104"));
        assertTrue(AppRun.await(() -> "静物·瓶花".equals(text(unpriced, R.id.tv_zuopinming)), 5000));
        // An empty price is shown as the fixed two-underscore placeholder instead of a number.
        assertEquals("__ __", text(unpriced, R.id.tv_baojia));
    }

    @Test
    public void roomWallPreviewDragPinchScreenshotShare() {
        // The preview is started directly with the extras it reads: the image address, type, name
        // and description. No login is needed.
        Intent intent = new Intent(app, ViewPlusActivity.class);
        intent.putExtra("image", "https://cdn.portal.example/files/w101");
        intent.putExtra("leixing", "国画");
        intent.putExtra("zpname", "秋山图");
        intent.putExtra("zpxq", "水墨山水");
        Activity wall = AppRun.start(intent);
        View art = wall.findViewById(R.id.zuopin);
        View mat = wall.findViewById(R.id.kazhi);
        // The 600x450 image is shown at a third, on a mat 40 px larger.
        assertTrue(AppRun.await(() -> art.getWidth() == 200 && art.getHeight() == 150, 5000));
        assertEquals(240, mat.getWidth());
        assertEquals("秋山图", text(wall, R.id.tv_zpname));

        // Drag check: a down at (10,10) and a move to (60,30) is a shift of dx 50 and dy 20. Only
        // the horizontal shift is asserted, and the mat must move by the same 50 as the art.
        int left = art.getLeft();
        int matLeft = mat.getLeft();
        touch(art, MotionEvent.ACTION_DOWN, 10, 10);
        touch(art, MotionEvent.ACTION_MOVE, 60, 30);
        assertEquals(left + 50, art.getLeft());
        assertEquals(matLeft + 50, mat.getLeft());

        // Pinch check: pointer 0 stays at (0,0) while pointer 1 starts at (30,40), a spread of 50
        // px, and moves to (60,80), a spread of 100 px. The art's height must then go from 150 to
        // 200, with the mat still 40 px larger at 240.
        touch(art, MotionEvent.ACTION_DOWN, 0, 0);
        touch(art, MotionEvent.ACTION_POINTER_2_DOWN, 0, 0, 30, 40);
        touch(art, MotionEvent.ACTION_MOVE, 0, 0, 60, 80);
        assertTrue(AppRun.await(() -> art.getHeight() == 200 && mat.getHeight() == 240, 2000));

        // Right after the iv_next tap, lin_aa is shown and lin_bb is hidden. lin_bb comes back
        // only once a share choice closes the popup.
        wall.findViewById(R.id.iv_next).performClick();
        assertTrue(wall.findViewById(R.id.lin_aa).isShown());
        assertFalse(wall.findViewById(R.id.lin_bb).isShown());
        // The screenshot must be a non-empty file in the root of external storage, named with the
        // privera prefix and .png suffix, and exactly one such file must exist.
        File[] shots = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.startsWith("privera") && n.endsWith(".png"));
        assertTrue(shots.length == 1 && shots[0].length() > 0);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Choosing a share target must dismiss the popup.
        pop.getContentView().findViewById(R.id.weixin).performClick();
        assertFalse(pop.isShowing());
        assertTrue(wall.findViewById(R.id.lin_bb).isShown());
    }

    // The older room preview: each frame and room button shows a word; 无框 hides the frame, 木框 shows it.
    @Test
    public void oldRoomPreviewButtonsHaveWords() {
        // Frame is started with no extras and no login.
        Activity frame = AppRun.start(new Intent(app, Frame.class));
        List<String> words = new ArrayList<>();
        // Four frame-colour buttons and six room buttons. Each label must be non-empty and
        // different from every label checked before it.
        for (int id : new int[]{R.id.button_red, R.id.button_org, R.id.button_y, R.id.button_green, R.id.dating, R.id.canting,
                R.id.zoulang, R.id.keting1, R.id.keting2, R.id.keting3}) {
            String word = text(frame, id);
            assertTrue(!word.isEmpty() && !words.contains(word));
            words.add(word);
        }
        // The buttons are looked up by their shown word in the whole window, so this part does not
        // rely on their ids.
        AppRun.find(frame.getWindow().getDecorView(), "无框").performClick();
        assertFalse(frame.findViewById(R.id.biankuang).isShown());
        AppRun.find(frame.getWindow().getDecorView(), "木框").performClick();
        assertTrue(frame.findViewById(R.id.biankuang).isShown());
    }

    @Test
    public void postFromFeedLikersCommentsLikeAndComment() {
        login();
        // The post is opened by tapping its text body in the feed. The extras show it is post 202
        // by author 3.
        Activity post = fromFeed("画廊新展《山水之间》下周开幕，欢迎参观。", R.id.tv_dongtaineirong);
        assertTrue(post instanceof MovingActivity);
        assertEquals("202", post.getIntent().getStringExtra("id"));
        assertEquals("3", post.getIntent().getStringExtra("targetid"));
        // The number of likers comes from the backend. The avatar list and the like count must
        // both equal it.
        int likers = count("likes", "202");
        // Waits for the comment list, the liker-avatar list and the post image's drawable, which
        // all load separately.
        assertTrue(AppRun.await(() -> loaded(post, R.id.pinglun) && loaded(post, R.id.rv_touxiang)
                && ((ImageView) post.findViewById(R.id.im_image)).getDrawable() != null, 10000));
        assertEquals("西湖画廊", text(post, R.id.tv_name));
        assertEquals("杭州市西湖区", text(post, R.id.tv_weizhi));
        assertEquals(likers, adapter(post, R.id.rv_touxiang).getItemCount());
        assertEquals(String.valueOf(likers), text(post, R.id.tv_dianzanshu));

        boolean liked = has("likes", "202");
        // The like tap is checked on the second counter, tv_dianzanshu1, while tv_dianzanshu above
        // held the initial count. For example, with 3 likers and no like yet, the counter must
        // read 4.
        post.findViewById(R.id.iv_dianzan1).performClick();
        assertTrue(AppRun.await(() -> text(post, R.id.tv_dianzanshu1).equals(String.valueOf(liked ? likers - 1 : likers + 1)), 5000));
        assertEquals(!liked, has("likes", "202"));

        int comments = adapter(post, R.id.pinglun).getItemCount();
        post.findViewById(R.id.ed_pinglun).performClick();
        ((TextView) post.findViewById(R.id.ed_fabu)).setText("一定去看");
        post.findViewById(R.id.fabiao).performClick();
        assertTrue(AppRun.await(() -> adapter(post, R.id.pinglun).getItemCount() == comments + 1, 5000));
        // A successful comment also shows this toast.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(comment("202", "一定去看"));
    }

    @Test
    public void artworkShareOffersFourTargets() {
        login();
        // The detail is opened directly by intent for work 103, without going through the feed.
        Activity zone = AppRun.start(detailIntent("103"));
        assertTrue(AppRun.await(() -> "外滩晨雾".equals(text(zone, R.id.tv_zuopinming)), 10000));
        // Each pass reopens the share popup with the next button and picks one of the four
        // targets. Every choice must close the popup.
        for (int id : new int[]{R.id.pengyouquan, R.id.weixin, R.id.qq, R.id.weibo}) {
            zone.findViewById(R.id.next).performClick();
            PopupWindow pop = shadowOf(app).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            pop.getContentView().findViewById(id).performClick();
            // The condition never holds, so this only pauses for 200 ms before the popup's state
            // is read.
            AppRun.await(() -> false, 200);
            assertFalse(pop.isShowing());
        }
    }

    @Test
    public void loggedOutLikeCollectFollowCommentLeadToLogin() {
        // Counted with no login, to prove afterwards that the taps below changed nothing on the
        // backend.
        int likes = count("likes", "101");
        // No login ran in this test, so the userid extra is whatever the preferences hold, which
        // is the empty default in a fresh Robolectric application.
        Activity zone = AppRun.start(detailIntent("101"));
        assertTrue(AppRun.await(() -> loaded(zone, R.id.pinglun), 10000));
        // With no user, the follow button is the one shown, not the unfollow button.
        assertTrue(zone.findViewById(R.id.guanzhu).isShown());
        zone.findViewById(R.id.ed_pinglun).performClick();
        ((TextView) zone.findViewById(R.id.ed_fabu)).setText("路过");
        // Every tap, including sending the typed comment, must start LoginActivity.
        // getNextStartedActivity removes one start from the queue each time, so each check sees
        // only the start caused by its own tap.
        for (int id : new int[]{R.id.iv_dianzan, R.id.iv_shoucang, R.id.guanzhu, R.id.fabiao}) {
            zone.findViewById(id).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        }
        assertEquals(likes, count("likes", "101"));

        // The post detail sends the comment; the server's 404 opens the login.
        Activity post = AppRun.start(postIntent("201", "6"));
        assertTrue(AppRun.await(() -> loaded(post, R.id.pinglun), 10000));
        post.findViewById(R.id.ed_pinglun).performClick();
        ((TextView) post.findViewById(R.id.ed_fabu)).setText("路过看看");
        post.findViewById(R.id.fabiao).performClick();
        // Here the login page opens only after the request's error comes back, so the test waits
        // for the next activity instead of reading the queue at once.
        Activity login = AppRun.next(5000);
        assertTrue(login instanceof LoginActivity);
        // The refused comment must leave no row on the backend.
        assertEquals(null, comment("201", "路过看看"));
    }

    @Test
    public void emptyCommentRefusedOnlyOwnCommentDeletable() {
        login();
        Activity zone = AppRun.start(detailIntent("101"));
        assertTrue(AppRun.await(() -> loaded(zone, R.id.pinglun), 10000));
        // Counts comments on every target, so the next check proves that exactly one row was added
        // anywhere.
        int total = AppRun.state().getAsJsonArray("comments").size();
        zone.findViewById(R.id.ed_pinglun).performClick();
        // Sending with an empty input shows the prompt toast and posts nothing.
        zone.findViewById(R.id.fabiao).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) zone.findViewById(R.id.ed_fabu)).setText("这条稍后删除");
        zone.findViewById(R.id.fabiao).performClick();
        assertTrue(AppRun.await(() -> comment("101", "这条稍后删除") != null, 5000));
        assertEquals(total + 1, AppRun.state().getAsJsonArray("comments").size());
        // A second comment in the same visit is a row of its own, counted, and can be deleted at once.
        RecyclerView shown = zone.findViewById(R.id.pinglun);
        // The backend's row count for work 101 after the first comment. The list must reach this
        // count before the second post, so the +1 is measured from a settled list.
        int rows = count("comments", "101");
        assertTrue(AppRun.await(() -> shown.getAdapter().getItemCount() == rows, 5000));
        zone.findViewById(R.id.ed_pinglun).performClick();
        ((TextView) zone.findViewById(R.id.ed_fabu)).setText("再补一句");
        zone.findViewById(R.id.fabiao).performClick();
        assertTrue(AppRun.await(() -> shown.getAdapter().getItemCount() == rows + 1, 5000));
        // The header shows the new total in parentheses. For example, 4 rows plus this one reads
        // 评论(5).
        assertEquals("评论(" + (rows + 1) + ")", text(zone, R.id.tv_pinglunshu));
        // Asserts that the first comment is in the list; row throws when no row matches.
        row(shown, "这条稍后删除");
        row(shown, "再补一句").findViewById(R.id.shanchupinglun).performClick();
        // tv_define is the confirm button of the delete popup; the comment is removed only after
        // this confirmation.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_define).performClick();
        assertTrue(AppRun.await(() -> comment("101", "再补一句") == null, 5000));

        // Reopening loads the list fresh from the backend. Now only the user's own comment shows
        // its delete button.
        Activity again = AppRun.start(detailIntent("101"));
        assertTrue(AppRun.await(() -> loaded(again, R.id.pinglun), 10000));
        RecyclerView list = again.findViewById(R.id.pinglun);
        // A comment already on the backend that this user did not write.
        View others = row(list, "意境深远，好画！");
        assertFalse(others.findViewById(R.id.shanchupinglun).isShown());
        View mine = row(list, "这条稍后删除");
        assertTrue(mine.findViewById(R.id.shanchupinglun).isShown());
        mine.findViewById(R.id.shanchupinglun).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_define).performClick();
        assertTrue(AppRun.await(() -> comment("101", "这条稍后删除") == null, 5000));
        // After deletion the row must also leave the shown list, not only the backend.
        assertTrue(AppRun.await(() -> AppRun.find(list, "这条稍后删除") == null, 2000));
    }

    // ---- helpers ----

    /** MainActivity → the Discover tab's 推荐 feed → the row showing text → its view clickId. */
    private Activity fromFeed(String text, int clickId) {
        // The tab at index 1 holds the feed shown by ArtistFragment.
        Activity main = AppRun.start(new Intent(app, MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(1).performClick();
        // A holder the lambda can write to. If several ArtistFragment instances have views, the
        // last one listed is kept.
        Fragment[] f = new Fragment[1];
        AppRun.await(() -> {
            for (Fragment x : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (x instanceof ArtistFragment && x.getView() != null) {
                    f[0] = x;
                }
            }
            // Becomes true only once that fragment's list has an adapter.
            return f[0] != null && loaded(f[0].getView(), R.id.rc_shopcar);
        }, 10000);
        // The await's result is not asserted. This assert names the case where no fragment
        // appeared.
        assertNotNull("the 推荐 feed did not load", f[0]);
        row(f[0].getView().findViewById(R.id.rc_shopcar), text).findViewById(clickId).performClick();
        // Returns the activity started by the row tap, waited for up to 3000 ms.
        return AppRun.next(3000);
    }

    private Intent detailIntent(String id) {
        // Builds the artwork-detail intent with the extras these tests start ZonecopyActivity
        // with. userid comes from the preferences written by login, or "" when none is stored.
        Intent it = new Intent(app, ZonecopyActivity.class);
        it.putExtra("falg", "1");
        it.putExtra("id", id);
        it.putExtra("userid", app.getSharedPreferences("userid", 0).getString("userid", ""));
        it.putExtra("type", "2");
        it.putExtra("url", "https://m.privera.cn/view/details.html");
        return it;
    }

    private Intent postIntent(String id, String author) {
        // id is the post and targetid is its author.
        Intent it = new Intent(app, MovingActivity.class);
        it.putExtra("id", id);
        it.putExtra("targetid", author);
        return it;
    }

    /** The row of the list (scrolled to as needed) whose shown texts include text. */
    private static View row(RecyclerView list, String text) {
        // RecyclerView binds only rows near the visible area, so each position is scrolled to and
        // waited for. Before that, findViewHolderForAdapterPosition returns null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int p = i;
            list.scrollToPosition(p);
            AppRun.await(() -> list.findViewHolderForAdapterPosition(p) != null, 1000);
            View v = list.findViewHolderForAdapterPosition(p).itemView;
            List<String> t = new ArrayList<>();
            // AppRun.texts collects the texts shown inside the row into t, and the match must be
            // exact.
            AppRun.texts(v, t);
            if (t.contains(text)) {
                return v;
            }
        }
        // Reached only when no row in the whole adapter shows the text.
        throw new AssertionError("no row " + text);
    }

    private static boolean loaded(Object in, int id) {
        // A list counts as loaded once an adapter is set, even if that adapter is empty.
        return adapter(in, id) != null;
    }

    private static RecyclerView.Adapter adapter(Object in, int id) {
        // The root can be an Activity or a View, because fromFeed searches inside a fragment's
        // view.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((RecyclerView) v).getAdapter();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void longPress(View v) {
        // Sends a down, holds it for one second, which is longer than Android's long-press
        // timeout, then sends an up with the same down time t.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        AppRun.await(() -> false, 1000);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A touch event with one pointer (x0, y0) or two (also x1, y1). */
    private static void touch(View v, int action, float... xy) {
        // The number of pointers comes from the coordinates given: 2 values make one pointer and 4
        // make two. Pointer ids are 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // This MotionEvent.obtain overload takes the pointer arrays. Its last eight arguments are
        // meta state, button state, x and y precision (both 1), device id, edge flags, source and
        // flags.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Whether user 1 has a row (like, collection, follow) on target in the backend's table. */
    private static boolean has(String table, String target) {
        // A match needs userid "1" and the target, both compared as strings.
        for (JsonElement e : AppRun.state().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if ("1".equals(o.get("userid").getAsString()) && target.equals(o.get("targetId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the target's rows from every user, which is the total the screen shows.
     */
    private static int count(String table, String target) {
        int n = 0;
        for (JsonElement e : AppRun.state().getAsJsonArray(table)) {
            n += target.equals(e.getAsJsonObject().get("targetId").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the first comment with this target and exact content, or null when none exists.
     * Tests rely on the null to check deletion and refusal.
     */
    private static JsonObject comment(String target, String content) {
        for (JsonElement e : AppRun.state().getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            if (target.equals(o.get("targetId").getAsString()) && content.equals(o.get("content").getAsString())) {
                return o;
            }
        }
        return null;
    }

    private void login() {
        // Logs in through the backend's HTTP path instead of the login screen, then writes the
        // userid and token preferences. commit, unlike apply, writes them before returning, so the
        // next activity started can read them.
        JsonObject r = new JsonParser().parse(AppRun.http(
                "http://backend.local/ys/web/app/load/login?phone=13800138000&password=e14fcd72fc01736928c70c08a0328de5")).getAsJsonObject();
        app.getSharedPreferences("userid", 0).edit().putString("userid", r.get("userid").getAsString()).commit();
        app.getSharedPreferences("token", 0).edit().putString("token", r.get("result").getAsString()).commit();
    }
}
