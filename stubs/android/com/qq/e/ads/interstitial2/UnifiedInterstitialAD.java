/*
 * Stand-in for the Tencent ad SDK's interstitial (com.qq.e.ads.interstitial2.UnifiedInterstitialAD),
 * part of an ad service this program cannot have. loadAD (an image ad) and loadFullScreenAD (a
 * video ad) ask the stand-in network (stubs.ads.AdNetwork) and report onADReceive or onNoAD. A
 * loaded ad is shown over the whole activity and reports its opening and exposure (and, for the
 * video, its playing to the media listener); close, or a tap on its ✕, takes it away and reports
 * onADClosed.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import stubs.ads.AdNetwork;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private int patternType;
    private boolean loaded;
    private boolean destroyed;
    private View shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load(1);
    }

    public void loadFullScreenAD() {
        load(2);
    }

    private void load(final int type) {
        final boolean fills = AdNetwork.fills("gdt interstitial app=" + GDTADManager.getInstance().getAppId() + " position=" + posId
                + (type == 2 ? " fullscreen" : ""), posId);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!fills) {
                    listener.onNoAD(new AdError(AdNetwork.INVALID_REQUEST, AdNetwork.INVALID_REQUEST_MESSAGE));
                    return;
                }
                patternType = type;
                loaded = true;
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    /** 2 is a video ad; 0 before the ad is loaded. */
    public int getAdPatternType() {
        return patternType;
    }

    public int getECPM() {
        return -1;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity on) {
        if (!loaded || destroyed || shown != null) {
            return;
        }
        shown = AdNetwork.creative(on, patternType == 2 ? "video interstitial ad" : "interstitial ad", Color.rgb(0x8e, 0x24, 0xaa),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
        AdNetwork.cover(on, shown);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
                if (patternType == 2 && mediaListener != null) {
                    mediaListener.onVideoInit();
                    mediaListener.onVideoStart();
                    mediaListener.onVideoComplete();
                }
            }
        });
    }

    public void close() {
        if (shown == null) {
            return;
        }
        AdNetwork.remove(shown);
        shown = null;
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        AdNetwork.remove(shown);
        shown = null;
    }
}
