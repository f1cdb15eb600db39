/*
 * Turns payment and advertising requests from a running game into server calls and hands the
 * results to an IGameView. Each request method fills a typed request body, wraps it in a
 * RequestBean tagged with a CoreNetWork service constant, and sends it. The call runs on an RxJava
 * io thread. The ApiObserver's onNext, onConnectError and onBusinessError callbacks then run on
 * the Android main thread. Payment creates a trade order, passes through GameLauncher
 * verification, then starts the pay factory, reporting statistics at start, success, failure and
 * cancel. Ad methods get a publisher id and position id, either from a server response or from the
 * static AdConstant fields, and ask the view to create a banner (type 1), interstitial (type 2) or
 * video (type 3) ad.
 */
package com.cocos.vs.runtime;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.launch.GameLauncher;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.PositionIdInfo;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.TencentAdInfo;
import com.cocos.vs.core.bean.TradeBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestAdBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestCheckAdBean;
import com.cocos.vs.core.bean.requestbean.RequestRecordShowSuccessAd;
import com.cocos.vs.core.bean.requestbean.RequestTrade;
import com.cocos.vs.core.interf.GameLaunchCallback;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.interfacecore.ad.AdConstant;
import com.cocos.vs.interfacecore.examine.IGameAuth;
import com.cocos.vs.interfacecore.pay.IPayResult;
import com.cocos.vs.interfacecore.statistics.PayState;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GamePresenter extends BasePresenter<IGameView> {

    public static final String COCOS_PLATFORM_SDK = "cocos_platform_sdk----:";

    /**
     * Maps an ad type (2, 6 or 7) to the last position id the server returned for it. Only the
     * interstitial lookup in the first ad-position method writes and reads it. This class only
     * ever puts entries, so ids from an earlier response stay available to later calls on the same
     * presenter.
     */
    private HashMap<Integer, String> positionIds = new HashMap<>();

    public GamePresenter(Context context, IGameView view) {
        super(context, view);
    }

    /**
     * Runs the whole purchase. It posts a trade request, saves anti-addiction data from the reply,
     * runs pay verification, and then starts payment with the parsed payload. The view gets the
     * outcome through payResult, a code of "0" on success or the error code as text. Loading is
     * dismissed on every path that returns to this presenter, except a successful payment.
     */
    public void gamePayOrderQuery(final Activity activity, String cpOrderId, final String gameId, String cpNotifyUrl, String orderAmount, String callBackInfo, String goodsName, String goodsDesc, String cpSign, String userId, String authToken) {
        RequestTrade requestTrade = new RequestTrade();
        // userId must be a decimal integer string. Integer.valueOf throws NumberFormatException
        // before any request is sent, and so does a null value.
        requestTrade.setUserId(Integer.valueOf(userId));
        requestTrade.setAuthToken(authToken);
        requestTrade.setCpOrderId(cpOrderId);
        requestTrade.setCpNotifyUrl(cpNotifyUrl);
        requestTrade.setGoodsName(goodsName);
        requestTrade.setGoodsDesc(goodsDesc);
        // The source type is read from HostInfoCache at call time. recordShowSuccessAd sends the
        // same value.
        requestTrade.setSourceType(HostInfoCache.getInstance().getPaySourceType());
        requestTrade.setGameId(gameId);
        requestTrade.setOrderAmount(orderAmount);
        // The game's callBackInfo travels to the server in the extension field.
        requestTrade.setExtension(callBackInfo);
        requestTrade.setCpSign(cpSign);

        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.TRADE);
        requestBean.setDataContent(requestTrade);

        // ResponseTransformer turns the raw reply into a TradeBean or routes it to an error
        // callback. observeOn(mainThread) lets every callback below touch the view directly.
        CoreNetWork.getCoreApi().trade(requestBean)
                .compose(new ResponseTransformer<>(TradeBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TradeBean>() {
                    @Override
                    public void onNext(final TradeBean response) {
                        // The view can be detached while the request is in flight, so each view
                        // call here is guarded by a null check.
                        if (iView != null) {
                            iView.dismissLoading();
                        }
                        // The anti-addiction data from the trade reply is stored under the
                        // PAY_ANTI_ADDICTION type before GameLauncher.launch starts the PAY_VERIFY
                        // step.
                        FactoryManage.getInstance().getExamineFactory().saveAntiAddictionInfo(response.getAntiIndulgence(), IGameAuth.AuthType.PAY_ANTI_ADDICTION);
                        // Payment continues only in onSucceeded. onCloseDialog does nothing but
                        // dismiss loading, so no statistics or payResult are produced on that
                        // path.
                        GameLauncher.launch(activity, new GameLaunchCallback() {
                            @Override
                            public void onSucceeded() {
                                iView.setVerifySuccess();
                                // The payload arrives as a JSON string. It is parsed with the
                                // shared Gson into PayLoad for the fields used below, and the raw
                                // string is also handed unchanged to the pay factory.
                                final String jsonPayLoad = response.getPayLoad();
                                final TradeBean.PayLoad payLoad = BaseApplication.getGson().fromJson(jsonPayLoad, TradeBean.PayLoad.class);
                                //充值开始
                                FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_START, payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getOrderId(),
                                        "", payLoad.getPayInfo().getGoodsName(), "");
                                // The order amount is a string and is parsed with Double.valueOf.
                                // A non-numeric amount throws here, before the pay factory is
                                // called. For example, "6.00" is sent as 6.0, both as the amount
                                // and as the second value, with currency "CNY".
                                FactoryManage.getInstance().getTripartiteStatisticsFactory().onChargeRequest(payLoad.getPayInfo().getOrderId(),
                                        payLoad.getPayInfo().getGoodsName(),
                                        Double.valueOf(payLoad.getPayInfo().getOrderAmount()),
                                        "CNY",
                                        Double.valueOf(payLoad.getPayInfo().getOrderAmount())
                                        , "alipay");
                                // The arguments come from different sources. The game id is turned
                                // into a string. The game name is looked up in GameInfoCache by
                                // that id, so the game must be cached. The upper order id comes
                                // from the trade reply, not the payload. The payload order id gets
                                // a "runtime:" prefix, so order "A1" is passed as "runtime:A1".
                                FactoryManage.getInstance().getPayFactory().pay(
                                        activity,
                                        String.valueOf(payLoad.getPayInfo().getGameId()),
                                        GameInfoCache.getInstance().getGameInfo(payLoad.getPayInfo().getGameId()).getGameName(),
                                        response.getUpperOrderId(),
                                        payLoad.getPayInfo().getOrderAmount(),
                                        payLoad.getPayInfo().getGoodsName(),
                                        "runtime:" + payLoad.getPayInfo().getOrderId(),
                                        jsonPayLoad,
                                        new IPayResult() {
                                            @Override
                                            public void onPaySucceeded(String message) {
                                                //充值成功
                                                Log.i("LenovoPay", "onPaySucceeded" + message);
                                                if (iView != null) {
                                                    // "0" is the success code handed to the game.
                                                    // Failures pass their own numeric code as text.
                                                    iView.payResult("0", message);
                                                }
                                                // Success is reported to both statistics factories
                                                // with the same order id, amount and goods name that
                                                // were used at PAY_START.
                                                FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_SUCCESS, payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getOrderId(),
                                                        "", payLoad.getPayInfo().getGoodsName(), "");
                                                FactoryManage.getInstance().getTripartiteStatisticsFactory().onChargeSuccess(payLoad.getPayInfo().getOrderId(),
                                                        payLoad.getPayInfo().getGoodsName(),
                                                        Double.valueOf(payLoad.getPayInfo().getOrderAmount()),
                                                        "CNY",
                                                        Double.valueOf(payLoad.getPayInfo().getOrderAmount())
                                                        , "alipay");
                                            }

                                            @Override
                                            public void onPayFailed(int error, String message) {
                                                //充值失败
                                                Log.i("LenovoPay", "onPayFailed" + error);
                                                if (iView != null) {
                                                    // The numeric error becomes text, so -3001 reaches
                                                    // the view as "-3001" together with the message.
                                                    iView.payResult(String.valueOf(error), message);
                                                }
                                                // Error -3001 is recorded as PAY_CANCEL. Any other
                                                // code is recorded as PAY_FAIL. Both carry the
                                                // message, and unlike success, neither reports to
                                                // the tripartite statistics factory.
                                                if (error == -3001) {
                                                    //充值取消
                                                    FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_CANCEL, payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getOrderId(),
                                                            "", payLoad.getPayInfo().getGoodsName(), message);
                                                } else {
                                                    FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_FAIL, payLoad.getPayInfo().getOrderAmount(), payLoad.getPayInfo().getOrderId(),
                                                            "", payLoad.getPayInfo().getGoodsName(), message);
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onCloseDialog() {
                                if (iView != null) {
                                    iView.dismissLoading();
                                }
                            }
                        }, IGameAuth.AuthType.PAY_VERIFY);
                    }

                    @Override
                    protected void onConnectError() {
                        if (iView != null) {
                            iView.dismissLoading();
                        }
                        // Transport failures show a fixed network-error string from resources, not
                        // the exception text.
                        ToastUtil.showCenterToast(ResourceUtil.getString(R.string.vs_network_error));
                    }

                    @Override
                    protected void onBusinessError(int code, String erroMessage) {
                        if (iView != null) {
                            iView.dismissLoading();
                        }
                        // Business errors show the server's message as a centered toast.
                        ToastUtil.showCenterToast(erroMessage);
                    }
                });
    }

    /**
     * Records at the platform that the signed-in user played this game.
     */
    public void RecordPlayedGame(int gameId) {
        // Runs on the caller's thread and only forwards gameId to Router. No request is built in
        // this class.
        Router.recordPlayedGame(gameId);
    }

    /**
     * Fetches ad positions for cocoUnitId and builds the ad the game asked for. params must hold
     * "adId" (any non-null object) and an Integer under "position" for type 1, "style" for type 2,
     * or "screenorientation" for type 3. A missing "adId" throws NullPointerException, and a
     * non-Integer value throws ClassCastException. userId follows the same integer parsing rule as
     * payment.
     */
    public void tencentAdPosition(final int adType, final String cocoUnitId, final HashMap<String, Object> params, String userId, String authToken) {
        RequestAdBean adRequest = new RequestAdBean();

        adRequest.setUserId(Integer.valueOf(userId));
        adRequest.setAuthToken(authToken);
        adRequest.setCocoUnitId(cocoUnitId);

        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.GET_TENCENT_AD);
        requestBean.setDataContent(adRequest);

        CoreNetWork.getCoreApi().getTencentAdPosition(requestBean)
                .compose(new ResponseTransformer<>(TencentAdInfo.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TencentAdInfo>() {

                    @Override
                    public void onNext(TencentAdInfo info) {
                        // Logs the full response before the view is checked, so responses show in
                        // the log even when no ad is built.
                        Log.i("ADINFO", "responseAdInfo" + info.toString());
                        if (iView != null) {
                            // Each list entry whose type equals adType is handled at once for
                            // banner and video. If two entries share that type, the view is asked
                            // twice. Interstitial entries are only stored here and resolved after
                            // the loop.
                            for (PositionIdInfo positionIdInfo : info.getAdList()) {
                                if (positionIdInfo.getAdType() == adType) {
                                    if (1 == adType) {
                                        iView.createBannerAd(cocoUnitId, info.getPublisherId(), positionIdInfo.getPositionId(), params.get("adId").toString(), (Integer) params.get("position"));
                                    } else if (2 == adType) {
                                        String positionId = positionIdInfo.getPositionId();
                                        positionIds.put(positionIdInfo.getAdType(), positionId);
                                        Log.i("newchaping", " 旧版插屏 positionId " + positionId + "   " + positionIds.toString());
                                    } else if (3 == adType) {
                                        iView.createVideoAd(cocoUnitId, info.getPublisherId(), positionIdInfo.getPositionId(), params.get("adId").toString(), (Integer) params.get("screenorientation"));
                                    }
                                } else {
                                    // Entries of types 6 and 7 are stored whatever adType was
                                    // requested. A banner request can still record interstitial
                                    // ids for a later interstitial request.
                                    if (positionIdInfo.getAdType() == 6) {//新版插屏
                                        String positionId = positionIdInfo.getPositionId();
                                        positionIds.put(positionIdInfo.getAdType(), positionId);
                                        Log.i("newchaping", " 新版插屏 positionId " + positionId + "   " + positionIds.toString());
                                    } else if (positionIdInfo.getAdType() == 7) {//视频插屏
                                        String positionId = positionIdInfo.getPositionId();
                                        positionIds.put(positionIdInfo.getAdType(), positionId);
                                        Log.i("newchaping", " 视频插屏 positionId " + positionId + "   " + positionIds.toString());
                                    }
                                }
                            }

                            // After the loop, one interstitial is created in the order type 7,
                            // then 6, then 2, and the chosen type goes to the view as the last
                            // argument. Example: a reply listing types 2 and 6 creates a type 6
                            // ad. Because positionIds keeps old entries, a type 7 id from an
                            // earlier reply still wins over a new type 6.
                            if (2 == adType) {
                                Log.i("newchaping", " 所有插屏  " + positionIds.toString());
                                if (positionIds != null) {
                                    if (positionIds.containsKey(7)) {//视频插屏
                                        iView.createInterstitialAd(cocoUnitId, info.getPublisherId(), positionIds.get(7), params.get("adId").toString(), (Integer) params.get("style"), 7);
                                    } else if (positionIds.containsKey(6)) {//新版插屏
                                        iView.createInterstitialAd(cocoUnitId, info.getPublisherId(), positionIds.get(6), params.get("adId").toString(), (Integer) params.get("style"), 6);
                                    } else if (positionIds.containsKey(2)) {//旧版插屏
                                        iView.createInterstitialAd(cocoUnitId, info.getPublisherId(), positionIds.get(2), params.get("adId").toString(), (Integer) params.get("style"), 2);
                                    }
                                }
                            }
                        }
                    }

                    // Connection errors are ignored, so no ad is created and the view is not told.
                    @Override
                    protected void onConnectError() {

                    }

                    @Override
                    protected void onBusinessError(int code, String erroMessage) {
                        // Business errors are only logged, along with whether test ads are in use
                        // through CommonUtils tools or AdConstant.IS_TEST_AD.
                        Log.i("ADINFO", "code = " + code + "  msg = " + erroMessage + "  是否使用测试广告 = " + (CommonUtils.isTestTools() || CommonUtils.isCheckTools() || AdConstant.IS_TEST_AD));
                    }
                });
    }

    /**
     * Reports to the server that an ad was shown. This is fire-and-forget: success is only logged,
     * both error callbacks are empty, and nothing reaches the view. userId must parse as an
     * integer.
     */
    public void recordShowSuccessAd(String cocoUnitId, int gameId, String publisherId, String positionId, String deviceId, String userId, String authToken) {
        RequestRecordShowSuccessAd recordShowSuccessAd = new RequestRecordShowSuccessAd();
        recordShowSuccessAd.setUserId(Integer.valueOf(userId));
        recordShowSuccessAd.setAuthToken(authToken);
        recordShowSuccessAd.setCocoUnitId(cocoUnitId);
        recordShowSuccessAd.setGameId(gameId);
        recordShowSuccessAd.setPublisherId(publisherId);
        recordShowSuccessAd.setPositionId(positionId);
        recordShowSuccessAd.setDeviceId(deviceId);
        recordShowSuccessAd.setSourceType(HostInfoCache.getInstance().getPaySourceType());
        // Only the channels "stonebrook" and "clearwave" report platform "csj". Every other
        // channel, including this build's "samsung", reports "gdt".
        if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "stonebrook") || TextUtils.equals(BuildConfig.CHANNEL_NAME, "clearwave")) {
            recordShowSuccessAd.setAdPlat("csj");
        } else {
            recordShowSuccessAd.setAdPlat("gdt");
        }

        // The report is tagged with the RECORD_SHOW_SUCCESSAD service constant so the shared
        // request wrapper reaches that endpoint.
        RequestBean bean = new RequestBean();
        bean.setService(CoreNetWork.RECORD_SHOW_SUCCESSAD);
        bean.setDataContent(recordShowSuccessAd);

        Log.i("recordShowSuccessAd", "上报广告展示 gameId " + gameId + "  cocoUnitId " + cocoUnitId + "  positionId  " + positionId + " SourceType: " + HostInfoCache.getInstance().getPaySourceType());


        CoreNetWork.getCoreApi().recordShowSuccessAd(bean)
                .compose(new ResponseTransformer<>(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ReturnCommonBean>() {

                    @Override
                    public void onNext(ReturnCommonBean bean) {
                        Log.i("recordShowSuccessAd", "上报成功" + bean.toString());
                    }

                    @Override
                    protected void onConnectError() {

                    }

                    @Override
                    protected void onBusinessError(int code, String erroMessage) {

                    }
                });
    }


    /**
     * Builds an ad straight from the static AdConstant ids with no server call. The interstitial
     * is always type 2. An adType other than 1, 2 or 3 does nothing. The params keys follow the
     * same rules as in the server-driven ad methods.
     */
    public void normalAd(int gameId, final int adType, final String cocoUnitId, HashMap<String, Object> params) {
        if (iView != null) {
            if (1 == adType) {
                iView.createBannerAd(cocoUnitId, AdConstant.APPID, AdConstant.POS_BANNER_ID, params.get("adId").toString(), (Integer) params.get("position"));
            } else if (2 == adType) {
                iView.createInterstitialAd(cocoUnitId, AdConstant.APPID, AdConstant.POS_INTERSTITIAL_ID, params.get("adId").toString(), (Integer) params.get("style"), 2);
            } else if (3 == adType) {
                iView.createVideoAd(cocoUnitId, AdConstant.APPID, AdConstant.POS_REWARDVIDEO_ID, params.get("adId").toString(), (Integer) params.get("screenorientation"));
            }
        }

    }

    /**
     * Asks the server whether cocoUnitId is valid for gameId, and on a zero result builds the ad
     * from the static AdConstant ids the same way normalAd does. A non-zero result shows the
     * reply's description as a toast.
     */
    public void checkCocosAdUnit(final int gameId, final int adType, final String cocoUnitId, final boolean testError, final HashMap<String, Object> params, String userId, String authToken) {
        RequestCheckAdBean adRequest = new RequestCheckAdBean();

        adRequest.setUserId(Integer.valueOf(userId));
        adRequest.setAuthToken(authToken);
        adRequest.setCocoUnitId(cocoUnitId);
        adRequest.setGameId(gameId);

        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.CHECK_COCOSADUNIT);
        requestBean.setDataContent(adRequest);

        CoreNetWork.getCoreApi().checkCocosAdUnit(requestBean)
                .compose(new ResponseTransformer<>(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ReturnCommonBean>() {

                    @Override
                    public void onNext(ReturnCommonBean bean) {
                        Log.i("CHECKADINFO", "responseAdInfo = " + bean.toString());
                        // With testError set, the static AdConstant ids are overwritten before
                        // use. The change is process-wide, so later normalAd calls and later
                        // checks also use these values.
                        if (testError) {
                            AdConstant.APPID = "1";
                            AdConstant.POS_BANNER_ID = "2";
                            AdConstant.POS_INTERSTITIAL_ID = "3";
                            AdConstant.POS_REWARDVIDEO_ID = "4";
                        }
                        Log.i("CHECKADINFO", "testError = " + testError + "  " + AdConstant.APPID + AdConstant.POS_BANNER_ID + AdConstant.POS_INTERSTITIAL_ID + AdConstant.POS_REWARDVIDEO_ID);
                        // The ad is built only when result is 0 and the view is still attached. In
                        // every other case, including result 0 with a detached view, the else
                        // branch shows bean.getDesc() as a toast.
                        if (bean.getResult() == 0 && iView != null) {
                            if (1 == adType) {
                                iView.createBannerAd(cocoUnitId, AdConstant.APPID, AdConstant.POS_BANNER_ID, params.get("adId").toString(), (Integer) params.get("position"));
                            } else if (2 == adType) {
                                iView.createInterstitialAd(cocoUnitId, AdConstant.APPID, AdConstant.POS_INTERSTITIAL_ID, params.get("adId").toString(), (Integer) params.get("style"), 2);
                            } else if (3 == adType) {
                                iView.createVideoAd(cocoUnitId, AdConstant.APPID, AdConstant.POS_REWARDVIDEO_ID, params.get("adId").toString(), (Integer) params.get("screenorientation"));
                            }
                        } else {
                            ToastUtil.showCenterToast(bean.getDesc());
                        }

                    }

                    @Override
                    protected void onConnectError() {

                    }

                    @Override
                    protected void onBusinessError(int code, String erroMessage) {
                        // Business errors show the server message. Connection errors above are
                        // silent.
                        ToastUtil.showCenterToast(erroMessage);
                    }
                });
    }


    /**
     * Fetches ad positions without a user id or token. The request body is an empty RequestAdBean,
     * and the host's channel id is set on the wrapper instead. The reply is read into the same
     * TencentAdInfo type as the first ad-position method.
     */
    public void getCsjAdPosition(final int adType, final String cocoUnitId, final HashMap<String, Object> params) {
        RequestAdBean adRequest = new RequestAdBean();
        RequestBean requestBean = new RequestBean();
        requestBean.setChannel(HostInfoCache.getInstance().getChannelId());
        requestBean.setService(CoreNetWork.GET_CSJ_AD);
        requestBean.setDataContent(adRequest);

        CoreNetWork.getCoreApi().getCsjAdPosition(requestBean)
                .compose(new ResponseTransformer<>(TencentAdInfo.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TencentAdInfo>() {
                    @Override
                    public void onNext(TencentAdInfo responseAdInfo) {
                        Log.i("CSJAD", "responseAdInfo = " + responseAdInfo.toString() + "  是否使用测试广告 = " + (CommonUtils.isTestTools() || CommonUtils.isCheckTools() || AdConstant.IS_TEST_AD));
                        if (iView != null) {
                            // Each entry matching adType builds its ad directly, with the
                            // interstitial fixed at type 2. Types 6 and 7 are ignored here, and
                            // positionIds is neither read nor written.
                            for (PositionIdInfo positionIdInfo : responseAdInfo.getAdList()) {
                                if (positionIdInfo.getAdType() == adType) {
                                    if (1 == adType) {
                                        iView.createBannerAd(cocoUnitId, responseAdInfo.getPublisherId(), positionIdInfo.getPositionId(), params.get("adId").toString(), (Integer) params.get("position"));
                                    } else if (2 == adType) {
                                        iView.createInterstitialAd(cocoUnitId, responseAdInfo.getPublisherId(), positionIdInfo.getPositionId(), params.get("adId").toString(), (Integer) params.get("style"), 2);
                                    } else if (3 == adType) {
                                        iView.createVideoAd(cocoUnitId, responseAdInfo.getPublisherId(), positionIdInfo.getPositionId(), params.get("adId").toString(), (Integer) params.get("screenorientation"));
                                    }
                                }
                            }
                        }
                    }

                    // Connection errors are dropped, so no ad is created.
                    @Override
                    protected void onConnectError() {

                    }

                    @Override
                    protected void onBusinessError(int code, String erroMessage) {
                        // Business errors are only logged with the test-ad flags, as in the first
                        // ad-position method.
                        Log.i("ADINFO", "code = " + code + "  msg = " + erroMessage + "  是否使用测试广告 = " + (CommonUtils.isTestTools() || CommonUtils.isCheckTools() || AdConstant.IS_TEST_AD));
                    }
                });
    }

}
