/*
 * Saves and reads the current user's signature text. saveSignInfo writes the new text into
 * PersonalDataCache, then sends a full profile-modify request built from the cached profile plus
 * the stored auth token and user id, and reports the server's answer as a toast. getSignInfo reads
 * the text back from the same cache. Both methods expect PersonalDataCache and
 * CorePreferencesManager to already hold data for the logged-in user.
 */
package com.cocos.vs.mine.module.mine.autograph;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.bean.PersonalDataBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestModifyInfo;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.mine.MineResources;
import com.cocos.vs.mine.api.MineApiClient;
import com.cocos.vs.mine.userinfo.PersonalDataCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AutographPresenter extends BasePresenter<AutographView> {

    public AutographPresenter(Context context, AutographView view) {
        super(context, view);
    }

    /**
     * The cache is written before the request is sent, so getSignInfo returns the new text at
     * once, whatever the server later answers.
     */
    public void saveSignInfo(String signInfo) {
        final PersonalDataBean personalDatabean = PersonalDataCache.getPersonalData();
        String authToken = CorePreferencesManager.getUserInfoBean().getAuthToken();
        int userId = CorePreferencesManager.getUserInfoBean().getUserId();

        personalDatabean.setSignInfo(signInfo);
        PersonalDataCache.setPersonalData(personalDatabean);
        // The modify request carries every profile field, so the other fields are copied from the
        // cached bean and resent as they are, with only the signature changed.
        RequestModifyInfo requestModifyInfo = new RequestModifyInfo();
        requestModifyInfo.setAuthToken(authToken);
        requestModifyInfo.setBirthday(personalDatabean.getBirthday());
        requestModifyInfo.setNickName(personalDatabean.getNickName());
        requestModifyInfo.setAddress(personalDatabean.getAddress());
        requestModifyInfo.setPhotoUrl(personalDatabean.getPhotoUrl());
        requestModifyInfo.setSex(personalDatabean.getSex());
        requestModifyInfo.setSignInfo(signInfo);
        requestModifyInfo.setUserId(userId);
        RequestBean<RequestModifyInfo> requestBean = new RequestBean<>();
        requestBean.setService(MineApiClient.MINE_SERVICE);
        requestBean.setDataContent(requestModifyInfo);
        // The network call runs on an IO thread and the observer callbacks run on the main thread,
        // where the toasts below are shown.
        MineApiClient.getMineApi().modifyInfo(requestBean)
                .compose(new ResponseTransformer(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ReturnCommonBean>() {
                    // A connection failure shows nothing to the user.
                    @Override
                    protected void onConnectError() {

                    }

                    @Override
                    protected void onBusinessError(int code, String message) {

                        ToastUtil.shortToast(MineResources.string.vs_mine_save_failure);
                    }

                    @Override
                    public void onNext(ReturnCommonBean returnCommonBean) {
                        handleResult(returnCommonBean);
                    }

                    public void handleResult(ReturnCommonBean returnCommonBean) {
                        // Result 0 counts as saved; any other value, e.g. 1, shows the same
                        // failure toast as a business error.
                        if (returnCommonBean.getResult() == 0) {
                            ToastUtil.shortToast(MineResources.string.vs_mine_save_ok);
                        } else {
                            ToastUtil.shortToast(MineResources.string.vs_mine_save_failure);
                        }
                    }
                });
    }

    /**
     * Reads only the local cache and makes no network request.
     */
    public String getSignInfo() {
       PersonalDataBean personalDataBean = PersonalDataCache.getPersonalData();
       String signInfo = personalDataBean.getSignInfo();
       return signInfo;
    }

}
