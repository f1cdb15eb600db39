package com.cocos.vs.interfacecore.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Login module loaded by FactoryManage from a class name; results go to the ILoginResult set
 * before login.
 */
public interface ILoginInterface {
    void init(Application application);

    ILoginInterface setLoginResult(ILoginResult loginResult);

    void login(Activity activity);

    void logout(Context context);

    void setLoginParam(Map<String, Object> loginParam);

    Map<String, Object> getLoginParam();

    void gameLogin(Activity activity, String gameID, String loginSign, String oid);
}
