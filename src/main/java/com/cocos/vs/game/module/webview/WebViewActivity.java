/*
 * Shows a web page whose URL comes from the "extra_url" intent extra, with a progress bar, a title
 * bar filled from the page title, and an error panel. bindView looks up the four views, and init
 * configures the WebView and starts the first load, so bindView must run first because init uses
 * the fields it sets. The progress bar, title and error panel are all driven from the chrome and
 * page callbacks set in init. start writes the same key that loadUrlFromIntent reads.
 */
package com.cocos.vs.game.module.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.core.widget.TitleBarView;
import com.cocos.vs.h5.R;
import com.cocos.vs.game.widget.web.VerticalScrollWebView;

public class WebViewActivity extends _BaseMVPActivity implements WebViewView {

    /**
     * Holds the URL most recently read from the intent; it is rewritten on every load, including
     * retries.
     */
    private String url;

    /**
     * These four views are null until bindView assigns them from the layout.
     */
    VerticalScrollWebView webView;

    ProgressBar progressBar;

    TitleBarView titleBar;

    RelativeLayout errorLayout;

    @Override
    protected BasePresenter getPresenter() {
        // Hands the base class whatever createPresenter builds, so a subclass can override
        // createPresenter to supply a different presenter.
        return createPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_game_web_view_activity_layout;
    }

    protected WebViewPresenter createPresenter() {
        return new WebViewPresenter(this,this);
    }

    @Override
    public void bindView() {
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        titleBar = (TitleBarView) findViewById(R.id.title_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        webView = (VerticalScrollWebView) findViewById(R.id.web_view);
    }

    @Override
    public void init() {
        // Progress values from 0 to 100 go straight into the bar, and each title the page reports
        // replaces the title bar text.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleBar.setTitleData(title,WebViewActivity.this);
            }
        });
        webView.setWebViewClient(new WebViewClient(){

            // Each navigation shows the bar again and resets it to 0, so the progress of the
            // previous page does not carry over.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            // Empty override, so sub-resource loads get no handling here.
            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Hides the bar once the page finishes. It does not check for errors, so the bar also
            // hides after a failed load.
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the main document swaps in the error panel. A failed image or
                // script inside a page that did load leaves the page on screen.
                if (request.isForMainFrame()) {
                    webView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        //允许使用js
        webSettings.setJavaScriptEnabled(true);
        //设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        //设置不显示缩放按钮
        webSettings.setBuiltInZoomControls(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);

        webSettings.setLoadWithOverviewMode(true);
        // Pages are always fetched from the network, so a retry after an error never shows a
        // cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // setMixedContentMode exists only from API 21. On older devices this check skips the call
        // and keeps the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置混合模式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.requestFocus();//触摸焦点起作用
        // Retry reloads the URL from the launching intent rather than the page that failed, so
        // after following links a retry goes back to the first page.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                loadUrlFromIntent();
                webView.setVisibility(View.VISIBLE);
            }
        });
        loadUrlFromIntent();
    }

    /**
     * Static entry point. The url is stored under "extra_url", the key loadUrlFromIntent reads on
     * the first load and on every retry.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    /**
     * With no intent nothing is loaded. A missing extra yields null, which is still passed to
     * loadUrl as is.
     */
    private void loadUrlFromIntent() {
        Intent intent =getIntent();
        if (intent != null) {
            url = intent.getStringExtra("extra_url");
            webView.loadUrl(url);
        }
    }
}
