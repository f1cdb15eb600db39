/*
 * Collects the settings screen's values and clears cached data, reporting both to a SettingView.
 * loadSettings reads notification permission, the voice and shake preferences, the cache size and
 * the app version, then pushes them in one showSettings call. clearCache empties downloads and
 * caches, then calls loadSettings again so the shown cache size is refreshed before the result
 * message appears.
 */
package com.cocos.vs.mine.module.setting;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.utils.AppUtils;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.download.CPDownloadService;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.MyDataCleanManager;
import com.cocos.vs.mine.MineResources;

public class SettingPresenter extends BasePresenter<SettingView> {


    public SettingPresenter(Context context, SettingView iView) {
        super(context, iView);
    }


    public void loadSettings() {
        boolean isNotificationOpened = AppUtils.isNotificationEnabled(BaseApplication.getContext());
        boolean isVoiceOpened = com.cocos.vs.core.utils.CorePreferencesManager.getVoice();
        boolean isShakeEnable = com.cocos.vs.core.utils.CorePreferencesManager.getShake();
        // Stays null if measuring the cache throws, and is then passed to the view as null.
        String cacheSize = null;
        try {
            cacheSize = MyDataCleanManager.getTotalCacheSize(BaseApplication.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Despite the variable name, this holds the version name string.
        String versionCodeNum = AppUtils.getVersionName();

        iView.showSettings(
                isNotificationOpened,
                isVoiceOpened,
                isShakeEnable,
                cacheSize,
                versionCodeNum
        );

    }

    public void clearCache() {
        try {
            // If clearing downloads throws, the general cache is not cleared and the failure
            // message is shown instead.
            CPDownloadService.clearDownloads(BaseApplication.getContext());
            MyDataCleanManager.clearAllCache(BaseApplication.getContext());
            loadSettings();
            iView.showMessage(context.getString(MineResources.string.vs_mine_setting_cleansuccess));


        } catch (Exception e) {
            iView.showMessage(context.getString(MineResources.string.vs_mine_setting_cleanfailed));
            e.printStackTrace();
        }
    }
}
