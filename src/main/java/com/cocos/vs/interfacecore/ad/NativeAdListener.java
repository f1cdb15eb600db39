package com.cocos.vs.interfacecore.ad;

import android.view.View;

/**
 * Events of the home feed's native express ads.
 */
public interface NativeAdListener {
    void onNoAd(int code, String msg);

    void onADLoaded(View ad, View ad1);

    void onRenderFail(View view);

    void onRenderSuccess(View view);

    void onADExposure(View ad);

    void onADClicked(View ad);

    void onADClosed(View ad, int position);
}
