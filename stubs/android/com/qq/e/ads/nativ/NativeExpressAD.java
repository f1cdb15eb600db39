/*
 * Stand-in for the Tencent ad SDK's feed ads (com.qq.e.ads.nativ.NativeExpressAD), part of an ad
 * service this program cannot have. loadAD(count) asks the stand-in network (stubs.ads.AdNetwork)
 * and reports onADLoaded with that many ad views, or onNoAD.
 */
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.AdNetwork;

/**
 * Unlike the real SDK, which sizes the ads it returns by the ADSize, this constructor ignores it,
 * and the four video setters do nothing.
 */
public class NativeExpressAD {
    private final Activity activity;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Activity activity, ADSize size, String posId, NativeExpressADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD(final int count) {
        final boolean fills = AdNetwork.fills("gdt feed app=" + GDTADManager.getInstance().getAppId() + " position=" + posId + " count=" + count, posId);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (!fills) {
                    listener.onNoAD(new AdError(AdNetwork.INVALID_REQUEST, AdNetwork.INVALID_REQUEST_MESSAGE));
                    return;
                }
                List<NativeExpressADView> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new NativeExpressADView(activity, "feed ad " + i, listener));
                }
                listener.onADLoaded(ads);
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> ads);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
