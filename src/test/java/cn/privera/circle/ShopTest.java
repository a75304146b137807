/*
 * Drives the app's shop screens under Robolectric against a local backend and checks both what the
 * screens show and the backend data that AppRun.state() exposes. Each test creates a fresh
 * account, writes the login preferences itself with logIn, and seeds addresses, cart items or
 * orders over HTTP through get. It then starts activities and taps views. A screen started by a
 * tap is caught either as a plain activity with open or, where the test later drives its
 * lifecycle, as a controller with next; both first drain stale started intents. Lists are read
 * through rows and row, which use the adapter count and the texts of laid-out children.
 */
package cn.privera.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privera.circle.ui.main.activity.AddaddressActivity;
import cn.privera.circle.ui.main.activity.ConfiActivity;
import cn.privera.circle.ui.main.activity.EditAddressActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.LogisticsActivity;
import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.ManageaddressActivity;
import cn.privera.circle.ui.main.activity.OrderDetailsActivity;
import cn.privera.circle.ui.main.activity.OrderListActivity;
import cn.privera.circle.ui.main.activity.OrderevaluationActivity;
import cn.privera.circle.ui.main.activity.OrderformActivity;
import cn.privera.circle.ui.main.activity.OrdersellActivity;
import cn.privera.circle.ui.main.activity.ProductListActivity;
import cn.privera.circle.ui.main.activity.SellListActivity;
import cn.privera.circle.ui.main.activity.ShopCartActivity;
import cn.privera.circle.ui.main.activity.TourismPayActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.alipay.SuccessfulActivity;
import cn.privera.circle.ui.main.fragment.DaipingjiaFragment;
import cn.privera.circle.ui.main.fragment.DaishouhuoFragment;
import cn.privera.circle.ui.main.fragment.DaizhifuFragment;
import cn.privera.circle.ui.main.fragment.QuanbuFragment;
import cn.privera.circle.ui.main.fragment.SellDaifahuoFragment;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The mall (products, cart), confirming and paying orders, addresses, my purchases, logistics,
 * rating and my sales, against the local backend. Each test buys as a new user; works bought and paid
 * here (101, 103, 104 put on sale by its author, 106) are not bought again; 105 is only ordered unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Base of every backend request made by get; the appended paths cover the app's own APIs and
     * the backend's /__backend control paths, such as pay and expireToken.
     */
    private static final String BACKEND = "http://backend.local";
    /**
     * The Robolectric application, shared by every helper that reads or writes SharedPreferences
     * or inspects started intents and popups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // ProductListActivity (nothing starts it): categories filter the products, a tap adds one to the cart.
    @Test
    public void mallFiltersProductsByCategoryAndAddsToTheCart() {
        String user = newUser();
        logIn(user);
        Activity list = AppRun.start(new Intent(app, ProductListActivity.class));
        RecyclerView sorts = list.findViewById(R.id.rl_liebiao);
        RecyclerView products = list.findViewById(R.id.rl_shangpin);
        // rows returns -1 until an adapter is set, so this wait passes only once both lists are
        // loaded: three categories and five products.
        assertTrue(AppRun.await(() -> rows(sorts) == 3 && rows(products) == 5, 5000));
        tap(row(sorts, "书画用品").findViewById(R.id.tv_name));
        // Tapping the category's name view filters the product list from five rows down to two.
        assertTrue(AppRun.await(() -> rows(products) == 2, 5000));
        View brush = row(products, "狼毫毛笔套装");
        assertEquals("¥88.00", text(brush, R.id.tv_off));
        // The tap goes to the row's ll_shangpin container; success is judged first by the toast
        // and then by the cart the backend keeps for this user.
        tap(brush.findViewById(R.id.ll_shangpin));
        assertTrue(AppRun.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("加入购物车成功"), 5000));
        // The new user's cart holds only the tapped product, so its first entry is the brush set,
        // product 303, with quantity one.
        JsonObject item = AppRun.state().getAsJsonObject("carts").getAsJsonArray(user).get(0).getAsJsonObject();
        assertEquals("303", item.get("productId").getAsString());
        assertEquals(1, item.get("productNum").getAsInt());
    }

    // The cart (nothing starts it): select, select all, amounts, edit mode (select all and none) and delete.
    @Test
    public void cartSelectsChangesAmountsAndDeletesInEditMode() {
        String user = newUser();
        String mall = logIn(user);
        get("/app/cart/addCart?productNum=1&productId=301&token=" + mall);
        get("/app/cart/addCart?productNum=2&productId=303&token=" + mall);
        Activity cart = AppRun.start(new Intent(app, ShopCartActivity.class));
        RecyclerView rv = cart.findViewById(R.id.rc_shopcart);
        TextView total = cart.findViewById(R.id.tv_totle_money);
        TextView settle = cart.findViewById(R.id.btn_Settlement);
        // Worked totals: the rows are 301 at ¥268.00 × 1 and 303 at ¥88.00 × 2, so with both
        // ticked the total is 268 + 176 = ¥444.00 and the settle button counts two rows.
        assertTrue(AppRun.await(() -> rows(rv) == 2 && "¥444.00".equals(total.getText().toString()), 5000));
        assertEquals("结算(2)", settle.getText().toString());

        // Unticking the brush row drops its 176, leaving ¥268.00 and one row to settle.
        tap(row(rv, "狼毫毛笔套装").findViewById(R.id.item_checkBox));
        assertTrue(AppRun.await(() -> "¥268.00".equals(total.getText().toString()), 5000));
        assertEquals("结算(1)", settle.getText().toString());
        // + and − keep their own row ticked, whatever the other row is.
        tap(row(rv, "江南春色 装饰画").findViewById(R.id.tvAdd));
        // Plus on the painting row while the brush stays unticked gives 2 × 268 = ¥536.00.
        assertTrue(AppRun.await(() -> "¥536.00".equals(total.getText().toString()), 5000));
        // Minus takes the painting back to one, so the total falls back to ¥268.00.
        tap(row(rv, "江南春色 装饰画").findViewById(R.id.tvMinus));
        assertTrue(AppRun.await(() -> "¥268.00".equals(total.getText().toString()), 5000));
        View all = cart.findViewById(R.id.checkBox); // the code acts only on a pressed (touched) box
        // The pressed state is set only around this tap and cleared right after, so the box is not
        // left pressed for later taps.
        all.setPressed(true);
        tap(all);
        all.setPressed(false);
        // Select all ticks both rows again: 268 + 176 = ¥444.00.
        assertTrue(AppRun.await(() -> "¥444.00".equals(total.getText().toString()), 5000));
        tap(row(rv, "狼毫毛笔套装").findViewById(R.id.tvAdd));
        // A third brush adds 88: 268 + 3 × 88 = ¥532.00, and the row's count shows 3.
        assertTrue(AppRun.await(() -> "¥532.00".equals(total.getText().toString()), 5000));
        assertEquals("3", text(row(rv, "狼毫毛笔套装"), R.id.count));

        // bianji switches the cart into edit mode, where the delete button appears and select-all
        // has its own box, checkBox1.
        tap(cart.findViewById(R.id.bianji));
        assertTrue(cart.findViewById(R.id.btn_delete).isShown());
        // The condition never holds, so this wait only lets time pass before the select-all taps.
        AppRun.await(() -> false, 500);
        // Ticking and unticking select-all leaves nothing marked for delete.
        View allInEdit = cart.findViewById(R.id.checkBox1);
        allInEdit.setPressed(true);
        tap(allInEdit);
        tap(allInEdit);
        allInEdit.setPressed(false);
        // Deleting with nothing marked must leave both cart entries in the backend; this is
        // checked after a fixed one-second wait.
        tap(cart.findViewById(R.id.btn_delete));
        AppRun.await(() -> false, 1000);
        assertEquals(2, AppRun.state().getAsJsonObject("carts").getAsJsonArray(user).size());
        // Marking only the painting row and then deleting removes exactly one row from the list.
        tap(row(rv, "江南春色 装饰画").findViewById(R.id.item_checkBox));
        tap(cart.findViewById(R.id.btn_delete));
        assertTrue(AppRun.await(() -> rows(rv) == 1, 5000));
        // wancheng leaves edit mode. The only row left is the brush at three, so the total becomes
        // 3 × 88 = ¥264.00, and the backend cart keeps one entry.
        tap(cart.findViewById(R.id.wancheng));
        assertTrue(AppRun.await(() -> "¥264.00".equals(total.getText().toString()), 5000));
        assertEquals(1, AppRun.state().getAsJsonObject("carts").getAsJsonArray(user).size());
    }

    // Confirming an artwork (falg 2), a sales-shop item (falg 1, as the web shop sends it) and buy-now
    // (OrderformActivity) with the default address (neither first nor last); each opens the payment screen
    // with the new order.
    @Test
    public void confirmingOrdersWithTheDefaultAddressOpensPayment() {
        String user = newUser();
        String mall = logIn(user);
        // The default address is placed in the middle, so the screen must pick it by its default
        // flag rather than by first or last position.
        address(mall, "钱七", "0");
        address(mall, "王小明", "1");
        address(mall, "孙八", "0");
        // falg "2" with hallindexId 105 confirms an artwork; the payment screen it opens is
        // expected to carry falg "3".
        Activity artwork = AppRun.start(new Intent(app, ConfiActivity.class).putExtra("falg", "2").putExtra("hallindexId", "105"));
        // Waits until both the paid amount of work 105 and the default receiver are shown.
        assertTrue(AppRun.await(() -> "¥3215.0".equals(text(artwork, R.id.shifukuan)) && "王小明".equals(text(artwork, R.id.name)), 5000));
        assertTrue(artwork.findViewById(R.id.ll_zhanshidizhi).isShown());
        // The settle tap starts TourismPayActivity. Its orderId extra is looked up in the
        // backend's shopOrders to check the unpaid state "0", the buyer and the saved address.
        Activity pay = open(artwork.findViewById(R.id.tv_Settlement));
        assertTrue(pay instanceof TourismPayActivity);
        assertEquals("3", pay.getIntent().getStringExtra("falg"));
        JsonObject order = order(pay.getIntent().getStringExtra("orderId"));
        assertEquals("0", order.get("orderStatus").getAsString());
        assertEquals(user, order.get("buyer").getAsString());
        assertEquals("王小明", order.getAsJsonObject("addressInfo").get("userName").getAsString());

        // falg "1" passes the sales-shop ids the way the web shop does: orderId, a count of 2 and
        // the item id.
        Activity sale = AppRun.start(new Intent(app, ConfiActivity.class).putExtra("falg", "1")
                .putExtra("orderId", "2012").putExtra("num", "2").putExtra("id", "201"));
        assertTrue(AppRun.await(() -> "144.0".equals(text(sale, R.id.shifukuan)) && "王小明".equals(text(sale, R.id.name)), 5000));
        Activity salePay = open(sale.findViewById(R.id.tv_Settlement));
        assertEquals("5", salePay.getIntent().getStringExtra("falg"));
        // The amount is stored in cents: the shown 144.0 is 14400 cents, and this payment screen
        // gets falg "5".
        assertEquals(14400, order(salePay.getIntent().getStringExtra("orderId")).get("totalCents").getAsInt());
        assertEquals("王小明", order(salePay.getIntent().getStringExtra("orderId")).getAsJsonObject("addressInfo").get("userName").getAsString());
        assertTrue(AppRun.await(() -> text(salePay, R.id.name).startsWith("青花瓷茶杯"), 5000));

        // Buy-now from OrderformActivity with count 3. Its payment screen gets falg "4", and the
        // shown total 114.0 is stored as 11400 cents.
        Activity form = AppRun.start(new Intent(app, OrderformActivity.class).putExtra("id", "2011").putExtra("num", "3")
                .putExtra("productId", "201"));
        assertTrue(AppRun.await(() -> "¥ 114.0".equals(text(form, R.id.shifukuan)) && "王小明".equals(text(form, R.id.name)), 5000));
        assertEquals("规格 : 单只装", text(form, R.id.zccanshu));
        Activity formPay = open(form.findViewById(R.id.tv_Settlement));
        assertEquals("4", formPay.getIntent().getStringExtra("falg"));
        assertEquals(11400, order(formPay.getIntent().getStringExtra("orderId")).get("totalCents").getAsInt());
    }

    // Once the default address is deleted, coming back to the order screen asks for an address.
    @Test
    public void confirmingAfterTheDefaultAddressIsDeletedAsksForOne() {
        String mall = logIn(newUser());
        address(mall, "卫三", "1");
        // Built as a controller so the test can drive the stop and restart cycle itself later.
        ActivityController<ConfiActivity> confi = Robolectric.buildActivity(ConfiActivity.class,
                new Intent(app, ConfiActivity.class).putExtra("falg", "2").putExtra("hallindexId", "105")).setup();
        assertTrue(AppRun.await(() -> "卫三".equals(text(confi.get(), R.id.name)), 5000));
        get("/app/address/deleteAddress?token=" + mall + "&id=" + row("addresses", "receiver", "卫三").get("id").getAsString());
        // Going through restart and resume makes the screen load the address again; with none
        // left, it shows the add-address row instead of a name.
        confi.pause().stop().restart().start().resume();
        assertTrue(AppRun.await(() -> confi.get().findViewById(R.id.ll_tianjiadizhi).isShown(), 5000));
        // Settling with no address must stop at the toast.
        tap(confi.get().findViewById(R.id.tv_Settlement));
        assertToast("请选择收货地址");
    }

    // TourismPayActivity for a tour, a VIP membership and a mall order. The Alipay stand-in answers
    // unpaid (支付失败, the order stays unpaid); a paid answer opens SuccessfulActivity and its guesses.
    @Test
    public void payingTourVipAndMallOrders() {
        String user = newUser();
        String mall = logIn(user);
        // falg "1" loads tour order T1001 and shows its unit price, ¥ 2680.00.
        Activity tour = AppRun.start(new Intent(app, TourismPayActivity.class).putExtra("falg", "1").putExtra("orderId", "T1001"));
        assertTrue(AppRun.await(() -> "¥ 2680.00".equals(text(tour, R.id.danjia)), 5000));
        assertEquals("景德镇陶瓷艺术之旅", text(tour, R.id.name));
        // The Alipay option is chosen before settling; without a method the screen only asks for
        // one, as incompleteFormsAreRefused checks.
        tap(tour.findViewById(R.id.r_zhifubaozhifu));
        tap(tour.findViewById(R.id.tv_Settlement));
        assertToast("支付失败");
        // The failed payment leaves the tour order's status at "0" in the backend.
        assertEquals("0", row("tourOrders", "orderId", "T1001").get("status").getAsString());

        // falg "2" with id 1 loads the VIP product instead of an order; no payment is attempted
        // for it.
        Activity vip = AppRun.start(new Intent(app, TourismPayActivity.class).putExtra("falg", "2").putExtra("id", "1"));
        assertTrue(AppRun.await(() -> "艺术旅行年度VIP".equals(text(vip, R.id.name)), 5000));
        assertEquals("¥ 199.00", text(vip, R.id.danjia));

        // falg "3" pays a mall order, here a fresh unpaid order of work 105 at ¥ 3215.00.
        String orderId = buy(mall, "105");
        Activity pay = AppRun.start(new Intent(app, TourismPayActivity.class).putExtra("falg", "3").putExtra("orderId", orderId));
        assertTrue(AppRun.await(() -> "宁静致远".equals(text(pay, R.id.name)), 5000));
        assertEquals("¥ 3215.00", text(pay, R.id.danjia));
        tap(pay.findViewById(R.id.r_zhifubaozhifu));
        // Drained so that AppRun.next below can only see the activity started after the payment.
        drain();
        // Sets what PayTask hands back for the next payment, before the settle tap; with this
        // answer the flow ends in SuccessfulActivity with the success toast.
        PayTask.setResultForTest("9000");
        tap(pay.findViewById(R.id.tv_Settlement));
        Activity done = AppRun.next(5000);
        assertTrue(done instanceof SuccessfulActivity);
        assertEquals(orderId, done.getIntent().getStringExtra("orderId"));
        assertToast("支付成功");
        // Waits until the fourth guess slot, zpname3, has a name, so the guess list is filled
        // before the first one is read.
        assertTrue(AppRun.await(() -> text(done, R.id.zpname3).length() > 0, 5000));
        String guess = text(done, R.id.zpname0);
        // Drains again so getNextStartedActivity returns the intent started by tapping the first
        // guess.
        drain();
        tap(done.findViewById(R.id.rl_zuopin0));
        Intent zone = shadowOf(app).getNextStartedActivity();
        assertEquals(ZonecopyActivity.class.getName(), zone.getComponent().getClassName());
        // The guessed work's name must belong to the works row whose imgid equals the id extra
        // passed to ZonecopyActivity.
        assertEquals(guess, row("works", "imgid", zone.getStringExtra("id")).get("name").getAsString());
    }

    // From the order screen's address row: add (region picker), set another default, edit, delete;
    // the order screen then shows the chosen default.
    @Test
    public void addressesAreAddedChosenEditedAndDeleted() {
        String user = newUser();
        logIn(user);
        // Started as a controller so it can be restarted at the end and show the new default.
        ActivityController<ConfiActivity> confi = Robolectric.buildActivity(ConfiActivity.class,
                new Intent(app, ConfiActivity.class).putExtra("falg", "2").putExtra("hallindexId", "105")).setup();
        // A new user has no address, so the add-address row is shown.
        assertTrue(AppRun.await(() -> confi.get().findViewById(R.id.ll_tianjiadizhi).isShown(), 5000));
        // next starts the screen that the address row asks for and keeps its controller;
        // addAddress uses that controller's pause and resume to reload the list.
        ActivityController<?> manage = next(confi.get().findViewById(R.id.songhuodizhi));
        assertTrue(manage.get() instanceof ManageaddressActivity);
        RecyclerView rv = manage.get().findViewById(R.id.rc_address);
        // 李四 is saved as the default and 张三 is not. Both get the picker's initial region and the
        // street 青山路1号, which together form the shown address.
        addAddress(manage, "李四", "13911112222", true);
        addAddress(manage, "张三", "13933334444", false);
        assertTrue(AppRun.await(() -> rows(rv) == 2, 5000));
        assertEquals("[默认地址]", text(row(rv, "李四"), R.id.tv_set));
        assertEquals("设为默认", text(row(rv, "张三"), R.id.tv_set));
        assertEquals("北京市北京市东城区青山路1号", text(row(rv, "张三"), R.id.tv_address));

        // Ticking 张三's box makes it the default, and its label switches to [默认地址].
        tap(row(rv, "张三").findViewById(R.id.cb_select));
        assertTrue(AppRun.await(() -> "[默认地址]".equals(text(row(rv, "张三"), R.id.tv_set)), 5000));
        ActivityController<?> edit = next(row(rv, "张三").findViewById(R.id.tv_edit));
        assertTrue(edit.get() instanceof EditAddressActivity);
        EditText receiver = edit.get().findViewById(R.id.et_addressee);
        assertTrue(AppRun.await(() -> "张三".equals(receiver.getText().toString()), 5000));
        // After the rename, saving starts ManageaddressActivity again, and the backend row found
        // by the new name keeps the default flag 1.
        receiver.setText("张三丰");
        ActivityController<?> again = next(edit.get().findViewById(R.id.save));
        assertTrue(again.get() instanceof ManageaddressActivity);
        JsonObject changed = row("addresses", "receiver", "张三丰");
        assertEquals(1, changed.get("isDefault").getAsInt());

        // tv_del only opens a confirm popup; the row is removed once its tv_define is tapped.
        tap(row(rv, "李四").findViewById(R.id.tv_del));
        tap(find(latestPopup(), R.id.tv_define));
        assertTrue(AppRun.await(() -> rows(rv) == 1, 5000));
        assertNull(row("addresses", "receiver", "李四"));
        // Back closes the manage screen; the order screen's restart cycle then reloads it and
        // shows the default 张三丰 with the full address.
        tap(manage.get().findViewById(R.id.iv_back));
        confi.pause().stop().restart().start().resume();
        assertTrue(AppRun.await(() -> "张三丰".equals(text(confi.get(), R.id.name)), 5000));
        assertEquals("北京市北京市东城区青山路1号", text(confi.get(), R.id.address));
    }

    // After a delete, each row's default and delete controls act on their own address.
    @Test
    public void afterADeleteTheOtherRowsActOnTheirOwnAddress() {
        String mall = logIn(newUser());
        address(mall, "吴十", "0");
        address(mall, "郑一", "1");
        address(mall, "冯二", "0");
        Activity manage = AppRun.start(new Intent(app, ManageaddressActivity.class));
        RecyclerView rv = manage.findViewById(R.id.rc_address);
        // Waits for three laid-out children as well as three items, because row only searches
        // children that are shown.
        assertTrue(AppRun.await(() -> rows(rv) == 3 && rv.getChildCount() == 3, 5000));
        tap(row(rv, "吴十").findViewById(R.id.tv_del));
        tap(find(latestPopup(), R.id.tv_define));
        assertTrue(AppRun.await(() -> rows(rv) == 2, 5000));
        // The condition never holds, so this wait only gives the list 300 ms to rebind after the
        // delete before the remaining rows are tapped.
        AppRun.await(() -> false, 300);
        // With 吴十 gone, 冯二 sits at a new position; making it the default must change 冯二's own
        // backend row.
        tap(row(rv, "冯二").findViewById(R.id.cb_select));
        assertTrue(AppRun.await(() -> row("addresses", "receiver", "冯二").get("isDefault").getAsInt() == 1, 5000));
        // Deleting 冯二 must remove that row and leave 郑一 in place.
        tap(row(rv, "冯二").findViewById(R.id.tv_del));
        tap(find(latestPopup(), R.id.tv_define));
        assertTrue(AppRun.await(() -> rows(rv) == 1, 5000));
        assertNull(row("addresses", "receiver", "冯二"));
        assertNotNull(row("addresses", "receiver", "郑一"));
    }

    // 我买到的 from the "me" tab: orders by state, detail with pay again, confirm receipt, cancel; its back control closes the list.
    @Test
    public void myPurchasesByStateWithPayAgainConfirmAndCancel() {
        String user = newUser();
        String mall = logIn(user);
        // 赵六 is the default address that the pay-again ConfiActivity shows later.
        address(mall, "赵六", "1");
        // Work 105 stays unpaid. Work 101 is paid through the backend and shipped by seller 6, so
        // it waits to be received.
        String unpaid = buy(mall, "105");
        String shipped = buy(mall, "101");
        get("/__backend/shop/pay?orderId=" + shipped);
        ship("6", shipped, "SF", "SF10001");
        // A sales-shop order: the merged list (全部) shows it, the mall's own tabs don't.
        get("/api/order/buyNow?itemId=2011&itemCount=1&addr=" + enc("杭州市西湖区龙井路8号") + "&token=" + pref("tokensize"));
        Activity orders = open(myTab().findViewById(R.id.rl_womaidaode));
        assertTrue(orders instanceof OrderListActivity);
        // 全部 holds all three orders, and the sales-shop item is its first child.
        RecyclerView all = list(orders, 0, QuanbuFragment.class);
        assertTrue(AppRun.await(() -> rows(all) == 3, 5000));
        assertEquals("青花瓷茶杯 单只装", text(all.getChildAt(0), R.id.zpname));
        RecyclerView toPay = list(orders, 1, DaizhifuFragment.class);
        assertTrue(AppRun.await(() -> rows(toPay) == 1 && row(toPay, "宁静致远") != null, 5000));
        // Tab 3 holds only the shipped order; confirming receipt there moves it to status "4" in
        // the backend.
        RecyclerView toReceive = list(orders, 3, DaishouhuoFragment.class);
        assertTrue(AppRun.await(() -> rows(toReceive) == 1, 5000));
        tap(row(toReceive, "秋山图").findViewById(R.id.querenshouhuo));
        assertToast("确认收货成功");
        assertEquals("4", order(shipped).get("orderStatus").getAsString());

        // The to-pay list is fetched again after the tab switch before its row is used.
        RecyclerView toPayAgain = list(orders, 1, DaizhifuFragment.class);
        assertTrue(AppRun.await(() -> row(toPayAgain, "宁静致远") != null, 5000));
        // The unpaid order's detail shows the waiting-for-payment state; its pay button reopens
        // ConfiActivity with ¥3215.0 and the default receiver 赵六.
        Activity detail = open(row(toPayAgain, "宁静致远").findViewById(R.id.ll_item));
        assertTrue(detail instanceof OrderDetailsActivity);
        assertTrue(AppRun.await(() -> "等待您支付".equals(text(detail, R.id.spzt)), 5000));
        Activity repay = open(detail.findViewById(R.id.lijifukuan));
        assertTrue(repay instanceof ConfiActivity);
        assertTrue(AppRun.await(() -> "¥3215.0".equals(text(repay, R.id.shifukuan)) && "赵六".equals(text(repay, R.id.name)), 5000));
        // This payment ends in the failure toast, and the order keeps status "0".
        tap(repay.findViewById(R.id.tv_Settlement));
        assertToast("支付失败");
        assertEquals("0", order(unpaid).get("orderStatus").getAsString());

        // Cancelling from the list is confirmed through the popup; the row then reads 交易关闭 and the
        // backend status becomes "5".
        tap(row(toPayAgain, "宁静致远").findViewById(R.id.shanchudingdan));
        tap(find(latestPopup(), R.id.tv_define));
        assertToast("订单已取消");
        assertEquals("交易关闭", text(row(toPayAgain, "宁静致远"), R.id.dingdanzhuangtai));
        assertEquals("5", order(unpaid).get("orderStatus").getAsString());
        tap(orders.findViewById(R.id.back));
        assertTrue(orders.isFinishing());
    }

    // A shipped order's tracking (from the to-receive tab) shows the seller's shipment, newest first.
    @Test
    public void trackingShowsTheSellersShipment() {
        String mall = logIn(newUser());
        get("/ys/web/app/dynamic/updatework?id=104&userid=4&price=5600.00");
        String id = buy(mall, "104");
        get("/__backend/shop/pay?orderId=" + id);
        // The carrier code ZTO is shown as 中通快递 on the logistics screen, together with the number
        // ZT20002.
        ship("4", id, "ZTO", "ZT20002");
        Activity orders = AppRun.start(new Intent(app, OrderListActivity.class));
        RecyclerView toReceive = list(orders, 3, DaishouhuoFragment.class);
        assertTrue(AppRun.await(() -> rows(toReceive) == 1, 5000));
        Activity track = open(row(toReceive, "静物·瓶花").findViewById(R.id.chakanwuliu));
        assertTrue(track instanceof LogisticsActivity);
        assertEquals("承运公司：中通快递", text(track, R.id.tv_com));
        assertEquals("运单编号：ZT20002", text(track, R.id.tv_no));
        RecyclerView entries = track.findViewById(R.id.rc_logistics);
        // Two entries, newest first: the pickup scan comes above the seller's shipment note.
        assertTrue(AppRun.await(() -> rows(entries) == 2, 5000));
        assertTrue(texts(entries.getChildAt(0)).contains("【中通快递】快件已揽收"));
        assertTrue(texts(entries.getChildAt(1)).contains("卖家已发货，中通快递 运单号 ZT20002"));
    }

    // A received order waits in the to-rate tab; the rating is saved as the buyer's comment on the work.
    @Test
    public void ratingAReceivedOrder() {
        String user = newUser();
        String mall = logIn(user);
        // Work 103 is bought, paid, shipped by user 4 and received over the backend, which puts it
        // in the to-rate tab (tab 4).
        String id = buy(mall, "103");
        get("/__backend/shop/pay?orderId=" + id);
        ship("4", id, "EMS", "EM30003");
        get("/app/order/confirmReceipt?token=" + mall + "&orderId=" + id);
        Activity orders = AppRun.start(new Intent(app, OrderListActivity.class));
        RecyclerView toRate = list(orders, 4, DaipingjiaFragment.class);
        assertTrue(AppRun.await(() -> rows(toRate) == 1, 5000));
        Activity rate = open(row(toRate, "外滩晨雾").findViewById(R.id.lijipingjia));
        assertTrue(rate instanceof OrderevaluationActivity);
        assertEquals("103", rate.getIntent().getStringExtra("hallindexId"));
        ((EditText) rate.findViewById(R.id.feedback_et)).setText("画得真好，包装仔细");
        // Submitting posts the text as a comment and closes the screen after the success toast.
        tap(rate.findViewById(R.id.tijiao));
        assertToast("评论成功");
        assertTrue(rate.isFinishing());
        // The comment row is found by its content and must carry the buyer's id and the work id
        // 103.
        JsonObject comment = row("comments", "content", "画得真好，包装仔细");
        assertEquals(user, comment.get("userid").getAsString());
        assertEquals("103", comment.get("targetId").getAsString());
        // Once the order is rated, the received-orders query with commentFalg=0 returns an empty
        // list.
        assertTrue(get("/app/order/orderList?status=4&commentFalg=0&token=" + mall).getAsJsonObject("result")
                .getAsJsonArray("list").size() == 0);
    }

    // 我卖出的 from the "me" tab: the seller ships a paid sale with carrier and number; its detail shows it shipped.
    @Test
    public void sellerShipsAPaidSale() {
        // The buyer buys work 106 and the backend marks it paid; logging in as user 3 then
        // overwrites every pref with the seller's.
        String buyer = logIn(newUser());
        String id = buy(buyer, "106");
        get("/__backend/shop/pay?orderId=" + id);
        String seller = logIn("3");
        Activity sales = open(myTab().findViewById(R.id.rl_womaichude));
        assertTrue(sales instanceof SellListActivity);
        RecyclerView toShip = list(sales, 2, SellDaifahuoFragment.class);
        assertTrue(AppRun.await(() -> row(toShip, "远山") != null, 5000));
        // The condition never holds, so this only gives the row half a second to settle before the
        // ship tap.
        AppRun.await(() -> false, 500);
        // lijifahuo opens a popup whose carrier spinner starts on 顺丰速运; the number is typed in and
        // tv_querenfahuo sends it.
        tap(row(toShip, "远山").findViewById(R.id.lijifahuo));
        View pop = latestPopup();
        android.widget.Spinner carriers = pop.findViewById(R.id.sp_wuliu);
        assertEquals("顺丰速运", carriers.getSelectedItem());
        ((EditText) pop.findViewById(R.id.et_dingdanbianhao)).setText("SF40004");
        tap(pop.findViewById(R.id.tv_querenfahuo));
        assertToast("发货成功");
        // The row's state turns to 待收货, and the backend order gets status "3" with the carrier
        // name and number.
        assertEquals("待收货", text(row(toShip, "远山"), R.id.dingdanzhuangtai));
        JsonObject order = order(id);
        assertEquals("3", order.get("orderStatus").getAsString());
        assertEquals("顺丰速运", order.get("shippingName").getAsString());
        assertEquals("SF40004", order.get("shippingCode").getAsString());

        // The seller's detail shows the shipped state and the total ¥ 26050.00.
        Activity detail = open(row(toShip, "远山").findViewById(R.id.ll_item));
        assertTrue(detail instanceof OrdersellActivity);
        assertTrue(AppRun.await(() -> "卖家已发货".equals(text(detail, R.id.spzt)), 5000));
        assertEquals("¥ 26050.00", text(detail, R.id.zongjia));
        // A detail closed before it arrives stays closed without a crash.
        Robolectric.buildActivity(OrdersellActivity.class, new Intent(app, OrdersellActivity.class).putExtra("id", id)).create().destroy();
        // A fixed wait, so that any late answer for the destroyed detail arrives while the test is
        // still running.
        AppRun.await(() -> false, 500);
        // After an expired token is renewed, the detail shows the same prices.
        get("/__backend/expireToken?token=" + seller);
        // The seller's token was expired on the backend just before, so this detail loads only
        // once the token has been renewed.
        Activity renewed = AppRun.start(new Intent(app, OrdersellActivity.class).putExtra("id", id));
        assertTrue(AppRun.await(() -> "卖家已发货".equals(text(renewed, R.id.spzt)), 5000));
        assertEquals("¥ 26050.00", text(renewed, R.id.zongjia));
        // An order that doesn't load offers no logistics row to tap.
        Activity missing = AppRun.start(new Intent(app, OrdersellActivity.class).putExtra("id", "NONE"));
        // A fixed one-second wait, since a failed load gives nothing on screen to wait for.
        AppRun.await(() -> false, 1000);
        assertFalse(missing.findViewById(R.id.ll_wuliu).isShown());
    }

    // ---- rules and error paths

    // An expired mall token (555) is swapped for a new one and the request repeated; an unknown one (558) logs out.
    @Test
    public void expiredTokenIsRenewedAndUnknownTokenLogsOut() {
        String user = newUser();
        String mall = logIn(user);
        // An unpaid order of work 105, used only to load a detail.
        String id = buy(mall, "105");
        get("/__backend/expireToken?token=" + mall);
        // The mall token was expired just before, so the detail's first request is answered as
        // expired and must be repeated with a new token.
        Activity detail = AppRun.start(new Intent(app, OrderDetailsActivity.class).putExtra("id", id));
        assertTrue(AppRun.await(() -> "宁静致远".equals(text(detail, R.id.zpname)), 5000));
        JsonObject order = order(id);
        // The total line is built from the backend's orderTotal and freight, so it matches
        // whatever amounts the order carries.
        assertEquals("合计: ¥ " + order.get("orderTotal").getAsString() + "(含运费 ¥" + order.get("freight").getAsString() + ")", text(detail, R.id.heji));
        // The renewed token is written back to prefs: it is non-empty and differs from the old
        // one, and userid is unchanged.
        String renewed = pref("malltoken");
        assertFalse(renewed.isEmpty() || renewed.equals(mall));
        assertEquals(user, pref("userid"));

        // A token the backend never issued is the unknown case: the app opens LoginActivity and
        // clears userid and malltoken, which pref then reads as "".
        app.getSharedPreferences("malltoken", Context.MODE_PRIVATE).edit().putString("malltoken", "stale").commit();
        // Drains earlier intents so AppRun.next sees the LoginActivity started by this detail.
        drain();
        AppRun.start(new Intent(app, OrderDetailsActivity.class).putExtra("id", id));
        assertTrue(AppRun.next(5000) instanceof LoginActivity);
        assertEquals("", pref("userid"));
        assertEquals("", pref("malltoken"));

        // The seller's list with an unknown token shows nothing.
        app.getSharedPreferences("userid", Context.MODE_PRIVATE).edit().putString("userid", user).commit();
        // userid is restored and the token is made unknown again, this time for the seller's list.
        app.getSharedPreferences("malltoken", Context.MODE_PRIVATE).edit().putString("malltoken", "stale").commit();
        RecyclerView toShip = list(AppRun.start(new Intent(app, SellListActivity.class)), 2, SellDaifahuoFragment.class);
        AppRun.await(() -> false, 1500);
        // A list that never got an adapter shows nothing; rows would report -1 for it.
        assertNull(toShip.getAdapter());
    }

    // Cancelling an order that is no longer unpaid is refused by the server; the order keeps its state.
    @Test
    public void cancellingAClosedOrderIsRefused() {
        String mall = logIn(newUser());
        String id = buy(mall, "105");
        Activity orders = AppRun.start(new Intent(app, OrderListActivity.class));
        RecyclerView toPay = list(orders, 1, DaizhifuFragment.class);
        assertTrue(AppRun.await(() -> rows(toPay) == 1, 5000));
        get("/app/order/cancelOrder?token=" + mall + "&orderId=" + id);
        // The backend already cancelled the order while the list still shows it unpaid, so the UI
        // cancel is refused with the server's message and the status stays "5".
        tap(row(toPay, "宁静致远").findViewById(R.id.shanchudingdan));
        tap(find(latestPopup(), R.id.tv_define));
        assertToast("只能取消未付款的订单");
        assertEquals("5", order(id).get("orderStatus").getAsString());
    }

    // Forms the code checks: the address form's fields, settling without an address, paying without a method.
    @Test
    public void incompleteFormsAreRefused() {
        String user = newUser();
        logIn(user);
        Activity add = AppRun.start(new Intent(app, AddaddressActivity.class));
        // The form checks phone, then receiver, then region, and each save reports only the first
        // failing field, so the fields are filled one at a time.
        tap(add.findViewById(R.id.save));
        assertToast("请填写正确手机号");
        ((EditText) add.findViewById(R.id.et_userphone)).setText("13955556666");
        tap(add.findViewById(R.id.save));
        assertToast("收件人不能为空");
        ((EditText) add.findViewById(R.id.et_username)).setText("钱七");
        tap(add.findViewById(R.id.save));
        assertToast("请选择所在地区");
        // Three refused saves leave the form open.
        assertFalse(add.isFinishing());

        Activity confi = AppRun.start(new Intent(app, ConfiActivity.class).putExtra("falg", "2").putExtra("hallindexId", "105"));
        assertTrue(AppRun.await(() -> confi.findViewById(R.id.ll_tianjiadizhi).isShown(), 5000));
        // Drained before settling, so the null check below proves the settle tap started nothing.
        drain();
        tap(confi.findViewById(R.id.tv_Settlement));
        assertToast("请选择收货地址");
        assertNull(shadowOf(app).getNextStartedActivity());

        Activity pay = AppRun.start(new Intent(app, TourismPayActivity.class).putExtra("falg", "1").putExtra("orderId", "T1001"));
        // No payment method is chosen, so settling stops at the toast.
        tap(pay.findViewById(R.id.tv_Settlement));
        assertToast("请选择支付方式");
        // None of the refused forms may have saved an address for this user.
        for (JsonElement a : AppRun.state().getAsJsonArray("addresses")) {
            assertFalse(user.equals(a.getAsJsonObject().get("userid").getAsString()));
        }
    }

    // ---- helpers

    private static JsonObject get(String path) {
        // Every backend call is a GET on BACKEND plus the path; an answer that is not a JSON
        // object makes getAsJsonObject throw and fails the test.
        return new JsonParser().parse(AppRun.http(BACKEND + path)).getAsJsonObject();
    }

    private static String enc(String s) {
        // URL-encodes the Chinese query values as UTF-8; spaces become '+'.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A new account through the backend's register path; its userid. */
    private static String newUser() {
        // The phone is 137 plus eight digits from nanoTime. floorMod keeps the remainder
        // non-negative and %08d pads it, so a remainder of 1234 gives 13700001234, always eleven
        // characters.
        String phone = "137" + String.format("%08d", Math.floorMod(System.nanoTime(), 100000000L));
        // Every user registers with the same fixed password value; only the returned userid is
        // kept.
        return get("/ys/web/app/load/register?phone=" + phone + "&password=e14fcd72fc01736928c70c08a0328de5").get("userid").getAsString();
    }

    /** Writes the prefs a login writes (userid, mall and sales-shop tokens from the backend); the mall token. */
    private String logIn(String userid) {
        // Two tokens are fetched: the mall token used with /app paths and the sales-shop token
        // used with /api paths, each read from the result field.
        String mall = get("/app/token/getToken?userid=" + userid).get("result").getAsString();
        String sale = get("/api/sys/login?userid=" + userid).get("result").getAsString();
        // Each pref lives in its own SharedPreferences file under a key of the same name, which is
        // how pref reads it back; commit writes it before any screen starts.
        app.getSharedPreferences("userid", Context.MODE_PRIVATE).edit().putString("userid", userid).commit();
        app.getSharedPreferences("malltoken", Context.MODE_PRIVATE).edit().putString("malltoken", mall).commit();
        app.getSharedPreferences("tokensize", Context.MODE_PRIVATE).edit().putString("tokensize", sale).commit();
        return mall;
    }

    private String pref(String name) {
        // Returns "" when the key is absent, so a cleared or missing pref reads as empty.
        return app.getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, "");
    }

    /**
     * Adds an address with a fixed phone and region; isDefault is passed as the text "1" or "0".
     */
    private static void address(String mall, String receiver, String isDefault) {
        get("/app/address/addAddress?token=" + mall + "&receiver=" + enc(receiver) + "&phone=13900001234&province=" + enc("浙江省")
                + "&city=" + enc("杭州市") + "&county=" + enc("西湖区") + "&address=" + enc("龙井路8号") + "&isDefault=" + isDefault);
    }

    /** An unpaid order of a work, as ConfiActivity posts it; its id. */
    private static String buy(String mall, String work) {
        // Sends the fields ConfiActivity sends for a work, with a fixed buyer name and street; the
        // result field holds the new order's id, and the order starts unpaid.
        return get("/app/order/createOrderOfZuoPin?token=" + mall + "&hallindexId=" + work + "&userName=" + enc("买家")
                + "&tel=13900001234&streetName=" + enc("杭州市西湖区龙井路8号")).get("result").getAsString();
    }

    /** The seller ships the order, as SellQuanbuAdapter posts it. */
    private static void ship(String seller, String orderId, String carrier, String no) {
        // The seller gets its own mall token, so the shipment is made in the seller's name without
        // touching the test's prefs.
        String mall = get("/app/token/getToken?userid=" + seller).get("result").getAsString();
        // A code other than 200 fails the test during setup rather than later in the UI.
        assertEquals(200, get("/app/sellorder/sendObj?token=" + mall + "&orderId=" + orderId + "&com=" + carrier + "&no=" + no)
                .get("code").getAsInt());
    }

    private static JsonObject order(String id) {
        // Orders are the backend's shopOrders rows, keyed by orderId.
        return row("shopOrders", "orderId", id);
    }

    private static JsonObject row(String table, String field, String value) {
        // A table missing from the state is read as empty, so the lookup returns null instead of
        // throwing.
        JsonElement t = AppRun.state().get(table);
        for (JsonElement e : t == null ? new com.google.gson.JsonArray() : t.getAsJsonArray()) {
            JsonElement v = e.getAsJsonObject().get(field);
            // Values are compared as strings, so numeric ids match their text form; the first
            // matching row wins.
            if (v != null && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** MainActivity with its "我的" tab tapped and the profile loaded: MyFragment's view. */
    private View myTab() {
        // Starts MainActivity and taps the fifth child of the tab layout; the fragment behind that
        // tab is found by its tag Fragment5.
        Activity main = AppRun.start(new Intent(app, MainActivity.class));
        tap(((ViewGroup) main.findViewById(R.id.tab_layout_)).getChildAt(4));
        View me = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("Fragment5").getView();
        TextView name = me.findViewById(R.id.tv_name);
        // Waiting for the profile name shows the fragment has loaded before the caller taps its
        // rows.
        assertTrue(AppRun.await(() -> name.getText().length() > 0, 5000));
        return me;
    }

    /** Selects a tab of an order list screen; the list of the fragment shown there. */
    private static RecyclerView list(Activity a, int tab, Class<? extends Fragment> type) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        AppRun.await(() -> true, 300);
        // Takes the first fragment of the given type in the manager and returns its mRecyclerView.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.mRecyclerView);
            }
        }
        // No fragment of that type means the tab did not show the expected list.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** In the manage screen: 添加新地址, fill the form, pick the region, save, and come back. */
    private void addAddress(ActivityController<?> manage, String receiver, String phone, boolean isDefault) {
        // tv_add starts AddaddressActivity as a controller, so the form can be filled and saved in
        // place.
        ActivityController<?> add = next(manage.get().findViewById(R.id.tv_add));
        Activity form = add.get();
        assertTrue(form instanceof AddaddressActivity);
        ((EditText) form.findViewById(R.id.et_username)).setText(receiver);
        ((EditText) form.findViewById(R.id.et_userphone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_address)).setText("青山路1号");
        // sv_button is tapped only when isDefault is false; a default address leaves the form as
        // it opened.
        if (!isDefault) {
            tap(form.findViewById(R.id.sv_button));
        }
        // The region row gets its click listener only once the form is ready, so the tap waits for
        // it.
        assertTrue(AppRun.await(() -> form.findViewById(R.id.xxdz_rl).hasOnClickListeners(), 5000));
        tap(form.findViewById(R.id.xxdz_rl));
        // Confirming the picker without moving it takes its initial choice, which the next line
        // expects to be 北京市北京市东城区.
        tap(findText(latestPopup(), "确定"));
        assertEquals("北京市北京市东城区", text(form, R.id.xxdz_tv));
        tap(form.findViewById(R.id.save));
        // A successful save finishes the form; manage then goes through pause and resume so it
        // loads its list again.
        assertTrue(AppRun.await(form::isFinishing, 5000));
        manage.pause().resume();
    }

    private void drain() {
        // Pops every pending started intent, so the next lookup only sees what the following tap
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was started before
        }
    }

    /** Taps a view and returns the activity that the tap starts. */
    private Activity open(View v) {
        // Draining first keeps AppRun.next from returning an activity started by an earlier step.
        drain();
        tap(v);
        Activity next = AppRun.next(5000);
        assertNotNull("nothing started by " + v, next);
        return next;
    }

    /** Taps a view and starts the activity it asks for, keeping its controller (for the return). */
    private ActivityController<?> next(View v) {
        drain();
        tap(v);
        // A one-slot array lets the lambda store the intent it finds, since locals used inside a
        // lambda must be effectively final.
        Intent[] started = new Intent[1];
        assertTrue(AppRun.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 5000));
        try {
            // Builds the started activity from the intent's class name and runs it through setup,
            // so the caller holds its controller.
            Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, started[0]).setup();
        } catch (ClassNotFoundException e) {
            // A class name that does not load is turned into a test failure.
            throw new AssertionError(e);
        }
    }

    private static void tap(View v) {
        assertNotNull(v);
        AppRun.await(() -> true, 100);
        // Refuses to click a view that is hidden or has zero size, which a user could not tap;
        // performClick alone would fire even then.
        assertTrue("not visible: " + v, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        AppRun.await(() -> true, 100);
    }

    private View latestPopup() {
        PopupWindow[] pop = new PopupWindow[1];
        // Waits for the latest popup that is actually showing, so a popup dismissed earlier is not
        // used.
        assertTrue(AppRun.await(() -> (pop[0] = shadowOf(app).getLatestPopupWindow()) != null && pop[0].isShowing(), 5000));
        return pop[0].getContentView();
    }

    private static View find(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        return v;
    }

    private static View findText(View root, String text) {
        // Searches depth-first and returns the first TextView whose whole text equals the given
        // one, or null if there is none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static int rows(RecyclerView rv) {
        // -1 for a list without an adapter keeps a list that has not loaded apart from an empty
        // one, so a wait on a count never passes early.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The shown row of a list that holds a text. */
    private static View row(RecyclerView rv, String text) {
        // Only children currently laid out are searched, not every adapter item; a row matches
        // when one of its texts equals the string exactly, because List.contains compares with
        // equals.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        AppRun.texts(v, out);
        return out;
    }

    private static String text(Activity a, int id) {
        // The view must be a TextView; otherwise the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void assertToast(String text) {
        // Waits for the latest toast to equal the text exactly; the failure message shows the last
        // toast seen.
        assertTrue("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(),
                AppRun.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
