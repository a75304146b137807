// Local backend for tests (stands in for the app's servers): user spaces, follows, collection,
// history and profile are answered by ContentRoutes and AccountRoutes. This adds the staff's review
// of a verification (done outside the app): a test sets the user's approve to "1" (passed) or "2"
// (failed), as MyFragment then reads it from userPersonInfo. An artist's article is also written
// outside the app: a test adds one (userid, title, createdate in epoch seconds) to "news", which
// getNewsList pages.
package cn.privera.circle.backend;

import com.google.gson.JsonObject;

import static cn.privera.circle.backend.Backend.obj;

public class SpaceRoutes implements Routes {

    @Override
    public void register(Backend b) {
        State s = b.state;
        b.route("/__backend/review", r -> {
            JsonObject u = s.user(r.p("userid"));
            if (u == null || !r.p("approve").matches("[12]")) return obj("code", "400", "message", "无法审核");
            u.addProperty("approve", r.p("approve"));
            return obj("code", "200", "message", "已审核");
        });
        b.route("/__backend/article", r -> {
            JsonObject u = s.user(r.p("userid"));
            if (u == null) return obj("code", "400", "message", "用户不存在");
            JsonObject n = new JsonObject();
            n.addProperty("id", s.id());
            n.addProperty("userid", r.p("userid"));
            n.addProperty("title", r.p("title"));
            n.addProperty("author", State.str(u, "username"));
            long at = ContentRoutes.num(r.p("createdate"));
            n.addProperty("pubtime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(at * 1000)));
            n.addProperty("createdate", at);
            n.addProperty("visitsnum", "0");
            n.addProperty("img", "n503");
            s.list("news").add(n);
            return obj("code", "200", "id", State.str(n, "id"));
        });
    }
}
