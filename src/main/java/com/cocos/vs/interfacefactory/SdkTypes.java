package com.cocos.vs.interfacefactory;

/**
 * Module choices that AppConfig makes per channel and FactoryManage turns into class names.
 */
public class SdkTypes {
    public enum LoginType { LOGIN_COCOS, LOGIN_HOST, LOGIN_TENCENT, LOGIN_TENCENT_NEWS }

    public enum TencentStatisticsType { TENCENT_SPEED, TENCENT_MAIN }

    public enum StatisticsType { STATISTICS_COCOS }

    public enum PayType { PAY_COCOS, PAY_HOST }

    public enum VoiceType { VOICE_AGORA }

    public enum ImType { IM_RONG }

    public enum AdType { AD_CHANCE, AD_TENCENT }

    public enum TripartiteStatisticsType { UMENG_DATA, REYUN_DATA }
}
