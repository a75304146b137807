// Written for the verification forms (ArtistActivity, GalleryActivity, MakerActivity, FutureStarActivity,
// DataActivity, UploadLicenseActivity): the parts they share with BasisActivity, the present institution
// form. Rows filled through InputActivity ("question" extra, answer "myresuly" under its result code) or
// SexActivity (result 5), the city picker over getAddressInfo, the picture upload to uploadImgFile and
// the submit that opens AuditActivity.
package cn.privera.circle.ui.main.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.UploadImgFile;
import cn.privera.circle.utils.ChangeAddressPopwindow;
import cn.privera.circle.utils.City;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.bumptech.glide.Glide;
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

/**
 * Gives the verification forms shared building blocks. row binds a clickable row to an input page
 * and a result code. city fills province, city and district from a picker. picture picks and
 * uploads one image per view. done and audit chain the submit steps. Subclasses call these from
 * initView, then read the collected values through value, sheng/shi/qu and pics.
 */
public abstract class ApproveActivity extends BaseActivity {

    /**
     * Request code for the image selector; an image result is recognised by this code together
     * with RESULT_OK, separately from row results.
     */
    private static final int REQUEST_IMAGE = 20;
    /**
     * Read from the userid preferences in initPresenter; it is empty text when nothing is stored
     * there.
     */
    protected String userid;
    /*省 市 区县*/
    protected String sheng, shi, qu;
    /*结果码 -> 行*/
    private SparseArray<TextView> rows = new SparseArray<>();
    /**
     * The row registered with a null question; onActivityResult shows its stored value 1 as 男 and
     * any other value as 女.
     */
    private TextView sexRow;
    /*图片控件id -> 上传后的地址*/
    protected SparseArray<String> pics = new SparseArray<>();
    /**
     * The image view whose picker is open, set just before the selector starts, because the chosen
     * path arrives later without saying which view asked.
     */
    private ImageView picView;
    /**
     * Blocks the screen during an upload and is dismissed on both the error and the response path.
     */
    private ProgressDialog waitingDialog;

    @Override
    public void initPresenter() {
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        userid = getSharedPreferences("userid", MODE_PRIVATE).getString("userid", "");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    /*点击行打开输入页, question为空时打开性别页*/
    protected TextView row(int id, final String question, final int code) {
        TextView tv = (TextView) findViewById(id);
        // Registered under its code so onActivityResult can find the row whose page returned; a
        // second row with the same code replaces the first one.
        rows.put(code, tv);
        // A null question marks the gender row; only the last such row is remembered.
        if (question == null) {
            sexRow = tv;
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is both the request code here and the result code the page must answer
                // with, because onActivityResult requires the two to be equal. For example, the
                // gender row of ArtistActivity uses 5, the code SexActivity returns.
                Intent intent = new Intent(mContext, question == null ? SexActivity.class : InputActivity.class);
                intent.putExtra("question", question);
                startActivityForResult(intent, code);
            }
        });
        // Returned so the caller can keep the row as a field and later read its stored answer with
        // value().
        return tv;
    }

    /*行里保存的值*/
    protected String value(TextView tv) {
        // The answer is kept in the tag, not in the shown text, so the gender row yields 1 rather
        // than 男; a row that was never answered gives empty text.
        return tv.getTag() == null ? "" : tv.getTag().toString();
    }

    /*为空时提示*/
    protected boolean empty(String value, String msg) {
        // TextUtils.isEmpty treats null and empty text alike, so a picture with no entry in pics,
        // or a city never picked (qu still null), fails here. Returning true lets callers chain
        // checks with ||, stopping at the first missing field and showing only its message.
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showToastByThread(mContext, msg);
            return true;
        }
        return false;
    }

    /*选择所在城市*/
    protected void city(final TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address list is fetched on every click rather than kept, and the picker is
                // built from that fresh response.
                OkHttpUtils.post().url("https://a.example/ys/web/app/pub/getAddressInfo").addParams("", "").build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                City city = JsonUtils.stringToObject(response, City.class);
                                // Only errno 0 opens the picker; any other value shows the
                                // server's message and leaves the row unchanged.
                                if (city.getErrno() != 0) {
                                    ToastUtil.showToastByThread(mContext, city.getMessage(), Toast.LENGTH_SHORT);
                                    return;
                                }
                                ChangeAddressPopwindow pop = new ChangeAddressPopwindow(ApproveActivity.this, city);
                                // The picker always opens at the fixed default of 北京市 / 北京市 / 东城区,
                                // whatever was chosen before.
                                pop.setAddress("北京市", "北京市", "东城区");
                                pop.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
                                pop.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                                    @Override
                                    public void onClick(String province, String city, String area, HashMap<String, String> code) {
                                        // The row shows the three names joined without separators,
                                        // while sheng, shi and qu keep them apart for the submit;
                                        // forms check qu to see whether a city was chosen.
                                        tv.setText(province + city + area);
                                        sheng = province;
                                        shi = city;
                                        qu = area;
                                    }
                                });
                            }
                        });
            }
        });
    }

    /*点击图片选择并上传*/
    protected void picture(final ImageView iv) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and storage are both requested, and the selector opens only when all of
                // them are granted.
                XXPermissions.with(ApproveActivity.this)
                        .constantRequest()
                        .permission(Manifest.permission.CAMERA)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    picView = iv;
                                    MultiImageSelector selector = MultiImageSelector.create(mContext);
                                    selector.showCamera(true);
                                    // count(1) limits the pick to one image, and onActivityResult
                                    // uses only the first path.
                                    selector.count(1);
                                    selector.multi();
                                    selector.start(ApproveActivity.this, REQUEST_IMAGE);
                                } else {
                                    ToastUtil.showToastByThread(mContext, "获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                ToastUtil.showToastByThread(mContext, "获取权限失败");
                            }
                        });
            }
        });
    }

    /*提交的回调: 成功后执行next, 否则提示服务器的消息*/
    protected StringCallback done(final Runnable next) {
        return new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showToastByThread(mContext, "提交失败,请检查网络");
            }

            @Override
            public void onResponse(String response) {
                // The response is wrapped as the single element of a data array so it can be
                // parsed with the Login class. Entry 0 is then the response object itself, and its
                // code and message are read from that entry.
                Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                // Only the code text "200" counts as success. Because next runs only here, a chain
                // of done callbacks sends each step only after the step before it succeeded.
                if ("200".equals(login.getData().get(0).getCode())) {
                    next.run();
                } else {
                    ToastUtil.showToastByThread(mContext, login.getData().get(0).getMessage(), Toast.LENGTH_SHORT);
                }
            }
        };
    }

    /*提交完成, 进入审核页*/
    protected final Runnable audit = new Runnable() {
        @Override
        public void run() {
            // Passed to done as the last step; finishing here removes the form from the back
            // stack.
            startActivity(new Intent(mContext, AuditActivity.class));
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Row results are matched by result code, and rows.get returns null for any code that no
        // row registered.
        TextView tv = rows.get(resultCode);
        // requestCode must equal resultCode, so a page that finishes with another row's code does
        // not fill this row.
        if (tv != null && data != null && requestCode == resultCode) {
            String v = data.getStringExtra("myresuly");
            tv.setTag(v);
            // The gender row shows 男 for 1 and 女 for anything else, including null; other rows
            // show the answer as typed.
            tv.setText(tv == sexRow ? ("1".equals(v) ? "男" : "女") : v);
        }
        // picView must still be set, so an image result that arrives after the activity was
        // recreated and lost the field is ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && picView != null) {
            // Copied to a final local so the upload callback stores the address under this view,
            // even if another picture is started in the meantime.
            final ImageView iv = picView;
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            // The local file is shown at once, before the upload finishes or fails.
            Glide.with(mContext).load(paths.get(0)).into(iv);
            waitingDialog = new ProgressDialog(mContext);
            waitingDialog.setTitle("上传中");
            waitingDialog.setMessage("Loading...");
            waitingDialog.setCancelable(false);
            waitingDialog.show();
            // The file is sent under the part name filename with the fixed file name a.png,
            // whatever its format.
            OkHttpUtils.post().url("https://a.example/ys/web/app/upload/uploadImgFile")
                    .addFile("filename", "a.png", new File(paths.get(0)))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            waitingDialog.dismiss();
                            ToastUtil.showToastByThread(mContext, "图片上传失败,请重新选择图片");
                        }

                        @Override
                        public void onResponse(String response) {
                            waitingDialog.dismiss();
                            UploadImgFile file = JsonUtils.stringToObject(response, UploadImgFile.class);
                            if ("200".equals(file.getCode())) {
                                // The address is a fixed base plus the returned uid, keyed by view
                                // id, so forms look it up with the same id, as in
                                // pics.get(R.id.iv_touxiang). A new upload for the same view
                                // replaces the old entry.
                                pics.put(iv.getId(), "https://cdn.example/abd/" + file.getUid());
                            } else {
                                // The picture stays on screen, but pics keeps either no entry or
                                // the earlier one, so the form's empty check still stops a submit
                                // when nothing was ever uploaded.
                                ToastUtil.showToastByThread(mContext, "图片上传失败,请重新选择图片");
                            }
                        }
                    });
        }
    }
}
