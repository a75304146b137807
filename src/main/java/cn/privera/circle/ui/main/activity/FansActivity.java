/*
 * Shows the current user's fans in a paged list with pull-to-refresh and load-more. The user id
 * comes from the "userid" preferences, and the page number is kept in a field. Each reply is
 * appended to one shared list, and the adapter is created once on the first non-empty page and
 * only notified after that.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.FansAdapter;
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

public class FansActivity extends Activity {
    private RecyclerView lv_fensi;
    private ImageView iv_back;
    private PullToRefreshLayout pull_shouye;
    private String userid;
    /**
     * The adapter holds this same list object, so it must be changed in place and never replaced.
     * Both the refresh step and the append step work on it directly.
     */
    private List<Fans.DataBean> list=new ArrayList<>();
    private FansAdapter mAdapter;
    /**
     * The page number is 0-based. Refresh resets it to 0, and load-more increases it before
     * fetching.
     */
    private int page=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_fans);
        SharedPreferences sp = getSharedPreferences("userid", MODE_PRIVATE);
        userid = sp.getString("userid", "");
        list.clear();
        // The request is sent before the views are looked up. Its reply is applied later, after
        // bindview has already found lv_fensi.
        loadFans();
        bindview();
    }

    private void bindview() {
        lv_fensi = (RecyclerView)findViewById(R.id.lv_fensi);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        pull_shouye = (PullToRefreshLayout)findViewById(R.id.pull_shouye);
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
                page=0;
                // The old rows are cleared and the adapter is told at once, so the stale items
                // disappear before page 0 arrives.
                list.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                loadFans();
                // Both spinners are dismissed right after the request is queued, so they do not
                // wait for the reply.
                pull_shouye.finishRefresh();
            }

            @Override
            public void loadMore() {
               // The next page is added to the end of the list, and existing rows stay in place.
               page++;
                loadFans();
               pull_shouye.finishLoadMore();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void loadFans() {
        OkHttpUtils
                .get()
                .url("https://a.app.example/ys/web/app/usercenter/getPersonFans")
                .addParams("userid", userid)
                .addParams("page", page+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply is a JSON array, and wrapping it as "{data:...}" lets it parse
                        // into the Fans type. A failed request reaches the empty onError, so the
                        // list stays as it was.
                        Fans fans = JsonUtils.stringToObject("{data:" + response + "}", Fans.class);
                        for (int i = 0; i < fans.getData().size(); i++) {
                            list.add(fans.getData().get(i));
                        }
                        if (list != null && list.size() != 0){
                            // The first non-empty reply sets up the layout manager and creates the
                            // adapter (mode 2). Later replies only notify the adapter, because it
                            // already holds the shared list.
                            if (mAdapter == null) {
                                lv_fensi.setLayoutManager(new LinearLayoutManager(FansActivity.this));
                                mAdapter = new FansAdapter(FansActivity.this, list,2);
                                lv_fensi.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}
