// Local backend for tests (stands in for the app's servers): the main shell's app update. The APK that
// version.json names (/files/circle.apk) is a tiny one made with aapt: it says it is this app (package
// cn.privera.circle) but carries no signature of its key, so MainActivity's signature check must refuse
// it. /__backend/version sets fields of the version file as the operators would (falg, mark, state, url;
// down=1 makes version.json fail, see StartRoutes); /__backend/version?reset=1 puts the seed's back.
package cn.privera.circle.backend;

import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class ShellRoutes implements Routes {

    @Override
    public void register(Backend b) {
        State s = b.state;
        JsonObject seed = s.obj("version").deepCopy();
        b.route("/__backend/version", r -> {
            JsonObject v = r.p("reset").isEmpty() ? s.obj("version") : seed.deepCopy();
            for (Map.Entry<String, String> p : r.params.entrySet()) if (!p.getKey().equals("reset")) v.addProperty(p.getKey(), p.getValue());
            s.db.add("version", v);
            return v;
        });
        b.route("/files/circle.apk", r -> {
            if (!s.files.containsKey("circle.apk")) s.files.put("circle.apk", apk("cn.privera.circle"));
            s.list("downloads").add("circle.apk");
            return new Backend.Res(200, "application/vnd.android.package-archive", s.files.get("circle.apk"));
        });
    }

    static byte[] apk(String pkg) throws Exception {
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml"), apk = new File(dir, "app.apk");
        Files.writeString(manifest.toPath(), "<manifest package=\"" + pkg + "\" />");
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-F", apk.getPath()).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        byte[] bytes = Files.readAllBytes(apk.toPath());
        apk.delete();
        manifest.delete();
        dir.delete();
        return bytes;
    }
}
