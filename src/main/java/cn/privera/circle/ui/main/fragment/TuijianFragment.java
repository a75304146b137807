/*
 * Shows a remote page in an embedded WebView and turns the page's link taps into native toasts and
 * activity launches. initView reads the stored user id and appends it, with a device marker, to
 * the page address. It then calls find, which configures the WebView, installs MyWebViewClient and
 * loads that address. MyWebViewClient intercepts every navigation: protocol-host addresses
 * carrying method alert, pay, vip or login become a toast or an activity launch, and any other
 * address opens TravelActivity. find uses webview directly, so the field must already be bound
 * when initView runs.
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
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.TourismPayActivity;
import cn.privera.circle.ui.main.activity.TravelActivity;
import cn.privera.circle.utils.Utils;

import com.jaydenxiao.common.base.BaseFragment;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;

public class TuijianFragment extends BaseFragment {
    /**
     * Contains no '?', so initView takes the else branch: with user id 42 this becomes
     * travel_hot.html?userid=42&device=Android.
     */
    private String uri = "https://m.circle-app.example/view/travel_hot.html";
    private String userid;
    private SharedPreferences sp;

    @Bind(R.id.webview)
    WebView webview;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_daoshi;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    public void initView() {

        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        // With nothing stored in the 'userid' preferences file the id is empty, and the address
        // ends in ?userid=&device=Android.
        userid = sp.getString("userid", "");
        if (uri.contains("?")) {
            uri = uri + "&userid=" + userid + "&device=Android";
        } else {
            uri = uri + "?userid=" + userid + "&device=Android";
        }

        find();
    }

    /**
     * Turns on JavaScript, DOM storage, zoom, wide viewport, multiple windows and geolocation. It
     * also installs a chrome client that shows page alerts and confirms as native dialogs.
     */
    private void initWebViewSettings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE makes each load go to the network instead of answering from the HTTP
        // cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, final JsResult result) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Alert");
                builder.setMessage(s1);
                builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                builder.create().show();
                return true;
            }
        });
    }


    private void find() {
        // Settings and client are set up before loadUrl, so the first page load already runs with
        // JavaScript enabled and its links intercepted.
        initWebViewSettings(webview);
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(uri);

        // Set after initWebViewSettings, this client replaces the dialog-based one. From here on,
        // page alerts show as a short toast and are confirmed at once, without waiting for the
        // user.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2,
                                     JsResult arg3) {
                Toast.makeText(getActivity(), arg2, Toast.LENGTH_SHORT).show();
                arg3.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks each console message as handled, so the WebView does not
                // log it.
                return true;
            }
        });
    }

    /**
     * Routes each navigation by URL substring and always returns true, so the WebView never loads
     * a new address itself.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Branches are tested top to bottom with contains, and the first match wins. The
            // protocol host appears both with and without a slash before '?method=', and each form
            // is tested separately.
            if (url.contains("http://protocol.circle-app.example/?method=alert")) {
                String message = Utils.getParams(url).get("message");
                // URLDecoder.decode turns '+' and %XX escapes back into characters; for example
                // Hello+there%21 is shown as Hello there!
                message = URLDecoder.decode(message);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } else if (url.contains("http://protocol.circle-app.example/?method=pay")) {
                // The pay flow sends "falg" = "1" with the order parameter as orderId. The vip
                // branches send "falg" = "2" with the id parameter as id, and both open
                // TravelActivity's sibling TourismPayActivity.
                String order = Utils.getParams(url).get("order");
                Intent intent = new Intent();
                intent.putExtra("falg", "1");
                intent.putExtra("orderId", order);
                intent.setClass(getActivity(), TourismPayActivity.class);
                startActivity(intent);
            } else if (url.contains("http://protocol.circle-app.example/?method=vip")) {
                String id = Utils.getParams(url).get("id");
                Intent intent = new Intent();
                intent.putExtra("falg", "2");
                intent.putExtra("id", id);
                intent.setClass(getActivity(), TourismPayActivity.class);
                startActivity(intent);
            } else if (url.contains("http://protocol.circle-app.example?method=vip")) {
                String order = Utils.getParams(url).get("id");
                Intent intent = new Intent();
                intent.putExtra("falg", "2");
                intent.putExtra("id", order);
                intent.setClass(getActivity(), TourismPayActivity.class);
                startActivity(intent);
            } else if (url.contains("http://protocol.circle-app.example?method=pay")) {
                String order = Utils.getParams(url).get("order");
                Intent intent = new Intent();
                intent.putExtra("falg", "1");
                intent.putExtra("orderId", order);
                intent.setClass(getActivity(), TourismPayActivity.class);
                startActivity(intent);
            } else if (url.contains("http://protocol.circle-app.example?method=login")) {
                // Each login form, with or without the slash, just opens LoginActivity and passes
                // no parameters.
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else if (url.contains("http://protocol.circle-app.example/?method=login")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else if (url.contains("http://protocol.circle-app.example?method=login")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else if (url.contains("http://protocol.circle-app.example/?method=login")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // Any other address, including an ordinary link on the page, opens TravelActivity
                // with the full URL in the "uri" extra instead of loading it here.
                Intent intent = new Intent();
                intent.putExtra("uri", url);
                intent.setClass(getActivity(), TravelActivity.class);
                startActivity(intent);
            }
            return true;
        }
    }

}
