/*
 * Stand-in for the Tencent ad SDK's splash ad (com.qq.e.ads.splash.SplashAD), part of an ad service
 * this program cannot have. fetchAdOnly asks the stand-in network (stubs.ads.AdNetwork) and
 * reports onADLoaded or onNoAD; fetchAndShowIn also shows the ad in the container for 5 seconds,
 * ticking each second, and dismisses it then or when its ✕ (skip) is tapped.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import stubs.ads.AdNetwork;

public class SplashAD {
    private static final long SHOWS_MS = 5000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private View shown;

    /**
     * The real SDK uses fetchDelay as the longest time it waits for an ad; this stub ignores it.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        fetch(null);
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetch(container);
    }

    private void fetch(final ViewGroup container) {
        final boolean fills = AdNetwork.fills("gdt splash app=" + GDTADManager.getInstance().getAppId() + " position=" + posId, posId);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (!fills) {
                    listener.onNoAD(new AdError(AdNetwork.INVALID_REQUEST, AdNetwork.INVALID_REQUEST_MESSAGE));
                    return;
                }
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
                if (container != null) {
                    show(container);
                }
            }
        });
    }

    private void show(ViewGroup container) {
        shown = AdNetwork.creative(activity, "splash ad", Color.rgb(0xfb, 0x8c, 0x00), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        container.addView(shown);
        listener.onADPresent();
        listener.onADExposure();
        tick(SHOWS_MS);
    }

    private void tick(final long left) {
        if (shown == null) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(left - 1000);
            }
        }, 1000);
    }

    private void dismiss() {
        if (shown == null) {
            return;
        }
        AdNetwork.remove(shown);
        shown = null;
        listener.onADDismissed();
    }
}
