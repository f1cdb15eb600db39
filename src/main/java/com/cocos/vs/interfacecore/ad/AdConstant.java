/*
 * Holds ad configuration in static fields, the ad type numbers, and tables that turn a raw load or
 * show error code from 0 to 3 into one of this module's codes from 1002 to 1008 and a Chinese
 * message. The code and the message for one failure come from calling the matching pair of mappers
 * with the same raw code. The load pair and the show pair read that code differently.
 */
package com.cocos.vs.interfacecore.ad;

public class AdConstant {
    /**
     * Has no initialiser, so it starts false until a caller sets it.
     */
    public static boolean IS_TEST_AD;

    /**
     * None of the ID fields are final, so they can be reassigned at run time; the type and error
     * numbers below are fixed.
     */
    public static String COCO_UNIT_ID = "";

    //Banner小图横幅
    public static String POS_BANNER_ID = "YOUR_BANNER_POS_ID";
    //视频广告ID
    public static String POS_REWARDVIDEO_ID = "YOUR_REWARDVIDEO_POS_ID";
    //插屏广告ID
    public static String POS_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_POS_ID";
    //原生模板广告ID
    public static String POS_NATIVEAD_ID = "YOUR_NATIVEAD_POS_ID";
    //广告应用ID
    public static String APPID = "YOUR_APP_ID";
    //广告代码
    public static String AD_ID = "";

    //广告类型
    public static final int AD_BANNER = 1;//Banner广告
    public static final int AD_INTERSTITIAL = 2;//插屏广告
    public static final int AD_VIDEO = 3;//视频广告

    //广告异常码
    public static final int ERROR_CODE_REQUEST_ERROR = 1001;//请求失败
    /**
     * getLoadErrorCode returns only 1002 to 1005, in the order listed here.
     */
    public static final int ERROR_CODE_INTERNAL_ERROR = 1002;//内部错误
    public static final int ERROR_CODE_INVALID_REQUEST = 1003;//无效的请求
    public static final int ERROR_CODE_NETWORK_ERROR = 1004;//网络错误
    public static final int ERROR_CODE_NO_FILL = 1005;//无广告填充

    /**
     * 1006 to 1008 come only from getShowErrorCode, which shares 1002 with the load mapper.
     */
    public static final int ERROR_CODE_AD_REUSED = 1006;//该激励广告已展示
    public static final int ERROR_CODE_NOT_READY = 1007;//广告没加载成功，没有广告可以展示
    public static final int ERROR_CODE_APP_NOT_FOREGROUND = 1008;//游戏没在前台，不能展示广告

    /**
     * Any code outside 0 to 3 returns an empty string rather than throwing.
     */
    public static String getLoadErrorMessage(int errorCode) {
        String message = "";
        switch (errorCode) {
            case 0:
                message = "内部出现问题；例如，收到广告服务器的无效响应";
                break;
            case 1:
                message = "广告请求无效；例如，广告单元 ID 不正确";
                break;
            case 2:
                message = "由于网络连接问题，广告请求失败";
                break;
            case 3:
                message = "广告请求成功，但由于缺少广告资源，未返回广告";
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Maps 0 to 1002, 1 to 1003, 2 to 1004 and 3 to 1005; for example, 3 gives ERROR_CODE_NO_FILL.
     * Any other input returns 0, which matches none of the constants.
     */
    public static int getLoadErrorCode(int errorCode) {
        int code = 0;
        switch (errorCode) {
            case 0:
                code = ERROR_CODE_INTERNAL_ERROR;
                break;
            case 1:
                code = ERROR_CODE_INVALID_REQUEST;
                break;
            case 2:
                code = ERROR_CODE_NETWORK_ERROR;
                break;
            case 3:
                code = ERROR_CODE_NO_FILL;
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * Uses the same 0 to 3 range as getLoadErrorMessage, but the meanings differ, so a load code
     * passed here gives the wrong text.
     */
    public static String getShowErrorMessage(int errorCode) {
        String message = "";
        switch (errorCode) {
            case 0:
                message = "内部出现问题";
                break;
            case 1:
                message = "激励广告已展示";
                break;
            case 2:
                message = "广告尚未成功加载";
                break;
            case 3:
                message = "应用未在前台运行时，广告无法展示";
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Maps 0 to 1002 as the load mapper does, then 1 to 1006, 2 to 1007 and 3 to 1008; for
     * example, 2 gives ERROR_CODE_NOT_READY. Any other input returns 0.
     */
    public static int getShowErrorCode(int errorCode) {
        int code = 0;
        switch (errorCode) {
            case 0:
                code = ERROR_CODE_INTERNAL_ERROR;
                break;
            case 1:
                code = ERROR_CODE_AD_REUSED;
                break;
            case 2:
                code = ERROR_CODE_NOT_READY;
                break;
            case 3:
                code = ERROR_CODE_APP_NOT_FOREGROUND;
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * Takes AD_BANNER, AD_INTERSTITIAL or AD_VIDEO and returns its Chinese label. Any other number
     * yields an empty string.
     */
    public static String getAdType(int adType) {
        String message = "";
        switch (adType) {
            case AD_BANNER:
                message = "Banner广告";
                break;
            case AD_INTERSTITIAL:
                message = "插屏广告";
                break;
            case AD_VIDEO:
                message = "视频广告";
                break;
            default:
                break;
        }
        return message;
    }
}
