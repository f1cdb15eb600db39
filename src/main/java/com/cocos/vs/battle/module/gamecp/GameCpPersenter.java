/*
 * Presenter for the game CP screen that makes two network requests and passes the results to
 * IGameCpView. getUserInfo looks up another user's profile using the cached session, then reports
 * the nickname, photo URL and sex, or reports a failure. getData fetches ranking data for a
 * supplied RequestGameInfo and passes on the score and rank fields. Every callback checks iView
 * for null and catches exceptions thrown while updating it.
 */
package com.cocos.vs.battle.module.gamecp;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.battle.bean.requestbean.RequestGameInfo;
import com.cocos.vs.battle.bean.responsebean.ResponseGameInfo;
import com.cocos.vs.battle.net.GameNetWork;
import com.cocos.vs.core.bean.PersonalDataBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestInfo;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GameCpPersenter extends BasePresenter<IGameCpView> {

    public GameCpPersenter(Context context, IGameCpView iView) {
        super(context, iView);
    }

    /**
     * userId is the user being looked up; the requesting user's token and id come from
     * UserInfoCache.
     */
    public void getUserInfo(final int userId) {
        RequestInfo info = new RequestInfo();
        info.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        info.setQueryUserId(
                userId
        );
        info.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        RequestBean requestBean = new RequestBean();
        requestBean.setService(GameNetWork.QUER_USERINFO);
        requestBean.setDataContent(info);
        GameNetWork.getCoreApi()
                .getUserInfo(requestBean)
                .compose(new ResponseTransformer(PersonalDataBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PersonalDataBean>() {
                    @Override
                    public void onNext(PersonalDataBean personalDataBean) {
                        // Exceptions from the view update are printed rather than passed on to the
                        // observer.
                        try {
                            if (iView != null) {
                                iView.onUserInfoSuccessful(personalDataBean.getNickName(), personalDataBean.getPhotoUrl(), personalDataBean.getSex());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onConnectError() {
                        // Connection failures and business failures both map to onUserInfoFailed,
                        // so the view cannot tell them apart.
                        if (iView != null) {
                            iView.onUserInfoFailed();
                        }
                    }

                    @Override
                    protected void onBusinessError(int code, String message) {
                        if (iView != null) {
                            iView.onUserInfoFailed();
                        }
                    }
                });
    }

    /**
     * The caller fills in RequestGameInfo, and this method only wraps it for GET_GAME_RANKINFO. It
     * goes through getGameApi, whereas getUserInfo uses getCoreApi.
     */
    public void getData(RequestGameInfo gameInfo) {
        RequestBean requestBean = new RequestBean();
        requestBean.setService(GameNetWork.GET_GAME_RANKINFO);
        requestBean.setDataContent(gameInfo);
        GameNetWork.getGameApi()
                .rankingInfo(requestBean)
                .compose(new ResponseTransformer(ResponseGameInfo.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ResponseGameInfo>() {
                    @Override
                    public void onNext(ResponseGameInfo responseGameInfo) {
                        try {
                            if (responseGameInfo != null && iView != null) {
                                // getRankNumber is passed as the view's gameCount argument.
                                iView.updateGarde(responseGameInfo.getScore(), responseGameInfo.getRanking(), responseGameInfo.getRankName(), responseGameInfo.getRankNumber(),responseGameInfo.getRankProgressBar());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures of the ranking request never reach the view, so it keeps whatever
                    // grade it last showed.
                    @Override
                    protected void onConnectError() {
                    }

                    @Override
                    protected void onBusinessError(int code, String message) {

                    }
                });
    }
}
