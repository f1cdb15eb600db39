package com.cocos.vs.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;

/**
 * The platform's stored state: signed-in user, game list, host channel and open id.
 */
public class CorePreferencesManager {
    private static final String PREFERENCE_NAME = "cocos_vs_core";
    private static final String KEY_USER_INFO = "user_login_info";
    private static final String KEY_GAME_LIST = "game_list";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_VOICE = "voice";
    private static final String KEY_HOME_INFO = "home_info";
    private static final String KEY_GAME_START_TIME = "platform_game_start_time_";
    private static final String KEY_CLOUD_LIMPID = "cloud_limpid";

    private static SharedPreferences preferences() {
        return BaseApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static <T> T getBean(String key, Class<T> clazz) {
        String json = preferences().getString(key, null);
        return json == null ? null : BaseApplication.getGson().fromJson(json, clazz);
    }

    private static void putBean(String key, Object bean) {
        preferences().edit().putString(key, BaseApplication.getGson().toJson(bean)).apply();
    }

    public static LoginBean getUserInfoBean() {
        return getBean(KEY_USER_INFO, LoginBean.class);
    }

    public static void setUserLoginInfo(LoginBean loginBean) {
        putBean(KEY_USER_INFO, loginBean);
    }

    public static GameListBean getGameList() {
        return getBean(KEY_GAME_LIST, GameListBean.class);
    }

    public static void setGameList(GameListBean gameList) {
        putBean(KEY_GAME_LIST, gameList);
    }

    /**
     * The last home configuration the platform answered, as JSON.
     */
    public static String getHomeInfo() {
        return preferences().getString(KEY_HOME_INFO, null);
    }

    public static void setHomeInfo(String json) {
        preferences().edit().putString(KEY_HOME_INFO, json).apply();
    }

    public static String getChannelId() {
        return preferences().getString(KEY_CHANNEL_ID, "");
    }

    public static void setChannelId(String channelId) {
        preferences().edit().putString(KEY_CHANNEL_ID, channelId).apply();
    }

    public static String getOpenId() {
        return preferences().getString(KEY_OPEN_ID, "");
    }

    public static void setOpenId(String openId) {
        preferences().edit().putString(KEY_OPEN_ID, openId).apply();
    }

    /**
     * When the user started on a screen of the platform ("") or in a game (its id).
     */
    public static void setPlatformGameStartTime(long time, String gameId) {
        preferences().edit().putLong(KEY_GAME_START_TIME + gameId, time).apply();
    }

    /**
     * -1 when no start time is stored.
     */
    public static long getPlatformGameStartTime(String gameId) {
        return preferences().getLong(KEY_GAME_START_TIME + gameId, -1);
    }

    /**
     * Whether game sound is on; on until the user turns it off.
     */
    public static boolean getVoice() {
        return preferences().getBoolean(KEY_VOICE, true);
    }

    /**
     * How a test tool loads game packages: LOAD_TYPE_URL (from their address, the default) or
     * another value (from a path on the device).
     */
    public static final int LOAD_TYPE_URL = 0;

    public static int getSpLoadType() {
        return preferences().getInt("load_type", LOAD_TYPE_URL);
    }

    /**
     * Which game log a test tool keeps: 0 none, 1 the game's console, 2 its alerts.
     */
    public static int getLogMode() {
        return preferences().getInt("log_mode", 0);
    }

    /**
     * The clarity code chosen for cloud games; "" until one is chosen.
     */
    public static String getCloudLimpid() {
        return preferences().getString(KEY_CLOUD_LIMPID, "");
    }

    public static void setCloudLimpid(String code) {
        preferences().edit().putString(KEY_CLOUD_LIMPID, code).apply();
    }
}
