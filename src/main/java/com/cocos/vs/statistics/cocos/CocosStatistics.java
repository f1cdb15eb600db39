/*
 * Forwards platform and game lifecycle, login, payment and custom events to the CAAgent analytics
 * SDK. An init method must run first, since it sets store to the host channel id and initialises
 * the SDK, and the login and payment calls rely on that. The SDK is re-initialised with the game's
 * own app id in gameInit and switched back to the platform app id in gameLogout, so calls must
 * follow that order to report under the right app. startPlatform ties platformInit to
 * platformTimeUpload.
 */
package com.cocos.vs.statistics.cocos;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cocos.analytics.CAAccount;
import com.cocos.analytics.CAAgent;
import com.cocos.analytics.CACustomEvent;
import com.cocos.analytics.CAPayment;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.interfacecore.statistics.IStatisticsInterface;
import com.cocos.vs.interfacecore.statistics.PayState;

import org.json.JSONException;
import org.json.JSONObject;

public class CocosStatistics implements IStatisticsInterface {
    private final String COCOS_STATISTICS_TAG = "CocosStatistics";
    /**
     * 应用ID
     */
    private String appId ="gamebox.cocos.com";
    /**
     * 媒体ID
     */
    private String store ="1";
    /**
     * CpParam
     */
    private String callNumber ="gamebox.cocos.com";
    /**
     * 签名信息密钥
     */
    private String appSecret = "YOUR_APP_SECRET";
    //平台入口开始时间
    private long startPlatform = 0;

    /**
     * 大厅入口统计开始
     */
    @Override
    public void platformInit(Context context) {
        // store starts as "1" and is overwritten with the host channel id here, so every later
        // loginStart and re-init uses that channel.
        store = HostInfoCache.getInstance().getChannelId();
        Log.i(COCOS_STATISTICS_TAG,"platformInit");
        CAAgent.init(context, appId, store, appSecret, callNumber);
        startPlatform =System.currentTimeMillis();
        startPlatform =System.currentTimeMillis();
    }

    @Override
    public void platformLogin(String userId) {
        Log.i(COCOS_STATISTICS_TAG,"platformLogin___userId:" + userId);
        // loginStart and loginSuccess are sent together, so each platform login is recorded as an
        // immediate success.
        CAAccount.loginStart(store);
        CAAccount.loginSuccess(userId);
    }

    /**
     * 游戏入口统计开始
     */
    @Override
    public void gameInit(Context context, String userId, String gameAppId) {
        store = HostInfoCache.getInstance().getChannelId();
        Log.i(COCOS_STATISTICS_TAG,"gameInit___userId:" + userId);
        // The SDK is initialised under the game's app id instead of the platform appId field;
        // gameLogout restores the platform id.
        CAAgent.init(context, gameAppId, store, appSecret, callNumber);
        CAAccount.loginStart(store);
        CAAccount.loginSuccess(userId);
    }

    /**
     * 大厅退出登录
     */
    @Override
    public void platformLogout() {
        Log.i(COCOS_STATISTICS_TAG,"platformLogout");
        CAAccount.logout();
    }

    @Override
    public void platformTimeUpload() {
        JSONObject jsonObject = new JSONObject();
        long endPlatform = System.currentTimeMillis();
        try {
            // Example: start 1,000 and end 61,000 send onlineDuration "60000" under event
            // "gameboxlogout"; startPlatform is not reset, so a later call measures from the same
            // start.
            if(startPlatform != 0){
                long onLineDuration = endPlatform - startPlatform;
                jsonObject.put("onlineDuration",String.valueOf(onLineDuration));
                Log.i(COCOS_STATISTICS_TAG,"platformTimeUpload___onLineDuration:" + onLineDuration);
                CACustomEvent.onSuccess("gameboxlogout", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏内退出登录，重新初始化并登录大厅统计
     */
    @Override
    public void gameLogout(Context context, String userId) {
        Log.i(COCOS_STATISTICS_TAG,"gameLogout___userId:" + userId);
        // The game session is closed before re-initialising, so logout is counted against the game
        // app id and the new login against the platform appId, using the store from the last init.
        CAAccount.logout();

        CAAgent.init(context, appId, store, appSecret, callNumber);
        CAAccount.loginStart(store);
        CAAccount.loginSuccess(userId);
    }

    /**
     * 自家游戏内断开连接只上传游戏登出事件
     */
    @Override
    public void gameToGameLogout(){
        Log.i(COCOS_STATISTICS_TAG,"gameToGameLogout");
        CAAccount.logout();
    }

    /**
     * 界面恢复时通知统计
     */
    @Override
    public void onResume(Context context) {
        CAAgent.onResume(context);
    }

    /**
     * 界面暂停时通知统计
     */
    @Override
    public void onPause(Context context) {
        CAAgent.onPause(context);
    }

    /**
     * 支付统计
     * @param state 支付状态
     * @param amount 价格
     * @param orderID 订单ID
     * @param paymentID 支付渠道ID
     * @param productName 商品名称
     */
    @Override
    public void onPay(PayState state, int amount, String orderID, String paymentID, String productName, String currencyAmount) {
        // Null or empty names are replaced with fixed labels so every payment event carries a
        // product and channel value.
        if (TextUtils.isEmpty(productName)) {
            productName = "未知商品";
        }
        if (TextUtils.isEmpty(paymentID)) {
            paymentID = "未知渠道";
        }
        // Switching on a null state throws NullPointerException; an enum value not listed below
        // sends nothing.
        switch (state) {
            case PAY_START:
                // amount is sent as its decimal string, e.g. 600 becomes "600", with currency
                // fixed to "RMB" and the trailing fields empty.
                CAPayment.payBegin(String.valueOf(amount), orderID, paymentID, productName,
                        "RMB", "", "", "", "", "", "");
                break;
            case PAY_SUCCESS:
                CAPayment.paySuccess(String.valueOf(amount), orderID, paymentID, productName,
                        "RMB", "", "", "", "", "", "");
                break;
            case PAY_CANCEL:
                CAPayment.payCanceled(String.valueOf(amount), orderID, paymentID, productName,
                        "RMB", "", "", "", "", "", "");
                break;
            case PAY_FAIL:
                // Only the failure event passes currencyAmount to the SDK.
                CAPayment.payFailed(String.valueOf(amount), orderID, paymentID, productName,
                        "RMB", "", "", "", "", "", "", currencyAmount);
                break;
        }
    }

    /**
     * 自定义事件
     */
    @Override
    public void onCustom(String eventID, JSONObject eventdata) {
        // eventdata must not be null, since toString is called on it for the log before the event
        // is sent.
        Log.i(COCOS_STATISTICS_TAG,"自定义打点事件_eventId:_" + eventID +"__eventData:"+eventdata.toString());
        CACustomEvent.onSuccess(eventID, eventdata);
    }
}
