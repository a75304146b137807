/*
 * Collects a name, a short brief and one picture for each of one to nine artists, uploads the
 * pictures, then saves the artist list for the exhibition id given in the launching intent. Each
 * artist row has a slot number from 0 to 8, and the maps imgurl, namemap and sunmap all store that
 * row's data under the slot written as a decimal string. Saving validates the rows and starts
 * upFile for slot 0. Each successful upload posts a Message to handler, which starts the next
 * slot's upload, so pictures go up one at a time in slot order. When every picked picture has a
 * server uid, okhttp builds SaveArtist objects from the uids and the texts and posts them, then
 * opens CompleteActivity if the server returns code "200".
 */
package cn.privera.circle.ui.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Photo;
import cn.privera.circle.ui.main.entity.SaveArtist;
import cn.privera.circle.ui.main.entity.SaveCover;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;
import cn.jmessage.support.google.gson.Gson;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpArtistActivity extends Activity {
    private EditText ed_name;
    private EditText ed_jianjie;
    private Button but_tiaoguo, but_next;
    private LinearLayout tianjia;

    private PopupWindow popupWindow;
    private int mWidth, mHeight;
    private TextView tv_select, tv_cancel, tv_define;
    /**
     * Highest row slot in use: 0 while only the built-in row exists, and at most 8. It bounds the
     * validation loop, the add-row check and the loop in okhttp.
     */
    private int falg = 0;
    /**
     * Slot key ("0".."8") to the local image path returned by the selector. Its size sets how many
     * uploads the handler chain runs before saving.
     */
    private Map<String, String> imgurl = new HashMap<>();
    /**
     * Slot key to name text, and in sunmap to brief text. Both are written on every text change,
     * so a key exists once its field has been edited at all, even if the field is later cleared.
     */
    private Map<String, String> namemap = new HashMap<>();
    private Map<String, String> sunmap = new HashMap<>();
    private ImageView iv_touxiang;
    private LinearLayout ll_tianjiazuopin;
    private ArrayList<String> mSelectPath;
    /**
     * Image views in slot order: index 0 is added in bindview and each added row appends its own
     * view. The index therefore equals the slot, and onActivityResult relies on that to choose the
     * view for a request code.
     */
    private List<ImageView> list = new ArrayList<>();
    private ImageView back;
    private List<SaveArtist> saveArtists = new ArrayList<>();
    private ProgressDialog waitingDialog;
    /**
     * Result of the validation loop in the confirm handler. The upload starts only when it is
     * true.
     */
    private Boolean falg1 = false;
    private String pathurl = "";
    /**
     * Read from the launching intent and sent as the exhibitionid parameter of the save request.
     */
    private String SpreadtrumId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        // Pans the window so the focused field stays visible above the keyboard.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_upartost);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Screen size in pixels, used so each confirmation popup covers the whole screen.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent1 = getIntent();
        // getStringExtra returns null when the extra is absent, so SpreadtrumId is null in that
        // case.
        SpreadtrumId = intent1.getStringExtra("SpreadtrumId");

        bindview();
        initview();
    }

    private void bindview() {
        but_tiaoguo = (Button) findViewById(R.id.but_tiaoguo);
        but_next = (Button) findViewById(R.id.but_next);
        tianjia = (LinearLayout) findViewById(R.id.tianjia);
        ed_name = (EditText) findViewById(R.id.ed_name);

        ed_jianjie = (EditText) findViewById(R.id.ed_jianjie);
        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
        ll_tianjiazuopin = (LinearLayout) findViewById(R.id.ll_tianjiazuopin);
        // Puts the built-in row's image view at index 0, matching slot 0 and request code 0.
        list.add(iv_touxiang);
    }

    // 显示等待框
    private void showWaitingDialog() {
        // Not cancelable, so it stays up for the whole upload chain. Each failure path in upFile,
        // and both outcomes of the save request, dismiss it.
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setTitle("上传中");
        waitingDialog.setMessage("Loading...");
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    /**
     * Server uids in upload order. Uploads run from slot 0 upward one at a time, so index i holds
     * the uid for slot i, which okhttp reads.
     */
    ArrayList<String> iccc = new ArrayList<>();

    /**
     * 上传附件
     */
    private void upFile(String filePath, int i) {
        // 创建OkHttpClient对象
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build();
        // RequestBody
        File file1 = new File(filePath);
        // The picture is sent as raw bytes in a multipart form part named "filename", together
        // with a plain text part "p".
        RequestBody fileBody1 = RequestBody.create(
                MediaType.parse("application/octet-stream"), file1);

        String boundary = "xx--------------------------------------------------------------xx";
        // 创建MultipartBody.Builder，用于添加请求的数据
        MultipartBody mBody = new MultipartBody.Builder(boundary)// 自定义分割线
                .setType(MultipartBody.FORM) // 必须是Multipart，并且是表单
                .addFormDataPart("p", "参数") // 发送的 简单的 文本文档
                // 发送的 二进制文件                           文件名，文件内容
                .addFormDataPart("filename", "a.jpg", fileBody1)
                .build();
        // 创建Request对象，设置请求的URL和request body
        Request request = new Request.Builder()
                .url("https://api.gallery.example/ys/web/app/upload/uploadImgFile")
                .post(mBody)
                .build();
        // 创建Call对象
        client.newCall(request).enqueue(new Callback() {
            // 收到响应
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 获取返回的消息
                final String bodyStr = response.body().string();
                // The body is read here on OkHttp's background thread, before switching to the UI
                // thread. string() consumes the body, so it is read only once and the text is
                // captured for the Runnable.
                final boolean ok = response.isSuccessful();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            // The single JSON object returned by the server is wrapped in a data
                            // array so it parses into Photo. Element 0 is the response itself.
                            Photo photo = JsonUtils.stringToObject("{data:[" + bodyStr + "]}", Photo.class);
                            // The code is compared as the string "200". Any other code shows the
                            // server's message, and the chain ends with no further uploads.
                            if (photo.getData().get(0).getCode().equals("200")) {
                                //得到上传图片的uid
                                iccc.add(photo.getData().get(0).getUid());
                                Message message=Message.obtain();
                                message.obj=photo.getData().get(0).getUid();
                                // what is ac before the increment. Since ac is reset to 0 before
                                // slot 0 is uploaded, the first success sends 0, the next 1, and
                                // so on, so what equals the slot just uploaded.
                                message.what=ac++;
                                handler.sendMessage(message);
                            } else {
                                // Ends the chain. Pressing save again clears the collected uids
                                // and restarts from slot 0.
                                waitingDialog.dismiss();
                                Toast.makeText(UpArtistActivity.this, photo.getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            waitingDialog.dismiss();
                            Toast.makeText(UpArtistActivity.this, "server error : " + bodyStr, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // 请求失败
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls onFailure off the UI thread, so the dialog and the toast are
                // handled through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        Toast.makeText(UpArtistActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    ArrayList<String> icon = new ArrayList<>();
    /**
     * Counter that numbers successful uploads for Message.what. It is reset to 0 each time saving
     * starts.
     */
    private int ac = 0;
    // 逐张上传图片，全部上传完成后保存艺术家信息
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // list4 counts finished uploads through their what codes, and list3 collects their
            // uids.
            list4.add(msg.what);
            list3.add(msg.obj);
                // Example with slots 0 to 2 picked (imgurl size 3): what 0 makes list4 size 1 < 3,
                // so slot 1 uploads; what 1 makes size 2, so slot 2 uploads; what 2 makes size 3,
                // so nothing new starts. With only slot 0 picked, the first message already
                // reaches the save step.
                if (list4.size() < imgurl.size()) {
                    if (msg.what == 0) {
                        upFile(imgurl.get("1"), 1);
                    }
                    if (msg.what == 1) {
                        upFile(imgurl.get("2"), 2);
                    }
                    if (msg.what == 2) {
                        upFile(imgurl.get("3"), 3);
                    }
                    if (msg.what == 3) {
                        upFile(imgurl.get("4"), 4);
                    }
                    if (msg.what == 4) {
                        upFile(imgurl.get("5"), 5);
                    }
                    if (msg.what == 5) {
                        upFile(imgurl.get("6"), 6);
                    }
                    if (msg.what == 6) {
                        upFile(imgurl.get("7"), 7);
                    }
                    if (msg.what == 7) {
                        upFile(imgurl.get("8"), 8);
                    }
                }
                // Saves once the number of uids equals the number of picked pictures. With rows
                // validated, that means every slot from 0 to falg.
                if (list3.size() == imgurl.size()) {
                    okhttp();
                }

        }
    };
    /**
     * Per-run state of the upload chain. The confirm handler clears list3 and list4 before each
     * run, so counts from a failed run do not carry over.
     */
    ArrayList<Object> list3 = new ArrayList<>();
    ArrayList<Object> list4 = new ArrayList<>();
    ArrayList<String> list5 = new ArrayList<>();
    String aa = "";

    private void initview() {
        // Skip: after confirmation, goes to CompleteActivity without uploading or saving anything.
        but_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View popupView = LayoutInflater.from(UpArtistActivity.this).inflate(R.layout.pop_delete, null);
                LinearLayout ll_leixing = (LinearLayout) popupView.findViewById(R.id.ll_bg);
                // Alpha 80 of 255 makes the popup's background layer partly transparent over the
                // screen.
                ll_leixing.getBackground().setAlpha(80);
                // Full-screen, focusable popup. A new one is built on each press, reusing the
                // pop_delete layout with different prompt text.
                popupWindow = new PopupWindow(popupView, mWidth, mHeight, true);
//设置背景和焦点
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
//显示位置：居中
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                tv_select = (TextView) popupView.findViewById(R.id.tv_select);
                tv_select.setText("是否确认跳过并保存");
                tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
                tv_define = (TextView) popupView.findViewById(R.id.tv_define);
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
                        Intent intent = new Intent(UpArtistActivity.this, CompleteActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
        // Save: after confirmation, validates every slot and starts the upload chain.
        but_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View popupView = LayoutInflater.from(UpArtistActivity.this).inflate(R.layout.pop_delete, null);
                LinearLayout ll_leixing = (LinearLayout) popupView.findViewById(R.id.ll_bg);
                ll_leixing.getBackground().setAlpha(80);
                popupWindow = new PopupWindow(popupView, mWidth, mHeight, true);
//设置背景和焦点
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
//显示位置：居中
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                tv_select = (TextView) popupView.findViewById(R.id.tv_select);
                tv_select.setText("是否确认保存");
                tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
                tv_define = (TextView) popupView.findViewById(R.id.tv_define);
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
                        // Checks slots 0 to falg for a picture, a name and a brief. Only non-null
                        // values are tested, and a toast is shown for each slot that fails.
                        for (int a = 0; a < falg+1; a++) {
                            if (imgurl.get("" + a) != null && namemap.get("" + a) != null && sunmap.get("" + a) != null) {
                                   falg1 = true;
                            } else {
                                falg1 = false;
                                ToastUtil.showToastByThread(UpArtistActivity.this, "请完善艺术家信息");
                            }
                        }
                        if (falg1){
                        // Resets all state from any earlier attempt, so uid indices and message
                        // counts start at zero again.
                        ac = 0;
                        iccc.clear();
                        list3.clear();
                        list4.clear();
                        saveArtists.clear();
                        showWaitingDialog();
                        // Starts the chain with slot 0. Later slots are started by handler as each
                        // upload succeeds.
                        upFile(imgurl.get("0"), 0);
                        }
                    }
                });
            }
        });
        iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiImageSelector selector = MultiImageSelector.create(UpArtistActivity.this);
                selector.showCamera(true);
                // One picture per row: only the first path of the result is used in
                // onActivityResult.
                selector.count(1);
                selector.multi();
                selector.origin(mSelectPath);
                // Request code 0 ties the result to slot 0, both for the image view and for the
                // imgurl key.
                selector.start(UpArtistActivity.this, 0);
            }
        });
        ed_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The built-in row always writes under slot "0".
                namemap.put("0", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed_jianjie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sunmap.put("0", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // falg can reach 8, so slots 0 to 8 allow nine artists in total.
                if (falg < 8) {
                    // A new row is added only when the current last row has a picture, a name and
                    // a brief. This keeps slots filled in order, which the validation loop and the
                    // handler chain assume.
                    if (imgurl.get("" + falg) != null && namemap.get("" + falg) != null && sunmap.get("" + falg) != null) {
                        falg++;
                        // Captured as a final copy so each row's listeners keep using their own
                        // slot after later rows increase falg.
                        final int slot = falg;
                        View view1 = getLayoutInflater().inflate(R.layout.poi_upartost, null);
                        ll_tianjiazuopin.addView(view1);
                        EditText ed_name = (EditText) view1.findViewById(R.id.ed_name);
                        EditText ed_jianjie = (EditText) view1.findViewById(R.id.ed_jianjie);
                        ImageView iv_touxiang = (ImageView) view1.findViewById(R.id.iv_touxiang);
                        // Appended at index slot, because list already holds one view for each of
                        // slots 0 to slot minus 1.
                        list.add(iv_touxiang);
                        RelativeLayout rl_touxiang = (RelativeLayout) view1.findViewById(R.id.rl_touxiang);
                        ed_name.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // The key is the row's own slot, whatever rows were added since.
                                namemap.put("" + slot, s.toString());
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        ed_jianjie.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                sunmap.put("" + slot, s.toString());
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        rl_touxiang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MultiImageSelector selector = MultiImageSelector.create(UpArtistActivity.this);
                                selector.showCamera(true);
                                selector.count(1);
                                selector.multi();
                                selector.origin(mSelectPath);
                                // The requestCode is the row's slot. onActivityResult uses it
                                // to choose both the image view and the imgurl key.
                                selector.start(UpArtistActivity.this, slot);
                            }
                        });
                    } else {
                        ToastUtil.showToastByThread(UpArtistActivity.this, "请完善艺术家信息");
                    }
                } else {
                    ToastUtil.showToastByThread(UpArtistActivity.this, "最多可以添加9个艺术家");
                }
            }
        });
    }

    /**
     * Builds one SaveArtist per slot from 0 to falg and posts the list. It expects iccc to hold a
     * uid for each of those slots, in slot order.
     */
    private void okhttp() {
        // With no extra rows added, only slot 0 is sent. Otherwise the loop runs over indices 0 to
        // falg.
        if (falg == 0) {
            for (int i = 0; i < falg + 1; i++) {

                SaveArtist saveArtist = new SaveArtist();
                // The uploaded picture is identified by its server uid, not by its local path.
                saveArtist.setPicUrl(iccc.get(i));
                saveArtist.setBrief(sunmap.get("" + i));
                saveArtist.setName(namemap.get("" + i));
                saveArtists.add(saveArtist);

            }
        }else {
            for (int i = 0; i <= falg; i++) {

                SaveArtist saveArtist = new SaveArtist();
                saveArtist.setPicUrl(iccc.get(i));
                saveArtist.setBrief(sunmap.get("" + i));
                saveArtist.setName(namemap.get("" + i));
                saveArtists.add(saveArtist);

            }
        }
                        // The artist list travels as one form parameter holding the JSON array
                        // produced by ProLogList2Json.
                        OkHttpUtils.post().url("https://api.gallery.example/ys/web/app/exhibition/saveArtist")
                                .addParams("exhibitionid", SpreadtrumId)
                                .addParams("list", ProLogList2Json(saveArtists))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(com.squareup.okhttp.Request request, Exception e) {
                                        // On a network error the dialog closes and the user stays
                                        // on this screen with all entered data kept.
                                        Log.i("111111111111end", request + "----" + e);
                                        waitingDialog.dismiss();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        waitingDialog.dismiss();
                                        Log.i("111111111111end2", response);
                                        // Wrapped in a data array the same way as the upload
                                        // response, so the single object parses into SaveCover.
                                        SaveCover saveCover = JsonUtils.stringToObject("{data:[" + response + "]}", SaveCover.class);
                                        // Only code "200" leaves the screen. Any other code just
                                        // closes the dialog.
                                        if ("200".equals(saveCover.getData().get(0).getCode())) {
                                            Intent intent = new Intent(UpArtistActivity.this, CompleteActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });

    }

    /**
     * Serialises the list with Gson into a JSON array of SaveArtist objects, also printing it to
     * standard output.
     */
    public static String ProLogList2Json(List<SaveArtist> list) {
        Gson gson2 = new Gson();
        String str = gson2.toJson(list);
        System.out.println(str);
        return str;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent leaves the slot's picture and path unchanged.
        if (data != null) {
            //拿到返回的图片list
            if (requestCode == 0) {
                List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                //使用Glide加载头像
                Glide.with(this).load(path.get(0)).into(list.get(0));
                // Storing the path marks the slot's picture as present, both for the add-row check
                // and for validation, and adds one to the upload count.
                imgurl.put("0", path.get(0));
            } else if (requestCode == 1) {
                List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                //使用Glide加载头像
                Glide.with(this).load(path.get(0)).into(list.get(1));
                imgurl.put("1", path.get(0));
            } else if (requestCode == 2) {
                List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                //使用Glide加载头像
                Glide.with(this).load(path.get(0)).into(list.get(2));
                imgurl.put("2", path.get(0));
            } else if (requestCode == 3) {
                List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                //使用Glide加载头像
                Glide.with(this).load(path.get(0)).into(list.get(3));
                imgurl.put("3", path.get(0));
            } else if (requestCode == 4) {
                List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                //使用Glide加载头像
                Glide.with(this).load(path.get(0)).into(list.get(4));
                imgurl.put("4", path.get(0));
            } else if (requestCode == 5) {
                List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                //使用Glide加载头像
                Glide.with(this).load(path.get(0)).into(list.get(5));
                imgurl.put("5", path.get(0));
            } else if (requestCode == 6) {
                List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                //使用Glide加载头像
                Glide.with(this).load(path.get(0)).into(list.get(6));
                imgurl.put("6", path.get(0));
            } else if (requestCode == 7) {
                List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                //使用Glide加载头像
                Glide.with(this).load(path.get(0)).into(list.get(7));
                imgurl.put("7", path.get(0));
            } else if (requestCode == 8) {
                // Slot 8 is the highest that can be requested, since rows are added only while
                // falg is below 8.
                List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                //使用Glide加载头像
                Glide.with(this).load(path.get(0)).into(list.get(8));
                imgurl.put("8", path.get(0));
            }
        }
    }
}
