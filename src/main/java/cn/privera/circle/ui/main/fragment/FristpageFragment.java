/*
 * Shows the app's start page in an X5 WebView and turns taps on its links into native screens.
 * initView reads the stored userid and appends it to the start address. It then requests a list of
 * link entries from the indexUrl service and calls find, which configures the WebView and loads
 * the page. The request is asynchronous, so the page can be on screen before the list is filled.
 * MyWebViewClient matches each tapped URL against a fixed sequence of patterns and picks list
 * entries by position, switches MainActivity tabs or starts activities with extras.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import butterknife.Bind;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.GameActivity;
import cn.privera.circle.ui.main.activity.GameWebActivity;
import cn.privera.circle.ui.main.activity.LectureActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.MainActivity;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.activity.ShowWebActivity;
import cn.privera.circle.ui.main.activity.WebSActivity;
import cn.privera.circle.ui.main.activity.ZonecopyActivity;
import cn.privera.circle.ui.main.activity.QzonesActivity;
import cn.privera.circle.ui.main.entity.UrlText;
import cn.privera.circle.ui.main.view.NoScrollViewPager;
import cn.privera.circle.utils.Utils;

import com.hdl.myhttputils.MyHttpUtils;
import com.hdl.myhttputils.bean.CommCallback;
import com.jaydenxiao.common.base.BaseFragment;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FristpageFragment extends BaseFragment {
    /**
     * Set when the fragment's views are bound, from R.id.webview in fragment_fristpage; find needs
     * it to be bound already.
     */
    @Bind(R.id.webview)
    WebView webview;
    /**
     * Start address; initView appends the userid and device query to it once before find loads it.
     */
    private String uri = "https://m.paletteworks.example/view/home.html";
    private SharedPreferences sp;
    /**
     * Read in initView; empty when nothing is stored, and then sent as an empty userid value in
     * every URL built here.
     */
    private String userid;
    /**
     * Link entries from the indexUrl response, kept in response order. MyWebViewClient reads them
     * by fixed position 0 to 5, so the server's order decides which link each entry serves. The
     * list stays empty if the request fails or the code is not 200.
     */
    List<UrlText.DataBean> list = new ArrayList<>();


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_fristpage;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        // Preferences file and key are both "userid". Example: with userid 42, uri becomes
        // home.html?userid=42&device=Android; with nothing stored it ends in
        // ?userid=&device=Android.
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        uri = uri + "?userid=" + userid + "&device=Android";
        // Runs asynchronously and find is called right after without waiting, so links tapped
        // before this callback fires see an empty list and skip the index-based branches.
        MyHttpUtils.build()
                .url("https://a.paletteworks.example/ys/web/app/base/indexUrl")
                .setJavaBean(UrlText.class)
                .onExecute(new CommCallback<UrlText>() {
                    @Override
                    public void
                    onSucceed(UrlText urlText) {
                        // Only code 200 fills the list; any other code leaves it empty, just as
                        // onFailed does. This branch assumes getData() is non-null.
                        if (urlText.getCode() == 200) {

                            // Appends entries in response order, so each keeps the index
                            // MyWebViewClient expects for it.
                            for (int i = 0; i < urlText.getData().size(); i++) {
                                UrlText.DataBean dataBean = urlText.getData().get(i);

                                list.add(dataBean);

                            }
                        }
                    }

                    // A failed request is ignored: the list stays empty and the page still loads
                    // through find.
                    @Override
                    public void onFailed(Throwable throwable) {

                    }

                });
        find();
    }

    /**
     * Turns on JavaScript, zoom, DOM storage and caching for the given WebView and gives it a
     * chrome client that answers JS alert and confirm calls with native dialogs.
     */
    private void initWebViewSettings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        //设置JS可以开启新窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);        //设置可以支持缩放
        webSetting.setBuiltInZoomControls(true); //设置支持放大缩小的控件
        webSetting.setUseWideViewPort(true);    //设置以广泛的浏览器显示
        webSetting.setSupportMultipleWindows(true);

        webSetting.setAppCacheEnabled(true);//是否使用缓存
        webSetting.setDomStorageEnabled(true);//DOM Storage
        webSetting.setGeolocationEnabled(true);//开启定位
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);//最大缓存
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);//设置支持插件

        // LOAD_NO_CACHE makes every load fetch from the network instead of reusing cached copies.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The page's script waits until OK calls confirm. setCancelable(false) keeps a
                // back press from closing the dialog without answering result.
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                b.setTitle("Alert");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // OK calls confirm and Cancel calls cancel, which the page receives as true and
                // false from its confirm() call.
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                b.setTitle("Confirm");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                b.create().show();
                return true;
            }
        });
    }

    /**
     * Settings and the WebViewClient are applied before loadUrl, so the first page already runs
     * with them and its links are already routed by MyWebViewClient.
     */
    private void find() {
        //初始化WebView
        initWebViewSettings(webview);
        //设置WebViewClient
        webview.setWebViewClient(new MyWebViewClient());
        //加载指定URL位置的网页
        webview.loadUrl(uri);

        // Shows each alert as a short toast and answers it at once, so the page never waits on an
        // alert.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                //到此为止了，提示框就会关闭
                result.confirm();

                //如果返回的true ,会拦截alert对话框
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                //拦截控制台输出
                return true;
            }
        });
    }

    /**
     * Routes every link the page tries to open. Branches are tested top to bottom and the first
     * match wins. contains matches the pattern anywhere in the URL, while startsWith requires it
     * as the prefix. The method always returns true, so the WebView never follows a link by
     * itself; only the home.html branch loads anything back into this WebView.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each index-based branch checks list.size() first so list.get stays in range.
                // When the list is shorter, the URL falls through to later tests and may end in
                // the final LectureActivity branch. youngsters.html uses entry 1, and the college
                // index page uses entry 0.
                if (list.size() > 1 && url.contains("https://m.paletteworks.example/view/youngsters.html")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", list.get(1).getUrl());
                    intent.putExtra("type", list.get(1).getType());
                    intent.putExtra("title", list.get(1).getTitle());
                    intent.setClass(getActivity(), LectureActivity.class);
                    getActivity().startActivity(intent);
                } else if (list.size() > 0 && url.contains("http://college.paletteworks.example/html/index.html")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", list.get(0).getUrl());
                    intent.putExtra("type", list.get(0).getType());
                    intent.putExtra("title", list.get(0).getTitle());
                    intent.setClass(getActivity(), LectureActivity.class);
                    getActivity().startActivity(intent);
                } else if (list.size() > 2 && url.contains("http://paletteworks.protocol.example?type=1")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", list.get(2).getUrl());
                    intent.putExtra("type", list.get(2).getType());
                    intent.putExtra("title", list.get(2).getTitle());
                    intent.setClass(getActivity(), LectureActivity.class);
                    getActivity().startActivity(intent);
                } else if (list.size() > 2 && url.contains("http://paletteworks.protocol.example/?type=1")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", list.get(2).getUrl());
                    intent.putExtra("type", list.get(2).getType());
                    intent.putExtra("title", list.get(2).getTitle());
                    intent.setClass(getActivity(), LectureActivity.class);
                    getActivity().startActivity(intent);
                } else if (url.contains("https://m.paletteworks.example/view/news.html")) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.Switch(3);
                } else if (url.contains("http://paletteworks.protocol.example?type=2")) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.Switch(0);
                } else if (url.contains("http://paletteworks.protocol.example/?type=2")) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.Switch(0);
                } else if (list.size() > 3 && url.contains("https://m.paletteworks.example/view/artist.html")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", list.get(3).getUrl());
                    intent.putExtra("type", list.get(3).getType());
                    intent.putExtra("title", list.get(3).getTitle());
                    intent.setClass(getActivity(), LectureActivity.class);
                    getActivity().startActivity(intent);
                } else if (list.size() > 4 && url.contains("https://m.paletteworks.example/view/gallery.html")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", list.get(4).getUrl());
                    intent.putExtra("type", list.get(4).getType());
                    intent.putExtra("title", list.get(4).getTitle());
                    intent.setClass(getActivity(), LectureActivity.class);
                    getActivity().startActivity(intent);
                } else if (list.size() > 5 && url.contains("https://m.paletteworks.example/view/maker.html")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", list.get(5).getUrl());
                    intent.putExtra("type", list.get(5).getType());
                    intent.putExtra("title", list.get(5).getTitle());
                    intent.setClass(getActivity(), LectureActivity.class);
                    getActivity().startActivity(intent);
                } else if (url.startsWith("https://m.paletteworks.example/view/graduation_show.html")) {
                    if (url.contains("?")) {
                        url = url + "&userid=" + userid + "&device=Android";
                    } else {
                        url = url + "?userid=" + userid + "&device=Android";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("uri", url);
                    intent.setClass(getActivity(), ShowWebActivity.class);
                    startActivity(intent);
                } else if (url.contains("http://paletteworks.protocol.example/?method=alert")) {
                    Map<String, Object> params = Utils.getParams(url);
                    String message = (String) params.get("message");

                    String decode = URLDecoder.decode(message);
                    Toast.makeText(getActivity(), decode, Toast.LENGTH_SHORT).show();
                } else if (url.contains("https://m.paletteworks.example/view/vote_details1.html")) {
                    Map<String, Object> params = Utils.getParams(url);
                    String targetId = (String) params.get("id");

                    Intent intent = new Intent();
                    intent.putExtra("uri", url);
                    intent.putExtra("targetId", targetId);
                    intent.setClass(getActivity(), QzonesActivity.class);
                    startActivity(intent);
                } else if (url.startsWith("https://m.paletteworks.example/view/details.html")) {
                    Map<String, Object> params = Utils.getParams(url);
                    String targetId = (String) params.get("id");

                    Intent intent = new Intent();
                    intent.putExtra("id", targetId);
                    intent.putExtra("userid", userid);
                    intent.putExtra("url", url);
                    intent.setClass(getActivity(), ZonecopyActivity.class);
                    getActivity().startActivity(intent);
                } else if (url.startsWith("https://m.paletteworks.example/view/person_space/person_space.html")) {
                    Map<String, Object> params = Utils.getParams(url);
                    String targetId = (String) params.get("id");
                    Intent intent = new Intent();
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("userid", userid);
                    intent.putExtra("url", url);
                    intent.setClass(getActivity(), QzonesActivity.class);
                    getActivity().startActivity(intent);

                } else if (url.contains("http://paletteworks.protocol.example?method=enroll")) {
                    Intent intent = new Intent(getActivity(), GameActivity.class);
                    startActivity(intent);
                } else if (url.contains("http://paletteworks.protocol.example/?method=enroll")) {
                    Intent intent = new Intent(getActivity(), GameActivity.class);
                    startActivity(intent);
                } else if (url.startsWith("https://m.paletteworks.example/view/home.html")) {
                    if (url.contains("?")) {
                        url = url + "&userid=" + userid + "&device=Android";
                    } else {
                        url = url + "?userid=" + userid + "&device=Android";
                    }
                    webview.loadUrl(url);
                } else if (url.startsWith("https://m.paletteworks.example/view/news_details.html")) {
                    if (url.contains("?")) {
                        url = url + "&userid=" + userid + "&device=Android";
                    } else {
                        url = url + "?userid=" + userid + "&device=Android";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("uri", url);
                    intent.putExtra("falg", "wenzhang");
                    intent.setClass(getActivity(), WebSActivity.class);
                    startActivity(intent);
                }else if (url.contains("http://paletteworks.protocol.example?method=login")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);

                } else if (url.contains("http://paletteworks.protocol.example/?method=login")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else if (url.startsWith("https://m.paletteworks.example/view/vote.html")) {
                    if (url.contains("?")) {
                        url = url + "&userid=" + userid + "&device=Android";
                    } else {
                        url = url + "?userid=" + userid + "&device=Android";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("uri", url);
                    intent.setClass(getActivity(), GameWebActivity.class);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.setClass(getActivity(), LectureActivity.class);
                    startActivity(intent);
                }
            return true;
        }
    }


    /**
     * Requires a fragment tagged "Fragment2" in the activity's support fragment manager; otherwise
     * findFragmentByTag returns null and the next call throws. The callback that moves the given
     * viewPager to index is registered before forSkip, so it is already set when forSkip runs.
     */
    private void toFragment(final int index) {
        Fragment2 fragment2 = (Fragment2) getActivity().getSupportFragmentManager().findFragmentByTag("Fragment2");
        fragment2.setFragment2Fragment(new Fragment2.Fragment2Fragment() {
            @Override
            public void gotoFragment(NoScrollViewPager viewPager) {
                viewPager.setCurrentItem(index);
            }
        });
        fragment2.forSkip();
    }

}
