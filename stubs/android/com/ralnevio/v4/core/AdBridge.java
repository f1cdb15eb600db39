/*
 * Stand-in for the Chance ad SDK's bridge to its ad engine (com.ralnevio.v4.core.AdBridge), part of
 * an ad service this program cannot have. Splash ads come from the stand-in network
 * (stubs.ads.AdNetwork) through SplashAdController. Native ads are only requested: their listener
 * has no member to report to.
 */
package com.ralnevio.v4.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralnevio.ads.ChanceNativeAd;
import com.ralnevio.ads.SplashAd;
import com.ralnevio.ads.listener.AdListener;
import com.ralnevio.ads.listener.ChanceNativeAdListener;

import stubs.ads.AdNetwork;

public class AdBridge {
    private static String publisherId;

    public static SplashAdController createSplashAd(SplashAd ad, Activity activity, ViewGroup container, String channelId,
                                                    String publisherId, String extra, AdListener listener) {
        return new SplashAdController(activity, container, publisherId != null ? publisherId : AdBridge.publisherId, listener);
    }

    public static void setPublisherId(String publisherId) {
        AdBridge.publisherId = publisherId;
    }

    public static void loadNativeAd(Context context, String extra, String publisherId, ChanceNativeAd ad, ChanceNativeAdListener listener) {
        AdNetwork.fills("chance native publisher=" + publisherId, publisherId);
    }

    public static void destroyNativeAd(ChanceNativeAd ad) {
    }
}
