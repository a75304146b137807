/*
 * Builds an order confirmation screen for one product spec and quantity, then hands off to
 * payment. The launching Intent's spec id, quantity and product id, plus two tokens read from
 * SharedPreferences, drive two independent GET requests: one fills the product image, name, spec
 * text, unit price and total; the other fills the delivery block with the default address. Any
 * return from the address screen reloads addresses. The settle button posts the shown address,
 * spec id and quantity, then opens the payment screen with the returned order id. A non-empty
 * receiver name in tv_name is the shared sign that an address is selected.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.DecimalFormat;
import android.icu.text.DecimalFormatSymbols;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.AddressLi;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.OrderDetail;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.Num;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderformActivity extends Activity {
    private static final String TAG = "OrderformActivity";
    private ImageView iv_back,iv_shangpintu;
    private TextView zpname,zongjia,shuliang,zccanshu,shifukuan,tv_name,phone,address;
    private Button tv_Settlement;
    /**
     * id is the spec id matched against the product's spec list; sizetoken is sent with the order
     * post, and malltoken with the address query.
     */
    private String id,price,norm,name,num,token,productId,sizetoken,malltoken;
    private RelativeLayout songhuodizhi;
    private LinearLayout ll_tianjiadizhi,ll_zhanshidizhi;
    private RecyclerView mRecyclerView;
    /**
     * Replaced by the server result on each address load and only read inside that callback.
     */
    private List<AddressLi.DataBean.ResultBean> list = new ArrayList<>();
    private String userid;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar is set to white with dark icons before the layout is inflated.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_orderform);
        Intent intent = getIntent();
        id=intent.getStringExtra("id");//商品id
        num=intent.getStringExtra("num");//购买数量
        token=intent.getStringExtra("token");
        productId=intent.getStringExtra("productId");//商品　商品id
        // getString falls back to "" when the key is absent, so requests then go out with an empty
        // token.
        SharedPreferences sharedPreferences = getSharedPreferences("tokensize", Context.MODE_PRIVATE); //私有数据
        sizetoken = sharedPreferences.getString("tokensize", "");

        SharedPreferences sharedPreferences1 = getSharedPreferences("malltoken", Context.MODE_PRIVATE); //私有数据
        malltoken = sharedPreferences1.getString("malltoken", "");

        // bindview must run first, because the listeners and both response callbacks use the view
        // fields it assigns.
        bindview();
        initview();
        loadProductDetail();
        okadd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, so even a cancelled address screen
        // refreshes the shown address.
        okadd();
    }
    private void loadProductDetail(){
        // onError is empty, so a failed request leaves the product views unfilled.
        OkHttpUtils.get().url("https://sale.shop.example/api/shangpin/getDetail").addParams("id",productId).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The raw JSON object is wrapped as the single element of a data array, so the
                // parsed result is always read at index 0; the other callbacks use the same
                // wrapping.
                OrderDetail orderDetail = JsonUtils.stringToObject("{data:["+response+"]}",OrderDetail.class);
                // Only the spec entry whose id equals the Intent's id fills the views; with no
                // match, nothing is shown.
                for (int j = 0 ; j<orderDetail.getData().get(0).getResult().getGuigeData().size() ; j++){
                    if (id.equals(orderDetail.getData().get(0).getResult().getGuigeData().get(j).getId())){

                        // Only the first dict value of the matching spec becomes the displayed
                        // spec text.
                        norm = orderDetail.getData().get(0).getResult().getGuigeData().get(j).getDicts().get(0).getValue();
                        price = Num.transPriceToStr(orderDetail.getData().get(0).getResult().getGuigeData().get(j).getPrice());
                        name = orderDetail.getData().get(0).getResult().getName();
                        Glide.with(getApplicationContext()).load("https://cdn.shop.example/" + orderDetail.getData().get(0).getResult().getImgs().get(0)).into(iv_shangpintu);
                        zccanshu.setText("规格 : " + norm);
                        zpname.setText(name);
                        zongjia.setText("¥ " + price);
                        shuliang.setText("X " + num);
                        // Total is unit price times quantity, rounded: price "12.50" and num "3"
                        // give 37.5, formatted "37.50", parsed back to 37.5, shown as "¥ 37.5".
                        shifukuan.setText("¥ "+getTwoDecimal(Double.valueOf(price)*Double.valueOf(num)));
                    }
                }
            }
        });
    }

    private void initview() {
        //配送地址
        songhuodizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1; onActivityResult ignores it and the returned data.
                startActivityForResult(new Intent(OrderformActivity.this, ManageaddressActivity.class), 1);
            }
        });
        //商品返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击跳转支付
        tv_Settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_name is cleared whenever the address load finds no default, which blocks the
                // order here.
                if (!"".equals(tv_name.getText().toString())){
                    // addr is the concatenated address text exactly as displayed; itemId is the
                    // spec id, not productId.
                    OkHttpUtils.post().url("https://sale.shop.example/api/order/buyNow").addParams("token",sizetoken).addParams("addr",address.getText().toString()).addParams("itemId",id).addParams("itemCount",num).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // The result field of the parsed reply is passed on as the order id.
                            Login login = JsonUtils.stringToObject("{data:["+response+"]}",Login.class);
                            Intent intent = new Intent();
                            // The key is spelled "falg"; the receiving screen has to read that
                            // exact key.
                            intent.putExtra("falg","4");
                            intent.putExtra("orderId",login.getData().get(0).getResult());
                            intent.setClass(OrderformActivity.this,TourismPayActivity.class);
                            startActivity(intent);
                        }
                    });
                }else {
                    ToastUtil.showToastByThread(OrderformActivity.this, "请选择收货地址");

                }
            }
        });
    }
    /**
     * Rounds to two fractional digits by formatting and parsing back. US symbols keep the decimal
     * separator a dot, which Double.valueOf needs; a comma-decimal default locale would make the
     * parse throw. Example: 3.3333 becomes "3.33", then 3.33. Trailing zeros are lost in the
     * returned double.
     */
    private double getTwoDecimal(double num) {
        DecimalFormat dFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        String yearString = dFormat.format(num);
        Double temp = Double.valueOf(yearString);
        return temp;
    }

    private void okadd(){
        // Failures are swallowed by the empty onError, leaving the previous address state on
        // screen.
        OkHttpUtils.get().url("https://mall.shop.example/app/address/queryAddressList").addParams("token",malltoken).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                AddressLi addressList = JsonUtils.stringToObject("{data:["+response+"]}",AddressLi.class);
                // Code 200 shows addresses, code 555 triggers token-failure handling, and any
                // other code changes nothing.
                if (addressList.getData().get(0).getCode()==200){
                    // An empty list shows the add-address prompt and clears tv_name, so settlement
                    // is refused.
                    if (addressList.getData().get(0).getResult().size()==0){
                        ll_tianjiadizhi.setVisibility(View.VISIBLE);
                        ll_zhanshidizhi.setVisibility(View.GONE);
                        tv_name.setText("");
                    }else {

                        list = addressList.getData().get(0).getResult();

                        // Each non-default entry resets to the empty prompt, while the first
                        // default entry is shown and ends the loop. If no entry is default, the
                        // final state is the prompt with tv_name cleared.
                        for (int i = 0; i < list.size(); i++) {

                            if (list.get(i).getIsDefault() == 1) {
                                ll_tianjiadizhi.setVisibility(View.GONE);
                                ll_zhanshidizhi.setVisibility(View.VISIBLE);
                                tv_name.setText(list.get(i).getReceiver());
                                phone.setText(list.get(i).getPhone());
                                // Parts are joined with no separator; this combined text is also
                                // what the order post sends as addr.
                                address.setText(list.get(i).getProvince() + list.get(i).getCity() + list.get(i).getCounty() + list.get(i).getAddress());
                                break;
                            }   else{
                                ll_tianjiadizhi.setVisibility(View.VISIBLE);
                                ll_zhanshidizhi.setVisibility(View.GONE);
                                tv_name.setText("");
                            }
                        }
                    }
                }else if (addressList.getData().get(0).getCode()==555){
                    // TokenFail.tokenfail runs before the server's message is toasted.
                    TokenFail.tokenfail(OrderformActivity.this);
                    ToastUtil.showToastByThread(OrderformActivity.this, addressList.getData().get(0).getMessage());
                }
            }
        });
    }

    private void bindview() {
        ll_tianjiadizhi = (LinearLayout) findViewById(R.id.ll_tianjiadizhi);
        ll_zhanshidizhi = (LinearLayout) findViewById(R.id.ll_zhanshidizhi);
        iv_shangpintu = (ImageView) findViewById(R.id.iv_shangpintu);
        iv_back = (ImageView) findViewById(R.id.iv_back);


        zpname = (TextView) findViewById(R.id.zpname);
        zongjia = (TextView) findViewById(R.id.zongjia);
        shuliang = (TextView) findViewById(R.id.shuliang);
        zccanshu = (TextView) findViewById(R.id.zccanshu);
        shifukuan = (TextView) findViewById(R.id.shifukuan);
        // The receiver name view is stored in tv_name, keeping the name field free for the product
        // name.
        tv_name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        tv_Settlement =(Button) findViewById(R.id.tv_Settlement);
        songhuodizhi =(RelativeLayout) findViewById(R.id.songhuodizhi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the ImmersionBar init in onCreate.
        ImmersionBar.with(this).destroy();
    }
}
