/*
 * Error-report payload. The one-argument constructor fills every field except gameId from the
 * current user, the device, the OS build, the clock and the network state, then stores the error
 * text. The no-argument constructor leaves every field at its default so setters can fill them.
 */
package com.cocos.vs.core.bean.requestbean;

import android.os.Build;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.Identify;
import com.cocos.vs.core.utils.NetUtils;

import java.util.UUID;

public class RequestUploadErrorBean extends RequestBase {

    /**
     * @param errorContent 错误信息
     */
    public RequestUploadErrorBean(String errorContent) {
        // getUserInfo returns an empty LoginBean when no user is saved, so this then takes that
        // bean's default user id.
        this.userId = UserInfoCache.getInstance().getUserInfo().getUserId();
        // A random UUID string has 36 characters including four hyphens. Removing them leaves a
        // 32-character hex id.
        this.requestId = UUID.randomUUID().toString().replaceAll("-", "");
        // Uses Identify.getIMEI with the application context, whereas HostInfoCache.getDeviceId
        // falls back to Identify.getDeviceId.
        this.deviceId = Identify.getIMEI(BaseApplication.getContext());
        this.deviceType = 1;
        this.termType = 1;
        this.termModel = Build.MODEL;
        this.sdkVer = "1.4.0";
        this.osVer = Build.VERSION.RELEASE;
        // Milliseconds since the epoch, taken when the bean is built rather than when it is
        // uploaded.
        this.errorTime = System.currentTimeMillis();
        // Network state is sampled once here. A report built while offline keeps 2 even if it is
        // sent later.
        if (!NetUtils.isNetWorkAvaliable()) {  // 1:已连接 2:未连接
            this.eventNetStat = 2;
        } else {
            this.eventNetStat = 1;
        }
        this.errorContent = errorContent;

    }

    public RequestUploadErrorBean() {
    }

    /**
     * gameId is not set by either constructor, so it stays 0 unless setGameId is called.
     */
    private int userId;
    private int gameId;
    private String requestId;
    private String deviceId;
    private int deviceType;
    private int termType;
    private String termModel;
    private String sdkVer;
    private String osVer;
    private long errorTime;
    private int eventNetStat;
    private String errorContent;


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getTermType() {
        return termType;
    }

    public void setTermType(int termType) {
        this.termType = termType;
    }

    public String getTermModel() {
        return termModel;
    }

    public void setTermModel(String termModel) {
        this.termModel = termModel;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public long getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(long errorTime) {
        this.errorTime = errorTime;
    }

    public int getEventNetStat() {
        return eventNetStat;
    }

    public void setEventNetStat(int eventNetStat) {
        this.eventNetStat = eventNetStat;
    }

    public String getErrorContent() {
        return errorContent;
    }

    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }
}
