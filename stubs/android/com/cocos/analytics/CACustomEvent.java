/*
 * Stand-in for the Cocos analytics SDK's custom events (com.cocos.analytics.CACustomEvent), a
 * statistics service this program cannot have. It sends nothing: it keeps each event in `events`
 * as "eventId data".
 */
package com.cocos.analytics;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CACustomEvent {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onSuccess(String eventId, JSONObject data) {
        events.add(eventId + " " + data);
    }
}
