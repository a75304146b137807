/*
 * Shows one remote page in an embedded WebView and hands every in-page navigation to a separate
 * activity. Everything happens once in onCreateView: the settings are applied and the client is
 * attached before loadUrl, so the navigation hook is in place before the first request starts.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.WebSActivity;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 发现页"中国国际书画艺术研究会"标签：研究会的网页，页内链接在 WebSActivity 中打开
 */
public class BigdataFragment extends Fragment {
    private String uri = "https://m.gallery.example/view/bigdata.html?device=Android";
    private WebView webview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bigdata, null);
        webview = (WebView) view.findViewById(R.id.webview);
        WebSettings webSetting = webview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // Wide viewport lets the page's own viewport width apply instead of the view's width.
        webSetting.setUseWideViewPort(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getActivity(), WebSActivity.class);
                intent.putExtra("uri", url);
                startActivity(intent);
                // Returning true stops the WebView from loading the link itself, so this page
                // stays put while the new activity receives the link under the extra "uri".
                return true;
            }
        });
        webview.loadUrl(uri);
        return view;
    }
}
