/*
 * Shows the detail screen of one sold order. It reads a stored token and the order id from the
 * intent, fetches the order from the mall server, and fills the receiver, product, price and
 * status views. The server's status string decides which times, status icon and action buttons are
 * visible. When the status is "3", a second request fetches logistics entries and shows one of
 * them. Each of the three requests retries once on code 555 with a token from
 * TokenObtain.tokenobtain. The loaded order is kept as element 0 of list, which the click handlers
 * read later.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Logistics;
import cn.privera.circle.ui.main.entity.Recceipt;
import cn.privera.circle.ui.main.entity.SellXiangqing;
import cn.privera.circle.utils.Dict;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.Num;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;
import cn.privera.circle.utils.TokenObtain;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrdersellActivity extends Activity {
    /**
     * Text views that ok() fills from the order detail. Some, such as the time rows and buttons,
     * are also shown or hidden by status.
     */
    private TextView name,//收货人
            phone,//电话号码
            address, //收货地址
            zzname, //出品商
            zpname, //作品名称
            zongjia, //作品总价
            zplx, //作品类型
            dingdanbianhao, //订单编号
            chuangjianshijian, //创建时间
            heji,//合计
            spzt, //上面状态
            spzt2,//上面状态2
            chakanwuliu, //查看物流
            tv_weizhi, //位置
            tv_shijian, //时间
            canshu,//参数
            lijifukuan,//立即付款
            querenshouhuo,//确认收货
            lijipingjia,// 立即评价
            fahuoshijian,//发货时间
            chengjiaoshijian,//成交时间
            fukuanshijian;//付款时间;

    /**
     * zhuangtaifuhao receives a status icon only for statuses "0" and "4". The other statuses keep
     * whatever the layout sets.
     */
    private ImageView tupian, //商品图片
            zztouxiang,//出品商头像
            zhuangtaifuhao;

    /**
     * ll_wuliu is the tappable latest-logistics row, shown only for status "3". anniu is the
     * button bar, hidden as a whole for status "5".
     */
    private LinearLayout
            ll_wuliu,  //物流信息下面的
            back, //返回
            zuopin;
    private RelativeLayout anniu;

    /**
     * orderId comes from the "id" intent extra and is null when that extra is absent. malltoken
     * and userid fall back to an empty string when nothing has been stored.
     */
    private String orderId, malltoken,userid;//订单编号



    private static final String TAG = "OrdersellActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_oderdetails);
        // The token is read before ok() runs, because both the first request and every retry build
        // on this value.
        SharedPreferences preferences0 = getSharedPreferences("malltoken", MODE_PRIVATE);
        malltoken = preferences0.getString("malltoken", "");

        orderId = getIntent().getStringExtra("id");
        Log.i("1111111", "onCreate: "+orderId);

        SharedPreferences preferences = getSharedPreferences("userid", MODE_PRIVATE);
        userid = preferences.getString("userid", "");

        // The order matters: views must be bound before initview() attaches listeners and before
        // ok()'s callbacks write into them.
        bindview();//初始化控件
        initview();
        ok();

    }

    //销毁状态栏
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state created in onCreate for this activity.
        ImmersionBar.with(this).destroy();
    }

    /**
     * Only looks views up and sets no content. fahuoshijian and chengjiaoshijian are assigned
     * twice to the same ids, which changes nothing.
     */
    private void bindview() {
        zuopin = findViewById(R.id.zuopin);
        back = findViewById(R.id.back);
        tv_weizhi = findViewById(R.id.tv_weizhi);
        tv_shijian = findViewById(R.id.tv_shijian);
        chakanwuliu = findViewById(R.id.chakanwuliu);
        lijifukuan = findViewById(R.id.lijifukuan);
        lijipingjia = findViewById(R.id.lijipingjia);
        querenshouhuo = findViewById(R.id.querenshouhuo);
        fahuoshijian = findViewById(R.id.fahuoshijian);
        chengjiaoshijian = findViewById(R.id.chengjiaoshijian);
        zhuangtaifuhao = findViewById(R.id.zhuangtaifuhao);
        fahuoshijian = findViewById(R.id.fahuoshijian);
        chengjiaoshijian = findViewById(R.id.chengjiaoshijian);
        fukuanshijian = findViewById(R.id.fukuanshijian);
        ll_wuliu = findViewById(R.id.ll_wuliu);
        anniu = findViewById(R.id.anniu);
        spzt2 = findViewById(R.id.spzt2);
        spzt = findViewById(R.id.spzt);
        chuangjianshijian = findViewById(R.id.chuangjianshijian);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        address = findViewById(R.id.address);
        tupian = findViewById(R.id.tupian);
        heji = findViewById(R.id.heji);
        dingdanbianhao = findViewById(R.id.dingdanbianhao);
        canshu = findViewById(R.id.canshu);
        zztouxiang = findViewById(R.id.zztouxiang);
        zzname = findViewById(R.id.zzname);
        zpname = findViewById(R.id.zpname);
        zongjia = findViewById(R.id.zongjia);
        zplx = findViewById(R.id.zplx);

    }

    /**
     * Holds the parsed order result. Every reader uses element 0, so it must be filled by a
     * code-200 response before any handler dereferences it.
     */
    private List<SellXiangqing.DataBean.ResultBean> list = new ArrayList<>();

    /**
     * Loads the order detail. Code 200 fills the screen. Code 555 repeats the request once with a
     * token from TokenObtain.tokenobtain. Code 558 shows the server message and calls
     * TokenFail.tokenfail. A network failure shows 网络异常 and leaves every view as the layout
     * defines it, with the logistics row and the action buttons hidden.
     */
    private void ok() {
        // Sends a GET request with the token and order id as query parameters. The status-specific
        // layout is applied only after a code-200 reply.
        OkHttpUtils.get().url("https://mall.example/app/sellorder/orderDetail").addParams("token", malltoken).addParams("orderId", orderId).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(OrdersellActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // The reply object is wrapped as the single element of a "data" array so that
                // SellXiangqing parses it as a list. get(0) is therefore the server's reply.
                SellXiangqing sellXiangqing = JsonUtils.stringToObject("{data:[" + response + "]}", SellXiangqing.class);
                if (sellXiangqing.getData().get(0).getCode() == 200) {
                    // Appends rather than replaces, so all later reads of list.get(0) see the
                    // first order added.
                    list.add(sellXiangqing.getData().get(0).getResult());

                    // Only the first entry of goodsList is shown. An empty goods list would throw
                    // IndexOutOfBoundsException here, before any other view is filled.
                    zzname.setText(list.get(0).getGoodsList().get(0).getUserName());//转载名称
                    Glide.with(getApplicationContext()).load(list.get(0).getGoodsList().get(0).getUserHeadImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(zztouxiang);
                    //拿到原图的url地址
                    Glide.with(getApplicationContext()).load(list.get(0).getGoodsList().get(0).getProductImg()).into(tupian);
                    zpname.setText(list.get(0).getGoodsList().get(0).getProductName());//作品名称
                    // orderTotal is parsed with Integer.valueOf, so a value that is not a plain
                    // integer string, such as "12.5", throws NumberFormatException before
                    // transPriceToStr is reached.
                    zongjia.setText("¥ " + Num.transPriceToStr(Integer.valueOf(list.get(0).getOrderTotal())));//作品价格
                    zplx.setText(Dict.zplx(list.get(0).getGoodsList().get(0).getZpleibie()));//作品类型


                    dingdanbianhao.setText("订单编号: " + list.get(0).getOrderId());
                    chuangjianshijian.setText("创建时间: " + list.get(0).getCreateDate());

                    name.setText(list.get(0).getAddressInfo().getUserName());
                    phone.setText(list.get(0).getAddressInfo().getTel());
                    address.setText(list.get(0).getAddressInfo().getStreetName());
                    String canshuu = "";

                    // The empty check comes first, and a null length makes the second test false,
                    // so the size line stays empty. Width is not checked. For length "60" and
                    // width "40", the result is "60 cm X 40cm".
                    if (!"".equals(list.get(0).getGoodsList().get(0).getLength()) && list.get(0).getGoodsList().get(0).getLength() != null) {
                        canshuu = canshuu + list.get(0).getGoodsList().get(0).getLength() + " cm X " + list.get(0).getGoodsList().get(0).getWidth() + "cm";
                    }
                    canshu.setText(canshuu);
                    if (list.get(0).getFreight() != null && !"".equals(list.get(0).getFreight())) {
                        // With freight, the total is the converted sale price parsed as a double
                        // plus the freight parsed as a double. If the conversion yields "12.50"
                        // and freight is "8", the text is "合计: ¥ 20.5(含运费 ¥8)". Non-numeric
                        // freight throws NumberFormatException.
                        heji.setText("合计: " + "¥ " + (Double.valueOf(Num.transPriceToStr(list.get(0).getGoodsList().get(0).getSalePrice())) + Double.valueOf(list.get(0).getFreight())) + "(含运费 ¥" + list.get(0).getFreight() + ")");
                    } else {
                        // Without freight, the converted sale price is shown unchanged, and the
                        // freight part reads 0.
                        heji.setText("合计: " + "¥ " + Num.transPriceToStr(list.get(0).getGoodsList().get(0).getSalePrice()) + "(含运费 ¥ 0" + ")");
                    }


                    //以下是判断状态
                    if ("0".equals(list.get(0).getOrderStatus())) {
                        // Status "0": only the pay button is made visible here, and all three time
                        // rows and the second status line are hidden. A status outside "0"–"5"
                        // leaves the layout defaults in place.
                        spzt.setText("等待您支付");
                        spzt2.setVisibility(View.GONE);
                        ll_wuliu.setVisibility(View.GONE);
                        fahuoshijian.setVisibility(View.GONE);
                        chengjiaoshijian.setVisibility(View.GONE);
                        fukuanshijian.setVisibility(View.GONE);
                        Glide.with(getApplicationContext()).load(R.mipmap.daizhifu).into(zhuangtaifuhao);
                        lijifukuan.setVisibility(View.VISIBLE);

                    } else if ("1".equals(list.get(0).getOrderStatus())) {
                        // Status "1" explicitly makes the payment-time row visible. The shipping
                        // and finish rows keep their layout visibility.
                        spzt.setText("买家已支付");
                        spzt2.setText("等待卖家发货");
                        ll_wuliu.setVisibility(View.GONE);
                        fukuanshijian.setVisibility(View.VISIBLE);
                        fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());

                    } else if ("2".equals(list.get(0).getOrderStatus())) {
                        // Status "2" shows the same headline as "1". It does not force the payment
                        // row visible, but it hides the shipping and finish rows.
                        spzt.setText("买家已支付");
                        spzt2.setText("等待卖家发货");
                        ll_wuliu.setVisibility(View.GONE);

                        fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());
                        fahuoshijian.setVisibility(View.GONE);
                        chengjiaoshijian.setVisibility(View.GONE);


                    } else if ("3".equals(list.get(0).getOrderStatus())) {
                        // Status "3" reveals the confirm-receipt and view-logistics controls and
                        // the logistics row.
                        spzt.setText("卖家已发货");
                        spzt2.setText("请等待收货");
                        fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());
                        chengjiaoshijian.setVisibility(View.GONE);
                        fahuoshijian.setText("发货时间: " + list.get(0).getConsignTime());
                        querenshouhuo.setVisibility(View.VISIBLE);
                        chakanwuliu.setVisibility(View.VISIBLE);
                        ll_wuliu.setVisibility(View.VISIBLE);
                        // okhttp() is called only here, after list holds the order, because it
                        // reads the shipping name and code from list.get(0).
                        okhttp();

                    } else if ("4".equals(list.get(0).getOrderStatus())) {
                        // Status "4" fills all three time rows, shows the evaluate button and
                        // loads the daipingjia icon.
                        spzt.setText("交易成功");
                        spzt2.setVisibility(View.GONE);
                        ll_wuliu.setVisibility(View.GONE);
                        fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());
                        fahuoshijian.setText("发货时间: " + list.get(0).getConsignTime());
                        chengjiaoshijian.setText("成交时间: " + list.get(0).getFinishDate());
                        lijipingjia.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(R.mipmap.daipingjia).into(zhuangtaifuhao);

                    } else if ("5".equals(list.get(0).getOrderStatus())) {
                        // Status "5" hides the whole anniu bar, so none of the action buttons can
                        // appear regardless of their own visibility.
                        spzt.setText("交易已关闭");
                        spzt2.setVisibility(View.GONE);
                        ll_wuliu.setVisibility(View.GONE);
                        fahuoshijian.setVisibility(View.GONE);
                        chengjiaoshijian.setVisibility(View.GONE);
                        fukuanshijian.setVisibility(View.GONE);
                        anniu.setVisibility(View.GONE);

                    }

                } else if (sellXiangqing.getData().get(0).getCode() == 555) {
                    // The retry is sent with the token returned by TokenObtain.tokenobtain.
                    // malltoken itself is not updated, so later requests still start with the
                    // stored value. A network failure on this retry is silent.
                    OkHttpUtils.get().url("https://mall.example/app/sellorder/orderDetail").addParams("token", TokenObtain.tokenobtain(malltoken, OrdersellActivity.this)).addParams("orderId", orderId).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            SellXiangqing sellXiangqing = JsonUtils.stringToObject("{data:[" + response + "]}", SellXiangqing.class);
                            if (sellXiangqing.getData().get(0).getCode() == 200) {
                                list.add(sellXiangqing.getData().get(0).getResult());

                                zzname.setText(list.get(0).getGoodsList().get(0).getUserName());//转载名称
                                Glide.with(getApplicationContext()).load(list.get(0).getGoodsList().get(0).getUserHeadImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(zztouxiang);
                                //拿到原图的url地址
                                Glide.with(getApplicationContext()).load(list.get(0).getGoodsList().get(0).getProductImg()).into(tupian);
                                zpname.setText(list.get(0).getGoodsList().get(0).getProductName());//作品名称
                                zongjia.setText("¥ " + Num.transPriceToStr(Integer.valueOf(list.get(0).getOrderTotal())));//作品价格
                                zplx.setText(Dict.zplx(list.get(0).getGoodsList().get(0).getZpleibie()));//作品类型

                                dingdanbianhao.setText("订单编号: " + list.get(0).getOrderId());
                                chuangjianshijian.setText("创建时间: " + list.get(0).getCreateDate());

                                name.setText(list.get(0).getAddressInfo().getUserName());
                                phone.setText(list.get(0).getAddressInfo().getTel());
                                address.setText(list.get(0).getAddressInfo().getStreetName());
                                String canshuu = "";
                                // This path checks only for an empty string, not null, and also
                                // appends height. For "60", "40" and "5", the result is "60 cm X
                                // 40cm X 5 cm".
                                if (!"".equals(list.get(0).getGoodsList().get(0).getLength())) {
                                    canshuu = canshuu + list.get(0).getGoodsList().get(0).getLength() + " cm X " + list.get(0).getGoodsList().get(0).getWidth() + "cm";
                                }
                                if (!"".equals(list.get(0).getGoodsList().get(0).getHeight())) {
                                    canshuu = canshuu + " X " + list.get(0).getGoodsList().get(0).getHeight() + " cm";
                                }
                                canshu.setText(canshuu);


                                // The total here is orderTotal (in fen, converted as above)
                                // together with the freight string, not a computed sum. Missing
                                // freight reads 0, as on the first path.
                                heji.setText("合计: " + "¥ " + Num.transPriceToStr(Integer.valueOf(list.get(0).getOrderTotal())) + "(含运费 ¥" + (list.get(0).getFreight() == null || "".equals(list.get(0).getFreight()) ? " 0" : list.get(0).getFreight()) + ")");

                                //以下是判断状态
                                if ("0".equals(list.get(0).getOrderStatus())) {
                                    spzt.setText("等待您支付");
                                    spzt2.setVisibility(View.GONE);
                                    ll_wuliu.setVisibility(View.GONE);
                                    fahuoshijian.setVisibility(View.GONE);
                                    chengjiaoshijian.setVisibility(View.GONE);
                                    fukuanshijian.setVisibility(View.GONE);
                                    Glide.with(getApplicationContext()).load(R.mipmap.daizhifu).into(zhuangtaifuhao);
                                    lijifukuan.setVisibility(View.VISIBLE);

                                } else if ("1".equals(list.get(0).getOrderStatus())) {
                                    spzt.setText("买家已支付");
                                    spzt2.setText("等待卖家发货");
                                    ll_wuliu.setVisibility(View.GONE);
                                    fukuanshijian.setVisibility(View.VISIBLE);
                                    fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());

                                } else if ("2".equals(list.get(0).getOrderStatus())) {
                                    spzt.setText("买家已支付");
                                    spzt2.setText("等待卖家发货");
                                    ll_wuliu.setVisibility(View.GONE);

                                    fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());
                                    fahuoshijian.setVisibility(View.GONE);
                                    chengjiaoshijian.setVisibility(View.GONE);


                                } else if ("3".equals(list.get(0).getOrderStatus())) {
                                    spzt.setText("卖家已发货");
                                    spzt2.setText("请等待收货");
                                    fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());
                                    chengjiaoshijian.setVisibility(View.GONE);
                                    fahuoshijian.setText("发货时间: " + list.get(0).getConsignTime());
                                    querenshouhuo.setVisibility(View.VISIBLE);
                                    chakanwuliu.setVisibility(View.VISIBLE);
                                    ll_wuliu.setVisibility(View.VISIBLE);
                                    okhttp();

                                } else if ("4".equals(list.get(0).getOrderStatus())) {
                                    spzt.setText("交易成功");
                                    spzt2.setVisibility(View.GONE);
                                    ll_wuliu.setVisibility(View.GONE);
                                    fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());
                                    fahuoshijian.setText("发货时间: " + list.get(0).getConsignTime());
                                    chengjiaoshijian.setText("成交时间: " + list.get(0).getFinishDate());
                                    lijipingjia.setVisibility(View.VISIBLE);
                                    Glide.with(getApplicationContext()).load(R.mipmap.daipingjia).into(zhuangtaifuhao);

                                } else if ("5".equals(list.get(0).getOrderStatus())) {
                                    spzt.setText("交易已关闭");
                                    spzt2.setVisibility(View.GONE);
                                    ll_wuliu.setVisibility(View.GONE);
                                    fahuoshijian.setVisibility(View.GONE);
                                    chengjiaoshijian.setVisibility(View.GONE);
                                    fukuanshijian.setVisibility(View.GONE);
                                    anniu.setVisibility(View.GONE);

                                }

                            } else if (sellXiangqing.getData().get(0).getCode() == 555) {
                                // A second 555 is not retried again. It is handled like 558: the
                                // server message is shown, then TokenFail.tokenfail runs.
                                ToastUtil.showToastByThread(OrdersellActivity.this, sellXiangqing.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                                TokenFail.tokenfail(OrdersellActivity.this);
                            } else if (sellXiangqing.getData().get(0).getCode() == 558) {
                                ToastUtil.showToastByThread(OrdersellActivity.this, sellXiangqing.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                                TokenFail.tokenfail(OrdersellActivity.this);
                            }

                        }
                    });

                } else if (sellXiangqing.getData().get(0).getCode() == 558) {
                    // On this path the message is shown before TokenFail.tokenfail. The logistics
                    // and receipt handlers call them in the opposite order.
                    ToastUtil.showToastByThread(OrdersellActivity.this, sellXiangqing.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                    TokenFail.tokenfail(OrdersellActivity.this);
                }
            }
        });
    }

    /**
     * Queries logistics with the shipping company name as "com" and the tracking number as "no",
     * and writes one entry into tv_weizhi and tv_shijian. It depends on list.get(0) already being
     * set by ok().
     */
    private void okhttp() {
        // This is a POST with form parameters, unlike the GET used for the order detail. A network
        // failure is silent and leaves the logistics row as the layout shows it.
        OkHttpUtils.post().url("https://mall.example/app/logistics/query").addParams("token", malltoken).addParams("com", list.get(0).getShippingName()).addParams("no", list.get(0).getShippingCode()).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The same one-element "data" wrapping as in ok() lets Logistics parse a single
                // reply object.
                Logistics logistics = JsonUtils.stringToObject("{data:[" + response + "]}", Logistics.class);
                if (logistics.getData().get(0).getCode() == 200) {
                    // Replaces list1 with the list from the doubly nested result. Only its first
                    // element after reversing is used on screen.
                    list1 = logistics.getData().get(0).getResult().getResult().getList();
                    // After reversing, element 0 is the entry that came last in the server's list,
                    // and that one is shown. For [a, b, c], c is shown; for [] nothing changes.
                    Collections.reverse(list1);

                    if (list1.size() > 0) {
                        tv_weizhi.setText(list1.get(0).getRemark());
                        tv_shijian.setText(list1.get(0).getDatetime());
                    }

                } else if (logistics.getData().get(0).getCode() == 555) {
                    // Repeats the same query once with a token from TokenObtain.tokenobtain. The
                    // list is read again, so the shipping values are unchanged.
                    OkHttpUtils.post().url("https://mall.example/app/logistics/query").addParams("token", TokenObtain.tokenobtain(malltoken, OrdersellActivity.this)).addParams("com", list.get(0).getShippingName()).addParams("no", list.get(0).getShippingCode()).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            Logistics logistics = JsonUtils.stringToObject("{data:[" + response + "]}", Logistics.class);
                            if (logistics.getData().get(0).getCode() == 200) {
                                list1 = logistics.getData().get(0).getResult().getResult().getList();
                                Collections.reverse(list1);
                                if (list1.size() > 0) {
                                    tv_weizhi.setText(list1.get(0).getRemark());
                                    tv_shijian.setText(list1.get(0).getDatetime());
                                }

                            } else if (logistics.getData().get(0).getCode() == 558) {
                                // On a retry, 558 ends the session through TokenFail.tokenfail.
                                // Any other non-200 code only shows the server message, so 555 is
                                // not retried again.
                                TokenFail.tokenfail(OrdersellActivity.this);
                                ToastUtil.showToastByThread(OrdersellActivity.this, logistics.getData().get(0).getMessage());
                            } else {
                                ToastUtil.showToastByThread(OrdersellActivity.this, logistics.getData().get(0).getMessage());
                            }
                        }
                    });
                } else if (logistics.getData().get(0).getCode() == 558) {
                    // Before the retry, 558 also calls TokenFail.tokenfail. Codes other than 200,
                    // 555 and 558 fall through to the plain message toast below.
                    TokenFail.tokenfail(OrdersellActivity.this);
                    ToastUtil.showToastByThread(OrdersellActivity.this, logistics.getData().get(0).getMessage());
                } else {
                    ToastUtil.showToastByThread(OrdersellActivity.this, logistics.getData().get(0).getMessage());
                }
            }
        });

    }

    /**
     * Logistics entries from the last successful query, reversed in place, so index 0 is the entry
     * shown.
     */
    private List<Logistics.DataBean.ResultBeanX.ResultBean.ListBean> list1 = new ArrayList<>();

    /**
     * Attaches the screen's click handlers. Apart from back, each handler reads list.get(0), and
     * its view is only made visible by a status branch that runs after list is filled.
     */
    private void initview() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //立即付款
        lijifukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ConfiActivity with "falg" set to "3", together with the product id and
                // order id, from the status-"0" pay button.
                Intent intent = new Intent(OrdersellActivity.this, ConfiActivity.class);
                intent.putExtra("falg", "3");
                intent.putExtra("hallindexId", list.get(0).getGoodsList().get(0).getProductId());
                intent.putExtra("dingdanid", list.get(0).getOrderId());
                startActivity(intent);

            }
        });


        //物流
        ll_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row and the view-logistics button start LogisticsActivity with identical
                // extras: tracking number, company name and product image URL.
                Intent intent = new Intent(OrdersellActivity.this, LogisticsActivity.class);
                intent.putExtra("Logistics", list.get(0).getShippingCode());
                intent.putExtra("com", list.get(0).getShippingName());
                intent.putExtra("imageurl", list.get(0).getGoodsList().get(0).getProductImg());
                startActivity(intent);
            }
        });
        //查看物流
        chakanwuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as the ll_wuliu row above, so both taps open the same screen.
                Intent intent = new Intent(OrdersellActivity.this, LogisticsActivity.class);
                intent.putExtra("Logistics", list.get(0).getShippingCode());
                intent.putExtra("com", list.get(0).getShippingName());
                intent.putExtra("imageurl", list.get(0).getGoodsList().get(0).getProductImg());
                startActivity(intent);
            }
        });
        //立即评价
        lijipingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the first goods entry's product id and image to OrderevaluationActivity.
                // The order id is not included.
                Intent intent = new Intent(OrdersellActivity.this, OrderevaluationActivity.class);
                intent.putExtra("hallindexId", list.get(0).getGoodsList().get(0).getProductId());
                intent.putExtra("imageurl", list.get(0).getGoodsList().get(0).getProductImg());
                startActivity(intent);
            }
        });
//确认收货
        querenshouhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the confirmation with the current malltoken and the order id from the
                // loaded detail, not the intent's id. A network failure is silent.
                OkHttpUtils.post().url("https://mall.example/app/order/confirmReceipt").addParams("token", malltoken).addParams("orderId", list.get(0).getOrderId()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Recceipt recceipt = JsonUtils.stringToObject("{data:[" + response + "]}", Recceipt.class);
                        if (recceipt.getData().get(0).getCode() == 200) {
                            // Success swaps confirm for evaluate but leaves the status text, times
                            // and logistics row as they were for status "3".
                            querenshouhuo.setVisibility(View.GONE);
                            lijipingjia.setVisibility(View.VISIBLE);
                            ToastUtil.showToastByThread(OrdersellActivity.this, "确认收货成功");
                        } else if (recceipt.getData().get(0).getCode() == 555) {
                            // Retries the confirmation once with a fresh token. A second 555 falls
                            // into the final else and only shows the server message.
                            OkHttpUtils.post().url("https://mall.example/app/order/confirmReceipt").addParams("token", TokenObtain.tokenobtain(malltoken, OrdersellActivity.this)).addParams("orderId", list.get(0).getOrderId()).build().execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                }

                                @Override
                                public void onResponse(String response) {
                                    Recceipt recceipt = JsonUtils.stringToObject("{data:[" + response + "]}", Recceipt.class);
                                    if (recceipt.getData().get(0).getCode() == 200) {
                                        querenshouhuo.setVisibility(View.GONE);
                                        lijipingjia.setVisibility(View.VISIBLE);
                                        ToastUtil.showToastByThread(OrdersellActivity.this, "确认收货成功");
                                    } else if (recceipt.getData().get(0).getCode() == 558) {
                                        TokenFail.tokenfail(OrdersellActivity.this);
                                        ToastUtil.showToastByThread(OrdersellActivity.this, recceipt.getData().get(0).getMessage());
                                    } else {
                                        ToastUtil.showToastByThread(OrdersellActivity.this, recceipt.getData().get(0).getMessage());
                                    }
                                }
                            });
                        } else if (recceipt.getData().get(0).getCode() == 558) {
                            // 558 calls TokenFail.tokenfail before the toast. Every other
                            // unexpected code just shows the server's message.
                            TokenFail.tokenfail(OrdersellActivity.this);
                            ToastUtil.showToastByThread(OrdersellActivity.this, recceipt.getData().get(0).getMessage());
                        } else {
                            ToastUtil.showToastByThread(OrdersellActivity.this, recceipt.getData().get(0).getMessage());
                        }
                    }
                });
            }
        });
    }
}
