package com.cocos.game;

import android.content.Context;

import com.cocos.game.content.AppContextHolder;

/**
 * The runtime's resource lookup by name (VolumePercentIndicator's {@code ResourceHelper.Res}): a
 * ResourceLookup over the application's resources.
 */
final class ResourceHelper {
    static final ResourceLookup Res = lookup(AppContextHolder.getContext());

    private ResourceHelper() {
    }

    private static ResourceLookup lookup(Context context) {
        ResourceLookup lookup = new ResourceLookup();
        lookup.resources = context.getResources();
        lookup.packageName = context.getPackageName();
        return lookup;
    }
}
