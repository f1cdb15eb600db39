package com.cocos.vs.interfacecore.examine;

import android.content.Context;

/**
 * Real-name verification and anti-addiction checks. V is the server's verification answer, A its
 * anti-addiction answer; both are saved when they arrive and read when an action is gated.
 */
public interface IGameAuth<V, A> {

    enum AuthType {
        LOGIN_VERIFY, LOGIN_ANTI_ADDICTION, PAY_VERIFY, PAY_ANTI_ADDICTION
    }

    interface AuthCallback {
        void onSuccess();

        void onFailed(String message);
    }

    void saveVerifyInfo(V verifyInfo);

    boolean isNeedVerify(AuthType type);

    void verify(Context context, AuthType type, AuthCallback back);

    boolean isVerify();

    void saveAntiAddictionInfo(A antiInfo, AuthType type);

    boolean isNeedAddiction(AuthType type);

    void antiAddiction(Context context, AuthType type, AuthCallback back);
}
