/*
 * Stand-in for the Chance ad SDK's reward video (com.ralnevio.ads.internal.VideoAdImpl, behind
 * com.ralnevio.ads.VideoAd), part of an ad service this program cannot have. loadAd asks the
 * stand-in network (stubs.ads.AdNetwork) and reports onReceiveAd and onVideoReady, or
 * onFailedToReceiveAd. show plays a ready video over the whole activity, through at once
 * (onVideoStart, onVideoComplete); dismiss, or a tap on its ✕, closes it (onDismissScreen).
 */
package com.ralnevio.ads.internal;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.ralnevio.ads.AdRequest;
import com.ralnevio.ads.listener.ChanceVideoAdListener;
import com.ralnevio.exception.PBException;

import stubs.ads.AdNetwork;

public class VideoAdImpl {
    public boolean adLoadRequested;
    private final Activity activity;
    private final String placementId;
    private String publisherId;
    private float density;
    private boolean vertical = true;
    private ChanceVideoAdListener listener;
    private boolean ready;
    private boolean destroyed;
    private View shown;

    public VideoAdImpl(Object owner, Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdListener(ChanceVideoAdListener listener) {
        this.listener = listener;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    /** Texts of the warning shown when a video is closed before its end (the stand-in's never is). */
    public void setDialogText(String close, String keepWatching, String message) {
    }

    public void setIsVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void loadAd(AdRequest request) {
        final boolean fills = AdNetwork.fills("chance video publisher=" + publisherId + " placement=" + placementId
                + (vertical ? "" : " landscape") + (density > 0 ? " density=" + density : ""), placementId);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (!fills) {
                    listener.onFailedToReceiveAd(new PBException(AdNetwork.INVALID_REQUEST, AdNetwork.INVALID_REQUEST_MESSAGE));
                    return;
                }
                ready = true;
                listener.onReceiveAd();
                listener.onVideoReady();
            }
        });
    }

    public void show() {
        if (!ready || destroyed || shown != null) {
            return;
        }
        ready = false;
        shown = AdNetwork.creative(activity, "reward video ad", Color.rgb(0xd8, 0x1b, 0x60), new View.OnClickListener() {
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
        AdNetwork.cover(activity, shown);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
                listener.onVideoComplete(false);
            }
        });
    }

    public void dismiss() {
        if (shown == null) {
            return;
        }
        AdNetwork.remove(shown);
        shown = null;
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                listener.onDismissScreen();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        AdNetwork.remove(shown);
        shown = null;
    }
}
