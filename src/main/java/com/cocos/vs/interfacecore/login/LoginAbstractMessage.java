package com.cocos.vs.interfacecore.login;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Base of the login modules FactoryManage loads by class name: keeps the login parameters, and hands
 * login(Activity) to the module's login(Context).
 */
public abstract class LoginAbstractMessage implements ILoginInterface {
    private Map<String, Object> loginParam;

    public abstract void login(Context context);

    @Override
    public void login(Activity activity) {
        login((Context) activity);
    }

    @Override
    public void setLoginParam(Map<String, Object> loginParam) {
        this.loginParam = loginParam;
    }

    @Override
    public Map<String, Object> getLoginParam() {
        return loginParam;
    }
}
