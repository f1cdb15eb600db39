package com.cocos.vs.game.module.gamelist;

import android.content.Context;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.game.module.game.HomePresenter;

public class GameListPresenter extends BasePresenter<GameListView> {

    public GameListPresenter(Context context, GameListView view) {
        super(context, view);
    }

    /**
     * Sends the nickname and avatar the host's sign-in gave to the platform.
     */
    public void loadModule(String nickName, String avatarUrl) {
        HomePresenter.updateUserInfo(nickName, avatarUrl);
    }
}
