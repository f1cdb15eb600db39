package com.cocos.vs.core.bean.requestbean;

/**
 * Base of every payload that RequestBean.setDataContent accepts.
 */
public class RequestBase {
}
