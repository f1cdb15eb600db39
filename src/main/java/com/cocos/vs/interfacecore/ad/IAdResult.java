package com.cocos.vs.interfacecore.ad;

/**
 * Callback sink passed to IAdInterface.setLoadAdResult. The fallback ad stub in FactoryManage
 * discards it, so no events arrive.
 */
public interface IAdResult {
    void onLoad(int type, String adId);//广告加载成功

    void videoStartPlay();//视频开始播放

    void closeVideoAd(int type, String adId);//关闭激励视频广告

    void hideLoading();


    void hideAdSuccess(int type, String adId);//关闭成功

    void showAdSuccess(int type, String adId);//展示成功

    void onError(int errCode, String message, String adId);//广告异常信息

    void onADExposure(String adId, String adUnitId, String pool);//广告曝光信息

    /**
     * The exposure as TencentAd reports it (cocos unit, publisher, position, and a count the
     * receivers have no use for).
     */
    default void onADExposure(String cocosUnitId, String publisherId, String positionId, int n) {
        onADExposure(cocosUnitId, publisherId, positionId);
    }

    /**
     * Ad statistics of TencentAd (state 0 request, 1 exposure, 2 failure); no receiver keeps them.
     */
    default void adStatistics(String cocosUnitId, int adType, int state, String errorCode) {
    }
}
