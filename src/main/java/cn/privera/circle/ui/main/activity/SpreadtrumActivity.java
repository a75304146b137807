/*
 * Collects the details of a new exhibition and submits them: title, region, street address, map
 * location, start and end dates, host and co-host, and description. onCreate reads the user id
 * from the "userid" preferences and binds the views. It then starts loading the region data,
 * builds both date pickers and attaches the submit handler. The region popup fills sheng, shi and
 * qu, and LocalActivity returns the coordinates through onActivityResult. Submitting checks each
 * field in a fixed order, then sends them with a GET request. A "200" reply opens UpWorkActivity
 * with the new exhibition id and closes this screen.
 */
package cn.privera.circle.ui.main.activity;

import android.widget.Toast;
import android.content.Context;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.ExhibitionSave;
import cn.privera.circle.utils.ChangeAddressPopwindow;
import cn.privera.circle.utils.City;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SpreadtrumActivity extends Activity {
    private EditText ed_biaoti;//活动标题
    private RelativeLayout rl_diqu;//所在地区
    private ImageView iv_diqu;
    private TextView tv_diqu;
    private RelativeLayout rl_starttime;//开始时间
    private TextView tv_starttime;
    private ImageView iv_starttime;
    private RelativeLayout rl_endtime;//结束时间
    private EditText ed_jutidizhi;//具体地址
    private EditText ed_zhuban;//主办单位
    private EditText ed_xieban;//协办单位
    private EditText ed_jianjie;//展览简介
    private RelativeLayout rl_dingwei;//地址定位
    private ImageView iv_dingwei;
    private TextView tv_dingwei;
    private Button but_next;//下一步
private TextView tv_endtime;
private ImageView iv_endtime;
private String userid;

    private ImageView back;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        // Pan mode moves the window instead of resizing it, so the form layout stays fixed when
        // the keyboard opens over the lower fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_spreadtrum);
        SharedPreferences userid=getSharedPreferences("userid", Context.MODE_PRIVATE);
        // If no id is stored, the empty string is later sent as the userid parameter.
        this.userid=userid.getString("userid","");
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
        // Views must be bound before the listeners and pickers below can use them.
        bindview();
        initview();
      // The region row gets a click handler only after the address request succeeds. Before that,
      // tapping it does nothing; after an error, tapping it sends the request again.
      cityjson();
      // The pickers are built here, after initview has attached the row listeners. This works
      // because those listeners only read startTime and endTime when a row is tapped.
      starttimejson();endtimejson();
        okhttp();
    }

    /**
     * Attaches the submit handler. The nested checks run in this order: title, region, street
     * address, location, start date, end date, host, co-host, description. The first empty field
     * shows its own toast and stops the submit, so only one problem is reported per tap.
     */
    private void okhttp() {
        but_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!"".equals(ed_biaoti.getText().toString()))
                {
                    // sheng starts as "" and changes only when the region popup's address callback
                    // fires, so this checks that a region was actually picked.
                    if(!"".equals(sheng))
                    {
                        if(!"".equals(ed_jutidizhi.getText().toString()))
                        {
                            // lat stays null until onActivityResult parses a location from
                            // LocalActivity, so it stands in for "location chosen".
                            if(lat!=null)
                            {
                                if(!"".equals(tv_starttime.getText().toString()))
                                {
                                    if(!"".equals(tv_endtime.getText().toString()))
                                    {
                                        if(!"".equals(ed_zhuban.getText().toString()))
                                        {
                                            if(!"".equals(ed_xieban.getText().toString()))
                                            {
                                            if(!"".equals(ed_jianjie.getText().toString()))
                                            {
                                                // Every field travels as a query parameter of a GET
                                                // request. The coordinates are turned into strings,
                                                // so a lat of 39.9 is sent as "39.9".
                                                OkHttpUtils.get()
                                                        .url("https://api.exhibit.example/ys/app/exhibition/save")//请求的url
                                                        .addParams("title", ed_biaoti.getText().toString())
                                                        .addParams("province",sheng)
                                                        .addParams("city",shi)
                                                        .addParams("district",qu)
                                                        .addParams("name", ed_jutidizhi.getText().toString())
                                                        .addParams("lat", ""+String.valueOf(lat))
                                                        .addParams("lng",""+String.valueOf(lng))
                                                        .addParams("startTime", tv_starttime.getText().toString())
                                                        .addParams("endTime", tv_endtime.getText().toString())
                                                        .addParams("sponsorUnit", ed_zhuban.getText().toString())
                                                        .addParams("coOrganizer", ed_xieban.getText().toString())
                                                        .addParams("content", ed_jianjie.getText().toString())
                                                        .addParams("userid", userid)
                                                        .build()
                                                        .execute(new StringCallback() {
                                                            // A failed request leaves the form as it is, with no
                                                            // message.
                                                            @Override
                                                            public void onError(Request request, Exception e) {

                                                            }

                                                            @Override
                                                            public void onResponse(String response) {
                                                              // The reply is wrapped as the only element of a
                                                              // "data" array before parsing. For example,
                                                              // {"code":"200",...} becomes
                                                              // {data:[{"code":"200",...}]}. Index 0 of getData()
                                                              // is therefore the whole reply, and its own
                                                              // getData() value is the id passed on as
                                                              // "SpreadtrumId".
                                                              ExhibitionSave exhibitionSave=  JsonUtils.stringToObject("{data:[" + response + "]}", ExhibitionSave.class);

                                                                if ("200".equals(exhibitionSave.getData().get(0).getCode())) {
                                                                    Intent intent =new Intent(SpreadtrumActivity.this,UpWorkActivity.class);
                                                                    intent.putExtra("SpreadtrumId",exhibitionSave.getData().get(0).getData());
                                                                    startActivity(intent);
                                                                   // Closing the form means that going back from
                                                                   // UpWorkActivity does not return to an exhibition
                                                                   // that was already saved.
                                                                   finish();
                                                                }

                                                            }
                                                        });
                                            }else
                                            {
                                                ToastUtil.showToastByThread(SpreadtrumActivity.this, "请输入简介");
                                            }
                                            }else
                                            {
                                            ToastUtil.showToastByThread(SpreadtrumActivity.this, "请输入协办单位");
                                            }
                                        }else
                                        {
                                        ToastUtil.showToastByThread(SpreadtrumActivity.this, "请输入主办单位");
                                        }
                                    }else
                                    {
                                    ToastUtil.showToastByThread(SpreadtrumActivity.this, "请选择结束时间");
                                    }
                                }else
                                {
                                ToastUtil.showToastByThread(SpreadtrumActivity.this, "请选择开始时间");
                                }
                            }else
                            {
                            ToastUtil.showToastByThread(SpreadtrumActivity.this, "请选择地址定位");
                            }
                        }else
                        {
                        ToastUtil.showToastByThread(SpreadtrumActivity.this, "请输入具体地址");
                        }
                    }else
                    {
                    ToastUtil.showToastByThread(SpreadtrumActivity.this, "请选择展览地区");
                    }
                }else
                {
                // Each else branch shows the message for the check that failed, using the
                // thread-aware toast helper.
                ToastUtil.showToastByThread(SpreadtrumActivity.this, "请输入展览标题");
                }
            }
        });

    }

    /**
     * Looks up every form view by id. It must run after setContentView, or each lookup returns
     * null.
     */
    private void bindview() {
        ed_biaoti=findViewById(R.id.ed_biaoti);
        //活动标题
        rl_diqu=findViewById(R.id.rl_diqu);
        //所在地区
        iv_diqu=findViewById(R.id.iv_diqu);
        tv_diqu=findViewById(R.id.tv_diqu);
        rl_starttime=findViewById(R.id.rl_starttime);//开始时间
        tv_starttime=findViewById(R.id.tv_starttime);
        iv_starttime=findViewById(R.id.iv_starttime);
        rl_endtime=findViewById(R.id.rl_endtime);//结束时间
        iv_endtime=findViewById(R.id.iv_endtime);
        tv_endtime=findViewById(R.id.tv_endtime);
        ed_jutidizhi=findViewById(R.id.ed_jutidizhi);//具体地址
        ed_zhuban=findViewById(R.id.ed_zhuban);//主办单位
        ed_xieban=findViewById(R.id.ed_xieban);//协办单位
        ed_jianjie=findViewById(R.id.ed_jianjie);//展览简介
        rl_dingwei=findViewById(R.id.rl_dingwei);//地址定位
        tv_dingwei=findViewById(R.id.tv_dingwei);
        iv_dingwei=findViewById(R.id.iv_dingwei);
        but_next=findViewById(R.id.but_next);//下一步

    }


    /**
     * Built by starttimejson and endtimejson, and shown when their rows are tapped.
     */
    private TimePickerView  startTime;
    private TimePickerView  endTime;

    /**
     * Region data parsed by cityjson. It is handed to each address popup and is only read once
     * errno is 0.
     */
    private City city;
    /**
     * Builds the end-date picker as a dialog. Choosing a date writes it, formatted by getTime,
     * into tv_endtime and hides the row's icon. The change and cancel listeners do nothing, so
     * cancelling leaves the previous value.
     */
    private void endtimejson() {
        endTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_endtime.setText(getTime(date));
                     iv_endtime.setVisibility(View.GONE);
            }
        })

                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .build();

        // A dialog exists only because isDialog(true) was set. The container is stretched to full
        // width with no side margins and pinned to the bottom, so it opens like a bottom sheet.
        Dialog mDialog = endTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            endTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);//设置周围透明度
            }
        }
    }

    /**
     * Wires the location, start-date and end-date rows. The location row opens LocalActivity with
     * request code 100, and its answer comes back in onActivityResult.
     */
    private void initview() {
        rl_dingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String gender = "你的性别".trim();
                Bundle bundle = new Bundle();
                Intent intent=new Intent(SpreadtrumActivity.this,LocalActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
            }
        });


        rl_starttime.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // The tapped view is passed to the picker and returns as the second argument of
                // onTimeSelect.
                startTime.show(v);
            }

        });

        rl_endtime.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                endTime.show(v);
            }

        });

    }
    /**
     * The pattern gives a four-digit year, then a two-digit month and day, joined by hyphens. A
     * new formatter in the default locale is made on each call.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * Same setup as endtimejson, but the picked date goes to tv_starttime and hides iv_starttime.
     */
    private void starttimejson() {
        startTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_starttime.setText(getTime(date));

              iv_starttime.setVisibility(View.GONE);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .build();

        Dialog mDialog = startTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            startTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);//设置周围透明度
            }
        }
    }

    /**
     * Loads all province, city and district data once. The region row gets its picker handler only
     * when errno is 0. If the request fails, a tap on the row sends it again.
     */
    private void cityjson(){
        OkHttpUtils.post()
                .url("https://api.exhibit.example/ys/web/app/pub/getAddressInfo")//请求的url
                .addParams("","")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // The retry handler removes itself before calling cityjson again, so
                        // repeated taps while the retry is pending cannot start several requests.
                        // If that retry fails too, this branch installs a fresh retry handler.
                        rl_diqu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rl_diqu.setOnClickListener(null);
                                cityjson();
                            }
                        });
                    }
                    @Override
                    public void onResponse(String response) {
                        // city is assigned before errno is checked, so it holds the latest reply
                        // even when that reply is an error.
                        city=JsonUtils.stringToObject(response, City.class);
                        int errnos=city.getErrno();
                        // A non-zero errno shows the server's message, and the row is left without
                        // a picker handler.
                        if(errnos==0){
                            //所在地区
                            rl_diqu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A new popup is built on every tap, using the region data
                                    // already loaded.
                                    ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(SpreadtrumActivity.this,city);
                                    // The popup always opens on the same preset province, city and
                                    // district, not on the region picked last.
                                    mChangeAddressPopwindow.setAddress("北京市","北京市","东城区");
                                    mChangeAddressPopwindow.showAtLocation(rl_diqu, Gravity.BOTTOM, 0, 0);
                                    //地址_点击事件
                                    mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                                        @Override
                                        public void onClick(String province, String city, String area,HashMap<String, String> code) {
                                            //返回的省市区_code
                                            iv_diqu.setVisibility(View.GONE);
                                            // The three names are joined with no separator for
                                            // display. The separate parts are kept in sheng, shi
                                            // and qu for the request.
                                            tv_diqu.setText(province+city+area);
                                            sheng=province;
                                            shi=city;
                                            qu=area;
                                        }

                                    });
                                }
                            });
                        }else {
                            ToastUtil.showToastByThread(SpreadtrumActivity.this, city.getMessage(), Toast.LENGTH_SHORT);

                        }
                    }

                });


    }




    /**
     * lng and lat stay null until a location result arrives. Only lat is checked before
     * submitting.
     */
    private Double lng;
    private Double lat;
    /**
     * Raw "latitude,longitude" text as returned by LocalActivity.
     */
    private String latlng;
    private String sheng="";
    private String  shi="";
    private String qu="";
    private String now;
    @Override
    protected void onActivityResult(int requestcode,int resultcode,Intent data){
        super.onActivityResult( requestcode, resultcode, data);
        // Both codes must be 100: the request code set by the location row, and the result code
        // LocalActivity returns. Any other result leaves the previous location in place.
        if (requestcode == 100&&resultcode==100){
            tv_dingwei.setText(data.getStringExtra("myresuly"));
            latlng=data.getStringExtra("latlng");
           // The first part is the latitude and the second the longitude, so "39.9,116.4" gives
           // lat 39.9 and lng 116.4.
           String[] str=latlng.split(",");
            lat= Double.valueOf(str[0]);
            lng= Double.valueOf( str[1]);
           // Hiding the icon marks the location row as filled, the same way the date and region
           // rows do.
           iv_dingwei.setVisibility(View.GONE);
        }
    }
}
