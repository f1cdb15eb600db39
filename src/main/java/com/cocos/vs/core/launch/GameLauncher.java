package com.cocos.vs.core.launch;

import android.app.Activity;

import com.cocos.vs.core.interf.GameLaunchCallback;
import com.cocos.vs.interfacecore.examine.IGameAuth;
import com.cocos.vs.interfacefactory.FactoryManage;

/**
 * The real-name and anti-addiction gate in front of starting a game (LOGIN_VERIFY) or paying
 * (PAY_VERIFY): first the saved anti-addiction notice of the same kind, which only lets the user
 * close it, then real-name verification when the saved answer asks for it for this type. The
 * callback hears onSucceeded when both allow the action, else onCloseDialog once the dialog that
 * stopped it is closed. The anti-addiction check runs first, so the verification dialog's callback
 * is never replaced while it is pending.
 */
public class GameLauncher {

    public static void launch(Activity activity, final GameLaunchCallback callback, IGameAuth.AuthType type) {
        IGameAuth gameAuth = FactoryManage.getInstance().getExamineFactory();
        IGameAuth.AuthType antiType = type == IGameAuth.AuthType.PAY_VERIFY
                ? IGameAuth.AuthType.PAY_ANTI_ADDICTION : IGameAuth.AuthType.LOGIN_ANTI_ADDICTION;
        IGameAuth.AuthCallback authCallback = new IGameAuth.AuthCallback() {
            @Override
            public void onSuccess() {
                callback.onSucceeded();
            }

            @Override
            public void onFailed(String message) {
                callback.onCloseDialog();
            }
        };
        if (gameAuth.isNeedAddiction(antiType)) {
            gameAuth.antiAddiction(activity, antiType, authCallback);
        } else if (gameAuth.isNeedVerify(type)) {
            gameAuth.verify(activity, type, authCallback);
        } else {
            callback.onSucceeded();
        }
    }
}
