package com.cocos.vs.core.base;

import android.content.Context;

/**
 * A module's part of the application's start.
 */
public interface ApplicationInitializer {
    void init(Context context);
}
