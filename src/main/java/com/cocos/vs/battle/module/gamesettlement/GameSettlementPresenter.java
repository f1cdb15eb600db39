/*
 * Drives the post-game settlement screen by sending account and game requests and routing each
 * reply to the IGameSettlement view. Each method builds a typed payload and wraps it in a
 * RequestBean tagged with a service constant. It then runs the call on the RxJava io scheduler and
 * delivers the result on the Android main thread through an ApiObserver, whose onNext,
 * onConnectError and onBusinessError callbacks separate success, connection failure and
 * server-side errors. Most payloads take the caller's id and auth token from UserInfoCache, while
 * getCpInfo takes them as arguments. The methods keep no state of their own beyond the inherited
 * view.
 */
package com.cocos.vs.battle.module.gamesettlement;

import android.content.Context;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.battle.R;
import com.cocos.vs.battle.bean.cpgame.CpHistoryReq;
import com.cocos.vs.battle.bean.cpgame.CpHistoryRsp;
import com.cocos.vs.battle.net.GameNetWork;
import com.cocos.vs.core.im.factory.IMServiceFactory;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.PersonalDataBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestInfo;
import com.cocos.vs.core.bean.requestbean.RequestOperationFriends;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Bound to its view through the BasePresenter constructor, which supplies the iView field that
 * every callback below reports to.
 */
public class GameSettlementPresenter extends BasePresenter<IGameSettlement> {

    public GameSettlementPresenter(Context context, IGameSettlement iView) {
        super(context, iView);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final int userId) {
        // Asks for the profile of userId on behalf of the cached current user, and reduces the
        // reply to nickname, photo URL and sex for the view.
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestInfo.setQueryUserId(userId);
        requestInfo.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.QUER_USERINFO);
        requestBean.setDataContent(requestInfo);
        GameNetWork.getCoreApi().getUserInfo(requestBean)
                .compose(new ResponseTransformer(PersonalDataBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PersonalDataBean>(){
                    // Connection failures are ignored here, so the view gets neither its success
                    // nor its failure callback.
                    @Override
                    protected void onConnectError() {

                    }

                    @Override
                    public void onNext(PersonalDataBean personalData) {
                        // Any exception thrown while reading the bean or inside the view callback
                        // is printed and goes no further than this observer.
                        try {
                            if (iView != null) {
                                iView.onUserInfoSuccessful(personalData.getNickName(), personalData.getPhotoUrl(), personalData.getSex());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Only a server-side error tells the view that the lookup failed; a connection
                    // error does not.
                    @Override
                    protected void onBusinessError(int error_code, String msg) {
                        if (iView != null) {
                            iView.onUserInfoFailed();
                        }
                    }
                });
    }

    /**
     * Requests the player's settlement record for one game and room. Unlike the other methods, the
     * user id and auth token come from the caller, along with the position sent as longitude and
     * latitude.
     */
    public void getCpInfo(int userId, String authToken, int game_id, int room_id, double longitude, double latitude){
        RequestBean requestBean = new RequestBean();
        requestBean.setService(GameNetWork.GET_CP_INFO);
        CpHistoryReq cpHistoryReq = new CpHistoryReq();
        cpHistoryReq.setAuthToken(authToken);
        cpHistoryReq.setGameId(game_id);
        cpHistoryReq.setRoomId(room_id);
        System.out.println("----------------:userId settlement "+userId);
        cpHistoryReq.setUserId(userId);
        cpHistoryReq.setLatitude(latitude);
        cpHistoryReq.setLongitude(longitude);
        requestBean.setDataContent(cpHistoryReq);
        GameNetWork.getGameApi().battleRecored(requestBean)
                .compose(new ResponseTransformer(CpHistoryRsp.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CpHistoryRsp>(){

                    @Override
                    public void onNext(CpHistoryRsp cpHistoryRsp) {
                        // A null response is dropped silently, so the view is updated only when
                        // both the response and the view exist.
                        if(cpHistoryRsp != null){
                            if(iView != null){
                                // Arguments are passed by position and must match
                                // IGameSettlement.updateGrade: getStatus fills result,
                                // getBattleScore fills scoreChange, getRankNumber fills rankLevel,
                                // the Ori getters fill the old rank fields and getRankChange fills
                                // rankChane.
                                iView.updateGrade(cpHistoryRsp.getScore(), cpHistoryRsp.getRanking(), cpHistoryRsp.getStatus(),cpHistoryRsp.getBattleScore(),cpHistoryRsp.getRankName(),cpHistoryRsp.getRankNumber(),cpHistoryRsp.getRankProgressBar(),cpHistoryRsp.getOriRankName(),cpHistoryRsp.getOriRankNumber(),cpHistoryRsp.getOriRankProgressBar(),cpHistoryRsp.getRankChange());
                            }
                        }

                    }

                    // Both error paths report the same failure, so the view cannot tell a network
                    // error from a server error.
                    @Override
                    protected void onConnectError() {
                        if(null != iView) {
                            iView.updateGradeFailed();
                        }
                    }

                    @Override
                    protected void onBusinessError(int error_code, String msg) {
                        if(null != iView) {
                            iView.updateGradeFailed();
                        }
                    }
                });
    }


    /**
     * Sends a friend request from the cached user to playerId with status 0.
     */
    public void applyFriendsInfo(final int playerId) {

        RequestOperationFriends requestOperation = new RequestOperationFriends();
        requestOperation.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestOperation.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestOperation.setTargetUserId(playerId);
        requestOperation.setStatus(0);

        RequestBean requesBean = new RequestBean();
        requesBean.setService(CoreNetWork.APPLY_FRIDENDS);
        requesBean.setDataContent(requestOperation);
        GameNetWork.getCoreApi().applyFriends(requesBean)
                .compose(new ResponseTransformer(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ReturnCommonBean>(){

                    @Override
                    public void onNext(ReturnCommonBean bean) {
                        // The toast is shown before the IM notification. An InterruptedException
                        // from sendAddFriends is only logged, and iView.applyFriends still runs
                        // afterward.
                        ToastUtil.showCenterToast(BaseApplication.getInstance().getResources().getString(R.string.vs_add_friend2));
                        try {
                            IMServiceFactory.getService("vim_provider_name").sendAddFriends(String.valueOf(playerId));
                        } catch (InterruptedException e){
                            LogUtil.tag("IMServiceFactory");
                            LogUtil.e(e, e.getMessage());
                        }

                        iView.applyFriends();
                    }

                    @Override
                    protected void onConnectError() {
                    }

                    @Override
                    protected void onBusinessError(int error_code, String msg) {
                        // A business error whose code equals ApiObserver.error_code_agree_friends
                        // is shown as a success message; any other code shows the server's own
                        // message.
                        if (ApiObserver.error_code_agree_friends == error_code) {
                            ToastUtil.showCenterToast(ResourceUtil.getString(R.string.vs_add_friend_success));
                        } else {
                            ToastUtil.showCenterToast(msg);
                        }
                    }
                });
    }

    /**
     * Sends the same request as getUserInfo, but the whole PersonalDataBean goes to the view, and
     * business errors are shown as a toast instead of a view callback.
     */
    public void queryUserInfo(int userId) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestInfo.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestInfo.setQueryUserId(userId);

        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.QUER_USERINFO);
        requestBean.setDataContent(requestInfo);
        GameNetWork.getCoreApi().getUserInfo(requestBean)
                .compose(new ResponseTransformer(PersonalDataBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PersonalDataBean>(){
                    @Override
                    protected void onConnectError() {
                    }

                    @Override
                    public void onNext(PersonalDataBean bean) {
                        iView.setQueryUserInfo(bean);
                    }

                    @Override
                    protected void onBusinessError(int error_code, String msg) {
                        ToastUtil.showCenterToast(msg);
                    }
                });
    }
}
