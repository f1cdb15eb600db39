/*
 * Hosts a WebView that loads a pay URL taken from the launching Intent. It opens app-scheme links
 * in external apps and reports the outcome to its caller. Every setResult call uses the Intent's
 * resultCode unchanged and puts the outcome in a "retCode" extra. The values are 0 for success, -1
 * for failure, -11 for back, and -12 for a later resume under some channels. Page script reports
 * success or failure through the "TSAndroid" bridge, and isPayPage lets those callbacks act only
 * while the shown page has loadUrl's origin.
 */
package com.cyledor.cksdk.pay.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cocos.vs.base.log.LogUtil;
import com.cyledor.cksdk.base.util.TSWebViewEx;
import com.cyledor.cksdk.pay.R;
import com.qihoo360.replugin.loader.a.PluginActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWebViewActivity extends PluginActivity {
	private TSWebViewEx webView;

	private String loadUrl;

	private LinearLayout loadingView;

	/**
	 * Passed back unchanged as the setResult result code; the outcome itself travels in retCode.
	 */
	private int resultCode = 0;

	private String payChannel;
	
	/**
	 * Counts onResume calls so that the first one, which follows onCreate, does not end the page.
	 */
	private AtomicInteger resumeCount = new AtomicInteger(0);

	/** The page the WebView shows (null until the first starts: loadUrl's); the bridge answers only its origin. */
	private volatile String pageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ck_pay_npc_webview);
		initWebView();
		Bundle bundle = getIntent().getExtras();
		// Also the origin that isPayPage compares against.
		loadUrl = bundle.getString("loadUrl");
		payChannel = bundle.getString("payChannel");
		resultCode = bundle.getInt("resultCode");

		// An empty or null URL finishes at once without any setResult call.
		if (!TextUtils.isEmpty(loadUrl)) {
			webView.loadUrl(loadUrl);
		} else {
			this.finish();
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void initWebView() {
		webView = (TSWebViewEx) findViewById(R.id.ck_npc_webview);
		loadingView = (LinearLayout) findViewById(R.id.v_loading);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// These schemes are sent to an external app with ACTION_VIEW, and the WebView is
				// hidden. If startActivity throws, for example when no app handles the scheme, the
				// error is logged and the URL falls to the default handling below. This happens
				// even for wxpay, since that branch is an else-if.
				if (url.startsWith("weixin:") || url.startsWith("alipayqr:") || url.startsWith("alipays:")
						|| url.startsWith("mqqapi:")) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri uri = Uri.parse(url);
						intent.setData(uri);
						startActivity(intent);
						webView.setVisibility(View.GONE);
						return true;
					} catch (Exception e) {
						LogUtil.log("pay call native app exception =" + e.getMessage());
					}
				} else if (payChannel.equals("wxpay")) {
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", "https://pay.shop.example");
					view.loadUrl(url, extraHeaders);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Records each page as it starts, so a bridge call is judged by the page now
				// loading.
				pageUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}

		});

		// javaScript,url change
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				// Only progress 100 hides the loading view; any lower value shows it again.
				if (progress == 100) {
					loadingView.setVisibility(View.GONE);
				} else {
					loadingView.setVisibility(View.VISIBLE);
				}
				super.onProgressChanged(view, progress);
			}
		});

		// Exposes this activity to page script as TSAndroid. Only the @JavascriptInterface methods
		// can be called from it.
		webView.addJavascriptInterface(this, "TSAndroid");
	}

	/**
	 * 支付成功回调
	 */
	@JavascriptInterface
	public void onSuccess(String info) {
		if (!isPayPage()) {
			return;
		}
		LogUtil.log("pay jscallback  onsuccess  info  ======================= " + info);
		Intent intent = new Intent();
		intent.putExtra("retCode", 0);
		this.setResult(resultCode, intent);
		finish();
	}

	/**
	 * 支付失败回调
	 */
	@JavascriptInterface
	public void onFailed(String info) {
		if (!isPayPage()) {
			return;
		}
		LogUtil.log("pay jscallback  onFailed  info  ======================= " + info);
		Intent intent = new Intent();
		intent.putExtra("retCode", -1);
		try {
			// errmsg is added only when info parses as a JSON object with an errmsg key. Otherwise
			// the exception is printed, and the result is still sent without errmsg.
			JSONObject status = new JSONObject(info);
			intent.putExtra("errmsg", status.getString("errmsg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.setResult(resultCode, intent);
		finish();
	}

	/** Whether the page shown is of the pay page's origin (scheme, host, port): only it may end the pay page. */
	private boolean isPayPage() {
		Uri page = Uri.parse(pageUrl == null ? loadUrl : pageUrl);
		Uri pay = Uri.parse(loadUrl);
		return TextUtils.equals(page.getScheme(), pay.getScheme()) && TextUtils.equals(page.getHost(), pay.getHost())
				&& page.getPort() == pay.getPort();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点返回退出
			Intent intent = new Intent();
			// -11 marks that the user left with the back key.
			intent.putExtra("retCode", -11);
			this.setResult(resultCode, intent);
			this.finish();
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		//首次不处理
		if (resumeCount.get() == 0) {
			resumeCount.incrementAndGet();
		} else {
			resumeCount.incrementAndGet();
			// For heepay, or any channel containing "fentenix", the page finishes with -12 only
			// while the WebView still shows loadUrl or a URL containing the fentenix prefix. For
			// wxpay, any later resume finishes with -12. Other channels stay open.
			if (payChannel.equals("heepay") || payChannel.contains("fentenix")) {
				if (loadUrl.equals(webView.getUrl()) || webView.getUrl().contains("https://web.fentenix")) {
					Intent intent = new Intent();
					intent.putExtra("retCode", -12);
					this.setResult(resultCode, intent);
					this.finish();
				}
			} else if (payChannel.equals("wxpay")) {
				Intent intent = new Intent();
				intent.putExtra("retCode", -12);
				this.setResult(resultCode, intent);
				this.finish();
			}
		}
	}

	/**
	 * Empty override, so results from activities started here are ignored and super is not called.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyWebView();
	}

	private void destroyWebView() {
		if (webView != null) {
			// Destroy is queued on the WebView's message queue instead of running inline in
			// onDestroy.
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.destroy();
				}
			});
		}
	}

}
