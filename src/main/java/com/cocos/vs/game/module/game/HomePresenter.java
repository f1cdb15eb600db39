/*
 * Drives the home tab's network work on top of BasePresenter's context and view. fetchHomeModules
 * waits for GameDataLoader's callback before it asks for the home configuration, and a failure at
 * either step ends at showNetError. Requests are built by homeRequest from the cached user's token
 * and id. They run on the io scheduler and answer on the main thread, so every view call happens
 * there. A successful answer gets defaults for its missing parts, is stored as JSON in
 * CorePreferencesManager, and is then handed to the view piece by piece. The static updateUserInfo
 * needs no instance, which is how GameListPresenter reuses it.
 */
package com.cocos.vs.game.module.game;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestModifyInfo;
import com.cocos.vs.core.loader.GameDataLoader;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.game.bean.HomeInfoBean;
import com.cocos.vs.game.bean.requestbean.RequestHomeInfo;
import com.cocos.vs.interfacecore.ad.AdConstant;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the home tab's data from the platform: the game list first (the modules name their games
 * by id), then the home configuration, which is also kept for the next start (HomeInfoTask).
 */
public class HomePresenter extends BasePresenter<HomeViewContract> {

    public HomePresenter(Context context, HomeViewContract view) {
        super(context, view);
    }

    /**
     * The home request goes out only after the game list has loaded, because the module views drop
     * any game id that GameInfoCache does not know yet.
     */
    public void fetchHomeModules() {
        GameDataLoader.loadGameInfo(context, new GameDataLoader.GameInfoCallback() {
            @Override
            public void gameInfoSuccessCallBack() {
                requestHomeInfo();
            }

            @Override
            public void gameInfoFailCallBack() {
                // A failed game list stops the chain here, so the home request is never sent and
                // the view gets the same error as a failed home request.
                iView.showNetError();
            }
        });
    }

    private void requestHomeInfo() {
        // Subscribing on io and observing on the main thread means every iView call in onNext and
        // the error callbacks runs on the main thread, as Android views require.
        CoreNetWork.getCoreApi().getHomeInfo(homeRequest(CoreNetWork.HOME_INFO))
                .compose(new ResponseTransformer<>(HomeInfoBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<HomeInfoBean>() {
                    @Override
                    public void onNext(HomeInfoBean homeInfo) {
                        // Parts the platform left out are kept empty, for the view and for the
                        // copy HomeInfoTask shows at the next start.
                        homeInfo.setBannerList(orEmpty(homeInfo.getBannerList()));
                        homeInfo.setConfigGameModuleList(orEmpty(homeInfo.getConfigGameModuleList()));
                        // The played-games module must exist before the next step reads its game
                        // list, so an empty GameModuleBean is used when the platform sent none.
                        if (homeInfo.getPlayedGamesModule() == null) {
                            homeInfo.setPlayedGamesModule(new GameModuleBean());
                        }
                        homeInfo.getPlayedGamesModule().setGameList(orEmpty(homeInfo.getPlayedGamesModule().getGameList()));
                        // This is saved after the defaults are applied, so the JSON that
                        // HomeInfoTask reads back has empty lists rather than nulls for these
                        // parts.
                        CorePreferencesManager.setHomeInfo(BaseApplication.getGson().toJson(homeInfo));
                        iView.onHomeDataLoaded();
                        iView.showBanners(homeInfo.getBannerList());
                        iView.showPlayedGames(homeInfo.getPlayedGamesModule());
                        // If the answer has no native ad, AdConstant keeps whatever ids it held
                        // before.
                        if (homeInfo.getNativeAd() != null) {
                            // The feed ads' position, which the home tab asks the ad module for.
                            AdConstant.APPID = homeInfo.getNativeAd().getPublisherId();
                            AdConstant.POS_NATIVEAD_ID = homeInfo.getNativeAd().getPositionId();
                        }
                        // true marks these modules as coming from the platform's answer rather
                        // than from stored data.
                        iView.showGameModules(homeInfo.getConfigGameModuleList(), true);
                        // Notices get a default only for the view: the stored copy was written
                        // above, so it keeps null if the platform sent no notices.
                        iView.showNotices(orEmpty(homeInfo.getNoticeList()));
                        iView.setSearchTips(homeInfo.getSearchTips());
                        iView.setNewGameMaxId(homeInfo.getNewGameMaxId());
                        iView.updateBattleUrls(homeInfo.getBattleUrlList());
                    }

                    @Override
                    protected void onConnectError() {
                        // Connection errors and business errors end the same way, and the error
                        // code and message are not shown.
                        iView.showNetError();
                    }

                    @Override
                    protected void onBusinessError(int errorCode, String message) {
                        iView.showNetError();
                    }
                });
    }

    /**
     * Tells the platform, a while after the home tab shows, that the user is on it.
     */
    public void reportDelayed() {
        // This uses the same body as the home request, with only the user's token and id, under
        // the duration service name; Quiet drops the answer.
        CoreNetWork.getCoreApi().reportDuration(homeRequest(CoreNetWork.DURATION_PING))
                .compose(new ResponseTransformer<>(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Quiet());
    }

    /**
     * An instance wrapper around the static updateUserInfo, for callers that hold a presenter.
     */
    public void updateChannelInfo(String nickName, String headUrl) {
        updateUserInfo(nickName, headUrl);
    }

    /**
     * Keeps the host's nickname and avatar in the stored user and sends them to the platform.
     */
    public static void updateUserInfo(String nickName, String headUrl) {
        // The local state changes first and does not wait for the platform: if the request below
        // fails, Quiet drops the error and the stored name and avatar stay changed.
        LoginBean loginBean = CorePreferencesManager.getUserInfoBean();
        loginBean.setNickName(nickName);
        loginBean.setPhotoUrl(headUrl);
        CorePreferencesManager.setUserLoginInfo(loginBean);
        UserInfoCache.getInstance().initCache();
        RequestModifyInfo requestModifyInfo = new RequestModifyInfo();
        // The token and id come from the stored login here, not from UserInfoCache as they do in
        // homeRequest.
        requestModifyInfo.setAuthToken(loginBean.getAuthToken());
        requestModifyInfo.setUserId(loginBean.getUserId());
        requestModifyInfo.setNickName(nickName);
        requestModifyInfo.setPhotoUrl(headUrl);
        RequestBean<RequestModifyInfo> requestBean = new RequestBean<>();
        requestBean.setService(CoreNetWork.MODIFY_USERINFO);
        requestBean.setDataContent(requestModifyInfo);
        CoreNetWork.getCoreApi().modifyUserInfo(requestBean)
                .compose(new ResponseTransformer<>(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Quiet());
    }

    /**
     * Builds the body shared by the home and duration requests: the cached user's token and id,
     * wrapped with the service name the caller passes.
     */
    private static RequestBean<RequestHomeInfo> homeRequest(String service) {
        LoginBean user = UserInfoCache.getInstance().getUserInfo();
        RequestHomeInfo requestHomeInfo = new RequestHomeInfo();
        requestHomeInfo.setAuthToken(user.getAuthToken());
        requestHomeInfo.setUserId(user.getUserId());
        RequestBean<RequestHomeInfo> requestBean = new RequestBean<>();
        requestBean.setService(service);
        requestBean.setDataContent(requestHomeInfo);
        return requestBean;
    }

    /**
     * A list that is present is returned as it is, so the setters above store the platform's own
     * list; a new empty ArrayList is made only for null.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * For reports whose answer the screen does not show.
     */
    private static class Quiet extends ApiObserver<ReturnCommonBean> {
        /**
         * All three callbacks are empty, so success and both kinds of error are dropped without
         * any effect on the screen.
         */
        @Override
        public void onNext(ReturnCommonBean bean) {
        }

        @Override
        protected void onConnectError() {
        }

        @Override
        protected void onBusinessError(int errorCode, String message) {
        }
    }
}
