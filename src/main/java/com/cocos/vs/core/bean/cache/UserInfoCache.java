/*
 * Lazy singleton keeping the logged-in user's LoginBean in memory, loaded from
 * CorePreferencesManager.
 */
package com.cocos.vs.core.bean.cache;

import android.text.TextUtils;

import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.utils.CorePreferencesManager;

public class UserInfoCache {
    private static UserInfoCache cache;
    private LoginBean userInfo;

    private UserInfoCache() {
    }

    public static UserInfoCache getInstance() {
        if (cache == null) {
            cache = new UserInfoCache();
        }
        return cache;
    }

    public void initCache() {
        userInfo = CorePreferencesManager.getUserInfoBean();
    }

    /**
     * When nothing is saved, returns a fresh LoginBean without caching it, so callers get an empty
     * bean instead of null.
     */
    public LoginBean getUserInfo() {
        if (userInfo == null) {
            if (CorePreferencesManager.getUserInfoBean() == null) {
                return new LoginBean();
            }
            userInfo = CorePreferencesManager.getUserInfoBean();
            return userInfo;
        } else {
            return userInfo;
        }
    }

    /**
     * Checks only the in-memory field, not preferences. It is false until initCache or getUserInfo
     * has loaded a bean, and false when the auth token is empty.
     */
    public boolean isHaveUserInfo() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getAuthToken());
    }

    /**
     * Clears memory only. The next getUserInfo reloads whatever preferences still hold.
     */
    public void clearUserInfo() {
        userInfo = null;
    }
}
