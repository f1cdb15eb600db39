/*
 * Stand-in for the Cocos analytics SDK's agent (com.cocos.analytics.CAAgent), a statistics service
 * this program cannot have. It sends nothing: it keeps each call in `events`, one line per call.
 */
package com.cocos.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CAAgent {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String appId, String store, String secret, String callNumber) {
        events.add("init " + appId + " " + store + " " + callNumber);
    }

    public static void onResume(Context context) {
        events.add("onResume");
    }

    public static void onPause(Context context) {
        events.add("onPause");
    }
}
