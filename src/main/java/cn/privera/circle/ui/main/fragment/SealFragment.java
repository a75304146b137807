/*
 * Hosts the shop site in a BridgeWebView and gives the stored token to it in three ways: as query
 * parameters, as a localStorage item and through a getToken bridge handler. The start address
 * always carries the token. Link handling and the bridge handler first check isSiteUrl, so they
 * only pass it to pages with the same host and scheme as the base address. Order and login
 * protocol links are caught in shouldOverrideUrlLoading and open ConfiActivity or LoginActivity.
 * Separately, visibility hints hide or show the host activity's tab bar and two other views
 * through initdata.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.ConfiActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.utils.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jaydenxiao.common.base.BaseFragment;

import java.util.Map;
import java.util.Stack;

public class SealFragment extends BaseFragment {

    private static final String TAG = "SealFragment";

    /**
     * Base site address. initView appends the token query in place; isSiteUrl reads only its
     * scheme and host, so the query doesn't change that comparison.
     */
    private String HTML="https://sale.gallery.example";

    @Bind(R.id.webview)
    BridgeWebView mWebView;
    private Stack<String> mTitleStack;
    private boolean bError = false;
    private CommonTabLayout tabLayout;
    private ImageView tv_fabu;
    private TextView huixian;
    /**
     * Set true by every setUserVisibleHint call, in both branches, so it means a hint has arrived
     * at least once.
     */
    private boolean isVisible = false;
    //onCreateView是否已运行
    private boolean view = false;
    /**
     * Last visibility hint. initdata hides the host's views when it is true and shows them when it
     * is false.
     */
    private boolean visibleToUser = false;

    @Override
    protected int getLayoutResource(){
        return R.layout.activity_web_js_bridge;
    }

    @Override
    public void initPresenter() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the view as created before calling initdata, because a hint delivered earlier
        // changed nothing; this call applies it now.
        view = true;
        initdata();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            isVisible = true;
            initdata();

        } else {
            isVisible = true;
            initdata();
        }
    }


    private void initdata() {
        // Both flags must be set: the hint can arrive before onCreateView, and onCreateView
        // without any prior hint changes nothing.
        if (isVisible && view) {
            if (visibleToUser) {
                // The host activity's layout must contain tab_layout_, tv_fabu and huixian, since
                // each result is used right away.
                tabLayout = (CommonTabLayout) getActivity().findViewById(R.id.tab_layout_);
                tv_fabu = (ImageView) getActivity().findViewById(R.id.tv_fabu);
                huixian = (TextView) getActivity().findViewById(R.id.huixian);
                huixian.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                tv_fabu.setVisibility(View.GONE);

            }else {
                tabLayout = (CommonTabLayout) getActivity().findViewById(R.id.tab_layout_);
                tv_fabu = (ImageView) getActivity().findViewById(R.id.tv_fabu);
                huixian = (TextView) getActivity().findViewById(R.id.huixian);
                huixian.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                tv_fabu.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initView() {
        // Empty string if no token is stored. It is final so the anonymous client below can read
        // it.
        SharedPreferences token = getActivity().getSharedPreferences("tokensize", Context.MODE_PRIVATE);
        final String tokensize = token.getString("tokensize", "");
        HTML+="?token="+tokensize+"&device=Android";
        // Writes the token into localStorage of whatever document the WebView holds at this point;
        // shouldOverrideUrlLoading repeats this while a site page is shown.
        mWebView.evaluateJavascript("window.localStorage.setItem('token','"+tokensize+"');", null);
        mTitleStack = new Stack<>();

        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {// 设置web视图客户端
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 设置是否响应url
                // Tests the page currently shown, not the link being opened, so localStorage is
                // refreshed before leaving a site page.
                if (isSiteUrl(view.getUrl())) {
                    mWebView.evaluateJavascript("window.localStorage.setItem('token','"+tokensize+"');", null);
                }
                // Both spellings of the order link, with and without a slash before the query,
                // lead to the same ConfiActivity intent.
                if (url.contains("http://protocol.gallery.example/?method=order")) {
                    //字符串截取
                    Map<String, String> map = Utils.getParams(url);
                    String id = map.get("id");
                    String productId = map.get("productId");
                    String num = map.get("num");
                    Intent intent = new Intent();
                    intent.putExtra("falg","1");
                    intent.putExtra("orderId", id);
                    intent.putExtra("num", num);
                    // The product id travels under the key id, and the order id under orderId.
                    intent.putExtra("id", productId);
                    intent.setClass(getActivity(), ConfiActivity.class);
                    startActivity(intent);
                }else if (url.contains("http://protocol.gallery.example?method=order")) {
                    //字符串截取
                    Map<String, String> map = Utils.getParams(url);
                    String id = map.get("id");
                    String productId = map.get("productId");
                    String num = map.get("num");
                    Intent intent = new Intent();
                    intent.putExtra("falg","1");
                    intent.putExtra("orderId", id);
                    intent.putExtra("num", num);
                    intent.putExtra("id", productId);
                    intent.setClass(getActivity(), ConfiActivity.class);
                    startActivity(intent);
                } else if (url.contains("http://protocol.gallery.example?method=login")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else if (url.contains("http://protocol.gallery.example/?method=login")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    // Re-reads the token on each navigation, so a token stored after initView is
                    // picked up.
                    SharedPreferences token = getActivity().getSharedPreferences("tokensize", Context.MODE_PRIVATE);
                    final String tokensize = token.getString("tokensize", "");
                    // Only links that pass isSiteUrl get the token and device parameters; other
                    // links go to the bridge client unchanged.
                    if (isSiteUrl(url)) {
                        if (url.contains("?")) {
                            url += "?token=" + tokensize + "&device=Android";
                        } else {
                            url += "&token=" + tokensize + "&device=Android";
                        }
                    }
                    // The bridge client's answer decides whether the WebView loads the link
                    // itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // Caught protocol links return true so the WebView doesn't try to load them.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                bError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachPath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachPath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        webSettings.setDomStorageEnabled(true);//DOM Storage
        webSettings.setDatabaseEnabled(true);
        // This later call wins, so app cache ends up disabled despite the path and size set above.
        webSettings.setAppCacheEnabled(false);

        // Pages loaded from file URLs can't reach other file or web origins, while general file
        // access stays on.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setSavePassword(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//显示缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setHorizontalScrollBarEnabled(true); //滚动条显示

        mWebView.requestFocus();

        initJsBridge();

        mWebView.loadUrl(HTML);
    }

    private void initJsBridge() {

        // 与H5交互调用
        // 获取token
        mWebView.registerHandler("getToken", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies {"code":200,"token":"..."} with the stored token only when the current
                // page is a site page; otherwise the token is empty but the code is still 200.
                String tokensize = "";
                if (isSiteUrl(mWebView.getUrl())) {
                    SharedPreferences token = getActivity().getSharedPreferences("tokensize", Context.MODE_PRIVATE);
                    tokensize = token.getString("tokensize", "");
                }
                String Token = "{\"code\":200,\"token\":\""+tokensize+"\"}";
                function.onCallBack(Token);
            }
        });
    }

    /**
     * Compares scheme and host only, ignoring case; the host must match exactly, so a subdomain
     * fails. A null url, a url without a host or a different scheme gives false, and ports are not
     * compared.
     */
    private boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri site = Uri.parse(HTML);
        Uri target = Uri.parse(url);
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(site.getHost())
                && site.getScheme() != null
                && site.getScheme().equalsIgnoreCase(target.getScheme());
    }
}
