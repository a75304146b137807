/*
 * Shows and edits the signed-in user's profile. It reads the stored user id, fetches the profile,
 * and fills the name, avatar, gender and phone views. Only then does bind() attach the row click
 * handlers; it runs after both success and error of that fetch. Name and gender edits go through
 * other activities started for a result and come back in onActivityResult. The avatar row opens a
 * one-image picker whose file is uploaded as multipart form data, and a second request then saves
 * the returned id as the headimg. The address row loads region data, then offers a picker popup
 * whose choice is sent to the server.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.Myinfo;
import cn.privera.circle.ui.main.entity.Photo;
import cn.privera.circle.utils.ChangeAddressPopwindow;
import cn.privera.circle.utils.City;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BoardActivity extends Activity {
    private static final String TAG = "BoardActivity";
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    /**
     * Request code for the image picker; onActivityResult compares against the literal 2, so the
     * two values must stay equal.
     */
    private static final int REQUEST_IMAGE = 2;

    private RelativeLayout rl_jianjie, rl_touxiang, rl_nicheng, rl_xingbie, rl_shoujihao, rl_dizhi, rl_xiugai;
    private ImageView iv_back, iv_touxiang, iv_dizhi;
    /**
     * Region data from the address-data request, handed to the address popup once its errno is 0.
     */
    private City city;
    private TextView tv_nicheng, tv_xingbie, tv_shoujihao, tv_dizhi;
    /**
     * name and sex hold the values last returned from the name and gender editing screens.
     */
    private String s_province, s_city, s_area, sex, name;
    private SharedPreferences preferences;
    /**
     * Empty string when nothing is stored under "userid"; it is still sent as the userid parameter
     * on every request.
     */
    private String userid;
    /**
     * Profile from loadUserInfo; it stays empty until a response arrives, which the password row
     * checks before reading element 0.
     */
    private List<Myinfo.DataBean> list = new ArrayList<>();
    /**
     * Reply to the address update, parsed with the same data-array wrapping as the profile.
     */
    private List<Login.DataBean> list1 = new ArrayList<>();
    // 返回的文件路径列表
    private ArrayList<String> mSelectPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar with dark icons, fitted to system windows; released again in onDestroy.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_board);

        // The user id is read before bindview, so loadUserInfo has it when its request is built.
        preferences = getSharedPreferences("userid",
                Activity.MODE_PRIVATE);
        userid = preferences.getString("userid", "");

        bindview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void bindview() {
        rl_jianjie = (RelativeLayout) findViewById(R.id.rl_jianjie);
        rl_touxiang = (RelativeLayout) findViewById(R.id.rl_touxiang);
        rl_nicheng = (RelativeLayout) findViewById(R.id.rl_nicheng);
        rl_xingbie = (RelativeLayout) findViewById(R.id.rl_xingbie);
        rl_shoujihao = (RelativeLayout) findViewById(R.id.rl_shoujihao);
        rl_dizhi = (RelativeLayout) findViewById(R.id.rl_dizhi);
        rl_xiugai = (RelativeLayout) findViewById(R.id.rl_xiugai);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
        tv_nicheng = (TextView) findViewById(R.id.tv_nicheng);
        tv_xingbie = (TextView) findViewById(R.id.tv_xingbie);
        tv_shoujihao = (TextView) findViewById(R.id.tv_shoujihao);
        tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
        iv_dizhi = (ImageView) findViewById(R.id.iv_dizhi);

        // The fetch starts only after every view is looked up, because its callbacks write into
        // them.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Both callbacks end in bind(), so the row handlers are attached only once this request
        // has finished, whether it succeeded or failed.
        OkHttpUtils.get().url("https://app.example/ys/web/app/usercenter/userPersonInfo").addParams("userid", userid).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(BoardActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                bind();
            }

            @Override
            public void onResponse(String response) {

                // The response is a single JSON object, so it is wrapped as the sole element of a
                // data array to parse into Myinfo; the profile is then element 0.
                Myinfo myinfo = JsonUtils.stringToObject("{data:[" + response + "]}", Myinfo.class);
                list = myinfo.getData();
                tv_nicheng.setText(list.get(0).getUsername());
                Glide.with(getApplicationContext()).load(list.get(0).getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_touxiang);
                // Gender "0" shows as female; any other value, null included, shows as male.
                if ("0".equals(list.get(0).getGender())) {
                    tv_xingbie.setText("女");
                } else {
                    tv_xingbie.setText("男");
                }
                tv_shoujihao.setText(list.get(0).getPhone());
                bind();
            }
        });
    }

    private void bind() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 选择头像图片
                MultiImageSelector selector = MultiImageSelector.create(BoardActivity.this);
                selector.showCamera(true);
                selector.count(1);// 最大选择图片数量
                selector.multi(); // 多选模式
                selector.origin(mSelectPath);
                selector.start(BoardActivity.this, REQUEST_IMAGE);
            }
        });

        rl_nicheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt travels under the "question" key; request code 100 pairs with the
                // result-code-100 check in onActivityResult.
                String question = "你的名称".trim();
                Bundle bundle = new Bundle();
                bundle.putString("question", question);
                Intent intent = new Intent(BoardActivity.this, WaitActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
            }
        });

        rl_xingbie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the name row, using request code 101, which onActivityResult
                // expects back as the result code.
                String question = "你的性别".trim();
                Bundle bundle = new Bundle();
                bundle.putString("question", question);
                Intent intent = new Intent(BoardActivity.this, GenderActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
            }
        });

        rl_jianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BoardActivity.this, SynopsisActivity.class));
            }
        });

        rl_shoujihao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BoardActivity.this, PhoneActivity.class));
            }
        });

        rl_dizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only requests the region data; on errno 0 this listener is
                // replaced by one that opens the popup, so the popup appears from the next tap on.
                // A failed request is ignored and keeps this listener.
                OkHttpUtils.post().url("https://app.example/ys/web/app/pub/getAddressInfo").addParams("", "").build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        city = JsonUtils.stringToObject(response, City.class);
                        int errnos = city.getErrno();
                        if (errnos == 0) {
                            rl_dizhi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(BoardActivity.this, city);
                                    // The popup opens on a fixed default province, city and
                                    // district.
                                    mChangeAddressPopwindow.setAddress("北京市", "北京市", "东城区");//省市区默认显示
                                    mChangeAddressPopwindow.showAtLocation(rl_dizhi, Gravity.BOTTOM, 0, 0);
                                    mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                                        @Override
                                        public void onClick(String province, String city, String area, HashMap<String, String> mAdressCodeMap) {
                                            // Sends the chosen province, city and area (as county)
                                            // for this user.
                                            OkHttpUtils.get().url("https://app.example/ys/web/app/usercenter/updateAddress").addParams("userid", userid).addParams("province", province).addParams("city", city).addParams("county", area).build().execute(new StringCallback() {
                                                @Override
                                                public void onError(Request request, Exception e) {

                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                                    list1 = login.getData();
                                                    // Only code "200" fills the address text and hides
                                                    // iv_dizhi; the server message is shown whatever the
                                                    // code.
                                                    if ("200".equals(list1.get(0).getCode())) {
                                                        iv_dizhi.setVisibility(View.GONE);
                                                        tv_dizhi.setText(province + city + area);
                                                    }
                                                    ToastUtil.showToastByThread(BoardActivity.this, list1.get(0).getMessage());
                                                }
                                            });
                                        }
                                    });

                                }
                            });
                        } else {
                            // On a non-zero errno the original listener stays, so the next tap
                            // requests the region data again.
                            ToastUtil.showToastByThread(BoardActivity.this, city.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });

        rl_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a loaded profile with a non-empty phone; the empty check comes first so
                // get(0) is never read on an empty list.
                if (list.isEmpty() || "".equals(list.get(0).getPhone()) || list.get(0).getPhone() == null) {
                    ToastUtil.showToastByThread(BoardActivity.this, "您没有绑定手机号");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("phone", list.get(0).getPhone());
                    intent.setClass(BoardActivity.this, ForgetpassActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The editing screens reply with a result code equal to their request code and put the new
        // value under "myresuly".
        if (requestCode == 100 && resultCode == 100) {
            name = data.getStringExtra("myresuly");
            tv_nicheng.setText(name);
        }

        if (requestCode == 101 && resultCode == 101) {
            sex = data.getStringExtra("myresuly");
            // Only "1" and "0" change the label; any other string leaves it as it was.
            if (sex.equals("1")) {
                tv_xingbie.setText("男");
            } else if (sex.equals("0")) {
                tv_xingbie.setText("女");
            }
        }


        Log.i(TAG, "onActivityResult: " + requestCode + "resultCode:" + resultCode);
        // 2 is REQUEST_IMAGE; RESULT_OK means the picker returned a selection.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // 返回已选择的图片数据
            mSelectPath = data.getStringArrayListExtra("select_result");
            StringBuilder sb = new StringBuilder();

            String path = mSelectPath.get(0);

            // A new client with 60-second read, write and connect timeouts is built for each
            // upload.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            // form表单形式上传

            File file1 = new File(mSelectPath.get(0));


            // Only the first selected path is uploaded, as a "filename" part always named a.jpg,
            // next to a text part "p".
            RequestBody fileBody1 = RequestBody.create(MediaType.parse("application/octet-stream"),
                    file1);
            String boundary = "xx--------------------------------------------------------------xx"; //数据分隔线
            MultipartBody mBody = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM)
                    .addFormDataPart("p", "参数")
                    .addFormDataPart("filename", "a.jpg", fileBody1)
                    .build();

            final okhttp3.Request request = new okhttp3.Request.Builder()
                    .url("https://app.example/ys/web/app/upload/uploadImgFile")
                    .post(mBody)
                    .build();
            //新建一个请求
            Call call = client.newCall(request);
            //发送请求获取响应
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    //请求失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BoardActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here, off the main thread, because string() does blocking
                    // I/O and can be read once; the text and success flag are captured for the
                    // runnable.
                    final String bodyStr = response.body().string();
                    final boolean ok = response.isSuccessful();
                    //在主线程更新界面
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                // The upload reply gets the same data-array wrapping; code "200"
                                // means the file was stored and getUid() is the id to save.
                                Photo photo=JsonUtils.stringToObject("{data:["+bodyStr+"]}",Photo.class);
                                if(photo.getData().get(0).getCode().equals("200")){
                                    // Second step: records the uploaded image id as the user's
                                    // headimg; the avatar changes only if this also returns "200".
                                    OkHttpUtils.get().url("https://app.example/ys/web/app/usercenter/updatePsersonInfo")
                                            .addParams("userid",userid)
                                            .addParams("headimg",photo.getData().get(0).getUid())
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Request request, Exception e) {

                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    Login login=JsonUtils.stringToObject("{data:["+response+"]}",Login.class);
                                                    if((login.getData().get(0).getCode()).equals("200")){

                                                        // Loads the local file just picked, not a server
                                                        // copy, cropped to a circle.
                                                        Glide.with(getApplicationContext()).load(mSelectPath.get(0)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_touxiang);

                                                        Toast.makeText(BoardActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

                                                    }else {
                                                        Toast.makeText(BoardActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                                    }

                                                }
                                            });
                                }else {
                                    Toast.makeText(BoardActivity.this, photo.getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A non-2xx HTTP status shows the raw response body.
                                Toast.makeText(BoardActivity.this, "server error : " + bodyStr, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }
}
