/*
 * Hosts the customised-travel web page in an embedded web view and routes the page's link requests
 * to native screens. initView adds the stored user id and a device tag to the address, and find
 * applies the view settings, sets the URL router and loads the page. MyWebViewClient compares each
 * URL with bridge prefixes, then shows a toast, opens the payment or login screen, or hands the
 * URL to TravelActivity.
 */
package cn.privera.circle.ui.main.fragment;

import android.annotation.SuppressLint;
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
import java.util.Map;

public class DingzhiFragment extends BaseFragment  {

    private SharedPreferences sp;
    /**
     * Taken from preferences in initView; an unset id reaches the page as a parameter with no
     * value.
     */
    private String userid;
    /**
     * Base address; initView extends this field in place, so repeated calls stack further userid
     * and device pairs.
     */
    private String uri = "https://m.travelcircle.example/view/travel_customized.html";
    /**
     * Assigned by the generated ViewBinder from R.id.webview.
     */
    @Bind(R.id.webview)
    WebView webview;

    /**
     * Reuses the fragment_daoshi layout, which has to contain R.id.webview for the binder to
     * succeed.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_daoshi;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Example: with no question mark in the base, a stored id 42 yields
     * travel_customized.html?userid=42&device=Android; a base with a query would take the
     * ampersand branch instead.
     */
    @Override
    public void initView() {
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        userid = sp.getString("userid","");
        if(uri.contains("?")) {
            uri += "&userid="+userid+"&device=Android";
        } else {
            uri += "?userid="+userid+"&device=Android";
        }
        find();
    }

    /**
     * Enables script, DOM storage, app cache, geolocation, zoom and multiple windows.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings(WebView webView)
    {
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

        // Loads always come from the network, never from the HTTP cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.setWebChromeClient(new WebChromeClient() {

            // Returning true claims the alert; script on the page stays paused until
            // result.confirm is called.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                b.setTitle("Alert");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                // Not cancellable, so OK is the only way out and the result is always confirmed.
                b.setCancelable(false);
                b.create().show();
                return true;

            }

            // OK makes the page's confirm() return true via result.confirm; Cancel makes it false
            // via result.cancel.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                b.setTitle("Confirm");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
                    @Override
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
     * Settings and router go in before loadUrl so the first page runs with script enabled and its
     * links pass through MyWebViewClient.
     */
    private void find() {
        initWebViewSettings(webview);
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(uri);
        // Comes after initWebViewSettings set a chrome client, so this later client handles script
        // alerts from then on.
        webview.setWebChromeClient(new WebChromeClient() {
            // Toasts the alert text and confirms right away, so the page's script does not wait.
            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, com.tencent.smtt.export.external.interfaces.JsResult jsResult) {
                Toast.makeText(getActivity(),s1,Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }

            // Returning true treats every console message as handled, keeping it out of the view's
            // log.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }
        });
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith("http://bridge.travelcircle.example/?method=alert")) {
                // Without a message entry this is null, and URLDecoder.decode throws on it.
                Map<String,Object> res = Utils.getParams(url);
                String message = (String)res.get("message");
                // The single-argument decode uses the platform default charset for percent escapes
                // and plus signs.
                message = URLDecoder.decode(message);
                Toast.makeText(DingzhiFragment.this.getActivity(),message,Toast.LENGTH_SHORT).show();
            } else if(url.startsWith("http://bridge.travelcircle.example/?method=pay")) {
                Map<String,Object> res = Utils.getParams(url);
                String order = (String)res.get("order");
                Intent intent = new Intent();
                intent.putExtra("falg","1");
                intent.putExtra("orderId",order);
                intent.setClass(DingzhiFragment.this.getActivity(),TourismPayActivity.class);
                DingzhiFragment.this.startActivity(intent);
            } else if(url.startsWith("http://bridge.travelcircle.example/?method=vip")) {
                Map<String,Object> res = Utils.getParams(url);
                String order = (String)res.get("id");
                Intent intent = new Intent();
                intent.putExtra("falg","2");
                intent.putExtra("id",order);
                intent.setClass(DingzhiFragment.this.getActivity(),TourismPayActivity.class);
                DingzhiFragment.this.startActivity(intent);
            } else if(url.startsWith("http://bridge.travelcircle.example?method=vip")) {
                Map<String,Object> res = Utils.getParams(url);
                String order = (String)res.get("id");
                Intent intent = new Intent();
                intent.putExtra("falg","2");
                intent.putExtra("id",order);
                intent.setClass(DingzhiFragment.this.getActivity(),TourismPayActivity.class);
                DingzhiFragment.this.startActivity(intent);
            }
            else if(url.startsWith("http://bridge.travelcircle.example?method=pay")) {
                Map<String,Object> res = Utils.getParams(url);
                String order = (String)res.get("order");
                Intent intent = new Intent();
                intent.putExtra("orderId",order);
                intent.setClass(DingzhiFragment.this.getActivity(),TourismPayActivity.class);
                DingzhiFragment.this.startActivity(intent);
            } else if(url.startsWith("http://bridge.travelcircle.example?method=login")) {
                startActivity(new Intent(DingzhiFragment.this.getActivity(), LoginActivity.class));
            } else if(url.startsWith("http://bridge.travelcircle.example/?method=login")) {
                startActivity(new Intent(DingzhiFragment.this.getActivity(), LoginActivity.class));
            } else if(url.startsWith("http://bridge.travelcircle.example?method=login")) {
                startActivity(new Intent(DingzhiFragment.this.getActivity(), LoginActivity.class));
            } else if(url.startsWith("http://bridge.travelcircle.example/?method=login")) {
                startActivity(new Intent(DingzhiFragment.this.getActivity(), LoginActivity.class));
            } else {
                // Every other URL, ordinary links included, goes to TravelActivity in the extra
                // uri.
                Intent intent = new Intent();
                intent.putExtra("uri",url);
                intent.setClass(DingzhiFragment.this.getActivity(), TravelActivity.class);
                DingzhiFragment.this.startActivity(intent);
            }
            return true;
        }
    }

}
