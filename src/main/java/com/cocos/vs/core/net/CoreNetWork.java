/*
 * Holds the one shared ApiService and the service names that requests put into
 * RequestBean.setService to say which platform operation they stand for. GameDataLoader, for
 * example, tags its login request with LOGIN and its game list request with GAME_LIST, then sends
 * both through getCoreApi.
 */
package com.cocos.vs.core.net;

import com.cocos.vs.core.net.api.ApiService;

/**
 * The platform API and the service names that RequestBean carries.
 */
public class CoreNetWork {
    /**
     * Each of these values is exactly what RequestBean.setService receives, so editing one changes
     * the service name that every request of that kind carries.
     */
    public static final String LOGIN = "login";
    public static final String GAME_LIST = "gameList";
    public static final String RECORD_PLAYED_GAME = "recordPlayedGame";
    public static final String UPLOAD_BEHAVIOR_ERROR = "uploadBehaviorError";
    public static final String EMERGENCY_CONFIG = "emergencyConfig";
    public static final String HOME_INFO = "homeInfo";
    public static final String NOTICE_LIST = "noticeList";
    public static final String DURATION_PING = "durationPing";
    public static final String MODIFY_USERINFO = "modifyUserInfo";
    public static final String GET_OFTEN = "oftenGameList";
    public static final String USER_AUTH = "identityVerification";
    public static final String RECOMMEND_GAME_LIST = "recommendGameList";
    public static final String CUSTOMER_SERVICE_CONTACT = "customerServiceContact";
    public static final String TRADE = "trade";
    public static final String GET_GAME_AD = "adUnitPosition";
    public static final String GET_TENCENT_AD = "tencentAdPosition";
    public static final String RECORD_SHOW_SUCCESSAD = "recordShowSuccessAd";
    public static final String CHECK_COCOSADUNIT = "checkCocosAdUnit";
    public static final String GET_CSJ_AD = "csjAdPosition";
    public static final String FEED_BACK = "feedback";
    public static final String QUER_USERINFO = "userInfo";
    public static final String APPLY_FRIDENDS = "applyFrineds";
    /**
     * Prefix of the service names that MineApiClient spells from the api path ("api.modifyuserinfo");
     * the platform routes by path and needs none.
     */
    public static final String JK_SERVICE_NAME = "";

    private static ApiService coreApi;

    /**
     * Created through ApiServiceFactory on first use and reused after that, so every request made
     * through getCoreApi shares the same Retrofit proxy.
     */
    public static ApiService getCoreApi() {
        if (coreApi == null) {
            coreApi = ApiServiceFactory.create(ApiService.class);
        }
        return coreApi;
    }
}
