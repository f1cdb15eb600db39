/*
 * Statistics module hooks: platform and game sign-in and sign-out, time upload, activity resume
 * and pause, payment steps tagged by PayState, and custom events carrying a JSON value.
 */
package com.cocos.vs.interfacecore.statistics;

import android.content.Context;

import org.json.JSONObject;

public interface IStatisticsInterface {
    void platformInit(Context context);

    void platformLogin(String loginType);

    void gameInit(Context context, String userId, String gameId);

    void platformLogout();

    void platformTimeUpload();

    void gameLogout(Context context, String userId);

    void gameToGameLogout();

    void onResume(Context context);

    void onPause(Context context);

    void onPay(PayState payState, int payAmount, String orderID, String iapStoreID, String iapName, String isocurrencyCode);

    void onCustom(String eventId, JSONObject eventValue);
}
