package com.cocos.vs.core.bean;

import com.google.gson.JsonElement;

/**
 * Raw answer of every platform API call: a result code (0 = success), its description and the
 * payload that ResponseTransformer turns into the caller's bean.
 */
public class CommonBean {
    private int result;
    private String desc;
    private JsonElement data;

    public int getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    public JsonElement getData() {
        return data;
    }
}
