// Written from its caller MyAccountActivity (the "明细" icon) and ConsumeAdapter: the wallet's
// transactions from /app/money/moneyDetail (token = the pref malltoken).
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.ConsumeAdapter;
import cn.privera.circle.ui.main.entity.Consume;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Shows the wallet's transaction list in rv_mingxi. The list is fetched once in onCreate and is
 * not refreshed while the screen stays open.
 */
public class ConsumeActivity extends Activity {

    private RecyclerView rv_mingxi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives this screen a white status bar with dark icons, and makes the layout sit below
        // that bar. The matching destroy call is in onDestroy.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_consume);
        rv_mingxi = (RecyclerView) findViewById(R.id.rv_mingxi);
        rv_mingxi.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The token is read from the "malltoken" preferences. If none was ever saved, it defaults
        // to an empty string, and the request is still sent with that empty token.
        String malltoken = getSharedPreferences("malltoken", MODE_PRIVATE).getString("malltoken", "");
        OkHttpUtils.post().url("https://mall.shop.example/app/money/moneyDetail").addParams("token", malltoken).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // The reply is a single JSON object. Wrapping it as "{data:[...]}" turns it into
                // element 0 of the data list that Consume parses, which is why every read goes
                // through get(0).
                Consume consume = JsonUtils.stringToObject("{data:[" + response + "]}", Consume.class);
                // A null result is treated as "no records". The screen shows a toast and returns
                // before any adapter is set, so the list stays blank.
                if (consume.getData().get(0).getResult() == null) {
                    ToastUtil.showToastByThread(ConsumeActivity.this, "暂无明细");
                    return;
                }
                // The adapter is created only once data has arrived, so until then the
                // RecyclerView has no adapter at all.
                rv_mingxi.setAdapter(new ConsumeAdapter(ConsumeActivity.this, consume.getData().get(0).getResult()));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state that onCreate set up for this activity.
        ImmersionBar.with(this).destroy();
    }
}
