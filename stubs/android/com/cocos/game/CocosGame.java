/*
 * Stand-in for the Cocos runtime SDK's entry class (the game engine, not served). initRuntime
 * prepares the storage folders the app names and answers with a RuntimeStandIn: a runtime with a
 * built-in core that installs game packages into those folders and runs a game as a plain view
 * (GameHandleStandIn). Nothing goes over the network. A test can make the package downloads fail
 * (failDownload) and read what the app ran in the last game (lastHandle().scripts()).
 */
package com.cocos.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public class CocosGame {

    /**
     * Set by a test: every package download fails, as with no network, until it is cleared.
     */
    public static volatile boolean failDownload;

    private static GameHandleStandIn lastHandle;

    private static final String[] STORAGE_KEYS = {"rt_storage_path_app", "rt_storage_path_cache", "rt_storage_path_core", "rt_storage_path_user"};

    /**
     * Answers on the main thread, as the engine does: the runtime once its storage folders exist,
     * or the failure when a folder is missing from the options or cannot be made.
     */
    public static void initRuntime(Context context, String userId, Bundle options, final CocosGameRuntime.RuntimeInitializeListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        for (String key : STORAGE_KEYS) {
            String path = options == null ? null : options.getString(key);
            if (path == null || !(new File(path).isDirectory() || new File(path).mkdirs())) {
                final IOException error = new IOException("no storage folder for " + key + ": " + path);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(error);
                    }
                });
                return;
            }
        }
        final RuntimeStandIn runtime = new RuntimeStandIn(main, options);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(runtime);
            }
        });
    }

    /**
     * The game the runtime ran last, or null.
     */
    public static synchronized GameHandleStandIn lastHandle() {
        return lastHandle;
    }

    static synchronized void started(GameHandleStandIn handle) {
        lastHandle = handle;
    }
}
