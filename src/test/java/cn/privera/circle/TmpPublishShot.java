package cn.privera.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import cn.privera.circle.ui.main.activity.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TmpPublishShot {
    @Test
    public void shots() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("userid", 0).edit().putString("userid", "1").commit();
        Class<?>[] cs = {ReleaseActivity.class, SpreadtrumActivity.class, UpWorkActivity.class, UpArtistActivity.class, ProtocolActivity.class, ExamineActivity.class};
        for (Class<?> c : cs) {
            Activity a = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), c).putExtra("id", "101"));
            AppRun.await(() -> false, 1500);
            View v = a.getWindow().getDecorView();
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream("/tmp/t-publish/" + c.getSimpleName() + ".png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Activity a = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CopyreadActivity.class).putExtra("id", "101"));
        AppRun.await(() -> false, 2000);
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/t-publish/Copyread.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
