/*
 * Finishes a WeChat sign-in: init builds the WeChat API with the configured app id, looks up the
 * registered SdkCallback and hands the intent to the API, which reports back through onResp. On
 * ERR_OK the authorization code goes to the server through wechatLogin, and the reply's openId and
 * unionId are exchanged for a token through requestToken. onLoginSuccess then stores the user id
 * in Session and AccountStore and passes a user-info JSON to the callback. Denial, cancel and
 * other errors go to onFailed with fixed codes, and ERR_BAN reports nothing. context, api and
 * callback are set only in init, so init must run before onNewIntent or onResp.
 */
package com.cyledor.cksdk.login.social.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyledor.cksdk.base.callback.CallbackManager;
import com.cyledor.cksdk.base.callback.SdkCallback;
import com.cyledor.cksdk.base.account.ResponseParser;
import com.cyledor.cksdk.base.account.AccountStore;
import com.cyledor.cksdk.base.network.ApiRequests;
import com.cyledor.cksdk.base.network.request.ResultCallback;
import com.cyledor.cksdk.base.session.Session;
import com.cyledor.cksdk.login.social.config.WeixinConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WXProxyHandler implements IWXAPIEventHandler {
    private Context context;
    private IWXAPI api;
    private SdkCallback callback;

    protected void init(Intent intent, Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, WeixinConfig.getAppId(), false);
        // The callback is looked up on every init; nothing may be registered under this key (the
        // process restarted while the user was in WeChat), so every path checks it.
        callback = CallbackManager.getInstance().getCallback(WeixinConfig.callbackKey);
        // handleIntent reads the WeChat message carried by the intent and calls onReq or onResp on
        // this handler.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (callback != null) callback.onFailed(-4001, "微信认证失败");// 验证失败
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                if (callback != null) callback.onFailed(-4000, "取消登录");// 取消
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes the response answers a SendAuth request; its code is what
                // wechatLogin sends to the server.
                String code = ((SendAuth.Resp) baseResp).code;
                // This is recorded before the server exchange, so it stays set even if a later
                // step calls onFailed.
                WeixinConfig.authTracker.markAuthorized();
                ApiRequests.wechatLogin(context,code,new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The raw server reply travels under "resultMsg". getUserAccessToken adds
                        // "token" to the same bundle, and onLoginSuccess reads both keys.
                        Bundle bundle = new Bundle();
                        bundle.putString("resultMsg",response);
                        getUserAccessToken(bundle);
                    }

                    @Override
                    public void onFailure(int responseCode, String message) {
                        if (callback != null) callback.onFailed(responseCode,message);
                    }
                });
                break;
            case BaseResp.ErrCode.ERR_BAN:
                // 被封禁时不回调
                break;
            default:
                if (callback != null) callback.onFailed(-4001, "微信认证失败");// 认证失败
                break;
        }
        // This runs after every branch, including ERR_BAN, and closes the host only when context
        // is an Activity.
        finishActivity();
    }
    /**
     * This reuses the api and callback from init, so a new intent delivered to the same activity
     * is routed to onResp again.
     */
    protected void onNewIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    public static boolean isLoginState = false;

    public void finishActivity() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * AccountStore is cleared before parsing, so a failed exchange leaves no stored openId or userId
     * from an earlier login.
     */
    private void getUserAccessToken(final Bundle bundle){

        AccountStore.reset(context);
        String result = bundle.getString("resultMsg");
        final String openId = ResponseParser.getOpenId(result);
        // A user without a unionId gives "", which the check below refuses.
        String unionId = ResponseParser.getUnionId(result);
        if(TextUtils.isEmpty(openId) || TextUtils.isEmpty(unionId)){
            // Missing ids and a failed token request both report -1002; requestToken's own code
            // and message are not passed on.
            if (callback != null) callback.onFailed(-1002, "登录失败,请重新登录");
        } else {
            ApiRequests.requestToken(context,openId,unionId,new ResultCallback() {
                @Override
                public void onSuccess(String response) {
                    bundle.putString("token",ResponseParser.getToken(response));
                    onLoginSuccess(bundle);
                }

                @Override
                public void onFailure(int responseCode, String message) {
                    if (callback != null) callback.onFailed(-1002, "登录失败,请重新登录");
                }
            });
        }
    }

    private void onLoginSuccess(Bundle bundle) {
        AccountStore.saveOpenId(context, ResponseParser.getOpenId(bundle.getString("resultMsg")));
        List<String> list = ResponseParser.getWxUserInfo(bundle.getString("resultMsg"));
        // Index 0 must be a decimal id, because Long.parseLong throws NumberFormatException
        // otherwise. Indexes 1 and 2 feed buildUserInfoJson, so the list needs at least three
        // entries.
        long uid = Long.parseLong(list.get(0));
        Session.userId = uid;
        AccountStore.saveUserId(context, uid);
        if (callback != null) {
            callback.onSuccess(ResponseParser.buildUserInfoJson(String.valueOf(uid),bundle.getString("token"),list.get(1),list.get(2),"weixin"));
        }
    }
}
