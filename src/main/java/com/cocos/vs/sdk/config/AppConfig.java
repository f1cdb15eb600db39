/*
 * Maps the build-time channel name in BuildConfig.CHANNEL_NAME to the login, payment and Tencent
 * statistics implementations the SDK should use, and fixes statistics, voice, IM and ad choices.
 * Each getter is static and stateless, compares the channel against fixed strings in order, and
 * returns the first match or a default, so results never change while the app runs. Only the ad
 * choice depends on a runtime flag instead of the channel.
 */
package com.cocos.vs.sdk.config;

import android.text.TextUtils;

import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.interfacefactory.SdkTypes.AdType;
import com.cocos.vs.interfacefactory.SdkTypes.ImType;
import com.cocos.vs.interfacefactory.SdkTypes.LoginType;
import com.cocos.vs.interfacefactory.SdkTypes.PayType;
import com.cocos.vs.interfacefactory.SdkTypes.StatisticsType;
import com.cocos.vs.interfacefactory.SdkTypes.TencentStatisticsType;
import com.cocos.vs.interfacefactory.SdkTypes.VoiceType;
import com.cocos.vs.sdk.BuildConfig;

/**
 * 选择登录、支付、统计、渠道配置类
 */
public class AppConfig {
    public static final int PLATFORM_ENTRANCE    = 1;
    public static final int MATCH_ENTRANCE       = 2;
    public static final int GAME_ENTRANCE        = 3;

    /**
     * 返回登录方式
     */
    public static LoginType getLoginMode() {
        // TextUtils.equals is null-safe, so a null channel name matches no branch and falls
        // through to LOGIN_COCOS.
        if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "samsung")) {
            return LoginType.LOGIN_COCOS;
        } else if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "chongchong")) {
            return LoginType.LOGIN_HOST;
        } else if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "nuolo")) {
            return LoginType.LOGIN_HOST;
        } else if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "xiaohu")) {
            return LoginType.LOGIN_HOST;
        } else if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "wankong")) {
            return LoginType.LOGIN_HOST;
        } else if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "tencent")) {
            return LoginType.LOGIN_TENCENT;
        } else if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "fullnewstn")) {
            return LoginType.LOGIN_TENCENT_NEWS;
        } else if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "telecom")) {
            return LoginType.LOGIN_HOST;
        } else if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "haofang")) {
            return LoginType.LOGIN_HOST;
        } else if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "fullnewstn")) {
            return LoginType.LOGIN_TENCENT_NEWS;
        } else {
            return LoginType.LOGIN_COCOS;
        }
    }

    /**
     * 返回统计模块
     */
    public static StatisticsType getStatisticsMode() {
        return StatisticsType.STATISTICS_COCOS;
    }

    /**
     * 腾讯统计切换
     */
    public static TencentStatisticsType getTencentStatisticsMode() {
        // Only "fullnewstn" uses the main Tencent statistics type; every other channel, including
        // "tencent", gets the speed variant.
        if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "fullnewstn")) {
            return TencentStatisticsType.TENCENT_MAIN;
        } else {
            return TencentStatisticsType.TENCENT_SPEED;
        }
    }

    /**
     * 返回支付模块方式
     */
    public static PayType getPayMode() {
        // Only "wankong" routes payment through the host app; all other channels pay through
        // PAY_COCOS.
        if (TextUtils.equals(BuildConfig.CHANNEL_NAME, "wankong")) {
            return PayType.PAY_HOST;
        }
        return PayType.PAY_COCOS;
    }

    /**
     * 返回语音模块方式
     */
    public static VoiceType getVoiceMode() {
        return VoiceType.VOICE_AGORA;
    }

    /**
     * 返回IM模块
     */
    public static ImType getImMode() {
        return ImType.IM_RONG;
    }

    /**
     * 返回广告模块方式
     */
    public static AdType getAdMode() {
        // The ad provider is chosen by CommonUtils.isUseTencentAd() at call time, not by channel,
        // so the answer can differ between calls.
        if (CommonUtils.isUseTencentAd()) {
            return AdType.AD_TENCENT;
        }
        return AdType.AD_CHANCE;
    }
}
