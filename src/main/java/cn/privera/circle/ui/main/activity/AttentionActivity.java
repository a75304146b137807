/*
 * Shows the people the stored user follows, fetched page by page from the attention endpoint and
 * appended to one shared list. onCreate requests the first page with page 0. Pull-down clears the
 * list and starts again at page 0, and pull-up requests the next page. Each reply adds its entries
 * to the list and, when the list is not empty, installs a new adapter over it.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.AttentionAdapter;
import cn.privera.circle.ui.main.entity.Fans;
import cn.privera.circle.utils.JsonUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class AttentionActivity extends Activity
{
    private ImageView iv_back;
    private AttentionAdapter mAdapter;
    private PullToRefreshLayout pull_shouye;
    private RecyclerView lv_fensi;
    private String userid;
    private List<Fans.DataBean> list = new ArrayList<>();
    /**
     * Page number sent with the next request; the first page is 0.
     */
    private int page=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //状态栏透明和间距处理
        ImmersionBar.with(AttentionActivity.this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_attention);
        userid=getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid","");
        list.clear();
        loadAttentionList();
        bindview();
    }

    private void bindview()
    {
        lv_fensi= (RecyclerView) findViewById(R.id.lv_fensi);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        pull_shouye= (PullToRefreshLayout) findViewById(R.id.pull_shouye);
        find();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void find()
    {
        pull_shouye.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The list is emptied and the adapter notified before the request, so stale rows
                // disappear at once instead of mixing with the new page 0.
                page=0;
                list.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                loadAttentionList();
                // Finished right after the request starts; the rows appear later, when the reply
                // is handled.
                pull_shouye.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Moves to the next page before requesting it, and the new rows are appended after
                // the existing ones.
                page++;
                loadAttentionList();
                pull_shouye.finishLoadMore();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void loadAttentionList()
    {
        OkHttpUtils.get().url("https://api.shop.example/ys/web/app/usercenter/getPersonAttention")
                .addParams("userid",userid)
                .addParams("page",page+"")
                .build().execute(new StringCallback()
        {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response)
            {

                // This reply must already be a JSON array, because it is wrapped as {data:reply}
                // without brackets, unlike the single-object replies in the other activities.
                Fans fans= JsonUtils.stringToObject("{data:"+response+"}",Fans.class);
                for(int i=0;i<fans.getData().size();i++)
                {
                    list.add(fans.getData().get(i));
                }
                // With no entries at all, no adapter is set, so an empty first page leaves the
                // list blank. Each reply that does set one installs a new adapter over the whole
                // list, which also resets the scroll to the top.
                if (list != null&& list.size()!=0 )
                {
                    lv_fensi.setLayoutManager(new LinearLayoutManager(AttentionActivity.this));
                    mAdapter = new AttentionAdapter(AttentionActivity.this,list,1);
                    lv_fensi.setAdapter(mAdapter);
                }
            }
        });
    }
}
