package com.cocos.game.content;

import android.content.Context;

/**
 * The application's context for AppProvider, which builds its authority from it when its class
 * loads. Providers are created before Application.onCreate, so MyApplication hands it over in
 * attachBaseContext.
 */
public class AppContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
