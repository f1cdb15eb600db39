/*
 * Stand-in for the Cocos analytics SDK's payment events (com.cocos.analytics.CAPayment), a
 * statistics service this program cannot have. It sends nothing: it keeps each event in `events`
 * as "kind amount orderId paymentId productName currency" (a failure adds its reason).
 */
package com.cocos.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CAPayment {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static void keep(String kind, String... values) {
        events.add(kind + " " + String.join(" ", values));
    }

    public static void payBegin(String amount, String orderId, String paymentId, String productName, String currency,
                                String a, String b, String c, String d, String e, String f) {
        keep("payBegin", amount, orderId, paymentId, productName, currency);
    }

    public static void paySuccess(String amount, String orderId, String paymentId, String productName, String currency,
                                  String a, String b, String c, String d, String e, String f) {
        keep("paySuccess", amount, orderId, paymentId, productName, currency);
    }

    public static void payCanceled(String amount, String orderId, String paymentId, String productName, String currency,
                                   String a, String b, String c, String d, String e, String f) {
        keep("payCanceled", amount, orderId, paymentId, productName, currency);
    }

    public static void payFailed(String amount, String orderId, String paymentId, String productName, String currency,
                                 String a, String b, String c, String d, String e, String f, String reason) {
        keep("payFailed", amount, orderId, paymentId, productName, currency, reason);
    }
}
