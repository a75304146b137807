/*
 * Shows a form that uploads a set of images and then submits their server ids together with text
 * fields and choices. The user picks a category, and optionally a shape and a material from server
 * lists, fills in the text fields, and provides a full image, a cropped image and up to three
 * detail images. Picked images are downsampled and recompressed by getimage and compressImage
 * before being saved; camera and gallery images also go through a crop step whose saved output
 * becomes urlpath. On confirmation the paths in uploadPaths are uploaded one at a time: each
 * successful upload posts a message to handler, which starts the next file, and the response for
 * the last file calls ok(), which sends everything to the submit endpoint. The shared fields are
 * read and written from main-thread callbacks, and the network replies are moved onto the main
 * thread before they touch them.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.adapter.GameAdapter;
import cn.privera.circle.ui.main.entity.Lei;
import cn.privera.circle.ui.main.entity.Login;
import cn.privera.circle.ui.main.entity.Photo;
import cn.privera.circle.ui.main.view.FileUtil;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.MiPictureHelper;

import com.bumptech.glide.Glide;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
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
 * 发布作品
 */
public class GameActivity extends Activity {
    private ListView rc_shopcar;
    private ImageView iv_zuopin, iv_zuopin1, iv_zuopin2, iv_zuopin3, iv_zuopin4;
    private PopupWindow popupWindow;
    /**
     * Screen size in pixels, filled in onCreate; every popup here is created at this size, so it
     * covers the whole screen and its translucent background dims the form behind it.
     */
    private int mWidth;
    private int mHeight;
    private TextView tv_caizhi;
    private TextView tv_xingzhi;
    private TextView tv_mingcheng5;
    private TextView tv_mingcheng6;
    private TextView tv_mingcheng2;
    private TextView tv_leixing;
    private EditText ed_chang;
    private EditText ed_kuan;
    private EditText ed_gao;
    private TextView tv_0;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private RelativeLayout rl_chang;
    private TextView headline;
    private RelativeLayout ll_tupian;
    private RelativeLayout ll_tupian1;
    private RelativeLayout ll_tupian2;
    private RelativeLayout ll_tupian3;
    private RelativeLayout ll_tupian4;

    private TextView tv_take_photo;
    private TextView tv_pick_photo;
    private TextView tv_cancel;

    private final int REQUESTCODE_TAKE = 1;             //拍照
    private final int REQUESTCODE_PICK = 2;             //相册选择照片
    private final int REQUESTCODE_CUTTING = 3;          //裁剪照片
    private ImageView iv_back;
    private RelativeLayout rl_caizhi;
    private RelativeLayout rl_xingzhi;
    private Button btn_fabu;
    private TextView tv_select;
    private EditText zpname;
    private RelativeLayout rl_leixing;
    private EditText ed_shuoming;
    /**
     * Path of the file the camera is told to write to; takePhoto sets it before launching, and the
     * REQUESTCODE_TAKE result reads it back, because the camera puts no image into the result
     * Intent when an output file is given.
     */
    private String headPath = "";
    /**
     * Fixed file the crop activity writes to; setPicToView decodes it after a successful crop, so
     * each crop overwrites the previous output.
     */
    private Uri uritempFile;
    private String caizhi;
    private String shape;
    private GameAdapter mAdapter;
    /**
     * Saved path of the cropped image, or empty before any crop. It becomes uploadPaths index 0,
     * and publishing is refused while it or picturePath is empty.
     */
    private String urlpath = "";
    /**
     * Saved path of the uncropped camera photo or gallery image; it becomes uploadPaths index 1.
     */
    private String picturePath = "";
    private static final int REQUEST_IMAGE = 5;
    /**
     * Detail images from the last multi-select result, replaced in place by compressed copies, and
     * passed back to the selector as its preselection the next time it opens.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Detail images gathered from one selector result; it is emptied each time the selector is
     * launched, so it holds at most the three images the selector allows.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    private ImageView textView2;
    private ImageView textView5;
    private ImageView textView6;
    private String xijietu1 = "";
    private String xijietu2 = "";
    private String xijietu3 = "";
    /**
     * Number of successful uploads in the current publish run; each success uses the current value
     * as the handler message's what and then increments it, so what equals the uploadPaths index
     * of the file just finished.
     */
    private int uploadCount = 0;
    private String userid = "";
    /**
     * Selected category, -1 until one of the five options in popupWindowdis is tapped; publishing
     * is blocked while it is -1, and the number is sent as worksType.
     */
    private int fengge = -1;
    /**
     * Items of whichever picker list loaded last; the shape and material pickers both overwrite
     * it, so an item click reads the name from the list that is currently shown.
     */
    private List<Lei.DataBean> list = new ArrayList<>();
    private long flag = -1;
    /**
     * Adapter item ids chosen in the shape and material pickers, where -1 means nothing was
     * chosen; ok() turns -1 into an empty parameter.
     */
    private long shapeId = -1;
    private long caizhiId = -1;
    /**
     * Files to upload, in order: index 0 urlpath, index 1 picturePath, then zero to three detail
     * images, so its size is 2 to 5 when a publish starts.
     */
    private List<String> uploadPaths = new ArrayList<>();
    /**
     * Ids returned by the upload endpoint. They are appended in the same order as uploadPaths,
     * because each upload starts only after the previous one succeeded.
     */
    private List<String> uploadedUids = new ArrayList<>();
    private ArrayList<Object> list3 = new ArrayList<>();
    private ArrayList<Object> list4 = new ArrayList<>();
    /**
     * Set to 10 by the handler when it starts the last upload; the upload response calls ok() when
     * it sees 10, so the last id is already in uploadedUids at that point.
     */
    private int uploadDone = 0;
    private ProgressDialog waitingDialog;
    /**
     * File chooser callbacks for web content. When set, they receive the cropped file in postFile,
     * or null on cancel or when no data arrives; postFile clears them after delivering a file.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons, so they stay readable on the white status bar set on the next
        // line.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        setContentView(R.layout.activity_game);
        // User id stored under the key userid in private preferences; it is empty if absent and is
        // sent unchanged with the submission.
        SharedPreferences useridS = getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = useridS.getString("userid", "");
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        //获取屏幕的宽和高
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Screen metrics that become mWidth and mHeight, the size used for the full-screen popups.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        // bindView must run after setContentView because it looks up views in that layout; it then
        // calls find to attach the listeners.
        bindView();
    }

    /**
     * Caches the form views in fields and then wires their listeners through find(); some of these
     * views, such as rl_chang and headline, are later shown or hidden by the category picker.
     */
    private void bindView() {
        headline = (TextView) findViewById(R.id.headline);
        rl_chang = (RelativeLayout) findViewById(R.id.rl_chang);
        rl_caizhi = (RelativeLayout) findViewById(R.id.rl_caizhi);
        rl_xingzhi = (RelativeLayout) findViewById(R.id.rl_xingzhi);
        tv_caizhi = (TextView) findViewById(R.id.tv_caizhi);
        tv_xingzhi = (TextView) findViewById(R.id.tv_xingzhi);
        textView5 = (ImageView) findViewById(R.id.textView5);
        textView6 = (ImageView) findViewById(R.id.textView6);
        tv_mingcheng5 = (TextView) findViewById(R.id.tv_mingcheng5);
        tv_mingcheng6 = (TextView) findViewById(R.id.tv_mingcheng6);
        textView2 = (ImageView) findViewById(R.id.textView2);
        tv_mingcheng2 = (TextView) findViewById(R.id.tv_mingcheng2);
        ed_chang = (EditText) findViewById(R.id.ed_chang);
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
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_fabu = (Button) findViewById(R.id.btn_fabu);
        zpname = (EditText) findViewById(R.id.zpname);
        rl_leixing = (RelativeLayout) findViewById(R.id.rl_leixing);
        ed_kuan = (EditText) findViewById(R.id.ed_kuan);
        ed_gao = (EditText) findViewById(R.id.ed_gao);
        ed_shuoming = (EditText) findViewById(R.id.ed_shuoming);
        find();
    }

    private void find() {
        rl_xingzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shape picker: builds a new full-screen list popup and stores it in the shared
                // popupWindow field, which the item click later uses to dismiss it.
                View pop_shopping_car = LayoutInflater.from(GameActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout mRv_show = (LinearLayout) pop_shopping_car.findViewById(R.id.ll_shouhuotime);
                mRv_show.getBackground().setAlpha(80);//设置背景(0~255):0透明---255不透明

                popupWindow = new PopupWindow(pop_shopping_car, mWidth, mHeight, true);
                // An empty background drawable lets this focusable popup close on an outside touch
                // or the back key, which older PopupWindow implementations need.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(pop_shopping_car, Gravity.CENTER, 0, 0);
                rc_shopcar = (ListView) pop_shopping_car.findViewById(R.id.rc_shopcar);

                // The list is loaded asynchronously, so it stays empty until onResponse runs and
                // no item can be clicked before data is present; errors are ignored and leave the
                // list empty.
                OkHttpUtils
                        .get()
                        .url("https://api.example/ys/web/app/pub/getWorkShape")
                        .addParams("", "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                // The reply is placed as the value of a data key so JsonUtils can
                                // map it onto Lei; a JSON array reply [...] becomes {data:[...]},
                                // and getData returns its entries.
                                String dat="{data:"+response+"}";
                                Lei leiXing = JsonUtils.stringToObject(dat, Lei.class);
                                list = leiXing.getData();
                                mAdapter =    new GameAdapter(list, GameActivity.this);
                                rc_shopcar.setAdapter(mAdapter);
                            }
                        });
                // The click listener is attached at once; by the time any row exists, onResponse
                // has already replaced list with this request's items, so position indexes the
                // rows shown.
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The id comes from the adapter's item id and is later sent as zcxz;
                        // position is used only to look up the name that is displayed.
                        shapeId = id;
                        Toast.makeText(GameActivity.this, list.get(position).getNAME(), Toast.LENGTH_SHORT).show();
                        textView6.setVisibility(View.GONE);
                        tv_xingzhi.setVisibility(View.VISIBLE);
                        tv_xingzhi.setText(list.get(position).getNAME());
                        popupWindow.dismiss();

                    }
                });

            }
        });
        // Material picker: same flow as the shape picker but fed by the material endpoint; the
        // chosen id goes to caizhiId and the name goes to tv_caizhi.
        rl_caizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View pop_shopping_car = LayoutInflater.from(GameActivity.this).inflate(R.layout.pop_zuopinleixing, null);
                LinearLayout mRv_show = (LinearLayout) pop_shopping_car.findViewById(R.id.ll_shouhuotime);
                mRv_show.getBackground().setAlpha(80);//设置背景(0~255):0透明---255不透明

                popupWindow = new PopupWindow(pop_shopping_car, mWidth, mHeight, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(pop_shopping_car, Gravity.CENTER, 0, 0);
                rc_shopcar = (ListView) pop_shopping_car.findViewById(R.id.rc_shopcar);

                OkHttpUtils
                        .get()
                        .url("https://api.example/ys/web/app/pub/getWorkMaterial")
                        .addParams("", "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                String dat="{data:"+response+"}";
                                Lei leiXing = JsonUtils.stringToObject(dat, Lei.class);
                                list = leiXing.getData();
                                mAdapter =  new GameAdapter(list, GameActivity.this);
                                rc_shopcar.setAdapter(mAdapter);
                            }
                        });
                rc_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        caizhiId = id;
                        Toast.makeText(GameActivity.this, list.get(position).getNAME(), Toast.LENGTH_SHORT).show();
                        textView5.setVisibility(View.GONE);
                        tv_caizhi.setVisibility(View.VISIBLE);
                        tv_caizhi.setText(list.get(position).getNAME());
                        popupWindow.dismiss();
                    }
                });
            }
        });
        // Category picker; the choice decides whether the length row is shown and whether it is
        // required.
        rl_leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowdis();
            }
        });
        // Checks the required fields in a fixed order and shows a toast for the first one that is
        // empty; the confirmation popup appears only when every check passes. Category 3
        // additionally requires ed_chang, and it is the only category that makes rl_chang visible.
        btn_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fengge != -1) {  //      0 工笔国画     1 写意国画     2 水彩油画      3雕塑     4 书法
                    if (fengge == 3) {
                        if (ed_chang.getText().toString().length() != 0) {
                            if (ed_shuoming.getText().toString().length() != 0) {
                                if (zpname.getText().toString().length() != 0) {
                                    if (ed_gao.getText().toString().length() != 0) {
                                        if (ed_kuan.getText().toString().length() != 0) {
                                            // Both image paths are needed: picturePath comes from
                                            // the camera or gallery, while urlpath is set only
                                            // after a crop has finished.
                                            if (picturePath.length() <= 0 || urlpath.length() <= 0) {
                                                Toast.makeText(GameActivity.this, "请选择作品和封面", Toast.LENGTH_SHORT).show();
                                            } else {
                                                popupWindowfabu();

                                            }
                                        } else {
                                            Toast.makeText(GameActivity.this, "请输入宽", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(GameActivity.this, "请输入高", Toast.LENGTH_SHORT).show();

                                    }
                                } else {
                                    Toast.makeText(GameActivity.this, "请输入作品名", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(GameActivity.this, "请输入作品思路", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(GameActivity.this, "请输入长", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        // The other categories skip the length check; the remaining checks run in
                        // the same order.
                        if (ed_shuoming.getText().toString().length() != 0) {
                            if (zpname.getText().toString().length() != 0) {
                                if (ed_gao.getText().toString().length() != 0) {
                                    if (ed_kuan.getText().toString().length() != 0) {
                                        if (picturePath.length() <= 0 || urlpath.length() <= 0) {
                                            Toast.makeText(GameActivity.this, "请选择作品和封面", Toast.LENGTH_SHORT).show();
                                        } else {
                                            popupWindowfabu();
                                        }
                                    } else {
                                        Toast.makeText(GameActivity.this, "请输入宽", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(GameActivity.this, "请输入高", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(GameActivity.this, "请输入作品名", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(GameActivity.this, "请输入作品思路", Toast.LENGTH_SHORT).show();

                        }
                    }
                } else {
                    Toast.makeText(GameActivity.this, "请选择类型", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each detail slot opens the same multi-select picker. selectedImages is emptied before
        // the result returns, so each result replaces the whole detail set instead of adding to
        // it.
        ll_tupian2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
                selectedImages.clear();
            }
        });
        ll_tupian3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
                selectedImages.clear();
            }
        });
        ll_tupian4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
                selectedImages.clear();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowback();

            }
        });
        // The main image slot offers camera, gallery or cancel.
        ll_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow();
            }
        });

    }

    /**
     * Confirm button of whichever confirmation popup is open; it is reassigned each time one is
     * built.
     */
    private TextView tv_define;

    /**
     * Shows the five category options. Each option sets fengge to its index, shows the chosen name
     * in place of the placeholder image, and closes the popup.
     */
    private void popupWindowdis() {
        View pop_shopping_car = LayoutInflater.from(GameActivity.this).inflate(R.layout.pop_dis, null);
        LinearLayout mRv_show = (LinearLayout) pop_shopping_car.findViewById(R.id.ll_bg);
        popupWindow = new PopupWindow(pop_shopping_car, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(pop_shopping_car, Gravity.CENTER, 0, 0);
        tv_0 = (TextView) pop_shopping_car.findViewById(R.id.tv_0);
        tv_1 = (TextView) pop_shopping_car.findViewById(R.id.tv_1);
        tv_2 = (TextView) pop_shopping_car.findViewById(R.id.tv_2);
        tv_3 = (TextView) pop_shopping_car.findViewById(R.id.tv_3);
        tv_4 = (TextView) pop_shopping_car.findViewById(R.id.tv_4);
        tv_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fengge = 0;
                textView2.setVisibility(View.GONE);
                tv_mingcheng2.setVisibility(View.VISIBLE);
                tv_mingcheng2.setText("工笔国画");
                rl_chang.setVisibility(View.GONE);
                headline.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fengge = 1;
                textView2.setVisibility(View.GONE);
                tv_mingcheng2.setVisibility(View.VISIBLE);
                tv_mingcheng2.setText("写意国画");
                rl_chang.setVisibility(View.GONE);
                headline.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fengge = 2;
                textView2.setVisibility(View.GONE);
                tv_mingcheng2.setVisibility(View.VISIBLE);
                tv_mingcheng2.setText("水彩油画");
                rl_chang.setVisibility(View.GONE);
                headline.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fengge = 3;
                textView2.setVisibility(View.GONE);
                tv_mingcheng2.setVisibility(View.VISIBLE);
                tv_mingcheng2.setText("雕塑");
                // Only this option shows rl_chang and headline, matching the extra length check on
                // publish; the other four options hide them again.
                rl_chang.setVisibility(View.VISIBLE);
                headline.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fengge = 4;
                textView2.setVisibility(View.GONE);
                tv_mingcheng2.setVisibility(View.VISIBLE);
                tv_mingcheng2.setText("书法");
                rl_chang.setVisibility(View.GONE);
                headline.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Confirmation popup before publishing. Confirming starts the upload chain and closes the
     * popup, while a non-cancelable progress dialog stays up until a callback dismisses it.
     */
    private void popupWindowfabu() {
        View pop_shopping_car = LayoutInflater.from(GameActivity.this).inflate(R.layout.pop_fabu, null);
        LinearLayout mRv_show = (LinearLayout) pop_shopping_car.findViewById(R.id.ll_bg);
        mRv_show.getBackground().setAlpha(80);//设置背景(0~255):0透明---255不透明
        popupWindow = new PopupWindow(pop_shopping_car, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(pop_shopping_car, Gravity.CENTER, 0, 0);
        tv_select = (TextView) pop_shopping_car.findViewById(R.id.tv_select);
        tv_select.setText("上传后无法修改作品信息,是否确认发布?");
        tv_cancel = (TextView) pop_shopping_car.findViewById(R.id.tv_cancel);
        tv_define = (TextView) pop_shopping_car.findViewById(R.id.tv_define);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown before the first upload starts, so the form cannot be
                // touched while the chain runs.
                showWaitingDialog();
                // When detail images were picked, uploadPaths already holds cover, work and
                // details, and its cover and work entries are refreshed. Otherwise only the cover
                // and the work image are queued. The chain starts at index 0 and the handler
                // continues it.
                if (urlpath.length() > 0 && picturePath.length() > 0) {
                    // Counters and ids are reset, so a repeated publish, for example after a
                    // failed upload, starts again at index 0 with an empty id list.
                    uploadCount = 0;
                    uploadDone = 0;
                    uploadedUids.clear();
                    if (uploadPaths.size() > 0) {
                        uploadPaths.set(0, urlpath);
                        uploadPaths.set(1, picturePath);
                        upFile(uploadPaths.get(0), 0);
                    } else {
                        uploadPaths.add(urlpath);
                        uploadPaths.add(picturePath);
                        upFile(uploadPaths.get(0), 0);
                    }
                } else {
                    Toast.makeText(GameActivity.this, "请选择作品和封面", Toast.LENGTH_SHORT).show();
                    waitingDialog.dismiss();
                }
                // The confirmation popup closes immediately; the uploads continue behind the
                // progress dialog.
                popupWindow.dismiss();

            }
        });
    }

    /**
     * Blocking progress dialog kept in waitingDialog; the upload and submit callbacks dismiss it
     * when they fail or when the submission ends.
     */
    private void showWaitingDialog() {
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setTitle("发布中");
        waitingDialog.setMessage("Loading...");
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    /**
     * Asks for confirmation before leaving; confirming finishes the activity and drops everything
     * entered.
     */
    private void popupWindowback() {
        View pop_shopping_car = LayoutInflater.from(GameActivity.this).inflate(R.layout.pop_delete, null);
        LinearLayout mRv_show = (LinearLayout) pop_shopping_car.findViewById(R.id.ll_bg);
        mRv_show.getBackground().setAlpha(80);//设置背景(0~255):0透明---255不透明
        popupWindow = new PopupWindow(pop_shopping_car, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(pop_shopping_car, Gravity.CENTER, 0, 0);
        tv_select = (TextView) pop_shopping_car.findViewById(R.id.tv_select);
        tv_select.setText("是否退出此次编辑");
        tv_cancel = (TextView) pop_shopping_car.findViewById(R.id.tv_cancel);
        tv_define = (TextView) pop_shopping_car.findViewById(R.id.tv_define);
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
                finish();
            }
        });
    }

    /**
     * Launches the multi-image selector with a camera entry, a limit of 3 images and the previous
     * result preselected; the chosen files come back under REQUEST_IMAGE.
     */
    private void pickImage() {

        MultiImageSelector multiImageSelector = MultiImageSelector.create(GameActivity.this);
        multiImageSelector.showCamera(true);
        multiImageSelector.count(3);
        multiImageSelector.multi();
        // origin passes the previous result, so those images appear already selected.
        multiImageSelector.origin(mSelectPath);
        multiImageSelector.start(GameActivity.this, REQUEST_IMAGE);
    }

    /**
     * Source chooser for the main image: camera or gallery. Both continue into the crop step in
     * onActivityResult.
     */
    private void popupWindow() {
        View pop_shopping_car = LayoutInflater.from(GameActivity.this).inflate(R.layout.pop_xiangji, null);
        LinearLayout mRv_show = (LinearLayout) pop_shopping_car.findViewById(R.id.ll_bg);
        mRv_show.getBackground().setAlpha(80);//设置背景(0~255):0透明---255不透明
        popupWindow = new PopupWindow(pop_shopping_car, mWidth, mHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(pop_shopping_car, Gravity.CENTER, 0, 0);
        tv_cancel = (TextView) pop_shopping_car.findViewById(R.id.tv_cancel);
        tv_pick_photo = (TextView) pop_shopping_car.findViewById(R.id.tv_pick_photo);
        tv_take_photo = (TextView) pop_shopping_car.findViewById(R.id.tv_take_photo);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also releases any waiting web file chooser by passing it null.
                aaron();
                popupWindow.dismiss();
            }
        });
        tv_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPickPhotoFromGallery();
                popupWindow.dismiss();
            }
        });
        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Answers both file chooser callbacks with null, which tells a waiting chooser that nothing
     * was picked; the callbacks are not cleared here.
     */
    public void aaron() {
        if (mUploadFile != null) {
            mUploadFile.onReceiveValue(null);
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
    }

    /**
     * Gallery pick limited to image types on external media; the result is handled under
     * REQUESTCODE_PICK.
     */
    protected void doPickPhotoFromGallery() {
        final Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUESTCODE_PICK);
    }

    /**
     * 拍照获取相片
     */
    public void takePhoto() {
        // Camera capture into a new file named after the current time in milliseconds, inside a
        // folder on external storage.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //用于保存调用相机拍照后所生成的文件
        File vFile = new File(Environment.getExternalStorageDirectory() + "/bxt_image/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        // A new name normally does not exist yet, so this branch creates the folder; if the name
        // does exist, the old file is deleted so the camera writes a fresh one.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        // Kept for onActivityResult, since the camera returns the image only through the file
        // given as EXTRA_OUTPUT.
        headPath = vFile.getPath();
        // 从文件中创建uri
        Uri cameraUri = Uri.fromFile(vFile);
        //这里是保存到本地路径上
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, REQUESTCODE_TAKE);
    }

    /**
     * 选择图片裁剪
     */
    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 31:20 region scaled to 400 by 258; 400 * 20 / 31 is about
        // 258.06, so the output keeps the aspect ratio. Because return-data is false, the result
        // is written to uritempFile instead of being returned in the Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 31);
        intent.putExtra("aspectY", 20);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 258);
        intent.putExtra("return-data", false);
        // The same fixed file is used for every crop.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        // Reads the crop output, saves it, then saves a downsampled and recompressed copy of that
        // saved file. The second path replaces urlpath and is shown in iv_zuopin1, and the second
        // detail slot becomes visible.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
            urlpath = FileUtil.saveFile(this, System.currentTimeMillis() + ".jpg", bitmap);
            // getimage reads the first saved file back from disk, so the first save has to finish
            // before this line.
            urlpath = FileUtil.saveFile(this, System.currentTimeMillis() + ".jpg", getimage(urlpath));
            Glide.with(this).load(urlpath).into(iv_zuopin1);
            ll_tupian2.setVisibility(View.VISIBLE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Offers the saved image to a waiting web file chooser, if there is one; if the crop
            // file could not be opened, urlpath keeps its earlier value.
            postFile(urlpath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivers the file at path to whichever file chooser callback is waiting and then clears it,
     * so each callback is answered once; a missing or empty file delivers nothing.
     */
    public void postFile(String path) throws Exception {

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
     * Several independent checks run in sequence on every result: the request-15 reply, the
     * multi-select reply, the camera, gallery and crop switch, and finally a cancel check that
     * answers waiting file choosers with null; the superclass call comes last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 15 with result 15 carries a name under the key myresuly, which is shown in
        // tv_mingcheng5.
        if (requestCode == 15 && resultCode == 15) {
            caizhi = data.getStringExtra("myresuly");
            textView5.setVisibility(View.GONE);
            tv_mingcheng5.setVisibility(View.VISIBLE);
            tv_mingcheng5.setText(caizhi);
        }
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            StringBuilder sb = new StringBuilder();
            // Each selected file is downsampled, recompressed and saved as a new JPEG, and the
            // copy's path replaces the original in mSelectPath before it is added to
            // selectedImages.
            for (int i = 0; i < mSelectPath.size(); i++) {
                mSelectPath.set(i, FileUtil.saveFile(this, System.currentTimeMillis() + ".jpg", (getimage(mSelectPath.get(i)))));
                selectedImages.add(mSelectPath.get(i));
            }
            // uploadPaths is rebuilt from the current urlpath and picturePath followed by the
            // details; for example, two details give [urlpath, picturePath, d1, d2]. Publishing
            // overwrites indices 0 and 1 later, so main images picked afterwards still go into the
            // list. The next empty slot shows a placeholder drawable, and the slot after it is
            // hidden.
            if (selectedImages.size() == 1) {
                Glide.with(this).load(selectedImages.get(0)).into(iv_zuopin2);
                Glide.with(this).load(R.drawable.sz).into(iv_zuopin3);
                xijietu1 = selectedImages.get(0);
                uploadPaths.clear();
                uploadPaths.add(urlpath);
                uploadPaths.add(picturePath);
                uploadPaths.add(xijietu1);
                ll_tupian3.setVisibility(View.VISIBLE);
                ll_tupian4.setVisibility(View.GONE);
            } else if (selectedImages.size() == 2) {
                Glide.with(this).load(selectedImages.get(0)).into(iv_zuopin2);
                Glide.with(this).load(selectedImages.get(1)).into(iv_zuopin3);
                Glide.with(this).load(R.drawable.sz).into(iv_zuopin4);
                xijietu1 = selectedImages.get(0);
                xijietu2 = selectedImages.get(1);
                uploadPaths.clear();
                uploadPaths.add(urlpath);
                uploadPaths.add(picturePath);
                uploadPaths.add(xijietu1);
                uploadPaths.add(xijietu2);
                ll_tupian3.setVisibility(View.VISIBLE);
                ll_tupian4.setVisibility(View.VISIBLE);
            } else if (selectedImages.size() == 3) {
                Glide.with(this).load(selectedImages.get(0)).into(iv_zuopin2);
                Glide.with(this).load(selectedImages.get(1)).into(iv_zuopin3);
                Glide.with(this).load(selectedImages.get(2)).into(iv_zuopin4);
                xijietu1 = selectedImages.get(0);
                xijietu2 = selectedImages.get(1);
                xijietu3 = selectedImages.get(2);
                uploadPaths.clear();
                uploadPaths.add(urlpath);
                uploadPaths.add(picturePath);
                uploadPaths.add(xijietu1);
                uploadPaths.add(xijietu2);
                uploadPaths.add(xijietu3);
                ll_tupian3.setVisibility(View.VISIBLE);
                ll_tupian4.setVisibility(View.VISIBLE);
            }
        }
        switch (requestCode) {
            // Camera: the uncropped photo file becomes picturePath as it is, without getimage, and
            // is then sent to the crop step; the crop result later sets urlpath.
            case REQUESTCODE_TAKE:
                if (resultCode == RESULT_OK) {
                    picturePath = headPath;
                    Glide.with(this).load(headPath).into(iv_zuopin);
                    File temp = new File(headPath);
                    startPhotoZoom(Uri.fromFile(temp));
                    ll_tupian1.setVisibility(View.VISIBLE);
                }
                break;
            // Gallery: the content Uri is resolved to a file path, and if none is found nothing
            // changes. Otherwise a compressed copy becomes picturePath, and the original Uri goes
            // to the crop step.
            case REQUESTCODE_PICK:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    String s = MiPictureHelper.getPath(this, selectedImage);
                    if (s == null) {
                        break;
                    }
                    picturePath = FileUtil.saveFile(this, System.currentTimeMillis() + ".jpg", (getimage(s)));
                    Glide.with(this).load(picturePath).into(iv_zuopin);
                    ll_tupian1.setVisibility(View.VISIBLE);
                    iv_zuopin1.setVisibility(View.VISIBLE);
                    ll_tupian2.setVisibility(View.VISIBLE);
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
            // Crop finished: a non-null Intent leads to setPicToView, which reads the image from
            // uritempFile rather than from the Intent.
            case REQUESTCODE_CUTTING:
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
            default:
                break;
        }
        // Any cancelled request, including a cancelled crop, answers waiting file choosers with
        // null.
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
     * Upload ids as arranged by ok(); partimg holds the detail ids joined with commas.
     */
    String originalimage = "";
    String screnimg = "";
    String partimg = "";

    /**
     * Uploads one file as multipart form data, using a new client with 60-second timeouts. The
     * call runs on an OkHttp thread, and its outcome is handed to the main thread before any
     * shared field is touched.
     */
    private void upFile(String path, int camerapared) {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        File file1 = null;
        file1 = new File(path);
        // The file part is sent as a generic octet stream under the form name filename with a
        // fixed file name, so every image reaches the server under the same name.
        MediaType fileType = MediaType.parse("application/octet-stream");
        RequestBody fileBody1 = RequestBody.create(fileType, file1);
        String boundary = "xx--------------------------------------------------------------xx"; //数据分隔线
        MultipartBody mBody = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM)
                .addFormDataPart("p", "参数")
                .addFormDataPart("filename", "a.jpg", fileBody1)
                .build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("https://api.example/ys/web/app/upload/uploadImgFile")
                .post(mBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The waiting dialog is closed and a toast is shown; no further upload is started.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        Toast.makeText(GameActivity.this,"连接超时", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            	// The body is read here on the OkHttp thread, because it can be consumed only once
            	// and reading it does network I/O; only the resulting string and the status flag
            	// are passed to the UI thread.
            	final String s = response.body().string();
            	final boolean isSuccessful = response.isSuccessful();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccessful) {
                            // A single JSON object reply is wrapped in a one-element data array so
                            // that Photo can parse it; index 0 is that object.
                            final String dat = "{data:[" + s + "]}";
                            Photo photo = JsonUtils.stringToObject(dat, Photo.class);
                            // A code of 200 records the uid and tells the handler which index
                            // finished; any other code ends the chain and toasts the server's
                            // message.
                            if(photo.getData().get(0).getCode().equals("200")) {
                            	uploadedUids.add(photo.getData().get(0).getUid());
                                Message message = Message.obtain();
                                message.obj = photo.getData().get(0).getUid();
                                // what is the index just finished, for example 0 after the first
                                // file; the increment prepares the value for the next success.
                                message.what = uploadCount++;
                                handler.sendMessage(message);
                                // uploadDone is 10 only after the handler has started the last
                                // upload. For the next-to-last file's response the handler has not
                                // run yet, because sendMessage only queues the message, so this
                                // check fails there and passes on the last file's response. With
                                // five paths, messages 0 to 3 start uploads 1 to 4, message 3 sets
                                // 10, and upload 4's response calls ok().
                                if (uploadDone == 10){
                                	ok();
                                    waitingDialog.dismiss();
                                }
                            } 
                            else {
                                //提交失败
                                waitingDialog.dismiss();
                                Toast.makeText(GameActivity.this,photo.getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-success HTTP status shows the raw body in the toast and stops
                            // the chain.
                            waitingDialog.dismiss();
                            Toast.makeText(GameActivity.this,"server error : " + s, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the submission from uploadedUids and the form fields and sends it as GET query
     * parameters. Index 0 is the id for urlpath, index 1 the id for picturePath, and any later ids
     * are details; with only two ids, partimg is not assigned here.
     */
    public void ok(){
    	originalimage = uploadedUids.get(0);
        screnimg = uploadedUids.get(1);
        // Three to five ids give one to three detail ids; for example, [a, b, c, d] gives partimg
        // c,d.
        if (uploadedUids.size()==3){
            partimg = uploadedUids.get(2);
        }else if (uploadedUids.size() == 4){
            partimg = uploadedUids.get(2)+","+uploadedUids.get(3);
        }else if (uploadedUids.size() == 5){
            partimg = uploadedUids.get(2)+","+uploadedUids.get(3)+","+uploadedUids.get(4);
        }
        // -1 means nothing was chosen and becomes an empty parameter; otherwise the id is sent in
        // decimal.
        if (shapeId==-1){
            shape = "";
        }
        else {
            shape = ""+shapeId;
        }
        if (caizhiId==-1){
            caizhi = "";
        }
        else {
            caizhi = ""+caizhiId;
        }
        // All values travel as query parameters of one GET request; matchid is a fixed value and
        // worksType is the category number.
        OkHttpUtils
                .get()
                .url("https://api.example/ys/web/appMatchIndex/uploadMatchWorks")
                .addParams("userid", userid)
                .addParams("matchid", "B0D8EE865F4543B18EA43FE0CA77336B")
                .addParams("originalimage", screnimg)
                .addParams("screnimg", originalimage)
                .addParams("thumbnailImage",screnimg)
                .addParams("partimg",partimg)  //细节图
                .addParams("worksType", fengge + "")
                .addParams("length", ed_chang.getText().toString())
                .addParams("width", ed_kuan.getText().toString())
                .addParams("height", ed_gao.getText().toString())
                .addParams("workName", zpname.getText().toString())
                .addParams("brief", ed_shuoming.getText().toString())
                .addParams("zpcz", caizhi)
                .addParams("zcxz", shape)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request only closes the dialog; publishing again resets the
                        // counters and uploads every file again from index 0.
                        waitingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Parsed the same way as the upload reply; the server's message is toasted
                        // whatever the code.
                        final String dat = "{data:[" + response + "]}";
                        Login login = JsonUtils.stringToObject(dat, Login.class);
                        Toast.makeText(GameActivity.this, login.getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        // On code 200 a GameWebActivity is opened on an address built from the
                        // hallindexid and matchid returned by the server plus userid; the dialog
                        // is dismissed in either case.
                        if (login.getData().get(0).getCode().equals("200")) {
                            Intent intent = new Intent();
                            intent.putExtra("uri", "https://m.example/view/vote_details.html?id=" + login.getData().get(0).getHallindexid() + "&style=" + login.getData().get(0).getMatchid() + "&matchid=" + login.getData().get(0).getMatchid() + "&userid=" + userid + "&device=Android");
                            intent.setClass(GameActivity.this, GameWebActivity.class);
                            startActivity(intent);
                        }
                        waitingDialog.dismiss();
                    }
                });
    }

    // 上一张上传成功后依次上传下一张，最后一张开始上传时标记完成
    private Handler handler = new Handler(){
        // Created while the activity is constructed, on the main thread, so messages sent from the
        // UI-thread upload callback are handled there one at a time.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the index that just finished, so message n starts upload n+1, and the
            // branch for the final index also sets uploadDone to 10. With two paths only message 0
            // matters. The message for the last index matches no branch and is ignored.
            if (uploadPaths.size() == 2){
                if (msg.what == 0) {
                    upFile(uploadPaths.get(1),1);
                    uploadDone = 10;
                }
            }else {
                // When there are detail images, message 0 starts index 1; the size-specific
                // branches below handle the later indices.
                if (msg.what == 0)
                    upFile(uploadPaths.get(1),1);
                else  if (uploadPaths.size() == 3){
                    if (msg.what == 1) {
                        upFile(uploadPaths.get(2),2);
                        uploadDone = 10;
                    }
                }else if (uploadPaths.size() == 4){
                    if (msg.what == 1)
                        upFile(uploadPaths.get(2),2);
                    if (msg.what == 2) {
                        upFile(uploadPaths.get(3),3);
                        uploadDone = 10;
                    }
                }else if (uploadPaths.size() == 5){
                    if (msg.what == 1)
                        upFile(uploadPaths.get(2),2);
                    if (msg.what == 2)
                        upFile(uploadPaths.get(3),3);
                    if (msg.what == 3) {
                        upFile(uploadPaths.get(4),4);
                        uploadDone = 10;
                    }
                }
            }
        }
    };

    /**
     * Decodes the file at srcPath downsampled toward 480 pixels wide or 800 pixels tall, then
     * passes the result to compressImage. The first decode with inJustDecodeBounds returns no
     * bitmap, only outWidth and outHeight.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Examples: 3000x2000 is landscape and wider than 480, so be = (int)(3000 / 480) = 6;
        // 1500x3000 is portrait and taller than 800, so be = (int)(3000 / 800) = 3; a square image
        // matches neither branch and keeps 1.
        if (w > h && w > ww) { // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) { // 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the sample factor at least 1, the value that means no downsampling.
        if (be <= 0)
            be = 1;
        // The decoder may round inSampleSize down to a power of two, so the factor 6 from the
        // example decodes at 1/4 size, making 3000 wide become 750.
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
    }

    /**
     * JPEG-encodes the bitmap at quality 80. While the result is over the size limit, it encodes
     * again at the current quality and then lowers the quality by 10. The last encoding is decoded
     * back into a new Bitmap.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 质量压缩方法，把压缩后的数据存放到baos中
        int options = 80;
        // Integer division means the loop ends once the encoding is below 301 * 1024 = 308224
        // bytes; for example, 308223 bytes gives 300 and stops the loop. The first pass inside the
        // loop still uses quality 80, then 70, 60 and so on.
        while (baos.toByteArray().length / 1024 > 300) { // 循环判断如果压缩后图片是否大于300kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }
}
