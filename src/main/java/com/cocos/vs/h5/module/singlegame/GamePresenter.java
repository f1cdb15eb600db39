/*
 * Sends requests for the game screen to the core network API and routes the results to an
 * IGameView. It creates payment orders and runs the pay flow, records played games, looks up ad
 * placement ids and reports ad impressions. Each request stamps its payload with the cached user
 * id and auth token, wraps it in a RequestBean naming the service, and runs it on the io
 * scheduler. Results are delivered on the Android main thread through an ApiObserver. Both ad
 * lookups skip the network in test setups and use fixed ids, and the two recording calls ignore
 * every result.
 */
package com.cocos.vs.h5.module.singlegame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.PositionIdInfo;
import com.cocos.vs.core.bean.ResponseAdInfo;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.TencentAdInfo;
import com.cocos.vs.core.bean.TradeBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestAdBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestRecordPlayedGame;
import com.cocos.vs.core.bean.requestbean.RequestRecordShowSuccessAd;
import com.cocos.vs.core.bean.requestbean.RequestTrade;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.h5.R;
import com.cocos.vs.interfacecore.ad.AdConstant;
import com.cocos.vs.interfacecore.pay.IPayResult;
import com.cocos.vs.interfacecore.statistics.PayState;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GamePresenter extends BasePresenter<IGameView> {
    /**
     * The view passed here becomes the iView the callbacks below report to.
     */
    public GamePresenter(Context mContext, IGameView iView) {
        super(mContext, iView);
    }

    /**
     * Two stages. First a trade is created on the server from the order fields, which are copied
     * unchanged into RequestTrade. Then the payload the server returns is handed to the pay
     * factory, and its outcome goes back to the view and to the statistics sinks. activity is
     * final so the later pay call can reach it from the callback.
     */
    public void gamePayOrderQuery(final Activity activity, String uppercporderId, String uppergameId, String cpnotifyurl, String orderAmount, String extension, final String goodsName, final String goodsDesc, String cpSign) {

        RequestTrade requestTrade = new RequestTrade();
        // The cached user must already be set, because its id and token are read directly to
        // authenticate the trade.
        requestTrade.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestTrade.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestTrade.setCpOrderId(uppercporderId);
        requestTrade.setCpNotifyUrl(cpnotifyurl);
        requestTrade.setGoodsName(goodsName);
        requestTrade.setGoodsDesc(goodsDesc);
        // The source type comes from the host cache, not from the caller.
        requestTrade.setSourceType(HostInfoCache.getInstance().getPaySourceType());
        requestTrade.setGameId(uppergameId);
        requestTrade.setOrderAmount(orderAmount);
        requestTrade.setExtension(extension);
        requestTrade.setCpSign(cpSign);
        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.TRADE);
        requestBean.setDataContent(requestTrade);
        // ResponseTransformer maps the raw reply to a TradeBean for onNext. Failures arrive in
        // onConnectError or onBusinessError instead.
        CoreNetWork.getCoreApi().trade(requestBean)
                .compose(new ResponseTransformer<>(TradeBean.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<TradeBean>() {
            @Override
            public void onNext(TradeBean bean) {
                // Loading is dismissed first on every outcome of the trade request: success,
                // connection error or business error.
                if (null != iView) {
                    iView.dismissLoading();
                }

                // The pay payload arrives as a JSON string and is parsed with the app-wide Gson.
                // The unparsed string is also passed on to the pay factory unchanged.
                final String payLoadstr = bean.getPayLoad();
                final TradeBean.PayLoad payLoad = BaseApplication.getGson().fromJson(payLoadstr, TradeBean.PayLoad.class);
                // 上报数据统计后台 - 支付开始
                FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_START, payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getOrderId(), "", payLoad.getPayInfo().getGoodsName(), "");
                // 上报BI平台 - 支付开始
                FactoryManage.getInstance().getBiStatisticsFactory().onPay(PayState.PAY_START, payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getOrderId(), "", payLoad.getPayInfo().getGoodsName(), "");
                // The third statistics sink needs numbers, so the String amount is parsed with
                // Double.valueOf; for example "6.00" becomes 6.0, sent as both amount arguments
                // with currency "CNY". A non-numeric amount throws NumberFormatException here,
                // before pay is reached.
                FactoryManage.getInstance().getTripartiteStatisticsFactory().onChargeRequest(payLoad.getPayInfo().getOrderId(),
                        payLoad.getPayInfo().getGoodsName(), Double.valueOf(payLoad.getPayInfo().getOrderAmount()), "CNY", Double.valueOf(payLoad.getPayInfo().getOrderAmount()), "alipay");
                // Starts the payment. The game id is turned into a String, and the game name is
                // looked up in GameInfoCache by that id. The trade's upper order id serves as the
                // order id, and the raw payload string goes along for the pay implementation to
                // use. The outcome comes back through IPayResult.
                FactoryManage.getInstance().getPayFactory().pay(activity,String.valueOf(payLoad.getPayInfo().getGameId()), GameInfoCache.getInstance().getGameInfo(payLoad.getPayInfo().getGameId()).getGameName(), bean.getUpperOrderId(), payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getGoodsName(), payLoad.getPayInfo().getGoodsDesc(), payLoadstr, new IPayResult() {
                    @Override
                    public void onPaySucceeded(String orderId) {
                        if (null != iView) {
                            // "0" is the success code IGameView.payResult defines. After the view,
                            // all three statistics sinks receive a success event.
                            iView.payResult("0", orderId);
                        }
                        FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_SUCCESS, payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getOrderId(), "", payLoad.getPayInfo().getGoodsName(), "");
                        FactoryManage.getInstance().getBiStatisticsFactory().onPay(PayState.PAY_SUCCESS, payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getOrderId(), "", payLoad.getPayInfo().getGoodsName(), "");
                        FactoryManage.getInstance().getTripartiteStatisticsFactory().onChargeSuccess(payLoad.getPayInfo().getOrderId(),
                                payLoad.getPayInfo().getGoodsName(), Double.valueOf(payLoad.getPayInfo().getOrderAmount()), "CNY", Double.valueOf(payLoad.getPayInfo().getOrderAmount()), "alipay");
                    }

                    @Override
                    public void onPayFailed(int errorcode, String msg) {
                        if (null != iView) {
                            // The numeric error code reaches the view as a string, alongside the
                            // failure message.
                            iView.payResult(String.valueOf(errorcode), msg);
                        }
                        // Error code -3001 is recorded as PAY_CANCEL and any other code as
                        // PAY_FAIL, in both onPay sinks. The third sink gets no event on failure.
                        if (errorcode == -3001) {
                            FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_CANCEL, payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getOrderId(), "", payLoad.getPayInfo().getGoodsName(), msg);
                            FactoryManage.getInstance().getBiStatisticsFactory().onPay(PayState.PAY_CANCEL, payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getOrderId(), "", payLoad.getPayInfo().getGoodsName(), msg);
                        } else {
                            FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_FAIL, payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getOrderId(), "", payLoad.getPayInfo().getGoodsName(), msg);
                            FactoryManage.getInstance().getBiStatisticsFactory().onPay(PayState.PAY_FAIL, payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getOrderId(), "", payLoad.getPayInfo().getGoodsName(), msg);
                        }

                    }
                });
            }

            @Override
            protected void onConnectError() {
                if (null != iView) {
                    iView.dismissLoading();
                }
                ToastUtil.showCenterToast(ResourceUtil.getString(R.string.vs_network_error));
            }

            @Override
            protected void onBusinessError(int code, String errorMessage) {
                if (null != iView) {
                    iView.dismissLoading();
                }
                ToastUtil.showCenterToast(errorMessage);
            }
        });

    }

    /**
     * 记录玩过的游戏
     *
     * @param gameId
     */

    public void RecordPlayedGame(int gameId) {
        // Fire and forget: all three observer callbacks are empty, so neither success nor failure
        // reaches the view.
        RequestRecordPlayedGame requestPlayed = new RequestRecordPlayedGame();
        requestPlayed.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestPlayed.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestPlayed.setGameId(gameId);
        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.RECORD_PLAYED_GAME);
        requestBean.setDataContent(requestPlayed);
        CoreNetWork.getCoreApi().recordPlayedGame(requestBean)
                .compose(new ResponseTransformer<>(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ReturnCommonBean>() {
            @Override
            protected void onBusinessError(int code, String errorMessage) {

            }

            @Override
            protected void onConnectError() {

            }

            @Override
            public void onNext(ReturnCommonBean bean) {

            }
        });

    }


    /**
     * 获取platformId
     */

    public  void tencentAdPosition(final int adType,final String cocoUnitId, final Map<String,Object> params){
        // In test tools, in check tools or when IS_TEST_AD is set, no request is made and the
        // fixed AdConstant app and position ids are used. adType 1 creates a banner, 2 an
        // interstitial and 3 a video ad; any other value does nothing. params must hold "adId"
        // plus an Integer under "position", "style" or "screenorientation" for the chosen type. A
        // missing key throws NullPointerException on toString or on unboxing.
        if (CommonUtils.isTestTools() || CommonUtils.isCheckTools() || AdConstant.IS_TEST_AD) {
            //这里测试用
            if(1 == adType){
                iView.createBannerAd(cocoUnitId,AdConstant.APPID, AdConstant.POS_BANNER_ID, params.get("adId").toString(),(Integer) params.get("position"));
            }else if(2 == adType){
                iView.createInterstitialAd(cocoUnitId,AdConstant.APPID,AdConstant.POS_INTERSTITIAL_ID,params.get("adId").toString(),(Integer) params.get("style"));
            }else if(3 == adType){
                iView.createVideoAd(cocoUnitId,AdConstant.APPID,AdConstant.POS_REWARDVIDEO_ID,params.get("adId").toString(),(Integer) params.get("screenorientation"));
            }
        } else {
            // Outside test setups, the placements configured for cocoUnitId are fetched from the
            // server.
            RequestAdBean requestBean = new RequestAdBean();
            requestBean.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
            requestBean.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
            requestBean.setCocoUnitId(cocoUnitId);
            RequestBean reporRequestBean = new RequestBean();
            reporRequestBean.setService(CoreNetWork.GET_TENCENT_AD);
            reporRequestBean.setDataContent(requestBean);
            CoreNetWork.getCoreApi().getTencentAdPosition(reporRequestBean).compose(new ResponseTransformer<>(TencentAdInfo.class))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<TencentAdInfo>() {
                @Override
                public void onNext(TencentAdInfo responseAdInfo) {
                    Log.i("responseAdInfo",responseAdInfo.toString());
                    if (null != iView) {
                        // The reply lists placements under one publisher id. Every entry whose
                        // type equals adType triggers a create call, so two matching entries
                        // create two ads and no match creates none.
                        for(PositionIdInfo positionIdInfo:responseAdInfo.getAdList()){
                            if(positionIdInfo.getAdType() == adType){
                                if(1 == adType){
                                    iView.createBannerAd(cocoUnitId,responseAdInfo.getPublisherId(), positionIdInfo.getPositionId(), params.get("adId").toString(),(Integer) params.get("position"));
                                }else if(2 == adType){
                                    iView.createInterstitialAd(cocoUnitId,responseAdInfo.getPublisherId(),positionIdInfo.getPositionId(),params.get("adId").toString(),(Integer) params.get("style"));
                                }else if(3 == adType){
                                    iView.createVideoAd(cocoUnitId,responseAdInfo.getPublisherId(),positionIdInfo.getPositionId(),params.get("adId").toString(),(Integer) params.get("screenorientation"));
                                }
                            }
                        }
                    }
                }

                // Both error callbacks are empty, so a failed lookup creates no ad and the view is
                // not told.
                @Override
                protected void onConnectError() {
                }

                @Override
                protected void onBusinessError(int code, String errorMessage) {

                }
            });
        }
    }


    /**
     * 记录广告展示成功
     *
     * @param gameId
     */

    public void recordShowSuccessAd(String cocoUnitId ,int gameId, String publisherId, String positionId, String deviceId) {
        // Every argument is forwarded unchanged. Only the attempt and a successful reply are
        // logged, and errors are dropped silently.
        Log.i("recordShowSuccessAd","上报广告展示 gameId "+gameId +"  cocoUnitId "+ cocoUnitId + "  positionId  " + positionId);
        RequestRecordShowSuccessAd requestRecord = new RequestRecordShowSuccessAd();
        requestRecord.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestRecord.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestRecord.setCocoUnitId(cocoUnitId);
        requestRecord.setGameId(gameId);
        requestRecord.setPublisherId(publisherId);
        requestRecord.setPositionId(positionId);
        requestRecord.setDeviceId(deviceId);
        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.RECORD_SHOW_SUCCESSAD);
        requestBean.setDataContent(requestRecord);
        CoreNetWork.getCoreApi().recordShowSuccessAd(requestBean)
                .compose(new ResponseTransformer<>(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ReturnCommonBean>() {
            @Override
            protected void onBusinessError(int code, String errorMessage) {

            }

            @Override
            protected void onConnectError() {

            }

            @Override
            public void onNext(ReturnCommonBean bean) {
                Log.i("recordShowSuccessAd","上报成功"+bean.toString());
            }
        });
    }



    /**
     * 获取platformId
     */

    public  void adUnitPosition(final int adType,final String cocoUnitId, final Map<String,Object> params){
        // Same test shortcut and params requirements as tencentAdPosition. The difference is the
        // source of the ids: here they come from the GET_GAME_AD service.
        if (CommonUtils.isTestTools() || CommonUtils.isCheckTools() || AdConstant.IS_TEST_AD) {
            //这里测试用
            if(1 == adType){
                iView.createBannerAd(cocoUnitId,AdConstant.APPID, AdConstant.POS_BANNER_ID, params.get("adId").toString(),(Integer) params.get("position"));
            }else if(2 == adType){
                iView.createInterstitialAd(cocoUnitId,AdConstant.APPID,AdConstant.POS_INTERSTITIAL_ID,params.get("adId").toString(),(Integer) params.get("style"));
            }else if(3 == adType){
                iView.createVideoAd(cocoUnitId,AdConstant.APPID,AdConstant.POS_REWARDVIDEO_ID,params.get("adId").toString(),(Integer) params.get("screenorientation"));
            }
        } else {
            RequestAdBean requestBean = new RequestAdBean();
            requestBean.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
            requestBean.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
            requestBean.setCocoUnitId(cocoUnitId);
            RequestBean reporRequestBean = new RequestBean();
            reporRequestBean.setService(CoreNetWork.GET_GAME_AD);
            reporRequestBean.setDataContent(requestBean);
            CoreNetWork.getCoreApi().getAdUnitPosition(reporRequestBean).compose(new ResponseTransformer<>(ResponseAdInfo.class))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ResponseAdInfo>() {
                @Override
                public void onNext(ResponseAdInfo responseAdInfo) {
                    // This reply carries a single publisher id and position id. They are used for
                    // whichever ad type adType selects, with no filtering by type.
                    if(1 == adType){
                        iView.createBannerAd(cocoUnitId,responseAdInfo.getPublisherId(), responseAdInfo.getPositionId(), params.get("adId").toString(),(Integer) params.get("position"));
                    }else if(2 == adType){
                        iView.createInterstitialAd(cocoUnitId,responseAdInfo.getPublisherId(),responseAdInfo.getPositionId(),params.get("adId").toString(),(Integer) params.get("style"));
                    }else if(3 == adType){
                        iView.createVideoAd(cocoUnitId,responseAdInfo.getPublisherId(),responseAdInfo.getPositionId(),params.get("adId").toString(),(Integer) params.get("screenorientation"));
                    }
                }

                // Errors are ignored, so no ad is created when the request fails.
                @Override
                protected void onConnectError() {

                }

                @Override
                protected void onBusinessError(int code, String errorMessage) {

                }
            });
        }
    }

}
