/*
 * Edits an existing artwork entry. onCreate reads the user id from shared preferences and the
 * entry id from the launching intent, binds the views, wires the listeners, then fetches the entry
 * and fills in the form. The type and attribute pickers are full-screen popups filled by
 * dictionary queries. Every popup shares the popupWindow, rc_shopcar and list fields, so only the
 * most recent one is live. Selections, the show/sell mode and the switch flags live in string
 * fields that the publish button sends as request parameters. A separate image path runs camera or
 * gallery, crop, compression and upload through onActivityResult, a Handler chain and ok().
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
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
import cn.privera.circle.ui.main.entity.Details;
import cn.privera.circle.ui.main.entity.LeiXing;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.Photo;
import cn.privera.circle.ui.main.view.FileUtil;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Yes/no state is kept as the strings "0" and "1" rather than booleans, and those strings go
 * straight into request parameters, so any new flag should follow the same convention.
 */
public class CopyreadActivity extends Activity {

    private TextView tv_save, tv_cancel, tv_pick_photo, tv_take_photo;
    /**
     * Request codes matched in onActivityResult: 1 for the camera, 2 for the gallery pick, 3 for
     * the crop step. REQUEST_IMAGE (5) and the literal 15 are handled there too, so new codes must
     * not collide with these five values.
     */
    private final int REQUESTCODE_TAKE = 1;
    private final int REQUESTCODE_PICK = 2;
    private final int REQUESTCODE_CUTTING = 3;
    /**
     * Shared by every popup in this class. Each show replaces the reference, and the item-click
     * and button handlers dismiss whichever popup was created last.
     */
    private PopupWindow popupWindow;
    /**
     * headPath is set by takePhoto to the camera output file and read back when REQUESTCODE_TAKE
     * returns. It stays "" until a photo is started.
     */
    private String userid, headPath = "";
    /**
     * Full display size in pixels, read once in onCreate and used as the width and height of every
     * popup so the dimmed layout covers the whole screen.
     */
    private int mHeight, mWidth;
    /**
     * ListView inside the current popup, reassigned each time a popup opens.
     */
    private ListView rc_shopcar;

    private ReleasesAdapter mAdapters;
    private ReleaseAdapter mAdapter;
    /**
     * list holds the entries of the popup being shown and is read by its item-click handler at
     * click time. list1 holds the attribute keys for the chosen type; at most its first six are
     * used.
     */
    private List<LeiXing.DataBean> list, list1;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;
    /**
     * Row id of the chosen type from the type popup, -1 until one is picked. ok() sends it as the
     * type parameter.
     */
    private long falg = -1;
    private TextView jieguo1, item1, jieguo2, item2, jieguo3, item3, jieguo4, item4, jieguo5, item5, jieguo6, item6;
    private int falg4 = -1;
    private RelativeLayout rl_xuanze1, rl_xuanze2, rl_xuanze3, rl_xuanze4, rl_xuanze5, rl_xuanze6;
    private EditText ed_chang, et_shuoming, ed_gao, ed_kuan, mingcheng1, mingcheng3, et_baojia;
    private ImageView mingcheng5, jiahao, iv_back;
    private TextView tv_leixing, tv_jiahao, tv_mingcheng5, tv_caizhi, tv_head;
    private RelativeLayout rl_mingcheng, rl_leixing, rl_nianfen, rl_chang, rl_youfei, rl_caizhi, rl_chicun;
    private Button btn_fabu;
    /**
     * id comes from the intent extra "id" and identifies the entry in both the detail fetch and
     * the update. shouchu is "0" for show mode and "1" for sell mode, and it decides which checks
     * the publish button runs.
     */
    private String id, shouchu = "0";
    private String caizhi;
    /**
     * Fixed crop output location, set in startPhotoZoom and decoded in setPicToView.
     */
    private Uri uritempFile;
    private LinearLayout ll_chushou;
    private RadioGroup rg_baojia;
    private RadioButton zhanshi, chushou;
    private SwitchView sv_zb, sv_by, sv_smaz, sv_zs;
    private SharedPreferences sp;
    /**
     * Last result of the multi-image selector. pickImage passes it back as the preselection, so
     * earlier choices reappear checked.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Receives every path returned by the selector. onActivityResult appends to it on each return
     * and does not clear it.
     */
    ArrayList<String> iccc = new ArrayList<>();
    /**
     * icon is the list of local paths the Handler uploads by index. iton receives the server uids
     * in upload order, and ok() maps them to the image parameters.
     */
    private List<String> icon = new ArrayList<>();
    private List<Details.DataBean> list2 = new ArrayList<>();
    /**
     * leixing_value is the chosen type's code. leixing_value1 to 6 are the parameter names of the
     * six attribute slots, filled once a type is picked, and value1 to 6 are the codes chosen in
     * those slots. All stay null until assigned, and the publish requests add them as name/value
     * pairs.
     */
    private String leixing_value, leixing_value1, leixing_value2, leixing_value3, leixing_value4,
            leixing_value5, leixing_value6, value1, value2, value3, value4, value5, value6,
            xijietu1 = "", xijietu2 = "", xijietu3 = "";

    /**
     * Set to 10 by the Handler when it schedules the last upload. The reply to that upload then
     * sees 10 and triggers ok().
     */
    private int falg2 = 0;
    private static final int REQUEST_IMAGE = 5;
    String picturePath;
    String originalimage = "", screnimg = "", partimg = "";
    private ImageView textView2, textView5, textView6;
    private EditText textView3;
    /**
     * Counts successful uploads. Each success sends the current value as Message.what before
     * incrementing, so the first success is what 0.
     */
    private int ac = 0;
    private List<String> iton = new ArrayList<>();
    /**
     * Switch flags, "0" or "1", taken from the detail response and then updated by the switch
     * listeners.
     */
    private String shipping = "0";
    private String decoration = "0";
    private String visit = "0";
    private String certificate = "0";
    /**
     * Created by showWaitingDialog. The upload and publish callbacks dismiss it, so it must exist
     * before upFile or ok runs.
     */
    private ProgressDialog waitingDialog;
    /**
     * Path of the latest file saved through FileUtil. setPicToView overwrites it twice, ending
     * with the compressed copy.
     */
    String urlpath;
    private TextView fengmian, jietu;
    /**
     * Pending WebView file chooser callbacks, in single-URI form and array form. Each receives
     * either a file URI in postFile or null on cancel, and postFile nulls the one it answers.
     */
    private ValueCallback<Uri> mUploadFile;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Freight text chosen by ok(): empty when shipping is "0", the freight field's text when it is
     * "1".
     */
    String youfei = "";
    private EditText et_youfei;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is painted white with dark icons, and fitsSystemWindows keeps the layout
        // below the bar.
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true).init();
        // The window pans rather than resizes when the keyboard opens, so the long form keeps its
        // size while the focused field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_copyread);
        InputMethodManager qq = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // A missing user id falls back to "", which is still sent as the userid parameter.
        sp = getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        // Null when the launching intent has no "id" extra.
        id = getIntent().getStringExtra("id");
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        // bindview must run before okhttp, because the detail response writes straight into the
        // bound views.
        bindview();
        okhttp();
    }

    /**
     * Loads the entry being edited. The server answers with one JSON object, or "[]" when there is
     * none. The object is wrapped in a data array so JsonUtils can parse it into Details, and only
     * element 0 is used. Request failures are ignored, leaving the form at its defaults.
     */
    private void okhttp() {
        OkHttpUtils.get()
                .url("https://server.example/ys/web/app/artwork/getHallIndexInfo")
                .addParams("userid", userid)
                .addParams("targetId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // A "[]" answer leaves every field untouched.
                        if (!"[]".equals(response)) {
                            // Example: {"brief":"x"} becomes {data:[{"brief":"x"}]}, a one-element
                            // list.
                            String json = "{data:[" + response + "]}";
                            Details login = JsonUtils.stringToObject(json, Details.class);
                            list2 = login.getData();
                            et_shuoming.setText(list2.get(0).getBrief());
                            et_baojia.setText(list2.get(0).getPrice());
                            et_youfei.setText(list2.get(0).getFreight());
                            ed_kuan.setText(list2.get(0).getKuan());
                            ed_gao.setText(list2.get(0).getGao());
                            ed_chang.setText(list2.get(0).getLength());
                            textView3.setText(list2.get(0).getCzsj());
                            // Replays the styling and field changes of the rg_baojia listener for
                            // the stored property. The RadioButtons themselves are not checked
                            // here. Any property other than "show" or "sell" leaves shouchu at its
                            // initial "0".
                            if ("show".equals(list2.get(0).getProperty())) {
                                zhanshi.setBackgroundColor(Color.parseColor("#1A94E9"));
                                zhanshi.setTextColor(Color.parseColor("#ffffff"));
                                chushou.setBackgroundColor(Color.parseColor("#ffffff"));
                                chushou.setTextColor(Color.parseColor("#000000"));
                                ll_chushou.setVisibility(View.GONE);
                                // Show mode clears the price that was just filled in above, so a
                                // show entry carries no price into the form.
                                et_baojia.setText("");
                                shouchu = "0";
                            } else if ("sell".equals(list2.get(0).getProperty())) {
                                chushou.setBackgroundColor(Color.parseColor("#1A94E9"));
                                chushou.setTextColor(Color.parseColor("#ffffff"));
                                zhanshi.setBackgroundColor(Color.parseColor("#ffffff"));
                                zhanshi.setTextColor(Color.parseColor("#000000"));
                                ll_chushou.setVisibility(View.VISIBLE);
                                et_baojia.setFocusable(true);
                                et_baojia.setFocusableInTouchMode(true);
                                et_baojia.requestFocus();
                                shouchu = "1";
                            }
                            // Each non-empty stored attribute reveals its slot, writes a fixed
                            // label and the stored text, and hides the arrow icon. An empty string
                            // leaves the slot as the layout defines it. A null value passes this
                            // check too and sets empty text.
                            if (!"".equals(list2.get(0).getZplx())) {
                                tv_leixing.setVisibility(View.VISIBLE);
                                textView2.setVisibility(View.GONE);
                                tv_leixing.setText(list2.get(0).getZplx());
                            }
                            if (!"".equals(list2.get(0).getZptc())) {
                                rl_xuanze1.setVisibility(View.VISIBLE);
                                item1.setText("题材");
                                jieguo1.setVisibility(View.VISIBLE);
                                imageView1.setVisibility(View.GONE);
                                jieguo1.setText(list2.get(0).getZptc());
                            }
                            if (!"".equals(list2.get(0).getZpcz())) {
                                rl_xuanze2.setVisibility(View.VISIBLE);
                                item2.setText("材质");
                                jieguo2.setVisibility(View.VISIBLE);
                                imageView2.setVisibility(View.GONE);
                                jieguo2.setText(list2.get(0).getZpcz());
                            }
                            if (!"".equals(list2.get(0).getZpjf())) {
                                rl_xuanze3.setVisibility(View.VISIBLE);
                                item3.setText("技法");
                                jieguo3.setVisibility(View.VISIBLE);
                                imageView3.setVisibility(View.GONE);
                                jieguo3.setText(list2.get(0).getZpjf());
                            }
                            if (!"".equals(list2.get(0).getZpxz())) {
                                rl_xuanze4.setVisibility(View.VISIBLE);
                                item4.setText("形制");
                                jieguo4.setVisibility(View.VISIBLE);
                                imageView4.setVisibility(View.GONE);
                                jieguo4.setText(list2.get(0).getZpxz());
                            }
                            // Only five slots are filled from the details. Slot six has no stored
                            // counterpart here.
                            if (!"".equals(list2.get(0).getZpfg())) {
                                rl_xuanze5.setVisibility(View.VISIBLE);
                                item5.setText("风格");
                                jieguo5.setVisibility(View.VISIBLE);
                                imageView5.setVisibility(View.GONE);
                                jieguo5.setText(list2.get(0).getZpfg());
                            }
                            // Free shipping ("1") hides and clears the freight row; any other
                            // value shows it. This matches what the sv_by listener does.
                            if ("1".equals(list2.get(0).getShipping())) {
                                shipping = "1";
                                rl_youfei.setVisibility(View.GONE);
                                et_youfei.setText("");
                            } else {
                                shipping = "0";
                                rl_youfei.setVisibility(View.VISIBLE);
                            }
                            // For decoration, visit and certificate, a stored "1" sets the flag
                            // and makes the matching switch non-clickable. Any other value sets
                            // "0" and makes it clickable again.
                            if ("1".equals(list2.get(0).getDecoration())) {
                                sv_zb.setClickable(false);
                                decoration = "1";
                            } else {
                                sv_zb.setClickable(true);
                                decoration = "0";
                            }
                            if ("1".equals(list2.get(0).getVisit())) {
                                sv_smaz.setClickable(false);
                                visit = "1";
                            } else {
                                sv_smaz.setClickable(true);
                                visit = "0";
                            }
                            if ("1".equals(list2.get(0).getCertificate())) {
                                sv_zs.setClickable(false);
                                certificate = "1";
                            } else {
                                sv_zs.setClickable(true);
                                certificate = "0";
                            }

                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state tied to this activity, after super.onDestroy.
        ImmersionBar.with(this).destroy();
    }

    /**
     * Looks up every view used later. mingcheng3 and textView3 both resolve R.id.textView3, so the
     * year sent on publish is the text filled in from getCzsj. mingcheng5 and textView5 both
     * resolve R.id.textView5.
     */
    private void bindview() {
        rl_youfei = findViewById(R.id.rl_youfei);
        et_youfei = findViewById(R.id.et_youfei);
        ll_chushou = findViewById(R.id.ll_chushou);
        textView3 = findViewById(R.id.textView3);
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        item3 = findViewById(R.id.item3);
        item4 = findViewById(R.id.item4);
        item5 = findViewById(R.id.item5);
        item6 = findViewById(R.id.item6);
        rl_xuanze1 = findViewById(R.id.rl_xuanze1);
        rl_xuanze2 = findViewById(R.id.rl_xuanze2);
        rl_xuanze3 = findViewById(R.id.rl_xuanze3);
        rl_xuanze4 = findViewById(R.id.rl_xuanze4);
        rl_xuanze5 = findViewById(R.id.rl_xuanze5);
        rl_xuanze6 = findViewById(R.id.rl_xuanze6);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        imageView4 = findViewById(R.id.imageView4);
        imageView5 = findViewById(R.id.imageView5);
        imageView6 = findViewById(R.id.imageView6);
        jieguo1 = findViewById(R.id.jieguo1);
        jieguo2 = findViewById(R.id.jieguo2);
        jieguo3 = findViewById(R.id.jieguo3);
        jieguo4 = findViewById(R.id.jieguo4);
        jieguo5 = findViewById(R.id.jieguo5);
        jieguo6 = findViewById(R.id.jieguo6);
        ed_chang = findViewById(R.id.ed_chang);
        ed_kuan = findViewById(R.id.ed_kuan);
        ed_gao = findViewById(R.id.ed_gao);
        rl_chang = findViewById(R.id.rl_chang);
        et_baojia = findViewById(R.id.et_baojia);
        zhanshi = findViewById(R.id.zhanshi);
        chushou = findViewById(R.id.chushou);
        rg_baojia = findViewById(R.id.rg_baojia);
        textView2 = findViewById(R.id.textView2);
        textView5 = findViewById(R.id.textView5);
        textView6 = findViewById(R.id.textView6);
        tv_leixing = findViewById(R.id.tv_leixing);
        tv_mingcheng5 = findViewById(R.id.tv_mingcheng5);
        mingcheng1 = findViewById(R.id.textView1);
        mingcheng3 = findViewById(R.id.textView3);
        mingcheng5 = findViewById(R.id.textView5);
        iv_back = findViewById(R.id.iv_back);
        jiahao = findViewById(R.id.jiahao);
        tv_jiahao = findViewById(R.id.tv_jiahao);
        btn_fabu = findViewById(R.id.btn_fabu);
        rl_mingcheng = findViewById(R.id.rl_mingcheng);
        rl_leixing = findViewById(R.id.rl_leixing);
        rl_nianfen = findViewById(R.id.rl_nianfen);
        et_shuoming = findViewById(R.id.et_shuoming);
        sv_zb = findViewById(R.id.sv_zb);
        sv_by = findViewById(R.id.sv_by);
        sv_smaz = findViewById(R.id.sv_smaz);
        sv_zs = findViewById(R.id.sv_zs);
        // The price row starts hidden and appears only in sell mode.
        ll_chushou.setVisibility(View.GONE);
        // Listeners are attached after all lookups, so each handler sees bound views.
        find();
    }

    /**
     * Attaches every listener: price input normalisation, the four switches, six attribute
     * pickers, the show/sell radio group, back, the type picker and publish. It only registers
     * callbacks; nothing runs until the user acts.
     */
    private void find() {
        //价格监听
        et_youfei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Normalises the freight text as it is typed. Each setText call re-enters this watcher
            // with the corrected text, which then passes the checks, so the nesting ends after one
            // extra pass.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345" the dot is at index 2 and 6-1-2 = 3
                // digits follow, so the text is cut to "12.34" and the cursor is placed at its
                // end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_youfei.setText(s);
                        et_youfei.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot. substring(0) is the whole
                // trimmed text.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_youfei.setText(s);
                    et_youfei.setSelection(2);
                }

                // A leading zero followed by anything but a dot collapses to "0": "05" becomes
                // "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    et_youfei.setText(s.subSequence(0, 1));
                    et_youfei.setSelection(1);
                } else {
                    if (s.toString() != null && "".equals(s.toString())) {
                        if (ReleaseActivity.Intview.getCount(s.toString()) > 1) {
                            et_youfei.setText("");
                            ToastUtil.showToastByThread(CopyreadActivity.this, "请输入正确的价格");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_baojia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rules as the freight watcher: two decimals at most, "." becomes "0.", and
                // "07" becomes "0". transString later parses this text for the price parameter.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_baojia.setText(s);
                        et_baojia.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_baojia.setText(s);
                    et_baojia.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    et_baojia.setText(s.subSequence(0, 1));
                    et_baojia.setSelection(1);
                } else {
                    if (s.toString() != null && "".equals(s.toString())) {
                        if (ReleaseActivity.Intview.getCount(s.toString()) > 1) {
                            et_baojia.setText("");
                            ToastUtil.showToastByThread(CopyreadActivity.this, "请输入正确的价格");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each switch callback moves the switch to the requested state with toggleSwitch and then
        // stores the matching flag string.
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

        // Free shipping hides the freight row and clears its text, so no old figure is left
        // behind. Turning it off shows the row again, and in sell mode the publish button then
        // requires a freight value.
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

        // Visit flag only; no other field depends on it.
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

        // Certificate flag only; no other field depends on it.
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

        //点击展示下拉展示
        rl_xuanze1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker for slot one. The dictionary path is "hallindexType," followed
                // by the type code and this slot's key: type "a" and key "b" give
                // "hallindexType,a,b". Before a type is picked, both parts are null and are joined
                // as the text null.
                View view = LayoutInflater.from(CopyreadActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = view.findViewById(R.id.ll_shouhuotime);
                // Alpha 80 of 255 dims the popup layout's background to roughly a third of full
                // opacity.
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(view, mWidth, mHeight, true);
                // The background drawable together with focus lets outside touches and the back
                // key close the popup.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                rc_shopcar = view.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get()
                        .url("https://server.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", "hallindexType," + leixing_value + "," + leixing_value1)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // The answer is a JSON array, so it is wrapped as {data:[...]} for
                                // LeiXing to parse.
                                String json = "{data:" + response + "}";
                                LeiXing leiXing = JsonUtils.stringToObject(json, LeiXing.class);
                                list = leiXing.getData();
                                // Drops entries with a negative sort. i-- re-checks the same index
                                // because remove shifts the rest left. Example: sorts [-1, -2, 3]
                                // end as [3].
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSort() < 0) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                mAdapters = new ReleasesAdapter(list, CopyreadActivity.this);
                                rc_shopcar.setAdapter(mAdapters);
                            }
                        });
                // Registered before the entries arrive. The click reads list at the moment it
                // happens, so it uses whatever the last response stored.
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        imageView1.setVisibility(View.GONE);
                        jieguo1.setVisibility(View.VISIBLE);
                        // The slot shows the name, and value1 keeps the code that publish sends
                        // under the key leixing_value1.
                        jieguo1.setText(list.get(position).getName());
                        value1 = list.get(position).getValue();
                        popupWindow.dismiss();
                    }
                });

            }
        });
        rl_xuanze2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as slot one, with the key leixing_value2 in the path and the result
                // written to jieguo2 and value2.
                View view = LayoutInflater.from(CopyreadActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = view.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(view, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                rc_shopcar = view.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get()
                        .url("https://server.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", "hallindexType," + leixing_value + "," + leixing_value2)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                String json = "{data:" + response + "}";
                                LeiXing leiXing = JsonUtils.stringToObject(json, LeiXing.class);
                                list = leiXing.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSort() < 0) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                mAdapters = new ReleasesAdapter(list, CopyreadActivity.this);
                                rc_shopcar.setAdapter(mAdapters);
                            }
                        });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        imageView2.setVisibility(View.GONE);
                        jieguo2.setVisibility(View.VISIBLE);
                        jieguo2.setText(list.get(position).getName());
                        value2 = list.get(position).getValue();
                        popupWindow.dismiss();
                    }
                });
            }
        });
        rl_xuanze3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as slot one, with the key leixing_value3 in the path and the result
                // written to jieguo3 and value3.
                View view = LayoutInflater.from(CopyreadActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = view.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(view, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                rc_shopcar = view.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get()
                        .url("https://server.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", "hallindexType," + leixing_value + "," + leixing_value3)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                String json = "{data:" + response + "}";
                                LeiXing leiXing = JsonUtils.stringToObject(json, LeiXing.class);
                                list = leiXing.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSort() < 0) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                mAdapters = new ReleasesAdapter(list, CopyreadActivity.this);
                                rc_shopcar.setAdapter(mAdapters);
                            }
                        });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        imageView3.setVisibility(View.GONE);
                        jieguo3.setVisibility(View.VISIBLE);
                        jieguo3.setText(list.get(position).getName());
                        value3 = list.get(position).getValue();
                        popupWindow.dismiss();
                    }
                });
            }
        });
        rl_xuanze4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as slot one, with the key leixing_value4 in the path and the result
                // written to jieguo4 and value4.
                View view = LayoutInflater.from(CopyreadActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = view.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(view, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                rc_shopcar = view.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get()
                        .url("https://server.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", "hallindexType," + leixing_value + "," + leixing_value4)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                String json = "{data:" + response + "}";
                                LeiXing leiXing = JsonUtils.stringToObject(json, LeiXing.class);
                                list = leiXing.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSort() < 0) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                mAdapters = new ReleasesAdapter(list, CopyreadActivity.this);
                                rc_shopcar.setAdapter(mAdapters);
                            }
                        });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        imageView4.setVisibility(View.GONE);
                        jieguo4.setVisibility(View.VISIBLE);
                        jieguo4.setText(list.get(position).getName());
                        value4 = list.get(position).getValue();
                        popupWindow.dismiss();
                    }
                });
            }
        });
        rl_xuanze5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as slot one, with the key leixing_value5 in the path and the result
                // written to jieguo5 and value5.
                View view = LayoutInflater.from(CopyreadActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = view.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(view, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                rc_shopcar = view.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get()
                        .url("https://server.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", "hallindexType," + leixing_value + "," + leixing_value5)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                String json = "{data:" + response + "}";
                                LeiXing leiXing = JsonUtils.stringToObject(json, LeiXing.class);
                                list = leiXing.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSort() < 0) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                mAdapters = new ReleasesAdapter(list, CopyreadActivity.this);
                                rc_shopcar.setAdapter(mAdapters);
                            }
                        });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        imageView5.setVisibility(View.GONE);
                        jieguo5.setVisibility(View.VISIBLE);
                        jieguo5.setText(list.get(position).getName());
                        value5 = list.get(position).getValue();
                        popupWindow.dismiss();
                    }
                });
            }
        });
        rl_xuanze6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as slot one, with the key leixing_value6 in the path and the result
                // written to jieguo6 and value6. This slot is shown only when the chosen type has
                // at least six keys.
                View view = LayoutInflater.from(CopyreadActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout ll_leixing = view.findViewById(R.id.ll_shouhuotime);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(view, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                rc_shopcar = view.findViewById(R.id.rc_shopcar);
                OkHttpUtils.get()
                        .url("https://server.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", "hallindexType," + leixing_value + "," + leixing_value6)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                String json = "{data:" + response + "}";
                                LeiXing leiXing = JsonUtils.stringToObject(json, LeiXing.class);
                                list = leiXing.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSort() < 0) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                mAdapters = new ReleasesAdapter(list, CopyreadActivity.this);
                                rc_shopcar.setAdapter(mAdapters);
                            }
                        });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        imageView6.setVisibility(View.GONE);
                        jieguo6.setVisibility(View.VISIBLE);
                        jieguo6.setText(list.get(position).getName());
                        value6 = list.get(position).getValue();
                        popupWindow.dismiss();
                    }
                });
            }
        });
        rg_baojia.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Show mode hides the price row and clears the price. Sell mode shows it and moves
                // focus into it. shouchu records the mode for the publish checks.
                switch (checkedId) {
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

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon asks for confirmation instead of finishing directly.
                popupWindowback();
            }
        });
        rl_leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a type resets all six attribute slots before loading the new type's
                // keys.
                popupWindow_leixing();
            }
        });

        btn_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sell mode needs a price, and when shipping is "0" also a freight value. Show
                // mode sends at once without either check. The three requests carry identical
                // parameters.
                if ("1".equals(shouchu)) {
                    // "0".contains(shipping) is true for "0" and would also be true for an empty
                    // string. shipping is only ever set to "0" or "1" in this class.
                    if ("0".contains(shipping)) {
                        if ("".equals(et_youfei.getText().toString())) {
                            ToastUtil.showToastByThread(CopyreadActivity.this, "请输入邮费");
                        } else {
                            if (!"".equals(et_baojia.getText().toString())) {
                                // yimg and pcimg carry screnimg and originalimage, which stay ""
                                // unless ok() has filled them. The six attribute pairs use the
                                // slot keys as parameter names.
                                OkHttpUtils.get()
                                        .url("https://server.example/ys/web/app/dynamic/updatework")
                                        .addParams("userid", userid)
                                        .addParams("id", id)
                                        .addParams("kuan", ed_kuan.getText().toString())
                                        .addParams("gao", ed_gao.getText().toString())
                                        .addParams("length", ed_chang.getText().toString())
                                        .addParams("year", mingcheng3.getText().toString())
                                        .addParams("shipping", shipping)
                                        .addParams("decoration", decoration)
                                        .addParams("visit", visit)
                                        .addParams("freight", et_youfei.getText().toString())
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

                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                // The reply is one object wrapped as a one-element
                                                // list. Code "200" closes the screen, and the server
                                                // message is toasted in every case, including after
                                                // finish.
                                                String json = "{data:[" + response + "]}";
                                                Login login = JsonUtils.stringToObject(json, Login.class);
                                                if ("200".equals(login.getData().get(0).getCode())) {
                                                    CopyreadActivity.this.finish();
                                                }
                                                ToastUtil.showToastByThread(CopyreadActivity.this, login.getData().get(0).getMessage());
                                            }
                                        });
                            } else {
                                ToastUtil.showToastByThread(CopyreadActivity.this, "请输入价格");
                            }
                        }
                    } else {
                        if (!"".equals(et_baojia.getText().toString())) {
                            OkHttpUtils.get()
                                    .url("https://server.example/ys/web/app/dynamic/updatework")
                                    .addParams("userid", userid)
                                    .addParams("id", id)
                                    .addParams("kuan", ed_kuan.getText().toString())
                                    .addParams("gao", ed_gao.getText().toString())
                                    .addParams("length", ed_chang.getText().toString())
                                    .addParams("year", mingcheng3.getText().toString())
                                    .addParams("shipping", shipping)
                                    .addParams("decoration", decoration)
                                    .addParams("visit", visit)
                                    .addParams("freight", et_youfei.getText().toString())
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

                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            String json = "{data:[" + response + "]}";
                                            Login login = JsonUtils.stringToObject(json, Login.class);
                                            if ("200".equals(login.getData().get(0).getCode())) {
                                                CopyreadActivity.this.finish();
                                            }
                                            ToastUtil.showToastByThread(CopyreadActivity.this, login.getData().get(0).getMessage());
                                        }
                                    });
                        } else {
                            ToastUtil.showToastByThread(CopyreadActivity.this, "请输入价格");
                        }
                    }
                } else {

                    // Show mode: the price goes through transString, which turns an empty field
                    // into "".
                    OkHttpUtils.get()
                            .url("https://server.example/ys/web/app/dynamic/updatework")
                            .addParams("userid", userid)
                            .addParams("id", id)
                            .addParams("kuan", ed_kuan.getText().toString())
                            .addParams("gao", ed_gao.getText().toString())
                            .addParams("length", ed_chang.getText().toString())
                            .addParams("year", mingcheng3.getText().toString())
                            .addParams("shipping", shipping)
                            .addParams("decoration", decoration)
                            .addParams("visit", visit)
                            .addParams("freight", et_youfei.getText().toString())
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

                                }

                                @Override
                                public void onResponse(String response) {
                                    String json = "{data:[" + response + "]}";
                                    Login login = JsonUtils.stringToObject(json, Login.class);
                                    if ("200".equals(login.getData().get(0).getCode())) {
                                        CopyreadActivity.this.finish();
                                    }
                                    ToastUtil.showToastByThread(CopyreadActivity.this, login.getData().get(0).getMessage());
                                }
                            });
                }
            }
        });
    }


    /**
     * Type picker. Loads the top-level dictionary (path "hallindexType") into a ReleaseAdapter
     * without filtering by sort. Picking a row resets the six slots and then loads that type's
     * attribute keys.
     */
    private void popupWindow_leixing() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_zuopinleixing, null);
        LinearLayout ll_leixing = view.findViewById(R.id.ll_shouhuotime);
        ll_leixing.getBackground().setAlpha(80);
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        rc_shopcar = view.findViewById(R.id.rc_shopcar);
        OkHttpUtils.get()
                .url("https://server.example/ys/web/shys/search/queryDictEx")
                .addParams("path", "hallindexType")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        String json = "{data:" + response + "}";
                        LeiXing leiXing = JsonUtils.stringToObject(json, LeiXing.class);
                        list = leiXing.getData();
                        mAdapter = new ReleaseAdapter(list, CopyreadActivity.this);
                        rc_shopcar.setAdapter(mAdapter);
                    }
                });
        rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id is the adapter's row id for the clicked item, later sent as the type
                // parameter.
                falg = id;
                textView2.setVisibility(View.GONE);
                tv_leixing.setVisibility(View.VISIBLE);
                tv_leixing.setText(list.get(position).getName());
                // Only the type named "雕塑" shows rl_chang; any other type hides it.
                if ("雕塑".equals(list.get(position).getName())) {
                    rl_chang.setVisibility(View.VISIBLE);
                } else {
                    rl_chang.setVisibility(View.GONE);
                }
                // Clears the previous slot answers and restores the arrow icons, because the keys
                // about to load may differ from the old type's.
                jieguo1.setText("");
                jieguo2.setText("");
                jieguo3.setText("");
                jieguo4.setText("");
                jieguo5.setText("");
                jieguo6.setText("");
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
                // Code of the chosen type, which becomes the middle part of every slot dictionary
                // path.
                leixing_value = list.get(position).getValue();
                // Fetches the attribute keys for this type; the reply fills list1.
                OkHttpUtils.post()
                        .url("https://server.example/ys/web/shys/search/queryDictEx")
                        .addParams("path", "hallindexType," + leixing_value)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                String json = "{data:" + response + "}";
                                LeiXing leiXing = JsonUtils.stringToObject(json, LeiXing.class);
                                list1 = leiXing.getData();
                                // Slot k is shown only when list1 has at least k entries. It is
                                // labelled with the entry name plus ":" and keyed by the entry's
                                // value. Example: three entries show slots 1 to 3 and hide 4 to 6.
                                // Entries past the sixth are ignored.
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
                // The popup closes right away. The key request above finishes later and updates
                // the main form, not the popup.
                popupWindow.dismiss();
            }
        });
    }

    //启动相册选择
    private void pickImage() {
        // Multi-image selector with a camera tile, at most 3 images, and the previous selection
        // preloaded. Results return under REQUEST_IMAGE.
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true);
        selector.count(3);
        selector.multi();
        selector.origin(mSelectPath);
        selector.start(this, REQUEST_IMAGE);
    }

    /**
     * 弹出拍照
     */
    private void popupWindow() {
        // Photo source chooser. Cancel answers pending file callbacks with null, and the other two
        // buttons start the gallery or camera flow. Each button closes the popup after starting
        // its action.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_xiangji, null);
        LinearLayout ll_bg = view.findViewById(R.id.ll_bg);
        ll_bg.getBackground().setAlpha(80);
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_pick_photo = view.findViewById(R.id.tv_pick_photo);
        tv_take_photo = view.findViewById(R.id.tv_take_photo);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    //    拍照取消 并传null
    public void aaron() {
        // Gives null to both chooser callbacks if they are present, ending a pending file request
        // with no file. Unlike postFile, it does not clear the fields.
        if (mUploadFile != null) {
            mUploadFile.onReceiveValue(null);
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
    }

    /*******
     * 拍照
     **********/
    public void takePhoto() {
        // Camera capture into a file named after the current time in milliseconds, under bxt_image
        // on external storage. If the file is new, its parent directory is created; an existing
        // file of that name is deleted first. headPath keeps the path for the crop step in
        // onActivityResult.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory() + "/bxt_image/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!vFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                vFile.delete();
            }
        }
        headPath = vFile.getPath();
        urlpath = FileUtil.saveFile(CopyreadActivity.this, System.currentTimeMillis() + ".jpg", getimage(headPath));
        deletePic(headPath);
        Uri cameraUri = Uri.fromFile(vFile);
        // The camera writes the full image to this file URI instead of returning a thumbnail, and
        // the result arrives as REQUESTCODE_TAKE.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, REQUESTCODE_TAKE);
    }

    /****** 访问相册 **********/
    protected void doPickPhotoFromGallery() {

        // Gallery pick restricted to images; the result arrives as REQUESTCODE_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUESTCODE_PICK);
    }

    /*************
     * 截图
     ********************/
    public void startPhotoZoom(Uri uri) {
        // Starts the crop activity through the camera crop action, which works only if an app on
        // the device handles that action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 可裁剪
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 31);
        // 31:20 aspect ratio. The 400 x 258 output matches it, since 400 * 20 / 31 is about
        // 258.06.
        intent.putExtra("aspectY", 20);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 258);
        // return-data false makes the cropper write to uritempFile instead of putting a bitmap in
        // the result intent. Every crop reuses small.jpg in the storage root, so the previous crop
        // is overwritten.
        intent.putExtra("return-data", false);
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }


    /**
     * Reads the cropped small.jpg and saves it through FileUtil. It then reloads that saved copy
     * through getimage to downsample and compress it, and saves again. The plus icon and its label
     * are hidden once the file has been read. A missing crop file is only logged. postFile is
     * still tried with whatever urlpath holds, and its exceptions are logged too.
     */
    private void setPicToView(Intent picdata) {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
            urlpath = FileUtil.saveFile(CopyreadActivity.this, System.currentTimeMillis() + ".jpg", bitmap);
            urlpath = FileUtil.saveFile(CopyreadActivity.this, System.currentTimeMillis() + ".jpg", getimage(urlpath));
            jiahao.setVisibility(View.GONE);
            tv_jiahao.setVisibility(View.GONE);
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
     * H5
     */
//    发送图片
    public void postFile(String path) throws Exception {
        // Hands the file to the pending WebView chooser callbacks only when it exists and is
        // non-empty. Each callback is cleared after use, so it is answered once.
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            Uri uri = Uri.fromFile(file);
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(uri);
                mUploadFile = null;
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                mUploadCallbackAboveL = null;
            }
        }
    }

    /**
     * Handles every returned activity. The result checks run one after another rather than as
     * exclusive branches, so a cancelled result can pass through the switch and then the cancel
     * block. super is called last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 15 with result code 15 carries text in the "myresuly" extra, which is shown
        // in tv_mingcheng5 in place of the icon.
        if (requestCode == 15 && resultCode == 15) {
            caizhi = data.getStringExtra("myresuly");
            mingcheng5.setVisibility(View.GONE);
            tv_mingcheng5.setVisibility(View.VISIBLE);
            tv_mingcheng5.setText(caizhi);
        }
        // Stores the selection for the next pickImage call and appends each returned path to iccc.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mSelectPath.size(); i++) {
                sb.append(mSelectPath.get(i));
                iccc.add(mSelectPath.get(i));
            }
        }
        switch (requestCode) {
            // Camera finished: crop the file recorded in headPath.
            case REQUESTCODE_TAKE:
                if (resultCode == RESULT_OK) {
                    File temp = new File(headPath);
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case REQUESTCODE_PICK:
                if (resultCode == RESULT_OK) {
                    // Resolves the picked image to a filesystem path through the DATA column, or
                    // to the URI path when the query returns no cursor. The crop itself is started
                    // from the URI.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Uri selectedImage = data.getData();
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();
                    } else {
                        picturePath = selectedImage.getPath();

                    }
                    if (data == null) {
                        if (mUploadFile != null) {
                            mUploadFile.onReceiveValue(null);
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                        }
                    }
                    try {
                        startPhotoZoom(data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case REQUESTCODE_CUTTING:
                // Crop finished: a null intent answers the pending callbacks with null; otherwise
                // the cropped file is processed.
                if (resultCode == RESULT_OK) {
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
        }
        // Any cancelled result, whatever its request code, answers the pending chooser callbacks
        // with null.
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
     * 打开等待条
     */
    private void showWaitingDialog() {
        // Blocking progress dialog that is indeterminate and not cancelable, so only code can
        // close it. upFile and ok dismiss it on their exit paths.
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setTitle("发布中");
        waitingDialog.setMessage("Loading...");
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    /**
     * Deletes MediaStore image rows whose _data column equals the given path; null or empty paths
     * are skipped. The path is passed as a selection argument, not written into the selection
     * text.
     */
    private void deletePic(String picPath) {
        if (!TextUtils.isEmpty(picPath)) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver cr = getContentResolver();
            String sb = "_data=?";
            cr.delete(uri, sb, new String[]{picPath});
        }
    }

    /**
     * Exit confirmation built from pop_delete. Cancel only closes the popup; confirm closes it and
     * finishes without saving.
     */
    private void popupWindowback() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_delete, null);
        LinearLayout ll_leixing = view.findViewById(R.id.ll_bg);
        ll_leixing.getBackground().setAlpha(80);
        popupWindow = new PopupWindow(view, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView textView = view.findViewById(R.id.tv_select);
        textView.setText("是否退出此次编辑");
        tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_define = view.findViewById(R.id.tv_define);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                CopyreadActivity.this.finish();
            }
        });
    }

    /**
     * 格式化为两位小数
     */
    public String transString(String str) {
        // Formats a price to two decimals: "12.5" gives "12.50", "3" gives "3.00", and "0." gives
        // "0.00". Null or empty text gives "", so an empty price is sent as "". Text that Double
        // cannot parse throws NumberFormatException.
        if (str == null || str.length() == 0) {
            return "";
        }
        double d = Double.valueOf(str);
        // String.format without a Locale uses the default one, which decides the decimal
        // separator.
        str = String.format("%.2f", d);
        return str;
    }

    /**
     * Uploads one file as multipart form data and continues the chain on the main thread. A 200
     * reply appends the returned uid to iton and posts a Message whose what is the success count,
     * letting the Handler start the next file. When falg2 is 10, the reply being handled is the
     * last one and ok() publishes. A transport failure only shows a toast, and no next upload is
     * started.
     */
    private void upFile(String string, final int x) {
        // A new client is built for each call, with 60-second read, write and connect timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(60, TimeUnit.SECONDS)//设置连接超时时间
                .build();
        File file1 = new File(string);

        // The file is streamed as the octet-stream part named filename, with client file name
        // a.jpg, alongside a text part p.
        RequestBody fileBody1 = RequestBody.create(MediaType.parse("application/octet-stream"), file1);
        String boundary = "xx--------------------------------------------------------------xx"; //数据分隔线
        MultipartBody mBody = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM)
                .addFormDataPart("p", "参数")
                .addFormDataPart("filename", "a.jpg", fileBody1)
                .build();

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("https://server.example/ys/web/app/upload/uploadImgFile")
                .post(mBody)
                .build();

        //new call
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                CopyreadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CopyreadActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp worker thread. Only the string and the
                // success flag cross over to the UI thread.
                final String bodyStr = response.body().string();
                final boolean ok = response.isSuccessful();
                CopyreadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is parsed as a one-element list like the other requests. A
                        // non-200 code or an HTTP failure dismisses the dialog and shows either
                        // the message or the raw body.
                        if (ok) {
                            String json = "{data:[" + bodyStr + "]}";
                            Photo photo = JsonUtils.stringToObject(json, Photo.class);
                            if (photo.getData().get(0).getCode().equals("200")) {
                                iton.add(photo.getData().get(0).getUid());
                                Message me = Message.obtain();
                                me.obj = photo.getData().get(0).getUid();
                                // ac++ sends the count before incrementing. Trace with three
                                // paths: success 0 sends what 0 and the Handler uploads icon[1].
                                // Success 1 sends what 1, and the Handler uploads icon[2] and sets
                                // falg2 to 10. Success 2 sees falg2 == 10 and calls ok().
                                me.what = ac++;
                                handler.sendMessage(me);
                                // falg2 is read before the Message just sent is handled, because
                                // the Handler runs after this runnable returns. So a 10 here was
                                // set by an earlier upload's Message.
                                if (falg2 == 10) {
                                    ok();
                                    waitingDialog.dismiss();
                                }
                            } else {
                                waitingDialog.dismiss();
                                Toast.makeText(CopyreadActivity.this, photo.getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            waitingDialog.dismiss();
                            Toast.makeText(CopyreadActivity.this, "server error : " + bodyStr, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * Chooses the next upload from the size of icon and the finished upload's what value, for
     * lists of two to five paths. The last scheduled upload sets falg2 to 10. For two paths, what
     * 0 uploads icon[1] and ends the chain. For larger lists, what 0 uploads icon[1] and each
     * later value uploads the following index.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The size-2 check must come first; otherwise the what-0 branch below would start
            // icon[1] without marking it as the last upload.
            if (icon.size() == 2) {
                if (msg.what == 0) {
                    upFile(icon.get(1), 1);
                    falg2 = 10;
                }
            } else if (msg.what == 0) {
                upFile(icon.get(1), 1);
            } else if (icon.size() == 3) {
                if (msg.what == 1) {
                    upFile(icon.get(2), 2);
                    falg2 = 10;
                }
            } else if (icon.size() == 4) {
                if (msg.what == 1) {
                    upFile(icon.get(2), 2);
                }
                if (msg.what == 2) {
                    upFile(icon.get(3), 3);
                    falg2 = 10;
                }
            } else if (icon.size() == 5) {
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
     * Publishes a new entry from the uploaded uids. iton[0] is sent as pcimg, iton[1] as yimg, and
     * the rest as a comma list in partimg: [a, b, c, d] gives partimg "c,d". It needs at least two
     * uids. The waiting dialog is dismissed on both reply and error.
     */
    public void ok() {
        originalimage = iton.get(0);
        screnimg = iton.get(1);
        // Sizes outside three to five leave partimg as it was, which is "" at first.
        if (iton.size() == 3) {
            partimg = iton.get(2);
        } else if (iton.size() == 4) {
            partimg = iton.get(2) + "," + iton.get(3);
        } else if (iton.size() == 5) {
            partimg = iton.get(2) + "," + iton.get(3) + "," + iton.get(4);
        }
        // Freight text is sent only when shipping is "1"; with "0" an empty freight goes out.
        if ("0".equals(shipping)) {
            youfei = "";
        } else if ("1".equals(shipping)) {
            youfei = et_youfei.getText().toString();
        }
        // Unlike the update requests, this one has no id and no property. It sends name from
        // mingcheng1 and type from falg, which is "-1" if no type was chosen.
        OkHttpUtils.get()
                .url("https://server.example/ys/web/app/dynamic/pubworkEx")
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
                        String json = "{data:[" + response + "]}";
                        Login login = JsonUtils.stringToObject(json, Login.class);
                        if ("200".equals(login.getData().get(0).getCode())) {
                            CopyreadActivity.this.finish();
                        }
                        ToastUtil.showToastByThread(CopyreadActivity.this, login.getData().get(0).getMessage());
                        waitingDialog.dismiss();
                    }
                });
    }

    //    按比例采样后再压缩
    private Bitmap getimage(String srcPath) {

        // Downsamples a file to roughly 480 x 800 and then compresses it. The first decode reads
        // only the size; the second decodes the pixels with the sample factor.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        //只读取图片尺寸，不加载像素

        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decoder returns null and fills only outWidth and
        // outHeight.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        //重新设置开启采样的标记
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 800f;

        float ww = 480f;
        int be = 1;
        // The factor comes from the longer side: 1920 x 1080 gives 1920 / 480 = 4, and 1080 x 1920
        // gives (int) 2.4 = 2. Square images and images within the bounds keep a factor of 1.
        if (w > h && w > ww) {//以大的边为大小参考点
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the factor at least 1, the smallest valid sample size.
        if (be <= 0) {
            be = 1;
        }
        // The decoder rounds a factor that is not a power of two down to one, so 3 decodes like 2.
        newOpts.inSampleSize = be;//设置采样率
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);
    }

    //    质量压缩
    private Bitmap compressImage(Bitmap image) {

        // Re-encodes as JPEG until the encoded data is at most 300 KB, then decodes it back so the
        // returned Bitmap carries the quality loss. The limit applies to the JPEG bytes, not to
        // the Bitmap's memory.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        //质量压缩
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int options = 80;//从80开始
        // KB uses integer division, so anything up to 308,223 bytes (300 KB plus 1023 bytes)
        // passes. options drops only after each encode, so the qualities tried are 80, then 80
        // again on the first pass, then 70, 60 and so on.
        while (baos.toByteArray().length / 1024 > 300) {

            // reset discards the previous attempt, so each size check measures a single encoding.
            baos.reset();

            //第一个参数 ： 图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流。

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;//每次都减少10

        }

        // The final bytes are decoded into a new Bitmap; the input bitmap is left as it was.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

        return bitmap;
    }
}
