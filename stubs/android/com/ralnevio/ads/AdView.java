/*
 * Stand-in for the Chance ad SDK's banner (com.ralnevio.ads.AdView), part of an ad service this
 * program cannot have. loadAd asks the stand-in network (stubs.ads.AdNetwork) and reports
 * onReceiveAd or onFailedToReceiveAd; a loaded banner reports onPresentScreen once it is shown; a
 * tap on it is a click, a tap on its ✕ hides it (onDismissScreen). It does not refresh itself.
 */
package com.ralnevio.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnevio.ads.listener.AdListener;
import com.ralnevio.exception.PBException;

import stubs.ads.AdNetwork;

public class AdView extends FrameLayout {
    private final String placementId;
    private String publisherId;
    private AdListener listener;
    private boolean loaded;
    private boolean presented;
    private boolean destroyed;

    public AdView(Activity activity, String placementId) {
        super(activity);
        this.placementId = placementId;
        addView(AdNetwork.creative(activity, "banner ad", Color.rgb(0x00, 0x89, 0x7b), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickAd();
                }
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onDismissScreen();
                }
            }
        }), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setDisplayTime(int displayTime) {
    }

    public void setRequestInterval(int seconds) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fills = AdNetwork.fills("chance banner publisher=" + publisherId + " placement=" + placementId, placementId);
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
                presented = false;
                listener.onReceiveAd();
                presentWhenShown();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        presentWhenShown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presentWhenShown();
    }

    private void presentWhenShown() {
        if (loaded && !presented && !destroyed && getVisibility() == VISIBLE && isAttachedToWindow()) {
            presented = true;
            AdNetwork.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPresentScreen();
                }
            });
        }
    }
}
