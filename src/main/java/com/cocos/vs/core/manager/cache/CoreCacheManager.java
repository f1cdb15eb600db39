package com.cocos.vs.core.manager.cache;

import com.cocos.vs.core.bean.cache.GameInfoCache;

/**
 * Drops the in-memory caches when the game centre closes; they reload from preferences.
 */
public class CoreCacheManager {
    private static CoreCacheManager instance;

    public static CoreCacheManager getInstance() {
        if (instance == null) {
            instance = new CoreCacheManager();
        }
        return instance;
    }

    public void clear() {
        GameInfoCache.getInstance().initCache();
    }
}
