package com.cocos.game.content;

/**
 * The package name AppProvider also answers under (authority "<package>.appProvider").
 */
public class PackageNameProvider {
    public static String getPackageName() {
        return AppContextHolder.getContext().getPackageName();
    }
}
