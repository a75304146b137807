/*
 * Shows one order's name and price and pays for it with WeChat Pay or Alipay, where the order kind
 * comes from the "falg" intent extra ("1" to "5"). onCreate reads two stored tokens, runs the
 * loader for that kind (one of them creates a VIP order first and keeps its orderId), then binds
 * views and attaches listeners. Every loader and pay response is wrapped into a one-element "data"
 * list before parsing: code 200 fills the views, 555 on the mall server retries once with a
 * refreshed token, and 558 goes through TokenFail. The two pay rows and checkboxes keep falg at 1
 * (WeChat) or 2 (Alipay), and the settle button reads falg and the order kind to pick the pay
 * endpoint.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.alipay.Alipay;
import cn.privera.circle.ui.main.entity.AliPay;
import cn.privera.circle.ui.main.entity.Order;
import cn.privera.circle.ui.main.entity.SaleDetals;
import cn.privera.circle.ui.main.entity.VIP;
import cn.privera.circle.ui.main.entity.WxPay;
import cn.privera.circle.ui.main.entity.Xiangqing;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;
import cn.privera.circle.utils.TokenObtain;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

//旅游支付
public class TourismPayActivity extends Activity{
    /**
     * Back arrow; tapping it opens the same leave-confirmation popup as the hardware back key.
     */
    private ImageView iv_back;
    private RelativeLayout r_weixinzhifu;
    private RelativeLayout r_zhifubaozhifu;
    /**
     * Order being paid: taken from the intent for kinds 1, 3, 4 and 5, and set from the server's
     * reply for kind 2. Every pay request sends it.
     */
    private String orderId;
    /**
     * Holds the most recently shown confirmation popup, so its cancel and confirm buttons can
     * dismiss it.
     */
    private PopupWindow popupWindow;
    private TextView name;
    /**
     * Shows the price, always prefixed with "¥ ".
     */
    private TextView danjia;
    private Button tv_Settlement;
    /**
     * Token for the mall server. The settle button overwrites it with tokensize for kind 5, and it
     * keeps that value for the rest of this activity.
     */
    private String malltoken;
    /**
     * Screen size in pixels, read once in onCreate; the confirmation popup is given this size so
     * it covers the whole screen.
     */
    private int mWidth;
    private int mHeight;
    private CheckBox weixinzhifu;
    private CheckBox zhifubaozhifu;
    /**
     * Chosen payment method: 0 for none yet, 1 for WeChat, 2 for Alipay. Settlement refuses to
     * start while it is 0.
     */
    private int falg =0;
    /**
     * Order kind from the intent extra "falg". It decides both which loader runs and which pay
     * endpoint the settle button uses; null or any other value loads nothing.
     */
    private String falg2="";
    /**
     * VIP product id, read only for kind 2 and sent to createOrderOfVip.
     */
    private String id="";
    /**
     * Token for the sale server, used by kinds 4 and 5.
     */
    private String tokensize;
    private static final String TAG = "TourismPayActivity";
    /**
     * Pay endpoint picked when the settle button is pressed. It is kept in a field so the
     * token-refresh retry can reuse the same endpoint.
     */
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar with dark icons, and the layout is not fitted to the system windows;
        // onDestroy releases this ImmersionBar setup.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(false).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_tourismpay);

        // Each token lives in its own preferences file under a key of the same name. A missing
        // entry reads as an empty string, which is then sent as-is.
        SharedPreferences mall = getSharedPreferences("malltoken", Context.MODE_PRIVATE);
         malltoken = mall.getString("malltoken", "");
        SharedPreferences size = getSharedPreferences("tokensize", Context.MODE_PRIVATE);
        tokensize = size.getString("tokensize", "");

        //获取屏幕的宽和高
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Width and height of the default display in pixels, kept for sizing the full-screen
        // popup.
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        Intent intent = getIntent();
        falg2 = intent.getStringExtra("falg");
         // The string compares are written as "1".equals(falg2), so a missing extra (null) matches
         // no branch and no exception is thrown.
         if ("1".equals(falg2)){
            orderId = intent.getStringExtra("orderId");
            loadTourismOrder();
        }else if ("2".equals(falg2)){
             id = intent.getStringExtra("id");
             //生成vip订单
            createVipOrder();
        }else if ("3".equals(falg2)){
                orderId = intent.getStringExtra("orderId");
                loadMallOrderDetail();
        }else if ("4".equals(falg2)){
            orderId = intent.getStringExtra("orderId");
            loadSaleOrder();
        }else if ("5".equals(falg2)){
            orderId = intent.getStringExtra("orderId");
            loadSaleOrderDetail();
        }


        // The loaders above only start network requests. Their callbacks write to name and danjia,
        // so they must run after this method returns, by which time bindview has set those fields.
        // bindview must also come before initview, which attaches listeners to the fields it sets.
        bindview();
        initview();
    }

    /**
     * Kind 5: fetches the sale order from the sale server with tokensize and shows the first
     * item's name and the total price.
     */
    private void loadSaleOrderDetail() {

        OkHttpUtils.get().url("https://sale.shop.example/api/order/getOrder")
                .addParams("token", tokensize)
                .addParams("orderId",orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // The raw reply is a single JSON object. Wrapping it as {data:[ ... ]}
                        // lets it parse into the entity's data list, so get(0) is the reply
                        // itself. For example, {"code":200,...} becomes {data:[{"code":200,...}]}.
                        String yubianshi = "{data:[" + response + "]}";
                        SaleDetals saleDetals = JsonUtils.stringToObject(yubianshi, SaleDetals.class);

                        // The displayed name is taken from the first order item of the first entry
                        // in shList; any other items are not shown.
                        if (saleDetals.getData().get(0).getCode() == 200) {


                            name.setText(saleDetals.getData().get(0).getResult().getShList().get(0).getOrderItems().get(0).getItem().getName());
                            // totalPrice is divided by 100 before display. For example, 12345
                            // becomes 123.45 and is shown as "¥ 123.45".
                            danjia.setText("¥ " + Double.valueOf(Double.valueOf(saleDetals.getData().get(0).getResult().getTotalPrice()) / 100));
                        } else if (saleDetals.getData().get(0).getCode() == 555) {
                            // On this server, code 555 is handled the same way as 558: TokenFail
                            // is called and the server message is toasted, with no retry.
                            TokenFail.tokenfail(TourismPayActivity.this);

                            //显示提示语
                            ToastUtil.showToastByThread(TourismPayActivity.this, saleDetals.getData().get(0).getMessage());
                        } else if (saleDetals.getData().get(0).getCode() == 558) {
                            //调到登陆界面
                            TokenFail.tokenfail(TourismPayActivity.this);

                            ToastUtil.showToastByThread(TourismPayActivity.this, saleDetals.getData().get(0).getMessage());
                        }

                    }
                });
    }

    /**
     * Kind 4: requests the same getOrder endpoint with tokensize and the intent's orderId.
     */
    private void loadSaleOrder() {
        OkHttpUtils.get().url("https://sale.shop.example/api/order/getOrder")
                .addParams("token", tokensize)
                .addParams("orderId", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key opens the leave-confirmation popup. The key event is still passed
        // on to super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            View view = LayoutInflater.from(TourismPayActivity.this).inflate(R.layout.pop_fanhui, null);
            LinearLayout ll_leixing = view.findViewById(R.id.ll_bg);
            // Alpha 80 out of 255 makes the popup's backdrop mostly see-through.
            ll_leixing.getBackground().setAlpha(80);

            // Built at full screen size and focusable (the last constructor argument), so it takes
            // input while shown.
            popupWindow = new PopupWindow(view, mWidth, mHeight, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            TextView view1 = view.findViewById(R.id.tv_select);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            TextView tv_define = view.findViewById(R.id.tv_define);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupWindow.dismiss();

                }
            });
            // Confirming to leave dismisses the popup, opens OrderListActivity and finishes this
            // screen, so the payment screen is not left on the back stack.
            tv_define.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupWindow.dismiss();
                    startActivity(new Intent(TourismPayActivity.this, OrderListActivity.class));
                    finish();
                }
            });

        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Kind 3: loads the mall order detail and shows the first goods entry's product name and the
     * order total.
     */
    private void loadMallOrderDetail() {


        OkHttpUtils.get().url("https://mall.shop.example/app/order/orderDetail")
                .addParams("token", malltoken)
                .addParams("orderId",orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        String yubianshi = "{data:[" + response + "]}";
                        Xiangqing xiangqing = JsonUtils.stringToObject(yubianshi, Xiangqing.class);

                        if (xiangqing.getData().get(0).getCode() == 200) {


                            name.setText(xiangqing.getData().get(0).getResult().getGoodsList().get(0).getProductName()+"");
                            // The order total is shown exactly as the server sends it, with no
                            // scaling, unlike the sale order's division by 100.
                            danjia.setText("¥ "+xiangqing.getData().get(0).getResult().getOrderTotal());
                        } else if (xiangqing.getData().get(0).getCode() == 555) {
                            // For code 555 the same request is sent once more, with the token
                            // returned by TokenObtain.tokenobtain. In that retry only 200 and 558
                            // are handled; any other code, including another 555, shows nothing.
                            OkHttpUtils.get().url("https://mall.shop.example/app/order/orderDetail")
                                    .addParams("token", TokenObtain.tokenobtain(malltoken,TourismPayActivity.this))
                                    .addParams("orderId",orderId)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Request request, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            String yubianshi = "{data:[" + response + "]}";
                                            Xiangqing xiangqing = JsonUtils.stringToObject(yubianshi, Xiangqing.class);

                                            if (xiangqing.getData().get(0).getCode() == 200) {


                                                name.setText(xiangqing.getData().get(0).getResult().getGoodsList().get(0).getProductName());
                                                danjia.setText("¥ "+xiangqing.getData().get(0).getResult().getOrderTotal());
                                            }else if (xiangqing.getData().get(0).getCode() == 558) {
                                                //调到登陆界面
                                                TokenFail.tokenfail(TourismPayActivity.this);

                                                ToastUtil.showToastByThread(TourismPayActivity.this, xiangqing.getData().get(0).getMessage());
                                            }

                                        }
                                    });
                        }else if (xiangqing.getData().get(0).getCode() == 558) {
                            //调到登陆界面
                            TokenFail.tokenfail(TourismPayActivity.this);

                            ToastUtil.showToastByThread(TourismPayActivity.this, xiangqing.getData().get(0).getMessage());
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state that onCreate set up for this activity.
        ImmersionBar.with(this).destroy();
    }

    /**
     * Kind 1: loads the tourism order and shows its title and price.
     */
    private void loadTourismOrder() {
        OkHttpUtils.get().url("https://mall.shop.example/app/tourism/getTourismOrder")
                .addParams("token", malltoken)
                .addParams("orderId",orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                    String yubianshi = "{data:[" + response + "]}";
                    Order order = JsonUtils.stringToObject(yubianshi, Order.class);

                    // Any code other than 200, 555 or 558 shows the server message as a toast.
                    if (order.getData().get(0).getCode() == 200) {


                        name.setText(order.getData().get(0).getResult().getTitle());
                        danjia.setText("¥ "+order.getData().get(0).getResult().getPrice());
                    } else if (order.getData().get(0).getCode() == 555) {
//生成token
                        OkHttpUtils.get().url("https://mall.shop.example/app/tourism/getTourismOrder")
                                .addParams("token", TokenObtain.tokenobtain(malltoken,TourismPayActivity.this))
                                .addParams("orderId",orderId)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        String yubianshi = "{data:[" + response + "]}";
                                        Order order = JsonUtils.stringToObject(yubianshi, Order.class);

                                        if (order.getData().get(0).getCode() == 200) {


                                            name.setText(order.getData().get(0).getResult().getTitle());
                                            danjia.setText("¥ "+order.getData().get(0).getResult().getPrice());
                                        } else if (order.getData().get(0).getCode() == 558) {
                                            //调到登陆界面
                                            TokenFail.tokenfail(TourismPayActivity.this);

                                            ToastUtil.showToastByThread(TourismPayActivity.this, order.getData().get(0).getMessage());
                                        }else {
                                            ToastUtil.showToastByThread(TourismPayActivity.this, order.getData().get(0).getMessage());

                                        }

                                    }
                                });
                    }else if (order.getData().get(0).getCode() == 558) {
                            //调到登陆界面
                            TokenFail.tokenfail(TourismPayActivity.this);

                            ToastUtil.showToastByThread(TourismPayActivity.this, order.getData().get(0).getMessage());
                        }else {
                            ToastUtil.showToastByThread(TourismPayActivity.this, order.getData().get(0).getMessage());

                       }

                    }
                });
    }

    /**
     * Kind 2: asks the server to create a VIP order for id. On success it stores the new orderId
     * and shows the VIP name and price.
     */
    private void createVipOrder() {
        OkHttpUtils.get().url("https://mall.shop.example/app/tourism/createOrderOfVip")
                .addParams("token", malltoken)
                .addParams("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        String yubianshi = "{data:[" + response + "]}";
                        VIP vip = JsonUtils.stringToObject(yubianshi, VIP.class);

                        if (vip.getData().get(0).getCode() == 200) {

                            // This is the only place orderId is set for kind 2; settlement sends
                            // whatever value is here at the moment it is pressed.
                            orderId = vip.getData().get(0).getResult().getOrderId();
                            name.setText(vip.getData().get(0).getResult().getVipname());
                            danjia.setText("¥ "+vip.getData().get(0).getResult().getPrice());
                        } else if (vip.getData().get(0).getCode() == 555) {
                            // Retries order creation once with a refreshed token. Because the same
                            // id is sent again, the server can receive two create requests for one
                            // screen.
                            OkHttpUtils.get().url("https://mall.shop.example/app/tourism/createOrderOfVip")
                                    .addParams("token", TokenObtain.tokenobtain(malltoken,TourismPayActivity.this))
                                    .addParams("id",id)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Request request, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            String yubianshi = "{data:[" + response + "]}";
                                            VIP vip = JsonUtils.stringToObject(yubianshi, VIP.class);

                                            if (vip.getData().get(0).getCode() == 200) {

                                                orderId = vip.getData().get(0).getResult().getOrderId();
                                                name.setText(vip.getData().get(0).getResult().getVipname());
                                                danjia.setText("¥ "+vip.getData().get(0).getResult().getPrice());
                                            } else if (vip.getData().get(0).getCode() == 555) {
                                                // token still invalid after refresh: nothing shown
                                            }else if (vip.getData().get(0).getCode() == 558) {
                                                //调到登陆界面
                                                TokenFail.tokenfail(TourismPayActivity.this);

                                                ToastUtil.showToastByThread(TourismPayActivity.this, vip.getData().get(0).getMessage());
                                            }else {
                                                ToastUtil.showToastByThread(TourismPayActivity.this, vip.getData().get(0).getMessage());

                                            }

                                        }
                                    });
                        }else if (vip.getData().get(0).getCode() == 558) {
                            //调到登陆界面
                            TokenFail.tokenfail(TourismPayActivity.this);

                            ToastUtil.showToastByThread(TourismPayActivity.this, vip.getData().get(0).getMessage());
                        }else {
                            ToastUtil.showToastByThread(TourismPayActivity.this, vip.getData().get(0).getMessage());

                        }

                    }
                });
    }


    /**
     * Attaches all listeners: back arrow, the two pay-method rows, the two checkboxes and the
     * settle button. It relies on bindview having set every field it uses.
     */
    private void initview() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same confirmation popup as the hardware back key; a fresh view and PopupWindow
                // are made on each tap and stored in popupWindow.
                View view = LayoutInflater.from(TourismPayActivity.this).inflate(R.layout.pop_fanhui, null);
                LinearLayout ll_leixing = view.findViewById(R.id.ll_bg);
                ll_leixing.getBackground().setAlpha(80);

                popupWindow = new PopupWindow(view, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                TextView view1 = view.findViewById(R.id.tv_select);
                TextView tv_cancel = view.findViewById(R.id.tv_cancel);
                TextView tv_define = view.findViewById(R.id.tv_define);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popupWindow.dismiss();

                    }
                });
                tv_define.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popupWindow.dismiss();
                        startActivity(new Intent(TourismPayActivity.this,OrderListActivity.class));

                        finish();
                    }
                });


            }
        });

        r_zhifubaozhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch ends in the same state: Alipay checked, WeChat unchecked and falg =
                // 2. Setting the box to checked also fires the checkbox listener below when the
                // box actually changes.
                if (falg == 0) {
                    zhifubaozhifu.setChecked(true);
                    falg =2;
                } else if (falg == 1) {
                    weixinzhifu.setChecked(false);
                    zhifubaozhifu.setChecked(true);
                    falg =2;
                }else if (falg == 2){
                    zhifubaozhifu.setChecked(true);
                    weixinzhifu.setChecked(false);
                    falg =2;
                }
            }
        });
        r_weixinzhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the Alipay row: every branch leaves WeChat checked, Alipay unchecked
                // and falg = 1.
                if (falg == 0) {
                    weixinzhifu.setChecked(true);
                    falg =1;
                } else if (falg == 1) {

                    weixinzhifu.setChecked(true);
                    zhifubaozhifu.setChecked(false);
                    falg =1;
                }else if (falg ==2){
                    zhifubaozhifu.setChecked(false);
                    weixinzhifu.setChecked(true);
                    falg =1;
                }
            }
        });
        // Keeps the two boxes mutually exclusive when a box is tapped directly. Only a change to
        // checked updates falg; unchecking a box leaves falg at its previous value, so a payment
        // method can stay selected with both boxes cleared.
        zhifubaozhifu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weixinzhifu.setChecked(false);
                    falg =2;
                }
            }
        });
        weixinzhifu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    zhifubaozhifu.setChecked(false);
                    falg =1;
                }
            }
        });
        // Picks the pay endpoint from the order kind, then requests payment data with the token
        // and orderId. The payment method is read again when the reply arrives.
        tv_Settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kinds 1 to 3 go to the mall server's Alipay endpoints with malltoken. Kind 5
                // goes to the sale server and swaps in tokensize. Kind 4 sets no endpoint here.
                if ("1".equals(falg2)){
                    url = "https://mall.shop.example/alipay/tourismPay";
                }else if ("2".equals(falg2)){
                    url = "https://mall.shop.example/alipay/tourismVipPay";
                }else if ("3".equals(falg2)){

                    url = "https://mall.shop.example/alipay/pay";
                }else if ("5".equals(falg2)){

                    url = "https://sale.shop.example/UnitePayService/unitepay/pay";
                    malltoken=tokensize;
                }

                // No pay url is known for this order kind, so nothing is sent.
                if (url == null) {
                    return;
                }
                // When falg is 0 no request is made and the user is asked to choose a payment
                // method.
                if (falg != 0) {

                    OkHttpUtils.get().url(url)
                            .addParams("token", malltoken)
                            .addParams("orderId",orderId)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    // falg is read when the reply arrives, not when the button was
                                    // pressed. If the user switches method while the request is
                                    // pending, the newer choice is used.
                                    if (falg == 1) {
//微信支付
                                        OkHttpUtils.post().url("https://mall.shop.example/H5/wxpay")
                                                .addParams("orderId",orderId)
                                                .build()
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Request Request, Exception e) {
                                                        Log.e(TAG, "onError: "+Request+"--"+e );

                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        Log.e(TAG, "onResponse: "+response );

                                                        // This reply is parsed without the data wrapper,
                                                        // because WxPay's getData() holds one object rather
                                                        // than a list.
                                                        WxPay wxPay = JsonUtils.stringToObject(response, WxPay.class);

                                                        // Builds a WeChat SDK PayReq from the server's
                                                        // fields: mchId becomes partnerId, along with
                                                        // prepayId, nonceStr and timeStamp, and paySign
                                                        // becomes sign. packageValue is the fixed
                                                        // "Sign=WXPay" value that the SDK uses for app
                                                        // payments, and sendReq passes the request to the
                                                        // WeChat app.
                                                        IWXAPI api = WXAPIFactory.createWXAPI(TourismPayActivity.this, null);
                                                        api.registerApp("YOUR_WECHAT_APP_ID");
                                                        PayReq request = new PayReq();
                                                        request.appId="YOUR_WECHAT_APP_ID";
                                                        request.partnerId = wxPay.getData().getMchId();
                                                        request.prepayId= wxPay.getData().getPrepayId();
                                                        request.nonceStr= wxPay.getData().getNonceStr();
                                                        request.timeStamp= wxPay.getData().getTimeStamp();
                                                        request.packageValue = "Sign=WXPay";
                                                        request.sign= wxPay.getData().getPaySign();
                                                        request.extData = "app data";
                                                        api.sendReq(request);

                                                    }
                                                });




                                    } else if (falg == 2) {
//支付宝支付
                                        String yubianshi = "{data:[" + response + "]}";
                                        AliPay aliPay = JsonUtils.stringToObject(yubianshi, AliPay.class);
                                        // On 200, the server's order string and this orderId are
                                        // passed to Alipay.payV2, which starts the Alipay payment.
                                        if (aliPay.getData().get(0).getCode() == 200) {
                                            Alipay.payV2(TourismPayActivity.this, aliPay.getData().get(0).getResult().getOrderString(),orderId);
                                        } else if (aliPay.getData().get(0).getCode() == 555) {
                                            // Retries the same endpoint once with a refreshed
                                            // token. If the user has switched to WeChat by the
                                            // time this reply arrives, a toast says WeChat Pay is
                                            // not supported and asks them to choose Alipay.
                                            OkHttpUtils.get().url(url)
                                                    .addParams("token", TokenObtain.tokenobtain(malltoken,TourismPayActivity.this))
                                                    .addParams("orderId",orderId)
                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Request request, Exception e) {

                                                        }

                                                        @Override
                                                        public void onResponse(String response) {
                                                            if (falg == 1) {

                                                                ToastUtil.showToastByThread(TourismPayActivity.this, "暂不支持微信支付,请选择支付宝支付");
                                                            } else if (falg == 2) {
                                                                //支付宝支付
                                                                String yubianshi = "{data:[" + response + "]}";
                                                                AliPay aliPay = JsonUtils.stringToObject(yubianshi, AliPay.class);
                                                                if (aliPay.getData().get(0).getCode() == 200) {
                                                                    Alipay.payV2(TourismPayActivity.this, aliPay.getData().get(0).getResult().getOrderString(),orderId);
                                                                }else if (aliPay.getData().get(0).getCode() == 558) {
                                                                    //调到登陆界面
                                                                    TokenFail.tokenfail(TourismPayActivity.this);

                                                                    ToastUtil.showToastByThread(TourismPayActivity.this, aliPay.getData().get(0).getMessage());
                                                                }
                                                            }
                                                        }
                                                    });
                                        }else if (aliPay.getData().get(0).getCode() == 558) {
                                            //调到登陆界面
                                            TokenFail.tokenfail(TourismPayActivity.this);
                                            ToastUtil.showToastByThread(TourismPayActivity.this, aliPay.getData().get(0).getMessage());
                                        }
                                    }

                                }
                            });

                } else {
                    ToastUtil.showToastByThread(TourismPayActivity.this, "请选择支付方式");
                }
            }
        });

    }

    /**
     * Looks up every view that the loaders and initview use, by resource id in
     * activity_tourismpay; a null here would surface later as a crash in those methods.
     */
    private void bindview() {
        iv_back = findViewById(R.id.iv_back);
        r_weixinzhifu = findViewById(R.id.r_weixinzhifu);
        r_zhifubaozhifu = findViewById(R.id.r_zhifubaozhifu);
        name = findViewById(R.id.name);
        danjia = findViewById(R.id.danjia);
        tv_Settlement = findViewById(R.id.tv_Settlement);
        weixinzhifu = findViewById(R.id.weixinzhifu);
        zhifubaozhifu = findViewById(R.id.zhifubaozhifu);


    }
}
