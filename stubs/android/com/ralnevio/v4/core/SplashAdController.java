/*
 * Stand-in for the Chance ad SDK's splash controller (com.ralnevio.v4.core.SplashAdController),
 * part of an ad service this program cannot have. It asks the stand-in network
 * (stubs.ads.AdNetwork) for the publisher's splash ad and shows it in the container for 5 seconds (onReceiveAd,
 * onPresentScreen), then takes it away (onDismissScreen), sooner when its ✕ is tapped.
 */
package com.ralnevio.v4.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.ads.listener.AdListener;
import com.ralnevio.exception.PBException;

import stubs.ads.AdNetwork;

public class SplashAdController {
    private static final long SHOWS_MS = 5000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdListener listener;
    private View shown;

    SplashAdController(final Activity activity, final ViewGroup container, String publisherId, final AdListener listener) {
        this.listener = listener;
        final boolean fills = AdNetwork.fills("chance splash publisher=" + publisherId, publisherId);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (!fills) {
                    listener.onFailedToReceiveAd(new PBException(AdNetwork.INVALID_REQUEST, AdNetwork.INVALID_REQUEST_MESSAGE));
                    return;
                }
                listener.onReceiveAd();
                shown = AdNetwork.creative(activity, "splash ad", Color.rgb(0xf4, 0x51, 0x1e), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClickAd();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(shown);
                listener.onPresentScreen();
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, SHOWS_MS);
            }
        });
    }

    private void dismiss() {
        if (shown != null) {
            AdNetwork.remove(shown);
            shown = null;
            listener.onDismissScreen();
        }
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        AdNetwork.remove(shown);
        shown = null;
    }
}
