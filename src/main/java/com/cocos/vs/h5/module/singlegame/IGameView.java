/*
 * These are the callbacks GamePresenter drives on the game screen: the payment result, creating
 * banner, interstitial and video ads from resolved publisher and position ids, and dismissing the
 * loading state.
 */
package com.cocos.vs.h5.module.singlegame;

import com.cocos.vs.base.ui.IBaseView;

public interface IGameView extends IBaseView {

    /**
     * 支付结果 errorcode 支付结果状态码 0: 成功，其他值为失败或取消的错误码
     * @param errorcode
     * @param message
     */
    void payResult(String errorcode, String message);

    void createBannerAd(String cocoUnitId ,String platformId, String positionId, String adId, int position);

    void createInterstitialAd(String cocoUnitId ,String platformId, String positionId, String adId, int style);
    void createVideoAd(String cocoUnitId ,String platformId, String positionId, String adId, int orientation);

    void dismissLoading();
}
