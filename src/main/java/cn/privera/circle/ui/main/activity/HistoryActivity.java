/*
 * Shows the user's viewing history and can clear it. onCreate reads the user id once, binds
 * LishiAdapter to list and loads page 0 through ok(). delete() asks the server to wipe the history
 * and, on code 200, empties the same list locally instead of loading it again. tv_kong is the
 * empty-state view, shown whenever list has no items after a load or a clear.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.api.ApiService;
import cn.privera.circle.ui.main.adapter.LishiAdapter;
import cn.privera.circle.ui.main.entity.Lishi;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.utils.JsonUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史：看过的作品和动态，可一键清空
 */
public class HistoryActivity extends Activity {
    private TextView tv_back, tv_qingkong, tv_kong;
    private ListView lv_lishi;
    private LishiAdapter mAdapter;
    /**
     * This is the list LishiAdapter was built with. It is always cleared and refilled in place, so
     * notifyDataSetChanged is enough to update the view.
     */
    private List<Lishi.DataBean> list = new ArrayList<>();
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_history);
        // The user id is read once, when the screen is created. It is an empty string if none was
        // saved, and both requests use it.
        userid = getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_qingkong = (TextView) findViewById(R.id.tv_qingkong);
        tv_kong = (TextView) findViewById(R.id.tv_kong);
        lv_lishi = (ListView) findViewById(R.id.lv_lishi);
        mAdapter = new LishiAdapter(this, list);
        lv_lishi.setAdapter(mAdapter);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_qingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        // Makes the first and only automatic load; the list is not reloaded on resume.
        ok();
    }

    private void ok() {
        // Only page "0" is requested. No further pages are loaded here.
        OkHttpUtils.get().url(ApiService.getHistoryRecord).addParams("userid", userid).addParams("page", "0").build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // The reply is already a JSON array, so it is wrapped directly as data, without
                // brackets.
                Lishi lishi = JsonUtils.stringToObject("{data:" + response + "}", Lishi.class);
                list.clear();
                list.addAll(lishi.getData());
                mAdapter.notifyDataSetChanged();
                // Makes tv_kong follow the list size. A reply with no items shows tv_kong and
                // hides nothing else, so the ListView simply has no rows.
                tv_kong.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void delete() {
        OkHttpUtils.get().url(ApiService.deleteHistoryRecord).addParams("userid", userid).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(HistoryActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // The reply object is wrapped as element 0 of a data array so that Login can parse
                // it.
                Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                if ("200".equals(login.getData().get(0).getCode())) {
                    // After a successful delete, the list is emptied locally without asking the
                    // server again, and the empty-state view is shown.
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    tv_kong.setVisibility(View.VISIBLE);
                } else {
                    // On any other code, the server's msg is shown and the list keeps its items.
                    Toast.makeText(HistoryActivity.this, login.getData().get(0).getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set in onCreate.
        ImmersionBar.with(this).destroy();
    }
}
