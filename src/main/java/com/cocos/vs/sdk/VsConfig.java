package com.cocos.vs.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.cocos.vs.base.ui.ActivityStack;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.loader.GameDataLoader;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cocos.vs.sdk.config.AppConfig;

import java.io.File;

/**
 * Sets the SDK up when the application starts and carries out what the host asked for at launch:
 * sign its account in, open a game, or open the game centre.
 */
public class VsConfig {
    private static VsConfig instance;
    private Application application;

    public static VsConfig getInstance() {
        if (instance == null) {
            instance = new VsConfig();
        }
        return instance;
    }

    /**
     * Hands out the application context and loads the modules AppConfig picks for this channel.
     */
    public VsConfig init(Application application) {
        this.application = application;
        BaseApplication.setContext(application);
        ActivityStack.init(application);
        FactoryManage factory = FactoryManage.getInstance();
        factory.initLoginFactory(AppConfig.getLoginMode(), null);
        factory.initPayFactory(AppConfig.getPayMode());
        factory.initStatisticsFactory(AppConfig.getStatisticsMode());
        factory.initBiStatisticsFactory();
        factory.initTencentStFactory(AppConfig.getTencentStatisticsMode());
        factory.initVoiceFactory(AppConfig.getVoiceMode());
        factory.initImFactory(AppConfig.getImMode());
        factory.initAdFactory(AppConfig.getAdMode());
        factory.getLoginFactory().init(application);
        factory.getPayFactory().init(application);
        return this;
    }

    /**
     * Empties the application's cache folder.
     */
    public void setDeleteCacheDir(boolean deleteCacheDir) {
        if (deleteCacheDir) {
            deleteFiles(application.getCacheDir());
        }
    }

    private void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFiles(file);
                file.delete();
            }
        }
    }

    /**
     * Fetches the platform's game list into GameInfoCache and opens the game.
     */
    public void getGameList(final Activity activity, final String gameId, String deviceId) {
        GameDataLoader.loadGameInfo(activity, new GameDataLoader.GameInfoCallback() {
            @Override
            public void gameInfoSuccessCallBack() {
                int id = Integer.parseInt(gameId);
                GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(id);
                Router.toGameActivity(activity, id, gameInfo.getGameMode(), gameInfo.getGameType());
                activity.finish();
            }
        });
    }

    /**
     * Signs the host's account in at the platform and stores the user, then opens the game when
     * the host named one, else the game centre.
     */
    public void hostLogin(final Activity activity, String openId, String token, String headPortraitUrl, String userName,
                          String userSex, String userAge, String userAddress, final String gameId, String channelOpenId) {
        GameDataLoader.login(activity, openId, token, headPortraitUrl, userName, userSex, userAge, userAddress, 0,
                HostInfoCache.getInstance().getDeviceId(), new GameDataLoader.LoginCallback() {
                    @Override
                    public void loginSuccessCallBack(LoginBean loginBean) {
                        if (!TextUtils.isEmpty(gameId)) {
                            getGameList(activity, gameId, HostInfoCache.getInstance().getDeviceId());
                        } else {
                            startMainActivity(activity);
                            activity.finish();
                        }
                    }
                });
    }

    public void startMainActivity(Activity activity) {
        Router.toMainActivity(activity);
    }
}
