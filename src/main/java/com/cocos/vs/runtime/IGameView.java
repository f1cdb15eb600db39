package com.cocos.vs.runtime;

import com.cocos.vs.base.ui.BaseView;
import com.cocos.vs.core.bean.PositionIdInfo;

import java.util.List;

/**
 * View contract for the game runtime. payResult receives "0" on success or the failure code as a
 * string.
 */
public interface IGameView extends BaseView {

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
     * position is the Integer taken from adinfo under "position", and fetchfbposidparameter is
     * adinfo "adId".
     */
    void createBannerAd(String cocosUnitid,String publisherId,String positionId,String fetchfbposidparameter,int position);
    /**
     * screenorientation is the Integer taken from adinfo under the same key.
     */
    void createVideoAd(String cocosUnitid,String publisherId,String positionId,String fetchfbposidparameter,int screenorientation);
}
