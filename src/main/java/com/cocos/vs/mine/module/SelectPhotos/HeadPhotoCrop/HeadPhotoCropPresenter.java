/*
 * Saves a new head photo URL by sending the user's whole profile to the modify-user-info service,
 * with only the photo URL replaced. The request runs on the io scheduler and its callbacks run on
 * the main thread. On success the local profile cache and the logged-in user's photo URL are
 * updated before the view is told. Every failure path shows a toast and calls onPhotoSaveFailed.
 */
package com.cocos.vs.mine.module.SelectPhotos.HeadPhotoCrop;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.core.bean.PersonalDataBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestModifyInfo;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.mine.MineResources;
import com.cocos.vs.mine.api.MineApiClient;
import com.cocos.vs.mine.userinfo.PersonalDataCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HeadPhotoCropPresenter extends BasePresenter<HeadPhotoCropView> {
    public HeadPhotoCropPresenter(Context context, HeadPhotoCropView iView) {
        super(context, iView);
    }
    public void saveHeadPhoto(String photoUrl) {
        PersonalDataBean personalDataBean = PersonalDataCache.get();
        // The cached profile supplies every other field, so the server receives the current
        // birthday, nickname, address, sex and signature unchanged alongside the new photo.
        personalDataBean.setPhotoUrl(photoUrl);

        String token = UserInfoCache.getInstance().getUserInfo().getAuthToken();
        int userId = UserInfoCache.getInstance().getUserInfo().getUserId();
        RequestModifyInfo requestModifyInfo = new RequestModifyInfo();
        requestModifyInfo.setAuthToken(token);
        requestModifyInfo.setBirthday(personalDataBean.getBirthday());
        requestModifyInfo.setNickName(personalDataBean.getNickName());
        requestModifyInfo.setAddress(personalDataBean.getAddress());
        requestModifyInfo.setPhotoUrl(personalDataBean.getPhotoUrl());
        requestModifyInfo.setSex(personalDataBean.getSex());
        requestModifyInfo.setSignInfo(personalDataBean.getSignInfo());
        requestModifyInfo.setUserId(userId);
        RequestBean bean = new RequestBean();
        bean.setService(MineApiClient.MODIFY_USER_INFO_SERVICE);
        bean.setDataContent(requestModifyInfo);

        // ResponseTransformer is given ReturnCommonBean.class, which is why onNext can cast its
        // argument to that type.
        MineApiClient.getMineApi().modifyUserInfo(bean).compose(new ResponseTransformer(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onResult((ReturnCommonBean) o);
                    }

                    public void onResult(ReturnCommonBean returnCommonBean) {
                        // A result of 0 means success. Any other value shows the server's desc
                        // text and reports failure without calling PersonalDataCache.set.
                        if (returnCommonBean.getResult() == 0) {
                            // The cache write and the in-memory photo update both happen before
                            // onPhotoSaved, so the view can read the new photo when it reacts.
                            PersonalDataCache.set(personalDataBean);
                            UserInfoCache.getInstance().getUserInfo().setPhotoUrl(photoUrl);
                            iView.onPhotoSaved();
                            return;
                        }
                        ToastUtil.showCenterToast(returnCommonBean.getDesc());
                        iView.onPhotoSaveFailed();
                    }

                    // Business errors show the desc passed in by ApiObserver and then report
                    // failure.
                    @Override
                    protected void onBusinessError(int result, String desc) {
                        ToastUtil.showCenterToast(desc);
                        iView.onPhotoSaveFailed();
                    }

                    // On connection failure the network message is shown and the view hears of
                    // the failure.
                    @Override
                    protected void onConnectError() {
                        ToastUtil.showCenterToast(ResourceUtil.getString(MineResources.string.vs_network_error));
                        iView.onPhotoSaveFailed();
                    }
                });
    }
}
