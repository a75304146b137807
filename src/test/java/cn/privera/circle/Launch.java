/*
 * Chains AppRun.launch and AppRun.next so each screen the app starts is built in turn. It then
 * lets the last screen settle, collects its shown texts and draws its decor view into a bitmap.
 */
package cn.privera.circle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -q test -Dtest=Launch): starts the launcher activity that the manifest
 * declares, follows the screens it opens while the local backend answers, prints the texts that the last
 * window shows and saves it as target/launch.png. Surefire's default patterns skip this class otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        Activity activity = AppRun.launch();
        System.out.println("started " + activity.getClass().getName());
        // Each pass waits up to 8 s of real time. The chain ends when nothing more starts, or when
        // an intent leaves the app.
        for (Activity next; (next = AppRun.next(8000)) != null; ) {
            activity = next;
            System.out.println("started " + activity.getClass().getName());
        }
        // Three more seconds of real time, so late backend answers reach the last screen.
        AppRun.await(() -> false, 3000);
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppRun.texts(decor, texts);
        System.out.println("window texts: " + texts);
        // The bitmap matches the decor view; at mdpi one dp is one pixel, so a full window is
        // 360x640.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Fails if the target folder is missing under the working directory.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("user.dir") + "/target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/launch.png");
    }
}
