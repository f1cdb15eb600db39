package com.cocos.vs.runtime;

import com.cocos.vs.base.ui.IBaseView;
import com.cocos.vs.core.bean.PositionIdInfo;

import java.util.List;

/**
 * View contract for the game runtime. payResult receives "0" on success or the failure code as a
 * string.
 */
public interface IGameView extends IBaseView {

    void initRuntimeContent();

    void runRuntimeContent();

    void dismissLoading();

    /**
     * 支付方法回调
     */
    void payResult(String resultCode,String result);

    void saveAdInfo(List<PositionIdInfo> adInfo);

    /**
     * socket 连接
     */
    void setSocketConnect();

    /**
     * 创建广告
     */
    void createInterstitialAd(String cocosUnitid,String publisherId,String positionId,String fetchfbposidparameter,int style);

    /**
     * The presenter's interstitial with its kind (2 plain, 6 new style, 7 video), handed on to the
     * ad module with that kind.
     */
    void createInterstitialAd(String cocosUnitid, String publisherId, String positionId, String fetchfbposidparameter, int style, int interstitialType);

    /**
     * The pay check passed and the order goes to the pay module; the view has nothing to show for
     * it.
     */
    default void setVerifySuccess() {
    }
    /**
     * position is the Integer taken from adinfo under "position", and fetchfbposidparameter is
     * adinfo "adId".
     */
    void createBannerAd(String cocosUnitid,String publisherId,String positionId,String fetchfbposidparameter,int position);
    /**
     * screenorientation is the Integer taken from adinfo under the same key.
     */
    void createVideoAd(String cocosUnitid,String publisherId,String positionId,String fetchfbposidparameter,int screenorientation);
}
