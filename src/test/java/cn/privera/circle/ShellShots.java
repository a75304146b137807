package cn.privera.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.privera.circle.ui.main.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ShellShots {
    @Test
    public void shots() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userid", Context.MODE_PRIVATE).edit().putString("userid", "1").commit();
        app.getSharedPreferences("guide6", 0).edit().putString("guide6", "x").commit();
        AppRun.http("http://backend.local/__backend/version?mark=1.1");
        MainActivity main = (MainActivity) AppRun.start(new Intent(app, MainActivity.class));
        AppRun.await(() -> false, 3000);
        shot(shadowOf(app).getLatestPopupWindow().getContentView().getRootView(), "update");
        shadowOf(app).getLatestPopupWindow().dismiss();
        shot(main.getWindow().getDecorView(), "home");
        ((ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(1).performClick();
        AppRun.await(() -> false, 3000);
        shot(main.getWindow().getDecorView(), "discover");
        ((ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(3).performClick();
        AppRun.await(() -> false, 3000);
        shot(main.getWindow().getDecorView(), "news");
        main.findViewById(R.id.tv_fabu).performClick();
        AppRun.await(() -> false, 500);
        shot(shadowOf(app).getLatestPopupWindow().getContentView().getRootView(), "release");
        shadowOf(app).getLatestPopupWindow().dismiss();
        AppRun.http("http://backend.local/__backend/version?reset=1");
        Activity m2 = AppRun.start(new Intent(app, MainActivity.class).putExtra("falg", "1").putExtra("itemId", "101"));
        AppRun.await(() -> false, 1000);
        shot(shadowOf(app).getLatestPopupWindow().getContentView().getRootView(), "share");
    }

    private void shot(View v, String name) throws Exception {
        if (v.getWidth() == 0) { v.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY)); v.layout(0, 0, 360, 640); }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/t-shell/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
