package com.cocos.vs.main.module.main;

import android.content.Context;

import com.cocos.vs.base.log.LogUtil;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.loader.GameDataLoader;
import com.cocos.vs.game.module.game.HomePresenter;

public class MainPresenter extends BasePresenter<MainView> {

    public MainPresenter(Context context, MainView view) {
        super(context, view);
    }

    /**
     * Refreshes the platform's game list that the game centre's tabs look their games up in.
     */
    public void loadGameData() {
        GameDataLoader.loadGameInfo(context, null);
    }

    /**
     * Sends the nickname and avatar the host's sign-in gave to the platform.
     */
    public void updateUserInfo(String nickName, String headUrl) {
        HomePresenter.updateUserInfo(nickName, headUrl);
    }

    public void uploadLocation(double longitude, double latitude) {
        LogUtil.tag("Location");
        LogUtil.log("location %f, %f", longitude, latitude);
    }
}
