/*
 * Reads single fields from server JSON responses whose payload sits under a "data" object, and
 * builds small JSON strings that describe a login result. No getter throws for an empty response
 * or a missing or mistyped field. Each one returns a fallback instead: "" for the string fields, 0
 * for the user id, -1 for the pay statuses, and null from getToken and getWxUserInfo. The two
 * builders write only the arguments that are not empty.
 */
package com.cyledor.cksdk.base.account;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端返回值解析工具类
 */
public class ResponseParser {

	public static String getNickname(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				return new JSONObject(response).getJSONObject("data").getString("nickname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/** The WeChat user's openid in this app, as the WeChat login answers it. */
	public static String getOpenId(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				return new JSONObject(response).getJSONObject("data").getString("open_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/** The WeChat user's unionid, the same in every app of the developer. */
	public static String getUnionId(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject data = new JSONObject(response).getJSONObject("data");
				// A union_id that is JSON null gives "" here, not the literal text "null".
				return data.isNull("union_id") ? "" : data.getString("union_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	public static long getUserId(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				return new JSONObject(response).getJSONObject("data").getLong("user_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A failed parse gives 0, which is not the -1 that AccountStore.getUserId uses for no
		// user.
		return 0;
	}
	public static List<String> getWxUserInfo(String response) {
		if (!TextUtils.isEmpty(response)) {
		    // The list holds the user id as decimal text, then the nickname, then the head image
		    // URL, in that order. If any field is missing, the partly filled list is dropped and
		    // null is returned.
		    List<String> user_info = new ArrayList<String>(3);
            try {
                JSONObject jbObject  = (new JSONObject(response)).getJSONObject("data");
                user_info.add(String.valueOf(jbObject.getLong("user_id")));
                user_info.add(jbObject.getString("wx_nickname"));
                user_info.add(jbObject.getString("wx_headimgurl"));
                return user_info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		return null;
	}

	public static String getApiToken(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				return new JSONObject(response).getJSONObject("data").getString("api_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

    public static int  getPayStatus(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                return new JSONObject(response).getJSONObject("data").getInt("pay_status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static int parseWxPayStatus(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jb = new JSONObject(response).getJSONObject("data");
                String status = jb.getString("wx_pay_status");
                // Only "success", in any letter case, maps to 1. Any other status and any parse
                // failure both give -1, so a caller cannot tell them apart.
                if(status.toLowerCase().equals("success")) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

	public static String getToken(String jsonData) {
		if (TextUtils.isEmpty(jsonData)) {
			// This method returns null for empty input, where getApiToken returns "".
			return null;
		}
		try {
			return new JSONObject(jsonData).getJSONObject("data").getString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * 用userid和token构造json数据
     * @param userId
     * @param token
     * @return
     */
    public static String buildLoginParams(String userId,String token){
        JSONObject jb = new JSONObject();
        try {
            // Empty arguments leave their keys out of the object, so two empty arguments produce
            // "{}".
            if (!TextUtils.isEmpty(userId))
                jb.put("userId", userId);
            if (!TextUtils.isEmpty(token))
                jb.put("token", token);
            return jb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 第三方登录后的用户信息返回时，需要构造的用户信息,length=5
     * @param userId
     * @param token
     * @param name
     * @param icon
     * @param loginType
     * @return
     */
    public static String buildUserInfoJson(String userId,String token,String name,String icon,String loginType){
        // Each key is added only when its argument is not empty, so the result has between zero
        // and five keys: userId, token, userName, userIcon and loginType.
        JSONObject jb = new JSONObject();
        try {
            if (!TextUtils.isEmpty(userId))
                jb.put("userId", userId);
            if (!TextUtils.isEmpty(token))
                jb.put("token", token);
            if (!TextUtils.isEmpty(name))
                jb.put("userName", name);
            if (!TextUtils.isEmpty(icon))
                jb.put("userIcon",icon);
            if (!TextUtils.isEmpty(loginType))
                jb.put("loginType",loginType);
            return jb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
