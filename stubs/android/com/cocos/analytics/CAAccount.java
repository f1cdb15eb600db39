/*
 * Stand-in for the Cocos analytics SDK's account events (com.cocos.analytics.CAAccount), a
 * statistics service this program cannot have. It sends nothing: it keeps each call in `events`.
 */
package com.cocos.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CAAccount {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void loginStart(String store) {
        events.add("loginStart " + store);
    }

    public static void loginSuccess(String userId) {
        events.add("loginSuccess " + userId);
    }

    public static void logout() {
        events.add("logout");
    }
}
