/*
 * The handler that was default when an instance is built is kept; on a crash the stack trace is
 * written first, then the crash goes on to that handler.
 */
package com.cocos.vs.core.utils;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.requestbean.RequestUploadErrorBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception as a RequestUploadErrorBean to the crash file that
 * ErrorUploadIntentSer uploads at the next start, then lets the previous handler end the process.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Read when the instance is constructed, so it is whatever handler was default before this one
     * is installed; it is null if none was set.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any failure while writing is swallowed so the crash still reaches the previous handler
        // below.
        try {
            StringWriter trace = new StringWriter();
            // Prints the whole trace, causes included, as text.
            throwable.printStackTrace(new PrintWriter(trace));
            File file = new File(BaseApplication.getContext().getFilesDir().getAbsolutePath() + File.separator
                    + "cocos_game" + File.separator + "vendor" + File.separator
                    + "crashLog" + File.separator
                    + "cocos_game_platform.txt");
            file.getParentFile().mkdirs();
            // The stream is opened without append, so the file holds only the latest crash.
            FileOutputStream out = new FileOutputStream(file);
            out.write(BaseApplication.getGson().toJson(new RequestUploadErrorBean(trace.toString())).getBytes("UTF-8"));
            out.close();
        } catch (Exception ignore) {
        }
        // With no previous handler the method just returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
