/*
 * One static method appends one time-stamped line per call, building the path, creating the
 * folders and reopening the file each time.
 */
package com.cocos.vs.core.utils;

import com.cocos.vs.core.base.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends a game's log lines (its console and alerts, in the test tools' log modes) to
 * files/cocos_game/vendor/gameLog/game_log.txt.
 */
public class GameLog2File {

    /**
     * Synchronized on the class, so only one append runs at a time and lines from concurrent calls
     * are not mixed.
     */
    public static synchronized void i(String tag, String msg) {
        File file = new File(BaseApplication.getContext().getFilesDir(), "cocos_game" + File.separator + "vendor"
                + File.separator + "gameLog" + File.separator + "game_log.txt");
        // Creates the folders on first use and does nothing when they already exist.
        file.getParentFile().mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // The true flag appends, keeping earlier lines, and the writer is closed even when writing
        // fails.
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A failed write only prints its trace; that line is lost.
            e.printStackTrace();
        }
    }
}
