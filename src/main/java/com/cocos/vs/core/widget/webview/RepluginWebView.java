package com.cocos.vs.core.widget.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView the plug-in's game screens create in code. Here the plug-in runs as a plain app, so
 * it is the platform's WebView as it is.
 */
public class RepluginWebView extends WebView {
    public RepluginWebView(Context context) {
        super(context);
    }
}
