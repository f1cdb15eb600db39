/*
 * Backs another user's profile screen with three independent requests, each carrying the viewer's
 * auth token and user id from UserInfoCache. loadUserInfo fetches the target's profile,
 * loadOftenGames fetches the target's played games list, and applyFriend sends a friend request
 * and, once a reply arrives, also notifies the target through the IM service. Every reply is
 * observed on the main thread and routed to OtherUserView callbacks, while most server business
 * errors become centered toasts of the server's message. The calls can run in any order; none
 * depends on another's result.
 */
package com.cocos.vs.mine.module.otheruser;

import android.content.Context;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.bean.OftenGameBean;
import com.cocos.vs.core.bean.PersonalDataBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestInfo;
import com.cocos.vs.core.bean.requestbean.RequestOftenGame;
import com.cocos.vs.core.bean.requestbean.RequestOperationFriends;
import com.cocos.vs.core.im.factory.IMServiceFactory;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OtherUserPresenter extends BasePresenter<OtherUserView> {

    public OtherUserPresenter(Context context, OtherUserView view) {
        super(context, view);
    }

    //获取该用户的个人信息
    public void loadUserInfo(int targetUserId) {

        // The viewer's own userId is sent alongside queryUserId, the profile being fetched.
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestInfo.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestInfo.setQueryUserId(targetUserId);
        RequestBean<RequestInfo> requestBean = new RequestBean<>();
        requestBean.setService(CoreNetWork.QUER_USERINFO);
        requestBean.setDataContent(requestInfo);
        // onConnectError is empty, so a connection failure leaves the screen as it was with no
        // message.
        CoreNetWork.getCoreApi().queryUserInfo(requestBean)
                .compose(new ResponseTransformer(PersonalDataBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PersonalDataBean>() {
                    @Override
                    protected void onConnectError() {
                    }

                    @Override
                    protected void onBusinessError(int code,String message) {

                        // The server's own message text is shown, not a local string.
                        ToastUtil.showCenterToast(message);

                    }

                    @Override
                    public void onNext(PersonalDataBean personalDataBean) {

                        handleUserInfo(personalDataBean);

                    }

                    public void handleUserInfo(PersonalDataBean personalDataBean) {

                        // The bean is handed to the view unfiltered; nothing is cached here.
                        iView.showUserInfo(personalDataBean);
                    }
                });
    }

    //申请好友
    public void applyFriend(final int targetUserId){
        // targetUserId is final because the anonymous observer below reads it after the request
        // completes, to address the IM notification.
        RequestOperationFriends requestOperationFriends = new RequestOperationFriends();
        requestOperationFriends.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestOperationFriends.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestOperationFriends.setTargetUserId(targetUserId);
        requestOperationFriends.setStatus(0);
        RequestBean<RequestOperationFriends> requestBean = new RequestBean<>();
        requestBean.setService(CoreNetWork.APPLY_FRIDENDS);
        requestBean.setDataContent(requestOperationFriends);
        CoreNetWork.getCoreApi().applyFriends(requestBean)
                .compose(new ResponseTransformer(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ReturnCommonBean>() {
                    @Override
                    protected void onConnectError() {
                    }

                    @Override
                    protected void onBusinessError(int code,String message) {

                        //已经是好友，不能再发起申请
                        if(ApiObserver.error_code_agree_friends.intValue() == code){

                            // Being friends already is reported by a dedicated callback instead of
                            // a toast; the code is compared through ApiObserver's constant.
                            iView.onAlreadyFriends();

                        }else if(10009 == code){//好友申请受限
                            // Code 10009 has its own view callback; any other business code falls
                            // back to a toast of the server message.
                            iView.onApplyLimited();
                        }else{
                            ToastUtil.showCenterToast(message);
                        }



                    }

                    @Override
                    public void onNext(ReturnCommonBean returnCommonBean) {

                        handleApplyResult(returnCommonBean);

                    }

                    // The result field isn't inspected here; reaching onNext counts as accepted,
                    // unlike the profile-saving presenters, which check for result 0.
                    public void handleApplyResult(ReturnCommonBean returnCommonBean) {

                        // An InterruptedException from the IM call is only logged, so
                        // onApplySucceeded still runs after it.
                        try {
                            IMServiceFactory.getService("vim_provider_name").sendFriendApply(String.valueOf(targetUserId));
                        } catch (InterruptedException e) {
                            LogUtil.log("IMServiceFactory");
                            LogUtil.logError(e, e.getMessage());
                        }

                        iView.onApplySucceeded();

                    }
                });
    }


    /**
     * Fetches the target user's played games; the view is updated only when the list has entries.
     */
    public void loadOftenGames(int targetUserId){
        RequestOftenGame requestOftenGame = new RequestOftenGame();
        requestOftenGame.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestOftenGame.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestOftenGame.setTargetUserId(targetUserId);
        requestOftenGame.setType(1);
        RequestBean<RequestOftenGame> requestBean = new RequestBean<>();
        requestBean.setService(CoreNetWork.GET_OFTEN);
        requestBean.setDataContent(requestOftenGame);
        CoreNetWork.getCoreApi().getOftenGames(requestBean)
                .compose(new ResponseTransformer(OftenGameBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<OftenGameBean>() {
                    @Override
                    protected void onConnectError() {
                    }

                    @Override
                    protected void onBusinessError(int code,String message) {

                            ToastUtil.showCenterToast(message);

                    }

                    @Override
                    public void onNext(OftenGameBean oftenGameBean) {

                        handleOftenGames(oftenGameBean);

                    }

                    public void handleOftenGames(OftenGameBean oftenGameBean) {

                            // A null bean, a null list or an empty list all skip showOftenGames,
                            // so the view keeps its previous state; e.g. a list of size 0 shows
                            // nothing.
                            if(oftenGameBean!=null){
                                if(oftenGameBean.getPlayGamesList()!=null){
                                    if (oftenGameBean.getPlayGamesList().size()>  0){
                                        iView.showOftenGames(oftenGameBean);
                                    }
                                }

                            }

                    }
                });
    }

}
