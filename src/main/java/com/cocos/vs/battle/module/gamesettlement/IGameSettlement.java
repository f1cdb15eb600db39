/*
 * Callbacks the settlement presenter uses to pass profile, grade and friend-request results to the
 * screen.
 */
package com.cocos.vs.battle.module.gamesettlement;

import com.cocos.vs.base.ui.IBaseView;
import com.cocos.vs.core.bean.PersonalDataBean;

public interface IGameSettlement extends IBaseView {

    void onUserInfoSuccessful(String nickname, String photoUrl, String sex);

    /**
     * GameSettlementPresenter.getCpInfo fills these parameters by position, so reordering them
     * changes which value lands where.
     */
    void updateGrade(int score, int ranking, int result, int scoreChange, String rankName, int rankLevel, int rankBar, String oldRankName, int oldRankLevel, int oldRankBar, int rankChane);

    void updateGradeFailed();

    void onUserInfoFailed();

    void applyFriends();

    void setQueryUserInfo(PersonalDataBean personalDataBean);
}
