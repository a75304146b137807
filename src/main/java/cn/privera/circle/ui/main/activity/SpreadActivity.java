/*
 * Shows the exhibitions of one user, whose id and display name arrive as the Intent extras
 * "targetId" and "name". onCreate styles the status bar, inflates the layout, binds the views and
 * then calls initView. initView wires the back button, sets the title, and POSTs a single request
 * for that user. When the reply code is "200", the returned list goes to a SelectAdapter in a
 * vertical RecyclerView. Any other reply or a failed request leaves the list empty.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.SelectAdapter;
import cn.privera.circle.ui.main.entity.SelectUsid;

import com.gyf.barlibrary.ImmersionBar;
import com.hdl.myhttputils.MyHttpUtils;
import com.hdl.myhttputils.bean.CommCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpreadActivity extends Activity {
    RecyclerView mRecyclerView;
    private SelectAdapter mAdapter;
    private List<SelectUsid.DataBean> list = new ArrayList<>();
    private int page = 1;
    ImageView iv_back;
private String targetId;
private String name;
    TextView biaoti;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled before setContentView, so the layout is fitted to the system
        // windows from its first draw.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_spread);
        // bindview must come first because initView dereferences the bound views.
        bindview();
    initView();
    }

    private void bindview() {
        mRecyclerView=findViewById(R.id.mRecyclerView);
        iv_back=findViewById(R.id.iv_back);
        biaoti=findViewById(R.id.biaoti);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state that onCreate set up for this activity.
        ImmersionBar.with(this).destroy();
    }
    public void initView() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent=getIntent();
        targetId=intent.getStringExtra("targetId");
        name=intent.getStringExtra("name");

        biaoti.setText(name+"的展讯");
        Log.i("9999999",targetId);
        Map<String,Object> params = new HashMap<>();
        params.put("usid", targetId);
        // Only one page is requested, with a limit of 1000, so a user's whole list arrives in a
        // single response.
        params.put("page", "1");
        params.put("limit", "1000");
        MyHttpUtils.build().url("https://api.exhibit.example/ys/web/app/exhibition/selectUsid").addParams(params).
                setJavaBean(SelectUsid.class).onExecuteByPost(new CommCallback<SelectUsid>() {
            @Override
            public void onSucceed(SelectUsid model) {
                // The code is compared as a string, and any reply other than "200" is ignored
                // without feedback.
                if ("200".equals(model.getCode())) {
                    list = model.getData();
                    if (!"".equals(list) && list != null) {
                        // The layout manager and adapter are attached only here, so the
                        // RecyclerView draws nothing until a successful reply.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(SpreadActivity.this));
                        mAdapter = new SelectAdapter(SpreadActivity.this, list);    //设置数据
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }
            }
            @Override
            public void onFailed(Throwable throwable) {
            }
        });



    }
}
