/*
 * Shows a paged grid of the user's collected items, loaded from a usercenter endpoint by user id
 * and page number. onCreate reads the stored userid, queues the first request through ok(), then
 * binds the views and listeners. Pull-to-refresh resets page to 0 and clears list before
 * requesting again, while load-more raises page and appends. Every response is appended to the
 * shared list, and the grid adapter is rebuilt over that same list.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Context;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.CollectionAdapter;
import cn.privera.circle.ui.main.entity.Collection;
import cn.privera.circle.utils.JsonUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class CollectionActivity extends Activity {

    private GridView gv_shoucang;
    private ImageView iv_back;
    private CollectionAdapter mAdapter;
    /**
     * Read once in onCreate from the "userid" preferences; an empty string is sent when none is
     * stored.
     */
    private String userid;
    private PullToRefreshLayout pull_shouye;
    /**
     * Zero-based page index sent with each request; only refresh sets it back to 0.
     */
    private int page = 0;
    /**
     * Holds items from every page loaded since the last refresh; each adapter is built over this
     * same list object.
     */
    private List<Collection.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_collection);
        userid = getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        list.clear();
        // ok() only queues the request; its callback uses gv_shoucang, which bindview assigns on
        // the next line.
        ok();
        bindview();
    }

    private void bindview() {
        gv_shoucang = ((GridView) findViewById(R.id.gv_shoucang));
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        pull_shouye = (PullToRefreshLayout) findViewById(R.id.pull_shouye);
        find();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void find() {

        pull_shouye.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Reset together with clearing the list so the reloaded first page is not appended
                // after old items.
                page = 0;
                list.clear();
                ok();
                // 结束刷新
                pull_shouye.finishRefresh();
            }

            @Override
            public void loadMore() {
                page++;
                ok();

                // Runs right after the request is queued, so the footer closes without waiting for
                // the response.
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

    private void ok() {
        OkHttpUtils.get().url("https://a.gallery.example/ys/web/app/usercenter/getPersonCollection").addParams("userid", userid).addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The body is a bare JSON array, and wrapping it gives the shape Collection
                // expects. For example [{...},{...}] becomes {data:[{...},{...}]}, and getData()
                // returns two items.
                Collection collection = JsonUtils.stringToObject("{data:" + response + "}", Collection.class);

                for (int i=0;i<collection.getData().size();i++){
                    list.add(collection.getData().get(i));
                }

                // An empty list re-attaches the existing adapter so the grid re-reads it. Each
                // non-empty response builds a fresh adapter over the shared list.
                if (list!=null&&list.size()!=0){
                    mAdapter = new CollectionAdapter(CollectionActivity.this, list);
                    gv_shoucang.setAdapter(mAdapter);
                } else if (mAdapter != null) {
                    gv_shoucang.setAdapter(mAdapter);
                }
            }
        });
    }
}
