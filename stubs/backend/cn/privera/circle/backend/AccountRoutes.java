// Local backend for tests (stands in for the app's servers): accounts. Phone check, SMS codes (a
// random 6-digit code per phone, kept in db "smscodes" so a run can read it back), register (keeps
// only the MD5 hash the app sends), password login, tokens (app "token", mall "malltoken", sale
// "tokensize"; expired -> 555, unknown -> 558, see State.tokenCode), profile read and edit, password
// reset, push registration id, the greeting after register, the openid login. Answers are single objects; the app
// wraps them as {data:[...]} (Login / Myinfo / MallLogin beans).
package cn.privera.circle.backend;

import com.google.gson.JsonObject;
import java.util.Map;
import java.util.Random;

import static cn.privera.circle.backend.Backend.obj;

public class AccountRoutes implements Routes {

    private static final Random RANDOM = new Random();

    @Override
    public void register(Backend b) {
        State s = b.state;
        // Login.type: "1" not registered yet (may register / bind), "2" registered (may log in).
        b.route("/ys/web/app/load/checkPhoneNum", r -> {
            if (!r.p("phone").matches("1[0-9]{10}")) return obj("code", "400", "type", "0", "message", "手机号格式不正确");
            return s.find("users", "phone", r.p("phone")) == null
                    ? obj("code", "200", "type", "1", "message", "该手机号未注册")
                    : obj("code", "200", "type", "2", "message", "该手机号已注册");
        });
        b.route("/ys/web/app/home/sendVerificationcode", r -> {
            if (!r.p("phone").matches("1[0-9]{10}")) return obj("code", "400", "message", "手机号格式不正确");
            s.obj("smscodes").addProperty(r.p("phone"), String.format("%06d", RANDOM.nextInt(1000000)));
            return obj("code", "200", "message", "验证码已发送");
        });
        // Also the SMS-code login (RegisterActivity): a registered phone gets its userid back.
        b.route("/ys/web/app/home/checkVerificationcode", r -> {
            if (!codeOk(s, r)) return obj("code", "500", "message", "验证码错误");
            JsonObject u = s.find("users", "phone", r.p("phone"));
            return obj("code", "200", "message", "验证成功", "userid", u == null ? "" : State.str(u, "userid"));
        });
        b.route("/ys/web/app/load/register", r -> {
            if (!r.p("phone").matches("1[0-9]{10}")) return obj("code", "400", "message", "手机号格式不正确");
            if (!isHash(r.p("password"))) return obj("code", "400", "message", "密码格式不正确");
            if (s.find("users", "phone", r.p("phone")) != null) return obj("code", "500", "message", "该手机号已注册");
            String id = s.id();
            JsonObject u = new JsonObject();
            u.addProperty("userid", id);
            u.addProperty("phone", r.p("phone"));
            u.addProperty("password", r.p("password"));
            u.addProperty("username", "用户" + r.p("phone").substring(7));
            u.addProperty("province", r.p("province"));
            s.list("users").add(u);
            return obj("code", "200", "message", "注册成功", "userid", id);
        });
        // After a third-party login (PassActivity): the account made by register gets openid, name, avatar.
        b.route("/ys/web/app/load/saveUserInfo", r -> {
            JsonObject u = s.find("users", "phone", r.p("phone"));
            if (u == null || !r.p("password").equals(State.str(u, "password"))) return obj("code", "500", "message", "用户不存在");
            for (String k : new String[]{"openid", "username", "headimg"}) if (!r.p(k).isEmpty()) u.addProperty(k, r.p(k));
            return obj("code", "200", "message", "保存成功", "userid", State.str(u, "userid"));
        });
        // Third-party login (LoginActivity): the account that saveUserInfo gave this openid, as the password login answers.
        b.route("/app/token/getTokenByOpenId", r -> {
            JsonObject u = r.p("openid").isEmpty() ? null : s.find("users", "openid", r.p("openid"));
            if (u == null) return obj("code", "500", "message", "用户不存在");
            return obj("code", "200", "message", "登录成功", "userid", State.str(u, "userid"), "result", s.newToken("app", State.str(u, "userid")));
        });
        b.route("/ys/web/app/imController/sayHello", r -> {
            if (s.user(r.p("secondaryUserId")) == null) return obj("code", "500", "message", "用户不存在");
            s.list("hellos").add(r.p("secondaryUserId"));
            return obj("code", "200", "message", "成功");
        });
        // Login.result is the app token (pref "token").
        b.route("/ys/web/app/load/login", r -> {
            JsonObject u = s.find("users", "phone", r.p("phone"));
            if (r.p("phone").isEmpty() || r.p("password").isEmpty()) return obj("code", "400", "message", "手机号和密码不能为空");
            if (u == null) return obj("code", "500", "message", "该手机号未注册");
            if (!r.p("password").equals(State.str(u, "password"))) return obj("code", "500", "message", "密码错误");
            String id = State.str(u, "userid");
            return obj("code", "200", "message", "登录成功", "userid", id, "result", s.newToken("app", id));
        });
        b.route("/ys/web/app/usercenter/userPersonInfo", r -> info(s, r.p("userid")));
        b.route("/ys/web/app/load/loginUserInfo", r -> info(s, r.p("userid")));
        // MallLogin: code is an int, result the token.
        b.route("/app/token/getToken", r -> s.user(r.p("userid")) == null
                ? obj("code", 558, "message", "用户不存在") : obj("code", 200, "message", "成功", "result", s.newToken("mall", r.p("userid"))));
        b.route("/api/sys/login", r -> s.user(r.p("userid")) == null
                ? obj("code", 558, "message", "用户不存在") : obj("code", 200, "message", "成功", "result", s.newToken("sale", r.p("userid"))));
        // TokenObtain: a known token (live or expired) is swapped for a new one of its kind; else 558.
        b.route("/api/sys/getTokenByOld", r -> {
            if (s.tokenCode(r.p("token")) == 558) return obj("code", 558, "message", "登录已失效，请重新登录");
            JsonObject t = s.obj("tokens").getAsJsonObject(r.p("token"));
            t.addProperty("expired", true);
            return obj("code", 200, "message", "成功", "result", s.newToken(State.str(t, "kind"), State.str(t, "userid")));
        });
        // A test marks a token expired, so that the next call with it answers 555.
        b.route("/__backend/expireToken", r -> {
            if (s.tokenCode(r.p("token")) == 558) return obj("code", 558);
            s.obj("tokens").getAsJsonObject(r.p("token")).addProperty("expired", true);
            return obj("code", 200);
        });
        b.route("/ys/web/app/load/updatePassword", r -> {
            JsonObject u = s.find("users", "phone", r.p("phone"));
            if (u == null) return obj("code", "500", "message", "该手机号未注册");
            if (!codeOk(s, r)) return obj("code", "500", "message", "验证码错误");
            if (!isHash(r.p("password"))) return obj("code", "400", "message", "密码格式不正确");
            u.addProperty("password", r.p("password"));
            s.obj("smscodes").remove(r.p("phone"));
            return obj("code", "200", "message", "密码修改成功");
        });
        b.route("/ys/web/app/user/updateRegistrationId", r -> {
            JsonObject u = s.user(r.p("userid"));
            if (u == null) return obj("code", "500", "message", "用户不存在");
            u.addProperty("registrationid", r.p("registrationid"));
            return obj("code", "200", "message", "修改成功");
        });
        // BoardActivity, WaitActivity, SynopsisActivity, PhoneActivity (phone needs its SMS code);
        // GenderActivity calls it under /api.
        Backend.Handler update = r -> {
            JsonObject u = s.user(r.p("userid"));
            if (u == null) return obj("code", "500", "message", "用户不存在");
            if (r.params.containsKey("phone")) {
                JsonObject other = s.find("users", "phone", r.p("phone"));
                if (other != null && other != u) return obj("code", "500", "message", "该手机号已被绑定");
                if (!codeOk(s, r)) return obj("code", "500", "message", "验证码错误");
            }
            for (String k : new String[]{"username", "gender", "description", "headimg", "phone"}) {
                if (r.params.containsKey(k)) u.addProperty(k, r.p(k));
            }
            return obj("code", "200", "message", "修改成功");
        };
        b.route("/ys/web/app/usercenter/updatePsersonInfo", update);
        b.route("/api/web/app/usercenter/updatePsersonInfo", update);
        // PactActivity (falg 1 / 2) and TickActivity load these pages.
        b.route("/view/protocol.html", r -> page("用户协议"));
        b.route("/view/guide.html", r -> page("用户指南"));
    }

    static boolean codeOk(State s, Backend.Req r) {
        JsonObject codes = s.obj("smscodes");
        return !r.p("code").isEmpty() && codes.has(r.p("phone")) && r.p("code").equals(codes.get(r.p("phone")).getAsString());
    }

    static boolean isHash(String password) {
        return password.matches("[0-9a-f]{32}");
    }

    // Myinfo: every field the screens read, as strings; headimg as a URL (uploads are kept by id).
    static Object info(State s, String userid) {
        JsonObject u = s.user(userid);
        if (u == null) return obj("code", "500", "message", "用户不存在");
        String head = State.str(u, "headimg");
        if (!head.isEmpty() && !head.contains("://")) head = "https://cdn.portal.example/abd/" + head;
        Map<String, Object> m = obj("code", "200", "userid", userid, "username", State.str(u, "username"), "headimg", head,
                "phone", State.str(u, "phone"), "qrCode", State.str(u, "qrCode"), "description", State.str(u, "description"));
        String[][] defaults = {{"gender", "1"}, {"approve", "0"}, {"userType", "5"}, {"integral", "0"}, {"collect", "0"},
                {"attention", "0"}, {"fans", "0"}};
        for (String[] d : defaults) m.put(d[0], u.has(d[0]) ? State.str(u, d[0]) : d[1]);
        return m;
    }

    static Backend.Res page(String title) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3></body></html>";
        return new Backend.Res(200, "text/html;charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
