package com.cocos.vs.battle.net;

import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.api.ApiService;

/**
 * The battle screens' service names; their calls go to the one platform API (CoreNetWork's).
 */
public class GameNetWork {
    public static final String QUER_USERINFO = CoreNetWork.QUER_USERINFO;
    public static final String GET_GAME_RANKINFO = "rankingInfo";
    public static final String GET_CP_INFO = "battleRecord";

    public static ApiService getCoreApi() {
        return CoreNetWork.getCoreApi();
    }

    public static ApiService getGameApi() {
        return CoreNetWork.getCoreApi();
    }
}
