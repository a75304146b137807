package cn.privera.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privera.circle.ui.main.activity.CopyreadActivity;
import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.ProtocolActivity;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.activity.ReleaseActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J19-J23: publishing works, posts and exhibition notices with their images, editing and deleting them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {

    private static final String API = "http://a.portal.example/ys/web/app/";
    private static final String PASSWORD = "e10adc3949ba59abbe56e057f20f883e";

    // J19: publish menu -> protocol -> form with type, attribute, name and the picked and cropped image -> back to the share popup.
    @Test
    public void publishWorkWithImages() throws Exception {
        String me = newUser();
        MainActivity main = main();
        main.findViewById(R.id.tv_fabu).performClick();
        popup(R.id.ll_fabuzuopin).performClick();
        Activity protocol = AppRun.next(3000);
        assertEquals(ProtocolActivity.class, protocol.getClass());
        protocol.findViewById(R.id.yijianfankui).performClick();
        Activity form = AppRun.next(3000);
        assertEquals(ReleaseActivity.class, form.getClass());

        form.findViewById(R.id.rl_leixing).performClick();
        pick(0);
        assertTrue(AppRun.await(() -> "题材:".equals(text(form, R.id.item1)), 5000));
        form.findViewById(R.id.rl_xuanze1).performClick();
        pick(1);
        assertEquals("花鸟", text(form, R.id.jieguo1));
        ((EditText) form.findViewById(R.id.textView1)).setText("春山图");

        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        File picked = image(new File(dir, "work.png"), 400, 300);
        image(new File(dir, "small.jpg"), 310, 200);
        form.findViewById(R.id.ll_tupian).performClick();
        popup(R.id.tv_pick_photo).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(form).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());

        form.findViewById(R.id.btn_fabu).performClick();
        Activity back = AppRun.next(15000);
        assertNotNull("no MainActivity after publishing", back);
        assertEquals(MainActivity.class, back.getClass());
        assertEquals("1", back.getIntent().getStringExtra("falg"));
        JsonObject work = row("works", "imgid", back.getIntent().getStringExtra("itemId"));
        assertEquals(me, str(work, "userid"));
        assertEquals("春山图", str(work, "name"));
        assertEquals("0", str(work, "type"));
        assertEquals("2", str(work, "zptc"));
        // The crop is the work's picture, the picked original its large image; both are served where the app loads them.
        assertEquals(310, served("https://cdn.service.example/abd/" + str(work, "pcimg")).getWidth());
        assertEquals(400, served("https://cdn.gallery.example/files/" + str(work, "yimg")).getWidth());
        assertTrue(AppRun.await(() -> showing() != null && popup(R.id.weixin).hasOnClickListeners(), 5000));
    }

    // J20: my space's works tab -> edit (CopyreadActivity) saves the changed fields; delete removes the work.
    @Test
    public void editAndDeleteMyWork() {
        String me = newUser();
        String id = work(me, "夏荷");
        QzonesActivity space = (QzonesActivity) AppRun.start(new Intent(app(), QzonesActivity.class).putExtra("targetId", me).putExtra("userid", me));
        space.findViewById(R.id.tv_zuopin).performClick();
        View card = card(space, "夏荷");
        card.findViewById(R.id.bianji).performClick();
        Activity edit = AppRun.next(3000);
        assertEquals(CopyreadActivity.class, edit.getClass());
        assertEquals(id, edit.getIntent().getStringExtra("id"));
        assertTrue(AppRun.await(() -> "12000.00".equals(text(edit, R.id.et_baojia)), 5000));
        assertEquals("国画", text(edit, R.id.tv_leixing));
        ((EditText) edit.findViewById(R.id.et_baojia)).setText("9000");
        ((EditText) edit.findViewById(R.id.et_shuoming)).setText("改过的说明");
        edit.findViewById(R.id.btn_fabu).performClick();
        assertTrue(AppRun.await(edit::isFinishing, 5000));
        JsonObject w = row("works", "imgid", id);
        assertEquals("9000.00", str(w, "price"));
        assertEquals("改过的说明", str(w, "brief"));
        assertEquals("1", str(w, "property"));
        assertEquals("w101", str(w, "pcimg"));

        card.findViewById(R.id.shanchu).performClick();
        popup(R.id.tv_define).performClick();
        assertTrue(AppRun.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0, rows("works", "imgid", id));
    }

    // --- helpers ---

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A newly registered account, logged in. */
    private static String newUser() {
        String phone = "136" + String.format("%08d", new Random().nextInt(100000000));
        AppRun.http(API + "load/register?phone=" + phone + "&password=" + PASSWORD);
        JsonObject a = new JsonParser().parse(AppRun.http(API + "load/login?phone=" + phone + "&password=" + PASSWORD)).getAsJsonObject();
        pref("userid", a.get("userid").getAsString());
        pref("token", a.get("result").getAsString());
        return a.get("userid").getAsString();
    }

    private static void pref(String name, String value) {
        app().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }

    /** MainActivity with the runtime permissions already granted, as after the first start. */
    private static MainActivity main() {
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) AppRun.start(new Intent(app(), MainActivity.class));
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
        return main;
    }

    private static PopupWindow showing() {
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private static View popup(int id) {
        return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Waits for the list of the latest popup and taps its row. */
    private static void pick(int position) {
        ListView list = (ListView) popup(R.id.rc_shopcar);
        assertTrue(AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 5000));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A PNG of one colour, as a gallery image on the device's storage. */
    private static File image(File file, int width, int height) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(120, 90, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The image the backend serves at a URL (through the proxy, as the app loads it). */
    private static Bitmap served(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            in.transferTo(out);
        }
        Bitmap b = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        assertNotNull("not an image: " + url, b);
        return b;
    }

    /** A work of the user for sale, published through the backend with a seed picture; its id. */
    private static String work(String userid, String name) {
        return new JsonParser().parse(AppRun.http(API + "dynamic/pubworkEx?type=0&zptc=1&property=1&price=12000.00&shipping=0&freight=20"
                + "&pcimg=w101&yimg=w101&userid=" + userid + "&name=" + Uri.encode(name))).getAsJsonObject().get("itemId").getAsString();
    }

    /** The card of the works tab that shows the text, once the list has loaded. */
    private static View card(FragmentActivity space, String text) {
        View[] card = new View[1];
        assertTrue(AppRun.await(() -> {
            RecyclerView list = space.getSupportFragmentManager().findFragmentByTag("ZuopinFragment").getView().findViewById(R.id.mRecyclerView);
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                AppRun.texts(list.getChildAt(i), texts);
                if (texts.contains(text)) card[0] = list.getChildAt(i);
            }
            return card[0] != null;
        }, 5000));
        return card[0];
    }

    private static int rows(String table, String field, String value) {
        int n = 0;
        for (JsonElement e : AppRun.state().getAsJsonArray(table)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject row(String table, String field, String value) {
        for (JsonElement e : AppRun.state().getAsJsonArray(table)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row " + field + "=" + value);
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
