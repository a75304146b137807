/*
 * Lets the user pick an exhibition cover and up to nine work images, each with a name, then
 * uploads them and links every uploaded image to its name for the exhibition id passed in through
 * the "SpreadtrumId" extra. Click listeners open a single-image picker, and onActivityResult
 * stores the chosen local paths: the cover goes in imageurl, and work slots go in imgurl keyed "0"
 * to "8". Text watchers store the names in textmap under the same keys. On submit, the cover is
 * uploaded and saved first; then upFile and handler upload the work images one after another, and
 * okhttp sends the final map of uploaded id to name before UpArtistActivity opens.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Photo;
import cn.privera.circle.ui.main.entity.SaveCover;
import cn.privera.circle.ui.main.entity.SelectUsid1;
import cn.privera.circle.utils.JsonUtils;
import cn.privera.circle.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.hdl.myhttputils.MyHttpUtils;
import com.hdl.myhttputils.bean.CommCallback;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpWorkActivity extends Activity {
    private ImageView back;
    /**
     * Image view for the fixed slot 0; its picker uses request code 0.
     */
    private ImageView zuopintupian;
    private LinearLayout llContentView;
    private Button but_next, but_tiaoguo;
    private ImageView iv_jutidizhi;
    private EditText ed_zuopinmingcheng;
    /**
     * Image views of the added slots only, so list.get(n - 1) belongs to slot n, whose picker uses
     * request code n.
     */
    private List<ImageView> list = new ArrayList<>();
    private List<EditText> list1 = new ArrayList<>();
    /**
     * Highest slot index created so far; 0 means only the fixed slot exists. The submit loop
     * visits slots 0 through itemCount inclusive.
     */
    private int itemCount = 0;
    private int pendingPickIndex = 0;
    private ArrayList<String> mSelectPath;
    /**
     * Local path of the cover chosen with request code 10; an empty value blocks submission.
     */
    private String imageurl = "";
    /**
     * Id returned by the server for the uploaded cover, sent to saveCover as picurl.
     */
    private String pathurl = "";
    private String SpreadtrumId = "";
    /**
     * Slot index as a string, mapped to the local path of that slot's picked image.
     */
    private Map<String, String> imgurl = new HashMap<>();
    /**
     * Slot index as a string, mapped to that slot's current name text, rewritten on every
     * keystroke.
     */
    private Map<String, String> textmap = new HashMap<>();
    private ProgressDialog waitingDialog;
    /**
     * Ids of the uploaded work images, in upload order, so entry i belongs to icon entry i.
     */
    ArrayList<String> iccc = new ArrayList<>();
    /**
     * Local paths queued for upload, in slot order, rebuilt on each submit.
     */
    ArrayList<String> icon = new ArrayList<>();
    /**
     * what value for the next handler message; after each successful upload it equals the index in
     * icon of the image just uploaded.
     */
    private int messageSeq = 0;
    /**
     * The submit loop rewrites this for every slot, so after the loop it holds the result for the
     * last slot it checked, slot itemCount.
     */
    private boolean falg = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar with dark icons; fitsSystemWindows pads the layout so content does not
        // draw under the bar.
        ImmersionBar
                .with(this)
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        // Pans the window so a focused name field stays visible above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_upwork);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Exhibition id from the caller; it is forwarded to UpArtistActivity and sent as
        // exhibitionid in both server calls.
        SpreadtrumId = getIntent().getStringExtra("SpreadtrumId");
        llContentView = (LinearLayout) findViewById(R.id.content_view);
        zuopintupian = (ImageView) findViewById(R.id.zuopintupian);
        but_next = (Button) findViewById(R.id.but_next);
        but_tiaoguo = (Button) findViewById(R.id.but_tiaoguo);
        iv_jutidizhi = (ImageView) findViewById(R.id.iv_jutidizhi);
        ed_zuopinmingcheng = (EditText) findViewById(R.id.ed_zuopinmingcheng);
        LinearLayout ibtnAdd = (LinearLayout) findViewById(R.id.tv_add);
        but_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpWorkActivity.this, UpArtistActivity.class);
                intent.putExtra("SpreadtrumId", SpreadtrumId);
                startActivity(intent);
                finish();

            }
        });
        // Cover picker: one image, request code 10, handled by the last branch of
        // onActivityResult.
        iv_jutidizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiImageSelector selector = MultiImageSelector.create(UpWorkActivity.this);
                selector.showCamera(true);
                selector.count(1);
                selector.multi();
                selector.origin(mSelectPath);
                selector.start(UpWorkActivity.this, 10);
            }
        });
        but_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // equals is called on the literal, so a null imageurl does not throw; the null
                // check is reached only for non-empty values.
                if (!"".equals(imageurl) && imageurl != null) {
                    // Clears the shared upload state so a retry after a failed attempt starts
                    // again from message 0 with empty lists.
                    icon.clear();
                    iccc.clear();
                    list3.clear();
                    list4.clear();
                    messageSeq = 0;
                    // A slot counts only when both its image path and its name exist; the paths of
                    // such slots are queued in slot order, and any incomplete slot shows a toast.
                    for (int a = 0; a < itemCount + 1; a++) {
                        if (imgurl.get("" + a) != null && textmap.get("" + a) != null) {
                            falg = true;
                            icon.add(imgurl.get("" + a));
                        } else {
                            falg = false;
                            ToastUtil.showToastByThread(UpWorkActivity.this, "请选择图片并填写作品名称");
                        }
                    }
                    if(falg){
                        showWaitingDialog();
                        File file1 = new File(imageurl);
                        RequestBody.create(MediaType.parse("application/octet-stream"), file1);
                        // Uploads the cover as the multipart field "filename" with file name
                        // a.jpg; the dialog stays up until a later step finishes or fails.
                        OkHttpUtils.post().url("https://a.upload-service.example/ys/web/app/upload/uploadImgFile").addFile("filename", "a.jpg", file1)
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {
                                waitingDialog.dismiss();
                            }

                            @Override
                            public void onResponse(String response) {
                                // The server answers with a single JSON object R; wrapping it as
                                // {data:[R]} lets it parse into Photo, whose list then holds R at
                                // index 0.
                                String json1 = "{data:[" + response + "]}";
                                final Photo photo = JsonUtils.stringToObject(json1, Photo.class);
                                if (photo.getData().get(0).getCode().equals("200")) {
                                    pathurl = photo.getData().get(0).getUid();
                                    // Links the uploaded cover id to the exhibition with a GET
                                    // request; the work uploads start only after this succeeds.
                                    OkHttpUtils.get().url("https://a.upload-service.example/ys/web/app/exhibition/saveCover").addParams("exhibitionid",SpreadtrumId).addParams("picurl",pathurl)
                                            .build().execute(new StringCallback() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                            waitingDialog.dismiss();
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            String json1 = "{data:[" + response + "]}";
                                            SaveCover sc = JsonUtils.stringToObject(json1, SaveCover.class);
                                            // The literal comes first, so a missing code counts as
                                            // failure instead of throwing.
                                            if("200".equals(sc.getData().get(0).getCode())){
                                                // Starts the chain with the first queued image; icon
                                                // is not empty here, because falg is true only when
                                                // the last slot's path was added.
                                                upFile(icon.get(0), 0);
                                            } else {
                                                waitingDialog.dismiss();
                                                Toast.makeText(UpWorkActivity.this, "server error : " + response, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                } else {
                                    waitingDialog.dismiss();
                                    Toast.makeText(UpWorkActivity.this, photo.getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    ToastUtil.showToastByThread(UpWorkActivity.this, "请选择展讯封面");
                }
            }
        });
        // Fixed work slot picker with request code 0; the result fills imgurl "0".
        zuopintupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiImageSelector selector = MultiImageSelector.create(UpWorkActivity.this);
                selector.showCamera(true);
                selector.count(1);
                selector.multi();
                selector.origin(mSelectPath);
                selector.start(UpWorkActivity.this, 0);
                pendingPickIndex = 0;
            }
        });
        // Writes the fixed name under key "0"; cleared text stores "", not null, so it still
        // passes the non-null checks.
        ed_zuopinmingcheng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textmap.put("0", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ibtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // list holds only the added slots, so the limit of 8 plus fixed slot 0 gives nine
                // slots, the count named in the toast.
                if (list.size() < 8) {
                    // A new row is allowed only once the current last slot has both an image and a
                    // name; for example, with itemCount 0 both imgurl "0" and textmap "0" must be
                    // set.
                    if (imgurl.get("" + itemCount) != null && textmap.get("" + itemCount) != null) {
                        itemCount++;
                        // Final copy of the new index so this row's listeners keep their own slot
                        // while itemCount keeps growing.
                        final int slot = itemCount;
                        LinearLayout ll = new LinearLayout(UpWorkActivity.this);
                        ll.setOrientation(LinearLayout.HORIZONTAL);

                        llContentView.addView(ll);
                        final ImageView iv = new ImageView(UpWorkActivity.this);
                        Glide.with(UpWorkActivity.this).load(R.mipmap.shangchuanzuopin).into(iv);

                        EditText et = new EditText(UpWorkActivity.this);
                        et.setHint("填写作品名称");
                        // View ids 2000 + n and 3000 + n keep each added row's image and field
                        // distinct.
                        iv.setId(2000 + itemCount);
                        et.setId(3000 + itemCount);
                        ll.addView(iv);
                        ll.addView(et);
                        // getLayoutParams returns LinearLayout params only because the views were
                        // already added to ll; the size is copied from the fixed name field so all
                        // rows match.
                        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) et.getLayoutParams(); //取控件当前的布局参数
                        linearParams1.width = ed_zuopinmingcheng.getWidth();
                        linearParams1.height = ed_zuopinmingcheng.getHeight();
                        linearParams1.setMargins(0, 25, 0, 0);
                        et.setLayoutParams(linearParams1); //使设置好的布局参数应用到控件
                        et.setBackgroundResource(R.drawable.edit_bg);
                        et.setTextSize(15);
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv.getLayoutParams(); //取控件当前的布局参数
                        linearParams.width = zuopintupian.getWidth();
                        linearParams.height = zuopintupian.getHeight();
                        linearParams.setMargins(40, 25, 40, 0);
                        iv.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                        list.add(iv);
                        list1.add(et);
                        // A tap anywhere on the row opens the picker with request code slot, which
                        // onActivityResult maps back to list.get(slot - 1).
                        ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MultiImageSelector selector = MultiImageSelector.create(UpWorkActivity.this);
                                selector.showCamera(true);
                                selector.count(1);
                                selector.multi();
                                selector.origin(mSelectPath);
                                selector.start(UpWorkActivity.this, slot);
                                pendingPickIndex = slot;
                            }
                        });
                        et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                textmap.put(slot + "", s.toString());
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });


                    } else {
                        ToastUtil.showToastByThread(UpWorkActivity.this, "请选择图片并填写作品名称");
                    }

                } else {
                    ToastUtil.showToastByThread(UpWorkActivity.this, "最多可以添加9个作品");
                }
            }
        });
    }

    /**
     * Builds a new dialog for each submit; it cannot be cancelled, so every error path below
     * dismisses it explicitly.
     */
    private void showWaitingDialog() {
        waitingDialog =
                new ProgressDialog(this);
        waitingDialog.setTitle("上传中");
        waitingDialog.setMessage("Loading...");
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    /**
     * Builds a flat JSON object by string concatenation. For example, ids u1 and u2 named A and B
     * give {"u1":"A","u2":"B"} after the trailing comma is cut; an empty map has no comma and
     * gives {}. A null value is written as the quoted text null.
     */
    private String maptojson(Map<String, String> map) {
        String json = "{";
        Set<String> keySet = map.keySet();
        Iterator<String> it = keySet.iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = map.get(key);
            System.out.print(key + ":" + value + "\n");
            json = json + "\"" + escapeJson(key) + "\":";
            json = json + "\"" + escapeJson(value) + "\",";
        }
        if(json.lastIndexOf(",")>0){
            json = json.substring(0,json.lastIndexOf(","));
        }
        json = json + "}";
        return json;
    }

    // 转义反斜杠和引号，避免作品名称破坏JSON结构
    private String escapeJson(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes are not doubled
        // again; a"b becomes a\"b.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Posts the id-to-name JSON with the exhibition id; code 200 opens UpArtistActivity, and the
     * dialog is dismissed on every outcome.
     */
    private void okhttp(Map<String,String> map) {
        Map<String, Object> params = new HashMap<>();
        params.put("map", maptojson(map));
        params.put("exhibitionid",SpreadtrumId);
        MyHttpUtils.build()
                .url("https://a.upload-service.example/ys/web/app/exhibition/selectUsid")
                .addParams(params)
                .setJavaBean(SelectUsid1.class)
                .onExecuteByPost(new CommCallback<SelectUsid1>() {
                    @Override
                    public void onSucceed(SelectUsid1 selectUsid) {
                        if(("200").equals(selectUsid.getCode())) {
                            Intent intent = new Intent(UpWorkActivity.this, UpArtistActivity.class);
                            intent.putExtra("SpreadtrumId", SpreadtrumId);
                            startActivity(intent);
                            finish();
                        }
                        waitingDialog.dismiss();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        waitingDialog.dismiss();
                    }
                });
    }

    /**
     * Uploads one work image. Each call builds its own client with 120-second timeouts and a fixed
     * multipart boundary, and sends the extra form field p along with the file.
     */
    private void upFile(String filePath,final int i) {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build();
        File file1 = new File(filePath);
        RequestBody fileBody1 = RequestBody.create(MediaType.parse("application/octet-stream"), file1);

        String boundary = "xx--------------------------------------------------------------xx";
        MultipartBody mBody = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM)
                .addFormDataPart("p", "参数")
                .addFormDataPart("filename", "a.jpg", fileBody1)
                .build();

        //上传Form表单请求
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("https://a.upload-service.example/ys/web/app/upload/uploadImgFile")
                .post(mBody).build();


        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body on OkHttp's background thread, because string() blocks and
                // consumes the stream; only the result goes to the UI thread.
                final String bodyStr = response.body().string();
                final boolean ok = response.isSuccessful();
                UpWorkActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            String json = "{data:[" + bodyStr + "]}";
                            final Photo photo = JsonUtils.stringToObject(json, Photo.class);
                            // On code 200 the id is stored, and a message carrying it goes to
                            // handler with what set to this image's index, which starts the next
                            // upload.
                            if (photo.getData().get(0).getCode().equals("200")) {
                                iccc.add(photo.getData().get(0).getUid());
                                Message message = Message.obtain();
                                message.obj = photo.getData().get(0).getUid();
                                message.what = messageSeq++;
                                handler.sendMessage(message);
                            } else {
                                waitingDialog.dismiss();
                                Toast.makeText(UpWorkActivity.this, photo.getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            waitingDialog.dismiss();
                            Toast.makeText(UpWorkActivity.this, "server error : " + bodyStr, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                UpWorkActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        Toast.makeText(UpWorkActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });

    }

    /**
     * Per-submit logs of handled messages: list3 collects uploaded ids and list4 collects what
     * values, so their sizes count the finished uploads.
     */
    ArrayList<Object> list3 = new ArrayList<>();
    ArrayList<Object> list4 = new ArrayList<>();
    String emptyText = "";
    // 依次上传作品图片，全部上传完成后提交作品名称
    private Handler handler = new Handler() {
        // Message k means image k is done; if more remain, image k + 1 is uploaded. With three
        // images: k 0 gives size 1, upload 1; k 1 gives size 2, upload 2; k 2 gives size 3, so no
        // upload, and the final map is sent.
        @Override
        public void handleMessage(Message msg) {
            list4.add(msg.what);
            list3.add(msg.obj);
            if (list4.size() < icon.size()) {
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
                }
                if(msg.what == 4) {
                    upFile(icon.get(5), 5);
                }
                if(msg.what == 5) {
                    upFile(icon.get(6), 6);
                }
                if(msg.what == 6) {
                    upFile(icon.get(7), 7);
                }
                if(msg.what == 7) {
                    upFile(icon.get(8), 8);
                }
                if(msg.what == 8) {
                    upFile(icon.get(9), 9);
                }

            }
            // Pairs upload i's id with textmap entry i; HashMap keeps only the last name if the
            // same id comes back twice.
            if (list3.size() == icon.size()) {
                Map<String, String> end = new HashMap<>();
                for (int i = 0; i < iccc.size(); i++) {
                    end.put(iccc.get(i), textmap.get("" + i));
                }
                okhttp(end);
            }
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0) {
                final List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                // The picker was limited to one image, so the first entry of the result list is
                // the chosen path.
                Glide.with(this).load(path.get(0)).into(zuopintupian);
                imgurl.put("0", path.get(0));
            } else if (requestCode == 1) {
                final List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                Glide.with(this).load(path.get(0)).into(list.get(0));
                imgurl.put("1", path.get(0));

            } else if (requestCode == 2) {
                final List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                Glide.with(this).load(path.get(0)).into(list.get(1));
                imgurl.put("2", path.get(0));
            } else if (requestCode == 3) {
                final List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                Glide.with(this).load(path.get(0)).into(list.get(2));
                imgurl.put("3", path.get(0));
            } else if (requestCode == 4) {
                final List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                Glide.with(this).load(path.get(0)).into(list.get(3));
                imgurl.put("4", path.get(0));
            }else if (requestCode == 5) {
                final List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                Glide.with(this).load(path.get(0)).into(list.get(4));
                imgurl.put("5", path.get(0));
            }else if (requestCode == 6) {
                final List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                Glide.with(this).load(path.get(0)).into(list.get(5));
                imgurl.put("6", path.get(0));
            }else if (requestCode == 7) {
                final List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                Glide.with(this).load(path.get(0)).into(list.get(6));
                imgurl.put("7", path.get(0));
            }else if (requestCode == 8) {
                final List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                Glide.with(this).load(path.get(0)).into(list.get(7));
                imgurl.put("8", path.get(0));
            }
            // Separate check after the chain; code 10 matches none of the slot branches above.
            if (requestCode == 10) {
                final List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                Glide.with(this).load(path.get(0)).into(iv_jutidizhi);
                imageurl = path.get(0);
            }
        }
    }

}
