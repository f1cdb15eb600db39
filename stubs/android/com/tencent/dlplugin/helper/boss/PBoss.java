/*
 * Stand-in for PBoss (com.tencent.dlplugin.helper.boss.PBoss), the host's statistics service, which
 * this program cannot have. It sends nothing: it keeps each event in `events`, one line per call.
 */
package com.tencent.dlplugin.helper.boss;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PBoss {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void trackCustomEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void trackCustomEvent(Context context, String eventId, Properties properties) {
        events.add(eventId + " " + properties);
    }

    public static void reportStayTime(Map map) {
        events.add("stayTime " + map);
    }
}
