package com.cyledor.cksdk.login.social.config;

import com.cocos.vs.core.unite.ConfigProperties;

/**
 * The WeChat sign-in's settings: the app's id at the WeChat open platform (setting
 * "cksdk_wechat_app_id"), the key the caller's callback waits under in CallbackManager while
 * WeChat asks the user, and whether WeChat has answered with a code.
 */
public class WeixinConfig {
    public static final String callbackKey = "weixin_login";
    public static final AuthTracker authTracker = new AuthTracker();

    public static String getAppId() {
        return ConfigProperties.getConfig("cksdk_wechat_app_id");
    }

    /** Set once WeChat hands back an auth code. */
    public static class AuthTracker {
        private boolean authorized;

        public void markAuthorized() {
            authorized = true;
        }
    }
}
