package com.cocos.vs.core.utils;

import com.cocos.vs.core.base.BaseApplication;

import java.io.File;

public class FileUtils {
    /**
     * The entry page of an H5 game's unpacked files for one version.
     */
    public static String starGameIndexHtml(int gameId, String ver) {
        return "file://" + BaseApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + "cocos_game"
                + File.separator + "h5" + File.separator + gameId + File.separator + ver + File.separator + "index.html";
    }
}
