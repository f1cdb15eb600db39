/*
 * Implements the statistics interface with every method body empty, so calls routed to this
 * implementation record and send nothing and never fail. The three string fields hold fixed
 * defaults that no method reads.
 */
package com.cocos.vs.statistics.bi;

import android.content.Context;

import com.cocos.vs.interfacecore.statistics.IStatisticsInterface;
import com.cocos.vs.interfacecore.statistics.PayState;

import org.json.JSONObject;

public class BiStatistics implements IStatisticsInterface {
    private static final String BI_STATISTICS_TAG = "bi_statistics_tag";
    /**
     * 渠道ID
     */
    private String channelId = "1";
    /**
     * 应用ID
     */
    private String appId = "20001";
    /**
     * 媒体ID
     */
    private String mediaId = "default";


    @Override
    public void platformInit(Context context) {
    }

    @Override
    public void platformLogin(String userId) {
    }

    @Override
    public void gameInit(Context context, String userId, String appId) {
    }

    @Override
    public void platformLogout() {

    }

    @Override
    public void platformTimeUpload() {

    }

    @Override
    public void gameLogout(Context context, String userId) {

    }

    @Override
    public void gameToGameLogout() {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    /**
     * Accepts the same payment arguments as the other implementations but ignores them, so a null
     * state or empty names cause no error here.
     */
    @Override
    public void onPay(PayState state, int amount, String orderID, String paymentID, String productName, String currencyAmount) {

    }

    @Override
    public void onCustom(String eventID, JSONObject eventdata) {

    }
}
