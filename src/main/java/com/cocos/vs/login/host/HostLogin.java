/*
 * Routes login requests to a host-side login manager, but only when that class can be loaded at
 * runtime. Both login and gameLogin check for the class by reflection, then start the host login
 * with a callback that passes success or failure on to the listener stored by setLoginResult. The
 * listener is read when the callback fires, so it must be set before the host reports a result, or
 * that result is dropped.
 */
package com.cocos.vs.login.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.cocos.game.platform.HostLoginManager;
import com.cocos.vs.interfacecore.login.ILoginInterface;
import com.cocos.vs.interfacecore.login.ILoginResult;
import com.cocos.vs.interfacecore.login.LoginAbstractMessage;

public class HostLogin extends LoginAbstractMessage {

    /**
     * Shared by both callbacks, and null until setLoginResult runs; each callback checks it again
     * when it fires.
     */
    private ILoginResult loginResult;

    /**
     * Returns true when Class.forName loads the named class and false only on
     * ClassNotFoundException; loading may run the class's static initializer, and any other error
     * is thrown to the caller.
     */
    public static boolean isHaveClass(String cNme){
        boolean isHave;
        try{
            Class.forName(cNme);
            isHave = true;
        }catch(ClassNotFoundException e){
            isHave = false;
        }
        return isHave;
    }

    @Override
    public void init(Application app) {
    }

    @Override
    public ILoginInterface setLoginResult(ILoginResult result) {
        Log.i("HostLogin","setLoginResult_start");
        loginResult = result;
        Log.i("HostLogin","setLoginResult_end");
        // Returning this lets a caller chain calls, as in setLoginResult(r).login(ctx).
        return this;
    }

    @Override
    public void login(final Context activity) {
        Log.d("HostLogin","login_start");

        // Without the host class this method returns quietly, and the listener gets neither a
        // success nor a failure.
        if (isHaveClass("com.cocos.game.platform.HostLoginManager")) {

            HostLoginManager.HostLoginCallBack hostLoginCallBack = new HostLoginManager.HostLoginCallBack() {
                @Override
                public void onSuccess(String userId, String token, String nick_name, String address) {
                    Log.i("HostLogin","hostLoginCallBack_onSuccess_start");
                    if (loginResult != null) {
                        // The host's user id, token, nickname and address are passed on in that
                        // order, with null as the last argument.
                        loginResult.onLoginSucceeded(userId,token,nick_name,address,null);
                    }
                    Log.i("HostLogin","hostLoginCallBack_onSuccess_end");
                }

                @Override
                public void onFailed(String message) {
                    Log.i("HostLogin","hostLoginCallBack_onFailed_start");
                    if (loginResult != null){
                        loginResult.onLoginFailed(message);
                    }
                    Log.i("HostLogin","hostLoginCallBack_onFailed_end");
                }
            };

            Log.i("HostLogin","login_in");
            // The host manager decides when the callback runs; this call does not wait for the
            // result.
            HostLoginManager.startHostLogin(hostLoginCallBack);
            Log.i("HostLogin","login_end");
        }
    }

    @Override
    public void logout(Context context) {

    }

    @Override
    public void gameLogin(Activity activity, String bundle, String version, String keyId) {
        Log.d("HostLogin","login_start");

        // Same guard as login: if the class is missing, the listener hears nothing.
        if (isHaveClass("com.cocos.game.platform.HostLoginManager")) {

            HostLoginManager.HostLoginCallBack hostLoginCallBack = new HostLoginManager.HostLoginCallBack() {

                @Override
                public void onSuccess(String userId, String token, String nick_name, String address) {
                    Log.i("HostLogin","hostLoginCallBack_onSuccess_start");
                    // As in login, the result listener may never have been set.
                    if (loginResult != null) {
                        loginResult.onLoginSucceeded(userId,token,nick_name,address,null);
                    }
                    Log.i("HostLogin","hostLoginCallBack_onSuccess_end");
                }

                @Override
                public void onFailed(String message) {
                    Log.i("HostLogin","hostLoginCallBack_onFailed_start");
                    if (loginResult != null) {
                        loginResult.onLoginFailed(message);
                    }
                    Log.i("HostLogin","hostLoginCallBack_onFailed_end");
                }
            };

            Log.i("HostLogin","login_in");
            HostLoginManager.startHostLogin(hostLoginCallBack);
            Log.i("HostLogin","login_end");
        }
    }
}
