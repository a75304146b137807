/*
 * Shows the current user's conversation list. BaseActivity drives the screen through getLayoutId
 * and initView. initView attaches a NewsAdapter over the empty list3, then requests page 0 of
 * conversations for the saved userid. The reply callback flattens every nested group's entries
 * into that same list3 and notifies the adapter, so the rows appear without a new adapter. A
 * failed request only logs and toasts; the list stays empty.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.NewsAdapter;
import cn.privera.circle.ui.main.entity.HuiHuaLieBiao;
import cn.privera.circle.utils.JsonUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.jaydenxiao.common.base.BaseActivity;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表（Fragment4 打开）：按当前用户取会话列表，用 NewsAdapter 显示
 */
public class ConversationListDynamicActivity extends BaseActivity {
    private RecyclerView rc_shopcar;
    /**
     * Holds a flat list of conversations gathered from every DataBeanX group in the reply. It is
     * the same instance that was handed to NewsAdapter.
     */
    private List<HuiHuaLieBiao.DataBeanX.DataBean> list3 = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation_list;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rc_shopcar = (RecyclerView) findViewById(R.id.rc_shopcar);
        rc_shopcar.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the request starts, so the screen first shows an empty
        // list and is filled in place when the reply arrives.
        rc_shopcar.setAdapter(new NewsAdapter(this, list3, 0, "", rc_shopcar));
        // The user id comes from the "userid" preferences. It is an empty string if nothing was
        // saved, and it is sent as is.
        String userid = getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        // Only page "0" is requested. This screen never loads any further pages.
        OkHttpUtils.get()
                .url("https://a.example/ys/web/app/imController/getCoversationList")
                .addParams("primaryUserId", userid)
                .addParams("page", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.i("会话列表onerror", request + "---" + e);
                        Toast.makeText(ConversationListDynamicActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply object is wrapped as element 0 of a data array so that
                        // HuiHuaLieBiao can parse it. getData() therefore normally holds one
                        // group.
                        HuiHuaLieBiao huihualiebiao = JsonUtils.stringToObject("{data:[" + response + "]}", HuiHuaLieBiao.class);
                        // Clearing first means list3 holds only this reply's conversations, even
                        // if a reply is handled more than once.
                        list3.clear();
                        // A missing data list at either the outer or the inner level is skipped
                        // rather than dereferenced. For example, a reply whose inner data is null
                        // leaves list3 with size 0, which shows the "暂无会话" toast.
                        if (huihualiebiao.getData() != null) {
                            for (HuiHuaLieBiao.DataBeanX dataBean : huihualiebiao.getData()) {
                                if (dataBean.getData() != null) {
                                    list3.addAll(dataBean.getData());
                                }
                            }
                        }
                        if (list3.size() == 0) {
                            Toast.makeText(ConversationListDynamicActivity.this, "暂无会话", Toast.LENGTH_SHORT).show();
                        }
                        // The notify call runs even when the list is empty, so any earlier rows
                        // are cleared from the view too.
                        rc_shopcar.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up in initView.
        ImmersionBar.with(this).destroy();
    }
}
