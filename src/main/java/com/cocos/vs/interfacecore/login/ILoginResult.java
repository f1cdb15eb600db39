package com.cocos.vs.interfacecore.login;

/**
 * Login outcome. A module reports success with the 5-argument form; a caller that needs no login
 * extra overrides the 4-argument one, which the 5-argument form hands on to.
 */
public interface ILoginResult {
    default void onLoginSucceeded(String openId, String token, String nickName, String headUrl) {
    }

    default void onLoginSucceeded(String openId, String token, String nickName, String headUrl, String loginExtra) {
        onLoginSucceeded(openId, token, nickName, headUrl);
    }

    void onLoginFailed(String message);
}
