package com.cyledor.cksdk.base.storage;

import com.cyledor.cksdk.base.util.KeyCodec;

/**
 * The text the at-rest key (AccountStore's stored token) is derived from. No key is written in the
 * code: it is made at random on first use and kept in the SDK's preferences, so a token saved in
 * one run is read in the next.
 */
public class KeyProvider {
    private static final String STORE_KEY = "cyledor_store_key";

    /** Called after PrefStore.getInstance, as AccountStore does on each read and write. */
    public static String getKey() {
        PrefStore store = PrefStore.instance;
        String key = store.getString(STORE_KEY, "");
        if (key.isEmpty()) {
            key = KeyCodec.toKey(KeyCodec.createSalt());
            store.put(STORE_KEY, key);
        }
        return key;
    }
}
