/*
 * Base RxJava observer for the platform's HTTP calls: subclasses handle onNext and receive every
 * failure through one of two callbacks. onConnectError covers transport problems, and
 * onBusinessError gets a code and a message. onError logs the throwable and sorts it by type in
 * parseError, where the order of the branches matters. parseBusiness handles the expired-session
 * code itself, wiping the stored login and the cached user before passing it on. onSubscribe keeps
 * no Disposable, so a subscription made through this class cannot be cancelled from it.
 */
package com.cocos.vs.core.net.observer;

import android.util.Log;

import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.net.exception.ApiBusinessException;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.NetUtils;
import com.cocos.vs.core.utils.ToastUtil;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class ApiObserver<T> implements Observer<T> {

    public static final int ALREADY_IS_FRIEND = 10009;

    public static final Integer error_code_agree_friends = 30002;
    private static int SUCCESS = 0;
    private static int FAIL = 1;
    /**
     * The one code parseBusiness acts on itself; an ApiBusinessException carrying it ends the
     * session.
     */
    private static int TOKEN_INVALID = 10007;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // The stack trace is printed first because subclasses only ever see a code and a message,
        // never the throwable.
        e.printStackTrace();
        parseError(e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * Parse failures become business error -1 with a localized network message, not connect
     * errors. IllegalStateException is included because Gson raises it when the JSON shape does
     * not match the target type. Any other IOException is a transport failure, as is any throwable
     * while the network is down; what is left becomes business error -1 with the same message.
     */
    private void parseError(Throwable e) {
        // A non-2xx HTTP reply is counted as a connect error, so its status code never reaches
        // onBusinessError.
        if (e instanceof HttpException) {
            Log.i("parseBusiness", "parseError111");
            onConnectError();
        } else if (e instanceof UnknownHostException || e instanceof ConnectException || e instanceof SocketTimeoutException) {
            Log.i("parseBusiness", "parseError222");
            onConnectError();
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || e instanceof IllegalStateException
                || e instanceof EOFException) {
            // EOFException lands here only because this branch comes before the IOException one;
            // since it is an IOException, it would otherwise count as a connect error.
            Log.i("parseBusiness", "parseError333");
            parseBusiness(-1, ResourceUtil.getString(ResourceIds.string.vs_network_error3));
        } else if (e instanceof ApiBusinessException) {
            Log.i("parseBusiness", "parseError444");
            ApiBusinessException exception = (ApiBusinessException) e;
            parseBusiness(exception.getCode(), exception.getErrorMessage());
        } else if (e instanceof IOException || !NetUtils.isNetWorkAvaliable()) {
            // Also reached by a throwable of any other type while the device is offline; for
            // example, a NullPointerException then becomes a connect error instead of code -1.
            Log.i("parseBusiness", "parseError555");
            onConnectError();//网络不可用或连接中断
        } else {
            parseBusiness(-1, ResourceUtil.getString(ResourceIds.string.vs_network_error3));
        }
    }

    private void parseBusiness(int errorCode, String message) {
        if (errorCode == TOKEN_INVALID) {
            LoginBean loginBean = new LoginBean();
            CorePreferencesManager.setUserLoginInfo(loginBean);
            Log.i("parseBusiness", "用户登录失效");
            UserInfoCache.getInstance().clearUserInfo();
            // For this code the passed message is dropped: the subclass and the toast both get the
            // localized token-invalid text, the subclass first.
            onBusinessError(errorCode, BaseApplication.getInstance().getResources().getString(ResourceIds.string.vs_token_invalid));
            ToastUtil.showCenterToast(BaseApplication.getInstance().getResources().getString(ResourceIds.string.vs_token_invalid));
        } else {
            Log.i("parseBusiness", "onBusinessError11");
            onBusinessError(errorCode, message);
        }
    }

    protected abstract void onConnectError();

    /**
     * errorCode is -1 for parse errors and unmatched failures; otherwise it is the server's code
     * from ApiBusinessException.
     */
    protected abstract void onBusinessError(int errorCode, String message);
}
