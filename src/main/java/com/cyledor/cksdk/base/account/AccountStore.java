/*
 * Keeps account state in PrefStore: a history of recent phone numbers, the API token, the user id
 * and the WeChat openid. The phone history is one string in which every entry is followed by
 * ";-;", with the oldest first. The API token is stored encrypted by TextCipher with a key that
 * KeyCodec decodes from KeyProvider. Every method looks up PrefStore.getInstance(ctx) on each
 * call, so this class holds no state of its own.
 */
package com.cyledor.cksdk.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.cyledor.cksdk.base.storage.KeyProvider;
import com.cyledor.cksdk.base.storage.PrefStore;
import com.cyledor.cksdk.base.util.TextCipher;
import com.cyledor.cksdk.base.util.KeyCodec;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 账号相关的操作
 */
public class AccountStore {

    /**
     * 保存最近使用的手机号，至多五个
     * @param ctx
     * @param value 手机号
     */
    public static void addRecentPhone(Context ctx,String value) {

        String history = PrefStore.getInstance(ctx).getString("recent_phone_list","");
        String[] phones = new String[0];
        if(!TextUtils.isEmpty(history)){
            phones = history.split(";-;");
        }

        // Below five entries, an earlier copy of value is cut out with its separator and value is
        // appended last, so "a;-;b;-;" plus "a" becomes "b;-;a;-;".
        if(phones.length<5){
            for(String phone:phones){
                if(phone.equals(value)){
                    history = history.replace(value+";-;","");
                }
            }
            PrefStore.getInstance(ctx).put("recent_phone_list",history+value+";-;");
        }else{
            StringBuffer sb = new StringBuffer();
            // With five entries, starting five back walks all of them and skips the match, while
            // starting four back drops the oldest: a,b,c,d,e plus f keeps b,c,d,e and then f.
            int startIndex = history.contains(value)?5:4;
            for(int i = phones.length-startIndex;i<5;i++){
                if(!phones[i].equals(value)){
                    sb.append(phones[i]).append(";-;");
                }
            }
            sb.append(value).append(";-;");
            PrefStore.getInstance(ctx).put("recent_phone_list",sb.toString());
        }
    }


    /**
     * 获取最新手机号列表
     * @param ctx
     * @return 最近使用的在前
     */
    public static List<String> getRecentPhoneList(Context ctx){
        String history = PrefStore.getInstance(ctx).getString("recent_phone_list","");
        String[] phones = new String[0];
        if(!TextUtils.isEmpty(history)){
            phones = history.split(";-;");
        }
        // Arrays.asList gives a fixed-size list over the array, and reversing it puts the newest
        // number first; callers cannot add to it or remove from it.
        List<String> list = Arrays.asList(phones);
        Collections.reverse(list);
        return list;
    }

    /**
     * 删除手机号历史记录
     * @param ctx
     * @param value 手机号
     */
    public static void removeRecentPhone(Context ctx, String value) {
        String history = PrefStore.getInstance(ctx).getString("recent_phone_list","");
        // The removal edits the whole stored string, dropping value together with its trailing
        // separator.
        if(history.contains(value)){
            PrefStore.getInstance(ctx).put("recent_phone_list",history.replace(value+";-;",""));
        }
    }

    private static String encrypt(String text) {
        // The key is fetched and decoded again on every call.
        return TextCipher.encrypt(text, KeyCodec.decode(KeyProvider.getKey()));
    }

    private static String decrypt(String text) {
        return TextCipher.decrypt(text, KeyCodec.decode(KeyProvider.getKey()));
    }

    public static void saveApiToken(Context ctx, String apitoken) {
        // An empty token is ignored, so whatever token was stored before stays in place.
        if (TextUtils.isEmpty(apitoken)) {
            return;
        }
        PrefStore.getInstance(ctx).put("cyledor_api_token", encrypt(apitoken));
    }

    public static String getApiToken(Context ctx) {
        String apitoken = PrefStore.getInstance(ctx).getString("cyledor_api_token", "");
        return decrypt(apitoken);
    }

    public static void clearApiToken(Context ctx) {
        // Clearing writes a plain empty string and does not encrypt it.
        PrefStore.getInstance(ctx).put("cyledor_api_token", "");
    }

    /**
     * 保存获取的用户id
     */

    public static void saveUserId(Context context, long userId) {
        PrefStore.getInstance(context).put("paysdk_userid", userId);
    }

    /**
     * 获取用户id
     */

    public static long getUserId(Context context) {
        // -1 means no user is saved, and reset writes the same value.
        return PrefStore.getInstance(context).getLong("paysdk_userid", -1L);
    }

    /**
     * 保存微信用户的openid
     */
    public static void saveOpenId(Context context, String openId) {
        PrefStore.getInstance(context).put("paysdk_openid", openId);
    }

    /**
     * 清除已登录用户（openid与用户id）
     */
    public static void reset(Context context) {
        PrefStore.getInstance(context).put("paysdk_openid", "");
        PrefStore.getInstance(context).put("paysdk_userid", -1L);
    }


}
