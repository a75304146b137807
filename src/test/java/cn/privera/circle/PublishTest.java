/*
 * Drives the app's publishing screens under Robolectric and checks what the backend ends up
 * storing. Each test first calls AppRun.newUser, then opens screens, taps their views and answers
 * the activities they start through the shadow activity's receiveResult. It then reads the backend
 * state with row, rows and str, and fetches uploaded images with served to check their widths. The
 * helpers work on shared application-wide shadow state: the latest popup, dialog and toast, and
 * the queue of started intents. So each answer must follow the tap that started its activity, and
 * here() must run before any screen that reads the location.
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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.privera.circle.ui.main.activity.CompleteActivity;
import cn.privera.circle.ui.main.activity.CopyreadActivity;
import cn.privera.circle.ui.main.activity.IssueActivity;
import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.ProtocolActivity;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.activity.ReleaseActivity;
import cn.privera.circle.ui.main.activity.ShowActivity;
import cn.privera.circle.ui.main.activity.SpreadActivity;
import cn.privera.circle.ui.main.activity.SpreadtrumActivity;
import cn.privera.circle.ui.main.activity.UpArtistActivity;
import cn.privera.circle.ui.main.activity.UpWorkActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing works, posts and exhibition notices with their images, editing and deleting them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {

    /**
     * Prefix for the backend calls in work() and in exhibition()'s saveArtist; exhibition/save
     * uses another path on the same host.
     */
    private static final String API = "http://a.portal.example/ys/web/app/";

    // Publish menu -> protocol -> form with type, attribute, name and the picked and cropped image -> back to the share popup.
    @Test
    public void publishWorkWithImages() throws Exception {
        // The new user's id is the userid that the saved work must carry.
        String me = AppRun.newUser();
        // The first time, the work choice opens the protocol screen, because nothing has been
        // accepted yet.
        Activity protocol = menu(main(), R.id.ll_fabuzuopin);
        assertEquals(ProtocolActivity.class, protocol.getClass());
        // Tapping yijianfankui accepts the protocol and opens the work form.
        protocol.findViewById(R.id.yijianfankui).performClick();
        Activity form = AppRun.next(3000);
        assertEquals(ReleaseActivity.class, form.getClass());

        // The type row opens a popup list, and pick(0) taps its first row.
        form.findViewById(R.id.rl_leixing).performClick();
        pick(0);
        // The attribute label changes only after the type choice is handled, so it is polled
        // rather than read at once.
        assertTrue(AppRun.await(() -> "题材:".equals(text(form, R.id.item1)), 5000));
        form.findViewById(R.id.rl_xuanze1).performClick();
        pick(1);
        assertEquals("花鸟", text(form, R.id.jieguo1));
        type(form, R.id.textView1, "春山图");

        // picked, 400 wide, is the original that the pick answer hands over; small.jpg, 310 wide,
        // is the file the later 310-width check on pcimg expects, since the crop answer carries no
        // data.
        File picked = image(storage("work.png"), 400, 300);
        image(storage("small.jpg"), 310, 200);
        form.findViewById(R.id.ll_tupian).performClick();
        popup(R.id.tv_pick_photo).performClick();
        // The picker must be the first intent the form started; its answer makes the form start
        // the crop at once.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(form).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Publishing uploads both images before returning to MainActivity, hence the longer limit.
        form.findViewById(R.id.btn_fabu).performClick();
        Activity back = AppRun.next(15000);
        assertNotNull("no MainActivity after publishing", back);
        assertEquals(MainActivity.class, back.getClass());
        // MainActivity comes back with falg "1" after a work, and with "2" after a post.
        assertEquals("1", back.getIntent().getStringExtra("falg"));
        // The backend returns the new work's id as itemId, and it is stored as imgid.
        JsonObject work = row("works", "imgid", back.getIntent().getStringExtra("itemId"));
        assertEquals(me, str(work, "userid"));
        assertEquals("春山图", str(work, "name"));
        // type "0" and zptc "2" are the stored values of the two popup choices made above.
        assertEquals("0", str(work, "type"));
        assertEquals("2", str(work, "zptc"));
        // The crop is the work's picture, the picked original its large image; both are served where the app loads them.
        assertEquals(310, served("https://cdn.service.example/abd/" + str(work, "pcimg")).getWidth());
        assertEquals(400, served("https://cdn.example/files/" + str(work, "yimg")).getWidth());
        // After publishing, the share popup shows, and its weixin button must already have a
        // listener.
        assertTrue(AppRun.await(() -> showing() != null && popup(R.id.weixin).hasOnClickListeners(), 5000));
    }

    // My space's works tab -> edit (CopyreadActivity) saves the changed fields; delete removes the work.
    @Test
    public void editAndDeleteMyWork() {
        String me = AppRun.newUser();
        // Seeded through the backend as for sale at 12000.00 with property 1 and picture w101,
        // which the edit screen must load.
        String id = work(me, "夏荷");
        FragmentActivity space = worksTab(me, me);
        View card = card(space, "夏荷");
        // Both controls show only on the user's own works; the last test checks that they are
        // hidden for someone else's.
        assertTrue(card.findViewById(R.id.bianji).isShown() && card.findViewById(R.id.shanchu).isShown());
        card.findViewById(R.id.bianji).performClick();
        Activity edit = AppRun.next(3000);
        assertEquals(CopyreadActivity.class, edit.getClass());
        assertEquals(id, edit.getIntent().getStringExtra("id"));
        // The edit screen fills its fields from the backend, so the price is polled; it shows two
        // decimals.
        assertTrue(AppRun.await(() -> "12000.00".equals(text(edit, R.id.et_baojia)), 5000));
        assertEquals("国画", text(edit, R.id.tv_leixing));
        type(edit, R.id.et_baojia, "9000");
        type(edit, R.id.et_shuoming, "改过的说明");
        edit.findViewById(R.id.btn_fabu).performClick();
        // Saving finishes CopyreadActivity, which is the signal that the backend call has
        // returned.
        assertTrue(AppRun.await(edit::isFinishing, 5000));
        JsonObject w = row("works", "imgid", id);
        // "9000" is stored as "9000.00", while property and pcimg keep their seeded values because
        // the edit did not touch them.
        assertEquals("9000.00", str(w, "price"));
        assertEquals("改过的说明", str(w, "brief"));
        assertEquals("1", str(w, "property"));
        assertEquals("w101", str(w, "pcimg"));

        // Delete asks first in a popup, and tv_define confirms it.
        card.findViewById(R.id.shanchu).performClick();
        popup(R.id.tv_define).performClick();
        assertTrue(AppRun.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0, rows("works", "imgid", id));
        // The card must also leave the space screen that is still open, not only the backend.
        assertTrue(AppRun.await(() -> AppRun.find(space.getWindow().getDecorView(), "夏荷") == null, 2000));
    }

    // Publish menu -> protocol -> post with two pictures, visibility (ExamineActivity) and place (SeatActivity).
    @Test
    @Config(shadows = OnePlaceGeocoder.class)
    public void publishPostWithImagesVisibilityAndPlace() throws Exception {
        String me = AppRun.newUser();
        // SeatActivity and the notice form read the simulated position, so it is set before either
        // opens.
        here();
        Activity protocol = menu(main(), R.id.ll_fabudongtai);
        // The protocol opened for a post carries falg "1"; the one for a notice carries "3".
        assertEquals("1", protocol.getIntent().getStringExtra("falg"));
        protocol.findViewById(R.id.yijianfankui).performClick();
        Activity issue = AppRun.next(3000);
        assertEquals(IssueActivity.class, issue.getClass());
        type(issue, R.id.et_neirong, "今天去看展");
        issue.findViewById(R.id.tv_tianjia).performClick();
        // Two files with swapped sizes let the stored picture order be checked by width.
        pickImages(issue, image(storage("p1.png"), 120, 90), image(storage("p2.png"), 90, 120));

        issue.findViewById(R.id.tv_kejian).performClick();
        Activity examine = AppRun.next(3000);
        examine.findViewById(R.id.simi).performClick();
        // ExamineActivity finishes once simi is tapped, and answer passes its result back to
        // IssueActivity.
        answer(issue, examine);
        assertEquals("谁可以看：私密", text(issue, R.id.tv_kejian));
        issue.findViewById(R.id.tv_weizhi).performClick();
        Activity seat = AppRun.next(3000);
        ListView places = seat.findViewById(R.id.tv_xianshi);
        // OnePlaceGeocoder returns exactly one address, so the list settles at one row.
        assertTrue(AppRun.await(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1, 5000));
        places.getAdapter().getView(0, null, places).findViewById(R.id.tv_guohua).performClick();
        answer(issue, seat);
        // The label joins the address's locality and feature name, "北京市" + "国家博物馆".
        assertEquals("北京市国家博物馆", text(issue, R.id.tv_weizhi));

        issue.findViewById(R.id.tv_fabu).performClick();
        Activity back = AppRun.next(15000);
        assertNotNull("no MainActivity after publishing", back);
        assertEquals("2", back.getIntent().getStringExtra("falg"));
        JsonObject post = row("posts", "userid", me);
        assertEquals("今天去看展", str(post, "content"));
        // The private choice is stored as visible "1".
        assertEquals("1", str(post, "visible"));
        assertEquals("北京市国家博物馆", str(post, "location"));
        // phoneimg holds the names comma-separated in picking order: 120 wide first, then 90.
        String[] pictures = str(post, "phoneimg").split(",");
        assertEquals(120, served("https://cdn.host.example/media/" + pictures[0]).getWidth());
        assertEquals(90, served("https://cdn.host.example/media/" + pictures[1]).getWidth());
    }

    // Publish menu -> protocol -> notice form (region, place, dates) -> cover and a work -> an artist -> done.
    @Test
    public void publishExhibitionNoticeWithCoverWorksAndArtist() throws Exception {
        String me = AppRun.newUser();
        here();
        Activity protocol = menu(main(), R.id.ll_fabuzhanxun);
        assertEquals("3", protocol.getIntent().getStringExtra("falg"));
        protocol.findViewById(R.id.yijianfankui).performClick();
        Activity form = AppRun.next(3000);
        assertEquals(SpreadtrumActivity.class, form.getClass());
        type(form, R.id.ed_biaoti, "春日写生展");
        // The region row gets its listener only after the region data has loaded.
        assertTrue(AppRun.await(() -> form.findViewById(R.id.rl_diqu).hasOnClickListeners(), 5000));
        form.findViewById(R.id.rl_diqu).performClick();
        // "确定" in the region popup accepts the preselected region, which the form shows as
        // "北京市北京市东城区".
        find(showing().getContentView(), "确定").performClick();
        assertEquals("北京市北京市东城区", text(form, R.id.tv_diqu));
        type(form, R.id.ed_jutidizhi, "美术馆东街8号");
        form.findViewById(R.id.rl_dingwei).performClick();
        Activity local = AppRun.next(3000);
        ListView places = local.findViewById(R.id.lv_local);
        assertTrue(AppRun.await(() -> places.getAdapter() != null, 5000));
        // The place list is only awaited to exist; the first row is tapped and the screen's result
        // is handed back to the form.
        places.performItemClick(null, 0, 0);
        answer(form, local);
        // Months count from 0, so 3 picks April: 2019, 3, 1 shows as "2019-04-01".
        date(form, R.id.rl_starttime, 2019, 3, 1);
        date(form, R.id.rl_endtime, 2019, 3, 30);
        assertEquals("2019-04-01", text(form, R.id.tv_starttime));
        type(form, R.id.ed_zhuban, "北京画院");
        type(form, R.id.ed_xieban, "东城文化馆");
        type(form, R.id.ed_jianjie, "青年画家的春日写生作品。");
        // Next saves the notice and opens UpWorkActivity, passing the new id as SpreadtrumId.
        form.findViewById(R.id.but_next).performClick();

        Activity works = AppRun.next(5000);
        assertEquals(UpWorkActivity.class, works.getClass());
        String id = works.getIntent().getStringExtra("SpreadtrumId");
        JsonObject notice = row("places", "id", id);
        assertEquals(me, str(notice, "userid"));
        assertEquals("北京市", str(notice, "province"));
        // The end date 2019, 3, 30 is stored as "2019-04-30".
        assertEquals("2019-04-30", str(notice, "endTime"));
        // lat comes from the position set by here().
        assertEquals(39.9055, notice.get("lat").getAsDouble(), 1e-6);
        // The cover and the work picture each start their own picker, so each tap is answered in
        // turn.
        works.findViewById(R.id.iv_jutidizhi).performClick();
        pickImages(works, image(storage("cover.png"), 160, 100));
        works.findViewById(R.id.zuopintupian).performClick();
        pickImages(works, image(storage("w1.png"), 80, 110));
        type(works, R.id.ed_zuopinmingcheng, "桃花源");
        works.findViewById(R.id.but_next).performClick();

        Activity artists = AppRun.next(10000);
        assertEquals(UpArtistActivity.class, artists.getClass());
        // Three artists: the first row, then two rows added, the second one corrected after the third was
        // added; each is saved once with its own picture, name and brief.
        String[] names = {"李青", "王雨舟", "赵若溪"};
        // Rows added with tianjia go into this group; the first row's fields belong to the
        // activity's own layout.
        ViewGroup added = artists.findViewById(R.id.ll_tianjiazuopin);
        for (int i = 0; i < names.length; i++) {
            // Every row after the first is added before it is filled.
            if (i > 0) artists.findViewById(R.id.tianjia).performClick();
            // For the first row, findViewById on the whole window returns the first match, which
            // is that row's field; added row i is child i - 1.
            View row = i == 0 ? artists.getWindow().getDecorView() : added.getChildAt(i - 1);
            // The first row's picture control has another id than the added rows'.
            row.findViewById(i == 0 ? R.id.iv_touxiang : R.id.rl_touxiang).performClick();
            // Widths come out as 60 for i = 0, a draft 50 for i = 1 and 62 for i = 2; the draft
            // row is corrected below to 61, so the saved widths are 60 + i.
            pickImages(artists, image(storage("a" + i + ".png"), i == 1 ? 50 : 60 + i, 60));
            ((EditText) row.findViewById(R.id.ed_name)).setText(i == 1 ? "草稿" : names[i]);
            ((EditText) row.findViewById(R.id.ed_jianjie)).setText(i == 1 ? "草稿" : "画家" + i);
        }
        // Correcting the second row after the third exists checks that each row keeps its own
        // latest values.
        View second = added.getChildAt(0);
        second.findViewById(R.id.rl_touxiang).performClick();
        pickImages(artists, image(storage("a1b.png"), 61, 60));
        ((EditText) second.findViewById(R.id.ed_name)).setText(names[1]);
        ((EditText) second.findViewById(R.id.ed_jianjie)).setText("画家1");
        // Next asks for confirmation in a popup before saving.
        artists.findViewById(R.id.but_next).performClick();
        popup(R.id.tv_define).performClick();
        Activity done = AppRun.next(10000);
        assertEquals(CompleteActivity.class, done.getClass());

        notice = row("places", "id", id);
        // The cover's picUrl is a full URL, while artist picUrl values are names under the files
        // prefix.
        assertEquals(160, served(str(notice, "picUrl")).getWidth());
        JsonObject work = notice.getAsJsonArray("work").get(0).getAsJsonObject();
        assertEquals("桃花源", str(work, "work_name"));
        assertEquals(80, served(str(work, "pic_url")).getWidth());
        // Exactly three artists, in row order, each with the corrected name, brief and picture:
        // 60, 61, 62 wide.
        assertEquals(3, notice.getAsJsonArray("artist").size());
        for (int i = 0; i < names.length; i++) {
            JsonObject artist = notice.getAsJsonArray("artist").get(i).getAsJsonObject();
            assertEquals(names[i], str(artist, "name"));
            assertEquals("画家" + i, str(artist, "brief"));
            assertEquals(60 + i, served("https://cdn.example/files/" + str(artist, "picUrl")).getWidth());
        }
    }

    // "查看我的展讯" after publishing -> my exhibitions -> the detail; delete removes one.
    @Test
    public void myExhibitionsOpenTheDetailAndDelete() {
        String me = AppRun.newUser();
        // Seeded with one artist, 李青, and the place name "美术馆东街8号".
        String id = exhibition(me, "秋季写生展");
        // CompleteActivity is started directly, with no publishing step in front of it.
        Activity done = AppRun.start(new Intent(app(), CompleteActivity.class));
        done.findViewById(R.id.tv_chakan).performClick();
        Activity mine = AppRun.next(3000);
        assertEquals(SpreadActivity.class, mine.getClass());
        assertEquals("我的展讯", text(mine, R.id.biaoti));
        RecyclerView list = mine.findViewById(R.id.mRecyclerView);
        // The new user owns only the seeded notice, so the list holds one item.
        assertTrue(AppRun.await(() -> list.getChildCount() == 1, 5000));
        View item = list.getChildAt(0);
        assertEquals("秋季写生展", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(item.findViewById(R.id.shanchu).isShown());

        item.findViewById(R.id.ll_bg).performClick();
        Activity show = AppRun.next(3000);
        assertEquals(ShowActivity.class, show.getClass());
        // agency shows the notice's name field, which the detail loads from the backend.
        assertTrue(AppRun.await(() -> "美术馆东街8号".equals(text(show, R.id.agency)), 5000));
        // The dates are joined with " - ".
        assertEquals("2019-10-01 - 2019-10-20", text(show, R.id.time));
        // The staff text is each artist's name followed by a comma, so one artist gives "李青,".
        assertEquals("李青,", text(show, R.id.staff));

        // This delete needs no confirmation tap, unlike the work delete.
        item.findViewById(R.id.shanchu).performClick();
        assertTrue(AppRun.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0, rows("places", "id", id));
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 0, 2000));
    }

    // The work form names the first missing field (picture, name, type) and, for a sale, refuses a missing price.
    @Test
    public void workFormRefusesMissingFields() throws Exception {
        AppRun.newUser();
        // Counted first so the end can prove that no work was sent.
        int works = AppRun.state().getAsJsonArray("works").size();
        Activity form = AppRun.start(new Intent(app(), ReleaseActivity.class));
        form.findViewById(R.id.btn_fabu).performClick();
        // Each refusal toast ends with a space, and they come in order: picture, name, type.
        assertEquals("请选择图片 ", ShadowToast.getTextOfLatestToast());
        image(storage("small.jpg"), 310, 200);
        form.findViewById(R.id.ll_tupian).performClick();
        // Same pick-then-crop exchange as in the first test, answered in start order.
        popup(R.id.tv_pick_photo).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(storage("work.png"), 400, 300))));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        form.findViewById(R.id.btn_fabu).performClick();
        assertEquals("请输入作品名称 ", ShadowToast.getTextOfLatestToast());
        type(form, R.id.textView1, "春山图");
        form.findViewById(R.id.btn_fabu).performClick();
        assertEquals("请选择类型 ", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_leixing).performClick();
        pick(1);
        ((RadioGroup) form.findViewById(R.id.rg_baojia)).check(R.id.chushou);
        type(form, R.id.et_youfei, "20");
        form.findViewById(R.id.btn_fabu).performClick();
        assertTrue(AppRun.await(() -> "请输入价格".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // No work row was added by any of the refused taps.
        assertEquals(works, AppRun.state().getAsJsonArray("works").size());
    }

    // The post, notice, works and artists forms stop at the first missing field before anything is sent.
    @Test
    public void postAndExhibitionFormsRefuseMissingFields() throws Exception {
        String me = AppRun.newUser();
        Activity issue = AppRun.start(new Intent(app(), IssueActivity.class));
        type(issue, R.id.et_neirong, "只有文字");
        issue.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());

        Activity form = AppRun.start(new Intent(app(), SpreadtrumActivity.class));
        form.findViewById(R.id.but_next).performClick();
        // The notice form is checked in order: title first, then region.
        assertTrue(AppRun.await(() -> "请输入展览标题".equals(ShadowToast.getTextOfLatestToast()), 3000));
        type(form, R.id.ed_biaoti, "春日写生展");
        form.findViewById(R.id.but_next).performClick();
        assertTrue(AppRun.await(() -> "请选择展览地区".equals(ShadowToast.getTextOfLatestToast()), 3000));

        String id = exhibition(me, "秋季写生展");
        Activity works = AppRun.start(new Intent(app(), UpWorkActivity.class).putExtra("SpreadtrumId", id));
        works.findViewById(R.id.but_next).performClick();
        assertTrue(AppRun.await(() -> "请选择展讯封面".equals(ShadowToast.getTextOfLatestToast()), 3000));
        works.findViewById(R.id.iv_jutidizhi).performClick();
        pickImages(works, image(storage("cover.png"), 160, 100));
        works.findViewById(R.id.but_next).performClick();
        // With a cover but no work picture or name, the works step refuses next.
        assertTrue(AppRun.await(() -> "请选择图片并填写作品名称".equals(ShadowToast.getTextOfLatestToast()), 3000));

        Activity artists = AppRun.start(new Intent(app(), UpArtistActivity.class).putExtra("SpreadtrumId", id));
        type(artists, R.id.ed_name, "李青");
        artists.findViewById(R.id.but_next).performClick();
        popup(R.id.tv_define).performClick();
        // An artist with only a name is refused after the confirmation.
        assertTrue(AppRun.await(() -> "请完善艺术家信息".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The cover from the works step was never saved, so picUrl reads "" through str.
        assertEquals("", str(row("places", "id", id), "picUrl"));
        // None of the refused forms started another screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // Each kind of publishing shows its protocol until it is accepted; closing it accepts nothing.
    @Test
    public void protocolOnlyUntilAcceptedForEachKind() {
        AppRun.newUser();
        MainActivity main = main();
        Activity protocol = menu(main, R.id.ll_fabudongtai);
        assertEquals(ProtocolActivity.class, protocol.getClass());
        // Backing out of the protocol accepts nothing, so the same choice shows it again.
        protocol.findViewById(R.id.iv_back).performClick();
        protocol = menu(main, R.id.ll_fabudongtai);
        assertEquals(ProtocolActivity.class, protocol.getClass());
        protocol.findViewById(R.id.yijianfankui).performClick();
        assertEquals(IssueActivity.class, AppRun.next(3000).getClass());
        // Once accepted, the post choice opens IssueActivity directly.
        assertEquals(IssueActivity.class, menu(main, R.id.ll_fabudongtai).getClass());

        // Acceptance is kept per kind: having accepted posts, the notice choice still shows its
        // protocol.
        protocol = menu(main, R.id.ll_fabuzhanxun);
        assertEquals(ProtocolActivity.class, protocol.getClass());
        protocol.findViewById(R.id.yijianfankui).performClick();
        assertEquals(SpreadtrumActivity.class, AppRun.next(3000).getClass());
        assertEquals(SpreadtrumActivity.class, menu(main, R.id.ll_fabuzhanxun).getClass());
    }

    // Another user's works show neither edit nor delete.
    @Test
    public void othersWorksHaveNoEditOrDelete() {
        String me = AppRun.newUser();
        // The space of user "6", opened by the new user.
        View card = card(worksTab("6", me), "荷塘清趣");
        assertFalse(card.findViewById(R.id.bianji).isShown());
        assertFalse(card.findViewById(R.id.shanchu).isShown());
    }

    // --- helpers ---

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }


    private static void pref(String name, String value) {
        // Stores the value under a key equal to the preferences file name; commit writes it before
        // returning.
        app().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }

    /** MainActivity with the runtime permissions already granted, as after the first start. */
    private static MainActivity main() {
        // Granted first so MainActivity does not stop to ask for them.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) AppRun.start(new Intent(app(), MainActivity.class));
        // Empties the queue of intents left by MainActivity's start, so later lookups see only the
        // screens the test opens.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** The device's position: Beijing. */
    private static void here() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9055);
        here.setLongitude(116.4012);
        here.setTime(System.currentTimeMillis());
        // Feeds the fix to the GPS provider of the shadowed LocationManager.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The device's geocoder, which knows one place near any position. */
    @Implements(Geocoder.class)
    public static class OnePlaceGeocoder {
        /**
         * Shadows Geocoder.getFromLocation and ignores the position and max, always returning the
         * same single address.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setFeatureName("国家博物馆");
            a.setLocality("北京市");
            a.setAddressLine(0, "北京市东城区东长安街16号");
            return Collections.singletonList(a);
        }
    }

    /** Hands a finished child's result to the activity that started it. */
    private static void answer(Activity caller, Activity child) {
        // The child must have finished, or its result code and intent would not be final yet.
        assertTrue(child.isFinishing());
        // The child's own starting intent is what the shadow matches against the caller's pending
        // request.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Answers the image picker that the activity just started with these files. */
    private static void pickImages(Activity caller, File... files) {
        Intent picker = shadowOf(caller).getNextStartedActivity();
        // Fails if the activity did not start MultiImageSelectorActivity next.
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getPath());
        }
        // The paths go back under "select_result", in the order given.
        shadowOf(caller).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    private static File storage(String name) {
        File dir = Environment.getExternalStorageDirectory();
        // mkdirs is harmless when the directory already exists.
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Taps a choice of MainActivity's publish menu; the screen it opens. */
    private static Activity menu(MainActivity main, int choice) {
        main.findViewById(R.id.tv_fabu).performClick();
        popup(choice).performClick();
        return AppRun.next(3000);
    }

    private static PopupWindow showing() {
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        // Null when no popup was ever shown or the latest one is dismissed.
        return p != null && p.isShowing() ? p : null;
    }

    private static View popup(int id) {
        // Uses the latest popup even if it is dismissed, and fails if none was ever shown.
        return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Waits for the list of the latest popup and taps its row. */
    private static void pick(int position) {
        // rc_shopcar is the list in the choice popup; its adapter fills in asynchronously.
        ListView list = (ListView) popup(R.id.rc_shopcar);
        // Waits until the row exists, so a position beyond the loaded rows times out rather than
        // failing later.
        assertTrue(AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 5000));
        // The row's view, position and item id are passed as a real tap would pass them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a date row and picks the date (month from 0) in the picker dialog that opens. */
    private static void date(Activity a, int row, int year, int month, int day) {
        a.findViewById(row).performClick();
        // The date row opens a dialog, which becomes the latest one.
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        ((DatePicker) views(root, DatePicker.class).get(0)).updateDate(year, month, day);
        find(root, "确定").performClick();
    }

    private static View find(View root, String text) {
        // Depth-first, the first TextView whose whole text matches; buttons are TextViews too.
        for (View v : views(root, TextView.class)) {
            if (text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        // No match is a failure.
        throw new AssertionError("no view " + text);
    }

    /**
     * Collects the root before its children, so the order follows the layout.
     */
    private static List<View> views(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A PNG of one colour, as a gallery image on the device's storage. */
    private static File image(File file, int width, int height) throws Exception {
        // One solid colour is enough, since only the decoded size is checked.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(120, 90, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always PNG content, even when the file name ends in .jpg; the quality value has no
            // effect on PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The image the backend serves at a URL (through the proxy, as the app loads it). */
    private static Bitmap served(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads the whole response before decoding it.
        try (InputStream in = new URL(url).openStream()) {
            in.transferTo(out);
        }
        Bitmap b = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        // BitmapFactory returns null for bytes that are not an image, which fails here with the
        // URL.
        assertNotNull("not an image: " + url, b);
        return b;
    }

    /** A work of the user for sale, published through the backend with a seed picture; its id. */
    private static String work(String userid, String name) {
        // Publishes through the backend endpoint with fixed sale fields and picture w101, and
        // returns the itemId of the reply.
        return new JsonParser().parse(AppRun.http(API + "dynamic/pubworkEx?type=0&zptc=1&property=1&price=12000.00&shipping=0&freight=20"
                + "&pcimg=w101&yimg=w101&userid=" + userid + "&name=" + Uri.encode(name))).getAsJsonObject().get("itemId").getAsString();
    }

    /** An exhibition notice of the user with one artist, saved through the backend; its id. */
    private static String exhibition(String userid, String title) {
        // The save reply's data field is the new notice id.
        String id = new JsonParser().parse(AppRun.http("http://a.portal.example/ys/app/exhibition/save?province=" + Uri.encode("北京市")
                + "&name=" + Uri.encode("美术馆东街8号") + "&startTime=2019-10-01&endTime=2019-10-20&content=x&userid=" + userid
                + "&title=" + Uri.encode(title))).getAsJsonObject().get("data").getAsString();
        // Adds one artist, 李青, as a JSON list; ShowActivity's staff text reads "李青,".
        AppRun.http(API + "exhibition/saveArtist?exhibitionid=" + id + "&list=" + Uri.encode("[{\"name\":\"李青\"}]"));
        return id;
    }

    /** A user's space as MyFragment opens it (targetId, userid), switched to the works tab once the page has loaded. */
    private static FragmentActivity worksTab(String targetId, String me) {
        Activity space = AppRun.start(new Intent(app(), QzonesActivity.class).putExtra("targetId", targetId).putExtra("userid", me));
        // The works tab gets its listener only once the page has loaded.
        assertTrue(AppRun.await(() -> space.findViewById(R.id.tv_zuopin).hasOnClickListeners(), 5000));
        space.findViewById(R.id.tv_zuopin).performClick();
        return (FragmentActivity) space;
    }

    /** The card of the works tab that shows the text, once the list has loaded. */
    private static View card(FragmentActivity space, String text) {
        // A one-element array lets the polling lambda hand the found card back out.
        View[] card = new View[1];
        assertTrue(AppRun.await(() -> {
            // Looked up on every poll, because the fragment and its list appear only after the tab
            // switch.
            RecyclerView list = space.getSupportFragmentManager().findFragmentByTag("ZuopinFragment").getView().findViewById(R.id.mRecyclerView);
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                AppRun.texts(list.getChildAt(i), texts);
                // Every visible card is scanned, and the last one showing the text wins.
                if (texts.contains(text)) card[0] = list.getChildAt(i);
            }
            return card[0] != null;
        }, 5000));
        return card[0];
    }

    private static int rows(String table, String field, String value) {
        int n = 0;
        // Counts rows whose field, read through str, equals the value; a missing field counts as
        // "".
        for (JsonElement e : AppRun.state().getAsJsonArray(table)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject row(String table, String field, String value) {
        // Returns the first matching row and fails if there is none.
        for (JsonElement e : AppRun.state().getAsJsonArray(table)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row " + field + "=" + value);
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        // A missing field and a JSON null both read as "", so a check against "" cannot tell them
        // apart.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
