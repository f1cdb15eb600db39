package com.cocos.vs.core.loader;

import android.content.Context;

import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestLogin;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.game.bean.requestbean.RequestGameInfos;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the platform's game data into the caches.
 */
public class GameDataLoader {

    public interface GameInfoCallback {
        void gameInfoSuccessCallBack();

        default void gameInfoFailCallBack() {
        }
    }

    public interface LoginCallback {
        void loginSuccessCallBack(LoginBean loginInfo);
    }

    /**
     * Signs the host's account in at the platform and stores the user (UserInfoCache), then calls
     * back; a failure is shown as a toast. The head, age, address and game are what the host
     * handed over; the platform's login does not take them.
     */
    public static void login(Context context, String openId, String token, String headPortraitUrl, String userName,
                             String userSex, String userAge, String userAddress, int gameId, String deviceId,
                             final LoginCallback callback) {
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.setChannelOpenId(openId);
        requestLogin.setChannelAuthToken(token);
        requestLogin.setChannelNickName(userName);
        requestLogin.setSex(userSex);
        requestLogin.setDeviceId(deviceId);
        requestLogin.setDeviceType("1");
        RequestBean<RequestLogin> requestBean = new RequestBean<>();
        requestBean.setService(CoreNetWork.LOGIN);
        requestBean.setDataContent(requestLogin);
        CoreNetWork.getCoreApi().login(requestBean)
                .compose(new ResponseTransformer<>(LoginBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<LoginBean>() {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        CorePreferencesManager.setUserLoginInfo(loginBean);
                        UserInfoCache.getInstance().initCache();
                        callback.loginSuccessCallBack(loginBean);
                    }

                    @Override
                    protected void onConnectError() {
                        ToastUtil.showCenterToast(ResourceUtil.getString(ResourceIds.string.vs_network_error));
                    }

                    @Override
                    protected void onBusinessError(int errorCode, String message) {
                        ToastUtil.showCenterToast(message);
                    }
                });
    }

    /**
     * Records at the platform that the host opened this game, as a game the signed-in user played;
     * without a signed-in user there is nobody to record it for.
     */
    public static void recordHostGame(int gameId) {
        if (UserInfoCache.getInstance().isHaveUserInfo()) {
            Router.recordPlayedGame(gameId);
        }
    }

    /**
     * Fetches the game list, stores it and reloads GameInfoCache, then calls back (callback may be
     * null); a failure is shown as a toast.
     */
    public static void loadGameInfo(Context context, final GameInfoCallback callback) {
        RequestBean<RequestGameInfos> requestBean = new RequestBean<>();
        requestBean.setService(CoreNetWork.GAME_LIST);
        requestBean.setDataContent(new RequestGameInfos());
        CoreNetWork.getCoreApi().getGameList(requestBean)
                .compose(new ResponseTransformer<>(GameListBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<GameListBean>() {
                    @Override
                    public void onNext(GameListBean gameListBean) {
                        CorePreferencesManager.setGameList(gameListBean);
                        GameInfoCache.getInstance().initCache();
                        if (callback != null) {
                            callback.gameInfoSuccessCallBack();
                        }
                    }

                    @Override
                    protected void onConnectError() {
                        ToastUtil.showCenterToast(ResourceUtil.getString(ResourceIds.string.vs_network_error));
                        if (callback != null) {
                            callback.gameInfoFailCallBack();
                        }
                    }

                    @Override
                    protected void onBusinessError(int errorCode, String message) {
                        ToastUtil.showCenterToast(message);
                        if (callback != null) {
                            callback.gameInfoFailCallBack();
                        }
                    }
                });
    }
}
