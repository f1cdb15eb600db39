/*
 * Implements the pay interface on top of PaySdk. init registers the fixed merchant and channel
 * ids, and pay forwards an order, mapping the SDK's success and failure callbacks onto IPayResult.
 */
package com.cocos.vs.pay.cocos;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cyledor.cksdk.base.callback.SdkCallback;
import com.cyledor.cksdk.pay.PaySdk;
import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.interfacecore.pay.IPayInterface;
import com.cocos.vs.interfacecore.pay.IPayResult;

public class CocosPay implements IPayInterface {

    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID"; // 商户id
    public static final String CHANNEL_ID = "test"; // 渠道id


    @Override
    public void init(Application application) {
        PaySdk.init(application, MERCHANT_ID, CHANNEL_ID);
    }

    @Override
    public void pay(Context activity, String gameId, String gameName, String orderId, int fee, String productName, String channelParas, String payLoad, IPayResult callback) {
        // The context must be an Activity, or the cast throws. The boolean passed is true only
        // when channelParas starts with "runtime:"; for example, "runtime:x" gives true and null
        // gives false.
        PaySdk.pay((Activity) activity, orderId, productName, channelParas, fee, gameName, channelParas != null && channelParas.startsWith("runtime:"), new SdkCallback() {
            @Override
            public void onSuccess(String message) {
                LogUtil.logDebug("pay_result");
                LogUtil.logInfo(message);
                callback.onPaySucceeded("支付成功");
            }

            @Override
            public void onFailed(int ret, String msg) {
                // Passes the SDK's error code and message through unchanged.
                callback.onPayFailed(ret, msg);
            }

        });
    }

}
