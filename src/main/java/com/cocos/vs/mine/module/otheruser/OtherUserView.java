/*
 * Callbacks OtherUserPresenter drives: profile display, played-games display, and the three
 * outcomes of a friend request.
 */
package com.cocos.vs.mine.module.otheruser;

import com.cocos.vs.base.ui.BaseView;
import com.cocos.vs.core.bean.OftenGameBean;
import com.cocos.vs.core.bean.PersonalDataBean;

public interface OtherUserView extends BaseView {

    void showUserInfo(PersonalDataBean personalDataBean);

    void onAlreadyFriends();

    void onApplyLimited();

    void onApplySucceeded();

    void showOftenGames(OftenGameBean oftenGameBean);
}
