/*
 * View contract that receives the profile bean to display.
 */
package com.cocos.vs.mine.module.mine;

import com.cocos.vs.base.ui.BaseView;
import com.cocos.vs.core.bean.PersonalDataBean;

public interface MineView extends BaseView {
    void showPersonalData(PersonalDataBean personalData);
}
