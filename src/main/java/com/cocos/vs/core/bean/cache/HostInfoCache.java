/*
 * Lazy singleton for host-side settings: channel id, pay source type, device id, a home-show flag
 * and a tencentForm string. Only the channel id is persisted. It is read from
 * CorePreferencesManager when the instance is first created and written back on every
 * setChannelId. All other fields live in memory only and return to their defaults when the process
 * restarts.
 */
package com.cocos.vs.core.bean.cache;

import android.text.TextUtils;

import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.Identify;

public class HostInfoCache {
    private static HostInfoCache cache;
    private String deviceId;
    private String channelId = "1"; // 默认
    private String paySourceType = "平台"; // 默认
    private boolean homeShow = false;
    private String tencentForm;

    private HostInfoCache() {
    }

    /**
     * The saved channel id replaces the default only when it is non-empty. Otherwise channelId
     * keeps its initial value.
     */
    public static HostInfoCache getInstance() {
        if (cache == null) {
            cache = new HostInfoCache();
            if (!TextUtils.isEmpty(CorePreferencesManager.getChannelId())) {
                cache.channelId = CorePreferencesManager.getChannelId();
            }
        }
        return cache;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
        CorePreferencesManager.setChannelId(channelId);
    }

    public String getPaySourceType() {
        return paySourceType;
    }

    public void setPaySourceType(String paySourceType) {
        this.paySourceType = paySourceType;
    }

    /**
     * While deviceId is null or empty, each call asks Identify.getDeviceId() again. That result is
     * not stored in the field.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            return Identify.getDeviceId();
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isShow() {
        return homeShow;
    }

    public void setShow(boolean show) {
        this.homeShow = show;
    }

    public String getTencentForm() {
        return tencentForm;
    }

    public void setTencentForm(String tencentForm) {
        this.tencentForm = tencentForm;
    }
}
