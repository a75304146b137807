// Local backend for tests (stands in for the app's servers): the "me" area. Region and school data
// (seed "regions", "schools") for the city pickers and ShengAdapter; the verification forms (each one
// is kept in db "approvals" and puts the user's approve to "3" = in review); the wallet (seed
// "wallets" userid -> balance, "moneyDetails"; mall token checked as State.tokenCode); coin records
// (seed "golds") and the daily sign-in page that adds one; feedback. Answers are single objects or bare
// arrays; the app wraps them itself ({data:[...]} or {data:...}).
package cn.privera.circle.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.*;

import static cn.privera.circle.backend.Backend.obj;

public class MeRoutes implements Routes {

    static final int PAGE = 10;

    @Override
    public void register(Backend b) {
        State s = b.state;
        // City (ChangeAddressPopwindow): errno 0 and the province -> city -> area tree.
        b.route("/ys/web/app/pub/getAddressInfo", r -> obj("errno", 0, "message", "成功", "data", s.list("regions")));
        // Province bean lists: [{id, name}].
        b.route("/ys/web/app/pub/getProvinceList", r -> names(s.list("regions")));
        b.route("/ys/web/app/pub/getCityList", r -> {
            JsonObject p = child(s.list("regions"), r.p("pid"));
            return names(p == null ? new JsonArray() : p.getAsJsonArray("city"));
        });
        b.route("/ys/web/app/pub/getCountyList", r -> {
            for (JsonElement p : s.list("regions")) {
                JsonObject c = child(p.getAsJsonObject().getAsJsonArray("city"), r.p("pid"));
                if (c != null) return names(c.getAsJsonArray("area"));
            }
            return new ArrayList<>();
        });
        // School bean list: [{schoolname}].
        b.route("/ys/web/app/pub/getSchool", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : s.list("schools"))
                if (r.p("province").equals(State.str(e.getAsJsonObject(), "province")))
                    out.add(obj("schoolname", State.str(e.getAsJsonObject(), "schoolname")));
            return out;
        });

        // Verification (Login bean: code "200", message). The fields each form must send.
        String[][] forms = {
                {"/ys/web/app/artist/approveArtistInfo", "name gender headimg province city district content"},
                {"/ys/web/app/artist/approveArtistIdCard", "idcard idcardimg"},
                {"/ys/web/app/gallery/approveGalleryInfo", "gallery legal phone province city district address picUrl content"},
                {"/ys/web/app/gallery/addGalleryImg", "picUrl"},
                {"/ys/web/app/maker/approveMakerInfo", "name phone email province city district headimg content"},
                {"/ys/web/app/youngster/approveYoungster", "name headimg province city district school department major"},
                {"/ys/web/app/usercenter/approvOtherUserInfo", "name gender headimg address interest"}};
        for (String[] f : forms) {
            b.route(f[0], r -> {
                JsonObject u = s.user(r.p("userid"));
                if (u == null) return obj("code", "500", "message", "用户不存在");
                // BasisActivity -> UploadLicenseActivity sends an institution with its licence instead.
                String need = r.params.containsKey("license")
                        ? "type title gallery phone province city district address lat lng content picUrl license" : f[1];
                for (String k : need.split(" ")) if (r.p(k).trim().isEmpty()) return obj("code", "400", "message", "请填写完整的认证资料(" + k + ")");
                if (r.params.containsKey("idcard") && !r.p("idcard").matches("\\d{17}[0-9Xx]|\\d{15}"))
                    return obj("code", "400", "message", "身份证号格式不正确");
                JsonObject a = Backend.GSON.toJsonTree(r.params).getAsJsonObject();
                a.addProperty("id", s.id());
                a.addProperty("kind", f[0].substring(f[0].lastIndexOf('/') + 1));
                s.list("approvals").add(a);
                u.addProperty("approve", "3");
                return obj("code", "200", "message", "提交成功，请等待审核");
            });
        }

        // Wallet (Wallet bean: code int, message, result = balance).
        b.route("/app/money/myWallet", r -> {
            int code = s.tokenCode(r.p("token"));
            if (code != 200) return tokenFail(code);
            return obj("code", 200, "message", "成功", "result", money(balance(s, s.tokenUser(r.p("token")))));
        });
        b.route("/app/applyMoney", r -> {
            int code = s.tokenCode(r.p("token"));
            if (code != 200) return tokenFail(code);
            String userid = s.tokenUser(r.p("token"));
            if (r.p("account").trim().isEmpty() || r.p("userName").trim().isEmpty())
                return obj("code", 500, "message", "请填写支付宝账号和姓名");
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.p("amount").trim());
            } catch (NumberFormatException e) {
                return obj("code", 500, "message", "提现金额不正确");
            }
            if (amount.signum() <= 0) return obj("code", 500, "message", "提现金额不正确");
            BigDecimal left = balance(s, userid).subtract(amount);
            if (left.signum() < 0) return obj("code", 500, "message", "余额不足");
            s.obj("wallets").addProperty(userid, money(left));
            JsonObject d = new JsonObject();
            d.addProperty("userid", userid);
            d.addProperty("remark", "提现到支付宝 " + r.p("account"));
            d.addProperty("displayMoney", money(amount));
            d.addProperty("createTime", System.currentTimeMillis());
            d.addProperty("type", 1);
            s.list("moneyDetails").add(d);
            return obj("code", 200, "message", "提现申请已提交", "result", money(left));
        });
        // Consume bean: result = [{remark, displayMoney, createTime, type}], newest first.
        b.route("/app/money/moneyDetail", r -> {
            int code = s.tokenCode(r.p("token"));
            if (code != 200) return tokenFail(code);
            return obj("code", 200, "message", "成功", "result", mine(s, "moneyDetails", s.tokenUser(r.p("token")), "createTime"));
        });

        // Coin bean: {count, data:[{remark, num, createdate}]}, pages of 10 from page 0, newest first.
        b.route("/ys/web/app/usercenter/queryGoldDetail", r -> {
            if (s.user(r.p("userid")) == null) return obj("count", "0", "data", new ArrayList<>());
            List<JsonObject> all = mine(s, "golds", r.p("userid"), "createdate");
            int page = r.p("page").matches("\\d+") ? Integer.parseInt(r.p("page")) : 0;
            List<JsonObject> part = all.subList(Math.min(all.size(), page * PAGE), Math.min(all.size(), page * PAGE + PAGE));
            return obj("count", String.valueOf(coins(s, r.p("userid"))), "data", part);
        });
        // Daily sign-in page (MyFragment -> WebActivity, userid added to the address): +5 coins once a day.
        b.route("/sign/index.html", r -> {
            JsonObject u = s.user(r.p("userid"));
            if (u == null) return AccountRoutes.page("请先登录");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (today.equals(State.str(u, "signdate"))) return AccountRoutes.page("今日已签到，共 " + coins(s, r.p("userid")) + " 艺术币");
            JsonObject g = new JsonObject();
            g.addProperty("userid", r.p("userid"));
            g.addProperty("remark", "每日签到");
            g.addProperty("num", "+5");
            g.addProperty("createdate", System.currentTimeMillis());
            s.list("golds").add(g);
            u.addProperty("signdate", today);
            u.addProperty("integral", String.valueOf(coins(s, r.p("userid"))));
            return AccountRoutes.page("签到成功 +5 艺术币，共 " + coins(s, r.p("userid")) + " 艺术币");
        });
        b.route("/view/bigdata.html", r -> AccountRoutes.page("大数据"));

        // Feedback (Login bean).
        b.route("/ys/web/app/pub/addUserFeedback", r -> {
            if (s.user(r.p("userid")) == null) return obj("code", "500", "message", "用户不存在");
            if (r.p("content").trim().isEmpty()) return obj("code", "400", "message", "反馈内容不能为空");
            JsonObject f = Backend.GSON.toJsonTree(r.params).getAsJsonObject();
            f.addProperty("id", s.id());
            s.list("feedbacks").add(f);
            return obj("code", "200", "message", "提交成功");
        });
    }

    static Object tokenFail(int code) {
        return obj("code", code, "message", code == 555 ? "登录已过期" : "登录已失效，请重新登录");
    }

    static List<Object> names(JsonArray a) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : a) out.add(obj("id", State.str(e.getAsJsonObject(), "id"), "name", State.str(e.getAsJsonObject(), "name")));
        return out;
    }

    static JsonObject child(JsonArray a, String id) {
        for (JsonElement e : a) if (id.equals(State.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    static BigDecimal balance(State s, String userid) {
        String v = State.str(s.obj("wallets"), userid);
        return new BigDecimal(v.isEmpty() ? "0" : v);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The user's rows of a table, newest first by the time field. */
    static List<JsonObject> mine(State s, String table, String userid, String time) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(table)) if (userid.equals(State.str(e.getAsJsonObject(), "userid"))) out.add(e.getAsJsonObject());
        out.sort((a, c) -> Long.compare(c.get(time).getAsLong(), a.get(time).getAsLong()));
        return out;
    }

    static int coins(State s, String userid) {
        int sum = 0;
        for (JsonObject g : mine(s, "golds", userid, "createdate")) sum += Integer.parseInt(State.str(g, "num").replace("+", ""));
        return sum;
    }
}
