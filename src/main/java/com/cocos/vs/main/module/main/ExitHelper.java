package com.cocos.vs.main.module.main;

import android.app.Application;

import com.cocos.vs.core.utils.ScreenAdapter;

/**
 * Leaving the game centre hands the host back its own screen density.
 */
public class ExitHelper {
    public static void onExit(Application application) {
        ScreenAdapter.reset(application);
    }
}
