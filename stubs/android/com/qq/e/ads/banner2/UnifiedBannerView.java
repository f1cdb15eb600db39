/*
 * Stand-in for the Tencent ad SDK's banner (com.qq.e.ads.banner2.UnifiedBannerView), part of an ad
 * service this program cannot have. loadAD asks the stand-in network (stubs.ads.AdNetwork) and
 * reports onADReceive or onNoAD; the banner reports its exposure once it is loaded and shown; a
 * tap on it is a click, a tap on its ✕ a close.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import stubs.ads.AdNetwork;

/**
 * Unlike the real SDK banner, which fetches its ad over the network, this stub builds a fixed
 * local creative when it is constructed and decides fill when loadAD runs; destroy only sets a
 * flag that silences later callbacks.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean exposed;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, final UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        addView(AdNetwork.creative(activity, "banner ad", Color.rgb(0x1e, 0x88, 0xe5), new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClosed();
            }
        }), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void loadAD() {
        final boolean fills = AdNetwork.fills("gdt banner app=" + GDTADManager.getInstance().getAppId() + " position=" + posId, posId);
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
                loaded = true;
                listener.onADReceive();
                exposeWhenShown();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        exposeWhenShown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeWhenShown();
    }

    private void exposeWhenShown() {
        if (loaded && !exposed && !destroyed && getVisibility() == VISIBLE && isAttachedToWindow()) {
            exposed = true;
            AdNetwork.post(new Runnable() {
                @Override
                public void run() {
                    listener.onADExposure();
                }
            });
        }
    }
}
