/*
 * Robolectric tests for the pages reached from the profile tab, plus their refusal and permission
 * paths. These cover identity forms that end at the audit page, daily sign-in, coins, the wallet
 * and withdrawal, feedback, log-out, big data and an advisor article. Each test prepares a user
 * with newUser or logIn against the local backend, drives the pages with tap and open, and checks
 * stored rows through approval, row and user. Android steps that Robolectric does not run here are
 * done by hand. answer passes a finished child's result to its caller, and pickImage and
 * answerLogoPermissions feed the picker and permission results. drain empties the started-activity
 * queue, so open and the null checks see only the next start.
 */
package cn.privera.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privera.circle.ui.main.activity.AdvisoryActivity;
import cn.privera.circle.ui.main.activity.AuditActivity;
import cn.privera.circle.ui.main.activity.BasisActivity;
import cn.privera.circle.ui.main.activity.BigActivity;
import cn.privera.circle.ui.main.activity.Coinactivity;
import cn.privera.circle.ui.main.activity.ConsumeActivity;
import cn.privera.circle.ui.main.activity.FeedActivity;
import cn.privera.circle.ui.main.activity.FeedbackActivity;
import cn.privera.circle.ui.main.activity.IdentityActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.MakerActivity;
import cn.privera.circle.ui.main.activity.MyAccountActivity;
import cn.privera.circle.ui.main.activity.SavorActivity;
import cn.privera.circle.ui.main.activity.SiteActivity;
import cn.privera.circle.ui.main.activity.UploadLicenseActivity;
import cn.privera.circle.ui.main.activity.WebActivity;
import cn.privera.circle.ui.main.activity.WithdrawActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab's jobs (verification, sign-in, coins, wallet, feedback, settings, big data, advisor). */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * The base address for direct backend calls; it replaces the public host when a page is
     * fetched.
     */
    private static final String BACKEND = "http://backend.local";
    /**
     * The permissions the logo picture requests, in the order the request intent must list them,
     * as assertArrayEquals checks.
     */
    private static final String[] LOGO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void identityInstitutionAndMakerFormsReachTheAudit() throws Exception {
        // A fresh account for each run, so the approvals looked up below can only come from this
        // test.
        String userid = newUser();
        logIn(userid);
        View me = myTab();
        Activity identity = open(me.findViewById(R.id.rl_renzheng));
        assertTrue(identity instanceof IdentityActivity);

        // Picks the ll_qita identity first; btn_login then opens the form for the identity picked.
        tap(identity.findViewById(R.id.ll_qita));
        Activity basis = open(identity.findViewById(R.id.btn_login));
        assertTrue(basis instanceof BasisActivity);
        pickCity(basis, basis.findViewById(R.id.rl_address));
        tap(basis.findViewById(R.id.rl_leixing));
        // The type choice appears as a dialog, and its 基地 entry is found by its text.
        tap(AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "基地"));
        pickImage(basis, basis.findViewById(R.id.rl_touxiang));
        type(basis, R.id.ed_biaoti, "青山写生基地");
        type(basis, R.id.ed_mingcheng, "青山艺术");
        type(basis, R.id.ed_dianhua, "13900001111");
        type(basis, R.id.ed_jutidizhi, "青山路1号");
        type(basis, R.id.ed_jianjie, "面向青少年的写生基地");
        // Location: LocalActivity lists the place of the device's position.
        Location here = new Location("gps");
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        // Robolectric's location manager returns this fix as the last known gps position, and
        // LocalActivity lists places around it.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation("gps", here);
        Activity local = open(basis.findViewById(R.id.rl_dingwei));
        ListView places = local.findViewById(R.id.lv_local);
        assertTrue(AppRun.await(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0, 5000));
        places.performItemClick(places.getChildAt(0), 0, 0);
        // LocalActivity finished with its pick, and its result is handed back by hand so
        // BasisActivity receives the chosen place.
        answer(basis, local);

        Activity license = open(basis.findViewById(R.id.but_next));
        assertTrue(license instanceof UploadLicenseActivity);
        pickImage(license, license.findViewById(R.id.iv_license));
        Activity audit = open(license.findViewById(R.id.but_next));
        assertTrue(audit instanceof AuditActivity);
        // The institution request stored type 7, the fix's latitude 39.9, and a licence path that
        // contains /abd/.
        JsonObject institution = approval(userid, "approvOtherUserInfo");
        assertEquals("7", institution.get("type").getAsString());
        assertEquals("39.9", institution.get("lat").getAsString());
        assertTrue(institution.get("license").getAsString().contains("/abd/"));

        // The identity page stays open: the maker form from there.
        tap(identity.findViewById(R.id.ll_chuangke));
        // The identity page is still open, so the maker form starts from it after ll_chuangke is
        // picked.
        Activity maker = open(identity.findViewById(R.id.btn_login));
        assertTrue(maker instanceof MakerActivity);
        pickImage(maker, maker.findViewById(R.id.iv_touxiang));
        // Name, phone and email are typed on a separate input page, and each saved answer comes
        // back to the form through answer.
        input(maker, R.id.tv_name, "李创");
        input(maker, R.id.tv_phone, "13900002222");
        input(maker, R.id.tv_email, "li@example.com");
        pickCity(maker, maker.findViewById(R.id.tv_address));
        type(maker, R.id.ed_jianjie, "做文创产品");
        assertTrue(open(maker.findViewById(R.id.but_next)) instanceof AuditActivity);
        JsonObject made = approval(userid, "approveMakerInfo");
        assertEquals("li@example.com", made.get("email").getAsString());
        // After the maker request, the user's record holds approve 3.
        assertEquals("3", user(userid).get("approve").getAsString());
    }

    // A collector's interests are the work types ticked on SavorActivity.
    @Test
    public void collectorInterestsAreTheTickedTypes() {
        String userid = newUser();
        logIn(userid);
        // Started directly with the profile extras it reads, so no earlier form step is run.
        Activity savor = AppRun.start(new Intent(app(), SavorActivity.class).putExtra("name", "钱七").putExtra("sex", "1")
                .putExtra("touxiang", "u5").putExtra("address", "北京"));
        savor.findViewById(R.id.cb_shufa).performClick();
        savor.findViewById(R.id.cb_shuicai).performClick();
        assertTrue(open(savor.findViewById(R.id.btn_next)) instanceof AuditActivity);
        // Ticking these two boxes stores the interest "3,6", two codes joined by a comma.
        assertEquals("3,6", approval(userid, "approvOtherUserInfo").get("interest").getAsString());
    }

    @Test
    public void dailySignInOpensTheSignPageWithTheUser() {
        logIn("1");
        Activity web = open(myTab().findViewById(R.id.ll_qiandao));
        assertTrue(web instanceof WebActivity);
        assertEquals("签到", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // The address given to the page's web view carries the userid and the device name.
        String url = loaded(web);
        assertEquals("https://m.portal.example/sign/index.html?userid=1&device=Android", url);
        // The same path is fetched from the local backend, and its reply must contain the sign-in
        // word.
        assertTrue(AppRun.http(url.replace("https://m.portal.example", BACKEND)).contains("签到"));
    }

    @Test
    public void coinsShowTheBalanceAndRecords() {
        logIn("1");
        Activity coins = open(myTab().findViewById(R.id.ll_yishubi));
        assertTrue(coins instanceof Coinactivity);
        // The expected balance is the sum of user 1's gold rows with any "+" removed. For example,
        // "+10" and "-3" give 7. The list shows at most 10 of those rows.
        int sum = 0, rows = 0;
        for (JsonElement g : AppRun.state().getAsJsonArray("golds")) {
            if ("1".equals(g.getAsJsonObject().get("userid").getAsString())) {
                sum += Integer.parseInt(g.getAsJsonObject().get("num").getAsString().replace("+", ""));
                rows++;
            }
        }
        TextView count = coins.findViewById(R.id.tv_yishubi);
        String expected = String.valueOf(sum);
        assertTrue(AppRun.await(() -> expected.equals(count.getText().toString()), 5000));
        RecyclerView list = coins.findViewById(R.id.rv_yishubi);
        assertEquals(Math.min(rows, 10), list.getAdapter().getItemCount());
    }

    @Test
    public void walletShowsTheBalanceWithdrawsAndListsIt() {
        logIn("1");
        Activity account = open(myTab().findViewById(R.id.rl_wodeqianbao));
        assertTrue(account instanceof MyAccountActivity);
        // User 1's wallet balance from the backend, read as a BigDecimal so its decimals stay
        // exact.
        BigDecimal balance = new BigDecimal(AppRun.state().getAsJsonObject("wallets").get("1").getAsString());
        TextView yue = account.findViewById(R.id.yue);
        // The balance is shown as "¥ " followed by the plain number. For example, 200.50 is shown
        // as ¥ 200.50.
        assertTrue(AppRun.await(() -> ("¥ " + balance.toPlainString()).equals(yue.getText().toString()), 5000));

        Activity withdraw = open(account.findViewById(R.id.tixian));
        assertTrue(withdraw instanceof WithdrawActivity);
        type(withdraw, R.id.et_zhanghao, "13800138000");
        type(withdraw, R.id.et_xingming, "小艺");
        type(withdraw, R.id.et_jine, "100");
        tap(withdraw.findViewById(R.id.btn_login));
        // The withdraw page finishes once the request succeeds.
        assertTrue(AppRun.await(withdraw::isFinishing, 5000));
        // The stored balance must drop by exactly 100 and keep two decimals. For example, 200.50
        // becomes 100.50.
        assertEquals(balance.subtract(new BigDecimal("100")).setScale(2).toPlainString(),
                AppRun.state().getAsJsonObject("wallets").get("1").getAsString());

        // The account page is still open, so the details list is opened from it after the
        // withdrawal.
        Activity details = open(account.findViewById(R.id.mingxi));
        assertTrue(details instanceof ConsumeActivity);
        RecyclerView list = details.findViewById(R.id.rv_mingxi);
        assertTrue(AppRun.await(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000));
        ArrayList<String> texts = new ArrayList<>();
        AppRun.texts(list.getChildAt(0), texts);
        // Passing texts.toString() as the message shows the row's texts if the check fails.
        assertTrue(texts.toString(), texts.toString().contains("提现到支付宝 13800138000"));
    }

    @Test
    public void feedbackIsSent() {
        logIn("1");
        Activity feed = open(myTab().findViewById(R.id.rl_yijianfankui));
        assertTrue(feed instanceof FeedActivity);
        Activity feedback = open(feed.findViewById(R.id.yijianfankui));
        assertTrue(feedback instanceof FeedbackActivity);
        type(feedback, R.id.ed_content, "希望增加夜间模式");
        type(feedback, R.id.ed_phone, "13800138000");
        tap(feedback.findViewById(R.id.btn_next));
        assertTrue(AppRun.await(feedback::isFinishing, 5000));
        // The feedback must exist as a backend row with this exact content.
        assertNotNull(row("feedbacks", "content", "希望增加夜间模式"));
    }

    @Test
    public void settingsLogOut() {
        logIn("1");
        Activity site = open(myTab().findViewById(R.id.rl_shezhi));
        assertTrue(site instanceof SiteActivity);
        // Logging out returns to MainActivity and clears both the userid and the malltoken
        // preferences.
        Activity main = open(site.findViewById(R.id.btn_tuichu));
        assertTrue(main instanceof MainActivity);
        assertEquals("", app().getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", ""));
        assertEquals("", app().getSharedPreferences("malltoken", Context.MODE_PRIVATE).getString("malltoken", ""));
        // The "我的" tab now asks to log in.
        assertTrue(open(((ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(4)) instanceof LoginActivity);
    }

    @Test
    public void bigDataPageOpensFromMyTab() {
        logIn("1");
        Activity big = open(myTab().findViewById(R.id.rl_dashuju));
        assertTrue(big instanceof BigActivity);
        assertEquals("大数据", ((TextView) big.findViewById(R.id.title)).getText().toString());
        // Checked with startsWith, so any parameters after the userid do not matter.
        assertTrue(loaded(big).startsWith("https://m.portal.example/view/bigdata.html?userid=1"));
    }

    @Test
    public void advisorArticleOpensFromTheDiscoverFeed() {
        logIn("1");
        Activity main = AppRun.start(new Intent(app(), MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(1).performClick();
        // A holder the lambda can write to. It keeps the list of the last ArtistFragment that has
        // a view.
        RecyclerView[] feed = new RecyclerView[1];
        assertTrue("the 推荐 feed did not load", AppRun.await(() -> {
            for (android.support.v4.app.Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof cn.privera.circle.ui.main.fragment.ArtistFragment && f.getView() != null) {
                    feed[0] = f.getView().findViewById(R.id.rc_shopcar);
                }
            }
            return feed[0] != null && feed[0].getAdapter() != null && feed[0].getAdapter().getItemCount() > 0;
        }, 10000));
        View article = null;
        // Scans rows until one shows the article title. Each row is scrolled to first because an
        // unbound position has no view holder.
        for (int i = 0; article == null && i < feed[0].getAdapter().getItemCount(); i++) {
            int p = i;
            feed[0].scrollToPosition(p);
            AppRun.await(() -> feed[0].findViewHolderForAdapterPosition(p) != null, 1000);
            View row = feed[0].findViewHolderForAdapterPosition(p).itemView;
            ArrayList<String> texts = new ArrayList<>();
            AppRun.texts(row, texts);
            article = texts.contains("谈山水画的留白") ? row : null;
        }
        assertNotNull("the artist's article is not in the feed", article);
        // wenzhang is the article part of the row, and tapping it starts the advisory page.
        article.findViewById(R.id.wenzhang).performClick();
        Activity advisory = AppRun.next(3000);
        assertTrue(advisory instanceof AdvisoryActivity);
        assertTrue(loaded(advisory).startsWith("https://m.gallery.example/view/news_details.html?id=503"));
    }

    // ---- rules and error paths

    @Test
    public void withdrawAboveTheBalanceIsCutAndAStaleTokenLogsOut() {
        logIn("1");
        // The yue extra tells the page that 50.00 is available to withdraw.
        Intent intent = new Intent(app(), WithdrawActivity.class).putExtra("yue", "50.00");
        Activity withdraw = AppRun.start(intent);
        // Typing 80, which is above the available 50.00, is replaced in the field by the balance
        // itself.
        type(withdraw, R.id.et_jine, "80");
        assertEquals("50.00", ((EditText) withdraw.findViewById(R.id.et_jine)).getText().toString());
        // With no account typed, the first missing-field toast is the one for the account.
        tap(withdraw.findViewById(R.id.btn_login));
        assertToast("请输入支付宝账号");

        // A token the backend does not accept. The wallet's request then opens the login page and
        // clears the stored userid.
        app().getSharedPreferences("malltoken", Context.MODE_PRIVATE).edit().putString("malltoken", "stale").commit();
        // Clears earlier starts so the next activity read is the login page opened for the stale
        // token.
        drain();
        AppRun.start(new Intent(app(), MyAccountActivity.class));
        assertTrue(AppRun.next(5000) instanceof LoginActivity);
        assertEquals("", app().getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", ""));
    }

    // The logo picture asks for its permissions and waits for the user's answer: denied says so,
    // denied for good sends the user to the settings, granted opens the picture picker.
    @Test
    public void logoPictureWaitsForThePermissionAnswer() {
        Activity basis = AppRun.start(new Intent(app(), BasisActivity.class));
        // Clears the starts left from opening the page, so the permission request intent is the
        // next one in the queue.
        drain();
        // With a rationale allowed for all three permissions, a denial is an ordinary denial: a
        // toast, and nothing is started.
        for (String p : LOGO_PERMISSIONS) {
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        answerLogoPermissions(basis, PackageManager.PERMISSION_DENIED);
        assertToast("获取权限失败");
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Denied with no rationale allowed for the camera counts as denied for good, which opens
        // the app's settings page.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        answerLogoPermissions(basis, PackageManager.PERMISSION_DENIED);
        assertToast("被永久拒绝授权，请手动授予权限");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        // Granting all three permissions opens the picture picker.
        answerLogoPermissions(basis, PackageManager.PERMISSION_GRANTED);
        assertEquals(MultiImageSelectorActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFeedbackAndMissingFormFieldsAreRefused() {
        logIn("1");
        // The feedbacks table may not exist yet, in which case 0 is used.
        int before = AppRun.state().has("feedbacks") ? AppRun.state().getAsJsonArray("feedbacks").size() : 0;
        Activity feedback = AppRun.start(new Intent(app(), FeedbackActivity.class));
        // A content of blanks only is treated as empty.
        type(feedback, R.id.ed_content, "   ");
        tap(feedback.findViewById(R.id.btn_next));
        assertToast("请输入反馈内容");
        assertFalse(feedback.isFinishing());

        Activity identity = AppRun.start(new Intent(app(), IdentityActivity.class));
        drain();
        // With no identity picked, the button only shows a toast.
        tap(identity.findViewById(R.id.btn_login));
        assertToast("请选择身份");
        assertNull(shadowOf(app()).getNextStartedActivity());

        Activity basis = AppRun.start(new Intent(app(), BasisActivity.class));
        // With no city chosen, the form refuses before any other field is checked.
        tap(basis.findViewById(R.id.but_next));
        assertToast("请选择所在城市");
        assertNull(shadowOf(app()).getNextStartedActivity());
        // None of the refused forms added a feedback row.
        assertEquals(before, AppRun.state().has("feedbacks") ? AppRun.state().getAsJsonArray("feedbacks").size() : 0);
    }

    // ---- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new account through the backend's register path; its userid. */
    private static String newUser() {
        // The phone number is 139 plus the last eight digits of nanoTime, zero-padded. For
        // example, a time ending in 00012345 gives 13900012345. floorMod keeps the remainder
        // non-negative.
        String phone = "139" + String.format("%08d", Math.floorMod(System.nanoTime(), 100000000L));
        JsonObject r = json(AppRun.http(BACKEND + "/ys/web/app/load/register?phone=" + phone
                + "&password=e14fcd72fc01736928c70c08a0328de5"));
        return r.get("userid").getAsString();
    }

    /** Writes the prefs the login writes: userid and a mall token from the backend. */
    private static void logIn(String userid) {
        // Asks the backend for a mall token for this userid, so the pages that check malltoken
        // accept the session.
        String mall = json(AppRun.http(BACKEND + "/app/token/getToken?userid=" + userid)).get("result").getAsString();
        app().getSharedPreferences("userid", Context.MODE_PRIVATE).edit().putString("userid", userid).commit();
        app().getSharedPreferences("malltoken", Context.MODE_PRIVATE).edit().putString("malltoken", mall).commit();
    }

    /** MainActivity with its "我的" tab tapped and the profile loaded: MyFragment's view. */
    private static View myTab() {
        Activity main = AppRun.start(new Intent(app(), MainActivity.class));
        // The tab at index 4 is the profile tab.
        tap(((ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(4));
        // The fragment added under the tag Fragment5 when the profile tab is tapped.
        View me = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("Fragment5").getView();
        TextView name = me.findViewById(R.id.tv_name);
        // The profile counts as loaded once the name has text.
        assertTrue(AppRun.await(() -> name.getText().length() > 0, 5000));
        // Clears the starts queued while MainActivity loaded, so the caller's next open sees only
        // its own start.
        drain();
        return me;
    }

    private static void drain() {
        // Removes intents from Robolectric's started-activity queue until it is empty.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what was started before
        }
    }

    /** Taps a view a person can see and returns the activity that the tap starts. */
    private static Activity open(View v) {
        drain();
        tap(v);
        Activity next = AppRun.next(5000);
        assertNotNull("nothing started by " + v, next);
        return next;
    }

    private static void tap(View v) {
        assertNotNull(v);
        // Short waits before and after the click let pending layout and posted work run. The view
        // must then be shown and have a size.
        AppRun.await(() -> true, 100);
        assertTrue("not visible: " + v, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        // performClick returns true only when a click listener handled the tap.
        assertTrue(v.performClick());
        AppRun.await(() -> true, 100);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A row that opens InputActivity: types the answer there, saves, and hands the result back. */
    private static void input(Activity form, int row, String answer) {
        // Each such row opens an input page whose ed_save field holds the answer and whose tv_save
        // button saves it.
        Activity input = open(form.findViewById(row));
        type(input, R.id.ed_save, answer);
        tap(input.findViewById(R.id.tv_save));
        answer(form, input);
    }

    /** Taps the logo picture: the system's permission dialog asks for them, and the user gives each the answer. */
    private static void answerLogoPermissions(Activity basis, int answer) {
        tap(basis.findViewById(R.id.rl_touxiang));
        // Robolectric records the permission request as a started intent with this action.
        Intent dialog = shadowOf(app()).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(LOGO_PERMISSIONS, names);
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        // Only a grant changes the app's permission state. The result extras report the same
        // answer for every name.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app()).grantPermissions(names);
        }
        // Hands the permission result to the page as the system dialog's reply.
        shadowOf(basis).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** The result a finished child activity set goes back to its caller, as Android does. */
    private static void answer(Activity caller, Activity child) {
        // The child must already have finished with a result before that result is handed back.
        assertTrue(child.isFinishing());
        // Uses the child's starting intent, result code and result intent, the same pieces Android
        // passes to the caller.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppRun.await(() -> true, 200);
    }

    /** Taps the city row and picks the first province / city / district of the picker. */
    private static void pickCity(Activity form, View row) {
        tap(row);
        PopupWindow[] pop = new PopupWindow[1];
        // The array lets the lambda keep the popup it found. The wait lasts until the picker popup
        // is showing.
        assertTrue(AppRun.await(() -> (pop[0] = shadowOf(app()).getLatestPopupWindow()) != null && pop[0].isShowing(), 5000));
        // Confirming without scrolling keeps the picker's first province, city and district.
        tap(AppRun.find(pop[0].getContentView(), "确定"));
    }

    /** Taps the picture view; the image picker answers with a PNG file, which the form uploads. */
    private static void pickImage(Activity form, View view) throws Exception {
        // The permissions are granted in advance, so the tap opens the picker directly instead of
        // a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        drain();
        tap(view);
        Intent picker = shadowOf(app()).getNextStartedActivity();
        assertNotNull(picker);
        // The picked picture is a temporary file written from the embedded bytes.
        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getPath());
        // Returns the file path in the select_result list, which is where the form reads the
        // picked paths.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // The latest dialog is the upload wait, and its closing marks the upload as finished.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.await(() -> !waiting.isShowing(), 5000));
    }


    private static void assertToast(String text) {
        // Polls for up to 3 s. On failure the message shows the last toast seen.
        assertTrue("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(),
                AppRun.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    /** The address the page's web view loaded. */
    private static String loaded(Activity web) {
        // Returns the address the page's web view was asked to load.
        return ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webview)).getUrl();
    }

    private static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /**
     * Returns null when the table is absent or no row's field equals the value. Rows that lack the
     * field are skipped.
     */
    private static JsonObject row(String table, String field, String value) {
        JsonElement t = AppRun.state().get(table);
        if (t == null) {
            return null;
        }
        for (JsonElement e : t.getAsJsonArray()) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject user(String userid) {
        return row("users", "userid", userid);
    }

    /**
     * Throws instead of returning null, so a missing request fails with its kind and user named.
     */
    private static JsonObject approval(String userid, String kind) {
        for (JsonElement e : AppRun.state().getAsJsonArray("approvals")) {
            JsonObject a = e.getAsJsonObject();
            if (userid.equals(a.get("userid").getAsString()) && kind.equals(a.get("kind").getAsString())) {
                return a;
            }
        }
        throw new AssertionError("no " + kind + " for " + userid);
    }
}
