/*
 * Loads the logged-in user's profile from the query-user-info service and caches it. It then
 * copies the address, birthday, nickname, photo URL and sex into the stored login info before
 * showing the profile. When the network is unavailable, the view is also shown the cached profile
 * right after the request starts. Nothing happens when no user info is cached.
 */
package com.cocos.vs.mine.module.mine;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.PersonalDataBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestInfo;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.NetUtils;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.mine.MineResources;
import com.cocos.vs.mine.userinfo.PersonalDataCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MinePresenter extends BasePresenter<MineView> {

    public MinePresenter(Context context, MineView iView) {
        super(context, iView);
    }

    public void loadPersonalData() {
        if (!UserInfoCache.getInstance().isHaveUserInfo()) {
            return;
        }
        RequestInfo requestBean = new RequestInfo();
        requestBean.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestBean.setQueryUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        // The queried user id and the requesting user id are the same, so the call fetches the
        // user's own profile.
        requestBean.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        final RequestBean bean = new RequestBean();
        bean.setService(CoreNetWork.QUER_USERINFO);
        bean.setDataContent(requestBean);
        CoreNetWork.getCoreApi().queryUserInfo(bean).compose(new ResponseTransformer(PersonalDataBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onResult((PersonalDataBean) o);
                    }

                    public void onResult(PersonalDataBean personalDataBean) {
                        // The response is cached first, and the view is later shown
                        // PersonalDataCache.get() rather than the raw response.
                        PersonalDataCache.set(personalDataBean);

                        // Only five fields are merged into the saved LoginBean; its other fields
                        // are written back exactly as they were read.
                        LoginBean gloginBean = CorePreferencesManager.getUserInfoBean();
                        gloginBean.setAddress(personalDataBean.getAddress());
                        gloginBean.setBirthday(personalDataBean.getBirthday());
                        gloginBean.setNickName(personalDataBean.getNickName());
                        gloginBean.setPhotoUrl(personalDataBean.getPhotoUrl());
                        gloginBean.setSex(personalDataBean.getSex());
                        CorePreferencesManager.setUserLoginInfo(gloginBean);
                        // initCache is called only after setUserLoginInfo has stored the merged
                        // bean.
                        UserInfoCache.getInstance().initCache();

                        iView.showPersonalData(PersonalDataCache.get());
                    }

                    // Business errors are dropped with no toast and no view update.
                    @Override
                    protected void onBusinessError(int result, String desc) {
                    }

                    @Override
                    protected void onConnectError() {
                        ToastUtil.showCenterToast(ResourceUtil.getString(MineResources.string.vs_network_error));
                    }
                });
        //如果没有网络，显示本地已经缓存的用户信息
        if (!NetUtils.isNetWorkAvaliable()) {
            // This check runs right after subscribing and does not wait for the request, which
            // proceeds on the io scheduler.
            iView.showPersonalData(PersonalDataCache.get());
        }
    }
}
