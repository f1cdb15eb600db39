package com.cocos.vs.interfacecore.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad module loaded by FactoryManage from a class name; events go to the IAdResult it is given.
 */
public interface IAdInterface {
    void init(Activity activity);

    void createBannerAd(String appId, String posId, String adId, String adInfo, int action, ViewGroup viewGroupBanner);

    void createInterstitialAd(String appId, String posId, String adId, String adInfo, int action);

    void createVideoAd(String appId, String posId, String adId, String adInfo, int action);

    void resize(int adType, String adId, int x, int y, int width, int height);

    void showAd(int adType, String adId);

    void hideAd(int adType, String adId);

    void destroy(int adType, String adId);

    void setLoadAdResult(IAdResult adResult);

    /**
     * Home feed ads; a module without them ignores these.
     */
    default void setNativeAdListener(NativeAdListener listener) {
    }

    default void createNativeExpressAd(String cocosUnitId, String publisherId, String nativeAdId) {
    }

    default void putPosition(View ad, int position) {
    }
}
