// Local backend for tests (stands in for the app's servers): the start path. Version check and
// update log (StartActivity, MainActivity), the start-up ad (StartActivity -> adActivity), the
// user's position (StartActivity) and the h5 token (MainActivity, RegisterActivity).
package cn.privera.circle.backend;

import com.google.gson.JsonObject;

import static cn.privera.circle.backend.Backend.obj;

public class StartRoutes implements Routes {

    @Override
    public void register(Backend b) {
        State s = b.state;
        // Answered as one object; the app wraps it as {data:[...]} itself.
        b.route("/json/version.json", r -> s.obj("version").has("down") ? Backend.Res.text(503, "down") : s.obj("version"));
        b.route("/json/updatelog.json", r -> s.obj("updatelog"));
        b.route("/ys/web/app/home/getHomeAdvertising", r -> {
            JsonObject ad = s.find("ads", "status", "1");
            return ad != null ? ad : obj("status", "0");
        });
        b.route("/ys/web/app/usercenter/saveUserPositionInfo", r -> {
            if (r.p("userid").isEmpty()) return obj("code", "400", "msg", "userid为空");
            JsonObject p = new JsonObject();
            p.addProperty("position", r.p("position"));
            p.addProperty("registrationId", r.p("registrationId"));
            s.obj("positions").add(r.p("userid"), p);
            return obj("code", "200", "msg", "保存成功");
        });
        // Hrestfu: code is compared as an int; data.token is kept as the pref h5token.
        b.route("/sys/h5/login", r -> {
            if (r.p("userid").isEmpty()) return obj("code", 400, "msg", "userid为空");
            String token = "h5-" + r.p("userid") + "-" + s.id();
            s.obj("h5tokens").addProperty(r.p("userid"), token);
            return obj("code", 200, "msg", "登录成功", "data", obj("token", token));
        });
    }
}
