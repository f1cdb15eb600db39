/*
 * Fetches the new-game list for the view and uploads a changed nickname and photo URL. Both
 * methods wrap a typed payload in a RequestBean tagged with a service constant and send it through
 * an API interface. They parse the reply with ResponseTransformer into the bean class, running the
 * call on an I/O thread and delivering results on the Android main thread. Each ApiObserver routes
 * success to onNext, network failure to onConnectError, and a server-side rejection to
 * onBusinessError with its code and message. The game list goes to the view, while a profile
 * change is written to preferences and the user cache.
 */
package com.cocos.vs.game.module.newgamelist;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestModifyInfo;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.game.bean.NewGameListBean;
import com.cocos.vs.game.bean.requestbean.RequestNewGameList;
import com.cocos.vs.game.net.GameNetWork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewGameListPresenter extends BasePresenter<NewGameListView> {

    public NewGameListPresenter(Context context, NewGameListView iView) {
        super(context, iView);
    }

    /**
     * Credentials are attached only when UserInfoCache reports stored user info, so a request made
     * before login goes out without a token or user id instead of failing.
     */
    public void loadNewGameList() {
        RequestBean<RequestNewGameList> request = new RequestBean<>();
        request.setService(GameNetWork.NEW_GAME_LIST);
        RequestNewGameList requestNewGameList = new RequestNewGameList();
        if (UserInfoCache.getInstance().isHaveUserInfo()) {
            requestNewGameList.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
            requestNewGameList.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        }
        request.setDataContent(requestNewGameList);
        // subscribeOn puts the network call on the I/O scheduler, and observeOn moves every
        // callback below to the main thread, where the view may be touched.
        GameNetWork.getGameApi().getNewGameList(request)
                .compose(new ResponseTransformer<NewGameListBean>(NewGameListBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<NewGameListBean>() {
                    @Override
                    public void onNext(NewGameListBean listBean) {
                        handleGameList(listBean);
                    }

                    public void handleGameList(NewGameListBean listBean) {
                        // A null bean produces no view call at all, so the view keeps whatever it
                        // showed. The iView check avoids calling into a view that is no longer
                        // attached.
                        if (listBean != null && iView != null) {
                            iView.showNewGameList(listBean);
                        }
                    }

                    @Override
                    protected void onConnectError() {
                        if (iView != null) {
                            iView.showError();
                        }
                    }

                    @Override
                    protected void onBusinessError(int code, String msg) {
                        // A business error shows the server's own message and then falls into the
                        // same error state as a connection failure.
                        ToastUtil.showCenterToast(msg);
                        if (iView != null) {
                            iView.showError();
                        }
                    }
                });
    }

    /**
     * 保存用户昵称和头像到本地并上传到服务器
     */
    public void updateUserInfo(final String nickName, final String photoUrl) {
        // The local copy is written only once the server has taken the change, so a failed
        // upload leaves both as they were and tells the user.
        final LoginBean loginBean = CorePreferencesManager.getUserInfoBean();
        // The token and user id come from the login bean saved in preferences, not from
        // UserInfoCache as in loadNewGameList.
        RequestModifyInfo requestModifyInfo = new RequestModifyInfo();
        requestModifyInfo.setAuthToken(loginBean.getAuthToken());
        requestModifyInfo.setNickName(nickName);
        requestModifyInfo.setPhotoUrl(photoUrl);
        requestModifyInfo.setUserId(loginBean.getUserId());
        RequestBean<RequestModifyInfo> requestBean = new RequestBean<>();
        requestBean.setService(CoreNetWork.MODIFY_USERINFO);
        requestBean.setDataContent(requestModifyInfo);
        CoreNetWork.getCoreApi().modifyUserInfo(requestBean)
                .compose(new ResponseTransformer<ReturnCommonBean>(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ReturnCommonBean>() {
                    @Override
                    public void onNext(ReturnCommonBean returnCommonBean) {
                        handleResponse(returnCommonBean);
                    }

                    @Override
                    protected void onConnectError() {
                        // A connection failure only shows the generic network-error string. A
                        // business error shows the server's text. Neither branch touches the saved
                        // login bean.
                        ToastUtil.showCenterToast(ResourceUtil.getString(ResourceIds.string.vs_network_error));
                    }

                    @Override
                    protected void onBusinessError(int code, String msg) {
                        ToastUtil.showCenterToast(msg);
                    }

                    // Any onNext counts as success: the content of returnCommonBean is not
                    // inspected, and only the values passed to updateUserInfo are stored.
                    public void handleResponse(ReturnCommonBean returnCommonBean) {
                        loginBean.setPhotoUrl(photoUrl);
                        loginBean.setNickName(nickName);
                        CorePreferencesManager.setUserLoginInfo(loginBean);
                        // This runs after the preferences write, so the cache is rebuilt only once
                        // the new name and photo are saved.
                        UserInfoCache.getInstance().initCache();
                    }
                });
    }
}
