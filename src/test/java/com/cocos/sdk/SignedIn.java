/*
 * Brings the process to the signed-in state by calling the platform API in a fixed order. It first
 * fetches and stores the game list and initialises the game cache. It then logs in with the given
 * open id and a fixed token and nickname, stores that login and initialises the user cache. Each
 * call blocks on the first emitted result, so the state is in place when as returns.
 */
package com.cocos.sdk;

import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestLogin;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.utils.CorePreferencesManager;

/**
 * The state a game screen starts in: the platform's game list cached and a host account signed
 * in at the platform stand-in.
 */
public class SignedIn {
    public static void as(String openId) {
        RequestBean games = new RequestBean();
        games.setService(CoreNetWork.GAME_LIST);
        // blockingFirst waits on the calling thread for the first result, which is then stored.
        CorePreferencesManager.setGameList(CoreNetWork.getCoreApi().getGameList(games)
                .compose(new ResponseTransformer<>(GameListBean.class)).blockingFirst());
        GameInfoCache.getInstance().initCache();
        // The open id is the caller's, while the token and nickname are the same for every caller.
        RequestLogin login = new RequestLogin();
        login.setChannelOpenId(openId);
        login.setChannelAuthToken("host-token");
        login.setChannelNickName("Ann");
        RequestBean<RequestLogin> request = new RequestBean<>();
        request.setService(CoreNetWork.LOGIN);
        request.setDataContent(login);
        CorePreferencesManager.setUserLoginInfo(CoreNetWork.getCoreApi().login(request)
                .compose(new ResponseTransformer<>(LoginBean.class)).blockingFirst());
        // Runs after setUserLoginInfo, so the cache is set up only once the login is stored.
        UserInfoCache.getInstance().initCache();
    }
}
