/*
 * Shows one order's details. onCreate reads the saved mall token and user id, takes the order id
 * from the launching intent, binds the views and wires the click handlers, then asks the
 * order-detail endpoint for the order. The reply fills the seller, product, address, price and
 * date fields, and its orderStatus value, "0" to "5", decides which status texts, time lines and
 * action buttons show. Only for status "3" does it go on to query the tracking endpoint and put
 * the newest entry into the location and time lines. The list field holds the loaded order, and
 * the tracking query and every click handler except back read its first entry.
 */
package cn.privera.circle.ui.main.activity;

import android.widget.Toast;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.DetailsXiangqing;
import cn.privera.circle.ui.main.entity.Logistics;
import cn.privera.circle.ui.main.entity.Recceipt;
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

/**
 * Screen for a single order, opened with the order id in the "id" extra; its state lives in the
 * fields below and is filled by asynchronous request callbacks.
 */
public class OrderDetailsActivity extends Activity {
    private static final String TAG = "OrderDetailsActivity";


    /**
     * Text views looked up in bindview. The detail callback fills most of them, and its status
     * branches hide or show the time lines and the action texts lijifukuan, lijipingjia,
     * querenshouhuo and chakanwuliu.
     */
    private TextView spzt, spzt2, tv_weizhi, tv_shijian, name, phone, address, heji, dingdanbianhao, chuangjianshijian,
            canshu, lijifukuan, lijipingjia, querenshouhuo, fahuoshijian, chengjiaoshijian, fukuanshijian, zpname, zongjia, zplx, zzname,chakanwuliu;
    /**
     * back closes the screen; ll_wuliu is the tracking row, made visible only for status "3", and
     * a tap on it opens LogisticsActivity.
     */
    private LinearLayout back, ll_wuliu, zuopin;
    /**
     * malltoken and userid come from private preferences and are empty strings when nothing was
     * saved; orderId is the "id" intent extra, sent as-is to the detail endpoint.
     */
    private String malltoken, orderId, userid;
    /**
     * tupian and zztouxiang get images that Glide loads from URLs in the order; zhuangtaifuhao
     * gets a local status icon, set only for statuses "0" and "4".
     */
    private ImageView tupian, zhuangtaifuhao, zztouxiang;
    /**
     * Order results, appended on each successful detail reply. Every reader uses index 0, so the
     * first order loaded is the one shown and acted on, even if a later reply adds more.
     */
    private List<DetailsXiangqing.DataBean.ResultBean> list = new ArrayList<>();
  /**
   * Tracking entries from the last successful query, reversed in place so that index 0 is the
   * entry shown.
   */
  private List<Logistics.DataBean.ResultBeanX.ResultBean.ListBean> list1 = new ArrayList<>();
    /**
     * Button bar, hidden as a whole when the order is closed (status "5").
     */
    private RelativeLayout anniu;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .fitsSystemWindows(true)            //解决状态栏和布局重叠问题
                .statusBarDarkFont(true)//状态栏字体是深色
                .init();
        // The layout must be set before bindview runs, or findViewById finds none of the views.
        setContentView(R.layout.activity_oderdetails);
        // The token is read before ok() runs, because the first request sends it; a missing
        // preference gives an empty string.
        SharedPreferences edit = getSharedPreferences("malltoken", MODE_PRIVATE);
        malltoken = edit.getString("malltoken", "");
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");
        SharedPreferences edit1 = getSharedPreferences("userid", MODE_PRIVATE);
        userid = edit1.getString("userid","");
        // Order matters: bindview fills the view fields that initview attaches listeners to, and
        // ok() needs both the views and the token in place.
        bindview();
        initview();
        ok();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity结束的时候需要调用
        ImmersionBar.with(this).destroy();
    }

    /**
     * Looks up every view field in activity_oderdetails. Any view used later must be looked up
     * here first, or its field stays null.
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
     * 我的订单  订单详情
     */
    private void ok() {
        // GET with token and orderId as query parameters; its callback is the only place where
        // order data enters list and the screen.
        OkHttpUtils.get().url("https://mall.shop.example/app/order/orderDetail")
                .addParams("token", malltoken)
                .addParams("orderId", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // The raw body is wrapped as {data:[...]} so that it parses into
                        // DetailsXiangqing as a one-element list; a body {"code":200,...} becomes
                        // {data:[{"code":200,...}]}, and get(0) is the server's own reply.
                        DetailsXiangqing detailsXiangqing = JsonUtils.stringToObject("{data:[" + response + "]}", DetailsXiangqing.class);
                        // Code 200 fills the screen. 555 repeats the request once with the token
                        // from TokenObtain.tokenobtain. 558 shows the server message and calls
                        // TokenFail.tokenfail. Any other code leaves the screen unfilled.
                        if (detailsXiangqing.getData().get(0).getCode() == 200) {
                            // This appends rather than replaces, and everything below reads index
                            // 0, so this result is shown only when list was empty before.
                            list.add(detailsXiangqing.getData().get(0).getResult());
                            // Seller name, avatar, product image, name, price and type all come
                            // from the first goods entry, so a reply whose goods list is empty
                            // stops here with an IndexOutOfBoundsException.
                            zzname.setText(list.get(0).getGoodsList().get(0).getUserName());//发布人昵称
                            // The avatar is cropped to a circle by Glide's CircleCrop transform
                            // before it is shown.
                            Glide.with(OrderDetailsActivity.this)
                                    .load(list.get(0).getGoodsList().get(0).getUserHeadImg())
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(zztouxiang); //发布人头像
                            Glide.with(OrderDetailsActivity.this).load(list.get(0).getGoodsList().get(0).getProductImg()).into(tupian); //作品图片
                            zpname.setText(list.get(0).getGoodsList().get(0).getProductName());//作品名称
                            // Price text is "¥ " followed by whatever Num.transPriceToStr returns
                            // for salePrice.
                            zongjia.setText("¥ " + Num.transPriceToStr(list.get(0).getGoodsList().get(0).getSalePrice()));//总价
                            // Type text is whatever Dict.zplx returns for the zpleibie value.
                            zplx.setText(Dict.zplx( list.get(0).getGoodsList().get(0).getZpleibie()));//作品类型
                            dingdanbianhao.setText("订单编号: " + list.get(0).getOrderId());//订单编号
                            // Create, pay, ship and finish dates are shown as the strings the
                            // server returns, with only a label in front.
                            chuangjianshijian.setText("创建时间: " + list.get(0).getCreateDate());//创建时间
                            name.setText(list.get(0).getAddressInfo().getUserName());//用户姓名
                            phone.setText(list.get(0).getAddressInfo().getTel());//电话
                            address.setText(list.get(0).getAddressInfo().getStreetName());//地址
                            // Size text is built only when length is non-null and non-empty:
                            // length "60" and width "40" give "60 cm X 40cm". Otherwise the size
                            // line is set to an empty string, and on this path height is never
                            // added.
                            String canduns = "";
                            // "".equals(null) is false, so the null test is still needed to keep a
                            // null length out of the text.
                            if (!"".equals(list.get(0).getGoodsList().get(0).getLength()) && list.get(0).getGoodsList().get(0).getLength() != null) {
                                canduns += list.get(0).getGoodsList().get(0).getLength() + " cm X " + list.get(0).getGoodsList().get(0).getWidth() + "cm";
                            }
                            canshu.setText(canduns);//参数
                            // Both values are joined as returned, with no formatting: orderTotal
                            // "120" and freight "10" give "合计: ¥ 120(含运费 ¥10)".
                            heji.setText("合计: ¥ " + list.get(0).getOrderTotal() + "(含运费 ¥" + list.get(0).getFreight() + ")");//合计

                            // orderStatus is compared as a string. Each branch changes only the
                            // views it names, so every other view keeps its layout default, and a
                            // value outside "0" to "5" changes nothing. Status "0" hides every
                            // time line and the tracking row, and offers lijifukuan.
                            if ("0".equals(list.get(0).getOrderStatus())) {
                                spzt.setText("等待您支付");//订单状态
                                spzt2.setVisibility(View.GONE);
                                ll_wuliu.setVisibility(View.GONE);//物流状态
                                fahuoshijian.setVisibility(View.GONE);//发货时间
                                chengjiaoshijian.setVisibility(View.GONE);//成交时间
                                fukuanshijian.setVisibility(View.GONE);//付款时间
                                Glide.with(OrderDetailsActivity.this).load(R.mipmap.daizhifu).into(zhuangtaifuhao);//状态符号
                                lijifukuan.setVisibility(View.VISIBLE);
                                //待付款
                            }else if ("1".equals(list.get(0).getOrderStatus())) {
                                // Statuses "1" and "2" show the same two texts; only "1" forces
                                // the payment-time line visible, and only "2" hides the shipping
                                // and finish lines.
                                spzt.setText("买家已支付");//订单状态
                                spzt2.setText("等待卖家发货");//订单状态
                                ll_wuliu.setVisibility(View.GONE);//物流状态
                                fukuanshijian.setVisibility(View.VISIBLE);//付款时间
                                fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());
                            } else if ("2".equals(list.get(0).getOrderStatus())) {
                                spzt.setText("买家已支付");//订单状态
                                spzt2.setText("等待卖家发货");//订单状态
                                ll_wuliu.setVisibility(View.GONE);//物流状态
                                fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());//付款时间
                                fahuoshijian.setVisibility(View.GONE);//发货时间
                                chengjiaoshijian.setVisibility(View.GONE);//成交时间
                            }else if ("3".equals(list.get(0).getOrderStatus())) {
                                // Status "3" shows the receipt-confirm and tracking actions and
                                // calls okhttp(). okhttp() reads list.get(0), which the append
                                // above has already filled.
                                spzt.setText("卖家已发货");//订单状态
                                spzt2.setText("请等待收货");//订单状态
                                fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());
                                chengjiaoshijian.setVisibility(View.GONE);
                                fahuoshijian.setText("发货时间: " + list.get(0).getConsignTime());
                                querenshouhuo.setVisibility(View.VISIBLE);
                                chakanwuliu.setVisibility(View.VISIBLE);
                                ll_wuliu.setVisibility(View.VISIBLE);
                                okhttp();
                                //待收货
                            }else if ("4".equals(list.get(0).getOrderStatus())) {
                                // Status "4" gives all three time lines their text and offers
                                // lijipingjia, the review action.
                                spzt.setText("交易成功");//订单状态
                                spzt2.setVisibility(View.GONE);
                                ll_wuliu.setVisibility(View.GONE);//物流状态
                                fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());
                                fahuoshijian.setText("发货时间: " + list.get(0).getConsignTime());
                                chengjiaoshijian.setText("成交时间: " + list.get(0).getFinishDate());
                                lijipingjia.setVisibility(View.VISIBLE);
                                Glide.with(OrderDetailsActivity.this).load(R.mipmap.daipingjia).into(zhuangtaifuhao);//状态符号
                                //待评价
                            }else if ("5".equals(list.get(0).getOrderStatus())) {
                                // Status "5" hides the time lines, the tracking row and the whole
                                // anniu button bar.
                                spzt.setText("交易已关闭");//订单状态
                                spzt2.setVisibility(View.GONE);
                                ll_wuliu.setVisibility(View.GONE);//物流状态
                                fahuoshijian.setVisibility(View.GONE);//发货时间
                                chengjiaoshijian.setVisibility(View.GONE);//成交时间
                                fukuanshijian.setVisibility(View.GONE);//付款时间
                                anniu.setVisibility(View.GONE);
                                //已关闭
                            }
                        }else if (detailsXiangqing.getData().get(0).getCode() == 555){
                            //token失效
                            OkHttpUtils.get().url("https://mall.shop.example/app/order/orderDetail")
                                    .addParams("token", TokenObtain.tokenobtain(malltoken,OrderDetailsActivity.this))
                                    .addParams("orderId", orderId)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Request request, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            // Runs after code 555. It sends the same request with
                                            // the token from TokenObtain.tokenobtain and parses
                                            // the reply the same way. malltoken is not reassigned
                                            // here, so the later tracking and confirm requests
                                            // still start with the stored token.
                                            DetailsXiangqing detailsXiangqing = JsonUtils.stringToObject("{data:[" + response + "]}", DetailsXiangqing.class);
                                            // A second 555 is not retried; it is handled like 558,
                                            // with the message and TokenFail.tokenfail.
                                            if (detailsXiangqing.getData().get(0).getCode() == 200) {
                                                list.add(detailsXiangqing.getData().get(0).getResult());
                                                zzname.setText(list.get(0).getGoodsList().get(0).getUserName());
                                                Glide.with(OrderDetailsActivity.this)
                                                        .load(list.get(0).getGoodsList().get(0).getUserHeadImg())
                                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                                        .into(zztouxiang); //发布人头像

                                                Glide.with(OrderDetailsActivity.this).load(list.get(0).getGoodsList().get(0).getProductImg()).into(tupian); //作品图片

                                                zpname.setText(list.get(0).getGoodsList().get(0).getProductName()); //作品名称
                                                zongjia.setText("¥ " + Num.transPriceToStr(list.get(0).getGoodsList().get(0).getSalePrice())); //总价
                                                zplx.setText(Dict.zplx( list.get(0).getGoodsList().get(0).getZpleibie())); //作品类型
                                                dingdanbianhao.setText("订单编号: " + list.get(0).getOrderId()); //订单编号
                                                chuangjianshijian.setText("创建时间: " + list.get(0).getCreateDate());//创建时间
                                                name.setText(list.get(0).getAddressInfo().getUserName());//用户姓名
                                                phone.setText(list.get(0).getAddressInfo().getTel());//电话
                                                address.setText(list.get(0).getAddressInfo().getStreetName());//地址
                                                String canduns = "";
                                                // On this path the size text also takes height:
                                                // length "60", width "40" and height "5" give "60 cm
                                                // X 40cm X 5 cm". Here each part is skipped only
                                                // when its value is the empty string.
                                                if (!"".equals(list.get(0).getGoodsList().get(0).getLength())) {
                                                    canduns += list.get(0).getGoodsList().get(0).getLength() + " cm X " + list.get(0).getGoodsList().get(0).getWidth() + "cm";
                                                }
                                                if (!"".equals(list.get(0).getGoodsList().get(0).getHeight())) {
                                                    canduns += " X " + list.get(0).getGoodsList().get(0).getHeight() + " cm";
                                                }
                                                canshu.setText(canduns);//参数
                                                heji.setText("合计: ¥ " + list.get(0).getOrderTotal() + "(含运费 ¥" + list.get(0).getFreight() + ")");//合计

                                                // Same status branches as the first attempt; a
                                                // change to one set must be copied to the other, or
                                                // the two paths show different screens for the same
                                                // order.
                                                if ("0".equals(list.get(0).getOrderStatus())) {
                                                    spzt.setText("等待您支付"); //订单状态
                                                    spzt2.setVisibility(View.GONE);
                                                    ll_wuliu.setVisibility(View.GONE);//物流状态
                                                    fahuoshijian.setVisibility(View.GONE);//发货时间
                                                    chengjiaoshijian.setVisibility(View.GONE);//成交时间
                                                    fukuanshijian.setVisibility(View.GONE);//付款时间
                                                    Glide.with(OrderDetailsActivity.this).load(R.mipmap.daizhifu).into(zhuangtaifuhao); //状态符号
                                                    lijifukuan.setVisibility(View.VISIBLE);
                                                    //待付款
                                                } else if ("1".equals(list.get(0).getOrderStatus())) {
                                                    spzt.setText("买家已支付"); //订单状态
                                                    spzt2.setText("等待卖家发货"); //订单状态
                                                    ll_wuliu.setVisibility(View.GONE); //物流状态
                                                    fukuanshijian.setVisibility(View.VISIBLE); //付款时间
                                                    fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());
                                                } else if ("2".equals(list.get(0).getOrderStatus())) {
                                                    spzt.setText("买家已支付");//订单状态
                                                    spzt2.setText("等待卖家发货");//订单状态
                                                    ll_wuliu.setVisibility(View.GONE);//物流状态
                                                    fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());//付款时间
                                                    fahuoshijian.setVisibility(View.GONE);//发货时间
                                                    chengjiaoshijian.setVisibility(View.GONE);//成交时间
                                                } else if ("3".equals(list.get(0).getOrderStatus())) {
                                                    spzt.setText("卖家已发货");//订单状态
                                                    spzt2.setText("请等待收货");//订单状态
                                                    fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());
                                                    chengjiaoshijian.setVisibility(View.GONE);
                                                    fahuoshijian.setText("发货时间: " + list.get(0).getConsignTime());
                                                    querenshouhuo.setVisibility(View.VISIBLE);
                                                    chakanwuliu.setVisibility(View.VISIBLE);
                                                    ll_wuliu.setVisibility(View.VISIBLE);
                                                    okhttp();
                                                    //待收货
                                                } else if ("4".equals(list.get(0).getOrderStatus())) {
                                                    spzt.setText("交易成功");//订单状态
                                                    spzt2.setVisibility(View.GONE);
                                                    ll_wuliu.setVisibility(View.GONE);//物流状态
                                                    fukuanshijian.setText("付款时间: " + list.get(0).getPayDate());
                                                    fahuoshijian.setText("发货时间: " + list.get(0).getConsignTime());
                                                    chengjiaoshijian.setText("成交时间: " + list.get(0).getFinishDate());
                                                    lijipingjia.setVisibility(View.VISIBLE);
                                                    Glide.with(OrderDetailsActivity.this).load(R.mipmap.daipingjia).into(zhuangtaifuhao); //状态符号
                                                    //待评价
                                                } else if ("5".equals(list.get(0).getOrderStatus())) {
                                                    spzt.setText("交易已关闭");//订单状态
                                                    spzt2.setVisibility(View.GONE);
                                                    ll_wuliu.setVisibility(View.GONE);//物流状态
                                                    fahuoshijian.setVisibility(View.GONE);//发货时间
                                                    chengjiaoshijian.setVisibility(View.GONE);//成交时间
                                                    fukuanshijian.setVisibility(View.GONE);//付款时间
                                                    anniu.setVisibility(View.GONE);
                                                    //已关闭
                                                }
                                            }else if (detailsXiangqing.getData().get(0).getCode() == 555){
                                                //token失效
                                                ToastUtil.showToastByThread(OrderDetailsActivity.this,detailsXiangqing.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                                                // After the message, TokenFail.tokenfail gets this
                                                // activity.
                                                TokenFail.tokenfail(OrderDetailsActivity.this);
                                            }else if (detailsXiangqing.getData().get(0).getCode() == 558){
                                                ToastUtil.showToastByThread(OrderDetailsActivity.this,detailsXiangqing.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                                                TokenFail.tokenfail(OrderDetailsActivity.this);
                                            }
                                        }
                                    });
                        }else if (detailsXiangqing.getData().get(0).getCode() == 558){
                            // On the first attempt a 558 shows the server message, then calls
                            // TokenFail.tokenfail; no retry is made.
                            ToastUtil.showToastByThread(OrderDetailsActivity.this,detailsXiangqing.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                            TokenFail.tokenfail(OrderDetailsActivity.this);
                        }
                    }
                });
    }
    //查看物流
    private void okhttp(){
        // POST with the carrier name (com) and tracking number (no) from the loaded order, so it
        // may run only once list holds the order, as the status "3" branches ensure.
        OkHttpUtils.post().url("https://mall.shop.example/app/logistics/query")
                .addParams("token",malltoken)
                .addParams("com",list.get(0).getShippingName())
                .addParams("no",list.get(0).getShippingCode())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }
                    @Override
                    public void onResponse(String response) {
                        // Same {data:[...]} wrapping as the detail request, parsed into Logistics.
                        Logistics logistics = JsonUtils.stringToObject("{data:[" + response + "]}", Logistics.class);
                        if (logistics.getData().get(0).getCode()==200){
                            // Replaces list1 with the list from this reply; the reverse below then
                            // works in place on that list object.
                            list1 = logistics.getData().get(0).getResult().getResult().getList();
                            // After the reverse, index 0 holds what was the last entry of the
                            // server's list, and that entry fills the location and time lines.
                            // A parcel just sent has no entry yet, and the lines stay as they are.
                            Collections.reverse(list1);
                            if (list1.size() > 0) {
                                tv_weizhi.setText(list1.get(0).getRemark());
                                tv_shijian.setText(list1.get(0).getDatetime());
                            }
                        }else if (logistics.getData().get(0).getCode()==555){
                            // On 555 the query is sent once more with the token from
                            // TokenObtain.tokenobtain. That retry shows the server message for any
                            // code other than 200, and on 558 it also calls TokenFail.tokenfail.
                            OkHttpUtils.post().url("https://mall.shop.example/app/logistics/query")
                                    .addParams("token",TokenObtain.tokenobtain(malltoken,OrderDetailsActivity.this))
                                    .addParams("com",list.get(0).getShippingName())
                                    .addParams("no",list.get(0).getShippingCode())
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Request request, Exception e) {

                                        }
                                        @Override
                                        public void onResponse(String response) {
                                            Logistics logistics = JsonUtils.stringToObject("{data:[" + response + "]}", Logistics.class);
                                            if (logistics.getData().get(0).getCode()==200){
                                                list1 = logistics.getData().get(0).getResult().getResult().getList();
                                                Collections.reverse(list1);
                                                if (list1.size() > 0) {
                                                    tv_weizhi.setText(list1.get(0).getRemark());
                                                    tv_shijian.setText(list1.get(0).getDatetime());
                                                }
                                            }else if (logistics.getData().get(0).getCode()==558){
                                                TokenFail.tokenfail(OrderDetailsActivity.this);
                                                ToastUtil.showToastByThread(OrderDetailsActivity.this,logistics.getData().get(0).getMessage());
                                            }else {
                                                ToastUtil.showToastByThread(OrderDetailsActivity.this,logistics.getData().get(0).getMessage());
                                            }
                                        }
                                    });
                        }else if (logistics.getData().get(0).getCode()==558){
                            // Here TokenFail.tokenfail runs before the toast, while the detail
                            // request shows the toast first.
                            TokenFail.tokenfail(OrderDetailsActivity.this);
                            ToastUtil.showToastByThread(OrderDetailsActivity.this,logistics.getData().get(0).getMessage());
                        }else {
                            // Any other code shows only the server's message text, and the
                            // tracking lines stay as they were.
                            ToastUtil.showToastByThread(OrderDetailsActivity.this,logistics.getData().get(0).getMessage());
                        }
                    }
                });
    }
    /**
     * Attaches every click handler once. Every handler except back reads list.get(0), so each one
     * depends on the detail reply having arrived first.
     */
    private void initview() {
        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen with no result set.
                finish();
            }
        });
        //物流
        ll_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking screen gets the tracking number as "Logistics", the carrier as
                // "com" and the first product image as "imageurl"; chakanwuliu below sends the
                // same extras.
                Intent intent = new Intent(OrderDetailsActivity.this,LogisticsActivity.class);
                intent.putExtra("Logistics",list.get(0).getShippingCode());
                intent.putExtra("com",list.get(0).getShippingName());
                intent.putExtra("imageurl",list.get(0).getGoodsList().get(0).getProductImg());
                startActivity(intent);
            }
        });
        //立即付款
        lijifukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment goes through ConfiActivity with "falg" set to "3", the first product's
                // id as "hallindexId" and the order id as "dingdanid".
                Intent intent = new Intent(OrderDetailsActivity.this,ConfiActivity.class);
                intent.putExtra("falg","3");
                intent.putExtra("hallindexId",list.get(0).getGoodsList().get(0).getProductId());
                intent.putExtra("dingdanid",list.get(0).getOrderId());
                startActivity(intent);
            }
        });
        //查看物流
        chakanwuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target and extras as a tap on the ll_wuliu row.
                Intent intent = new Intent(OrderDetailsActivity.this,LogisticsActivity.class);
                intent.putExtra("Logistics",list.get(0).getShippingCode());
                intent.putExtra("com",list.get(0).getShippingName());
                intent.putExtra("imageurl",list.get(0).getGoodsList().get(0).getProductImg());
                startActivity(intent);
            }
        });
        // The review action, made visible for status "4" or after a receipt confirmation succeeds.
        lijipingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The review screen gets the first product's id and image.
                Intent intent = new Intent(OrderDetailsActivity.this,OrderevaluationActivity.class);
                intent.putExtra("hallindexId",list.get(0).getGoodsList().get(0).getProductId());
                intent.putExtra("imageurl",list.get(0).getGoodsList().get(0).getProductImg());
                startActivity(intent);
            }
        });
        // Confirm-receipt action, made visible only for status "3".
        querenshouhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils.post().url("https://mall.shop.example/app/order/confirmReceipt")
                        .addParams("token",malltoken)
                        .addParams("orderId",list.get(0).getOrderId())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }
                            @Override
                            public void onResponse(String response) {
                                // Same wrapping and code scheme. 200 swaps the confirm action for
                                // the review action and shows a toast; 555 retries once with the
                                // token from TokenObtain.tokenobtain; 558 calls
                                // TokenFail.tokenfail and shows the message; any other code shows
                                // the message.
                                Recceipt recceipt = JsonUtils.stringToObject("{data:[" + response + "]}", Recceipt.class);
                                if (recceipt.getData().get(0).getCode()==200){
                                    // Only the two action views change; the status texts still say
                                    // the order was shipped until the screen is loaded again.
                                    querenshouhuo.setVisibility(View.GONE);
                                    lijipingjia.setVisibility(View.VISIBLE);
                                    ToastUtil.showToastByThread(OrderDetailsActivity.this,"确认收货成功");

                                }else if (recceipt.getData().get(0).getCode()==555){
                                    // The retry keeps the same orderId and handles 200 the same
                                    // way; no code in its reply leads to a further retry.
                                    OkHttpUtils.post().url("https://mall.shop.example/app/order/confirmReceipt")
                                            .addParams("token",TokenObtain.tokenobtain(malltoken,OrderDetailsActivity.this))
                                            .addParams("orderId",list.get(0).getOrderId())
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Request request, Exception e) {

                                                }
                                                @Override
                                                public void onResponse(String response) {
                                                    Recceipt recceipt = JsonUtils.stringToObject("{data:[" + response + "]}", Recceipt.class);
                                                    if (recceipt.getData().get(0).getCode()==200){
                                                        querenshouhuo.setVisibility(View.GONE);
                                                        lijipingjia.setVisibility(View.VISIBLE);
                                                        ToastUtil.showToastByThread(OrderDetailsActivity.this,"确认收货成功");

                                                    }else if (recceipt.getData().get(0).getCode()==558){
                                                        TokenFail.tokenfail(OrderDetailsActivity.this);
                                                        ToastUtil.showToastByThread(OrderDetailsActivity.this,recceipt.getData().get(0).getMessage());
                                                    }else {
                                                        ToastUtil.showToastByThread(OrderDetailsActivity.this,recceipt.getData().get(0).getMessage());
                                                    }
                                                }
                                            });
                                }else if (recceipt.getData().get(0).getCode()==558){
                                    TokenFail.tokenfail(OrderDetailsActivity.this);
                                    ToastUtil.showToastByThread(OrderDetailsActivity.this,recceipt.getData().get(0).getMessage());
                                }else {
                                    ToastUtil.showToastByThread(OrderDetailsActivity.this,recceipt.getData().get(0).getMessage());
                                }
                            }
                        });
            }
        });
    }


}
