/*
 * Stand-in for the Tencent ad SDK's reward video (com.qq.e.ads.rewardvideo.RewardVideoAD), part of
 * an ad service this program cannot have. loadAD asks the stand-in network (stubs.ads.AdNetwork)
 * and reports onADLoad (the ad then keeps for 30 minutes) or onError. showAD shows a loaded ad
 * once, over the whole activity: it reports the show and exposure, then plays through at once
 * (reward, complete); a tap on its ✕ closes it (onADClose).
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import stubs.ads.AdNetwork;

public class RewardVideoAD {
    private static final long KEEPS_MS = 30 * 60 * 1000;
    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean hasShown;
    private long expireTimestamp;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final boolean fills = AdNetwork.fills("gdt rewardvideo app=" + GDTADManager.getInstance().getAppId() + " position=" + posId, posId);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (!fills) {
                    listener.onError(new AdError(AdNetwork.INVALID_REQUEST, AdNetwork.INVALID_REQUEST_MESSAGE));
                    return;
                }
                loaded = true;
                expireTimestamp = SystemClock.elapsedRealtime() + KEEPS_MS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return hasShown;
    }

    /** In SystemClock.elapsedRealtime() time; 0 before the ad is loaded. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        if (!loaded || hasShown) {
            return;
        }
        hasShown = true;
        final View[] shown = new View[1];
        shown[0] = AdNetwork.creative(activity, "reward video ad", Color.rgb(0xe5, 0x39, 0x35), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdNetwork.remove(shown[0]);
                AdNetwork.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClose();
                    }
                });
            }
        });
        AdNetwork.cover(activity, shown[0]);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward();
                listener.onVideoComplete();
            }
        });
    }
}
