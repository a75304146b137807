/*
 * Collects an organisation's details on one form and hands them on, as Intent extras, to
 * UploadLicenseActivity when the next button is pressed. Each row gets its value a different way:
 * the city from a server-loaded picker popup, the type from a bottom menu dialog, the logo from an
 * image selector followed by an upload whose returned uid becomes ImageUrl, and the map position
 * from LocalActivity via onActivityResult. These callbacks only write fields (sheng, shi, qu, lat,
 * lng, ImageUrl) and view text. The next handler is the only place that reads them all, so nothing
 * is sent until every row has been filled.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.dialog.MenuDialog;
import cn.privera.circle.ui.main.entity.UploadImgFile;
import cn.privera.circle.utils.ChangeAddressPopwindow;
import cn.privera.circle.utils.City;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jaydenxiao.common.base.BaseActivity;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class BasisActivity extends BaseActivity {


    /**
     * Log tag used for the upload response and resulting image URL.
     */
    private static final String TAG = "BasisActivity";
    /*布局*/
    @Bind(R.id.iv_im)
    ImageView ivIm;
    @Bind(R.id.rl_touxiang)
    RelativeLayout rlTouxiang;
    @Bind(R.id.ed_biaoti)
    EditText edBiaoti;
    @Bind(R.id.rl_biaoti)
    RelativeLayout rlBiaoti;
    @Bind(R.id.iv_leixing)
    ImageView ivLeixing;
    @Bind(R.id.tv_leixing)
    TextView tvLeixing;
    @Bind(R.id.rl_leixing)
    RelativeLayout rlLeixing;
    @Bind(R.id.ed_mingcheng)
    EditText edMingcheng;
    @Bind(R.id.rl_mingcheng)
    RelativeLayout rlMingcheng;
    @Bind(R.id.ed_dianhua)
    EditText edDianhua;
    @Bind(R.id.rl_dianhua)
    RelativeLayout rlDianhua;
    @Bind(R.id.tv_jutidizhi)
    TextView tvJutidizhi;
    @Bind(R.id.ed_jutidizhi)
    EditText edJutidizhi;
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.iv_dingwei)
    ImageView ivDingwei;
    @Bind(R.id.tv_dingwei)
    TextView tvDingwei;
    @Bind(R.id.rl_dingwei)
    RelativeLayout rlDingwei;
    @Bind(R.id.tv_jigoujianjie)
    TextView tvJigoujianjie;
    @Bind(R.id.ed_jianjie)
    EditText edJianjie;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.iv_touxiang)
    ImageView ivTouxiang;
    @Bind(R.id.but_next)
    Button butNext;
    /*省*/
    private String sheng;
    /*市*/
    private String shi;
    /*区县*/
    private String qu;
    /**
     * lat and lng stay null until a location result is parsed in onActivityResult; latlng keeps
     * the raw comma-separated string they came from.
     */
    private Double lat;
    private Double lng;
    private String latlng;

    /**
     * Starts empty and is set only by a successful upload; a failed upload leaves the previous
     * value, so an earlier successful logo still counts for the next-button check.
     */
    private String ImageUrl = "";
    @Bind(R.id.iv_address)
    ImageView ivAddress;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.rl_address)
    RelativeLayout rlAddress;

    /**
     * Replaced with a new dialog on every upload by showWaitingDialog, so the upload callbacks
     * always dismiss the most recent one.
     */
    private ProgressDialog waitingDialog;

    /*城市数据*/
    private City city;

    /**
     * Layout whose views BasisActivity$$ViewBinder binds into the fields above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_basis;
    }

    @Override
    public void initPresenter() {
        // White status bar with dark icons; fitsSystemWindows keeps the form from drawing
        // underneath it.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)//状态栏颜色是否偏黑色
                .init();
        // Checks run in a fixed order and stop at the first gap with a single toast: city, logo,
        // title, type, name, phone, address, location, introduction.
        butNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //所在城市
                if (TextUtils.isEmpty(sheng) || TextUtils.isEmpty(shi) || TextUtils.isEmpty(qu)) {
                    ToastUtil.showToastByThread(mContext, "请选择所在城市");
                    return;
                }
                if (TextUtils.isEmpty(ImageUrl)) {
                    ToastUtil.showToastByThread(mContext, "请选择Logo");
                    return;
                }
                if (TextUtils.isEmpty(edBiaoti.getText().toString())) {
                    ToastUtil.showToastByThread(mContext, "请输入机构标题");
                    return;
                }
                if (TextUtils.isEmpty(tvLeixing.getText().toString())) {
                    ToastUtil.showToastByThread(mContext, "请选择机构类型");
                    return;
                }
                if (TextUtils.isEmpty(edMingcheng.getText().toString())) {
                    ToastUtil.showToastByThread(mContext, "请输入机构名称");
                    return;
                }
                if (TextUtils.isEmpty(edDianhua.getText().toString())) {
                    ToastUtil.showToastByThread(mContext, "请输入联系电话");
                    return;
                }
                if (TextUtils.isEmpty(edJutidizhi.getText().toString())) {
                    ToastUtil.showToastByThread(mContext, "请输入具体地址");
                    return;
                }
                // Location is judged by the text shown in its row, which onActivityResult sets
                // together with lat and lng.
                if (TextUtils.isEmpty(tvDingwei.getText().toString())) {
                    ToastUtil.showToastByThread(mContext, "请选择地址定位");
                    return;
                }
                if (TextUtils.isEmpty(edJianjie.getText().toString())) {
                    ToastUtil.showToastByThread(mContext, "请输入机构简介");
                    return;
                }
                // The form values travel to the next screen as string extras; this activity keeps
                // running underneath it.
                Intent intent = new Intent(BasisActivity.this.mContext, UploadLicenseActivity.class);
                intent.putExtra("picUrl", ImageUrl);
                intent.putExtra("title", edBiaoti.getText().toString());
                // The three menu labels map, in menu order, to type codes "7", "8" and "9"; text
                // matching none of them adds no type extra.
                if ("基地".equals(tvLeixing.getText().toString())) {
                    intent.putExtra("type", "7");
                } else if ("培训机构".equals(tvLeixing.getText().toString())) {
                    intent.putExtra("type", "8");
                } else if ("艺术民宿".equals(tvLeixing.getText().toString())) {
                    intent.putExtra("type", "9");
                }
                // Coordinates are sent as decimal strings, e.g. lat 39.9 becomes "39.9".
                intent.putExtra("lat", "" + String.valueOf(lat));
                intent.putExtra("lng", "" + String.valueOf(lng));
                intent.putExtra("province", sheng);
                intent.putExtra("city", shi);
                intent.putExtra("district", qu);
                // The organisation name is sent under the key "gallery".
                intent.putExtra("gallery", edMingcheng.getText().toString());
                intent.putExtra("phone", edDianhua.getText().toString());
                intent.putExtra("address", edJutidizhi.getText().toString());
                intent.putExtra("content", edJianjie.getText().toString());
                BasisActivity.this.startActivity(intent);
            }
        });
    }

    /*选择地址*/
    private void cityjson() {
        // Fetches the full region data on every tap of the address row, then builds a fresh picker
        // from the response.
        OkHttpUtils
                .post()
                .url("https://a.example/ys/web/app/pub/getAddressInfo")
                .addParams("", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // 获取到json文件，封装对象
                        city = JsonUtils.stringToObject(response, City.class);
                        // A parsed errno of 0 opens the picker; any other value shows the server's
                        // message instead.
                        int errnos = city.getErrno();
                        if (errnos == 0) {
                            // Shown at the bottom of the window, anchored through rlAddress's
                            // window.
                            ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(BasisActivity.this, city);
                            // Initial wheel position before the user scrolls.
                            mChangeAddressPopwindow.setAddress("北京市", "北京市", "东城区");
                            mChangeAddressPopwindow.showAtLocation(rlAddress,
                                    Gravity.BOTTOM, 0, 0);
                            mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                                @Override
                                public void onClick(String province, String city, String area, HashMap<String, String> code) {
                                    // Hides the row's hint icon and shows the joined names, e.g.
                                    // province + city + district with no separator.
                                    ivAddress.setVisibility(View.GONE);
                                    tvAddress.setText(province + city + area);
                                    sheng = province;
                                    shi = city;
                                    qu = area;
                                }
                            });
                        } else {
                            ToastUtil.showToastByThread(BasisActivity.this, city.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Wires the address, type, logo, back and location rows; each row only updates fields or text
     * that the next button later reads.
     */
    @Override
    public void initView() {
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityjson();
            }
        });
        /*机构列表*/
        rlLeixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order here fixes the position-to-code mapping used by the next button.
                String[] nemu = {"基地", "培训机构", "艺术民宿"};
                List<String> data = new ArrayList<>();
                for (int i = 0; i < nemu.length; i++) {
                    data.add(nemu[i]);
                }
                new MenuDialog.Builder(BasisActivity.this)
                        // 设置取消按钮
                        .setCancel("取消")
                        // 设置数据
                        .setList(data)
                        .setListener(new MenuDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, int position, String text) {
                                // Only the label text is kept; the chosen position is ignored.
                                tvLeixing.setText(text);
                                ivLeixing.setVisibility(View.GONE);
                            }
                            @Override
                            public void onCancel(Dialog dialog) {
                                ToastUtil.showToastByThread(BasisActivity.this.mContext, "取消了");
                            }
                        })
                        .setGravity(Gravity.BOTTOM)
                        .setAnimStyle(R.style.BottomAnimStyle)
                        .show();
            }
        });

        /*Logo上传*/
        rlTouxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取多个权限
                XXPermissions.with(BasisActivity.this)
                        .constantRequest()
                        .permission("android.permission.CAMERA")
                        .permission("android.permission.READ_EXTERNAL_STORAGE")
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // The selector opens only when every requested permission was
                                // granted; partial grants just show a toast.
                                if (isAll) {
                                    MultiImageSelector selector = MultiImageSelector.create(BasisActivity.this.mContext);
                                    // Show camera or not   是否显示相机
                                    selector.showCamera(true);
                                    // 最多选择一张
                                    selector.count(1);
                                    // multi mode,default mode;  多选模式
                                    selector.multi();
                                    // Default select images (support array list) 已经选过的图片
                                    selector.origin(mSelectPath);
                                    // REQUEST_IMAGE routes the result back to the image branch of
                                    // onActivityResult.
                                    selector.start(BasisActivity.this, REQUEST_IMAGE);

                                } else {
                                    ToastUtil.showToastByThread(BasisActivity.this.mContext, "获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // quick is true when the denial is permanent, so the user is sent
                                // to the app's system permission settings.
                                if (quick) {
                                    ToastUtil.showToastByThread(BasisActivity.this.mContext, "被永久拒绝授权，请手动授予权限");
                                    XXPermissions.gotoPermissionSettings(BasisActivity.this.mContext);
                                } else {
                                    ToastUtil.showToastByThread(BasisActivity.this.mContext, "获取权限失败");
                                }
                            }
                        });


            }
        });

        /*返回*/
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasisActivity.this.finish();
            }
        });
        // Request code 100 pairs with a result code of 100 in onActivityResult; any other result
        // code from LocalActivity is ignored.
        rlDingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                "你的性别".trim();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(BasisActivity.this.mContext, LocalActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
            }
        });
    }

    /*定位与Logo选择结果*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the display text under "myresuly" and coordinates under "latlng" as "lat,lng",
        // e.g. "39.9,116.4" gives lat 39.9 and lng 116.4.
        if (requestCode == 100 && resultCode == 100) {
            tvDingwei.setText(data.getStringExtra("myresuly"));
            latlng = data.getStringExtra("latlng");
            String[] strIds = latlng.split(",");
            lat = Double.valueOf(strIds[0]);
            lng = Double.valueOf(strIds[1]);
            ivDingwei.setVisibility(View.GONE);
        }
        // The circle-cropped preview is shown before the upload, so it stays visible even when the
        // upload fails.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // Get the result list of select image paths
            mSelectPath = data.getStringArrayListExtra("select_result");
            File file = new File(mSelectPath.get(0));
            Glide.with((Context) BasisActivity.this.mContext)
                    .load(mSelectPath.get(0))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivTouxiang);
            // The non-cancelable dialog blocks the form until one of the upload callbacks
            // dismisses it.
            showWaitingDialog();
            // Sends the picked file as a multipart part named "filename" with the fixed name
            // "a.png", whatever the file's real name.
            OkHttpUtils
                    .post()
                    .url("https://a.example/ys/web/app/upload/uploadImgFile")
                    .addFile("filename", "a.png", file)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            waitingDialog.dismiss();
                            ToastUtil.showToastByThread(BasisActivity.this.mContext, "图片上传失败,请重新选择图片");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, "response: " + response);
                            UploadImgFile fileUpload = JsonUtils.stringToObject(response, UploadImgFile.class);
                            // Success is the code string "200"; the stored URL is a fixed base
                            // followed by the returned uid.
                            if ("200".equals(fileUpload.getCode())) {
                                //上传成功
                                ImageUrl = "https://cdn.example/abd/" + fileUpload.getUid();
                                Log.e(TAG, "onResponse: " + ImageUrl);
                            } else {
                                ToastUtil.showToastByThread(BasisActivity.this.mContext, "图片上传失败,请重新选择图片");
                            }
                            // Dismissed on both outcomes so the form becomes usable again.
                            waitingDialog.dismiss();
                        }
                    });
        }
    }

    /*请求码*/
    private static final int REQUEST_IMAGE = 2;
    /**
     * Holds the last selector result; it is read again when the selector reopens and is replaced
     * on each new pick.
     */
    private ArrayList<String> mSelectPath;

    /**
     * Indeterminate because the upload gives no progress, and non-cancelable so back cannot
     * dismiss it mid-upload.
     */
    private void showWaitingDialog() {
        waitingDialog = new ProgressDialog(mContext);
        waitingDialog.setTitle("上传中");
        waitingDialog.setMessage("Loading...");
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }
}
