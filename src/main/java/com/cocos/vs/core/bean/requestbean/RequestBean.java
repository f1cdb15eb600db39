/*
 * Envelope for a network request. It carries the service name, a fixed version, the channel, a
 * device type, and data, which holds the encoded JSON of a RequestBase payload.
 */
package com.cocos.vs.core.bean.requestbean;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.net.NetCodec;
import com.cocos.vs.core.net.log.RequestLogger;

public class RequestBean<T extends RequestBase> {
    private String service;
    private String version = "1.4.0";
    /**
     * Captured from HostInfoCache when the bean is constructed, so a later setChannelId does not
     * change beans that already exist.
     */
    private String channel = HostInfoCache.getInstance().getChannelId();
    private String data;
    private int deviceType = 1;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }


    public String getData() {
        return data;
    }

    /**
     * Serialises the payload with the shared Gson twice. The first result goes to RequestLogger as
     * plain JSON, and the second is encoded by NetCodec into data. Set service before calling
     * this, so the log line names it.
     */
    public void setDataContent(T data) {
        LogUtil.setTag("Request");
        LogUtil.log("request_service_name : " + service);
        new RequestLogger().log(BaseApplication.gson.toJson(data));
        this.data = NetCodec.encode(BaseApplication.gson.toJson(data));
    }
}
