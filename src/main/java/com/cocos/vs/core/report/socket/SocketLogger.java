package com.cocos.vs.core.report.socket;

import com.cocos.vs.base.log.LogUtil;

/**
 * Marks in the log when a signed-in user's socket session starts and ends.
 */
public class SocketLogger {
    private static SocketLogger instance;

    public static SocketLogger getInstance() {
        if (instance == null) {
            instance = new SocketLogger();
        }
        return instance;
    }

    public void start(String tag) {
        LogUtil.tag("SocketLogger");
        LogUtil.log("socket session start " + tag);
    }

    public void stop() {
        LogUtil.tag("SocketLogger");
        LogUtil.log("socket session stop");
    }
}
