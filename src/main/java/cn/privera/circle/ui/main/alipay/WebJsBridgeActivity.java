/*
 * Hosts a web page in a BridgeWebView and turns the page's navigation into native screens. Every
 * URL the page tries to open is intercepted: order and settle URLs start ConfiActivity, login URLs
 * start LoginActivity, and all others are dropped. The page can also ask for the stored login
 * token through the getToken bridge handler. Back presses step back through the WebView history
 * until there is none left or a load error has occurred, after which the activity finishes.
 */
package cn.privera.circle.ui.main.alipay;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.ConfiActivity;
import cn.privera.circle.ui.main.activity.LoginActivity;
import cn.privera.circle.utils.Utils;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Map;
import java.util.Stack;

public class WebJsBridgeActivity extends Activity {
	/**
	 * The start page, loaded once at the end of onCreate.
	 */
	private static final String HTML = "http://192.168.0.15:8080";
	
	private BridgeWebView mWebView;
	
	/**
	 * Set by any load error and never cleared, so from then on the back key closes the activity
	 * instead of stepping back in history.
	 */
	private boolean bError = false;
	/**
	 * Popped only as the WebView steps back, and only while it holds more than one title.
	 */
	private Stack<String> mTitleStack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_js_bridge);
		
		mTitleStack = new Stack<String>();
		
		mWebView = (BridgeWebView) findViewById(R.id.webview);
		mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {

			@Override
			public boolean  shouldOverrideUrlLoading(WebView view,String url) {
				// The bridge client's own handling runs first, so the bridge library still sees
				// each URL before the checks below.
				super.shouldOverrideUrlLoading(view, url);

				// Matches by substring, and each kind is checked in two spellings, with and
				// without a slash before the query; the slashed order URL carries productId, num
				// and id, while the other carries an order id.
				if(url.contains("http://app.gallery.example/?method=order")) {
					Map<String, String> map = Utils.getParams(url);
					String productId = map.get("productId");
					String num = map.get("num");
					String id = map.get("id");
					Intent intent = new Intent();
					// "falg" is set to "1" for both order forms and to "4" for both settle forms.
					intent.putExtra("falg","1");
					intent.putExtra("productId",productId);
					intent.putExtra("id",id);
					intent.putExtra("num",num);
					intent.setClass(WebJsBridgeActivity.this, ConfiActivity.class);
					startActivity(intent);
				}else if(url.contains("http://app.gallery.example?method=order")){
					Map<String, String> map = Utils.getParams(url);
					String orderId = map.get("order");
					Intent intent = new Intent();
					intent.putExtra("falg","1");
					intent.putExtra("orderId",orderId);
					intent.setClass(WebJsBridgeActivity.this, ConfiActivity.class);
					startActivity(intent);
				}else if(url.contains("http://app.gallery.example?method=login")){
					startActivity(new Intent(WebJsBridgeActivity.this, LoginActivity.class));
				}else if(url.contains("http://app.gallery.example/?method=login")){
					startActivity(new Intent(WebJsBridgeActivity.this, LoginActivity.class));
				}else if(url.contains("http://app.gallery.example/?method=settle")){
					Intent intent = new Intent();
					intent.putExtra("falg","4");
					intent.setClass(WebJsBridgeActivity.this, ConfiActivity.class);
					startActivity(intent);
				}else if(url.contains("http://app.gallery.example?method=settle")){
					Intent intent = new Intent();
					intent.putExtra("falg","4");
					intent.setClass(WebJsBridgeActivity.this, ConfiActivity.class);
					startActivity(intent);
				}
				// Returning true for every URL means the WebView never loads a link itself,
				// whether or not one of the checks matched.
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
		mWebView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (TextUtils.isEmpty(title)) {
				}
			}
			
		});
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		// Together with the disabled app cache, this makes each load fetch the page from the
		// network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(false);
		// Pages loaded from file URLs cannot read other files or other origins.
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setSavePassword(true);
		// 进行缩放
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// 自动适配
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		// 滚动条
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setHorizontalScrollBarEnabled(true);
		// 获取焦点
		mWebView.requestFocus();
		
		initJsBridge();
		
		mWebView.loadUrl(HTML);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key event is consumed only when judgeWebViewCanBack stepped back; otherwise finish
		// has already been called and the default handling runs as well.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && judgeWebViewCanBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initJsBridge() {
		// JS调用Android，获取token
		mWebView.registerHandler("getToken", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// Reads the token saved under "tokensize"; a missing token yields an empty string
				// that is still reported with code 200, and a token of abc gives
				// {"code":200,"token":"abc"}.
				SharedPreferences setting = getSharedPreferences("tokensize", Context.MODE_PRIVATE);
				String token = setting.getString("tokensize", "");
				String Token = "{\"code\":200,"+"\"token\":\"" + token +"\"}";
				function.onCallBack(Token);
			}

		});
	}
	
	/**
	 * Returns true after stepping back in history and false after finishing the activity.
	 */
	private boolean judgeWebViewCanBack() {
		boolean bReturn = true;
		if (mWebView.canGoBack() && !bError) {
			mWebView.goBack();
			if (mTitleStack.size() > 1) {
				mTitleStack.pop();
			}
		} else {
			finish();
			bReturn = false;
		}
		return bReturn;
	}

	
}
