/*
 * Application start-up hook that builds a GameEnv from the given context and keeps it in a field.
 */
package com.cocos.vs.runtime;

import android.content.Context;

import com.cocos.vs.core.base.ApplicationInitializer;

public class RuntimeApplicationImpl implements ApplicationInitializer {
    private GameEnv gameEnv = null;

    @Override
    public void init(Context context) {
        gameEnv = new GameEnv(context);
    }
}
