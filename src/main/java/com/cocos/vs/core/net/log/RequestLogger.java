package com.cocos.vs.core.net.log;

import com.cocos.vs.base.log.LogUtil;

/**
 * Logs the plain request payload before it is encoded.
 */
public class RequestLogger {
    public void log(String json) {
        LogUtil.setTag("Request");
        LogUtil.log("request_data : " + json);
    }
}
