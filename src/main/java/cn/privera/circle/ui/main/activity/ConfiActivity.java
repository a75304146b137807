/*
 * Confirms an order before payment for one of four sources picked by the launching intent's "falg"
 * extra: "1" a sale item with a chosen spec and quantity, "2" or "3" an artwork hall entry, and
 * "4" the buy cart. onCreate reads two tokens from preferences, queues the matching detail
 * request, binds views and listeners, then loads the address list. Each detail response fills
 * rc_shopcar and the amount in shifukuan. okadd sets falg1 and addrId, which the settlement button
 * reads: sale items are ordered against the default address id, artworks by the shown receiver
 * text, and "3" goes straight to the pay request. Every response body is wrapped as {data:[body]},
 * so its single object is read with getData().get(0).
 */
package cn.privera.circle.ui.main.activity;

import android.widget.Toast;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.BuyCartAdapter;
import cn.privera.circle.ui.main.adapter.SaleAdapter;
import cn.privera.circle.ui.main.adapter.ShopCartAdapter;
import cn.privera.circle.ui.main.alipay.Alipay;
import cn.privera.circle.ui.main.entity.AddressLi;
import cn.privera.circle.ui.main.entity.AliPay;
import cn.privera.circle.ui.main.entity.BuyCart;
import cn.privera.circle.ui.main.entity.Confi;
import cn.privera.circle.ui.main.entity.Detail;
import cn.privera.circle.ui.main.entity.Details;
import cn.privera.circle.ui.main.entity.ShopCart;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;
import cn.privera.circle.utils.TokenObtain;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */

public class ConfiActivity extends Activity {
    private RecyclerView rc_shopcar;

    /**
     * shifukuan holds the amount payable; name, phone and address show the default address and are
     * also what branch "2" posts.
     */
    private TextView name,phone,address,shifukuan;
    private ShopCartAdapter mAdapter;
    private Button tv_Settlement;
    /**
     * ll_zhanshidizhi shows the default address summary and ll_tianjiadizhi the add-address
     * prompt; each 200 address response makes one visible and hides the other.
     */
    private LinearLayout ll_zhanshidizhi,ll_tianjiadizhi;
    /**
     * Tapping this row opens ManageaddressActivity; onRestart reloads the addresses when the user
     * comes back.
     */
    private RelativeLayout songhuodizhi;
    private List<AddressLi.DataBean.ResultBean> list = new ArrayList<>();
    private List<ShopCart.DataBeanX> list1 = new ArrayList<>();
    private List<ShopCart.DataBeanX.ResultBean.DataBean> list2 = new ArrayList<>();
    private List<Details.DataBean> list3 = new ArrayList<>();
    private List<Detail.DataBean> list4 = new ArrayList<>();
    private List<BuyCart.DataBean> list5 = new ArrayList<>();
    /**
     * tokensize is sent to the sale host and malltoken to the mall host. dingdanid is the existing
     * order id paid in branch "3", falg3 the source flag, and addrId the default address id set by
     * okadd.
     */
    private String tokensize,malltoken,dingdanid,hallindexId,falg3,addrId;
    private cn.privera.circle.ui.main.adapter.ZuopinCartAdapter Adapter;
    private ImageView iv_back;
    private SaleAdapter saleAdapter;
    /**
     * Set to 1 when the last loaded address list has an entry with isDefault 1. Settlement is refused
     * while it is 0.
     */
    private int falg1 = 0;
    private BuyCartAdapter buyCartAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(false).statusBarDarkFont(true).init();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confi);
        malltoken = getSharedPreferences("malltoken", Context.MODE_PRIVATE).getString("malltoken", "");
        tokensize = getSharedPreferences("tokensize", Context.MODE_PRIVATE).getString("tokensize", "");
        Intent intent = getIntent();
        // Kept for the settlement button; a missing or unknown value loads no item, but the
        // addresses still load.
        falg3 = intent.getStringExtra("falg");
        if ("1".equals(falg3)){
            okshopcar(intent);
        }else if ("2".equals(falg3)){
            hallindexId = intent.getStringExtra("hallindexId");
            okzuopin();
        }else if ("3".equals(falg3)){
            // Branches "2" and "3" load the same artwork info; "3" also keeps dingdanid for
            // paying.
            hallindexId = intent.getStringExtra("hallindexId");
            dingdanid = intent.getStringExtra("dingdanid");
            okzuopin();
        }else if ("4".equals(falg3)){
            buycart();
        }

        // The requests above only queue; their callbacks write to views that initbind assigns
        // here.
        initbind();
        initview();
        okadd();
    }

    private void buycart() {
        OkHttpUtils.get().url("https://sale.gallery.example/api/buycart/getBuyCart").addParams("token", tokensize).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The cart body is one object, and wrapping it in [] yields a one-element list.
                // Element 0's result value is shown as the amount after ¥.
                BuyCart buyCart = JsonUtils.stringToObject("{data:[" + response + "]}", BuyCart.class);
                list5 = buyCart.getData();
                shifukuan.setText("¥" + list5.get(0).getResult());
                rc_shopcar.setLayoutManager(new LinearLayoutManager(ConfiActivity.this));
                buyCartAdapter = new BuyCartAdapter(ConfiActivity.this, list5);
                rc_shopcar.setAdapter(buyCartAdapter);
            }
        });
    }

    private void okzuopin() {
        OkHttpUtils.get().url("https://a.gallery.example/ys/web/app/artwork/getHallIndexInfo").addParams("targetId",hallindexId).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // A body of exactly "[null]" skips the unescaping and is parsed as is. Otherwise
                // doubly escaped entities such as &amp;lt; are turned back into <, > and (.
                if(!"[null]".equals(response)){
                    response=response.replace("&amp;lt;","<");
                    response=response.replace("&amp;gt;",">");
                    response=response.replace("&amp;#40;","(");
                }
                // Wrapped into a one-element list the same way; element 0 is the artwork whose
                // price and freight make the total.
                Details login = JsonUtils.stringToObject("{data:[" + response + "]}", Details.class);
                list3=login.getData();
                rc_shopcar.setLayoutManager(new LinearLayoutManager(ConfiActivity.this));
                Adapter = new cn.privera.circle.ui.main.adapter.ZuopinCartAdapter(ConfiActivity.this, list3);
                rc_shopcar.setAdapter(Adapter);

                // Worked total: price "12.5" and freight "3" give ¥15.5. BigDecimal.valueOf adds
                // the decimal forms, so 0.1 plus 0.2 shows 0.3 rather than 0.30000000000000004.
                double a = Double.valueOf(list3.get(0).getPrice());
                // 邮费
                double b = 0.00;

                // A null or empty freight leaves postage at 0.00, so the total is the price alone.
                if (list3.get(0).getFreight()!=null&&!"".equals(list3.get(0).getFreight())){
                    b = Double.valueOf(list3.get(0).getFreight());
                }

                shifukuan.setText("¥" + BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void okshopcar(final Intent intent) {
        OkHttpUtils.get().url("https://sale.gallery.example/api/shangpin/getDetail").addParams("id",intent.getStringExtra("id")).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Detail detail = JsonUtils.stringToObject("{data:[" + response + "]}", Detail.class);
                list4=detail.getData();
                // Code 200 is handled as success and 555 as a token failure; any other code leaves
                // the page without a total.
                if (list4.get(0).getCode()==200){
                    if (!"null".equals(list4.get(0).getResult())&&list4.get(0).getResult()!=null){

                        // Looks for the spec whose id equals the intent's orderId extra; if none
                        // matches, the total and list stay empty.
                        for (int i=0;i<list4.get(0).getResult().getGuigeData().size();i++){
                            if (intent.getStringExtra("orderId").equals(list4.get(0).getResult().getGuigeData().get(i).getId())){
                                // The total is unit price times quantity, with no ¥ prefix. For
                                // example strPrice "25.5" and num "2" show 51.0.
                                shifukuan.setText(BigDecimal.valueOf(Double.valueOf(list4.get(0).getResult().getGuigeData().get(i).getStrPrice())).multiply(BigDecimal.valueOf(Double.valueOf(intent.getStringExtra("num")))).doubleValue() + "");
                                rc_shopcar.setLayoutManager(new LinearLayoutManager(ConfiActivity.this));
                                // SaleAdapter gets the whole detail list plus the matched spec
                                // index and the quantity to display.
                                saleAdapter = new SaleAdapter(ConfiActivity.this, list4,i, Integer.valueOf(intent.getStringExtra("num")));
                                rc_shopcar.setAdapter(saleAdapter);
                            }
                        }
                    }
                }else if (list4.get(0).getCode()==555){
                    // On code 555 this calls TokenFail.tokenfail and then toasts the server
                    // message; the same pair recurs in the other callbacks.
                    TokenFail.tokenfail(ConfiActivity.this);
                    ToastUtil.showToastByThread(ConfiActivity.this,list4.get(0).getMessage());
                }

            }
        });
    }

    private void okadd() {
        OkHttpUtils.get().url("https://mall.gallery.example/app/address/queryAddressList").addParams("token", malltoken).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                AddressLi addressList = JsonUtils.stringToObject("{data:[" + response + "]}", AddressLi.class);
                // Each 200 response resets falg1 and addrId first, so after onRestart reloads, a
                // default address that was removed stops settlement.
                if (addressList.getData().get(0).getCode()==200){
                    falg1=0;
                    addrId=null;
                    // With no addresses the add prompt shows and falg1 stays 0, so settlement is
                    // refused.
                    if (addressList.getData().get(0).getResult().size()==0){
                        ll_tianjiadizhi.setVisibility(View.VISIBLE);
                        ll_zhanshidizhi.setVisibility(View.GONE);
                    }else {

                        list=addressList.getData().get(0).getResult();

                        // The add-address panel shows unless an entry is the default; its summary
                        // then shows, and its id is the one a sale item (falg 1) is ordered to.
                        ll_tianjiadizhi.setVisibility(View.VISIBLE);
                        ll_zhanshidizhi.setVisibility(View.GONE);
                        for (int i=0;i<list.size();i++){
                            // If several entries are marked default, the last one in the list sets
                            // addrId and the shown text.
                            if (list.get(i).getIsDefault()==1){
                                falg1=1;
                                addrId=list.get(i).getId();
                                ll_tianjiadizhi.setVisibility(View.GONE);
                                ll_zhanshidizhi.setVisibility(View.VISIBLE);
                                name.setText(list.get(i).getReceiver());
                                phone.setText(list.get(i).getPhone());
                                address.setText(list.get(i).getProvince()+list.get(i).getCity()+list.get(i).getCounty()+list.get(i).getAddress());
                            }
                        }
                    }
                }else if (addressList.getData().get(0).getCode()==555){
                    TokenFail.tokenfail(ConfiActivity.this);
                    ToastUtil.showToastByThread(ConfiActivity.this,addressList.getData().get(0).getMessage());
                }

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads after returning from ManageaddressActivity or any other screen, so an address
        // added or chosen there takes effect.
        okadd();
    }

    private void initbind() {
        ll_zhanshidizhi = (LinearLayout) findViewById(R.id.ll_zhanshidizhi);
        ll_tianjiadizhi = (LinearLayout) findViewById(R.id.ll_tianjiadizhi);
        songhuodizhi = (RelativeLayout) findViewById(R.id.songhuodizhi);
        tv_Settlement = ((Button) findViewById(R.id.tv_Settlement));
        shifukuan = ((TextView) findViewById(R.id.shifukuan));
        name = ((TextView) findViewById(R.id.name));
        phone = ((TextView) findViewById(R.id.phone));
        address = ((TextView) findViewById(R.id.address));
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        rc_shopcar = ((RecyclerView) findViewById(R.id.rc_shopcar));
    }

    private void initview() {
        songhuodizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ConfiActivity.this,ManageaddressActivity.class));

            }
        });

        tv_Settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getIntent();
                // This check gates every branch; falg1 is 1 only after okadd found a default
                // address.
                if (falg1==1){
                    if ("1".equals(falg3)){
                        // Branch "1" posts the id of the default address shown, together with
                        // orderId and num from the launching intent.
                        if (!"".equals(addrId)&&addrId!=null){
                            OkHttpUtils.post().url("https://sale.gallery.example/api/order/buyNow").addParams("addrId",addrId).addParams("token",tokensize).addParams("itemId",getIntent().getStringExtra("orderId")).addParams("itemCount", getIntent().getStringExtra("num")).build().execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }
                                @Override
                                public void onResponse(String response) {
                                    Confi confi = JsonUtils.stringToObject("{data:[" + response + "]}", Confi.class);
                                    // On success, result carries the created order id. It is
                                    // passed to TourismPayActivity with falg "5", and this screen
                                    // closes so back does not return to it.
                                    if (confi.getData().get(0).getCode() == 200) {
                                        Intent intent = new Intent();
                                        intent.putExtra("falg", "5");
                                        intent.putExtra("orderId", confi.getData().get(0).getResult());
                                        intent.setClass(ConfiActivity.this, TourismPayActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else if (confi.getData().get(0).getCode() == 555) {
                                        TokenFail.tokenfail(ConfiActivity.this);
                                        ToastUtil.showToastByThread(ConfiActivity.this, confi.getData().get(0).getMessage());
                                    }
                                }
                            });
                        }
                    }else if ("2".equals(falg3)){
                        // Artwork orders send the receiver, phone and joined province, city,
                        // county and street text as displayed, not an address id.
                        OkHttpUtils.post().url("https://mall.gallery.example/app/order/createOrderOfZuoPin").addParams("hallindexId",hallindexId)
                                .addParams("tel",phone.getText().toString()).addParams("userName",name.getText().toString())
                                .addParams("streetName",address.getText().toString()).addParams("token",malltoken).build().execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                Confi confi = JsonUtils.stringToObject("{data:[" + response + "]}", Confi.class);
                                // Result carries the new order id, passed on with falg "3"; code
                                // 500 only shows the server message.
                                if (confi.getData().get(0).getCode()==200){
                                    Intent intent = new Intent();
                                    intent.putExtra("falg", "3");
                                    intent.putExtra("orderId", confi.getData().get(0).getResult());
                                    intent.setClass(ConfiActivity.this,TourismPayActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else if (confi.getData().get(0).getCode()==555){
                                    TokenFail.tokenfail(ConfiActivity.this);
                                    ToastUtil.showToastByThread(ConfiActivity.this,confi.getData().get(0).getMessage());
                                }else if (confi.getData().get(0).getCode()==500){
                                    ToastUtil.showToastByThread(ConfiActivity.this,confi.getData().get(0).getMessage());
                                }
                            }
                        });

                    }else if ("3".equals(falg3)){
                        // Branch "3" creates no order; it pays the order dingdanid taken from the
                        // intent.
                        alipay(dingdanid);
                    }
                }else {
                    // Also shown while okadd is still in flight, because falg1 starts at 0.
                    ToastUtil.showToastByThread(ConfiActivity.this,"请选择收货地址");
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Asks the mall host for a signed order string for dingdanhao and hands it to Alipay.payV2.
     * Code 200 pays, and 558 toasts the message, then calls TokenFail.tokenfail. Codes other than
     * 200, 555 and 558 do nothing.
     */
    private void alipay(final String dingdanhao) {
        OkHttpUtils.get().url("https://mall.gallery.example/alipay/pay").addParams("token",malltoken).addParams("orderId",dingdanhao).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                AliPay aliPay=JsonUtils.stringToObject("{data:[" + response + "]}", AliPay.class);
                if (aliPay.getData().get(0).getCode()==200){
                    // The order string from result goes to Alipay.payV2 along with this activity
                    // and the same order id.
                    Alipay.payV2(ConfiActivity.this,aliPay.getData().get(0).getResult().getOrderString(),dingdanhao);
                }else if (aliPay.getData().get(0).getCode()==555) {
                    // On code 555 the request is sent once more with a token from TokenObtain. A
                    // second 555 is not retried and ends with no message.
                    OkHttpUtils.get().url("https://mall.gallery.example/alipay/pay").addParams("token", TokenObtain.tokenobtain(malltoken, ConfiActivity.this)).addParams("orderId", dingdanhao).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            AliPay aliPay = JsonUtils.stringToObject("{data:[" + response + "]}", AliPay.class);
                            if (aliPay.getData().get(0).getCode() == 200) {
                                Alipay.payV2(ConfiActivity.this, aliPay.getData().get(0).getResult().getOrderString(), dingdanhao);
                            } else if (aliPay.getData().get(0).getCode() == 558) {
                                ToastUtil.showToastByThread(ConfiActivity.this, aliPay.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                                TokenFail.tokenfail(ConfiActivity.this);
                            }
                        }
                    });
                }else if (aliPay.getData().get(0).getCode() == 558) {
                    ToastUtil.showToastByThread(ConfiActivity.this, aliPay.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                    TokenFail.tokenfail(ConfiActivity.this);
                }
            }
        });
    }
}
