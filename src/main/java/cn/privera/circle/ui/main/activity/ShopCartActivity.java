/*
 * Shows the signed-in user's shopping cart in two modes that share one RecyclerView: a normal mode
 * that renders server-side check state with ShopCarAdapter and leads to checkout, and an edit mode
 * that renders the same items with DeleteAdapter for removal. The token is read from
 * SharedPreferences in onCreate and sent with every request. Each response is wrapped into a
 * one-element data array before parsing, and its code is then checked: 200 updates the list, and
 * 555 hands off to TokenFail. The list is reloaded after pull-to-refresh, the done button, a
 * checkAll success, an EventBus MessageEvent and any returning activity. In edit mode, ArrayEvent
 * posts keep the comma-separated product id string used for deletion up to date.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.DeleteAdapter;
import cn.privera.circle.ui.main.adapter.ShopCarAdapter;
import cn.privera.circle.ui.main.entity.Addaddress;
import cn.privera.circle.ui.main.entity.ShopCart;
import cn.privera.circle.ui.main.event.ArrayEvent;
import cn.privera.circle.ui.main.event.MessageEvent;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;

import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCartActivity extends Activity {
    private ImageView iv_back;//返回
    private TextView bianji;//编辑状态
    private CheckBox checkBox;//全选
    private CheckBox checkBox1;//删除的全选
    private Button btn_Settlement;//结算
    private Button btn_delete;//删除
    private TextView tv_totle_money;//总价
    private TextView wancheng;//完成状态
    private RecyclerView rc_shopcart;
    private ShopCarAdapter mAdapter;
    private DeleteAdapter Adapter;
    /**
     * Holds the parsed, wrapped response; index 0 carries the code, message and result of the
     * latest cart request.
     */
    private List<ShopCart.DataBeanX> list = new ArrayList<>();
    /**
     * The cart items currently bound to whichever adapter is showing; each request replaces the
     * whole list rather than merging into it.
     */
    private List<ShopCart.DataBeanX.ResultBean.DataBean> list1 = new ArrayList<>();
    /**
     * Screen size in pixels, taken once in onCreate and passed to each adapter built later.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Token sent with every cart request; it is an empty string if nothing was stored under that
     * key.
     */
    private String malltoken;
    /**
     * Product ids selected for deletion, joined by commas; null or empty means nothing is selected
     * and blocks the delete request.
     */
    private String delete;
    private PopupWindow popupWindow;
    private boolean aBoolean;
    private SmartRefreshLayout refreshLayout;
    private int checkedCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcart);
        //状态栏深色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this,R.color.white));

        // Registration must be matched by the unregister in onDestroy; until then the MessageEvent
        // and ArrayEvent handlers below can fire.
        EventBus.getDefault().register(this);
        SharedPreferences prefs = getSharedPreferences("malltoken", Context.MODE_PRIVATE);
        malltoken = prefs.getString("malltoken", "");
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        // Views are bound and listeners attached before the first load, because the load callback
        // writes into checkBox, tv_totle_money and rc_shopcart.
        initview();
        loadCartList();
    }

    private int falg = 0;
    private void initview() {
        wancheng = (TextView) findViewById(R.id.wancheng);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        bianji = (TextView) findViewById(R.id.bianji);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        btn_Settlement = (Button) findViewById(R.id.btn_Settlement);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        tv_totle_money = (TextView) findViewById(R.id.tv_totle_money);
        rc_shopcart = (RecyclerView) findViewById(R.id.rc_shopcart);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // A one-column grid, so items are laid out as a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rc_shopcart.setLayoutManager(gridLayoutManager);
        find();
    }

    private void find() {
        //这个是下拉刷新
        refreshLayout.setEnableRefresh(true);//启用刷新
        refreshLayout.setEnableLoadMore(false);//禁用加载
        //底部使用球形样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // finishRefresh runs straight away, not when the asynchronous request below
                // returns, so the spinner closes before the new data arrives.
                loadCartList();
                refreshlayout.finishRefresh();
            }
        });
        //点击结算
        btn_Settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopCartActivity.this, ConfiActivity.class);
                // Passes "1" as a string extra under the key "falg" to ConfiActivity.
                intent.putExtra("falg", "1");
                startActivity(intent);
            }
        });
        //点击完成
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves edit mode by restoring the normal controls and reloading through
                // loadCartList, which puts back ShopCarAdapter and the server's check state.
                bianji.setVisibility(View.VISIBLE);
                wancheng.setVisibility(View.GONE);
                btn_Settlement.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox1.setVisibility(View.GONE);
                loadCartList();
            }
        });
        //点击编辑
        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enters edit mode: settlement and the normal select-all box are hidden, and
                // okhttp() refetches the cart so every item starts unchecked under DeleteAdapter.
                bianji.setVisibility(View.GONE);
                wancheng.setVisibility(View.VISIBLE);
                btn_Settlement.setVisibility(View.GONE);
                btn_delete.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                checkBox1.setVisibility(View.VISIBLE);
                okhttp();
            }
        });
        //点击删除
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks an empty deletion, covering both the initial null and the empty string
                // set when selections are cleared.
                if ("".equals(delete) || delete == null) {
                    ToastUtil.showToastByThread(ShopCartActivity.this, "请选择商品");
                } else {
                    delete();
                }
            }
        });
        //删除全选监听
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed is true only for a user tap, so the programmatic setChecked calls in
                // onArrayEvent and delete() change the box without rebuilding the list here.
                if (compoundButton.isPressed()) {
                    if (b) {
                        // Marks every item as "1" and rebuilds delete from all product ids, so ids
                        // 3 and 7 give "3,7,".
                        delete = "";
                        for (int i = 0; i < list1.size(); i++) {
                            list1.get(i).setChecked("1");
                            if (list1.size() > i) {
                                delete = delete + list1.get(i).getProductId() + ",";
                            } else {
                                delete = delete + list1.get(i).getProductId();
                            }

                        }
                        // A new adapter is created over the same list, so every row redraws with
                        // the new check flags.
                        Adapter = new DeleteAdapter(ShopCartActivity.this, list1, popupWindow, mWidth, mHeight);
                        rc_shopcart.setAdapter(Adapter);
                    } else {
                        // Unchecking clears both the flags and the selection string, which then
                        // makes the delete button show its prompt.
                        delete = "";
                        for (int i = 0; i < list1.size(); i++) {
                            list1.get(i).setChecked("0");
                        }
                        Adapter = new DeleteAdapter(ShopCartActivity.this, list1, popupWindow, mWidth, mHeight);
                        rc_shopcart.setAdapter(Adapter);
                    }
                }
            }
        });
        //全选监听
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stored on every change, including the setChecked call in ket(), but only a user
                // tap below sends it to the server.
                aBoolean = b;
                // Without this check, ket() setting the box after each load would post checkAll,
                // and on success that reloads the list and calls ket() again.
                if (compoundButton.isPressed()) {
                    OkHttpUtils.post().url("https://mall.example/app/cart/checkAll").
                            addParams("token", malltoken).
                            addParams("checked", "" + aBoolean).
                            build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // The server sends one JSON object; wrapping it, for example
                            // {"code":200} as {data:[{"code":200}]}, lets it parse into the
                            // entity's data list, read at index 0.
                            String json = "{data:[" + response + "]}";
                            Addaddress stringToObject = JsonUtils.stringToObject(json, Addaddress.class);
                            if (stringToObject.getData().get(0).getCode() == 200) {
                                // On success the totals and check states are read back from the
                                // server rather than changed locally.
                                loadCartList();
                            } else if (stringToObject.getData().get(0).getCode() == 555) {
                                // Code 555 goes to TokenFail and shows the server's message; any
                                // other code, and any network error, is ignored.
                                TokenFail.tokenfail(ShopCartActivity.this);
                                ToastUtil.showToastByThread(ShopCartActivity.this, stringToObject.getData().get(0).getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the cart for edit mode: every item is reset to unchecked and the deletion string is
     * cleared, so the server's own check flags are not used here.
     */
    private void okhttp() {
        OkHttpUtils.get().url("https://mall.example/app/cart/getCartList").
                addParams("token", malltoken).
                build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                String json = "{data:[" + response + "]}";
                ShopCart stringToObject = JsonUtils.stringToObject(json, ShopCart.class);
                list = stringToObject.getData();
                // Reads index 0 of the wrapped response, which the wrapping always supplies when
                // the response parses.
                if (list.get(0).getCode() == 200) {

                    list1 = stringToObject.getData().get(0).getResult().getData();
                    delete = "";
                    for (int i = 0; i < list1.size(); i++) {
                        list1.get(i).setChecked("0");
                    }
                    Adapter = new DeleteAdapter(ShopCartActivity.this, list1, popupWindow, mWidth, mHeight);
                    rc_shopcart.setAdapter(Adapter);

                } else if (list.get(0).getCode() == 555) {
                    TokenFail.tokenfail(ShopCartActivity.this);
                    ToastUtil.showToastByThread(ShopCartActivity.this, list.get(0).getMessage());
                }
            }
        });
    }

    //加载购物车数据
    private void loadCartList() {
        OkHttpUtils.get().url("https://mall.example/app/cart/getCartList").
                addParams("token", malltoken).
                build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                String json = "{data:[" + response + "]}";
                ShopCart stringToObject = JsonUtils.stringToObject(json, ShopCart.class);
                list = stringToObject.getData();
                if (list.get(0).getCode() == 200) {
                    list1 = stringToObject.getData().get(0).getResult().getData();
                    // Runs before the adapter is set so that the header, total and button label
                    // match the list being shown.
                    ket();
                    mAdapter = new ShopCarAdapter(ShopCartActivity.this, list1, popupWindow, mWidth, mHeight);
                    rc_shopcart.setAdapter(mAdapter);
                } else if (list.get(0).getCode() == 555) {
                    TokenFail.tokenfail(ShopCartActivity.this);
                    ToastUtil.showToastByThread(ShopCartActivity.this, list.get(0).getMessage());
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any MessageEvent reloads the normal-mode list on the main thread, even while edit mode is
     * showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        loadCartList();
    }

    /**
     * The event's icon text is taken as the comma-joined ids selected in DeleteAdapter; when its
     * count matches the item count the delete select-all box is ticked, so "3,7" against two items
     * ticks it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArrayEvent(ArrayEvent event) {
        delete = event.getIcon();
        List<String> result = Arrays.asList(delete.split(","));
        if (list1.size() == result.size()) {
            checkBox1.setChecked(true);
        } else {
            checkBox1.setChecked(false);
        }
    }

    /**
     * Sends the selected ids as one comma-separated productId parameter.
     */
    private void delete() {
        OkHttpUtils.post().url("https://mall.example/app/cart/deleteCartItem").
                addParams("token", malltoken).
                addParams("productId", delete).
                build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                String josn = "{data:[" + response + "]}";
                Addaddress addaddress = JsonUtils.stringToObject(josn, Addaddress.class);
                //状态码为200说明删除成功
                if (addaddress.getData().get(0).getCode() == 200) {
                    // Programmatic, so the select-all listener skips it because of its isPressed
                    // check; okhttp() then refetches and clears the selection.
                    checkBox1.setChecked(false);
                    okhttp();
                } else if (addaddress.getData().get(0).getCode() == 555) {
                    TokenFail.tokenfail(ShopCartActivity.this);
                    ToastUtil.showToastByThread(ShopCartActivity.this, addaddress.getData().get(0).getMessage());
                }
            }
        });
    }

    /**
     * Sets the select-all state from the server's isAllChecked flag, formats the server total to
     * two decimals (12.5 shows as ¥12.50) and counts items whose checked flag is "1" for the
     * settlement label, such as 结算(2).
     */
    public void ket() {
        checkBox.setChecked(list.get(0).getResult().getisAllChecked());
        DecimalFormat df = new DecimalFormat("0.00");
        tv_totle_money.setText("¥" + df.format(Double.valueOf(list.get(0).getResult().getTotal())));
        // Reset before counting so that repeated loads do not add to the previous count.
        checkedCount = 0;
        for (int i = 0; i < list1.size(); i++) {
            if ("1".equals(list1.get(i).getChecked())) {
                checkedCount++;
            }
        }
        btn_Settlement.setText("结算(" + checkedCount + ")");
    }

    /**
     * 刷新当前页面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the normal-mode list whenever any activity started from here returns a result,
        // whatever the request or result code.
        super.onActivityResult(requestCode, resultCode, data);
        loadCartList();
    }
}
