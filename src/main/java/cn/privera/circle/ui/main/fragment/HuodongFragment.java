/*
 * Hosts a web page in a BaseFragment and turns its links into native screens. initView appends the
 * stored user id and device to the page address, configures the WebView and loads it;
 * MyWebViewClient then checks each navigated URL for a method marker and either shows a toast,
 * opens the pay screen in one of two modes, opens login, or opens any other link in
 * TravelActivity. Script alerts become toasts instead of dialogs, and WodeFragment reuses all of
 * this with a different start page.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.ui.main.activity.TourismPayActivity;
import cn.privera.circle.ui.main.activity.TravelActivity;
import cn.privera.circle.utils.Utils;

import com.jaydenxiao.common.base.BaseFragment;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.Map;

/**
 * 艺术旅游“活动”页（X5 网页），支付、会员、登录跳原生页面，其余链接用 TravelActivity 打开
 */
public class HuodongFragment extends BaseFragment {

    /**
     * Protected and non-final so a subclass constructor can replace the start page before initView
     * appends the query.
     */
    protected String uri = "https://m.travelcircle.example/view/travel_activity.html";
    private WebView webview;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_daoshi;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        String userid = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        // The query is added here rather than in the field so a subclass's replaced address gets
        // it too.
        uri += "?userid=" + userid + "&device=Android";
        webview = (WebView) rootView.findViewById(R.id.webview);
        WebSettings webSetting = webview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                Toast.makeText(getActivity(), s1, Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }
        });
        webview.loadUrl(uri);
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Map<String, Object> res = Utils.getParams(url);
            Intent intent = new Intent();
            // Markers are matched with contains and only right after '?', so a URL such as
            // "...?a=1&method=pay" falls through to TravelActivity.
            if (url.contains("?method=alert")) {
                String message = (String) res.get("message");
                // The message parameter is URL-decoded for display; a missing one shows an empty
                // toast instead of throwing.
                Toast.makeText(getActivity(), URLDecoder.decode(message == null ? "" : message), Toast.LENGTH_SHORT).show();
                return true;
            } else if (url.contains("?method=pay")) {
                // Pay and vip both open TourismPayActivity; the "falg" extra, "1" or "2", tells it
                // which mode, with the order or id parameter passed alongside.
                intent.putExtra("falg", "1");
                intent.putExtra("orderId", (String) res.get("order"));
                intent.setClass(getActivity(), TourismPayActivity.class);
            } else if (url.contains("?method=vip")) {
                intent.putExtra("falg", "2");
                intent.putExtra("id", (String) res.get("id"));
                intent.setClass(getActivity(), TourismPayActivity.class);
            } else if (url.contains("?method=login")) {
                intent.setClass(getActivity(), LoginActivity.class);
            } else {
                intent.putExtra("uri", url);
                intent.setClass(getActivity(), TravelActivity.class);
            }
            // Every branch except the alert reaches here; returning true keeps the WebView from
            // loading the URL itself.
            startActivity(intent);
            return true;
        }
    }

}
