package cn.privera.circle;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellShots {
    @Test
    public void shots() throws Exception {
        File f = File.createTempFile("x", ".apk");
        try (InputStream in = new URL("https://cdn.example/files/circle.apk").openStream()) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.out.println("size " + f.length());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo p = pm.getPackageArchiveInfo(f.getPath(), PackageManager.GET_SIGNATURES);
        System.out.println("archive " + p + " pkg=" + (p == null ? null : p.packageName) + " sigs=" + (p == null ? null : java.util.Arrays.toString(p.signatures)));
        PackageInfo me = pm.getPackageInfo("cn.privera.circle", PackageManager.GET_SIGNATURES);
        System.out.println("installed sigs=" + java.util.Arrays.toString(me.signatures));
    }
}
