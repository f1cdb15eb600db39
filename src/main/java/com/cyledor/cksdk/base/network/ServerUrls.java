/*
 * Builds the SDK's account and payment endpoint URLs, reading Config.debug on every call so each
 * URL follows the current flag. Each path ends in '?', ready for ApiRequests to append its query.
 */
package com.cyledor.cksdk.base.network;

import com.cocos.vs.core.unite.ConfigProperties;
import com.cyledor.cksdk.base.config.Config;

/**
 * SDK 相关地址.
 */
public class ServerUrls {
    public static String getBaseUrl() {
        return Config.debug ? "http://203.0.113.10:8081/" : ConfigProperties.getConfig("cksdk_account_base_url");
    }

    public static String getSmsSendUrl() {
        return getBaseUrl() + "api/sms/send/code?";
    }

    public static String getSmsLoginUrl() {
        return getBaseUrl() + "api/user/sms/login?";
    }

    public static String getLogoutUrl() {
        return getBaseUrl() + "api/user/logout?";
    }

    public static String getWechatOauthUrl() {
        return getBaseUrl() + "api/user/oauth/wechat?";
    }

    /**
     * The access-token endpoint does not use getBaseUrl: it has its own host in each mode, and the
     * non-debug branch adds an extra open/ path segment.
     */
    public static String getAccessTokenUrl() {
        return (Config.debug ? "http://203.0.113.10:8082/" : getBaseUrl() + "open/") + "sdk/oauth/access_token?";
    }

    public static String getPayBaseUrl() {
        return Config.debug ? "http://staging-billing.example/" : ConfigProperties.getConfig("cksdk_pay_base_url");
    }

    public static String getPayUrl() {
        return getPayBaseUrl() + "sdk/order/pay?";
    }

    public static String getOrderQueryUrl() {
        return getPayBaseUrl() + "sdk/order/query?";
    }
    
    public static String getSamsungOauthUrl() {
        return getBaseUrl() + "api/user/oauth/samsung?";
    }
}
