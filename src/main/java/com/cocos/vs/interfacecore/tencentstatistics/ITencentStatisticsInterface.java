package com.cocos.vs.interfacecore.tencentstatistics;

public interface ITencentStatisticsInterface {
    void tencentDatDurationReport(long zoneOffset, long start, long duration, String pfKey, String openid, String model);

    void tencentSceneReport(String placementId, String pfKey, String openid);
}
