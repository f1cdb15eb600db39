package com.cocos.sdk.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyledor.cksdk.login.social.weixin.WXProxyHandler;

/**
 * Where WeChat delivers its answers to this app (WeChat starts <package>.wxapi.WXEntryActivity):
 * each intent goes to the SDK's WeChat handler, which closes this screen.
 */
public class WXEntryActivity extends Activity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.init(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handler.onNewIntent(intent);
    }

    /** WXProxyHandler opens init and onNewIntent to its subclasses. */
    static class Handler extends WXProxyHandler {
        @Override
        protected void init(Intent intent, Context context) {
            super.init(intent, context);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
        }
    }
}
