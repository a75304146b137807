// Written from its callers: writes a bitmap to a JPEG file of the app and returns its path.
package cn.privera.circle.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class Save {

    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // Uses the app's external files directory, or internal storage when external storage is
        // unavailable and the call returns null.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Millisecond time plus nanoTime makes each name unique, so two saves within the same
        // millisecond do not overwrite each other.
        File file = new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 drops any transparency in the bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // Callers get the absolute path on success and an empty string, never null, on a null
            // bitmap or a write failure.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
