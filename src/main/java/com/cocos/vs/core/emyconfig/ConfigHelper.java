/*
 * Sends one emergency-config request with an empty RequestBase payload. It runs the call on the io
 * scheduler and delivers the answer on the main thread. The parsed answer is only logged: nothing
 * is stored, and the caller gets nothing back.
 */
package com.cocos.vs.core.emyconfig;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBase;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the platform for its emergency configuration before a host sign-in.
 */
public class ConfigHelper {
    public static void prepare() {
        RequestBean<RequestBase> requestBean = new RequestBean<>();
        requestBean.setService(CoreNetWork.EMERGENCY_CONFIG);
        // The payload has no fields, so the service name alone identifies the request.
        requestBean.setDataContent(new RequestBase());
        // ResponseTransformer parses the raw answer into ReturnCommonBean, so only the result code
        // and description reach onNext.
        CoreNetWork.getCoreApi().getEmergencyConfig(requestBean)
                .compose(new ResponseTransformer<>(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ReturnCommonBean>() {
                    @Override
                    public void onNext(ReturnCommonBean bean) {
                        // The tag is set first so that the next log line carries it; the bean's
                        // toString prints result and desc.
                        LogUtil.tag("ConfigHelper");
                        LogUtil.log("emergency config " + bean);
                    }

                    // Both error callbacks are empty, so a failure ends the request without a log
                    // line.
                    @Override
                    protected void onConnectError() {
                    }

                    @Override
                    protected void onBusinessError(int errorCode, String message) {
                    }
                });
    }
}
