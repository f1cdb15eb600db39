package com.cocos.vs.core.base;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

/**
 * Hands out the application context and the shared Gson. VsConfig.init sets the context when the
 * application starts.
 */
public class BaseApplication {
    public static Gson gson = new Gson();
    private static Context context;

    public static Application getInstance() {
        return (Application) context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Gson getGson() {
        return gson;
    }
}
