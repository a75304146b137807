/*
 * Shows the user's wallet balance from the mall server and leads to the withdrawal and
 * spending-detail screens. onCreate reads the saved mall token, binds the views, starts the
 * asynchronous balance request and then wires the click handlers. A successful reply fills the
 * shared list field, which the withdraw handler later reads. The reply's code decides the branch:
 * 200 shows the balance, 555 gets a new token and repeats the request, and 558 shows the server
 * message and calls TokenFail.tokenfail.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Wallet;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.privera.circle.utils.TokenFail;
import cn.privera.circle.utils.TokenObtain;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class MyAccountActivity  extends Activity {

    private LinearLayout back;
    private TextView tixian,yue;
    private String malltoken;
    private ImageView mingxi;

    /**
     * Stays empty until a reply with code 200 arrives. The withdraw handler checks isEmpty, so
     * index 0 is only read after the balance has loaded.
     */
    private List<Wallet.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_myaccount);
        SharedPreferences sharedPreferences = getSharedPreferences("malltoken", Context.MODE_PRIVATE); //私有数据
        // If no token was saved this is the empty string, and the balance request is still sent
        // with it.
        malltoken = sharedPreferences.getString("malltoken", "");
        // Views must be bound before loadBalance and initview run, because both the response
        // callbacks and the click handlers use these fields.
        bindview();
        loadBalance();
        initview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    /**
     * Only calls super, so the balance is not reloaded when the user comes back from another
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadBalance(){
        OkHttpUtils.post().url("https://mall.shop.example/app/money/myWallet").addParams("token",malltoken).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The raw reply is one JSON object. Wrapping it as {data:[...]} turns it into a
                // one-element array, so getData().get(0) is the server reply itself.
                Wallet wallet = JsonUtils.stringToObject("{data:["+response+"]}",Wallet.class);
                if (wallet.getData().get(0).getCode()==200){
                    list = wallet.getData();
                    // The result value is shown as the server sent it, after "¥ ", with no number
                    // formatting.
                    yue.setText("¥ " + list.get(0).getResult());
                }else if (wallet.getData().get(0).getCode()==555){
                    // token expired: refresh it and retry once
                    String tokenafter = TokenObtain.tokenobtain(malltoken,MyAccountActivity.this);
                    OkHttpUtils.post().url("https://mall.shop.example/app/money/myWallet").addParams("token",tokenafter).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            Wallet wallet = JsonUtils.stringToObject("{data:["+response+"]}",Wallet.class);
                            // Same handling as the first reply, except that a 555 here is not
                            // retried again, so at most one retry happens. Codes other than 200
                            // and 558 change nothing on screen.
                            if (wallet.getData().get(0).getCode()==200){
                                list = wallet.getData();
                                yue.setText("¥ " + list.get(0).getResult());
                            }else if (wallet.getData().get(0).getCode()==558){
                                ToastUtil.showToastByThread(MyAccountActivity.this, wallet.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                                TokenFail.tokenfail(MyAccountActivity.this);
                            }
                        }
                    });
                }else if (wallet.getData().get(0).getCode()==558){
                    // Any code other than 200, 555 or 558 falls through with no visible effect.
                    ToastUtil.showToastByThread(MyAccountActivity.this, wallet.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                    TokenFail.tokenfail(MyAccountActivity.this);
                }
            }
        });
    }

    private void bindview(){
        tixian = (TextView) findViewById(R.id.tixian);
        back = (LinearLayout)findViewById(R.id.back);
        yue = (TextView) findViewById(R.id.yue);
        mingxi = (ImageView) findViewById(R.id.mingxi);
    }

    private void initview(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // balance not loaded yet
                if (list.isEmpty()) {
                    return;
                }
                Intent intent = new Intent();
                // The balance string goes to WithdrawActivity under the extra key "yue".
                intent.putExtra("yue",list.get(0).getResult());
                intent.setClass(MyAccountActivity.this,WithdrawActivity.class);
                startActivity(intent);
            }
        });
        mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen is started with no extras.
                startActivity(new Intent(MyAccountActivity.this, ConsumeActivity.class));
            }
        });
    }

}
