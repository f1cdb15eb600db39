package com.cyledor.cksdk.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cyledor.cksdk.base.account.AccountStore;
import com.cyledor.cksdk.base.callback.CallbackManager;
import com.cyledor.cksdk.base.callback.SdkCallback;
import com.cyledor.cksdk.base.config.Config;
import com.cyledor.cksdk.base.crypto.KeyProvider;
import com.cyledor.cksdk.base.network.HttpConfig;
import com.cyledor.cksdk.base.network.request.RequestExecutor;
import com.cyledor.cksdk.base.session.Session;
import com.cyledor.cksdk.pay.ui.PayActivity;

/**
 * The pay SDK's entry: init once with the application, then pay opens the cashier (PayActivity)
 * for one order. The callback hears the result when the cashier closes: onSuccess when the
 * billing server reports the order paid, else onFailed with -3001 (cancelled), -3002 (not paid)
 * or -3003 (still being processed).
 */
public class PaySdk {
    /** The key the pending payment's callback is kept under in CallbackManager. */
    public static final String CALLBACK_KEY = "pay";

    public static void init(Application application, String merchantId, String channelId) {
        Config.productId = merchantId;
        Config.channelId = channelId;
        Session.userId = AccountStore.getUserId(application);
        RequestExecutor.INSTANCE.init(HttpConfig.builder(application).build());
    }

    /**
     * orderId is the order the billing server is asked to charge (its trade_no); totalPrice is in
     * fen.
     */
    public static void pay(Activity activity, String orderId, String goodsName, String productDesc, int totalPrice,
                           String gameName, boolean isRuntimeGame, SdkCallback callback) {
        CallbackManager.getInstance().addCallback(CALLBACK_KEY, callback);
        KeyProvider.refresh();
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("eventId", System.currentTimeMillis());
        intent.putExtra("gameOrderId", orderId);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("gameName", gameName);
        intent.putExtra("productDesc", productDesc);
        intent.putExtra("isRuntimeGame", isRuntimeGame);
        activity.startActivity(intent);
    }
}
