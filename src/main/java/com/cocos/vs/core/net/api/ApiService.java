/*
 * Declares the platform server's HTTP endpoints as a Retrofit interface. Every method posts one
 * RequestBean as the request body to a path relative to the base URL the Retrofit instance was
 * built with, and returns an RxJava Observable of CommonBean. Callers get an implementation from
 * CoreNetWork.getCoreApi() and fill the RequestBean with a service name and a data object. They
 * then compose a ResponseTransformer to turn the CommonBean into a typed bean and subscribe with
 * an ApiObserver, as the error upload service does for uploadBehaviorError.
 */
package com.cocos.vs.core.net.api;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every method has the same shape, so a new endpoint needs only a path and a name. Paths are
 * appended to the base URL, so they must not start with a slash; Retrofit would otherwise resolve
 * them against the host root.
 */
public interface ApiService {

    /**
     * Calling a method sends nothing; each subscription to the returned Observable makes one
     * request. A non-2xx reply reaches the observer as an HttpException, which ApiObserver reports
     * as a connect error.
     */
    @POST("api/durationPing")
    Observable<CommonBean> reportDuration(@Body RequestBean bean);

    //用户认证控制
    @POST("api/getUserControlInfo/v2")
    Observable<CommonBean> getUserControlInfo(@Body RequestBean bean);

    //获取第三方对接认证信息
    @POST("api/getThirdPartyIdentityInfo")
    Observable<CommonBean> getThirdPartyIdentityInfo(@Body RequestBean bean);

    /**
     * 用户登录
     */
    @POST("api/login")
    Observable<CommonBean> login(@Body RequestBean bean);

    /**
     * 拉取用户信息
     */
    @POST("api/userInfo")
    Observable<CommonBean> getUserInfo(@Body RequestBean bean);

    /**
     * 获取常玩游戏列表
     */
    @POST("api/oftenGameList")
    Observable<CommonBean> getOftenGameList(@Body RequestBean bean);

    /**
     * 申请好友
     */
    @POST("api/applyFrineds")
    Observable<CommonBean> applyFriends(@Body RequestBean bean);

    @POST("api/batchUserList")
    Observable<CommonBean> getBatchUserList(@Body RequestBean bean);

    @POST("api/refreshOnlineNum")
    Observable<CommonBean> refreshOnlineNum(@Body RequestBean bean);

    @POST("api/recordPlayedGame")
    Observable<CommonBean> recordPlayedGame(@Body RequestBean bean);

    //拉取 广告位 接口
    @POST("api/adUnitPosition")
    Observable<CommonBean> getAdUnitPosition(@Body RequestBean bean);

    //拉取 腾讯广告位 接口
    @POST("api/tencentAdPosition")
    Observable<CommonBean> getTencentAdPosition(@Body RequestBean bean);

    //拉取 穿山甲广告位 接口
    @POST("api/csjAdPosition")
    Observable<CommonBean> getCsjAdPosition(@Body RequestBean bean);

    //完播广告 上报
    @POST("api/recordShowSuccessAd")
    Observable<CommonBean> recordShowSuccessAd(@Body RequestBean bean);

    @POST("api/modifyUserInfo")
    Observable<CommonBean> modifyUserInfo(@Body RequestBean bean);

    //礼包
    @POST("api/gameGiftList")
    Observable<CommonBean> getGameGiftList(@Body RequestBean bean);

    @POST("api/giftRedeemCode")
    Observable<CommonBean> redeemGiftCode(@Body RequestBean bean);

    @POST("api/customerServiceContact")
    Observable<CommonBean> getCustomerServiceContact(@Body RequestBean bean);

    //获取游戏推荐列表
    @POST("api/recommendGameList")
    Observable<CommonBean> getRecommendGameList(@Body RequestBean bean);

    //交易
    @POST("api/trade")
    Observable<CommonBean> trade(@Body RequestBean bean);

    //用户上报行为错误定位
    @POST("api/uploadBehaviorError")
    Observable<CommonBean> uploadBehaviorError(@Body RequestBean bean);

    //获取游戏列表
    @POST("api/gameList")
    Observable<CommonBean> getGameList(@Body RequestBean bean);

    //检查 Cocos 广告位
    @POST("api/checkCocosAdUnit")
    Observable<CommonBean> checkCocosAdUnit(@Body RequestBean bean);

    //实名认证
    @POST("api/identityVerification")
    Observable<CommonBean> verifyIdentity(@Body RequestBean bean);


    @POST("api/crossSpreadGameList")
    Observable<CommonBean> getCrossSpreadGameList(@Body RequestBean bean);

    //公告
    @POST("api/noticeList")
    Observable<CommonBean> getNoticeList(@Body RequestBean bean);

    //反馈
    @POST("api/feedback")
    Observable<CommonBean> feedback(@Body RequestBean bean);

    //首页配置
    @POST("api/homeInfo")
    Observable<CommonBean> getHomeInfo(@Body RequestBean bean);

    //获取紧急配置
    @POST("api/emergencyConfig")
    Observable<CommonBean> getEmergencyConfig(@Body RequestBean bean);

    @POST("api/halfAdList")
    Observable<CommonBean> getHalfAdList(@Body RequestBean bean);

    //对战游戏段位
    @POST("api/rankingInfo")
    Observable<CommonBean> rankingInfo(@Body RequestBean bean);

    //对战战绩
    @POST("api/battleRecord")
    Observable<CommonBean> battleRecored(@Body RequestBean bean);
}
