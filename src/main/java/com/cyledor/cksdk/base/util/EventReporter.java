package com.cyledor.cksdk.base.util;

import android.content.Context;

import com.cocos.vs.base.log.LogUtil;
import com.cyledor.cksdk.base.config.Config;

/**
 * The SDK's client-side events (the cashier shown, a payment submitted, its result), written to
 * the log with the channel and device they come from.
 */
public class EventReporter {
    public static final String EVENT_PAY_PAGE = "pay_page";
    public static final String EVENT_PAY_SUBMIT = "pay_submit";
    public static final String EVENT_PAY_RESULT = "pay_result";

    public static void report(Context context, String event, String detail) {
        LogUtil.log("cksdk event " + event + " channel=" + Config.channelId + " device="
                + DeviceUtil.getDeviceId(context) + " " + detail);
    }
}
