package com.cyledor.cksdk.base.callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the caller's callback while an SDK screen runs, under a key per kind of request: the
 * screen that ends the request takes it back out. A new callback under the same key replaces the
 * old one.
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();
    private final Map<String, SdkCallback> callbacks = new HashMap<>();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addCallback(String key, SdkCallback callback) {
        callbacks.put(key, callback);
    }

    public synchronized SdkCallback getCallback(String key) {
        return callbacks.get(key);
    }

    /** Takes the callback out, so that a request is answered once; null when none waits. */
    public synchronized SdkCallback removeCallback(String key) {
        return callbacks.remove(key);
    }
}
