/*
 * Builds and sends the SDK's signed account and payment API calls. Each public method fills a
 * TreeMap with its own fields and passes it, with a URL from ServerUrls, to signedGet or
 * signedPost. Those add device_id, p_id, time and any stored api_token, and turn the map into a
 * string with KeyCodec.buildQuery under a fresh random key. They encrypt that string with
 * TextCipher, encrypt the key with KeyProvider, and send both as data and k. Each request is
 * handed to RequestExecutor.INSTANCE before returning; a null return means a step threw.
 */
package com.cyledor.cksdk.base.network;

import android.content.Context;
import android.text.TextUtils;

import com.cyledor.cksdk.base.account.AccountStore;
import com.cyledor.cksdk.base.config.Config;
import com.cyledor.cksdk.base.crypto.KeyProvider;
import com.cocos.vs.base.log.LogUtil;
import com.cyledor.cksdk.base.network.request.Request;
import com.cyledor.cksdk.base.network.request.RequestExecutor;
import com.cyledor.cksdk.base.network.request.ResultCallback;
import com.cyledor.cksdk.base.network.util.Base64;
import com.cyledor.cksdk.base.session.Session;
import com.cyledor.cksdk.base.util.DeviceUtil;
import com.cyledor.cksdk.base.util.KeyCodec;
import com.cyledor.cksdk.base.util.TextCipher;

import java.net.URLEncoder;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Create request
 */
public class ApiRequests {
    public static void sendSmsCode(Context context, String mobile, ResultCallback cb) {
        // A TreeMap keeps keys sorted, so buildQuery always sees them in alphabetical order
        // whatever the insertion order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", "login");
        // Both sides of each comparison are constants, so only the first branch runs and c_id is
        // always SAMSUNG_CLIENT_ID; the same holds in wechatLogin.
        if ("samsung".equals("samsung")) {
            params.put("c_id", "SAMSUNG_CLIENT_ID");
        } else if ("samsung".equals("zte")) {
            params.put("c_id", "ZTE_CLIENT_ID");
        } else if ("samsung".equals("lenovo")) {
            params.put("c_id", "LENOVO_CLIENT_ID");
        } else {
            params.put("c_id", "DEFAULT_CLIENT_ID");
        }
        // The Request from signedGet is discarded, so a caller of sendSmsCode cannot keep or
        // inspect it.
        signedGet(context, params, ServerUrls.getSmsSendUrl(), cb);
    }

    public static Request loginWithSms(Context context, String mobile, String smsCode, ResultCallback cb) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("code", smsCode);
        return signedPost(context, params, ServerUrls.getSmsLoginUrl(), cb);
    }

    public static Request requestAccessToken(Context context, String apiToken, String userId, ResultCallback cb) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("user_id", userId);
        params.put("grant_type", "2");
        params.put("scope", "userinfo");
        // A non-empty token in AccountStore later replaces this api_token argument, because
        // signedGet puts the stored one under the same key.
        params.put("api_token", apiToken);
        return signedGet(context, params, ServerUrls.getAccessTokenUrl(), cb);
    }

    // 微信用户（openid、unionid）换取token
    public static Request requestToken(Context context, String openId, String unionId, ResultCallback cb) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("open_id", openId);
        params.put("union_id", unionId);
        params.put("scope", "userinfo");
        return signedGet(context, params, ServerUrls.getAccessTokenUrl(), cb);
    }

    public static Request logout(Context context, ResultCallback cb) {
        // Null params are allowed: signedGet starts from an empty map, so only the common fields
        // are sent.
        return signedGet(context, null, ServerUrls.getLogoutUrl(), cb);
    }

    // 微信授权登录
    public static Request wechatLogin(Context context, String code, ResultCallback cb) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("code", code);
        if ("samsung".equals("samsung")) {
            params.put("c_id", "SAMSUNG_CLIENT_ID");
        } else if ("samsung".equals("zte")) {
            params.put("c_id", "ZTE_CLIENT_ID");
        } else if ("samsung".equals("lenovo")) {
            params.put("c_id", "LENOVO_CLIENT_ID");
        } else {
            params.put("c_id", "DEFAULT_CLIENT_ID");
        }
        return signedGet(context, params, ServerUrls.getWechatOauthUrl(), cb);
    }

    /**
     * 提交支付.
     *
     * @param context       上下文.
     * @param payType       支付通道.
     * @param thirdPartyNo  交易号.
     * @param cb            回调.
     * @return 请求.
     */
    public static Request submitPayment(Context context, String payType, String thirdPartyNo, ResultCallback cb) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pay_type", payType);
        params.put("trade_no", thirdPartyNo);
        // user_id is sent only for a positive Session.userId; 0 or a negative value leaves it out.
        if (Session.userId > 0) {
            params.put("user_id", String.valueOf(Session.userId));
        }
        return signedPost(context, params, ServerUrls.getPayUrl(), cb);
    }

    /**
     * 订单查询.
     *
     * @param context   上下文.
     * @param channelNo ch_no 参数.
     * @param thirdNo   交易号.
     * @param cb        回调.
     * @return 请求.
     */
    public static Request queryOrder(Context context, String channelNo, String thirdNo, ResultCallback cb) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("trade_no", thirdNo);
        params.put("ch_no", channelNo);
        return signedGet(context, params, ServerUrls.getOrderQueryUrl(), cb);
    }

    /**
     * Samsung 授权登录.
     *
     * @param context      上下文.
     * @param cb           回调
     * @return 请求.
     */
    public static Request samsungLogin(Context context, String accessToken, String clientId, String apiServerUrl
    		, String authServerUrl, ResultCallback cb) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("access_token", accessToken);
        params.put("client_id", clientId);
        params.put("api_server_url", apiServerUrl);
        params.put("auth_server_url", authServerUrl);
        return signedGet(context, params, ServerUrls.getSamsungOauthUrl(), cb);
    }

    public static Request signedPost(Context context, TreeMap<String, String> params, String url, ResultCallback cb) {
        // Copying into a new map leaves the caller's map untouched when the common fields are
        // added.
        TreeMap<String, String> ext = new TreeMap<>();
        if (params != null) {
            ext.putAll(params);
        }
        // A new key is made for each request, before the try, so an exception from KeyCodec here
        // propagates to the caller instead of yielding null.
        String key = KeyCodec.toKey(KeyCodec.createSalt());
        try {
            String time = String.valueOf(System.currentTimeMillis());
            // These puts overwrite same-named caller entries, so a caller cannot choose its own
            // device_id, p_id or time.
            ext.put("device_id", DeviceUtil.getDeviceId(context));
            ext.put("p_id", Config.productId);
            ext.put("time", time);
            if (!TextUtils.isEmpty(AccountStore.getApiToken(context))) {
                ext.put("api_token", AccountStore.getApiToken(context));
            }
            String reqStr = KeyCodec.buildQuery(ext, key);
            LogUtil.logDebug("request url = " + url);
            String data = TextCipher.encrypt(reqStr, key);
            // The key that encrypted data is itself encrypted with KeyProvider and sent alongside
            // as k.
            byte[] kData = KeyProvider.encrypt(key.getBytes());

            JSONObject reqBody = new JSONObject();
            reqBody.put("data", data);
            // The POST body is a JSON object with two string fields, data and k.
            reqBody.put("k", new String(Base64.encode(kData, 2)));

            Request request = new Request(url, HttpMethod.POST);
            request.setBody(reqBody.toString());

            // The request is handed to the executor before it is returned, so the caller gets an
            // already dispatched Request.
            RequestExecutor.INSTANCE.execute(0, request, cb);

            return request;
        } catch (Exception ex) {
            // Any failure is only printed: the method returns null and the catch does not call cb.
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Same steps as signedPost, but data and k go into the query string of a GET.
     */
    public static Request signedGet(Context context, TreeMap<String, String> params, String url, ResultCallback cb) {
        TreeMap<String, String> ext = new TreeMap<>();
        if (params != null) {
            ext.putAll(params);
        }
        String key = KeyCodec.toKey(KeyCodec.createSalt());
        try {
            String time = String.valueOf(System.currentTimeMillis());
            ext.put("device_id", DeviceUtil.getDeviceId(context));
            ext.put("p_id", Config.productId);
            ext.put("time", time);
            if (!TextUtils.isEmpty(AccountStore.getApiToken(context))) {
                ext.put("api_token", AccountStore.getApiToken(context));
            }
            String reqStr = KeyCodec.buildQuery(ext, key);
            LogUtil.logDebug("request url = " + url);
            String data = TextCipher.encrypt(reqStr, key);
            byte[] kData = KeyProvider.encrypt(key.getBytes());

            // data and k are URL-encoded (Base64's '+' would read as a space) and appended right
            // after the '?' that each ServerUrls path ends with, giving url?data=...&k=....
            StringBuilder reqUrl = new StringBuilder().append(url)
                    .append("data=").append(URLEncoder.encode(data, "UTF-8"))
                    .append("&").append("k=").append(URLEncoder.encode(new String(Base64.encode(kData, 2)), "UTF-8"));

            String u = reqUrl.toString();
            Request request = new Request(u, HttpMethod.GET);

            RequestExecutor.INSTANCE.execute(0, request, cb);

            return request;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
