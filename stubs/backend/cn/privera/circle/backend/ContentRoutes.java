// Local backend for tests (stands in for the app's servers): content. Home (banners, recommended
// artists), the discover feeds (works and posts; follow / recommend / latest, by province), headlines
// (seed "news"), artwork and post detail with likes, collections, comments, visits and the browsing
// history they record, user spaces (works, posts, articles, remark), follows and fans, collection,
// publishing (works with the work dictionary seed "dict", posts, exhibitions kept as "places" flag 1
// like WebRoutes' map rows) and search. Users come from "users"; their attention / fans / collect
// counts are kept in step for userPersonInfo (AccountRoutes). Times of works, posts, comments and
// history are epoch seconds (the app divides the difference to now by 60 for minutes).
// Answers are single objects or bare arrays; the app wraps them itself ({data:[...]} / {data:...}).
package cn.privera.circle.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

import static cn.privera.circle.backend.Backend.obj;
import static cn.privera.circle.backend.State.str;

public class ContentRoutes implements Routes {

    static final int PAGE = 10;
    static final String FILES = "https://cdn.portal.example/files/";
    static final String LIKED = "点赞成功,获得1个艺数币", LIKED_NO_COIN = "今天点赞奖励已达到次数，不再奖励艺数币!", UNLIKED = "取消点赞成功";

    @Override
    public void register(Backend b) {
        State s = b.state;
        for (JsonElement u : s.list("users")) sync(s, str(u.getAsJsonObject(), "userid"));

        // Home: banners (Banner: {data:[{picurl}]}, type 2 carousel / 3 promotion) and artists (TuiJian).
        b.route("/ys/web/banner/list", r -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject e : rows(s, "banners")) if (r.p("type").equals(str(e, "type"))) rows.add(obj("picurl", FILES + str(e, "picurl")));
            return obj("data", rows);
        });
        b.route("/ys/web/app/home/recommendArtist", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject u : rows(s, "users")) {
                String id = str(u, "userid");
                if (!"2".equals(str(u, "userType")) || id.equals(r.p("userid"))) continue;
                out.add(obj("artistid", id, "username", str(u, "username"), "headimg", head(u),
                        "worknum", String.valueOf(mine(s, "works", id).size()), "attention", follows(s, r.p("userid"), id) ? "1" : "0"));
            }
            return out;
        });

        // Discover feeds (YiShuQuan rows): followed users / everyone by likes / everyone newest.
        b.route("/ys/web/app/home/getHomePage", r -> {
            if (s.user(r.p("userid")) == null) return new ArrayList<>();
            return feed(s, r, x -> follows(s, r.p("userid"), str(x, "userid")) || r.p("userid").equals(str(x, "userid")), false);
        });
        b.route("/ys/web/app/home/getHomeRecommendation", r -> feed(s, r, x -> true, true));
        b.route("/ys/web/app/home/getArtWorkList", r -> feed(s, r, x -> true, false));

        // Like a work or a post (toggle). Login: code, message (the app matches the text), num.
        b.route("/ys/web/app/operate/addWorkLike", r -> {
            String me = r.p("userid"), id = r.p("targetId");
            if (s.user(me) == null) return obj("code", "404", "message", "请先登录");
            if (work(s, id) == null && post(s, id) == null) return obj("code", "300", "message", "内容不存在");
            JsonObject like = row(s, "likes", me, id);
            if (like != null) {
                s.list("likes").remove(like);
                return obj("code", "200", "message", UNLIKED, "num", String.valueOf(count(s, "likes", "targetId", id)));
            }
            JsonObject l = new JsonObject();
            l.addProperty("userid", me);
            l.addProperty("targetId", id);
            l.addProperty("createdate", now());
            s.list("likes").add(l);
            String num = String.valueOf(count(s, "likes", "targetId", id));
            if (likesToday(s, me) > 5) return obj("code", "200", "message", LIKED_NO_COIN, "num", num);
            JsonObject g = new JsonObject();
            g.addProperty("userid", me);
            g.addProperty("remark", "点赞奖励");
            g.addProperty("num", "+1");
            g.addProperty("createdate", System.currentTimeMillis());
            s.list("golds").add(g);
            JsonObject u = s.user(me);
            u.addProperty("integral", String.valueOf(num(str(u, "integral")) + 1));
            return obj("code", "200", "message", LIKED, "num", num);
        });
        // Collect a work (toggle). Login code "200".
        b.route("/ys/web/app/operate/addWorkCollect", r -> {
            String me = r.p("userid"), id = r.p("targetId");
            if (s.user(me) == null) return obj("code", "404", "message", "请先登录");
            if (work(s, id) == null) return obj("code", "500", "message", "作品不存在");
            JsonObject c = row(s, "collections", me, id);
            boolean had = c != null;
            if (had) s.list("collections").remove(c);
            else {
                c = new JsonObject();
                c.addProperty("userid", me);
                c.addProperty("targetId", id);
                c.addProperty("createdate", now());
                s.list("collections").add(c);
            }
            sync(s, me);
            return obj("code", "200", "message", had ? "取消收藏成功" : "收藏成功");
        });
        // Follow a user (toggle). Login code "200", message shown as a toast.
        b.route("/ys/web/app/operate/addUserAttention", r -> {
            String me = r.p("userid"), other = r.p("targetId");
            if (s.user(me) == null) return obj("code", "404", "message", "请先登录");
            if (s.user(other) == null) return obj("code", "500", "message", "用户不存在");
            if (me.equals(other)) return obj("code", "500", "message", "不能关注自己");
            JsonObject f = row(s, "follows", me, other);
            String msg;
            if (f != null) {
                s.list("follows").remove(f);
                msg = "取消关注成功";
            } else {
                f = new JsonObject();
                f.addProperty("userid", me);
                f.addProperty("targetId", other);
                f.addProperty("createdate", now());
                s.list("follows").add(f);
                msg = "关注成功";
            }
            sync(s, me);
            sync(s, other);
            return obj("code", "200", "message", msg);
        });

        // Headlines (Aidings rows; styletype 12 one picture, 13 three) and one article (HomeNews).
        b.route("/ys/web/app/home/getHomeNewsList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject n : rows(s, "news")) if (str(n, "userid").isEmpty()) all.add(n);
            all.sort((x, y) -> str(y, "pubtime").compareTo(str(x, "pubtime")));
            int limit = r.p("limit").matches("\\d+") ? Integer.parseInt(r.p("limit")) : PAGE, from = num(r.p("page")) * limit;
            List<Object> out = new ArrayList<>();
            for (JsonObject n : all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size()))) {
                out.add(obj("id", str(n, "id"), "title", str(n, "title"), "author", str(n, "author"), "pubtime", str(n, "pubtime"),
                        "visitsnum", str(n, "visitsnum"), "filesurl", FILES + str(n, "img"), "coverImg1", img(str(n, "img1")),
                        "coverImg2", img(str(n, "img2")), "styletype", n.get("styletype").getAsInt()));
            }
            return out;
        });
        b.route("/ys/web/app/home/getHomeNewsInfo", r -> {
            JsonObject n = s.find("news", "id", r.p("targetId"));
            if (n == null) return obj("code", "500", "message", "文章不存在");
            n.addProperty("visitsnum", String.valueOf(num(str(n, "visitsnum")) + 1));
            return obj("title", str(n, "title"), "author", str(n, "author"), "filesurl", FILES + str(n, "img"));
        });
        b.route("/view/news_details.html", r -> {
            JsonObject n = s.find("news", "id", r.p("id"));
            return n == null ? html("文章不存在", "") : html(str(n, "title"), str(n, "author") + " " + str(n, "pubtime")
                    + "</p><img src=\"" + FILES + str(n, "img") + "\" width=\"100%\"><p>" + str(n, "content"));
        });
        b.route("/view/complain.html", r -> html("举报", "请描述举报原因，我们会尽快处理。"));
        b.route("/view/details.html", r -> {
            JsonObject w = work(s, r.p("id"));
            return w == null ? html("作品不存在", "") : html(str(w, "name"), str(w, "brief"));
        });
        b.route("/view/dynamic.html", r -> {
            JsonObject p = post(s, r.p("id"));
            return p == null ? html("动态不存在", "") : html("动态", str(p, "content"));
        });
        b.route("/view/person_space/person_space.html", r -> {
            JsonObject u = s.user(r.p("id").isEmpty() ? r.p("targetId") : r.p("id"));
            return u == null ? html("个人空间", "") : html(str(u, "username"), str(u, "description").replace('$', ' '));
        });

        // Artwork detail (Details), counts (Num), guesses and related works (Like rows).
        b.route("/ys/web/app/artwork/getHallIndexInfo", r -> {
            JsonObject w = work(s, r.p("targetId"));
            if (w == null) return "[null]";
            w.addProperty("visitsnum", num(str(w, "visitsnum")) + 1);
            history(s, r.p("userid"), "1", str(w, "imgid"));
            return detail(s, r.p("userid"), w);
        });
        b.route("/ys/web/app/operate/getNum", r -> counts(s, r.p("userid"), r.p("targetId")));
        b.route("/ys/web/app/operate/getDynamicNum", r -> counts(s, r.p("userid"), r.p("targetId")));
        b.route("/ys/web/app/artwork/getGuessHallIndex", r -> related(s, r.p("hallindexid"), false));
        b.route("/ys/web/app/artwork/getRelatedHallIndex", r -> related(s, r.p("hallindexid"), true));

        // Post detail (YiShuQuan object) and the likers' avatars (DianZan rows).
        b.route("/ys/web/app/dynamic/dynamicDetail", r -> {
            JsonObject p = post(s, r.p("targetId"));
            if (p == null || !visible(s, r.p("userid"), p)) return "[null]";
            p.addProperty("visitsnum", num(str(p, "visitsnum")) + 1);
            history(s, r.p("userid"), "2", str(p, "imgid"));
            return feedItem(s, r.p("userid"), p);
        });
        b.route("/ys/web/app/operate/queryLikeList", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject l : rows(s, "likes"))
                if (r.p("targetId").equals(str(l, "targetId")) && s.user(str(l, "userid")) != null) out.add(obj("headPhotoId", head(s.user(str(l, "userid")))));
            return out;
        });

        // Comments (PingLun rows, oldest first; createTime shown as text). saveComment: 404 = log in; itemId = the new comment's id.
        b.route("/ys/web/app/comment/queryCommentList", r -> {
            List<Object> out = new ArrayList<>();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (JsonObject c : rows(s, "comments")) {
                if (!r.p("targetId").equals(str(c, "targetId"))) continue;
                JsonObject u = s.user(str(c, "userid"));
                out.add(obj("commentId", str(c, "commentId"), "userId", str(c, "userid"), "nickName", u == null ? "" : str(u, "username"),
                        "headPhotoId", u == null ? "" : head(u), "commentContent", str(c, "content"),
                        "createTime", f.format(new Date(c.get("createTime").getAsLong() * 1000))));
            }
            return out;
        });
        b.route("/ys/web/app/comment/saveComment", r -> {
            if (s.user(r.p("userid")) == null) return obj("code", "404", "message", "请先登录");
            if (r.p("content").trim().isEmpty()) return obj("code", "400", "message", "评论内容不能为空");
            if (work(s, r.p("workid")) == null && post(s, r.p("workid")) == null) return obj("code", "500", "message", "内容不存在");
            JsonObject c = new JsonObject();
            c.addProperty("commentId", s.id());
            c.addProperty("targetId", r.p("workid"));
            c.addProperty("userid", r.p("userid"));
            c.addProperty("content", r.p("content"));
            c.addProperty("createTime", now());
            s.list("comments").add(c);
            return obj("code", "200", "message", "评论成功", "itemId", str(c, "commentId"));
        });
        b.route("/ys/web/app/comment/delComment", r -> {
            JsonObject c = s.find("comments", "commentId", r.p("id"));
            if (c == null) return obj("code", "500", "message", "评论不存在");
            if (!r.p("userid").equals(str(c, "userid"))) return obj("code", "500", "message", "只能删除自己的评论");
            s.list("comments").remove(c);
            return obj("code", "200", "message", "删除成功");
        });

        // User space: header (Center), works (ZoneZuoPin rows), posts (ZoneDongTai rows), articles (Artcle), remark.
        b.route("/ys/web/app/usercenter/userPersonCenter", r -> {
            JsonObject u = s.user(r.p("targetId"));
            if (u == null) return "[null]";
            sync(s, str(u, "userid"));
            Map<String, Object> m = obj("username", str(u, "username"), "headimg", head(u), "city", str(u, "city"),
                    "fans", str(u, "fans"), "attention", str(u, "attention"), "collect", str(u, "collect"),
                    "integral", str(u, "integral").isEmpty() ? "0" : str(u, "integral"), "description", str(u, "description"));
            // QzonesActivity shows "已认证" for any approve it receives.
            if ("1".equals(str(u, "approve"))) m.put("approve", "1");
            return m;
        });
        b.route("/ys/web/app/usercenter/getPersonWorks", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject w : page(newest(mine(s, "works", r.p("targetId"))), r.p("page"))) out.add(zoneWork(s, r.p("userid"), w));
            return out;
        });
        b.route("/ys/web/app/usercenter/getPersonDynamic", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : mine(s, "posts", r.p("targetId"))) if (visible(s, r.p("userid"), p)) all.add(p);
            List<Object> out = new ArrayList<>();
            for (JsonObject p : page(newest(all), r.p("page"))) out.add(zonePost(s, r.p("userid"), p));
            return out;
        });
        b.route("/ys/web/app/artist/getNewsList", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject n : rows(s, "news"))
                if (!r.p("userId").isEmpty() && r.p("userId").equals(str(n, "userid")))
                    list.add(obj("id", str(n, "id"), "title", str(n, "title"), "author", str(n, "author"), "pubtime", str(n, "pubtime"), "filesurl", str(n, "img")));
            int size = r.p("pageSize").matches("\\d+") ? Integer.parseInt(r.p("pageSize")) : PAGE, from = Math.max(0, num(r.p("page")) - 1) * size;
            return obj("list", list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
        });
        b.route("/ys/web/app/beizhu/setBeizhu", r -> {
            if (s.user(r.p("userId")) == null || s.user(r.p("targetId")) == null) return obj("code", "500", "message", "用户不存在");
            JsonObject m = row(s, "remarks", r.p("userId"), r.p("targetId"));
            if (m == null) {
                m = new JsonObject();
                m.addProperty("userid", r.p("userId"));
                m.addProperty("targetId", r.p("targetId"));
                s.list("remarks").add(m);
            }
            m.addProperty("remark", r.p("targetBeizhu"));
            return obj("code", "200", "message", "设置成功");
        });
        b.route("/ys/web/app/dynamic/deleteDynamic", r -> delete(s, "posts", r));
        b.route("/ys/web/app/artwork/deleteArtWork", r -> delete(s, "works", r));

        // Follows and fans (Fans rows), collection (Collection rows), history (Lishi rows).
        b.route("/ys/web/app/usercenter/getPersonAttention", r -> people(s, r, true));
        b.route("/ys/web/app/usercenter/getPersonFans", r -> people(s, r, false));
        b.route("/ys/web/app/usercenter/getPersonCollection", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : mine(s, "collections", r.p("userid"))) if (work(s, str(c, "targetId")) != null) mine.add(c);
            List<Object> out = new ArrayList<>();
            for (JsonObject c : page(newest(mine), r.p("page"))) {
                JsonObject w = work(s, str(c, "targetId"));
                out.add(obj("hallindexid", str(w, "imgid"), "phoneimg", str(w, "pcimg"), "userType", userType(s.user(str(w, "userid"))),
                        "zplx", typeName(s, w), "zpname", str(w, "name")));
            }
            return out;
        });
        b.route("/ys/web/app/usercenter/getHistoryRecord", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject h : mine(s, "history", r.p("userid"))) all.add(h);
            all.sort((x, y) -> Long.compare(y.get("createtime").getAsLong(), x.get("createtime").getAsLong()));
            List<Object> out = new ArrayList<>();
            for (JsonObject h : page(all, r.p("page"))) {
                boolean isWork = "1".equals(str(h, "type"));
                JsonObject x = isWork ? work(s, str(h, "imgid")) : post(s, str(h, "imgid"));
                if (x == null) continue;
                out.add(obj("userid", str(x, "userid"), "type", str(h, "type"), "imgid", str(h, "imgid"),
                        "title", isWork ? str(x, "name") : str(x, "content"), "phoneimg", str(x, isWork ? "pcimg" : "phoneimg"),
                        "createtime", str(h, "createtime")));
            }
            return out;
        });
        b.route("/ys/web/app/usercenter/deleteHistoryRecord", r -> {
            if (s.user(r.p("userid")) == null) return obj("code", "500", "msg", "用户不存在", "message", "用户不存在");
            for (JsonObject h : mine(s, "history", r.p("userid"))) s.list("history").remove(h);
            return obj("code", "200", "msg", "已清空", "message", "已清空");
        });
        // Profile address (BoardActivity, Login).
        b.route("/ys/web/app/usercenter/updateAddress", r -> {
            JsonObject u = s.user(r.p("userid"));
            if (u == null) return obj("code", "500", "message", "用户不存在");
            if (r.p("province").isEmpty()) return obj("code", "400", "message", "请选择地区");
            u.addProperty("province", r.p("province"));
            u.addProperty("city", r.p("city"));
            u.addProperty("county", r.p("county"));
            return obj("code", "200", "message", "修改成功");
        });

        // Publishing. The work dictionary (LeiXing rows): "hallindexType" = types, ",type" = its
        // attributes (value = the parameter name), ",type,attribute" = the options.
        b.route("/ys/web/shys/search/queryDictEx", r -> {
            String[] path = r.p("path").split(",");
            JsonArray level = s.obj("dict").getAsJsonArray(path[0]);
            String[] childKey = {"attrs", "options"};
            for (int i = 1; i < path.length && level != null; i++) {
                JsonObject e = byValue(level, path[i]);
                level = e == null || i > 2 ? null : e.getAsJsonArray(childKey[i - 1]);
            }
            List<Object> out = new ArrayList<>();
            if (level != null) for (JsonElement e : level) out.add(obj("name", str(e.getAsJsonObject(), "name"),
                    "value", str(e.getAsJsonObject(), "value"), "sort", e.getAsJsonObject().get("sort").getAsInt()));
            return out;
        });
        // pubworkEx (ReleaseActivity, CopyreadActivity): type is the row of the type list. Login: code, itemId.
        b.route("/ys/web/app/dynamic/pubworkEx", r -> {
            if (s.user(r.p("userid")) == null) return obj("code", "404", "message", "请先登录");
            if (r.p("name").trim().isEmpty()) return obj("code", "400", "message", "请输入作品名称");
            if (type(s, r.p("type")) == null) return obj("code", "400", "message", "请选择作品类型");
            if (!s.files.containsKey(r.p("pcimg")) || !s.files.containsKey(r.p("yimg"))) return obj("code", "400", "message", "请上传作品图片");
            JsonObject w = new JsonObject();
            w.addProperty("imgid", s.id());
            w.addProperty("userid", r.p("userid"));
            w.addProperty("type", r.p("type"));
            w.addProperty("createdate", now());
            w.addProperty("visitsnum", 0);
            fill(s, w, r, "name partimg kuan gao length year shipping decoration visit freight certificate property yimg pcimg price brief");
            s.list("works").add(w);
            return obj("code", "200", "message", "发布成功", "itemId", str(w, "imgid"));
        });
        b.route("/ys/web/app/dynamic/updatework", r -> {
            JsonObject w = work(s, r.p("id"));
            if (w == null) return obj("code", "500", "message", "作品不存在");
            if (!r.p("userid").equals(str(w, "userid"))) return obj("code", "500", "message", "只能修改自己的作品");
            // CopyreadActivity sends yimg / pcimg empty when the pictures stay as they are.
            for (String k : new String[]{"yimg", "pcimg"}) if (r.p(k).isEmpty()) r.params.remove(k);
            fill(s, w, r, "kuan gao length year shipping decoration visit freight certificate property yimg pcimg price brief");
            return obj("code", "200", "message", "修改成功", "itemId", str(w, "imgid"));
        });
        // pubdynamic (IssueActivity): content and/or uploaded pictures (comma list), location, visible 0/1/2.
        b.route("/ys/web/app/dynamic/pubdynamic", r -> {
            if (s.user(r.p("userid")) == null) return obj("code", "404", "msg", "请先登录", "message", "请先登录");
            String pics = r.p("phoneimg");
            if (r.p("content").trim().isEmpty() && pics.isEmpty()) return obj("code", "400", "msg", "请输入动态内容", "message", "请输入动态内容");
            for (String p : pics.split(",")) if (!pics.isEmpty() && !s.files.containsKey(p)) return obj("code", "400", "msg", "图片不存在", "message", "图片不存在");
            JsonObject p = new JsonObject();
            p.addProperty("imgid", s.id());
            p.addProperty("userid", r.p("userid"));
            p.addProperty("content", r.p("content"));
            p.addProperty("phoneimg", pics);
            p.addProperty("videoid", "");
            p.addProperty("location", r.p("location"));
            p.addProperty("visible", r.p("visible").matches("[012]") ? r.p("visible") : "0");
            p.addProperty("createdate", now());
            p.addProperty("visitsnum", 0);
            s.list("posts").add(p);
            return obj("code", "200", "msg", "发布成功", "message", "发布成功", "itemId", str(p, "imgid"));
        });

        // Exhibitions (rows of "places" with flag 1, shown by WebRoutes' detail and map too).
        b.route("/ys/app/exhibition/save", r -> {
            if (s.user(r.p("userid")) == null) return obj("code", "404", "message", "请先登录");
            for (String k : "title province name startTime endTime content".split(" "))
                if (r.p(k).trim().isEmpty()) return obj("code", "400", "message", "请填写完整的展讯信息");
            JsonObject e = new JsonObject();
            e.addProperty("id", s.id());
            e.addProperty("flag", 1);
            fill(s, e, r, "title province city district name startTime endTime sponsorUnit coOrganizer content userid");
            JsonObject u = s.user(r.p("userid"));
            e.addProperty("gallery", str(u, "username"));
            e.addProperty("moble", str(u, "phone"));
            e.addProperty("status", "1");
            e.addProperty("picUrl", "");
            e.addProperty("address", r.p("province") + r.p("city") + r.p("district"));
            e.addProperty("detailedaddress", r.p("name"));
            e.addProperty("lat", dbl(r.p("lat")));
            e.addProperty("lng", dbl(r.p("lng")));
            e.add("artist", new JsonArray());
            e.add("work", new JsonArray());
            s.list("places").add(e);
            return obj("code", "200", "message", "保存成功", "data", str(e, "id"));
        });
        b.route("/ys/web/app/exhibition/saveCover", r -> {
            JsonObject e = exhibition(s, r.p("exhibitionid"));
            if (e == null) return obj("code", "500", "message", "展讯不存在");
            if (!s.files.containsKey(r.p("picurl"))) return obj("code", "400", "message", "请上传封面");
            e.addProperty("picUrl", FILES + r.p("picurl"));
            return obj("code", "200", "message", "保存成功");
        });
        // selectUsid: with usid the user's exhibitions (SelectUsid); with exhibitionid + map the works
        // ({uid: name} as JSON) of an exhibition (SelectUsid1).
        b.route("/ys/web/app/exhibition/selectUsid", r -> {
            if (!r.p("exhibitionid").isEmpty()) {
                JsonObject e = exhibition(s, r.p("exhibitionid"));
                if (e == null) return obj("code", "500", "message", "展讯不存在");
                JsonArray works = new JsonArray();
                for (Map.Entry<String, JsonElement> m : new JsonParser().parse(r.p("map").isEmpty() ? "{}" : r.p("map")).getAsJsonObject().entrySet()) {
                    if (!s.files.containsKey(m.getKey())) return obj("code", "400", "message", "作品图片不存在");
                    JsonObject w = new JsonObject();
                    w.addProperty("work_name", m.getValue().getAsString());
                    w.addProperty("pic_url", FILES + m.getKey());
                    works.add(w);
                }
                e.add("work", works);
                return obj("code", "200", "message", "保存成功");
            }
            List<Object> out = new ArrayList<>();
            for (JsonObject e : rows(s, "places"))
                if ("1".equals(str(e, "flag")) && !r.p("usid").isEmpty() && r.p("usid").equals(str(e, "userid")))
                    out.add(obj("id", str(e, "id"), "title", str(e, "title"), "gallery", str(e, "gallery"), "picUrl", str(e, "picUrl"),
                            "moble", str(e, "moble"), "startTime", str(e, "startTime"), "endTime", str(e, "endTime"), "status", str(e, "status")));
            return obj("code", "200", "data", out);
        });
        b.route("/ys/web/app/exhibition/saveArtist", r -> {
            JsonObject e = exhibition(s, r.p("exhibitionid"));
            if (e == null) return obj("code", "500", "message", "展讯不存在");
            JsonArray artists = new JsonArray();
            for (JsonElement a : new JsonParser().parse(r.p("list").isEmpty() ? "[]" : r.p("list")).getAsJsonArray()) {
                if (str(a.getAsJsonObject(), "name").trim().isEmpty()) return obj("code", "400", "message", "请输入艺术家姓名");
                JsonObject x = new JsonObject();
                x.addProperty("name", str(a.getAsJsonObject(), "name"));
                x.addProperty("brief", str(a.getAsJsonObject(), "brief"));
                x.addProperty("picUrl", str(a.getAsJsonObject(), "picUrl"));
                artists.add(x);
            }
            e.add("artist", artists);
            return obj("code", "200", "message", "保存成功");
        });
        b.route("/ys/web/app/exhibition/deleteZX", r -> {
            JsonObject e = exhibition(s, r.p("id"));
            if (e == null) return obj("code", "500", "message", "展讯不存在");
            s.list("places").remove(e);
            return obj("code", "200", "message", "删除成功");
        });

        // Search: artists (userType 2) and galleries (3) as YishuJia rows; works as SoZuoPin rows.
        b.route("/ys/web/app/search/searchArtistInfo", r -> searchUsers(s, r, "2"));
        b.route("/ys/web/app/search/searchGalleryInfo", r -> searchUsers(s, r, "3"));
        b.route("/ys/web/app/search/searchWorksInfo", r -> {
            double[][] prices = {{0, 1e12}, {0, 500}, {500, 1000}, {1000, 2000}, {2000, 5000}, {5000, 10000}, {10000, 1e12}};
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject w : rows(s, "works")) {
                if (!r.p("workname").isEmpty() && !str(w, "name").contains(r.p("workname"))) continue;
                if (!r.p("category").isEmpty() && !r.p("category").equals(str(w, "type"))) continue;
                if (!fits(r.p("length"), str(w, "length")) || !fits(r.p("width"), str(w, "kuan")) || !fits(r.p("height"), str(w, "gao"))) continue;
                if (r.p("price").matches("[1-6]")) {
                    double[] range = prices[Integer.parseInt(r.p("price"))];
                    double p = dbl(str(w, "price"));
                    if (str(w, "price").isEmpty() || p < range[0] || p >= range[1]) continue;
                }
                all.add(w);
            }
            List<Object> out = new ArrayList<>();
            for (JsonObject w : page(newest(all), r.p("page")))
                out.add(obj("hallindexid", str(w, "imgid"), "name", str(w, "name"), "author", name(s, str(w, "userid")), "phoneimg", str(w, "pcimg")));
            return out;
        });
    }

    // ---- rows ----

    static List<JsonObject> rows(State s, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(table)) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> mine(State s, String table, String userid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : rows(s, table)) if (!userid.isEmpty() && userid.equals(str(e, "userid"))) out.add(e);
        return out;
    }

    static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort((x, y) -> Long.compare(y.get("createdate").getAsLong(), x.get("createdate").getAsLong()));
        return rows;
    }

    static List<JsonObject> page(List<JsonObject> all, String page) {
        int from = num(page) * PAGE;
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
    }

    /** The row of a userid -> targetId table (likes, collections, follows, remarks), or null. */
    static JsonObject row(State s, String table, String userid, String targetId) {
        for (JsonObject e : rows(s, table)) if (userid.equals(str(e, "userid")) && targetId.equals(str(e, "targetId"))) return e;
        return null;
    }

    static int count(State s, String table, String field, String value) {
        int n = 0;
        for (JsonObject e : rows(s, table)) if (value.equals(str(e, field))) n++;
        return n;
    }

    static JsonObject work(State s, String id) {
        return id.isEmpty() ? null : s.find("works", "imgid", id);
    }

    static JsonObject post(State s, String id) {
        return id.isEmpty() ? null : s.find("posts", "imgid", id);
    }

    static JsonObject exhibition(State s, String id) {
        JsonObject e = id.isEmpty() ? null : s.find("places", "id", id);
        return e != null && "1".equals(str(e, "flag")) ? e : null;
    }

    // ---- users ----

    static String head(JsonObject u) {
        String h = str(u, "headimg");
        return h.isEmpty() || h.contains("://") ? h : "https://cdn.portal.example/abd/" + h;
    }

    static String userType(JsonObject u) {
        return u == null || str(u, "userType").isEmpty() ? "5" : str(u, "userType");
    }

    static String name(State s, String userid) {
        JsonObject u = s.user(userid);
        return u == null ? "" : str(u, "username");
    }

    static boolean follows(State s, String a, String b) {
        return !a.isEmpty() && row(s, "follows", a, b) != null;
    }

    /** "1" both follow, "0" me -> other only, "2" me does not follow other. */
    static String isattent(State s, String me, String other) {
        return !follows(s, me, other) ? "2" : follows(s, other, me) ? "1" : "0";
    }

    /** Keeps the counts that userPersonInfo / userPersonCenter read in the user row. */
    static void sync(State s, String userid) {
        JsonObject u = s.user(userid);
        if (u == null) return;
        u.addProperty("attention", String.valueOf(count(s, "follows", "userid", userid)));
        u.addProperty("fans", String.valueOf(count(s, "follows", "targetId", userid)));
        u.addProperty("collect", String.valueOf(mine(s, "collections", userid).size()));
    }

    static Object people(State s, Backend.Req r, boolean attention) {
        String me = r.p("userid");
        List<JsonObject> rel = new ArrayList<>();
        for (JsonObject f : rows(s, "follows")) if (me.equals(str(f, attention ? "userid" : "targetId"))) rel.add(f);
        newest(rel);
        List<Object> out = new ArrayList<>();
        for (JsonObject f : page(rel, r.p("page"))) {
            JsonObject u = s.user(str(f, attention ? "targetId" : "userid"));
            if (u == null) continue;
            String id = str(u, "userid");
            out.add(obj("userid", id, "username", str(u, "username"), "headimg", head(u), "userType", userType(u), "isattent", isattent(s, me, id)));
        }
        return out;
    }

    static Object searchUsers(State s, Backend.Req r, String userType) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : rows(s, "users")) {
            if (!userType.equals(str(u, "userType"))) continue;
            if (!r.p("username").isEmpty() && !str(u, "username").contains(r.p("username"))) continue;
            if (!r.p("address").isEmpty() && !r.p("address").equals(str(u, "province"))) continue;
            if (!r.p("type").isEmpty() && !r.p("type").equals(str(u, "category"))) continue;
            all.add(u);
        }
        List<Object> out = new ArrayList<>();
        int from = num(r.p("page")) * PAGE;
        for (JsonObject u : all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))) {
            String id = str(u, "userid");
            out.add(obj("userid", id, "name", str(u, "username"), "headimg", head(u), "userType", userType(u), "isattent", isattent(s, r.p("userid"), id)));
        }
        return out;
    }

    // ---- works and posts ----

    /** A post is seen by its owner; others see public ones, and "mutual" ones when both follow. */
    static boolean visible(State s, String me, JsonObject p) {
        String owner = str(p, "userid"), v = str(p, "visible");
        return me.equals(owner) || "0".equals(v) || v.isEmpty() || ("2".equals(v) && "1".equals(isattent(s, me, owner)));
    }

    interface Filter {
        boolean keep(JsonObject item);
    }

    static Object feed(State s, Backend.Req r, Filter filter, boolean byLikes) {
        String me = r.p("userid"), province = r.p("province");
        List<JsonObject> all = new ArrayList<>();
        for (String table : new String[]{"works", "posts", "news"})
            for (JsonObject x : rows(s, table)) {
                JsonObject u = s.user(str(x, "userid"));
                if (u == null || !filter.keep(x) || ("posts".equals(table) && !visible(s, me, x))) continue;
                if (!province.isEmpty() && !province.equals(str(u, "province"))) continue;
                all.add(x);
            }
        newest(all);
        if (byLikes) all.sort((x, y) -> count(s, "likes", "targetId", str(y, "imgid")) - count(s, "likes", "targetId", str(x, "imgid")));
        List<Object> out = new ArrayList<>();
        for (JsonObject x : page(all, r.p("page"))) out.add(feedItem(s, me, x));
        return out;
    }

    /** YiShuQuan row: type "1" a work, "2" a post, "3" an artist's article (its id opens the advisor page). */
    static Map<String, Object> feedItem(State s, String me, JsonObject x) {
        boolean isWork = x.has("pcimg");
        JsonObject u = s.user(str(x, "userid"));
        if (x.has("title")) {
            return obj("imgid", str(x, "id"), "type", "3", "userid", str(x, "userid"), "username", str(u, "username"),
                    "userType", userType(u), "headimg", head(u), "content", str(x, "title"), "phoneimg", str(x, "img"),
                    "createdate", str(x, "createdate"), "islike", "0", "likenum", "0", "commentnum", "0", "visitsnum", str(x, "visitsnum"));
        }
        String id = str(x, "imgid");
        Map<String, Object> m = obj("imgid", id, "type", isWork ? "1" : "2", "userid", str(x, "userid"), "username", str(u, "username"),
                "userType", userType(u), "headimg", head(u), "imgname", str(x, "name"), "content", isWork ? str(x, "brief") : str(x, "content"),
                "phoneimg", str(x, isWork ? "pcimg" : "phoneimg"), "videoid", str(x, "videoid"), "location", str(x, "location"),
                "createdate", str(x, "createdate"));
        if (isWork) {
            m.putAll(obj("style", attr(s, x, "zpfg"), "kuan", str(x, "kuan"), "gao", str(x, "gao"), "material", attr(s, x, "zpcz"),
                    "shape", attr(s, x, "zpxz"), "year", str(x, "year"), "price", str(x, "price")));
        }
        m.putAll(obj("islike", row(s, "likes", me, id) != null ? "1" : "0", "likenum", String.valueOf(count(s, "likes", "targetId", id)),
                "commentnum", String.valueOf(count(s, "comments", "targetId", id)), "visitsnum", str(x, "visitsnum")));
        return m;
    }

    static Object zoneWork(State s, String me, JsonObject w) {
        JsonObject u = s.user(str(w, "userid"));
        String id = str(w, "imgid");
        return obj("imgid", id, "imgname", str(w, "name"), "username", str(u, "username"), "userType", userType(u), "headimg", head(u),
                "phoneimg", str(w, "pcimg"), "location", str(u, "city"), "createdate", str(w, "createdate"), "style", attr(s, w, "zpfg"),
                "width", str(w, "kuan"), "height", str(w, "gao"), "material", attr(s, w, "zpcz"), "shape", attr(s, w, "zpxz"),
                "year", str(w, "year"), "price", str(w, "price"), "sell_state", sellState(s, id),
                "islike", row(s, "likes", me, id) != null ? "1" : "0", "likenum", String.valueOf(count(s, "likes", "targetId", id)),
                "commentnum", String.valueOf(count(s, "comments", "targetId", id)), "visitsnum", str(w, "visitsnum"));
    }

    static Object zonePost(State s, String me, JsonObject p) {
        JsonObject u = s.user(str(p, "userid"));
        String id = str(p, "imgid");
        return obj("imgid", id, "userid", str(p, "userid"), "username", str(u, "username"), "userType", userType(u), "headimg", head(u),
                "content", str(p, "content"), "phoneimg", str(p, "phoneimg"), "videoid", str(p, "videoid"), "addtime", str(p, "createdate"),
                "islike", row(s, "likes", me, id) != null ? "1" : "0", "likenum", String.valueOf(count(s, "likes", "targetId", id)),
                "commentnum", String.valueOf(count(s, "comments", "targetId", id)), "visitsnum", str(p, "visitsnum"));
    }

    /** Details: the work with its author; attribute names from the dictionary. */
    static Object detail(State s, String me, JsonObject w) {
        JsonObject u = s.user(str(w, "userid"));
        String id = str(w, "imgid"), author = str(w, "userid");
        Map<String, Object> m = obj("hallindexid", id, "userid", author, "artistid", author, "author", str(u, "username"),
                "creater", str(u, "username"), "headimg", head(u), "userType", userType(u), "zpname", str(w, "name"), "type", str(w, "type"),
                "zplx", typeName(s, w), "imgeskydriveids", str(w, "yimg"), "thumbnailsimg", str(w, "pcimg"), "phoneimg", str(w, "pcimg"),
                "partimg", str(w, "partimg"), "czsj", str(w, "year"), "createtime", str(w, "createdate"), "unit", "",
                "isattention", follows(s, me, author) ? "1" : "0",
                "likeNum", count(s, "likes", "targetId", id), "commentNum", count(s, "comments", "targetId", id), "visitsNum", num(str(w, "visitsnum")));
        for (String k : "zptc zpcz zpjf zpxz zpfg zt".split(" ")) m.put(k, attr(s, w, k));
        for (String k : "kuan gao length price brief freight shipping decoration visit certificate".split(" ")) m.put(k, str(w, k));
        // CopyreadActivity reads the kind as "show" (property 0) or "sell" (property 1).
        m.put("property", "1".equals(str(w, "property")) ? "sell" : "show");
        return m;
    }

    /** ZuoPinAdapter's sell_state: "1" while a shop order of the work is paid or shipped, "2" once received, else "0". */
    static String sellState(State s, String id) {
        String state = "0";
        for (JsonElement e : s.list("shopOrders")) {
            String st = str(e.getAsJsonObject(), "orderStatus");
            if (!id.equals(str(e.getAsJsonObject().getAsJsonArray("goodsList").get(0).getAsJsonObject(), "productId"))) continue;
            if ("4".equals(st)) return "2";
            if ("2".equals(st) || "3".equals(st)) state = "1";
        }
        return state;
    }

    /** Num: counts, and islike / iscollect only when true (ZonecopyActivity treats any value as set). */
    static Object counts(State s, String me, String id) {
        JsonObject x = work(s, id) != null ? work(s, id) : post(s, id);
        if (x == null) return obj("targetId", id, "likeNum", 0, "visitsNum", 0, "commentNum", 0, "collectionnum", 0);
        Map<String, Object> m = obj("targetId", id, "userId", str(x, "userid"), "likeNum", count(s, "likes", "targetId", id),
                "visitsNum", num(str(x, "visitsnum")), "commentNum", count(s, "comments", "targetId", id),
                "collectionnum", count(s, "collections", "targetId", id), "createdate", str(x, "createdate"),
                "isattention", follows(s, me, str(x, "userid")) ? "1" : "0", "attentionNum", count(s, "follows", "targetId", str(x, "userid")));
        if (row(s, "likes", me, id) != null) m.put("islike", "1");
        if (row(s, "collections", me, id) != null) m.put("iscollect", "1");
        return m;
    }

    /** Like rows: the same type (related) or the same author first, then the rest. */
    static Object related(State s, String id, boolean sameType) {
        JsonObject w = work(s, id);
        List<Object> out = new ArrayList<>();
        if (w == null) return out;
        for (JsonObject x : newest(rows(s, "works"))) {
            if (id.equals(str(x, "imgid"))) continue;
            boolean near = sameType ? str(w, "type").equals(str(x, "type")) : str(w, "userid").equals(str(x, "userid"));
            if (sameType && !near) continue;
            out.add(obj("hallindexid", str(x, "imgid"), "phoneimg", str(x, "pcimg"), "type", str(x, "type"), "zpname", str(x, "name"),
                    "zplx", typeName(s, x), "author", name(s, str(x, "userid")), "price", str(x, "price")));
            if (out.size() == 6) break;
        }
        return out;
    }

    static Object delete(State s, String table, Backend.Req r) {
        JsonObject x = "works".equals(table) ? work(s, r.p("targetId")) : post(s, r.p("targetId"));
        if (x == null) return obj("code", "500", "message", "内容不存在");
        if (!r.p("userid").equals(str(x, "userid"))) return obj("code", "500", "message", "只能删除自己发布的内容");
        s.list(table).remove(x);
        for (String t : new String[]{"likes", "collections", "comments"})
            for (JsonObject e : rows(s, t)) if (r.p("targetId").equals(str(e, "targetId"))) s.list(t).remove(e);
        return obj("code", "200", "message", "删除成功");
    }

    static void history(State s, String userid, String type, String imgid) {
        if (s.user(userid) == null) return;
        for (JsonObject h : mine(s, "history", userid)) if (imgid.equals(str(h, "imgid"))) s.list("history").remove(h);
        JsonObject h = new JsonObject();
        h.addProperty("userid", userid);
        h.addProperty("type", type);
        h.addProperty("imgid", imgid);
        h.addProperty("createtime", now());
        s.list("history").add(h);
    }

    static int likesToday(State s, String userid) {
        long start = now() - now() % 86400;
        int n = 0;
        for (JsonObject l : mine(s, "likes", userid)) if (l.has("createdate") && l.get("createdate").getAsLong() >= start) n++;
        return n;
    }

    // ---- the work dictionary ----

    /** The type at that row of the type list (the app sends the row as "type"). */
    static JsonObject type(State s, String row) {
        JsonArray types = s.obj("dict").getAsJsonArray("hallindexType");
        return row.matches("\\d+") && Integer.parseInt(row) < types.size() ? types.get(Integer.parseInt(row)).getAsJsonObject() : null;
    }

    static String typeName(State s, JsonObject w) {
        JsonObject t = type(s, str(w, "type"));
        return t == null ? "" : str(t, "name");
    }

    /** The option name of a work attribute (zptc, zpcz, ...), "" when unset. */
    static String attr(State s, JsonObject w, String key) {
        JsonObject t = type(s, str(w, "type"));
        JsonObject a = t == null ? null : byValue(t.getAsJsonArray("attrs"), key);
        JsonObject o = a == null ? null : byValue(a.getAsJsonArray("options"), str(w, key));
        return o == null ? "" : str(o, "name");
    }

    static JsonObject byValue(JsonArray a, String value) {
        if (a != null) for (JsonElement e : a) if (value.equals(str(e.getAsJsonObject(), "value"))) return e.getAsJsonObject();
        return null;
    }

    /** Copies the named params; for a work also the attributes its type has (zptc=1 ...). */
    static void fill(State s, JsonObject x, Backend.Req r, String keys) {
        for (String k : keys.split(" ")) if (r.params.containsKey(k)) x.addProperty(k, r.p(k));
        JsonObject t = x.has("pcimg") ? type(s, str(x, "type")) : null;
        if (t != null) for (JsonElement a : t.getAsJsonArray("attrs")) {
            String k = str(a.getAsJsonObject(), "value");
            if (r.params.containsKey(k)) x.addProperty(k, r.p(k));
        }
    }

    // ---- small helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static int num(String v) {
        return v.matches("-?\\d+") ? Integer.parseInt(v) : 0;
    }

    static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A size filter: an empty filter fits all; else the work's size must be at most the number. */
    static boolean fits(String max, String value) {
        return max.trim().isEmpty() || (!value.isEmpty() && dbl(value) <= dbl(max));
    }

    static String img(String id) {
        return id.isEmpty() ? "" : FILES + id;
    }

    static Backend.Res html(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
        return new Backend.Res(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
