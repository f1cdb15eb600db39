/*
 * Stand-in for the Chance ad SDK's interstitial (com.ralnevio.ads.InterstitialAd), part of an ad
 * service this program cannot have. loadAd asks the stand-in network (stubs.ads.AdNetwork) and
 * reports onReceiveAd or onFailedToReceiveAd. showFloatView shows a loaded ad over the whole
 * activity (onPresentScreen) and throws if none is loaded; dismiss, or a tap on its ✕, takes it
 * away (onDismissScreen).
 */
package com.ralnevio.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.ralnevio.ads.listener.AdListener;
import com.ralnevio.exception.PBException;

import stubs.ads.AdNetwork;

public class InterstitialAd {
    private static final int NOT_READY = 2;
    private final Activity activity;
    private String publisherId;
    private String placementId;
    private float density;
    private AdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private View shown;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
    }

    /** The ad is not loaded again after it is closed (the stand-in never does). */
    public void donotReloadAfterClose() {
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setPlacementID(String placementId) {
        this.placementId = placementId;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fills = AdNetwork.fills("chance interstitial publisher=" + publisherId + " placement=" + placementId
                + (density > 0 ? " density=" + density : ""), placementId);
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
                loaded = true;
                listener.onReceiveAd();
            }
        });
    }

    public void showFloatView(Activity on) throws PBException {
        if (!loaded || destroyed) {
            throw new PBException(NOT_READY, "no ad loaded");
        }
        if (shown != null) {
            return;
        }
        shown = AdNetwork.creative(on, "interstitial ad", Color.rgb(0x5e, 0x35, 0xb1), new View.OnClickListener() {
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
        AdNetwork.cover(on, shown);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                listener.onPresentScreen();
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
