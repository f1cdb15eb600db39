/*
 * Resolves resource names to integer ids through the shared Resources, always looking them up
 * under one fixed package, with getId optionally rewriting the result.
 */
package com.cocos.game;

import android.content.res.Resources;

/**
 * 资源ID查找工具
 */
public final class ResourceLookup {
    public static ResourceLookup instance;
    public Resources resources;
    public String packageName;
    boolean remapIds = false;

    public final int getId(String name) {
        // With remapIds, & applies before ^, so 0x7f0a0123 becomes 0x0123 ^ 0x7fdd0000 =
        // 0x7fdd0123.
        int id = this.resources.getIdentifier(name, "id", "com.cocos.sdk");
        // keep the low 16 bits and move the id into a fixed package/type range
        return remapIds ? id & 0xffff ^ 0x7fdd0000 : id;
    }

    public final int getDimenId(String name) {
        return this.resources.getIdentifier(name, "dimen", "com.cocos.sdk");
    }

    public final int getDrawableId(String name) {
        return this.resources.getIdentifier(name, "drawable", "com.cocos.sdk");
    }
}
