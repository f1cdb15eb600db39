/*
 * Turns a game's JSON description into a launch descriptor, in a regular form and a PVP form. Both
 * factories need the same keys and throw JSONException when one is missing or has the wrong type.
 * They differ in where the icon comes from and in which GameEnv builder makes the package URL. The
 * constants name JSON keys for game, room and player data.
 */
package com.cocos.vs.runtime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DummyData {
    static final String KEY_APP_ID = "app_id";// appid
    static final String KEY_URL = "url";// url
    public  static final String KEY_OPEN_ID = "open_id";// openid
    static final String KEY_ROOM_KEY = "op_room_key";// 游戏的roomkey
    static final String KEY_ROOM_ID = "op_room_id";// 游戏的roomid
    static final String KEY_USER_TYPE = "op_user_type";// 对战玩家的类型
    static final String KEY_OP_USER_ID = "op_user_id";// 对战玩家的id
    static final String KEY_OP_NICK_NAME = "op_nick_name";// 对战玩家的名字
    static final String KEY_OP_HEAD_URL = "op_head_url";// 对战玩家的头图
    static final String KEY_OP_SEX = "op_sex";// 对战玩家的性别
    static final String KEY_GAME_TYPE = "game_type";// 游戏类型
    static final String KEY_ME_NICK_NAME = "me_nick_name";// 自己的名字
    static final String KEY_ME_HEAD_URL = "me_head_url";// 自己的头图
    static final String KEY_ME_SEX = "me_sex";// 自己的性别
    static final String KEY_ME_ADDRESS = "me_address";// 自己的地域
    static final String KEY_VERSION = "version_code";// Version
    static final String KEY_HASH = "hash";// Hash
    static final String KEY_ICON = "icon";// ICON
    static final String KEY_NAME = "name";// Name
    static final String KEY_TAG = "tags";// Tag
    static final String KEY_ORIENTATION = "orientation";// Orientation
    static final String KEY_SCREEN_MODE = "screen_mode";// Screen mode
    /**
     * Filled only by the factories below; a bare instance keeps null strings and zero ints.
     */
    String appID;// appid
    String url;// URL
    String hash;// Hash
    String version;// Version
    String icon;// ICON
    String[] tags;// Tag
    String name;// Name
    int orientation;// Orientation
    int screenMode;// Screen mode

    /**
     * The icon URL and package URL are both derived from the app id, and the package URL also uses
     * the version. Only name is optional and falls back to the app id.
     */
    static DummyData newInstance(JSONObject data) throws JSONException {
        DummyData dd = new DummyData();
        dd.orientation = data.getInt("orientation");
        dd.screenMode = data.getInt("screen_mode");
        // The version code is read as an int and kept as text, so 12 becomes "12" for the URL
        // builder.
        dd.version = String.valueOf(data.getInt("version_code"));
        dd.appID = data.getString("app_id");
        dd.hash = data.getString("hash");
        // Depends on appID, so it must stay after the line that reads it.
        dd.icon = com.cocos.vs.runtime.GameEnv.buildIconURL(dd.appID);
        dd.name = data.optString("name", dd.appID);
        dd.url = GameEnv.buildGamePackageRequest(dd.appID, dd.version);
        // An empty tags array gives a zero-length array, not null.
        JSONArray tagArray = data.getJSONArray("tags");
        final int len = tagArray.length();
        dd.tags = new String[len];
        for(int i = 0; i < len; ++i) {
            dd.tags[i] = tagArray.getString(i);
        }
        return dd;
    }

    /**
     * Unlike newInstance, the icon must be present in the JSON, and the package URL comes from the
     * PVP builder.
     */
    static DummyData newPVPInstance(JSONObject data) throws JSONException {
        DummyData dd = new DummyData();
        dd.orientation = data.getInt("orientation");
        dd.screenMode = data.getInt("screen_mode");
        dd.version = String.valueOf(data.getInt("version_code"));
        dd.appID = data.getString("app_id");
        dd.hash = data.getString("hash");
        dd.icon = data.getString("icon");
        dd.name = data.optString("name", dd.appID);
        dd.url = GameEnv.buildPVPGamePackageRequest(dd.appID, dd.version);
        JSONArray tagArray = data.getJSONArray("tags");
        final int len = tagArray.length();
        dd.tags = new String[len];
        for(int i = 0; i < len; ++i) {
            dd.tags[i] = tagArray.getString(i);
        }
        return dd;
    }
}
