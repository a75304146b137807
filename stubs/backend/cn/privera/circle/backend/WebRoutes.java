// Local backend for tests (stands in for the app's servers): web-page sections, map, contest, college
// and chat. The home entry urls (seed "indexUrls"); the map lists (seed "places", flag 1 exhibitions,
// 2 painting bases, 3 training, 4 galleries, 5 homestays; nearest first from lat/lng) and the
// exhibition detail; travel and youngsters' exhibition info for sharing (seed "tourisms",
// "teensexhibitions"); the contest: shapes and materials (bare arrays of {NAME}), entries (db
// "matchWorks", images must be stored files) and one vote per user, target and match (db "votes");
// college course lists (seed "courses", flags hot / elaborate); conversations (db "conversations",
// the other user's name and avatar from "users").
package cn.privera.circle.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;

import static cn.privera.circle.backend.Backend.obj;
import static cn.privera.circle.backend.State.str;

public class WebRoutes implements Routes {

    static final int PAGE = 10;

    @Override
    public void register(Backend b) {
        State s = b.state;
        // UrlText: code compared as an int; the app takes entries by position (3 artist, 4 gallery ...).
        b.route("/ys/web/app/base/indexUrl", r -> obj("code", 200, "data", s.list("indexUrls")));

        // MapList: code int, rows with flag int and lat/lng numbers.
        b.route("/ys/web/exhibition/list", r -> places(s, r, "1"));
        b.route("/ys/web/app/trainingOrg/list", r -> places(s, r, "2".equals(r.p("flag")) ? "2" : "3"));
        b.route("/ys/web/app/gallery/list", r -> places(s, r, "4"));
        b.route("/ys/web/app/yshotel/gethotelAppList", r -> places(s, r, "5"));
        // DetailSp (ShowActivity): code "200" and the exhibition as data.
        b.route("/ys/web/app/exhibition/detail", r -> {
            JsonObject e = s.find("places", "id", r.p("id"));
            if (e == null || !"1".equals(str(e, "flag"))) return obj("code", "500", "message", "展览不存在");
            return obj("code", "200", "data", e);
        });

        // Wenlv (TravelActivity share): one object {title, filesurl}.
        b.route("/ys/web/tourism/queryTourismById", r -> one(s, "tourisms", r.p("id")));
        b.route("/ys/web/teensexhibition/get", r -> one(s, "teensexhibitions", r.p("id")));

        // Contest (GameActivity, GameWebActivity, QzonesActivity).
        b.route("/ys/web/app/pub/getWorkShape", r -> s.list("workShapes"));
        b.route("/ys/web/app/pub/getWorkMaterial", r -> s.list("workMaterials"));
        b.route("/ys/web/appMatchIndex/uploadMatchWorks", r -> {
            if (s.user(r.p("userid")) == null) return obj("code", "500", "message", "请先登录");
            if (r.p("matchid").isEmpty()) return obj("code", "400", "message", "比赛不存在");
            if (!s.files.containsKey(r.p("originalimage")) || !s.files.containsKey(r.p("screnimg")))
                return obj("code", "400", "message", "请上传作品和封面");
            if (r.p("workName").isEmpty()) return obj("code", "400", "message", "请输入作品名");
            JsonObject w = new JsonObject();
            String id = s.id();
            w.addProperty("hallindexid", id);
            w.addProperty("matchid", r.p("matchid"));
            w.addProperty("userid", r.p("userid"));
            // The app sends the work as originalimage and the cover as screnimg.
            w.addProperty("originalImage", r.p("originalimage"));
            for (String k : new String[]{"screnimg", "partimg", "worksType", "length", "width", "height", "workName", "brief", "zpcz", "zcxz"})
                w.addProperty(k, r.p(k));
            s.list("matchWorks").add(w);
            return obj("code", "200", "message", "报名成功", "hallindexid", id, "matchid", r.p("matchid"));
        });
        // ZuoZhe: code "200" and data.userName of the entry's author.
        b.route("/api/web/app/matchWork/queryUserInfo", r -> {
            JsonObject w = s.find("matchWorks", "hallindexid", r.p("id"));
            JsonObject u = w == null ? null : s.user(str(w, "userid"));
            if (u == null) return obj("code", "500", "message", "作品不存在");
            return obj("code", "200", "data", obj("userName", str(u, "username")));
        });
        // DaSaiZuoPin: data.originalImage.
        b.route("/api/web/app/matchWork/queryWorkDetail", r -> {
            JsonObject w = s.find("matchWorks", "hallindexid", r.p("id"));
            if (w == null) return obj("code", "500", "message", "作品不存在");
            return obj("code", "200", "data", w);
        });
        // Login bean: msg is shown.
        b.route("/ys/web/app/vote/voted", r -> {
            if (s.user(r.p("userId")) == null) return obj("code", "500", "msg", "请先登录");
            if (r.p("id").isEmpty()) return obj("code", "400", "msg", "投票对象不存在");
            for (JsonElement e : s.list("votes")) {
                JsonObject v = e.getAsJsonObject();
                if (r.p("userId").equals(str(v, "userId")) && r.p("id").equals(str(v, "id")) && r.p("matchId").equals(str(v, "matchId")))
                    return obj("code", "500", "msg", "您已经投过票了");
            }
            JsonObject v = new JsonObject();
            for (String k : new String[]{"userId", "id", "matchId"}) v.addProperty(k, r.p(k));
            s.list("votes").add(v);
            return obj("code", "200", "msg", "投票成功");
        });

        // College (PopularBean: code int, data = courses; offset / limit).
        b.route("/api/home/hotCourse", r -> courses(s, r, "hot"));
        b.route("/api/home/elaborateCourse", r -> courses(s, r, "elaborate"));

        // Conversations (HuiHuaLieBiao, wrapped by the app as {data:[answer]}): {data:[rows]}.
        b.route("/ys/web/app/imController/getCoversationList", r -> {
            String me = r.p("primaryUserId");
            if (s.user(me) == null) return obj("code", "500", "message", "用户不存在", "data", new ArrayList<>());
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.list("conversations"))
                if (me.equals(str(e.getAsJsonObject(), "primaryUserId"))) mine.add(e.getAsJsonObject());
            mine.sort(Comparator.comparingLong((JsonObject c) -> c.get("updateTime").getAsLong()).reversed());
            int from = Math.max(0, num(r.p("page"))) * PAGE;
            List<Object> rows = new ArrayList<>();
            for (JsonObject c : mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE, mine.size()))) {
                JsonObject u = s.user(str(c, "secondaryUserId"));
                String other = str(c, "secondaryUserId");
                rows.add(obj("primaryUserId", me, "secondaryUserId", other, "updateTime", c.get("updateTime"),
                        "uib", obj("name", u == null ? "用户" + other : str(u, "username"), "headPhotoId", u == null ? "" : str(u, "headimg"))));
            }
            return obj("code", "200", "data", rows);
        });
        b.route("/ys/web/app/imController/saveCoversation", r -> {
            String a = r.p("primaryUserId"), o = r.p("secondaryUserId");
            if (s.user(a) == null || o.isEmpty() || a.equals(o)) return obj("code", "400", "message", "参数错误");
            JsonObject c = null;
            for (JsonElement e : s.list("conversations")) {
                JsonObject x = e.getAsJsonObject();
                if (a.equals(str(x, "primaryUserId")) && o.equals(str(x, "secondaryUserId"))) c = x;
            }
            if (c == null) {
                c = new JsonObject();
                c.addProperty("primaryUserId", a);
                c.addProperty("secondaryUserId", o);
                s.list("conversations").add(c);
            }
            c.addProperty("updateTime", System.currentTimeMillis());
            return obj("code", "200", "message", "保存成功");
        });
    }

    static Object places(State s, Backend.Req r, String flag) {
        final double lat = dbl(r.p("lat")), lng = dbl(r.p("lng"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("places"))
            if (flag.equals(str(e.getAsJsonObject(), "flag"))) rows.add(e.getAsJsonObject());
        if (lat != 0 || lng != 0)
            rows.sort(Comparator.comparingDouble((JsonObject p) -> Math.hypot(dbl(str(p, "lat")) - lat, dbl(str(p, "lng")) - lng)));
        return obj("code", 200, "data", rows);
    }

    static Object courses(State s, Backend.Req r, String kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("courses"))
            if (e.getAsJsonObject().has(kind) && e.getAsJsonObject().get(kind).getAsBoolean()) rows.add(e.getAsJsonObject());
        int from = Math.max(0, num(r.p("offset"))), limit = r.p("limit").isEmpty() ? PAGE : Math.max(0, num(r.p("limit")));
        return obj("code", 200, "data", rows.subList(Math.min(from, rows.size()), Math.min(from + limit, rows.size())));
    }

    static Object one(State s, String table, String id) {
        JsonObject o = s.find(table, "id", id);
        return o != null ? o : obj("code", "500", "message", "不存在");
    }

    static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
