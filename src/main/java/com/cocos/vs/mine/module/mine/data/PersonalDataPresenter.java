/*
 * Shows and edits the current user's profile. loadPersonalData pushes each cached profile field to
 * PersonalDataView, updateBirthday previews a newly picked date, and saveProfile writes all edited
 * fields into PersonalDataCache before sending them to the server with the stored auth token and
 * user id. Outcomes of the save reach the view through showMessage with a localized string.
 */
package com.cocos.vs.mine.module.mine.data;

import android.content.Context;
import android.text.TextUtils;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.core.bean.PersonalDataBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestModifyInfo;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.mine.MineResources;
import com.cocos.vs.mine.api.MineApiClient;
import com.cocos.vs.mine.userinfo.PersonalDataCache;

import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PersonalDataPresenter extends BasePresenter<PersonalDataView> {

    /**
     * Set only by loadPersonalData; saveProfile uses its own local bean read fresh from the cache.
     */
    private PersonalDataBean personalDatabean;

    public PersonalDataPresenter(Context context, PersonalDataView view) {
        super(context, view);
    }

    public void loadPersonalData() {

        personalDatabean = PersonalDataCache.getPersonalData();

            // Empty or null fields are skipped, so the view keeps whatever it showed before for
            // them.
            if (!TextUtils.isEmpty(personalDatabean.getPhotoUrl())) {
                iView.showPhotoUrl(personalDatabean.getPhotoUrl());
            }
            if (!TextUtils.isEmpty(personalDatabean.getNickName())) {
                iView.showNickName(personalDatabean.getNickName());
            }

            if (!TextUtils.isEmpty(personalDatabean.getBirthday())) {
                // The view receives two values: the age text computed by
                // CommonUtils.birthDateConvertAge and the stored birthday string itself.
                iView.showBirthday(CommonUtils.birthDateConvertAge(personalDatabean.getBirthday()),personalDatabean.getBirthday());
            }

            // Only the exact value "m" counts as male; null, "f" or any other value calls
            // showSex(false).
            if ("m".equals(personalDatabean.getSex())) {
                iView.showSex(true);
            } else {
                iView.showSex(false);
            }

            if (!TextUtils.isEmpty(personalDatabean.getAddress())) {
                iView.showAddress(personalDatabean.getAddress());
            }
    }

    /**
     * Each argument overwrites the matching cached field, even when empty, and the same values go
     * into the request.
     */
    public void saveProfile(String photoUrl, String nickName, String birthday, String sex, String address,String signInfo) {

        final PersonalDataBean personalDatabean = PersonalDataCache.getPersonalData();
        String authToken = CorePreferencesManager.getUserInfoBean().getAuthToken();
        int userId = CorePreferencesManager.getUserInfoBean().getUserId();

        personalDatabean.setPhotoUrl(photoUrl);
        personalDatabean.setNickName(nickName);
        personalDatabean.setBirthday(birthday);
        personalDatabean.setSex(sex);
        personalDatabean.setAddress(address);
        personalDatabean.setSignInfo(signInfo);
        // The cache is updated before the request, so a later loadPersonalData shows the new
        // values whatever the server answers.
        PersonalDataCache.setPersonalData(personalDatabean);
        RequestModifyInfo requestModifyInfo = new RequestModifyInfo();
        requestModifyInfo.setAuthToken(authToken);
        requestModifyInfo.setBirthday(birthday);
        requestModifyInfo.setNickName(nickName);
        requestModifyInfo.setAddress(address);
        requestModifyInfo.setPhotoUrl(personalDatabean.getPhotoUrl());
        requestModifyInfo.setSex(sex);
        requestModifyInfo.setSignInfo(signInfo);
        requestModifyInfo.setUserId(userId);
        RequestBean<RequestModifyInfo> requestBean = new RequestBean<>();
        requestBean.setService(MineApiClient.MINE_SERVICE);
        requestBean.setDataContent(requestModifyInfo);
        // Subscribed on an IO thread and observed on the main thread, so the view callbacks below
        // run on the UI thread.
        MineApiClient.getMineApi().modifyInfo(requestBean)
                .compose(new ResponseTransformer(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ReturnCommonBean>() {
                    @Override
                    protected void onConnectError() {

                    }

                    @Override
                    protected void onBusinessError(int code, String message) {
                        // A business error and a non-zero result both show the same update-failed
                        // message; a connection error shows nothing.
                        iView.showMessage(ResourceUtil.getString(MineResources.string.vs_mine_update_failed));
                    }

                    @Override
                    public void onNext(ReturnCommonBean returnCommonBean) {
                        handleResult(returnCommonBean);
                    }

                    public void handleResult(ReturnCommonBean returnCommonBean) {
                        if (returnCommonBean.getResult() == 0) {

                           iView.showMessage(ResourceUtil.getString(MineResources.string.vs_mine_save_ok));

                        } else {

                            iView.showMessage(ResourceUtil.getString(MineResources.string.vs_mine_update_failed));
                        }
                    }
                });
    }

    /**
     * Only refreshes the display: the date is formatted by CommonUtils.getTime and converted to
     * age text, and nothing is written to the field or the cache here.
     */
    public void updateBirthday(Date date){
        iView.showBirthday(CommonUtils.birthDateConvertAge(CommonUtils.getTime(date)),CommonUtils.getTime(date));
    }
}
