/*
 * Shows a web page, such as the configured privacy policy or user agreement, in a WebView. launch
 * passes the URL as the web_url extra. bindView wires the back button to finish and configures the
 * WebView. It loads the URL only when the URL uses an http or https scheme, and it sets the title
 * when the URL equals the user agreement address.
 */
package com.cocos.vs.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.ui.PrivacyContentView;
import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.unite.ConfigProperties;

/**
 * 用户协议/隐私政策 页面
 */
public class PrivacyContentActivity extends _BaseMVPActivity implements PrivacyContentView {
    private RelativeLayout backLayout;
    private TextView titleView;
    private WebView webView;

    private String webUrl;

    /**
     * Both addresses are read from ConfigProperties once, when the class is first initialised.
     */
    public static String privacyPolicyUrl = ConfigProperties.getConfig("privacy_policy_url");
    public static String userAgreementUrl = ConfigProperties.getConfig("user_agreement_url");

    @Override
    protected BasePresenter getPresenter() {
        return buildPresenter();
    }

    /**
     * Kept separate from getPresenter and left protected, so a subclass can supply a different
     * PrivacyContentPresenter.
     */
    protected PrivacyContentPresenter buildPresenter(){
        return new PrivacyContentPresenter(this,this);
    }

    @Override
    protected int provideContentViewId() {
        return ResourceIds.layout.vs_privacy_content_activity;
    }

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, PrivacyContentActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    @Override
    public void bindView() {
        backLayout = (RelativeLayout) findViewById(ResourceIds.id.back);
        titleView = (TextView) findViewById(ResourceIds.id.title);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取WebView实例,显示需要加载的网页
        webView = (WebView) findViewById(ResourceIds.id.wb_privacy_content);
        // 获取WebView对象属性
        WebSettings settings = webView.getSettings();
        // 支持js脚本
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(false);
        // 允许JS自动打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 将图片缩放和屏幕宽度调整一致
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);
        // 缩小屏幕大小以显示所有内容
        settings.setLoadWithOverviewMode(true);
        // 关闭加载缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setPluginState(WebSettings.PluginState.ON);
        // android 5.0以上默认不支持mixedContent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is refused, so an https page loads no plain http resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.requestFocus();

        webUrl = getIntent().getStringExtra("web_url");
        // Empty URLs and URLs with other schemes, such as file or javascript, are never loaded,
        // which leaves the WebView blank.
        if (!TextUtils.isEmpty(webUrl) && isWebScheme(webUrl)) {
            webView.loadUrl(webUrl);
        }

        // Runs whether or not the page was loaded. Any other URL, including the privacy policy
        // one, leaves the title text unchanged.
        if (TextUtils.equals(webUrl, userAgreementUrl)) {
            titleView.setText("用户协议");
        }

    }

    /**
     * Nothing to do here, because all view setup happens in bindView.
     */
    @Override
    public void init() {

    }

    private static boolean isWebScheme(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }
}
