/*
 * Game reports: a play duration with begin and end times, and a scene report.
 */
package com.cocos.vs.interfacecore.tencentstatistics;

public interface ITencentStatisticsInterface {
    void tencentDatDurationReport(long beginTime, long endTime, long timeLong, String gameId, String gameName, String gameType);

    void tencentSceneReport(String gameId, String gameName, String gameType);
}
