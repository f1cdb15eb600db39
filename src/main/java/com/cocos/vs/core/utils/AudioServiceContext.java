package com.cocos.vs.core.utils;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Wraps a screen's base context so that the audio service it hands out is the application's: the
 * AudioManager then holds no reference to the screen after it is gone.
 */
public class AudioServiceContext extends ContextWrapper {

    private AudioServiceContext(Context base) {
        super(base);
    }

    public static Context getContext(Context base) {
        return new AudioServiceContext(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
