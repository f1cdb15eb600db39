/*
 * The presenter for the web view screen; it adds nothing to BasePresenter beyond tying a context
 * to a WebViewView.
 */
package com.cocos.vs.game.module.webview;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;

public class WebViewPresenter extends BasePresenter<WebViewView> {

    public WebViewPresenter(Context context, WebViewView view) {
        super(context, view);
    }
}
