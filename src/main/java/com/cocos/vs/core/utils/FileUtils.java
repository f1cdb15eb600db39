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

    /**
     * The folder for pictures the app makes itself (e.g. a cropped head photo), created if missing.
     */
    public static String getVideoImageCapturePath() {
        File dir = new File(BaseApplication.getContext().getFilesDir(), "cocos_game" + File.separator + "capture");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
