// Written from its callers: saves a bitmap as a JPEG file of the given name and returns its path.
package cn.privera.circle.ui.main.view;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

    /**
     * Returns the saved file's absolute path, or "" when the bitmap is null or writing fails, so
     * callers must check for an empty result.
     */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // App-specific external storage is preferred; when it is unavailable the internal files
        // directory is used. A file of the same name is overwritten.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 100, so any transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
