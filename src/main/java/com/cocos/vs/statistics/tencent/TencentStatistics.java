/*
 * Logs each call, then, only if a comparison of two fixed channel strings passes, reports scene
 * entry and stay duration to the PBoss tracker. Scene reports distinguish the main page from a
 * game page by whether gameId is empty; duration reports send the same distinction as an
 * actionType code. Both read the context from BaseApplication, so that must be available.
 */
package com.cocos.vs.statistics.tencent;

import android.text.TextUtils;
import android.util.Log;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.interfacecore.tencentstatistics.ITencentStatisticsInterface;
import com.tencent.dlplugin.helper.boss.PBoss;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TencentStatistics implements ITencentStatisticsInterface {
    private final String TENCENT_STATISTICS ="tencent_statistics";
    @Override
    public void tencentSceneReport(String gameId, String gameName, String gameType) {
        Log.i(TENCENT_STATISTICS,"tencentSceneReport---gameId：" + gameId + "---gameName:" + gameName + "---gameType:" + gameType);
        if(!TextUtils.equals("haofang", "tencent")){
            return;
        }
        // An empty or null gameId counts as the main page and sends no properties.
        if(TextUtils.isEmpty(gameId)){
            PBoss.trackCustomEvent(BaseApplication.getContext(), "cocos_enter_main_page");
        }else {
            // Properties is a Hashtable and rejects null values, so gameName and gameType must be
            // non-null on this path.
            Properties prop = new Properties();
            prop.setProperty("game_id", gameId);
            prop.setProperty("game_name", gameName);
            prop.setProperty("game_type", gameType);
            PBoss.trackCustomEvent(BaseApplication.getContext(), "cocos_enter_game_page", prop);
        }
    }

    @Override
    public void tencentDatDurationReport(long beginTime, long endTime, long timeLong, String gameId, String gameName, String gameType) {
        Log.i(TENCENT_STATISTICS,"tencentDatDurationReport---beginTime:" + beginTime +
                "---endTime:"+ endTime +"---timeLong：" + timeLong +"---gameId：" + gameId +
                "---gameName:" + gameName + "---gameType:" + gameType);
        if(!TextUtils.equals("haofang", "tencent")){
            return;
        }
        String biPlatName = "cocos_game_plate";
        Map map = new HashMap();
        // actionType "3" marks main-page time with no game fields, "1" game time with all three
        // game fields.
        if(TextUtils.isEmpty(gameId)){
            map.put("actionType", "3");
        }else {
            map.put("actionType", "1");
            map.put("game_id", gameId);
            map.put("game_name", gameName);
            map.put("game_type", gameType);
        }
        // Times go out as decimal strings, e.g. beginTime 1000 becomes "1000", and chlid is always
        // "cocos_game_plate".
        map.put("begin_time", String.valueOf(beginTime));
        map.put("end_time", String.valueOf(endTime));
        map.put("time_long", String.valueOf(timeLong));
        map.put("chlid", biPlatName);
        PBoss.reportStayTime(map);
    }
}
