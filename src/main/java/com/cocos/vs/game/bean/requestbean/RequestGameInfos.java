package com.cocos.vs.game.bean.requestbean;

import com.cocos.vs.core.bean.requestbean.RequestBase;

/**
 * Function:  获取游戏列表
 */

public class RequestGameInfos extends RequestBase {
}
