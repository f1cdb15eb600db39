package com.cocos.vs.core.loader;

import android.content.Context;

import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.CorePreferencesManager;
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
