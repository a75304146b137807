package cn.privera.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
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
public class SpaceShot {
    @Test
    public void shots() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("userid", 0).edit().putString("userid", "1").commit();
        Activity main = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), cn.privera.circle.ui.main.activity.MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(4).performClick();
        AppRun.await(() -> false, 3000);
        shot(main, "me");
        Activity q = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), cn.privera.circle.ui.main.activity.QzonesActivity.class).putExtra("targetId", "6"));
        AppRun.await(() -> false, 3000);
        shot(q, "space");
        Activity b = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), cn.privera.circle.ui.main.activity.BoardActivity.class));
        AppRun.await(() -> false, 2000);
        shot(b, "board");
        Activity f = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), cn.privera.circle.ui.main.activity.AttentionActivity.class));
        AppRun.await(() -> false, 2000);
        shot(f, "attention");
        Activity c = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), cn.privera.circle.ui.main.activity.CollectionActivity.class));
        AppRun.await(() -> false, 2000);
        shot(c, "collection");
    }

    static void shot(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/t-space/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
