package com.cyledor.cksdk.base.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the SDK's H5 pages: the pay pages run scripts and call back through the page's
 * JavaScript bridge, so scripts and DOM storage are on.
 */
public class TSWebViewEx extends WebView {
    public TSWebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
