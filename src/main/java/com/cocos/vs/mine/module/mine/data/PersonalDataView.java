/*
 * Display callbacks PersonalDataPresenter drives when loading cached profile fields, previewing a
 * picked birthday and reporting save results.
 */
package com.cocos.vs.mine.module.mine.data;

import com.cocos.vs.base.ui.BaseView;

public interface PersonalDataView extends BaseView {
    void showPhotoUrl(String url);
    void showBirthday(String birth,String dateBirth);
    void showSex(boolean isMale);
    void showNickName(String nickName);
    void showAddress(String address);
    void showMessage(String message);
}
