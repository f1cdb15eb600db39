/*
 * Shows the current settings values and one-line messages such as cache-clearing results.
 */
package com.cocos.vs.mine.module.setting;

import com.cocos.vs.base.ui.BaseView;

public interface SettingView extends BaseView {
    void showSettings(boolean isNotificationOpened, boolean isVoiceOpened, boolean isShakeOpened, String cacheSize, String versionCodeNum);

    void showMessage(String message);
}
