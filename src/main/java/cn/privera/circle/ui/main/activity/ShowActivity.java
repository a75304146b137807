/*
 * Shows one exhibition's details, fetched by the id in the launching intent. After the views are
 * bound, a single POST parses the response into DetailSp. On a "200" code it fills the time range,
 * name, district, organisers, artists and address, putting 暂无 in place of empty values. It also
 * shows the description and a horizontal list of works when a work list is present. A failed
 * request leaves the layout as inflated, and the back button finishes the activity.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.ShowAdapter;
import cn.privera.circle.ui.main.entity.DetailSp;

import com.gyf.barlibrary.ImmersionBar;
import com.hdl.myhttputils.MyHttpUtils;
import com.hdl.myhttputils.bean.CommCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowActivity extends Activity {
    private ImageView back;
    private RecyclerView work;
    private ShowAdapter showAdapter;
    private TextView present;
    private TextView time;
    private TextView agency;
    private TextView address;
    private TextView host;
    private TextView coo;
    private TextView staff;
    private TextView remark;
    /**
     * Kept from onCreate so that okhttp() can read the id extra.
     */
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_show);
        intent = getIntent();


        // Views must be bound before the layout manager is set and before initview starts the
        // request, because the response callback writes into them.
        bindview();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Works scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        work.setLayoutManager(linearLayoutManager);
        initview();
    }

    private void initview() {
        okhttp();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void okhttp() {
        Map<String, Object> params = new HashMap<>();
        // The id comes from the launching intent as a string; a missing extra puts null in the
        // map.
        params.put("id", intent.getStringExtra("id"));
        MyHttpUtils
                .build()//创建HttpUtils的Builder对象
                //设置url
                .url("https://api.example/ys/web/app/exhibition/detail")
                //添加参数
                .addParams(params)
                //根据返回的json解析成的Java Bean 类
                .setJavaBean(DetailSp.class)
                //post请求
                .onExecuteByPost(new CommCallback<DetailSp>() {
                    @Override
                    public void onSucceed(DetailSp detailSp) {
                        // The code is compared as the string "200"; for any other value none of
                        // the views are changed.
                        if ("200".equals(detailSp.getCode())) {
                            // Start and end times are joined with " - ", so 09:00 and 17:00 show
                            // as "09:00 - 17:00".
                            time.setText(detailSp.getData().getStartTime() + " - " + detailSp.getData().getEndTime());
                            agency.setText(detailSp.getData().getName());
                            address.setText(detailSp.getData().getDistrict());
                            // Empty and null both fall back to 暂无; equals is called on the
                            // literal, so a null value never throws before the null check.
                            if (!"".equals(detailSp.getData().getSponsorUnit()) && detailSp.getData().getSponsorUnit() != null) {
                                host.setText(detailSp.getData().getSponsorUnit());
                            } else {
                                host.setText("暂无");
                            }

                            if (!"".equals(detailSp.getData().getCoOrganizer()) && detailSp.getData().getCoOrganizer() != null) {
                                coo.setText(detailSp.getData().getCoOrganizer());
                            } else {
                                coo.setText("暂无");
                            }

                            // Artist names are joined, each followed by ", ", and then the last
                            // character of the whole string is removed before display.
                            String staf = "";
                            // When the artist list is null the staff view is left untouched, with
                            // no 暂无 fallback.
                            if (!(detailSp.getData().getArtist() == null) && !"".equals(detailSp.getData().getArtist())) {
                                for (int i = 0; i < detailSp.getData().getArtist().size(); i++) {
                                    staf = staf + detailSp.getData().getArtist().get(i).getName()+", ";
                                }
                                if (!"".equals(staf) && staf != null) {
                                    String substring = staf.substring(0, staf.length() - 1 );
                                    staff.setText(substring);
                                }else {
                                    staff.setText("暂无");
                                }
                            }

                            if (!"".equals(detailSp.getData().getAddress()) && detailSp.getData().getAddress() != null) {
                                remark.setText(detailSp.getData().getAddress());
                            } else {
                                remark.setText("暂无");
                            }

                            if (!(detailSp.getData().getWork() == null) && !"".equals(detailSp.getData().getWork())) {
                                // The description is set only inside this branch, so with no work
                                // list the present view keeps its layout text.
                                present.setText(detailSp.getData().getContent());
                                List<DetailSp.DataBean.WorkBean> workBeanList = new ArrayList<DetailSp.DataBean.WorkBean>();
                                workBeanList = detailSp.getData().getWork();
                                // A new adapter is bound to the works list returned in the
                                // response.
                                showAdapter = new ShowAdapter(ShowActivity.this, workBeanList);
                                work.setAdapter(showAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                    }
                });
    }


    /**
     * Resolves every view used by the request callback; all the ids must exist in activity_show or
     * the later setText calls fail.
     */
    private void bindview() {
        back = (ImageView) findViewById(R.id.back);
        work = (RecyclerView) findViewById(R.id.work);
        present = (TextView) findViewById(R.id.present);
        time = (TextView) findViewById(R.id.time);
        agency = (TextView) findViewById(R.id.agency);
        address = (TextView) findViewById(R.id.address);
        host = (TextView) findViewById(R.id.host);
        coo = (TextView) findViewById(R.id.coo);
        staff = (TextView) findViewById(R.id.staff);
        remark = (TextView) findViewById(R.id.remark);
    }
}
