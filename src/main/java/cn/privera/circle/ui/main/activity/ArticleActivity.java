/*
 * Lists the articles of the user whose id and name arrive in the intent, ten per page, from the
 * news-list endpoint. loadArticles shows page 1 at start, and pull-to-refresh loads page 1 again
 * and replaces the list. Load-more requests the next page and merges its articles into the first
 * data element. Every reply installs a new layout manager and adapter, so load-more saves the
 * scroll position beforehand and restores it afterwards.
 */
package cn.privera.circle.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.ArtcleAdapter;
import cn.privera.circle.ui.main.entity.Artcle;
import cn.privera.circle.utils.JsonUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.jaydenxiao.common.base.BaseActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends BaseActivity
{
    private ArtcleAdapter mAdapter;
    private List<Artcle.DataBean> list=new ArrayList<>();
    /**
     * Adapter position and pixel offset of the topmost visible row. They are saved before a
     * load-more and used to restore the scroll after the adapter is replaced; both start at 0.
     */
    private int lastPosition;
    /**
     * Page last requested. Refresh resets it to 1 and load-more moves it forward.
     */
    private int page=1;
    private int lastOffset;
    private String name;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.biaoti)
    TextView biaoti;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private String targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏透明和间距处理
        ImmersionBar.with(ArticleActivity.this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        // Fills the @Bind fields from the activity's content view.
        ButterKnife.bind(ArticleActivity.this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_article;
    }

    @Override
    public void initPresenter()
    {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
    /**
     * 获取recycleView的滑动位置
     */
    private void getPositionAndOffset()
    {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // getTop is negative when the row is partly scrolled above the list, for example -40 for a
        // row whose top 40 px are hidden. With no child laid out, the earlier values stay.
        if(topView != null){
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    /**
     * 让RecyclerView滚动到指定位置
     */
    private void scrollToPosition(){
        // Restoring item 12 at offset -40 puts that row back 40 px above the top edge, as it was
        // before the reload.
        if(mRecyclerView.getLayoutManager() != null && lastPosition >= 0)
        {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }
    @Override
    public void initView()
    {
        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        Intent intent=getIntent();
        targetId=intent.getStringExtra("targetId");
        name=intent.getStringExtra("name");
        // The title is the passed name plus a fixed suffix. If the name extra is missing, the text
        // "null" comes before the suffix.
        biaoti.setText(name+"的文章");
        loadArticles();
        refreshLayout.setRefreshHeader(new MaterialHeader(ArticleActivity.this).setShowBezierWave(true));//设置Material样式的下拉刷新
        refreshLayout.setRefreshFooter(new ClassicsFooter(ArticleActivity.this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Ends any load-more still showing, so that only the refresh indicator runs.
                refreshLayout.finishLoadMore();
                // Refresh always starts over at page 1 and drops the pages merged so far.
                page = 1;
                OkHttpUtils.post().url("https://api.shop.example/ys/web/app/artist/getNewsList")
                        .addParams("userId", targetId)
                        .addParams("page", page + "")
                        .addParams("pageSize", "10")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        Artcle zoneDongTai = JsonUtils.stringToObject("{data:" + "[" + response + "]" + "}", Artcle.class);
                        list=zoneDongTai.getData();
                        // A fresh manager and adapter reset the scroll to the top, which suits a
                        // refresh.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(ArticleActivity.this));
                        mAdapter = new ArtcleAdapter(ArticleActivity.this,list);
                        mRecyclerView.setAdapter(mAdapter);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        refreshLayout.finishRefresh();
                    }
                });

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshLayout.finishRefresh();
                // Must run before the adapter is replaced, while the old rows are still laid out.
                getPositionAndOffset();
                // The page is advanced before the request and set back if the request fails.
                page++;
                OkHttpUtils.post().url("https://api.shop.example/ys/web/app/artist/getNewsList")
                        .addParams("userId", targetId)
                        .addParams("page", page + "")
                        .addParams("pageSize", "10")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {

                        Artcle zoneDongTai = JsonUtils.stringToObject("{data:" + "[" + response + "]" + "}", Artcle.class);
                        // The adapter shows the first element's articles, so the new page joins them.
                        if (list.isEmpty()) {
                            list = zoneDongTai.getData();
                        } else {
                            list.get(0).getList().addAll(zoneDongTai.getData().get(0).getList());
                        }
                        // Replacing the manager and adapter resets the scroll, hence the
                        // scrollToPosition call right after.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(ArticleActivity.this));
                        mAdapter = new ArtcleAdapter(ArticleActivity.this,list);
                        mRecyclerView.setAdapter(mAdapter);
                        scrollToPosition();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        page--;
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }

    private void loadArticles()
    {
        // Sends page 1 as a literal. The page field already holds 1 here, so a later load-more
        // asks for page 2.
        OkHttpUtils.post().url("https://api.shop.example/ys/web/app/artist/getNewsList")
                .addParams("userId", targetId)
                .addParams("page", "1")
                .addParams("pageSize", "10")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Artcle zoneDongTai = JsonUtils.stringToObject("{data:" + "[" + response + "]" + "}", Artcle.class);
                list=zoneDongTai.getData();
                mRecyclerView.setLayoutManager(new LinearLayoutManager(ArticleActivity.this));
                mAdapter = new ArtcleAdapter(ArticleActivity.this,list);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }




}
