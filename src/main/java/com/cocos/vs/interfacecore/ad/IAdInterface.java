package com.cocos.vs.interfacecore.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad module loaded by FactoryManage from a class name; events go to the IAdResult it is given.
 */
public interface IAdInterface {
    /**
     * A module written against init(Activity, adType, cocosUnitId) (TencentAd) gets the callers'
     * init(Activity) through it.
     */
    default void init(Activity activity) {
        init(activity, 0, "");
    }

    default void init(Activity activity, int adType, String cocosUnitId) {
    }

    default void applicationInit(Context context, String id) {
    }

    /**
     * The callers' banner: position 1 top, 2 bottom, 3 centre; a module with the 8-argument form
     * gets it at full width (adWidthSize 1).
     */
    default void createBannerAd(String appId, String posId, String adId, String adInfo, int action, ViewGroup viewGroupBanner) {
        createBannerAd(appId, posId, adId, adInfo, action, 1, 0, viewGroupBanner);
    }

    default void createBannerAd(String cocosUnitId, String publisherId, String positionId, String adId, int isTop, int adWidthSize, int customWidth, ViewGroup rootGroup) {
    }

    /**
     * The callers' interstitial. A module writes one of the two forms: one with the 6-argument
     * form gets the plain interstitial (type 2) here; one with this form gets the 6-argument
     * callers' without the kind.
     */
    default void createInterstitialAd(String appId, String posId, String adId, String adInfo, int action) {
        createInterstitialAd(appId, posId, adId, adInfo, action, 2);
    }

    default void createInterstitialAd(String cocosUnitId, String appId, String positionId, String adId, int isVideo, int interstitialType) {
        createInterstitialAd(cocosUnitId, appId, positionId, adId, isVideo);
    }

    void createVideoAd(String appId, String posId, String adId, String adInfo, int action);

    default void resize(int adType, String adId, int x, int y, int width, int height) {
    }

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

    /**
     * Splash ads; a module without them ignores these.
     */
    default void createSplashAd(String cocosUnitId, String appId, String positionId, int fetchDelay) {
    }

    default void fetchAdOnly() {
    }

    default void fetchAndShowIn(ViewGroup adContainer) {
    }

    default void setSplashAdListener(SplashAdListener listener) {
    }
}
