/*
 * View callbacks for the game CP screen, covering grade and ranking data and the outcome of a
 * user-info lookup.
 */
package com.cocos.vs.battle.module.gamecp;

import com.cocos.vs.base.ui.IBaseView;

public interface IGameCpView extends IBaseView {
    void updateGarde(int score, int ranking, String rankName,int gameCount,int progressBar);
    void onUserInfoSuccessful(String userName, String info, String sex);
    void onUserInfoFailed();
}
