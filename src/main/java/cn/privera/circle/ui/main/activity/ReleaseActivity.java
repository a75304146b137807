/*
 * Collects a listing from the user and submits it. The listing has a cover image, taken with the
 * camera or picked from the gallery and then cropped, and up to three extra images from a
 * multi-image selector. It also has a name, a type chosen from a server dictionary, up to six
 * sub-attributes that depend on that type, sizes, a year, a price, postage and four on/off
 * switches. onCreate reads the stored user id and the screen size, bindview finds the views, and
 * find wires every listener. On publish, upFile uploads the paths in icon one at a time, and each
 * success queues a Handler message that starts the next upload. After the last upload, ok() sends
 * the returned image ids with the form fields and opens MainActivity when the code is 200.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.ReleaseAdapter;
import cn.privera.circle.ui.main.adapter.ReleasesAdapter;
import cn.privera.circle.ui.main.entity.LeiXing;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.Photo;
import cn.privera.circle.ui.main.view.FileUtil;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.Save;
import cn.privera.circle.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

public class ReleaseActivity extends Activity {
    private TextView fengmian, jietu;
    /**
     * Paths returned by the multi-image selector; pickImage passes them to origin so the selector
     * opens with them already selected.
     */
    private ArrayList<String> mSelectPath;
    private ImageView iv_zuopin, iv_zuopin1, iv_zuopin2, iv_zuopin3, iv_zuopin4;
    private TextView tv_pick_photo, tv_take_photo, tv_cancel;
    private PopupWindow popupWindow;
    /**
     * Screen size in pixels, measured once in onCreate; every pop-up in this class is created at
     * this full size so its dimmed background covers the screen.
     */
    private int mWidth, mHeight;
    /**
     * File-chooser callbacks in the ValueCallback form. When one is set, postFile hands it the
     * finished cropped image and clears it, and the cancel paths hand it null so the waiting
     * chooser ends.
     */
    private ValueCallback<Uri> mUploadFile;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private RadioButton zhanshi, chushou;
    private RadioGroup rg_baojia;
    private EditText textView3;
    private EditText et_shuoming;
    private ImageView textView2, textView5, textView6;
    private EditText ed_gao, ed_kuan, ed_chang;
    /**
     * leixing_value is the value of the chosen type. leixing_value1 to leixing_value6 are the keys
     * of up to six sub-attribute rows that the server returned for that type. Each key is used
     * twice: as the last segment of the option query path, and as the parameter name in ok().
     */
    private String leixing_value, leixing_value1 = "", leixing_value2 = "", leixing_value3 = "", leixing_value4 = "", leixing_value5 = "", leixing_value6 = "";
    /**
     * Option value chosen in each sub-attribute row; ok() sends valueN under the parameter name
     * leixing_valueN, so the two must stay paired by index.
     */
    private String value1 = "", value2 = "", value3 = "", value4 = "", value5 = "", value6 = "";
    private ImageView iv_back, jiahao, mingcheng5;
    private TextView tv_leixing, tv_jiahao, tv_mingcheng5, tv_caizhi, tv_head, tv_save;
    private Button btn_fabu;
    private String userid;
    private RelativeLayout rl_mingcheng, rl_leixing, rl_nianfen, rl_chicun, rl_caizhi, rl_chang, rl_youfei;
    private EditText mingcheng1, mingcheng3;
    private RelativeLayout ll_tupian, ll_tupian1, ll_tupian2, ll_tupian3, ll_tupian4;
    private TextView item1, item2, item3, item4, item5, item6;
    private TextView jieguo1, jieguo2, jieguo3, jieguo4, jieguo5, jieguo6;
    private RelativeLayout rl_xuanze1, rl_xuanze2, rl_xuanze3, rl_xuanze4, rl_xuanze5, rl_xuanze6;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;
    private EditText et_baojia, et_youfei;
    private LinearLayout ll_chushou;
    private ListView rc_shopcar;
    private ReleaseAdapter mAdapter;
    private ReleasesAdapter mAdapters;
    /**
     * Shared by the type pop-up and all six option pop-ups. The query that answered last fills it,
     * and every item click indexes into it at click time, so it must match the adapter of the
     * pop-up that is showing.
     */
    private List<LeiXing.DataBean> list;
    /**
     * Sub-attribute descriptors for the chosen type; entries 0 to 5 drive rows rl_xuanze1 to
     * rl_xuanze6.
     */
    private List<LeiXing.DataBean> list1;
    private ProgressDialog waitingDialog;
    /**
     * Request codes for startActivityForResult. Camera capture, gallery pick and crop each have
     * their own code; REQUEST_IMAGE and the literal 15 in onActivityResult are the others.
     */
    private final int REQUESTCODE_TAKE = 1;
    private final int REQUESTCODE_PICK = 2;
    private final int REQUESTCODE_CUTTING = 3;
    /**
     * Path of the full image taken or picked for the cover; the publish button requires it.
     */
    String picturePath;
    /**
     * Path of the cropped and downsampled cover image that setPicToView saves; the publish button
     * requires it as well.
     */
    String urlpath;
    /**
     * Target file of the current camera capture, set in takePhoto before the camera opens and read
     * back when it returns.
     */
    private String headPath = "";
    private String caizhi;
    /**
     * Row id of the chosen type from the type pop-up's item click. It stays -1 until a type is
     * picked, the publish button refuses to continue while it is -1, and ok() sends it as "type".
     */
    private long falg = -1;
    private SwitchView sv_zb, sv_by, sv_smaz, sv_zs;
    private Uri uritempFile;
    private final static int REQUEST_IMAGE = 5;
    private SharedPreferences sp;
    private int falg4 = -1;
    /**
     * Every path the multi-image selector has returned, appended on each result; its size chooses
     * which preview slots are filled. Only sizes 1 to 3 have a branch, so a larger total leaves
     * the previews and icon unchanged.
     */
    ArrayList<String> iccc = new ArrayList<>();
    /**
     * Upload queue in upload order: urlpath, then picturePath, then up to three extra images. Its
     * size, from 2 to 5, selects the handler branch that chains the uploads.
     */
    private List<String> icon = new ArrayList<>();

    private String xijietu1 = "";
    private String xijietu2 = "";
    private String xijietu3 = "";
    /**
     * "1" when the sale option is checked and "0" for display; sent as "property", and ok() checks
     * postage and price only when it is "1".
     */
    private String shouchu = "0";
    /**
     * Becomes 10 when the handler starts the final upload. upFile's success path checks it, and
     * the response of that final upload triggers ok().
     */
    private int falg2 = 0;
    /**
     * Counts successful uploads and is used as each handler message's what. what = n therefore
     * means upload n has finished and index n + 1 is next.
     */
    private int ac = 0;
    /**
     * Image ids returned by the upload endpoint, in the same order as icon; ok() reads positions 0
     * and 1, and 2 to 4 when present.
     */
    private List<String> iton = new ArrayList<>();
    /**
     * Switch states as "0" or "1" strings, sent unchanged as request parameters.
     */
    private String shipping = "0", decoration = "0", visit = "0", certificate = "0";
    // Uploads the images in icon one after another; falg2 = 10 marks that the last upload has started.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Branch chosen by queue length. Example with three entries: what 0 starts index 1;
            // what 1 starts index 2 and sets falg2; the what 2 that follows the last success
            // matches nothing, so the chain stops there.
            if (icon.size() == 2) {
                if (msg.what == 0) {
                    upFile(icon.get(1), 1);
                    falg2 = 10;
                }
            } else if (icon.size() == 3) {
                if (msg.what == 0) {
                    upFile(icon.get(1), 1);
                }
                if (msg.what == 1) {
                    upFile(icon.get(2), 2);
                    falg2 = 10;
                }
            } else if (icon.size() == 4) {
                if (msg.what == 0) {
                    upFile(icon.get(1), 1);
                }
                if (msg.what == 1) {
                    upFile(icon.get(2), 2);
                }
                if (msg.what == 2) {
                    upFile(icon.get(3), 3);
                    falg2 = 10;
                }
            } else if (icon.size() == 5) {
                if (msg.what == 0) {
                    upFile(icon.get(1), 1);
                }
                if (msg.what == 1) {
                    upFile(icon.get(2), 2);
                }
                if (msg.what == 2) {
                    upFile(icon.get(3), 3);
                }
                if (msg.what == 3) {
                    upFile(icon.get(4), 4);
                    falg2 = 10;
                }
            }
        }
    };

    /**
     * Postage text sent as "freight"; ok() fills it from et_youfei when shipping is "0" and
     * empties it when shipping is "1".
     */
    String youfei = "";
    /**
     * Image ids assigned in ok(); originalimage is sent as "pcimg", screnimg as "yimg", and
     * partimg as a comma-joined list of the extra images.
     */
    String originalimage = "", screnimg = "", partimg = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        // Pan mode shifts the window so that a focused field stays above the keyboard, rather than
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_release);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        sp = getSharedPreferences("userid", MODE_PRIVATE);
        // An empty string is used when no id was saved; it is sent as "userid" unchanged.
        userid = sp.getString("userid", "");
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        bindview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up for this activity in onCreate.
        ImmersionBar.with(this).destroy();
    }

    /**
     * Looks up every view once and stores it in a field. Several fields share a view because they
     * use the same id. find then wires the listeners, since those need these fields to be set.
     */
    private void bindview() {
        rl_youfei = (RelativeLayout) findViewById(R.id.rl_youfei);
        et_youfei = (EditText) findViewById(R.id.et_youfei);
        ll_chushou = (LinearLayout) findViewById(R.id.ll_chushou);
        ll_tupian = (RelativeLayout) findViewById(R.id.ll_tupian);
        ll_tupian1 = (RelativeLayout) findViewById(R.id.ll_tupian1);
        ll_tupian2 = (RelativeLayout) findViewById(R.id.ll_tupian2);
        ll_tupian3 = (RelativeLayout) findViewById(R.id.ll_tupian3);
        ll_tupian4 = (RelativeLayout) findViewById(R.id.ll_tupian4);
        iv_zuopin = (ImageView) findViewById(R.id.iv_zuopin);
        iv_zuopin1 = (ImageView) findViewById(R.id.iv_zuopin1);
        iv_zuopin2 = (ImageView) findViewById(R.id.iv_zuopin2);
        iv_zuopin3 = (ImageView) findViewById(R.id.iv_zuopin3);
        iv_zuopin4 = (ImageView) findViewById(R.id.iv_zuopin4);

        textView3 = (EditText) findViewById(R.id.textView3);
        item1 = (TextView) findViewById(R.id.item1);
        item2 = (TextView) findViewById(R.id.item2);
        item3 = (TextView) findViewById(R.id.item3);
        item4 = (TextView) findViewById(R.id.item4);
        item5 = (TextView) findViewById(R.id.item5);
        item6 = (TextView) findViewById(R.id.item6);
        rl_xuanze1 = (RelativeLayout) findViewById(R.id.rl_xuanze1);
        rl_xuanze2 = (RelativeLayout) findViewById(R.id.rl_xuanze2);
        rl_xuanze3 = (RelativeLayout) findViewById(R.id.rl_xuanze3);
        rl_xuanze4 = (RelativeLayout) findViewById(R.id.rl_xuanze4);
        rl_xuanze5 = (RelativeLayout) findViewById(R.id.rl_xuanze5);
        rl_xuanze6 = (RelativeLayout) findViewById(R.id.rl_xuanze6);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        imageView6 = (ImageView) findViewById(R.id.imageView6);
        jieguo1 = (TextView) findViewById(R.id.jieguo1);
        jieguo2 = (TextView) findViewById(R.id.jieguo2);
        jieguo3 = (TextView) findViewById(R.id.jieguo3);
        jieguo4 = (TextView) findViewById(R.id.jieguo4);
        jieguo5 = (TextView) findViewById(R.id.jieguo5);
        jieguo6 = (TextView) findViewById(R.id.jieguo6);
        ed_chang = (EditText) findViewById(R.id.ed_chang);
        ed_kuan = (EditText) findViewById(R.id.ed_kuan);
        ed_gao = (EditText) findViewById(R.id.ed_gao);
        rl_chang = (RelativeLayout) findViewById(R.id.rl_chang);
        et_baojia = (EditText) findViewById(R.id.et_baojia);
        zhanshi = (RadioButton) findViewById(R.id.zhanshi);
        chushou = (RadioButton) findViewById(R.id.chushou);
        rg_baojia = (RadioGroup) findViewById(R.id.rg_baojia);
        textView2 = (ImageView) findViewById(R.id.textView2);
        textView5 = (ImageView) findViewById(R.id.textView5);
        textView6 = (ImageView) findViewById(R.id.textView6);
        tv_leixing = (TextView) findViewById(R.id.tv_leixing);
        tv_mingcheng5 = (TextView) findViewById(R.id.tv_mingcheng5);
        // The name field is found by the id textView1; the publish button requires it to be
        // non-empty.
        mingcheng1 = (EditText) findViewById(R.id.textView1);
        // Same view as textView3, so the year that find writes there by default is what ok() later
        // sends as "year".
        mingcheng3 = (EditText) findViewById(R.id.textView3);
        // Same view as textView5; onActivityResult hides it when a result with code 15 arrives.
        mingcheng5 = (ImageView) findViewById(R.id.textView5);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        jiahao = (ImageView) findViewById(R.id.jiahao);
        tv_jiahao = (TextView) findViewById(R.id.tv_jiahao);
        btn_fabu = (Button) findViewById(R.id.btn_fabu);
        rl_mingcheng = (RelativeLayout) findViewById(R.id.rl_mingcheng);
        rl_leixing = (RelativeLayout) findViewById(R.id.rl_leixing);
        rl_nianfen = (RelativeLayout) findViewById(R.id.rl_nianfen);
        et_shuoming = (EditText) findViewById(R.id.et_shuoming);
        sv_zb = (SwitchView) findViewById(R.id.sv_zb);
        sv_by = (SwitchView) findViewById(R.id.sv_by);
        sv_smaz = (SwitchView) findViewById(R.id.sv_smaz);
        sv_zs = (SwitchView) findViewById(R.id.sv_zs);
        // The sale section, holding the price, stays hidden until the sale radio button is
        // checked.
        ll_chushou.setVisibility(View.GONE);
        find();
    }

    /**
     * Fills the year with the current one, attaches the input rules for price and postage, the
     * switch handlers, the six option rows, the sale/display choice, and the back, type, image and
     * publish buttons.
     */
    private void find() {
        // Uses the pattern "yyyy" with the device's default calendar, so the field shows the
        // current four-digit year until the user edits it.
        SimpleDateFormat df = new SimpleDateFormat("yyyy");
        String s = df.format(new Date());
        textView3.setText(s);
        // Keeps the price to a number with at most two decimals. Each setText inside this watcher
        // fires it again with the corrected text, which then passes every rule, so the recursion
        // stops after one round.
        et_baojia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Example: "12.345" has its dot at index 2 and length 6, so 6 - 1 - 2 = 3 > 2
                    // and the text is cut to indexOf + 3 = 5 characters, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_baojia.setText(s);
                        et_baojia.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this fires only when the field is
                // exactly "."; that becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_baojia.setText(s);
                    et_baojia.setSelection(2);
                }
                // A leading zero may only be followed by a dot. Example: "05" is cut back to "0",
                // while "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    et_baojia.setText(s.subSequence(0, 1));
                    et_baojia.setSelection(1);
                } else if (Intview.getCount(s.toString()) > 1) {
                    et_baojia.setText("");
                    ToastUtil.showToastByThread(ReleaseActivity.this, "请输入正确的价格");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Applies the same two-decimal, leading-zero and single-dot rules as the price field to
        // the postage field.
        et_youfei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_youfei.setText(s);
                        et_youfei.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_youfei.setText(s);
                    et_youfei.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    et_youfei.setText(s.subSequence(0, 1));
                    et_youfei.setSelection(1);
                } else if (Intview.getCount(s.toString()) > 1) {
                    et_youfei.setText("");
                    ToastUtil.showToastByThread(ReleaseActivity.this, "请输入正确的价格");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each switch listener calls toggleSwitch itself, so the visible state changes together
        // with the flag it records as "1" or "0".
        sv_zb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                decoration = "1";
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                decoration = "0";
            }
        });
        // Turning this switch on hides the postage row and clears it, so ok() sends no freight;
        // turning it off shows the row again.
        sv_by.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                shipping = "1";
                rl_youfei.setVisibility(View.GONE);
                et_youfei.setText("");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                shipping = "0";
                rl_youfei.setVisibility(View.VISIBLE);
            }
        });
        sv_smaz.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                visit = "1";
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                visit = "0";
            }
        });
        sv_zs.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                certificate = "1";
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                certificate = "0";
            }
        });
        // Opens a full-screen pop-up for the first sub-attribute. It queries its options under the
        // path "hallindexType,<type value>,<key 1>", drops entries whose sort is below zero, and
        // stores the clicked name and value.
        rl_xuanze1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View popView = LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = (LinearLayout) popView.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(popView, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
                rc_shopcar = (ListView) popView.findViewById(R.id.rc_shopcar);
                // The query is asynchronous: list and the adapter are set only when the response
                // arrives, while the click listener below is attached right away and reads list at
                // the moment of the click.
                OkHttpUtils.get()
                        .url("https://api.gallery.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", ("hallindexType" + "," + leixing_value + "," + leixing_value1))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                LeiXing leixing = JsonUtils.stringToObject("{data:" + response + "}", LeiXing.class);
                                list = leixing.getData();
                                // Decrementing i after a removal rechecks the entry that moved
                                // into that index. Example: sorts [1, -1, -2, 0] drop the -1 at i
                                // = 1, go back to 0, then the -2 that shifted to index 1 is
                                // dropped too, leaving [1, 0].
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSort() < 0) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                mAdapters = new ReleasesAdapter(list, ReleaseActivity.this);
                                rc_shopcar.setAdapter(mAdapters);
                            }
                        });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Swaps the row's arrow icon for the chosen name; value1 is what ok()
                        // sends under key leixing_value1.
                        imageView1.setVisibility(View.GONE);
                        jieguo1.setVisibility(View.VISIBLE);
                        jieguo1.setText(list.get(i).getName());
                        value1 = list.get(i).getValue();
                        popupWindow.dismiss();
                    }
                });
            }
        });
        // Same as the first row, but queries with leixing_value2 and fills jieguo2 and value2.
        rl_xuanze2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View popView = LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = (LinearLayout) popView.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(popView, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
                rc_shopcar = (ListView) popView.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get()
                        .url("https://api.gallery.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", ("hallindexType" + "," + leixing_value + "," + leixing_value2))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                LeiXing leixing = JsonUtils.stringToObject("{data:" + response + "}", LeiXing.class);
                                list = leixing.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSort() < 0) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                mAdapters = new ReleasesAdapter(list, ReleaseActivity.this);
                                rc_shopcar.setAdapter(mAdapters);
                            }
                        });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        imageView2.setVisibility(View.GONE);
                        jieguo2.setVisibility(View.VISIBLE);
                        jieguo2.setText(list.get(i).getName());
                        value2 = list.get(i).getValue();
                        popupWindow.dismiss();
                    }
                });
            }
        });
        // Same as the first row, but queries with leixing_value3 and fills jieguo3 and value3.
        rl_xuanze3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View popView = LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = (LinearLayout) popView.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(popView, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
                rc_shopcar = (ListView) popView.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get()
                        .url("https://api.gallery.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", ("hallindexType" + "," + leixing_value + "," + leixing_value3))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                LeiXing leixing = JsonUtils.stringToObject("{data:" + response + "}", LeiXing.class);
                                list = leixing.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSort() < 0) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                mAdapters = new ReleasesAdapter(list, ReleaseActivity.this);
                                rc_shopcar.setAdapter(mAdapters);
                            }
                        });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        imageView3.setVisibility(View.GONE);
                        jieguo3.setVisibility(View.VISIBLE);
                        jieguo3.setText(list.get(i).getName());
                        value3 = list.get(i).getValue();
                        popupWindow.dismiss();
                    }
                });
            }
        });
        // Same as the first row, but queries with leixing_value4 and fills jieguo4 and value4.
        rl_xuanze4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View popView = LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = (LinearLayout) popView.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(popView, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
                rc_shopcar = (ListView) popView.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get()
                        .url("https://api.gallery.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", ("hallindexType" + "," + leixing_value + "," + leixing_value4))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                LeiXing leixing = JsonUtils.stringToObject("{data:" + response + "}", LeiXing.class);
                                list = leixing.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSort() < 0) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                mAdapters = new ReleasesAdapter(list, ReleaseActivity.this);
                                rc_shopcar.setAdapter(mAdapters);
                            }
                        });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        imageView4.setVisibility(View.GONE);
                        jieguo4.setVisibility(View.VISIBLE);
                        jieguo4.setText(list.get(i).getName());
                        value4 = list.get(i).getValue();
                        popupWindow.dismiss();
                    }
                });
            }
        });
        // Same as the first row, but queries with leixing_value5 and fills jieguo5 and value5.
        rl_xuanze5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View popView = LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = (LinearLayout) popView.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(popView, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
                rc_shopcar = (ListView) popView.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get()
                        .url("https://api.gallery.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", ("hallindexType" + "," + leixing_value + "," + leixing_value5))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                LeiXing leixing = JsonUtils.stringToObject("{data:" + response + "}", LeiXing.class);
                                list = leixing.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSort() < 0) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                mAdapters = new ReleasesAdapter(list, ReleaseActivity.this);
                                rc_shopcar.setAdapter(mAdapters);
                            }
                        });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        imageView5.setVisibility(View.GONE);
                        jieguo5.setVisibility(View.VISIBLE);
                        jieguo5.setText(list.get(i).getName());
                        value5 = list.get(i).getValue();
                        popupWindow.dismiss();
                    }
                });
            }
        });
        // Same as the first row, but queries with leixing_value6 and fills jieguo6 and value6.
        rl_xuanze6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View popView = LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = (LinearLayout) popView.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(popView, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
                rc_shopcar = (ListView) popView.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get()
                        .url("https://api.gallery.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", ("hallindexType" + "," + leixing_value + "," + leixing_value6))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                LeiXing leixing = JsonUtils.stringToObject("{data:" + response + "}", LeiXing.class);
                                list = leixing.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSort() < 0) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                mAdapters = new ReleasesAdapter(list, ReleaseActivity.this);
                                rc_shopcar.setAdapter(mAdapters);
                            }
                        });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        imageView6.setVisibility(View.GONE);
                        jieguo6.setVisibility(View.VISIBLE);
                        jieguo6.setText(list.get(i).getName());
                        value6 = list.get(i).getValue();
                        popupWindow.dismiss();
                    }
                });
            }
        });
        // Switches the highlighted button between display and sale. Display hides the price
        // section, clears the price and sets shouchu to "0". Sale shows the section, focuses the
        // price field and sets shouchu to "1".
        rg_baojia.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.zhanshi:
                        zhanshi.setBackgroundColor(Color.parseColor("#1A94E9"));
                        zhanshi.setTextColor(Color.parseColor("#ffffff"));
                        chushou.setBackgroundColor(Color.parseColor("#ffffff"));
                        chushou.setTextColor(Color.parseColor("#000000"));
                        ll_chushou.setVisibility(View.GONE);
                        et_baojia.setText("");
                        shouchu = "0";
                        break;
                    case R.id.chushou:
                        chushou.setBackgroundColor(Color.parseColor("#1A94E9"));
                        chushou.setTextColor(Color.parseColor("#ffffff"));
                        zhanshi.setBackgroundColor(Color.parseColor("#ffffff"));
                        zhanshi.setTextColor(Color.parseColor("#000000"));
                        ll_chushou.setVisibility(View.VISIBLE);
                        et_baojia.setFocusable(true);
                        et_baojia.setFocusableInTouchMode(true);
                        et_baojia.requestFocus();
                        shouchu = "1";
                        break;
                }
            }
        });
        // Back asks for confirmation in a pop-up before finishing, rather than leaving at once.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowback();
            }
        });
        rl_leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow_leixing();
            }
        });
        ll_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow();
            }
        });
        // Validates in order: the full image, the cropped image, the name, then the type. Only the
        // first failing check shows a toast, and nothing is uploaded.
        btn_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "".equals(null) is false, so a null path falls through to the explicit null test
                // and is still caught here.
                if ("".equals(picturePath) || picturePath == null) {
                    Toast.makeText(ReleaseActivity.this, "请选择图片 ", Toast.LENGTH_SHORT).show();
                } else if ("".equals(urlpath) || urlpath == null) {
                    Toast.makeText(ReleaseActivity.this, "请选择图片 ", Toast.LENGTH_SHORT).show();
                } else if ("".equals(mingcheng1.getText().toString()) || mingcheng1.getText().toString() == null) {
                    Toast.makeText(ReleaseActivity.this, "请输入作品名称 ", Toast.LENGTH_SHORT).show();
                } else if (falg == -1) {
                    Toast.makeText(ReleaseActivity.this, "请选择类型 ", Toast.LENGTH_SHORT).show();
                } else {
                    // Each cover image is recompressed and saved, and its path is replaced by the
                    // saved one. On IOException the earlier path is kept and the upload goes ahead
                    // with it.
                    File f = new File(picturePath);
                    try {
                        Bitmap bitmap = new Compressor(ReleaseActivity.this).compressToBitmap(f);
                        picturePath = Save.saveBitmap(ReleaseActivity.this, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File f1 = new File(urlpath);
                    try {
                        Bitmap bitmap = new Compressor(ReleaseActivity.this).compressToBitmap(f1);
                        urlpath = Save.saveBitmap(ReleaseActivity.this, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A non-empty icon was filled by the multi-image selector result and already
                    // begins with the two cover paths, so uploading starts from it as it is.
                    // Otherwise the two cover paths are queued now, cropped image first.
                    if (icon.size() > 0) {
                        showWaitingDialog();
                        // Only the first upload is started here; each later one is started by the
                        // handler after the previous upload succeeds.
                        upFile(icon.get(0), 0);
                    } else {
                        showWaitingDialog();
                        icon.add(urlpath);
                        icon.add(picturePath);
                        upFile(icon.get(0), 0);
                    }
                }
            }
        });
    }

    /**
     * Shows the full-screen type pop-up from the top-level "hallindexType" dictionary. Picking a
     * type resets all sub-attribute state and asks the server which sub-attribute rows that type
     * has.
     */
    private void popupWindow_leixing() {
        View popView = LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.pop_zuopinleixing, null);
        LinearLayout ll_leixing = (LinearLayout) popView.findViewById(R.id.ll_shouhuotime);
        ll_leixing.getBackground().setAlpha(80);
        popupWindow = new PopupWindow(popView, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        rc_shopcar = (ListView) popView.findViewById(R.id.rc_shopcar);
        OkHttpUtils.get()
                .url("https://api.gallery.example/ys/web/shys/search/queryDictEx")
                .addParams("path", ("hallindexType"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        LeiXing leixing = JsonUtils.stringToObject("{data:" + response + "}", LeiXing.class);
                        list = leixing.getData();
                        // Uses ReleaseAdapter, while the option pop-ups use ReleasesAdapter;
                        // unlike them, this list is not filtered by sort.
                        mAdapter = new ReleaseAdapter(list, ReleaseActivity.this);
                        rc_shopcar.setAdapter(mAdapter);
                    }
                });
        rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The long id that the adapter reports for the row; it replaces the -1 that blocks
                // publishing and is sent as "type".
                falg = l;
                textView2.setVisibility(View.GONE);
                tv_leixing.setVisibility(View.VISIBLE);
                tv_leixing.setText(list.get(i).getName());
                // The length row is shown only when the chosen type's name equals this fixed
                // label, and hidden for every other type.
                if ("雕塑".equals(list.get(i).getName())) {
                    rl_chang.setVisibility(View.VISIBLE);
                } else {
                    rl_chang.setVisibility(View.GONE);
                }
                // Clears every row's shown result, value and key, because they belong to the
                // previous type; the keys are filled again only by the query below.
                jieguo1.setText("");
                jieguo2.setText("");
                jieguo3.setText("");
                jieguo4.setText("");
                jieguo5.setText("");
                jieguo6.setText("");
                value1 = value2 = value3 = value4 = value5 = value6 = "";
                leixing_value1 = leixing_value2 = leixing_value3 = leixing_value4 = leixing_value5 = leixing_value6 = "";
                jieguo1.setVisibility(View.GONE);
                jieguo2.setVisibility(View.GONE);
                jieguo3.setVisibility(View.GONE);
                jieguo4.setVisibility(View.GONE);
                jieguo5.setVisibility(View.GONE);
                jieguo6.setVisibility(View.GONE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                imageView4.setVisibility(View.VISIBLE);
                imageView5.setVisibility(View.VISIBLE);
                imageView6.setVisibility(View.VISIBLE);
                leixing_value = list.get(i).getValue();
                // Asks for the chosen type's sub-attributes. Each returned entry turns on one row,
                // labelled with its name and a colon, and stores its value as that row's key.
                OkHttpUtils.post()
                        .url("https://api.gallery.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", ("hallindexType" + "," + leixing_value))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                LeiXing leixing = JsonUtils.stringToObject("{data:" + response + "}", LeiXing.class);
                                list1 = leixing.getData();
                                // Example: two entries show rows 1 and 2 with keys from entries 0
                                // and 1, and hide rows 3 to 6, whose keys stay "" from the reset
                                // above.
                                if (list1.size() > 0) {
                                    rl_xuanze1.setVisibility(View.VISIBLE);
                                    item1.setText(list1.get(0).getName() + ":");
                                    leixing_value1 = list1.get(0).getValue();
                                } else {
                                    rl_xuanze1.setVisibility(View.GONE);
                                }
                                if (list1.size() > 1) {
                                    rl_xuanze2.setVisibility(View.VISIBLE);
                                    item2.setText(list1.get(1).getName() + ":");
                                    leixing_value2 = list1.get(1).getValue();
                                } else {
                                    rl_xuanze2.setVisibility(View.GONE);
                                }
                                if (list1.size() > 2) {
                                    rl_xuanze3.setVisibility(View.VISIBLE);
                                    item3.setText(list1.get(2).getName() + ":");
                                    leixing_value3 = list1.get(2).getValue();
                                } else {
                                    rl_xuanze3.setVisibility(View.GONE);
                                }
                                if (list1.size() > 3) {
                                    rl_xuanze4.setVisibility(View.VISIBLE);
                                    item4.setText(list1.get(3).getName() + ":");
                                    leixing_value4 = list1.get(3).getValue();
                                } else {
                                    rl_xuanze4.setVisibility(View.GONE);
                                }
                                if (list1.size() > 4) {
                                    rl_xuanze5.setVisibility(View.VISIBLE);
                                    item5.setText(list1.get(4).getName() + ":");
                                    leixing_value5 = list1.get(4).getValue();
                                } else {
                                    rl_xuanze5.setVisibility(View.GONE);
                                }
                                if (list1.size() > 5) {
                                    rl_xuanze6.setVisibility(View.VISIBLE);
                                    item6.setText(list1.get(5).getName() + ":");
                                    leixing_value6 = list1.get(5).getValue();
                                } else {
                                    rl_xuanze6.setVisibility(View.GONE);
                                }
                            }
                        });
                // Runs right after the request is queued, so the pop-up closes before the
                // sub-attribute rows are updated.
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Opens the multi-image selector in multi mode with a camera tile, a limit of three, and the
     * previous picks preselected; the result returns under REQUEST_IMAGE.
     */
    private void pickImage() {
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true);
        selector.count(3);
        selector.multi();
        selector.origin(mSelectPath);
        selector.start(this, REQUEST_IMAGE);
    }

    /**
     * Shows the cover-image sheet: camera, gallery or cancel. Each option closes the pop-up after
     * starting its action.
     */
    private void popupWindow() {
        View popView = LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.pop_xiangji, null);
        LinearLayout ll_bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
        ll_bg.getBackground().setAlpha(80);
        popupWindow = new PopupWindow(popView, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tv_pick_photo = (TextView) popView.findViewById(R.id.tv_pick_photo);
        tv_take_photo = (TextView) popView.findViewById(R.id.tv_take_photo);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hands null to any pending file callback so a waiting chooser ends with no
                // file.
                aaron();
                popupWindow.dismiss();
            }
        });
        tv_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doPickPhotoFromGallery();
                popupWindow.dismiss();
            }
        });
        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Delivers null to whichever file callbacks are set; unlike postFile, it does not clear them
     * afterwards.
     */
    public void aaron() {
        if (this.mUploadFile != null) {
            this.mUploadFile.onReceiveValue(null);
        }

        if (this.mUploadCallbackAboveL != null) {
            this.mUploadCallbackAboveL.onReceiveValue(null);
        }
    }

    /**
     * The camera writes to a new timestamp-named file under "bxt_image" in external storage.
     * mkdirs creates the folder the first time. headPath points at this file before the capture.
     * A successful REQUESTCODE_TAKE result sets picturePath to it and then crops from headPath.
     */
    public void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory() + "/bxt_image/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else if (vFile.exists()) {
            // The file name is the current time in milliseconds, so an existing file here is a
            // name clash; it is deleted so the camera writes a fresh one.
            vFile.delete();
        }
        headPath = vFile.getPath();
        // Removes any MediaStore image row recorded for this path, so no stale entry points at the
        // file the camera is about to write.
        deletePic(headPath);

        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, REQUESTCODE_TAKE);
    }

    /**
     * Opens the system picker for images; the chosen image's content Uri returns under
     * REQUESTCODE_PICK.
     */
    protected void doPickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUESTCODE_PICK);
    }

    /**
     * Starts the crop intent at a 31:20 ratio with a 400 by 258 output; 400 × 20 / 31 ≈ 258.06 is
     * rounded down to 258. With return-data false, the crop is written to small.jpg at the root of
     * external storage, overwriting the last crop, and setPicToView reads it from uritempFile
     * rather than from the result intent.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 31);
        intent.putExtra("aspectY", 20);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 258);
        intent.putExtra("return-data", false);
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * Decodes the crop from uritempFile and saves it under a timestamp name. It then downsamples
     * and compresses that file with getimage, saves the result under a new timestamp name as
     * urlpath, shows it, and offers it to the file callbacks.
     */
    private void setPicToView(Intent picdata) {
        try {
            // openInputStream throws FileNotFoundException when the crop file is absent; the catch
            // then skips the preview, but postFile still runs with the last urlpath.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
            urlpath = FileUtil.saveFile(ReleaseActivity.this, System.currentTimeMillis() + ".jpg", bitmap);
            Bitmap bitmap1 = getimage(urlpath);
            urlpath = FileUtil.saveFile(ReleaseActivity.this, System.currentTimeMillis() + ".jpg", bitmap1);
            jiahao.setVisibility(View.GONE);
            tv_jiahao.setVisibility(View.GONE);
            Glide.with(this).load(urlpath).into(iv_zuopin1);
            ll_tupian1.setVisibility(View.VISIBLE);
            iv_zuopin.setVisibility(View.VISIBLE);
            iv_zuopin1.setVisibility(View.VISIBLE);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            postFile(urlpath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes the file to the pending callbacks only when it exists and is non-empty. Each callback
     * is nulled after use, so it receives one value at most.
     */
    public void postFile(String path) throws Exception {
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            Uri uri = Uri.fromFile(file);
            if (this.mUploadFile != null) {
                this.mUploadFile.onReceiveValue(uri);
                this.mUploadFile = null;
            }
            if (this.mUploadCallbackAboveL != null) {
                Uri[] result = new Uri[]{uri};
                this.mUploadCallbackAboveL.onReceiveValue(result);
                this.mUploadCallbackAboveL = null;
            }
        }
    }


    /**
     * Handles every returned screen: the code-15 text result, the multi-image selector, crop,
     * camera and gallery. A cancel result from any request also sends null to the pending file
     * callbacks before the base class is called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result where both request and result code are 15 carries a string extra "myresuly"; it
        // is stored in caizhi and replaces the placeholder view.
        if (requestCode == 15 && resultCode == 15) {
            caizhi = data.getStringExtra("myresuly");
            mingcheng5.setVisibility(View.GONE);
            tv_mingcheng5.setVisibility(View.VISIBLE);
            tv_mingcheng5.setText(caizhi);
        }
        // Appends the new picks to iccc and fills the preview slots, using the sz drawable in the
        // next free slot. It rebuilds icon as urlpath, picturePath and then the extra images,
        // using the paths held at this moment.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mSelectPath.size(); i++) {
                sb.append(mSelectPath.get(i));
                iccc.add(mSelectPath.get(i));
            }
            // Example: a first pick of two images makes iccc size 2, fills iv_zuopin2 and
            // iv_zuopin3, puts the sz drawable in iv_zuopin4, and sets icon to four paths.
            if (iccc.size() == 1) {
                Glide.with(this).load(iccc.get(0)).into(iv_zuopin2);
                Glide.with(this).load(R.drawable.sz).into(iv_zuopin3);
                xijietu1 = iccc.get(0);
                icon.clear();
                icon.add(urlpath);
                icon.add(picturePath);
                icon.add(xijietu1);
                ll_tupian3.setVisibility(View.VISIBLE);
                ll_tupian4.setVisibility(View.GONE);
            } else if (iccc.size() == 2) {
                Glide.with(this).load(iccc.get(0)).into(iv_zuopin2);
                Glide.with(this).load(iccc.get(1)).into(iv_zuopin3);
                Glide.with(this).load(R.drawable.sz).into(iv_zuopin4);
                xijietu1 = iccc.get(0);
                xijietu2 = iccc.get(1);
                icon.clear();
                icon.add(urlpath);
                icon.add(picturePath);
                icon.add(xijietu1);
                icon.add(xijietu2);
                ll_tupian3.setVisibility(View.VISIBLE);
                ll_tupian4.setVisibility(View.VISIBLE);
            } else if (iccc.size() == 3) {
                Glide.with(this).load(iccc.get(0)).into(iv_zuopin2);
                Glide.with(this).load(iccc.get(1)).into(iv_zuopin3);
                Glide.with(this).load(iccc.get(2)).into(iv_zuopin4);
                xijietu1 = iccc.get(0);
                xijietu2 = iccc.get(1);
                xijietu3 = iccc.get(2);
                icon.clear();
                icon.add(urlpath);
                icon.add(picturePath);
                icon.add(xijietu1);
                icon.add(xijietu2);
                icon.add(xijietu3);
                ll_tupian3.setVisibility(View.VISIBLE);
                ll_tupian4.setVisibility(View.VISIBLE);
            }
        }
        switch (requestCode) {
            case REQUESTCODE_CUTTING:
                if (resultCode == RESULT_OK) {
                    // A crop that reports success but returns no intent ends any pending chooser
                    // with null; setPicToView runs only when an intent came back.
                    if (data == null) {
                        if (mUploadFile != null) {
                            mUploadFile.onReceiveValue(null);
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                        }
                    }
                    if (data != null) {
                        setPicToView(data);
                    }
                }
                break;
            case REQUESTCODE_TAKE:
                if (resultCode == RESULT_OK) {
                    // The photo written to headPath becomes the full cover image and is shown
                    // before the crop starts from the same file.
                    picturePath = headPath;
                    Glide.with(this).load(headPath).into(iv_zuopin);
                    File temp = new File(headPath);
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case REQUESTCODE_PICK:
                if (resultCode == RESULT_OK) {
                    // Resolves the picked content Uri to a file path through the MediaStore DATA
                    // column; when the query gives no cursor, the Uri's own path is used instead.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();
                    } else {
                        picturePath = selectedImage.getPath();
                    }

                    Glide.with(this).load(picturePath).into(iv_zuopin);
                    ll_tupian1.setVisibility(View.VISIBLE);
                    iv_zuopin1.setVisibility(View.VISIBLE);
                    iv_zuopin.setVisibility(View.VISIBLE);
                    if (data == null) {
                        if (mUploadFile != null) {
                            mUploadFile.onReceiveValue(null);
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                        }
                    }
                    // The crop is fed the original content Uri; a NullPointerException on the way
                    // is caught and printed, and no crop starts.
                    try {
                        Uri mOtherUri = data.getData();
                        startPhotoZoom(mOtherUri);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        if (resultCode == RESULT_CANCELED) {
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(null);
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates and shows a new non-cancellable dialog on each call. Upload failures dismiss it, and
     * on success it is dismissed right after ok() is called; ok()'s request callbacks dismiss it
     * again.
     */
    private void showWaitingDialog() {
        waitingDialog = new ProgressDialog(ReleaseActivity.this);
        waitingDialog.setTitle("发布中");
        waitingDialog.setMessage("Loading...");
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    /**
     * Deletes MediaStore image rows whose DATA column equals the path; an empty or null path skips
     * the query.
     */
    private void deletePic(String path) {
        if (!TextUtils.isEmpty(path)) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = getContentResolver();
            String where = MediaStore.Images.Media.DATA + "=?";
            resolver.delete(uri, where, new String[]{path});
        }
    }

    /**
     * Shows the exit confirmation pop-up: cancel only closes it, while confirm closes it and
     * finishes the activity, dropping the form.
     */
    private void popupWindowback() {
        View popViews = LayoutInflater.from(ReleaseActivity.this).inflate(R.layout.pop_delete, null);
        LinearLayout ll_leixing = (LinearLayout) popViews.findViewById(R.id.ll_bg);
        ll_leixing.getBackground().setAlpha(80);
        popupWindow = new PopupWindow(popViews, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(popViews, Gravity.CENTER, 0, 0);
        TextView tv_select = (TextView) popViews.findViewById(R.id.tv_select);
        tv_select.setText("是否退出此次编辑");
        tv_cancel = (TextView) popViews.findViewById(R.id.tv_cancel);
        TextView tv_define = (TextView) popViews.findViewById(R.id.tv_define);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                finish();
            }
        });
    }



    /**
     * Formats a price with two decimals: "12.5" becomes "12.50", and null or "" returns "". Text
     * that Double.valueOf cannot parse throws NumberFormatException.
     */
    public static String transString(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        double n = Double.valueOf(s);
        return String.format("%.2f", n);
    }

    /**
     * Sends one image as multipart form data, with a text part "p" and a file part "filename"
     * named a.jpg, through a new client with 60-second timeouts. A success with code 200 records
     * the returned uid and messages the handler to start the next upload; any failure dismisses
     * the dialog and stops the chain.
     */
    private void upFile(String path, int i) {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        File file1 = new File(path);
        RequestBody fileBody1 = RequestBody.create(MediaType.parse("application/octet-stream"), file1);
        String boundary = "xx--------------------------------------------------------------xx";

        MultipartBody mBody = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM)
                .addFormDataPart("p", "参数")
                .addFormDataPart("filename", "a.jpg", fileBody1)
                .build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("https://api.gallery.example/ys/web/app/upload/uploadImgFile")
                .post(mBody)
                .build();
        Call call = client.newCall(request);
        // enqueue calls back on an OkHttp worker thread, so each UI change is posted with
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        Toast.makeText(ReleaseActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read to a string here, on the worker thread, and only the string and
                // the success flag cross to the UI thread.
                final String bodyStr = response.body().string();
                final boolean ok = response.isSuccessful();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (ok) {
                            // The body is a single JSON object; wrapping it as {data:[...]} lets
                            // it parse as a one-element list of Photo entries.
                            Photo photo = JsonUtils.stringToObject("{data:[" + bodyStr + "]}", Photo.class);
                            if (photo.getData().get(0).getCode().equals("200")) {
                                iton.add(photo.getData().get(0).getUid());
                                Message message = Message.obtain();
                                message.obj = photo.getData().get(0).getUid();
                                // what takes the count of earlier successes, so the first success
                                // sends 0, the second 1, and so on.
                                message.what = ac++;
                                handler.sendMessage(message);
                                // sendMessage only queues the message, so this check runs before
                                // the handler starts the next upload. With two images: the first
                                // success sends 0 while falg2 is still 0; the handler starts index
                                // 1 and sets falg2 to 10; that upload's success then calls ok().
                                if (falg2 == 10) {
                                    ok();
                                    waitingDialog.dismiss();
                                }
                            } else {
                                // A code other than "200" shows the server's message and ends the
                                // chain; ids already in iton are kept.
                                waitingDialog.dismiss();
                                Toast.makeText(ReleaseActivity.this, photo.getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            waitingDialog.dismiss();
                            Toast.makeText(ReleaseActivity.this, "server error : " + bodyStr, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * Maps uploaded ids to request fields: position 0 is pcimg, position 1 is yimg, and positions
     * 2 to 4 are joined with commas into partimg. Example: four ids give partimg "id2,id3". With
     * two ids, partimg keeps its earlier value, which starts as "".
     */
    public void ok() {
        originalimage = iton.get(0);
        screnimg = iton.get(1);

        if (iton.size() == 3) {
            partimg = iton.get(2);
        } else if (iton.size() == 4) {
            partimg = iton.get(2) + "," + iton.get(3);
        } else if (iton.size() == 5) {
            partimg = iton.get(2) + "," + iton.get(3) + "," + iton.get(4);
        }
        // Postage is read only when free shipping is off; otherwise freight is sent empty.
        if ("0".equals(shipping)) {
            youfei = et_youfei.getText().toString();
        } else if ("1".equals(shipping)) {
            youfei = "";
        }
        // The sale path requires a price, and also postage when shipping is "0"; a missing value
        // shows a toast and sends nothing. The display path sends without either check.
        if ("1".equals(shouchu)) {
            // True when shipping is "0", the only other value the switch sets besides "1".
            if ("0".contains(shipping)) {
                if ("".equals(youfei)) {
                    ToastUtil.showToastByThread(ReleaseActivity.this, "请输入邮费");
                } else {
                    if (!"".equals(et_baojia.getText().toString())) {
                        // All form fields go as GET query parameters. Each sub-attribute key is
                        // used as a parameter name, so a row the type does not have contributes an
                        // empty name and an empty value.
                        OkHttpUtils.get()
                                .url("https://api.gallery.example/ys/web/app/dynamic/pubworkEx")
                                .addParams("userid", userid)
                                .addParams("name", mingcheng1.getText().toString())
                                .addParams("type", falg + "")
                                .addParams("partimg", partimg)
                                .addParams("kuan", ed_kuan.getText().toString())
                                .addParams("gao", ed_gao.getText().toString())
                                .addParams("length", ed_chang.getText().toString())
                                .addParams("year", mingcheng3.getText().toString())
                                .addParams("shipping", shipping)
                                .addParams("decoration", decoration)
                                .addParams("visit", visit)
                                .addParams("freight", youfei)
                                .addParams("certificate", certificate)
                                .addParams("property", shouchu)
                                .addParams(leixing_value1, value1)
                                .addParams(leixing_value2, value2)
                                .addParams(leixing_value3, value3)
                                .addParams(leixing_value4, value4)
                                .addParams(leixing_value5, value5)
                                .addParams(leixing_value6, value6)
                                .addParams("yimg", screnimg)
                                .addParams("pcimg", originalimage)
                                .addParams("price", transString(et_baojia.getText().toString()))
                                .addParams("brief", et_shuoming.getText().toString())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {
                                        waitingDialog.dismiss();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        // Parses the single-object reply as a one-element list. On
                                        // code "200", MainActivity opens with "falg" set to "1"
                                        // and the returned itemId, and this screen finishes; other
                                        // codes only dismiss the dialog.
                                        Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                        if ("200".equals(login.getData().get(0).getCode())) {
                                            Intent a = new Intent(ReleaseActivity.this, MainActivity.class);
                                            a.putExtra("falg", "1");
                                            a.putExtra("itemId", login.getData().get(0).getItemId());
                                            startActivity(a);
                                            finish();
                                        }
                                        waitingDialog.dismiss();
                                    }
                                });
                    } else {
                        ToastUtil.showToastByThread(ReleaseActivity.this, "请输入价格");
                    }
                }
            } else {
                // Free shipping on a sale: only the price is required, and freight is sent empty.
                if (!"".equals(et_baojia.getText().toString())) {
                    OkHttpUtils.get()
                            .url("https://api.gallery.example/ys/web/app/dynamic/pubworkEx")
                            .addParams("userid", userid)
                            .addParams("name", mingcheng1.getText().toString())
                            .addParams("type", falg + "")
                            .addParams("partimg", partimg)
                            .addParams("kuan", ed_kuan.getText().toString())
                            .addParams("gao", ed_gao.getText().toString())
                            .addParams("length", ed_chang.getText().toString())
                            .addParams("year", mingcheng3.getText().toString())
                            .addParams("shipping", shipping)
                            .addParams("decoration", decoration)
                            .addParams("visit", visit)
                            .addParams("freight", youfei)
                            .addParams("certificate", certificate)
                            .addParams("property", shouchu)
                            .addParams(leixing_value1, value1)
                            .addParams(leixing_value2, value2)
                            .addParams(leixing_value3, value3)
                            .addParams(leixing_value4, value4)
                            .addParams(leixing_value5, value5)
                            .addParams(leixing_value6, value6)
                            .addParams("yimg", screnimg)
                            .addParams("pcimg", originalimage)
                            .addParams("price", transString(et_baojia.getText().toString()))
                            .addParams("brief", et_shuoming.getText().toString())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    waitingDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response) {
                                    Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                                    if ("200".equals(login.getData().get(0).getCode())) {
                                        Intent a = new Intent(ReleaseActivity.this, MainActivity.class);
                                        a.putExtra("falg", "1");
                                        a.putExtra("itemId", login.getData().get(0).getItemId());
                                        startActivity(a);
                                        finish();
                                    }
                                    waitingDialog.dismiss();
                                }
                            });
                } else {
                    ToastUtil.showToastByThread(ReleaseActivity.this, "请输入价格");
                }
            }
        } else {
            // Display mode: sent without price or postage checks; an empty price becomes ""
            // through transString.
            OkHttpUtils.get()
                    .url("https://api.gallery.example/ys/web/app/dynamic/pubworkEx")
                    .addParams("userid", userid)
                    .addParams("name", mingcheng1.getText().toString())
                    .addParams("type", falg + "")
                    .addParams("partimg", partimg)
                    .addParams("kuan", ed_kuan.getText().toString())
                    .addParams("gao", ed_gao.getText().toString())
                    .addParams("length", ed_chang.getText().toString())
                    .addParams("year", mingcheng3.getText().toString())
                    .addParams("shipping", shipping)
                    .addParams("decoration", decoration)
                    .addParams("visit", visit)
                    .addParams("freight", youfei)
                    .addParams("certificate", certificate)
                    .addParams("property", shouchu)
                    .addParams(leixing_value1, value1)
                    .addParams(leixing_value2, value2)
                    .addParams(leixing_value3, value3)
                    .addParams(leixing_value4, value4)
                    .addParams(leixing_value5, value5)
                    .addParams(leixing_value6, value6)
                    .addParams("yimg", screnimg)
                    .addParams("pcimg", originalimage)
                    .addParams("price", transString(et_baojia.getText().toString()))
                    .addParams("brief", et_shuoming.getText().toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            waitingDialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            Login login = JsonUtils.stringToObject("{data:[" + response + "]}", Login.class);
                            if ("200".equals(login.getData().get(0).getCode())) {
                                Intent a = new Intent(ReleaseActivity.this, MainActivity.class);
                                a.putExtra("falg", "1");
                                a.putExtra("itemId", login.getData().get(0).getItemId());
                                startActivity(a);
                                finish();
                            }
                            waitingDialog.dismiss();
                        }
                    });
        }

    }

    /**
     * Counts dot characters in a string. Example: "1.2.3" gives 2; the price and postage watchers
     * clear their field when the count is above 1.
     */
    public static class Intview {
        public static int getCount(String aString) {
            int number = 0;
            for (int i = 0; i < aString.length(); i++) {
                if (".".equals("" + aString.charAt(i))) {
                    number++;
                }
            }
            return number;
        }
    }

    /**
     * Downsamples a file toward 480 by 800. A bounds-only decode reads the size, where decodeFile
     * returns no pixels, and the longer side picks an integer sample size. The image is then
     * decoded with that size and passed through compressImage.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Example: 1600 × 1200 is wider than 480, so be = (int) (1600 / 480) = 3. The 400 × 258
        // crop is under 480, so be stays 1, and a square image matches neither branch.
        if (newOpts.outWidth > newOpts.outHeight && newOpts.outWidth > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (newOpts.outWidth < newOpts.outHeight && newOpts.outHeight > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Guards against a factor below one before it is used as inSampleSize.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;
        newOpts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);
    }

    /**
     * Encodes as JPEG at quality 80 and re-encodes while the bytes exceed 300 KB. The first pass
     * inside the loop uses 80 again, then 70, 60, and so on. The final bytes are decoded back into
     * a new Bitmap, so callers get pixels, and saving re-encodes them.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int options = 80;
        // Integer division floors the size, so the loop stops once the output drops below 301 KB,
        // since 300 KB plus up to 1023 bytes still floors to 300.
        while (baos.toByteArray().length / 1024 > 300) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }
}
