// Local backend for tests (stands in for the app's servers): stored files and image uploads. The app
// loads images as .../files/{id} and .../abd/{id}; uploads come as multipart field "filename" and
// answer {code, msg, uid} (UploadImgFile / Photo read code "200" and uid).
package cn.privera.circle.backend;

import static cn.privera.circle.backend.Backend.obj;

public class FileRoutes implements Routes {

    @Override
    public void register(Backend b) {
        State s = b.state;
        b.route("/files/*", r -> file(s, r.path.substring("/files/".length())));
        b.route("/abd/*", r -> file(s, r.path.substring("/abd/".length())));
        b.route("/ys/web/app/upload/uploadImgFile", r -> {
            Backend.Part f = r.files.containsKey("filename") ? r.files.get("filename")
                    : r.files.values().stream().findFirst().orElse(null);
            if (f == null || f.data.length == 0) return obj("code", "400", "msg", "没有文件");
            String id = s.id();
            s.files.put(id, f.data);
            s.list("uploads").add(Backend.GSON.toJsonTree(obj("uid", id, "name", f.filename, "size", f.data.length)));
            return obj("code", "200", "msg", "上传成功", "uid", id);
        });
    }

    static Object file(State s, String id) {
        byte[] data = s.files.get(id);
        return data != null ? data : Backend.Res.text(404, "no file " + id);
    }
}
