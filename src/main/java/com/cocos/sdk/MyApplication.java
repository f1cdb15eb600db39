/*
 * Application class that sets up shared SDK state once per process. The context is published as
 * soon as the base context is attached. onCreate then initialises VsConfig with cache-directory
 * deletion enabled, the user-info cache and screen adaptation, and installs a crash handler.
 */
package com.cocos.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.cocos.game.content.AppContextHolder;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.MyCrashHandler;
import com.cocos.vs.core.utils.ScreenAdapter;
import com.cocos.vs.sdk.VsConfig;

public class MyApplication extends Application {



    public static final String COCOS_PLATFORM_SDK = "cocos_platform_sdk----:";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Content providers (AppProvider) are created before onCreate and need the context then.
        AppContextHolder.setContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        VsConfig.getInstance().init(this).setDeleteCacheDir(true);

        UserInfoCache.getInstance().initCache();

        ScreenAdapter.setup(this);

        // Replaces the default handler for uncaught exceptions on every thread of this process.
        Thread.setDefaultUncaughtExceptionHandler(new MyCrashHandler());

    }


    /**
     * Finds this process's name by matching its pid in the running-process list; returns null when
     * no entry matches.
     */
    public String getCurProcessName(Context context){
        int pid = android.os.Process.myPid();
        String curPN = null;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                curPN = appProcess.processName;
                return curPN;
            }
        }
        return curPN;
    }
}
