/*
 * The payment contract: init prepares the provider with the Application, then pay sends one order
 * along with an IPayResult for the outcome.
 */
package com.cocos.vs.interfacecore.pay;

import android.app.Application;
import android.content.Context;

public interface IPayInterface {
    /**
     * 初始化
     */
    void init(Application application);

    /**
     * 支付
     */

    void pay(Context context, String appID,
             String channel, String uid,
             int money, String order,
             String goodInfo,String extra,IPayResult result);
}
