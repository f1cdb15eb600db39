/*
 * Statistics hooks set up per game id: account and registered user, charge requests and successes
 * with amount, currency and virtual currency, game pause and resume, a heartbeat, and a foreground
 * check.
 */
package com.cocos.vs.interfacecore.threestatistics;

import android.content.Context;

public interface ITripartiteStatisticsInterface {
    void init(Context context, String gameGid);

    boolean isAppOnForeground(Context context);

    void setAccount(String userId);

    void setRegisterUser(String userId);

    void onChargeSuccess(String orderId, String orderType, double payment, String currencyType, double virtualCurrencyAmount, String paymentType);

    void onChargeRequest(String orderId, String orderType, double payment, String currencyType, double virtualCurrencyAmount, String paymentType);

    void onGamePause(Context context);

    void onGameResume(Context context);

    void startHeartBeat(Context context);
}
