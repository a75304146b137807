/*
 * Robolectric tests that drive the account screens by typing into fields and clicking views, then
 * check three things: which activity started next, what ended up in shared preferences, and the
 * JSON state that AppRun.state() exposes (users, tokens, smscodes, hellos). AppRun.await polls a
 * condition with a timeout because the network work finishes asynchronously. SMS codes are read
 * back from that state through awaitCode rather than typed as constants. Helpers at the bottom
 * read and write preferences, find users by phone and assert the next started intent.
 */
package cn.privera.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privera.circle.ui.main.activity.BoardActivity;
import cn.privera.circle.ui.main.activity.EnrollActivity;
import cn.privera.circle.ui.main.activity.ForgetpassActivity;
import cn.privera.circle.ui.main.activity.IdentityActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.MyAccountActivity;
import cn.privera.circle.ui.main.activity.PassActivity;
import cn.privera.circle.ui.main.activity.PhoneActivity;
import cn.privera.circle.ui.main.activity.RegisterActivity;
import cn.privera.circle.ui.main.activity.SuccessActivity;
import cn.sharesdk.framework.Platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, token refresh and forced logout, register, password reset and phone binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Compared with the stored password of accounts created with 123456.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void j4PasswordLoginStoresTheSessionAndOpensMain() {
        Activity login = AppRun.start(new Intent(app, LoginActivity.class));
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_pass, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertStarted(MainActivity.class);
        // The tokens may be saved after MainActivity starts, so this polls for up to 5 s.
        assertTrue(AppRun.await(() -> !pref("malltoken").isEmpty() && !pref("tokensize").isEmpty() && !pref("approve").isEmpty(), 5000));
        assertEquals("1", pref("userid"));
        JsonObject tokens = AppRun.state().getAsJsonObject("tokens");
        // Each stored token value must be a key in the state's tokens object.
        for (String kind : new String[]{"token", "malltoken", "tokensize"}) {
            assertTrue(kind, tokens.has(pref(kind)));
        }
        assertFalse(pref("h5token").isEmpty());
        assertTrue(login.isFinishing());
    }

    @Test
    public void j4SmsCodeLogin() {
        Activity login = AppRun.start(new Intent(app, LoginActivity.class));
        // The code-login link opens RegisterActivity, which is also used for SMS login.
        login.findViewById(R.id.tv_code).performClick();
        Activity sms = AppRun.next(2000);
        assertTrue(sms instanceof RegisterActivity);
        type(sms, R.id.et_phone, "13800138003");
        sms.findViewById(R.id.btn_code).performClick();
        // The code is requested first and then read from the state once it appears.
        type(sms, R.id.et_code, awaitCode("13800138003"));
        sms.findViewById(R.id.btn_login).performClick();
        assertStarted(MainActivity.class);
        assertEquals("3", pref("userid"));
        assertFalse(pref("h5token").isEmpty());
    }

    /** WeChat login: not authorized says so; a new openid sets a password in PassActivity, the next login goes straight in. */
    @Test
    public void j4WechatLoginMakesTheAccountInPassActivityThenLogsIn() {
        Activity login = AppRun.start(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.tv_wechat).performClick();
        // With no test user set on Platform, the click gives this toast and starts nothing.
        assertTrue(AppRun.await(() -> "微信未授权".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(app).getNextStartedActivity());

        Platform.setUserForTest("wx-7001", "微信用户", "https://cdn.portal.example/abd/u4.jpg");
        // The phone typed on the login screen is the one the new account is found under through
        // user().
        type(login, R.id.et_phone, "13700007001");
        login.findViewById(R.id.tv_wechat).performClick();
        Activity pass = AppRun.next(10000);
        assertTrue(pass instanceof PassActivity);
        type(pass, R.id.et_pass, "abcdef");
        pass.findViewById(R.id.btn_next).performClick();
        assertStarted(MainActivity.class);
        JsonObject user = user("13700007001");
        String id = user.get("userid").getAsString();
        assertEquals(id, pref("userid"));
        assertEquals("wx-7001", user.get("openid").getAsString());
        assertEquals("微信用户", user.get("username").getAsString());
        assertEquals("https://cdn.portal.example/abd/u4.jpg", user.get("headimg").getAsString());
        assertEquals("e8d034891255c3290cfb2a369f7cf5a2", user.get("password").getAsString());

        // Clearing userid logs out locally, so the second login must resolve to the same account
        // without PassActivity.
        save("userid", "");
        Platform.setUserForTest("wx-7001", "微信用户", "https://cdn.portal.example/abd/u4.jpg");
        login.findViewById(R.id.tv_wechat).performClick();
        assertStarted(MainActivity.class);
        assertEquals(id, pref("userid"));
        assertEquals(id, AppRun.state().getAsJsonObject("tokens").getAsJsonObject(pref("token")).get("userid").getAsString());
        assertTrue(login.isFinishing());
    }

    /** An expired mall token (555) is swapped through TokenObtain and the request retried with the new one. */
    @Test
    public void j5ExpiredTokenIsRefreshedAndTheRequestRetried() {
        // Gets a real mall token for user 1 over HTTP so that it can be expired next.
        String old = new JsonParser().parse(AppRun.http("http://mall.portal.example/app/token/getToken?userid=1"))
                .getAsJsonObject().get("result").getAsString();
        AppRun.http("http://backend.local/__backend/expireToken?token=" + old);
        save("userid", "1");
        save("malltoken", old);
        Activity wallet = AppRun.start(new Intent(app, MyAccountActivity.class));
        TextView balance = wallet.findViewById(R.id.yue);
        // Waits up to 10 s for the balance label to show a ¥ value.
        assertTrue(AppRun.await(() -> balance.getText().toString().startsWith("¥ "), 10000));
        assertNotEquals(old, pref("malltoken"));
        // The replacement token must be a known, unexpired entry in the state.
        assertFalse(AppRun.state().getAsJsonObject("tokens").getAsJsonObject(pref("malltoken")).get("expired").getAsBoolean());
        assertEquals("1", pref("userid"));
        // No started activity means no forced logout happened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** An unknown token (558) logs out through TokenFail: prefs cleared, LoginActivity opened. */
    @Test
    public void j5UnknownTokenLogsOut() {
        // Tokens the state never issued.
        save("userid", "1");
        save("token", "app-1-gone");
        save("malltoken", "mall-1-gone");
        AppRun.start(new Intent(app, MyAccountActivity.class));
        assertStarted(LoginActivity.class);
        assertEquals("", pref("userid"));
        assertEquals("", pref("token"));
        assertEquals("", pref("malltoken"));
    }

    /** Register with an SMS code, then the success screen offers identity verification or the main page. */
    @Test
    public void j6RegisterThenIdentityOrMain() {
        Activity sms = AppRun.start(new Intent(app, RegisterActivity.class));
        sms.findViewById(R.id.tv_regist).performClick();
        Activity enroll = AppRun.next(2000);
        assertTrue(enroll instanceof EnrollActivity);
        type(enroll, R.id.et_phone, "13700007002");
        enroll.findViewById(R.id.tv_code).performClick();
        type(enroll, R.id.et_code, awaitCode("13700007002"));
        type(enroll, R.id.et_pass, "123456");
        enroll.findViewById(R.id.btn_login).performClick();
        Activity success = AppRun.next(10000);
        assertTrue(success instanceof SuccessActivity);
        JsonObject user = user("13700007002");
        assertEquals(MD5_123456, user.get("password").getAsString());
        assertEquals(user.get("userid").getAsString(), pref("userid"));
        // Waits until the new user's id appears in the state's hellos array.
        assertTrue(AppRun.await(() -> AppRun.state().getAsJsonArray("hellos").contains(user.get("userid")), 5000));
        // Both popup choices are tried on the same success screen; each assertStarted consumes its
        // own started intent.
        for (Object[] choice : new Object[][]{{R.id.tv_yes, IdentityActivity.class}, {R.id.tv_no, MainActivity.class}}) {
            success.findViewById(R.id.btn_login).performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            popup.getContentView().findViewById((Integer) choice[0]).performClick();
            assertStarted((Class<?>) choice[1]);
            assertFalse(popup.isShowing());
        }
    }

    /** From BoardActivity, reset the password with an SMS code, then bind a new phone. */
    @Test
    public void j7BoardResetsPasswordAndBindsPhone() {
        // Creates the account directly over HTTP to get its id without going through the UI.
        String id = new JsonParser().parse(AppRun.http("http://a.portal.example/ys/web/app/load/register?phone=13700007003&password=" + MD5_123456))
                .getAsJsonObject().get("userid").getAsString();
        save("userid", id);
        Activity board = AppRun.start(new Intent(app, BoardActivity.class));
        assertTrue(AppRun.await(() -> "13700007003".equals(text(board, R.id.tv_shoujihao)), 5000));
        board.findViewById(R.id.rl_xiugai).performClick();
        Activity forget = AppRun.next(2000);
        assertTrue(forget instanceof ForgetpassActivity);
        // The reset screen arrives with the account's phone already filled in.
        assertEquals("13700007003", text(forget, R.id.et_phone));
        forget.findViewById(R.id.tv_code).performClick();
        type(forget, R.id.et_code, awaitCode("13700007003"));
        type(forget, R.id.et_pass, "654321");
        forget.findViewById(R.id.btn_next).performClick();
        assertTrue(AppRun.await(forget::isFinishing, 5000));
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", user("13700007003").get("password").getAsString());

        board.findViewById(R.id.rl_shoujihao).performClick();
        Activity phone = AppRun.next(2000);
        assertTrue(phone instanceof PhoneActivity);
        type(phone, R.id.et_phone, "13700007004");
        phone.findViewById(R.id.tv_code).performClick();
        type(phone, R.id.et_code, awaitCode("13700007004"));
        phone.findViewById(R.id.btn_next).performClick();
        assertTrue(AppRun.await(phone::isFinishing, 5000));
        // The account now found under the new phone keeps the original id, so the phone was
        // rebound rather than a new user being created.
        assertEquals(id, user("13700007004").get("userid").getAsString());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        Activity login = AppRun.start(new Intent(app, LoginActivity.class));
        // Checks run in order: empty phone first, then empty password, then the password is
        // checked asynchronously.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800138000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pass, "000000");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRun.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("", pref("userid"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void registerRefusesARegisteredPhoneAndAWrongCode() {
        Activity enroll = AppRun.start(new Intent(app, EnrollActivity.class));
        type(enroll, R.id.et_phone, "13800138004");
        enroll.findViewById(R.id.tv_code).performClick();
        assertTrue(AppRun.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // No code is issued for a phone that is already registered.
        assertFalse(codes().has("13800138004"));

        type(enroll, R.id.et_phone, "13700007005");
        enroll.findViewById(R.id.tv_code).performClick();
        String code = awaitCode("13700007005");
        // Picks a code that is certain to differ from the real one.
        type(enroll, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(enroll, R.id.et_pass, "123456");
        enroll.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRun.await(() -> "验证码输入错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(user("13700007005"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void assertStarted(Class<?> cls) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so successive calls check
        // starts in order. The array holder lets the lambda keep the intent it found.
        AppRun.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertNotNull(cls.getSimpleName() + " not started", next[0]);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
    }

    /** The SMS code the backend made for the phone. */
    private static String awaitCode(String phone) {
        String[] code = new String[1];
        // Polls up to 5 s; the holder array carries the found code out of the lambda.
        AppRun.await(() -> {
            JsonElement c = codes().get(phone);
            return (code[0] = c == null ? null : c.getAsString()) != null;
        }, 5000);
        assertNotNull("no SMS code for " + phone, code[0]);
        return code[0];
    }

    private static JsonObject codes() {
        JsonObject codes = AppRun.state().getAsJsonObject("smscodes");
        // A missing smscodes entry reads as empty, so has() and get() work before any code has
        // been sent.
        return codes == null ? new JsonObject() : codes;
    }

    private static JsonObject user(String phone) {
        // Linear search by phone; returns null when no account has that phone.
        for (JsonElement u : AppRun.state().getAsJsonArray("users")) {
            if (phone.equals(u.getAsJsonObject().get("phone").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String pref(String name) {
        // Each key lives in its own preferences file of the same name, and missing values read as
        // empty.
        return app.getSharedPreferences(name, 0).getString(name, "");
    }

    private void save(String name, String value) {
        // commit() writes synchronously, so the value is in place before the activity under test
        // starts.
        app.getSharedPreferences(name, 0).edit().putString(name, value).commit();
    }
}
