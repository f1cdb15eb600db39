package com.cocos.vs.core.battle.settlement;

import android.content.Context;

import com.cocos.vs.base.ui.ActivityStack;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.utils.Router;

/**
 * The battle being played, as the match screen found it (game, opponent), so that its end opens
 * the settlement screen with them: showSettlement(result, roomId) with result 1 win, 0 draw, 2 lost.
 */
public class SettlementManager {
    private static SettlementManager instance;

    private int gameId;
    private int opUserId;
    private String opNickName;
    private String opHeadUrl;
    private String opSex;
    private int userType;

    public static synchronized SettlementManager getInstance() {
        if (instance == null) {
            instance = new SettlementManager();
        }
        return instance;
    }

    public void setBattle(int gameId, int opUserId, String opNickName, String opHeadUrl, String opSex, int userType) {
        this.gameId = gameId;
        this.opUserId = opUserId;
        this.opNickName = opNickName;
        this.opHeadUrl = opHeadUrl;
        this.opSex = opSex;
        this.userType = userType;
    }

    public void showSettlement(int result, int roomId) {
        Context context = ActivityStack.currentActivity();
        if (context == null) {
            context = BaseApplication.getContext();
        }
        Router.toGameSettlementActivity(context, roomId, gameId, result, opNickName, opSex, opHeadUrl, opUserId, userType);
    }
}
