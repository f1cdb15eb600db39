package com.cocos.vs.pay.cocos;

import android.app.Activity;
import android.app.Application;

import com.cyledor.cksdk.pay.a_2;
import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.interfacecore.pay.IPayInterface;
import com.cocos.vs.interfacecore.pay.IPayResult;

public class CocosPay implements IPayInterface {

    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID"; // 商户id
    public static final String CHANNEL_ID = "test"; // 渠道id


    @Override
    public void init(Application application) {
        // Registers the merchant and channel ids with the payment SDK.
        a_2.a(application, MERCHANT_ID, CHANNEL_ID);
    }

    @Override
    public void pay(Activity activity, String uid, String orderId, String productName, int fee, String channelParas, String sign, int productType, String propsId, String propsNum, IPayResult callback) {
        a_2.a(activity, orderId, productName, channelParas, fee, sign, productType, propsId, new com.cyledor.cksdk.base.a.a_2() {
            @Override
            public void onSuccess(String message) {
                LogUtil.logDebug("pay_result");
                LogUtil.logInfo(message);
                // The caller gets a fixed success text, and the SDK's message is only logged.
                callback.onPaySucceeded("支付成功");
            }

            @Override
            public void onFailed(int ret, String msg) {
                // The failure code and message are passed to the caller unchanged.
                callback.onPayFailed(ret, msg);
            }

        });
    }

}
