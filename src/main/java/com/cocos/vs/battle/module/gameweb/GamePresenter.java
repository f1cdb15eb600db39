/*
 * Backs the in-game web screen with two jobs: voice chat control and ad setup. The voice methods
 * forward to the voice factory held by the FactoryManage singleton, converting integer channel ids
 * into strings on the way. adUnitPosition asks the server for ad placement data. Depending on
 * adType, it then tells the view to build a banner, an interstitial or a video ad.
 */
package com.cocos.vs.battle.module.gameweb;

import android.content.Context;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.battle.net.GameNetWork;
import com.cocos.vs.core.bean.ResponseAdInfo;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestAdBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.interfacecore.voice.IVoiceResult;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GamePresenter extends BasePresenter<IGameView> {

    public GamePresenter(Context context, IGameView view) {
        super(context, view);

    }

    /**
     * Passes the presenter's context and the caller's result listener to the voice factory's
     * engine setup.
     */
    public void initAgoraEngine(IVoiceResult result) {
        FactoryManage.getInstance().getVoiceFactory().initVoiceEngine(context, result);
    }

    public void joinChannel(int ChannelId, int uUid) {
        LogUtil.tag("Agora");
        LogUtil.d(" joinChannel ChannelId is %s , userId is %s", String.valueOf(ChannelId), String.valueOf(uUid));
        // Local audio is unmuted before joining, so a mute left over from an earlier
        // muteLocalAudioStream(true) does not carry into the new channel.
        FactoryManage.getInstance().getVoiceFactory().muteLocalAudioStream(false);
        // The first argument is passed as null, the channel id as a string and the user id as an
        // int.
        FactoryManage.getInstance().getVoiceFactory().joinRoom(null, String.valueOf(ChannelId), uUid);
    }

    public void leaveChannel(int channelId, int uUid) {
        LogUtil.tag("Agora");
        LogUtil.d(" leaveChannel ChannelId ");
        // Converts the channel id to a string in the same way joinChannel does.
        FactoryManage.getInstance().getVoiceFactory().leaveRoom(String.valueOf(channelId), uUid);
    }

    public void muteLocalAudioStream(boolean mute) {
        LogUtil.tag("Agora");
        LogUtil.d(" muteLocalAudioStream mute %s ", mute);
        FactoryManage.getInstance().getVoiceFactory().muteLocalAudioStream(mute);
    }

    public void muteRemoteAudioStream(int uid, boolean mute) {
        FactoryManage.getInstance().getVoiceFactory().muteRemoteAudioStream(uid, mute);
    }

    public void destroy() {
        FactoryManage.getInstance().getVoiceFactory().destroyVoiceEngine();
    }

    /**
     * Only cocoUnitId and the cached user's id and token go to the server. adType and param stay
     * in the closure and are read in onNext.
     */
    public void adUnitPosition(final int adType, final String cocoUnitId, final HashMap<String, Object> param) {
        RequestAdBean request = new RequestAdBean();
        request.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        request.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        request.setCocoUnitId(cocoUnitId);

        RequestBean requesBean = new RequestBean();
        requesBean.setService(GameNetWork.GET_GAME_AD);
        requesBean.setDataContent(request);
        GameNetWork.getCoreApi().getGameAd(requesBean)
                .compose(new ResponseTransformer(ResponseAdInfo.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ResponseAdInfo>() {

                    // Both error callbacks are empty, so a failed lookup creates no ad and the
                    // view is not told.
                    @Override
                    protected void onBusinessError(int error_code, String msg) {

                    }

                    @Override
                    protected void onConnectError() {

                    }

                    @Override
                    public void onNext(ResponseAdInfo adInfo) {
                        // adType 1 builds a banner, 2 an interstitial and 3 a video ad, and any
                        // other value does nothing. param must hold adId plus the int key that
                        // type needs: position for 1, style for 2, screenorientation for 3. A
                        // missing key throws NullPointerException, and a boxed value other than
                        // Integer throws ClassCastException at the (int) cast.
                        if (1 == adType) {
                            iView.createBannerAd(cocoUnitId, adInfo.getPublisherId(),
                                    adInfo.getPositionId(), param.get("adId").toString(),
                                    (int) param.get("position"));
                        } else if (2 == adType) {
                            iView.createInterstitialAd(cocoUnitId, adInfo.getPublisherId(),
                                    adInfo.getPositionId(), param.get("adId").toString(),
                                    (int) param.get("style"));
                        } else if (3 == adType) {
                            iView.createVideoAd(cocoUnitId, adInfo.getPublisherId(),
                                    adInfo.getPositionId(), param.get("adId").toString(),
                                    (int) param.get("screenorientation"));
                        }
                    }
                });
    }
}
