package com.cocos.sdk.module;

import com.cocos.vs.base.ui.IBaseView;

/**
 * 远程SDK Module业务层View接口，方便扩展MainSdkPresenter复杂逻辑等扩展
 */

public interface IMainSdkView extends IBaseView{

}
