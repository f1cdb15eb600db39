/*
 * Presenter for the remote SDK module that binds a context to an IMainSdkView and adds no
 * behaviour of its own beyond BasePresenter.
 */
package com.cocos.sdk.module;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;

/**
 * 远程SDk中心控制层，对业务逻辑进行抽离
 */
public class MainSdkPresenter extends BasePresenter<IMainSdkView> {

    public MainSdkPresenter(Context context, IMainSdkView iView) {
        super(context, iView);
    }
}
