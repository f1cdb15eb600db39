/*
 * Screen callbacks used by GamePresenter. The three create methods receive the server's publisher
 * and position ids plus a final int whose meaning depends on the ad type.
 */
package com.cocos.vs.battle.module.gameweb;

import com.cocos.vs.base.ui.IBaseView;

public interface IGameView extends IBaseView {
    void dismissLoading();

    void createBannerAd(String cocoUnitId, String publisherId, String positionId, String adId, int postion);

    void createInterstitialAd(String cocoUnitId, String publisherId, String positionId, String adId, int style);

    void createVideoAd(String cocoUnitId, String publisherId, String positionId, String adId, int orientation);
}
