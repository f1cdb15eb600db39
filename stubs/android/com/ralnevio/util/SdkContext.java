/*
 * Stand-in for the Chance ad SDK's context holder (com.ralnevio.util.SdkContext), part of an ad
 * service this program cannot have. It keeps the publisher id the SDK runs with, which its
 * configuration request (AdConfigUpdateTask) names.
 */
package com.ralnevio.util;

import android.content.Context;

public class SdkContext {
    private static String publisherId;

    public static void init(Context context, String publisher) {
        publisherId = publisher;
    }

    public static String getPublisherId() {
        return publisherId;
    }
}
