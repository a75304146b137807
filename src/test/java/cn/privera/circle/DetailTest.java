package cn.privera.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.fragment.ArtistFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11-J13 and J27: artwork and post detail, the room-wall preview and their share, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void artworkFromFeed() {
        login();
        Activity main = AppRun.start(new Intent(app, MainActivity.class));
        ((android.view.ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(1).performClick();
        RecyclerView feed = feed(main, ArtistFragment.class);
        View row = row(feed, "秋山图");
        row.findViewById(R.id.im_image).performClick();
        Activity zone = AppRun.next(3000);
        assertTrue(zone instanceof ZonecopyActivity);
        assertTrue(AppRun.await(() -> ((RecyclerView) zone.findViewById(R.id.pinglun)).getAdapter() != null, 10000));
        List<String> t = new ArrayList<>();
        AppRun.texts(zone.getWindow().getDecorView(), t);
        System.out.println("TEXTS " + t);
    }

    private RecyclerView feed(Activity main, Class<? extends Fragment> type) {
        Fragment[] f = new Fragment[1];
        AppRun.await(() -> {
            for (Fragment x : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(x) && x.getView() != null) {
                    f[0] = x;
                }
            }
            return f[0] != null && ((RecyclerView) f[0].getView().findViewById(R.id.rc_shopcar)).getAdapter() != null;
        }, 10000);
        assertNotNull("no " + type.getSimpleName(), f[0]);
        return f[0].getView().findViewById(R.id.rc_shopcar);
    }

    private static View row(RecyclerView list, String text) {
        AppRun.await(() -> list.getChildCount() > 0, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = new ArrayList<>();
            AppRun.texts(list.getChildAt(i), t);
            if (t.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private void login() {
        JsonObject r = new JsonParser().parse(AppRun.http(
                "http://backend.local/ys/web/app/load/login?phone=13800138000&password=e10adc3949ba59abbe56e057f20f883e")).getAsJsonObject();
        app.getSharedPreferences("userid", 0).edit().putString("userid", r.get("userid").getAsString()).commit();
        app.getSharedPreferences("token", 0).edit().putString("token", r.get("result").getAsString()).commit();
    }
}
